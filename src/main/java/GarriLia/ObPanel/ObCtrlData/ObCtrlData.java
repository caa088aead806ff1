/*
 * Holds the data side of one node in a tree of screen controls and ties it to a GUI counterpart
 * (m_guiCtrl) and to a shared window-data object (m_panel). loadChildren builds the tree from the
 * panel owner's properties: it reads the child IDs and type of each child, creates the data class
 * by name, calls init and recurses. render reads the property list for the current language and
 * state and applies each value to the GUI by calling a cached reflected "set" method.
 * registerEvent and testEvent turn physical event IDs into logical IDs through an ObEventMap and
 * run the owner's handler, using the panel's current action and recurse count to drop nested or
 * overlapping events. exchangeData moves values between an ObField and the GUI according to an
 * access-mode byte.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlGui.ObBeanGui;
import GarriLia.ObPanel.ObCtrlGui.ObComboGui;
import GarriLia.ObPanel.ObCtrlGui.ObCtrlGui;
import GarriLia.ObPanel.ObCtrlGui.ObGridGui;
import GarriLia.ObPanel.ObCtrlGui.ObListGui;
import GarriLia.ObPanel.ObCtrlGui.ObMDIParentGui;
import GarriLia.ObPanel.ObCtrlGui.ObMenuitemGui;
import GarriLia.ObPanel.ObCtrlGui.ObRadiobuttonGui;
import GarriLia.ObPanel.ObCtrlGui.ObSplitGui;
import GarriLia.ObPanel.ObCtrlGui.ObWindowGui;
import GarriLia.ObRTTypes.ObDateFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObTimeFld;
import GarriLia.ObRTTypes.ObTimeStampFld;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
*  Base class for the data side of a control.
*
*  @see ObCtrlGui
*/
public abstract class ObCtrlData {
   /**
    * GUI counterpart of this data control; render calls reflected setters on it, exchangeData
    * reads and writes values through it, and clearReferences sets it to null.
    */
   protected ObCtrlGui      m_guiCtrl;
   /**
    * Set by loadChildren before the child's init runs; when the parent is an ObGridData, setState
    * and render take their per-grid-row paths.
    */
   protected ObCtrlData     m_parent;
   /**
    * Filled by addChild with an initial capacity of 20; clearReferences sets it to null, and
    * removeChild tests for that.
    */
   protected Vector         m_children = new Vector(20);
   /**
    * Window data shared by the controls of one window; addChild hands this control's value to each
    * new child, so a parent needs its panel before it adds children.
    */
   private ObWindowData     m_panel = null;        // Parent panel
   /**
    * Control ID used to build property keys such as "<id>.Properties" and "<id>.Contains" and to
    * register the control in the panel's ID table.
    */
   protected int            m_id;
   /**
    * String form of the current state; getProperty puts it into the key when useState is true, so
    * changing it changes which set of properties render reads.
    */
   private String           m_state=null;
   /**
    * Holds -1 until the first setState(int), so any first state other than -1 passes the
    * unchanged-state test.
    */
   private int              m_iState=-1;
   /**
    * Maps a grid row (Integer) to the Hashtable of cell properties that render stored for that
    * row; created on first use with the grid's row count as its initial capacity.
    */
   private Hashtable        m_gridRowPropertyTable = null;
   /**
    * Most recent per-row property table created by setState and handed to render.
    */
   private Hashtable        m_propTable = null;
   /**
    * Cache of setter name to Method, filled on the first render; it is keyed by name alone, so
    * same-named overloads overwrite one another and the last one put stays.
    */
   private Hashtable        m_methodsTable = new Hashtable();
   /**
    * Created by the first registerEvent; while it is null, testEvent does only the default menu
    * handling and returns false.
    */
   private ObEventMap       m_eventMap=null;
   /**
    * Used on the window-data object: maps a logical ID to the GUI of the menu item that fires it,
    * filled by addMenuItemEvent.
    */
   protected HashMap<Integer, ObCtrlGui> menuSelectionEventMap=null;
   protected ObField        m_field;     // Data access information
   /**
    * True only while the WRITE case of exchangeData is running; inWrite() exposes it.
    */
   protected boolean        m_inWrite = false;  // lock against recursive access
   /**
    * When set, testEvent returns false for any event that reaches the check after the
    * current-action and dialog tests.
    */
   private boolean          m_ignoreEvents = false;
   /**
    * Returned by getObClientApp and used for resource strings, run options and the current
    * function; it is not assigned in this class.
    */
   protected ObClientApp    m_obapp;      // Client application

   // Event access modes
   public static final byte NONE	                    = 0;	// Does nothing
   /**
    * Access modes are the accessMode argument of exchangeData, which switches on them.
    */
   public static final byte READ	                    = 1;	// Gets data or info from screen
   public static final byte WRITE	                    = 2;	// Displays data on the screen
   public static final byte CLEAR	                    = 3;	// Clears field on the screen
   public static final byte REFRESH	                    = 4;	// Refresh field on screen
   public static final byte INSERT                      = 5;    // Insert (list box and combo box)
   /**
    * GRIDENDOFF, GRIDENDON, BEFOREIMAGE, AFTERIMAGE, SETMODIFIED and SETUNMODIFIED have no case in
    * exchangeData here, so it returns false for them.
    */
   public static final byte GRIDENDOFF                  = 6;    // End grid paste off
   public static final byte GRIDENDON                   = 7;    // End grid paste on
   public static final byte REMOVE                      = 8;    // Remove ComboBox Item
   public static final byte BEFOREIMAGE                 = 9;
   public static final byte AFTERIMAGE                  = 10;
   public static final byte SETMODIFIED                 = 11;   // Set Modified
   public static final byte SETUNMODIFIED               = 12;   // Set Unmodified
   public static final byte LOCATE                      = 13;   // Move to specified row in Grid
   public static final byte SETFOCUS                    = 14;   // Set focus to control
   public static final byte IFFOCUS                     = 15;   // Does control have focus?
   public static final byte IFEDITABLE                  = 16;   // Is control editable?

   // Core physical events 
   public static final int GRIDLOAD = 1000;
   /**
    * Physical event IDs are the pID values passed to registerEvent, testEvent and the event map,
    * which translates them to logical IDs.
    */
   public static final int GRIDSELECTION = 1010;
   public static final int MENUSELECTION = 1020;
   public static final int FOCUSGAINED = 1004;
   public static final int FOCUSLOST = 1005;
   public static final int MODIFIED = 1030;
   public static final int UPDATED = 1040;
   public static final int MOUSEDOWN = 501;
   public static final int MOUSEUP = 502;
   public static final int MOUSEMOVE = 503;
   public static final int DOUBLECLICK = 1050;
   public static final int PRESSED = 500;
   public static final int BEANACTION = 1001;
   public static final int CLOCKTICK = 1060;
   public static final int NOTIFIED  = 1070;
   /**
    * In testEvent, QUERYCLOSE first sets the window's request-close flag; the flag is cleared when
    * a logical event is found for it.
    */
   public static final int QUERYCLOSE = 201;
   public static final int DECREMENT = 1080;
   public static final int INCREMENT = 1090;
   public static final int MAXIMUM = 1100;
   public static final int MINIMUM = 1110;
   public static final int ACTIVATED = 1120;
   public static final int DEACTIVATED = 1130;
   public static final int PROPERTYCHANGE = 1140;
   public static final int VETOABLECHANGE = 1150;
   public static final int SWINGCHANGE = 1160;

   // Menu IDs
   public static final int USER_MENU_OFFSET          = 5376;
   /**
    * Menu IDs are compared with getMenuID(), not with pIDs, so their overlap with event numbers
    * such as COMPONENT_SHOWN does not matter.
    */
   public static final int EXIT_MENUID               = 102;
   /**
    * The toolbar and status-bar IDs, like EXIT_MENUID, get built-in handling in testEvent when the
    * menu item has no event map.
    */
   public static final int SHOW_TOOLBAR_MENUID       = 54016;  // View ToolBar Event
   public static final int SHOW_STATUSBAR_MENUID     = 54017;  // View StatusBar Event
   public static final int CASCADE_MENUID            = 301;
   public static final int TILE_HORIZONTALLY_MENUID  = 302;
   public static final int TILE_VERTICALLY_MENUID    = 303;
   public static final int ARRANGE_ICONS_MENUID      = 304;
   public static final int CLOSE_ALL_MENUID          = 305;
   public static final int CONTENTS_AND_INDEX_MENUID = 401;
   public static final int ABOUT_MENUID              = 404;
   
   // Mouse movement events
   public static final int MOUSE_ENTERED = 504;
   public static final int MOUSE_EXITED = 505;
   
   // COMPONENT EVENTS
   public static final int COMPONENT_RESIZED = 101;
   public static final int COMPONENT_MOVED = 100;
   public static final int COMPONENT_SHOWN = 102;
   public static final int COMPONENT_HIDDEN = 103;
   
   // KEY EVENTS
   public static final int KEY_TYPED = 400;
   public static final int KEY_PRESSED = 401;
   public static final int KEY_RELEASED = 402;
   
   // Item event state changed
   public static final int ITEM_STATE_CHANGED = 701;
   
   public static final int SELECTED = 1;
   public static final int DESELECTED = 2;

   public static final String EXECUTED         = "";
   public static final String FAILED           = "*Not Found";
   
   // Constant strings for values
   public static final String m_strYes            = "YES",
                              m_dot               = ".",
                              m_Contains          = ".Contains",
                              m_blank             = " ",
                              m_Type              = ".Type",
                              m_Pushbutton        = "Pushbutton",
                              m_Edit              = "Edit",
                              m_ObCtrlData        = "GarriLia.ObPanel.ObCtrlData.Ob",
                              m_Data              = "Data",
                              m_set               = "set",
                              m_Properties        = ".Properties",
                              m_Visible           = "Visible",
                              m_ColumnHeading     = "ColumnHeading",
                              m_EditMask          = "EditMask",
                              m_BackgroundColor   = "BackgroundColor",
                              m_TextColor         = "TextColor",
                              m_Mode              = "Mode",
                              m_Font              = "Font",
                              m_Disabled          = "Disabled",
                              m_Environment       = "Environment.",
                              m_ObByteFld         = "GarriLia.ObRTTypes.ObByteFld",
                              m_ObDblFld          = "GarriLia.ObRTTypes.ObDblFld",
                              m_ObFixedDecFld     = "GarriLia.ObRTTypes.ObFixedDecFld",
                              m_ObIntFld          = "GarriLia.ObRTTypes.ObIntFld",
                              m_ObLongFld         = "GarriLia.ObRTTypes.ObLongFld",
                              m_ObLLongFld        = "GarriLia.ObRTTypes.ObLLongFld",
                              m_ObLongDblFld      = "GarriLia.ObRTTypes.ObLongDblFld",
                              m_ObSglFld          = "GarriLia.ObRTTypes.ObSglFld",
                              m_ObDateFld         = "GarriLia.ObRTTypes.ObDateFld",
                              m_ObTimeFld         = "GarriLia.ObRTTypes.ObTimeFld",
                              m_ObTimeStampFld    = "GarriLia.ObRTTypes.ObTimeStampFld",
                              m_Black             = "[BLACK]",
                              m_Blue              = "[BLUE]",
                              m_Cyan              = "[CYAN]",
                              m_Darkgray          = "[DARKGRAY]",
                              m_Gray              = "[GRAY]",
                              m_Green             = "[GREEN]",
                              m_Lightgray         = "[LIGHTGRAY]",
                              m_Magenta           = "[MAGENTA]",
                              m_Orange            = "[ORANGE]",
                              m_Pink              = "[PINK]",
                              m_Red               = "[RED]",
                              m_White             = "[WHITE]",
                              m_Yellow            = "[YELLOW]",
                              m_boolean           = "boolean", 
                              m_byte              = "byte",
                              m_char              = "char",
                              m_short             = "short",
                              m_int               = "int",
                              m_long              = "long",
                              m_float             = "float",
                              m_double            = "double",
                              m_Color             = "class java.awt.Color",
                              m_DefaultDateMask      = "DefaultDateMask",
                              m_DefaultTimeMask      = "DefaultTimeMask",
                              m_DefaultTimeStampMask = "DefaultTimeStampMask";
   /**
    * Last visibility applied by render to a grid or grid column; a change from hidden to visible
    * makes render reapply every listed property.
    */
   private boolean          m_visible = false;

   /**
    * Static, so the setting covers every control in the JVM; while it is false, testEvent drops
    * every MENUSELECTION event.
    */
   private static boolean   m_menuitem_response = true;

   // Construction
   /**
   * Parameterless constructor.
   */
   public ObCtrlData() {
      m_guiCtrl = null;
   }

   /**
   * Constructor with temp gui parameter
   */
   public ObCtrlData(ObCtrlGui guiCtrl) {
      m_guiCtrl = guiCtrl;
   }

   /**
   * Clears the references held by the control and its children.
   */
   public void clearReferences() {

      if (m_parent != null)
         m_parent = null;

      // Clear the event mapping belonging to this control
      if (m_eventMap != null) {
         // The event map is told to clear its own references before it is dropped.
         m_eventMap.clearReferences();
         m_eventMap = null;
      }

      menuSelectionEventMap = null;

      // Let the GUI control clear its references
      if (m_guiCtrl != null  && !(this instanceof ObSplitData) )
         m_guiCtrl.clearReferences();
      // A split control skips the GUI's own clearReferences in the test above but still loses its
      // reference here.
      m_guiCtrl = null;

      if (m_children != null) {
            Enumeration e = m_children.elements();
            while (e.hasMoreElements() ) {
               try {
                  ObCtrlData child = (ObCtrlData)e.nextElement();
                  
                  // When a site holds a child panel, the panel of the function that owns that
                  // child gets notifyFunction(false) while the function object's monitor is held,
                  // before the child is torn down.
                  if (this instanceof ObSiteData && child instanceof ObChildPanelData) {
                     ObFunction functionThread =
                           ((ObChildPanelData)child)
                           .getOwner()
                           .getFunction();
                     
                     synchronized(functionThread) {
                        functionThread.getPanel()
                        .notifyFunction(false);
                     }
                  }
                  
                  // Recurses through the whole subtree; an exception from one child is swallowed
                  // so that its siblings are still cleared.
                  child.clearReferences();
                 
               }
               catch (Exception ec) {
                 
               }
            }

            if (m_children != null) {
               // After the loop the vector is emptied and set to null; later calls such as
               // removeChild see null.
               m_children.clear();
               m_children = null;
            }
      }

      m_panel = null;

      m_state = null;
      // The method cache becomes null here, so render, which reads it without a null test, must
      // not run on a cleared control.
      if (m_methodsTable != null) {
            m_methodsTable.clear();
            m_methodsTable = null;
      }

      if (m_gridRowPropertyTable != null) {
         m_gridRowPropertyTable.clear();
         m_gridRowPropertyTable = null;
      }

      if (m_propTable != null) {
         m_propTable.clear();
         m_propTable = null;
      }

      m_field = null;
   }

   public ObEventMap getEventMap() {
      return m_eventMap;
   }

   /**
   * Returns a logical ID that was associated with physical ID.
   *
   * @param pID physical ID
   * @return the logical ID
   */
   public int getLogicalID(int pID) {

      // Returns 0 when no event has been registered; testEvent treats 0 as no logical event.
      if (m_eventMap != null)
         return m_eventMap.getLogicalID(pID);
      else
         return 0;
   }

   /**
   * Sets a flag if menu item event should be sent
   *
   * @param value 
   */
   public static void setMenuitem_response(boolean value) {
      m_menuitem_response = value;
   }

   /**
   * Sets the state of the control.
   *
   * @param state the state value.
   */
   public final void setState(int state) {

      // Nothing to do if the state is unchanged, unless the control lives in a grid
      if (m_iState == state && !(getParent() instanceof ObGridData))
         return;

      // The panel's control state table is updated before the field changes; this needs getPanel()
      // to be non-null.
      getPanel().getControlStateTable().addStateToControlId(getID(),(new Integer(state)).toString());
      m_iState = state;

      // On the very first call the state string is stored and nothing is rendered; every later
      // call that passes the unchanged-state test renders.
      if (m_state == null)
         m_state = (new Integer(state)).toString();
      else {
         m_state = (new Integer(state)).toString();

         // If the state associated with the control is not from the control itself
         // but from the parent grid
         if (getParent() instanceof ObGridData && !(this instanceof ObColumnHeadingData)
            && ((ObGridGui)getParent().getGuiCtrl()).getGridRowCount() != 0 ) {

            // Writes the new state into slot 2 of the current cell's info array, using the same
            // row and column in the visible and invisible row vectors; any index or cast failure
            // is ignored.
            try {  

               // Need to update the visible/invisible rows
               int curRow =  ((ObGridGui)getParent().getGuiCtrl()).getCurrentRow();
               int curCol = getGuiCtrl().getColumnHeading().getColumn();

               ObGridGui gridGui = (ObGridGui)getParent().getGuiCtrl();
               Vector visRows = gridGui.getVisibleRows();

               Vector temprow = (Vector)visRows.elementAt(curRow);
               Object[] cellInformation = (Object[])temprow.elementAt(curCol);

               cellInformation[2] = m_state;

               Vector invisRows = gridGui.getInvisibleRows();
               temprow = (Vector)invisRows.elementAt(curRow);
               cellInformation = (Object[])temprow.elementAt(curCol);
               cellInformation[2] = m_state;

            }
            catch (Exception e) {
            }

            // The row table is created on first use, sized by the grid's current row count.
            if (m_gridRowPropertyTable == null)
               m_gridRowPropertyTable = new Hashtable(((ObGridGui)getParent().getGuiCtrl()).getGridRowCount());

            // Create and initialize property table
            m_propTable = new Hashtable(10);
            Integer currentElements[];
            int currentRow = ((ObGridGui)getParent().getGuiCtrl()).getCurrentRow();

            // A current row of -1 means there is no row: the new table is filled by render but is
            // not stored.
            if (currentRow != -1) {
               m_gridRowPropertyTable.put(new Integer(currentRow),m_propTable);

               // clear out rest of grid table
               int index = -1;
               // Copies the keys, then removes every row entry above the current row; with entries
               // for rows 0, 2 and 5 and current row 2, the table for row 5 is removed.
               currentElements = new Integer[m_gridRowPropertyTable.size()];
               for (Enumeration e = m_gridRowPropertyTable.keys() ; e.hasMoreElements() ;) {
                  index++;
                  currentElements[index] = (Integer)e.nextElement();
               }

               for (int k = 0 ; k< currentElements.length ; k++ ) {
                  if (currentElements[k].intValue() > currentRow)
                     m_gridRowPropertyTable.remove(currentElements[k]);

               }
            }
            // Because the parent is a grid and the table is non-null, render only collects the
            // five cell properties into it; the non-grid branch renders with null and applies them
            // to the GUI.
            render(m_propTable);
         }
         else
            render(null);

      }
   }

   /**
   * Sets the state of the control, and parm gridRow, col of grid.
   *
   * @param state state Value.
   * @param row row of the grid.
   * @param col col of the grid.
   */
   public final void setState( String state,int row,int col) {

      // Unlike setState(int), this always renders, leaves m_iState and the panel's state table
      // untouched, and casts the parent's GUI to ObGridGui when the row table is missing, so the
      // parent must be a grid.
      if (m_state == null)
         m_state = new String(state);
      else {
         m_state = state;
      }

      if (m_gridRowPropertyTable == null)
         m_gridRowPropertyTable = new Hashtable(((ObGridGui)getParent().getGuiCtrl()).getGridRowCount());

      // Create and initialize property table
      m_propTable = new Hashtable(10);
      // A row of -1 leaves the new table unstored; otherwise it replaces any earlier table for
      // that row.
      if (row != -1)
         m_gridRowPropertyTable.put(new Integer(row),m_propTable);

      render(m_propTable);
   }

   public String getState() {
      return m_state;
   }

   /**
   * Returns the table of per-row property tables for a control in a grid.
   *
   * @return hashtable keyed by grid row.
   */
   public Hashtable getGridRowPropertyTable() {
      return m_gridRowPropertyTable;
   }

   /**
   * Gets the parent of this control.
   *
   * @return the parent control.
   */
   public final ObCtrlData getParent() {
      return m_parent;
   }

   /**
   * Sets the parent of this control.
   *
   * @param parent the parent control.
   */
   public final void setParent(ObCtrlData parent) {
      m_parent = parent;
   }

   /**
   * Adds a child to this control.
   *
   * @param child the child control.
   */
   public final void addChild(ObCtrlData child) {

      // Order matters: the child gets this control's panel before it is registered by ID, and its
      // GUI is attached to this control's GUI, so this control needs both a panel and a GUI first;
      // a menu item with a positive menu ID is also indexed by that ID for testEvent's lookup.
      m_children.addElement(child);
      child.setPanel(getPanel());
      getPanel().storeCompByID(new Integer(child.getID()), child);
      getGuiCtrl().addChild(child.getGuiCtrl());

      // Populate hash table containing MenuItems that have a menu ID
      if (child instanceof ObMenuitemData && ((ObMenuitemData)child).m_menu_id > 0 )
         getPanel().storeMenuitemByMenuID(
            new Integer(((ObMenuitemData)child).m_menu_id),
            ((ObMenuitemData)child) );
   }

   /**
   * Removes a child from this control.
   *
   * @param child the child control to remove.
   */
   public final void removeChild(ObCtrlData child) {

      // Each step is guarded so that removal still works after clearReferences has set the vector
      // or panel to null.
      if ( m_children != null )
         m_children.removeElement(child);
      if (getPanel() != null)
         getPanel().removeCompByID(new Integer(child.getID()));
      if (getGuiCtrl() != null)
         getGuiCtrl().removeChild(child.getGuiCtrl());

      // If child is menuitem that is in MenuItemTable, remove from hash table
      if (child instanceof ObMenuitemData && ((ObMenuitemData)child).m_menu_id > 0
          && getPanel() != null)
            getPanel().removeMenuitemByMenuID(
                        new Integer(((ObMenuitemData)child).m_menu_id) );
   }

   public ObCtrlGui getGuiCtrl() {
      return m_guiCtrl;
   }

   public void setPanel(ObWindowData panel) {
      m_panel = panel;
   }

   public final ObWindowData getPanel() {
      return m_panel;
   }

   /**
   * Returns the property value for this control from the owner panel's properties.
   *
   * @param key property key string.
   * @param useState use state value for key
   * @return string containing property value.
   */
   public String getProperty(String key,boolean useState) {

      // The key is the owner's language, then optionally the state, then the key, joined by dots;
      // with state "3" and key "12.Visible" it is <language>.3.12.Visible. If no state has been
      // set, the state slot holds the text "null".
      if (getPanel() == null)
         return null;

      StringBuffer newKey = new StringBuffer();
      if (useState) {
         newKey.append(getPanel().getOwner().getLanguage());
         newKey.append(m_dot+getState());
         newKey.append(m_dot+key);
      }
      else {
         newKey.append(getPanel().getOwner().getLanguage());
         newKey.append(m_dot+key);
      }
      String string_to_return = newKey.toString();
      newKey = null;
      return getPanel().getOwner().getProperty(string_to_return);
   }

   public final synchronized void setID(int id) {
      m_id = id;
   }

   public final int getID() {
      return m_id;
   }

   /**
   * Constructs the control hierarchy from the properties.
   */
   public final void loadChildren(ObClientApp obapp) {

      // Reads "<id>.Contains" without state, a whitespace-separated list of child control IDs.
      StringBuffer key = new StringBuffer();
      key.append((new Integer(getID())).toString()+m_Contains);
      String keyS = key.toString();
      String children = getProperty(keyS,false);

      // With no child list the method returns before layoutWindow is called.
      if (children == null)
         return;

      StringTokenizer st = new StringTokenizer(children);

      // For dialogs, top apps, MDI windows, child panels and split panels the list is reversed; "4
      // 7 9" becomes "9 7 4 ", so their children are created from the last listed to the first.
      if (this instanceof ObDialogData || this instanceof ObTopAppData ||
          this instanceof ObMDIChildData || this instanceof ObMDIParentData ||
          this instanceof ObChildPanelData || this instanceof ObSplitData) {
         StringBuffer reverse = new StringBuffer();
         while (st.hasMoreTokens()) {
            String child = st.nextToken();
            reverse.insert(0,child.concat(m_blank));
         }
         st = new StringTokenizer(reverse.toString());
      }

      while (st.hasMoreTokens()) {
         String child = st.nextToken();
         StringBuffer subKey = new StringBuffer();
         subKey.append(child+m_Type);
         String subkeyS = subKey.toString();
         // The child's type name from "<child>.Type" picks the data class; each token must parse
         // as an int, or the NumberFormatException leaves the method.
         String type = getProperty(subkeyS,false);
         int childid = (new Integer(child)).intValue();

         // Check for Input Validation
         boolean b_inputValidation = false;
         StringBuffer subKey2 = new StringBuffer();
         subKey2.append(child+".InputValidation");
         String subkeyS2 = subKey2.toString();
         String s_inputValidation = getProperty(subkeyS2,false);

         // The InputValidation flag is matched against "Yes" ignoring case.
         if (s_inputValidation != null && s_inputValidation.compareToIgnoreCase("Yes") == 0)
            b_inputValidation = true;

         // A null or unknown type makes class loading fail; the error is printed, null comes back
         // and the child is skipped.
         ObCtrlData childCtrl = loadControlbyClass(type);

         if (childCtrl != null) {
            // The parent is set before init so that init can look at getParent().
            childCtrl.setParent(this);

            // Input validation is passed on only to edit controls; any other flagged control,
            // including a menu item, gets the plain init and no MenuID lookup.
            if (b_inputValidation == true) {
               if (childCtrl instanceof ObEditData)
                  ((ObEditData)childCtrl).init(childid, b_inputValidation,obapp);
               else
                  childCtrl.init(childid,obapp);

            }
            else if (childCtrl instanceof ObMenuitemData) {

               // Check for menuID in metafile
               StringBuffer subKey3 = new StringBuffer();
               subKey3.append(child+".MenuID");
               String subkeyS3 = subKey3.toString();
               String s_menuid = getProperty(subkeyS3,false);

               if (s_menuid != null) {
                  // The MenuID property must be a valid int, or parseInt throws out of this
                  // method.
                  int menuid = Integer.parseInt(s_menuid);
                  ((ObMenuitemData)childCtrl).init(childid, obapp,menuid);
               }
               else
                  childCtrl.init(childid,obapp);

            }
            else
               childCtrl.init(childid, obapp);

            // Depth first: each child loads its whole subtree before the next sibling is created.
            childCtrl.loadChildren(obapp);
         } // Child

      } // While
      // Runs after all children are created; each nested call that finds a child list also lays
      // out its window.
      getGuiCtrl().getPanel().layoutWindow();
   }

   /**
   * Loads the instance of a control defined by type.
   */
   private ObCtrlData loadControlbyString(String type) {
      // Maps the two literal type names to their data classes; any other name returns null.
      ObCtrlData control = null;

      if (type.compareTo(m_Pushbutton) == 0)
         control = new  ObPushbuttonData();
      if (type.compareTo(m_Edit) == 0)
         control = new ObEditData();

      return control;
   }

   /**
   * Loads the instance of a control defined by type.
   */
   protected ObCtrlData loadControlbyClass(String type) {
      Class controlClass = null;
      ObCtrlData control = null;
        try {
         // The class name is the package prefix plus "Ob", then the type, then "Data"; type
         // "Pushbutton" gives GarriLia.ObPanel.ObCtrlData.ObPushbuttonData. The class needs a
         // public no-argument constructor, and any failure is printed and yields null.
         controlClass = Class.forName(
                           new String(m_ObCtrlData+type)+m_Data);
         control = (ObCtrlData)controlClass.newInstance();

        } catch(Exception e) {
            e.printStackTrace();
        }
        return control;
   }

   /**
   * Renders the values from the properties list.
   *
   * @param gridCellPropTable grid cell property table.
   */
   public final void render(Hashtable gridCellPropTable) {
      String properties;
      StringBuffer newKey,propertyMethod;

      // Populate Method table for this control if not already loaded.
      if (m_methodsTable.isEmpty() ) {

         // For a bean, every public method of the wrapped component is cached first; the GUI
         // setters added below replace any bean method with the same name.
         if (m_guiCtrl instanceof ObBeanGui)
            try {
               
               Method[] methods = m_guiCtrl.getComponent().getClass().getMethods();
               for (int i = 0 ;  i < methods.length ; i++)
                  m_methodsTable.put(methods[i].getName(), methods[i]);

            }
            catch (Exception e) {
               System.out.println(getObClientApp().getResourceString("MethodLoadFailed"));
               return;
            }

         // Load only declared methods from table, GUI controls typically
         // contain tons of Public inherited methods that don't need
         // to be saved here.
         try {
               // The panel caches declared methods by this data class's name, so the GUI class of
               // the first control of that class to render supplies the methods for all later
               // ones.
               Method methods[] = getPanel().getMethods(getClass().getName());
               if (methods == null) {
                  getPanel().setMethods(getClass().getName(),
                     m_guiCtrl.getClass().getDeclaredMethods() );
                  methods = getPanel().getMethods(getClass().getName());
               }

               // Of the declared methods, only those whose names start with "set" are cached.
               for (int i = 0 ;  i < methods.length ; i++) {

                  // Only store methods that start with 'set'
                  if (methods[i].getName().startsWith(m_set) )
                     m_methodsTable.put(methods[i].getName(), methods[i]);
               }
         }
         catch (Exception e) {
               System.out.println(getObClientApp().getResourceString("MethodLoadFailed"));
               return;
         }
      }

      // The list of property names comes from "<id>.Properties" under the current state, so each
      // state can list different properties.
      properties = getProperty((new Integer(getID())).toString()+m_Properties, true);
      if (properties == null)
         return;

      StringTokenizer st = new StringTokenizer(properties);

      String newPropertyValue[];
      newKey = null;
      propertyMethod=null;
      boolean updateAll = false;
      // Records the previous visibility so that a change from hidden to visible can be detected
      // below.
      boolean wasVisible = m_visible;

      // Visibility of a grid or grid column: when not visible, only the
      // visibility, column heading and edit mask are applied
      if (properties.indexOf(m_Visible) > -1 &&
          ((getParent() instanceof ObGridData) || this instanceof ObGridData)) {

         // Triggered by a substring match, so any listed name that contains "Visible" counts; the
         // control or its parent must be a grid.
         newKey = new StringBuffer();
         newKey.append((new Integer(getID())).toString()+m_dot);
         newKey.append(m_Visible);
         newPropertyValue = new String[1];
         newPropertyValue[0] = getProperty(newKey.toString(), true);
         newPropertyValue[0] = newPropertyValue[0].toUpperCase();
         // The value is upper-cased and compared with the interned constant "YES"; anything else
         // hides the control, applies ColumnHeading and EditMask if they are listed, and returns
         // without applying the rest.
         if (newPropertyValue[0].intern() != m_strYes) {
            m_visible = false;

            Method method = (Method)m_methodsTable.get(m_set + m_Visible);
            if (method != null && newPropertyValue[0] != null) {
               try {
                  method.invoke(m_guiCtrl, (Object[])newPropertyValue);
               }
               catch (Exception e) {}
            }

            if (properties.indexOf(m_ColumnHeading) > -1) {
               newKey = new StringBuffer();
               newKey.append((new Integer(getID())).toString()+m_dot);
               newKey.append(m_ColumnHeading);
               newPropertyValue = new String[1];
               newPropertyValue[0] = getProperty(newKey.toString(), true);
               method = (Method)m_methodsTable.get(m_set + m_ColumnHeading);
               if (method != null && newPropertyValue[0] != null) {
                  try {
                     method.invoke(m_guiCtrl, (Object[])newPropertyValue);
                  }
                  catch (Exception e) {}
               }
            }

            if (properties.indexOf(m_EditMask) > -1) {
               newKey = new StringBuffer();
               newKey.append((new Integer(getID())).toString()+m_dot);
               newKey.append(m_EditMask);
               newPropertyValue = new String[1];
               newPropertyValue[0] = getProperty(newKey.toString(), true);
               method = (Method)m_methodsTable.get(m_set + m_EditMask);
               if (method != null && newPropertyValue[0] != null) {
                  try {
                     method.invoke(m_guiCtrl, (Object[])newPropertyValue);
                  }
                  catch (Exception e) {}
               }
            }
            return;
         }

         // Becoming visible sets updateAll, so the loop below applies every property without
         // asking the state table whether it changed.
         m_visible = true;
         if (m_visible != wasVisible)
            updateAll = true;
      }  // if properties setVisible found


      while (st.hasMoreTokens()) {

         String property = st.nextToken();
         propertyMethod = new StringBuffer();
         propertyMethod.append(m_set + property);

         newPropertyValue = new String[1];

         newKey = new StringBuffer();
         newKey.append((new Integer(getID())).toString()+m_dot);
         newKey.append(property);
         // Each property's value is read from "<id>.<property>" under the current state; a missing
         // setter or a null value skips the property without a message.
         newPropertyValue[0] = getProperty(newKey.toString(), true);

         Method method = null;
         try {
               method = (Method)m_methodsTable.get(propertyMethod.toString());

               if (method != null) {
                  if (newPropertyValue[0] != null) {

                     // A grid child with a cell table only stores BackgroundColor, TextColor,
                     // Mode, Font and Disabled under the setter name; nothing is invoked, and
                     // other properties are dropped.
                     if ((getParent() instanceof ObGridData) && (gridCellPropTable != null)) {

                           // Only these cell properties are kept per grid row.
                           if ((property.compareTo(m_BackgroundColor) == 0) ||
                               (property.compareTo(m_TextColor) == 0) ||
                               (property.compareTo(m_Mode) == 0) ||
                               (property.compareTo(m_Font) == 0) ||
                               (property.compareTo(m_Disabled) == 0) )
                            gridCellPropTable.put(method.getName(), newPropertyValue);
                     }
                     else if ( updateAll ||
                               getPanel().getControlStateTable().isChangedPropertyValue(getID(),
                                  property,newPropertyValue[0]) ) {

                        try {
                           // Otherwise, if forced or if the state table reports a changed value,
                           // the setter is called on the GUI with the single String value.
                           method.invoke(m_guiCtrl, (Object[])newPropertyValue);
                        }
                        catch (Exception e2) {       // could not invoke a GUI method
                           // For a bean, the same method is tried on the wrapped component, first
                           // with the String and then with the value converted to the parameter's
                           // type.
                           if (m_guiCtrl instanceof ObBeanGui) {
                              try {
                                 method.invoke(m_guiCtrl.getComponent(),(Object[])newPropertyValue);
                              }
                              catch (Exception e4) {

                                 // Conversion matches Class.toString(), which gives "int" for
                                 // primitives and "class java.awt.Color" for Color; a color value
                                 // goes through Integer.decode, so "0xFF0000" becomes 16711680 and
                                 // that Color.
                                 Class[] parameters = method.getParameterTypes();
                                 Object[] newParms = new Object[1];
                                 Class currentParmClass = null;

                                 // newParms and newPropertyValue each hold one slot, so a setter
                                 // with more than one parameter fails and is reported as not
                                 // supported.
                                 for (int j = 0 ; j<parameters.length; j++) {
                                    currentParmClass = parameters[j];
                                    if (currentParmClass.isAssignableFrom(newPropertyValue[j].getClass()))
                                       newParms[j] = newPropertyValue[j];
                                    else {

                                       if (parameters[j].toString().equals(m_boolean))
                                          newParms[j] = new Boolean(newPropertyValue[j].toString());
                                       else if (parameters[j].toString().equals(m_byte))
                                          newParms[j] = new Byte(newPropertyValue[j].toString());
                                       else if (parameters[j].toString().equals(m_char))
                                          newParms[j] = new Character(newPropertyValue[j].toString().charAt(0));
                                       else if (parameters[j].toString().equals(m_short))
                                          newParms[j] = new Short(newPropertyValue[j].toString());
                                       else if (parameters[j].toString().equals(m_int))
                                          newParms[j] = new Integer(newPropertyValue[j].toString());
                                       else if (parameters[j].toString().equals(m_long))
                                          newParms[j] = new Long(newPropertyValue[j].toString());
                                       else if (parameters[j].toString().equals(m_float))
                                          newParms[j] = new Float(newPropertyValue[j].toString());
                                       else if (parameters[j].toString().equals(m_double))
                                          newParms[j] = new Double(newPropertyValue[j].toString());
                                       else if (parameters[j].toString().equals(m_Color) ) {
                                          // Can have hex string for color! Convert to int and use to create Color...
                                          newParms[j] = new Color(Integer.decode(newPropertyValue[j]).intValue() );
                                       }
                                       else
                                          newParms[j] = newPropertyValue[j]; //Assume String...
                                    }

                                    // The call is tried inside the loop after each parameter is
                                    // converted; a failure prints the PropertyNotSupported message
                                    // with the property name and control ID.
                                    try {
                                          method.invoke(m_guiCtrl.getComponent(),newParms);
                                    }
                                    catch (Exception e3) {
                                          Object msgArgs[] = {property,
                                                      (new Integer(getID())).toString() };
                                          System.out.println(
                                          MessageFormat.format(
                                             getObClientApp().getResourceString("PropertyNotSupported"),msgArgs));
                                    }
                                 }

                              } // Catch - cannot run on actual Bean

                           }
                           else {
                              // A non-bean GUI whose setter throws gets the same message, with no
                              // conversion attempted.
                              Object msgArgs[] = {property,
                                                (new Integer(getID())).toString() };
                              System.out.println(
                                 MessageFormat.format(
                                    getObClientApp().getResourceString("PropertyNotSupported"),msgArgs));
                           }
                        }
                     }
                  }
            }
         }
         catch (Exception e) {
               // Any other failure, such as a NumberFormatException while converting a value,
               // reports the property as not supported and moves on to the next property.
               Object msgArgs[] = {property,
                                    (new Integer(getID())).toString()};
               System.out.println(
                  MessageFormat.format(
                     getObClientApp().getResourceString("PropertyNotSupported"),msgArgs));
         }

         // *** Call setBackground IMAGE ***
         try {
            // The background image is applied once for every property token, and its errors are
            // ignored.
            m_guiCtrl.setBackgroundImage();
         }
         catch (Exception e) {}

      }
   }

   public void registerEvent(int pID,int lID,String logicalName) {

      // The first registration creates the map; every pair is then added, MENUSELECTION pairs are
      // also recorded on the current function's window, and the GUI is told to listen for the
      // physical ID.
      if (m_eventMap == null)
         m_eventMap = new ObEventMap(this,pID,lID);

      m_eventMap.addEvent(pID,lID);

      if (pID == MENUSELECTION)
         addMenuItemEvent(pID,lID);

      getGuiCtrl().registerEvent(pID);
   }

   private void addMenuItemEvent(int pID,int lID) {
      // The window used is the current function's panel data, which need not be this control's own
      // panel.
      ObWindowData obWindowData =
                   getGuiCtrl()
                      .getObClientApp()
                         .getCurrentFunction()
                            .getPanel().getPanelData();

      if (obWindowData.menuSelectionEventMap == null)
         obWindowData.menuSelectionEventMap = new HashMap<>();
      // HashMap.put replaces an earlier GUI registered under the same logical ID.
      obWindowData.menuSelectionEventMap.put(lID,getGuiCtrl());

      // Adds the logical event to the accelerator key list
      obWindowData.addLogicalEventsAcceleratorKeys(lID);
   }

   public void setIgnoreEvents(boolean flag) {
      m_ignoreEvents = flag;
   }

   /**
   * Tests for the handling of an physical ID event.
   * Events are ignored while another action is running or while
   * events are nested too deeply.
   *
   * @param pID physical id which was fired.
   * @return true if the event was handled.
   */
   public final boolean testEvent(int pID) {

      // While the owner is running an action (current action not 0), every event except GRIDLOAD
      // is dropped; a failure here, such as a missing panel, is printed and checking continues.
      try {

         // If Client-Side code is currently running, ignore events
         if (( getPanel().getOwner().getCurrentAction() !=0 ) &&
             (pID != GRIDLOAD) )
               return false;

      } catch (Exception ex) {
          ex.printStackTrace();
      }

      // Menu item actions can be switched off
      if ((m_menuitem_response == false) && (pID == MENUSELECTION) )
         return false;

      ObFunction currentFunction=null;
      ObWindowData myPanel=null;
      ObFunction myFunction=null;
      ObFunction myCaller=null;
      // Any failure while gathering the current function, panel, function and caller returns
      // false.
      try {
         currentFunction = getObClientApp().getCurrentFunction();
         myPanel = getPanel();
         myFunction = getPanel().getOwner().getFunction();
         myCaller = getPanel().getOwner().getFunction().getCaller();
      } catch (Exception e) {
         return false;
      }

      // Marks the window as asked to close before dispatch; a found logical event clears this mark
      // below.
      if ( ( pID == QUERYCLOSE ) &&
           ( myPanel != null ) )
            myPanel.getGuiCtrl().setRequestClose(true);

      // Dialogs only handle events of the current function;
      // TopAppData and ChildPanel always process events.
      if (!(myPanel instanceof ObTopAppData) &&
          !(myPanel instanceof ObChildPanelData) &&
          myPanel.isDialog() &&
          currentFunction != myFunction)
         return false;
      if (m_ignoreEvents )
         return false;

      // A count above 1 means this call is nested in dispatches already running: the count drops
      // by one and every event except GRIDLOAD is discarded. A GRIDLOAD with count 2 continues
      // with count 1.
      if ((getRecurseCount() > 1) ) {
         decRecurseCount();
         if (pID != GRIDLOAD)
            return false;
      }

      // Menu item events under a split panel or an MDIChildData window
      // are also passed to the matching menu item of the caller's panel.

      if ((myPanel instanceof ObMDIChildData) || (myPanel instanceof ObSplitData) ) {
         if (this instanceof ObMenuitemData) {

            ObWindowData lCallerData = null;
            // The forwarding target is the parent split window's data for a split panel, and the
            // caller function's panel data for an MDI child.
            if (myPanel instanceof ObSplitData)
               lCallerData = (ObWindowData)((ObSplitData)myPanel)
                              .getWindowGui()
                                 .getSplitGuiParent()
                                    .getData();
            else
               lCallerData =
                  myCaller.getPanel().getPanelData();

            ObCtrlData lCtrlData = null;
            // Items with runtime-generated IDs are found in the caller window by menu ID; others
            // by the same control ID.
            if (((ObMenuitemData)this).IsNewMenuIDGeneration) {

               if (((ObMenuitemData)this).m_menu_id > 0) {
                  lCtrlData = lCallerData.getMenuitemByMenuID(
                                    new Integer(
                                       ((ObMenuitemData)this)
                                          .m_menu_id));
               }
            }
            else
               lCtrlData = lCallerData.getCompByID(new Integer(getID()));

            if (lCtrlData != null) {
               ObCtrlGui lCtrlGui = lCtrlData.getGuiCtrl();
               ObEventMap lEvtMap = lCtrlData.getEventMap();
                  
               // Exit, About and Contents menu items are not passed on
               if ( (lEvtMap != null) &&
                   (getMenuID() != EXIT_MENUID) &&
                   (getMenuID() != ABOUT_MENUID) &&
                   (getMenuID() != CONTENTS_AND_INDEX_MENUID) )  {

                  // The recurse count of this control's panel is raised around the forwarded
                  // dispatch and lowered again whether or not a logical ID is found.
                  incRecurseCount();
                  int lID = lEvtMap.getLogicalID(pID);

                  if (lID != 0) {

                     if (pID == QUERYCLOSE)
                        lCallerData.getGuiCtrl().setRequestClose(false);

                     // if logical event not enabled, quit here...
                     if ((lCallerData.isLogicalEventEnabled(lID)) &&
                         (lCallerData != null) &&
                         (lCtrlGui != null) &&
                         (lCtrlGui.getPanel() != null) ){

                        // Handlers run with the owner's current action set to the logical ID;
                        // resetting it to 0 afterwards lets the first check in testEvent accept
                        // events again.
                        lCtrlGui.getPanel().setBusyCursor();  // Busy cursor while running Callbacks
                     
                        ObPanel pnl =
                           lCallerData.getOwner();
                        
                        if (pnl != null) {

                           pnl.setCurrentAction(lID);
                           pnl.eventsHandler();
                           try {
                              pnl.setCurrentAction(0);
                           }
                           catch (Exception ex) {
                              ex.printStackTrace();
                           }
                        }

                        // The caller window is laid out and its cursor restored; forwarding does
                        // not return, so this control's own mapping below is still processed.
                        lCallerData.layout();
                        lCtrlGui.getPanel().setNotBusyCursor();
                     }
                  }
                  else if (pID == QUERYCLOSE) // No logical found
                     lCtrlGui.setRequestClose(true);

                  decRecurseCount();
               }
            }
         }
      }

      // Without an event map, the built-in menu handling below runs, and the method returns false
      // in every case.
      if (m_eventMap == null) {
         // Default handling for menu items without mapped actions

         if ((pID == MENUSELECTION) && (m_guiCtrl instanceof ObMenuitemGui) ) {
            
            // Works on the window GUI of the owning function's panel.
            ObWindowGui obwg= (ObWindowGui) getPanel().getOwner().getFunction().getPanel().getPanelData().getGuiCtrl();

            if (getMenuID() == ObCtrlData.SHOW_TOOLBAR_MENUID) {

               // Flips the toolbar flag, then applies it to each toolbar or to the separate window
               // that holds it.
               obwg.settoolbarVisible( ! obwg.gettoolbarVisible() );

               try {
                  for (Enumeration e = obwg.getToolbarList().elements() ; e.hasMoreElements() ;) {

                     Component childctrl = (JToolBar)e.nextElement();

                     // A toolbar can sit in its own window; in an applet, a toolbar whose window
                     // is not the main frame's window is shown or hidden as a whole window.
                     Window tbw = SwingUtilities.windowForComponent(childctrl);

                     // In an applet, compare with the window of the main frame
                     if (obwg.isApplet()) {

                        // Get the main frame for comparison
                        Window tbw2 = SwingUtilities
                                        .windowForComponent(((ObMDIParentGui)obwg).getFrame() );
                        if (tbw != tbw2) {
                           tbw.setVisible(obwg.gettoolbarVisible());
                           tbw.invalidate();       // Reset the Toolbar Component Window                           
                        }
                        else
                           childctrl.setVisible(obwg.gettoolbarVisible());
                     }
                     else {

                        // Outside an applet, a toolbar inside a JFrame, or whose parent is its
                        // window, is shown or hidden itself; otherwise its window is.
                        if ( (tbw instanceof JFrame) ||
                                     tbw == childctrl.getParent() )
                           childctrl.setVisible(obwg.gettoolbarVisible());
                        else {
                           tbw.setVisible(obwg.gettoolbarVisible());
                           tbw.invalidate();       // Reset the Toolbar Component Window
                        }
                    }
                  } // While

               } // Try
               catch (NoSuchMethodError ex) {
                  // If a needed method is missing at run time, or any other error occurs, each
                  // toolbar's visibility is simply set to the flag.
                  if ( (obwg != null) && (obwg.getToolbarList() != null)) {
                     for (Enumeration e = obwg.getToolbarList().elements() ; e.hasMoreElements() ;) {
                        Component childctrl = (JToolBar)e.nextElement();
                        childctrl.setVisible( (obwg.gettoolbarVisible() ) );
                     }
                  }
               }
               catch (Exception exp) {
                  if ( (obwg != null) && (obwg.getToolbarList() != null)) {
                     for (Enumeration e = obwg.getToolbarList().elements() ; e.hasMoreElements() ;) {
                        Component childctrl = (JToolBar)e.nextElement();
                        childctrl.setVisible( (obwg.gettoolbarVisible() ) );
                     }
                  }
               }

               // For a split window, the redraw below works on the split parent instead.
               if (obwg instanceof ObSplitGui)
                  obwg = ((ObSplitGui)obwg).getSplitGuiParent();
            }

            else if (getMenuID() == SHOW_STATUSBAR_MENUID) {

               // A split panel uses the status bar of its parent
               if (obwg instanceof ObSplitGui) {

                  obwg = ((ObSplitGui)obwg).getSplitGuiParent();

                  // The status bar follows the check box's selected state rather than being
                  // toggled; a split panel uses its parent's status bar.
                  obwg.getStatusBar().setVisible(
                     ((JCheckBoxMenuItem)m_guiCtrl.getComponent())
                        .isSelected());
               }
               else
                  obwg.getStatusBar().setVisible(
                     ((JCheckBoxMenuItem)m_guiCtrl.getComponent())
                        .isSelected());

            }
            else if (getMenuID() == EXIT_MENUID) {
               // The window goes, and the function waiting on it is told, as the close box does
               ObPanel owner = getPanel().getOwner();
               // Exit sets the function's return and notifies it, then returns before the redraw.
               owner.getFunction().setReturn();
               owner.notifyFunction(false);
               return false;
            }

            // Redraw the panel
            obwg.getComponent().validate();
            // Redraws the window after a toolbar or status-bar change, calling componentResized
            // with a null event.
            obwg.componentResized(null);
         }
         return false;
      }

      // Mapped path: the count is raised for this dispatch and lowered again after it, unless the
      // method returns early.
      incRecurseCount();
      int lID = m_eventMap.getLogicalID(pID);

      if (lID != 0) {

         // A handled QUERYCLOSE clears the request-close mark, so the handler decides about the
         // close.
         if (pID == QUERYCLOSE)
            getPanel().getGuiCtrl().setRequestClose(false);

         if ( (getPanel().isLogicalEventEnabled(lID) ) &&
              (getPanel() != null) &&
              (m_guiCtrl != null) &&
              (m_guiCtrl.getPanel() != null) ) {
            
            // Same protocol as the forwarded dispatch: busy cursor, current action set to lID,
            // eventsHandler, then the action reset to 0.
            m_guiCtrl.getPanel().setBusyCursor();

            ObPanel  pnl = getPanel().getOwner();

            if (pnl != null) {
               pnl.setCurrentAction(lID);
               pnl.eventsHandler();
               try {
                  pnl.setCurrentAction(0);
               }
               catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
            // If the handler cleared this control's panel, the method returns false without
            // layout.
            if (getPanel() == null)
               return false;
            getPanel().layout();

            if ( (m_guiCtrl != null) &&
                 (m_guiCtrl.getPanel() != null))
               m_guiCtrl.getPanel().setNotBusyCursor();
         }

      }// No logical event found
      else if (pID == QUERYCLOSE)
         m_guiCtrl.setRequestClose(true);

      decRecurseCount();

      // True whenever a logical ID is mapped, even if that logical event was disabled and no
      // handler ran.
      return (lID != 0) ? true : false;
   }

   /**
   * Returns the recursion count in progress for this panel
   *
   * @return the recurse count
   */
   public int getRecurseCount() {

      // The count lives on the panel, so all controls of one window share it; it is 0 when there
      // is no panel.
      if (getPanel() == null)
         return 0;
      return getPanel().m_recurseCount;
   }

   /**
   * Increments the rescursion count.
   *
   * @return previous recurse count
   */
   public int incRecurseCount() {
      // Returns the value before the change (postfix); with a count of 1, inc returns 1 and leaves
      // 2. A panel is required.
      return getPanel().m_recurseCount++;
   }

   /**
   * Decrements the recursion count
   *
   * @return previous recurse count
   */
   public int decRecurseCount() {

      // Also returns the old value; with a count of 2, dec returns 2 and leaves 1.
      return getPanel().m_recurseCount--;
   }

   /**
   *  Sets the field information for this control.
   *
   * @param field The field information for the control
   */
   public void setField(ObField field) {
      m_field = field;
   }

   /**
   *  Gets the field information for this control.
   *
   * @return ObField The field information for the control
   */
   public ObField getField() {
      return m_field;
   }

   /**
   * Does nothing by default.
   */
   public void addValuePair(Object display, Object value) {
   }

   public boolean inWrite() {
      return m_inWrite;
   }

   /**
    * Does nothing by default.
    */
   public void removeValue(Object value) {
   }

   /**
    * Does nothing by default.
    */
   public void finishValues() {
   }

   /**
    * Does nothing by default.
    */
   public void finishValues(Object display, Object value) {
   }

   /**
    * What type of editing is going on
    */
   public static byte whatEditType(String type) {
      // Maps a full field class name to a code: 3 for byte and integer types, 2 for double, single
      // and decimal types, 4 for date, 5 for time, 6 for timestamp, and 1 for any other name.
      byte retVal = 1;
      if (type.equals(m_ObByteFld))
         retVal = 3;
      else if (type.equals(m_ObDblFld))
         retVal = 2;
      else if (type.equals(m_ObFixedDecFld))
         retVal = 2;
      else if (type.equals(m_ObIntFld))
         retVal = 3;
      else if (type.equals(m_ObLongFld))
         retVal = 3;
      else if (type.equals(m_ObLLongFld))
         retVal = 3;
      else if (type.equals(m_ObLongDblFld))
         retVal = 2;
      else if (type.equals(m_ObSglFld))
         retVal = 2;
      else if (type.equals(m_ObDateFld))
         retVal = 4;
      else if (type.equals(m_ObTimeFld))
         retVal = 5;
      else if (type.equals(m_ObTimeStampFld))
         retVal = 6;
      return retVal;
   }

   public static Color whatColor(String colorString) {
      // Names must match exactly, upper case in brackets such as "[RED]"; any other string gives
      // black.
      if (colorString.equals(m_Black)) return Color.black;
      else if (colorString.equals(m_Blue)) return Color.blue;
      else if (colorString.equals(m_Cyan)) return Color.cyan;
      else if (colorString.equals(m_Darkgray)) return Color.darkGray;
      else if (colorString.equals(m_Gray)) return Color.gray;
      else if (colorString.equals(m_Green)) return Color.green;
      else if (colorString.equals(m_Lightgray)) return Color.lightGray;
      else if (colorString.equals(m_Magenta)) return Color.magenta;
      else if (colorString.equals(m_Orange)) return Color.orange;
      else if (colorString.equals(m_Pink)) return Color.pink;
      else if (colorString.equals(m_Red)) return Color.red;
      else if (colorString.equals(m_White)) return Color.white;
      else if (colorString.equals(m_Yellow)) return Color.yellow;

      return Color.black;
   }


   /**
    * This method will be called during the initialization process
    * before the controls are layed out.
    */
   public abstract void init(int id, ObClientApp obapp);

   public boolean exchangeData(byte accessMode, ObField field) {
      boolean retVal = true;

      switch (accessMode) {
      // NONE and REFRESH empty a combo or list control and call finishValues; they return true for
      // any control.
      case NONE:
      case REFRESH:
         if (getGuiCtrl() instanceof ObComboGui) {
            ((ObComboGui) getGuiCtrl()).getComboControl().removeAllItems();
            finishValues();
         }
         if (getGuiCtrl() instanceof ObListGui) {
            ((ObListGui) getGuiCtrl()).getListControl().removeAll();
            finishValues();
         }
         retVal = true;
         break;
      case READ:
         // With no stored field, the passed field is adopted without reading the GUI.
         if (m_field == null) {
            setField(field);
         } else {
            // When the stored field has a nonzero state, the GUI value is parsed into the passed
            // field, its earlier state number is put back, its state is refreshed from its data,
            // and it becomes the stored field.
            if (m_field.getState() != 0) {
               int state = field.getState();
               field.fromString(getGuiCtrl().getValue());
               field.setStateOnly(state);
               field.setState(field.getData());
               setField(field);
            } else {
               // Otherwise the GUI value is parsed into the passed field; a radio button that is
               // not first in its group is read only when its value is non-empty.
               if (getGuiCtrl() instanceof ObRadiobuttonGui) {
                  if ( ( (ObRadiobuttonGui) getGuiCtrl()).isFirstRadioButton()) {
                     field.fromString(getGuiCtrl().getValue());
                  }
                  else if (getGuiCtrl().getValue() != null && !getGuiCtrl().getValue().isEmpty())
                     field.fromString(getGuiCtrl().getValue());
               }
               else
                  field.fromString(getGuiCtrl().getValue());
            }
         }
         break;
      case WRITE:
         // The write flag brackets setValue; the field is adopted if none is stored, and the
         // stored field, which may differ from the passed one, takes the passed field's data as
         // its state.
         m_inWrite = true;
         if (m_field == null)
            setField(field);
         getGuiCtrl().setValue(field.toString());
         m_field.setState(field.getData());
         m_inWrite = false;
         break;
      case CLEAR:
         getGuiCtrl().clear();
         break;
      case INSERT:
      {
         String aValue = field.toString();

         // Date, time and timestamp values are formatted for display using the run option
         // "Environment.<environment>.DefaultDateMask" or its time or timestamp counterpart; the
         // raw string is kept as the value.
         if (field instanceof ObDateFld) {

            aValue = (
               getGuiCtrl())
               .formatDateForDisplay(aValue,
                  getObClientApp()
                     .getRunOptionValue2(
                        new String(m_Environment+
                           getObClientApp().getEnvironment2())+
                              new String(m_dot+m_DefaultDateMask)));
         }
         else if (field instanceof ObTimeFld) {

            aValue = (
                  getGuiCtrl())
                  .formatTimeForDisplay(aValue,
                     getObClientApp()
                        .getRunOptionValue2(
                           new String(m_Environment+
                              getObClientApp().getEnvironment2())+
                                 new String(m_dot+m_DefaultTimeMask)));
         }
         else if (field instanceof ObTimeStampFld) {

            aValue = (
                  getGuiCtrl())
                  .formatTimeStampForDisplay(aValue,
                     getObClientApp()
                        .getRunOptionValue2(
                           new String(m_Environment+
                              getObClientApp().getEnvironment2())+
                                 new String(m_dot+m_DefaultTimeStampMask)));
         }

         addValuePair(aValue, field.toString());
         // Combo boxes get the display and value pair in finishValues; other controls get the
         // plain finishValues.
         if (getGuiCtrl() instanceof ObComboGui)
            finishValues(aValue, field.toString());
         else
            finishValues();
      }
      break;
      case REMOVE:
         removeValue(field.toString());
         break;
      case LOCATE:
         getGuiCtrl().setValue(field.toString());

         // Inside a grid, the parent grid also starts a LOCATE access and repopulates itself from
         // its fields.
         if ( (getGuiCtrl().inGrid()) ) {

            ( (ObGridGui) getParent().getGuiCtrl()).startAccess(LOCATE);
            ( (ObGridGui) getParent().getGuiCtrl()).populateGridFromFields();
         }
         break;

      case IFEDITABLE:
         // Returns the editability directly, not retVal.
         return getGuiCtrl().isEditable();

      case SETFOCUS:

         // Does nothing if the focused control is this same grid, and takes focus if nobody has it
         // (ID 0).
         int lwhohasfocus = getPanel().whoHasFocus();
         if (lwhohasfocus == getID() &&
             getPanel().getCompByID(new Integer(lwhohasfocus)) instanceof ObGridData) {
            // do nothing
         }
         else if (getPanel().whoHasFocus() == 0 )
             getGuiCtrl().setFocus();
         else {
             // Another control has focus; decide by tab order and tab sequence.
             int currentIndex=getGuiCtrl().getTabSequence();
             int whoHasIndex=getPanel().getCompByID(new Integer(getPanel().whoHasFocus())).getGuiCtrl().getTabSequence();
             int whoHasFocusTabSequence=getPanel().getCompByID(new Integer(getPanel().whoHasFocus())).getGuiCtrl().getPropValueTabSequence();
             int currentTabSequence=getGuiCtrl().getPropValueTabSequence();
             // Otherwise focus is taken by tab order: this index 2, holder index 5 and both tab
             // sequences 0 pass the first test; this sequence 3 against holder sequence 0 passes
             // the second.
             if  ( (currentIndex > -1 && currentIndex < whoHasIndex && currentTabSequence >= whoHasFocusTabSequence) ||
                   (currentTabSequence > 0 &&
                    (whoHasFocusTabSequence == 0 ||
                    currentTabSequence < whoHasFocusTabSequence))
                    ) {
                getGuiCtrl().setFocus();
             }
         }
         break;

      case IFFOCUS:
         // Records this control as the panel's current focus when its GUI has focus; the result is
         // true either way.
         if (getGuiCtrl().ifFocus())
             getPanel().setCurrentFocus(m_id);
         break;

      default:
         // Modes without a case return false.
         retVal = false;
      }

      return retVal;
   }

   public ObClientApp getObClientApp() {
       return m_obapp;
   }

   /**
   * Is control's event mapped? (We dont send events that dont have actions mapped)
   *
   * @param pID event ID to check
   * @return true if there is an action ID mapped
   *         false if no action ID mapped.
   */
   public boolean isPhysicalEventMapped(int pID) {

      // If registerEvent() was never called, eventMap is null
      if (getEventMap() != null &&
          getEventMap().getEventPairs() != null &&
          getEventMap().getEventPairs().get(pID) != null )
         return true;

      // False when no event was ever registered or no pair exists for pID.
      return false;
   }

   /**
   * Returns the menuID of this Menuitem
   *
   * @return menuID of this Menuitem
   *         -1 if this control is not MenuItem
   */
   public int getMenuID() {

      // A runtime-generated menu item reports its stored menu ID; any other item reports its
      // control ID minus USER_MENU_OFFSET, so ID 5478 gives 102, EXIT_MENUID.
      if (this instanceof ObMenuitemData) {

         // Runtime generated menu ID
         if (((ObMenuitemData)this).IsNewMenuIDGeneration)
             return ((ObMenuitemData)this).m_menu_id;

         return getID() - USER_MENU_OFFSET;
      }
      return -1;
   }


   /**
    * Set the uniqueName for this component in the hierarchy
    * @param name  The new name of the component.
    */
    public void setUniqueName( String name ) {
       // Names the AWT component when the GUI has one; a GUI control is required.
       if ( getGuiCtrl().getComponent() != null )
          getGuiCtrl().getComponent().setName( name );
    }

}
