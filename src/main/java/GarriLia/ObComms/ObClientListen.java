package GarriLia.ObComms;

import java.net.Socket;

/**
 * Listen for connections from remote clients.
 */
public final class ObClientListen extends ObSocketListen {

	/**
	 * Constructor for the ObClientListen class.
	 *
	 * @param port Port to accept connections on.
	 */
	public ObClientListen(int port) {
		super(port);
		// The listener starts as soon as it is constructed.
		start();
	}

	/**
	 * Creates an instance of ObNotifyConnect to handle connections from this
	 * registered client.
	 */
	public void createNewClient(Socket client, boolean toomanyClients, Integer maxClients) {
		// Every accepted socket gets an ObNotifyConnect, and it is registered even when over the
		// limit.
		ObNotifyConnect notify = new ObNotifyConnect(this, client, m_threadGroup, toomanyClients, maxClients);
		addClient(notify);
	}

	/**
	 * Placeholder for statistics gathering.
	 */
	protected void reportStatistics() {
	}
}
