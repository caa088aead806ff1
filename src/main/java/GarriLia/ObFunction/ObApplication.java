/*
 * Gives each thread its own application context. A thread finds its ObApplication through a shared
 * static map, or through a single static instance when one is set, and the many static helpers for
 * options, logging, resources, function calls and class loading reach that instance through
 * findApp and forward to it. Each instance creates its own run options, string resources, database
 * manager, user storage and JNDI context on first use; its call manager is created in the
 * constructor. Options must be loaded before resources, because the locale comes from the options,
 * and setApplet does both in that order. Subclasses supply getOptionsURL and may override the
 * logging, exception and font hooks, whose defaults print to standard output or do nothing.
 * Construction also runs, once per JVM, a setup of HTTPS protocol handlers and security providers.
 */
package GarriLia.ObFunction;

import GarriLia.ObDatabase.ObDatabaseMgr;
import GarriLia.ObEnvironment.GarriLiaOptions;
import GarriLia.ObRTTypes.ObCharFld;

import com.sun.security.auth.module.NTSystem;

import java.awt.Font;
import java.net.URL;
import java.net.URLStreamHandlerFactory;
import java.security.Provider;
import java.security.Security;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Subclasses must implement getOptionsURL. An instance is reachable from the static helpers only
 * after addApp or addApp1 registers it for the calling thread, or through m_app.
 */
public abstract class ObApplication
{
    /**
     * When non-null, findApp returns this instance for every thread and never consults the
     * per-thread map.
     */
    protected static ObApplication m_app = null;
    protected GarriLiaOptions  m_runOptions;
    /**
     * Maps each Thread object to the application it serves. Values may be null for threads
     * registered by initApp or removeApp1. The wrapper is a synchronized map, so its own monitor
     * is the lock that addApp and removeApp also take explicitly.
     */
    protected static Map                   m_clientApps = Collections.synchronizedMap(new HashMap(300));
    /**
     * Bound to this instance in the constructor and set to null by clearReferences, after which
     * findCallMgr returns null for this app.
     */
    public ObCallMgr        m_callMgr = null;
  /**
   * Created on demand by getObDatabaseMgr or findDbMgr(true). clearReferences disconnects it but
   * keeps the reference.
   */
  private ObDatabaseMgr     m_dbMgr = null;
    protected ResourceBundle m_stringResources = null;
    protected Locale        m_locale = null;
    protected String        m_environment = null;
    protected JApplet       m_applet = null;
    /**
     * Cached answer of useAppletFrame2; null means the Applet.UseFrame option has not been read
     * yet.
     */
    protected Boolean       m_useFrame = null;
    protected ObFunction    m_currentFunction = null;
    protected ObJNDIContext m_JNDIcontecxt;
    
  /**
   * Message type codes passed through to logError(severity, error, messageType).
   */
  public static final int DIALOG = 1000;
  public static final int ENQUIRY = 1010;
  public static final int LOG = 1020;
  public static final int STATUS= 1030;
  
  /**
   * Same value as LOG.
   */
  public static final int DEFAULT= 1020;
  /**
   * Compared case-insensitively in obCallFunction to send a call to a stored procedure instead of
   * the call manager.
   */
  public static final String type_Database ="Database";
  /**
   * Together with _PackageList, wraps the environment name to form the class search key, e.g.
   * environment Default gives Environment.Default.PackageList.
   */
  public static final String Environment_="Environment.";
  public static final String _PackageList=".PackageList";
  /**
   * Process-wide cache for isDeclaredFieldsSequenceReverse, shared by all applications; null until
   * the first call.
   */
  public static Boolean m_DeclaredFieldsSequence;
  /**
   * Created on first use by setToUserStorage; cleared and dropped by clearReferences.
   */
  public Hashtable m_UserStorage;
  /**
   * Set once prepareForHttps has run, so later constructions skip the protocol setup.
   */
  public static boolean m_bStreamHandlerSet = false;
  
  /**
   * Set only after a resource bundle is found, so a failed loadResources is retried on the next
   * call.
   */
  private boolean     m_resourcesLoaded = false;
  
  /**
   * Cache for getUserID; filled on the first call.
   */
  private String      userID = null;

  public ObApplication()
  {
    m_callMgr = new ObCallMgr( this );
    m_dbMgr = null;
        // prepareForHttps is static and guarded by m_bStreamHandlerSet, so only the first instance
        // built in the JVM does the protocol work.
        prepareForHttps();
  }

  /**
   * Locks on the ObApplication class object, so concurrent callers of this static variant create
   * at most one manager per app. The instance method below does the same creation without that
   * lock.
   */
  public static final synchronized ObDatabaseMgr getObDatabaseMgr
    (final ObApplication app)
  {
        if(app.m_dbMgr == null)
            app.m_dbMgr = new ObDatabaseMgr(app);
        return app.m_dbMgr;
  }
    
    public final ObDatabaseMgr getObDatabaseMgr()
    {
        if(m_dbMgr == null)
            m_dbMgr = new ObDatabaseMgr(this);
        return m_dbMgr;
    }

  /**
   * Releases the database, then the call manager, then the options, then user storage. The call
   * manager is cleaned up before its references are cleared. The instance stays registered in
   * m_clientApps, so static helpers can still find it afterwards.
   */
  public void clearReferences()
 {
   if ( m_dbMgr != null )
   {
     m_dbMgr.doDisconnect();
   }

   if ( m_callMgr != null )
    {
     m_callMgr.cleanUp();

     m_callMgr.clearReferences();
     m_callMgr = null;
    }

    if ( m_runOptions != null )
    {
      m_runOptions.clearReferences();
      m_runOptions = null;
    }
      
    if(m_UserStorage != null)
    {
        m_UserStorage.clear();
        m_UserStorage = null;
    }
  }

    /**
     * Registers app for the calling thread and replaces any earlier entry. The explicit
     * synchronized block uses the same monitor as the synchronized map.
     */
    public static final void addApp( ObApplication app )
  {
    try
    {
      synchronized( m_clientApps ){
    m_clientApps.put( Thread.currentThread(), app );
      }
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }

  /**
   * Deletes the calling thread's entry so findApp returns null for it, unless m_app is set.
   */
  public static final void removeApp()
  {
    try
    {
    synchronized( m_clientApps ){
    m_clientApps.remove( Thread.currentThread() );
      }
    }
    catch( Exception e )
    {
      logException( e );
    }
  }

  /**
   * Same registration as addApp without the outer lock; the synchronized map still serializes
   * single operations.
   */
  protected static final void addApp1( ObApplication app )
  {
    try
    {
      m_clientApps.put( Thread.currentThread(), app );
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }

  /**
   * Unlike removeApp, keeps the thread as a key with a null value, which findApp reports as no
   * application.
   */
  protected static final void removeApp1()
  {
    try
    {
      m_clientApps.put( Thread.currentThread(), null);
    }
    catch( Exception e )
    {
      logException( e );
    }
  }

  /**
   * Replaces every registration with the given threads, each mapped to null. A later
   * obCallFunction with an explicit app treats such a null entry as an unbound thread and removes
   * the key when it finishes.
   */
  public static final void initApp( List threads )
  {
    int size = threads.size();
    m_clientApps.clear();

    for( int i = 0 ; i < size ; i++ )
      m_clientApps.put( threads.get( i ), null );
  }

  /**
   * Returns null when the calling thread has no application. Otherwise loads the options on first
   * use; if getOptionsURL returned null, the object exists but stays empty.
   */
  public static final GarriLiaOptions getRunOptions()
  {
    ObApplication clientApp = findApp();

    if( clientApp == null )
      return null;
    clientApp.loadOptions();
    return clientApp.m_runOptions;
  }
  /**
   * Instance form that also loads on first use and returns the object created by loadOptions.
   */
  public final GarriLiaOptions getRunOptions2()
  {
    if(m_runOptions == null)
            loadOptions();
        return m_runOptions;
  }

  /**
   * Returns null both when no application is bound and when the key is absent.
   */
  public static final String getRunOptionValue( final String key )
  {
    ObApplication clientApp = findApp();

    if( clientApp == null )
      return null;
    clientApp.loadOptions();
    return clientApp.m_runOptions.getProperty( key );
  }
  /**
   * Does not load anything; returns null until loadOptions has created the options.
   */
  public final String getRunOptionValue2(final String key)
  {
         if(m_runOptions == null)
     return null;
   return m_runOptions.getProperty(key);
  }

  /**
   * Returns an ObCharFld holding *Not Found when no application is bound and an empty one on
   * success. The options are not loaded first, so they must already exist.
   */
  public static final ObCharFld setRunOptionValue( final String key, final String value )
  {
    ObApplication clientApp = findApp();

    if( clientApp == null )
      return new ObCharFld( "*Not Found" );
    clientApp.m_runOptions.setPropertyValue( key, value );
    return new ObCharFld( "" );
  }
  /**
   * Requires loadOptions to have run, since m_runOptions is used without a null check.
   */
  public final void setRunOptionValue2( final String key, final String value )
  {
    m_runOptions.setPropertyValue( key, value );
  }
  /**
   * Forwards the three flags that choose which login parts are stored at location; needs loaded
   * options, as above.
   */
  public final void saveLoginInfo(final String location, final boolean system, final boolean user, final boolean password)
  {
    m_runOptions.saveLoginInfo(location, system, user, password);
  }
    
  /**
   * A set m_app takes priority. Otherwise the lookup is by the calling Thread object, so a thread
   * sees nothing unless it was registered.
   */
  public static final ObApplication findApp()
  {
    if( m_app != null )
      return m_app;

    return ( ObApplication ) m_clientApps.get( Thread.currentThread() );
  }

    /**
     * Requires an application for the calling thread, unlike findDbMgr, which returns null when
     * there is none.
     */
    public static final ObCallMgr findCallMgr()
  {
    ObApplication app = findApp();
    return app.m_callMgr;
  }
  public final ObCallMgr findCallMgr2()
  {
        return m_callMgr;
  }
    /**
     * With createMgr false this only inspects. With true it creates the manager on first use,
     * without the class lock taken by the static getObDatabaseMgr.
     */
    public static final ObDatabaseMgr findDbMgr(boolean createMgr)
  {
    ObApplication app = findApp();
        if(app == null)
            return null;
        if(app.m_dbMgr == null && createMgr)
            app.m_dbMgr = new ObDatabaseMgr(app);
    return app.m_dbMgr;
  }
    /**
     * An app counts as an applet once setApplet has been called with a non-null applet.
     */
    public static final boolean isApplet()
  {
        ObApplication app = findApp();

        if(app != null)
            return app.getApplet() != null;
    else
            return false;
    }
  public final boolean isApplet2()
  {
        return getApplet() != null;
    }
  /**
   * Returns false when no application is bound.
   */
  public static final boolean useAppletFrame()
  {
    ObApplication app = findApp();
    if (app == null)
      return false;
        return app.useAppletFrame2();
  }
  /**
   * Reads Applet.UseFrame once and caches it. Only a case-insensitive yes enables the frame: Yes
   * gives true, while Y or true gives false. Later changes to the option are not seen.
   */
  public final boolean useAppletFrame2()
  {
        if(m_useFrame == null)
        {
            String value = getRunOptionValue2("Applet.UseFrame");
            if(value == null)
                m_useFrame = new Boolean(false);
            else
            {
                value = value.toUpperCase();
                if(value.compareTo("YES") == 0)
                    m_useFrame = new Boolean(true);
                else
                    m_useFrame = new Boolean(false);
            }
        }

        return m_useFrame.booleanValue();
    }

    /**
     * Requires a bound application and an applet set through setApplet.
     */
    public static final URL getCodeBase()
  {
        ObApplication app = findApp();
        
        return app.getApplet().getCodeBase();
    }

    /**
     * Database calls, matched case-insensitively, go straight to the stored procedure with the
     * function name. Every other type goes to the calling thread's call manager, with language and
     * remote machine passed through.
     */
    public static final void obCallFunction( ObFunction fncData,ObVariableGroup inParam, 
                                             ObVariableGroup outParam, String strFunction,
                                             String strType, String strLanguage, String strRemoteMachine ) {
    
    if (strType.equalsIgnoreCase(type_Database))
    {      
        ObDatabaseMgr.callStoredProcedure( fncData, inParam, outParam, strFunction );
    }
    else
    {      
        findCallMgr().obCallFunction( fncData,inParam,outParam, strFunction,
                                      strType, strLanguage, strRemoteMachine );
    }
  }
  public static final void obCallFunction( ObFncParameter fncParam, String strFunction, String strType, String strLanguage, String strRemoteMachine )
    {
    findCallMgr().obCallFunction(fncParam,strFunction,strType,strLanguage,strRemoteMachine);
    }
    /**
     * Builds the parameters from the string array and calls the function with _ObFnc appended,
     * e.g. Calc becomes Calc_ObFnc. Type, language and machine are passed empty, and the
     * parameters are returned written back as strings.
     */
    public static final String [] obCallFunction( String[] strArray, String strFunction, String strEnv )
    {
  ObFncParameter fncParam = ObFncParameter.createFromStringArray(strArray, strFunction, strEnv, findApp());
  findCallMgr().obCallFunction(fncParam,strFunction + "_ObFnc","","","");
  return fncParam.writeToStringArray();
    }
  
  /**
   * Binds the current thread to app for the duration of the call and restores the prior binding
   * afterwards, so findCallMgr() below resolves to app's call manager. A thread with no entry gets
   * one that is removed at the end; a thread bound to a different app gets that app back, also
   * when the call throws.
   */
  public static final String [] obCallFunction( String[] strArray, String strFunction, String strEnv, ObApplication app )
    {
        // These flags record which of the two bindings the finally block must undo.
        boolean newThread = false;
        boolean sameThreadDifferentApp = false;
        ObApplication originalApp = null;
       
        // A key mapped to null, as initApp leaves it, also counts as unbound here, so it is
        // removed afterwards.
        if( ( ( ObApplication ) m_clientApps.get( Thread.currentThread() ) ) == null ) {
            newThread = true;
            m_clientApps.put( Thread.currentThread(), app );	
        }
        else {
            originalApp = (ObApplication)(ObApplication)m_clientApps.get( Thread.currentThread());
            // If the same app is already bound, nothing is changed and nothing is restored.
            if( originalApp != app ) {
                sameThreadDifferentApp = true;
                m_clientApps.put( Thread.currentThread(), app );
            }    
        }    

        // The function runs under the given environment, as a served call does
        if( strEnv != null && strEnv.length() > 0 )
            app.setEnvironment( strEnv );

        // Built after the binding and environment are set, so the parameters are created against
        // app.
        ObFncParameter fncParam = ObFncParameter.createFromStringArray(strArray, strFunction, strEnv, app);
        try {
            findCallMgr().obCallFunction(fncParam,strFunction + "_ObFnc","","","");
        }
        finally {
            // Only the thread binding is undone; the environment set earlier stays on app after
            // return.
            if( newThread ) {
                m_clientApps.remove( Thread.currentThread() );
            }
            else if(sameThreadDifferentApp) {
                m_clientApps.put( Thread.currentThread(), originalApp);
            }
        }
        
        // Outputs are read from the parameter object after the binding has been undone.
        return fncParam.writeToStringArray();
    }
    
  /**
   * Reads the level stored under <environment>.Service.LoggingLevel, e.g.
   * Default.Service.LoggingLevel. A missing or non-numeric value leaves the default of 4, and a
   * value below 1 suppresses the message. Returns -1 when the message is suppressed or no app is
   * bound; otherwise returns logError's result, always at severity 1.
   */
  public static final int log(final String error) 
  {
    if (error == null)
    {
      return -1;
    }

    final ObApplication app = findApp();
    if (app == null)
    {
      return -1;
    }
    
    int loglevel = 4;
    try
    {
      // new Integer on null or on a non-numeric string throws NumberFormatException; the catch
      // swallows it and the default remains.
      loglevel = (new Integer(app.getRunOptionValue2(new String(app.getEnvironment2() + ".Service.LoggingLevel")))).intValue();
    }
    catch(Exception e)
    {
    }
    if ((loglevel == 0) || (loglevel < 1))
    {
      return -1;
    }
    
    return (app.logError(1, error));
  }
  
  /**
   * Same level check as log(String), but against this instance rather than the thread's app.
   */
  public final int logx(final String error) 
  {
    if (error == null)
    {
      return -1;
    }

    int loglevel = 4;
    try
    {
      loglevel = (new Integer(getRunOptionValue2(new String(getEnvironment2() + ".Service.LoggingLevel")))).intValue();
    }
    catch(Exception e)
    {
    }
    if ((loglevel == 0) || (loglevel < 1))
    {
      return -1;
    }
    
    return (logError(1, error));
  }
  
  /**
   * No level check: a message with a type always reaches logError.
   */
  public static final int log(final String error, final int messageType)
  {
    if (error == null){
      return -1;
            }
    final ObApplication app = findApp();
    if (app == null)
    {
      return -1;
    }

    return (app.logError(1, error, messageType));
  }
  public final int logx(final String error, final int messageType)
  {
    if (error == null){
      return -1;
            }

    // The text passes through MessageFormat with no arguments. {0} stays as written, single quotes
    // are consumed as quoting (it''s becomes it's), and a malformed brace throws
    // IllegalArgumentException.
    return (logError(1, MessageFormat.format(error,(Object[])null),messageType));
  }
  /**
   * Passes severity through without reading the logging level.
   */
  public static final int log(final int severity , final String error, final int messageType)
  {
    if (error == null)
    {
      return -1;
    }
    final ObApplication app = findApp();

    if (app == null)
    {
      return -1;
    }

    return (app.logError(severity,error,messageType));
  }
  public final int logx(final int severity , final String error, final int messageType)
  {
    if (error == null)
    {
      return -1;
    }

    return (logError(severity,error,messageType));
  }
    
  /**
   * No level check, unlike log(String). The Object[] overloads without a client end up here.
   */
  public static final int log(final int severity, final String error)
  {
    if (error == null)
  {
      return -1;
    }
    final ObApplication app = findApp();
    if (app == null)
    {
      return -1;
    }
    return (app.logError(severity, error));
  }
  
  public final int logx(final int severity, final String error)
  {
    if (error == null)
    {
      return -1;
    }
    return (logError(severity, error));
  }
  /**
   * Filters by severity: a message is dropped when the configured level is 0 or below severity.
   * With level 2, severity 3 is dropped and severity 2 is kept.
   */
  public static final int log( final int severity, final String error, final String client )
  {
    if ( error == null )
    {
      return -1;
    }
    final ObApplication app = findApp();
    if ( app == null )
    {
      return -1;
    }
    int loglevel = 4;
    try
    {
      loglevel = ( new Integer( app.getRunOptionValue2( new String( app.getEnvironment2() + ".Service.LoggingLevel" ) ) ) ).intValue();
    }
    catch( Exception e ){}
    if ( ( loglevel == 0 ) || ( loglevel < severity ) )
    {
      return -1;
    }
    return( app.logError( severity, error, client ) );
  }
  public final int logx( final int severity, final String error, final String client )
  {
    if ( error == null )
    {
      return -1;
    }
    int loglevel = 4;
    try
    {
      loglevel = ( new Integer( getRunOptionValue2( new String( getEnvironment2() + ".Service.LoggingLevel" ) ) ) ).intValue();
    }
    catch( Exception e ){}
    if ( ( loglevel == 0 ) || ( loglevel < severity ) )
    {
      return -1;
    }
    return( logError( severity, error, client ) );
  }
    
  /**
   * Formats first, so {n} placeholders take msgArgs, then logs at severity 1 with no level check.
   */
  public static final int log(final String error, final Object[] msgArgs)
  {
    if (error == null)
  {
      return -1;
    }
    return (log(1, MessageFormat.format(error, msgArgs)));
  }

  public final int logx(final String error, final Object[] msgArgs)
  { 
    if (error == null)
    {
      return -1;
    }
    return (logx(1, MessageFormat.format(error, msgArgs)));
  }

  public static final int log(final String error, final Object[] msgArgs, final int messageType)
  {
    if (error == null)
    {
      return -1;
    }

    return (log(1, MessageFormat.format(error, msgArgs), messageType));
  }

  public final int logx(final String error, final Object[] msgArgs, final int messageType)
  {
    if (error == null)
    {
      return -1;
    }

    return (logx(1, MessageFormat.format(error, msgArgs), messageType));
  } 

  public static final int log(final int severity, final String error, final Object[] msgArgs , final int messageType)
  {
    if (error == null)
    {
        return -1;
    }

    return (log(severity, MessageFormat.format(error, msgArgs), messageType));
  }
  
  public static final int log(final int severity, final String error, final Object[] msgArgs)
  {
    if (error == null)
  {
      return -1;
    }
    return (log(severity, MessageFormat.format(error, msgArgs)));
  }

  public final int logx(final int severity, final String error, final Object[] msgArgs)
  {
    if (error == null)
    {
      return -1;
    }
    return (logx(severity, MessageFormat.format(error, msgArgs)));
  }


  /**
   * After formatting, the severity filter of log(int, String, String) applies.
   */
  public static final int log( final int severity, final String error, final Object[] msgArgs , final String client)
  {
    if ( error == null )
    {
      return -1;
    }
    return ( log( severity, MessageFormat.format( error, msgArgs ), client ) );
  }

  /**
   * Dropped silently when no app is bound; otherwise goes to handleException, which does nothing
   * unless overridden.
   */
  public static final void logException(final Exception e)
  {
    final ObApplication app = findApp();
    if (app == null)
        return;
    app.handleException(e);
  }
  public final void logExceptionx(final Exception e)
  {
    handleException(e);
  }
  /**
   * Hook for subclasses; the default ignores the exception.
   */
  public void handleException(Exception e)
  {
  }
  
    /**
     * Always CR LF, whatever the platform's line separator is.
     */
    public static final String getNewLine()
  {
        return "\r\n";
    }
   
  /**
   * Returns null when no app is bound or the key cannot be resolved.
   */
  public static final String getResString(String key)
  {
    final ObApplication app = findApp();
    if (app == null)
      return null;
    return (app.getResourceString(key));
  }
  public final String getResString2(String key)
  {
    return (getResourceString(key));
  }
  
  public static final String getString(String key)
  {
    return (getResString(key));
  }  
  public final String getString2(String key)
  {
    return (getResString2(key));
  } 

  /**
   * The options object is assigned before the URL is fetched. With no URL it stays empty, and
   * later calls do not try again.
   */
  public final void loadOptions()
  {
        if(m_runOptions == null)
        {
            m_runOptions = new GarriLiaOptions(this);
            URL URLfilename = getOptionsURL();

            if(URLfilename == null)
          return;
       
            m_runOptions.load(URLfilename);
        }
  }

  /**
   * When m_runOptions is null, or a locale part is null so the Locale constructor throws, the
   * default locale is used instead.
   */
  public final boolean loadResources()
  {
    if (m_resourcesLoaded)
    {
      return true;
    }
        try
        {
      String language = m_runOptions.getProperty("Locale.language");
      String country  = m_runOptions.getProperty("Locale.country");
      String variant  = m_runOptions.getProperty("Locale.variant");
                       
      m_locale = new Locale(language,country,variant);
        }
        catch(Exception e)
        {
            m_locale = Locale.getDefault();
        }        
        
        try
        {
            // A missing bundle returns false without setting m_resourcesLoaded, so a later call
            // tries again.
            m_stringResources = ResourceBundle.getBundle( "GarriLia.ObEnvironment.ObStringResource" , m_locale);
        }
    catch(Exception e)
    {
      e.printStackTrace();
      return (false);
    }
    m_resourcesLoaded = true;
    return (true);
  }

  /**
   * Default sink for all logging overloads: prints to standard output and returns -1, the same
   * value used for suppressed messages.
   */
  public int logError(final int severity, final String error)
  {
    System.out.println(error);
    return -1;
  }
    
    public int logError(final int severity, final String error, final int messageType)
    {
        System.out.println(error);
        return -1;
    }

    public int logError(final int severity, final String error, final String clientName )
    {
        System.out.println(error);
        return -1;
    }

    /**
     * The first attempt fails when no bundle is loaded or the key is missing. Only the first case
     * triggers loadResources before the retry, and any second failure gives null.
     */
    public final String getResourceString(String key)
  {
        try
        {
            return (m_stringResources.getString(key));
        }
        catch(Exception e)
    {
        try
        {
          if (m_stringResources == null)
            loadResources();
                return (m_stringResources.getString(key));
        }
        catch(Exception e2)
        {
        }
    }
    return null;
  }

  /**
   * Location of the options file; returning null leaves the options empty.
   */
  public abstract URL getOptionsURL();

  /**
   * Stores Default on the bound app the first time no environment is set, so the value persists.
   */
  public static final String getEnvironment()
  {
    ObApplication clientApp = findApp();

    if( clientApp == null )
      return null;
    if (clientApp.m_environment == null)
      clientApp.m_environment = "Default";

    return( clientApp.m_environment );
  }
  public final String getEnvironment2()
  {
    if (m_environment == null)
       m_environment = "Default";

    return( m_environment );
  }
    
  /**
   * Changes the environment part of every option key built later, such as the logging level and
   * package list keys.
   */
  public final void setEnvironment(final String env)
  {
    m_environment = env;
  }
    
  /**
   * Hook; the default names no client.
   */
  public String clientName()
  {
   return null;
   }
  
  /**
   * Options are loaded before resources because loadResources reads the locale from them.
   */
  public final void setApplet( final JApplet applet )
  {
    m_applet = applet;
    loadOptions();
    loadResources();
  }
  public JApplet getApplet()
  {
    return m_applet;
}

    public final void setCurrentFunction( final ObFunction function )
  {
    m_currentFunction = function;
  }  
  public final ObFunction getCurrentFunction()
  {
    return m_currentFunction;
  }
  
  /**
   * Any failure on the panel path, such as no current function, is swallowed. An empty or missing
   * panel name falls back to the function name, and null is returned when there is no function
   * either.
   */
  public String getMessageBoxTitle()
  {
    String title = null;
  try
    {
        title = getCurrentFunction().getPanel().getPanelName();
        
      }
      catch (Exception e)
      {}
      finally
      {
         // fall back to the function name when no panel name is available
         if ( (title == null) || (title.length() == 0) )
         {
           if (getCurrentFunction() != null)
           {
            title = getCurrentFunction().getFunctionName();
           }
         }
      }  
    return (title);
  }  
  
  /**
   * Hook for a font cache; the default never returns a font.
   */
  public Font getLoadedFont(final String key)
  {
        // no font cache by default
        return null;
  }  
    
  public void setLoadedFont(final String fontName , final Font value)
  {
        // no font cache by default
  }  
 
      /**
       * Tries className as given, then each prefix in Environment.<env>.PackageList in order. With
       * the list com.a com.b and Foo, it tries com.a.Foo then com.b.Foo, and the first that loads
       * wins. A failure returns null and prints the stack trace only when the AttemptRemoteLoad
       * option is not Yes.
       */
      public static final Class getClassForName(final String className,final boolean log, final ObApplication obapp)
    {
        Class loadedClass = null;
       
        try
        {
          loadedClass = Class.forName(className);
    
        }
        catch(ClassNotFoundException ex)
        {
            // The environment here comes from obapp. The later failure branches build the key from
            // the static getEnvironment, which resolves the calling thread's app instead.
            String list = obapp.getRunOptionValue2((new String(ObApplication.Environment_ + obapp.getEnvironment2())) 
                            + ObApplication._PackageList);

            if (list == null || list.length() == 0)              
            {
              String tryRemote = obapp.getRunOptionValue2((new String(ObApplication.Environment_ + obapp.getEnvironment2())) 
                                 + ".AttemptRemoteLoad");

              //if tryRemote != Yes, we want to print out class is not found here 
              //only if we do not try remote load, otherwise ClassLoader will 
              //print out err
              if( !tryRemote.equalsIgnoreCase("Yes") )
              ex.printStackTrace();
              return null;
            }
       
            // Default delimiters split on space, tab, newline, carriage return and form feed.
            StringTokenizer st = new StringTokenizer(list); 

            while(st.hasMoreTokens())
            {
                try
                {
                  loadedClass = Class.forName( (new String(st.nextToken() + '.')) + className);
                  if (loadedClass == null)
                    continue;
                }
                catch(ClassNotFoundException e)
                {
                  // A prefix that does not resolve leaves loadedClass unchanged and moves on to
                  // the next one.
                  continue;
                }

                // Reached only after forName succeeded for the current prefix.
                break;
            }

            if(loadedClass == null)
            {
              String tryRemote = obapp.getRunOptionValue2((new String(ObApplication.Environment_ + obapp.getEnvironment())) 
                                 + ".AttemptRemoteLoad");

              //if tryRemote != Yes, we want to print out class is not found here 
              //only if we do not try remote load, otherwise ClassLoader will 
              //print out err
              if( !tryRemote.equalsIgnoreCase("Yes") )
                ex.printStackTrace();
              return null;
            }
        }
        catch(NoClassDefFoundError ex)
        {
            // Linkage errors from forName get the same handling as a missing class.
            String tryRemote = obapp.getRunOptionValue2((new String(ObApplication.Environment_ + obapp.getEnvironment())) 
                               + ".AttemptRemoteLoad");

            //if tryRemote != Yes, we want to print out class is not found here 
            //only if we do not try remote load, otherwise ClassLoader will 
            //print out err
            if( !tryRemote.equalsIgnoreCase("Yes") )
              ex.printStackTrace();
            return null;
        }
        catch(Exception e)
        {
            String tryRemote = obapp.getRunOptionValue2((new String(ObApplication.Environment_ + obapp.getEnvironment())) 
                               + ".AttemptRemoteLoad");

            //if tryRemote != Yes, we want to print out class is not found here 
            //only if we do not try remote load, otherwise ClassLoader will 
            //print out err
            if( !tryRemote.equalsIgnoreCase("Yes") )
                e.printStackTrace();
            return null;
        }

        return loadedClass;
    }

    /**
     * Reads RemoteLoadMessages, AttemptRemoteLoad and RemoteLoadLocations under Environment.<env>.
     * The log flag only decides whether exceptions are logged; the failure message is logged
     * whenever no class results.
     */
    public  static final Class getRemoteClass( final String className , final boolean log , final ObApplication obapp)
    {
        // Uses the static getEnvironment, i.e. the calling thread's app, while the later keys use
        // obapp's environment.
        String showMessage = obapp.getRunOptionValue2((new String(ObApplication.Environment_ +
                                                      ObApplication.getEnvironment())) + ".RemoteLoadMessages");
      
        if(showMessage.equalsIgnoreCase("Yes"))
        {
            Object msgArgs[] = { className };
            obapp.logx(2,obapp.getResString2("AttemptingRemoteLoad"),msgArgs); 
        }
                
        Class loadedClass = null;

        String tryRemote = obapp.getRunOptionValue2((new String(ObApplication.Environment_ + obapp.getEnvironment2())) 
                           + ".AttemptRemoteLoad");
      
        if(tryRemote.equalsIgnoreCase("Yes"))
        {
            try
            {
                String remoteLocations = obapp.getRunOptionValue2((new String(ObApplication.Environment_ + 
                                                                    obapp.getEnvironment2())) + ".RemoteLoadLocations");
                StringTokenizer st = new StringTokenizer(remoteLocations);
                Vector ctrLocations = new Vector(10);
                
                while(st.hasMoreTokens())
                {
                    String location = st.nextToken();
                    // Each location has the platform file separator turned into /, e.g. with \ as
                    // the separator, file:C:\classes becomes file:C:/classes. A location that
                    // cannot be parsed ends the load through the outer catch.
                    URL u = new URL(location.replace(System.getProperty("file.separator").charAt(0),'/'));
                    ctrLocations.addElement(u);
                }

                // Copies the URLs into an array, keeping the order in which the locations were
                // listed.
                URL u[] = new URL[ctrLocations.size()];
                int i = 0;

                for(Enumeration e = ctrLocations.elements();e.hasMoreElements();)
                {
                    u[i] = (URL)e.nextElement();
                    i++;
                }
              
                try
                {                  
                    // Compares the first three characters of java.version as text; both 1.8 and
                    // 11. sort at or after 1.2.
                    if ("1.2".compareTo(System.getProperty("java.version").substring(0, 3)) <= 0)
                    {
                      // The loader is created by name through its no-argument constructor and is
                      // given the class loader of the calling thread's application class.
                      Class loaderClass = Class.forName("GarriLia.ObFunction.ObRemoteClassLoader");                  
                      ObBaseRemoteLoader loader = (ObBaseRemoteLoader)loaderClass.newInstance();
                      loadedClass = loader.remoteLoad(u,findApp().getClass().getClassLoader(),className);
                    }
                    else
                    {      
                      obapp.logx(0,obapp.getResString2("JDK12RequiredForRemoteLoad"));
                    }                   
                }
                catch(Exception e)
                {
                    if(log)
                        obapp.logExceptionx(e);
                }
            }
            catch(Exception e)
            {
                if(log)
                  obapp.logExceptionx(e);
            }
        }

        // Logged at severity 2 whether or not log is set.
        if(loadedClass == null)
        {
            Object msgArgs[] = { className };
            obapp.logx(2,obapp.getResString2("AttemptingRemoteLoadFailed"),msgArgs);    
        }

        return loadedClass;
    }
    
    
    /**
     * Decided once per JVM and shared by every application. The DeclaredFieldsSequence option,
     * Forward or Reverse in any case, wins. Otherwise the vendor and OS name checks choose reverse
     * only for the matching runtime at version 1.2 or later.
     */
    public static boolean isDeclaredFieldsSequenceReverse()
    {
        if( m_DeclaredFieldsSequence == null)
        {            
            String dfs = getRunOptionValue("DeclaredFieldsSequence");
            boolean reverse = false;
        
            if(dfs != null && dfs.compareToIgnoreCase("Forward") == 0)
                reverse = false;
            else if(dfs != null && dfs.compareToIgnoreCase("Reverse") == 0)
                reverse = true;
            else if(System.getProperty("java.vendor").startsWith("IBM") && 
                    !System.getProperty("os.name").startsWith("OS/400"))
            {
                reverse = true;
                if ("1.2".compareTo(System.getProperty("java.version").substring(0, 3)) > 0)
                {
                  reverse = false;
                }
            }
                
            m_DeclaredFieldsSequence = new Boolean(reverse);        
        }
        
        return m_DeclaredFieldsSequence.booleanValue();
    }    

    /**
     * Returns null when nothing has been stored yet.
     */
    public Object getFromUserStorage(String key)
    {        
        if(m_UserStorage == null)
            return null;
        
        return m_UserStorage.get(key);        
    }

    /**
     * Hashtable rejects null keys and values with a NullPointerException.
     */
    public void setToUserStorage(String key,Object obj)
    {
        if(m_UserStorage == null)
        {   
            m_UserStorage = new Hashtable(3);
        }
        
        m_UserStorage.put(key,obj);        
    }

    public void removeFromUserStorage(String key)
    {
        if(m_UserStorage == null)
            return;
        
        m_UserStorage.remove(key);
    }
    /**
     * The context is created on the first lookup and reused afterwards.
     */
    public Object lookup(String jndi)
    {        
        if(m_JNDIcontecxt == null)
            m_JNDIcontecxt = new ObJNDIContext();        

        return m_JNDIcontecxt.lookup(jndi);
    }

  /**
   * Runs once per JVM. It either installs a vendor URL stream handler factory or, on 1.2 or later,
   * sets java.protocol.handler.pkgs and registers a JSSE provider. The flag is set at the end
   * whatever the outcome, so a failed attempt is not retried.
   */
  public static void prepareForHttps()
  {
    if(!m_bStreamHandlerSet)
    {
         String szVendor = System.getProperty("java.vendor");
         String szVersion =  System.getProperty("java.version");
         // Parses the first three characters of java.version. "1.8.0_x" gives 1.8, but a version
         // string such as "11" yields "11" and one such as "9" yields "9".
         Double dVersion = new Double(szVersion.substring(0,Math.min(3, szVersion.length())));
     
         // initialize property java.protocol.handler.pkgs for https
         if (-1 < szVendor.indexOf("Microsoft")) // Microsoft Virtual machine 
         {
            try {
                Class clsFactory = Class.forName("com.ms.net.wininet.WininetStreamHandlerFactory");
                if (null != clsFactory)
                {
                    try {        
                        // URL.setURLStreamHandlerFactory may be called only once per JVM; a second
                        // call throws an Error, which the catch below absorbs.
                        URL.setURLStreamHandlerFactory((URLStreamHandlerFactory)clsFactory.newInstance());
                    }
                    catch(IllegalAccessException f)
                    {
                       f.printStackTrace();
                    }
                    catch(InstantiationException g)
                    {
                       g.printStackTrace();
                    }                    
                } 
            } catch (ClassNotFoundException h) {
                Object msgArgs[] = { h.toString() };
                if ( ObApplication.findApp() != null )
                  ObApplication.log(1,findApp().getResString2("UnableToLoadMicrosoftSSLStreamHandler"),msgArgs);
                else
                  h.printStackTrace();
              }
            catch (Error err)
            {
               // catch the error generated if the stream handler has already been created
               m_bStreamHandlerSet = true;
            }
         }
         else if (1.2 <= dVersion) // JDK1.2 or later
         {
           String java_protocol_handler_pkgs = "com.sun.net.ssl.internal.www.protocol";
           String providerName = "com.sun.net.ssl.internal.ssl.Provider";
           
           // Two alternative provider classes are probed in order. The first one present replaces
           // the default provider name and switches the handler package.
           boolean IsIBM = false;
           try 
           {
             Class.forName( "com.ibm.jsse2.IBMJSSEProvider2"); 
             providerName = "com.ibm.jsse2.IBMJSSEProvider2"; 
             IsIBM = true;
           }
           catch (ClassNotFoundException e)
           {
           }
           
           if (!IsIBM)
           {
             try 
             {
               Class.forName( "com.ibm.jsse.IBMJSSEProvider" ); 
               providerName = "com.ibm.jsse.IBMJSSEProvider"; 
               IsIBM = true;              
             }
             catch (ClassNotFoundException e)
             {
             }             
           }
           
           if (IsIBM)
           {
             java_protocol_handler_pkgs = "com.ibm.net.ssl.internal.www.protocol";
           }
           
           try {
             // Overwrites any existing value. A SecurityException, e.g. under a restrictive
             // security manager, is logged or printed.
             System.setProperty("java.protocol.handler.pkgs",java_protocol_handler_pkgs);
           }
           catch (Exception o) {
             if ( ObApplication.findApp() != null )
               ObApplication.log(1,
                                 ObApplication.findApp().getResString2("HttpsProtocolAccessDenied"));
             else
               o.printStackTrace();
           }
           
           try
           {
             Class clsFactory = null;
             clsFactory = Class.forName(providerName);
             if (null != clsFactory)
             {
               // Adds the provider only when Security.getProvider finds none registered under
               // providerName.
               if ( null == Security.getProvider(providerName) )
               {
                 try
                 {
                   Security.addProvider( (Provider)clsFactory.newInstance() );
                 }
                 catch(IllegalAccessException f)
                 {
                   f.printStackTrace();
                 }
                 catch(InstantiationException g)
                 {
                   g.printStackTrace();
                 }
               }
             }
           } 
           catch (ClassNotFoundException h) 
           {
             // Prints the runtime details before reporting that the provider class could not be
             // found.
             System.out.println("Java Vendor is " + szVendor);
             System.out.println("Java Version is " + szVersion);
             System.out.println("JSSE provider Name is " + providerName);
             Object msgArgs[] = { h.toString() };
             if ( ObApplication.findApp() != null )
               ObApplication.log(1,
                                 ObApplication.findApp().getResString2("UnableToLoadJSSESSLStreamHandler"),
                                 msgArgs);
             else
               h.printStackTrace();
           }
         }
         m_bStreamHandlerSet = true;
     }
  }
    /**
     * Cached after the first call. When os.name contains Windows, the name comes from NTSystem;
     * otherwise it comes from the user.name property.
     */
    public String getUserID()
    {
        if (userID == null) {
            if (System.getProperty("os.name") != null && System.getProperty("os.name").indexOf("Windows") > -1) {
                NTSystem ntSystem = new NTSystem();
                userID = ntSystem.getName();
            } else {
                userID = System.getProperty("user.name");
            }
        }
        return userID;
    }
    /**
     * A server app reports the user of its connected client; any other app reports its own user.
     */
    public String getConnectingUserID()
    {
        if (this instanceof ObServerApp) {
            return ((ObServerApp)this).m_obclientconnect.getClientUserID();
        } else
            return getUserID();
    }
    /**
     * Hook; the default terminates nothing and reports false.
     */
    public boolean terminateClient( String location)
    {
      return false;
    }    
}
