package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObMenuData;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

// ----------------------------------------------------------------------------
/**
 *  ObMenuitemGui implements the GUI equivalent class of the ObControl window menu item class.
 *
 */
public final class ObMenuitemGui extends ObCtrlGui implements ActionListener
{
// PRIVATE VARIABLES -----------------------------------------------------------------------------
   // The hint text attached to the control. When the mouse goes over the menu item, the status
   // bar contains this text.
   private String m_hintText = "";
   
   // The statusbar text before the control displayed the hint text. When the mouse moves off of
   // the control, the statusbar text is set back to this (the idea is that the window should
   // contain it's original text, rather than the default message).
   private String m_currentStatusBarContents = "";
   
   /**
    * These icons are static and shared by every menu item, so they are loaded once for the whole
    * application.
    */
   private static ImageIcon m_iconChecked   = null;  // Image to display for a checked menu item
   private static ImageIcon m_iconUnchecked = null;  // Image to display for an unchecked menu item
   /**
    * The flag is set even when the unchecked icon is not loaded, so the run option is read only
    * once.
    */
   private static boolean   m_iconsInitialised = false;  // True when the checked and unchecked
                                                         // ImageIcons have been initialised.
   private String           m_bitmap = "";           // The bitmap filename.
   
// PUBLIC INTERFACE ------------------------------------------------------------------------------

   /**
    *  Constructor.
    *
    *  @param id            the menu id
    *  @param obapp         valid ObClientApp
    */     
   public ObMenuitemGui(int id, ObClientApp obapp)
   {
      // The constructors differ only in how they test for the check-box IDs: this one subtracts
      // 5376 from id before comparing, the other compares menuid directly.
      super(obapp);
   
      // -- Make this a checkboxed menu item or a normal menu item depending on the menu ID --
      if (id-5376 == 54016) m_ctrl = new JCheckBoxMenuItem();
      else if (id-5376 == 54017) m_ctrl = new JCheckBoxMenuItem();
      else m_ctrl = new JMenuItem();
      
      // init() needs m_ctrl to exist already, because it casts it to JMenuItem.
      init();
   }
   
   
   /**
    *  Constructor.
    *
    *  @param id            the menu id
    *  @param obapp         valid ObClientApp
    *  @param menuid        menu id of the menuitem
    */
   public ObMenuitemGui(int id, ObClientApp obapp, int menuid)
   {
      super(obapp);
   
      // -- Make this a checkboxed menu item or a normal menu item depending on the menu ID --
      if (menuid == 54016) m_ctrl = new JCheckBoxMenuItem();
      else if (menuid == 54017) m_ctrl = new JCheckBoxMenuItem();
      else m_ctrl = new JMenuItem();
      
      // Both constructors use the same IDs, 54016 and 54017, for check-box items;
      // InitialiseCheckBoxes uses the same two IDs.
      init();
   }
   
   
   /**
    *  init() initialises the menu item object.
    *
    */
   private void init()
   {
      // -- Re-apply the current margins of the menu item control --
      Insets i = ((JMenuItem)m_ctrl).getMargin();
      ((JMenuItem)m_ctrl).setMargin(i);
   
      // We want to monitor ActionEvents for this button
      ((JMenuItem)m_ctrl).addActionListener(this);
      
      // Register all of the events which can be handled by ObMenuitemData.
      registerEvent(503); // MouseEvent.MOUSE_MOVED
      // The same three mouse events as for menus are registered here, so the status bar hint works
      // for items too.
      registerEvent(504); // MouseEvent.MOUSE_ENTERED
      registerEvent(505); // MouseEvent.MOUSE_EXITED
      
      // -- Initialise any static variables --
      try
      {
         // Make sure that the static variables have been initialised
         if (!m_iconsInitialised == true)
         {
            // If the resource is missing, the exception goes to the catch below and
            // m_iconsInitialised stays false, so the next item tries again.
            m_iconChecked = new ImageIcon(getClass().getResource("Images/MenuItemCheck.gif"));
            // The option key has the form m_EnvironmentStr + environment +
            // ".UseUncheckedMenuImage"; if it is not "YES", unchecked items get no icon.
            String useImage = getObClientApp().getRunOptionValue2(m_EnvironmentStr +
                              getObClientApp().getEnvironment2() + ".UseUncheckedMenuImage");
            useImage = useImage.toUpperCase();
         
            // intern() gives the pooled instance, so == matches only when m_strYES is itself an
            // interned "YES".
            if (useImage.intern() == ObCtrlGui.m_strYES)  // Test for pointer equality
               m_iconUnchecked = new ImageIcon(getClass().getResource("Images/MenuItemNoCheck.gif"));
          
            // This is set last, so a failure above leaves loading open to a retry.
            m_iconsInitialised = true;
         }
      }
      catch (Exception e)
      {
         // Leave the icons as they are on failure.
      }
   }
   

   /**
    *  clearReferences() clears all of the object's references in order to make the Garbage Collection
    *  simple.
    *
    */
   public synchronized void clearReferences()
   {
      // The item stays subscribed as an action listener; actionPerformed checks getData() for
      // null.
      m_hintText  = null;
      
      // The icons are static and shared with the other items, so they are kept.
      
      super.clearReferences();
   }
   
   
   /**
    *  setDefaultFont() sets the default menu font for the menu item (using the value supplied by
    *  the Menubar control).
    *
    */
   public void setDefaultFont()
   {
      // Any failure, such as no panel or no menubar yet, is ignored and the item keeps its current
      // font.
      try
      {
         ((JMenuItem)m_ctrl).setFont(getPanel().getMenubar().getMenuFont());
      }
      catch (Exception e)
      {
      }
   }   
   
   
   /**
    *  InitialiseCheckBoxes() adds a listener to the parent menu which, whenever the menu is
    *  shown, synchronises the checked state of the toolbar or status bar check box item with
    *  the current window.
    *
    */
   public void InitialiseCheckBoxes()
   {
      // Only items with menu ID 54016 (toolbar) or 54017 (status bar) get a listener, and the
      // parent data must be an ObMenuData whose component is a JMenu.
      if (getData().getMenuID() == 54016)
         ((JMenu) ((ObMenuData) getData().getParent()).getGuiCtrl().getComponent()).addMenuListener(
                  new MenuListener()
         {
            public void menuCanceled(MenuEvent e)
            {
            }
            
            public void menuDeselected(MenuEvent e)
            {
            }
            
            public void menuSelected(MenuEvent e)
            {
               // The state is read again each time the menu opens, so the tick always follows the
               // window that is current at that moment.
               ObWindowGui currentWindowGui = (ObWindowGui)getData().getPanel().getOwner().
                  getFunction().getPanel().getPanelData().getGuiCtrl();
               // The item is ticked only when at least one toolbar exists and toolbars are set
               // visible.
               boolean toolbarexists = currentWindowGui.getToolbarList() != null &&
                  currentWindowGui.getToolbarList().size() > 0;
               ((JCheckBoxMenuItem) m_ctrl).setSelected(toolbarexists && currentWindowGui.gettoolbarVisible());
            }
         });

      if (getData().getMenuID() == 54017)
         ((JMenu) ((ObMenuData) getData().getParent()).getGuiCtrl().getComponent()).addMenuListener(
                  new MenuListener()
         {
            public void menuCanceled(MenuEvent e)
            {
            }
            
            public void menuDeselected(MenuEvent e)
            {
            }
            
            public void menuSelected(MenuEvent e)
            {
               ObWindowGui currentWindowGui = (ObWindowGui)getData().getPanel().getOwner().
                  getFunction().getPanel().getPanelData().getGuiCtrl();
               // When MDI children may not have their own bars, or the window is a split, the
               // status bar belongs to the parent, so that window is checked instead.
               if ((currentWindowGui instanceof ObMDIChildGui) &&
                   (!((ObMDIChildGui)currentWindowGui).getMDIChildBarsAllowed()))
                  currentWindowGui = ((ObMDIChildGui)currentWindowGui).getMDIParentGui();
               else if (currentWindowGui instanceof ObSplitGui)
                  currentWindowGui = ((ObSplitGui)currentWindowGui).getSplitGuiParent();
                        
               JPanel lstatusBar = currentWindowGui.getStatusBar();
               ((JCheckBoxMenuItem) m_ctrl).setSelected(lstatusBar != null && lstatusBar.isShowing());
            }
         });
   }

   
   /**
    *  setChecked() sets the Checked attribute of the menu item
    *
    *  @param  propValue    the validated Checked attribute of the 
    *                       menu item
    */
   public void setChecked(String propValue)
   {
      // Checked state is shown by switching icons rather than by the check box's own state; the
      // unchecked icon may be null.
      propValue = propValue.toUpperCase();
      
      if (propValue.intern() == ObCtrlGui.m_strYES) ((JMenuItem)m_ctrl).setIcon(m_iconChecked);
      else ((JMenuItem)m_ctrl).setIcon(m_iconUnchecked);
      
      ((JMenuItem)m_ctrl).setHorizontalTextPosition(SwingConstants.RIGHT);
   }
   
   
   /**
    *  setDisabled() sets the Disabled attribute of the menu item
    *
    *  @param  propValue    the validated Disabled attribute of the 
    *                       menu item
    */
   public void setDisabled(String propValue)
   {
      // Only "YES" in any case disables the item; every other value enables it.
      propValue = propValue.toUpperCase();
      
      if (propValue.intern() == ObCtrlGui.m_strYES) ((JMenuItem)m_ctrl).setEnabled(false);
      else ((JMenuItem)m_ctrl).setEnabled(true);
   }
   
   
   /**
    *  setFlyOverHint() sets the fly over hint text of the object
    *
    *  @param  propValue    the validated FlyOverHint attribute of the 
    *                       object
    */
   public void setFlyOverHint(String propValue)
   {
      ((JMenuItem)m_ctrl).setToolTipText(propValue);
   }
   
   
   /**
    *  setHintText() sets the hint text attached to the control.
    *
    *  @param  propValue    the validated HintText attribute of the
    *                       object
    */
   public synchronized void setHintText(String propValue)
   {
      m_hintText = propValue;
   }
   
   
   /**
    *  setKeyCode() sets the key code for the menu.
    *
    *  @param  propValue    the validated KeyCode attribute of the
    *                       object
    */
   public void setKeyCode(String propValue)
   {
      KeyStroke key = ObWindowData.getKeyStroke(propValue);
      ((JMenuItem)m_ctrl).setAccelerator(key);
   }
   
   
   /**
    *  setBitmapFile() sets the name of the bitmap file to display for this button. If the
    *  bitmap filename is empty, the previously stored bitmap filename is used.
    *
    *  @param  propValue    the validated BitmapFile attribute of the menu item
    */
   public void setBitmapFile(String propValue)
   {
      // An empty value reloads the stored bitmap; a non-empty one replaces it first.
      if (propValue.length() == 0) propValue = m_bitmap;
      else m_bitmap = propValue;
      
      // If loading gives null, the current icon is kept.
      ImageIcon i = loadBitmapFile(propValue, m_clientApp);
      
      if (i != null) ((JMenuItem)m_ctrl).setIcon(i);
   }
   
   
   /**
    *  setBitmap() stores the name of the bitmap file for this button without loading it.
    *
    *  @param  value  the bitmap file name
    */
   public void setBitmap(String value)
   {
      // This only stores the name; the icon is loaded later by setBitmapFile with an empty value.
      m_bitmap = value;
   }
   
   
   /**
    *  getBitmap() returns the name of the bitmap file for this button.
    *
    *  @return The bitmap file name
    */
   public String getBitmap()
   {
      return m_bitmap;
   }
   
   
   /**
    *  setText() sets the Text attribute of the menu item
    *
    *  @param  propValue    the validated Text attribute of the 
    *                       menu item
    */
   public void setText(String propValue)
   {
      String newString = propValue;
      
      // -- Search for control codes (e.g. ??/t) and cut the text off there --
      int found1 = newString.indexOf("??/t");
      // The text is cut at the first tab marker of any of the three forms, so the shortcut part
      // never shows; e.g. "Open\tCtrl+O" becomes "Open".
      if (found1 != -1) newString = newString.substring(0,found1);
      
      found1 = newString.indexOf("\\t");
      if (found1 != -1) newString = newString.substring(0,found1);
        
      found1 = newString.indexOf("\t");
      if (found1 != -1) newString = newString.substring(0,found1);
      
      String returnString = newString;
      
         // The '&' is searched for after the cut, so a '&' in the shortcut part is ignored.
         int found = newString.indexOf('&');
      
      if (found != -1)
      {
         String left = newString.substring(0,found);
         String right = newString.substring(found+1);
         
         returnString = left + right;

         // A trailing '&' makes this substring throw StringIndexOutOfBoundsException.
         char[] accel = newString.substring(found+1,found+2).toCharArray();
   
         ((JMenuItem)m_ctrl).setMnemonic(accel[0]);
      }

      ((AbstractButton)m_ctrl).setText(returnString);

      ((AbstractButton)m_ctrl).setHorizontalAlignment(SwingConstants.LEFT);
   }
   
   
   /**
    *  setVisible() sets the Visible attribute of the menu item
    *
    *  @param  propValue    the validated Visible attribute of the 
    *                       menu item
    */
   public void setVisible(String propValue)
   {
      propValue = propValue.toUpperCase();
      
      // Only "YES" in any case makes the item visible; every other value hides it.
      if (propValue.intern() == ObCtrlGui.m_strYES) ((JMenuItem)m_ctrl).setVisible(true);
      else ((JMenuItem)m_ctrl).setVisible(false);
   }     
   
   
   /**
    *  getCheckedIcon(), getUncheckedIcon() return the ImageIcons used to
    *  display checked and unchecked menu items.
    *
    *  @return ImageIcon for checked or unchecked icons
    */
   public ImageIcon getCheckedIcon() { return m_iconChecked; }
   /**
    * These may return null before the icons are loaded or after any item has called
    * clearReferences.
    */
   public ImageIcon getUncheckedIcon() { return m_iconUnchecked; }
   

   
//-------------------------------------------------------------------------------------------------
//-- Member functions (ObCtrlGui virtual functions) ---------------------------------------------
//-------------------------------------------------------------------------------------------------
   /**
    *  mouseEntered() is called when the mouse enters the control. It is used for displaying the
    *  text in the status bar.
    *
    *  @param  evt
    */
   public void mouseEntered(MouseEvent evt)
   {
      // If there's a status bar (and text for it), then store the current contents and
      // display the hint text.
      if (m_hintText != null && m_hintText.length() != 0 && m_panel.m_statusbar != null)
      {
         // Store the current status bar contents
         m_currentStatusBarContents = m_panel.getStatusbar(1).getText();
         // As in ObMenuGui, the status bar text is saved only on enter, so exit restores the text
         // from before the pointer arrived.
         m_panel.setStatusbar(1, m_hintText);
      }
      
      super.mouseEntered(evt);
   }
   

   
   /**
    *  mouseExited() is called when the mouse leaves the control. It is used to clear the
    *  text in the status bar.
    *
    *  @param  evt
    */   
   public void mouseExited(MouseEvent evt)
   {
      // If there's a status bar, then restore the contents to what it was originally.
      if (m_panel.m_statusbar != null) m_panel.setStatusbar(1, m_currentStatusBarContents);
      super.mouseExited(evt);
   }
   

   
   /**
    *  mouseMoved() is called when the mouse is moved over the control. It is used for displaying the
    *  text in the status bar.
    *
    *  @param  evt
    */     
   public void mouseMoved(MouseEvent evt)
   {
      // If there's a status bar (and text for it), then display that text. Note that the current
      // contents of the status bar is not stored in the case of a move.
      if (m_hintText != null && m_hintText.length() != 0 && m_panel.m_statusbar != null)
         m_panel.setStatusbar(1, m_hintText);

      // The move is passed to the data object without calling the superclass handler.
      getData().testEvent(evt.getID());
   }


   /**
    *  actionPerformed() is called when the menu item is selected. It passes the menu item
    *  click event on to the data object.
    *
    *  @param  evt
    */
   public void actionPerformed(ActionEvent evt)
   {
      // 1020 is the event ID sent to the data object for a menu item selection; no event is sent
      // if the data object has been detached.
      if (getData() != null) getData().testEvent(1020);
   }

}
// ----------------------------------------------------------------------------

// END OF FILE
