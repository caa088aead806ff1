package GarriLia.ObComms;

import java.net.ServerSocket;
import java.net.Socket;
import java.security.Provider;
import java.security.Security;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
* Listens for calls from clients requesting access to this system.  When a
* request is received from a client the service allocates a client
* thread to service the client and returns control to listen for the next
* client.
*
* If a client requests more than the client limit of threads an error message is
* returned. Once the client is serviced, a thread is returned to the
* available pool of client threads.
*/

public abstract class ObSocketListen extends Thread {


/**
* The port number  on which  requests are being serviced.
*/
protected Integer m_port;
/**
* The socket this  object is listening on.
*/
protected ServerSocket m_serverSocket;

/**
* The group of all active threads for this service.
*/
protected ThreadGroup m_threadGroup;

/**
* The group of threads for clients rejected over the client limit.
*/
protected ThreadGroup m_threadGroup_err;

/**
* The list of all active clients connected through this service.
*/
protected  Vector m_clientVector;

/**
* The maximum number of clients that can be accomodated programmatically
*/
protected Integer m_clientLimit;

/**
* The current client instances currently running in this thread
*/
protected Hashtable m_currentClients = new Hashtable(250);

/**
 * True until run has bound the server socket or failed; main polls it.
 */
protected boolean m_keepWaiting = true;

protected boolean m_secureConnection = false;

protected String[] m_enabledSuites = null;

protected String[] m_dynamicProviders = null;

public boolean m_stopRequest = false;

protected int m_clientsServiced;

/**
 * Also sets the initial capacity and growth step of m_clientVector.
 */
public static final int  DEFAULTCLIENTLIMIT = 10;

public static final int  DEFAULTPORT = 1997;

public static final String ObSocketListen_ThreadGroupName             = "AllFusion Plex Listener";

public static final String ObSocketListen_SUPPORTED               = "SUPPORTED";


/**
* Initialize service on specific port.
*
* @param  port - The  port number to begin listening on.
*/
public ObSocketListen(int port)
{
        m_port = new Integer(port);
        // Group names append the port, and "err" for the rejected group, e.g. port 2000 gives a
        // name ending "2000err"; the secure constructor appends "ERR".
        m_threadGroup =  new ThreadGroup (ObSocketListen_ThreadGroupName + new String(new Integer(port).toString())); //$NON-NLS-1$
        m_threadGroup_err = new ThreadGroup (ObSocketListen_ThreadGroupName + new String(new Integer(port).toString() + "err"));  //$NON-NLS-1$
        m_clientLimit = new Integer(DEFAULTCLIENTLIMIT);
                m_clientVector = new Vector(m_clientLimit.intValue(), m_clientLimit.intValue());
}

public ObSocketListen(int port, boolean secure)
{
        m_port = new Integer(port);
        m_threadGroup =  new ThreadGroup (ObSocketListen_ThreadGroupName + port); //$NON-NLS-1$
        m_threadGroup_err = new ThreadGroup (ObSocketListen_ThreadGroupName + new String(port + "ERR")); //$NON-NLS-1$
        m_clientLimit = new Integer(DEFAULTCLIENTLIMIT);
                m_clientVector = new Vector(m_clientLimit.intValue(), m_clientLimit.intValue());
        m_secureConnection = secure;
}



/**
* Starts the service on the supplied port.  This method remains in a
* blocking state until it receives a connect request.  If the requst would
* generate more threads than this service is allowed, an error is
* returned to the client.
*/
public final void run()
{
        try {
                if (m_secureConnection) {
                        if (m_dynamicProviders != null) {
                                for (int i=0; i< m_dynamicProviders.length; i++) {
                                        // Each class is created through its no-argument
                                        // constructor and registered before the SSL factory is
                                        // obtained.
                                        Security.addProvider((Provider)Class.forName(m_dynamicProviders[i]).newInstance());
                                }
                        }

                        ServerSocketFactory sf = SSLServerSocketFactory.getDefault();
                        m_serverSocket = sf.createServerSocket(m_port.intValue());
                        // Secure mode requires at least one entry in m_enabledSuites; a first
                        // entry of SUPPORTED, in any case, enables every suite the socket
                        // supports. Otherwise the exception ends run.
                        if (m_enabledSuites[0].toUpperCase().equals(ObSocketListen_SUPPORTED))
                                m_enabledSuites = ((SSLServerSocket)m_serverSocket).getSupportedCipherSuites();
                        ((SSLServerSocket)m_serverSocket).setEnabledCipherSuites(m_enabledSuites);
                }
                else
                        m_serverSocket = new ServerSocket (m_port.intValue());

                // Lets main continue once the socket is bound.
                m_keepWaiting = false;

                while(true) {
                        Socket client = m_serverSocket.accept();
                        boolean toomanyClients = false;

                        // A client over the limit is still accepted and passed on with the flag
                        // set, so it can be answered with an error.
                        if (getClientsServiced() >= m_clientLimit.intValue()) {
                                toomanyClients = true;
                                Object[] msgArgs = {m_clientLimit};
                                if (this instanceof ObSocketService)
                                        ((ObSocketService)this).log(MessageFormat.format (((ObSocketService)this).getResourceString("ToomanyClients"), msgArgs), 2);  //$NON-NLS-1$
                                else
                                        this.log("ToomanyClients", 2);	  //$NON-NLS-1$
                        }

                        createNewClient(client, toomanyClients, m_clientLimit);
                }
        }
        catch (Exception except) {
                // Any exception, including a failed accept, ends the loop, and the finally block
                // stops listening.
                except.printStackTrace();
                log(except.getMessage(), 0);	  //$NON-NLS-1$
                if (this instanceof ObSocketService) {
                        ((ObSocketService)this).log(((ObSocketService)this).getResourceString("ServiceNotRunning"), 0);	  //$NON-NLS-1$
                }
                else
                        this.log("ServiceNotRunning", 2);	  //$NON-NLS-1$

                m_keepWaiting = false;
        }
        finally {
                stopListening();
        }
}

public abstract void createNewClient(Socket client, boolean toomanyClients, Integer maxClients);

/**
* Closes socket and any active threads.
*/
public void stopListening()
{
        try {
                // Threads in the active group are interrupted before the server socket closes; if
                // close throws, statistics are not reported and the error is dropped.
                m_stopRequest = true;
                synchronized (m_threadGroup) { m_threadGroup.interrupt(); }
                m_serverSocket.close();
                reportStatistics();

        }
        catch (Exception e) { }
}

/**
* Logs statistics on the connections serviced.
*/
protected abstract void reportStatistics();

/**
* Adds a client to the list of active clients.
*
* @param client - the client to add
*/
public void addClient (Object client)
{
        m_clientVector.addElement (client);
        // The table is keyed by the client object itself.
        m_currentClients.put(client, client);
}

/**
* Removes a client from the list of active clients.
*
* @param client - the client to remove
*/
public void removeClient (Object client)
{

        m_clientVector.removeElement (client);
        // Only the table entry keyed by the calling thread is removed.
        m_currentClients.remove(Thread.currentThread());
}

/**
* Terminates a client thread forcibly
*/
public final void terminateClient()
{
        // Looks up the calling thread and does nothing when it has no entry.
        ObClientConnect client = (ObClientConnect) m_currentClients.get(Thread.currentThread());
        if (client != null)
                client.terminate();
}

/**
* Returns the port on which this service is listening.
*
* @return Integer - The port on which this service is listening.
*/
public final Integer getPort(){
        return m_port;
}

/**
* Returns the list of active clients.
*
* @return Enumeration - The list of clients.
*/
public final Enumeration clients() {
        return m_clientVector.elements ();
}

protected void log(String message, int level) {
        // Prints to standard output and ignores the level.
        System.out.println(message);
}


private int getClientsServiced() {
        return m_clientsServiced;
}


}
