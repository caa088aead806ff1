package stubs.as400;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/******************************************************************************
  ObAS400Host

  A stand-in for the AS/400 host that GarriLia.ObComms.ObAS400SocketStream
  calls (one-port mode), listening on 127.0.0.1.
  Start: java stubs.as400.ObAS400Host <port> <settings file>
  Settings: Encoding (e.g. Cp037), User.<USER>=<password> for each user it
  signs on, Expired.<USER>=Yes for a password that has expired. A changed
  password is written back to the settings file.
  Sign-on: mode byte 0, then it reads 19 version bytes, the 10-byte user,
  the 640-byte password block, the new password (2 zero bytes or a 640-byte
  block) and the 29-byte LIB/JOBD; it answers 0 0, or an error text
  (CPF22E2 wrong user or password, CPF22E4 expired) and closes.
  Call: a 76-byte header (ioLength at 24, inputLength at 72) and inputLength
  bytes; it runs each program as an echo: the answer is 0 and the parameter
  block it received, each output parameter holding the input parameter of
  the same place.
*******************************************************************************/
public final class ObAS400Host extends Thread
{
   private ServerSocket m_listen;
   private String m_settingsFile;
   private Properties m_settings = new Properties();
   private String m_encoding;

   public ObAS400Host(int port, String settingsFile) throws IOException
   {
      m_settingsFile = settingsFile;
      FileInputStream in = new FileInputStream(settingsFile);
      m_settings.load(in);
      in.close();
      m_encoding = m_settings.getProperty("Encoding", "Cp037");
      m_listen = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
   }

   public static void main(String[] args) throws IOException
   {
      new ObAS400Host(Integer.parseInt(args[0]), args[1]).start();
   }

   public void run()
   {
      while (!m_listen.isClosed())
      {
         try
         {
            final Socket s = m_listen.accept();
            new Thread()
            {
               public void run()
               {
                  serve(s);
               }
            }.start();
         }
         catch (IOException e)
         {
         }
      }
   }

   public void close() throws IOException
   {
      m_listen.close();
   }

   private void serve(Socket s)
   {
      try
      {
         DataInputStream in = new DataInputStream(s.getInputStream());
         DataOutputStream out = new DataOutputStream(s.getOutputStream());
         out.write(0);
         out.flush();
         if (signOn(in, out))
         {
            while (call(in, out))
               ;
         }
      }
      catch (IOException e)
      {
      }
      try
      {
         s.close();
      }
      catch (IOException e)
      {
      }
   }

   private boolean signOn(DataInputStream in, DataOutputStream out) throws IOException
   {
      read(in, 19);
      String user = new String(read(in, 10), m_encoding).trim();
      String password = password(read(in, 640));
      String newPassword = null;
      byte[] next = read(in, 2);
      if (next[0] != 0 || next[1] != 0)
      {
         byte[] block = new byte[640];
         System.arraycopy(next, 0, block, 0, 2);
         in.readFully(block, 2, 638);
         newPassword = password(block);
      }
      read(in, 29);

      String error = null;
      synchronized (m_settings)
      {
         if (!password.equals(m_settings.getProperty("User." + user)))
            error = "CPF22E2 Password not correct for user profile " + user + ".";
         else if (m_settings.getProperty("Expired." + user) != null && newPassword == null)
            error = "CPF22E4 Password for user profile " + user + " has expired.";
         else if (newPassword != null)
         {
            m_settings.setProperty("User." + user, newPassword);
            m_settings.remove("Expired." + user);
            FileOutputStream file = new FileOutputStream(m_settingsFile);
            m_settings.store(file, "AS/400 stand-in");
            file.close();
         }
      }
      if (error != null)
      {
         out.write(error.getBytes(m_encoding));
         out.flush();
         return false;
      }
      out.write(new byte[] {0, 0});
      out.flush();
      return true;
   }

   // The block is hex text (Cp037): 160 text bytes, then 160 offsets;
   // offset 0 holds the password length, offsets 1..n its positions.
   private String password(byte[] block) throws IOException
   {
      String hex = new String(block, "Cp037");
      int length = Integer.parseInt(hex.substring(320, 322), 16);
      byte[] password = new byte[length];
      for (int i = 0; i < length; i++)
      {
         int pos = Integer.parseInt(hex.substring(322 + i * 2, 324 + i * 2), 16);
         password[i] = (byte) Integer.parseInt(hex.substring(pos * 2, pos * 2 + 2), 16);
      }
      return new String(password, m_encoding);
   }

   /**
    * No program runs here: the answer is status byte 0 and the received block with outputs copied
    * from inputs, unlike an AS/400 host, which runs the named program and returns what it sets.
    */
   private boolean call(DataInputStream in, DataOutputStream out) throws IOException
   {
      byte[] head;
      try
      {
         head = read(in, 76);
      }
      catch (EOFException e)
      {
         return false;
      }
      int ioLength = getInt(head, 24);
      int inputLength = getInt(head, 72);
      byte[] answer = new byte[ioLength];
      in.readFully(answer, 0, inputLength);

      // Header: 1, parameter count, then a length/offset pair for each
      // parameter: the returning status, the inputs, then the outputs.
      int parms = getInt(answer, 4);
      int firstOut = 1;
      while (firstOut < parms && getInt(answer, 12 + firstOut * 8) < inputLength)
         firstOut++;
      for (int p = firstOut; p < parms; p++)
      {
         int from = 1 + p - firstOut;
         if (from >= firstOut)
            break;
         int length = Math.min(getInt(answer, 8 + p * 8), getInt(answer, 8 + from * 8));
         System.arraycopy(answer, getInt(answer, 12 + from * 8), answer, getInt(answer, 12 + p * 8), length);
      }
      out.write(0);
      out.write(answer);
      out.flush();
      return true;
   }

   private static byte[] read(DataInputStream in, int length) throws IOException
   {
      byte[] b = new byte[length];
      in.readFully(b);
      return b;
   }

   private static int getInt(byte[] b, int pos)
   {
      return ((b[pos] & 0xFF) << 24) | ((b[pos + 1] & 0xFF) << 16) | ((b[pos + 2] & 0xFF) << 8) | (b[pos + 3] & 0xFF);
   }
}
