/*
 * Wraps a Swing JRadioButton as a panel control whose string property setters map to enabled
 * state, visibility, label, mnemonic and size. The constructor starts a background thread that
 * samples the button's selected state into m_rbselected every 50 ms until clearReferences sets the
 * cleared flag. mouseReleased and keyPressed compare that sample with the live state to decide
 * whether to raise event 1030. Outside a grid, addItems must run before getValue or setValue,
 * because it stores the checked value they compare against. ObRadiobuttonData translates between
 * that value and the external one.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObRadiobuttonData;

import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public final class ObRadiobuttonGui extends ObCtrlGui implements Runnable
{
   /**
    * Value this button stands for when selected; addItems takes it from its first item and also
    * uses it as the label.
    */
   private Object        m_checkedValue;
   /**
    * Selection state as last sampled by run(); volatile so the polling thread's writes are seen by
    * the event handlers that compare it with the live state.
    */
   private volatile boolean m_rbselected = false;
   /**
    * The thread built in the constructor runs this class's run(), which updates m_rbselected by
    * polling.
    */
   private Thread        m_rbthread;
   /**
    * Group shared by radio buttons that switch together; isFirstRadioButton and keyPressed compare
    * it by reference.
    */
   protected ButtonGroup m_buttonGroup = null;
   /**
    * When true, setText places the text to the left of the button visual.
    */
   private boolean       m_leftText = false;
   /**
    * Set by clearReferences; volatile so the polling loop in run sees the change and stops.
    */
   private volatile boolean cleared = false;

  	public ObRadiobuttonGui(ObClientApp obapp)
   {
      super(obapp);
      m_ctrl = new JRadioButton();
      // Disabling focus traversal keys lets Tab arrive as a key event for keyPressed instead of
      // moving focus; the catches keep construction going on runtimes that lack the method.
      try
      {
         if (m_ctrl != null)
         {
            m_ctrl.setFocusTraversalKeysEnabled(false);
         }
      }
      catch (NoSuchMethodError e) { }
      catch (Exception e) { }
      m_ctrl.setBackground(SystemColor.control);
      // So the site will show its background color
      ((JRadioButton)m_ctrl).setOpaque(false);
      ((JRadioButton)m_ctrl).setVerticalAlignment(JRadioButton.CENTER);
      ((JRadioButton)m_ctrl).setHorizontalAlignment(JRadioButton.LEFT);
 
      // Each flag is checked and then set so every listener is registered once, and
      // clearReferences uses the same flags to know which listeners to remove.
      if (!m_focusListener)
      {
         m_ctrl.addFocusListener(this);
         m_focusListener = true;
      }
      if (!m_keyListener)
      {
         m_ctrl.addKeyListener(this);
         m_keyListener = true;
      }
      if (!m_mouseListener)
      {
         m_ctrl.addMouseListener(this);
         m_mouseListener = true;
      }
      // This thread executes run() to poll the selection state.
      m_rbthread = new Thread(this);
      // Started last, after m_ctrl and the listeners are set, so the first sample reads a fully
      // built button.
      m_rbthread.start();
 	}
   /**
    * Polls every 50 ms until clearReferences sets cleared, then drops the thread reference.
    */
   public void run()
   {
      try 
      { 
         // The loop ends within about 50 ms of cleared being set; an interrupt ends it at once.
         while (!cleared)
         {     
            if (m_ctrl != null)
               m_rbselected = ((JRadioButton)m_ctrl).isSelected();
            Thread.sleep(50); 
         }
      } 
      catch (InterruptedException e) { } 
      m_rbthread = null;
   }
   public void clearReferences()
   {
      // Setting cleared first stops the polling thread at its next check.
      cleared = true;
      m_checkedValue = null;
      m_buttonGroup = null;
      // Listeners are removed only where their flags show they were added, and each flag is reset
      // to match.
      if ( (m_ctrl != null) && (m_focusListener) )
      {
         m_ctrl.removeFocusListener(this);
         m_focusListener = false;
      }
      if ( (m_ctrl != null) && (m_keyListener) )
      {
         m_ctrl.removeKeyListener(this);
         m_keyListener = false;
      }
      if ( (m_ctrl != null) && (m_mouseListener) )
      {
         m_ctrl.removeMouseListener(this);
         m_mouseListener = false;
      }
      // Base cleanup runs after this class has detached its own listeners.
      super.clearReferences();
   }
   public void setBackgroundColor(String  propValue)
   {
      // An empty value restores the system control color
      if (propValue.length() == 0)
         m_ctrl.setBackground(SystemColor.control);
      else
         super.setBackgroundColor(propValue);
   }
   public void setControlName(String propValue)
   {
      super.setControlName(propValue);      
   }
   public void setDisabled(String  propValue)
   {
      String   upperValue = null;

      upperValue = propValue.toUpperCase();  // Ensure String is all upper case
      
      // intern() yields the pooled instance of the upper-cased text, which == then compares with
      // m_strYES by reference, so a match in any letter case disables the button and any other
      // value enables it.
      if ( (upperValue.intern() == ObCtrlGui.m_strYES) )
          ((JRadioButton)m_ctrl).setEnabled(false);
      else
      {
          ((JRadioButton)m_ctrl).setEnabled(true);
      }
   }
   public void setFixLeft(String propValue)
   {
      super.setFixLeft(propValue);      
   }
   public void setFixRight(String propValue)
   {
      super.setFixRight(propValue);      
   }
   public void setFixTop(String propValue)
   {
      super.setFixTop(propValue);      
   }
   public void setFixBottom(String propValue)
   {
      super.setFixBottom(propValue);      
   }
   public void setFont(String propValue)
   {
      super.setFont(propValue);
   }
   public void setLeftContextMenu(String propValue)
   {
      super.setLeftContextMenu(propValue);      
   }
   public void setMode(String propValue)
   {
      String   upperValue = null;

      upperValue = propValue.toUpperCase();  // Ensure String is all upper case
      
      // Only the text READ ONLY, in any letter case, disables the button; every other mode enables
      // it.
      if (upperValue.compareTo("READ ONLY") == 0)
          ((JRadioButton)m_ctrl).setEnabled(false);
      else
      {
          ((JRadioButton)m_ctrl).setEnabled(true);
      }
   }
   public void setRightContextMenu(String propValue)
   {
      super.setRightContextMenu(propValue);      
   }
   public void setPosition(String propValue)
   {
      super.setPosition(propValue);      
   }
   public void setSize(String  propValue)
   {
      int          newsize;
      Integer[]    vals;
      int          val0, val1;
         
      // With no extra length the size passes through unchanged; otherwise only the width grows,
      // e.g. getIntegers giving 100 and 20 with m_IncreaseLengthControlBy 15 is passed on as "115
      // 20".
      if (m_IncreaseLengthControlBy == 0)
         super.setSize(propValue);
      else
      {
         vals = getIntegers(propValue);
         val0=vals[0]; val1=vals[1];
         /* Adjust the width */
         newsize = val0 + m_IncreaseLengthControlBy;
         /* Build the propValue again */
         super.setSize(new String(new Integer(newsize).toString()+" ")+new Integer(val1).toString());
      }
   }
   public void setTabSequence(String propValue)
   {
      super.setTabSequence(propValue);      
   }
   public void setTabStop(String propValue)
   {
      super.setTabStop(propValue);      
   }
   public void setText(String propValue)
   {
      String   newString = propValue;
      char[]   accel;
      String   left, right;
      
      // The first '&' marks the mnemonic: it is dropped from the label and the character after it
      // becomes the mnemonic, e.g. "&Yes" shows "Yes", sets mnemonic Y and tooltip "Yes".
      int      found = propValue.indexOf('&');
      if (found != -1) 
      {
         left = propValue.substring(0, found);
         right = propValue.substring(found+1);
         newString = left + right;
         accel = propValue.substring(found+1, found+2).toCharArray();
         ((JRadioButton)m_ctrl).setMnemonic(accel[0]);
         ((JRadioButton)m_ctrl).setToolTipText(newString);
      }
             
      ((JRadioButton)m_ctrl).setText(newString);
      
      // getLeftText is read here, so setLeftText must be called before setText to take effect; a
      // false value leaves the text position as it was.
      if (getLeftText())
      {
          // Set the location of the radio button visual to the right of the text value  
          ((JRadioButton)m_ctrl).setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
      } 
      
   }
   public void setTextColor(String propValue)
   {
      super.setTextColor(propValue);      
   }
   public void setVisible(String  propValue)
   {
      String   upperValue = null;

      upperValue = propValue.toUpperCase();  // Ensure String is all upper case
            
      if ( (upperValue.intern() == ObCtrlGui.m_strYES) )
          ((JRadioButton)m_ctrl).setVisible(true);
      else
          ((JRadioButton)m_ctrl).setVisible(false);
      
   }
   public void setLeftText(String  propValue)
   {
      String   upperValue = null;

      upperValue = propValue.toUpperCase();  // Ensure String is all upper case
            
      if ( (upperValue.intern() == ObCtrlGui.m_strYES) )
      {
          m_leftText = true;
      }
      else
      {
          m_leftText = false;
      }
      
   }
   public boolean getLeftText()
   {
     return (m_leftText);
   }
   /**
    * Inside a grid the value comes from the grid cell; otherwise a selected button yields its
    * checked value and an unselected one yields nothing. That value is mapped through getBValue,
    * and an empty string is returned when there is no value or no mapping.
    */
   public String getValue()
   {
   		Object 	aValue = null;
   		if (inGrid())
   			aValue = getGridValue();
   		else if (((JRadioButton)m_ctrl).isSelected())
   			aValue = m_checkedValue.toString();
      if (aValue != null) 
     	{
         Object b = ((ObRadiobuttonData)getData()).getBValue(aValue);
         if (b == null)
            return "";
         else
            return b.toString();
     	}
		else
			return "";
   }
   public void setValue(String  propValue)
   {
      // The incoming value is mapped to its internal form; outside a grid the button is selected
      // only when that form equals m_checkedValue. Any exception, such as from a null mapping, is
      // swallowed and leaves the button unchanged.
      Object 	aValue = ((ObRadiobuttonData)getData()).getAValue(propValue);
      try
      {
       	if (inGrid())
       		setGridValue(aValue.toString());
       	else if (aValue.toString().compareTo((String)m_checkedValue) == 0)
       		((JRadioButton)m_ctrl).setSelected(true);
       	else
       		((JRadioButton)m_ctrl).setSelected(false);
      }
      catch (Exception e) { }
   }
   public void addItems(Object[] items)
   {
		// Only the first item is used; it becomes both the checked value and the label, so it is
		// cast to String.
		m_checkedValue = items[0];
      setText((String)m_checkedValue);
   }
   /**
    * When buttons are checked one after another, the first call for a group returns true and later
    * consecutive calls for the same group return false; two null groups compare equal, so a null
    * group is reported first only when the recorded group is not null.
    */
   public boolean isFirstRadioButton()
   {
   	// This method returns true if this button's group is not the button group last recorded on this
   	// panel, and then records it.
   	if (getPanel().getButtonGroup() == getButtonGroup())
   		return false;
   	else
   	{
   		getPanel().setButtonGroup(getButtonGroup());
   		return true;
   	}	
   }
   public ButtonGroup getButtonGroup()
   {
   	return m_buttonGroup;
   }
   public void setButtonGroup(ButtonGroup bg)
   {
   	m_buttonGroup = bg;
   }
   public void mouseClicked(MouseEvent evt)
   {
      // Only double or later clicks raise event 1050; in a grid the parent's data also receives
      // it, even when this button is disabled.
      if (evt.getClickCount() > 1)
      {
         if (!isDisabled())
            getData().testEvent(1050);
         if (inGrid())
            getParent().getData().testEvent(1050);   
      }
   }
    public void mouseReleased(MouseEvent evt) 
    {
      // Event 1030 fires only when m_modifiedEvent is set and the live selection differs from the
      // last sample taken by run.
      if ( (m_modifiedEvent) && (m_rbselected != ((JRadioButton)m_ctrl).isSelected()) )
      {
        getData().testEvent(1030);
      }
        super.mousePressed(evt);
    }
    public boolean getrbselected()
    {
       return m_rbselected;
    }
    public synchronized void setrbselected(boolean value)
    {
       m_rbselected = value;
    }   
   public void keyPressed(KeyEvent evt) 
   {
      ObTabSequence next = null;
      // register arrow key pressing (otherwise the switch to the next radiobutton of the same group does not work)
      if ( ( evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN
           || evt.getKeyCode() == KeyEvent.VK_LEFT || evt.getKeyCode() == KeyEvent.VK_RIGHT )
         && m_tab != null ) 
      {
         // Up and Left step back and Down and Right step forward through the window's tab
         // sequence; this code moves focus only when the neighbouring control is a radio button of
         // the same group.
         if ( (evt.getKeyCode() == KeyEvent.VK_UP) || (evt.getKeyCode() == KeyEvent.VK_LEFT) )
            next = ((ObWindowGui)getData().getPanel().getGuiCtrl()).getPreviousTabSequence(m_tab);
         else
            next = ((ObWindowGui)getData().getPanel().getGuiCtrl()).getNextTabSequence(m_tab);
         if (next != null) 
         {
            ObCtrlGui nextChild = getData().getPanel().getCompByID(new Integer(next.m_guiId)).getGuiCtrl();
            if (nextChild instanceof ObRadiobuttonGui && ((ObRadiobuttonGui)nextChild).getButtonGroup() == m_buttonGroup)
            {
               // the next button belongs to the same group - switch focus to that button:
               nextChild.m_ctrl.requestFocus();
            }
         }
      }
      // The base handler runs after the arrow handling, and the 1030 check follows it, comparing
      // the live selection with the last sample as mouseReleased does.
      super.keyPressed(evt);
      if ( (m_modifiedEvent) && (m_rbselected != ((JRadioButton)m_ctrl).isSelected()) ) 
      {
         getData().testEvent(1030);
      }
   } 
   public boolean isDisabled()
   {
   	return !m_ctrl.isEnabled();
   }
   public boolean isVisible()
   {
    return m_ctrl.isVisible();
   }
}
