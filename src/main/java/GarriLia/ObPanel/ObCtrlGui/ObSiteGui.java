/*
 * Wraps a Swing JPanel with a CardLayout as a container that accepts only child panels, adding
 * each one as a card named after the application's current function. String properties map to a
 * border, opacity, visibility and a variable name cut from a path-like value. setSize reports the
 * new size to the owning panel, then stores it and applies it to the component. The most recently
 * added child is kept as the current child until clearReferences drops it.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public final class ObSiteGui extends ObCtrlGui
{
   public static final    byte     TEXT        = 0;
   public static final    byte     GROUP       = 1;
   public static final    byte     FRAME       = 2;
   public static final    byte     PICTURE     = 3;
   public static final    byte     HORZLINE    = 4;
   public static final    byte     VERTLINE    = 5;
   public static final    byte     GRIDHEADING = 5;

   private int             m_sizeWidth = 0;
   private int             m_sizeHeight = 0;
   /**
    * Set only when the Indented border is chosen; adjustIndent pads text only while it is set.
    */
   private boolean         m_indented = false;
   private boolean         m_alignRight = false;
   private boolean         m_alignLeft = false;
   private String          m_variable = "";
   /**
    * Decides whether addChild makes each newly added child panel visible.
    */
   private boolean         m_showChild = true;
   private boolean         m_singleChild = true;
   /**
    * Last child panel added through addChild.
    */
   private ObChildPanelGui m_currentChild = null;
   
  	public ObSiteGui(ObClientApp obapp)
   {
      super(obapp);
      // CardLayout stacks the children so that one card shows at a time; addChild supplies each
      // card's name.
      m_ctrl = new JPanel();
      ((JPanel)m_ctrl).setLayout(new CardLayout());
 	}
   public void clearReferences()
   {
      // Dropped before the base cleanup so the site no longer holds its child panel.
      m_currentChild = null;
      super.clearReferences();
   }
   public synchronized void setBackgroundColor(String propValue)
   {
      // If background color is passed as empty, set the background
      // to the system defined background color for the window ( the backpanel )
      if (propValue.length() == 0)
         m_ctrl.setBackground(SystemColor.window);
      else
         super.setBackgroundColor(propValue);
   }        
   public synchronized void setVariable(String propValue)
    {
       try
       {
       // Order matters: the UISTYLE prefix is cut first, then everything up to the last slash,
       // then a bare "Variable: " prefix, e.g. "Variable: UISTYLE/a/b" gives "a/b", "x/y/z" gives
       // "z" and "Variable: X" gives "X".
       if (propValue.startsWith("Variable: UISTYLE/"))
          m_variable = propValue.substring(18);
       else if (propValue.lastIndexOf("/") > -1)
          m_variable = propValue.substring(propValue.lastIndexOf("/")+1);
       else if (propValue.startsWith("Variable: "))
          m_variable = propValue.substring(10);
       else 
          m_variable = propValue;
       }
       catch (Exception e)
       {
       		// Any failure while cutting keeps the raw value.
       		m_variable = propValue;
       }
    }   
   public String getVariable()
   {
      return m_variable;
   }
   public synchronized void setSingleChild(String propValue)
   {
      propValue = propValue.toUpperCase();  // Ensure String is all upper case
      if (propValue.intern() == ObCtrlGui.m_strYES)
         m_singleChild = true;
      else
         m_singleChild = false;
   }
   public String getSingleChild()
   {
      if (m_singleChild)
         return ObCtrlGui.m_strYES;
      else
         return ObCtrlGui.m_strNO;
   }
   public synchronized void setShowChild(boolean propValue)
   {
      m_showChild = propValue;
   }
   public boolean getShowChild()
   {
      return m_showChild;
   }
   public synchronized void setCurrentChild(ObChildPanelGui currentChild)
   {
      m_currentChild = currentChild;
   }
   public ObChildPanelGui getCurrentChild()
   {
      return m_currentChild;
   }
    public void setBorder(String propValue)
   {
      // Current insets are captured so the None border keeps the spacing of the border it
      // replaces; an unrecognised name leaves border null, which removes the border.
      Insets i = ((JPanel)m_ctrl).getInsets();
      Border border = null;

      if (propValue.compareTo("None") == 0)
      {
      	border = new EmptyBorder(i);
      }
      else if (propValue.compareTo("Standard") == 0)
     {
      	border = new LineBorder(Color.black,1);
      }
      else if (propValue.compareTo("Indented") == 0)
       {
      	border = new BevelBorder(BevelBorder.LOWERED, Color.white, new Color(128,128,128));
      	// Only this border marks the site as indented for adjustIndent.
      	m_indented = true;
      }
      else if (propValue.compareTo("Extruded") == 0)
      {
      	border = new BevelBorder(BevelBorder.RAISED, Color.white, new Color(128,128,128));
      }
      else if (propValue.compareTo("Bump") == 0)
      {
      	border = new EtchedBorder(Color.white, new Color(128,128,128));
      }
      ((JPanel)m_ctrl).setBorder(border);
   } 
    public void addChild(ObCtrlGui child)
   {
      // Other controls are rejected with a console message; the card name is the current
      // function's text, so children added under the same function share a name.
      if (child instanceof ObChildPanelGui)
      {
         if (m_showChild)
         {
            ((ObChildPanelGui)child).getChildPanel().setVisible(true);
         }    
         else
         {
             ((ObChildPanelGui)child).getChildPanel().setVisible(false);
         }   
         ((JPanel)m_ctrl).add(((ObChildPanelGui)child).getChildPanel(), getObClientApp().getCurrentFunction().toString());
         // The newest child becomes current, replacing any earlier one.
         setCurrentChild( (ObChildPanelGui)child);
      }
      else
         System.out.println("ERROR: A site can only have Child Panels !!");
   }
   public void setControlName(String  propValue)
   {
      super.setControlName(propValue);      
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
   public void setPosition(String propValue)
   {
      super.setPosition(propValue);      
   }
   public void setLeftContextMenu(String propValue)
   {
      super.setLeftContextMenu(propValue);      
   }
   public void setRightContextMenu(String propValue)
   {
      super.setRightContextMenu(propValue);      
   }
   public synchronized void setSize(String propValue)
   {
      Integer[]    vals;
      int          val0, val1;

      // The panel is told first so it can adjust the window's custom size, e.g. "100 40" is
      // reported as 100 by 40, then kept for getSiteWidth and getSiteHeight and applied to the
      // component.
      vals = getIntegers(propValue);
      val0 = vals[0]; 
      val1 = vals[1];
      
      /* Inform the parent panel that size has changed, so it can adjust its windows custom size*/
      getPanel().setChildSize(this, val0, val1);
      // Set local copy of these sizes for later use
      m_sizeWidth = val0;
      m_sizeHeight = val1;
      m_ctrl.setSize(val0, val1);
      // Let the values garbage collect
      for (int pos=0; pos < vals.length; pos++)
         vals[pos] = null;
      vals = null; 
   }
   /**
    * Adds one space only for an indented site: a trailing space when aligned right, a leading one
    * when aligned left, checked in that order; otherwise the line is returned unchanged.
    */
   private String adjustIndent(String line)
   {
      String indentedString = null;
      if(m_alignRight && m_indented)
         indentedString = line + " ";
      else if (m_alignLeft && m_indented)
         indentedString = " " + line;
      else 
         indentedString = line;
      return indentedString;
   }
   public void setTransparent(String propValue)
   {
      propValue = propValue.toUpperCase();  // Ensure String is all upper case
      
      // A value matching m_strYES in any letter case makes the panel non-opaque so its parent
      // shows through; any other value makes it opaque.
      if (propValue.intern() == ObCtrlGui.m_strYES)
          ((JPanel)m_ctrl).setOpaque(false);
      else
          ((JPanel)m_ctrl).setOpaque(true);
   }
   public void setVisible(String propValue)
   {
      propValue = propValue.toUpperCase();  // Ensure String is all upper case
            
      if (propValue.intern() == ObCtrlGui.m_strYES)
          ((JPanel)m_ctrl).setVisible(true);
      else
          ((JPanel)m_ctrl).setVisible(false);
   }
   public void setTabSequence(String propValue)
   {
      super.setTabSequence(propValue);      
   }
   public void setTabStop(String propValue)
   {
      super.setTabStop(propValue);      
   }
   /**
    * Width and height as last set by setSize; both are 0 before the first call.
    */
   public int getSiteWidth()
   {
      return m_sizeWidth;
   }
   public int getSiteHeight()
   {
      return m_sizeHeight;
   }
}
