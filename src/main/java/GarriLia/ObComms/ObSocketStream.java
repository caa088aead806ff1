package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.Provider;
import java.security.Security;
import java.util.StringTokenizer;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * ObSocketStream is the abstract class for handling a socket stream.
 * This is the base class extended by all communications processors.
 *
 */
public abstract class ObSocketStream {
    protected Socket           m_socket = null;
    protected String           m_inetAddress = null;
    protected Integer          m_port = new Integer(0);
    protected boolean          m_connected = false;
    protected InputStream      m_input  = null;
    protected OutputStream     m_output = null;
    protected String           m_strClientEncoding = "";
    protected ObApplication    m_obapp;
    private ObService 	       m_service;


    public static final String _DynamicProviders = ".DynamicProviders";
    public static final String _SSLCipherSuites = ".SSLCipherSuites";


    public static final String ObSocketStream_SUPPORTED = "SUPPORTED";

    /**
     * ObSocketStream constructor 
     *
     */
    public ObSocketStream(String inetAddress, Integer port, ObApplication obapp) {
       m_inetAddress = new String(inetAddress);
       m_port = new Integer(port.intValue());
       m_obapp = obapp;
    }

    /**
     * ObSocketStream constructor 
     *
     */
    public ObSocketStream() {
       m_inetAddress = null;
       m_port = new Integer(0);
    }

    public void setObApp(ObApplication obapp) {
       m_obapp = obapp;
    }


    /**
     * createStreams() creates and opens the input and output streams
     * for a socket.  Must be overridden to perform func
     * @return boolean value to indicate whether streams were created.
     */
    public boolean createStreams() { return false; }

    /**
     * connectClient() is invoked by client to establish connection to socket server
     * @return boolean value to indicate whether connection was established
     */
    public boolean connectClient(boolean secure, String name) {
        try {
            if (secure) {
               // Providers named in the options key with suffix .DynamicProviders are loaded by
               // class name and registered before the SSL factory is used.
               String values = m_obapp.getRunOptionValue2( name + _DynamicProviders );
               if (values != null) {
                  StringTokenizer st = new StringTokenizer(values);
                  while (st.hasMoreTokens()) {
                     Security.addProvider((Provider)Class.forName(st.nextToken()).newInstance());
                  }
               }

               SocketFactory sf = SSLSocketFactory.getDefault();

               // For SSL the options key with suffix .SSLCipherSuites must be set: a null value
               // throws in the StringTokenizer, and an empty one fails at enabledSuites[0]; both
               // end in the catch below and return false.
               m_socket = (Socket) sf.createSocket(m_inetAddress, m_port.intValue());

               values = m_obapp.getRunOptionValue2( name + _SSLCipherSuites );
               StringTokenizer st = new StringTokenizer(values);
               String[] enabledSuites = new String[st.countTokens()];
               int i=0;
               while (st.hasMoreTokens()) {
                  enabledSuites[i] = st.nextToken();
                  i++;
               }

               // The word SUPPORTED, in any case, as the first token enables every suite the
               // socket supports and ignores the rest.
               if (enabledSuites[0].toUpperCase().equals(ObSocketStream_SUPPORTED)) {
                  enabledSuites = ((SSLSocket) m_socket).getSupportedCipherSuites();
               }


               ((SSLSocket) m_socket).setEnabledCipherSuites(enabledSuites);
               ((SSLSocket) m_socket).setEnableSessionCreation(true);
               ((SSLSocket) m_socket).startHandshake();

            } else {
               m_socket = new Socket(m_inetAddress, m_port.intValue());
            }
        }
        catch( UnknownHostException except ){
            m_obapp.logx( m_obapp.getResString2("CheckDispatcher"));
            m_obapp.logExceptionx(except);
            return false;
        }
        catch( ConnectException except ){
            m_obapp.logx( m_obapp.getResString2("CheckDispatcher"));
            m_obapp.logExceptionx(except);
            return false;
        }
        catch (Exception e) {
            m_obapp.logx( m_obapp.getResString2("CheckDispatcher"));
            m_obapp.logExceptionx(e);
            return false;
        }

        // The server expects one marker byte 'J' before any stream data; it must precede
        // createStreams. A write failure is only logged and the connect goes on.
        sendJavaClient();
        // Creates Streams
        if(!createStreams()){
          return false;
        }
        else {
           m_connected = true;
           return true;
        }
    }


    /**
     * connectListener() is invoked in a non-secure environment
     * @return boolean value to indicate whether connection was established
     */
    public final boolean connectListener(Socket s) {
		// Server side: address and port are taken from the accepted socket, i.e. the remote
		// peer's.
		m_socket = s;
		m_connected = true;
		m_port = new Integer(m_socket.getPort());
		m_inetAddress = new String(m_socket.getInetAddress().toString());

		return createStreams();
    }

    /**
     * connectListener() is invoked and will set the client encoding with the parm string
     * @return boolean value to indicate whether connection was established
     */
    public final boolean connectListener(Socket s, String strClientEncoding) {
		m_socket = s;
		m_connected = true;
		m_port = new Integer(m_socket.getPort());
		m_inetAddress = new String(m_socket.getInetAddress().toString());

        // An unsupported encoding name falls back to the JVM file.encoding; an empty or null one
        // leaves the current value, "" by default.
        if (strClientEncoding != null && strClientEncoding.length() > 0) {
			m_strClientEncoding = strClientEncoding;
			String checkencoding = new String();
			try {
			  checkencoding.getBytes(m_strClientEncoding);
			} catch (java.io.UnsupportedEncodingException e) {
			  m_strClientEncoding = System.getProperty("file.encoding");
			}
			checkencoding = null;
        }

		return createStreams();
    }

    /**
     * connectListener() is invoked from a secure server, owing to the streams being set.
     * @return boolean value to indicate whether connection was established
     */
    public final boolean connectListener(Socket s, InputStream in, OutputStream out, String strClientEncoding) {
		m_socket = s;
		m_connected = true;
		m_port = new Integer(m_socket.getPort());
		m_inetAddress = new String(m_socket.getInetAddress().toString());
		// Streams supplied by the caller are kept so createStreams can use them rather than open
		// new ones.
		m_input = in;
		m_output = out;

        if (strClientEncoding != null && strClientEncoding.length() > 0) {
			m_strClientEncoding = strClientEncoding;
			String checkencoding = new String();
			try {
			  checkencoding.getBytes(m_strClientEncoding);
			} catch (java.io.UnsupportedEncodingException e) {
			  m_strClientEncoding = System.getProperty("file.encoding");
			}
			checkencoding = null;
		}

        return createStreams();
    }

    /**
     * Disconnect() disconnects a client socket
     */
    public final boolean Disconnect() {
        // A stream that never connected counts as disconnected.
        if (m_socket == null) return true;
        try {
            m_socket.close();
        }
        catch(Exception e) {
           // Marked disconnected even when close fails, so callers never retry on a half-closed
           // socket.
           m_connected = false;
           m_obapp.logExceptionx(e);
           return false;
        }
        m_connected = false;
        return true;
    }

    private final void sendJavaClient() {
       try {
          DataOutputStream out = new DataOutputStream(m_socket.getOutputStream());
          out.writeByte('J');
          out.flush();
       } catch (Exception e) {
         m_obapp.logExceptionx(e);
       }
    }

    public void resetOutputStream() {
    }

    
    /**
     * read() reads the input stream
     */
    public abstract Object read() throws java.net.SocketException ;


    /**
     * write() writes to the output stream
     */
    public abstract void write(Object obj) throws java.net.SocketException ;

    public String getClientEncoding () {
        return m_strClientEncoding;
    }

   public ObService getObService() {
		return m_service;
	}

	public void setObService(ObService service) {
		m_service = service;
	}


}
