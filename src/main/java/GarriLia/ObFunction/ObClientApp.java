/*
 * Runs the client side of the application: it loads the client options, reads the run environment,
 * and uses them to set up a per-environment resource cache and the rule for duplicate function
 * instances. It then routes every message through processMessage, which shows it as a dialog,
 * enquiry, log entry or status-bar text depending on the message type. Dialogs are parented on the
 * nearest calling function that has a window panel, found by walking the caller chain, and fall
 * back to the current function's window. The cache mode and the duplicate-instance flag are
 * static, so every instance shares them and the most recently built instance sets them. The
 * properties file is located by getOptionsURL, which tries each configured path, then the class
 * path, then the whole path string.
 */
package GarriLia.ObFunction;

import GarriLia.ObPanel.ObCtrlData.ObWindowData;
import GarriLia.ObPanel.ObCtrlGui.ObWindowGui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Client application singleton; each constructor stores itself in m_app, and clearReferences
 * removes it again.
 */
public final class ObClientApp extends ObApplication
{
    // Class level variables

    // Log window used for log messages
    private ObMessageLog m_messageLog = null;
    // boolean to flag if focus event should be consumed or not
    private boolean m_ConsumeFocusEvent = false;

    // The path(s) searched for the properties file
    private String m_pathName = "";

    // A hashtable to hold loaded fonts
    private Hashtable m_loadedFontsTable      = new Hashtable(10);
    // A hashtable to hold cached resource files
    private Hashtable m_loadedResourceFiles = new Hashtable(20);

    // Name of the client properties file
    private static final String m_clientProperties = "obclient.properties";

    /**
     * Static, so it is shared by all instances; setMultipleInstancesOfTheSameFunctionAllowed
     * compares against it and only reorganises the call manager when the value actually changes.
     */
    private static boolean m_MultipleInstancesOfTheSameFunctionAllowed = false;

    // ----------------------------------------------------------------------
    // Constructor used when application started from main
    // ----------------------------------------------------------------------
    public ObClientApp()
    {
        super();
        // Registers this instance as the current application before options are loaded, so that
        // code reached from loadOptions can find it.
        m_app = this;

        // Load and parse the initialization file
        loadOptions();
        // Load any resource files for the application
        loadResources();
        // The environment name is read after the options, because it comes from them;
        // setPanelCache then builds its option key from it.
        m_environment = getRunOptionValue2("Environment");
		// The option is case-insensitive, so "yes" or "Yes" enables duplicates; a missing or any
		// other value disables them.
		if(m_runOptions.getProperty("MultipleInstancesOfTheSameFunctionAllowed") != null &&
		   m_runOptions.getProperty("MultipleInstancesOfTheSameFunctionAllowed").toUpperCase().equals("YES"))
			setMultipleInstancesOfTheSameFunctionAllowed(true);
		else
			setMultipleInstancesOfTheSameFunctionAllowed(false);
        // Runs last because its option key depends on the environment read above.
        setPanelCache();
    }

    // ----------------------------------------------------------------------
    // Constructor used when application started within a Browser
    // ----------------------------------------------------------------------
    public ObClientApp(JApplet applet, String properties)
    {
        // Browser variant: it attaches the applet instead of calling loadResources, and otherwise
        // follows the same order as the other constructors.
        super();
        m_app = this;

        // Set the properties file path.
        // Convert to a string all "\" - backslash
       m_pathName = properties.replace(System.getProperty("file.separator").charAt(0), '/');
        // Load and parse the initialization file
        loadOptions();
        // Attach the applet
        setApplet(applet);
        // Read only after setApplet, so everything the applet sets up is already in place.
        m_environment = getRunOptionValue2("Environment");
		if(m_runOptions.getProperty("MultipleInstancesOfTheSameFunctionAllowed") != null &&
		   m_runOptions.getProperty("MultipleInstancesOfTheSameFunctionAllowed").toUpperCase().equals("YES"))
			setMultipleInstancesOfTheSameFunctionAllowed(true);
		else
			setMultipleInstancesOfTheSameFunctionAllowed(false);
        setPanelCache();
    }

    // ----------------------------------------------------------------------
    // Constructor taking the path of the properties file
    // ----------------------------------------------------------------------
    public ObClientApp(String path)
    {
        super();

        // Set the properties file path.
        // Convert to a string all "\" - backslash
        m_pathName = path.replace(System.getProperty("file.separator").charAt(0), '/');
        m_app = this;
        // Load and parse the initialization file
        loadOptions();
        // Load any resource files for the application
        loadResources();
        m_environment = getRunOptionValue2("Environment");
		if(m_runOptions.getProperty("MultipleInstancesOfTheSameFunctionAllowed") != null &&
		   m_runOptions.getProperty("MultipleInstancesOfTheSameFunctionAllowed").toUpperCase().equals("YES"))
			setMultipleInstancesOfTheSameFunctionAllowed(true);
		else
			setMultipleInstancesOfTheSameFunctionAllowed(false);
        setPanelCache();
    }

    /**
     * Releases the message log and both caches, then unregisters the application. Afterwards the
     * font and resource tables are null, so the cache and font methods must not be called on this
     * instance again.
     */
    @Override
    // ----------------------------------------------------------------------
    // clearReferences()
    // ----------------------------------------------------------------------
    public final void clearReferences()
    {
        if(m_messageLog != null)
            m_messageLog.clearReferences();
        m_messageLog = null;
        if(m_loadedResourceFiles != null)
            m_loadedResourceFiles.clear();
        m_loadedResourceFiles = null;
        if(m_loadedFontsTable != null)
            m_loadedFontsTable.clear();
        m_loadedFontsTable = null;

        // Let super run
        super.clearReferences();

        // Clears m_app only if it still points at this instance, so a newer registered application
        // is left in place.
        ObApplication.removeApp();
        if(m_app == this)
            m_app = null;
    }

    // - Code constants used for loaded panel cache
    private static final byte NONE = 0;
    /**
     * Codes for m_cachePanels: NONE disables the resource cache, SOME caches only keys enabled one
     * by one, and ALL caches every key.
     */
    private static final byte SOME = 1;
    private static final byte ALL  = 2;

    /**
     * Interned constants, so setPanelCache and putResourceFile can compare interned strings with
     * == instead of equals.
     */
    public static String m_strAll  = new String("ALL").intern();
    public static String m_strSome = new String("SOME").intern();
    public static String m_strNone = new String("NONE").intern();
    public static String m_strNo   = new String("NO").intern();

    /**
     * Static mode shared by all instances; it stays NONE until setPanelCache finds a CachePanels
     * option.
     */
    private static byte m_cachePanels = NONE;

    // ----------------------------------------------------------------------
    // setPanelCache()
    // ----------------------------------------------------------------------
    private final synchronized void setPanelCache()
    {
        // Check if function details are cached
        String cachePanels = getRunOptionValue2(new String("Environment." + getEnvironment2()) + ".CachePanels");
        // A missing option resets the mode to NONE, whatever an earlier instance had set.
        if(cachePanels != null)
            cachePanels = cachePanels.toUpperCase();
        else
        {
            m_cachePanels = NONE;
            return;
        }

        // Values are upper-cased first, so "some" selects SOME. An unrecognised value such as
        // "PART" leaves the current mode unchanged. For example, with environment "Test" the key
        // read is "Environment.Test.CachePanels".
        if(cachePanels.intern() == m_strAll)
            m_cachePanels = ALL;
        else if(cachePanels.intern() == m_strNone)
            m_cachePanels = NONE;
        else if(cachePanels.intern() == m_strSome)
            m_cachePanels = SOME;
    }

    // ----------------------------------------------------------------------
    // putResourceFile()
    // ----------------------------------------------------------------------
    public final void putResourceFile(String key, Object file)
    {
        // In NONE mode nothing is stored, which matches getResourceFile always returning null in
        // that mode.
        if(m_cachePanels == NONE)
            return;
        else if(m_cachePanels == SOME)
        {
            // In SOME mode a key is cached only if "Environment.<env>.CacheResource.<key>" exists
            // and is not "NO" in any case. For example, with env "Prod" and key "Orders", the
            // option read is Environment.Prod.CacheResource.Orders.
            String found = getRunOptionValue2(new String("Environment." + getEnvironment2()) + new String(".CacheResource." + key));
            if(found == null || found.toUpperCase().intern() == m_strNo.intern())
                return;
        }
        // Interned key, matching the lookup in getResourceFile; a later put with the same key
        // replaces the earlier file.
        m_loadedResourceFiles.put(key.intern(), file);
    }

    // ----------------------------------------------------------------------
    // getResourceFile()
    // ----------------------------------------------------------------------
    public final Object getResourceFile(String key)
    {
        // Returns null in NONE mode without consulting the table; otherwise it returns whatever
        // putResourceFile stored, or null for an unknown key.
        if(m_cachePanels == NONE)
            return null;

        return m_loadedResourceFiles.get(key.intern());
    }

    // ----------------------------------------------------------------------
    // logError()
    // ----------------------------------------------------------------------
    @Override
    public final int logError(int severity, String error)
    {
        // Without a message type, errors go to the log window (type 1020).
        return processMessage(severity,error,1020);
    }
    @Override
    public final int logError(int severity, String error, int messageType)
    {
        return processMessage(severity,error,messageType);
    }

    @Override
    // ----------------------------------------------------------------------
    // handleException()
    // ----------------------------------------------------------------------
    public final void handleException(Exception e)
    {
        e.printStackTrace();
        // Shown with severity 1 in the log; an exception with no message takes processMessage's
        // empty-text path, so only the stack trace is printed unless Log.Debug is set.
        processMessage(1,e.getMessage(),1020);
    }

    // ----------------------------------------------------------------------
    // main()
    // ----------------------------------------------------------------------
    public static final void main(String args[])
    {
        String functionName = "";
        String machineName  = "";

        // First argument is the function to call, second is an optional machine name, which is
        // null when absent.
        if(args.length > 0)
        {
            try
            {
                functionName = args[0];
            }
            catch(Exception e)
            {
                System.out.println(e);
                System.exit(1);
            }
            if(args.length > 1)
            {
                try
                {
                    machineName = args[1];
                }
                catch(Exception e)
                {
                    System.out.println(e);
                    System.exit(1);
                }
            }
            else
                machineName = null;

            // Constructing the application registers it as m_app, which obCallFunction then relies
            // on.
            ObClientApp app = new ObClientApp();
            ObApplication.obCallFunction(null,null,null,functionName,"","",machineName);
            // Runs after the called function returns, releasing the caches and unregistering the
            // application.
            app.clearReferences();
        }
        else
        {
            System.out.println("Please supply command line parameters.");
        }
    }

    // ----------------------------------------------------------------------
    // isCachePanelsAll()
    // ----------------------------------------------------------------------
    public final boolean isCachePanelsAll()
    {
        // True only in ALL mode; SOME returns false even though some resources are cached.
        if(m_cachePanels == ALL)
            return true;
        else
            return false;
    }

    // ----------------------------------------------------------------------
    // getFunctionPanel()
    //
    // This function implements parsing of function names and relationships
    // based on the following syntax:
    //
    // *Active, *Current or empty - The current function
    // *Main - The top-most caller of the current function
    // *Caller - The calling function to the current function
    // *FirstFunctionWithPanel - The first caller function with a panel
    // function name - A specific function`s panel
    // ----------------------------------------------------------------------
    private static Component getFunctionPanel(String func)
    {
        return getFunctionPanel(func,(ObApplication) ObApplication.findApp());
    }
    /**
     * Resolves func against the given application; any failure along the getter chain, such as a
     * function without a panel, is swallowed and yields null.
     */
    private static Component getFunctionPanel(String func, ObApplication app)
    {
        ObFunction caller;

        try
        {
            // A null, empty, "*Active" or "*Current" name all select the current function.
            if(func == null || func.compareTo("") == 0 || func.equals("*Active") || func.equals("*Current"))
                return(app.getCurrentFunction().getPanel().getPanelData().getGuiCtrl().getComponent());
            else if(func.equals("*Main"))
            {
                // With no caller, the current function itself is the top of the chain.
                caller = app.getCurrentFunction().getCaller();
                if(caller == null)
                    return(app.getCurrentFunction().getPanel().getPanelData().getGuiCtrl().getComponent());
                // Walks the caller links until reaching a function whose caller is null. For
                // example, in a chain C called by B called by A, it stops at A.
                while(caller != null)
                {
                    if(caller.getCaller() == null)
                        break;
                    caller = caller.getCaller();
                }
                return (caller.getPanel().getPanelData().getGuiCtrl().getComponent());
            }
            else if(func.toString().equals("*Caller"))
	        {
	            // "*Caller" goes up exactly one level and falls back to the current function when
	            // there is no caller.
	            caller = app.getCurrentFunction().getCaller();
	            if(caller == null)
	                return(app.getCurrentFunction().getPanel().getPanelData().getGuiCtrl().getComponent());

	            return (caller.getPanel().getPanelData().getGuiCtrl().getComponent());
	        }
            else if(func.equals("*FirstFunctionWithPanel"))
            {
                // If the current function has a panel, it is used directly; an exception here
                // means it has none, and the caller chain is searched instead.
                try
                {
                    return(app.getCurrentFunction().getPanel().getPanelData().getGuiCtrl().getComponent());
                }
                catch(Exception e1)
                {
                    caller = app.getCurrentFunction().getCaller();
                    if(caller == null)
                        return(null);
                    // Returns the first caller whose panel data is non-null; if none has any, the
                    // topmost caller is tried below, and a failure there becomes null through the
                    // outer catch.
                    while(caller != null)
                    {
                        if(caller.getPanel().getPanelData() != null)
                            return (caller.getPanel().getPanelData().getGuiCtrl().getComponent());
                        if(caller.getCaller() == null)
                            break;
                        caller = caller.getCaller();
                    }
                    return (caller.getPanel().getPanelData().getGuiCtrl().getComponent());
                }
            }
            else
	        {
	            // Any other text is looked up by name through the call manager; an unknown name
	            // returns null.
	            ObFunction function = app.findCallMgr2().findFunction(func);
	            if(function != null)
	                return(function.getPanel().getPanelData().getGuiCtrl().getComponent());
	        }
        }
        catch(Exception e)
	    {
	    }

        return(null);
    }

    // ---------------------------------------------------------------------
    // getMessageBoxTitle()
    // ---------------------------------------------------------------------
    @Override
    public String getMessageBoxTitle()
    {
        // Title comes from the window type: dialog, frame or internal frame titles are used
        // directly, and any other component uses the current panel's name.
        String title = null;
        Component  lCurrentWindow = null;

        try
        {
            lCurrentWindow = getCurrentWindow();
            if(lCurrentWindow instanceof JDialog)
                title = ((JDialog) lCurrentWindow).getTitle();
            else if(lCurrentWindow instanceof JFrame )
                title = ((JFrame) lCurrentWindow).getTitle();
            else if(lCurrentWindow instanceof JInternalFrame )
                title = ((JInternalFrame) lCurrentWindow).getTitle();
            else
                title = getCurrentFunction().getPanel().getPanelName();
        }
        catch(Exception e)
        {
            // On failure, such as no current function or panel, the panel name is used if it can
            // be reached safely.
            if(getCurrentFunction() != null &&
               getCurrentFunction().getPanel() != null)
                title = getCurrentFunction().getPanel().getPanelName();
        }
        finally
        {
            // If there is no window title, use the Function name
            if( title == null || title.length() == 0)
            {
                // In finally, so an empty or null title from either path falls back to the
                // function name; it stays null if there is no current function.
                if(getCurrentFunction() != null)
                    title = getCurrentFunction().getFunctionName();
            }
        }

        return title;
    }

    // ---------------------------------------------------------------------
    // getMessageBoxTitle1()
    // ---------------------------------------------------------------------
    public String getMessageBoxTitle1(Component lCurrentWindow)
    {
        // Same title rules as getMessageBoxTitle, but for a window supplied by the caller instead
        // of the current window.
        String title = null;

        try
        {
            if(lCurrentWindow instanceof JDialog)
                title = ((JDialog) lCurrentWindow).getTitle();
            else if(lCurrentWindow instanceof JFrame )
                title = ((JFrame) lCurrentWindow).getTitle();
            else if(lCurrentWindow instanceof JInternalFrame )
                title = ((JInternalFrame) lCurrentWindow).getTitle();
            else
                title = getCurrentFunction().getPanel().getPanelName();
        }
        catch(Exception e)
        {
            if(getCurrentFunction() != null &&
               getCurrentFunction().getPanel() != null)
                title = getCurrentFunction().getPanel().getPanelName();
        }
        finally
        {
            // If there is no window title, use the Function name
            if( title == null || title.length() == 0)
            {
                if(getCurrentFunction() != null)
                    title = getCurrentFunction().getFunctionName();
            }
        }

        return title;
    }

    // ---------------------------------------------------------------------
    // processMessage()
    // ---------------------------------------------------------------------
    public final int processMessage(int Severity,
                                    String messageText,
                                    int messageType)
    {
        // Returns 0 for every type except the enquiry (1010), which returns 1, 2 or 3.
        int          retVal = 0;
        String       debug        = null;
        Object       []options    = null;
        ObWindowData windowData   = null;


        // If the message is null or empty then check if the
        // options indicate that messages should be thrown as exceptions
        // or reflected to the console always.
        if(messageText == null || messageText.compareTo("") == 0)
        {
            // Empty text is never shown. The Log.Debug option only decides whether it is echoed to
            // the console ("Log") or a stack trace is printed ("Throw"), and both still return 0.
            debug = getRunOptionValue2("Log.Debug");
            if(debug == null)
                return(retVal);
            else if(debug.compareTo("Log") == 0)
            {
                System.out.println(messageText);
                return(retVal);
            }
            else if(debug.compareTo("Throw") == 0)
            {
                Exception e = new Exception();
                e.printStackTrace();
                return(retVal);
            }
            else
                return(retVal);
        }

        // Cleared before every non-empty message, so a focus event left pending from earlier is
        // not consumed.
        m_ConsumeFocusEvent = false;

        switch(messageType)
        {
            case 1000:
                // Dialog message
                JOptionPane.setDefaultLocale(m_locale);

                // A configured OK label switches to a single-button option dialog; otherwise the
                // standard message dialog is used.
                String OptionOK  = m_runOptions.getProperty("DialogMessage.OK");
                // Marks the owning window as showing a pop-up for the duration of the dialog; it
                // is reset after the dialog closes.
                windowData = getFirstPanel();
                if(windowData != null)
                    windowData.setShowingPopUp(true);
                if(OptionOK != null && OptionOK.compareTo("") != 0)
                {
                    options = new Object[1];
                    options[0] = OptionOK;
                    // If windowData is null, the call inside throws, and the catch shows the same
                    // dialog over the current window with the standard title instead.
                    try
                    {
                        // Display the message
                        JOptionPane.showOptionDialog(
                                                windowData.getGuiCtrl().getComponent(),
                                                messageText, // object to display
                                                getMessageBoxTitle1(windowData.getGuiCtrl().getComponent()),
                                                JOptionPane.OK_CANCEL_OPTION,
                                                Severity,        // type of message
                                                null,            // no special icon
                                                options,
                                                options[0]);
                    }
                    catch(Exception e)
                    {
                       // Display the message
                       JOptionPane.showOptionDialog(
                                               getCurrentWindow(),
                                               messageText, // object to display
                                               getMessageBoxTitle(),
                                               JOptionPane.OK_CANCEL_OPTION,
                                               Severity,        // type of message
                                               null,            // no special icon
                                               options,
                                               options[0]);
                    }
                }
                else
                {
                    // Severity is passed straight through as the JOptionPane message type, and the
                    // same fallback to the current window applies.
                    try
                    {
                        // Display the message
                        JOptionPane.showMessageDialog(
                                              windowData.getGuiCtrl().getComponent(),
                                              messageText, // object to display
                                              getMessageBoxTitle1(windowData.getGuiCtrl().getComponent()),
                                              Severity);       // type of message
                    }
                    catch(Exception e)
                    {
                        // Display the message
                        JOptionPane.showMessageDialog(
                                              getCurrentWindow(),
                                              messageText, // object to display
                                              getMessageBoxTitle(),
                                              Severity);       // type of message
                    }
                }
                if(windowData != null)
                    windowData.setShowingPopUp(false);

            break;
        case 1020:
               // Log message
               m_ConsumeFocusEvent = false;
               // The log window is created lazily on the first log message, attached to the first
               // function in the chain that has a panel, and then reused.
               if( m_messageLog == null )
               {
                  // Uses the current-function-first search of getFunctionPanel, which differs from
                  // getFirstPanel's search starting at the calling function.
                  Component current_window = ((Component)(getFunctionPanel("*FirstFunctionWithPanel", this)));
                  if(current_window != null)
                     m_messageLog = new ObMessageLog(current_window, (ObClientApp)m_app);
               }
               // With no panel anywhere to attach a log window to, the text goes to standard
               // output.
               if(m_messageLog != null)
                  m_messageLog.addMessage(messageText);
               else
                  System.out.println(messageText);
            break;
        case 1030:
            // Status bar message
            try {
                // Writes to status-bar slot 1 of the calling function's window, only if that slot
                // exists.
                if(((ObWindowGui)m_callMgr.getFunctionThatCalled().getPanel().getPanelData().getGuiCtrl()).getStatusbar(1) != null)
                    ((ObWindowGui)m_callMgr.getFunctionThatCalled().getPanel().getPanelData().getGuiCtrl()).setStatusbar(1, messageText);
            }
            catch(Exception e2)
            {
                // Second attempt through the current function; if this also fails, the message is
                // dropped silently.
                try{
                    if(((ObWindowGui)getCurrentFunction().getPanel().getPanelData().getGuiCtrl()).getStatusbar(1) != null)
                        ((ObWindowGui)getCurrentFunction().getPanel().getPanelData().getGuiCtrl()).setStatusbar(1, messageText);
                }catch(Exception e3)
                {
                }
            }
            break;
        case 1010:
            // Enquiry message
            JOptionPane.setDefaultLocale(m_locale);
            // A configured Yes label switches to a custom three-button dialog; missing No and
            // Cancel labels default to "No" and "Cancel".
            String OptionYes  = m_runOptions.getProperty("EnquiryMessage.yes");
            windowData = getFirstPanel();
            if(windowData != null)
                windowData.setShowingPopUp(true);
            if(OptionYes != null && OptionYes.compareTo("") != 0)
            {
                String OptionNo  = m_runOptions.getProperty("EnquiryMessage.no");
                String OptionCancel = m_runOptions.getProperty("EnquiryMessage.cancel");
                if(OptionNo == null)
                    OptionNo = "No";
                if(OptionCancel == null)
                    OptionCancel = "Cancel";

                // Button order matters: showOptionDialog returns the index of the chosen button,
                // so 0, 1 and 2 line up with YES_OPTION, NO_OPTION and CANCEL_OPTION.
                options = new Object[3];
                options[0] = OptionYes;
                options[1] = OptionNo;
                options[2] = OptionCancel;
                // Parented on the first window panel; a null windowData throws here, and the catch
                // falls back to the current window.
                try
                {
                    // Display the message
                    retVal = JOptionPane.showOptionDialog(
                                      windowData.getGuiCtrl().getComponent(),
                                      messageText, // object to display
                                      getMessageBoxTitle1(windowData.getGuiCtrl().getComponent()),
                                      JOptionPane.YES_NO_CANCEL_OPTION,
                                      Severity,        // type of message
                                      null,            // no special icon
                                      options,
                                      options[0]);
                }
                catch(Exception e)
                {
                // Display the message
                    retVal = JOptionPane.showOptionDialog(
                                          getCurrentWindow(),
                                          messageText, // object to display
                                          getMessageBoxTitle(),
                                          JOptionPane.YES_NO_CANCEL_OPTION,
                                          Severity,        // type of message
                                          null,            // no special icon
                                          options,
                                          options[0]);
                }
            }
            else
            {
                // Without custom labels, the standard confirm dialog is used, and its result uses
                // the same YES/NO/CANCEL values.
                try
                {
                    // Display the message
                    retVal = JOptionPane.showConfirmDialog(
                                          windowData.getGuiCtrl().getComponent(),
                                          messageText,  // object to display
                                          getMessageBoxTitle1(windowData.getGuiCtrl().getComponent()),
                                          JOptionPane.YES_NO_CANCEL_OPTION,
                                          Severity);
                }
                catch(Exception e)
                {
                // Display the message
                    retVal = JOptionPane.showConfirmDialog(
                                          getCurrentWindow(),
                                          messageText, // object to display
                                          getMessageBoxTitle(),
                                          JOptionPane.YES_NO_CANCEL_OPTION,
                                          Severity);       // type of message
                }
            }
            // Reset even if a fallback dialog was shown, because this runs after both branches.
            if(windowData != null)
                windowData.setShowingPopUp(false);

            // Map the dialog result: yes = 1, no = 2, anything else = 3
            switch(retVal)
            {
                // Only the enquiry returns from inside the switch. For example, pressing the
                // second button gives NO_OPTION (1), which returns 2, while closing the dialog
                // (-1) falls to default and returns 3.
                case JOptionPane.YES_OPTION:
                    return(1);
                case JOptionPane.NO_OPTION:
                    return(2);
                case JOptionPane.CANCEL_OPTION:
                default:
                    return(3);
            }
        // Unknown message types do nothing and return 0.
        default:
             break;
        }

        return(retVal);
    }

    // ---------------------------------------------------------------------
    // getCurrentWindow()
    // ---------------------------------------------------------------------
    public final Component getCurrentWindow()
    {
        Component retVal = null;

        try
        {
            // Null whenever the current function, its panel or its GUI control is missing.
            retVal = (Component) getCurrentFunction().getPanel().getPanelData().getGuiCtrl().getComponent();
        }
        catch(Exception e)
        {
        }

        return(retVal);
    }

    // ---------------------------------------------------------------------
    // setMessageLog()
    // ---------------------------------------------------------------------
    public final synchronized void setMessageLog(ObMessageLog log)
    {
        // Replaces the lazily created log window; passing null makes the next log message create a
        // new one.
        m_messageLog = log;
    }

    // ---------------------------------------------------------------------
    // getConsumeFocusEvent()
    // ---------------------------------------------------------------------
    public final boolean getConsumeFocusEvent()
    {
        return(m_ConsumeFocusEvent);
    }

    // ---------------------------------------------------------------------
    // setConsumeFocusEvent()
    // ---------------------------------------------------------------------
    public final synchronized void setConsumeFocusEvent(boolean value)
    {
        m_ConsumeFocusEvent = value;
    }

    // --------------------------------------------------------------------------
    // getOptionsURL()
    // --------------------------------------------------------------------------
    @Override
    public final URL getOptionsURL()
    {
        // Holds the last unreadable location and its error, so the failure can be reported if no
        // file is found at all.
        Object []msgArgs = null;

        //Try to return a URL to the config file
        StringTokenizer st = new StringTokenizer(m_pathName);
        URL u = null;
		String location;

		// m_pathName is split on whitespace, and each token is tried as a directory; the first
		// whose obclient.properties opens is used.
		while (st.hasMoreTokens())
		{
			location = st.nextToken();
			// Adds the file name, with a '/' separator only when one is missing.
			if(location.endsWith("/"))
            	location = location + m_clientProperties;
        	else
            	location = location + "/" + m_clientProperties;
			try
			{
				location = location.trim();
				// Anything without an http, https, file or jar scheme is treated as a local path.
				// For example, "/opt/cfg" becomes "file:/opt/cfg/obclient.properties".
				if(location.startsWith("http://") == false && location.startsWith("file:") == false &&
					location.startsWith("jar:") == false && location.startsWith("https://") == false)
            		location = "file:" + location;
				u = new URL(location);
				URLConnection urlc = null;
				InputStream is = null;
				try
				{
					// Opening and closing the stream only checks that the file is readable; the
					// content is read elsewhere.
					urlc = u.openConnection();
					is = urlc.getInputStream();
					is.close();
				}
				catch(IOException e)
				{
					// Records the failed location and moves on to the next token.
					if(is != null)
						is.close();
					u = null;
					msgArgs = new Object[2];
					msgArgs[0] = location;
					msgArgs[1] = e.toString();
					continue;
				}
				// Found a readable file, so the search stops with u set.
				break;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				u = null;
				continue;
			}
		}
		try
		{
			// Next tries the class's own package on the class path, then the class-path root.
			if(u == null)
			{
				// Look for the file relative to this class
				u = (getClass()).getResource(m_clientProperties);
				if(u == null)	// then at the root of the class path
					u = (getClass()).getResource("/" + m_clientProperties);
			}
		}
		catch(Exception e)
		{
		}
		// Last attempt uses the whole path string, with spaces encoded as %20. This covers a
		// single directory containing spaces that the tokenizer split apart. For example, "/opt/my
		// app" fails as "/opt/my" and "app", but succeeds here as
		// "file:/opt/my%20app/obclient.properties".
		if(u == null)
		{
			// Use the whole m_pathName to get the properties file
        	String propfile = m_pathName;
        	if(propfile.endsWith("/"))
            	propfile = propfile + m_clientProperties;
        	else
            	propfile = propfile + "/" + m_clientProperties;
			try
			{
				propfile = propfile.trim();
				// Encode spaces for use in the URL
				propfile = propfile.replace(" ", "%20");
				if(propfile.startsWith("http://") == false && propfile.startsWith("file:") == false &&
					propfile.startsWith("jar:") == false && propfile.startsWith("https://") == false)
            		propfile = "file:" + propfile;
				u = new URL(propfile);
				URLConnection urlc = null;
				InputStream is = null;
				try
				{
					urlc = u.openConnection();
					is = urlc.getInputStream();
					is.close();
				}
				catch(IOException e)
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
        // On total failure the last I/O error is logged first, if there was one, and then a
        // not-found message naming the file and the search path; null is returned.
        if(u == null)
        {
        	if(msgArgs != null)
		    	logx(1,getResString2("FileIOExceptionThrown"),msgArgs);
            else
            	msgArgs = new Object[2];
            // msgArgs is reused here, overwriting the I/O details already logged above.
            msgArgs[0] = m_clientProperties;
            msgArgs[1] = m_pathName;
		    logx(1,getResString2("FileNotFound"),msgArgs);
        }
        return(u);
    }

    @Override
    // ----------------------------------------------------------------------
    // getLoadedFont()
    // ----------------------------------------------------------------------
    public final Font getLoadedFont(String key)
    {
        // Returns null for a font that was never stored.
        return((Font)m_loadedFontsTable.get(key));
    }

    // ----------------------------------------------------------------------
    // setLoadedFont()
    // ----------------------------------------------------------------------
    @Override
    public final void setLoadedFont(String fontName,Font value)
    {
        // Hashtable rejects null, so a null name or font throws NullPointerException.
        m_loadedFontsTable.put(fontName,value);
    }

	/**
	 * Switches the call manager between two stores: a vector of children when duplicates are
	 * allowed, and a hashtable keyed by class name when they are not. Existing children are moved
	 * across whenever the setting changes.
	 */
	public final void setMultipleInstancesOfTheSameFunctionAllowed(boolean multipleInstancesOfSameFunctionAllowed)
	{
		if(multipleInstancesOfSameFunctionAllowed != m_MultipleInstancesOfTheSameFunctionAllowed)
		{
			// Moving from allowed to not allowed: each child is re-keyed by its interned class
			// name, so two instances of the same class collapse into one entry, and the last one
			// enumerated wins.
			if(m_MultipleInstancesOfTheSameFunctionAllowed)
			{
				Enumeration e = m_callMgr.getChildrenVector().elements();

				while(e.hasMoreElements())
				{
					ObFunction func = (ObFunction)e.nextElement();

					m_callMgr.getChildrenHashtable().put(func.getClass().getName().intern(),func);
				}
				m_callMgr.getChildrenVector().removeAllElements();
			}
			else
			{
				// Moving from not allowed to allowed: every hashtable entry is appended to the
				// vector and the table is emptied.
				Enumeration e = m_callMgr.getChildrenHashtable().elements();

				while(e.hasMoreElements())
				{
					ObFunction func = (ObFunction)e.nextElement();

					m_callMgr.getChildrenVector().addElement(func);
				}
				m_callMgr.getChildrenHashtable().clear();
			}
			// The static flag is updated only after the move, because the branch above depends on
			// its old value.
			m_MultipleInstancesOfTheSameFunctionAllowed = multipleInstancesOfSameFunctionAllowed;
			m_callMgr.setMultipleInstancesOfTheSameFunctionAllowed(	m_MultipleInstancesOfTheSameFunctionAllowed);
		}
	}

	/**
	 * It will display a option/pane and asks for confirmation
	 * to terminate this client
	 * @return true if client need to terminate
	 * false if client don't need to terminate
	 */
	@Override
	public boolean terminateClient(String location)
	{
		// Reads "<location>.ConnectionLostOptions". If it is missing or "AutoReconnect" (any
		// case), the client is not terminated and no dialog is shown.
		boolean result = false;
		/**
		 * When the connection is lost the following options apply:
		 * "Exit" - will ask for confirmation and closes the client
		 * "AutoReconnect" - will never give a confirmation box to the client.
		 * "ReconectOrExit" - will ask the client for confirmation to reconnect or exit.
		 */
        String connectionLostOption = getRunOptions2().getProperty(location + ".ConnectionLostOptions");
        if(connectionLostOption != null && !"AutoReconnect".equalsIgnoreCase(connectionLostOption))
        {
			Object [] options = null;

        	String confirmationMsg =null;

	        // Shows two buttons, "Yes" and "No", which are also passed as format arguments to the
	        // resource message.
	        if("ReconectOrExit".equalsIgnoreCase(connectionLostOption))
			{
				options = new String[2];
				options[0] = "Yes" ;
				options[1] = "No" ;
				confirmationMsg = MessageFormat.format(m_stringResources.getString("ClientReconectOrExitConfirmationMsg"), options);
	        	// The dialog is parented on the calling function's window and titled with its
	        	// panel name, so that function must have a panel.
	        	int value = JOptionPane.showOptionDialog(
                                           findCallMgr2().getFunctionThatCalled().getPanel().getPanelData().getGuiCtrl().getComponent(),
                                           confirmationMsg,
                                           findCallMgr2().getFunctionThatCalled().getPanel().getPanelName(),
                                           JOptionPane.OK_CANCEL_OPTION,
                                           JOptionPane.QUESTION_MESSAGE,
                                           null,            // no special icon
                                           options,
                                           options[0]);

	    		// Only the second button (index 1) terminates; closing the dialog (-1) or choosing
	    		// index 0 keeps the client running. Terminating also disposes the calling
	    		// function's component, which must be a Window.
	    		if(value == 1)
	    		{
					result = true;
					((Window)findCallMgr2().getFunctionThatCalled().getPanel().getPanelData().getGuiCtrl().getComponent()).dispose();
				}
			}
			else if("Exit".equalsIgnoreCase(connectionLostOption))
			{
	        	// Single "Exit" button; only pressing it (index 0) terminates, while closing the
	        	// dialog returns -1 and keeps the client.
	        	int value;
				options = new String[1];
				options[0] = "Exit";
				confirmationMsg = m_stringResources.getString("ClientExitConfirmationMsg");
				value = JOptionPane.showOptionDialog(
                                   findCallMgr2().getFunctionThatCalled().getPanel().getPanelData().getGuiCtrl().getComponent(),
                                   confirmationMsg,
                                   findCallMgr2().getFunctionThatCalled().getPanel().getPanelName(),
                                   JOptionPane.OK_CANCEL_OPTION,
                                   JOptionPane.QUESTION_MESSAGE,
                                   null,            // no special icon
                                   options,
                                   options[0]);

				if(value == 0)
				{
					result = true;
					((Window)findCallMgr2().getFunctionThatCalled().getPanel().getPanelData().getGuiCtrl().getComponent()).dispose();
				}
	        }
	        return result;
		}
		else
		{
			// Also reached for "AutoReconnect" and a missing option.
			return false;
		}
	}

    // ----------------------------------------------------------------------
    // getFirstPanel()
    // ----------------------------------------------------------------------
    private final ObWindowData getFirstPanel()
    {
        // Finds the window data that dialogs are parented on. It starts from the function that
        // called, unlike getFunctionPanel's search from the current function.
        ObFunction caller = null;

        try
        {
            // Any failure here, whether a missing panel, null data or data that is not
            // ObWindowData, falls through to the caller search.
            return((ObWindowData) m_callMgr.getFunctionThatCalled().getPanel().getPanelData());
        }
        catch(Exception e)
        {
            // Returns null when the calling function has no caller to search.
            caller = m_callMgr.getFunctionThatCalled().getCaller();
            if(caller == null)
                return(null);

            // Returns the first caller that has both a panel and panel data, walking upwards. For
            // example, for A → B → C with only A having data, C and B are skipped and A is
            // returned.
            while(caller != null)
            {
                if(caller.getPanel() != null && caller.getPanel().getPanelData() != null)
                    return ((ObWindowData) caller.getPanel().getPanelData());
                if(caller.getCaller() == null)
                    break;
                caller = caller.getCaller();
            }
            // No caller had data, so the topmost caller's panel data is returned, which may itself
            // be null.
            if(caller.getPanel() != null)
                return (caller.getPanel().getPanelData());
            else
                return(null);
        }
    }
}
