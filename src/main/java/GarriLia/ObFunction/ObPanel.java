package GarriLia.ObFunction;

import GarriLia.ObPanel.ObCtrlData.ObChildPanelData;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;
import GarriLia.ObPanel.ObCtrlData.ObDialogData;
import GarriLia.ObPanel.ObCtrlData.ObGridData;
import GarriLia.ObPanel.ObCtrlData.ObMDIChildData;
import GarriLia.ObPanel.ObCtrlData.ObMDIParentData;
import GarriLia.ObPanel.ObCtrlData.ObSplitData;
import GarriLia.ObPanel.ObCtrlData.ObTopAppData;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;
import GarriLia.ObPanel.ObLaunch;
import GarriLia.ObPanel.ObPanelUtils.ObPanelResource;
import GarriLia.ObRTTypes.ObField;

import java.io.File;
import java.util.Enumeration;

import javax.swing.UIManager;

/**
 * User interface panel (abstract)
 * <p>
 * This is the superclass for all UI panel classes. Each ObPanel belongs to an
 * owning ObFunction and is rendered through an ObWindowData wrapper chosen
 * from the window type in its panel resource.
 * 
 * @see ObFunction.ObFunction
 */
public abstract class ObPanel extends Thread
{
	////////////////////////////////////////////////
	// Class level member variables
	////////////////////////////////////////////////
	private boolean m_flag = true;
    private ObFunction m_owningFunction = null;
    private ObPanelResource m_PanelResource = null;
    private String m_language = null;
    private ObWindowData m_panelData = null;
    private String m_panelName = null;
    private int m_currentAction = 0;
    private boolean m_mouseOver = false;
	private String m_name;
    private static String m_Environment = "Environment.";
    private static String m_Resources = ".Resources";
    private static String m_panelresource = ".panelresource";

    //-------------
    // Constructor

	/**
	 * Constructor for ObPanel.
	 * 
	 * The panel resource is loaded and the parent window is found
	 * by walking up the chain of calling ObFunctions.
	 * 
	 * The type of window that will be used to display this ObPanel is
	 * determined.
	 * e.g. Dialog , ModelessDialog ,ChildPanel 
	 * 
	 * It also determines if the parent ObPanel is still visible.
	 *
	 * Depending on the type of window the appropriate Oberon wrapper 
	 * class is instantiated that will be used to render this ObPanel instance.
	 *
	 * Then the 'Look and Feel' of the graphical user interface is set.
	 *
	 * Then a check to see what kind of Cursor should be used as the mouse
	 * is moved over the ObPanel's controls is made.
	 * 
	 */


    public ObPanel( ObFunction owner, String name, int id, String modelName )
    {

		super(); // Go to the base constructor

		m_owningFunction = owner;

		// Save a local reference to the passed in aguments
		m_panelName = modelName;
		m_name = name;

		// The ObPanel has a reference to its ObFunction 
		// and the ObFunction has a reference to its ObPanel
		m_owningFunction.setPanel( this ); 

		// Set the class panel resource file
		initResources();

		// Get the WindowId from this ObPanel resource file.
		// This is the ID of the ObWindow class used to render this ObPanel instance e.g. Window.21
		String windowId = m_PanelResource.getProperty( "WindowId" );

		// Get the WindowProperties.Window.21.WindowType
		String windowType = "Dialog"; // Default to dialog modal if not specified
		// An exception or a null value from getProperty leaves the "Dialog" default in place.
		// Any other value getProperty returns is used as is.
		try
		{
			String configuredType = m_PanelResource.getProperty( windowId + ".WindowType" );
			if ( configuredType != null )
			{
				windowType = configuredType;
			}
		}
		catch (Exception e){}


		// Get the parent ObFunction that spawned us
		ObFunction caller = m_owningFunction.getCaller();

		// In order to make the parent window the correct window
		// which may be several levels above the current function -
		// put the correct parent in  windowParent.
		ObWindowData parentWindow = null;

		// Find the parent window for all windowTypes
		if (caller != null)
		{
			// The first choice is the immediate caller's panel, and only while that panel is on
			// screen.
			boolean foundCorrectParentWindow = false;
			if (caller.getPanel() != null)
			{
				parentWindow = caller.getPanel().getPanelData();

				// The parent panel may have been hidden recently,
				// in which case it is not used as the parent window.
				if ( parentWindow != null &&
						parentWindow.getGuiCtrl() != null &&
						parentWindow.getGuiCtrl().getComponent().isVisible() )
				{
					// The ObPanel is visible - use this as the parent window.
					foundCorrectParentWindow = true;
				}
			}
			// We did not find a visible parent panel.
			// Lets look at this Functions caller and then its caller if we did not find a parent yet.
			if ( !foundCorrectParentWindow )
			{
				// Loop up the calling tree of functions to determine the parent of this panel
				while (caller != null ) 
				{ 
					// The walk restarts at the same immediate caller and accepts any non-null
					// panel data without the visibility check. A hidden immediate parent is
					// therefore still chosen here. A caller without a panel throws, which is
					// caught, and the walk moves up.
					try
					{
						// Look at the call tree to see if the calling ObFunction had a
						// panel that was parent of this panel 
						parentWindow = caller.getPanel().getPanelData();
						if ( parentWindow != null )
						{
							break;
						}
					}
					catch( Exception e )
					{
						// The caller of this ObPanel is not the owner of the
						// parent panel so lets look at the next above
						// until we do not have anymore panels
					}

					// The caller is not null
					// but we do not have a panel data so lets look at
					// the next caller of the caller
					if( caller.getCaller() != null )
					{
						// Get the next caller of this caller
						caller = caller.getCaller();
					}
					else
					{
						// There is nothing more to look at.
						// Go and render ourselves.
						break;
					}
				}
			}
		}


		// Types are compared case-sensitively. An unknown type, or a ChildPanel, SplitterPane or
		// MDIChild with no suitable parent, falls through to ObTopAppData.
		if ( windowType.equals( "Dialog" ) )
		{
			// The last argument selects a modal dialog here and a modeless one in the next branch.
			m_panelData = new ObDialogData( this, name, id, parentWindow, true );
		}
		else if ( windowType.equals( "ModelessDialog" ) )
		{
			m_panelData = new ObDialogData( this, name, id, parentWindow, false );
		}
		else if ( windowType.equals( "ChildPanel" ) && parentWindow != null )
		{
			// A child panel of an MDI parent becomes an MDI child window instead of an embedded
			// panel.
			if ( parentWindow != null && parentWindow instanceof ObMDIParentData )
			{
				m_panelData = new ObMDIChildData( this, name, id );
			}
			else
			{
				m_panelData = new ObChildPanelData( this, name, id, parentWindow );
			}
		}
		else if ( windowType.equals( "MDIParent" ) )
		{
			m_panelData = new ObMDIParentData( this, name, id );
		}
		else if ( windowType.equals( "MDIChild" ) && parentWindow != null && 
			parentWindow instanceof ObMDIParentData )
		{
			m_panelData = new ObMDIChildData( this, name, id );
		}
		else if ( windowType.equals( "MDIChild" ) && parentWindow != null && 
			parentWindow instanceof ObMDIChildData )
		{
			// Need to find the MDI parent window up the chain of parent windows.
			// This is possible if there are n levels of ObFunction's represents components on the the MDIParent ObPanel.
			// e.g. 
			// There could be a top ObFunction 'TestMDIParent' calls 'TestMDICLevel1'
			// The 'TestMDICLevel1' ObFunction sets in its ObPanel the MDIParent
			// The 'TestMDICLevel1' then calls 'TestMDICLevel2' to place a panel on its first MDI splitter pane.
			// The 'TestMDICLevel2' places another panel on the second MDI splitter pabe.
			// The user may get the function 'TestMDIChild' which is as a Window with a window type of MDIChild.
			// In its parent panel data will be an MDIChild to the 'TestMDICLevel2'
			// and not the MDIParent we ar llooking for.
			// Therefore the caller of the calling ObFunction is used.

			caller = m_owningFunction.getCaller().getCaller();

			// Assign parent function correctly.
			m_owningFunction.m_parentFunctionData = caller;

			// The grandparent may be null, which skips the search. The earlier parentWindow then
			// stays in the local variable.
			if ( caller != null )
			{
				boolean foundCorrectParentWindow = false;
				if ( caller.getPanel() != null )
				{
					parentWindow = caller.getPanel().getPanelData();
					if ( parentWindow != null && parentWindow.getGuiCtrl() != null && 
							parentWindow.getGuiCtrl().getComponent().isVisible() )
					{
						// The ObPanel is visible - use this as the parent window.
						foundCorrectParentWindow = true;
					}
				}
				// We did not find a visible parent panel.
				// Lets look at this Functions caller and then its caller if we did not find a parent yet.
				if ( !foundCorrectParentWindow )
				{
					// Loop up the calling tree of functions to determine the parent of this panel
					while (caller != null ) 
					{ 
						try
						{
							// Look at the call tree to see if the calling ObFunction had a
							// panel that was parent of this panel 
							parentWindow = caller.getPanel().getPanelData(); 

							if ( parentWindow != null )
							{
								break;
							}
						}
						catch( Exception e )
						{
							// The caller of this ObPanel is not the owner of the
							// parent panel so lets look at the next above
							// until we do not have anymore panels
						}

						// The caller is not null
						// but we do not have a panel data so lets look at
						// the next caller of the caller
						if( caller.getCaller() != null )
						{
							// Get the next caller of this caller
							caller = caller.getCaller();
						}
						else
						{
							// There is nothing more to look at.
							// Go and render ourselves.
							break;
						}
					}
				}
			}


			m_panelData = new ObMDIChildData( this, name, id );
		}
		else if ( windowType.equals( "MDIChild" ) && parentWindow != null && 
			parentWindow instanceof ObChildPanelData )
		{

			// This case occurs when a process ObFunction ( perhaps TestMDIParentNoSplit ) launches this MDI Child window.
			// e.g. 
			// There could be a top ObFunction 'TestMDIParentNoSplit' calls 'TestMDIChild'
			// The 'TestMDIChild' ObPanel is of 'WindowType' MDIChild and gets passed a ObChildPanelData
			// wrapper because the MDIChild placed on the TestMDIParentNoSplit ObPanel is used
			// as a Panel and not as an actual MDI child window.

			// Start searching ourselves to find MDI Parent panel data
			caller = ObUserAPI.getMDIParent( caller );

			// getMDIParent may return null. In that case the window is rendered as a top-level
			// application.
			if ( caller != null )
			{
				// Remember the correct MDI Parent function
				m_owningFunction.m_parentFunctionData = caller;
				boolean foundCorrectParentWindow = false;
				if ( caller.getPanel() != null )
				{
					parentWindow = caller.getPanel().getPanelData();
					if ( parentWindow != null && parentWindow.getGuiCtrl() != null && 
							parentWindow.getGuiCtrl().getComponent().isVisible() )
					{
						// The ObPanel is visible - use this as the parent window.
						foundCorrectParentWindow = true;
					}
				}
				// We did not find a visible parent panel.
				// Lets look at this Functions caller and then its caller if we did not find a parent yet.
				if ( !foundCorrectParentWindow )
				{
					// Loop up the calling tree of functions to determine the parent of this panel
					while (caller != null ) 
					{ 
						try
						{
							// Look at the call tree to see if the calling ObFunction had a
							// panel that was parent of this panel 
							parentWindow = caller.getPanel().getPanelData(); 

							if ( parentWindow != null )
							{
								break;
							}

						}
						catch( Exception e )
						{
							// The caller of this ObPanel is not the owner of the
							// parent panel so lets look at the next above
							// until we do not have anymore panels
						}

						// The caller is not null
						// but we do not have a panel data so lets look at
						// the next caller of the caller
						if( caller.getCaller() != null )
						{
							// Get the next caller of this caller
							caller = caller.getCaller();
						}
						else
						{
							// There is nothing more to look at.
							// Go and render ourselves.
							break;
						}
					}
				}
				// Use this MDI Child data to hold data
				m_panelData = new ObMDIChildData( this, name, id );
	    	}
			else
			{
				// No MDI Parent can be found,
				// just render ourselves as a top render. 
			    // Normal top app
			    m_panelData = new ObTopAppData( this, name, id );
			}
		}
		else if ( windowType.equals( "SplitterPane" ) && parentWindow != null )
		{
			m_panelData = new ObSplitData( this, name, id, parentWindow );
		}
		else // Normal top app
		{
		    m_panelData = new ObTopAppData( this, name, id );
		}


		// Get the Look and Feel if one is specified in the run options
		String lf  = "";
		// UIManager is global, so this look and feel applies to every Swing component created
		// afterwards, not just this panel. The key is built as, for example,
		// "Environment.Dev.LookAndFeel". A null value throws NullPointerException and reaches the
		// fallback.
		try
		{
			lf = (getObApp()).getRunOptionValue2( new String(m_Environment + getObApp().getEnvironment2())+ ".LookAndFeel" );
			if ( lf.toUpperCase().equals("WINDOWS") )
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
			else if ( lf.toUpperCase().equals("METAL") )
			{
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			}
			else if ( lf.toUpperCase().equals("MOTIF") )
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			}
			else if ( lf.toUpperCase().equals("SYSTEM") )
			{
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			else
			{
				// Any value other than the four names, in any case, is taken as a fully qualified
				// LookAndFeel class name.
				UIManager.setLookAndFeel( lf );
			}
		}
		catch ( Exception exc )
		{
			System.out.println(getObApp().getResourceString("LookAndFeel"));
			// fall back on the cross platform look and feel
			try
			{
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
			catch( Exception ex){}
		}

		// Check if the mouse overs are on / off in the run options
		setShouldShowMouseOver();

		// Register this panel with the applet launcher, if running as an applet
		ObLaunch applet = (ObLaunch)getFunction().getApp().getApplet( );

		// Only call the setPanel if this ObPanel's function are not called by another
		if ( applet != null && getFunction().m_parentFunctionData == null )
		{
			// Only a panel whose function was not called by another function is registered with
			// the applet.
			applet.setPanel(this);
		}
    }


    //** Free all references to this class to aid garbage collection
    public void clearReferences()
	{
		// The order is GUI control, then resource, then the link to the function, then m_flag.
		// Clearing m_flag ends run() within about one second.
		if ( m_panelData!= null && m_panelData.getGuiCtrl() != null)
		{
			m_panelData.getGuiCtrl().clearReferences();
		}
		m_panelData=null; 

		// Only clear the resource if we are not holding on to them from all 
		if( m_PanelResource != null && !( getObApp().isCachePanelsAll() ) )
		{
			// When all panels are cached, the resource object is left intact for reuse.
			m_PanelResource.clearReferences();
			m_PanelResource = null;
		}

		// Make sure the panel reference is removed from the function
		if ( m_owningFunction != null )
		{
			m_owningFunction.setPanel( null );
			m_owningFunction = null;
		}

		m_language=null;
		m_panelName=null;
		m_name = null;
		m_flag = false;
    }

	/**
	* Keep the panel thread alive until its references are cleared
	*/
	@Override
	public void run()
	{
		// The thread does no work. It polls m_flag once a second and exits after clearReferences
		// sets it false.
		while( m_flag )
		{
			try
			{
				Thread.sleep(1000L);
			}
			catch(InterruptedException e){}
		}
	}

// Given an unqualified java class name this function tries to find the
// corresponding panel resource file. It first tries the resource with the
// given package name. If that is not found the unqualified name is
// attempted. If that is not found null will be returned.
public String 	getPanelResourceFileName(String PackagedResourceName)
{

	// An empty name is rebuilt from the package and class. For example, package "a.b" and name
	// "Cust" give "a/b/Cust".
	if ( PackagedResourceName.length() == 0) // In some cases the attached ObClientFrame app will be started with an unpackaged ObFunction
	{
		// If this class file is packaged then we get the package from the 
		// owning function otherwise we just use the function name
		if ( m_owningFunction.getPackage() != null)
		{
			PackagedResourceName =  new String((m_owningFunction.getPackage()).replace(".","/")) + "/";
		}
		
		PackagedResourceName = PackagedResourceName + m_name;
	}

	String targetDirectory = "";
 	String strResource = getObApp().getRunOptionValue2( new String(m_Environment + getObApp().getEnvironment2())+m_Resources);

// A trailing separator avoids doubling it. For example, "file:/res/" with "a/b/Cust" gives
// "file:/res/a/b/Cust.panelresource".
if ( strResource.endsWith("/")	|| strResource.endsWith("\\") )
	{
		targetDirectory = strResource + PackagedResourceName + m_panelresource;
	}
	else
	{
		targetDirectory = strResource + new String((System.getProperty("file.separator")+ PackagedResourceName))+m_panelresource;
	}

	// Strip the leading "file:" prefix from the resource location
	strResource = targetDirectory.substring(5);
	// "%20" is turned into a space only for the existence check. The returned path keeps "%20".
	File f =new File( strResource.replace("%20"," ") );
	if ( f.exists() )
	{
		return strResource;
	}
	else if ( PackagedResourceName.compareToIgnoreCase(m_name) != 0 ) 
	// no point looking if there is no package, the entry level the same
	{
		// This will eventually fall back to just the unqualified name
		return getPanelResourceFileName(m_name);
	}
	else
	{
		return null;
	}	
}

protected void initResources()
{

	// Get a reference to the app instance 
	ObClientApp app = (ObClientApp)( (ObFunction)getFunction() ).getApp();


	// The app cache is keyed by the full function name. A hit skips loading entirely.
	m_PanelResource = (ObPanelResource)app.getResourceFile(m_owningFunction.getFullFunctionName());


	if ( m_PanelResource != null )
	{
		return;
	}

	String PackagedResourceName = "";
	// If this class file is packaged then we get the package from the 
	// owning function otherwise we just use the function name
	if ( m_owningFunction.getPackage() != null)
	{
		PackagedResourceName =  new String((m_owningFunction.getPackage()).replace(".","/")) + "/";
	}

	// append the unqualified class file name and find the 
	// properties resource using the full package name
	PackagedResourceName = PackagedResourceName + m_name;

	m_PanelResource = ObPanelResource.getResourceFromName(PackagedResourceName,this);

	// if we have found the resource then cache it for possible future reuse
	if ( m_PanelResource != null )
	{
		// Only successful loads are cached, so a missing resource is looked up again on every
		// call.
		app.putResourceFile(m_owningFunction.getFullFunctionName(), m_PanelResource);
	}

}

	public boolean getShouldShowMouseOver( )
	{
		return m_mouseOver;
	}
	protected void setShouldShowMouseOver(  )
	{
		// The check is case-sensitive. Only an exact "No" or a missing option disables the cursor,
		// so "no" enables it.
		String strMouse = getObApp().getRunOptionValue2( "UseMouseOverCursor" );
		if ( strMouse == null )
		{
			m_mouseOver = false;
		}
		else if ( strMouse.compareTo( "No" ) == 0 )
		{
			m_mouseOver = false;
		}
		else
		{
			m_mouseOver = true;
		}
	}

    public void postProcess()
    {

		// Only non-dialog windows start a wait
		if ( m_panelData != null && !m_panelData.isDialog() )
		{
			getFunction().startWait();
		}
		return;
    }

    //** Get the owning ObFunction
    public ObFunction getFunction()
	{
		return m_owningFunction;
    }

    // Method that implements the main event loop
    public abstract void eventsHandler();


    /// Get the language
    public final String getLanguage()
	{
		return m_language;
    }


    //** Get the ObWindow reference
    public final ObWindowData getPanelData()
	{
		return m_panelData;
    }

    //** Get the panel name
    public final String getPanelName()
	{
		return m_panelName;
    }

    /// Get current action
    public final int getCurrentAction()
	{
		return m_currentAction;
    }

    /// Set current action
    public final void setCurrentAction( int action)
	{
		m_currentAction = action;
    }

	//** Show the ObPanel
	public  void show()
	{
		// A second call makes start() throw IllegalThreadStateException, which the catch absorbs.
		// The 250 ms pause lets Swing display the panel first.
		m_panelData.show();

		// Sleep whilst the panel is displayed and Swing does its work
		// before the panel thread is started
		try
		{
			// Sleep
			Thread.sleep( 250 );
			// Start the ObPanel thread
			start();
		}
		catch (Exception e){}
    }

	/** Do any special processing appropriate for being at the top of the stack.
	*	Most cases will call clearReferences(), but ObProgramPanel will override 
	*	with an empty method.
    */
	public  void setExitPanel()
	{
		clearReferences();
	}


    /**
	*	Set the state ID of all the controls
	*
	*	@param 	state 	State of the panel controls
	*/
    public void setState(int state)
	{
		m_panelData.setState(state);
    }

    /**
	*	Get a property value
	*
	*	@param 	key 	Name of the property
	*	@return 	Value retrieved
	*/
    public final String getProperty(String key)
	{


		// The resource is reloaded lazily, for example after layoutWindow dropped it.
		// initResources checks the app cache first, so the cached copy may come back.
		if ( m_PanelResource == null )
		{
			initResources(); 
		}

		String retVal = null;
		try
		{
			retVal = m_PanelResource.getProperty(key);
		}
		catch (Exception e){}
		return retVal;
    }

	/**
	* @return localisation resource for the key from the owning function,
	* or "" if there is no owning function
	*/
	public final String getLocalisationProperty( String key )
	{
		if ( getFunction() != null )
			return getFunction().getLocalisationProperty( key );
		return "";
	  
	}


    /** Load the properties file
    */
    public final void load()
	{

		// Set the panel language
		try
		{
			// The key is the window ID plus ".Language", for example "21.Language". A failure
			// leaves m_language unchanged.
			m_language = m_PanelResource.getProperty(new Integer(m_panelData.getID()).toString() + ".Language");
		}
		catch (Exception e){}

		// Load all the children
		m_panelData.loadChildren( (ObClientApp)m_owningFunction.getApp() );
		m_panelData.render(null);

	}



    /** Complete the grids and lay out the window
    */
	public void layoutWindow()
	{
		//Complete all the grids (ie set up the row & col information)
		Enumeration e = m_panelData.getPanel().getAllControls(); 
		// Grids must be completed before the tab sequence is sorted and the window is laid out.
		while ( e.hasMoreElements() ) 
		{
			ObCtrlData child = (ObCtrlData)e.nextElement();
			if ( child instanceof ObGridData )
			{
				((ObGridData)child).complete();
				child.render(null);
			}
		}

		// Now build up the tab sequence and lay out the panel
		m_panelData.getGuiCtrl( ).getPanel( ).sortTabSequence( );
		m_panelData.getGuiCtrl( ).getPanel( ).layoutWindow();

		// Check if user wants to clear the panelResource cache
		String clearResources = getObApp().getRunOptionValue2( m_Environment + getObApp().getEnvironment2() + 
			".ClearResourceCache" );

		// Only "Yes" or "YES" clears the reference, so "yes" is ignored. The app-level cache is
		// not touched here.
		if( clearResources == null ) 
		{
			clearResources = new String("No");
		}

		// Clear the cache if requested.
		if( clearResources.compareTo("Yes") == 0 || clearResources.compareTo("YES") == 0 )
		{
			m_PanelResource = null;
		}

    }


    /** Lay out the panel data
    */
	public void layout()
	{
		m_panelData.layout();
    }

    /** Get resource file
    */
    public ObPanelResource getPanelResource()
	{
		return m_PanelResource;
    }


	/**
	* Bind a control to a field
	* @param 	ID     	  	The ID of the control
	* @param  	field       The field to bind to the control
	*/
    public ObCtrlData bindControl(int ID, ObField field)
	{
		return m_panelData.bindControl(ID, field);
    }

    /** Bind a control by its ID.
    */
    public ObCtrlData bindControl(int ID)
	{
		return m_panelData.bindControl(ID);
    }

    /** Bind a control by its ID with a control state ID.
    */
    public ObCtrlData bindControl(int ID, int controlStateId)
	{
		return m_panelData.bindControl(ID, controlStateId);
    }


    /**
	*	On exiting, panel should notify its associated function
    */
    public void notifyFunction(boolean calledFromStop)
	{
		// The dialog window is closed only when this is called from a stop.
		if ( m_panelData != null && m_panelData.isDialog() && calledFromStop )
		{
			m_panelData.closeWindow();
		}

		if ( m_panelData != null)
		{
			// The panel data is dropped (which saves the window's placement) before the
			// function's wait is released, so that the function can't end the program first.
			ObFunction function = getFunction();
			m_panelData.clearReferences();
			m_panelData = null; 
			function.stopWait();

			// We can clear ourselves now that we have told the Function to stop waiting
			if ( getFunction() != null )
			{
				getFunction().clearReferences();
			}
		}
    }


    /**
	*	Exit this panel
    */
    public void exitPanel()
	{
		// Panel data is null for application functions
		if ( m_panelData != null )
		{
			// Call exitPanel of the panel data
			m_panelData.exitPanel();
		}
    }

    /**
	*	Get the implementation name of this ObPanel
    */
    public String getImplName()
	{
		return m_name;
    }

	public ObClientApp getObApp()
	{
		// The message is printed before the dereference below, which then throws
		// NullPointerException.
		if ( m_owningFunction == null )
		{
			System.out.println("m_owningFunction is null");
		}
		return (ObClientApp)m_owningFunction.getApp();
	}

	public void setUniqueName( String name )
	{
		m_panelData.getGuiCtrl().getComponent().setName( name );
	}

}
