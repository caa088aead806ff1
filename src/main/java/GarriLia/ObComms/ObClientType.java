/*
 * Works out which kind of client is on a newly accepted socket by reading its first byte, and for
 * a 'C' client runs a byte-level handshake on the raw streams. The handshake reads a version,
 * checks it against the service, and may read a client encoding. The streams and encoding are kept
 * in public fields so the caller can pass them on to the socket stream it builds.
 */
package GarriLia.ObComms;

import GarriLia.ObFunction.ObVersionInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.MessageFormat;

class ObClientType {
	public InputStream m_inputStream;
	public OutputStream m_outputStream;
	public String m_strClientEncoding;

	public static final byte ObCS = 0;
	public static final byte ObCPP = 1;
	public static final byte ObJava = 2;
	public static final String CS = "C#";
	public static final String WINC = "WINC";
	public static final String JAVA = "JAVA";
	public static final String unKnown = "unknown";

	public ObClientType() {
		m_inputStream = null;
		m_outputStream = null;
		m_strClientEncoding ="";
	}

	/**
	 * Any exception is logged and the type chosen so far is returned from the finally block, so a
	 * 'C' client whose handshake fails still comes back as ObCPP.
	 */
	public final byte checkClientType(Socket s, ObService srv) {
		byte type = ObJava;
		try {
			m_inputStream = s.getInputStream();
			m_outputStream = s.getOutputStream();
			char ch = (char)m_inputStream.read();
			switch (ch) {
				case 'C': // C/C++ Client
					{
					type = ObCPP;

					// version check
					// consume a pending byte, if any
					if (m_inputStream.available() > 0) {
						m_inputStream.read();
					}
					m_outputStream.write(0);
					m_outputStream.flush();
					char[] c = new char[9];

					for (int i = 0; i < 9; i ++) {
						c[i] = (char)m_inputStream.read();
					}
					// consume a pending byte, if any
					if (m_inputStream.available() > 0) {
						m_inputStream.read();
					}

					String ver = new String(c);
					// Nine characters are read, but only the first eight are kept as the version.
					ver = ver.substring(0, 8); // removing \n

					if (!ObVersionInfo.confirmVersion(ver, srv)) {
						// mismatch. error
						Object[] msgArgs = {ver, ObVersionInfo.getVersionString(srv)};
						String strErr = new String(MessageFormat.format(srv.getResourceString("C++ClientVersionUnableToConnect"), msgArgs));
						byte[] bErr = strErr.getBytes();
						for (int i = 0; i < bErr.length; i ++) {
							m_outputStream.write(bErr[i]);
						}
						srv.log(0, strErr);
					}
					// This zero byte is written whether the version matched or not, so after a
					// mismatch the handshake still goes on.
					m_outputStream.write(0);
					m_outputStream.flush();

					// retreive client encoding
					if (Integer.parseInt(ver.substring(2, 5)) >= 500) {
						char[] ecd = new char[30];

						for (int i = 0; i < 30; i ++) {
							ecd[i] = (char)m_inputStream.read();
						}
						// consume a pending byte, if any
						if (m_inputStream.available() > 0) {
							m_inputStream.read();
						}

						m_strClientEncoding = new String(ecd);
						m_strClientEncoding = m_strClientEncoding.trim();

						m_outputStream.write(0);
						m_outputStream.flush();
					}
					break;
					}
				case 'D': // C# Client
					type = ObCS;
					break;
				case 'J': // Java Client
					type = ObJava;
					break;
				default: // Java Client
					type = ObJava;
					break;
			}
		}
		catch(Exception e) {
			srv.log(0, srv.getResourceString("ErrorType"));
		}
		finally {
			return type;
		}
	}
}
