/*
 * A serializable notification holding an event name and a server name. The getter returns a copy.
 */
package GarriLia.ObComms;

public final class ObNotifyEvent implements java.io.Serializable
{
	private String m_eventName;
	private String m_serverName;

	public ObNotifyEvent (String event, String server)
	{
		m_eventName = new String (event);
		m_serverName = new String (server);
	}
	
	public String getServerName ()
	{
		return new String (m_serverName);
	}
}
