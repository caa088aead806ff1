package CylaRio;

import GarriLia.ObComms.ObDataSocketStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * This class extends the ObDataSocketStream.
 * This class implements the  read() method which parses a client command string.
 */
public class ObBuildSocketStream extends ObDataSocketStream {

	/**
	 * Constructor.
	 * @param   sServerName The host name of the server.
	 * @param   iServerPort The port used by the server.
	 */
   public ObBuildSocketStream(String sServerName, Integer iServerPort) {
	   // The superclass receives null as its third argument.
	   super(sServerName, iServerPort, null);
   }
   public ObBuildSocketStream() {
	   super();
   }

   /**
	 * This defined read() method will read a request from the client.
	 * @return  An ObBuildInfo object containing the request information,
	 *		or null if the request is empty or reading failed.
	 */
   @Override
   public Object read() {
	  String incomingRequest;
      // Every command arrives as a fixed 11-byte field.
      byte[] b = new byte[11];

      try {
         readFully(b, 11);

         try {
            // Bytes are decoded with the client encoding. If that encoding is unsupported, the
            // platform default is used.
            incomingRequest = new String(b, getClientEncoding());
         } catch (UnsupportedEncodingException uee) {
            incomingRequest = new String(b);
         }

         // trim removes every char at or below U+0020, so both space and NUL padding are stripped.
         incomingRequest = incomingRequest.trim();
         // A single zero byte acknowledges the command before it is parsed. It is sent even when
         // the command turns out to be empty.
         m_outputStream2.write(0);
         m_outputStream2.flush();

		  if (incomingRequest.length() == 0)
         {
           // An empty command returns null, just as a read failure does.
           return null;
         }
      } catch (Exception ex) {
         return null;
      }

      ObBuildInfo retInfo =  new ObBuildInfo(incomingRequest);
      // InetAddress.toString gives the "hostname/address" form, with the hostname possibly empty.
      retInfo.m_netId = m_socket.getInetAddress().toString();
      return retInfo;
   }

	/** This function reads a version string of 4 bytes from the client
	 * and acknowledges it by writing one byte (value 0) to m_outputStream2.
	 * @return version string, or an empty string if reading failed
	 */
   public String readVersion() {
      byte[] version = new byte[4];
      String ver;

      try {
         // The version is a fixed 4-byte field. The zero-byte acknowledgement is sent before
         // decoding.
         readFully(version, 4);
         m_outputStream2.write(0);
         m_outputStream2.flush();
      } catch (Exception e) {
		  //Connection problem
         e.printStackTrace();
         // An I/O failure returns an empty string, not null.
         return "";
      }

      try {
         ver = new String(version, getClientEncoding());
      }
      catch (UnsupportedEncodingException uee) {
         // Unlike the other fields, the version is returned untrimmed, so padding is kept.
         ver = new String(version);
      }
      return ver;
   }

	/**
	 * This function reads in the file info from the client.
	 * The client sends two strings of 64 bytes, which are echoed
	 * back through m_outputStream2.
	 * @return  ObBuildInfo The information is returned in an ObBuildInfo
	 *		object containing file name and source directory.
	 */
   public ObBuildInfo readFileInfo() {
      byte[] file = new byte[64];
      byte[] source = new byte[64];
      ObBuildInfo inFileInfo = new ObBuildInfo();

      try {
         // The layout is file name then source directory, 64 bytes each, 128 in all. Swapping the
         // reads swaps the fields.
         readFully(file, 64);
         readFully(source, 64);

         // The raw bytes are echoed back in the same order as the acknowledgement, padding
         // included.
         m_outputStream2.write(file, 0, 64);
         m_outputStream2.write(source, 0, 64);
         m_outputStream2.flush();
      } catch (Exception e) {
         e.printStackTrace();
         // On failure the caller gets an ObBuildInfo whose fields were never set.
         return inFileInfo;
      }

      try {
         inFileInfo.m_fileName = (new String(file, getClientEncoding())).trim();
         inFileInfo.m_sourceDirectory = (new String(source, getClientEncoding())).trim();

      } catch (UnsupportedEncodingException uee) {
         inFileInfo.m_fileName = (new String(file)).trim();
         inFileInfo.m_sourceDirectory = (new String(source)).trim();
      }
      return inFileInfo;
   }

	/**
	 * This function reads in the file compilation info from the client.
	 * The client sends 5 fields of 65, 101, 65, 30 and 1 bytes, which are
	 * echoed back through m_outputStream2.
	 * @return  inCompileInfo The information is returned in an ObBuildInfo
	 *		object containing file name, design name, sourceDirectory,
	 *		SQL options and debug status
	 */
   public ObBuildInfo readCompileInfo() {
      // The layout is 65 + 101 + 65 + 30 + 1 = 262 bytes, read in this order and echoed in the
      // same order.
      byte[] file = new byte[65];
      byte[] design = new byte[101];
      byte[] sourcedir = new byte[65];
      byte[] sqlOptions = new byte[30];
      byte[] debugFlag = new byte[1];

      ObBuildInfo inCompileInfo = new ObBuildInfo();

      try {
         readFully(file, 65);
         readFully(design, 101);
         readFully(sourcedir, 65);
         readFully(sqlOptions, 30);
         m_inputStream2.read(debugFlag);

         m_outputStream2.write(file, 0, 65);
         m_outputStream2.write(design, 0, 101);
         m_outputStream2.write(sourcedir, 0, 65);
         m_outputStream2.write(sqlOptions, 0, 30);
         m_outputStream2.write(debugFlag);
         m_outputStream2.flush();
      } catch (Exception e) {
         e.printStackTrace();
         return inCompileInfo;
      }

      try {
        inCompileInfo.m_fileName = (new String(file, getClientEncoding())).trim();
         inCompileInfo.m_designName = (new String(design, getClientEncoding())).trim();
         inCompileInfo.m_sourceDirectory = (new String(sourcedir, getClientEncoding())).trim();
         inCompileInfo.m_sqlOptions = (new String(sqlOptions, getClientEncoding())).trim();
         // The one-byte debug flag is parsed as an Integer and turned back into text, so "1" stays
         // "1". A non-digit byte throws NumberFormatException, which the
         // UnsupportedEncodingException handler does not catch.
         inCompileInfo.m_debug = ((new Integer(new String(debugFlag, getClientEncoding()))).toString());
      } catch (UnsupportedEncodingException uee) {
         inCompileInfo.m_fileName = (new String(file)).trim();
         inCompileInfo.m_designName = (new String(design)).trim();
         inCompileInfo.m_sourceDirectory = (new String(sourcedir)).trim();
         inCompileInfo.m_sqlOptions = (new String(sqlOptions)).trim();
         inCompileInfo.m_debug = ((new Integer(new String(debugFlag))).toString());
      }
      return inCompileInfo;
   }
/**
	 * This function reads in the build status info.
	 * The client sends 6 fields of 30, 5, 5, 5, 5 and 5 bytes, which are
	 * echoed back through m_outputStream2.
	 * @return  ObBuildInfo The information is returned in an ObBuildInfo
	 *		object containing netId, userId, group model, version, level,
	 *		variant and language.
	 */
   public ObBuildInfo readStatusInfo() {
      // The layout is 30 bytes of user id followed by five 5-byte fields, 55 bytes in all.
      byte[] userId = new byte[30];
      byte[] group = new byte[5];
      byte[] modle = new byte[5];
      byte[] level = new byte[5];
      byte[] variant = new byte[5];
      byte[] language = new byte[5];
      ObBuildInfo inStatusInfo = new ObBuildInfo();

      try {
         readFully(userId, 30);
         readFully(group, 5);
         readFully(modle, 5);
         readFully(level, 5);
         readFully(variant, 5);
         readFully(language, 5);
         
         m_outputStream2.write(userId, 0, 30);
         m_outputStream2.write(group, 0, 5);
         m_outputStream2.write(modle, 0, 5);
         m_outputStream2.write(level, 0, 5);
         m_outputStream2.write(variant, 0, 5);
         m_outputStream2.write(language, 0, 5);
         m_outputStream2.flush();
      } catch (Exception e) {
         e.printStackTrace();
         return inStatusInfo;
      }

      // The network id is set only after the full read and echo succeed.
      inStatusInfo.m_netId = m_socket.getInetAddress().toString();

      try {
         inStatusInfo.m_userId = (new String(userId, getClientEncoding())).trim();
         inStatusInfo.m_groupModel = (new String(group, getClientEncoding())).trim();
         // The field named modle is stored as the version.
         inStatusInfo.m_version = (new String(modle, getClientEncoding())).trim();
         inStatusInfo.m_level = (new String(level, getClientEncoding())).trim();
         inStatusInfo.m_variant = (new String(variant, getClientEncoding())).trim();
         inStatusInfo.m_language = (new String(language, getClientEncoding())).trim();
         
      } catch (UnsupportedEncodingException uee) {
         inStatusInfo.m_userId = (new String(userId)).trim();
         inStatusInfo.m_groupModel = (new String(group)).trim();
         inStatusInfo.m_version = (new String(modle)).trim();
         inStatusInfo.m_level = (new String(level)).trim();
         inStatusInfo.m_variant = (new String(variant)).trim();
         inStatusInfo.m_language = (new String(language)).trim();
      }
      return inStatusInfo;
   }

	/**
	 * This function reads in the build information.
	 * The client sends 10 fields of 30, 5, 5, 5, 5, 5, 101, 101, 33 and 33
	 * bytes, which are echoed back through m_outputStream2.
	 * @return  ObBuildInfo The information is returned in an ObBuildInfo
	 *		object containing netId, userId, group model, version, level,
	 *		variant, language and the build database connection info.
	 */
   public ObBuildInfo readBuildInfo() {
      // This has the same first 55 bytes as readStatusInfo, followed by 101 + 101 + 33 + 33 bytes
      // of build database details, 323 bytes in all.
      byte[] userId = new byte[30];
      byte[] group = new byte[5];
      byte[] modle = new byte[5];
      byte[] level = new byte[5];
      byte[] variant = new byte[5];
      byte[] language = new byte[5];
      byte[] driver = new byte[101];
	   byte[] dataSource = new byte[101];
      // userID is the build database login, separate from userId, the requesting user, above.
      byte[]  userID = new byte[33];
	   byte[]  password = new byte[33];
      ObBuildInfo inStatusInfo = new ObBuildInfo();

      try {
         readFully(userId, 30);
         readFully(group, 5);
         readFully(modle, 5);
         readFully(level, 5);
         readFully(variant, 5);
         readFully(language, 5);
         readFully(driver, 101);
	      readFully(dataSource, 101);
         readFully(userID, 33);
         readFully(password, 33);

         m_outputStream2.write(userId, 0, 30);
         m_outputStream2.write(group, 0, 5);
         m_outputStream2.write(modle, 0, 5);
         m_outputStream2.write(level, 0, 5);
         m_outputStream2.write(variant, 0, 5);
         m_outputStream2.write(language, 0, 5);
         m_outputStream2.write(driver, 0, 101);
	      m_outputStream2.write(dataSource, 0, 101);
         m_outputStream2.write(userID, 0, 33);
         m_outputStream2.write(password, 0, 33);
         m_outputStream2.flush();
      } catch (Exception e) {
         e.printStackTrace();
         return inStatusInfo;
      }

      inStatusInfo.m_netId = m_socket.getInetAddress().toString();

      try {
         inStatusInfo.m_userId = (new String(userId, getClientEncoding())).trim();
         inStatusInfo.m_groupModel = (new String(group, getClientEncoding())).trim();
         inStatusInfo.m_version = (new String(modle, getClientEncoding())).trim();
         inStatusInfo.m_level = (new String(level, getClientEncoding())).trim();
         inStatusInfo.m_variant = (new String(variant, getClientEncoding())).trim();
         inStatusInfo.m_language = (new String(language, getClientEncoding())).trim();
         inStatusInfo.m_builddbDriver = (new String(driver, getClientEncoding())).trim();
	 inStatusInfo.m_builddbName = (new String(dataSource, getClientEncoding())).trim();
         inStatusInfo.m_builddbUserid = (new String(userID, getClientEncoding())).trim();
	 inStatusInfo.m_builddbPassword = (new String(password, getClientEncoding())).trim();
      } catch (UnsupportedEncodingException uee) {
         inStatusInfo.m_userId = (new String(userId)).trim();
         inStatusInfo.m_groupModel = (new String(group)).trim();
         inStatusInfo.m_version = (new String(modle)).trim();
         inStatusInfo.m_level = (new String(level)).trim();
         inStatusInfo.m_variant = (new String(variant)).trim();
         inStatusInfo.m_language = (new String(language)).trim();
         inStatusInfo.m_builddbDriver = (new String(driver)).trim();
	 inStatusInfo.m_builddbName = (new String(dataSource)).trim();
         inStatusInfo.m_builddbUserid = (new String(userID)).trim();
	 inStatusInfo.m_builddbPassword = (new String(password)).trim();
      }
      return inStatusInfo;
   }

	/**
	 * This function reads in the job status from the client.
	 * The client sends 31+37+3+11+9+101+51 bytes; nothing is echoed back.
	 * @return  True on success.
	 */
   public boolean readJobStatus() {
      // The layout is 31 + 37 + 3 + 11 + 9 + 101 + 51 = 243 bytes. All of it must be consumed to
      // keep the stream aligned, even though the values are never decoded.
      byte[] userId = new byte[31];
      byte[] jobId = new byte[37];
      byte[] StatusCS = new byte[3];
      byte[] date = new byte[11];
      byte[] time = new byte[9];
      byte[] designName = new byte[101];
      byte[] className = new byte[51];
      ObBuildInfo inStatusInfo = new ObBuildInfo();

      // Nothing is echoed back here, unlike the other read methods.
      try {
         readFully(userId, 31);
         readFully(jobId, 37);
         readFully(StatusCS, 3);
         readFully(date, 11);
         readFully(time, 9);
         readFully(designName, 101);
         readFully(className, 51);
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }

      inStatusInfo.m_netId = m_socket.getInetAddress().toString();

      // Only success or failure reaches the caller; the fields read are discarded.
      return true;
   }

	/**
	 * This function reads in delete job information.
	 * The client sends 8 fields of 31, 37, 5, 5, 5, 5, 5 and 51 bytes,
	 * which are echoed back through m_outputStream2.
	 * @return  ObBuildInfo The information is returned in an ObBuildInfo
	 *		object containing netId, userId, jobId, group model, version,
	 *		level, variant, language and the class name as file name
	 */
   public ObBuildInfo readDeleteJob() {
      // The layout is 31 + 37 + 5 × 5 + 51 = 144 bytes, echoed back in the same order.
      byte[] userId = new byte[31];
      byte[] jobId = new byte[37];
      byte[] group = new byte[5];
      byte[] model = new byte[5];
      byte[] level = new byte[5];
      byte[] variant = new byte[5];
      byte[] language = new byte[5];
      byte[] className = new byte[51];
      ObBuildInfo inStatusInfo = new ObBuildInfo();

      try {
         readFully(userId, 31);
         readFully(jobId, 37);
         readFully(group, 5);
         readFully(model, 5);
         readFully(level, 5);
         readFully(variant, 5);
         readFully(language, 5);
         readFully(className, 51);
         
         m_outputStream2.write(userId, 0, 31);
         m_outputStream2.write(jobId, 0, 37);
         m_outputStream2.write(group, 0, 5);
         m_outputStream2.write(model, 0, 5);
         m_outputStream2.write(level, 0, 5);
         m_outputStream2.write(variant, 0, 5);
         m_outputStream2.write(language, 0, 5);
         m_outputStream2.write(className, 0, 51);
         m_outputStream2.flush();
      } catch (Exception e) {
         e.printStackTrace();
         return inStatusInfo;
      }

      inStatusInfo.m_netId = m_socket.getInetAddress().toString();

      try {
         inStatusInfo.m_userId = (new String(userId, getClientEncoding())).trim();
         inStatusInfo.m_jobId = (new String(jobId, getClientEncoding())).trim();
         inStatusInfo.m_groupModel = (new String(group, getClientEncoding())).trim();
         inStatusInfo.m_version = (new String(model, getClientEncoding())).trim();
         inStatusInfo.m_level = (new String(level, getClientEncoding())).trim();
         inStatusInfo.m_variant = (new String(variant, getClientEncoding())).trim();
         inStatusInfo.m_language = (new String(language, getClientEncoding())).trim();
         // The class name is returned in m_fileName.
         inStatusInfo.m_fileName = (new String(className, getClientEncoding())).trim();
      } catch (UnsupportedEncodingException uee) {
         inStatusInfo.m_userId = (new String(userId)).trim();
         inStatusInfo.m_jobId = (new String(jobId)).trim();
         inStatusInfo.m_groupModel = (new String(group)).trim();
         inStatusInfo.m_version = (new String(model)).trim();
         inStatusInfo.m_level = (new String(level)).trim();
         inStatusInfo.m_variant = (new String(variant)).trim();
         inStatusInfo.m_language = (new String(language)).trim();
         inStatusInfo.m_fileName = (new String(className)).trim();
      }
      return inStatusInfo;
   }

   // Reads exactly len bytes from m_inputStream2 into buf, looping over partial reads.
   private void readFully(byte[] buf, int len) throws IOException {
      int off = 0;
      while (off < len) {
         int n = m_inputStream2.read(buf, off, len - off);
         if (n < 0)
            throw new EOFException();
         off += n;
      }
   }

   /**
    * This is a no-op; replies go out through the specific read and write methods instead.
    */
   @Override
   public void write(Object object) {
      // Not implemented
   }

   // Writes the message to m_outputStream as a zero-terminated string.
   public void writeErrorMessage(String errMessage) {
      try {
         // Error text goes to m_outputStream, not to m_outputStream2, which the read
         // acknowledgements use.
         byte[] bErr = errMessage.getBytes(getClientEncoding());
         for (int i = 0; i<bErr.length; i++)
            m_outputStream.write(bErr[i]);
         System.out.println(errMessage);
         // A single zero byte terminates the message for the client.
         m_outputStream.write(0);
         m_outputStream.flush();
      } catch (Exception e) {
         // Failures are only printed, so the caller cannot tell whether the message was sent.
         e.printStackTrace();
      }
   }

} // end public class ObBuildSocketStream extends ObDataSocketStream { ... }
