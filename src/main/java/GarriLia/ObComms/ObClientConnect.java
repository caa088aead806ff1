package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallInfo;
import GarriLia.ObFunction.ObFncParameter;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObServerApp;

import java.net.Socket;
import java.net.SocketException;
import java.text.MessageFormat;
import java.util.Date;

/**
 * Represents connections from remote clients.
 */
public final class ObClientConnect extends Thread {
	/** Next client number. */
	private static int m_clientId = 0;

	/** Parent service. */
	private ObService m_service;

	/** Connection to client. */
	private Socket m_socket;

	/** Threads running clients. */
	private ThreadGroup m_threadGroup;

	/** Socket stream connected to client. */
	private ObSocketStream m_socketStream;

	/** When client connected. */
	private Date m_startTime;

	/** Number of calls made to APP. */
	private int m_callsMade;

	/** ObApplication object assigned to client. */
	private ObApplication m_app;

	/** Current ObCallInfo instance. */
	private ObCallInfo m_callInfo;

	/** Name of client. */
	private String m_clientName;

	/** Name of current function. */
	private String m_functionName;

	/** Client is a Java client? */
	private boolean m_isJavaClient = true;

	/** too many clients open */
	private boolean m_toomanyClients;

	private Integer m_maxClients;
	
	private String m_clientuserid;
	
	private byte m_clienttype;

	/** Prefix of the client thread name. */
	public static final String ObClientConnect_Client = "Client #";

	/** String client running Java. */
	public static final String ObClientConnect_Java = "Java";
	
	private static final String UserID = "UserID";

	private static final String ClientName = "ClientName";
	
	private static final String ClientAddress = "ClientAddress";
	
	private static final String ClientType = "ClientType";
	
	/**
	 * ObClientConnect constructor.
	 * @param group ThreadGroup currently running under.
	 */
	public ObClientConnect(ThreadGroup group) {
		// Each instance takes the next number from the shared static counter, so thread names run
		// "Client #1", "Client #2", and so on.
		super(group, ObClientConnect_Client + ++m_clientId);
		m_threadGroup = group;
		// The thread starts at once. With m_toomanyClients false, run() blocks in wait() until it
		// is notified.
		start();
	}

	/**
	 * ObClientConnect constructor.
	 * @param service ObService instance running under.
	 */
	public ObClientConnect(ObService service, Socket socket,
		ThreadGroup group, boolean toomanyClients, Integer maxClients) {
		super(group, ObClientConnect_Client + ++m_clientId);
		m_threadGroup = group;
		// init must run before start() so that run() sees the service, socket and limit flag.
		init(service, socket, group, toomanyClients, maxClients);
		start();
	}

	/**
	 * A Thread run method.
	 * Provide method to be run when the start() method is called.
	 */
	public final void run() {
		while(true) {
			// A client over the limit skips the wait and runs one pass straight away so it can
			// send the refusal. Every other client waits here until notified.
			if(!isTooManyClients()) {
				synchronized(this) {
					try {
						wait();
					}
					catch(InterruptedException interrupt) {}
				}
			}

			// create server side socket stream
			ObClientType type = new ObClientType();
			// This reads the first bytes from the socket to choose the stream type. An
			// unrecognised first byte, or a failed read, leaves the Java object stream.
			m_clienttype = type.checkClientType(m_socket, m_service);
			switch(m_clienttype) {
			case ObClientType.ObCS:
				m_socketStream = new ObCSSocketStream();
				m_socketStream.setObService(m_service);
				m_socketStream.connectListener(m_socket, type.m_inputStream,
					type.m_outputStream, type.m_strClientEncoding);
				m_isJavaClient = false;
				break;
			case ObClientType.ObCPP:
				m_socketStream = new ObDispatchSocketStream();
				m_socketStream.setObService(m_service);
				m_socketStream.connectListener(m_socket, type.m_inputStream,
					type.m_outputStream, type.m_strClientEncoding);
				m_isJavaClient = false;
				break;
			case ObClientType.ObJava:
				m_socketStream = new ObObjectSocketStream();
				m_socketStream.setObService(m_service);
				m_socketStream.connectListener(m_socket, type.m_inputStream,
					type.m_outputStream, type.m_strClientEncoding);
				break;
			}

			// Each pass handles one call, until CLOSE, end of input, a refusal or a stop request.
			try {
				while(true) {
					// Pause briefly and wait while the service is suspended
					try {
						// A 10 ms pause runs on every pass. An interrupt during the pause or the
						// suspension ends the loop only when a stop has been requested.
						Thread.sleep(10);
						synchronized(this) {
							while(m_service.m_threadSuspended) {
								wait();
							}
						}
					}
					catch(InterruptedException except) {
						if(m_service.m_stopRequest) {
							break;
						}
					}

					// Display retrieved name
					m_clientName = m_socketStream.m_socket.getInetAddress().getHostName();

					// Keep persistent server-side application through this unique socket connection
					if(m_app == null) {
						// One application object is created per connection and reused for every
						// later call on it.
						m_app = new ObServerApp(m_service, m_clientName, this);
						m_socketStream.setObApp(m_app);
					}

					// Read message header
					m_callInfo = (ObCallInfo) m_socketStream.read();

					if(m_callInfo == null) {
						// Terminate when nothing more can be read
						break;
					}

					// Determine what type of operation to do
					if (m_callInfo.m_operation.equals(ObCallInfo.OBCALL_OPEN)) {
						// Remember the client's user id
						m_clientuserid = m_callInfo.m_userId;
						if (!m_toomanyClients) {
							// we can have another client
							openClient();
						}
						else {
							// nope, too many clients.
							m_callInfo.m_rmtExcept = null;
							// The refusal goes back as the OPEN reply, with the limit filled into
							// the message. The loop then ends.
							try {
								Object[] msgArgs = {m_maxClients};
								String msg = MessageFormat.format(m_app.getResString2("ToomanyClients"),
									msgArgs);
								raiseError(msg);
								m_socketStream.write(m_callInfo);
							}
							catch(Exception fncException) {
								m_app.logExceptionx(fncException);
							}
							break;
						}
					}
					else if (m_callInfo.m_operation.equals(ObCallInfo.OBCALL_CLOSE)) {
						closeClient();
						// Disconnect client and destroy communication variables
						break;
					}
					else if (m_callInfo.m_operation.equals(ObCallInfo.OBCALL_FUNCTION)) {
						callFunction();
					}
					else {
						// raiseError only records the exception on m_callInfo. This branch writes
						// nothing back.
						raiseError(m_app.getResString2("InvalidOp"));
					}
				}
			}
			catch(Exception error) {
				m_app.logExceptionx(error);
			}
			finally {
				// endClient always runs. A refused client's thread ends here; any other loops back
				// to the top of run().
				endClient();
				if (m_toomanyClients) {
					return;
				}
			}
		}
	}

	/**
	 * Open client, set its environment and reply to the client.
	 */
	protected final void openClient() {
		// OK, we can proceed.
		m_callInfo.m_rmtExcept = null;
		try {
			// A failure here is only logged; the OPEN reply is still written below.
			m_app.setEnvironment(m_callInfo.m_environment);
			registerNotifications();
		}
		catch(Exception fncException) {
			m_app.logExceptionx(fncException);
		}
		try {
			m_socketStream.write(m_callInfo);
		}
		catch(Exception fncException) {
			m_app.logExceptionx(fncException);
		}
		if (m_service.getLoggingLevel() >= 4) {
			m_app.logx(4, m_app.getResString2("StartClient"), getClientAddress());
		}
	}

	/**
	 * Executes function on remote server.
	 * The functionName to execute is obtained from m_callInfo.m_functionName.
	 */
	protected final void callFunction() {

		ObFncParameter fncParameters;
		fncParameters = null;

		// Get parameters and function information from packet
		m_callInfo.m_rmtExcept = null;
		m_functionName = m_callInfo.m_functionName;

		// Log ObCall event
		if (m_service.getLoggingLevel() >= 4) {
			Object[] msgArgs = {m_callInfo.m_functionName};
			String msg = MessageFormat.format(m_app.getResString2("ClientCall"),
				msgArgs);
			m_app.logx(4, msg, getClientAddress());
		}

		try {
			// The parameters arrive as a second object after the header. A failed read leaves null
			// and takes the error branch.
			fncParameters = (ObFncParameter)m_socketStream.read();
		}
		catch(Exception fncException) {
			m_app.logExceptionx(fncException);
		}

		// Increment call count
		m_callsMade++;

		if(fncParameters != null) {
			// The parameters take the environment from this call's header.
			fncParameters.m_environment = m_callInfo.m_environment; 

			m_app.findCallMgr2().obCallFunction(fncParameters,
				m_callInfo.m_functionName, "", ObClientConnect_Java, m_callInfo.m_location);
			try {
				// The reply is always the header first, then the parameters, so the client reads
				// two objects in that order.
				m_socketStream.write(m_callInfo);
				m_socketStream.write(fncParameters);

				// Send out res of command in the queue
				m_socketStream.resetOutputStream();

				// clear references
				fncParameters.clearReferences();
				// The current function is detached and the call manager's child lists are emptied
				// so nothing from this call carries into the next.
				ObFunction fnc = m_app.getCurrentFunction();
				if (fnc != null) {
					m_app.m_callMgr.removeChild(fnc);
				}
				m_app.m_callMgr.getChildrenHashtable().clear();
				m_app.m_callMgr.getChildrenVector().clear();
				m_app.setCurrentFunction(null);
				if (fnc != null) {
					fnc.clearReferences();
				}			
			}
			catch(Exception fncException) {
				fncException.printStackTrace();
				m_app.logExceptionx(fncException);
			}

			// clear references
			fncParameters.clearReferences();
		}
		else {
			Object[] msgArgs = {m_functionName};
			m_app.logx(m_app.getResString2("CheckCP"), msgArgs);

			m_app.logExceptionx(new ClassNotFoundException());
			try {
				// The header is followed by null, so the client still receives two objects.
				m_socketStream.write(m_callInfo);
				m_socketStream.write(null);
			}
			catch(SocketException cantWrite) {
				cantWrite.printStackTrace();
				m_app.logExceptionx(cantWrite);
			}
		}
	}

	/**
	 * Send the close reply back to the client.
	 */
	protected final void closeClient() {
		try {
			m_socketStream.write(m_callInfo);
		}
		catch(Exception fncException) {
			m_app.logExceptionx(fncException);
		}
	}

	/**
	 * Disconnect client, free running ObServerApp object, log client counts.
	 */
	protected final void endClient() {
		try {
			if (m_service.getLoggingLevel() >= 4) {
				// Logging and statistics use m_app, so they run before it is cleared. An exception
				// skips the rest, socket close included, but clearReference still runs.
				m_app.logx(4, m_app.getResString2("EndClient"), getClientAddress());
			}
			// Output statistics to log file
			reportStatistics();
			if (m_app != null) {
				m_app.clearReferences();
			}
			m_app = null;
			m_socket.close();
		}
		catch(Exception exception) {
			// Ignore failures while shutting down the connection
		}
		finally {
			clearReference();
		}
	}

	/**
	 * Register client for notifications.
	 */
	protected final void registerNotifications() {
		// Not yet implemented
		if(m_callInfo.m_notify == null) {
			return;
		}
	}

	/**
	 * Send error back to client events.
	 *
	 * @param message message to present to client.
	 */
	protected final void raiseError(String message) {
		// This only records the exception on the header; the client sees it with the next write of
		// m_callInfo.
		m_callInfo.m_rmtExcept = new ObRemoteException(message);
	}

	/**
	 * Report the statistics gathered on this client from log.
	 */
	protected final void reportStatistics() {
		if(m_service.getLoggingLevel() >= 2) {
			// Report connection statistics
			Object[] msgArgs = {m_startTime.toString()};
			m_app.logx(2, m_app.getResString2("ClientStart"), msgArgs);
			Object[] msgArgs2 = {new Integer(m_callsMade)};
			m_app.logx(2, m_app.getResString2("CallsMade"), msgArgs2);
		}
	}

	/**
	 * Return the remote client's name.
	 * @return Client's name.
	 */
	public final String getClientName() {
		return(m_clientName);
	}

	/**
	 * Return the remote client's user id.
	 * @return Client's user id.
	 */
	public final String getClientUserID() {
		return(m_clientuserid);
	}

	/**
	 * Return the client's address.
	 * @return Client's network address.
	 */
	public final String getClientAddress() {
		return(m_socket.getInetAddress().toString());
	}

	/**
	 * Find the currently running function.
	 * @return Name of current function.
	 */
	public final String getCurrentFunction() {
		return(m_functionName);
	}

	/**
	 * Client is a Java client.
	 * @return True indicates this is a Java client.
	 */
	public final boolean isJavaClient() {
		return (m_isJavaClient);
	}

	/**
	 * Terminates a running thread.
	 */
	public final void terminate() {
		// Non-Java streams are disconnected first. Failures in either step are ignored.
		if (!isJavaClient()) {
			try {
				m_socketStream.Disconnect();
			}
			catch(Exception eee) {}
		}

		// Runs on the client's own thread: closing the socket ends run(), whose finally ends the client
		try {
			m_socket.close();
		}
		catch(Exception eee) {}
	}

	/**
	 * perform initialization.
	 * @param service ObService instance running under.
	 */
	protected final void init(ObService service, Socket socket,
		ThreadGroup group, boolean toomanyClients, Integer maxClients) {
		m_service = service;
		m_socket = socket;
		m_threadGroup = group;
		m_startTime = new Date();
		m_callsMade = 0;
		m_callInfo = null;
		m_toomanyClients = toomanyClients;
		m_maxClients = maxClients;
	}

	/**
	 * too many clients open
	 */
	public final boolean isTooManyClients() {
		return m_toomanyClients;
	}

	/**
	 * clear all referrences.
	 */
	public final void clearReference() {
		m_callInfo = null;
		m_socketStream = null;
		m_socket = null;
		m_threadGroup = null;
		m_startTime = null;
		m_callsMade = 0;
		m_callInfo = null;
		// Only a client admitted under the limit is removed from the service.
		if (!m_toomanyClients) {
			m_service.removeClient( this);
		}
		m_service = null;
		m_maxClients = null;
	}
	
	public String getListenerClientStatus(String nameofstatus)
	{
		// Names match ignoring case; an unknown name returns an empty string.
		if ( nameofstatus.compareToIgnoreCase(UserID)==0)
			return m_clientuserid;
		else if ( nameofstatus.compareToIgnoreCase(ClientName)==0)
			return m_socketStream.m_socket.getInetAddress().getHostName();
		else if ( nameofstatus.compareToIgnoreCase(ClientAddress)==0)
			return m_socketStream.m_socket.getInetAddress().getHostAddress();
		else if ( nameofstatus.compareToIgnoreCase(ClientType)==0)
			return getClientTypeName(m_clienttype);
		else
			return "";
	}
	
	private String getClientTypeName(byte clienttype)
	{
		switch(clienttype) {
		case ObClientType.ObCS:
			return ObClientType.CS;
		case ObClientType.ObCPP:
			return ObClientType.WINC;
		case ObClientType.ObJava:
			return ObClientType.JAVA;
		default:
			return ObClientType.unKnown;
		}
	}
}
