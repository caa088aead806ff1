/*
 * Maintains a remote AS400 conversation: it signs on over an ObAS400SocketStream, handles password
 * changes and calls remote programs with packed parameter buffers. allocate() gathers a system,
 * user and password, from run options or from a modal login dialog. It scrambles the password into
 * random byte and offset tables and sends part of them as a hex string before opening the session
 * through openRequest(). openRequest() reacts to sign-on error strings by reopening the login
 * dialog or the change-password dialog, then calls allocate() again. callFunction() allocates on
 * demand, then sends a big-endian header followed by the parameter bytes, and copies the reply
 * back into the caller's parameter groups. Both dialogs share m_loginDialog, the tab index and
 * this object as key and focus listener.
 */
package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallInfo;
import GarriLia.ObFunction.ObFncParameter;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVersionInfo;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;
import GarriLia.ObPanel.ObCtrlGui.ObCtrlGui;
import GarriLia.ObPanel.ObCtrlGui.ObMDIChildGui;
import GarriLia.ObPanel.ObCtrlGui.ObMDIParentGui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/******************************************************************************
  ObAS400Conversation

  Remote conversation with an AS400 server over a socket stream.
  Handles the sign-on dialog, expired password changes, calls of remote
  programs and the encrypted storage of the password.
*******************************************************************************/
public final class ObAS400Conversation extends ObConversation
                                         implements KeyListener, FocusListener
{

   // Sizes depend on the version of the application
   public static int m_encryptBufferSize;
   /**
    * Bytes of the scrambled buffer that go to the server: 160 (or 32 for pre-600 versions), so the
    * sent hex string is 640 (or 128) characters long. Static, so each constructor overwrites the
    * value for every instance.
    */
   public static int m_encryptedAS400Size;
   /**
    * Longest password still treated as plain text; an encrypted hex string of 4 *
    * m_encryptBufferSize characters (1280 or 256) is always longer, which is how allocate() and
    * getLoginInformation() tell the two forms apart.
    */
   public static int m_passwordlengthlimit;

   /**
    * Null until allocate() builds it; deAllocate() and sign-on errors reset it to null so the next
    * allocate() builds a new stream instead of reconnecting.
    */
   public ObAS400SocketStream m_socket = null;

   String m_userId;
   /**
    * Holds either a plain password (length up to m_passwordlengthlimit) or the hex form made by
    * createLongString(m_encryptBufferSize).
    */
   String m_password;
   String m_encoding;
   /**
    * Keeps the stored hex password while the login dialog shows the ten-asterisk mask, so an
    * unchanged mask can be swapped back for it.
    */
   private String m_tempPassword;

   // The encrypted password is kept as a buffer of random bytes that holds
   // the password characters at random positions. The positions are stored
   // in m_offsets; m_offsets[0] holds the number of password characters.
   protected int[] m_offsets = null;
   /**
    * Scrambled buffer of m_encryptBufferSize bytes; password bytes sit at the positions listed in
    * m_offsets[1..m_offsets[0]], followed by the extra-encryption entries.
    */
   protected byte[] m_encryptText = null;
   /**
    * Next free slot in m_offsets; after the password it is m_offsets[0] + 1, where
    * encryptExtraInfo() continues.
    */
   protected int m_offsetPosition = 0;

   /**
    * Whichever dialog is currently open, login or change-password; keyReleased() disposes it when
    * Enter is released.
    */
   private JDialog m_loginDialog = null;

   boolean m_bypassLogin = false;
   /**
    * When set, allocate() shows the login dialog even if a system, user and password are already
    * known.
    */
   boolean m_forceLoginDialog = false;
   /**
    * Chosen from the AdditionalEncryption option and later overwritten by
    * validateExtraEncrytpion() with the option character read back from the stored buffer.
    */
   protected char m_extraEncryption = NONE;
   /**
    * Set by getChangePasswordInformation() and cleared by getLoginInformation(); openRequest()
    * uses it to show the change-password dialog again for any other sign-on error.
    */
   protected boolean m_restepassword = false;

   // Extra encryption options
   public static final char USER = 'U';
   public static final char COMPUTER = 'C';
   public static final char USER_AND_COMPUTER = 'B';
   public static final char NONE = 'N';
   public static final String _User = "." + "User";
   public static final String _Password = "." + "Password";
   public static final String _Encoding = "." + "Encoding";
   public static final String _BypassAppletLogin = "." + "BypassAppletLogin";
   public static final String _AdditionalEncryption = "." + "AdditionalEncryption";
   public static final String ObAS400SocketStream_YES = "YES";
   public static final String ObAS400SocketStream_USER = "USER";
   public static final String ObAS400SocketStream_COMPUTER = "COMPUTER";
   public static final String ObAS400SocketStream_USERANDCOMPUTER = "USERANDCOMPUTER";
   public static final String ObAS400SocketStream_API = "API";
   public static final String CPF22E2 = "CPF22E2";
   public static final String CPF22E4 = "CPF22E4";
   public static final String CPF2204 = "CPF2204";
   public static final String CPD2356 = "CPD2356";
   // Option to not save login information
   public static final String _SaveLoginInfoString = "." + "SaveLoginInfo";
   /**
    * Turned off only when the SaveLoginInfo option equals "No", ignoring case; it then hides the
    * save check boxes and stops every call to saveLoginInfo.
    */
   private boolean saveLoginDetails = true;
   // Window used as owner of the login dialog
   private ObWindowData m_parentWindow = null;
   // Index of the focused component in the open dialog
   int tab = 0;

   /**
    * Focus order used for the TAB cycling in keyPressed(); a non-null array tells the listeners
    * which dialog is open.
    */
   JComponent[] arrayOfComponentsFromLoginDialog = null;
   JComponent[] arrayOfComponentsFromChangePasswordDialog = null;

   /***************************************************************************
     ObAS400Conversation(parentWindow, location, remoteSystem, obapp)

     @location is the conversation identifier.
     This is used to:
     * Get the user ID.
     * Get the password.
     * Get the encoding.
     * Get the optional specifications for bypassing applet login.
     * Get the optional specifications for extra encryption.
     * Get the optional specification for not saving login information.

     The parameter @remoteSystem is the address of the server.
   ***************************************************************************/
   public ObAS400Conversation(ObWindowData parentWindow, String location, String remoteSystem,
                              ObApplication obapp)
   {
      super(location, remoteSystem, obapp);
      // Versions from 600 on use a 320-byte buffer, 160 bytes sent and passwords of up to 128
      // characters; older versions use 64, 32 and 10.
      if (!ObVersionInfo.isPre600(m_obapp))
      {
         m_encryptBufferSize = 320;
         m_encryptedAS400Size = 160;
         m_passwordlengthlimit = 128;
      }
      else
      {
         m_encryptBufferSize = 64;
         m_encryptedAS400Size = 32;
         m_passwordlengthlimit = 10;
      }
      String val;

      // Options are looked up as location plus suffix, e.g. a location "S1" reads "S1.User",
      // "S1.Password" and "S1.Encoding".
      m_userId = m_obapp.getRunOptionValue2(location + _User);
      m_password = m_obapp.getRunOptionValue2(location + _Password);
      m_encoding = m_obapp.getRunOptionValue2(location + _Encoding);

      val = m_obapp.getRunOptionValue2(location + _BypassAppletLogin);
      if (val != null)
      {
         // Only "YES", in any case, turns the bypass on; any other value leaves the applet login
         // dialog in place.
         if (val.toUpperCase().compareTo(ObAS400SocketStream_YES) == 0)
         {
            m_bypassLogin = true;
         }
      }

      String encryptionType = m_obapp.getRunOptionValue2(location+_AdditionalEncryption);
      // Values other than USER, COMPUTER or USERANDCOMPUTER (any case) leave m_extraEncryption at
      // NONE.
      if (encryptionType!=null)
      {
        encryptionType = encryptionType.toUpperCase();
        if (encryptionType.equals(ObAS400SocketStream_USER))
        {
          m_extraEncryption = USER;
        }
        else if (encryptionType.equals(ObAS400SocketStream_COMPUTER))
        {
          m_extraEncryption = COMPUTER;
        }
        else if (encryptionType.equals(ObAS400SocketStream_USERANDCOMPUTER))
        {
          m_extraEncryption = USER_AND_COMPUTER;
        }
      }
      // Option to not save login information
      String saveLoginOptionValue = m_obapp.getRunOptionValue2(location + _SaveLoginInfoString);
      // An empty value or anything but "No" keeps login details saving on.
      if (saveLoginOptionValue != null)
         if (saveLoginOptionValue.length() > 0)
            if (saveLoginOptionValue.equalsIgnoreCase("No"))
               saveLoginDetails = false;
      // Prepared open request; openRequest() builds a fresh one before each write.
      m_callInfo = ObCallInfo.createOpenRequest("", m_obapp);
      m_parentWindow = parentWindow;
   }

   public ObAS400Conversation(String location, ObApplication obapp)
   {
      // Same option handling as the first constructor but with a single-space system and no parent
      // window, so the login dialog opens without an owner frame.
      super(location, " ", obapp);
      if (!ObVersionInfo.isPre600(m_obapp))
      {
         m_encryptBufferSize = 320;
         m_encryptedAS400Size = 160;
         m_passwordlengthlimit = 128;
      }
      else
      {
         m_encryptBufferSize = 64;
         m_encryptedAS400Size = 32;
         m_passwordlengthlimit = 10;
      }
      String val;

      m_userId = m_obapp.getRunOptionValue2(location + _User);
      m_password = m_obapp.getRunOptionValue2(location + _Password);
      m_encoding = m_obapp.getRunOptionValue2(location + _Encoding);

      val = m_obapp.getRunOptionValue2(location + _BypassAppletLogin);
      if (val != null)
      {
         if (val.toUpperCase().compareTo(ObAS400SocketStream_YES) == 0)
         {
            m_bypassLogin = true;
         }
      }

      String encryptionType = m_obapp.getRunOptionValue2(location+_AdditionalEncryption);
      if (encryptionType!=null)
      {
        encryptionType = encryptionType.toUpperCase();
        if (encryptionType.equals(ObAS400SocketStream_USER))
        {
          m_extraEncryption = USER;
        }
        else if (encryptionType.equals(ObAS400SocketStream_COMPUTER))
        {
          m_extraEncryption = COMPUTER;
        }
        else if (encryptionType.equals(ObAS400SocketStream_USERANDCOMPUTER))
        {
          m_extraEncryption = USER_AND_COMPUTER;
        }
      }
      // Option to not save login information
      String saveLoginOptionValue = m_obapp.getRunOptionValue2(location + _SaveLoginInfoString);
      if (saveLoginOptionValue != null)
         if (saveLoginOptionValue.length() > 0)
            if (saveLoginOptionValue.equalsIgnoreCase("No"))
               saveLoginDetails = false;
      m_callInfo = ObCallInfo.createOpenRequest("", m_obapp);
   }

   /***************************************************************************
     allocate()

     Connect to the server socket. If no system, user ID or password is
     found, if running as an applet without bypassing the login, or if the
     login dialog is forced, the user is shown a login dialog.
   ***************************************************************************/
   public final synchronized boolean allocate()
   {

      // A second call while connected returns at once, so callFunction() can call allocate()
      // freely.
      if (m_allocated) return true;

      // An existing stream already carries the user and encrypted password, so it is just
      // reconnected; openRequest() relies on this after a password change.
      if (m_socket != null)
      {
         m_allocated = m_socket.connectClient(m_secureConnection, m_location);
      }
      else
      {
         // Any missing system, user or password, an applet run without bypass, or a forced login
         // leads to the dialog; cancelling it ends allocate() with false.
         if ((m_system == null || m_system.length() < 1) ||
             (m_userId == null || m_userId.length() < 1) ||
             (m_password == null || m_password.length() < 1) ||
             (m_obapp.isApplet2() && !m_bypassLogin) || m_forceLoginDialog)
         {
            boolean keepGoing = getLoginInformation();
            if (!keepGoing) return false;
         }

         // A password not longer than the limit is still plain text:
         // encrypt it and save it if allowed.
         if (m_password.length()<=m_passwordlengthlimit)
         {
           // Replaces the plain text with the hex form; when saving is allowed, that hex form, not
           // the clear password, goes to the Password option.
           m_password = setAS400Passw(m_password);
           if (saveLoginDetails)
           {
             setRunOption("Password", m_password);
             m_obapp.saveLoginInfo(m_location, false, false, true);
           }
         }

         // Decode the stored password and check that it was encrypted for
         // this user and computer.
         if ((m_offsets == null) || (m_encryptText == null))
         {
           // The tables are still null only when the password came as a stored hex string, because
           // setAS400Passw() fills them; a short or non-hex string throws here.
           try
           {
             splitLongString();
           }
           catch(Exception e)
           {
             // A stored password that cannot be decoded is discarded; with the password emptied
             // and the dialog forced, the recursive allocate() asks the user again.
             m_obapp.logx(0, m_obapp.getResString2("SavedPasswordNotForYou"));
             m_forceLoginDialog = true;
             m_password = "";
             return allocate();
           }
         }
         // Extra checks run unless this is an applet without bypass; the applet login dialog has
         // just rebuilt the tables for the current machine anyway.
         if (!m_obapp.isApplet2() || (m_obapp.isApplet2() && m_bypassLogin))
         {
           // A stored password saved for another user or computer name fails here, and is likewise
           // discarded in favour of a new login.
           if (!validateExtraEncrytpion())
           {
             m_obapp.logx(0, m_obapp.getResString2("SavedPasswordNotForYou"));
             m_forceLoginDialog = true;
             m_password = "";
             return allocate();
           }
         }

         // Sends only the first m_encryptedAS400Size entries of both tables, as in 160 bytes plus
         // 160 offsets giving 640 hex characters; all password bytes are placed below that limit.
         m_socket = new ObAS400SocketStream(m_system, m_port, m_encoding, m_userId, createLongString(m_encryptedAS400Size), m_location, m_obapp);
         m_allocated = m_socket.connectClient(m_secureConnection, m_location);
      }
      if (!m_allocated)
      {
         m_obapp.logx(0, m_obapp.getResString2("NotStartRemote"));
         return false;
      }

      // Sign-on happens in openRequest(), which may itself reenter allocate() after a login or
      // password dialog.
      if (!openRequest()) return false;

      // Report exceptions returned by the open request right away
      if (m_callInfo.m_rmtExcept != null)
      {
         // A remote exception returned with the open request counts as a failed allocation even
         // though the socket is connected.
         m_obapp.logExceptionx(m_callInfo.m_rmtExcept);
         return false;
      }
      return m_allocated;
   }

   /***************************************************************************
     openRequest()

     Return true or false based on successful connection to the remote
     server.
   ***************************************************************************/
   public final synchronized boolean openRequest()
   {
      // Writes an open request and reads the outcome from m_socket.m_errString, where null means
      // the session is open.
      m_callInfo = ObCallInfo.createOpenRequest("", m_obapp);
      try
      {
         m_socket.write(m_callInfo);
         if (m_socket.m_errString == null)
         {
            return true;
         }
         m_obapp.logx(0, m_socket.m_errString);
         // Error strings are matched only on their first seven characters, and only when longer
         // than seven characters.
         if ((m_socket.m_errString.length() > 7) &&
             ((m_socket.m_errString.substring(0, 7)).compareTo(CPF22E4) == 0 ||
              (m_socket.m_errString.substring(0, 7)).compareTo(CPD2356) == 0))
         {
            // Loops while the two new-password entries differ (2); cancel (1) fails the open,
            // success (0) clears m_allocated so allocate() reconnects with the new password
            // instead of returning early.
            int result = 2;
            while (result == 2)
            {
               result = getChangePasswordInformation();
               m_allocated = false;
               if (result == 1) return false;
               if (result == 0) allocate();
            }
            return true;
         }
         else if ((m_socket.m_errString.length() > 7) &&
             ((m_socket.m_errString.substring(0, 7)).compareTo(CPF22E2) == 0 ||
             (m_socket.m_errString.substring(0, 7)).compareTo(CPF2204) == 0))
         {
            // Dropping the socket makes allocate() build a new one from the login dialog's values
            // rather than reconnecting with the old credentials.
            m_allocated = false;
            m_socket = null;
            m_forceLoginDialog = true;
            allocate();
            return true;
         }
         // password must be changed
         else if (m_restepassword)
         {
           // After a password change the flag stays set, so another failure returns to the
           // change-password dialog instead of failing outright.
           int result = 2;
           while (result == 2)
           {
             result = getChangePasswordInformation();
             m_allocated = false;
             if (result == 1) return false;
             if (result == 0) allocate();
           }
           return true;
         }

         // Any other error string ends the open with m_allocated cleared.
         m_allocated = false;
         return false;
      }
      catch (Exception e)
      {
         m_obapp.logExceptionx(e);
         m_allocated = false;
         return false;
      }
   }

   /***************************************************************************
     deAllocate()

     Close the connection to the server socket.
   ***************************************************************************/
   public final synchronized boolean deAllocate()
   {
      // The close request is written only while allocated, but the socket is closed and dropped
      // either way, and true is always returned.
      m_callInfo = ObCallInfo.createCloseRequest(m_obapp);
      try
      {
         if (m_allocated)
           m_socket.write(m_callInfo);
         m_socket.closeErrorSocket();
         m_socket.Disconnect();
         // With the socket null the next allocate() builds a new stream.
         m_socket = null;
         m_allocated = false;
      }
      catch (Exception e)
      {
         m_allocated = false;
         m_socket = null;
         m_obapp.logExceptionx(e);
      }
      return true;
   }

   /***************************************************************************
     callFunction()

     Call a program or function on the remote server and retrieve any
     variable(s) that are to be modified.
   ***************************************************************************/
   public final boolean callFunction(String function, String type, ObFncParameter fncParam)
   {
      // Allocates on demand; a failed allocation ends the call with false and leaves fncParam
      // untouched.
      if (!m_allocated)
      {
         if (!allocate()) return false;
      }
      // Type "API" changes the layout: no leading 7-byte parameter and one parameter fewer.
      boolean apiFunction = false;
      if (type.equals(ObAS400SocketStream_API))
        apiFunction = true;
      int headerSize = 0;
      int paramLength = 0;
      ObFncParameter pf = new ObFncParameter();
      try
      {
         m_callInfo = ObCallInfo.createCallRequest(function, m_obapp);

         // Works on copies so that fncParam changes only after a complete reply has been read.
         pf.m_out = (ObVariableGroup) fncParam.m_out.clone();
         pf.m_in = (ObVariableGroup) fncParam.m_in.clone();

         // Input byte length plus the 7-byte leading parameter, e.g. inputs totalling 20 bytes
         // give 27, or 20 for an API call.
         paramLength = pf.m_in.getLength(apiFunction) + 7;
         int numParms = pf.m_in.countVariables(apiFunction)
                        + pf.m_out.countVariables(apiFunction) + 1;
         if (apiFunction)
         {
           paramLength -= 7;
           numParms--;
         }

         // Header: 1, parameter count, then a length/offset pair per parameter
         int[] header = new int[2 + numParms * 2];
         // Header is 4 bytes per int, i.e. (2 + 2n) * 4; with 2 inputs and 1 output, a non-API
         // call has n = 4, giving 10 ints and 40 bytes, so the first parameter lies at offset 40.
         headerSize = 4 * numParms * 2 + 8;
         int offset = headerSize;

         header[0] = 1;
         header[1] = numParms;
         int parmPos = 2;

         if (!apiFunction)
         {
           // Non-API calls start with a 7-byte parameter at the first data offset, e.g. length 7
           // at offset 40, moving the next offset to 47.
           header[2] = 7;
           header[3] = offset;
           offset += 7;
           parmPos = 4;
         }

         // Input entries go after the fixed ones, and output entries after the 2 slots each input
         // takes, with each group advancing the running offset.
         offset = pf.m_in.addToHeader(header, parmPos, offset, apiFunction);
         offset = pf.m_out.addToHeader(header, (parmPos + (pf.m_in.countVariables(apiFunction) * 2)),
                                                 offset, apiFunction);

         // Announces the request by giving the size of the outgoing buffer and that size plus the
         // output bytes.
         m_socket.write(m_callInfo, headerSize + paramLength, headerSize + paramLength + pf.m_out.getLength(apiFunction));
         // A stream error marks the call as failed and closes the conversation.
         if (m_socket.m_errorInStream)
         {
           fncParam.setCallStatus(false);
           deAllocate();
           return false;
         }
         // Holds the header followed by the parameter data; its size matches the length announced
         // above.
         byte[] inputParm = new byte[headerSize + paramLength];

         int pos = 0;
         for (int i = 0; i < header.length; i++)
         {
            // Each header int is packed big-endian, e.g. 40 becomes 00 00 00 28.
            inputParm[pos++] = (byte) ((header[i] >>> 24) & 0xFF);
            inputParm[pos++] = (byte) ((header[i] >>> 16) & 0xFF);
            inputParm[pos++] = (byte) ((header[i] >>> 8) & 0xFF);
            inputParm[pos++] = (byte) (header[i] >>> 0 & 0xFF);
         }

         // Parameter bytes start right after the header, converted with the conversation's
         // encoding.
         pf.writeRPGBytes(inputParm, headerSize, m_encoding, apiFunction);
         m_socket.write(inputParm, headerSize + paramLength, headerSize + paramLength + pf.m_out.getLength(apiFunction));
      }
      catch (SocketException e)
      {
         // When terminateClient returns false the conversation is closed here; otherwise only
         // false is returned.
         if (!m_obapp.terminateClient(m_location))
         {
            deAllocate();
         }
         return false;
      }
      catch (Exception e)
      {
         m_obapp.logExceptionx(e);
         return false;
      }

      try
      {
         // Reply holds header, inputs and outputs, plus 7 bytes for non-API calls, e.g. 40 + 20 +
         // 10 + 7 = 77.
         paramLength = pf.m_in.getLength(apiFunction) + pf.m_out.getLength(apiFunction) + 7;
         if (apiFunction)
           paramLength -= 7;

         byte[] outputParm = m_socket.read(headerSize + paramLength);
         // An empty reply or a stream error fails the call and closes the conversation.
         if ((outputParm.length == 0) || (m_socket.m_errorInStream))
         {
           fncParam.setCallStatus(false);
           deAllocate();
           return false;
         }

         // Only after a full parse are the copies written back into the caller's groups and the
         // status flags set.
         pf.readRPGBytes(outputParm, headerSize, m_encoding, apiFunction);
         fncParam.m_out.copy(pf.m_out);
         fncParam.m_in.copy(pf.m_in);
         fncParam.setReturningStatus(pf.m_returning);
         fncParam.setReturnedStatus();
      }
      catch (SocketException e)
      {
         m_obapp.terminateClient(m_location);
         deAllocate();
         return false;
      }
      catch (Exception e)
      {
         m_obapp.logExceptionx(e);
         return false;
      }

      // A remote exception is logged, but the call still reports true.
      if (m_callInfo.m_rmtExcept != null)
      {
         m_obapp.logExceptionx(m_callInfo.m_rmtExcept);
      }
      return true;
   }

    private JButton getButton(final JOptionPane optionPane, String text)
    {
        // Each button sets the pane's value to its own text, so getValue() later returns "OK" or
        // "Cancel"; the dialog from createDialog closes when that value changes.
        final JButton button = new JButton(text);

        ActionListener actionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                optionPane.setValue(button.getText());
            }
        };
        button.addActionListener(actionListener);
        return button;
    }

  /***************************************************************************
    getLoginInformation()

    Show the login dialog. Returns false if the user cancelled it.
  ***************************************************************************/
  public final synchronized boolean getLoginInformation()
  {
      // Blocks on a modal dialog and, on OK, replaces m_system, m_userId and m_password
      // (encrypted) and saves the ticked items.
      JTextField tfSystem = new JTextField(m_system);
      JTextField tfUserName = new JTextField(m_userId);
      JCheckBox saveSystem = new JCheckBox(m_obapp.getString2("SaveSystem"));
      JCheckBox saveUserId = new JCheckBox(m_obapp.getString2("SaveUserId"));
      JCheckBox savePassword = new JCheckBox(m_obapp.getString2("SavePassword"));
      arrayOfComponentsFromLoginDialog = new JComponent[8];

      boolean returnvalue = false;
      // Clears the password-change state so openRequest() treats later errors as plain login
      // errors.
      m_restepassword = false;

      Object[] message = new Object[9];

      message[0] = new JLabel(m_obapp.getString2("System"));
      message[1] = tfSystem;
      message[2] = new JLabel(m_obapp.getString2("UserId"));
      message[3] = tfUserName;
      message[4] = new JLabel(m_obapp.getString2("Password"));
      JPasswordField tfPassword;
      // A stored hex password is longer than the limit and is shown only as the mask, with the
      // real value kept in m_tempPassword.
      if (m_password == null || m_password.length()<=m_passwordlengthlimit)
      {
        tfPassword = new JPasswordField(m_password);
      }
      else
      {
        tfPassword = new JPasswordField("**********");
        m_tempPassword = new String(m_password);
      }
      message[5] = tfPassword;
      // Each save check box shows only if its option class can be loaded, and none show in an
      // applet or with saving off.
      if (!m_obapp.isApplet2() && saveLoginDetails)
      {
        try
        {
          Class.forName("GarriLia.ObUtils.ObOption.ObSaveSystem");
        }
        catch (ClassNotFoundException e)
        {
          saveSystem.setVisible(false);
        }
        try
        {
          Class.forName("GarriLia.ObUtils.ObOption.ObSaveUser");
        }
        catch (ClassNotFoundException e)
        {
          saveUserId.setVisible(false);
        }
        try
        {
          Class.forName("GarriLia.ObUtils.ObOption.ObSavePassword");
        }
        catch (ClassNotFoundException e)
        {
          savePassword.setVisible(false);
        }
      }
      else
      {
        saveSystem.setVisible(false);
        saveUserId.setVisible(false);
        savePassword.setVisible(false);
      }
      message[6] = saveSystem;
      message[7] = saveUserId;
      message[8] = savePassword;

      // Message type and option type -1 give a plain pane; the custom buttons replace the default
      // ones.
      JOptionPane pane = new JOptionPane(message, -1, -1, null);
      JButton okButton = getButton(pane, "OK");
      JButton cancelButton = getButton(pane, "Cancel");
      pane.setOptions(new Object[] {okButton, cancelButton});
      pane.setInitialValue(okButton);


      arrayOfComponentsFromLoginDialog[0] = tfSystem;
      arrayOfComponentsFromLoginDialog[1] = tfUserName;
      arrayOfComponentsFromLoginDialog[2] = tfPassword;
      arrayOfComponentsFromLoginDialog[3] = saveSystem;
      arrayOfComponentsFromLoginDialog[4] = saveUserId;
      arrayOfComponentsFromLoginDialog[5] = savePassword;
      arrayOfComponentsFromLoginDialog[6] = okButton;
      arrayOfComponentsFromLoginDialog[7] = cancelButton;

      // This object listens on every component, tracking focus for TAB cycling.
      for (int index = 0; index < 8; index++)
      {
        arrayOfComponentsFromLoginDialog[index].addKeyListener(this);
        arrayOfComponentsFromLoginDialog[index].addFocusListener(this);
      }

      // Tab handling is done in keyPressed
      for (int index = 0; index < 8; index++)
      {
        // Turning off the built-in traversal keys lets TAB reach keyPressed(), which moves focus
        // in the fixed order of this array.
        arrayOfComponentsFromLoginDialog[index].setFocusTraversalKeysEnabled(false);
      }

      // Picks an owner frame or dialog from the parent window's GUI, climbing parent controls for
      // a desktop pane; otherwise the dialog has no owner.
      if (!m_obapp.isApplet2() && m_parentWindow != null && m_parentWindow.getGuiCtrl() != null)
      {
        if (m_parentWindow.getGuiCtrl() instanceof ObMDIParentGui)
        {
          m_loginDialog = pane.createDialog((JFrame)((ObMDIParentGui) m_parentWindow.getGuiCtrl()).getFrame(), m_obapp.getString2("SignOnInfoTitle"));
        }
        else if (m_parentWindow.getGuiCtrl() instanceof ObMDIChildGui)
        {
          m_loginDialog = pane.createDialog((JFrame)((ObMDIChildGui) m_parentWindow.getGuiCtrl()).getMDIParentGui().getFrame(), m_obapp.getString2("SignOnInfoTitle"));
        }
        else if (m_parentWindow.getGuiCtrl().getComponent() instanceof JFrame)
        {
          m_loginDialog = pane.createDialog((JFrame)m_parentWindow.getGuiCtrl().getComponent(), m_obapp.getString2("SignOnInfoTitle"));
        }
        else if (m_parentWindow.getGuiCtrl().getComponent() instanceof JDesktopPane)
        {
          // Look for the enclosing frame or dialog
          ObCtrlGui myWndGui = m_parentWindow.getGuiCtrl();
          while (myWndGui != null)
          {
             if ((myWndGui.getComponent() instanceof JFrame) ||
                 (myWndGui.getComponent() instanceof JDialog))
                break;
             myWndGui = myWndGui.getParent();
          }
          if (myWndGui != null)
          {
             if (myWndGui.getComponent() instanceof JFrame)
                m_loginDialog = pane.createDialog((JFrame)myWndGui.getComponent(), m_obapp.getString2("SignOnInfoTitle"));
             else if (myWndGui.getComponent() instanceof JDialog)
                m_loginDialog = pane.createDialog((JDialog)myWndGui.getComponent(), m_obapp.getString2("SignOnInfoTitle"));
          }
          else
             m_loginDialog = pane.createDialog(null, m_obapp.getString2("SignOnInfoTitle"));
        }
        else if (m_parentWindow.getGuiCtrl().getComponent() instanceof JDialog)
        {
          m_loginDialog = pane.createDialog((JDialog)m_parentWindow.getGuiCtrl().getComponent(), m_obapp.getString2("SignOnInfoTitle"));
        }
        else
        {
          m_loginDialog = pane.createDialog(null, m_obapp.getString2("SignOnInfoTitle"));
        }
      }
      else
      {
        m_loginDialog = pane.createDialog(null, m_obapp.getString2("SignOnInfoTitle"));
      }

      // The modal dialog blocks in show() until a button sets a value, the window is closed, or
      // Enter disposes it.
      tfSystem.requestFocus();
      m_loginDialog.addKeyListener(this);
      m_loginDialog.show();

      // Closing the window leaves null (treated as cancel); Enter disposes the dialog without
      // setting a value, leaving JOptionPane's "uninitializedValue", which is treated as OK.
      Object selectedValue = pane.getValue();
      if (selectedValue != null)
      {
        if (selectedValue.equals("OK") || selectedValue.equals("uninitializedValue"))
        {
          m_system = ((JTextField)message[1]).getText();
          m_userId = ((JTextField)message[3]).getText();
          m_password = new String(((JPasswordField)message[5]).getPassword());

          // A typed password within the limit is encrypted now, filling the tables that allocate()
          // then uses without splitLongString().
          if (m_password.length()<=m_passwordlengthlimit && !m_password.equals("**********"))
          {
            m_password = setAS400Passw(m_password);
          }
          // if a saved encrypted password was shown, use it
          // instead of the placeholder text; a typed password over
          // the limit cannot sign on
          else
          {
            m_password = m_password.equals("**********") ? m_tempPassword : "";
          }
          // Run options are set only for ticked boxes, and saveLoginInfo runs once with the three
          // flags when at least one is ticked.
          if (saveLoginDetails) {
             if (saveSystem.isSelected())
             {
               setRunOption("System", m_system);
             }
             if (saveUserId.isSelected())
             {
               setRunOption("User", m_userId);
             }
             if (savePassword.isSelected())
             {
               setRunOption("Password", m_password);
             }
             if (saveSystem.isSelected() || saveUserId.isSelected() || savePassword.isSelected())
             {
               m_obapp.saveLoginInfo(m_location, saveSystem.isSelected(), saveUserId.isSelected(), savePassword.isSelected());
             }
          }
          returnvalue = true;
        }
      }

      // Detaching the listeners and nulling the array switch keyPressed() and focusGained() over
      // to the other dialog or off.
      for (int index = 0; index < 8; index++)
      {
        arrayOfComponentsFromLoginDialog[index].removeFocusListener(this);
        arrayOfComponentsFromLoginDialog[index].removeKeyListener(this);
        arrayOfComponentsFromLoginDialog[index] = null;
      }
      arrayOfComponentsFromLoginDialog = null;
      m_loginDialog.removeKeyListener(this);
      m_loginDialog.dispose();

      return returnvalue;
   }
   /**
    *  Only called after password was set
    */
   public final void encryptWithExtra()
   {
     // Places the option character first, right after the password bytes, then the user name, then
     // the computer name; validateExtraEncrytpion() reads them back in that order.
     char[] c = new char[1];
     c[0] = m_extraEncryption;
     encryptExtraInfo(new String(c));

     if (m_extraEncryption != NONE)
     {
       // Encrypt the user name
       if ((m_extraEncryption == USER) || (m_extraEncryption == USER_AND_COMPUTER))
       {
         try
         {
            // A failure to read the user name is ignored, leaving only the option character
            // stored.
            String user = System.getProperty("user.name");
            encryptExtraInfo(user);
         }
         catch(Exception e)
         {
         }
       }
       // Encrypt the computer name
       if ((m_extraEncryption == COMPUTER) || (m_extraEncryption == USER_AND_COMPUTER))
       {
         try
         {
           // InetAddress.toString() gives "name/address", so the text before '/' is the host name.
           String computer = InetAddress.getLocalHost().toString();
           computer = new String(computer.substring(0, computer.indexOf('/')));
           encryptExtraInfo(computer);
         }
         catch(Exception e)
         {
            e.printStackTrace();
         }
       }
     }
   }

   public void keyTyped (KeyEvent e)
   {
   }
   /**
    * TAB moves forward and Shift+TAB back through the open dialog's components, wrapping 0..7 for
    * login and 0..4 for the password change, e.g. TAB on index 7 goes to 0.
    */
   public void keyPressed (KeyEvent e)
   {
     if (e.getKeyCode() == KeyEvent.VK_TAB && arrayOfComponentsFromLoginDialog != null)
     {
       if (e.isShiftDown())
       {
         tab--;
       }
       else
         {
           tab++;
         }
       if (tab == 8)
       {
         tab = 0;
       }
       else if (tab == -1)
       {
         tab = 7;
       }
       arrayOfComponentsFromLoginDialog[tab].requestFocus();

     }
      else if (e.getKeyCode() == KeyEvent.VK_TAB && arrayOfComponentsFromChangePasswordDialog != null)
      {
       if (e.isShiftDown())
       {
         tab--;
       }
       else
         {
           tab++;
         }
       if (tab == 5)
       {
         tab = 0;
       }
       else if (tab == -1)
       {
         tab = 4;
       }
       arrayOfComponentsFromChangePasswordDialog[tab].requestFocus();

     }
   }
   /**
    * Enter closes whichever dialog is open without setting the pane value, which the callers read
    * as OK.
    */
   public final void keyReleased(KeyEvent e)
   {
     if (e.getKeyChar() == '\n')
     {
       m_loginDialog.dispose();
     }

   }
   /**
    * Keeps tab in step with mouse focus changes so the next TAB continues from the focused
    * component.
    */
   public void focusGained (FocusEvent e)
   {
    if (arrayOfComponentsFromLoginDialog != null)
    {
      for (int index = 0; index < 8; index++)
      {
       if (arrayOfComponentsFromLoginDialog[index].hasFocus())
       {
         tab = index;
         return;
       }
      }
    }
    else if (arrayOfComponentsFromChangePasswordDialog != null)
    {
      for (int index = 0; index < 5; index++)
      {
       if (arrayOfComponentsFromChangePasswordDialog[index].hasFocus())
       {
         tab = index;
         return;
       }
      }
    }
   }
   public void focusLost (FocusEvent e)
   {
   }

  /***************************************************************************
    getChangePasswordInformation()

    Ask for a new password. Returns 0 if changed, 1 if cancelled and 2 if
    the two entries did not match.
  ***************************************************************************/
  public int getChangePasswordInformation()
  {
    // Returns 1 unless OK is chosen; matching entries re-encrypt the new password into the shared
    // tables and hand it to the socket, returning 0, and mismatching entries return 2.
    JPasswordField tfPassword = new JPasswordField();
    JPasswordField tfConfPassword = new JPasswordField();
    JCheckBox savePassword = new JCheckBox(m_obapp.getString2("SavePassword"));
    int returnvalue = 1;
    // Stays set after the dialog so openRequest() keeps offering the password change on later
    // errors.
    m_restepassword = true;
    arrayOfComponentsFromChangePasswordDialog = new JComponent[5];

    Object[] message = new Object[6];

    message[0] = new JLabel(m_obapp.getString2("ExpiredPassword"));
    message[1] = new JLabel(m_obapp.getString2("NewPassword"));
    message[2] = tfPassword;
    message[3] = new JLabel(m_obapp.getString2("VerifyNewPassword"));
    message[4] = tfConfPassword;
    message[5] = savePassword;
    if (!m_obapp.isApplet2() && saveLoginDetails)
    {
      try
      {
        Class.forName("GarriLia.ObUtils.ObOption.ObSavePassword");
      }
      catch (ClassNotFoundException e)
      {
        savePassword.setVisible(false);
      }
    }
    else
    {
     savePassword.setVisible(false);
    }

    String[] options = { "OK", "Cancel" };
    JOptionPane pane = new JOptionPane(message,
                                       JOptionPane.PLAIN_MESSAGE,
                                       JOptionPane.DEFAULT_OPTION,
                                       null,
                                       options,
                                       options[0]);

    // Fetches the buttons from the option pane's second child, the button row, to add them to the
    // TAB order.
    JPanel buttonPanel = (JPanel) pane.getComponent(1);
    JButton pbOk = (JButton) buttonPanel.getComponent(0);
    JButton pbClose = (JButton) buttonPanel.getComponent(1);

    arrayOfComponentsFromChangePasswordDialog[0] = tfPassword;
    arrayOfComponentsFromChangePasswordDialog[1] = tfConfPassword;
    arrayOfComponentsFromChangePasswordDialog[2] = savePassword;
    arrayOfComponentsFromChangePasswordDialog[3] = pbOk;
    arrayOfComponentsFromChangePasswordDialog[4] = pbClose;

    for (int index = 0; index < 5; index++)
    {
      arrayOfComponentsFromChangePasswordDialog[index].addKeyListener(this);
      arrayOfComponentsFromChangePasswordDialog[index].addFocusListener(this);
    }

    for (int index = 0; index < 5; index++)
    {
      arrayOfComponentsFromChangePasswordDialog[index].setFocusTraversalKeysEnabled(false);
    }

    synchronized (pane)
    {
      m_loginDialog = pane.createDialog(null, m_obapp.getString2("ChangePasswordTitle"));
      m_loginDialog.addKeyListener(this);
    }

    tfPassword.requestFocus();
    m_loginDialog.show();

    // As in the login dialog, a null value means the window was closed, and "uninitializedValue"
    // means Enter was pressed.
    Object selectedValue = pane.getValue();
    if (selectedValue != null)
    {
      if (selectedValue.equals("OK") || selectedValue.equals("uninitializedValue"))
      {
        String newPassword = new String(((JPasswordField) message[2]).getPassword());
        String newPasswordVerify = new String(((JPasswordField) message[4]).getPassword());

        // The entries must match exactly; a mismatch makes openRequest() show the dialog again.
        if (newPassword.compareTo(newPasswordVerify) == 0)
        {
          newPassword = setAS400Passw(newPassword);
          // When saving is allowed, the encrypted new password is saved if ticked, or the stored
          // password is cleared if not.
          if (!m_obapp.isApplet2())
          {
            if (savePassword.isSelected() && saveLoginDetails)
            {
              setRunOption("Password", newPassword);
              m_obapp.saveLoginInfo(m_location, false, false, savePassword.isSelected());
            }
            if (!savePassword.isSelected() && saveLoginDetails)
            {
              setRunOption("Password", "");
              m_obapp.saveLoginInfo(m_location, false, false, true);
            }
          }
          // setAS400Passw() has just rebuilt the tables, so the shorter server form is cut from
          // the new password.
          newPassword = createLongString(m_encryptedAS400Size);
          m_socket.setNewPassword(newPassword);

          returnvalue = 0;
        }
        else
        {
          returnvalue = 2;
        }
      }
    }
    for (int index = 0; index < 5; index++)
    {
      arrayOfComponentsFromChangePasswordDialog[index].removeFocusListener(this);
      arrayOfComponentsFromChangePasswordDialog[index].removeKeyListener(this);
      arrayOfComponentsFromChangePasswordDialog[index] = null;
    }
    arrayOfComponentsFromChangePasswordDialog = null;
    m_loginDialog.removeKeyListener(this);
    m_loginDialog.dispose();
    return returnvalue;
  }

  private final void setRunOption(String option, String value)
  {
    // Builds the same keys the constructor reads, e.g. "S1" and "Password" give "S1.Password".
    StringBuffer key = new StringBuffer(m_location);
    key.append(".");
    key.append(option);
    m_obapp.setRunOptionValue2(key.toString(), value);
  }

  private final void encryptPassword(String password)
  {
    // Scrambles the encoded password into m_encryptText at random distinct positions and records
    // them in m_offsets, with m_offsets[0] holding the count.
    byte[] x = ObAS400SocketStream.encode(password, m_encoding);
    try
    {
      // Reinterpreting the encoded bytes as the single-byte Cp1252 lets the loop below run once
      // per encoded byte.
      password = new String(x, "Cp1252");
    }
    catch (UnsupportedEncodingException e)
    {
    }
    m_encryptText = new byte[m_encryptBufferSize];
    m_offsets = new int[m_encryptBufferSize];
    int position = 0;
    Random rand = new Random();
    byte[] nextByte = new byte[1];
    // first fill array with random bytes
    // this will help with unused portions of the array
    // it shouldn't be possible to tell where the password actually ends
    for (int i = 0; i < m_encryptBufferSize; i++)
    {
      rand.nextBytes(nextByte);
      byte value = nextByte[0];
      // Negative filler bytes are negated, and the offset filler below is treated the same way.
      if (value < 0)
      {
        value = (byte)(value*-1);
      }
      m_encryptText[i] = value;
    }
    for (int i = 0; i < m_encryptBufferSize; i++)
    {
      rand.nextBytes(nextByte);
      int value = nextByte[0];
      if (value < 0)
      {
        value = value*-1;
      }
      m_offsets[i] = value;
    }
    // Slot 0 is kept for the character count, so positions start at slot 1.
    m_offsetPosition = 1;
    boolean findingPosition;
    for (int i=0;i<password.length();i++)
    {
      findingPosition = true;
      while (findingPosition)
      {
        // Password bytes land only below m_encryptedAS400Size, inside the part sent to the server,
        // and positions already listed in slots 0..m_offsetPosition are retried.
        position = getRandomValue(rand, m_encryptedAS400Size);
        findingPosition = isPositionUsed(position, m_offsetPosition, m_offsets);
      }
      m_encryptText[position] = x[i];
      m_offsets[m_offsetPosition] = position;
      m_offsetPosition++;
    }
    // Store the position of the last character in the
    // offset array. This will be used to determine the starting
    // position of other encrypted values
    m_offsets[0] = m_offsetPosition - 1;
  }

  // Text bytes then offsets, each as two hex digits
  private final String createLongString(int bufferSize)
  {
    // Four characters per entry in total: two hex digits per text byte, then two per offset, e.g.
    // byte 0x0A becomes "0a" and offset 200 becomes "c8"; 48 is the character '0' used for
    // padding.
    byte[] longArray = new byte[bufferSize*4];
    int arrayPos = 0;
    for (int i=0;i<bufferSize;i++)
    {
      byte[] temp = Integer.toHexString(m_encryptText[i]&0xFF).getBytes();
      if (temp.length == 1)
      {
        longArray[arrayPos] = 48;
        longArray[arrayPos+1] = temp[0];
      }
      else
      {
        longArray[arrayPos] = temp[0];
        longArray[arrayPos+1] = temp[1];
      }
      arrayPos = arrayPos + 2;
    }
    for (int i=0;i<bufferSize;i++)
    {
      // Masking with 0xFF keeps each offset to two digits; every stored position is below 256.
      byte[] temp = Integer.toHexString(m_offsets[i]&0xFF).getBytes();
      if (temp.length==1)
      {
        longArray[arrayPos] = 48;
        longArray[arrayPos+1] = temp[0];
      }
      else
      {
        longArray[arrayPos] = temp[0];
        longArray[arrayPos+1] = temp[1];
      }
      arrayPos = arrayPos + 2;
    }
    return new String(longArray);
  }

  // Reverse of createLongString for the stored password
  private final void splitLongString()
  {
    // Expects exactly the layout createLongString(m_encryptBufferSize) writes, 4 *
    // m_encryptBufferSize hex characters; a shorter or non-hex m_password throws, which allocate()
    // catches.
    m_encryptText = new byte[m_encryptBufferSize];
    m_offsets = new int[m_encryptBufferSize];
    int position = 0;
    String temp;
    for (int i = 0;i<m_encryptText.length;i++)
    {
      temp = new String("0x" + m_password.substring(position, position+2));
      // Integer.decode reads "0x" followed by two digits, and byteValue turns values above 127
      // negative, e.g. "0xff" becomes -1.
      m_encryptText[i] = (Integer.decode(temp)).byteValue();
      position += 2;
    }
    for (int i = 0;i<m_offsets.length;i++)
    {
      temp = new String("0x" + m_password.substring(position, position+2));
      m_offsets[i] = ((Integer) Integer.decode(temp)).intValue();
      position += 2;
    }
  }

  private final void encryptExtraInfo(String info)
  {
    // Appends the bytes of info to the scrambled buffer at fresh random positions, continuing the
    // offset list from m_offsetPosition.
    byte x[] = new byte[info.length()];
    x = info.getBytes();
    int position = 0;
    Random rand = new Random();
    boolean findingPosition;
    for (int i=0;i<info.length();i++)
    {
      findingPosition = true;
      while (findingPosition)
      {
        // Positions range over 0..126 for the large buffer, or over the whole 64-byte buffer
        // otherwise.
        position = getRandomValue(rand, m_encryptBufferSize>65?127:m_encryptBufferSize);
        findingPosition = isPositionUsed(position, m_offsetPosition, m_offsets);
      }
      m_encryptText[position] = x[i];
      m_offsets[m_offsetPosition] = position;
      m_offsetPosition++;
    }
  }

  // Check the stored user and/or computer name against the current ones
  private final boolean validateExtraEncrytpion()
  {
    boolean valid = false;
    int i;
    // Entries follow the password count, e.g. with 8 password bytes the option character sits at
    // offsets[9] and the user name starts at offsets[10].
    int startingPosition = m_offsets[0] + 1;
    // The stored option character replaces the configured one; a character matching none of the
    // four options leaves valid false.
    m_extraEncryption = (char)m_encryptText[m_offsets[startingPosition]];
    startingPosition++;
    if (m_extraEncryption == NONE)
    {
      return true;
    }
    else
    {
      if ((m_extraEncryption == USER) || (m_extraEncryption == USER_AND_COMPUTER))
      {
        try
        {
          if (m_obapp.isApplet2())
          {
            m_extraEncryption = NONE;
            return false;
          }
          String user = System.getProperty("user.name");
          StringBuffer storedUserName = new StringBuffer();
          // Reads as many stored characters as the current user name has, so only a name of the
          // same length and content matches.
          for (i=0;i<user.length();i++)
          {
            int charPos = m_offsets[i + startingPosition];
            storedUserName.append(new Character((char)m_encryptText[charPos]));
          }
          String stored = new String(storedUserName);
          startingPosition = startingPosition + user.length();
          if (stored.equals(user))
          {
            valid = true;
          }
        }
        catch(Exception e)
        {
        }
      }

      if ((m_extraEncryption == COMPUTER) || (m_extraEncryption == USER_AND_COMPUTER))
      {
        // With both stored, the user name must match as well
        if ((m_extraEncryption == USER_AND_COMPUTER) && !valid)
        {
          return false;
        }
        // The computer name is read after the user name entries and alone decides the result,
        // given that the user name check passed for USER_AND_COMPUTER.
        valid = false;
        try
        {
          String computer;
          computer = InetAddress.getLocalHost().toString();
          computer = new String(computer.substring(0, computer.indexOf('/')));
          StringBuffer storedComputerName = new StringBuffer();
          for (i=0;i<computer.length();i++)
          {
            int charPos = m_offsets[i + startingPosition];
            storedComputerName.append(new Character((char)m_encryptText[charPos]));

          }
          String stored = new String(storedComputerName);
          if (stored.equals(computer))
          {
            valid = true;
          }
        }
        catch(Exception e)
        {
        }
      }
    }
    return valid;
  }

  private final int getRandomValue(Random rand, int highestValue)
  {
    // Returns 0 to highestValue - 1; a non-positive bound makes Random.nextInt throw.
    return rand.nextInt(highestValue);
  }

  private final boolean isPositionUsed(int position, int offsetPosition, int[] offsets)
  {
    int i;

    // Checks slots 0 through offsetPosition, including slot 0 and the current slot, which may
    // still hold random filler.
    for (i=0;i<=offsetPosition;i++)
    {
      int offsetByte = offsets[i];
      if (offsetByte == position)
      {
        return true;
      }
    }
    return false;
  }

  // Encrypt the password with any extra information and return it as a
  // hex string
  public final String setAS400Passw(String passw)
  {
    // Rebuilds both tables with the password and extra entries, then returns the full hex form of
    // m_encryptBufferSize entries that is saved as the Password option.
    encryptPassword(passw);
    encryptWithExtra();
    passw = createLongString(m_encryptBufferSize);
    return passw;
  }
}
