/*
 * Connects to a remote program-call server over a plain or SSL socket, logs on, and then sends
 * fixed-layout call headers and raw parameter bytes and reads back fixed-length replies.
 * connectClient opens the socket and wraps it in data streams. A write carrying an open ObCallInfo
 * then performs the logon; the server's first byte picks single-port mode (one socket) or two-port
 * mode, where the server calls back on two listener sockets, one for data and one for error text.
 * In two-port mode read runs its blocking read on a helper thread, while an error thread can abort
 * that read and close the streams. m_errString and m_errorInStream report failures to callers, and
 * static helpers convert between text and zoned, packed and binary numeric byte layouts.
 */
package GarriLia.ObComms;

import GarriLia.ObEnvironment.ObCommonValue;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallInfo;
import GarriLia.ObFunction.ObVersionInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.Provider;
import java.security.Security;
import java.util.StringTokenizer;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class ObAS400SocketStream extends ObSocketStream {
    private String m_strFunction;
    private String m_location;
    private String m_user;
    private String m_password;
    /**
     * Null means no password change; the logon then sends two NUL characters in its place.
     */
    private String m_newPassword = null;
    private String m_jobDescription;
    private String m_jobDescriptionLibrary;
    private String m_errorPort;
    private String m_dataPort;
    /**
     * Listener sockets used only in two-port mode; each is bound to an ephemeral port, and the
     * port numbers are sent to the server during logon so it can connect back.
     */
    protected java.net.ServerSocket m_errorSocket = null;
    protected java.net.ServerSocket m_dataSocket = null;
    private ObAS400CallInfo m_as400Call = null;
    /**
     * Connection accepted on the error listener; closeErrorSocket closes it.
     */
    protected Socket m_errSocket = null;
    protected AS400DataReading m_dataReadThread = null;
    protected AS400ErrorHandling m_errorThread = null;
    /**
     * Buffer for the current read; a new one is allocated on each read, and the data thread fills
     * it in two-port mode.
     */
    protected byte[] m_byteArray = null;
    /**
     * Last error text from the server. write clears it first, isStatusOK and the error thread set
     * it, and read logs and clears it when it returns an empty array.
     */
    public String m_errString;
    /**
     * Set true by any exception caught in read, write or the data thread; this class never resets
     * it.
     */
    public boolean m_errorInStream = false;
    /**
     * Null makes encode and decode use the platform default charset.
     */
    protected String m_encoding = null;
    protected DataOutputStream m_outputStream = null;
    protected DataInputStream m_inputStream = null;
    protected DataInputStream m_errorStream = null;
    /**
     * Set from the first byte the server sends on open: zero means single-port. It decides whether
     * read uses a status byte or the helper threads.
     */
    protected boolean m_singlePort = false;

    /**
     * Zone values for the high half of a zoned digit byte: F fills every position, and D replaces
     * it on the last digit when the input is negative.
     */
    private static int EBCDIC_TOP_D    = 0xd0;
    private static int EBCDIC_TOP_F    = 0xf0;

    /**
     * Digit values ORed into the low half of a zoned byte.
     */
    private static int EBCDIC_BOT_0    = 0x00;
    private static int EBCDIC_BOT_1    = 0x01;
    private static int EBCDIC_BOT_2    = 0x02;
    private static int EBCDIC_BOT_3    = 0x03;
    private static int EBCDIC_BOT_4    = 0x04;
    private static int EBCDIC_BOT_5    = 0x05;
    private static int EBCDIC_BOT_6    = 0x06;
    private static int EBCDIC_BOT_7    = 0x07;
    private static int EBCDIC_BOT_8    = 0x08;
    private static int EBCDIC_BOT_9    = 0x09;

    public static final String _JobDescription     = ".JobDescription";
    public static final String _DynamicProviders   = ".DynamicProviders";
    public static final String _SSLCipherSuites    = ".SSLCipherSuites";
    public static final String Cp037               = "Cp037";
    public static final String _ObFnc              = "_ObFnc";
    public static final String ObAS400SocketStream_SUPPORTED  = "SUPPORTED";
    public static final String ObAS400SocketStream_Space      = " ";
    /**
     * Multiplier and divisor used to scale binary values by the number of decimals.
     */
    public final static BigDecimal _BD_10          = new BigDecimal (10);

    /**
     * Watches the error socket in two-port mode. When a read returns, it stores the trimmed text,
     * interrupts the data thread, and nulls m_dataReadThread; the null is how read() tells an
     * abort from a normal finish. It then closes both data streams, so a readFully still blocked
     * in the data thread fails. Any exception ends the thread silently.
     */
    class AS400ErrorHandling extends Thread
    {
        public final void run()
        {
            byte[] errorInfo = new byte[1024];
            boolean eofStream = false;

            while(!eofStream)
            {
                try
                {
                    // A read of -1 or 0 ends the loop, but only after the text is decoded and the
                    // streams are closed.
                    eofStream = (m_errorStream.read(errorInfo) <= 0);
                    m_errString = decode(errorInfo, m_encoding).trim();
                    m_dataReadThread.interrupt();
                    m_dataReadThread = null;
                    m_outputStream.close();
                    m_inputStream.close();
                }
                catch(Exception e)
                {
                    return;
                }
            }
        }
    }

    /**
     * Runs readFully on its own thread so read() can poll for completion while the error thread
     * may abort it. Any exception is logged and flagged, leaving m_byteArray partly filled.
     */
    class AS400DataReading extends Thread
    {
        public final void run()
        {
            try
            {
                // Blocks until m_byteArray is completely full. If the server sends fewer bytes,
                // this thread waits until the stream is closed.
                m_inputStream.readFully(m_byteArray);
            }
            catch(Exception e)
            {
                m_obapp.logExceptionx(e);
                m_errorInStream = true;
            }
        }
    }

    /**
     * Holds the fields of the 76-byte call header, written big-endian. Program is at 0-9, library
     * at 10-19, operation at 20-23 and parameter length at 24-27. User is at 28-37, job
     * description at 38-47 and its library at 48-57. Six shorts fill 58-69, padding is at 70-71
     * and input length is at 72-75.
     */
    class ObAS400CallInfo
    {
        public String m_program;
        public String m_programLib;
        public int m_operation;
        public int m_paramLen;
        public String m_userId;
        public String m_jobd;
        public String m_jobdLib;
        public short m_versionInfo;
        public short m_version;
        public short m_release;
        public short m_level;
        public short m_fixLevel;
        public short m_debugBuild;
        public String m_padding;
        public int m_inputLen;

        /**
         * Fills defaults from the outer instance's current user and job description; write later
         * overwrites the program name and both lengths.
         */
        public ObAS400CallInfo( ObApplication obapp )
        {
            final String appNotUsedString = "";
            m_program = createFixLengthString(m_strFunction, 10).toUpperCase();
            m_programLib = createFixLengthString(appNotUsedString, 10).toUpperCase();
            m_operation = 0x01;
            m_paramLen = 0x00000000;
            m_userId = m_user;
            m_jobd = m_jobDescription;
            m_jobdLib = m_jobDescriptionLibrary;

            // Add version # information
            String fullVersion = new String(ObVersionInfo.getVersionString(obapp));
            // Character 0 of the version string is skipped, and characters 1-4 become one short
            // each. Characters 5-7 become the fix level, so the string needs at least 8 numeric
            // characters from index 1. For example, "x1234056" gives 1, 2, 3, 4 and a fix level of
            // 56.
            m_versionInfo = (new Short(fullVersion.substring(1,2))).shortValue();
            m_version = (new Short(fullVersion.substring(2,3))).shortValue();
            m_release = (new Short(fullVersion.substring(3,4))).shortValue();
            m_level = (new Short(fullVersion.substring(4,5))).shortValue();
            m_fixLevel = (new Short(fullVersion.substring(5,8))).shortValue();
            m_debugBuild = (new Short("0")).shortValue();
            // Two spaces fill header bytes 70-71.
            m_padding = new String("  "); // 2 bytes of padding
            m_inputLen = 0x00000000;
        }

        // Each text field is copied to its fixed offset in the 76-byte header
        public final byte[] getAllBytes()
        {
            // Each text field must encode to no more than its slot width: a longer one spills into
            // the next slot, or throws past byte 75. A shorter one leaves zero bytes after it.
            byte[] callInfoArray = new byte[76];

            byte[] encoded = encode(m_program, m_encoding);

            for(int i1=0; i1<encoded.length; i1++)
                callInfoArray[i1] = encoded[i1];

            encoded = encode(m_programLib, m_encoding);

            for(int i2=0, j=10; i2<encoded.length; i2++, j++)
                callInfoArray[j] = encoded[i2];

            // Most significant byte first, so an operation of 1 becomes 00 00 00 01.
            callInfoArray[20] = (byte) ((m_operation >>> 24) & 0xFF);
            callInfoArray[21] = (byte) ((m_operation >>> 16) & 0xFF);
            callInfoArray[22] = (byte) ((m_operation >>> 8) & 0xFF);
            callInfoArray[23] = (byte) ((m_operation >>> 0) & 0xFF);

            callInfoArray[24] = (byte) ((m_paramLen >>> 24) & 0xFF);
            callInfoArray[25] = (byte) ((m_paramLen >>> 16) & 0xFF);
            callInfoArray[26] = (byte) ((m_paramLen >>> 8) & 0xFF);
            callInfoArray[27] = (byte) ((m_paramLen >>> 0) & 0xFF);

            encoded = encode(m_userId, m_encoding);

            for(int i3=0, j=28; i3<encoded.length; i3++, j++)
                callInfoArray[j] = encoded[i3];

            encoded = encode(m_jobd, m_encoding);

            for(int i4=0, j=38; i4<encoded.length; i4++, j++)
                callInfoArray[j] = encoded[i4];

            encoded = encode(m_jobdLib, m_encoding);

            for(int i5=0, j=48; i5<encoded.length; i5++, j++)
                callInfoArray[j] = encoded[i5];

            // Each short takes two bytes, high byte first.
            callInfoArray[58] = (byte) ((m_versionInfo >>> 8) & 0xFF);
            callInfoArray[59] = (byte) ((m_versionInfo >>> 0) & 0xFF);

            callInfoArray[60] = (byte) ((m_version >>> 8) & 0xFF);
            callInfoArray[61] = (byte) ((m_version >>> 0) & 0xFF);

            callInfoArray[62] = (byte) ((m_release >>> 8) & 0xFF);
            callInfoArray[63] = (byte) ((m_release >>> 0) & 0xFF);

            callInfoArray[64] = (byte) ((m_level >>> 8) & 0xFF);
            callInfoArray[65] = (byte) ((m_level >>> 0) & 0xFF);

            callInfoArray[66] = (byte) ((m_fixLevel >>> 8) & 0xFF);
            callInfoArray[67] = (byte) ((m_fixLevel >>> 0) & 0xFF);

            callInfoArray[68] = (byte) ((m_debugBuild >>> 8) & 0xFF);
            callInfoArray[69] = (byte) ((m_debugBuild >>> 0) & 0xFF);

            encoded = encode(m_padding, m_encoding);

            for(int i6=0, j=70; i6<encoded.length; i6++, j++)
                callInfoArray[j] = encoded[i6];

            callInfoArray[72] = (byte) ((m_inputLen >>> 24) & 0xFF);
            callInfoArray[73] = (byte) ((m_inputLen >>> 16) & 0xFF);
            callInfoArray[74] = (byte) ((m_inputLen >>> 8) & 0xFF);
            callInfoArray[75] = (byte) ((m_inputLen >>> 0) & 0xFF);

            return callInfoArray;
        }
    }

    /**
     * The user is uppercased and padded to 10 characters. The password is padded to 128 characters
     * and keeps its case. createFixLengthString never truncates, so longer values stay longer.
     */
    public ObAS400SocketStream(String address, Integer port, String encoding,
            String user, String password, String location, ObApplication obapp)
    {
        // Call base class constructor
        super(address, port, obapp);

        m_encoding = encoding;

        // Convert user and password to proper length string
        m_user = createFixLengthString(user.toUpperCase(), 10);
        m_password = createFixLengthString(password, 128);
        m_location = location;

        // Parse job description fully qualified path
        String jobd_lib = new String(obapp.getRunOptionValue2(
                m_location + _JobDescription));

        // if no library is specified
        if (jobd_lib.indexOf('/') < 0)
        {
            // With no slash the whole value is the job description; for example "JOBX" becomes
            // "JOBX      ".
            m_jobDescription = createFixLengthString(jobd_lib, 10).toUpperCase();
            // Nine spaces. Logon trims this, so the job description is then sent as "/JOBX" and
            // padded.
            m_jobDescriptionLibrary = "         ";
        }
        else        //fully qualified path is specified
        {
            // For example, "LIBA/JOBX" gives the library "LIBA      " and the job description
            // "JOBX      ", both uppercased.
            m_jobDescriptionLibrary = createFixLengthString(
                jobd_lib.substring(0, jobd_lib.indexOf('/')), 10).toUpperCase();
            m_jobDescription = createFixLengthString(
                jobd_lib.substring(jobd_lib.indexOf('/') + 1), 10).toUpperCase();
        }
    }

    /**
     * Leaves every field at its default, including a null encoding and null user and job
     * description.
     */
    public ObAS400SocketStream()
    {
    }

    /**
     * Uses the base class's m_output and m_input when they are set, and otherwise the socket's
     * streams. On an IOException it logs and returns false, and connectClient then leaves
     * m_connected unset.
     */
    public final synchronized boolean createStreams()
    {
        try
        {
            if(m_output == null)
                m_outputStream = new DataOutputStream(m_socket.getOutputStream());
            else
                m_outputStream = new DataOutputStream(m_output);

            if(m_input == null)
                m_inputStream = new DataInputStream(m_socket.getInputStream());
            else
                m_inputStream = new DataInputStream(m_input);

            return true;
        }
        catch (java.io.IOException except)
        {
            m_obapp.logx(m_obapp.getResString2("ConnectFailed"));
            m_obapp.logExceptionx(except);
        }

        return false;
    }

    /**
     * Reads a single byte and returns it as a byte array.
     */
    public final Object read() throws java.net.SocketException {
    	return read(1);
    }
    
    /**
     * In single-port mode each reply starts with a status byte, and a non-zero value means up to
     * 1024 bytes of error text follow; that text is logged and an empty array is returned. In
     * two-port mode the read runs on AS400DataReading, and this method polls every 100 ms. It
     * stops when that thread ends or when the error thread nulls the field.
     */
    public final synchronized byte[] read(int length) throws java.net.SocketException {
        m_byteArray = new byte[length];
        try
        {
            if(m_singlePort) {
            	byte status = m_inputStream.readByte(); 
            	if (status != 0) {
            		byte[] errorString = new byte[1024];
            		m_inputStream.read(errorString);
            		m_errString = decode(errorString, m_encoding).trim();
            		m_obapp.logx(0, m_errString);
            		m_errString = null;           
            		return m_byteArray = new byte[0];
            	}
            	m_inputStream.readFully(m_byteArray);
            } else {
            	m_dataReadThread = new AS400DataReading();
            	m_dataReadThread.start();

            	// The 100 ms sleep can add up to that much delay after the data arrives.
            	while ((m_dataReadThread != null) && m_dataReadThread.isAlive())
            		Thread.sleep(100);

            	// Null means the error thread aborted the read; its message is logged and cleared,
            	// and callers get an empty array.
            	if (m_dataReadThread == null)
            	{
                    m_obapp.logx(0, m_errString);
                    m_errString = null;

            		return m_byteArray = new byte[0];
            	}
            }
        }
        catch (java.net.SocketException e)
        {
        	m_obapp.logExceptionx(e);
        	m_errorInStream = true;
        	throw e;
        }
        catch (Exception e)
        {
            m_obapp.logExceptionx(e);
            m_errorInStream = true;
        }

        // An exception in the data thread also lands here, with m_errorInStream set and the buffer
        // possibly only partly filled.
        return m_byteArray;
    }

    /**
     * Zero lengths are enough for open and close calls, which ignore them.
     */
    public final void write(Object obj) throws java.net.SocketException {
        write(obj, 0, 0);
    }

    /**
     * Dispatches on the ObCallInfo operation. Any other object has an empty operation and is
     * written as raw bytes, so it must be a byte array of at least inputLength bytes.
     */
    public final synchronized void write(Object obj, long inputLength, long ioLength) throws java.net.SocketException {
        // Clears the previous error so that a failed status check leaves only this call's text.
        m_errString = null;

        String operation = new String();

        if (obj instanceof ObCallInfo)
            operation = ((ObCallInfo)obj).m_operation;

        try
        {
            // Logon order: read the server's mode byte, then send the optional 19-byte prefix, the
            // 10-byte user, the password, the new password and the 29-byte job description. The
            // server's status byte is read after these.
            if (operation.equals(ObCallInfo.OBCALL_OPEN))
            {
                byte serverVersion = m_inputStream.readByte();

                if(serverVersion == 0)
                    m_singlePort = true;
                else
                    m_singlePort = false;

                // Only servers that ObVersionInfo does not classify as pre-600 get the 19-byte
                // prefix, and they get the 640-byte password length below instead of 128.
                if(!ObVersionInfo.isPre600(m_obapp))
                    m_outputStream.write(encode(
                        "          0" + ObCommonValue.PlexVersion + "30000",
                        m_encoding), 0, 19);
                            
                m_outputStream.write(encode(m_user, m_encoding), 0, 10);

                if(!ObVersionInfo.isPre600(m_obapp))
                {
                    // The password is always encoded in Cp037, whatever m_encoding is.
                    m_outputStream.write(
                        encode(m_password, Cp037), 0, 640);
                }
                else
                {
                    m_outputStream.write(
                        encode(m_password, Cp037), 0, 128);
                }

                // Sent unpadded, with its own encoded length.
                byte[] pass = null;
                if (m_newPassword == null)
                    pass = encode("\0\0", Cp037);
                else
                    pass = encode(m_newPassword, Cp037);

                m_outputStream.write(pass, 0, pass.length);

                // For example, a library "LIBA      " and job description "JOBX      " give
                // "LIBA/JOBX      ", which is padded to 29 characters.
                String fullJobD = m_jobDescriptionLibrary.trim() + '/' +
                            m_jobDescription;

                m_outputStream.write(encode(
                    createFixLengthString(fullJobD, 29), m_encoding), 0, 29);

                m_outputStream.flush();

                // On a non-zero status the error text is left in m_errString and the ports are not
                // set up; callers must check m_errString.
                if(!isStatusOK())
                    return;


                // Two-port mode: sends this host's address padded to 50 characters. It then opens
                // two listeners on that address with port 0, so the system picks the ports, and a
                // backlog of 50. Each port number is sent as 10 padded characters.
                if(!m_singlePort)
                {
                    // Send the client's IP address
                    final String clientIP = m_socket.getLocalAddress().getHostAddress();
                    m_outputStream.write(encode(createFixLengthString(clientIP, 50), m_encoding), 0, 50);

                    // Create server sockets for the two ports the server will call back on
                    m_errorSocket = new java.net.ServerSocket(0, 50, m_socket.getLocalAddress()); // Error port do not output to this stream
                    m_dataSocket = new java.net.ServerSocket(0, 50, m_socket.getLocalAddress());

                    // Get port from socket returned
                    m_errorPort = String.valueOf(m_errorSocket.getLocalPort());
                    m_dataPort = String.valueOf(m_dataSocket.getLocalPort());

                    // Append port information onto the data stream
                    m_outputStream.write(encode(createFixLengthString(m_errorPort, 10), m_encoding), 0, 10);
                    m_outputStream.flush();
                    m_outputStream.write(encode(createFixLengthString(m_dataPort, 10), m_encoding), 0, 10);
                    m_outputStream.flush();

                    // A second status byte confirms the port numbers before the original socket is
                    // dropped.
                    if(!isStatusOK())
                        return;

                    // The original connection is closed; from here on m_socket is the accepted
                    // data connection.
                    m_socket.close();
                    m_socket = null;
                    m_outputStream = null;

                    // Wait for connect
                    m_errSocket = m_errorSocket.accept();
                    m_socket = m_dataSocket.accept();
                    m_outputStream = new DataOutputStream(m_socket.getOutputStream());
                    m_inputStream = new DataInputStream(m_socket.getInputStream());
                    m_errorStream = new DataInputStream(m_errSocket.getInputStream());

                    // Started only after the streams exist, because it closes them when an error
                    // arrives.
                    m_errorThread = new AS400ErrorHandling();
                    m_errorThread.start();
                }
                else
                {
                    // Single-port servers also send a second status byte, read here on the same
                    // socket.
                    if(!isStatusOK())
                        return;
                }
            }
            else if (operation.equals(ObCallInfo.OBCALL_CLOSE))
            {
                // Close sends nothing on the stream.
                return;
            }
            else if (operation.equals(ObCallInfo.OBCALL_FUNCTION))
            {
                // The program name is the function name up to "_ObFnc", uppercased; for example
                // "PAYCALC_ObFnc" becomes "PAYCALC". The name must contain "_ObFnc", or substring
                // throws. It is not padded, so a short name leaves zero bytes in its 10-byte slot.
                m_as400Call = new ObAS400CallInfo(m_obapp);

                if(m_outputStream == null)
                    m_outputStream = new DataOutputStream(m_socket.getOutputStream());

                if(m_inputStream == null)
                    m_inputStream = new DataInputStream(m_socket.getInputStream());

                m_as400Call.m_program = ((ObCallInfo)obj).m_functionName.substring(0,
                    ((ObCallInfo)obj).m_functionName.indexOf(_ObFnc)).toUpperCase();
                // Both lengths are cast to int, so values above the int range wrap.
                m_as400Call.m_paramLen = (int)ioLength;
                m_as400Call.m_inputLen = (int)inputLength;
            
                if(m_outputStream != null)
                {
                    m_outputStream.write(m_as400Call.getAllBytes(), 0,
                        m_as400Call.getAllBytes().length);
                    m_outputStream.flush();
                }
            }
            else
            {
                if(m_outputStream != null)
                {
                    // Sends only the first inputLength bytes of the array.
                    m_outputStream.write((byte[])obj, 0, (int)inputLength);
                    m_outputStream.flush();
                }
            }
        }
        catch (java.net.SocketException e)
        {
            m_errorInStream = true;
            throw e;
        }
        catch (java.io.StreamCorruptedException e)
        {
            m_obapp.logx(m_obapp.getResString2("StreamCorruption"));
            m_obapp.logExceptionx(e);
            m_errorInStream = true;
        }
        catch (java.io.IOException e)
        {
            m_obapp.logx(m_obapp.getResString2("IOExceptionRead"));
            m_obapp.logExceptionx(e);
            m_errorInStream = true;
        }
        catch (Exception e)
        {
            m_obapp.logExceptionx(e);
            m_errorInStream = true;
        }
    }

    /**
     * Interrupts the error thread and closes its stream, so the thread's blocked read fails and it
     * returns. All exceptions are ignored, including the one raised in single-port mode, where
     * m_errSocket is null.
     */
    public final synchronized void closeErrorSocket()
    {
        try
        {
            if(m_errorThread != null)
            {
                m_errorThread.interrupt();
                m_errorStream.close();
            }
            
            m_errSocket.close();
            m_errSocket = null;
        }
        catch(Exception e) {}
    }

    /**
     * Reads one status byte, and zero means success. Otherwise that byte is the first character of
     * the message: up to 1024 more bytes are read after it, and the 1025-byte buffer is decoded
     * and trimmed into m_errString. If an exception occurs it is logged and false is returned,
     * with m_errString left unchanged.
     */
    protected final boolean isStatusOK(){
        try    {
            byte check = m_inputStream.readByte();             
            if (check == 0){
                return true;
            }
            byte[] continuation = new byte[1024];
            m_inputStream.read(continuation);
            byte[] returned = new byte[1025];
            returned[0] = check;
            System.arraycopy(continuation, 0, returned, 1, continuation.length);
            m_errString = decode(returned, m_encoding).trim();
        } catch (Exception e) {m_obapp.logExceptionx(e);}            
        return false;
    }

    /**
     * For a secure connection, it loads provider classes named by space-separated tokens in the
     * ".DynamicProviders" run option, then opens a socket with the default SSL factory. It enables
     * the cipher suites from the ".SSLCipherSuites" option and starts the handshake, so handshake
     * failures surface here. Any exception logs its message and returns false. m_connected is set
     * only if createStreams then succeeds.
     */
    public final synchronized boolean connectClient(
             boolean secure, String location)
    {
        try
        {
            if ( secure )
            {
                String values = m_obapp.getRunOptionValue2(location + _DynamicProviders);

                if (values != null)
                {
                    StringTokenizer st = new StringTokenizer(values);

                    // dynamic loading of providers
                    while (st.hasMoreTokens())
                    {
                        Security.addProvider(
                            (Provider)Class.forName(st.nextToken()).newInstance());
                    }
                }

                SocketFactory sf = SSLSocketFactory.getDefault();
                m_socket = sf.createSocket(m_inetAddress, m_port.intValue());

                String[] enabledSuites;
                // This option must be present with at least one token; otherwise the tokenizer or
                // index 0 throws, and the connection returns false.
                values = m_obapp.getRunOptionValue2(location + _SSLCipherSuites);
                StringTokenizer st = new StringTokenizer(values);
                enabledSuites = new String[st.countTokens()];

                // create a list of the cipher suites
                for(int i=0; st.hasMoreTokens(); i++)
                    enabledSuites[i] = st.nextToken();

                // Dynamic cipher suites.
                if (enabledSuites[0].toUpperCase().equals(ObAS400SocketStream_SUPPORTED))
                    enabledSuites = ((SSLSocket)m_socket).getSupportedCipherSuites();

                ((SSLSocket)m_socket).setEnabledCipherSuites(enabledSuites);

                ((SSLSocket)m_socket).setEnableSessionCreation(true);
                ((SSLSocket)m_socket).startHandshake();
            }
            else
            {
                m_socket = new Socket(m_inetAddress, m_port.intValue());
            }
        }
        catch (java.net.UnknownHostException except)
        {
            m_obapp.logx(except.getMessage());

            return false;
        }
        catch(Exception e)
        {
            m_obapp.logx(e.getMessage());

            return false;
        }

        if (createStreams())
        {
            m_connected = true;

            return true;
        }

        return false;
    }

    /**
     * Takes effect only if it is called before the open write, which is the only place the value
     * is sent.
     */
    public final synchronized void setNewPassword(String newPassword)
    {
        m_newPassword = newPassword;
    }

    /**
     * Pads with spaces up to the given number of characters and never truncates; a null input
     * gives all spaces. For example ("AB", 5) gives "AB   ", and ("ABCDEF", 5) is returned
     * unchanged.
     */
    public final static String createFixLengthString(String in, int length)
    {
        if(in == null)
            in = new String();

        StringBuffer temp = new StringBuffer(in);

        for(int i=0; i < length-in.length(); i++)
            temp.append(ObAS400SocketStream_Space);

        return temp.toString();
    }

    // Pads based on the encoded byte length, to handle multibyte characters.
    public final static String createFixLengthString(String in, int length,
                String encoding)
    {
        byte[] bytes;

        if(in == null)
            in = new String();

        try
        {
            // encoding is not important here but the length of the returning
            // byte array is important.
            bytes = in.getBytes(encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            // With an unknown encoding, the padding is based on the default charset's byte length.
            e.printStackTrace();
            bytes = in.getBytes();
        }

        StringBuffer temp = new StringBuffer(in);

        // For example, ("é", 4, "UTF-8") counts 2 bytes and adds 2 spaces, giving 3 characters
        // that encode to 4 bytes.
        for(int i=0; i < length-bytes.length; i++)
            temp.append(ObAS400SocketStream_Space);

        return temp.toString();
    }

    // Encodes a string with the given encoding, falling back to the platform default.
    public final static byte[] encode(String in, String encoding)
    {
        if(encoding == null)
            return in.getBytes();

        try
        {
            return in.getBytes(encoding);
        }
        catch(UnsupportedEncodingException e)
        {
            // Falls through to the platform default charset.
            e.printStackTrace();
        }

        return in.getBytes();
    }

    // Decodes bytes with the given encoding, falling back to the platform default.
    public final static String decode(byte[] in, String encoding)
    {
        if(encoding == null)
            return new String(in, 0, in.length);

        try
        {
            return new String(in, 0, in.length, encoding);
        }
        catch(Exception e)
        {
            return new String(in, 0, in.length);
        }
    }

    /*
     * Utility functions to convert ascii into ebcdic zoned, ebcdic signed
     * zoned, ebcdic packed and ebcdic numeric edited
     */

    /*
     * This function converts a string into an array of chars representing
     * a signed ebcdic string of a given length and number of decimals.
     * Each char is a byte.
     */
    public static final char[] convertAsciiToZoned(
                String inStr, int length, int decimals)
    {
        // The fraction is padded with zeros up to the decimals count, or cut off when decimals is
        // 0. Extra fraction digits are not removed. For example ("-12.5", 5, 2) becomes "-12.50",
        // and the digits fill from the right to give F0 F1 F2 F5 D0.
        StringBuffer inStrBuf = new StringBuffer(inStr);

        // if not an integer, append missing 0 in case there are not enough
        if (decimals > 0)
        {
            int howManyZeros = 0;
            // A dot at index 0 is not found by this test.
            if (inStr.indexOf('.') > 0)
            {
                String currentDecimals =
                    new String(inStr.substring(inStr.indexOf('.') + 1));
                howManyZeros = decimals - currentDecimals.length();
            }
            else
            {
                howManyZeros = decimals;
                inStrBuf.append(".");
            }
            for (int i = 0; i < howManyZeros; i++) inStrBuf.append("0");
        }
        else
        {
            if (inStr.indexOf('.') > 0)
            {
                inStrBuf = new StringBuffer(
                        inStrBuf.substring(0,inStr.indexOf('.')));
            }
        }

        int j = length -1;

        //the dot is skipped by the switch below
        char[] in = inStrBuf.toString().toCharArray();

        //F is the default base char top
        char[] out = new char[length];
        for (int i = 0; i < out.length; i++) out[i] = (char) EBCDIC_TOP_F;

        //we start processing input numbers from the right end
        //we consider the sign into account and then start looping
        if (in[0] == '-') out[j] = (char) EBCDIC_TOP_D;
        // Non-digit characters such as the dot and sign use no output position. Digits past the
        // left end are dropped, and unused left positions stay F0.
        for (int i = in.length -1; i >= 0 && j >= 0; i--)
        {
            switch(in[i])
            {
                case '0':
                    out[j] = (char) (out[j] | EBCDIC_BOT_0);
                    j--;
                    break;
                case '1':
                    out[j] = (char) (out[j] | EBCDIC_BOT_1);
                    j--;
                    break;
                case '2':
                    out[j] = (char) (out[j] | EBCDIC_BOT_2);
                    j--;
                    break;
                case '3':
                    out[j] = (char) (out[j] | EBCDIC_BOT_3);
                    j--;
                    break;
                case '4':
                    out[j] = (char) (out[j] | EBCDIC_BOT_4);
                    j--;
                    break;
                case '5':
                    out[j] = (char) (out[j] | EBCDIC_BOT_5);
                    j--;
                    break;
                case '6':
                    out[j] = (char) (out[j] | EBCDIC_BOT_6);
                    j--;
                    break;
                case '7':
                    out[j] = (char) (out[j] | EBCDIC_BOT_7);
                    j--;
                    break;
                case '8':
                    out[j] = (char) (out[j] | EBCDIC_BOT_8);
                    j--;
                    break;
                case '9':
                    out[j] = (char) (out[j] | EBCDIC_BOT_9);
                    j--;
                    break;
            }
        }
        return out;
    }

    /*
     * This function converts a signed ebcdic zoned array of chars into
     * its packed representation into an array of chars.
     */
    public static final char[] convertZonedToPacked(
                char[] zoned, int length, int decimals)
    {
        // Packed output has one digit per half byte plus a sign half, so 5 digits need 3 bytes,
        // and 4 digits also need 3 with a leading zero half. Only the low 8 bits of each char hold
        // the packed byte.
        int packedLength = (length / 2) + 1;

        char[] out = new char[packedLength];
        for (int i = 0; i < out.length; i++) out[i] = (char) 0;

        //we copy the sign value on the right
        char sign = zoned[length - 1];
        // The zone of the last digit becomes the sign half of the last packed byte.
        sign >>>= 4;
        sign = (char) (sign & 0xf);

        //we initialize the right hand side
        int j = packedLength - 1;
        out[j] = (char)(out[j] | sign);
        boolean topNibble = true; //this is just to check half bytes
        // Digits are placed right to left, alternating between the high half of a byte and the low
        // half of the byte to its left. For example, F0 F1 F2 F5 D0 gives 01 25 0D.
        for (int i = length - 1; i >= 0; i--)
        {
            char temp = (char)zoned[i];

            if (topNibble)
            {
                temp <<= 4;
            }
            else
            {
                temp &= 15;
            }
            out[j] = (char)(out[j] | temp);
            if (topNibble) j--; //we read bytes going from 2 by 2
            topNibble = !topNibble;
        }
        return out;
    }

    /*
     * This function converts packed ebcdic representation into its zoned
     * array of chars representation.
     */
    public static final char[] convertPackedToZoned(
                char[] packed, int length, int decimals)
    {
        // Reverses convertZonedToPacked. The result has length+1 chars, and the final char stays
        // 0.
        int packedLength = (length / 2) + 1;

        char[] out = new char[length + 1];

        int j = length - 1;

        //the sign goes at the right end
        char sign_top = (char) packed[packedLength - 1];
        sign_top >>>= 4;
        sign_top = (char) (sign_top & 0xf);
        char sign_bottom = (char) packed[packedLength - 1];
        sign_bottom = (char) (sign_bottom <<= 4);
        // The last byte's high half is its digit and its low half is its sign, so 0x0D becomes D0.
        out[j] = (char) (sign_top | sign_bottom);

        j--;
        // Each earlier packed byte yields two zoned digits with zone F, low half first. For
        // example, 01 25 0D gives F0 F1 F2 F5 D0.
        for (int i = packedLength - 2; i >= 0 && j >= 0; j--, i--)
        {
            char top = (char) packed[i];
            top >>>= 4;
            top |= 0xf0;

            char bottom = (char) packed[i];
            bottom |= 0xf0;

            out[j] = bottom;
            j--;
            // With an odd length the leftmost byte's high half has no slot and is skipped.
            if (j < 0) break; //here we check for odd size length
            out[j] = top;
        }
        return out;
    }

    /*
     * This function converts a signed ebcdic zoned array of chars into
     * its standard ascii representation into a string
     */

    public static final String convertZonedToAscii(
                char[] zoned, int length, int decimals)
    {
        int j = 0;
        char[] out = new char[length + decimals];

        char sign = (char) zoned[length - 1];
        sign = (char)(sign & 0xf0);
        if ((sign ^ 0xf0) != 0)
        {
            out = new char[out.length + 1];
            out[j] = '-';
            j++;
        }

        boolean skipLeadingZeros = true;

        for (int i = 0; i < length; i++)
        {
            if (j > length + 3) continue;

            //we place the dot
            if (decimals > 0 && (i == (length - decimals)))
            {
                if (skipLeadingZeros)
                {
                    out[j] = '0';
                    j++;
                }
                out[j] = '.';
                j++;
                skipLeadingZeros = false;
            }
            int temp = zoned[i];
            temp &= 0xf;
            switch(temp) {
                case 0:
                    if (!skipLeadingZeros)
                    {
                        out[j] = '0';
                        j++;
                    }
                    break;
                case 1:
                    out[j] = '1';
                    j++;
                    skipLeadingZeros = false;
                    break;
                case 2:
                    out[j] = '2';
                    j++;
                    skipLeadingZeros = false;
                    break;
                case 3:
                    out[j] = '3';
                    j++;
                    skipLeadingZeros = false;
                    break;
                case 4:
                    out[j] = '4';
                    j++;
                    skipLeadingZeros = false;
                    break;
                case 5:
                    out[j] = '5';
                    j++;
                    skipLeadingZeros = false;
                    break;
                case 6:
                    out[j] = '6';
                    j++;
                    skipLeadingZeros = false;
                    break;
                case 7:
                    out[j] = '7';
                    j++;
                    skipLeadingZeros = false;
                    break;
                case 8:
                    out[j] = '8';
                    j++;
                    skipLeadingZeros = false;
                    break;
                case 9:
                    out[j] = '9';
                    j++;
                    skipLeadingZeros = false;
                    break;
            }
        }
        //return some string representation
        return new String(out);
    }

    public static char[] ConvertASCIIToBinary( String data, int length, int decimals )
    {
      BigDecimal tempdec = new BigDecimal(data);
      for (int i=decimals; i > 0; i--) tempdec = tempdec.multiply(_BD_10);
      int intdata = tempdec.intValue();
 
      byte[] result;
      if(length > 4)
      {
        result = new byte[4];
        result[0] = (byte)((intdata >> 24) & 0xFF);
        result[1] = (byte)((intdata >> 16) & 0xFF);                 
        result[2] = (byte)((intdata >> 8)  & 0xFF);
        result[3] = (byte)( intdata        & 0xFF);
      }
      else
      {
        result = new byte[2];
        result[0] = (byte)((intdata >> 8)  & 0xFF);
        result[1] = (byte)( intdata        & 0xFF);
      }
      return byteTochar(result);
    }


    /**
     * Reverses ConvertASCIIToBinary. The first byte is not masked, so its sign carries into the
     * result. Each division by 10 is exact, and the scale follows BigDecimal rules. For example,
     * 1250 with 2 decimals gives "12.5", and 1200 gives "12".
     */
    public static String ConvertBinaryToInt(char[] org, int length, int decimals)
    {
      byte[] data = charTobyte(org);
      int result = 0;
      int index  = 0;
     
      if(length > 4)
      {
        result += ((int)data[index] << 24);
        result += ((int)(data[index+1] & 0xFF) << 16);
        result += ((int)(data[index+2] & 0xFF) << 8);
        result += ((int)(data[index+3] & 0xFF) << 0);
      } 
      else 
      {
        result += ((int)data[index] << 8);
        result += ((int)(data[index+1] & 0xFF) << 0);
      }
           
      BigDecimal tempdec = new BigDecimal(result);
      for (int i=decimals; i > 0; i--) tempdec = tempdec.divide(_BD_10);

      return tempdec.toPlainString();
    } 

    private static char[] byteTochar(byte[] org)
    {
      char[] result = new char[org.length];
      for( int i = 0; i < result.length; i++ )
      {
        result[i] = (char)org[i];
      }        
      return result;
    }


    /**
     * Keeps only the low 8 bits of each char.
     */
    private static byte[] charTobyte(char[] org)
    {
      byte[] result = new byte[org.length];
      for( int i = 0; i < result.length; i++ )
      {
        result[i] = (byte)org[i];
      }        
      return result;
    }
}
