package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlGui.ObChildPanelGui;
import GarriLia.ObPanel.ObCtrlGui.ObCtrlGui;
import GarriLia.ObPanel.ObCtrlGui.ObGridGui;
import GarriLia.ObPanel.ObCtrlGui.ObMDIChildGui;
import GarriLia.ObPanel.ObCtrlGui.ObMenuitemGui;
import GarriLia.ObPanel.ObCtrlGui.ObSiteGui;
import GarriLia.ObPanel.ObCtrlGui.ObSplitGui;
import GarriLia.ObPanel.ObCtrlGui.ObWindowGui;
import GarriLia.ObPanel.ObPanelUtils.ObPanelResource;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObField;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

//----------------------------------------------------------------------
/**
 * A superclass for all program objects that display a window.
 */
//----------------------------------------------------------------------
public abstract class ObWindowData extends ObCtrlData {
    public static final String m_Shift      = "Shift";
    public static final String m_Ctrl      = "Ctrl";
    public static final String m_Plus       = "+";
    public static final String m_empty       = "";
    public static final String m_Dot       = ".";
    public static final String m_Blank     = " ";
    public static final String m_Position   = ".Position";
    public static final String m_Size       = ".Size";
    public static final String m_FixRight   = ".FixRight";
    public static final String m_FixLeft    = ".FixLeft";
    public static final String m_FixBottom  = ".FixBottom";
    public static final String m_FixTop     = ".FixTop";

    /**
     * This is the variable which holds the setting for the run option
     * Check_control_size_on_state_change. When the option is not set
     * or is "yes" (ignoring case), controls in other states are resized too.
     */
    public static final String m_Check_control_size_on_state_change =
                                 ObApplication.getRunOptionValue(
          new String("Environment."
                   + ObApplication.getEnvironment()) +
                     ".Check_control_size_on_state_change");

    /**
     * Variable name of the site to be populated by a ChildPanel.
     */
    private String m_site = "";
    private boolean m_showChild = true;

    /**
     * keeps track of all controls that have been
     * created in this window.
     */
    private Hashtable m_compByID = new Hashtable(20);

    /**
     * keeps track of all menuitems that have been
     * created in this window.
     */
    private Hashtable m_MenuByMenuID = new Hashtable(20);
    private Hashtable m_compByName = new Hashtable();

    /**
     * the ObPanel that is "associated" with this
     * window.
     */
    protected ObPanel m_owner = null;

    /**
     * the title for this window
     * (when there is one).
     */
    private String m_title = null;

    /**
     * a flag telling if this window can be
     * re-sized or not.
     */
    private boolean m_resizable = false;

    /**
     * placement and size of window
     */
    private int m_width = 0;
    private int m_height = 0;
    private int m_originalWidth = 0;
    private int m_originalHeight = 0;
    private int m_xpos = 0;
    private int m_ypos = 0;
    private boolean m_visible = false;
    private boolean m_enabled = false;

    /**
     * ID of the control that currently has the focus.
     */
    protected int m_currentFocus = 0;

    private ObKeyStrokeMap m_keyMap = null;

    /**
     * table of controls keeping track of their
     * states.
     */
    private ObControlState m_controlState = null;

    /**
     * Vector that contains references to
     * enabled/disabled logical events
     */
    private Vector m_logicalEvents = null;
    private Vector m_logicalEventsAcceleratorKeys = null;

    /**
     * Cached methods per control type, used to speed up
     * method invocations.
     */
    private Hashtable m_controlTypeMethodsTable = new Hashtable(50);

    /**
     *a flag used in recalculateConstraints method to identify
     * the very first time the user resizes the screen.
     */
    private static boolean m_firstTime = true;

    /**
     * true if this window is a Dialog.
     */
    protected boolean m_isDialogType = false;

    public int m_recurseCount = 0;

    /**
     * flag telling whether a popup is being shown
     */
    private boolean m_showingpopup;

    /**
      * This flag is used to verify that nobody used
      * the property ObFocusGraber
      */
    private boolean m_obfocusgraberrequested;

    /**
     * getter and setter for the flag m_showingpopup
     */

    public boolean getShowingPopUp() {
        return m_showingpopup;
    }

    public void setShowingPopUp(boolean showingpopup) {
        this.m_showingpopup = showingpopup;
    }

    /**
     * getter and setter for the flag m_obfocusgraberrequested
     */
    public boolean getObFocusGraberRequested() {
        return m_obfocusgraberrequested;
    }

    public void setObFocusGraberRequested(boolean obfocusgraberrequested) {
        this.m_obfocusgraberrequested = obfocusgraberrequested;
    }

    int m_lastEvt = 0;

    private ArrayList<String> keyCodeList;

    //--------------------------------------------------------------
    /**
     * Constructor.
     */
    //--------------------------------------------------------------

    public ObWindowData(ObCtrlGui guiCtrl) {
        super(guiCtrl);
        m_controlState = new ObControlState();
    }

    public ObWindowData() {
    }

    @Override
    public synchronized void clearReferences() {
        // Child panels and MDI children notify their function and close before their references
        // are released.
        if ( this instanceof ObChildPanelData || this instanceof ObMDIChildData ) {
            exitPanel();
        }

        // A child panel whose parent's parent is a dialog skips this early release. The superclass
        // release at the end of this method still runs.
        if ( getParent() == null || (!(this instanceof ObChildPanelData) || !(getParent().getParent() instanceof ObDialogData) ) )
            super.clearReferences();

        if ( getParent() == null && this instanceof ObChildPanelData )
            super.clearReferences();

        if (m_compByID != null) {
            m_compByID.clear();
            m_compByID = null;
        }

        if (m_compByName != null) {
            m_compByName.clear();
            m_compByName = null;
        }

        if ( m_keyMap != null ) {
            m_keyMap.clearReferences();
            m_keyMap = null;
        }

        if ( keyCodeList != null ) {
            keyCodeList.clear();
            keyCodeList = null;
        }

        m_owner = null;

        if (m_controlState != null) {
            m_controlState.clearReferences();
            m_controlState = null;
        }

        if (m_controlTypeMethodsTable != null) {
            m_controlTypeMethodsTable.clear();
            m_controlTypeMethodsTable = null;
        }

        if ( m_logicalEvents != null ) {
            m_logicalEvents.clear();
            m_logicalEvents = null;
        }

        if ( m_logicalEventsAcceleratorKeys != null ) {
            m_logicalEventsAcceleratorKeys.clear();
            m_logicalEventsAcceleratorKeys = null;
        }

        super.clearReferences();
    }

    public boolean getShouldShowMouseOver() {
        return m_owner.getShouldShowMouseOver();
    }

    //--------------------------------------------------------------
    /**
     * Returns true if this is a Dialog window.
     *
     * @return      true if this is a Dialog
     */
    //--------------------------------------------------------------
    public boolean isDialog() {
        return (m_isDialogType);
    }

    //--------------------------------------------------------------
    /**
     * Returns the owner ObPanel associated with this object.
     *
     * @return      the ObPanel associated with this Window
     */
    //--------------------------------------------------------------
    public final ObPanel getOwner() {
        return (m_owner);
    }

    /**
     *Returns the controlStateTable
     *
     * @return the controlStateTable
     */
    public final ObControlState getControlStateTable(){
        return m_controlState;
    }

    //--------------------------------------------------------------
    /**
     * Stores a reference to a control, referenced by the control's
     * Id number.
     *
     * @param       ID the Id number for this control
     * @param       child the <code>ObCtrlData</code> associated
     * with this control number.
     *
     */
    //--------------------------------------------------------------
    protected void storeCompByID(Integer ID, ObCtrlData child) {
        m_compByID.put(ID, child);
   }

    //--------------------------------------------------------------
    /**
     * removes the reference to a control, referenced by the control's
     * Id number.
     *
     * @param       ID the Id number for this control
     *
     */
    //--------------------------------------------------------------
    protected void removeCompByID(Integer ID) {
        if (m_compByID != null) m_compByID.remove(ID);
    }

    //--------------------------------------------------------------
    /**
     * Returns a control from the component list, looked up by its ID.
     *
     * @param       ID the ID # of the control
     *
     * @return              the <code>ObCtrlData</code> associated with the ID
     */
    //--------------------------------------------------------------
    public ObCtrlData getCompByID(Integer ID) {
        return((ObCtrlData)m_compByID.get(ID));
    }

    //--------------------------------------------------------------
    /**
     * stores a reference to a MenuItem, referenced by the MenuItem's
     * Id number.
     *
     * @param       ID the Id number for this menuItem
     * @param       child the <code>ObMenuitemData</code> associated
     * with this menuItem number.
     *
     */
    //--------------------------------------------------------------
    protected void storeMenuitemByMenuID(Integer ID, ObMenuitemData child) {
        m_MenuByMenuID.put(ID, child);
   }

    //--------------------------------------------------------------
    /**
     * removes the reference to the menuItem, referenced by the menuItem's
     * Id number.
     *
     * @param       ID the Id number for this menuitem
     *
     */
    //--------------------------------------------------------------
    protected void removeMenuitemByMenuID(Integer ID) {
        if (m_MenuByMenuID != null) m_MenuByMenuID.remove(ID);
    }

    //--------------------------------------------------------------
    /**
     * Returns a menuitem from the menu list, looked up by its ID.
     *
     * @param       ID the ID # of the menuitem
     *
     * @return              the <code>ObMenuitemData</code> associated with the ID
     */
    //--------------------------------------------------------------
    public ObMenuitemData getMenuitemByMenuID(Integer ID) {
        return((ObMenuitemData)m_MenuByMenuID.get(ID));
    }

    //--------------------------------------------------------------
    /**
     * Returns an enumerator of all childen that are in the control list.
     *
     * @return              the <code>Enumeration</code> associated with this window
     */
    //--------------------------------------------------------------
    public Enumeration getAllControls() {
        return(m_compByID.elements());
    }

    //--------------------------------------------------------------
    /**
     * stores a reference to a control, referenced by the control's
     * name.
     *
     * @param       ctrlName the name for this control
     * @param       child the <code>ObCtrlData</code> associated
     * with this control name.
     */
    //--------------------------------------------------------------
    public void storeCompByName(String ctrlName, ObCtrlData child) {
        m_compByName.put(ctrlName,child);
   }

    //--------------------------------------------------------------
    /**
     * Returns a control from the component list, looked up by its name.
     *
     * @param       ctrlName the name of the control
     *
     * @return              the <code>ObCtrlData</code> associated with the name
     */
    //--------------------------------------------------------------
    public ObCtrlData getCompByName(String ctrlName) {
        return((ObCtrlData)m_compByName.get(ctrlName));
    }

    public final String getLanguage() {
        return (getPanel().getOwner().getLanguage());
    }

    //--------------------------------------------------------------
    /**
     * Shows this <code>Frame</code> or <code>Dialog</code> through its
     * GUI object.
     */
    //--------------------------------------------------------------
    public void show() {
        ((ObWindowGui)m_guiCtrl).show();
        // a split window is added to its parent's GUI
        if(this instanceof ObSplitData)
            getParent().getGuiCtrl().addChild(getGuiCtrl());
    }

    //--------------------------------------------------------------
    /**
     * Lays out this window when components have added or removed.
     */
    //--------------------------------------------------------------
    public void layout() {
        ((ObWindowGui)m_guiCtrl).layout();
    }

    //--------------------------------------------------------------
    /**
     * Stores the client application reference.
     *
     * @param       id       not used
     * @param       obapp    the client app that contains this window
     */
    //--------------------------------------------------------------
    public void init(int id, ObClientApp obapp) {
        m_obapp = obapp;
    }

    //--------------------------------------------------------------
    /**
     * Binds a control with a field, using the controls variable ID number.
     *
     * @param       ID         the control ID number
     * @param       field      an ObField
     *
     * @return                 the <code>ObCtrlData</code> bound
     */
    //--------------------------------------------------------------
    public ObCtrlData bindControl(int ID, ObField field) {
        // get control by ID
        ObCtrlData ctrl = (ObCtrlData)m_compByID.get(new Integer(ID));
        // Radio buttons join the panel's current button group as they are bound. finishButtonGroup
        // starts a new group.
        if ( ctrl instanceof ObRadiobuttonData )
            getGuiCtrl().getPanel().addToButtonGroup(ctrl.getGuiCtrl());
        ctrl.setField(field);
        return (ctrl);
    }

    public ObCtrlData bindControl(int ID) {
        // get control by ID
        ObCtrlData ctrl = (ObCtrlData)m_compByID.get(new Integer(ID));
        if ( ctrl instanceof ObRadiobuttonData )
            getGuiCtrl().getPanel().addToButtonGroup(ctrl.getGuiCtrl());
        return (ctrl);
    }

    //--------------------------------------------------------------
    /**
     * Binds a control with a control state ID.
     *
     * @param       ID                 the control ID number
     * @param       controlStateId     the ID of the state (for a particular control)
     *
     * @return                 the <code>ObCtrlData</code> bound
     */
    //--------------------------------------------------------------
    public ObCtrlData bindControl(int ID, int controlStateId) {
        // get control by ID
        ObCtrlData control = (ObCtrlData)m_compByID.get(new Integer(ID));
        if ( control instanceof ObRadiobuttonData )
            getGuiCtrl().getPanel().addToButtonGroup(control.getGuiCtrl());
        // Setting the state and then rendering with null applies that state's properties. Grids
        // are not rendered at this point.
        control.setState(controlStateId);
        // grids are not rendered here
        if( !(control instanceof ObGridData ) ) {
            control.render(null);
        }
        return (control);
    }

    //--------------------------------------------------------------
    /**
     * Sets the width and height of this window in terms of pixels.
     *
     * @param       width the width in pixels
     *
     * @param       height the height in pixels
     */
    //--------------------------------------------------------------
    public synchronized void setSize(int width, int height) {
        // point or pixel based dimension
        m_width = width;
        m_height = height;

        // Only the first non-zero size is kept as the original. It later serves as the minimum
        // size while scrolling.
        if (m_originalWidth == 0) m_originalWidth = width;
        if (m_originalHeight == 0) m_originalHeight = height;
    }
    
    //--------------------------------------------------------------
        /**
         * Returns the width of this window in pixels.
         *
         * @return                 the width in pixels
    */
    //--------------------------------------------------------------
    public int getSizeWidth () {
        return (m_width);
    }

    //--------------------------------------------------------------
        /**
         * Returns the height of this window in pixels.
         *
         * @return                 the height in pixels
    */
    //--------------------------------------------------------------
    public int getSizeHeight () {
        return (m_height);
    }

    //--------------------------------------------------------------
    /**
     * Returns the original width of this window in pixels, i.e. the
     * first width that was set.
     *
     * @return      the width in pixels
     */
    //--------------------------------------------------------------
    public int getOriginalWidth() { return (m_originalWidth); }

    // get the original height
    public int getOriginalHeight() { return (m_originalHeight); }

    //--------------------------------------------------------------
    /**
     * Sets the position of the upper-left corner of this window.
     * Specified coordinates are in the pixel based coordinate system ...
     *
     * @param       xpos the x coordinate of this window
     *
     * @param       ypos the y coordinate of this window
     */
    //--------------------------------------------------------------
    protected synchronized void setPosition (int xpos, int ypos) {
        m_xpos = xpos;
        m_ypos = ypos;
    }

    // get x position of this window
    public int getPositionX() { return (m_xpos); }

    // get y position of this window
    public int getPositionY() { return (m_ypos); }

    //--------------------------------------------------------------
    /**
     * Sets the title of the dialog.
     *
     * @param       title the title of the dialog
     */
    //--------------------------------------------------------------
    protected synchronized void setTitle (String title) { m_title = title; }
    // get Title of this window
    public String getTitle() { return (m_title); }

    protected void setEnabled (boolean enabled) { m_enabled = enabled; }
    public boolean isEnabled() { return (m_enabled); }

    protected void setVisible(boolean visible) { m_visible = visible; }
    public boolean isVisible() { return (m_visible); }

    protected void setResizable (boolean resizable) {
        m_resizable = resizable;
    }

    //--------------------------------------------------------------
    /**
     * Returns the resizable state of the dialog. If true then dialog
     * is re-sizable.
     *
     * @return      true if the dialog is resizable
     */
    //--------------------------------------------------------------
    public boolean isResizable() { return (m_resizable); }

    //--------------------------------------------------------------
    /**
     * Notifies the owning function that this panel is terminating,
     * closes the window and clears the panel reference.
     */
    //--------------------------------------------------------------
    public void exitPanel() {
        if (m_owner != null) {
            if (m_owner.getFunction() != null) {
                // notify the function
                m_owner.getFunction().setReturn();

                // close this Window
                closeWindow();

                // The panel is cleared only after closing, and only when the owner has a function.
                setPanel(null);
            }
        }
    }

    //--------------------------------------------------------------
    /**
     * Closes the <code>Window</code> or <code>Dialog</code>.
     */
    //--------------------------------------------------------------
    public void closeWindow() {
        ((ObWindowGui)getGuiCtrl()).closeWindow();
    }

    public int whoHasFocus() {

        return (m_currentFocus);
    }

    public synchronized void setCurrentFocus(int ID) {

        m_currentFocus = ID;
    }

    //--------------------------------------------------------------
    /**
     * Clears the current focus control unless it is a grid.
     */
    //--------------------------------------------------------------
    public void startFocusProcess() {
        try {
            // If the focused control is a grid it keeps the focus. Lookup failures still clear the
            // focus.
            int who = whoHasFocus();
            Integer id = new Integer(who);
            ObCtrlData ctrl = (ObCtrlData)getCompByID(id);
            if (ctrl instanceof ObGridData) return;
        }
        catch (Exception e) {

        }
        // Clear current focus control
        m_currentFocus = 0;

    }

    //--------------------------------------------------------------
    /**
     * Finishes the ButtonGroup of the Gui container, so that following
     * radiobuttons start a new group.
     */
    //--------------------------------------------------------------
    public void finishButtonGroup() {
        ((ObWindowGui)getGuiCtrl()).setButtonGroup(null);
    }

    public static KeyStroke getKeyStroke (String keyComb) {
        return ( getKeyStroke(keyComb, false));
    }

    public static KeyStroke getKeyStroke (String keyComb, boolean english) {

        boolean shiftKey    = false;
        boolean controlKey  = false;
        KeyStroke ks        = null;
        String shortcutKey  = keyComb;
        int plusSign;

        // Extract before plus
        if (keyComb.indexOf (m_Shift) >= 0) { shiftKey = true; }
        if (keyComb.indexOf (m_Ctrl) >= 0) { controlKey = true; }

        // The key is the text after the last '+', so "Ctrl+Shift+F5" yields "F5". Modifiers are
        // found anywhere in the string by substring search.
        plusSign = keyComb.lastIndexOf(m_Plus);
        if (plusSign >= 0) {
            shortcutKey = keyComb.substring(plusSign+1);
        }

        int modifiers = 0;
        // 1 and 2 equal InputEvent.SHIFT_MASK and CTRL_MASK, so Shift+Ctrl gives modifiers 3.
        if (shiftKey) { modifiers++; }              // InputEvent.SHIFT_MASK
        if (controlKey) { modifiers = modifiers+2; } // InputEvent.CTRL_MASK

        // A name longer than one character goes through a key-code lookup. A single character maps
        // directly, so an all-blank one-character key still reaches charAt(0).
        if (shortcutKey.trim().length() > 1)
        {
            if (english == true) {
                ks = KeyStroke.getKeyStroke(ObCtrlGui.getKeyCodeEnglish(shortcutKey), modifiers, true );
            }
            else {
                ks = KeyStroke.getKeyStroke(ObCtrlGui.getKeyCode(shortcutKey), modifiers, true);
            }
        }
        else  {
            // Release keystrokes (onKeyRelease true) are used in both branches, so a registered
            // keystroke and a looked-up one compare equal.
            ks = KeyStroke.getKeyStroke(shortcutKey.charAt(0), modifiers, true);
        }

        return (ks);
    }

    //-------------------------------------------------------------
    // Registers a key combination for a logical event
    //-------------------------------------------------------------
    public void registerKeyboardEvent(String keyComb, int lID)
    {
        // An empty combination registers nothing and is not added to keyCodeList.
        if (keyComb.equals(m_empty) ) return;

        if(keyCodeList == null){
            keyCodeList = new ArrayList<String>();
        }
        keyCodeList.add(keyComb);

        KeyStroke ks = getKeyStroke(keyComb, true);

        // The accelerator is shown on the menu item that raises this logical event, when there is
        // one.
        if ((ks != null) && (menuSelectionEventMap != null) && (menuSelectionEventMap.get(lID) != null))
        {
            ((JMenuItem)((ObMenuitemGui)menuSelectionEventMap.get(lID)).getComponent()).setAccelerator(ks);
        }

        if (m_keyMap == null)
        {
            m_keyMap = new ObKeyStrokeMap();
        }

        // An MDI child without its own bars hands accelerator-key events to the MDI parent window,
        // where the parent's menus can fire them.
        if ( this instanceof ObMDIChildData ) {
            if ( (!((ObMDIChildGui )getGuiCtrl()).getMDIChildBarsAllowed() ) && isLogicalEventAnAcceleratorKey(lID)) {
                ((ObWindowData) ((ObMDIChildGui)getGuiCtrl()).getMDIParentGui().getData()).registerKeyboardEvent(keyComb,lID);
            }
            else
                m_keyMap.addKeyStroke(ks, lID, true);
        }
        else
            m_keyMap.addKeyStroke(ks, lID, true);

    }

    public boolean containsMappingForKeyCode(KeyEvent evt) {
        if(keyCodeList == null){
            return false;
        }

        // Catching original modifiers and key
        boolean shiftDown = evt.isShiftDown();
        boolean controlDown = evt.isControlDown();


        for(String s:keyCodeList){

            boolean isSpecialCharPresent = false;
            boolean isModifiersMatched = false;
            boolean shiftKey = false;
            boolean controlKey = false;

            // Catching control codes on the fly
            if (s.indexOf(m_Shift) >= 0) { shiftKey = true; }
            if (s.indexOf(m_Ctrl) >= 0) { controlKey = true; }

            int plusSign = s.lastIndexOf(m_Plus);
            if (plusSign >= 0) {
                s = s.substring(plusSign+1);
                isSpecialCharPresent = true;  // is '+' available in keyComb
            }

            if (isSpecialCharPresent) {
               // A combination containing '+' matches only when Shift or Ctrl is held. With both
               // in the combination, both must be held. Otherwise either one that is named and
               // held is enough.
               if (shiftDown || controlDown)  {

                  if (shiftKey && controlKey && shiftDown && controlDown) {
                     // if keyComb contains both 'shift' and 'control' , then compare with both
                     isModifiersMatched = true;
                  }
                   else if (shiftKey || controlKey)
                        if ((shiftKey && shiftDown) || (controlKey && controlDown))
                           isModifiersMatched = true;

                   // The key test is a substring test on the key text, so "F1" also matches the
                   // key text "F11".
                   if (isModifiersMatched && KeyEvent.getKeyText(evt.getKeyCode()).indexOf(s) > -1)
                      return true;
               }
            }
             else {
                 if (KeyEvent.getKeyText(evt.getKeyCode()).indexOf(s) > -1)
                   return true;
             }
        }

        return false;

    }

    public KeyStroke getKeyStroke(int lID)
    {
        if (m_keyMap != null)
            return(m_keyMap.getKeyStroke(lID));
        else
            return null;
    }

    // Enable (default) or disable handling of a certain key
    public void enableKeyBoardState(String keyComb, int enable)
    {
        if (keyComb.equals(m_empty) ) return;
        KeyStroke ks = getKeyStroke(keyComb, true);
        int lID = -1;

        // lID stays -1 when no key map exists. The enable calls below are then skipped.
        if (m_keyMap != null)
            lID = m_keyMap.getLogicalID(ks);

        if ( this instanceof ObMDIChildData ) {
            if ( (!((ObMDIChildGui )getGuiCtrl()).getMDIChildBarsAllowed() ) && isLogicalEventAnAcceleratorKey(lID)) {
                ((ObWindowData) ((ObMDIChildGui)getGuiCtrl()).getMDIParentGui().getData()).enableKeyBoardState(keyComb,enable);
            }
            else {
               if (m_keyMap == null) return;
               if (enable == 0) m_keyMap.enableKeyStroke(ks, false);
               else m_keyMap.enableKeyStroke(ks, true);
            }
        } else{
           if (m_keyMap == null) return;
           if (enable == 0) m_keyMap.enableKeyStroke(ks, false);
           else m_keyMap.enableKeyStroke(ks, true);
        }
    }

    public void testEvent(KeyStroke ks)
    {
        // Logical ID 0 means no mapping. Accelerator-key events are left to the menu accelerators,
        // so they do not fire twice.
        int lID = m_keyMap.getLogicalID(ks);

        if ((lID != 0) && (getPanel().isLogicalEventEnabled(lID)) && !isLogicalEventAnAcceleratorKey(lID))
        {
            ObPanel pnl = getPanel().getOwner();
            pnl.setCurrentAction(lID);
            pnl.eventsHandler();
            // The current action is reset to 0 after handling, so later events do not see a stale
            // action.
            try { pnl.setCurrentAction(0); } catch (Exception e ) { e.printStackTrace(); }
        }

    }

    public ObCharFld testLogicalEvent(int lID) {
        if ((lID != 0) && (getPanel().isLogicalEventEnabled(lID)))
        {
            ObPanel pnl = getPanel().getOwner();
            pnl.setCurrentAction(lID);
            pnl.eventsHandler();
            try { pnl.setCurrentAction(0); } catch (Exception e ) { e.printStackTrace(); }
            // An empty result means the event was handled. "*Not Found" means it is disabled or
            // the ID is 0.
            return (new ObCharFld(m_empty));
        }
        return( new ObCharFld("*Not Found"));
    }

    public void processKeyEvent(KeyEvent evt)
    {
        if (m_keyMap == null) return;

        String keyString = m_empty;

        // Ready to add new state
        if (evt.isShiftDown()) keyString += m_Shift;
        if (evt.isControlDown()) keyString += m_Plus + m_Ctrl;
        if (evt.isAltDown()) keyString += m_Plus + "Alt";

        keyString += m_Plus;
        keyString += KeyEvent.getKeyText(evt.getKeyCode());

        KeyStroke ks = getKeyStroke(keyString, false);
        testEvent(ks);

    }

    public void registerLogicalEvent(int lID, String name) {

        if (m_logicalEvents == null) {
            m_logicalEvents = new Vector();
        }

        m_logicalEvents.addElement(new ObLogicalEvents(lID, name));

    }

    public void addLogicalEventsAcceleratorKeys(int lID) {

        if (m_logicalEventsAcceleratorKeys == null) {
            m_logicalEventsAcceleratorKeys = new Vector();
        }

        m_logicalEventsAcceleratorKeys.addElement(new Integer(lID));
    }

    public boolean isLogicalEventAnAcceleratorKey(int lID) {
        if (m_logicalEventsAcceleratorKeys == null) return (false);
        else return (m_logicalEventsAcceleratorKeys.contains(new Integer(lID)));
    }

    /**
     * The first event with a matching name changes state. Later duplicates with the same name keep
     * their old state.
     */
    public ObCharFld enableLogicalEvent(String logicalName, boolean enable) {
        if (m_logicalEvents == null) return (new ObCharFld("*Not Found"));
        if (logicalName == null) return (new ObCharFld("*Not Found"));
        if (logicalName.compareTo(m_empty) == 0) return (new ObCharFld("*Not Found"));

        Enumeration e = m_logicalEvents.elements();
        ObLogicalEvents events = null;

        while(e.hasMoreElements()) {
            events = (ObLogicalEvents)e.nextElement();
            if (events.m_name.equals(logicalName)) {
                events.m_enabled = enable;
                return (new ObCharFld(m_empty));
            }
        }
        return (new ObCharFld("*Not Found"));
    }

    public boolean isLogicalEventEnabled(int logicalID) {
        // Events never registered, or unknown IDs, count as enabled.
        if (m_logicalEvents == null) return (true);

        Enumeration e = m_logicalEvents.elements();
        ObLogicalEvents events = null;
        while(e.hasMoreElements()) {
            events = (ObLogicalEvents)e.nextElement();
            if (events.m_ID == logicalID) return (events.m_enabled);
        }
        return (true);

    }

    public int getLogicalEventID(String logicalName) {
        // 0 is returned when no event has that name, the same value that means "no event" in
        // testEvent.
        if (m_logicalEvents == null) return (0);
        Enumeration e = m_logicalEvents.elements();
        ObLogicalEvents events = null;
        while(e.hasMoreElements()) {
            events = (ObLogicalEvents)e.nextElement();
            if (events.m_name.equals(logicalName)) return (events.m_ID);
        }
        return (0);
    }

    public String getLogicalEventName(int id) {
        if (m_logicalEvents == null) return (null);
        Enumeration e = m_logicalEvents.elements();
        ObLogicalEvents events = null;
        while(e.hasMoreElements()) {
            events = (ObLogicalEvents)e.nextElement();
            if (events.m_ID == id) return (events.m_name);
        }
        return (null);
    }

    //--------------------------------------------------------------
    /**
     * recalculate the location and size of controls that have been set
     * with either "Resize right" or "Resize bottom".
     */
    //--------------------------------------------------------------
    public synchronized void recalculateConstraints() {

        Dimension newSize;
        ObCtrlData ctrlData;
        ObCtrlGui ctrl;

        try {
        // Special treatment of a Childpanel
            if ( getGuiCtrl() instanceof ObChildPanelGui ) {
                // m_firstTime is static, so this pause happens once per run across all windows,
                // not once per window.
                if (m_firstTime == true) {
                    m_firstTime = false;
                    // pause once on the very first resize
                    try {
                        Thread.sleep(1500);
                    }
                    catch (Exception e) {
                    }
                }
                // With getSizeToSite the child panel takes the full size of the site that holds it
                // and reports that size upward. Otherwise it keeps its own component size.
                if(((ObChildPanelGui)getGuiCtrl() != null) && ((ObChildPanelGui)getGuiCtrl()).getSizeToSite()) {
                    newSize = getParent().getGuiCtrl().getComponent().getSize();
                    ((ObChildPanelGui)getGuiCtrl()).getChildPanel().setSize(newSize.width, newSize.height);
                    // reset sizing properties
                    getGuiCtrl().getComponent().setSize(newSize);
                    // update upper window size related properties
                    getGuiCtrl().getPanel().setChildSize( getGuiCtrl(), newSize.width, newSize.height);
                }else {
                    if((ObChildPanelGui)getGuiCtrl() == null){
                        return;
                    }
                    newSize = getGuiCtrl().getComponent().getSize();
                }
            }
            else {
                if ( this instanceof ObSplitData ) return;
                newSize = getGuiCtrl().getComponent().getSize();
                if (((ObWindowGui)getGuiCtrl()).getScrollPane() != null) {
                    // With a scroll pane the effective size never goes below the first size set.
                    // The layout stops shrinking at that point and scrolling takes over.
                    if (newSize.width  < getOriginalWidth())  newSize.width = getOriginalWidth();
                    if (newSize.height < getOriginalHeight()) newSize.height = getOriginalHeight();
                }
            }
            // Panel placement is written back to the panel resource only when getPanelPlacement()
            // is true. A null resource skips every property update in the loop.
            ObPanelResource panelresource=getPanel().getOwner().getFunction().getPanel().getPanelResource();
            if(!panelresource.getPanelPlacement()){
                panelresource=null;
            }
            // Loop over all the repective controls in the panel, if they match the contraints, redraw them
            Enumeration e = m_compByID.elements();
            while (e.hasMoreElements()) {
                ctrlData = (ObCtrlData)e.nextElement();
                ctrl = ctrlData.getGuiCtrl();
                // If the control is ok with a right fix
                if (ctrl.isFixRight()) {
                    // Get the location and size of the control
                    // The set the new location and size
                    Rectangle rect = ((ObWindowGui)getGuiCtrl()).getChildConstraints(ctrl);
                    if(rect != null) {
                        if (ctrl.isFixLeft()) {
                            ((ObWindowGui)getGuiCtrl()).setChildSize(ctrl,
                                                  newSize.width - rect.x - (m_width - rect.x - rect.width), rect.height);
                            if (ctrl instanceof ObGridGui) ((ObGridGui)ctrl).getGrid().setSize(newSize.width - rect.x - (m_width - rect.x - rect.width), rect.height);
                            ctrl.getComponent().setBounds(rect.x, rect.y,
                                                newSize.width - rect.x - (m_width - rect.x - rect.width), rect.height);
                        }
                        else {

                            ((ObWindowGui)getGuiCtrl()).setChildPosition(ctrl,
                                           newSize.width-(m_width - rect.x - rect.width)-rect.width, rect.y);
                                           ctrl.getComponent().setBounds(newSize.width-(m_width - rect.x - rect.width)-rect.width, rect.y,
                                           rect.width, rect.height);
                        }
                        ctrl.getComponent().invalidate();
                        if(panelresource!=null&&ctrlData.getState()!=null){
                            // Get the location and size of the control
                            rect=((ObWindowGui)getGuiCtrl()).getChildConstraints(ctrl);
                            Vector controlIdVectorOfStates =(Vector)panelresource.getCtrlVectorOfStates().get(new Integer(ctrlData.getID()));
                            if(controlIdVectorOfStates!=null){
                                for(int i=0;i<controlIdVectorOfStates.size();i++){
                                    // States are compared with ==, so a state matches only when it
                                    // is the very object returned by getState().
                                    if(controlIdVectorOfStates.get(i)==ctrlData.getState()){
                                        // This is the control in the selected state
                                        // Updating the information in the panelresource
                                        String aux=m_Dot+controlIdVectorOfStates.get(i);
                                        aux+=m_Dot+ctrlData.getID();
                                        if(panelresource.getProperty(aux + m_FixRight).compareToIgnoreCase("YES")==0){
                                            panelresource.updateCtrlProperty(aux+m_Position,
                                            new String(new Double(rect.getX()).intValue()+m_Blank)+new String(new Double(rect.getY()).intValue()+m_empty));
                                            panelresource.updateCtrlProperty(aux+m_Size,
                                            new String(new Double(rect.getWidth()).intValue()+m_Blank)+new String(new Double(rect.getHeight()).intValue()+m_empty));
                                        }
                                    }else{
                                        // Copies of this control in other states are recalculated
                                        // only when the run option is absent or "yes". Their
                                        // stored Position and Size get the same gap arithmetic, so
                                        // switching state later shows them already fitted to the
                                        // new window size.
                                        if(m_Check_control_size_on_state_change == null || m_Check_control_size_on_state_change.compareToIgnoreCase("YES")==0){
                                            String aux=m_Dot+controlIdVectorOfStates.get(i);
                                            // Criteria for control whether moving control that is not present in the current state of the panel
                                            aux+=m_Dot+ctrlData.getID();
                                            // Get the position an size of the control (copy of control in other  locator state
                                            String position=panelresource.getProperty(aux + m_Position);
                                            Integer[] vals1=ctrl.getIntegers(position);
                                            String size=panelresource.getProperty(aux + m_Size);
                                            Integer[] vals2=ctrl.getIntegers(size);
                                            // Position and Size each hold two blank-separated
                                            // integers, "x y" and "width height". That is the same
                                            // format written back by updateCtrlProperty below.
                                            Rectangle rect2=new Rectangle(vals1[0].intValue(),vals1[1].intValue(),vals2[0].intValue(),vals2[1].intValue());

                                            for(int pos=0;pos<vals1.length;pos++){
                                                vals1[pos]=null;
                                            }
                                            for(int pos=0;pos<vals2.length;pos++){
                                                vals2[pos]=null;
                                            }
                                            vals1=null;
                                            vals2=null;

                                            if(panelresource.getProperty(aux + m_FixRight).compareToIgnoreCase("YES")==0){

                                                Rectangle rect3;
                                                if (panelresource.getProperty(aux + m_FixLeft).compareToIgnoreCase("YES")==0){
                                                    rect3=new Rectangle(rect2.x, rect2.y, (newSize.width - rect2.x - (m_width - rect2.x - rect2.width)), rect2.height);
                                                }
                                                else{
                                                    rect3=new Rectangle(newSize.width-(m_width - rect2.x - rect2.width)-rect2.width,rect2.y,rect2.width, rect2.height);
                                                 }

                                                // Updating the information in the panelresource
                                                panelresource.updateCtrlProperty(aux + m_Position,
                                                new String(new Double(rect3.getX()).intValue()+m_Blank)+new String(new Double(rect3.getY()).intValue()+m_empty));
                                                panelresource.updateCtrlProperty(aux + m_Size,
                                                new String(new Double(rect3.getWidth()).intValue()+m_Blank)+new String(new Double(rect3.getHeight()).intValue()+m_empty));
                                            }
                                        }
                                    }
                                }
                            }
                        }// PanelResource
                    }
                }
                // If the control is ok with a bottom fix
                if (ctrl.isFixBottom()) {
                    // Get the location and size of the control
                    // The set the new location and size
                    Rectangle rect = ((ObWindowGui)getGuiCtrl()).getChildConstraints(ctrl);
                    if(rect != null) {
                        if (ctrl.isFixTop()) {
                            ((ObWindowGui)getGuiCtrl()).setChildSize(ctrl, rect.width,
                                              newSize.height - rect.y - (m_height - rect.y - rect.height));
                                              if (ctrl instanceof ObGridGui) ((ObGridGui)ctrl).getGrid().setSize(rect.width, newSize.height - rect.y - (m_height - rect.y - rect.height));
                                              ctrl.getComponent().setBounds(rect.x, rect.y,
                                              rect.width, newSize.height - rect.y - (m_height - rect.y - rect.height));
                        }
                        else {
                            ((ObWindowGui)getGuiCtrl()).setChildPosition(ctrl, rect.x,
                                                  newSize.height - (m_height - rect.y - rect.height)-rect.height);
                                                  ctrl.getComponent().setBounds(rect.x, newSize.height - (m_height - rect.y - rect.height)-rect.height,
                                                  rect.width, rect.height);
                        }
                        ctrl.getComponent().invalidate();
                        if(panelresource!=null&&ctrlData.getState()!=null){

                            // Get the location and size of the control
                            rect=((ObWindowGui)getGuiCtrl()).getChildConstraints(ctrl);
                            Vector controlIdVectorOfStates =(Vector)panelresource.getCtrlVectorOfStates().get(new Integer(ctrlData.getID()));
                            if(controlIdVectorOfStates!=null){
                                for(int i=0;i<controlIdVectorOfStates.size();i++){
                                    if(controlIdVectorOfStates.get(i)==ctrlData.getState()){
                                        // This is the control in the selected state
                                        // Updating the information in the panelresource
                                        String aux=m_Dot+controlIdVectorOfStates.get(i);
                                        aux+=m_Dot+ctrlData.getID();
                                        if(panelresource.getProperty(aux + m_FixBottom).compareToIgnoreCase("YES")==0) {
                                            panelresource.updateCtrlProperty(aux+m_Position,
                                            new String(new Double(rect.getX()).intValue()+m_Blank)+new String(new Double(rect.getY()).intValue()+m_empty));
                                            panelresource.updateCtrlProperty(aux+m_Size,
                                            new String(new Double(rect.getWidth()).intValue()+m_Blank)+new String(new Double(rect.getHeight()).intValue()+m_empty));
                                        }
                                    }else{
                                        if(m_Check_control_size_on_state_change == null || m_Check_control_size_on_state_change.compareToIgnoreCase("YES")==0){
                                            String aux=m_Dot+controlIdVectorOfStates.get(i);
                                            // Criteria for control whether moving control that is not present in the current state of the panel
                                            aux+=m_Dot+ctrlData.getID();
                                            // Get the position an size of the control (copy of control in other  locator state
                                            String position=panelresource.getProperty(aux + m_Position);
                                            Integer[] vals1=ctrl.getIntegers(position);
                                            String size=panelresource.getProperty(aux + m_Size);
                                            Integer[] vals2=ctrl.getIntegers(size);
                                            Rectangle rect2=new Rectangle(vals1[0].intValue(),vals1[1].intValue(),vals2[0].intValue(),vals2[1].intValue());

                                            for(int pos=0;pos<vals1.length;pos++){
                                                vals1[pos]=null;
                                            }
                                            for(int pos=0;pos<vals2.length;pos++){
                                                vals2[pos]=null;
                                            }
                                            vals1=null;
                                            vals2=null;

                                            if(panelresource.getProperty(aux + m_FixBottom).compareToIgnoreCase("YES")==0){
                                                Rectangle rect3;
                                                if (panelresource.getProperty(aux + m_FixTop).compareToIgnoreCase("YES")==0){
                                                    rect3=new Rectangle(rect2.x, rect2.y,rect2.width,(newSize.height - rect2.y - (m_height - rect2.y - rect2.height)));
                                                }else
                                                    {rect3=new Rectangle(rect2.x,
                                                             newSize.height - (m_height - rect2.y - rect2.height)-rect2.height,
                                                             rect2.width, rect2.height);
                                                }
                                                // Updating the information in the panelresource
                                                panelresource.updateCtrlProperty(aux + m_Position,
                                                new String(new Double(rect3.getX()).intValue()+m_Blank)+new String(new Double(rect3.getY()).intValue()+m_empty));
                                                panelresource.updateCtrlProperty(aux + m_Size,
                                                new String(new Double(rect3.getWidth()).intValue()+m_Blank)+new String(new Double(rect3.getHeight()).intValue()+m_empty));
                                            }
                                        }
                                    }
                                }
                            } // PanelResource
                        }
                    }
                }

                // look for SiteObject
                // if site has child panel, then recalculate constraits of child.
                if(ctrl instanceof ObSiteGui){
                    // Child panels sized to their site are resized after the site itself is done,
                    // so they see the site's new size.
                    if(((ObSiteData)((ObSiteGui)ctrl).getData()).getChildren() != null) {
                        Enumeration s = ((ObSiteData)((ObSiteGui)ctrl).getData()).getChildren().elements();
                        while(s.hasMoreElements()){
                            ObChildPanelGui cpgui = ((ObChildPanelGui)((ObChildPanelData)s.nextElement()).getGuiCtrl());
                            if(cpgui.getSizeToSite()){
                                cpgui.componentResized();
                            }
                        }
                    }
                }

            }
            // The new size must be stored only after every control is placed, because each formula
            // above measures gaps against the old m_width and m_height. If this ran first, every
            // gap would be computed against the new size and no control would move.
            m_width =  newSize.width;
            m_height = newSize.height;

        }
        catch (Exception e) {
        }
    }

    //--------------------------------------------------------------
    /**
     * recalculate the location and size of the controls of a split
     * window that have been set with either "Resize right" or
     * "Resize bottom".
     */
    //--------------------------------------------------------------
    public synchronized void recalculateSplitterConstraints() {

        Dimension newSize;
        ObCtrlData ctrlData;
        ObCtrlGui ctrl;
        Enumeration e;

        // Get the size of the container holding the split panel
        try {
            // The size comes from the split's child panel's grandparent container. Any failure on
            // that chain leaves the constraints untouched.
            newSize = ((ObSplitGui)getGuiCtrl()).getChildPanel().getParent().getParent().getSize();
        }
        catch (Exception e1) {
            return;
        }

        try {
            if (ObWindowGui.getSplitScrollPaneExists() == true) {
                if (newSize.width  < getOriginalWidth())  newSize.width = getOriginalWidth();
                if (newSize.height < getOriginalHeight()) newSize.height = getOriginalHeight();
            }

            // Unlike recalculateConstraints, no values are written back to the panel resource
            // here.
            e = m_compByID.elements();
            while (e.hasMoreElements()) {
                ctrlData = (ObCtrlData)e.nextElement();
                ctrl = ctrlData.getGuiCtrl();
                // If the control is ok with a right fix
                if (ctrl.isFixRight()) {
                    // Get the location and size of the control
                    // The set the new location and size
                    Rectangle rect = ((ObWindowGui)getGuiCtrl()).getChildConstraints(ctrl);
                    if(rect != null) {
                        if (ctrl.isFixLeft()) {
                            ((ObWindowGui)getGuiCtrl()).setChildSize(ctrl,
                                                  newSize.width - rect.x - (m_width - rect.x - rect.width), rect.height);
                        }
                        else {
                            ((ObWindowGui)getGuiCtrl()).setChildPosition(ctrl,
                                               newSize.width - (m_width - rect.x - rect.width)-rect.width, rect.y);
                        }

                        // A left-anchored control gets the stretched width; otherwise the width is kept.
                        ctrl.getComponent().setSize(ctrl.isFixLeft() ? newSize.width - rect.x - (m_width - rect.x - rect.width) : rect.width, rect.height);
                        ctrl.getComponent().invalidate();
                    }
                }
                // If the control is ok with a bottom fix
                if (ctrl.isFixBottom()) {
                    // Get the location and size of the control
                    // The set the new location and size
                    Rectangle rect = ((ObWindowGui)getGuiCtrl()).getChildConstraints(ctrl);
                    if(rect != null) {
                        if (ctrl.isFixTop()) {
                            ((ObWindowGui)getGuiCtrl()).setChildSize(ctrl, rect.width,
                                                  newSize.height - rect.y - (m_height - rect.y - rect.height));
                        }
                        else
                            ((ObWindowGui)getGuiCtrl()).setChildPosition(ctrl, rect.x,
                                                     newSize.height - (m_height - rect.y - rect.height)-rect.height);

                        ctrl.getComponent().setSize(rect.width, ctrl.isFixTop() ? newSize.height - rect.y - (m_height - rect.y - rect.height) : rect.height);
                        ctrl.getComponent().invalidate();
                    }
                }
                // look for SiteObject
                // if site has child panel, then recalculate constraits of child.
                if(ctrl instanceof ObSiteGui){
                    if(((ObSiteData)((ObSiteGui)ctrl).getData()).getChildren() != null) {
                        Enumeration s = ((ObSiteData)((ObSiteGui)ctrl).getData()).getChildren().elements();
                        while(s.hasMoreElements()){
                            ObChildPanelGui cpgui = ((ObChildPanelGui)((ObChildPanelData)s.nextElement()).getGuiCtrl());
                            if(cpgui.getSizeToSite()){
                                cpgui.componentResized();
                            }
                        }
                    }
                }
            }

            m_width =  newSize.width;
            m_height = newSize.height;

        }

        catch (Exception exep) {
        }
    }

    //--------------------------------------------------------------
    /**
     * get methods for a particular control type ... efficient way
     * to cache methods to call on control of a certain type.
     */
    //--------------------------------------------------------------
    public Method [] getMethods(String key) {
        return((Method[])m_controlTypeMethodsTable.get(key));
    }

    //--------------------------------------------------------------
    /**
     * store methods for a particular control type ...
     */
    //--------------------------------------------------------------
    public void setMethods(String key, Method [] value) {
        m_controlTypeMethodsTable.put(key, value);
    }

    public String getSite() {
        return(m_site);
    }

    public boolean setSite(String site) {

        Enumeration v;
        ObCtrlData x;
        boolean siteFound = false;

        v = getAllControls();
        while (v.hasMoreElements()) {
            x = (ObCtrlData)v.nextElement();
            if(x instanceof ObSiteData) {
                // The site is matched by its variable name. m_site changes only when such a site
                // exists on this window.
                if (((ObSiteGui)((ObSiteData)x).getGuiCtrl()).getVariable().equals(site)) {
                    siteFound = true;
                    break;
                }
            }
        }

        if(siteFound) {
            m_site = site;
            return(true);
        }else{
            return(false);
        }
    }

    public boolean setShowChild(boolean propValue) {
    	String site = getSite(); 
        Enumeration v;
        ObCtrlData x;
        
        // The flag changes only when the stored site is found. With the empty default site nothing
        // changes and false is returned.
        if(!site.equals(m_empty)) {
	        v = getAllControls();
            while (v.hasMoreElements()) {
                x = (ObCtrlData)v.nextElement();
                if(x instanceof ObSiteData) {
                    if (((ObSiteGui)((ObSiteData)x).getGuiCtrl()).getVariable().equals(site)) {
                        //site found
                        ((ObSiteGui)((ObSiteData)x).getGuiCtrl()).setShowChild(propValue);
                        m_showChild = propValue;
                        return(true);
                    }
                }
            }
        }
        return(false);
    }
    
    public boolean getShowChild(){
    	return(m_showChild);
    }

}
