/*
 * A thread is run for each notification socket. The constructor names it from a shared counter and
 * starts it. run() then reads ObNotifyEvent objects in an endless loop and logs each sender's
 * server name. The loop ends only through an exception, after which the client is removed from the
 * listener and the end is logged.
 */
package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;

import java.net.Socket;

final public class ObNotifyConnect extends Thread
{
	private static int m_serverId = 0;
	private ObClientListen m_listener;
	private Socket m_socket;
	private ThreadGroup m_threadGroup;
	private ObObjectSocketStream m_socketStream;
	private boolean m_toomanyClients;
	private Integer m_maxClients;
	
	final public static String Server__ = "Server #";

	public ObNotifyConnect (ObClientListen listener, Socket socket,
				ThreadGroup group, boolean toomanyClients,
				Integer maxClients)
	{
		// The prefix increment names the first thread "Server #1". start() comes last so that all
		// fields are set before run() reads them.
		super (group, Server__ + ++m_serverId);
		m_listener = listener;
		m_socket = socket;
		m_threadGroup = group;
		m_toomanyClients = toomanyClients;
		m_maxClients = maxClients;
		start ();
	}
	
	public void run ()
	{
		m_socketStream = new ObObjectSocketStream ();
		m_socketStream.connectListener (m_socket);
		ObNotifyEvent notifyEvent = null;
		try
		{
			while (true)
			{
				notifyEvent = (ObNotifyEvent) m_socketStream.read ();
				Object [] msgArgs = new Object [] {notifyEvent.getServerName ()};
				ObApplication.log (ObApplication.getResString ("SvrRec"), msgArgs);
			}
		}
		catch (Exception e)
		{
			m_listener.removeClient (this);
			ObApplication.logException (e);
		}
		finally
		{
			endConnect ();
		}
	}
	
	public void endConnect ()
	{
		m_listener.removeClient (this);
		ObApplication.log (ObApplication.getResString ("EndNotify"));
	}
}
