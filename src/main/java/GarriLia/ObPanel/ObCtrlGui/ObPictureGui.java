/*
 * Wraps a JButton as a picture control that shows an image loaded from a file path and lets the
 * user pick a new file with F2. String property setters configure the button, and setValue sends a
 * path either to the button's icon or, inside a grid, to the cell renderer and the parent grid.
 * The m_allowFileOpen flag is written by both setDisabled and setMode, so whichever runs last
 * decides whether F2 opens the dialog. Key releases that do not open the dialog are passed to the
 * window data and then tested against this control's events.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public final class ObPictureGui extends ObCtrlGui
{
  /**
   * Only read by setBitmapFile, so it must be set before the bitmap is loaded to resize the
   * control.
   */
  private boolean m_autoSize;
  /**
   * Gates the F2 file dialog in keyReleased; it never enables or disables the button itself.
   */
  private boolean m_allowFileOpen;
  /**
   * Static, so every picture control shares one starting directory for the dialog, updated after
   * each successful pick.
   */
  private static String m_lastDirectory = ".";

  public ObPictureGui(ObClientApp obapp)
  {
    super(obapp);

    m_autoSize = false;
    m_allowFileOpen = true;
    
    m_ctrl = new JButton();
    m_ctrl.setBackground(SystemColor.window);

    // The base-class flags stop this object from being added twice as a listener on the same
    // button.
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
  }
  
  public void setAutoSize(String propValue)
  {
    // Uppercasing and interning lets the value be compared by identity with the shared constant;
    // any other value, including an empty one, clears the flag.
    propValue = propValue.toUpperCase();

    if (propValue.intern() == ObCtrlGui.m_strYES)   // AutoSize="Yes"
      m_autoSize = true;
    
    else                                          // AutoSize="No"
      m_autoSize = false;
  }
  public void setBackgroundColor(String propValue)
  {
    // An empty value restores the window colour the constructor set; anything else is parsed by
    // the base class.
    if (propValue.length() == 0)
      m_ctrl.setBackground(SystemColor.window);
    else
      super.setBackgroundColor(propValue);
  }  
  public void setBitmapFile(String propValue)
  {
    ImageIcon icon = loadBitmapFile(propValue, m_clientApp);

    // A null result from loadBitmapFile removes any icon shown before.
    if (icon != null)
    {
      ((JButton) m_ctrl).setIcon(icon);  

      if (m_autoSize)
      {
        // Example: a 32 by 16 image makes the panel size this control to 32 by 16.
        setSizeWithInts(icon.getIconWidth(), icon.getIconHeight());

        if (icon.getIconWidth() <= 0) // couldn't load from file so print the text instead
          setText(propValue);

        m_ctrl.doLayout();
      }
    }
    else
      ((JButton) m_ctrl).setIcon(null);

    // The path always ends up as button text here; setValue blanks it again right after, so only
    // direct calls leave the path visible.
    setText(propValue);
  }
  public void setBorder(String propValue)
  {
    if (getObClientApp() != null)
    {
      String systemBorder = getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + ".SystemBorder");

      // If SystemBorder is not specified or is "Yes", the Indented style is ignored.
      if ((systemBorder == null) || (systemBorder.toUpperCase().compareTo("YES") == 0))
      {
        // With no SystemBorder option or a YES value, an Indented request returns early and keeps
        // whatever border the button already has.
        if (propValue.compareTo("Indented") == 0)
          return;
      }
    }

    // The current insets are kept so the None style leaves the same spacing as the border it
    // replaces.
    Insets insets = ((JButton) m_ctrl).getInsets();
    // An unrecognised style leaves this null, and null is passed to setBorder.
    Border border = null;

    if (propValue.compareTo("None") == 0)
      border = new EmptyBorder(insets);

    else if (propValue.compareTo("Standard") == 0)
    {
      Color c = Color.black;
      border = new LineBorder(c, 1);
    }

    else if (propValue.compareTo("Indented") == 0)
    {
      // Indented and Extruded differ only in bevel direction; both use a white highlight and a
      // mid-grey shadow.
      border = new BevelBorder( BevelBorder.LOWERED,
                                Color.white,
                                new Color(128, 128, 128));
    }

    else if (propValue.compareTo("Extruded") == 0)
    {
      border = new BevelBorder( BevelBorder.RAISED,
                                Color.white,
                                new Color(128, 128, 128));
    }

    else if (propValue.compareTo("Bump") == 0)
    {
      border = new EtchedBorder( Color.white,
                                 new Color(128, 128, 128));
    }

    ((JButton) m_ctrl).setBorder(border);
  }
  public void setColumnHeading(String propValue)
  {
    super.setColumnHeading(propValue);
  }
  public void setControlName(String propValue)
  {
    // No specific actions required here.

    // Let the base class do its part.
    super.setControlName(propValue);
  }
  public void setDisabled(String propValue)
  {
    propValue = propValue.toUpperCase();

    // Only blocks the F2 dialog; the button stays enabled and can still take focus.
    if (propValue.intern() == ObCtrlGui.m_strYES)   // Disabled="Yes"
      m_allowFileOpen = false;
    
    else                                          // Disabled="No"
      m_allowFileOpen = true;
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
    propValue = propValue.toUpperCase();

    // Compared after uppercasing, so any letter case of Read Only matches; every other mode allows
    // opening.
    if (propValue.compareTo("READ ONLY") == 0) // Mode="Read Only"
      m_allowFileOpen = false;
    else                                       // Mode="Standard"
      m_allowFileOpen = true;
  }
  public void setRightContextMenu(String propValue)
  {
    // Let the base class do its part.
    super.setRightContextMenu(propValue);
  }
  public void setPosition(String propValue)
  {
    // Let the base class do its part.
    super.setPosition(propValue);
  }
  public void setSize(String propValue)
  {
    super.setSize(propValue);
  }
  /**
   * Delegates to the containing panel, which sets this child's width and height; setBitmapFile
   * uses it for auto-size.
   */
  public void setSizeWithInts(int width, int height)
  {
    getPanel().setChildSize(this, width, height);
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
    ((JButton) m_ctrl).setText(propValue);
  }
  public void setVisible(String propValue)
  {
    propValue = propValue.toUpperCase();

    if (propValue.intern() == ObCtrlGui.m_strYES)   // Visible="Yes"
      ((JButton) m_ctrl).setVisible(true);
    else                                          // Visible="No"
      ((JButton) m_ctrl).setVisible(false);
  }
  public String getValue()
  {
    // Reads the value from the bound data field, not from the button.
    return getData().getField().toString();
  }
  public void setValue(String propValue)
  {
    // In a grid the path goes to the renderer and the grid; otherwise the image is loaded and the
    // path text left by setBitmapFile is cleared.
    if (inGrid())
      setGridValue(propValue);
    else
    {
      setBitmapFile(propValue);
      ((JButton) m_ctrl).setText("");
    }
  }
  public void setGridValue(String propValue)
  {
    if (m_renderer != null)
    {
      // The icon goes to the renderer label, but setText writes to the button; without a renderer
      // only the grid cell is recorded, with m_parent cast to ObGridGui.
      ImageIcon icon = loadBitmapFile(propValue, m_clientApp);
      ((JLabel) m_renderer).setIcon(icon);
      // Also show the file name as text.
      setText(propValue);      
    }

    ((ObGridGui) m_parent).addCell
    (
      propValue,
      getData().getField(),
      m_columnHeading.getColumn()
    );
  }
  public void keyReleased(KeyEvent evt)
  {
    // F2 opens the dialog only while opening is allowed; otherwise F2 falls to the else branch and
    // is forwarded like any other key.
    if ((evt.getKeyCode() == KeyEvent.VK_F2) && (m_allowFileOpen))
    {
      FileDialog open = null;

      // A top-level app panel lends its own frame as dialog owner; other panels get a new Frame.
      if (getPanel() instanceof ObTopAppGui)
      	open = new FileDialog((Frame)(Frame)getPanel().getComponent(), "Open", FileDialog.LOAD);
      else
        open = new FileDialog(new Frame(), "Open", FileDialog.LOAD);

      // Default the file filter to GIF files.
      open.setFile("*.gif");
      open.setDirectory(m_lastDirectory);
      open.show();  // Show the dialog, wait for a filename to be chosen.

      if (open.getFile() != null)   // Did we get a filename?
      {
        // Directory and file name are joined by plain concatenation, and the full path goes
        // through setValue so grid and non-grid cases both work.
        m_lastDirectory = open.getDirectory();
        setValue(m_lastDirectory.concat(open.getFile()));
      }
    }
    else
    {
      // Pass the key event on to the window data and test it against this control's events.
  	  ((ObWindowData) getPanel().getData()).processKeyEvent(evt);

      // The event id, KEY_RELEASED for this listener method, is checked against the events defined
      // for this control.
      getData().testEvent(evt.getID());
    }
  }
}
