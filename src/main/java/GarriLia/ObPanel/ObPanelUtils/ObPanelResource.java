/*
 * Loads a window's resource file, in properties format, parsing each line itself. For each
 * key/value pair it stores, it also records the window id, the language, the full names of the
 * size, position, save-placement and splitter keys, and the state names of each control.
 * getResourceFromName finds the file by probing the locations from the environment's Resources run
 * option, then the class path, then the implementation name. Callers queue column headings and
 * grid column lists with addHeading and addGrid and set values through the setProperty helpers.
 * updatePanelResourceFile then rewrites the source file line by line with the current values.
 * getProperty redirects keys that do not start with the window id to the language prefix, so
 * lookups depend on what load recorded.
 */
package GarriLia.ObPanel.ObPanelUtils;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlGui.ObColumnHeadingGui;
import GarriLia.ObUtils.ObProperties;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * m_encoding, defaults, loadConvert, continueLine and setEncoding are used below without being
 * declared here, so they come from ObProperties.
 */
public final class ObPanelResource extends ObProperties {

	/**
	 * Full key names found by load whose ends match the window id plus ".Size", ".Position" or
	 * ".SavePlacement"; while null, the matching setters and rewrite branches do nothing.
	 */
	private String m_sizeKey = null;
	private String m_positionKey = null;
	private String m_saveplacementKey = null;
    /**
     * First loaded key ending in ListOfSplitterDividerLocations, kept with any prefix it has in
     * the file.
     */
    private String m_listOfSplitterDividerLocationsKey = null;
	/**
	 * Set when updatePanelResourceFile rewrites an existing splitter line; while false, that
	 * method appends a splitter line at the end of the file.
	 */
	private boolean m_listOfSplitterDividerLocationsPresent = false;
	/**
	 * ObColumnHeadingGui controls whose current widths are written into matching ".Width" lines;
	 * emptied after each rewrite.
	 */
	private Vector m_headings = null;
	/**
	 * Grid id to a Vector of column id strings, written as a Contains line after the grid's Type
	 * line.
	 */
	private Hashtable m_gridInformation = null;
	/**
	 * Integer control id to a Vector of state names, filled by load from keys ending in
	 * ".Properties".
	 */
	private Hashtable m_CtrlVectorOfStates = new Hashtable();
	private String m_windowID = null;
	/**
	 * Value of the "<windowID>.Language" key, used by getProperty as the replacement prefix.
	 */
	private String m_language = null;
    /**
     * Bare key, with no prefix, that the splitter setter and getter use.
     */
    private static String m_listOfSplitterDividerLocations = "ListOfSplitterDividerLocations";
	private static String m_Environment = "Environment.";
	private static String m_properties = "file:ObPanelResource.properties";
	private static String m_Resources = ".Resources";
	private static String m_panelresource = ".panelresource";
	private static String m_resource = ".resource";
	private static String m_fileseparator = "file.separator";
	/**
	 * The http, file, jar and https prefixes mark a location as already being a URL; any other
	 * location gets "file:" put in front of it.
	 */
	private static String m_http = "http://";
	private static String m_file = "file:";
	private static String m_jar = "jar:";
	private static String m_https = "https://";

	/**
	 * Every public constructor ends up here; the encoding must be set before load, because load
	 * decodes with m_encoding.
	 */
	private ObPanelResource(InputStream input, ObApplication obapp) throws IOException {
		super();
		setEncoding(obapp);
		ObApplication.prepareForHttps();
		load(input);
		m_headings = new Vector();
		m_gridInformation = new Hashtable(2);
	}
	
	/**
	 * Constructor for the ObPanelResource class. This constructor reads from the file
	 * 'ObPanelResource.properties'.
	 */
	public ObPanelResource() throws IOException
	{
		// Replaces the first character of the platform file separator with '/', so on Windows each
		// '\' becomes '/' before the URL is parsed.
		this(new BufferedInputStream((new URL(m_properties.replace(System.getProperty(m_fileseparator).charAt(0), '/'))).openStream()), null);
		ObApplication.prepareForHttps();
	}

	public ObPanelResource(String strResource) throws IOException
	{
		// strResource must be a URL string; for example "file:C:\res\a.panelresource" becomes
		// "file:C:/res/a.panelresource".
		this((new URL(strResource.replace(System.getProperty(m_fileseparator).charAt(0), '/'))).openStream(), null);
		ObApplication.prepareForHttps();		
	}
	
	public ObPanelResource(URL resourceFile) throws IOException {
		this(new BufferedInputStream(resourceFile.openStream()), null);
		ObApplication.prepareForHttps();		
	}

	public ObPanelResource(URL resourceFile, boolean panelResourceFile) throws IOException {
		this(resourceFile, panelResourceFile, null);
	}
	
	public ObPanelResource(URL resourceFile, boolean panelResourceFile, ObApplication obapp) throws IOException {
		this(new BufferedInputStream(resourceFile.openStream()), obapp);
		ObApplication.prepareForHttps();		
	}

	/**
	 * Afterwards the heading, grid and state collections are null, so addHeading, addGrid, load
	 * and updatePanelResourceFile would throw NullPointerException if called again.
	 */
	public void clearReferences() {
		
		if (m_headings != null) {
			m_headings.clear();
			m_headings = null;
		}

		if (m_CtrlVectorOfStates != null) {
			Enumeration e = m_CtrlVectorOfStates.keys();

			while(e.hasMoreElements()) {
				try {
					// Keys are the Integer ids put in by load; a failing cast is printed and the
					// loop goes on to the next key.
					Integer keyId = (Integer) e.nextElement();
					Vector states = (Vector) m_CtrlVectorOfStates.get(keyId);
					if (states != null) {
						states.clear();
						states = null;
					}
				}
				catch (Exception f) {
					f.printStackTrace();
				}
			}

			m_CtrlVectorOfStates.clear();
			m_CtrlVectorOfStates = null;
		}

		if (m_gridInformation != null) {
			Enumeration e = m_gridInformation.keys();

			while(e.hasMoreElements()) {
				try {
					// addGrid accepts any Object as key, so a key that is not a String ends up in
					// the catch below.
					String keyId = (String) e.nextElement();
					Vector columnIDs = (Vector) m_gridInformation.get(keyId);
					if (columnIDs != null) {
						columnIDs.clear();
						columnIDs = null;
					}
				}
				catch (Exception f) {
					f.printStackTrace();
				}
			}

			m_gridInformation.clear();
			m_gridInformation = null;
		}
		super.clearReferences();
	}

	public void addHeading(ObColumnHeadingGui ctrl) {
		m_headings.addElement((Object)ctrl);
	}

	/**
	 * GridID must be the String that appears between the first '.' and ".Type=Grid" in the file,
	 * because updatePanelResourceFile looks grids up by that text.
	 */
	public void addGrid(Object GridID, Object VectorOfColumns) {
		m_gridInformation.put(GridID, VectorOfColumns);
	}

	/**
	 * Reads a property list (key and element pairs) from the input stream,
	 * using the configured encoding. While reading, it also records the
	 * window id, the language, the placement and splitter keys and the
	 * states of each control.
	 *
	 * @param      inStream   the input stream.
	 * @throws     IOException  if an error occurred when reading from the
	 *               input stream.
	 */
	public synchronized void load(InputStream inStream)
			throws IOException {
		BufferedReader in = null;
		InputStreamReader inStreamR = null;

		// A missing or blank encoding is replaced by the one setEncoding(null) chooses.
		if (m_encoding == null || m_encoding.trim().equals(""))
			setEncoding(null);

		try {
			// If the encoding name is not supported, the reader is rebuilt with the file.encoding
			// system property, and a message is printed.
			inStreamR = new InputStreamReader(inStream, m_encoding);
			in = new BufferedReader(inStreamR);
		} catch (UnsupportedEncodingException ue) {
			if (inStreamR == null) {
				System.out.println("Unsupported Encoding! Default system encoding is used, check the ini file.");
				// if encoding is wrong we go for the default encoding
				m_encoding = System.getProperty("file.encoding");
				inStreamR = new InputStreamReader(inStream, m_encoding);
			}
			if (in != null)
				in.close();
			in = new BufferedReader(inStreamR);
		}

		defaults = null;

		while (true) {
			// Get next line
			String line = in.readLine();
			if (line == null)
				break;

			// Empty lines are skipped, and lines starting with '#' or '!' are neither stored nor
			// joined to the next line.
			if (line.length() > 0) {

				// Continue lines that end in slashes if they are
				// not comments
				char firstChar = line.charAt(0);
				if ((firstChar != '#') && (firstChar != '!')) {
					// While continueLine accepts the line, its last character is dropped and the
					// next line is appended without its leading whitespace; for example "a=1,\"
					// followed by "   2" gives "a=1,2". At end of stream an empty string is
					// appended.
					while (continueLine(line)) {
						String nextLine = in.readLine();
						if (nextLine == null)
							nextLine = new String("");
						String loppedLine = line.substring(0, line.length()-1);
						// Advance beyond whitespace on new line
						int startIndex=0;
						for (startIndex=0; startIndex<nextLine.length(); startIndex++)
							if (" \t\r\n\f".indexOf(nextLine.charAt(startIndex)) == -1) {
								break;
							}
						nextLine = nextLine.substring(startIndex,
								nextLine.length());
						line = new String(loppedLine+nextLine);
					}

					// Find start of key
					int len = line.length();
					int keyStart;
					for (keyStart=0; keyStart<len; keyStart++) {
						if (" \t\r\n\f".indexOf(line.charAt(keyStart)) == -1) {
							break;
						}
					}

					// A line made only of whitespace holds no key.
					if (keyStart == len) {
						continue;
					}

					// Find separation between key and value
					int separatorIndex;
					// A backslash skips the character after it, so an escaped '=', ':' or space
					// stays part of the key. "Win.Size=640 480" breaks at the '=' at index 8, and
					// "Win.Size 640 480" breaks at the space.
					for (separatorIndex=keyStart; separatorIndex<len; separatorIndex++) {
						char currentChar = line.charAt(separatorIndex);
						if (currentChar == '\\') {
							separatorIndex++;
						} else if ("=: \t\r\n\f".indexOf(currentChar) != -1) {
							break;
						}
					}

					// Skip over whitespace after key if any
					int valueIndex;
					// For "Win.Size=640 480" the value index stays on '=' and then steps past it
					// to 9, so the value is "640 480".
					for (valueIndex=separatorIndex; valueIndex<len; valueIndex++) {
						if (" \t\r\n\f".indexOf(line.charAt(valueIndex)) == -1) {
							break;
						}
					}

					// Skip over one non whitespace key value separators
					if (valueIndex < len)
						if ("=:".indexOf(line.charAt(valueIndex)) != -1) {
							valueIndex++;
						}

					String key = line.substring(keyStart, separatorIndex);
					// A key with no separator on its line gets an empty value.
					String value = (separatorIndex < len) ? line.substring(valueIndex, len) : "";

					// Convert then store key and value
					key = loadConvert(key);
					value = loadConvert(value);
					// Each pair is stored before the bookkeeping below; the continue statements
					// only skip the remaining checks.
					put(key, value);
					
					// Expects the form "...<state>.<id>.Properties". For "Base.Open.12.Properties"
					// the id is 12 and the state is "Open", which is appended to control 12's
					// Vector, even if it is already there. A non-numeric id makes new Integer
					// throw NumberFormatException out of load.
					if (key.endsWith(".Properties")) {
                        // Record the state name for the control id
                        int begginingOfdotProperties = key.lastIndexOf(".Properties");
                        String beginningOfKey = key.substring(0, begginingOfdotProperties);
                        int begginingOfdotID = beginningOfKey.lastIndexOf(".");
                        Integer id = new Integer(beginningOfKey.substring(begginingOfdotID + 1));
                        beginningOfKey = beginningOfKey.substring(0,begginingOfdotID);
                        int begginingOfdotState = beginningOfKey.lastIndexOf(".");
                        String state = beginningOfKey.substring(begginingOfdotState + 1);
                        Vector states = (Vector)m_CtrlVectorOfStates.get(id);

                        if (states == null) {
                            states = new Vector();
                            states.add(state);
                            m_CtrlVectorOfStates.put(id, states);
                        }
                        else
                            states.add(state);
                    }

					// Each of these records only the first match. The size, position and
					// save-placement keys are recognised only after the WindowId line has been
					// read, so such keys above it are stored but not recorded.
					if (m_windowID == null) {
						if (key.compareTo("WindowId") == 0) {
							m_windowID = value;
							continue;
						}
					}
					if (m_language == null) {
						if (key.compareTo(m_windowID + ".Language") == 0) {
							m_language = value;
							continue;
						}
					}
					if (m_sizeKey == null && m_windowID != null) {
						// endsWith lets both "MainWin.Size" and "Base.MainWin.Size" match, and the
						// full key is kept.
						if (key.endsWith(m_windowID.concat(".Size"))) {
							m_sizeKey = key;
							continue;
						}
					}
					if (m_positionKey == null && m_windowID != null) {
						if (key.endsWith(m_windowID.concat(".Position"))) {
							m_positionKey = key;
							continue;
						}
					}
					if (m_saveplacementKey == null && m_windowID != null) {
						if (key.endsWith(m_windowID.concat(".SavePlacement"))) {
							m_saveplacementKey = key;
							continue;
						}
					}
					if (m_listOfSplitterDividerLocationsKey == null) {
						if (key.endsWith(m_listOfSplitterDividerLocations)) {
							m_listOfSplitterDividerLocationsKey = key;
							continue;
						}
					}
				}
			}
		}
		inStream.close();
		inStreamR.close();
		if (in != null)
			in.close();
		inStream = null;
		inStreamR = null;
		in = null;
	}

	/**
	 * Loads the resource file with the given name for the given panel or function.
	 * @param resourceName The name of the resource, without extension
	 * @param obClass This is the panel or the function
	 * @return The loaded resource, or null if it was not found.
	 */
	public static ObPanelResource getResourceFromName(String resourceName, Object obClass) {
		// The first location that can be opened wins; if none can, the class path is tried and
		// then the implementation name.
		ObApplication.prepareForHttps();
		ObApplication obapp = null;
		String resourceExtension = "";
		// A panel uses ".panelresource" and takes its application from its function; a function
		// uses ".resource".
		if (obClass instanceof ObPanel) {
			obapp = ((ObPanel)obClass).getFunction().getApp();
			resourceExtension = m_panelresource;
		}
		else if (obClass instanceof ObFunction) {
			obapp = ((ObFunction)obClass).getApp();
			resourceExtension = m_resource;
		}
		// Reads the run option "Environment.<env>.Resources", which may list several locations
		// separated by whitespace, as StringTokenizer splits by default.
		String strResource = obapp.getRunOptionValue2(new String(m_Environment + obapp.getEnvironment2()) + m_Resources);

		if (strResource == null) {
			obapp.logx(obapp.getString2("ResourcesDirectoryMissing"));
			return null;
		}

		//convert the file separator char to slash
		strResource = strResource.replace(System.getProperty(m_fileseparator).charAt(0), '/');

		// For example, on Windows "C:\res D:\res2" becomes "C:/res D:/res2", and for panel "Main"
		// the first URL tried is "file:C:/res/Main.panelresource".
		StringTokenizer st = new StringTokenizer(strResource);

		URL u = null;
		Object[] msgArgs = null;
		while (st.hasMoreTokens()) {
			String location = (String)st.nextToken();
			// add the resource file name to the location string
			if (location.endsWith("/"))
				location += (resourceName + resourceExtension);
			else {
				location += ("/" + resourceName);
				location += resourceExtension;
			}

			try {
				
				location = location.trim();
				//if the location string doesn't start with http, https, file or jar then we assume that it is
				//a file resource
				if (!(location.startsWith(m_http) || location.startsWith(m_file) || location.startsWith(m_jar) || location.startsWith(m_https)))
					location = m_file + location;

				u = new URL(location);
				URLConnection urlc = null;
				InputStream is = null;
				try {
					// The stream is opened and closed only to test that the location is reachable.
					// On failure, msgArgs keeps the last failing location and its error for the
					// log written later.
					urlc = u.openConnection();
					is = urlc.getInputStream();
					is.close();
					break;
				}
				catch (IOException e) {
					if (is != null)
						is.close();
                    u = null;
					msgArgs = new Object[2];
					msgArgs[0] = location.replaceAll("%20", " ");
					msgArgs[1] = e.toString();
				}
			}
			catch (Exception e) {
				// Other exceptions, such as a malformed URL, are printed and the next location is
				// tried.
				e.printStackTrace();
                u = null;
			}
		}

		try {
            if (u == null)
            {
				// First looks relative to the class's package, then from the class-path root.
				u = obClass.getClass().getResource(resourceName + resourceExtension);

				if (u == null) {
					u = obClass.getClass().getResource(new String("/" + resourceName) + resourceExtension);
                }
            }

			if (u != null) {
				if (obClass instanceof ObPanel)
					return new ObPanelResource(u, true, obapp);
				else
					return new ObPanelResource(u, false, obapp);
			}
			else {
				// Retries once under the implementation name (panels) or the short implementation
				// name (functions). The case-insensitive comparison stops the recursion once the
				// name already matches.
				if (obClass instanceof ObPanel) {
                    if (resourceName.compareToIgnoreCase(((ObPanel)obClass).getImplName()) != 0) {
                        return getResourceFromName(((ObPanel)obClass).getImplName(), obClass);
                    }
				}
				if (obClass instanceof ObFunction) {
                    if (resourceName.compareToIgnoreCase(((ObFunction)obClass).getShortImplName()) != 0) {
                        return getResourceFromName(((ObFunction)obClass).getShortImplName(), obClass);
                    }
				}
				// Logs the last I/O error if there was one, then FileNotFound with the file name
				// and a hint path. With Resources "C:/res" and package "a.b", the hint is
				// "C:/res/a/b/".
				if (msgArgs != null)
					obapp.logx(1, obapp.getResString2("FileIOExceptionThrown"), msgArgs);
				else
					msgArgs = new Object[2];
				msgArgs[0] = (resourceName + resourceExtension);
				String temp = "";
				if (obClass instanceof ObPanel)
					temp = new String(strResource + "/") + new String(((ObPanel)obClass).getFunction().getPackage().replace(".", "/") + "/");
				else
					temp = new String(strResource + "/") + new String(((ObFunction)obClass).getPackage().replace(".", "/") + "/");
				msgArgs[1] = temp.replaceFirst("%20", " ");
				obapp.logx(1, obapp.getResString2("FileNotFound"), msgArgs);
			}
		}
		catch (Exception e) {
			// Same logging as above, used when building the resource throws.
			if (msgArgs != null)
				obapp.logx(1, obapp.getResString2("FileIOExceptionThrown"), msgArgs);
			else
				msgArgs = new Object[2];
			msgArgs[0] = (resourceName + resourceExtension);
			String temp = "";
			if (obClass instanceof ObPanel)
				temp = new String(strResource + "/") + new String(((ObPanel)obClass).getFunction().getPackage().replace(".", "/") + "/");
			else
				temp = new String(strResource + "/") + new String(((ObFunction)obClass).getPackage().replace(".", "/") + "/");
			msgArgs[1] = temp.replaceFirst("%20", " ");
			obapp.logx(1, obapp.getResString2("FileNotFound"), msgArgs);
		}

		return null;
	}

    public Object setPropertyListOfSplitterDividerLocations(String newvalue) {
		// Writes the bare key rather than the recorded splitter key;
		// getListOfSplitterDividerLocations and the end-of-file append in updatePanelResourceFile
		// both read this bare key.
		return super.setProperty(m_listOfSplitterDividerLocations, newvalue);
    }
    public Object setPropertyWindowSize(String newvalue) {
		// Stays null, and nothing is changed, when load found no matching key.
		Object rc = null;
		if (m_sizeKey != null) {
            rc = super.setProperty(m_sizeKey, newvalue);
        }
		
		return rc;
    }
    public Object setPropertyWindowPosition(String newvalue) {
		Object rc = null;
		if (m_positionKey != null) {
            rc = super.setProperty(m_positionKey, newvalue);
        }

		return rc;
    }
    public Object setPropertySavePlacement(String newvalue) {
		Object rc = null;
		if (m_saveplacementKey != null) {
            rc = super.setProperty(m_saveplacementKey, newvalue);
        }

		return rc;
	}

	/**
	 * Writes a copy named filename + "tmp" and then replaces the original with it. Any exception
	 * makes it return false, and headings and grids are cleared only on success.
	 */
	public synchronized boolean updatePanelResourceFile(String filename) throws Exception {

		try {
			// "%20" is turned back into spaces, because locations built by getResourceFromName may
			// carry URL-encoded blanks.
			filename = filename.replaceAll("%20", " ").trim();
			BufferedReader in = new BufferedReader(new FileReader(filename));
			BufferedWriter out = new BufferedWriter(new FileWriter(filename.concat("tmp")));
			int id = -1;
			int width = -1;
			String detectedString = null;

			while(true) {
				// Get next line
				String line = in.readLine();
				if (line == null)
					break;

				// Comment lines are copied unchanged
				if (line.length() <= 0 || (line.charAt(0) != '#' && line.charAt(0) != '!')) {
					// A key that the file does not have is not looked for.
					if (m_positionKey != null && line.startsWith(m_positionKey))  // Is it position ?
						line = new String(m_positionKey + "=") + getProperty(m_positionKey);
					else if (m_sizeKey != null && line.startsWith(m_sizeKey))
						line = new String(m_sizeKey + "=") + getProperty(m_sizeKey);
					else if (m_saveplacementKey != null && line.startsWith(m_saveplacementKey)) {
						line = new String(m_saveplacementKey + "=") + getProperty(m_saveplacementKey);
					}
					else if ((detectedString=".Width")!=null && line.indexOf(detectedString)!=-1)	{								// Is it column width ?
						Enumeration e = m_headings.elements();

						while(e.hasMoreElements()) {
							ObColumnHeadingGui head = (ObColumnHeadingGui) e.nextElement();
							id = head.getID();
							width = head.getWidth();

							String key = new String("." + id) + new String(detectedString);
							int index;
							if ((index = line.indexOf(key)) != -1) {
								int indexofequal = line.indexOf("=");
								line = line.substring(0, indexofequal) + "=";
								line = line + width ;
							}
						}
					}
					else if ((detectedString=".Type=Grid") != null && line.indexOf(detectedString) != -1) {
						int lastpos = line.indexOf(detectedString);
						int firstpos = line.indexOf(".");
						String gridId = line.substring(firstpos + 1, lastpos);
						Vector columns = (Vector)m_gridInformation.get(gridId);
						if (columns != null) {
							out.write(line, 0, line.length());
							out.newLine();

							if (m_language != null)
								line = new String(m_language + ".") + new String(gridId + ".Contains=");
							else
								line = new String("Base." + gridId) + ".Contains=";
						
							Enumeration e = columns.elements();
							while (e.hasMoreElements()) {
								String ColumnId = (String)e.nextElement();
								line = line + ColumnId;
								line = line + " ";
							}
							line = line.trim();
							out.write(line, 0, line.length());
							out.newLine();
							// the following line is replaced by the one written above
							line = in.readLine();
							continue;
						}
					}
			        else if (m_listOfSplitterDividerLocationsKey != null && line.startsWith(m_listOfSplitterDividerLocationsKey)) {
						line = m_listOfSplitterDividerLocationsKey;
						line += "=" + getProperty(m_listOfSplitterDividerLocationsKey);
						m_listOfSplitterDividerLocationsPresent = true;
					}
					else {
						// The key is the text before the first '=' and goes through getProperty's
						// language redirection. With window "MainWin" and language "EN",
						// "Base.Btn.Text" is looked up as "EN.Btn.Text".
						int firstequalfound = line.indexOf('=');
						if (firstequalfound != -1) {
							String beforefirstequal = line.substring(0, firstequalfound);
							String newValue = getProperty(beforefirstequal);
							// A key that maps to no value keeps its line as it is.
							if (newValue != null && newValue.compareTo("") != 0) {
								line = beforefirstequal + "=";
								line += newValue;
							}
						}
					}
				}
				out.write(line, 0, line.length());
				out.newLine();
			}

			in.close();
			in = null;

			// Appends the splitter line when the file had none but a value has been set.
			if (!m_listOfSplitterDividerLocationsPresent && getProperty(m_listOfSplitterDividerLocations) != null) {
				String line = new String(m_listOfSplitterDividerLocations + "=") + getProperty(m_listOfSplitterDividerLocations);
				out.write(line, 0, line.length());
				out.newLine();
			}

			out.close();
			out = null;

			//resource renaming
			File filein = new File(filename);
			File fileout = new File(filename.concat("tmp"));
			// The original must be deleted before renameTo can move the temporary file onto its
			// name.
			filein.delete();

			fileout.renameTo(filein);

			filein = null;
			fileout = null;

			// Clearing these means headings and grids must be added again before the next rewrite.
			m_headings.clear();

			m_gridInformation.clear();

		}
		catch (Exception e) {
			return false;
		}

		return true;
	}

	public String getListOfSplitterDividerLocations() {
		String rc = getProperty(m_listOfSplitterDividerLocations);
		return rc;
	}

    
    
    public boolean getPanelPlacement() {
        if (m_saveplacementKey != null) {
            String propValue = getProperty(m_saveplacementKey);

            // Case-insensitive, so "yes", "Yes" and "YES" all enable placement; any other value or
            // a missing key gives false.
            if (propValue != null && propValue.toUpperCase().compareTo("YES") == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getProperty(String key)
    {
		// Keys starting with String. are read as they are
        if (key.startsWith("String.")) {
            return super.getProperty(key);
        }

		// Keys not belonging to the window are looked up in the current language
		if (m_language != null && m_windowID != null) {
			// With window "MainWin" and language "EN": "MainWin.Size" is unchanged, while
			// "Base.Btn.Text" and ".Btn.Text" both become "EN.Btn.Text". Keys without a dot, and
			// all keys before load has found both values, are not redirected.
			int firstdotfound = key.indexOf('.');
			if (firstdotfound != -1) {
				String beforefirstdot = key.substring(0, firstdotfound);
				if (beforefirstdot.compareTo(m_windowID) != 0)
					key = m_language + key.substring(firstdotfound);
			}
		}

		return super.getProperty(key);
	}

	public void updateCtrlProperty(String key, String newValue) {
	
		// Updates only when the redirected lookup finds a non-empty value. A key starting with '.'
		// is then stored under the language prefix, and any other key is stored exactly as given.
		String oldValue = getProperty(key);
		if (oldValue != null && oldValue.compareTo("") != 0) {
			if (key.startsWith("."))
				super.setProperty(m_language + key, newValue);
			else
				super.setProperty(key, newValue);
		}
	}

	public Hashtable getCtrlVectorOfStates() {
		// Returns the table itself, which is null after clearReferences.
		return m_CtrlVectorOfStates;
	}
}
