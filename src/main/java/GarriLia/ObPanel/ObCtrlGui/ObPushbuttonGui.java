/*
 * Wraps an ObButton as a push button whose look is set from string properties and whose activation
 * is reported to the bound data as a mouse-click event. setText parses the caption: the first '&'
 * marks the Alt mnemonic and '^' splits it into lines kept in m_textLines, while the JButton's own
 * text is left empty, so showing those lines rests on code that reads getTextLines. The alignment
 * setters map position names to SwingConstants for the content and for the text relative to the
 * icon. After clearReferences m_ctrl is null, so no other method may be called on the control.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;

import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class ObPushbuttonGui extends ObCtrlGui implements ActionListener
{
  /**
   * Caption lines built by setText; null until setText runs and again after clearReferences.
   */
  private String[] m_textLines;

  /**
   * Char code of the mnemonic taken from the caption's '&'; stays 0 until a caption with '&' is
   * set.
   */
  protected int m_accelerator;   // For Alt+ processing

  public ObPushbuttonGui(ObClientApp obapp)
  {
    super(obapp);
    m_textLines = null;
    m_accelerator = 0;
    
    m_ctrl = new ObButton(this);
    m_ctrl.setBackground(SystemColor.control);

    // Only the left and right margins are narrowed to 2, keeping the look-and-feel's top and
    // bottom margins.
    Insets margin = ((JButton) m_ctrl).getMargin();
    margin.left = 2;
    margin.right = 2;
    ((JButton) m_ctrl).setMargin(margin);

    if (!m_focusListener)
    {
      m_ctrl.addFocusListener(this);
      m_focusListener = true;
    }
    
    // Mouse, keyboard and mnemonic presses all reach actionPerformed through this listener.
    if (!m_actionListener)
    {
      ((JButton) m_ctrl).addActionListener(this);
      m_actionListener = true;
    }
  }
  
  public void clearReferences()
  {
    if (m_ctrl != null)
      if (m_actionListener)
        ((JButton) m_ctrl).removeActionListener(this);

    // release the text lines
    if (m_textLines != null)
    {
      // The entries are nulled before the array is dropped, so a caller still holding the array
      // from getTextLines sees nulls.
      for (int i = 0; i < m_textLines.length; i++)
        m_textLines[i] = null;
      m_textLines = null;
    }
    
    if (m_ctrl != null)
      if (m_focusListener)
      {
        m_ctrl.removeFocusListener(this);
        m_focusListener = false;
      }
    
    if (m_ctrl != null)
      if (m_actionListener)
      {
        ((JButton) m_ctrl).removeActionListener(this);
        m_actionListener = false;
      }
    
    // The ObButton releases its own references before the field is cleared, and the base class
    // runs last, after this control has detached.
    if (m_ctrl != null)
    {
      ((ObButton) m_ctrl).clearReferences();
      m_ctrl = null;
    }
    
    super.clearReferences();
  }

  public void setBackgroundColor(String propValue)
  {
    // An empty value restores the control colour set in the constructor.
    if (propValue.length() == 0)
      m_ctrl.setBackground(SystemColor.control);
    else
      super.setBackgroundColor(propValue);
  }
    
  public String[] getTextLines()
  {
    return m_textLines;
  }
  public void setBitmapFile(String propValue)
  {
    // A null icon leaves any earlier icon in place, unlike the picture control, which clears it.
    ImageIcon icon = loadBitmapFile(propValue, m_clientApp);

    if (icon != null)
      ((JButton) m_ctrl).setIcon(icon);
  }
  public void setControlName(String propValue)
  {
    super.setControlName(propValue);
  }
  public void setDefaultButton(String propValue)
  {
    propValue = propValue.toUpperCase();

    // Only a Yes value acts; any other value does not undo an earlier default-button setting on
    // the panel.
    if (propValue.intern() == ObCtrlGui.m_strYES)   // DefaultButton="Yes"
      getPanel().setDefaultButton(this);           
  }
  public void setDisabled(String propValue)
  {
    propValue = propValue.toUpperCase();

    // Unlike the picture control, Disabled here really disables the button, and isDisabled reads
    // that state back.
    if (propValue.intern() == ObCtrlGui.m_strYES)   // Disabled="Yes"
      m_ctrl.setEnabled(false);           
    else                                          // Disabled="No"
      m_ctrl.setEnabled(true);  
  }
  
  /**
   * Derived from the button's enabled state, so it also reflects enabling done outside
   * setDisabled.
   */
  public boolean isDisabled()
  {
    if (m_ctrl.isEnabled())
      return false;
    return true;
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
  public void setFlyOverHint(String propValue)
  {
    ((JButton) m_ctrl).setToolTipText(propValue);
  }
  public void setFont(String propValue)
  {
    super.setFont(propValue);
  }
  public void setLeftContextMenu(String propValue)
  {
    super.setLeftContextMenu(propValue);
  }
  public void setRightContextMenu(String propValue)
  {
    super.setRightContextMenu(propValue);
  }
  public void setNoButton(String propValue)
  {
    propValue = propValue.toUpperCase();

    // Only border painting is switched off; the button still fires actions.
    if (propValue.intern() == ObCtrlGui.m_strYES)   // NoButton="Yes"
      ((JButton) m_ctrl).setBorderPainted(false);
    else                                          // NoButton="No"
      ((JButton) m_ctrl).setBorderPainted(true);
  }
  public void setNoFocus(String propValue)
  {
    propValue = propValue.toUpperCase();

    // Only the focus indicator is hidden; the button can still take focus and react to keys.
    if (propValue.intern() == ObCtrlGui.m_strYES)   // NoFocus="Yes"
      ((JButton) m_ctrl).setFocusPainted(false);
    else                                          // NoFocus="No"
      ((JButton) m_ctrl).setFocusPainted(true);
  }
  public void setNoPictureAlignment(String propValue)
  {
  }
  public void setPosition(String propValue)
  {
    // Let the base class do its part.
    super.setPosition(propValue);
  }
  public void setButtonTextAlignment(String propValue)
  {
    // These set where the text sits relative to the icon, not inside the button; an unrecognised
    // name keeps both CENTER, and since the names all differ at most one if matches, e.g. Bottom
    // Right gives RIGHT and BOTTOM.
    int textHorz = SwingConstants.CENTER;
    int textVert = SwingConstants.CENTER;

    // Align the text.
    if (propValue.compareTo("Top Left") == 0)
    {
      textHorz = SwingConstants.LEFT;
      textVert = SwingConstants.TOP;
    }
    if (propValue.compareTo("Top Center") == 0)
    {
      textHorz = SwingConstants.CENTER;
      textVert = SwingConstants.TOP;
    }
    if (propValue.compareTo("Top Right") == 0)
    {
      textHorz = SwingConstants.RIGHT;
      textVert = SwingConstants.TOP;
    }
    if (propValue.compareTo("Bottom Left") == 0)
    {
      textHorz = SwingConstants.LEFT;
      textVert = SwingConstants.BOTTOM;
    }
    if (propValue.compareTo("Bottom Center") == 0)
    {
      textHorz = SwingConstants.CENTER;
      textVert = SwingConstants.BOTTOM;
    }
    if (propValue.compareTo("Bottom Right") == 0)
    {
      textHorz = SwingConstants.RIGHT;
      textVert = SwingConstants.BOTTOM;
    }
    if (propValue.compareTo("Center Left") == 0)
    {
      textHorz = SwingConstants.LEFT;
      textVert = SwingConstants.CENTER;
    }
    if (propValue.compareTo("Center") == 0)
    {
      textHorz = SwingConstants.CENTER;
      textVert = SwingConstants.CENTER;
    }
    if (propValue.compareTo("Center Right") == 0)
    {
      textHorz = SwingConstants.RIGHT;
      textVert = SwingConstants.CENTER;
    }

    ((JButton) m_ctrl).setHorizontalTextPosition(textHorz);
    ((JButton) m_ctrl).setVerticalTextPosition(textVert);
  }
  /**
   * Places the icon and text together within the button's area, using the same names and CENTER
   * default as setButtonTextAlignment.
   */
  public void setButtonPictureAlignment(String propValue)
  {
    int iconHorz = SwingConstants.CENTER;
    int iconVert = SwingConstants.CENTER;
    
    if (propValue.compareTo("Top Left") == 0)
    {
      iconHorz = SwingConstants.LEFT;
      iconVert = SwingConstants.TOP;
    }
    if (propValue.compareTo("Top Center") == 0)
    {
      iconHorz = SwingConstants.CENTER;
      iconVert = SwingConstants.TOP;
    }
    if (propValue.compareTo("Top Right") == 0)
    {
      iconHorz = SwingConstants.RIGHT;
      iconVert = SwingConstants.TOP;
    }
    if (propValue.compareTo("Bottom Left") == 0)
    {
      iconHorz = SwingConstants.LEFT;
      iconVert = SwingConstants.BOTTOM;
    }
    if (propValue.compareTo("Bottom Center") == 0)
    {
      iconHorz = SwingConstants.CENTER;
      iconVert = SwingConstants.BOTTOM;
    }
    if (propValue.compareTo("Bottom Right") == 0)
    {
      iconHorz = SwingConstants.RIGHT;
      iconVert = SwingConstants.BOTTOM;
    }
    if (propValue.compareTo("Center Left") == 0)
    {
      iconHorz = SwingConstants.LEFT;
      iconVert = SwingConstants.CENTER;
    }
    if (propValue.compareTo("Center") == 0)
    {
      iconHorz = SwingConstants.CENTER;
      iconVert = SwingConstants.CENTER;
    }
    if (propValue.compareTo("Center Right") == 0)
    {
      iconHorz = SwingConstants.RIGHT;
      iconVert = SwingConstants.CENTER;
    }

    ((JButton) m_ctrl).setHorizontalAlignment(iconHorz);
    ((JButton) m_ctrl).setVerticalAlignment(iconVert);
  }
  /**
   * Sets both the content alignment and the text position in one call, so it replaces earlier
   * calls to the two setters above and is replaced by later ones. Example: Above Left puts the
   * content top-left with the text right of and below the icon; an unknown name gives all CENTER,
   * the same as On Top.
   */
  public void setRelativeAlignment(String propValue)
  {
    int textHorz = SwingConstants.CENTER;
    int textVert = SwingConstants.CENTER;
    int iconHorz = SwingConstants.CENTER;
    int iconVert = SwingConstants.CENTER;

    if (propValue.compareTo("Above Left") == 0)
    {
      iconHorz = SwingConstants.LEFT;
      textHorz = SwingConstants.RIGHT;
      iconVert = SwingConstants.TOP;
      textVert = SwingConstants.BOTTOM;
    }
    else if (propValue.compareTo("Above Center") == 0)
    {
      iconHorz = SwingConstants.CENTER;
      textHorz = SwingConstants.CENTER;
      iconVert = SwingConstants.TOP;
      textVert = SwingConstants.BOTTOM;
    }
    else if (propValue.compareTo("Above Right") == 0)
    {
      iconHorz = SwingConstants.RIGHT;
      textHorz = SwingConstants.LEFT;
      iconVert = SwingConstants.TOP;
      textVert = SwingConstants.BOTTOM;      
    }
    else if (propValue.compareTo("Left") == 0)
    {
      iconHorz = SwingConstants.LEFT;
      textHorz = SwingConstants.RIGHT;
      iconVert = SwingConstants.CENTER;
      textVert = SwingConstants.CENTER;
    }
    else if (propValue.compareTo("On Top") == 0)
    {
      iconHorz = SwingConstants.CENTER;
      textHorz = SwingConstants.CENTER;
      iconVert = SwingConstants.CENTER;
      textVert = SwingConstants.CENTER;      
    }
    else if (propValue.compareTo("Right") == 0)
    {
      iconHorz = SwingConstants.RIGHT;
      textHorz = SwingConstants.LEFT;
      iconVert = SwingConstants.CENTER;
      textVert = SwingConstants.CENTER;      
    }
    else if (propValue.compareTo("Below Left") == 0)
    {
      iconHorz = SwingConstants.LEFT;
      textHorz = SwingConstants.RIGHT;
      iconVert = SwingConstants.BOTTOM;
      textVert = SwingConstants.TOP;      
    }
    else if (propValue.compareTo("Below Center") == 0)
    {
      iconHorz = SwingConstants.CENTER;
      textHorz = SwingConstants.CENTER;
      iconVert = SwingConstants.BOTTOM;
      textVert = SwingConstants.TOP;      
    }
    else if (propValue.compareTo("Below Right") == 0)
    {
      iconHorz = SwingConstants.RIGHT;
      textHorz = SwingConstants.LEFT;
      iconVert = SwingConstants.BOTTOM;
      textVert = SwingConstants.TOP;      
    }

    // Align the icon and the text.
    ((JButton) m_ctrl).setVerticalAlignment(iconVert);
    ((JButton) m_ctrl).setHorizontalAlignment(iconHorz);
    ((JButton) m_ctrl).setHorizontalTextPosition(textHorz);
    ((JButton) m_ctrl).setVerticalTextPosition(textVert);
  }
  public void setSize(String propValue)
  {
    super.setSize(propValue);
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
   * Example: "&Save^As" gives mnemonic 'S' and lines {"Save", "As"}, and the button's own text is
   * set empty.
   */
  public void setText(String propValue)
  {
    String newString = propValue;

    // is there an '&' present, if so this is the ACCEL key
    int found = propValue.indexOf('&');
    if (found != -1)
    {
      // split around the '&' and discard
      String left  = propValue.substring(0, found);
      String right = propValue.substring(found + 1);

      // Pull out the ACCEL char
      newString = left + right;
      // Only the first '&' is handled, and it needs a character after it, since that character
      // becomes the mnemonic.
      char [] accel = propValue.substring(found + 1, found + 2).toCharArray();

      // Set this up by adding the listener and setting the char
      m_accelerator = accel[0];
      ((JButton) m_ctrl).setMnemonic(accel[0]);
      // Mnemonic presses reach actionPerformed only through this listener; the flag keeps it from
      // being added twice.
      if (!m_actionListener)
      {
        ((JButton) m_ctrl).addActionListener(this);
        m_actionListener = true;
      }
    }

    // Is there a '^' present
    found = propValue.indexOf('^');
    // The '^' test runs on the original caption, but the split uses the caption with '&' removed;
    // StringTokenizer drops empty pieces, so "A^^B" gives two lines and a caption of only '^'
    // gives an empty array.
    if (found != -1)
    {
      // create a stringTokeniser to do the job, splitting at the '^'
      StringTokenizer t = new StringTokenizer(newString, "^");
      int num = t.countTokens();

      m_textLines = new String[num];

      for (int i = 0; i < num; i++)
        m_textLines[i] = t.nextToken();
    }
    else
    {
      // Without '^' the whole caption, '&' removed, becomes the only line.
      m_textLines = new String[1];
      m_textLines[0] = newString;
    }

    // The text is kept in m_textLines; the button's own text stays empty.
    ((JButton) m_ctrl).setText("");
  }
  public void setTextColor(String propValue)
  {
    super.setTextColor(propValue);
  }
  public void setTransparent(String propValue)
  {
    propValue = propValue.toUpperCase();

    if (propValue.intern() == ObCtrlGui.m_strYES)   // Transparent="Yes"
      ((JButton) m_ctrl).setOpaque(false);           
    else                                          // Transparent="No"
      ((JButton) m_ctrl).setOpaque(true);  
  }
  public void setVisible(String propValue)
  {
    propValue = propValue.toUpperCase();

    if (propValue.intern() == ObCtrlGui.m_strYES)   // Visible="Yes"
      ((JButton) m_ctrl).setVisible(true);           
    else                                          // Visible="No"
      ((JButton) m_ctrl).setVisible(false);  
  }

  public boolean isVisible()
  {
    return m_ctrl.isVisible();
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    // Every activation, including mnemonic and keyboard presses, is reported as MOUSE_CLICKED, so
    // the data side cannot tell them apart.
    getData().testEvent(MouseEvent.MOUSE_CLICKED);
  }

  /**
   * Only click counts above one report event id 1050; single clicks are reported by
   * actionPerformed alone.
   */
  public void mouseClicked(MouseEvent evt)
  {
    // The click itself comes through actionPerformed; only a double click is reported here.
    if (evt.getClickCount() > 1)
      getData().testEvent(1050);
  }
}
