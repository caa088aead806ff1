package ObEJBProxy;

import GarriLia.ObFunction.ObFncParameter;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote side of the EJB proxy bean: runs one function on the server and hands back its
 * parameters; remove() gives the bean up.
 */
public interface ObEJBProxyRemote extends Remote {
	/**
	 * Returns the parameters it was given, filled with the outputs and status.
	 */
	public ObFncParameter ObCallFunction(String function, ObFncParameter fncParam) throws RemoteException;

	public void remove() throws RemoteException;
}
