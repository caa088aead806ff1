package CylaRio;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Reads a file request from a stream and sends the file contents back
 * in fixed size blocks.
 */

public class ObRetrieveLstFile
{
	/**
	 * Fixed wire size of the file-text field; both sides must agree on it.
	 */
	private static int	m_srcBufSize = 2000;

	// Constructors for buffered streams.
	private BufferedReader				m_inputStream;
	private BufferedReader 				m_inFileStream;
	private BufferedOutputStream        m_outputStream2;
	
	private String						m_more;
	private String						m_fileName;
	private String						m_sourceDir;
	private String						m_sourceFileBytes;
	private String						m_byteTransferCount;
	private String						m_fullFileName;
	private String						m_clientEncoding;

	public ObRetrieveLstFile(	BufferedReader inputStream, 
								BufferedOutputStream outputStream, 
								String clientEncoding)
	{
		m_inputStream = inputStream;
		m_outputStream2 = outputStream;
		m_inFileStream = null;
		m_clientEncoding = new String(clientEncoding);

		//read all the characters from the stream.
		readFromStream();
	}

	// definition of all variable sizes set as follows:
	//     1.  m_more              2 Bytes
	//     2.  m_fileName         64 Bytes
	//     3.  m_sourceDir        64 Bytes
	//     4.  m_sourceFileBytes  2000 Bytes
	//     5.  m_byteTransferCount 6 Bytes

	// Read the following fields in sequence.
	//     1.  m_more
	//     2.  m_fileName
	//     3.  m_sourceDir
	//     4.  m_sourceFileBytes
	//     5.  m_byteTransferCount
	public void readFromStream()
	{
		char   more[] = new char[2];
		char   fileName[] = new char[64];
		char   sourceDir[] = new char[64];
		char   sourceFileBytes[] = new char[m_srcBufSize];
		char   byteTransferCount[] = new char[6];

		try
		{
			while (!m_inputStream.ready()) ;
			Thread.sleep(100);

			//read from stream
			readFully(m_inputStream, more, 2);
			readFully(m_inputStream, fileName, 64);
			readFully(m_inputStream, sourceDir, 64);
			readFully(m_inputStream, sourceFileBytes, m_srcBufSize);
			readFully(m_inputStream, byteTransferCount, 6);
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		m_more = null;
		m_fileName = null;
		m_sourceDir = null;
		m_sourceFileBytes = null;
		m_byteTransferCount = null;

		m_more = new String(more).trim();
		m_fileName = new String(fileName).trim();
		m_sourceDir = new String(sourceDir).trim();
		m_sourceFileBytes = new String(sourceFileBytes).trim();
		m_byteTransferCount = new String(byteTransferCount).trim();
	}

	// definition of all variable sizes set as follows:
	//     1.  m_more              2 Bytes
	//     2.  m_fileName         64 Bytes
	//     3.  m_sourceDir        64 Bytes
	//     4.  m_sourceFileBytes  2000 Bytes
	//     5.  m_byteTransferCount 6 Bytes
	public boolean endWriteToStream()
	{
		byte[] more = new byte[2];
		byte[] fileName = new byte[64];
		byte[] sourceDir = new byte[64];
		byte[] sourceFileBytes = new byte[m_srcBufSize];
		byte[] byteTransferCount = new byte[6];

		char   c_more[] = new char[2];
		char   c_fileName[] = new char[64];
		char   c_sourceDir[] = new char[64];
		char   c_sourceFileBytes[] = new char[m_srcBufSize];
		char   c_byteTransferCount[] = new char[6];

		try
		{
			//convert strings to character arrays
			m_more.getChars(0, m_more.length(), c_more, 0);
			// Each field must leave room for the terminator; a file name of 64 characters
			// overflows the array and the catch below skips every later conversion.
			c_more[m_more.length()] = '\0';
			more = String2Bytes(new String(c_more));
			m_fileName.getChars(0, m_fileName.length(), c_fileName, 0);
			c_fileName[m_fileName.length()] = '\0';
			fileName = String2Bytes(new String(c_fileName));
			m_sourceDir.getChars(0, m_sourceDir.length(), c_sourceDir, 0);
			c_sourceDir[m_sourceDir.length()] = '\0';
			sourceDir = String2Bytes(new String(c_sourceDir));
			// The count is the byte length in m_clientEncoding, and it covers the whole accumulated
			// text.
			int len = String2Bytes(m_sourceFileBytes).length;
			// Text longer than m_srcBufSize chars does not fit; the exception leaves the file-text
			// field all zero bytes.
			m_sourceFileBytes.getChars(0, m_sourceFileBytes.length(), c_sourceFileBytes, 0);
			sourceFileBytes = String2Bytes(new String(c_sourceFileBytes));
			m_byteTransferCount = new Integer(len).toString();
			m_byteTransferCount.getChars(0, m_byteTransferCount.length(), c_byteTransferCount, 0);
			c_byteTransferCount[m_byteTransferCount.length()] = '\0';
			byteTransferCount = String2Bytes(new String(c_byteTransferCount));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			//writing to stream
			m_outputStream2.write(more, 0, 2);
			m_outputStream2.write(fileName, 0, 64);
			m_outputStream2.write(sourceDir, 0, 64);
			m_outputStream2.write(sourceFileBytes, 0, m_srcBufSize);
			m_outputStream2.write(byteTransferCount, 0, 6);
			m_outputStream2.flush();
		}	
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		// True when the last read reached end of file.
		if (m_more.compareTo("0") == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Method OpenFile.
	 * @param bmSourceDir set to directory where the build manager will 
	 *                    look for the generated file
	 * @return true if opened file otherwise false
	 */
	public boolean openFile(String bmSourceDir)
	{
		try
		{
			m_fullFileName = bmSourceDir + 
							 System.getProperty("file.separator") + 
							 m_sourceDir + 
					         System.getProperty("file.separator") + 
							 m_fileName;

			// Canonical paths resolve "..", so a name in the request cannot reach outside
			// bmSourceDir.
			File baseDir = new File(bmSourceDir + System.getProperty("file.separator")).getCanonicalFile();
			File sourceFile = new File(m_fullFileName).getCanonicalFile();
			if (!isInsideDir(baseDir, sourceFile))
			{
				return false;
			}
			//
			// Open the source file.
			//
			m_inFileStream = new BufferedReader(new FileReader(sourceFile));
		}
		catch (Exception e)
		{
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
			m_inFileStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Reads up to 2000 bytes, in the client's encoding, of characters from
	 * the opened file and appends them to m_sourceFileBytes.
	 * NOTE returns true even when nothing is read and sets m_more to "0"
	 * @param none
	 * @return true if read correctly otherwise false
	 */
	public boolean readFromFile()
	{
		int cntr = 0;
		try
        {
        	// read the file one character at a time and append the
			// characters to the class variable m_sourceFileBytes
			char[] inputChar = new char[1];
			
			m_inFileStream.mark(1);
			while(cntr < m_srcBufSize &&
				m_inFileStream.read(inputChar, 0, 1) != -1)
			{
				// A character that does not fit in the block is read again for the next one.
				int size = String2Bytes(new String(inputChar)).length;
				if (cntr + size > m_srcBufSize)
				{
					m_inFileStream.reset();
					cntr = m_srcBufSize;
					break;
				}
				// Appends to the text received in the request instead of replacing it.
				m_sourceFileBytes += new String(inputChar);
				cntr += size;
				m_inFileStream.mark(1);
			}

			//a full buffer means there may be more to send
        	if (cntr == m_srcBufSize)
        	{
        		m_more = "1";
       		}
	        else
	        {
        		m_more = "0";
	        }
        }
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// Reads len chars from the stream into buf, looping over partial reads until the end of the
	// stream.
	static void readFully(BufferedReader inputStream, char[] buf, int len) throws IOException
	{
		int off = 0;
		while (off < len)
		{
			int n = inputStream.read(buf, off, len - off);
			if (n == -1)
			{
				break;
			}
			off += n;
		}
	}

	/**
	 * Method isInsideDir.
	 * @param	baseDir  canonical directory the file must lie in
	 * @param	file     canonical file to check
	 * @return	true if the file lies below the directory
	 */
	private static boolean isInsideDir(File baseDir, File file)
	{
		String basePath = baseDir.getPath();
		// The trailing separator stops a sibling such as "/src2" from matching base "/src".
		if (!basePath.endsWith(File.separator))
		{
			basePath += File.separator;
		}
		return file.getPath().startsWith(basePath);
	}

	/**
	 * Method String2Bytes.
	 * @param	str  the string that will be converted to byte array
	 * @return	byte array used for other methods
	 */
	private byte[] String2Bytes(String str)
	{
		try
		{
			return str.getBytes(m_clientEncoding);
		}
		catch (UnsupportedEncodingException e)
		{
			// Falls back to the platform default charset when the client encoding is unknown.
			return str.getBytes();
		}
	}
}
