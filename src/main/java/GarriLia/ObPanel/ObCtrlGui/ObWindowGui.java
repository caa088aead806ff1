package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;
import GarriLia.ObPanel.ObPanelUtils.ObPanelResource;
import GarriLia.ObPanel.ObPanelUtils.ObXYLayoutManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

/**
 * Superclass for all forms and Multiple Document Interface (MDI) child forms.
 * Inherits attributes and methods from ObCtrlGui class
 */
public abstract class ObWindowGui extends ObCtrlGui {
    protected LayoutManager m_layoutMgr = null; // main page layout manager,
                                                // example ObXYLayoutManager
    protected ObMenubarGui m_menuBar = null; // MDI parent menubar or Top
                                             // application/Dialog Window's
                                             // Menubar
    protected JPanel m_statusbar = null; // MDI parent statusbar or top
                                         // application/Dialog Window's
                                         // statusbar
    protected JLabel m_statusbar1 = null; // MDI parent first pane of statusbar
                                          // or Top application/Dialog Window's
                                          // first pane of statusbar
    protected JLabel m_statusbar2 = null; // MDI parent second pane of statusbar
                                          // or Top application/Dialog Window's
                                          // second pane of statusbar
    private JToolBar m_toolbar = null; // Active toolbar
    private Vector m_toolbarlist = null; // Vector of toolbars created from menu
                                         // file currently set as active
    private boolean m_toolbarVisible = true; // indicates if active toolbar for
                                             // this window is visible
    protected ObBackgroundPanel m_panelDesign = null; // ObBackgroundPanel
                                                      // contains all nonstandard
                                                      // components
    protected boolean m_complete = false; // indicates if main window frame has
                                          // been displayed
    private ButtonGroup m_buttonGroup = null; // holds all buttons of the
                                              // current button group
    protected Vector m_allTabs = new Vector(); // control TabStop sequence in a
                                               // main page including contents
                                               // of a possible scrollable
                                               // panel. Should not include
                                               // tabs for: status bars,
                                               // toolbars and so on
    protected boolean m_inApplet = false; // indicates if our user defined
                                          // application is running as a Java
                                          // Applet type
    protected JApplet m_applet = null; // holds pointer to Java Applet in which
                                       // our user defined application is
                                       // running as a Java Applet type
    protected ObPushbuttonGui m_defaultButton = null; // pointer to Default
                                                      // pushbutton
    private boolean m_firstTab = false; // indicates if this is the first time
                                        // through getNextTabSequence()
    protected Image m_backImage; // Background image for the main window
    protected boolean m_disabled = false; // indicates if the Renderer for the
                                          // associated window should be
                                          // disabled
    private int componentResizedEventCount = 2; // counter for windowLocation
                                                // and windowSize events. We
                                                // need at least two the first
                                                // time one for Window location
                                                // and one for Window size
    private boolean m_MDIChildBarsAllowed = false; // indicates if MDI Child is
                                                   // allowed to add statusbar,
                                                   // toolbars and menubar.
                                                   // Current default value is
                                                   // false. We do not add them
                                                   // by default
    protected JScrollPane m_scrollPane = null; // ScrollPane panel for when we
                                               // have ScrollBars for this
                                               // window

	/**
	 * @return Returns the m_scrollPane
	 */
	public JScrollPane getScrollPane() {
		return m_scrollPane;
	}
	/**
	 *  set m_scrollPane value
	 */
	public void setScrollPane(JScrollPane val) {
		m_scrollPane = val;
	}
	
    /**
     * Static, so it is shared by every window. Any window whose run options say "No" for
     * SplittersScrollBars switches splitter scroll bars off for all windows created afterwards.
     */
    private static boolean m_splitScrollPaneExists = true; // indicates if we
                                                           // have ScrollBars
                                                           // for Splitter
                                                           // windows. By default
                                                           // we do

	/**
	 * @return Returns the m_splitScrollPaneExists
	 */
	public static boolean getSplitScrollPaneExists() {
		return m_splitScrollPaneExists;
	}
	/**
	 *  set m_splitScrollPaneExists value
	 */
	public static void setSplitScrollPaneExists(boolean val) {
		m_splitScrollPaneExists = val;
	}
    private int m_SplitOrientation = -1;
    private int m_splitterDividerLocation = 0;
    
    // all splitter children are kept so that their X-Y coordinates can be
    // recalculated if the main application window is resized,
    // as they work off a percentage of the original
    // window size
    public static Vector m_SplitGuichildren = new Vector(20);

    /**
     * ObWindowGui class constructor for a Form.It initializes and sets up all
     * the default and user defined attributes for it
     * 
     * @param obapp
     *            aggregated ObClientApp object
     * 
     * @see ObClientApp
     *  
     */
    public ObWindowGui(ObClientApp obapp) {
        super(obapp); // ObCtrlGui constructor

        //
        // set up object attributes
        //
        m_layoutMgr = new ObXYLayoutManager();

        // Read before m_panelDesign is built, because later steps branch on whether the
        // application runs as an applet.
        m_inApplet = getObClientApp().isApplet2(); // Java Applet? Get the
                                                   // OmniBuilder Default
                                                   // Behavior First
        m_applet = getObClientApp().getApplet(); // get the pointer to Java
                                                 // Applet

        String SplitterScrollBars = getObClientApp().getRunOptionValue2(
                m_EnvironmentStr + getObClientApp().getEnvironment2()
                        + ".SplittersScrollBars");

        // Only an explicit "No" (case-insensitive) turns splitter scroll bars off. A missing
        // option leaves the static default unchanged.
        if (SplitterScrollBars != null
                && SplitterScrollBars.compareToIgnoreCase(m_No) == 0) {
            m_splitScrollPaneExists = false;
        }

        // create our design canvas(container) for adding non-standard
        // components to
        // this window
        if (m_panelDesign == null) {
            m_panelDesign = new ObBackgroundPanel(this);
            // All our non-standard components are added to our Layout Manager
            // for placing each Non-Standard component in its original X-Y
            // coordinates
            m_panelDesign.setLayout(m_layoutMgr);
            m_panelDesign.setBackground(SystemColor.control);

            // An MDI child gets a scroll pane unless MDIChildScrollBars is "No". An MDI parent
            // always gets one. Other windows add m_panelDesign directly in layoutWindow.
            if (this instanceof ObMDIChildGui) {
                String MDIChildScrollBars = getObClientApp()
                        .getRunOptionValue2(
                                m_EnvironmentStr
                                        + getObClientApp().getEnvironment2()
                                        + ".MDIChildScrollBars");

                if (MDIChildScrollBars != null
                        && MDIChildScrollBars.compareToIgnoreCase(m_No) == 0) {
                } else {
                    m_scrollPane = new JScrollPane(m_panelDesign);
                }
            } else if (this instanceof ObMDIParentGui) {
                m_scrollPane = new JScrollPane(m_panelDesign);
            }
        }

        // does MDI parent or MDI child allowed to add statusbar,toolbars and
        // menubar
        if (this instanceof ObMDIParentGui || this instanceof ObMDIChildGui) {
            String MDIChildBarsAllowed = getObClientApp().getRunOptionValue2(
                    m_EnvironmentStr + getObClientApp().getEnvironment2()
                            + ".MDIChildBarsAllowed");

            // Only an explicit "Yes" allows MDI bars. A missing option keeps the default of false.
            if (MDIChildBarsAllowed != null
                    && MDIChildBarsAllowed.compareToIgnoreCase(m_Yes) == 0) {
                m_MDIChildBarsAllowed = true;
            }
        }
    }
    
    /**
     * Builds a space-separated list of divider locations by walking the splitter tree: left
     * subtree first, then this splitter, then the right subtree. Example: a root at 300 whose left
     * child is a splitter at 120 gives "120 300 ". The accumulated string is passed into the left
     * recursion and prefixed again to its result, so a non-empty input string appears twice in the
     * output; callers pass "".
     */
    public synchronized String getDividerLocations(ObJSplitPane splitter, String listofDividerLocations){
    	
    	if (splitter.getLeftComponent() instanceof ObJSplitPane) {
			listofDividerLocations = listofDividerLocations + this.getDividerLocations((ObJSplitPane)splitter.getLeftComponent(), listofDividerLocations);
		}
    	
    	listofDividerLocations = listofDividerLocations + new Integer(splitter.getDividerLocation()).toString() + " ";
    	
    	if (splitter.getRightComponent() instanceof ObJSplitPane) {
			listofDividerLocations = listofDividerLocations + this.getDividerLocations((ObJSplitPane)splitter.getRightComponent(), "");
		}
    	return listofDividerLocations;
    }
    
    /**
     * Applies a list produced by getDividerLocations back onto the splitter tree, consuming values
     * from the end of remainingList. The right subtree is served first, then this splitter, then
     * the left subtree, which mirrors the saving order in reverse. It returns whatever part of the
     * list is still unconsumed.
     */
    public String setDividerLocations(ObJSplitPane splitter, String listofDividerLocations,String remainingList) {
    	
    	int index = 0;
    	String newlistOfSplitterDividerLocations = "";
    	
    	Integer[] vals = getIntegers(listofDividerLocations);
    	
    	if (vals != null && vals.length > 0) {
    		
    		// The right subtree must take its values before this splitter does, because they sit
    		// at the tail of the list. The value array is then re-read from what that subtree left
    		// over.
    		if (splitter.getRightComponent() instanceof ObJSplitPane) {
    			remainingList = setDividerLocations((ObJSplitPane)splitter.getRightComponent(), listofDividerLocations, remainingList);
    			vals = getIntegers(remainingList);
    		}
	    	
	    	// The last value belongs to this splitter. An empty or exhausted list skips this
	    	// block, so the divider keeps its current position.
	    	splitter.setDividerLocation(vals[vals.length - 1].intValue());
	    	// Drops the consumed number and its trailing separator from the tail. This assumes
	    	// single spaces between values and a trailing space. Example: "120 300 " becomes "120
	    	// " after 300 is taken.
	    	remainingList = remainingList.substring(0,remainingList.length() - vals[vals.length - 1].toString().length()-1);
	    	
    	}
    	
    	// Rebuilds the list without its last value. It is passed to the left subtree, but the left
    	// recursion consumes from remainingList, not from this rebuilt list.
    	for (index = 0; vals != null && index < vals.length - 1; index++) {
    		newlistOfSplitterDividerLocations = newlistOfSplitterDividerLocations + vals[index].toString() + " ";
    	}
    	
    	listofDividerLocations = newlistOfSplitterDividerLocations;
    	
    	if (splitter.getLeftComponent() instanceof ObJSplitPane) {
			remainingList = this.setDividerLocations((ObJSplitPane)splitter.getLeftComponent(), listofDividerLocations, remainingList);
		}
    	
    	return remainingList;
    }

    /**
     * This should be used when it is okay to release all references. Add code
     * here to release all references created by your application
     *  
     */
    @Override
    public void clearReferences() {

        // Any failure while saving placement is swallowed so that cleanup below still runs.
        try {
             ObPanelResource panelresource = getData().getPanel().getOwner().getFunction()
                     .getPanel().getPanelResource();
             
             // Window geometry and divider locations are written back only when panel placement is
             // enabled. Splitter children are skipped because their parent window owns the
             // geometry.
             if (panelresource.getPanelPlacement() && !(this instanceof ObSplitGui)){
            	

                 String resourceFileName = getData().getPanel().getOwner().getFunction().getPanel().getPanelResourceFileName("");
                 
                 if (resourceFileName != null) {
                	 try {
                		 String listofDividerLocations = "";
                			Component c[] = m_panelDesign.getComponents();
                			if (c.length > 0) {
                				for (int index = 0; index < c.length; index++) {
                					if (c[index] instanceof ObJSplitPane) {
                						// If several top-level splitters exist, only the last one
                						// found is saved.
                						listofDividerLocations = getDividerLocations((ObJSplitPane)c[index], "");
                					}
                				}
                				// This is a reference comparison. It is true only while the
                				// variable still holds the literal "" it started with, which is
                				// the case when no splitter assigned a new string.
                				if (listofDividerLocations != "") {
                					panelresource.setPropertyListOfSplitterDividerLocations(listofDividerLocations);
                				}
                			}
                		
                			if (this instanceof ObMDIParentGui) {
                				// An MDI parent takes its size and position from its frame rather
                				// than from getComponent(). The values are stored as "width
                				// height" and "x y".
                				panelresource.setPropertyWindowSize(new String(((ObMDIParentGui) this).getFrame().getSize().width + " ") + ((ObMDIParentGui) this).getFrame().getSize().height);
                				panelresource.setPropertyWindowPosition(new String(((ObMDIParentGui) this).getFrame().getLocation().x + " ") + ((ObMDIParentGui) this).getFrame().getLocation().y);
                				
	                			panelresource.updatePanelResourceFile(resourceFileName);
	                			this.updatePanelResourceCahche();
                			}
                			else {
                				panelresource.setPropertyWindowSize(new String(getComponent().getSize().width + " ") + getComponent().getSize().height);
                				panelresource.setPropertyWindowPosition(new String(getComponent().getLocation().x + " ") + getComponent().getLocation().y);
                				
	                			panelresource.updatePanelResourceFile(resourceFileName);
	                			this.updatePanelResourceCahche();
	                		}
                		 
                	 }
                	 catch (Exception e) {
                		 System.out.println(new String("EXCEPTION " + e ) + " found on method ClearReferences() from ObWindowGui.java");
                		 e.printStackTrace();
                	 }
                 }
             }
        }
        catch (Exception e) {
        }

        try {
            if (getPanel() != null && getPanel().getContentPane() != null) {
                // unplug the contents of this window to prevent generation of
                // stray events
                getPanel().getContentPane().setLayout(null);
                getPanel().getContentPane().removeAll();
            }
        } catch (Exception e) {
        }

        // destroy the appropriate baby object
        try {
            // The native window is disposed only when this code owns a frame, meaning it is not an
            // applet, or it is an applet that uses its own frame. Child panels that still hold a
            // control are left to their owner.
            if (((m_inApplet == false) || (m_inApplet == true && getObClientApp()
                    .useAppletFrame2() == true))
                    && (m_ctrl == null || !(this instanceof ObChildPanelGui))) {

                if (m_ctrl != null && this instanceof ObMDIParentGui)
                    ((Window) ((ObMDIParentGui) this).getFrame()).dispose();
                else if (m_ctrl != null && this instanceof ObMDIChildGui)
                    ((JInternalFrame) m_ctrl).dispose();
                else if (m_ctrl != null)
                    ((Window) m_ctrl).dispose();
            }
        } catch (Exception e) {
        }

        // The superclass is cleared after the frame is disposed but before the local panels are
        // released, because m_panelDesign is still used below.
        super.clearReferences();

        if (m_panelDesign != null) {
            m_panelDesign.setLayout(null);
            m_panelDesign.clearReferences();
            m_panelDesign.removeAll();
        }

        if (m_toolbarlist != null){
        	m_toolbarlist.removeAllElements();
        	m_toolbarlist = null;
        }
        // This cast assumes the layout manager created in the constructor was never replaced.
        if (m_layoutMgr != null) {
            ((ObXYLayoutManager) m_layoutMgr).clearReferences();
            m_layoutMgr = null;
        }

        if (m_menuBar != null) {
            m_menuBar.clearReferences();
            m_menuBar = null;
        }

        //
        // drop all the references and prepare for GC
        // aggregate objects
        //
        m_panelDesign = null;
        m_allTabs = null;
        m_statusbar = null;
        m_statusbar1 = null;
        m_statusbar2 = null;
        m_toolbar = null;
        m_buttonGroup = null;
        m_defaultButton = null;
        m_backImage = null;
        m_scrollPane = null;
    }

    /**
	 * Drops all registered splitter children.
	 */
	public final void removeAllSplitGuiChildren() {
        // This clears the static list shared by all windows, not just this window's children.
        if (m_SplitGuichildren != null){
        	m_SplitGuichildren.removeAllElements();
        	m_SplitGuichildren = null;
        }
	}

	/**
	 * Recalculates the splitter constraints of all registered splitter children.
	 */
	public static void recalculateSplitGuiChildrenConstraints() {
    	if (m_SplitGuichildren != null){
    		Enumeration e = m_SplitGuichildren.elements();
    		 while (e.hasMoreElements()) {
		    		  ObSplitGui child = (ObSplitGui)e.nextElement();
		    		  ((ObWindowData)child.getData()).recalculateSplitterConstraints();
		    	  }
    	}
	}

	/**
	 * Specifies whether we are running in an applet.
	 * <p>
	 * 
	 * @return True if Java application is running as an applet without its own frame.
	 *   
	 */
    public boolean isApplet() {
        // depends upon default behavior
        if (m_inApplet == true && getObClientApp().useAppletFrame2() == false)
            return true;
        else
            return false;
    }

    /**
     * @return true if MDI Child is allowed to add statusbar,toolbars and
     *         menubar. Current default value is false. We do not add them by
     *         default
     */
    public boolean getMDIChildBarsAllowed() {
        return m_MDIChildBarsAllowed;
    }
    public Vector getToolbarList(){
    	return m_toolbarlist;
    }
    /**
     * @return true if ToolBar is visible for this window. This is used by
     *         FloatSync
     */
    public boolean gettoolbarVisible() {
        return m_toolbarVisible;
    }

    /**
     * Set whether toolbar is visible. Used by FloatSync
     * 
     * @param value =
     *            true then if toolbar is visible
     */
    public void settoolbarVisible(boolean value) {
        m_toolbarVisible = value;
    }

    /**
     * Adds a component to the main design canvas of the current window.
     * Menubars are installed on the window frame, a statusbar is built for a
     * statusbar child, toolbars are registered in the toolbar list, site
     * controls get their variable name from the panel resource and splitters
     * are nested into the existing splitter structure. Every other component
     * is simply added to the main design canvas of the form.
     * 
     * @param child
     *            pointer to ObCtrlGui abstract class for the standard or
     *            non-standard control just created in the function runtime
     * 
     * @see ObCtrlGui for additional information with regard to standard and
     *      non-standard controls.
     *  
     */
    @Override
    public synchronized void addChild(ObCtrlGui child) {
        setPanel(this);
        super.addChild(child); // add child to the ObCtrlData Children
        child.setPanel(this);

        // Menubar placement depends on the window kind. An applet without its own frame takes the
        // bar on the JApplet; otherwise it goes on the JFrame or JDialog.
        if ((child instanceof ObMenubarGui) && (this instanceof ObTopAppGui)) { // Top
                                                                                // application
                                                                                // Menubar?

            if (m_inApplet == true && getObClientApp().useAppletFrame2() == false)
                ((JApplet) m_ctrl).setJMenuBar((JMenuBar) child.getComponent());
            else if (m_ctrl instanceof JFrame) {
                ((JFrame) m_ctrl).setJMenuBar((JMenuBar) child.getComponent());
            } else {
                ((JDialog) m_ctrl).setJMenuBar((JMenuBar) child.getComponent());
            }
            m_menuBar = (ObMenubarGui) child; // set the menubar in the window
        } else if ((child instanceof ObMenubarGui)
                && (this instanceof ObDialogGui)) // Top application Dialog
                                                  // Menubar?
        {
            try {
                if (m_inApplet == true && getObClientApp().useAppletFrame2() == false)
                    ((JApplet) m_ctrl)
                            .setJMenuBar((JMenuBar) child.getComponent());
                else
                    ((JDialog) m_ctrl).setJMenuBar(((JMenuBar) child
                            .getComponent()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_menuBar = (ObMenubarGui) child; // set the menubar in the window
        } else if (child instanceof ObMenubarGui
                && this instanceof ObMDIParentGui) // MDI Parent Window
                                                   // Menubar?
        {
            if (m_inApplet == true && getObClientApp().useAppletFrame2() == false)
                ((JApplet) (JApplet) ((ObMDIParentGui) this).getFrame())
                        .setJMenuBar(((JMenuBar) child.getComponent()));
            else
                ((JFrame) (JFrame) ((ObMDIParentGui) this).getFrame())
                        .setJMenuBar(((JMenuBar) child.getComponent()));
            m_menuBar = (ObMenubarGui) child; // set the menubar in the window
        } else if (child instanceof ObMenubarGui
                && this instanceof ObMDIChildGui) { // MDI Child Menubar?

            // The MDI child always records its menubar, but it only shows it on the internal frame
            // when child bars are allowed. Otherwise changeBars moves it onto the parent.
            if (m_MDIChildBarsAllowed)
                ((JInternalFrame) (JInternalFrame) ((ObMDIChildGui) this)
                        .getFrame()).setJMenuBar(((JMenuBar) child
                        .getComponent()));
            m_menuBar = (ObMenubarGui) child;
        } else if (child instanceof ObMenubarGui && this instanceof ObSplitGui) { 
        	  
                m_menuBar = (ObMenubarGui) child;  
        } else if (child instanceof ObStatusbarGui) // Statusbar ?
        {
            // Only the first statusbar child builds the panel. Later statusbar children are
            // ignored. The second pane starts as INS or OVR according to the insert mode.
            if (m_statusbar == null) {
                m_statusbar = new JPanel();

                Border outsideBorder = new EtchedBorder(
                        Color.white, new Color(128, 128, 128));
                Border insideBorder = new BevelBorder(
                        BevelBorder.LOWERED, Color.white, new Color(128, 128,
                                128));

                m_statusbar.setBorder(new CompoundBorder(outsideBorder,
                        insideBorder));
                m_statusbar.setBackground(SystemColor.control);
                m_statusbar.setLayout(new BorderLayout());

                m_statusbar1 = new JLabel("");
                if (m_insert == true)
                    m_statusbar2 = new JLabel(" INS ");
                else
                    m_statusbar2 = new JLabel(" OVR ");

                m_statusbar2.setBorder(BorderFactory.createLoweredBevelBorder());
                // The fixed 35x20 size keeps the INS/OVR pane narrow. setStatusbar gives the first
                // pane the window width minus 55.
                Dimension d2 = new Dimension(35, 20);
                m_statusbar2.setPreferredSize(d2);
                m_statusbar.add("West", m_statusbar1);
                m_statusbar.add("East", m_statusbar2);
            }
        } else if (child instanceof ObToolbarGui) // Toolbar
        {
            // The first toolbar becomes the active toolbar. Every later toolbar child adds that
            // same first toolbar to the list again, not its own component.
            if (m_toolbar == null)
                m_toolbar = ((JToolBar) child.getComponent());

            // add the toolbar to the toolbarlist
            if (m_toolbarlist == null)
                m_toolbarlist = new Vector(20);

            m_toolbarlist.add(m_toolbar);
        } else if (child instanceof ObSiteGui) // AFX_SITE?
        {
            // Remember variable name(if any) of an ObSiteGui Object
            String variable = "";
            long childID = ((ObSiteGui) child).getData().getID(); // ID of the
                                                                  // ObSite just
                                                                  // loaded
            ObPanelResource panelresource = getData().getPanel().getOwner()
                    .getFunction().getPanel().getPanelResource();
            // The first property whose key ends in "<id>.Variable" supplies the name. Example: for
            // ID 12 a key ending in "112.Variable" is not matched, because a digit precedes the
            // ID. With no match, the variable stays "".
            for (Enumeration e = panelresource.propertyNames(); e
                    .hasMoreElements();) {
                String line = (String) e.nextElement();
                if (line.endsWith(childID + ".Variable") // Catch variable name
                        && (line.length() == (childID + ".Variable").length() // from resource file
                        || !Character.isDigit(line.charAt(line.length()
                                - (childID + ".Variable").length() - 1))))
                {
                    variable = panelresource.getProperty(line);
                    break;
                }
            }
            ((ObSiteGui) child).setVariable(variable);
            m_panelDesign.add("", child.getComponent());
            // A site control returns early and goes straight to the design canvas.
            return;
        } else if (child instanceof ObSplitGui) { // AFX_SPLITTER?
              
        	((ObSplitGui) child).setSplitGuiParent(this);
        	
        	Enumeration e;
         
        	// Every splitter already registered is re-pointed at this window as its parent before
        	// the new one is added.
        	if(m_SplitGuichildren != null){
        		e = m_SplitGuichildren.elements();
        		ObSplitGui splitguichild;
            	while (e.hasMoreElements()) {
            		splitguichild = (ObSplitGui)e.nextElement();
            		splitguichild.setSplitGuiParent(this);
            	}
           	}
        	
        	if(m_SplitGuichildren == null){
        		m_SplitGuichildren = new Vector (20);
        	}
        	
        	m_SplitGuichildren.addElement(child);

			// This is the parent of the splitter window
        	Component c[] = m_panelDesign.getComponents();

            ObJSplitPane newsplitpane = ((ObJSplitPane) ((ObSplitGui) child).getComponent());
                        
            newsplitpane.setSplitPanePercentage(((ObSplitGui) child).getSplitSizePercentage());

    		if (newsplitpane != null) {
    			newsplitpane.setLocation(0, 0);
    			newsplitpane.setSize(getComponent().getSize());
    		}

			// There are three cases. The canvas may already hold a splitter, in which case the new
			// splitter wraps it as its left side. It may hold a plain panel from the previous
			// splitter child, in which case that panel is wrapped. Or it may be empty, in which
			// case the child becomes the first content.
			if (c.length > 0 && c[0] instanceof ObJSplitPane) {
				// This is a may-become grandchild
				if (m_SplitOrientation == 1) {
				
					if (((ObSplitGui) child).getSplitComp() instanceof ObJSplitPane) {
						// This is a parent
						// We need to not let him take all the size
						if (newsplitpane.getOrientation() == 1){
							newsplitpane.getLeftComponent().setSize(new Dimension(newsplitpane.getLeftComponent().getSize().width,((ObSplitGui) child).getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(newsplitpane.getRightComponent().getSize().width,((ObSplitGui) child).getSize().height));
						}	
						else{
							newsplitpane.getLeftComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getLeftComponent().getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getRightComponent().getSize().height));
						}
	
						ObJSplitPane newsplit = new ObJSplitPane(
								(ObSplitGui) child, newsplitpane
										.getOrientation(), newsplitpane
										.getLeftComponent(), newsplitpane
										.getRightComponent());
						
						// Ratio of the new pane's size to the child's designed size, as a
						// percentage. Example: 800 / 400 gives 200. The value is infinite or NaN
						// when the child size is zero.
						double WidthPercentageIncrease = ((double)newsplitpane.getWidth() / (double)((ObSplitGui) child).getSize().getWidth())*100;
						double HeightPercentageIncrease = ((double)newsplitpane.getHeight() / (double)((ObSplitGui) child).getSize().getHeight())*100;
	        		  
						newsplit.setSize(((ObSplitGui) child).getSize());
						newsplit.setDividerLocation(((ObJSplitPane) ((ObSplitGui) child).getComponent()).getDividerLocation());
						// The stored percentage is the share after the divider. Example: a divider
						// at 300 in a width of 400 gives 100 - 75 = 25.
						if (newsplit.getOrientation() == 1)
							newsplit.setSplitPanePercentage(100 - (int) ((double) newsplit.getDividerLocation() / (double) newsplit.getSize().getWidth()* 100));
						else
							newsplit.setSplitPanePercentage(100 - (int) ((double) newsplit.getDividerLocation() / (double) newsplit.getSize().getHeight() * 100));
	
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,(int)WidthPercentageIncrease,1,(int)HeightPercentageIncrease,0);
	        		  
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,newsplitpane.getSplitPanePercentage(),1,100,0);
	
						newsplit.setOneTouchExpandable(true);
	
						// replace the Right component in its parent with the
						// newly created splitter paneIndex 1 contains Right
						newsplitpane.setRightComponent(newsplit);
					} else {
						// This is a newChild so the percentage does not
						// change
						if (m_splitScrollPaneExists)
							newsplitpane.setRightComponent(new JScrollPane( ((ObSplitGui) child).getChildPanel()));
						else {
							JScrollPane  scrollpane = new JScrollPane(((ObSplitGui) child).getChildPanel());
							scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
							scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
							newsplitpane.setRightComponent(scrollpane);
						}
	
					}
	
					newsplitpane.setDividerLocation(((ObSplitGui) child).getNewSplitDividerLocation(newsplitpane,newsplitpane.getSplitPanePercentage(), 1));
	
					// The existing top splitter is rebuilt as a copy, so it can be re-parented as
					// the left side of the new splitter.
					ObJSplitPane newsplit = new ObJSplitPane(((ObJSplitPane)c[0]).m_splitgui,
							((ObJSplitPane) c[0]).getOrientation(),
							((ObJSplitPane) c[0]).getLeftComponent(),
							((ObJSplitPane) c[0]).getRightComponent());
	
					newsplit.setSize(c[0].getSize());
					newsplit.setSplitPanePercentage(((ObJSplitPane) c[0])
							.getSplitPanePercentage());
					newsplit.setDividerLocation(((ObJSplitPane) c[0])
							.getDividerLocation());
	
					// The old content is scaled to the share that the new splitter leaves on its
					// left, which is 100 minus the new splitter's percentage.
					newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,100-newsplitpane.getSplitPanePercentage(),1,100,0);
	
					newsplit.setOneTouchExpandable(true);
	
					newsplitpane.setLeftComponent(newsplit);
	
				} else if (m_SplitOrientation == 0) {
					
					if (((ObSplitGui) child).getSplitComp() instanceof ObJSplitPane) {
						// This is a parent
						// We need to not let him take all the size
						if (newsplitpane.getOrientation() == 1){
							newsplitpane.getLeftComponent().setSize(new Dimension(newsplitpane.getLeftComponent().getSize().width,((ObSplitGui) child).getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(newsplitpane.getRightComponent().getSize().width,((ObSplitGui) child).getSize().height));
						}	
						else{
							newsplitpane.getLeftComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getLeftComponent().getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getRightComponent().getSize().height));
						}
	
						ObJSplitPane newsplit = new ObJSplitPane(
								(ObSplitGui) child, newsplitpane
										.getOrientation(), newsplitpane
										.getLeftComponent(), newsplitpane
										.getRightComponent());
						
						double WidthPercentageIncrease = ((double)newsplitpane.getWidth() / (double)((ObSplitGui) child).getSize().getWidth())*100;
						double HeightPercentageIncrease = ((double)newsplitpane.getHeight() / (double)((ObSplitGui) child).getSize().getHeight())*100;
	        		  
						newsplit.setSize(((ObSplitGui) child).getSize());
						newsplit.setDividerLocation(((ObJSplitPane) ((ObSplitGui) child).getComponent()).getDividerLocation());
						if (newsplit.getOrientation() == 1)
							newsplit.setSplitPanePercentage(100 - (int) ((double) newsplit.getDividerLocation() / (double) newsplit.getSize().getWidth()* 100));
						else
							newsplit.setSplitPanePercentage(100 - (int) ((double) newsplit.getDividerLocation() / (double) newsplit.getSize().getHeight() * 100));
	
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,(int)WidthPercentageIncrease,1,(int)HeightPercentageIncrease,0);
	        		  
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,100,1,newsplitpane.getSplitPanePercentage(),0);
	
						newsplit.setOneTouchExpandable(true);
	
						// replace the Right component in its parent with the
						// newly created splitter paneIndex 1 contains Right
						newsplitpane.setRightComponent(newsplit);
					} else {
						// This is a newChild so the percentage does not
						// change
						if (m_splitScrollPaneExists)
							newsplitpane.setBottomComponent(new JScrollPane( ((ObSplitGui) child).getChildPanel()));
						else {
							JScrollPane  scrollpane = new JScrollPane(((ObSplitGui) child).getChildPanel());
							scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
							scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
							newsplitpane.setBottomComponent(scrollpane);
						}
	
					}
					
	
					newsplitpane.setDividerLocation(((ObSplitGui) child).getNewSplitDividerLocation(newsplitpane,newsplitpane.getSplitPanePercentage(), 0));
	
					ObJSplitPane newsplit = new ObJSplitPane(((ObJSplitPane)c[0]).m_splitgui,
							((ObJSplitPane) c[0]).getOrientation(),
							((ObJSplitPane) c[0]).getLeftComponent(),
							((ObJSplitPane) c[0]).getRightComponent());
	
					newsplit.setSize(c[0].getSize());
					newsplit.setSplitPanePercentage(((ObJSplitPane) c[0])
							.getSplitPanePercentage());
					newsplit.setDividerLocation(((ObJSplitPane) c[0])
							.getDividerLocation());
	
					newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,100,1,100-newsplitpane.getSplitPanePercentage(),0);
	
					newsplit.setOneTouchExpandable(true);
	
					newsplitpane.setLeftComponent(newsplit);
	
				} else
					System.out
							.println("m_SplitOrientation="
									+ m_SplitOrientation
									+ " This should not have happened!");

				// Add the Main Splitter to the design canvas
				
				newsplitpane.setOrientation(m_SplitOrientation);
				// The child's orientation is saved for the next splitter added. Here it is saved
				// before the canvas is replaced; in the panel branch the order is reversed, which
				// has the same effect.
				m_SplitOrientation = ((ObSplitGui) child)
						.getSplitOrientation(); // we are done adding splitter
												// to splitter remember orient
												// for future
				m_panelDesign.removeAll();
				m_panelDesign.add("", newsplitpane);
				
			} else if (c.length > 0 && c[0] instanceof JPanel) {
				// This is a may-become child
				if (m_SplitOrientation == 1) {

					if (((ObSplitGui) child).getSplitComp() instanceof ObJSplitPane) {
						// This is a parent
						// We need to not let him take all the size
						if (newsplitpane.getOrientation() == 1){
							newsplitpane.getLeftComponent().setSize(new Dimension(newsplitpane.getLeftComponent().getSize().width,((ObSplitGui) child).getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(newsplitpane.getRightComponent().getSize().width,((ObSplitGui) child).getSize().height));
						}	
						else{
							newsplitpane.getLeftComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getLeftComponent().getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getRightComponent().getSize().height));
						}
	
						ObJSplitPane newsplit = new ObJSplitPane(
								(ObSplitGui) child, newsplitpane
										.getOrientation(), newsplitpane
										.getLeftComponent(), newsplitpane
										.getRightComponent());
						
						double WidthPercentageIncrease = ((double)newsplitpane.getWidth() / (double)((ObSplitGui) child).getSize().getWidth())*100;
						double HeightPercentageIncrease = ((double)newsplitpane.getHeight() / (double)((ObSplitGui) child).getSize().getHeight())*100;
	        		  
						newsplit.setSize(((ObSplitGui) child).getSize());
						newsplit.setDividerLocation(((ObJSplitPane) ((ObSplitGui) child).getComponent()).getDividerLocation());
						if (newsplit.getOrientation() == 1)
							newsplit.setSplitPanePercentage(100 - (int) ((double) newsplit.getDividerLocation() / (double) newsplit.getSize().getWidth()* 100));
						else
							newsplit.setSplitPanePercentage(100 - (int) ((double) newsplit.getDividerLocation() / (double) newsplit.getSize().getHeight() * 100));
	
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,(int)WidthPercentageIncrease,1,(int)HeightPercentageIncrease,0);
	        		  
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,newsplitpane.getSplitPanePercentage(),1,100,0);
	
						newsplit.setOneTouchExpandable(true);
	
						// replace the Right component in its parent with the
						// newly created splitter paneIndex 1 contains Right
						newsplitpane.setRightComponent(newsplit);
					} else {
						// This is a newChild so the percentage does not
						// change
						if (m_splitScrollPaneExists)
							newsplitpane.setRightComponent(new JScrollPane( ((ObSplitGui) child).getChildPanel()));
						else {
							JScrollPane  scrollpane = new JScrollPane(((ObSplitGui) child).getChildPanel());
							scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
							scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
							newsplitpane.setRightComponent(scrollpane);
						}
					}

					newsplitpane.setDividerLocation(((ObSplitGui) child).getNewSplitDividerLocation(newsplitpane,newsplitpane.getSplitPanePercentage(), 1));

					// The previous plain child panel becomes the left side, wrapped in a scroll
					// pane. When splitter scroll bars are off, both bar policies are set to never
					// so the panel still fits in a JScrollPane.
					if (m_splitScrollPaneExists)
						newsplitpane.setLeftComponent(new JScrollPane( (JPanel)c[0]));
					else {
						JScrollPane  scrollpane = new JScrollPane((JPanel)c[0]);
						scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
						scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
						newsplitpane.setLeftComponent(scrollpane);
					}

				} else if (m_SplitOrientation == 0) {
					
					if (((ObSplitGui) child).getSplitComp() instanceof ObJSplitPane) {
						// This is a parent
						// We need to not let him take all the size
						if (newsplitpane.getOrientation() == 1){
							newsplitpane.getLeftComponent().setSize(new Dimension(newsplitpane.getLeftComponent().getSize().width,((ObSplitGui) child).getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(newsplitpane.getRightComponent().getSize().width,((ObSplitGui) child).getSize().height));
						}	
						else{
							newsplitpane.getLeftComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getLeftComponent().getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getRightComponent().getSize().height));
						}
	
						ObJSplitPane newsplit = new ObJSplitPane(
								(ObSplitGui) child, newsplitpane
										.getOrientation(), newsplitpane
										.getLeftComponent(), newsplitpane
										.getRightComponent());
						
						double WidthPercentageIncrease = ((double)newsplitpane.getWidth() / (double)((ObSplitGui) child).getSize().getWidth())*100;
						double HeightPercentageIncrease = ((double)newsplitpane.getHeight() / (double)((ObSplitGui) child).getSize().getHeight())*100;
	        		  
						newsplit.setSize(((ObSplitGui) child).getSize());
						newsplit.setDividerLocation(((ObJSplitPane) ((ObSplitGui) child).getComponent()).getDividerLocation());
						if (newsplit.getOrientation() == 1)
							newsplit.setSplitPanePercentage(100 - (int) ((double) newsplit.getDividerLocation() / (double) newsplit.getSize().getWidth()* 100));
						else
							newsplit.setSplitPanePercentage(100 - (int) ((double) newsplit.getDividerLocation() / (double) newsplit.getSize().getHeight() * 100));
	
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,(int)WidthPercentageIncrease,1,(int)HeightPercentageIncrease,0);
	        		  
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,100,1,newsplitpane.getSplitPanePercentage(),0);
	
						newsplit.setOneTouchExpandable(true);
	
						// replace the Right component in its parent with the
						// newly created splitter paneIndex 1 contains Right
						newsplitpane.setRightComponent(newsplit);
					} else {
						// This is a newChild so the percentage does not
						// change
						if (m_splitScrollPaneExists)
							newsplitpane.setBottomComponent(new JScrollPane( ((ObSplitGui) child).getChildPanel()));
						else {
							JScrollPane  scrollpane = new JScrollPane(((ObSplitGui) child).getChildPanel());
							scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
							scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
							newsplitpane.setBottomComponent(scrollpane);
						}
					}

					newsplitpane.setDividerLocation(((ObSplitGui) child).getNewSplitDividerLocation(newsplitpane,newsplitpane.getSplitPanePercentage(), 0));

					if (m_splitScrollPaneExists)
						newsplitpane.setLeftComponent(new JScrollPane( (JPanel)c[0]));
					else {
						JScrollPane  scrollpane = new JScrollPane((JPanel)c[0]);
						scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
						scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
						newsplitpane.setLeftComponent(scrollpane);
					}
				} else {
					System.out
							.println("m_SplitOrientation="
									+ m_SplitOrientation
									+ " This should not have happened!");
				}

				// Add the Main Splitter to the design canvas
				newsplitpane.setOrientation(m_SplitOrientation);
				m_panelDesign.removeAll();
				m_panelDesign.add("", newsplitpane);
				m_SplitOrientation = ((ObSplitGui) child)
						.getSplitOrientation(); // we are done adding splitter to
												// splitter remember orientation
												// for future
			} else {
				// For the first splitter child, its orientation is saved and the canvas is cleared
				// before its content is placed.
				m_SplitOrientation = ((ObSplitGui) child).getSplitOrientation();
				m_panelDesign.removeAll();
				
				if (((ObSplitGui) child).getSplitComp() instanceof ObJSplitPane)
				{
					// Child is a splitter
	
					double WidthPercentageIncrease = ((double)newsplitpane.getWidth() / (double)((ObSplitGui) child).getSize().getWidth())*100;
					double HeightPercentageIncrease = ((double)newsplitpane.getHeight() / (double)((ObSplitGui) child).getSize().getHeight())*100;
	        		  
					newsplitpane.setSize(((ObSplitGui) child).getSize());
					if(newsplitpane.getOrientation() == 1)
						newsplitpane.setSplitPanePercentage(100 - (int) ((double) newsplitpane.getDividerLocation() / (double) newsplitpane.getSize().getWidth()* 100));
					else
						newsplitpane.setSplitPanePercentage(100 - (int) ((double) newsplitpane.getDividerLocation() / (double) newsplitpane.getSize().getHeight() * 100));
					newsplitpane = ((ObSplitGui) child).resizeSplitterPane(newsplitpane,(int)WidthPercentageIncrease,1,(int)HeightPercentageIncrease,0);
	        		  
					m_panelDesign.add("", newsplitpane);
				} else {
					// Child just has a regular component
					m_panelDesign.add("", ((ObSplitGui) child).getChildPanel());
				}
			}
		} else
            m_panelDesign.add("", child.getComponent());
                      		
    } // end addChild()

    /**
     * Looks after layout of components on the page
     */
    public void layoutWindow() {
        //
        // set default layout manager
        //

        // for MDI parent window we do not create the window the window in the
        // first place
        if (!(this instanceof ObMDIParentGui)) {
            // An MDI parent supplies its own content pane layout, so only other windows are reset
            // to BorderLayout here.
            getPanel().getContentPane().setLayout(new BorderLayout());
        }

        // Toolbar for non MDI child OR toolbar for MDI Child if allowed
        if (m_toolbar != null && !(this instanceof ObMDIChildGui)) {
            getPanel().getContentPane().add("North", m_toolbar);
        } else if (m_toolbar != null && this instanceof ObMDIChildGui
                && m_MDIChildBarsAllowed == true) {
            getPanel().getContentPane().add("North", m_toolbar);
        }

        // Statusbar for non MDI child OR Statusbar for MDI Child if allowed
        if (m_statusbar != null && !(this instanceof ObMDIChildGui)) {
            getPanel().getContentPane().add("South", m_statusbar);
        } else if (m_statusbar != null && this instanceof ObMDIChildGui
                && m_MDIChildBarsAllowed == true) {
            getPanel().getContentPane().add("South", m_statusbar);
        }

        // place all generated components in the center,
        // MDI windows use their scroll pane if they have one
        if (this instanceof ObMDIChildGui || this instanceof ObMDIParentGui) {
            if (m_scrollPane != null) {
            	getPanel().getContentPane().add("Center", m_scrollPane);
            } else {
            	getPanel().getContentPane().add("Center", m_panelDesign);
            }
        }

        // Plain forms always put the canvas in the center without a scroll pane.
        if (!(this instanceof ObMDIChildGui)
                && !(this instanceof ObMDIParentGui)) {
            getPanel().getContentPane().add("Center", m_panelDesign);
        }

        getPanel().getContentPane().validate();
    }

    /**
     * This is an implementation specific method and should set focus to any
     * method deemed appropriate
     */
    public void setFocusOnFirst() {
        // Passing null starts the search from the beginning of the tab order.
        ObTabSequence firstTab = getNextTabSequence(null);

        if (firstTab == null)
            return; // tab sequences not defined, yet. Bail out

        // Focus goes to the inner editor or list of composite controls, because the outer
        // component does not take keyboard input.
        ObCtrlGui first = getData().getPanel().getCompByID(
                new Integer(firstTab.m_guiId)).getGuiCtrl();

        // give the focus to the first control
        if (first instanceof ObMultilineEditGui)
            ((ObMultilineEditGui) first).getEditControl().requestFocus();
        else if (first instanceof ObSpinGui)
            ((ObSpinGui) first).getEditControl().requestFocus();
        else if (first instanceof ObListGui)
            ((ObListGui) first).getListControl().requestFocus();
        else
            first.getComponent().requestFocus();

        // update an instance variable of lastFocus
        setLastFocusWindow(this);
    }

    /**
     * Get the window's container object. for MDI parent returns ((MDIParentGui
     * )this).getFrame() and for all other window objects, this method returns
     * getPanel().getContentPane()
     * 
     * @return pointer to Container type
     *  
     */
    public abstract Container getContentPane();

    /**
     * Get the window's Glass Pane
     * 
     * @return pointer to glass pane which is used for display of busy cursor
     *  
     */
    public abstract Component getGlassPane();

    /**
     * Sets the size constraint of a child in the layout manager.
     * 
     * @param child
     * @param w
     * @param h
     */
    public void setChildSize(ObCtrlGui child, int w, int h) {
        ((ObXYLayoutManager) m_layoutMgr).setSizeConstraint(child
                .getComponent(), w, h);

        // force resize if the control is a spin control as it will have been
        // craeated beofre it is added to the parent
        // these constraints were set before the render portion of the control
        // has been created
        if (child instanceof ObSpinGui)
            ((ObSpinGui) child).resizeSpinControl(w, h);
    }

    /**
     * Sets the position constraint of a child in the layout manager.
     * 
     * @param child
     * @param x
     * @param y
     */
    public void setChildPosition(ObCtrlGui child, int x, int y) {
        ((ObXYLayoutManager) m_layoutMgr).setPositionConstraint(child
                .getComponent(), x, y);
    }

    /**
     * Applies the background image configured in the run options for this
     * function, if any
     * 
     * @see ObBackgroundPanel
     *  
     */
    @Override
    public void setBackgroundImage() {
        // get the file name for this function
        String strFncName = ((ObWindowData) getPanel().getData()).getOwner()
                .getImplName();
        String strFile = getObClientApp().getRunOptionValue2(
                strFncName + ".BackgroundImage");

        if (strFile != null)
            setBackgroundImage(strFile);
    }

    /**
     * Method to handle background image of window
     * 
     * @param fileName
     *            path and fileName of background image to be used
     *  
     */
    public void setBackgroundImage(String fileName) {
        // create a new image object
        m_backImage = loadBitmapFile(fileName, m_clientApp).getImage();

        // we do not want the back ground panel to be opaque because we want to
        // see an image
        m_panelDesign.setOpaque(false);
    }

    /**
     * Gets user defined background color from ResourceFile and sets the window
     * to it
     * 
     * @param propValue
     *            property value from resource, either an r,g,b triple or an
     *            indexed color
     *  
     */
    @Override
    public void setBackgroundColor(String propValue) {
        // An empty value resets the color to the system control color. Splitter windows color
        // their child panel; other windows color the design canvas.
        if (propValue.length() == 0) {
            if (this instanceof ObSplitGui)
                ((ObSplitGui) this).getChildPanel().setBackground(
                        SystemColor.control);    
            else
                m_panelDesign.setBackground(SystemColor.control);
            return;
        }

        // A value without "(" and with other than one number is read as an RGB triple. Example:
        // "255 0 0" gives red. Fewer than three numbers throws here.
        Integer vals[] = getIntegers(propValue);

        // RGB triple rather than an indexed color?
        if (propValue.indexOf('(') == -1 && vals.length != 1) {
            int val0 = vals[0].intValue();
            int val1 = vals[1].intValue();
            int val2 = vals[2].intValue();
            Color nc = new Color(val0, val1, val2);
            if (this instanceof ObSplitGui)
                ((ObSplitGui) this).getChildPanel().setBackground(nc);
            else
                m_panelDesign.setBackground(nc);
            nc = null;
        } else {
            // An indexed color looks up m_javaCol. A bad index is ignored, and the previous color
            // stays.
            try {
                int val0 = vals[0].intValue();
                if (this instanceof ObSplitGui)
                    ((ObSplitGui) this).getChildPanel().setBackground(
                            m_javaCol[val0]);
                else
                    m_panelDesign.setBackground(m_javaCol[val0]);
            } catch (Exception e) {
            }
        }

        // zero out the list
        for (int pos = 0; pos < vals.length; pos++)
            vals[pos] = null;
        vals = null;
    }

    /**
     * Obtains the x-y position constraints for a given generated child
     * 
     * @param child
     * @return constraints held by the layout manager
     */
    public Rectangle getChildConstraints(ObCtrlGui child) {
        return ((ObXYLayoutManager) m_layoutMgr).getConstraints(child
                .getComponent());
    }

    /**
     * Displays the window and performs an initial layout
     */
    public synchronized void show() {
        // show() is reached through componentResized; it marks the window complete only after it
        // is visible and laid out.
        m_ctrl.setVisible(true); // display the desktop window
        m_ctrl.doLayout(); // redo the layout in case sizes have
        // changed
        m_complete = true; // main panel is complete
    }

    /**
     * Performs a layout of the main window. Normally not required. This method
     * is invoked when the call stack reenters the user defined application when
     * an async event occurs
     *  
     */
    public void layout() {
        getContentPane().doLayout();
        getContentPane().repaint(); // need to do this

        // because the Java layout
        // manager does not refresh
        // labels
    }

    /**
     * Specifies whether the window has been fully drawn
     * 
     * @return true if the window has been fully drawn
     */
    public boolean isComplete() {
        return m_complete;
    }

    /**
     * Causes the mouse cursor to be set to a hour glass
     *  
     */
    public void setBusyCursor() {
        try {
            // set the glass pane to be visible and then the fact that the
            // hourglass
            // pointer will be assumed by glass pane
            getGlassPane().setVisible(true);
            // The glass pane is shown before the cursor changes, so clicks are blocked while the
            // wait cursor is displayed.
            m_ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } catch (Exception e) {
        }
    }

    /**
     * Undoes the effects of setBusy -- note that even if setBusy() was called
     * multiple times, a single call to setNotBusy() will undo it
     *  
     */
    public void setNotBusyCursor() {
        try {
            m_ctrl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            getGlassPane().setVisible(false);
        } catch (Exception e) {
        }
    }

    /**
     * Sets and gets a pointer to the default pushbutton on the current window
     * 
     * @param button
     *            pointer to a pushbutton control
     *  
     */
    public synchronized void setDefaultButton(ObPushbuttonGui button) {
        m_defaultButton = button;
    }

    /**
     * Gets and sets a pointer to the default pushbutton on the current window
     * 
     * @return pointer to a pushbutton control
     *  
     */
    public ObPushbuttonGui getDefaultButton() {
        return m_defaultButton;
    }

    /**
     * @return the current buttonGroup
     * 
     * @see ButtonGroup
     *  
     */
    public ButtonGroup getButtonGroup() {
        return m_buttonGroup;
    }

    /**
     * @param bg
     *            Sets the current buttonGroup
     * 
     * @see ButtonGroup
     *  
     */
    public synchronized void setButtonGroup(ButtonGroup bg) {
        m_buttonGroup = bg;

        // this does not add radiobuttons that were previously aggregated to
        // this buttongroup
    }

    /**
     * Adds child to the current buttonGroup, if it has not been created, a new
     * one is created.
     *  
     */
    public void addToButtonGroup(ObCtrlGui child) {
        // A group is created lazily on the first radio button. The child must be a radio button,
        // because of the casts that follow.
        if (getButtonGroup() == null)
            setButtonGroup(new ButtonGroup());

        // add to the current button Group
        getButtonGroup().add((AbstractButton) child.getComponent());

        // set the current button Group
        ((ObRadiobuttonGui) child).setButtonGroup(getButtonGroup());
    }

    /**
     * Specifies whether we are hilite messages upon mouseover
     *  
     */
    public boolean getShouldShowMouseOver() {
        // the data control may not be set
        if (m_dataCtrl != null) {
            if (m_dataCtrl.getPanel() != null)
                return m_dataCtrl.getPanel().getShouldShowMouseOver();
        }
        return false;
    }

    /**
     * Gets pointer to the user window's statusbar with specified pane
     * 
     * @param statusbar
     *            pane of the statusbar, 2 for the second pane, otherwise the
     *            first pane
     * @see JLabel
     *  
     */
    public JLabel getStatusbar(int statusbar) {
        if (statusbar == 2)
            return m_statusbar2;
        else
            return m_statusbar1;
    }

    /**
     * Gets pointer to the user window's statusbar
     * 
     * @see ObStatusbarGui
     * @see JPanel
     *  
     */
    public JPanel getStatusbar() {
        return m_statusbar;
    }

    /**
     * @return JPanel
     */
    public JPanel getStatusBar() {
        // When child bars are allowed, each window keeps its own statusbar.
        if (m_MDIChildBarsAllowed == true)
            return m_statusbar;

        ObWindowGui wndGui = this;
        // An MDI child without its own bars searches the parent's content pane. A statusbar is
        // recognised as the first JPanel whose first two children are labels; anything that does
        // not match throws, and the exception is skipped.
        if (this instanceof ObMDIChildGui) {
            wndGui = ((ObMDIChildGui) this).getMDIParentGui();
        }

        // if MDIChildGui or MDIParentGui
        if (this instanceof ObMDIChildGui || this instanceof ObMDIParentGui) {
            Component[] components = wndGui.getPanel().getContentPane()
                    .getComponents();

            // for all Components in the MDIParent or MDIChild
            for (int i = 0; i < components.length; i++) {
                Component component = components[i];
                try {
                    if ((component instanceof JPanel)
                            && (((Container) component).getComponent(0) instanceof JLabel)
                            && (((Container) component).getComponent(1) instanceof JLabel)) {
                        return (JPanel) component;
                    }
                } catch (Exception exc) {
                }
            }
        }

        return m_statusbar;
    }

    /**
     * Gets pointer to menubar associated with this window
     * 
     * @return ObMenubarGui
     *  
     */
    public ObMenubarGui getMenubar() {
        return m_menuBar;
    }

    /**
     * Sets a status bar pane to given text
     * 
     * @param statusbar
     *            pane to be set
     * @param text
     *            message to display
     *  
     */
    public void setStatusbar(int statusbar, String text) {
        // need to set the preferredWidth of the first Label to the new width
        Dimension d1 = new Dimension((getData().getGuiCtrl().getComponent())
                .getSize().width - 55, 20);
        // The first pane takes the window width minus 55 so that the fixed-size second pane fits.
        // Example: a width of 600 gives 545.
        if (m_statusbar1 != null)
            m_statusbar1.setPreferredSize(d1);

        if (statusbar == 2) {
            // Text is routed to the window that owns the visible bar: the MDI parent for a child
            // without bars, the splitter parent for a splitter child, otherwise this window. Pane
            // 1 text is prefixed with a space.
            if ((this instanceof ObMDIChildGui)
                    && (getMDIChildBarsAllowed() == false))
                ((ObMDIChildGui) this).getMDIParentGui().m_statusbar2
                        .setText(text);
            else if ((this instanceof ObSplitGui) && (((ObSplitGui) this).getSplitGuiParent() != null))
                ((ObSplitGui) this).getSplitGuiParent().m_statusbar2
                        .setText(text);
            else
            	m_statusbar2.setText(text);
        } else {
            if ((this instanceof ObMDIChildGui)
                    && (getMDIChildBarsAllowed() == false))
                ((ObMDIChildGui) this).getMDIParentGui().m_statusbar1
                        .setText(" " + text);
            else if ((this instanceof ObSplitGui) && (((ObSplitGui) this).getSplitGuiParent() != null))
                ((ObSplitGui) this).getSplitGuiParent().m_statusbar1
                        .setText(" " + text);
            else
            	m_statusbar1.setText(" " + text);
        }

        // refresh the panel containing statusbar
        if ((this instanceof ObMDIChildGui)
                && (getMDIChildBarsAllowed() == false))
            ((ObMDIChildGui) this).getMDIParentGui().m_statusbar.updateUI();
        else if ((this instanceof ObSplitGui) && (((ObSplitGui) this).getSplitGuiParent() != null))
            ((ObSplitGui) this).getSplitGuiParent().m_statusbar.updateUI();
        else
        	m_statusbar.updateUI();
    }

    /**
     * Makes the child's toolbars current on an MDI parent. A matched toolbar is shown, either in
     * the window or in its floating window. Every other listed toolbar is hidden, whether docked
     * or floating. Unmatched new toolbars are appended to the list.
     */
    public void replaceMDIParentToolbar(Vector newToolbarlist,ObWindowGui obwg) {
        // Check to see if Toolbar for this Item has been created already
        boolean found = false;
        // found and floating are reset for each toolbar in the list.
        boolean floating = false;
        
        Enumeration e = newToolbarlist.elements();
        while (e.hasMoreElements()) {
            found = false;
            floating = false;
            JToolBar newchildctrl = (JToolBar) e.nextElement();
            JToolBar childctrl = null;

            if (getToolbarList() != null) {
                Enumeration f = getToolbarList().elements();
                while (f.hasMoreElements()) {
                    childctrl = (JToolBar) f.nextElement();
                    if (newchildctrl == childctrl) {
                        found = true;
                        try{
                        	// Check if this toolbar was finally floated
        	                Window tbw = SwingUtilities.windowForComponent(newchildctrl);
        	                if (((ObMDIParentGui)this).isApplet()) {
        		                Window tbw2 = SwingUtilities.windowForComponent(((ObMDIParentGui)this).getFrame());
        		                // Check if this toolbar was finally floated
        		                if (tbw instanceof JFrame == true || tbw == newchildctrl.getParent() || tbw == tbw2) {
    	                	  	  newchildctrl.setVisible(true);
    	                	  	  newchildctrl.invalidate();
        		                }
                    	  	    else{
                    	  	      if (obwg.gettoolbarVisible())
                    	  	        tbw.setVisible(true);                 		  
                    		      tbw.invalidate();
                    		      floating = true;
                    	  	    }
                        	}
                        	else{
                    	  	  if (tbw instanceof JFrame == true || tbw == newchildctrl.getParent()){
                    	  	    newchildctrl.setVisible(true);
                    	  	    newchildctrl.invalidate();
                    	  	  }
                    	  	  else{
                        	    if (obwg.gettoolbarVisible())
                        	      tbw.setVisible(true);     
                		        tbw.invalidate();
                		        floating = true;
                   	  	      }
                        	}
                        }
                        catch (NoSuchMethodError ne){  
                      	  
                        }
                        catch (Exception ex){
                      	  
                        }
                        // A docked toolbar is taken off the content pane here and re-added to
                        // North below. A floating one stays in its window.
                        if (floating == false)
                          getPanel().getContentPane().remove(newchildctrl);
                    } else {
                        try{
                        	// Check if this old toolbar was floated to hide it 
        	                Window tbw = SwingUtilities.windowForComponent(childctrl); 
        	                if (((ObMDIParentGui)this).isApplet()) {
        		                Window tbw2 = SwingUtilities.windowForComponent(((ObMDIParentGui)this).getFrame());
        		                // Check if this toolbar was finally floated
        		                if (tbw instanceof JFrame == true || tbw == childctrl.getParent() || tbw == tbw2) {
    	                	  	  childctrl.setVisible(false); 
        		                }
        		                else{
                        		  tbw.setVisible(false);
                        	    } 	  
                        	}
                        	else{
    	                  	    if (tbw instanceof JFrame == true || tbw == childctrl.getParent()){
    	                  	      childctrl.setVisible(false); 
    	                  	    }
    	                  	    else{
    	                          tbw.setVisible(false);
    	                  	    } 
                      	    }
                        }
                        catch (NoSuchMethodError ne){
                      	  childctrl.setVisible(false);   
                        }
                        catch (Exception ex){
                      	  childctrl.setVisible(false);
                        }
                    }
                }
            }

            // set the toolbar in the client area only if it is not floating
            if (floating == false)
              getPanel().getContentPane().add("North", newchildctrl);

            // add the toolbar to the toolbarlist
            if (found == false) {
                if (m_toolbarlist == null)
                    m_toolbarlist = new Vector(20);
                getToolbarList().add(newchildctrl);
            }

            // add the toolbar to the client area
            if (obwg.gettoolbarVisible())
                newchildctrl.setVisible(true);
            else
                newchildctrl.setVisible(false);

            // Invalidation is needed so the next validate lays out the changed North area.
            newchildctrl.invalidate(); // must invalidate!
        }
    }

    public void replaceTopAppToolbar(Vector newToolbarlist,ObWindowGui obwg) {
        // Check to see if Toolbar for this Item has been created already
        boolean found = false;
        boolean floating = false;
        
        // Top App window does not have a toolbar so hide all existing toolbars
        // it has none
        if (newToolbarlist == null && getToolbarList() != null){
    	  Enumeration f = getToolbarList().elements();
          while (f.hasMoreElements()) {
            JToolBar childctrl = (JToolBar) f.nextElement();
            
            try{
	            // Check if this toolbar was finally floated
	            Window tbw = SwingUtilities.windowForComponent(childctrl);
	                if (((ObTopAppGui)this).isApplet()) {
		                Window tbw2 = SwingUtilities.windowForComponent(((ObTopAppGui)this).getFrame());
		                // Check if this toolbar was finally floated
		                if (tbw == getComponent() || tbw == childctrl.getParent() || tbw == tbw2) {
		                  childctrl.setVisible(false); 
		                  childctrl.invalidate();
		                }
		                else{
				          tbw.setVisible(false);
				          tbw.invalidate();
				          floating = true;
		                }   	  
	            	}
	            	else{
		          	  if (tbw == getComponent() || tbw == childctrl.getParent()){
		          	    childctrl.setVisible(false); 
		          	    childctrl.invalidate();
		          	  }
		          	  else{
		                tbw.setVisible(false); 
				        tbw.invalidate();
				        floating = true;
		          	  } 
	            	}
	    		}
	    		catch (NoSuchMethodError ne){
	  	  		  
	    		}
	    		catch (Exception ex){
	  	  		  
	    		}
	    		if (floating == false)
	    		  getPanel().getContentPane().remove(childctrl);
          }
          return;
        }
        
        if (newToolbarlist != null){
          Enumeration e = newToolbarlist.elements();
          while (e.hasMoreElements()) {
            JToolBar newchildctrl = (JToolBar) e.nextElement();
            found = false;
            floating = false;
            JToolBar childctrl = null;
            
            if (getToolbarList() != null){
              Enumeration f = getToolbarList().elements();
              while (f.hasMoreElements()) {
                childctrl = (JToolBar) f.nextElement();
                if (newchildctrl == childctrl) {
                  found = true;
                  try{
                    // Check if this toolbar was finally floated
                    Window tbw = SwingUtilities.windowForComponent(newchildctrl);
                	if (((ObTopAppGui)this).isApplet()) {
		                Window tbw2 = SwingUtilities.windowForComponent(((ObTopAppGui)this).getFrame());
		                // Check if this toolbar was finally floated
		                if (tbw == getComponent() || tbw == newchildctrl.getParent() || tbw == tbw2) {
		                  newchildctrl.setVisible(true);
		                  newchildctrl.invalidate();
		                }
		                else{
				  	      if (obwg.gettoolbarVisible())
		                    tbw.setVisible(true);     
				          tbw.invalidate();
				          floating = true;
				        }  	  
                	}
                	else{
		          	  if (tbw == getComponent() || tbw == newchildctrl.getParent()){
		          	    newchildctrl.setVisible(true);
		          	    newchildctrl.invalidate();
		        	  }
		        	  else{
		        		if (obwg.gettoolbarVisible())
		                  tbw.setVisible(true);     
				        tbw.invalidate();
				        floating = true;
		        	  }
                	}
                  }
                  catch (NoSuchMethodError ne){   
                  }
                  catch (Exception ex){
                  }
                  if (floating == false)
                    getPanel().getContentPane().remove(newchildctrl);
                }
                else{
                  try{   
	                // Check if this toolbar was finally floated
	                Window tbw = SwingUtilities.windowForComponent(childctrl);
	                if (((ObTopAppGui)this).isApplet()) {
		                Window tbw2 = SwingUtilities.windowForComponent(((ObTopAppGui)this).getFrame());
		                // Check if this old toolbar was floated to hide it 
		                if (tbw == getComponent() || tbw == childctrl.getParent() || tbw == tbw2) {
		                  childctrl.setVisible(false); 
		                }
		                else{
		                  tbw.setVisible(false);
		                } 
		            }
		            else{ 
		          	  if (tbw == getComponent() || tbw == childctrl.getParent()){
		          	    childctrl.setVisible(false); 
		          	  }
		          	  else{
		          	    tbw.setVisible(false);
		          	  } 
		            } 	  
                  }
                  catch (NoSuchMethodError ne){
            	    childctrl.setVisible(false);   
                  }
                  catch (Exception ex){
            	    childctrl.setVisible(false);
                  }
                }
              }
            }
            
            // set the toolbar in the client area only if it is not floating
            if (floating == false)
              getPanel().getContentPane().add("North", newchildctrl);

            // add the toolbar to the toolbarlist if it was not found and the
            // toolbarlist is not null
            if (found == false && getToolbarList() != null)
              getToolbarList().add(newchildctrl);

            // add the toolbar to the client area
            if (obwg.gettoolbarVisible())
              newchildctrl.setVisible(true);
            else
              newchildctrl.setVisible(false);

            newchildctrl.invalidate(); //must invalidate!
          }
        }
    }

    public void replaceDialogToolbar(Vector newToolbarlist,ObWindowGui obwg) {
    	
        // Check to see if Toolbar for this Item has been created already
        boolean found = false;
        boolean floating = false;
        
        // Dialog window does not have a toolbar so hide all existing toolbars
        // it has none
        if (newToolbarlist == null && getToolbarList() != null){
    	  Enumeration f = getToolbarList().elements();
          while (f.hasMoreElements()) {
        	  
            JToolBar childctrl = (JToolBar) f.nextElement();
            
            try{
	            // Check if this toolbar was finally floated
	            Window tbw = SwingUtilities.windowForComponent(childctrl);
	            if (((ObDialogGui)this).isApplet()) {
		            Window tbw2 = SwingUtilities.windowForComponent(((ObDialogGui)this).getFrame());
		            // Check if this old toolbar was floated to hide it 
		            if (tbw == getComponent() || tbw == childctrl.getParent() || tbw == tbw2) {
		              childctrl.setVisible(false);
		              childctrl.invalidate();
		            }
		            else{
				      tbw.setVisible(false);
				      tbw.invalidate();
				      floating = true;
		            }
	            }
	            // Check if this old toolbar was floated to hide it
	            else{ 
		          if (tbw == getComponent() || tbw == childctrl.getParent()){
		            childctrl.setVisible(false); 
		            childctrl.invalidate();
		          }
		          else{
		            tbw.setVisible(false);
		            tbw.invalidate();
		            floating = true;
		          } 
	            } 	  
	    	}
    		catch (NoSuchMethodError ne){
  	  		  
    		}
    		catch (Exception ex){
  	  		  
    		}
	    	if (floating == false)
          	  getPanel().getContentPane().remove(childctrl);
          }
          return;
        }
        
        if (newToolbarlist != null){
          Enumeration e = newToolbarlist.elements();
          while (e.hasMoreElements()) {
    	    JToolBar newchildctrl = (JToolBar) e.nextElement();
            found = false;
            floating = false;
            JToolBar childctrl = null;
            
            if (getToolbarList() != null){
              Enumeration f = getToolbarList().elements();
              while (f.hasMoreElements()) {
                childctrl = (JToolBar) f.nextElement();
    	        // This follows the same matching rules as the other variants. In addition, a
    	        // floating toolbar dialog is made non-modal so the application keeps running.
    	        if (newchildctrl == childctrl){
    		      found = true;
    	          try{
		            // Check if this toolbar was finally floated
		            Window tbw = SwingUtilities.windowForComponent(newchildctrl);
		            if (((ObDialogGui)this).isApplet()) {
			            Window tbw2 = SwingUtilities.windowForComponent(((ObDialogGui)this).getFrame());
			            // Check if this toolbar was finally floated if running 
			            // as an applet
                        if (tbw == getComponent() || tbw == newchildctrl.getParent() || tbw == tbw2) {
    		              newchildctrl.setVisible(true);
    		              newchildctrl.invalidate();
                        }
    	      	  	    else{
    	      	  	      if (obwg.gettoolbarVisible())
    	      	  	        tbw.setVisible(true);                 		  
    	      		      tbw.invalidate();
    	      		      floating = true;
    	      	  	      // We need to update this dialog or if still modal we
    	      		      // will not have a running application
    	      		      ((JDialog)tbw).setModal(false);
    	      	  	    }	
		            }
		            else{ 
	    	  	      if (tbw == getComponent() || tbw == newchildctrl.getParent()){
	    	  	        newchildctrl.setVisible(true);
	    	  	        newchildctrl.invalidate();
	    	  	      }
	    	  	      else{
	    	  	        if (obwg.gettoolbarVisible())
	    	  	          tbw.setVisible(true);     
	    			    tbw.invalidate();
	    			    floating = true;
	    			    // We need to update this dialog or if still modal we
	    		        // will not have a running application
	    			    ((JDialog)tbw).setModal(false);
	    	  	  	  }
		            }
                  }
            	  catch (NoSuchMethodError ne){  
            	  }
            	  catch (Exception ex){
            	  }
                  if (floating == false)
                    getPanel().getContentPane().remove(newchildctrl);
                }
                else{
                  try{
	                // Check if this toolbar was floated
	                Window tbw = SwingUtilities.windowForComponent(childctrl);  
	                if (((ObDialogGui)this).isApplet()) {
		                Window tbw2 = SwingUtilities.windowForComponent(((ObDialogGui)this).getFrame());
		                // Check if this old toolbar was floated to 
		                // hide it if this is an applet
		                if (tbw == getComponent() || tbw == childctrl.getParent() || tbw == tbw2) {
		                  childctrl.setVisible(false); 
		                }
		                else{
		                  tbw.setVisible(false);
		                }
	                }
	                // Check if this old toolbar was floated to hide it 
	                else{
	            	  if (tbw == getComponent() || tbw == childctrl.getParent()){
	            	    childctrl.setVisible(false); 
	            	  }
	            	  else{
	            	    tbw.setVisible(false);
	              	    // We need to update this dialog or if still modal we
	      		        // will not have a running application
			            ((JDialog)tbw).setModal(false); 
	            	  }
	                }
                  }
                  catch (NoSuchMethodError ne){
             	    childctrl.setVisible(false);   
                  }
                  catch (Exception ex){
             	    childctrl.setVisible(false);
                  }
                }
    	      }
            }
            
            // set the toolbar in the client area only if it is not floating
            if (floating == false)
              getPanel().getContentPane().add("North", newchildctrl);

            // The toolbar list is created when this dialog has none yet.
            if (found == false) {
              if (m_toolbarlist == null)
                m_toolbarlist = new Vector(20);
              getToolbarList().add(newchildctrl);
            }

            // add the toolbar to the client area
            if (obwg.gettoolbarVisible())
              newchildctrl.setVisible(true);
    	    else
    	      newchildctrl.setVisible(false);

    	    newchildctrl.invalidate(); //must invalidate!
    	  }
        }
    }

    /**
     * Replaces the menubar and toolbars of this window with those of the
     * given window
     * 
     * @param newmenubar
     *            replacement menubar control to be used
     * @param obwnd
     *            window whose toolbars are to be shown
     */
    public void changeBars(ObMenubarGui newmenubar, ObWindowGui obwnd) {
        try {
            // We only allow the Static Parent menu and existing Toolbars to
            // exist and itself being replaced if MDIChildBarsAllowed == false
            // hence replace the parent menu with the one passed in and replace
            // the parent toolbar with the one passed in
            if ((this instanceof ObMDIParentGui)
                    && (m_MDIChildBarsAllowed == false)) {
                if (m_inApplet == true && getObClientApp().useAppletFrame2() == false) {
                    if (newmenubar != null) {
                        ((JApplet) (JApplet) (((ObMDIParentGui) this)
                                .getFrame())).setJMenuBar(((JMenuBar) (newmenubar
                                .getComponent())));
                        // this needs to be done for changes to take effect
                        ((JMenuBar) (m_menuBar.getComponent())).updateUI();
                    }

                    // Replace existing Toolbars with the new toolbars or floats
                    // them or hide them as necessary
                    if (obwnd != null && obwnd.getToolbarList() != null) {
                        replaceMDIParentToolbar(obwnd.getToolbarList(),obwnd);
                    }
                } else {
                    if (newmenubar != null) {
                        ((JFrame) (JFrame) (((ObMDIParentGui) this).getFrame()))
                                .setJMenuBar(((JMenuBar) (newmenubar
                                        .getComponent())));
                        ((JMenuBar) (m_menuBar.getComponent())).updateUI();
                    }

                    if (obwnd != null && obwnd.getToolbarList() != null) {
                        replaceMDIParentToolbar(obwnd.getToolbarList(),obwnd);
                    }
                }
            }

            if (this instanceof ObTopAppGui) {
                if (m_inApplet == true && getObClientApp().useAppletFrame2() == false) {
                    if (newmenubar != null) {
                        ((JApplet) (JApplet) (((ObTopAppGui) this).getFrame()))
                                .setJMenuBar(((JMenuBar) (newmenubar
                                        .getComponent())));
                    } else {
                        ((JApplet) (JApplet) (((ObTopAppGui) this).getFrame()))
                                .setJMenuBar(null);
                    }

                    // this needs to be done for changes to take effect
                    if (m_menuBar != null)
                        ((JMenuBar) (m_menuBar.getComponent())).updateUI();

                    if (obwnd != null)
                        replaceTopAppToolbar(obwnd.getToolbarList(),obwnd);
                } else {
                    if (newmenubar != null) {
                        if (((ObTopAppGui) this).getFrame() instanceof JFrame) {
                            ((JFrame) (JFrame) (((ObTopAppGui) this).getFrame()))
                                    .setJMenuBar(((JMenuBar) (newmenubar
                                            .getComponent())));
                        } else if (((ObTopAppGui) this).getFrame() instanceof JDialog) {
                            ((JDialog) (JDialog) (((ObTopAppGui) this)
                                    .getFrame())).setJMenuBar(((JMenuBar) (newmenubar
                                    .getComponent())));
                        }
                    } else {
                        if (((ObTopAppGui) this).getFrame() instanceof JFrame) {
                            ((JFrame) (JFrame) (((ObTopAppGui) this).getFrame()))
                                    .setJMenuBar(null);
                        } else if (((ObTopAppGui) this).getFrame() instanceof JDialog) {
                            ((JDialog) (JDialog) (((ObTopAppGui) this)
                                    .getFrame())).setJMenuBar(null);
                        }
                    }

                    // this needs to be done for changes to take effect
                    if (m_menuBar != null)
                        ((JMenuBar) (m_menuBar.getComponent())).updateUI();

                    if (obwnd != null)
                        replaceTopAppToolbar(obwnd.getToolbarList(),obwnd);
                }

                // drop the new menubar in the layout immediately
                this.getComponent().validate();
                // The constraints are recalculated after validate so they use the area left by the
                // new menubar.
                this.componentResized();

                // Resize the MAIN Splitter to take the whole space again
                Component c[] = m_panelDesign.getComponents();
                // The top splitter is resized to fill the canvas, which may have changed size.
                if (c.length > 0 && c[0] instanceof ObJSplitPane) {
                    c[0].setSize(m_panelDesign.getSize());
                }
            }

            if (this instanceof ObDialogGui) {
                if (m_inApplet == true && getObClientApp().useAppletFrame2() == false) {
                    if (newmenubar != null) {
                        ((ObDialogGui) this).getFrame().setJMenuBar(
                                (JMenuBar) (newmenubar.getComponent()));
                    } else {
                        ((ObDialogGui) this).getFrame().setJMenuBar(null);
                    }

                    // this needs to be done for changes to take effect
                    if (m_menuBar != null)
                        ((JMenuBar) (m_menuBar.getComponent())).updateUI();

                    if (obwnd != null)
                        replaceDialogToolbar(obwnd.getToolbarList(),obwnd);
                } else {
                    if (newmenubar != null) {
                        ((ObDialogGui) this).getFrame().setJMenuBar(
                                (JMenuBar) (newmenubar.getComponent()));
                    } else {
                        ((ObDialogGui) this).getFrame().setJMenuBar(null);
                    }

                    // this needs to be done for changes to take effect
                    if (m_menuBar != null)
                        ((JMenuBar) (m_menuBar.getComponent())).updateUI();

                    if (obwnd != null)
                        replaceDialogToolbar(obwnd.getToolbarList(),obwnd);
                }

                // drop the new menubar in the layout immediately
                this.getComponent().validate();
                this.componentResized();

                // Resize the MAIN Splitter to take the whole space again
                Component c[] = m_panelDesign.getComponents();
                if (c.length > 0 && c[0] instanceof ObJSplitPane) {
                    c[0].setSize(m_panelDesign.getSize());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts tab order, called for each window before we set focus. It must be
     * called for both forms and MDI windows
     *  
     */
    public void sortTabSequence() {
        // Copied into an array and sorted by ascending m_tabSequence; the sort keeps equal values
        // in their original order. Any exception leaves a partly sorted array, and it is written
        // back anyway.
        int N = m_allTabs.size();

        ObTabSequence tabs[] = new ObTabSequence[N];
        Enumeration e = m_allTabs.elements();

        int i = 0;
        while (e.hasMoreElements()) {
            tabs[i] = (ObTabSequence) e.nextElement();
            i++;
        }

        try {
            // ascending bubble sort
            for (i = 0; i < N - 1; i++) {
                for (int j = N - 1; j >= (i + 1); j--) {
                    // test with the original order
                    ObTabSequence first = tabs[j];
                    ObTabSequence second = tabs[j - 1];

                    if (first.m_tabSequence < second.m_tabSequence) {
                        // swap them
                        ObTabSequence temp = tabs[j];
                        tabs[j] = tabs[j - 1];
                        tabs[j - 1] = temp;
                    }
                }
            }
        } catch (Exception e1) {
        }

        m_allTabs.removeAllElements();

        // add our sorted vector
        for (i = 0; i <= N - 1; i++)
            m_allTabs.addElement(tabs[i]);

        // normally JRE takes care of default tab behavior but it needs our
        // manual change
        // observation that using the above logic removes behavior of the JRE
        FocusManager.disableSwingFocusManager();
    }

    /**
     * Does the cascading tab sequence as necessary for successive TAB
     * 
     * @param current
     *            current tab sequence
     * @return ObTabSequence next tab sequence
     */
    public ObTabSequence getNextTabSequence(ObTabSequence current) {
        int index = -1;

        //
        // do the cascade
        //
        if (current == null) {
            // the first time
            m_firstTab = true;
        } else {
            // continue
            index = m_allTabs.indexOf(current);
        }

        // When current is not in the list, indexOf returns -1 and the search restarts at index 0.
        index++;

        //
        // select the next in the TAB cascade
        //
        ObTabSequence next = null;

        if (index >= m_allTabs.size()) {
            if (m_firstTab == true) {
                m_firstTab = false;
                if (m_allTabs.size() > 0) {
                    next = (ObTabSequence) m_allTabs.firstElement();
                    // tab back to myself ?
                    if (next != current)
                        return next;
                    else
                        return null;
                } else {
                    return null;
                }
            }

            // not the first tab
            if ((this instanceof ObChildPanelGui)
                    || (this instanceof ObSplitGui)) {
                if (!(this instanceof ObSplitGui))
                    return null;
                // check if we are in a split child
                else {
                    if (((ObSplitGui) this).getSplitPaneTab()) {
                        try {
                            Robot rob = new Robot();
                            rob.keyPress(KeyEvent.VK_F6); // try to generate a
                            // F6 event if we have
                            // splitter children
                        } catch (Exception e) {
                        }
                        return null;
                    } else {
                        next = (ObTabSequence) m_allTabs.firstElement();
                        index = 0; // reset the index
                    }
                }
            } else {
                next = (ObTabSequence) m_allTabs.firstElement();
                index = 0; // reset the index
            }

        } else {
            next = (ObTabSequence) m_allTabs.elementAt(index);
        }

        // tab back to myself ?
        if (next == current)
            return null;

        ObCtrlGui nextChild = getData().getPanel().getCompByID(
                new Integer(next.m_guiId)).getGuiCtrl();

        // Controls that cannot take focus are skipped recursively. Buttons also need focus
        // painting on, and combos test their editor component.
        if (nextChild instanceof ObMultilineEditGui) {
            // check if the control can accept focus
            if (((ObMultilineEditGui) nextChild).getEditControl()
                    .isFocusTraversable()
                    && nextChild.isTabStop()
                    && nextChild.getComponent().isEnabled()
                    && nextChild.getComponent().isVisible()
                    && nextChild.getComponent().isShowing()) {
                return next;
            } else
                return getNextTabSequence(next);
        } else if (nextChild instanceof ObSpinGui) {
            // check if the control can accept focus
            if (((ObSpinGui) nextChild).getEditControl().isFocusTraversable()
                    && nextChild.isTabStop()
                    && nextChild.getComponent().isEnabled()
                    && nextChild.getComponent().isVisible()
                    && nextChild.getComponent().isShowing()) {
                return next;
            } else
                return getNextTabSequence(next);
        } else if (nextChild instanceof ObListGui) {
            // check if the control can accept focus
            if (((ObListGui) nextChild).getListControl().isFocusTraversable()
                    && nextChild.isTabStop()
                    && nextChild.getComponent().isEnabled()
                    && nextChild.getComponent().isVisible()
                    && nextChild.getComponent().isShowing()) {
                return next;
            } else
                return getNextTabSequence(next);
        } else if (nextChild instanceof ObPushbuttonGui) {
            // check if the control can accept focus
            if (nextChild.m_ctrl.isFocusTraversable()
                    && nextChild.isTabStop()
                    && nextChild.getComponent().isEnabled() == true
                    && ((JButton) nextChild.getComponent()).isFocusPainted()
                    && nextChild.getComponent().isVisible()
                    && nextChild.getComponent().isShowing()) {
                return next;
            } else
                return getNextTabSequence(next);
        } else if (nextChild instanceof ObComboGui) {
            // Check if control accepts focus
            if (((JComboBox) nextChild.m_ctrl).getEditor()
                    .getEditorComponent().isFocusTraversable()
                    && nextChild.isTabStop()
                    && nextChild.getComponent().isEnabled()
                    && nextChild.getComponent().isVisible()
                    && nextChild.getComponent().isShowing()) {
                return next;
            } else
                return getNextTabSequence(next);
        } else if (nextChild != null) {
            // check if the control can accept focus
            if (nextChild.m_ctrl.isFocusTraversable()
                    && nextChild.isTabStop()
                    && nextChild.getComponent().isEnabled()
                    && nextChild.getComponent().isVisible()
                    && nextChild.getComponent().isShowing()) {
                return next;
            } else
                return getNextTabSequence(next);
        }

        return null;
    }

    /**
     * Cycle through tab order in reverse. Used when the user types SHIFT+TAB
     * 
     * @param current
     *            current tab sequence
     * @return ObTabSequence previous tab sequence in the tab order
     */
    public ObTabSequence getPreviousTabSequence(ObTabSequence current) {
        return getPreviousTabSequence(current, m_allTabs.size());
    }

    private ObTabSequence getPreviousTabSequence(ObTabSequence current, int remaining) {
        // Each element is tried at most once, and an empty list gives null.
        if (remaining <= 0)
            return null;

        // A null or unknown current gives index -1, so the search goes to the last element.
        int index = m_allTabs.indexOf(current);

        //
        // do the cascade
        //
        index--;

        //
        // select the next in the TAB cascade
        //
        ObTabSequence previous = null;

        if (index < 0) {
            // a child panel does not cycle SHIFT+TAB back from its first
            // control
            if (this instanceof ObChildPanelGui) {
                return null;
            } else {
                previous = (ObTabSequence) m_allTabs.lastElement();
                // A child panel does not wrap to its last control. Other windows wrap to the last
                // element. The search ends once every element has been tried.
                index = m_allTabs.size();
            }
        } else {
            previous = (ObTabSequence) m_allTabs.elementAt(index);
        }

        ObCtrlGui previousChild = getData().getPanel().getCompByID(
                new Integer(previous.m_guiId)).getGuiCtrl();

        if (previousChild instanceof ObMultilineEditGui) {
            // check if the control can accept focus
            if (((ObMultilineEditGui) previousChild).getEditControl()
                    .isFocusTraversable()
                    && previousChild.isTabStop()
                    && previousChild.getComponent().isEnabled()
                    && previousChild.getComponent().isVisible()
                    && previousChild.getComponent().isShowing()) {
                return previous;
            } else
                return getPreviousTabSequence(previous, remaining - 1);
        } else if (previousChild instanceof ObSpinGui) {
            // check if the control can accept focus
            if (((ObSpinGui) previousChild).getEditControl()
                    .isFocusTraversable()
                    && previousChild.isTabStop()
                    && previousChild.getComponent().isEnabled()
                    && previousChild.getComponent().isVisible()
                    && previousChild.getComponent().isShowing()) {
                return previous;
            } else
                return getPreviousTabSequence(previous, remaining - 1);
        } else if (previousChild instanceof ObListGui) {
            // check if the control can accept focus
            if (((ObListGui) previousChild).getListControl()
                    .isFocusTraversable()
                    && previousChild.isTabStop()
                    && previousChild.getComponent().isEnabled()
                    && previousChild.getComponent().isVisible()
                    && previousChild.getComponent().isShowing()) {
                return previous;
            } else
                return getPreviousTabSequence(previous, remaining - 1);
        } else if (previousChild instanceof ObPushbuttonGui) {
            // check if the control can accept focus
            if (previousChild.m_ctrl.isFocusTraversable()
                    && previousChild.isTabStop()
                    && previousChild.getComponent().isEnabled() == true
                    && ((JButton) previousChild.getComponent()).isFocusPainted()
                    && previousChild.getComponent().isVisible()
                    && previousChild.getComponent().isShowing()) {
                return previous;
            } else
                return getPreviousTabSequence(previous, remaining - 1);
        } else if (previousChild instanceof ObComboGui) {
            // Check if control accepts focus
            if (((JComboBox) previousChild.m_ctrl).getEditor()
                    .getEditorComponent().isFocusTraversable()
                    && previousChild.isTabStop()
                    && previousChild.getComponent().isEnabled()
                    && previousChild.getComponent().isVisible()
                    && previousChild.getComponent().isShowing()) {
                return previous;
            } else
                return getPreviousTabSequence(previous, remaining - 1);
        } else {
            // check if the control can accept focus
            if (previousChild.m_ctrl.isFocusTraversable()
                    && previousChild.isTabStop()
                    && previousChild.getComponent().isEnabled()
                    && previousChild.getComponent().isVisible()
                    && previousChild.getComponent().isShowing())
                return previous;
            else
                return getPreviousTabSequence(previous, remaining - 1);

        }
    }

    public void setInternalFrame(boolean hasOne) {
    }

    public boolean hasInternalFrame() {
        return false;
    }

    public void closeWindow() {
    }

    public void setLastFocusWindow(ObWindowGui panel) {
    }
	
    public ObWindowGui getLastFocusWindow() {
        return null;
    }
    
    public boolean isRendererDisabled() {
        return m_disabled;
    }

    public void setRendererDisabled(boolean disabled) {
        m_disabled = disabled;
    }

    /**
     * Method to handle setting the title for an MDI child dynamically
     */
    public void setTitle(String title) {
    }

    /**
     * Event for window resize
     */
    @Override
    public void componentResized(ComponentEvent evt) {
        ((ObWindowData) getData()).recalculateConstraints();
        
        // Resize the MAIN Splitter to take the whole space again
        Component c[] = m_panelDesign.getComponents();
    	if (c.length > 0 && c[0] instanceof ObJSplitPane) {
    		c[0].setSize(m_panelDesign.getSize());
    	}

        // to better display the labels
        try {
            // Rewriting pane 1 recomputes its width for the new window size.
            setStatusbar(1, getStatusbar(1).getText());
        } catch (Exception e) {
        }

        if (componentResizedEventCount == 0) {
            show();
        } else {
            componentResizedEventCount--; // we need at least two the first time
                                          // one for Window location and one for
                                          // Window size
        }

        // look if we need to fire off a Window Resized Event
        if (evt != null) {
            // Only real events go to the event test. The no-argument overload only recalculates
            // constraints.
            if ((ObWindowData) getData() != null)
                ((ObWindowData) getData()).testEvent(evt.getID());
        }
        
        ObWindowGui.recalculateSplitGuiChildrenConstraints();
    }

    public void componentResized() {
        ((ObWindowData) getData()).recalculateConstraints();
    }
    
    /**
     * Event from Window being opened
     * 
     * @param evt
     *            event fire from window opened
     */
    @Override
    public void windowOpened(WindowEvent evt) {
    	try {
    	   ObPanelResource panelresource = getData().getPanel().getOwner()
               .getFunction().getPanel().getPanelResource();
         
    	   String listOfSplitterDividerLocations = panelresource.getListOfSplitterDividerLocations();
     
       
    	   // Saved divider locations are applied to the first top-level splitter after it is sized
    	   // to the canvas.
    	   if (listOfSplitterDividerLocations != null) {
    		   Component c[] = m_panelDesign.getComponents();
    		   if (c.length > 0) {
    			   for (int index = 0; index < c.length; index++){
            	    if (c[index] instanceof ObJSplitPane) {
            	      c[index].setSize(m_panelDesign.getSize());
            	      this.setDividerLocations((ObJSplitPane)c[index], listOfSplitterDividerLocations, listOfSplitterDividerLocations);
            	      break;
            	    }
               	   }  
    		   }
    	   }
    	   else {
    		   Component c[] = m_panelDesign.getComponents();
    		   if (c.length > 0) {
        		   for (int index = 0; index < c.length; index++){
             	    if (c[index] instanceof ObJSplitPane) {
             	      // Without saved locations, the window is shrunk and regrown by one pixel,
             	      // which makes resize handling lay out the splitters.
             	      getComponent().setSize(new Dimension(getComponent().getSize().width,getComponent().getSize().height-1));
             	      getComponent().setSize(new Dimension(getComponent().getSize().width,getComponent().getSize().height+1));
             	      break;
             	    }
                	   }  
        		   }
    	   }
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Event from Window being closed
     * 
     * @param evt
     *            event fire from window closing
     */
    @Override
    public void windowClosing(WindowEvent evt) {
    	commitTableData();
        setInQueryClose(true);
        // 201 is the close event ID passed to the event test. Query-close mode stays on only while
        // that test runs.
        boolean windowcloseeventset = getData().testEvent(201);
        setInQueryClose(false);

        // User may or may not have added a WindowClose event.
        // Block closing only if a WindowClose logical event is registered
        // and the function has not returned yet
        if (getData().getLogicalID(201) != 0
                && !getData().getPanel().getOwner().getFunction()
                        .hasReturned())
        {
            // A registered close handler blocks closing while the function is still running.
            if (getData().getGuiCtrl().getComponent() instanceof JDialog) {
                if (m_inApplet) {
                    ((JDialog) getData().getGuiCtrl().getComponent()).setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                } else {
                    // we do this because we don't want to close if a dialog,
                    // but we let the windowClosing()
                    // happen
                    ((JDialog) getData().getGuiCtrl().getComponent()).setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                }
            } else if (getData().getGuiCtrl().getComponent() instanceof JFrame) {
                ((JFrame) getData().getGuiCtrl().getComponent()).setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            }
            return;
        } else if (!getRequestClose()) {
            if (getData().getGuiCtrl().getComponent() instanceof JDialog) {
                if (m_inApplet) {
                    ((JDialog) getData().getGuiCtrl().getComponent()).setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                } else {
                    ((JDialog) getData().getGuiCtrl().getComponent()).setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                }
            } else if (getData().getGuiCtrl().getComponent() instanceof JFrame) {
                ((JFrame) getData().getGuiCtrl().getComponent()).setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            }
        } else /* getRequestClose() == true */
        {
            if (getData().getGuiCtrl().getComponent() instanceof JDialog) {
                ((JDialog) getData().getGuiCtrl().getComponent()).setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            } else if (getData().getGuiCtrl().getComponent() instanceof JFrame) {
                ((JFrame) getData().getGuiCtrl().getComponent()).setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            }
        }

        // Returns without notifying the function while a close event was handled and the function
        // is still running.
        if (windowcloseeventset
                && !getData().getPanel().getOwner().getFunction()
                        .hasReturned()) // Allow a window close, otherwise user
                                        // will be undeterminate state
        {
            return;
        }

        ((ObWindowData) getPanel().getData()).getOwner().notifyFunction(false);
    }
    
	/**
	 * Reloads the panel resource of this function and puts it into the
	 * application's resource cache
	 */
	public void updatePanelResourceCahche(){
		String resourcePath = getData().getPanel().getOwner().getFunction().getFullFunctionName();
		resourcePath = resourcePath.replace(".", "/");
		// Everything after the last underscore of the dotted name is dropped, and dots become
		// slashes. Example: "a.b.Form_1" becomes "a/b/Form". A name with no underscore throws.
		resourcePath = resourcePath.substring(0, resourcePath.lastIndexOf("_"));
		ObPanelResource obPanelResource = ObPanelResource.getResourceFromName(resourcePath, getData().getPanel().getOwner().getFunction().getPanel());
		if (obPanelResource != null) {
			((ObClientApp)getData().getPanel().getOwner().getFunction().getApp()).putResourceFile(getData().getPanel().getOwner().getFunction().getFullFunctionName(),obPanelResource);
		}
	}
	
	public void commitTableData() {
		// stop cell editing in the first grid child
		Vector children = getChildren();
        Iterator childIt = children.iterator();
        Object child;
  
        while (childIt.hasNext()) {
        	child = childIt.next();
        	// Only the first grid child has its cell edit committed.
        	if (child instanceof ObGridGui) {
           		if (((ObGridGui)child).getGrid().getCellEditor() != null){
           			((ObGridGui)child).getGrid().getCellEditor().stopCellEditing();
           		}
           		break;
           	}
        }
	}
}
