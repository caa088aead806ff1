package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;

import java.net.Socket;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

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

public final class   ObService extends ObSocketService  {

/**
* The default port initialized on  service start-up.
*/
protected static final Integer m_defaultPort = new Integer(DEFAULTPORT);

/**
* Default run options
*
*/
private  final static String   m_defaultOptions = "obsvr.properties";  //$NON-NLS-1$

/**
* Initialize service on specific port.
*/
public ObService(int port, String path, String file) {
        // The log prefix is set after the superclass constructor has run.
        super(port, path, file);
        m_logPrefix = "ObJ";  //$NON-NLS-1$
}

public ObService(int port, String path, String file, boolean secure) {
        super(port, path, file, secure);
        m_logPrefix = "ObJ";  //$NON-NLS-1$
}

public ObService(int port, String path, String file, boolean secure, String LogLocation) {
        super(port, path, file, secure, LogLocation);
        m_logPrefix = "ObJ";  //$NON-NLS-1$
}

public static final void main(String args[])
{
        // Arguments are an optional PATH=dir (prefix matched in any case), then a port, then YES
        // for a secure service, e.g. "PATH=/opt/ob 2000 yes".
        int start = 0;
        String path = null;
        if (args.length > 0) {
                //upper case to allow case insensitive checks
                String comp = args[0].toUpperCase();
                // A bare "PATH=" consumes the argument but leaves path null.
                if (args[0].length() == 5 && comp.substring(0, 5).compareTo("PATH=") == 0) //$NON-NLS-1$
                      start = 1;
                if (args[0].length() > 5  && comp.substring(0, 5).compareTo("PATH=") == 0) { //$NON-NLS-1$
                      path = args[0].substring(5, args[0].length());
                      start = 1;
                }
        }

        // A non-numeric port argument exits with status 1; an absent or zero port becomes
        // DEFAULTPORT, 1997.
        int     port      = 0;
        if (args.length  > start)        {
                try        {
                        port = Integer.parseInt(args[start]);
                        start = start + 1;
                }
                catch(NumberFormatException e)        {
                        System.out.println("Not a valid port number");
                        System.out.println("Enter an integer value greater than 1024");
                        e.printStackTrace();
                        System.exit(1);
                }

        }

        if (port == 0)
                port = m_defaultPort.intValue();
        boolean secure = false;

        // A missing argument throws here and is ignored, so the default is not secure; only YES,
        // in any case, enables it.
        try        {
                String secureConnection = (args[start].toUpperCase());
                if (secureConnection.equals("YES")) {
                        secure = true;
                        System.out.println("Starting Secure Dispatcher");
                }
        }
        catch(Exception e) {
        }

        ObService obDispatcher = new ObService(port, path, m_defaultOptions, secure);
        obDispatcher.startService();
        // The pool is built here, but createNewClient also builds it if a client arrives first.
        obDispatcher.initPool();

        try {
                // The listener clears m_keepWaiting both after binding and on failure; a null
                // server socket then means it never bound.
                while (obDispatcher.m_keepWaiting)
                        Thread.sleep(100);
        }
        catch (Exception e) { }

        if (obDispatcher.m_serverSocket == null) {
                System.out.println(obDispatcher.getResourceString("ServiceNotRunning"));  //$NON-NLS-1$
                return;
        }

        System.out.println(obDispatcher.getResourceString("DispatcherStarted"));  //$NON-NLS-1$
        // The main thread parks here for good; an exception from wait exits the process with
        // status 0.
        synchronized(Thread.currentThread())  { // suspend forever
                try { Thread.currentThread().wait();  }
                catch (Exception e) { e.printStackTrace();
                                                Runtime.getRuntime().exit(0);  } }
}

/**
* Logs the beginning of the service  on the supplied port.
*/
public final void logServiceStart()
{
        if (m_logFile != null) {

                Object[] msgArgs = {m_port.toString()};
                log(MessageFormat.format (getResourceString("StartPort"), msgArgs), 2);  //$NON-NLS-1$

        }
}

public final void createNewClient(Socket client, boolean toomanyClients, Integer maxClients)
{

        // Within the limit a pooled connection is registered, initialized and woken; over the
        // limit a new one goes into the error group and is never added to the pool.
        if (!toomanyClients) {
                if (!m_ConnectPoolInitialized)
                        initPool();
                ObClientConnect connect = (ObClientConnect)m_ObClientConnectPool.remove(0);
                addClient(connect);
                connect.init(this, client, m_threadGroup, toomanyClients, maxClients);
                // notify must hold the monitor of the connection whose thread waits on it.
                synchronized(connect) { connect.notify(); };
        }
        else {
                new ObClientConnect(this, client, m_threadGroup_err, toomanyClients, maxClients);
        }

}

/**
* Logs statistics on the connections serviced.
*/
protected final void reportStatistics()
{
        Object[] msgArgs = {m_startTime.toString() };

        m_logFile.log(2, MessageFormat.format (getResourceString("ServiceStart"), msgArgs));  //$NON-NLS-1$

        Object[] msgArgs1 = {new Integer(m_clientsServiced)};
        m_logFile.log(2, MessageFormat.format (getResourceString("ClientsSvr"), msgArgs1));  //$NON-NLS-1$
}

protected final void initPool()
{
        int cl = m_clientLimit;
        // Replaces any existing pool with m_clientLimit fresh connections.
        m_ObClientConnectPool = Collections.synchronizedList(new LinkedList());
        for (int i=0; cl > i; i++)
                m_ObClientConnectPool.add(new ObClientConnect(m_threadGroup));
        m_ConnectPoolInitialized = true;
        ObApplication.initApp(m_ObClientConnectPool);
}

public void removeClient(Object client)
{
        // The connection is returned to the pool before it is deregistered.
        m_ObClientConnectPool.add(client);
        super.removeClient(client);
}

private List    m_ObClientConnectPool;
private boolean m_ConnectPoolInitialized = false;
}
