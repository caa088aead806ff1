/*
 * Turns a fixed-width text protocol from a socket client into request objects, and writes back a
 * status byte or error text. read() takes a 9-byte command and one separator byte. Open and
 * function commands carry a space-padded 32-byte environment. Any other 9-byte value is a decimal
 * data length, and that block is parsed against the function named by the last function command.
 * The function name and environment are kept in fields between calls, so a function command must
 * precede its data block, and write() reuses the saved length for the reply.
 */
package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallInfo;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFncParameter;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVersionInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.StreamCorruptedException;

final public class ObDispatchSocketStream extends ObDataSocketStream
{
	/*
	 * Function being processed
	 */
	private String m_strFunction;
	
	/*
	 * Environment in which it is running
	 */
	private String m_strEnv;

	final public static String _ObFnc = "_ObFnc";
	
	public ObDispatchSocketStream (String name, Integer port, ObApplication obapp)
	{
		super (name, port, obapp);
	}
	
	public ObDispatchSocketStream ()
	{
	}
	
	/**
	 * Returns an ObCallInfo for open, close and function commands, or an ObFncParameter for a data
	 * block. Returns null for a non-numeric command, an unknown function or any read error, after
	 * logging the error.
	 */
	public Object read ()
	{
		try
		{		
			/*
			 * ObDispatch ServerSocket
			 */
			byte [] opBytes = new byte [9];
			/*read the protocol sent be the visual basic client*/
			opBytes = readBlock (m_inputStream2, 9);
			// Each fixed field is followed by one separator byte, which is discarded here and
			// after later fields so that the next field starts aligned.
			m_inputStream2.read ();
			String str = new String (opBytes);
			if (str.equals (ObCallInfo.OBCALL_OPEN))
			{
				/*
				 * Get the environment
				 */
				byte [] buff = new byte [32];
				buff = readBlock (m_inputStream2, 32);
				m_inputStream2.read ();
				String strEnvironment = new String (buff);
	
				strEnvironment = strEnvironment.trim ();
				/*
				 * get the user id; older versions do not send it, so the
				 * client address is used instead
				 */
				String strUserID;
				// When isPre610 holds, no 255-byte user id field is read, and the client's socket
				// address is used as the user id.
				if (ObVersionInfo.isPre610(m_obapp))
					strUserID = m_socket.getInetAddress ().toString ();
				else
				{
					byte [] buffuserid = new byte [255];
					buffuserid = readBlock (m_inputStream2, 255);
					m_inputStream2.read ();
					strUserID = new String (buffuserid);
					strUserID = strUserID.trim ();
				}

				ObCallInfo callInfo = ObCallInfo.createOpenRequest(strEnvironment, m_obapp);
				callInfo.m_userId = strUserID;
				return callInfo;
			}
			else if (str.equals (ObCallInfo.OBCALL_CLOSE))
			{
				ObCallInfo callInfo = ObCallInfo.createCloseRequest(m_obapp);
				callInfo.m_userId = m_socket.getInetAddress ().toString ();
				return callInfo;
			}
			else if (str.equals (ObCallInfo.OBCALL_FUNCTION))
			{
				/*
				 * Get the environment
				 */
				byte [] buff = new byte [32];
				buff = readBlock (m_inputStream2, 32);
				m_inputStream2.read ();
				m_strEnv = new String (buff);
	
				m_strEnv = m_strEnv.trim ();
	
				/*
				 * Get the function name
				 */
				if (ObVersionInfo.isPre600 (m_obapp))
				{
					// When isPre600 holds, the name is a fixed 32-byte field. Otherwise a 9-byte
					// decimal length and a separator come first, and no separator follows the
					// name.
					buff = readBlock (m_inputStream2, 32);
					m_inputStream2.read ();
					m_strFunction = new String (buff);
				}
				else
				{
					byte [] len = new byte [9];
					len = readBlock (m_inputStream2, 9);
					m_inputStream2.read ();
					// For example, "000000012" reads a 12-byte name. A non-numeric length throws
					// NumberFormatException, which the final catch logs.
					int funclength = new Integer (new String (len)).intValue ();
					byte [] funcname = readBlock (m_inputStream2, funclength);
					m_strFunction = new String (funcname);
				}
				m_strFunction = m_strFunction.trim ();
	
				ObCallInfo callInfo = new ObCallInfo ("", m_obapp);
				callInfo.m_operation = new String (ObCallInfo.OBCALL_FUNCTION);
				callInfo.m_functionName = m_strFunction + _ObFnc;
				callInfo.m_environment = m_strEnv;
				callInfo.m_userId = m_socket.getInetAddress ().toString ();
				return callInfo;
			}
			else
			{
				try
				{
					// "000000120", for example, means a 120-byte block. Non-numeric text returns
					// null before anything more is read.
					m_dataLength = new Integer (str).intValue ();
				}
				catch (NumberFormatException nfe)
				{
					return null;
				}
				/*
				 * Obtain input and output group parameter information
				 */
				ObVariableGroup inputGroup =  ObFncParameter.getGroup (m_strFunction, true, m_obapp);
				if (inputGroup == null)
					return null;

				ObVariableGroup outputGroup = ObFncParameter.getGroup (m_strFunction, false, m_obapp);
				if (outputGroup == null)
					return null;


				/* 
				 * read the whole data block, possibly over several reads
				 */
				byte [] data = readBlock (m_inputStream2, m_dataLength);
		
				/*
				 * Obtain information from the external call table on the function being called
				 */
				ObFunction calledFncData = null;
				ObCallMgr calmgr = m_obapp.findCallMgr2 ();
				if (calmgr != null)
					calledFncData = calmgr.getFunction (m_strFunction + _ObFnc);
		
				// Without a call-table entry, the data block has already been consumed but no
				// request is returned.
				if (calledFncData == null)
					return null;

				int start = 0;
				if (calledFncData != null && calledFncData.getReturningStatus() != null)
				{
					// The input variables start after a returning-status field: 2 bytes plus its C
					// length. A C length of 4, for example, puts them at offset 6.
					start = 2;
					start += calledFncData.getReturningStatus().getCLength ();
				}
				inputGroup.readVariables (data, start, getClientEncoding ());
		
				return new ObFncParameter ((ObFunction)null, inputGroup, outputGroup, m_strEnv);
			}
		}
		catch (StreamCorruptedException sce)
		{
			// StreamCorruptedException extends IOException, so it must be caught first to get its
			// own message. readBlock raises it for a negative length.
			m_obapp.logx(m_obapp.getResString2 ("StreamCorruption"));
			m_obapp.logExceptionx (sce);
			return null;
		}
		catch (IOException ioe)
		{
			m_obapp.logx(m_obapp.getResString2 ("IOExceptionRead"));
			m_obapp.logExceptionx (ioe);
			return null;
		}
		catch (Exception e)
		{
			m_obapp.logExceptionx (e);
			return null;
		}
	}
	
	/**
	 * Loops until exactly length bytes are read, at most 8192 per read, so 20000 bytes take at
	 * least three reads. A zero length returns an empty array. If the stream ends early,
	 * EOFException is thrown.
	 */
	private byte [] readBlock (BufferedInputStream stream, int length) throws IOException
	{
		if (length < 0)
			throw new StreamCorruptedException ();
		byte [] chunk = new byte [Math.min (length, 8192)];
		ByteArrayOutputStream block = new ByteArrayOutputStream (chunk.length);
		int remaining = length;
		while (remaining > 0)
		{
			int read = stream.read (chunk, 0, Math.min (remaining, chunk.length));
			if (read < 0)
				throw new EOFException ();
			block.write (chunk, 0, read);
			remaining -= read;
		}
		return block.toByteArray ();
	}
	
	/**
	 * Spins until data is available, copies into source from index start, and recurses on the
	 * remainder after a short read. Errors are logged and can leave source partly filled.
	 */
	final public void readStream (BufferedInputStream stream, int start,
					int length, byte [] source)
	{
		try
		{
			byte [] data = new byte [length];
			while (stream.available() == 0)
			{
			}
			int read = stream.read (data, 0, length);
			for (int i = start; i < read + start; i++)
				source [i] = data [i - start];
			if (read < length)
				readStream (stream, read + start, length - read, source);
		}
		catch (Exception e)
		{
			m_obapp.logExceptionx (e);
		}
	}
	
	public void write (Object object)
	{
		try
		{		    		    
			if (!(object instanceof ObCallInfo))
			{
			    	if( object instanceof ObFncParameter)
				   ((ObFncParameter) object).writeToStream (m_outputStream2, m_dataLength, getClientEncoding ());
				return;
			}
			if (((ObCallInfo) object).m_operation.equals (ObCallInfo.OBCALL_OPEN) &&
				((ObCallInfo) object).m_rmtExcept == null)
			{
				// A successful open is acknowledged with one zero byte. A successful close or
				// function request writes nothing.
				m_outputStream2.write (0);
				m_outputStream2.flush ();
			}
			if (((ObCallInfo) object).m_operation.equals (ObCallInfo.OBCALL_CLOSE) &&
				((ObCallInfo) object).m_rmtExcept == null)
			{
				return;
			}
			if (((ObCallInfo) object).m_rmtExcept == null)
				return;

			// A remote exception is sent as its text plus a zero terminator. A failed open gets
			// only this and not the single zero byte above.
			String message = ((ObCallInfo) object).m_rmtExcept.toString ();
			m_outputStream2.write (message.getBytes (), 0, message.length ());
			m_outputStream2.write (0);
			m_outputStream2.flush ();
		}
		catch (Exception e)
		{
			m_obapp.logx(m_obapp.getResString2 ("IOExceptionWrite"));
			m_obapp.logExceptionx (e);
		}
	}
}
