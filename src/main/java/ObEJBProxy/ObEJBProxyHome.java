package ObEJBProxy;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Home of the EJB proxy bean: ObEJBConversation looks it up through JNDI, narrows it to this type
 * and creates the remote proxy that the calls go through.
 */
public interface ObEJBProxyHome extends Remote {
	/**
	 * Returns the remote proxy; give it up through its remove().
	 */
	public ObEJBProxyRemote create() throws RemoteException;
}
