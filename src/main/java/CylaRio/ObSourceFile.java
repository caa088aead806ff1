package CylaRio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * This class creates an environment to retrieve an output stream to a file for the passed filename
 *
 */
public class ObSourceFile 
{
	
	private String  m_fileName;
	private BufferedInputStream	m_inputStream2;
	private BufferedOutputStream m_socketStream2;
	private BufferedOutputStream      m_outputStream2;

	/**
	 * Constructor for ObSourceFile.
	 */
	public ObSourceFile(String fileName, BufferedInputStream inputStream, BufferedOutputStream socketStream)
	{
		m_fileName = fileName;
		m_inputStream2 = inputStream;
		m_socketStream2 = socketStream;
		init();
	}

	/**
	 * Method init.
	 * @return void 
	 */
	private void init()
	{
		m_outputStream2 = null;
	}

	/**
	 * Method OpenFile.
	 * @param none
	 * @return true if opened file otherwise false
	 */
	public boolean openFile()
	{
		try
		{
			//get the directory where the file is going to be stored
			String dirName = m_fileName.substring(0, m_fileName.lastIndexOf(System.getProperty("file.separator")));
	
			//create the directory using file object.
			File dirFile = new File(dirName);
			dirFile.mkdirs();

			//create the output stream where the file is going to be stored
			m_outputStream2 = new BufferedOutputStream(new FileOutputStream(m_fileName));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Method CloseFile.
	 * @param none
	 * @return true if closed file otherwise false
	 */
	public boolean closeFile()
	{
		try
		{
			m_outputStream2.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Method writeFromStream.
	 * @param none
	 * @return true if written to file otherwise false
	 */
	public boolean writeFromStream()
	{
		byte[] dataLength = new byte[5];
		int totalRead = 0;
		int charsRead = 0;
	
		try
		{
			//read counter from stream
			new DataInputStream(m_inputStream2).readFully(dataLength, 0, 5);
			Integer length = new Integer(new String(dataLength).trim());
			//read from stream
			byte[] inputChar = new byte[length.intValue()];
			new DataInputStream(m_inputStream2).readFully(inputChar, 0, length.intValue());
			charsRead = length.intValue();
			
			//write to server output Stream
			m_outputStream2.write(inputChar, 0, charsRead);
			m_outputStream2.flush();

			//increment our totalRead
			totalRead += charsRead;
		
			//signal the sender to send more data
			m_socketStream2.write(0);
			m_socketStream2.flush();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
