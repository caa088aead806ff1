package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallInfo;
import GarriLia.ObFunction.ObFncParameter;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObRTTypes.ObCharFld;

/**
 * Conversation with the C# side over an ObCSSocketStream. A call runs in a fixed order: FUNCTION
 * frame, acknowledge, input group, acknowledge, then the returned parameters. Both sides must keep
 * this order.
 */
public final class ObCSHARPConversation extends ObConversation {
  public ObCSSocketStream m_socket = null;
  protected String m_environment;

/** String containing the Environment field name.
 */
  public static final String _Environment = ".Environment";

  /** ObConversation class constructor
   * @param location    Location name used to look up the run options
   * @param remoteSystem String representing remoteSystem
   * @param obapp ObApplication Instance necessary for making calls inside ObModules
   */
  public ObCSHARPConversation(String location, String remoteSystem, ObApplication obapp) {
    super(location, remoteSystem, obapp);

    // An unset or empty run option falls back to the "Default" environment.
    m_environment = obapp.getRunOptionValue2(location + _Environment);
    if (m_environment == null || m_environment.length() == 0) {
      m_environment = "Default";
    }
    m_callInfo = ObCallInfo.createOpenRequest(m_environment, m_obapp);
  }

  /** Method to open the connection to the C# side.
   * @return boolean Status of Allocate - true if successfull
   */
  public boolean allocate() {
    // Calling again after a successful allocate does nothing. An existing socket is reconnected
    // rather than replaced.
    if (m_allocated)
      return true;
    if (m_socket != null)
      m_allocated = m_socket.connectClient(m_secureConnection, m_location);
    else {
      m_socket = new ObCSSocketStream(m_system, m_port, m_obapp);
      m_allocated = m_socket.connectClient(m_secureConnection, m_location);
    }

    if (!m_allocated) {
      m_obapp.logExceptionx(new ObRemoteException(m_obapp.getResString2("NotStartRemote")));
      return false;
    }

    // The open request is rebuilt on every connect, because every reply overwrites m_callInfo.
    m_callInfo = ObCallInfo.createOpenRequest(m_environment, m_obapp);

    try {
      m_socket.write(m_callInfo);
      m_callInfo = (ObCallInfo) m_socket.read();
    } catch (Exception e) {
      m_obapp.logExceptionx(e);
      m_allocated = false;
      return false;
    }

    // A remote exception in the reply counts as a failed open, and the conversation stays
    // unallocated.
    if (m_callInfo.m_rmtExcept != null) {
      m_obapp.logExceptionx(m_callInfo.m_rmtExcept);
      m_allocated = false;
      return false;
    }

    return m_allocated;
  }

  /** Method to close the connection to the C# side.
   * @return boolean Status of disconnection (true = ok)
   */
  public boolean deAllocate() {
    // Always reports success. The finally block disconnects the socket and marks the conversation
    // free whether or not the close handshake worked.
    m_callInfo = ObCallInfo.createCloseRequest(m_obapp);
    try {
      m_socket.write(m_callInfo);
      m_callInfo = (ObCallInfo) m_socket.read();
    } catch (Exception e) {
      m_obapp.logExceptionx(e);
      // return ok ... we should never care !!!
      return true;
    } finally {
      m_socket.Disconnect();
      m_allocated = false;
    }
    return true;
  }

  public void callFunction(String function, ObFncParameter fncParam) {
    try {
      // Every outcome below that is not a success leaves an empty returning status, a returned
      // status and call status false.
      m_callInfo = ObCallInfo.createCallRequest(function, m_obapp);
      m_callInfo.m_environment = m_environment;
      // write function name for Execution
      m_socket.write(m_callInfo);
      m_socket.resetOutputStream();
      // read function name acknowledge from Host if m_rmtExcept != null then exception is thrown
      m_callInfo = (ObCallInfo) m_socket.read();
      if (m_callInfo.m_rmtExcept != null) {
        m_obapp.logExceptionx(m_callInfo.m_rmtExcept);
        fncParam.setReturningStatus(new ObCharFld(""));
        fncParam.setReturnedStatus();
        fncParam.setCallStatus(false);
        return;
      }

      // writes Input Variable Group
      m_socket.write(((ObVariableGroup) fncParam.m_in.clone()));
      m_socket.resetOutputStream();
    } catch (Exception e) {
      // A send failure drops the connection, so the next call has to allocate again.
      deAllocate();
      m_obapp.logExceptionx(e);
      fncParam.setReturningStatus(new ObCharFld(""));
      fncParam.setReturnedStatus();
      fncParam.setCallStatus(false);
      return;
    }

    // reads acknowledge before the Output Variable Group
    try {
      m_callInfo = (ObCallInfo) m_socket.read();
      if (m_callInfo.m_rmtExcept != null) {
        m_obapp.logExceptionx(m_callInfo.m_rmtExcept);
        fncParam.setReturningStatus(new ObCharFld(""));
        fncParam.setReturnedStatus();
        fncParam.setCallStatus(false);
        return;
      }

      // reads Output and Input Variable Group
      ObFncParameter p = (ObFncParameter) m_socket.read();
      // The reply carries both groups. The input group is copied back too, so values changed on
      // the C# side reach the caller.
      fncParam.m_out.copy(p.m_out);
      fncParam.m_in.copy(p.m_in);
      fncParam.setReturningStatus(p.m_returning);
      fncParam.setReturnedStatus();
    } catch (Exception e) {
      fncParam.setReturningStatus(new ObCharFld(""));
      fncParam.setReturnedStatus();
      fncParam.setCallStatus(false);
      deAllocate();
      return;
    }
    if (this.m_callInfo.m_rmtExcept != null) {
      m_obapp.logExceptionx(m_callInfo.m_rmtExcept);
    }
  }

  public String getEnvironment() {
    return new String(m_environment);
  }

}
