/*
 * Runs the client side of a conversation with a remote server by exchanging serialized objects
 * over a socket stream. allocate connects, sends an open request that carries the environment
 * name, and reads the reply. callFunction sends a call request followed by a copy of the
 * parameters, then reads back call info and parameters and copies the results into the caller's
 * object. deAllocate sends a close request and disconnects. Each request and reply in turn
 * replaces m_callInfo, and allocate must succeed before the other two calls because it creates
 * m_socket.
 */
package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallInfo;
import GarriLia.ObFunction.ObFncParameter;
import GarriLia.ObFunction.ObServerApp;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObRTTypes.ObCharFld;

import java.net.SocketException;

public final class ObObjectConversation extends ObConversation {

/**
 * Created on the first allocate and reused by later allocations, including after deAllocate has
 * disconnected it.
 */
public ObObjectSocketStream m_socket = null;

/**
* Store application defined environment name
*
*/
protected String            m_environment;

/**
* Suffix of the run option key holding the environment name
*/
public static final String _Environment = ".Environment";

/**
 * Set when a socket failure during a call leads terminateClient to return true, so that deAllocate
 * skips the close request and reply.
 */
private boolean isConnectinClosed;

/**
* Initialize Conversation
*
*  @param location - location whose run options are used
*  @param remoteSystem - remote system name
*  @param obapp - owning application
*/
public ObObjectConversation(String location, String remoteSystem, ObApplication obapp)
{
        super(location, remoteSystem, obapp);
        // The key is the location plus ".Environment", so location "Srv1" reads
        // "Srv1.Environment"; a null or empty value falls back to "Default".
        m_environment = m_obapp.getRunOptionValue2(location + _Environment);
        if (m_environment == null || m_environment.length() == 0)
                m_environment = "Default";  //$NON-NLS-1$

        m_callInfo = ObCallInfo.createOpenRequest(m_environment, m_obapp);
}


/**
* Allocate a conversation
*
*  @return boolean - successfully connected
*/
public boolean allocate()
{

        // Repeat calls return true without connecting again.
        if (m_allocated)
                return true;

        if (m_socket != null) {
                m_allocated = m_socket.connectClient(m_secureConnection, m_location);
        }
        else {
                m_socket = new ObObjectSocketStream(m_system, m_port, m_obapp);
                m_allocated = m_socket.connectClient(m_secureConnection, m_location);
        }

        if (!m_allocated) {
                m_obapp.logExceptionx(new ObRemoteException(m_obapp.getResString2("NotStartRemote")));
                return false;
        }

        // Rebuilt because m_callInfo may still hold the reply to an earlier exchange.
        m_callInfo = ObCallInfo.createOpenRequest(m_environment, m_obapp);

        // Pass the client's user id on when running inside the server
        if (m_obapp instanceof ObServerApp) {
                m_callInfo.m_userId = ((ObServerApp) m_obapp).m_obclientconnect.getClientUserID();
        }

        try {
                m_socket.write(m_callInfo);

                // The server's reply replaces the request, and its m_rmtExcept shows whether the
                // open failed.
                m_callInfo = (ObCallInfo) m_socket.read();
        }
        catch (Exception e) {
                m_obapp.logExceptionx(e);
                m_allocated = false;
                return false;
        }

        if (m_callInfo.m_rmtExcept != null) {
                m_obapp.logExceptionx(m_callInfo.m_rmtExcept);
                m_allocated = false;
                return false;
        }

        return m_allocated;
}

/**
* Deallocate a conversation
*
*  @return boolean - return conversation state
*/
public boolean deAllocate()
{
        // The finally block always disconnects and clears m_allocated, so every path returns true
        // even when the close exchange fails.
        m_callInfo = ObCallInfo.createCloseRequest(m_obapp);
        try {
                if (!isConnectinClosed) {
                        m_socket.write(m_callInfo);
                        m_callInfo = (ObCallInfo) m_socket.read();
                }
        }
        catch (Exception e) {
                m_obapp.logExceptionx(e);
                return true;
        }
        finally {
                m_socket.Disconnect();
                m_allocated = false;
        }
        return true;
}

/**
* Make a function call
*
*  @param function - name of the function to call
*  @param fncParam - function parameters
*/
public void callFunction(String function, ObFncParameter fncParam)
{
        try {
                m_callInfo = ObCallInfo.createCallRequest(function, m_obapp);
                m_callInfo.m_environment = m_environment;

                // A call made without groups (ObClientApp.main) sends the function's own _ObIn/_ObOut
                if (fncParam.m_in == null) {
                        // The true flag picks the function's input group and false its output
                        // group.
                        fncParam.m_in = ObFncParameter.getGroup(function, true, m_obapp);
                        fncParam.m_out = ObFncParameter.getGroup(function, false, m_obapp);
                }

                // Clones are serialized so that the caller's groups stay separate objects, which
                // later receive the results through copy.
                ObFncParameter pf = new ObFncParameter();
                pf.m_out = (ObVariableGroup) fncParam.m_out.clone();
                pf.m_in = (ObVariableGroup) fncParam.m_in.clone();

                m_socket.write(m_callInfo);
                m_socket.write(pf);
                // Clears the stream's table of objects already sent, so a later write sends
                // objects in full instead of as back-references.
                m_socket.resetOutputStream();
                pf = null;
        }
        catch (SocketException e) {
                // When the application terminates the client for this location, the call returns
                // with its status untouched and the connection marked closed.
                if (m_obapp.terminateClient(m_location)) {
                        isConnectinClosed = true;
                        return;
                }
                // Otherwise the call is marked failed with an empty returning status, and the
                // conversation is torn down.
                fncParam.setReturningStatus(new ObCharFld(""));
                fncParam.setReturnedStatus();
                fncParam.setCallStatus(false);
                deAllocate();
                m_obapp.logExceptionx(e);
                return;
        }
        catch (Exception e) {
                fncParam.setReturningStatus(new ObCharFld(""));
                fncParam.setReturnedStatus();
                fncParam.setCallStatus(false);
                deAllocate();
                m_obapp.logExceptionx(e);
                return;
        }

        try {
                // Replies come in the same order as the request: call info first, then parameters.
                m_callInfo = (ObCallInfo) m_socket.read();
                ObFncParameter p = (ObFncParameter) m_socket.read();
                // Results go into the caller's existing groups rather than replacing them.
                fncParam.m_out.copy(p.m_out);
                fncParam.m_in.copy(p.m_in);
                fncParam.setReturningStatus(p.m_returning);
                fncParam.setReturnedStatus();
                fncParam.setCallStatus(p.m_functionCall);
        }
        catch (SocketException e) {
                if (m_obapp.terminateClient(m_location)) {
                        isConnectinClosed = true;
                        return;
                }
                fncParam.setReturningStatus(new ObCharFld(""));
                fncParam.setReturnedStatus();
                fncParam.setCallStatus(false);
                deAllocate();
                m_obapp.logExceptionx(e);
                return;
        }
        catch (Exception e) {
                fncParam.setReturningStatus(new ObCharFld(""));  //$NON-NLS-1$
                fncParam.setReturnedStatus();
                fncParam.setCallStatus(false);
                deAllocate();
                m_obapp.logExceptionx(e);
                return;
        }

        // A remote exception is only logged here, because the call status has already been set
        // from the returned parameters.
        if (m_callInfo.m_rmtExcept != null) {
                m_obapp.logExceptionx(m_callInfo.m_rmtExcept);
        }

}

public String getEnvironment()
{
        return new String(m_environment);
}


}
