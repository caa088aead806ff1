package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

// ----------------------------------------------------------------------------
/**
 *  ObMenuGui implements the GUI equivalent class of the ObControl window menu class.
 *
 */
public final class ObMenuGui extends ObCtrlGui
{
// PRIVATE VARIABLES -----------------------------------------------------------------------------
   // The hint text attached to the control. When the mouse goes over the menu, the status bar
   // contains this text.
   private String m_hintText = "";
   
   // The statusbar text before the control displayed the hint text. When the mouse moves off of
   // the control, the statusbar text is set back to this (the idea is that the window should
   // contain it's original text, rather than the default message).
   private String m_currentStatusBarContents = "";
    
// PUBLIC INTERFACE ------------------------------------------------------------------------------
   
   /**
    *  Constructor.
    *
    *  @param  obapp        valid ObClientApp
    */     
   public ObMenuGui(ObClientApp obapp)
   {
      // The JMenu must be created here, straight after the superclass constructor, because every
      // other method in this class casts m_ctrl to JMenu and would fail on any other component.
      super(obapp);
      m_ctrl = new JMenu();
      
      // Register all of the events which can be handled by ObMenuData.
      registerEvent(503); // MouseEvent.MOUSE_MOVED
      // 504 and 505 are MOUSE_ENTERED and MOUSE_EXITED; without them the status bar hint would not
      // be shown and restored.
      registerEvent(504); // MouseEvent.MOUSE_ENTERED
      registerEvent(505); // MouseEvent.MOUSE_EXITED
   }
   
   
   /**
    *  clearReferences() clears all of the object's references in order to make the Garbage Collection
    *  simple.
    *
    */
   public void clearReferences()
   {
      // m_currentStatusBarContents is left as it is, so a later mouseExited can still restore the
      // saved text.
      m_hintText = null;
      
      super.clearReferences();
   }
   
   
   /**
    *  addChild() adds a new child control to this one.
    *
    *  @param  child        the child control
    */    
   public void addChild(ObCtrlGui child)
   {
      super.addChild(child);
      // The child gets this menu's panel so that nested items can reach the menubar font and the
      // status bar through getPanel().
      child.setPanel(getPanel());
      ((JMenu)m_ctrl).add(child.getComponent());
   }
   
   
   /**
    *  setDefaultFont() sets the default menu font for the menu (using the value supplied by
    *  the Menubar control).
    *
    */
   public void setDefaultFont()
   {
      // Any failure, such as no panel or no menubar yet, is ignored and the menu keeps its current
      // font.
      try
      {
         ((JMenu)m_ctrl).setFont(getPanel().getMenubar().getMenuFont());
      }
      catch (Exception e)
      {
      }
   }
   
   
   /**
    *  setDisabled() sets the Disabled attribute of the menu
    *
    *  @param  propValue    the validated Disabled attribute of the 
    *                       menu
    */
   public void setDisabled(String propValue)
   {
      // The comparison ignores case, so "yes" and "Yes" also disable the menu; any other value,
      // including an empty string, enables it.
      propValue = propValue.toUpperCase();
      
      if (propValue.compareTo("YES")==0) ((JMenu)m_ctrl).setEnabled(false);
      else ((JMenu)m_ctrl).setEnabled(true);
   }
   
   
   /**
    *  setFlyOverHint() sets the fly over hint text of the object
    *
    *  @param  propValue    the validated FlyOverHint attribute of the 
    *                       object
    */
   public void setFlyOverHint(String propValue)
   {
      ((JMenu)m_ctrl).setToolTipText(propValue);
   }
   
   
   /**
    *  setHintText() sets the hint text attached to the control.
    *
    *  @param  propValue    the validated HintText attribute of the
    *                       object
    */
   public void setHintText(String propValue)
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
      ((JMenu)m_ctrl).setAccelerator(key);
   }


   /**
    *  setText() sets the Text attribute of the menu
    *
    *  @param  propValue    the validated Text attribute of the 
    *                       menu
    */
   public void setText(String propValue)
   {
      String newString = propValue;
      
      // Only the first '&' is treated as the mnemonic marker; e.g. "&File" shows "File" with
      // mnemonic 'F', while later '&' characters stay in the text.
      int found = propValue.indexOf('&');
      
      if (found != -1)
      {
         String left = propValue.substring(0,found);
         String right = propValue.substring(found+1);
         
         newString = left + right;

         // A trailing '&' (e.g. "Edit&") makes this substring run past the end and throw
         // StringIndexOutOfBoundsException.
         char[] accel = propValue.substring(found+1,found+2).toCharArray();
   
   
         ((AbstractButton)m_ctrl).setMnemonic(accel[0]);
      }

      ((AbstractButton)m_ctrl).setText(newString);      
   }
   
   
   /**
    *  setVisible() sets the Visible attribute of the menu
    *
    *  @param  propValue    the validated Visible attribute of the 
    *                       menu
    */
   public void setVisible(String propValue)
   {
      // Only "YES" in any case makes the menu visible; every other value hides it.
      propValue = propValue.toUpperCase();
      
      if (propValue.compareTo("YES")==0) ((JMenu)m_ctrl).setVisible(true);
      else ((JMenu)m_ctrl).setVisible(false);
   }     
   
   
   /**
    *  getMenuBar() returns this menu's menubar.
    *
    *  @return GUI equivalent of menubar
    */
   public ObMenubarGui getMenuBar() { return (ObMenubarGui)getParent(); }

//----------------------------------------------------------------------------------------------
//-- Member functions (ObCtrlGui virtual functions) --------------------------------------------
//----------------------------------------------------------------------------------------------
   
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
         // The status bar text is saved only on enter, never on move, so mouseExited restores the
         // text from before the pointer arrived.
         m_panel.setStatusbar(1, m_hintText);
      }

      // The superclass call comes after the hint is shown, so event handling sees the status bar
      // already updated.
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
      // The text is restored even when no hint was shown; if there was no hint it is the text
      // saved on the last enter, or an empty string at first.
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

      // Unlike enter and exit, a move does not call the superclass; it passes the event ID
      // straight to the data object.
      getData().testEvent(evt.getID());
   }
}
// ----------------------------------------------------------------------------

// END OF FILE
