package GarriLia.ObFunction;

import GarriLia.ObComms.ObClientConnect;
import GarriLia.ObComms.ObService;

import java.net.URL;

/**
 * Application class used on the server side, logging through
 * the service that started it.
 */
public final class ObServerApp extends ObApplication
{

    protected ObService m_service;    // the current service that started the app
	protected String m_clientName;
	public ObClientConnect m_obclientconnect;  

	/**
	 * Constructor
	 */
	public ObServerApp(ObService service) {
		m_service = service;

		// Registers before loading options, because option and resource loading may go through the
		// registered application.
		ObApplication.addApp1(this);

		loadOptions();
		loadResources();
	}

	/**
	 * Constructor 2
	 */
	public ObServerApp(ObService service, String client, ObClientConnect obclientconnect) {
		this(service);

		m_clientName = client;
		m_obclientconnect = obclientconnect;
	}

	public @Override void clearReferences() {
		ObApplication.removeApp1();
		super.clearReferences();
	}

	/**
	* Log an error
	* @param errorNo error number
	* @param errorStr Text relating to the error
	* @return Error number
	*/
	public @Override final int logError(int errorNo, String errorStr) {
		// Non-empty messages are always logged; empty or null ones only when the Log.Debug run
		// option asks for it.
		if (errorStr!=null && errorStr.compareTo("")!=0)
			m_service.log(errorNo,errorStr);
		else {
			String value = getRunOptionValue2("Log.Debug");
			if (value == null)
				return -1;
			
			if (value.compareTo("Log")==0) 
				m_service.log(errorNo,errorStr);
			else if (value.compareTo("Throw")==0) {
				// "Throw" only prints a stack trace to show where the empty error came from;
				// nothing is thrown.
				Exception e = new Exception();
				e.printStackTrace();
			}			
		}
		// Always returns -1 whatever was logged.
		return -1;
	}

	/**
	 * Overriden parent method
	 */
	public @Override final int logError(int errorNo, String errorStr, String clientName) {
		if (errorStr != null && errorStr.compareTo("") != 0)
			m_service.log(errorNo,errorStr, clientName);
		else {
			String value = getRunOptionValue2("Log.Debug");
			if (value == null)
				return -1;
			
			if (value.compareTo("Log")==0) 
				m_service.log(errorNo,errorStr, clientName);
			else if (value.compareTo("Throw")==0) {
				Exception e = new Exception();
				e.printStackTrace();
			}			
		}
		return -1;
	}
	
	/**
	 * Overriden parent method
	 */
	public @Override final int logError(int errorNo,String errorStr,int iDefaultExtension) {
		return logError(errorNo, errorStr);
	}

	/**
	 * Overriden parent method
	 */
	public @Override final void handleException(Exception ex) {
		ex.printStackTrace();
		logError(0,ex.getMessage());
		// An exception ends the client session of the service that started this application.
		if (m_service != null)
			m_service.terminateClient();
	}

	/**
	 * Overridden parent method
	 */
	public @Override final URL getOptionsURL() {
		try {
			// The options file name from the service must be a full URL; otherwise null is
			// returned.
			return new URL(m_service.getOptionsFile());
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public @Override final String clientName() {
		return m_clientName;
	}

}
