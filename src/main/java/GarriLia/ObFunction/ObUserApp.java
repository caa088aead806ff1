package GarriLia.ObFunction;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Application class used on the client side, reading its options
 * from the user properties file.
 */

public final class ObUserApp extends ObApplication {

	private String m_pathName = null;
    private static final String m_usrProperties ="obusr.properties";      
    private boolean m_MultipleInstancesOfTheSameFunctionAllowed = false;

    
	/**
	* Constructor
	*/
	public ObUserApp(String pathName) {
		// Separators are made '/' so each path can be turned into a URL.
		m_pathName = pathName.replace(System.getProperty("file.separator").charAt(0),'/');

		ObApplication.addApp(this);

		loadOptions();
		loadResources();

		// Assign the run option session specific property
		m_environment = this.getRunOptionValue2("Environment");
		
		// Assign the flag for only one instance of each function or not 
		if ((m_runOptions.getProperty("MultipleInstancesOfTheSameFunctionAllowed") != null) &&
				(m_runOptions.getProperty("MultipleInstancesOfTheSameFunctionAllowed").toUpperCase().equals("YES")))
			this.setMultipleInstancesOfTheSameFunctionAllowed(true);
		else
			this.setMultipleInstancesOfTheSameFunctionAllowed(false);
	}

	public @Override void clearReferences() {
		super.clearReferences();
		ObApplication.removeApp();
	}

	/***********************************************************************/

	/**
	 * Overridden parent method
	 */
	public @Override URL getOptionsURL() {
		// The path name may hold several whitespace-separated directories; the first one whose
		// properties file opens wins.
		StringTokenizer stok = new StringTokenizer(m_pathName);
		URL url = null;
		Object [] args = null;
		
		while (stok.hasMoreTokens()) {
			String path = stok.nextToken();
			
			if (path.endsWith("/"))
				path += m_usrProperties;
			else
				path += "/" + m_usrProperties;
			try {
				path = path.trim();
				// Paths without a known scheme are treated as local files, e.g. "/home/app/"
				// becomes "file:/home/app/obusr.properties".
				if (!(path.startsWith("http://") || path.startsWith("file:") 
						|| path.startsWith("jar:") || path.startsWith("https://")))
					path = "file:" + path;

				url = new URL(path);
				URLConnection urlc = null;
				InputStream is = null;
				
				try {
					// Opening and closing the stream only checks that the file can be read.
					urlc = url.openConnection();
					is = urlc.getInputStream();
					is.close();
				} catch (IOException e) {
					if (is != null) 
						is.close();
					url = null;
					// Remembers the last failing path and error for the log message written if
					// nothing is found.
					args = new Object[2];
					args[0] = path;
					args[1]	= e.toString();
					continue;
				}

				break;
			}
			catch (Exception e) {
				e.printStackTrace();
				url = null;
			}
		}
		
		// Fall back to the classpath
		try {
			if (url == null) {
				// A name without a leading slash is looked up next to this class's package, and
				// the slash form from the classpath root.
				url = getClass().getResource(m_usrProperties);
				
				if (url == null) 
					url = getClass().getResource("/" + m_usrProperties);
			}
		} catch (Exception e) {}

		// Last try: the whole path name as one entry with spaces encoded as %20, for directories
		// whose names contain spaces.
		if (url == null) {
			String path = m_pathName;
			
			if (path.endsWith("/"))
				path += m_usrProperties;
			else
				path += "/" + m_usrProperties;

			try {
				path = path.trim();
				path = path.replace(" ", "%20");
			
				if (!(path.startsWith("http://") || path.startsWith("file:") 
						|| path.startsWith("jar:") || path.startsWith("https://")))
					path = "file:"+path;

				url = new URL(path);
				URLConnection urlc = null;

				InputStream is = null;
				try {
					urlc = url.openConnection();
					is = urlc.getInputStream();
					is.close();
				} catch (IOException e) {
					if (is != null) 
						is.close();
					url = null;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				url = null;
			}
		}

		if (url == null) {
			// When an IO error was recorded, it is logged before the not-found message, which
			// reuses the same array.
			if (args != null) 
				logx(1,getResString2("FileIOExceptionThrown"),args);
			else
				args = new Object [2];
			args[0] = m_usrProperties;
			args[1] = m_pathName;
			
			logx(1,getResString2("FileNotFound"),args);
		}

		return url;	
	}
	
	
	// Moves the functions between the call manager's vector and hashtable when the flag changes
	public final void setMultipleInstancesOfTheSameFunctionAllowed(boolean multipleInstancesOfSameFunctionAllowed){
		// Does nothing when the flag is unchanged, so the functions are never moved twice.
		if (multipleInstancesOfSameFunctionAllowed != m_MultipleInstancesOfTheSameFunctionAllowed){
			
			if (m_MultipleInstancesOfTheSameFunctionAllowed == true){
				// multipleInstancesOfTheSameFunctionAllowed is changing from true to false 
				// 		so all the ObFunctions are moved from the m_children 
				// 		vector to the m_childHashtable so that each function 
				//		is stored once in m_childHashtable
				Enumeration eVec = m_callMgr.getChildrenVector().elements();
				while (eVec.hasMoreElements()){
					ObFunction anObFunction = (ObFunction)(eVec.nextElement());
					// Keyed by class name, so of several instances of one function class only the
					// last one iterated is kept.
					m_callMgr.getChildrenHashtable().put(anObFunction.getClass().getName().intern(),anObFunction);
				}
				
				//	We have finished moving all the ObFunctions from the m_children vector 
				//		to the m_childHashtable so we can clear the vector.
				m_callMgr.getChildrenVector().removeAllElements();
			}
			else{
				// multipleInstancesOfTheSameFunctionAllowed is changing from false to true 
				// 		so we move all the ObFunctions from the m_childHashtable to the m_children
				// 		vector
				Enumeration eHash = m_callMgr.getChildrenHashtable().elements();
				while (eHash.hasMoreElements()){
					ObFunction anObFunction = (ObFunction)(eHash.nextElement());
					m_callMgr.getChildrenVector().addElement(anObFunction);
				}
					
				//	We have finished moving all the ObFunctions from the m_childHashtable
				// 		to the m_children vector so we clear the m_childHashtable
				m_callMgr.getChildrenHashtable().clear();
			}
			
			// Once the functions has been moved to the correct collection we update the flag
			m_MultipleInstancesOfTheSameFunctionAllowed = multipleInstancesOfSameFunctionAllowed;
			
			// The call manager keeps its own copy of the flag
			m_callMgr.setMultipleInstancesOfTheSameFunctionAllowed(
				m_MultipleInstancesOfTheSameFunctionAllowed);
			
		}
	}

}
