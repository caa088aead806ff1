package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Abstract class that defines a datagram-like packet socket stream. Derived
 * classes should implement the abstract read() and write() methods to provide
 * implementation for a contract interface.
 */
public abstract class ObDataSocketStream extends ObSocketStream {
	/** Buffered output stream. */
	protected BufferedWriter m_outputStream = null;

	/** Buffered output stream. */
	protected BufferedOutputStream m_outputStream2 = null;

	/** Buffered input stream. */
	protected BufferedReader m_inputStream = null;

	/** Buffered input stream. */
	protected BufferedInputStream m_inputStream2 = null;

	/** Length of input data. */
	protected int m_dataLength = 0;

	/**
	 * ObDataSocketStream constructor.
	 *
	 * @param inet_address Address of the remote host.
	 * @param inet_port Port of the remote host.
	 * @param obapp associated ObApplication instance
	 */
	public ObDataSocketStream(String inet_address, Integer inet_port,
		ObApplication obapp) {
		super(inet_address, inet_port, obapp);
	}

	/**
	 * Dummy constructor.
	 */
	public ObDataSocketStream() {
		super();
	}

	/**
	 * Attempts to open streams.
	 *
	 * @return true if the streams could be created, false otherwise.
	 */
	public final boolean createStreams() {
		try {
			// A stream already supplied in m_output or m_input is preferred over the socket's own
			// stream.
			if(m_output == null) {
				m_outputStream2 = new BufferedOutputStream(m_socket.getOutputStream());
				// m_strClientEncoding must not be null. A blank value uses the platform default
				// charset. An unknown charset name throws UnsupportedEncodingException, an
				// IOException, so this returns false.
				if (m_strClientEncoding.trim().length() != 0) {
					m_outputStream = new BufferedWriter(new OutputStreamWriter(m_socket.getOutputStream(), m_strClientEncoding));
				}
				else {
					m_outputStream = new BufferedWriter(new OutputStreamWriter(m_socket.getOutputStream()));
				}
			}
			else {
				m_outputStream2 = new BufferedOutputStream(m_output);
				if (m_strClientEncoding.trim().length() != 0) {
					m_outputStream = new BufferedWriter(new OutputStreamWriter(m_output, m_strClientEncoding));
				}
				else {
					m_outputStream = new BufferedWriter(new OutputStreamWriter(m_output));
				}
			}

			if(m_input == null) {
				m_inputStream2 = new BufferedInputStream(m_socket.getInputStream());
				if (m_strClientEncoding.trim().length() != 0) {
					m_inputStream = new BufferedReader(new InputStreamReader(m_socket.getInputStream(), m_strClientEncoding));
				}
				else {
					m_inputStream = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));
				}
			}
			else {
				m_inputStream2 = new BufferedInputStream(m_input);
				if (m_strClientEncoding.trim().length() != 0) {
					m_inputStream = new BufferedReader(new InputStreamReader(m_input, m_strClientEncoding));
				}
				else {
					m_inputStream = new BufferedReader(new InputStreamReader(m_input));
				}
			}

			return(true);
		}
		catch(IOException except) {
			// Failures are logged only when a service is attached.
			if (getObService() != null) {
				getObService().log(getObService().getResourceString("ConnectFailed"), 0);
				getObService().log(except.getMessage(), 0);
			}
			return(false);
		}
	}

	/**
	 * Abstract method for reading data from the TCP/IP socket.
	 *
	 * @return The object received on the socket.
	 */
	public abstract Object read();

	/**
	 * Abstract method for writing data to the TCP/IP socket.
	 *
	 * @param data Data to write to the socket.
	 */
	public abstract void write(Object data);

	/**
	 * Dumps a buffer. Intended to be used for diagnostic purposes only.
	 *
	 * @param c Buffer of data to dump.
	 */
	public static final void dumpBuffer(char[] c) {
		// The dump goes to standard output, not to the service log.
		System.out.println(ObApplication.getResString(
			"StartDumpBuffer"));
		for(int i = 0; i < c.length; i++) {
			System.out.print(c[i]);
		}
		System.out.println("");
		System.out.println(ObApplication.getResString(
			"EndDumpBuffer"));
	}

	/**
	 * Returns the open input stream on the TCP/IP socket.
	 *
	 * @return The input stream.
	 */
	public final BufferedReader getInputStream() {
		// This returns null until createStreams succeeds.
		return(m_inputStream);
	}

	/**
	 * Returns the open output stream on the TCP/IP socket.
	 *
	 * @return The output stream.
	 */
	public final BufferedWriter getOutputStream() {
		return(m_outputStream);
	}

	/**
	 * Returns the open input stream on the TCP/IP socket.
	 *
	 * @return The input stream.
	 */
	public BufferedInputStream getInputStream2() {
		return(m_inputStream2);
	}

	/**
	 * Returns the open output stream on the TCP/IP socket.
	 *
	 * @return The output stream.
	 */
	public BufferedOutputStream getOutputStream2() {
		return(m_outputStream2);
	}
}
