package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallInfo;

/**
 * ObConversation class is abstract and defines communications between the server
 * and a remote system.
 *
 */
public abstract class ObConversation {
	/** Description of location. */
	protected String m_location;

	/** Remote system address. */
	protected String m_system;

	/** Remote system port. */
	protected Integer m_port;

	/** Is it allocated. */
	protected boolean m_allocated = false;

	/** Open specific to transport type/location. */
	protected ObCallInfo m_callInfo;

	/** SSL connection? */
	protected boolean m_secureConnection = false;

	/**
	 * ObApplication instance associated with this ObCallObject
	 */
	protected ObApplication m_obapp;

	/**
	 * Name of Port
	 */
	public static final String _Port = ".Port";

	/**
	 * Name of SecureConnection
	 */
	public static final String _SecureConnection = ".SecureConnection";

	/** YES */
	public static final String ObConversation_YES = "YES";

	/**
	 * Allocate a conversation. If successful this method changes the state of
	 * the conversation to allocated.
	 *
	 * @return true if successful, false otherwise.
	 */
	public abstract boolean allocate();

	/**
	 * De-allocate a conversation. If successful this method changes the state of
	 * the conversation to de-allocated.
	 *
	 * @return true if successful, false otherwise.
	 */
	public abstract boolean deAllocate();

	/**
	 * Determines if the conversation is allocated or not.
	 *
	 * @return true if allocated, false otherwise.
	 */
	public boolean allocated() {
		return(m_allocated);
	}

	/**
	 * Method that returns the remote system name.
	 *
	 * @return The remote system name for the conversation.
	 */
	public String getSystem() {
		// This returns a copy. It throws NullPointerException when no system was given.
		return(new String(m_system));
	}

	/**
	 * Method that returns the port number for the remote system.
	 *
	 * @return The port number for the conversation.
	 */
	public Integer getPort() {
		// m_port stays null when no port option was found, and this then throws
		// NullPointerException.
		return(new Integer(m_port.intValue()));
	}

	/**
	 * Base constructor for ObConversation objects.
	 *
	 * @param location Description of location.
	 *
	 * @param remoteSystem Remote system address for conversation.
	 * @param obapp ObApplication instance associated with this ObCallObject
	 */
	public ObConversation(String location, String remoteSystem, ObApplication obapp) {
		// Save the location
		m_location = new String(location);
		// Save the remote system
		m_system = (remoteSystem == null) ? null : new String(remoteSystem);
		m_obapp = obapp;

		// Confirm validity
		if (!(this instanceof ObEJBConversation)) {
			if ((m_system == null) || (m_system.length() == 0)) {
				Object[] msgArgs = {location};
				// A missing system is only logged; construction continues.
				m_obapp.logx(m_obapp.getResString2("NoSystem"), msgArgs);
			}

			String port = m_obapp.getRunOptionValue2(location + _Port);
			if ((port != null) && (port.length() != 0)) {
				// A non-numeric port option throws NumberFormatException out of the constructor.
				m_port = new Integer(port);
			}
			else {
				Object[] msgArgs = {location};
				m_obapp.logx(m_obapp.getResString2("NoPort"), msgArgs);
			}
		}

		String secure = m_obapp.getRunOptionValue2(location + _SecureConnection);
		// The connection is secure only when the option equals "YES", ignoring case.
		if (secure != null && secure.toUpperCase().equals(ObConversation_YES)) {
			m_secureConnection = true;
		}
	}
}
