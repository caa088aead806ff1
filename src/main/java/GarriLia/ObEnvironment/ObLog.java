package GarriLia.ObEnvironment;

import GarriLia.ObFunction.ObApplication;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * ObLog is a log file class.
 **/
public final class ObLog
{
	// Level constants
	public static final int		ERROR		= 0;
	public static final int		WARNING		= 1;
	public static final int		INFO		= 2;
	/**
	 * TRACE is 4, not 3, and level 3 is accepted as well. The valid range is checked as 1 to 4.
	 */
	public static final int		TRACE		= 4;
	public static final String	ObLog_Type_ =	" Type=".intern();
	public static final char	ObLog__		=	' ';
	public static final String	ObLog__Client_ = " Client=".intern();

	// Private Member Variables
	private int				m_loggingLevel;
	private FileOutputStream	m_fileOutput;
	private PrintStream		m_logFile;

	/**
	 * Constructs an ObLog object and sets the logging level.
	 * @param level 0, 1, 2, or 4 indicating the error level
	 */
	public ObLog
	(
		int		level
	)
	{
		// Level 0 is below WARNING, so it falls into this branch, but the result is still ERROR.
		if(level > TRACE || level < WARNING)
		{
			m_loggingLevel = ERROR;
		}
		else
		{
			m_loggingLevel = level;
		}
	}

	/**
	 * Closes the log file
	 * @return void
	 */
	public final void clearReferences()
	{
		// Throws NullPointerException if open has never succeeded.
		m_logFile.close();
	}


	/**
	 * Opens a log file path for output writing
	 * @return true if the file open is successful, otherwise false
	 */
	public final boolean open
	(
		String	fileName
	)
	{
		String		log = new String(fileName);

		try
		{
			m_fileOutput = new FileOutputStream(log);
		}
		catch ( Exception e )
		{
			ObApplication.logException(e);
			return false;
		}

		// The stream is opened with autoflush true, so each println reaches the file.
		m_logFile = new PrintStream(m_fileOutput, true);

		return true;
	}

	/**
	 * Writes the message to the log file, if applicable
	 * @param msgType The message type denoted by 0, 1, 2, or 4 (ERROR, WARNING, INFO, or TRACE)
	 * @param message The message data
	 * @return void
	 */
	public final void log
	(
		int		msgType,
		String	message
	)
	{
		String		line;
		Date		date;

		// Lower numbers are more severe. A message is written when its type is at or below the
		// logging level. For example, level 2 logs ERROR, WARNING and INFO but not TRACE.
		if(msgType > m_loggingLevel)
		{
			return;
		}

		// Write to log file.
		// TBD:
		// Create lockable access to file object so
		// two or more threads don't write to it at
		// the same time.  That can cause some
		// confusion.
		date = new Date();
		line = date.toString() + ObLog_Type_;
		// Writes the type number followed by a space. For example, WARNING (1) appears as
		// "Type=1 ".
		line = line + msgType + ObLog__;
		line = line + message;
		m_logFile.println(line);
	   m_logFile.flush();
	}

	/**
	 * Writes a client-specific message to the log file, if applicable
	 * @param msgType The message type denoted by 0, 1, 2, or 4 (ERROR, WARNING, INFO, or TRACE)
	 * @param message The message data
	 * @param client The name of the client application
	 * @return void
	 */
	public final void log
	(
		int		msgType,
		String	message,
		String	client
	)
	{
		String		line;
		Date		date;

		if(msgType > m_loggingLevel)
		{
			return;
		}

		// Write to log file.
		// TBD:
		// Create lockable access to file object so
		// two or more threads don't write to it at
		// the same time.  That can cause some
		// confusion.
		date = new Date();
		line = date.toString() + ObLog_Type_;
		line = line + msgType + ObLog__;
		line = line + message;
		// When client is null, only the client suffix is dropped, and the rest of the line is
		// written as usual.
		if(client != null)
		{
			line = line + ObLog__Client_ + client;
		}
		m_logFile.println(line);
		m_logFile.flush();
	}

	/**
	 * setLoggingLevel - Set the current debugging level:  ERROR, WARNING, INFO, or TRACE
	 * @param level - level of debugging
	 **/
	public final void setLoggingLevel
	(
		int		level
	)
	{
	   // Set the logging level
	   if(level > TRACE || level < WARNING)
	   {
		   m_loggingLevel = ERROR;	// out of range, then reset to normal logging
	   }
	   else
	   {
		   m_loggingLevel = level;
	   }
	}
}
