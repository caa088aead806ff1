package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Abstract class that defines a datagram-like packet socket stream. Derived
 * classes should implement the abstract read() and write() methods to provide
 * implementation for a contract interface.
 */
public abstract class ObDataSocketStream2 extends ObSocketStream {
	/** Buffered output stream. */
	protected DataOutputStream m_outputStream = null;

	/** Buffered input stream. */
	protected DataInputStream m_inputStream = null;

	/**
	 * ObDataSocketStream2 constructor.
	 *
	 * @param inet_address Address of the remote host.
	 * @param inet_port Port of the remote host.
	 * @param obapp associated ObApplication instance
	 */
	public ObDataSocketStream2(String inet_address, Integer inet_port,
		ObApplication obapp) {
		super(inet_address, inet_port, obapp);
	}

	/**
	 * Dummy constructor.
	 */
	public ObDataSocketStream2() {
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
				m_outputStream = new DataOutputStream(m_socket.getOutputStream());
			}
			else {
				m_outputStream = new DataOutputStream(m_output);
			}

			if(m_input == null) {
				m_inputStream = new DataInputStream(m_socket.getInputStream());
			}
			else {
				m_inputStream = new DataInputStream(m_input);
			}

			return(true);
		}
		catch(IOException except) {
			// Failures are logged only when a service is attached; the caller sees false.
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
	 * Returns the open input stream on the TCP/IP socket.
	 *
	 * @return The input stream.
	 */
	public final DataInputStream getInputStream() {
		// This returns null until createStreams succeeds.
		return(m_inputStream);
	}

	/**
	 * Returns the open output stream on the TCP/IP socket.
	 *
	 * @return The output stream.
	 */
	public final DataOutputStream getOutputStream() {
		return(m_outputStream);
	}
}
