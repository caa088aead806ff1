package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;

import java.awt.Font;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

// ----------------------------------------------------------------------------
/**
 *  ObMenubarGui implements the GUI equivalent class of the ObControl window menubar class.
 *
 */
public final class ObMenubarGui extends ObCtrlGui
{
// PRIVATE VARIABLES -----------------------------------------------------------------------------
   Font m_menuFont = null;  // The menu font is stored here and applied to all menu elements.

// PUBLIC INTERFACE ------------------------------------------------------------------------------

   /**
    *  Constructor.
    *
    *  @param  obapp        valid ObClientApp
    */
   public ObMenubarGui(ObClientApp obapp)
   {
      // The superclass must be set up before getObClientApp() and m_EnvironmentStr are used below.
      super(obapp);
      
      m_ctrl = new JMenuBar();
      
      // Load the menu font from the run options and store it. If this fails, then use the
      // default GUI menu font.
      try
      {
         // The option key is m_EnvironmentStr, then the current environment, then ".MenuFont"; the
         // value is given to loadFont.
         m_menuFont = loadFont(getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + ".MenuFont"));
      }
      catch (Exception e)
      {
         // Any failure in the lookup or in loadFont falls back to the look-and-feel menu font, so
         // m_menuFont is normally set once construction ends.
         m_menuFont = UIManager.getFont("Menu.font");
      }
   }
   
   
   /**
    *  clearReferences() clears all of the object's references in order to make the Garbage Collection
    *  simple.
    *
    */
   public void clearReferences()
   {
      // After this, getMenuFont() returns null, so menus that set their font later get no menubar
      // font.
      m_menuFont = null;
      
      super.clearReferences();
   }
      
   
   /**
    *  addChild() adds a new child control to this one. Menus are added as menus, any other
    *  child as a menu item.
    *
    *  @param  child        the child control
    */
   public void addChild(ObCtrlGui child)
   {
      super.addChild(child);
      child.setPanel(getPanel());
      
      // JMenuBar.add takes a JMenu; any other child is added as a JMenuItem, and its component
      // must be one or the cast throws.
      if (child instanceof ObMenuGui) ((JMenuBar)m_ctrl).add((JMenu)child.getComponent());
      else ((JMenuBar)m_ctrl).add((JMenuItem)child.getComponent());
   }
   
   
   /**
    *  getMenuFont() returns the font used to display the menu.
    *
    *  @return Menu font
    */
   public Font getMenuFont()
   {
      // This may be null if loadFont returned null or after clearReferences.
      return m_menuFont;
   }
}
// ----------------------------------------------------------------------------

// END OF FILE
