package GarriLia.ObFunction;

import GarriLia.ObComms.ObEJBPool;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;

/**
 * Application context for functions run through an EJB pool.
 */
public final class ObEJBApp extends ObApplication
{
   private String m_pathName = null;
   private ObEJBPool m_obEJBPool = null;
   private String  m_client = null;

  private static final String m_EJBProperties = "obsvr.properties";
  private Context m_contecxt = null;

   public ObEJBApp(String path, ObEJBPool obEJBPool)
   {
	  // Normalises the platform file separator to '/' so the path can later be turned into a file:
	  // URL; on Windows "C:\app" becomes "C:/app".
	  m_pathName = path.replace(System.getProperty("file.separator").charAt(0), '/');
	  m_obEJBPool = obEJBPool;
	  // The app is registered only while options and resources load, then removed, so the
	  // constructor leaves nothing registered.
	  ObApplication.addApp(this);  
	  loadOptions();
	  loadResources();
	  ObApplication.removeApp();
   }

   public void clearReferences()
   {
	  super.clearReferences();
      ObApplication.removeApp();
   }
  
  /** Gets the path of the options file.
   * @return The URL of the options file. null if it can not be located.
   */
  public URL getOptionsURL()
	{
		// First check Installed location
		StringTokenizer st = new StringTokenizer(m_pathName);
		URL u = null;
		Object msgArgs[] = null;

		// Each whitespace-separated token of the path is tried in turn; the first location whose
		// properties file can be opened wins and ends the loop.
		while (st.hasMoreTokens())
		{
			String location = st.nextToken();
			if(location.endsWith("/"))
				location += m_EJBProperties;
			else
				location += "/" + m_EJBProperties;

			try
			{
				location = location.trim();
				// A location with no URL scheme is treated as a local file, so "/opt/ob" becomes
				// "file:/opt/ob/obsvr.properties".
				if(!location.startsWith("http://") &&
				   !location.startsWith("file:")   &&
				   !location.startsWith("jar:")    &&
				   !location.startsWith("https://"))
				   {
					  location = "file:" + location;
				   }
				
				u = new URL(location);
				URLConnection urlc = null;
				InputStream  is    = null;
				try
				{
					urlc = u.openConnection();
					is = urlc.getInputStream();
					// The stream is opened only to prove the file exists and is closed at once.
					is.close();
				}
				catch (IOException e)
				{
					if(is != null)
						is.close();
					u = null;
					
					// Only the last failing location is kept for the log message below.
					msgArgs = new Object[2];
					msgArgs[0] = location;
					msgArgs[1] = e.toString();
					continue;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				u = null;
				continue;
			}

			break;
		}

		try
		{
			// When no path token worked, the classpath is searched, first relative to this class's
			// package and then from the root.
			if(u == null)
			{
				u = getClass().getResource(m_EJBProperties);
				if( u == null)
				{
					u = getClass().getResource("/" + m_EJBProperties);
				}
			}
		}
        catch(Exception e)
        {
        }

		if(u == null)
		{
			// Last attempt treats the whole path, spaces included, as one location, with spaces
			// escaped as %20 so the URL stays valid.
			String propfile = m_pathName;
			if(propfile.endsWith("/"))
				propfile += m_EJBProperties;
			else
				propfile += "/" + m_EJBProperties;
						
			try
			{
			  propfile = propfile.trim();
			  propfile = propfile.replace(" ", "%20");
			  if(!propfile.startsWith("http://") &&
			  !propfile.startsWith("file:")   &&
			  !propfile.startsWith("jar:")	   &&
			  !propfile.startsWith("https://"))
			  {
				propfile = "file:" + propfile;
			  }
				
			  u = new URL(propfile);
			  URLConnection urlc = null;
			  InputStream  is    = null;
				try
				{
					urlc = u.openConnection();
					is = urlc.getInputStream();
					is.close();
				}
				catch (IOException e)
				{
					if(is != null)
						is.close();
					u = null;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				u = null;
			}
		}

		if(u == null)
		{
		    // When a token failed with an I/O error, that error is logged before the generic
		    // not-found message, and its array is reused for it.
		    if(msgArgs != null)
		       logx(1, getResString2("FileIOExceptionThrown"), msgArgs);
		    else
                msgArgs = new Object[2];
			
			msgArgs[0] = m_EJBProperties;
			msgArgs[1] = m_pathName;
			logx(1, getResString2("FileNotFound"), msgArgs);
		}

		return u;
	}

  /** Handles a call to a function.
   * @param v_in The input and output variables passed to the function.
   * @param strFunction The name of the function to call.
   * @param strEnv The environment in which to run the function.
   * @return A Vector containing the returning status, the call status,
   * and the values of the input and output variables of the function.
   */
  final public Vector obEJBCallFunction(Vector v_in, String strFunction, String strEnv)
  {
    ObFncParameter fncParam = ObFncParameter.createFromStringArray(
		VectorToStringArray(v_in), strFunction, strEnv, this);
	 
    // The call manager is looked up by the function name with the _ObFnc suffix, while the
    // parameter groups use _ObIn and _ObOut.
    m_callMgr.obCallFunction(fncParam, (strFunction + ObFncParameter.ObFncParameter_ObFnc), "", "", "");
	return fncParam.writeDualAndOutToVector();	
  }

   final public void obCallFunction(String strFunction, ObFncParameter fncParam)
   {
      m_callMgr.obCallFunction(fncParam, strFunction, "", "", "");
   }

  /** Converts a Vector to a String array.
   * @param v_in The Vector to convert.
   * @return The String Array.
   */
  private final String[] VectorToStringArray(Vector v_in)
  {
     String[] strarray = new String[v_in.size()];
     v_in.copyInto(strarray);
  
     return strarray;
  }

  

  /** Handles runtime exceptions
     * @param e The runtime exception thrown. */
   public final void handleException(Exception e)
   {
	  e.printStackTrace();
	  
	  logError(0, e.getMessage());
      // The current thread's interrupt flag is set after logging, so the running call can notice
      // and stop.
      Thread.currentThread().interrupt();
   }
   
   public void addEJBApp()
   {
           ObApplication.addApp(this);
   }

   public void removeEJBApp()
   {
           ObApplication.removeApp();
   }
   
	public void setClient (String client)
	{
	  m_client = client;	
	}
	
  	/** Records errors to the log.
	 * @param severity The severity of the message.
     * @param error Error to log. If no error is passed, checks the option Log.Debug and logs or prints
     * the execution stack, depending on its value.
     * @return Always -1. */
    public final int logError(int severity, String error)
    {
  	    // An empty or null error only has an effect when the run option Log.Debug is "Log" or
  	    // "Throw"; "Throw" prints a stack trace without throwing anything.
  	    if((error == null) || (error.length() == 0))
  	    {
  		  String debug = getRunOptionValue2("Log.Debug");
  	
  		  if(debug == null)
  		  {
  		    return -1;
  		  }
  		  else 
  		  {
  		     if(debug.compareTo("Log") == 0)
   	   	        m_obEJBPool.log(severity, error);	   		  
  		     else if(debug.compareTo("Throw") == 0)
  		     {
 		        Exception e = new Exception();
 			    e.printStackTrace();
  		     }
  		  }
  		}
  	    else
  	       m_obEJBPool.log(severity, error);

  	   return -1;
  	}
  	
	/** Records errors to the log for the client set with setClient.
	 * @param severity The severity of the message.
     * @param error Error to log. If no error is passed, checks the option Log.Debug and logs or prints
     * the execution stack, depending on its value.
     * @return Always -1. */
    public final int logError(int severity, String error, String client)
    {
  	      // Same as the two-argument form, but logs against the client set with setClient rather
  	      // than the client argument, which is ignored.
  	      if((error == null) || (error.length() == 0))
  		  {
  		     String debug = getRunOptionValue2("Log.Debug");
  	
  		     if(debug == null)
  			    return -1;
  			  else 
  			  {
  				 if(debug.compareTo("Log") == 0)
  			        m_obEJBPool.log(severity, error, m_client);
  				 else if(debug.compareTo("Throw") == 0)	  	  				  
  				 {
 				    Exception e = new Exception();
 					e.printStackTrace();
  				 }
  			   }
  		  }
  	      else
  	         m_obEJBPool.log(severity, error, m_client);
  	   
  	    return -1;
  	}
    
    public final int logError(int severity, String error, int messageType)
    {
       // The message type is ignored.
       return logError(severity, error);
    }

}
