/*
 * Converts between call objects and framed messages on a socket. Each frame is a 32-bit length
 * sent little-endian followed by that many bytes, decoded as UTF-8. read() first takes a marker
 * frame and, depending on it, reads further frames or variable groups to build an ObCallInfo or
 * ObFncParameter; write() emits the same layouts in reverse. The function name and environment
 * seen in the last function-call message are kept in fields and later used to look up the variable
 * groups for OUT_PARM and IN_PARM, so a function-call message must pass through this stream before
 * any parameter message. Failures are logged and turned into a null result in read() or a plain
 * return in write().
 */
package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallInfo;
import GarriLia.ObFunction.ObFncParameter;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVersionInfo;
import GarriLia.ObRTTypes.ObCharFld;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.StreamCorruptedException;

public final class ObCSSocketStream extends ObDataSocketStream2 {
  /**
   * Set both when a function-call message is read and when one is written; the OUT_PARM and
   * IN_PARM branches of read() look up their groups by this name.
   */
  private String m_strFunction;
  private String m_strEnv;

  public static final String _ObFnc = "_ObFnc";
  public static final String OUT_PARM = "OUT_PARM";
  public static final String IN_PARM = "IN_PARM";

  public static final String UTF8 = "UTF8";

  public ObCSSocketStream(String address, Integer port, ObApplication obapp) {
    super(address, port, obapp);
  }

  public ObCSSocketStream() {
    super();
  }

  /** Reads one length-prefixed (little-endian) message and converts it to the matching object.
   */
  public Object read() {
    try {
      byte[] rv = readMessageBytes();
      String str = new String(rv, UTF8);
      // An open request carries the environment frame next, then a user-id frame unless the peer
      // is older than 6.1.0.
      if (str.equals(ObCallInfo.OBCALL_OPEN)) {
        rv = readMessageBytes();
        String strEnvironment = new String(rv, UTF8);
        strEnvironment = strEnvironment.trim();

        ObCallInfo callInfo = ObCallInfo.createOpenRequest(strEnvironment, m_obapp);

        // pre-6.1.0 peers send no user id; the client socket address is used instead
        String strUserID = null;
        if (!ObVersionInfo.isPre610(m_obapp)) {
          rv = readMessageBytes();
          strUserID = new String(rv, UTF8);
        } else {
          strUserID = m_socket.getInetAddress().toString();
        }

        callInfo.m_userId = strUserID;
        return callInfo;
      } else if (str.equals(ObCallInfo.OBCALL_CLOSE)) {
        // A close message has no further frames, so the user id is taken from the socket's remote
        // address.
        ObCallInfo callInfo = ObCallInfo.createCloseRequest(m_obapp);
        callInfo.m_userId = m_socket.getInetAddress().toString();
        return callInfo;
      } else if (str.equals(ObCallInfo.OBCALL_FUNCTION)) {
        rv = readMessageBytes();
        // Kept in fields rather than locals because the parameter messages that follow in the same
        // call need them.
        m_strEnv = new String(rv, UTF8);
        m_strEnv = m_strEnv.trim();
        rv = readMessageBytes();
        m_strFunction = new String(rv, UTF8);
        m_strFunction = m_strFunction.trim();

        ObCallInfo callInfo = new ObCallInfo("", m_obapp);
        callInfo.m_operation = new String(ObCallInfo.OBCALL_FUNCTION);
        callInfo.m_functionName = m_strFunction;
        callInfo.m_environment = m_strEnv;
        callInfo.m_userId = m_socket.getInetAddress().toString();
        return callInfo;
      } else if (str.equals(OUT_PARM)) {
        // After the marker comes one frame with the returning value, then the input and output
        // variables, read straight from the stream in that order rather than as frames.
        byte[] rv1 = readMessageBytes();
        String returning = new String(rv1, UTF8);

        ObVariableGroup inputGroup = ObFncParameter.getGroup(m_strFunction, true, m_obapp);
        // If either group lookup gives null, the message yields null.
        if (inputGroup == null) {
          return null;
        }
        ObVariableGroup outputGroup = ObFncParameter.getGroup(m_strFunction, false, m_obapp);
        if (outputGroup == null) {
          return null;
        }

        inputGroup.readVariablesFromCSStream(m_inputStream);
        outputGroup.readVariablesFromCSStream(m_inputStream);

        ObFncParameter obfp = new ObFncParameter((ObFunction) null, inputGroup, outputGroup, m_strEnv);
        obfp.m_returning = new ObCharFld(returning);
        return obfp;
      } else if (str.equals(IN_PARM)) {
        // input parameters received for the function to execute
        ObVariableGroup inputGroup = ObFncParameter.getGroup(m_strFunction, true, m_obapp);
        if (inputGroup == null) {
          return null;
        }
        ObVariableGroup outputGroup = ObFncParameter.getGroup(m_strFunction, false, m_obapp);
        if (outputGroup == null) {
          return null;
        }

        // Only input variables follow an IN_PARM marker; the output group is returned as looked
        // up, with nothing read into it.
        inputGroup.readVariablesFromCSStream(m_inputStream);

        return new ObFncParameter((ObFunction) null, inputGroup, outputGroup, m_strEnv);
      } else if (str.equals("RMTEXCEPT")) {
        // The single frame after the marker is the remote error text, wrapped so callers can test
        // m_rmtExcept.
        ObCallInfo callInfo = new ObCallInfo("", m_obapp);
        byte[] rv1 = readMessageBytes();
        callInfo.m_rmtExcept = new ObRemoteException(new String(rv1, UTF8));
        return callInfo;
      }
      // Any unrecognised marker yields null.
      return null;
    } catch (StreamCorruptedException e) {
      m_obapp.logx(m_obapp.getResString2("StreamCorruption"));
      m_obapp.logExceptionx(e);
      return null;
    } catch (IOException e) {
      m_obapp.logx(m_obapp.getResString2("IOExceptionRead"));
      m_obapp.logExceptionx(e);
      return null;
    } catch (Exception e) {
      m_obapp.logExceptionx(e);
      return null;
    }
  }

  private byte[] readMessageBytes() throws IOException {
    // readInt() reads big-endian, so the bytes are reversed to get the peer's little-endian
    // length; bytes 05 00 00 00 read as 0x05000000 and reverse to 5.
    int len = Integer.reverseBytes(m_inputStream.readInt());
    if (len < 0) {
      throw new IOException("Invalid message length: " + len);
    }
    // Sizes are capped at 8192, so a large declared length is never allocated up front, and a
    // length of 0 gives an empty array without reading.
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(len, 8192));
    byte[] chunk = new byte[Math.min(len, 8192)];
    int remaining = len;
    while (remaining > 0) {
      // read() may return fewer bytes than asked, so the loop runs until exactly len bytes are
      // taken; for len 20000 that is at least three reads, such as 8192, 8192 and 3616.
      int n = m_inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
      if (n < 0) {
        // Ending before len bytes is an IOException, which read() logs before returning null.
        throw new EOFException();
      }
      buffer.write(chunk, 0, n);
      remaining -= n;
    }
    return buffer.toByteArray();
  }

  /** Writes the object as length-prefixed (little-endian) messages.
   */
  public void write(Object object) {
    try {
      if (object instanceof ObCallInfo) {
        // An open request becomes three frames: marker, environment and user id; it is skipped
        // when a remote exception is attached.
        if (((ObCallInfo) object).m_operation.equals(ObCallInfo.OBCALL_OPEN) && ((ObCallInfo) object).m_rmtExcept == null) {
          byte[] data = (ObCallInfo.OBCALL_OPEN.toString()).getBytes(UTF8);
          m_outputStream.writeInt(Integer.reverseBytes(data.length));
          m_outputStream.write(data);

          byte[] env = (((ObCallInfo) object).m_environment).getBytes(UTF8);
          m_outputStream.writeInt(Integer.reverseBytes(env.length));
          m_outputStream.write(env);

          byte[] userid = (((ObCallInfo) object).m_userId).getBytes(UTF8);
          m_outputStream.writeInt(Integer.reverseBytes(userid.length));
          m_outputStream.write(userid);

          m_outputStream.flush();
        }

        if (((ObCallInfo) object).m_operation.equals(ObCallInfo.OBCALL_CLOSE) && ((ObCallInfo) object).m_rmtExcept == null) {
          byte[] data = (ObCallInfo.OBCALL_CLOSE.toString()).getBytes(UTF8);
          m_outputStream.writeInt(Integer.reverseBytes(data.length));
          m_outputStream.write(data);
          m_outputStream.flush();
          // Close returns here, so a close message never reaches the exception frames below.
          return;
        }

        if (((ObCallInfo) object).m_operation.equals(ObCallInfo.OBCALL_FUNCTION)) {
          byte[] data = (ObCallInfo.OBCALL_FUNCTION.toString()).getBytes(UTF8);
          m_outputStream.writeInt(Integer.reverseBytes(data.length));
          m_outputStream.write(data);

          byte[] env = (((ObCallInfo) object).m_environment).getBytes(UTF8);
          m_outputStream.writeInt(Integer.reverseBytes(env.length));
          m_outputStream.write(env);

          byte[] fnc = (((ObCallInfo) object).m_functionName).getBytes(UTF8);
          // Recording the name lets the OUT_PARM reply to this call be read with the groups of the
          // function just called.
          m_strFunction = new String(((ObCallInfo) object).m_functionName);
          m_outputStream.writeInt(Integer.reverseBytes(fnc.length));
          m_outputStream.write(fnc);

          m_outputStream.flush();
        }

        // Open and close messages with an exception send only the RMTEXCEPT pair; function
        // messages send it after their own frames.
        if (((ObCallInfo) object).m_rmtExcept == null) {
          return;
        }

        byte[] marker = ("RMTEXCEPT").getBytes(UTF8);
        m_outputStream.writeInt(Integer.reverseBytes(marker.length));
        m_outputStream.write(marker);

        byte[] data = (((ObCallInfo) object).m_rmtExcept.toString()).getBytes(UTF8);
        m_outputStream.writeInt(Integer.reverseBytes(data.length));
        m_outputStream.write(data);
        m_outputStream.flush();
      } else if (object instanceof ObFncParameter) {
        // writes the message marker first
        byte[] data = (ObCSSocketStream.OUT_PARM).getBytes(UTF8);
        m_outputStream.writeInt(Integer.reverseBytes(data.length));
        m_outputStream.write(data);
        // writes Output Parameter Group
        ((ObFncParameter) object).writeToCSStream(m_outputStream);
        return;
      } else if (object instanceof ObVariableGroupX) {
        // writes the Input Parameter Group after its marker
        byte[] data = (ObCSSocketStream.IN_PARM).getBytes(UTF8);
        m_outputStream.writeInt(Integer.reverseBytes(data.length));
        m_outputStream.write(data);

        ((ObVariableGroupX) object).writeToCSStream(m_outputStream);
        m_outputStream.flush();
      }
    } catch (Exception e) {
      // Errors are logged and not rethrown, so the caller gets no signal that the write failed.
      m_obapp.logx(m_obapp.getResString2("IOExceptionWrite"));
      m_obapp.logExceptionx(e);
      return;
    }
  }
}
