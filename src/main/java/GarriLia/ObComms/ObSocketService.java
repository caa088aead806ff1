package GarriLia.ObComms;

import GarriLia.ObEnvironment.ObLog;
import GarriLia.ObEnvironment.GarriLiaOptions;

import java.net.Socket;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ObSocketService is an abstract class extending a socket listener to provide
 * a 'generic' server wrapper. It provides additional configuration and logging.
 * Subclasses provide a concrete implementation for createNewClient().
 *
 */
public abstract class ObSocketService extends ObSocketListen {
    protected String          m_logFileName;
    //the optionsFilePath is the path where the module (application or library) resides (i.e. where the jar file is located)
    protected String          m_optionsFileName = null;
    /**
     * Default options path when none is given and the file is not found as a class resource, e.g.
     * /Plex/ObJava on Unix.
     */
    protected String          m_optionsFilePath = new String(System.getProperty("file.separator") + "Plex") + new String(System.getProperty("file.separator") + "ObJava");
    protected Date            m_startTime;
    /**
     * Pattern yields names like 20240131_235959; kk is hour 1-24, so midnight formats as 24 rather
     * than 00.
     */
    protected SimpleDateFormat m_format = new SimpleDateFormat("yyyyMMdd_kkmmss");
    protected ObLog           m_logFile;
    protected GarriLiaOptions    m_runOptions;
    protected ResourceBundle  m_stringResources = null;
    protected Locale          m_locale = null;
    private Integer           m_loggingLevel = new Integer(1);
    private boolean           m_useLog = true;
    private Integer           m_securityLevel = new Integer(1);
    private boolean           m_useSecurity = true;
    private byte              m_status = NOTSTARTED;
    protected String          m_logPrefix = null;

    public static final byte NOTSTARTED = 0; // Service Status
    public static final byte STARTED    = 1;
    public static final byte ENDED      = 2;
    public static final byte SUSPENDED  = 3;

    private static final String ObStringResource = "GarriLia.ObEnvironment.ObStringResource"; // Default Java property files

    public boolean           m_threadSuspended = false;
    private String          m_logFilePath = "";

    /**
     * ObSocketService constructor. Save the port, filename and security information
     * and then pass on to the super class to do the actual work
     *
     * @param port        : port to use
     * @param filepath    : path to where the properties file exists
     * @param filename    : name of the option/configuration file
     */
    public ObSocketService(int port, String filepath, String filename) {
       super(port);

       if (filepath != null && filepath.length() > 0) {
          m_optionsFilePath = filepath;
          // Builds a file: URL string; initService later turns every platform separator into '/'
          // before parsing it as a URL.
          m_optionsFileName = new String("file:" + filepath);
          m_optionsFileName = m_optionsFileName + System.getProperty("file.separator");
          m_optionsFileName = m_optionsFileName + filename;
       } else {
          // Looks the options file up on the classpath, turning platform separators into '/' as
          // resource names need. A null filename throws here.
          URL url = getClass().getResource("/" + filename.replace(System.getProperty("file.separator").charAt(0), '/'));

          if (url != null) {
             m_optionsFileName = new String(url.toString());
             // The path part of the resource URL; for a resource inside a jar this is the jar URL
             // plus the entry, not a plain directory.
             m_optionsFilePath = new String(url.getPath());
          } else {
             // Fallback with no resource found: the file is expected at the root of the file
             // system, and a failed load is only reported in initService.
             m_optionsFileName = new String("file:" + System.getProperty("file.separator"));
             m_optionsFileName = m_optionsFileName + filename;
          }
       }
    }

    public ObSocketService(int port, String filepath, String filename,
                            boolean secure) {
       super(port, secure);

       if (filepath != null && filepath.length() > 0) {
          m_optionsFilePath = filepath;
          m_optionsFileName = new String("file:" + filepath);
          m_optionsFileName = m_optionsFileName + System.getProperty("file.separator");
          m_optionsFileName = m_optionsFileName + filename;
       } else {
          URL url = getClass().getResource("/" + filename.replace(System.getProperty("file.separator").charAt(0), '/'));

          if (url != null) {
             m_optionsFileName = new String(url.toString());
             m_optionsFilePath = new String(url.getPath());
          } else {
             m_optionsFileName = new String("file:" + System.getProperty("file.separator"));
             m_optionsFileName = m_optionsFileName + filename;
          }
       }
    }

    /**
     * ObSocketService constructor. 
     *
     * @param port        : port to use
     * @param filepath    : path to where the properties file exists
     * @param filename    : name of the option/configuration file
     * @param secure      : secure or nonSecure
     * @param logfilepath : path to where the log files are written
     */
    public ObSocketService(int port, String filepath, String filename,
                            boolean secure,String logfilepath) {
       // Runs the four-argument constructor first, so options file lookup matches the secure
       // variant.
       this(port, filepath, filename, secure);
       m_logFilePath = logfilepath;
       
       // Ensures the log directory ends in a separator so initService can join it directly to the
       // log file name. A null logfilepath throws here.
       if (!logfilepath.endsWith("/") && !logfilepath.endsWith("\\"))
          m_logFilePath = logfilepath + System.getProperty("file.separator");
       else
       		m_logFilePath = logfilepath;
    }

    /**
     * Start the service.
     * Initialize, log the service start and start the listening thread
     */
    public void startService() {         
       // Status is set before initialization, so isStarted() is already true while the options
       // file is still loading.
       m_status = STARTED;

       // Must run before start(): the listening thread relies on the thread group, client vector
       // and client limit built there.
       initService(m_port.intValue());  // get configuration info
       logServiceStart();				// log that service is starting
       // Daemon mode lets the JVM exit without waiting for the listening thread.
       setDaemon(true);              // set to daemon mode
       start();                      // start thread
    }

    /**
     * Stop the service.
     * Stop listening thread and set status
     */
    public void stopService() {
       stopListening();              // Terminate listening
       m_status = ENDED;
    }

    /**
     * Suspend the service.
     * Interrupt the listening thread.
     */
    public void suspendService() {
       // Status and flag are set before the interrupt so the woken listening thread sees the
       // suspended state.
       m_status = SUSPENDED;       
       m_threadSuspended = true;

       // Interrupt the listening thread.
       synchronized(m_threadGroup) {
          // Interrupting the group wakes every thread in it, the listener and any client threads
          // alike.
          m_threadGroup.interrupt();
       }
    }

    /**
     * resumeService restarts the already running service
     * This requires the listening thread to accept the next client per usual
     */
    public void resumeService() {
       // Same interrupt as suspendService; with the flag now cleared the listener carries on
       // accepting clients.
       m_status = STARTED;
       m_threadSuspended = false;

       // Interrupt the listening thread.
       synchronized(m_threadGroup) {
          m_threadGroup.interrupt();
       }
    }

    /**
     * Save the new options file name
     *
     * @param filename    : name
     */
    public void setOptionsFile(String filename) {
        m_optionsFileName = new String(filename); // Save options file
    }
    
    /**
     * Log the service start
     * Log the time the service starts
     */
    public abstract void logServiceStart();
    
    /**
     * Do service initialization from info in a file. Retrieve values from the 
     * options file and set parameters
     *
     * @param port         : the port to listen on 
     */
    private void initService(int port)  {
       // Save the current Date
       m_startTime = new Date();

       // Build the log file name
       m_logFileName = m_logPrefix + getPort().toString() + '.' + m_format.format(m_startTime) + ".log";

       // Get configuration info from options file
       m_runOptions = new GarriLiaOptions(this);
       // Loaded before the options file is read so NoParmFile can be looked up; m_runOptions has
       // no values yet, so locale keys in the options file are not seen here.
       loadResources();
       try {
          // Separators are turned into '/' so a Windows path such as file:C:\x\y.ini parses as a
          // URL. A failed load only prints a message; defaults stay in effect.
          if(m_runOptions.load(new URL(m_optionsFileName.replace(System.getProperty("file.separator").charAt(0), '/'))) == false) {
             Object[] msgArgs = {m_optionsFileName};
             System.out.println( MessageFormat.format( getResourceString("NoParmFile"), msgArgs) );
          }
       } catch (Exception e) {
          Object[] msgArgs = {m_optionsFileName};
          System.out.println( MessageFormat.format( getResourceString("NoParmFile"), msgArgs) );
          e.printStackTrace();
       }

       // A non-positive port keeps the value set by the superclass constructor.
       if (port > 0)
          m_port = new Integer(port);

       // Set Parameters
       setParms();
       
       // Log settings are applied only after setParms, so options-file values for UseLog and
       // LoggingLevel take effect. If opening fails m_logFile is null and m_useLog is turned off.
       if (m_useLog == true) {
          String fullLogFileName = m_logFilePath + m_logFileName;
          m_logFile = new ObLog(m_loggingLevel);
          if (m_logFile.open(fullLogFileName) == false) {
             Object[] msgArgs = {fullLogFileName};
             System.out.println( MessageFormat.format( getResourceString("NoOpenLog"), msgArgs) );
             m_logFile = null;
             m_useLog = false;
          }
       }

       // Group name includes the port, e.g. PlexServer8080, telling several services apart.
       m_threadGroup = new ThreadGroup("PlexServer" + getPort());
       // Initial capacity and growth step both equal the client limit, so a limit of 0 gives a
       // vector that cannot grow past its first element.
       m_clientVector = new Vector<>(m_clientLimit.intValue(),m_clientLimit.intValue());

       // Set the number of clients serviced to 0
       m_clientsServiced = 0;
    }
    
    /**
     * Get the service and client settings from the configuration/options file
     * Server values are first set and then server# values, which override
     * The server portion is used as the default
     */
    private void setParms() {
       // set default server values for maximum clients and flex options
       String option = m_runOptions.getProperty("Default.Service.MaximumClients");

       // set the Maximum number of clients
       if (option != null)
          m_clientLimit = new Integer(option);

       // set the Logging level
       option = m_runOptions.getProperty("Default.Service.LoggingLevel");
       // A non-numeric value throws NumberFormatException out of startService.
       if (option != null)
          m_loggingLevel = new Integer(option);

       // set whether to use the log or not
       option = m_runOptions.getProperty("Default.Service.UseLog");
       // Only the exact string "1" turns logging on; any other value turns it off.
       if (option != null)
          m_useLog = option.equals("1");

       // set the SecurityLevel
       option = m_runOptions.getProperty("Default.Service.SecurityLevel");
       if (option != null)
          m_securityLevel = new Integer(option);

       // set whether to use security or not
       option = m_runOptions.getProperty("Default.Service.UseSecurity");
       if (option != null)
          m_useSecurity = option.equals("1");

       // set list of known cipher suites
       option = m_runOptions.getProperty("Default.Service.SSLCipherSuites");
       if (option != null)
       {
          StringTokenizer st = new StringTokenizer(option);

          // The list is whitespace separated; an empty value gives an empty array.
          m_enabledSuites = new String[st.countTokens()];
          int i=0;
          while (st.hasMoreTokens()) {
             m_enabledSuites[i] = st.nextToken();
             i++;
          }
       }

       // set list of dynamic providers
       option = m_runOptions.getProperty("Default.Service.DynamicProviders");

       if (option != null)
       {
          StringTokenizer st = new StringTokenizer(option);

          m_dynamicProviders = new String[st.countTokens()];
          int i=0;
          while (st.hasMoreTokens()) {
             m_dynamicProviders[i] = st.nextToken();
             i++;
          }
       }

       // set server specific values for maximum clients and flex options
       option = m_runOptions.getProperty(getPort().toString() + ".Service.MaximumClients");

       // set the Maximum number of clients
       if (option != null)
          m_clientLimit = new Integer(option);

       // set the Logging level
       option = m_runOptions.getProperty(getPort().toString() + ".Service.LoggingLevel");
       // Port-specific keys, e.g. 8080.Service.LoggingLevel, are read after the Default keys and
       // so override them.
       if (option != null)
          m_loggingLevel = new Integer(option);

       // set whether to use the log or not
       option = m_runOptions.getProperty(getPort().toString() + ".Service.UseLog");
       if (option != null)
          m_useLog = option.equals("1");

       // set the SecurityLevel
       option = m_runOptions.getProperty(getPort().toString() + ".Service.SecurityLevel");
       if (option != null)
          m_securityLevel = new Integer(option);

       // set whether to use security or not
       option = m_runOptions.getProperty(getPort().toString() + ".Service.UseSecurity");
       if (option != null)
          m_useSecurity = option.equals("1");

       // set list of known cipher suites
       option = m_runOptions.getProperty(getPort().toString() + ".Service.SSLCipherSuites");
       if (option != null)
       {
          StringTokenizer st = new StringTokenizer(option);

          m_enabledSuites = new String[st.countTokens()];
          int i=0;
          while (st.hasMoreTokens()) {
             m_enabledSuites[i] = st.nextToken();
             i++;
          }
       }

       // set list of dynamic providers
       option = m_runOptions.getProperty(getPort().toString() + ".Service.DynamicProviders");
       if (option != null)
       {
          StringTokenizer st = new StringTokenizer(option);

          m_dynamicProviders = new String[st.countTokens()];
          int i=0;
          while (st.hasMoreTokens()) {
             m_dynamicProviders[i] = st.nextToken();
             i++;
          }
       }

       // set any specific values for this service type
       setServiceParms();
    }    
    
    /**
     * Builds the locale from the options file and loads the message bundle. Returns false if the
     * bundle cannot be found; getResourceString then returns null.
     */
    public boolean loadResources()
    {
       String language = m_runOptions.getProperty("Locale.language");
       String country = m_runOptions.getProperty("Locale.country");
       String variant = m_runOptions.getProperty("Locale.variant");

       try {
          // Instantiate a locale
          //     An application would typically have a single Locale
          //     object of this sort. If the locale is the same as the
          //     default locale, the Locale object kept would be
          //     same as the default. Otherwise, non-default resources
          //     required by this locale would be loaded.
          m_locale = new Locale( language, country, variant );
       }
       catch( Exception E )
       {
          m_locale = Locale.getDefault();
       }

    // load the message resource bundle
       try {
          m_stringResources =
          ResourceBundle.getBundle( ObStringResource, m_locale );

          return true;
       }
       catch( Exception E )
       {
          E.printStackTrace();
          return false;
       }

    }
    
    /**
     * Set any values specific to the extended service
     */
    protected void setServiceParms() {
    }

    /**
     * Invoke the service method.
     * It is defined abstractly here and will be defined in the extended service class
     * since only then will we have knowledge of the class to instantiate
     */
    public abstract void createNewClient(Socket client, boolean isSSL, Integer port);

    /**
     * Report back the statistics
     */
    protected void reportStatistics() {
      // Needs initService to have run and a log to be open; otherwise m_startTime or m_logFile is
      // null here.
      Object[] msgArgs = {m_startTime.toString()};
      m_logFile.log(2,MessageFormat.format( getResourceString("ServiceStart"), msgArgs));
      msgArgs = new Object[1];
      msgArgs[0] = new Integer(m_clientsServiced);
      m_logFile.log(2,MessageFormat.format( getResourceString("ClientsSvr"), msgArgs));
    }

    public synchronized void addClient(Object task) {
        super.addClient(task);
        // increment the clients serviced
        m_clientsServiced++;
    }
    
    public synchronized void removeClient(Object task) {
        super.removeClient(task);
        // Removing a client decrements this count, so it holds the number currently connected
        // rather than a running total.
        m_clientsServiced--;
    }

    public String getResourceString(String key)
    {
       try {
             // A missing key or unloaded bundle gives null, which MessageFormat.format callers
             // pass on as the pattern.
             return m_stringResources.getString(key);
       } catch (Exception e) {
          this.log(0, e.getMessage());
          return null;
       }
    }


    /**
     * log all messages
     * @param type : type of message
     * @param message : message to log
     */
    public void log(int type, String message) {
       if (m_useLog == false)
          return;
       // A log file that failed to open turns m_useLog off, so nothing is written.
       m_logFile.log(type,message);
    }

    /**
     * log the client message with client identification
     */
    public void log(int type, String message, String clientID) {
       if (m_useLog == false)
          return;
       m_logFile.log(type,message,clientID);
    }

    /**
     * Return the options file name currently in use
     */
    public String  getOptionsFile() {
       return new String(m_optionsFileName);
    }

    /**
     * Service status queries
     */
    public boolean isStarted() {
       return (m_status == ObSocketService.STARTED);
    }

    public boolean isEnded() {
       return (m_status == ObSocketService.ENDED);
    }

    public boolean isSuspended() {
       return (m_status == ObSocketService.SUSPENDED);
    }

    public byte getStatus() {
       return m_status;
    }

    public Integer getClients() {
      return new Integer(m_clientsServiced);
    }

    public Integer getClientLimit() {
      return m_clientLimit;
    }

    public void setClientLimit(int limit) {
      m_clientLimit = new Integer(limit);
    }

    public String getLogFileName() {
      return m_logFileName;
    }

    public int getSecurityLevel() {
        // Unboxes the Integer; setParms and setSecurityLevel never leave it null.
        return (int) m_securityLevel;
    }

    public void setSecurityLevel(int level) {
        m_securityLevel = new Integer(level);
    }

    public int getLoggingLevel() {
        return (int) m_loggingLevel;
    }

    /**
     * Set the logging level. 
     *
     * @param level        : new level to set to
     */
    public void setLoggingLevel(int level) {
        m_loggingLevel = new Integer(level);
        // The level is kept even with no open log, and is passed on when one exists.
        if (m_logFile != null)
           m_logFile.setLoggingLevel(level);
    }

    public boolean useLog() {
       return m_useLog;
    }

    public void setLog(boolean flag) {
       m_useLog = flag;
    }

    public void setSecurity(boolean flag) {
       m_useSecurity = flag;
    }

    public boolean useSecurity() {
       return m_useSecurity;
    }

    /**
     * log all messages
     * @param message : message to log
     * @param level : level to log at
     */
    public void log(String message, int level) {
       // don't log when message is null
       if (message == null ) return;
       if (this.useLog()==true) {
          this.m_logFile.log(level,message);
       }
    }
    
    public GarriLiaOptions getRunOption()
    {
        return m_runOptions;
    }
       
}
