/*
 * Provides a multi-line text control: a JTextArea wrapped in a JScrollPane that is stored in the
 * inherited m_ctrl, configured by setter methods that take string property values. Values come in
 * through setValue, which picks a display formatter from the class of the text area's document
 * (numeric, date, time, timestamp, or plain with an optional mask), and go out through getValue,
 * which applies the matching internal conversion. focusGained turns the text into an editing form
 * and selects it, and focusLost writes it back through setValue; both report to the framework
 * through getData().testEvent. Typed keys pass through per-type validators that consume rejected
 * keystrokes and beep, while paste keys and Enter are taken over in keyPressed. An UndoManager fed
 * by a document listener backs the optional built-in edit popup menu.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Final subclass of ObCtrlGui whose listener callbacks (focus, key, mouse) are registered on the
 * inner text area, while visibility, borders and scroll policy are applied to the enclosing scroll
 * pane.
 */
public final class ObMultilineEditGui extends ObCtrlGui
{
    /**
     * When true, focusGained swaps in a contrasting background and focusLost restores
     * m_backgroundColor.
     */
    private boolean   m_hiliteOnFocus = false;
    /**
     * Background saved on the first highlighted focus gain only, because focusGained fills it just
     * while it is still null; setBackgroundColor does not update it.
     */
    private Color     m_backgroundColor = null;
    /**
     * Mask handed to the format and validate helpers; only setValidationMembers stores a non-null
     * value, since setEditMask clears it.
     */
    private String    m_editMask = null;
    /**
     * Upper bound checked by paste, Enter handling and typing validators, counted in encoded bytes
     * unless the field is flagged Unicode, in which case it counts chars. While it stays 0,
     * pasteFromClipboard keeps the existing text and validateCharacterEntry rejects every
     * character.
     */
    private int       m_maxLength = 0;
    /**
     * Passed on unchanged to validateNumericEntry.
     */
    private int       m_maxFractions = 0;
    /**
     * Foreground chosen by setValue for numeric values without a minus sign.
     */
    private Color     m_positiveColor = null;
    /**
     * Foreground chosen by setValue for numeric values containing a minus sign anywhere.
     */
    private Color     m_negativeColor = null;
    /**
     * Only read and written through getNegative and setNegative in this class.
     */
    private boolean   m_negative = false; 
    /**
     * The editable area; clearReferences sets it to null, after which focusLost returns at once.
     */
    private JTextArea m_edit = null;
    /**
     * When true, a plain Enter inserts a newline instead of firing the panel's default button.
     */
    private boolean   m_trapEnter = false;
  /**
   * Set true by setValidationMembers and passed to setFieldDetails before every value, paste and
   * typing operation.
   */
  private boolean   m_fieldDefined = false;
  /**
   * Enables the built-in Undo/Redo/Cut/Copy/Paste/Delete/Select All popup, used only when no
   * right-click menu ID is set.
   */
  private boolean   m_ShowWinMenu = false;
  
    /**
     * Builds the text area and scroll pane, applies system window and highlight colors, and
     * registers this object as focus, key and mouse listener. The inherited flags are set so that
     * registerEvent does not add the same listener a second time.
     */
    public ObMultilineEditGui(ObClientApp obapp)
    {
        super(obapp);

        m_edit = new JTextArea();
    	// Field initializers run after the super call and before this body, so undoHandler and
    	// manager already exist here; every later document edit, including programmatic setText
    	// calls, lands on the undo stack.
    	m_edit.getDocument().addUndoableEditListener(undoHandler);
    	
        m_ctrl = new JScrollPane(m_edit);
        m_edit.setBackground(SystemColor.window);
        m_edit.setSelectionColor(SystemColor.textHighlight);
        m_edit.setSelectedTextColor(SystemColor.textHighlightText);

        if (!m_focusListener)
        {
            // Focus is watched on both the scroll pane and the text area, so focus moving to
            // either one reaches focusGained.
            m_ctrl.addFocusListener(this);
            m_edit.addFocusListener(this);
            m_focusListener = true;
        }
        if (!m_keyListener)
        {
            m_edit.addKeyListener(this);
            m_keyListener = true;
        }
        if (!m_mouseListener)
        {
            m_edit.addMouseListener(this);
            m_mouseListener = true;
        }
      try {
        // The key is the environment prefix plus the current environment name plus ".MenuFont";
        // any exception, including a failed font load, falls back to the look-and-feel menu font.
        m_menuFont = loadFont(getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + new String(".MenuFont")));
        }
      catch (Exception e) {
        m_menuFont = UIManager.getFont("Menu.font"); // fall back
        }
    }
  /**
   * Drops this control's references before the superclass does the same; once called, setters and
   * handlers that use m_edit or manager will fail, except focusLost, which checks for null.
   */
  public void clearReferences()
  {
    m_backgroundColor = null;
    m_editMask = null;
    m_positiveColor = null;
    m_negativeColor = null;
      m_edit = null;
      undoHandler = null;
      manager = null;
      m_menuFont = null;
    super.clearReferences();
  }
    public Color getNegativeColor()
    {
        return m_negativeColor;
    }
    public Color getPositiveColor()
    {
        return m_positiveColor;
    }
    public boolean getNegative()
    {
        return m_negative;
    }
    public void setNegative(boolean value)
    {
        m_negative = value;
    }
    /**
     * An empty value restores the system window color. Otherwise the parsed integers are used as
     * an RGB triple when there is no '(' and their count is not one, and otherwise the first
     * integer indexes the m_javaCol palette. The RGB branch needs at least three integers.
     */
    public void setBackgroundColor(String propValue)
    {
        if (propValue.length() == 0)
        {
            m_edit.setBackground(SystemColor.window);
            return;
        }
        Integer[] vals = getIntegers(propValue);
        if (propValue.indexOf('(') == -1 && vals.length != 1)
      {
            int val0 = vals[0].intValue();
            int val1 = vals[1].intValue();
            int val2 = vals[2].intValue();
            Color nc = new Color(val0, val1, val2);
            m_edit.setBackground(nc);
            nc = null;
        }
        else
        {
            // A bad palette index or an empty integer array is swallowed, leaving the background
            // unchanged.
            try
            {
                int val0 = vals[0].intValue();
                m_edit.setBackground(m_javaCol[val0]);
            }
            catch (Exception e){}
        }
        // Clears the array slots once the color is applied; the Color object keeps its own copy of
        // the components.
        for (int pos = 0; pos < vals.length; pos++)
            vals[pos] = null;
        vals = null;
    }
    /**
     * Maps None, Standard, Indented, Extruded and Bump to border styles and wraps the chosen one
     * around an empty border sized to the pane's current insets, so inner spacing is kept. An
     * unrecognized value leaves a null outer border, so only the empty margin remains.
     */
    public void setBorder(String propValue)
    {
        if (getObClientApp() != null)
        {
            String systemBorder = getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + ".SystemBorder");
            // When the SystemBorder run option is absent or equals YES in any case, Indented is
            // left to the look and feel and nothing changes.
            if ((systemBorder == null) || (systemBorder.toUpperCase().compareTo("YES") == 0))
                if (propValue.compareTo("Indented") == 0)
                    return;
        }
        Insets i = ((JScrollPane)m_ctrl).getInsets();
        Border margin = new EmptyBorder(i);
        Border border = null;

        if (propValue.compareTo("None") == 0)
            border = new EmptyBorder(i);
        else if (propValue.compareTo("Standard") == 0)
            border = new LineBorder(Color.black, 1);
        else if (propValue.compareTo("Indented") == 0)
            border = new BevelBorder(BevelBorder.LOWERED);
        else if (propValue.compareTo("Extruded") == 0)
            border = new BevelBorder(BevelBorder.RAISED);
        else if (propValue.compareTo("Bump") == 0)
            border = new EtchedBorder();

        ((JScrollPane)m_ctrl).setBorder(new CompoundBorder(border, margin));
    }
    public void setControlName(String propValue)
    {
        super.setControlName(propValue);
    }
    /**
     * Upper-cases and interns the value so the identity test against m_strYES matches
     * case-insensitively; YES makes the area read-only and unfocusable, any other value restores
     * both.
     */
    public void setDisabled(String propValue)
    {
        propValue = propValue.toUpperCase();
        if (propValue.intern() == m_strYES)
        {
            m_edit.setEditable(false);
            // Without focusability the focus handlers do not run, so no display/internal
            // conversion happens while the control is disabled.
            m_edit.setFocusable(false);
        }
        else
        {
            m_edit.setEditable(true);
            m_edit.setFocusable(true);
        }
    }
    /**
     * The argument is not used: the mask is always cleared, and only setValidationMembers can set
     * one again.
     */
    public void setEditMask(String propValue)
    {
        m_editMask = null;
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
    /**
     * The font goes on the text area itself, not on the scroll pane.
     */
    public void setFont(String propValue)
    {
        m_edit.setFont(loadFont(propValue));
    }
    public void setHiliteOnFocus(String propValue)
    {
        propValue = propValue.toUpperCase();
        if (propValue.intern() == m_strYES)
        {
            m_hiliteOnFocus = true;
        }
        else
        {
            m_hiliteOnFocus = false;
        }
    }
    public void setLeftContextMenu(String propValue)
    {
        // Parses the ID as an integer; non-numeric text throws NumberFormatException.
        // processMouseEvent shows this menu for mouse events that are not popup triggers when the
        // ID is above 0.
        m_leftMenuID = new Integer(propValue);
    }
    public void setMode(String propValue)
    {
        // "Read Only" makes the text read only; anything else makes it editable
        propValue = propValue.toUpperCase();
        if (propValue.compareTo("READ ONLY") == 0)
        {
            // As in setDisabled, read-only also removes focusability, so the focus-time
            // conversions are skipped.
            m_edit.setEditable(false);
            m_edit.setFocusable(false);
        }
        else
        {
            m_edit.setEditable(true);
            m_edit.setFocusable(true);
        }
    }
    public void setRightContextMenu(String propValue)
    {
        // Parsed the same way as the left menu; above 0 it takes priority over the built-in edit
        // popup.
        m_rightMenuID = new Integer(propValue);
    }
    public void setPosition(String propValue)
    {
        super.setPosition(propValue);
    }
    public void setScrollBars(String propValue)
    {
        // values: {None | Horizontal | Vertical | Both}
        if (propValue.compareTo("None") == 0)
        {
            ((JScrollPane)m_ctrl).setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            ((JScrollPane)m_ctrl).setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        }
        else if (propValue.compareTo("Horizontal") == 0)
        {
            ((JScrollPane)m_ctrl).setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            ((JScrollPane)m_ctrl).setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            // Wrapping is turned off whenever a horizontal bar is requested, since wrapped lines
            // never need one; None and Vertical leave the wrap setting as it was.
            m_edit.setLineWrap(false); 
        }
        else if (propValue.compareTo("Vertical") == 0)
        {
            ((JScrollPane)m_ctrl).setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            ((JScrollPane)m_ctrl).setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        }
        else if (propValue.compareTo("Both") == 0)
        {
            ((JScrollPane)m_ctrl).setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            ((JScrollPane)m_ctrl).setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            m_edit.setLineWrap(false); 
        }
    }
    public void setScrolling(String propValue)
    {
        // values: {None | Horizontal | Vertical | All}
        // None and Vertical wrap lines; Horizontal and All do not.
        m_edit.setWrapStyleWord(true); // don't chop up words.
        if (propValue.compareTo("None") == 0)
            m_edit.setLineWrap(true);
        else if (propValue.compareTo("Horizontal") == 0)
            m_edit.setLineWrap(false);
        else if (propValue.compareTo("Vertical") == 0)
            m_edit.setLineWrap(true);
        else if (propValue.compareTo("All") == 0)
            m_edit.setLineWrap(false);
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
     * Writes raw text with no formatting; setValue and the focus handlers call it after converting
     * values themselves.
     */
    public void setText(String propValue)
    {
        m_edit.setText(propValue);
    }
    /**
     * Parses colors the same way as setBackgroundColor but has no empty-string shortcut; setValue
     * calls a Color-taking setTextColor that is declared outside this class.
     */
    public void setTextColor(String propValue)
    {
        Integer[] vals = getIntegers(propValue);
        if (propValue.indexOf('(') == -1 && vals.length != 1)
      {
            int val0 = vals[0].intValue();
            int val1 = vals[1].intValue();
            int val2 = vals[2].intValue();
            Color nc = new Color(val0, val1, val2);
            m_edit.setForeground(nc);
            nc = null;
        }
        else
        {
            try
            {
                int val0 = vals[0].intValue();
                m_edit.setForeground(m_javaCol[val0]);
            }
            catch (Exception e){}
        }
        for (int pos = 0; pos < vals.length; pos++)
            vals[pos] = null;
        vals = null;
    }
    public void setImeMode(String propValue)
    {
        super.setImeMode(propValue);
    }
    public void setTrapEnter(String propValue)
    {
        propValue = propValue.toUpperCase();
        // Same interned comparison against m_strYES; the flag is read only by keyPressed when
        // Enter arrives.
        if (propValue.intern() == m_strYES)
        {
            m_trapEnter = true;
        }
        else
        {
            m_trapEnter = false;
        }
    }

    /**
     * Hides or shows the scroll pane, which takes the text area with it.
     */
    public void setVisible(String propValue)
    {
        propValue = propValue.toUpperCase();
        if (propValue.intern() == m_strYES)
        {
            ((JScrollPane)m_ctrl).setVisible(true);
        }
        else
        {
            ((JScrollPane)m_ctrl).setVisible(false);
        }
    }
   
    /**
     * Turns a framework event ID into a listener registration. Each listener type is guarded by
     * its inherited flag, so requesting several IDs of the same group adds one listener; IDs that
     * need no listener set a flag or run an action directly.
     */
    public void registerEvent(int pID)
    {
        switch (pID)
        {
            case 100 :
            case 101 :
            case 102 :
            case 103 :
                if (!m_componentListener)
                {
                    m_ctrl.addComponentListener(this);
                    m_componentListener = true;
                }
                break;
            case 400 :
            case 401 :
            case 402 :
                if (!m_keyListener)
                {
                    m_edit.addKeyListener(this);
                    m_keyListener = true;
                }
                break;
            case 500 :
            case 501 :
            case 502 :
            case 504 :
            case 505 :
                if (!m_mouseListener)
                {
                    m_edit.addMouseListener(this);
                    m_mouseListener = true;
                }
                break;
            case 503 :
            case 506 :
                if (!m_mouseMotionListener)
                {
                    m_edit.addMouseMotionListener(this);
                    m_mouseMotionListener = true;
                }
                break;
            case 900 :
                // m_ctrl holds a JScrollPane here, so this test is false for this control and the
                // flag stays unset.
                if (!m_textListener && (m_ctrl instanceof TextComponent))
                {
                    ((TextComponent)m_ctrl).addTextListener(this);
                    m_textListener = true;
                }
                break;
            case 1004 :
            case 1005 :
                if (!m_focusListener)
                {
                    m_edit.addFocusListener(this);
                    m_focusListener = true;
                }
                break;
            case 1030 :
                // Only marks that modification events are wanted; no listener is added.
                m_modifiedEvent = true;
                break;
            case 1040 : // initial value
                // Captures the initial value now and makes sure focus events arrive, because both
                // focus handlers call setInitialValue again and focusLost raises this same ID when
                // the text has changed from it.
                setInitialValue();
                if (!m_focusListener)
                {
                    m_edit.addFocusListener(this);
                    m_focusListener = true;
                }
                break;
            case 1050 : // doubleClick
                if (!m_mouseListener)
                {
                    m_edit.addMouseListener(this);
                    m_mouseListener = true;
                }
                break;
            default :
                break;
        }
    }
    /**
     * Converts the shown text to the internal form by document class; plain documents use mask
     * conversion only for a non-empty mask and otherwise return the text as is.
     */
    public String getValue()
    {
        if (m_edit.getDocument() instanceof ObNumericDocument)
            return formatNumericForInternal(m_edit.getText(), m_editMask);
        if (m_edit.getDocument() instanceof ObDateDocument)
            return formatDateForInternal(m_edit.getText(), m_editMask);
        if (m_edit.getDocument() instanceof ObTimeDocument)
            return formatTimeForInternal(m_edit.getText(), m_editMask);
        if (m_edit.getDocument() instanceof ObTimeStampDocument)
            return formatTimeStampForInternal(m_edit.getText(), m_editMask);
        if (m_editMask != null && m_editMask.length() > 0)
            return formatCharacterForInternal(m_edit.getText(), m_editMask);
        return (m_edit.getText());
    }
    /**
     * Formats an internal value for display by document class. setFieldDetails runs first with the
     * stored flag and mask, before the document class is tested. For numeric documents, "-12.5"
     * picks the negative color and "12.5" the positive one, each only when that color is set.
     */
    public void setValue(String propValue)
    {
        setFieldDetails(m_fieldDefined, m_editMask);
        if (m_edit.getDocument() instanceof ObNumericDocument)
        {
            if (m_positiveColor != null && propValue.indexOf('-') == -1)
                setTextColor(m_positiveColor);
            if (m_negativeColor != null && propValue.indexOf('-') != -1)
                setTextColor(m_negativeColor);
            setText(formatNumericForDisplay(propValue, m_editMask));
        }
        else if (m_edit.getDocument() instanceof ObDateDocument)
        {
            setText(formatDateForDisplay(propValue, m_editMask));
        }
        else if (m_edit.getDocument() instanceof ObTimeDocument)
        {
            setText(formatTimeForDisplay(propValue, m_editMask));
        }
        else if (m_edit.getDocument() instanceof ObTimeStampDocument)
        {
            setText(formatTimeStampForDisplay(propValue, m_editMask));
        }
        else
        {
            // A plain document applies mask formatting whenever a mask is present, even an empty
            // one.
            if (m_editMask != null)
                setText(formatCharacterForDisplay(propValue, m_editMask));
            else
                setText(propValue);
        }
    }
    /**
     * Gives callers direct access to the text area; edits made through it skip the validators in
     * this class.
     */
    public JTextArea getEditControl()
    {
        return m_edit;
    }
  /**
   * Stores the limits and colors that the validators and setValue use and marks the field as
   * defined. When only a negative color is given, the positive color falls back to the scroll
   * pane's current foreground, so a value that turns positive again gets a concrete color rather
   * than keeping the negative one.
   */
  protected void setValidationMembers(int maxLength, int maxFractions, String mask, Color positiveColor, Color negativeColor)
  {
    m_maxLength = maxLength;
      m_maxFractions = maxFractions;
      m_editMask = mask;
      if (positiveColor == null && negativeColor != null)
          positiveColor = m_ctrl.getForeground();
      m_positiveColor = positiveColor;
      m_negativeColor = negativeColor;
    m_fieldDefined = true;
    }
  /**
   * Pastes by reading the clipboard text through the area itself, filtering characters the field
   * cannot store, then inserting characters one by one at the caret until the length limit is
   * reached. Any exception in the string path is swallowed, leaving whatever text the failed step
   * had set.
   */
  public void pasteFromClipboard()
  {
    Transferable contents = m_ctrl.getToolkit().getSystemClipboard().getContents(this);
    if (contents == null)
      setValue(null);
    else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) 
      {
      try
        {
        setFieldDetails(m_fieldDefined, m_editMask);

        // The selection is removed first so the caret marks a single insertion point and the
        // before/after split below ignores the selected text.
        m_edit.replaceSelection(""); // delete selection
        String currentStr = m_edit.getText();
        int currentLength = currentStr.length();
        // After the selection is removed, a caret at the end of the text takes the else branch:
        // everything is before and nothing after.
        int cursorPosition = m_edit.getCaretPosition();
        String before, after;
        if(cursorPosition < currentLength)
            {
              before = currentStr.substring(0,cursorPosition);  // substring from beginning of line to cursor
              after = currentStr.substring(cursorPosition);  // substring from cursor to end of line
          }
        else
          {
          before = currentStr;
            after = "";
        }
        setValue(""); //clear the current field so the contents of the clipboard will paste into the empty field
        m_edit.paste();  // put contents of clipboard into field
            // Because the field was emptied, the whole text is now exactly what paste inserted.
            String pastedstr = m_edit.getText();  // get contents of field

            // The encoding comes from the InputLengthCheckEncoding run option for the current
            // environment; an empty or unsupported name falls back to the JVM default.
            String encoding = getObClientApp().getRunOptionValue2(new String(m_strEnvironment + getObClientApp().getEnvironment2()) + m_str_InputLengthCheckEncoding);
            if ((encoding == null) || (encoding.length() < 1))
            {
                // Use jre default encoding
                encoding = System.getProperty("file.encoding");
            }
            else
            {
                try
                {
                    // Only a probe: getBytes throws UnsupportedEncodingException for an unknown
                    // charset name, which triggers the fallback.
                    currentStr.getBytes(encoding);
                }
                catch (UnsupportedEncodingException ex)
                {
                    // Use jre default encoding
                    encoding = System.getProperty("file.encoding");
                }    
            }

            // DBCS and Unicode flags on the field decide both the per-character filter and whether
            // length is counted in bytes or chars.
            boolean isDBCS = getData().getField().isDBCS();
            String sbcsKatakana = getObClientApp().getRunOptionValue2(new String(m_strEnvironment + getObClientApp().getEnvironment2()) + m_str_AllowHalfKATAKANA);
            boolean allowHalfKATAKANA = true;
            // Half-width katakana is refused only when the AllowHalfKATAKANA option equals
            // m_strNO, ignoring case; a missing option allows it.
            if ((sbcsKatakana != null) && (sbcsKatakana.compareToIgnoreCase(m_strNO) == 0))
            {
                allowHalfKATAKANA = false;
            }
        
            // drop characters the field cannot accept
            String newStr = "";
            for (int index = 0; index < pastedstr.length(); index++)
            {
                boolean valid = true;
                String ms = new Character(pastedstr.charAt(index)).toString();

                // For single-byte fields a character is dropped if it needs more than one byte, or
                // if it maps to the single byte 0x3F while not being '?' itself, which is how
                // getBytes marks characters the charset cannot encode.
                if ( valid && (!isDBCS) && (!getData().getField().isUnicodeInDB()) && (!getData().getField().isUnicodeOnAS400()) )
                {
                    try
                    {
                        byte[] msb = ms.getBytes(encoding);
                        if (msb.length > 1 || (msb.length == 1 && ms.compareTo("?") != 0 && msb[0] == (byte)0x3F))
                            valid = false;
                    } catch (UnsupportedEncodingException ex) {}
                }
                try
                {
                    if ( valid && !allowHalfKATAKANA)
                    {
                        // Characters in the half-width and full-width forms block that take one
                        // byte in MS932 are the half-width ones; full-width forms take two bytes
                        // there and are kept.
                        if ((Character.UnicodeBlock.of( pastedstr.charAt(index) ) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
                            && (ms.getBytes("MS932").length == 1))
                        {
                            valid = false;
                        }
                    }
                } catch (UnsupportedEncodingException ex) {}

                if (valid)
                    newStr = newStr + pastedstr.charAt(index);
            }
            pastedstr = newStr;

        String temp="";
        String tempresult = before+after;
            String result = before+after; // insert within the current contents
            int resultbyte = 0;
            try {
                // Builds each candidate as before, plus accepted chars, plus the next char, plus
                // after. An exact fit accepts the char and stops; an overflow falls back to the
                // last fitting text. Example: limit 5, before "ab", after "c", pasted "xyz":
                // "abxc" is 4 and x is kept, "abxyc" is 5 and y is kept and the loop stops.
                for (int index =0; index < pastedstr.length(); index++)
                {
                    result = before + temp;
                    result = result + pastedstr.charAt(index);
                    result = result + after;

                    if ( (getData().getField().isUnicodeInDB()) || (getData().getField().isUnicodeOnAS400()) )
                    {
                        resultbyte = result.length();
                    }
                    else
                    {
                        resultbyte = result.getBytes(encoding).length;
                    }

                    if (resultbyte == m_maxLength)
                    {
                        temp = temp + pastedstr.charAt(index);
                        break;
                    }
                    else if (resultbyte > m_maxLength)
                    {
                        // tempresult always holds the longest candidate that fit, starting with
                        // before plus after when no character fits.
                        result = tempresult;
                        break;
                    }
                    else
                    {
                        temp = temp + pastedstr.charAt(index);
                        tempresult = before + temp;
                        tempresult = tempresult + after;
                    }
                }
            } catch (UnsupportedEncodingException ex) {}

        // The result goes through setValue so display formatting applies; the caret then sits
        // right after the inserted characters, 2+2=4 in the example above.
        setValue(result);  // put the result in the original field
        m_edit.setCaretPosition(cursorPosition+temp.length());
        }
      catch (Exception ex){}
      }
    }
  /**
   * A click count above one first raises the double-click event 1050, then the click's own ID,
   * then any popup handling.
   */
  public void mouseClicked(MouseEvent evt)
  {
      if (evt.getClickCount() > 1)
        getData().testEvent(1050);
    getData().testEvent(evt.getID());
      processMouseEvent(evt);
  }
  public void mouseReleased(MouseEvent evt)
  {
      // The popup is handled before the release is reported, so a menu opened on release shows
      // before the framework event runs.
      processMouseEvent(evt);
      getData().testEvent(evt.getID());
  }
  /**
   * On a popup trigger, shows the menu for m_rightMenuID when above 0, else the built-in edit menu
   * when enabled. Other mouse events show the m_leftMenuID menu when that ID is above 0. Both
   * paths share the same positioning.
   */
  public void processMouseEvent(MouseEvent evt)
  {
      if (evt.isPopupTrigger())
      {
          JPopupMenu menu = null;
          if (m_rightMenuID > 0)
            menu = (JPopupMenu)createPopupMenu(m_rightMenuID, false);
          else if (m_ShowWinMenu)
          {
              menu = new JPopupMenu();
              JMenuItem undo = new JMenuItem("Undo");
              undo.setFont(m_menuFont);
              undo.addActionListener(new ActionListener()
              {
                  public void actionPerformed(ActionEvent e)
                  {
                      manager.undo();
                  }
              });
              // Enabled states are fixed when the menu is built from the undo manager, the
              // selection and the clipboard, and are not refreshed while it is open.
              if (!manager.canUndo())
                  undo.setEnabled(false);
              menu.add(undo);
              
              JMenuItem redo = new JMenuItem("Redo");
              redo.setFont(m_menuFont);
              redo.addActionListener(new ActionListener()
              {
                  public void actionPerformed(ActionEvent e)
                  {
                      manager.redo();
                  }
              });
              if (!manager.canRedo())
                  redo.setEnabled(false);
              menu.add(redo);
              
              menu.addSeparator();
              
              JMenuItem cut = new JMenuItem("Cut");
              cut.setFont(m_menuFont);
            cut.addActionListener(new ActionListener()
              {
                  public void actionPerformed(ActionEvent e)
                  {
                      m_edit.cut();
                  }
              });
              if (m_edit.getSelectedText() == null)
                  cut.setEnabled(false);
              menu.add(cut);
              
              JMenuItem copy = new JMenuItem("Copy");
              copy.setFont(m_menuFont);
              copy.addActionListener(new ActionListener()
              {
                  public void actionPerformed(ActionEvent e)
                  {
                      m_edit.copy();
                  }
              });
              if (m_edit.getSelectedText() == null)
                  copy.setEnabled(false);
              menu.add(copy);
              
              JMenuItem paste = new JMenuItem("Paste");
              paste.setFont(m_menuFont);
              paste.addActionListener(new ActionListener()
              {
                  public void actionPerformed(ActionEvent e)
                  {
                      // Paste from the menu uses the text area's own paste, so it skips the
                      // character filtering and length limit in pasteFromClipboard.
                      m_edit.paste();
                  }
              });
              // Paste is enabled whenever the clipboard holds something, without checking for a
              // text flavor.
              Transferable contents = m_ctrl.getToolkit().getSystemClipboard().getContents(this);
              if (contents == null)
                  paste.setEnabled(false);
              menu.add(paste);
              
              JMenuItem delete = new JMenuItem("Delete");
              delete.setFont(m_menuFont);
              delete.addActionListener(new ActionListener()
              {
                  public void actionPerformed(ActionEvent e)
                  {
                      // Deletes the selection by rebuilding the text: for "hello" with selection 1
                      // to 3 the result is "h" plus "lo" = "hlo", and the caret returns to 1.
                      String val = m_edit.getText();
                      int pos = m_edit.getSelectionStart();
                      m_edit.setText(val.substring(0, m_edit.getSelectionStart()).concat(val.substring(m_edit.getSelectionEnd())));
                      m_edit.setCaretPosition(pos);
                  }
              });
              if (m_edit.getSelectedText() == null)
                  delete.setEnabled(false);
              menu.add(delete);
              
              menu.addSeparator();
              
              JMenuItem selectAll = new JMenuItem("Select All");
              selectAll.setFont(m_menuFont);
              selectAll.addActionListener(new ActionListener()
              {
                  public void actionPerformed(ActionEvent e)
                  {
                      m_edit.selectAll();
                  }
              });
              menu.add(selectAll);
          }
          if (menu != null)
          {
              Point where = evt.getPoint();
              // When the event comes from a grid's JTable, negative table offsets from scrolling
              // are added to the point and the header height is added, so the menu lands under the
              // cursor relative to m_ctrl; table y -40, header 20, y 100 gives 80.
              if (evt.getComponent() instanceof JTable)
              {
                  int xOffset = ((JTable)evt.getComponent()).getX();
                  if ((xOffset) < 0)
                    where.x -= (xOffset * -1);
                  int yOffset = ((JTable)evt.getComponent()).getY();
                  if ((yOffset) < 0)
                    where.y -= (yOffset * -1);
                  int headHeight = ((JTable)evt.getComponent()).getTableHeader().getHeight();
                  where.y += headHeight;
              } 
            menu.show(m_ctrl, where.x, where.y);
          }
      }
      else if (m_leftMenuID > 0)
      {
          JPopupMenu menu = (JPopupMenu)createPopupMenu(m_leftMenuID, false);
          if (menu != null)
          {
              Point where = evt.getPoint();
              if (evt.getComponent() instanceof JTable)
              {
                  int xOffset = ((JTable)evt.getComponent()).getX();
                  if ((xOffset) < 0)
                    where.x -= (xOffset * -1);
                  int yOffset = ((JTable)evt.getComponent()).getY();
                  if ((yOffset) < 0)
                    where.y -= (yOffset * -1);
                  int headHeight = ((JTable)evt.getComponent()).getTableHeader().getHeight();
                  where.y += headHeight;
              } 
              menu.show(m_ctrl, where.x, where.y);
          }
      }
  }
    /**
     * Moves the area into its editing form and selects it. Numbers show in internal form with the
     * locale's decimal separator, dates and times in their internal formats, and masked text
     * without the mask. The method then applies the focus highlight and input-method subset,
     * refreshes the initial value, and reports the focus event.
     */
    public void focusGained(FocusEvent evt)
    {
      if (getParent() != null
      && getParent() instanceof ObSplitGui
      && ((ObSplitGui)getParent()).getSplitGuiParent() != null )
        {
      ((ObSplitGui)getParent()).getSplitGuiParent().changeBars(((ObWindowGui)getParent()).getMenubar(),(ObSplitGui)getParent());
      }
      // Records this control as the panel's focused control before any text is converted.
      getData().getPanel().setCurrentFocus(getData().getID());

        if (m_edit.getDocument() instanceof ObNumericDocument)
        {
            DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();  
            DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
            char DecimalSeparator = dfs.getDecimalSeparator();

            // The internal number is expanded from scientific notation, and its '.' becomes the
            // locale separator, so in a locale using ',' the value "1234.5" is edited as "1234,5".
            String st1 = ObUserAPI.convertScientificNotationToString(formatNumericForInternal(m_edit.getText(), m_editMask));
            if(st1 != null)
            {
                st1 = st1.replace('.',DecimalSeparator);
            }
            setText(st1);

            m_edit.selectAll();
        }
        else if (m_edit.getDocument() instanceof ObDateDocument)
        {
            // The text is rewritten only when the round trip through internal form differs from
            // what is shown, which avoids a needless document edit and undo entry.
            if(!m_edit.getText().equals(formatDateForDisplay(formatDateForInternal(m_edit.getText(),m_editMask), m_InternalDateFormat)))
            {
               String internalDate = formatDateForInternal(m_edit.getText(), m_editMask);   
               setText(formatDateForDisplay(internalDate, m_InternalDateFormat)); 
            }

        }
        else if (m_edit.getDocument() instanceof ObTimeDocument)
        {
            if(!m_edit.getText().equals(formatTimeForDisplay(formatTimeForInternal(m_edit.getText(),m_editMask), m_InternalTimeFormat)))
            {
               String internalTime = formatTimeForInternal(m_edit.getText(), m_editMask);   
               setText(formatTimeForDisplay(internalTime, m_InternalTimeFormat)); 
            }
        }
        else if (m_edit.getDocument() instanceof ObTimeStampDocument)
        {
            if(!m_edit.getText().equals(formatTimeStampForDisplay(formatTimeStampForInternal(m_edit.getText(),m_editMask), m_InternalTimeStampFormat)))
            {
               String internalTimeStamp = formatTimeStampForInternal(m_edit.getText(), m_editMask);   
               setText(formatTimeStampForDisplay(internalTimeStamp, m_InternalTimeStampFormat)); 
            }
        }
        else if (m_editMask != null)
        {
            setText(formatCharacterForInternal(m_edit.getText(), m_editMask));
        }
        // The whole text is selected on every focus gain, so the next keystroke replaces it
        // through the selection paths of the validators.
        m_edit.selectAll();
        if (m_hiliteOnFocus)
        {
            if (m_backgroundColor == null)
                m_backgroundColor = m_edit.getBackground();
            // The highlight must differ from the usual background: light gray when the system
            // window color is white, otherwise white.
            if (SystemColor.window.getRed() == Color.white.getRed()
                && SystemColor.window.getGreen() == Color.white.getGreen()
                && SystemColor.window.getBlue() == Color.white.getBlue())
                m_edit.setBackground(Color.lightGray);
            else
                m_edit.setBackground(Color.white);
        }
        if (getImeMode() > 0)
        {
            Character.Subset[] subsets = null;
            // Modes 4 to 8 restrict the input method to the listed character subsets; modes 1 to 3
            // and any other positive value clear the restriction.
            switch (getImeMode())
            {
                case 1 : subsets = null; break;
                case 2 : subsets = null; break;
                case 3 : subsets = null; break;
                case 4 : subsets = new Character.Subset[] { InputSubset.FULLWIDTH_LATIN }; break;
                case 5 : subsets = new Character.Subset[] { InputSubset.KANJI };           break;
                case 6 : subsets = new Character.Subset[] { InputSubset.KANJI };           break;
                case 7 : subsets = new Character.Subset[] { InputSubset.LATIN };		   break;
                case 8 : subsets = new Character.Subset[] { InputSubset.HALFWIDTH_KATAKANA };  break;
                default: subsets = null;
            }
            m_edit.getInputContext().setCharacterSubsets(subsets);
        }
        if (m_initialValue != null)
            setInitialValue();
        getData().testEvent(evt.getID());
    }
    /**
     * Converts the edited text back and stores it through setValue, which reapplies display
     * formatting. Before reporting the focus event it raises 1040 when the text differs from the
     * initial value, restores the background and clears the input-method subsets.
     */
    public void focusLost(FocusEvent evt)
    {
        if (m_edit == null)
            return;

        // Temporary focus losses, such as another window being activated, return early and leave
        // the text in its editing form.
        if(evt.isTemporary())
        {
           return;
        }


        if (m_edit.getDocument() instanceof ObNumericDocument)
        {
            DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();  
            DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
            char DecimalSeparator = dfs.getDecimalSeparator();

            String st1 = m_edit.getText();
            if(st1 != null)
            {
                // Reverses the focusGained localization: the locale separator becomes '.' again
                // before setValue parses the number.
                st1 = st1.replace(DecimalSeparator,'.');
            }
            setValue(st1);
        }
        else if (m_edit.getDocument() instanceof ObDateDocument)
        {
            // Without a selection, a date equal to the converted empty value is replaced by the
            // converted invalid value; with a selection the text is converted without that
            // substitution.
            if (m_edit.getSelectedText() == null)
            {
                String tempDate = formatDateForInternal(m_edit.getText(), m_InternalDateFormat);
                if( tempDate.equals(formatDateForInternal(m_DateEmptyValue.replace('-','/'), "yyyy/MM/dd")) )
                {
                    setText(formatDateForInternal(m_DateInvalidValue.replace('-','/'), "yyyy/MM/dd"));
                }
                else
                {
                    setText(tempDate);
                }
            }
            else
            {
                setText(formatDateForInternal(m_edit.getText(), m_InternalDateFormat));
            }
            setValue(m_edit.getText());
        }
        else if (m_edit.getDocument() instanceof ObTimeDocument)
        {
            if (m_edit.getSelectedText() == null)
            {
                String tempTime = formatTimeForInternal(m_edit.getText(), m_InternalTimeFormat);
                // The time path also treats a null conversion result like the empty value and
                // shows the invalid value instead.
                if( tempTime==null || tempTime.equals(formatTimeForInternal(m_TimeEmptyValue,"HH:mm:ss")) )
                {
                    setText(formatTimeForInternal(m_TimeInvalidValue,"HH:mm:ss"));
                }
                else
                {
                    setText(tempTime);
                }
            }
            else
            {
                setText(formatTimeForInternal(m_edit.getText(), m_InternalTimeFormat));
            }
            setValue(m_edit.getText());
        }
        else if (m_edit.getDocument() instanceof ObTimeStampDocument)
        {
            if (m_edit.getSelectedText() == null)
            {
                String tempTimeStamp = formatTimeStampForInternal(m_edit.getText(), m_InternalTimeStampFormat);
                if( tempTimeStamp.equals(formatTimeStampForInternal(m_TimeStampEmptyValue.replace('-','/'),"yyyy/MM/dd HH:mm:ss")) )
                {
                    setText(formatTimeStampForInternal(m_TimeStampInvalidValue.replace('-','/'),"yyyy/MM/dd HH:mm:ss"));
                }
                else
                {
                    setText(tempTimeStamp);
                }
            }
            else
            {
                setText(formatTimeStampForInternal(m_edit.getText(), m_InternalTimeStampFormat));
            }
            setValue(m_edit.getText());
        }
        else
            setValue(m_edit.getText());
        // Compared after setValue, so the initial value is checked against the formatted display
        // text.
        if (m_initialValue != null && !m_initialValue.equals(m_edit.getText()))
            getData().testEvent(1040);
        if (m_hiliteOnFocus)
            m_edit.setBackground(m_backgroundColor);
        if (getImeMode() > 0)
        {
            try
            {
                // Passing null removes any subset restriction set in focusGained; failures from
                // the input context are ignored.
                m_edit.getInputContext().setCharacterSubsets(null);  
            }
            catch (Exception ex){}
        }
        if (m_initialValue != null)
            setInitialValue();
        getData().testEvent(evt.getID());
    }
  /**
   * Rejects a typed character by consuming the event and beeping when it is refused half-width
   * katakana, cannot be encoded by a single-byte field, or would push the text past maxLength. In
   * overwrite mode it also removes the character under the caret so the typed one replaces it. The
   * mask argument is not used here.
   */
  protected void validateCharacterEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText) 
  { 
    String ms = new Character(evt.getKeyChar()).toString();

    String sbcsKatakana = getObClientApp().getRunOptionValue2(new String(m_strEnvironment + getObClientApp().getEnvironment2()) + m_str_AllowHalfKATAKANA);

    if ((sbcsKatakana != null) && (sbcsKatakana.compareToIgnoreCase(m_strNO) == 0))
    {
      try
      {
        if ((Character.UnicodeBlock.of( evt.getKeyChar() ) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
            && (ms.getBytes("MS932").length == 1))
        {
          evt.consume();
          Toolkit.getDefaultToolkit().beep();
          return;
        }
      } catch (UnsupportedEncodingException ex) {}
    }

    // The encoding is resolved as in pasteFromClipboard: run option first, JVM default when empty
    // or unsupported.
    String encoding = getObClientApp().getRunOptionValue2(new String(m_strEnvironment + getObClientApp().getEnvironment2()) + m_str_InputLengthCheckEncoding);
    if ((encoding == null) || (encoding.length() < 1))
    {
        // Use jre default encoding
        encoding = System.getProperty("file.encoding");
    }
    else
    {
        try
        {
            ms.getBytes(encoding);
        }
        catch (UnsupportedEncodingException ex)
        {
            // Use jre default encoding
            encoding = System.getProperty("file.encoding");
        }    
    }

    if ( (!getData().getField().isDBCS()) && (!getData().getField().isUnicodeInDB()) && (!getData().getField().isUnicodeOnAS400()) )
    {
      try
      {
        byte[] msb = ms.getBytes(encoding);
        if (msb.length > 1 || (msb.length == 1 && ms.compareTo("?") != 0 && msb[0] == (byte)0x3F))
        {
          evt.consume();
          Toolkit.getDefaultToolkit().beep();
          return;
        }
      } catch (UnsupportedEncodingException ex) {}
    }

    String before, after;

    // Builds the text as it would be after the keystroke. In overwrite mode with a character under
    // the caret, that character is skipped: "abcd" with the caret at 1 and 'x' typed gives "axcd",
    // length 4.
    if(selectedText == null)
    {
      before = str.substring(0,caret);  // substring from beginning of line to cursor   
      if(!m_insert && str.length()>caret)  // change the after value if we are overwriting
      {
        after = str.substring(caret+1);  // substring from cursor to end of line
      }
      else
      {
        after = str.substring(caret);  // substring from cursor to end of line  
      }
    } 
    else
    {
      before = str.substring(0,m_edit.getSelectionStart());  // substring from beginning of line to cursor   
      after = str.substring(m_edit.getSelectionEnd());  // substring from cursor to end of line
    }

    String temp;
    if (after == null) 
      temp = before+ms;    
    else
    {
      temp = before+ms;
      temp = temp+after;
    }

    try
    {
      // Non-Unicode fields count the candidate's encoded bytes and Unicode fields count chars,
      // each against maxLength.
      if ( ((!getData().getField().isUnicodeInDB()) && (!getData().getField().isUnicodeOnAS400())) &&  (temp.getBytes(encoding).length > maxLength)
           || ( ((getData().getField().isUnicodeInDB()) || (getData().getField().isUnicodeOnAS400())) && (temp.length() > maxLength) ) )
      {
        evt.consume();
        Toolkit.getDefaultToolkit().beep();
        return;
      }
    } catch (UnsupportedEncodingException ex) {}

    // At or past the limit, insert mode without a selection and a caret at or past the limit are
    // both refused; otherwise a selection covering all the text clears it, so the keystroke starts
    // a new value.
    if (str.length() >= maxLength) // are we close to the maxLength
    {
      if ((selectedText == null && m_insert) || (caret >= maxLength))
      {
        evt.consume();
        Toolkit.getDefaultToolkit().beep();
      }
      else if(selectedText != null && evt.getKeyCode() != KeyEvent.VK_C && !evt.isControlDown())
      {
        if(selectedText.equals(m_edit.getText()))
        {
          m_edit.setText("");
          str = "";
          caret = 0;
        }
      }
    } 

    try
    {
      // Swing notifies key listeners before the key bindings insert the character, so removing the
      // char under the caret here lets the unconsumed keystroke take its place.
      if(!m_insert && evt.getKeyCode() != KeyEvent.VK_C && !evt.isControlDown() && m_edit.getText().length()>m_edit.getCaretPosition() && selectedText == null)
      { 
            m_edit.getDocument().remove(caret,1);
      }
    }
    catch(Exception e){}
  }    
  /**
   * Routes printable keys to the validator for the document class; tab and backspace skip
   * validation, and on a non-editable control only tab gets through. The key event is reported
   * even when a validator consumed it.
   */
  public void keyTyped(KeyEvent evt)
  { 
      if (!isEditable() && evt.getKeyChar() != '\t')
          return;

      if (evt.getKeyChar() != '\t' && evt.getKeyChar() != '\b')
      {
        setFieldDetails(m_fieldDefined, m_editMask);
        if (m_edit.getDocument() instanceof ObNumericDocument)
        {
            validateNumericEntry(m_edit.getText(), m_maxLength, m_maxFractions, evt, m_edit.getCaretPosition(), m_edit.getSelectedText());
        }
        else if (m_edit.getDocument() instanceof ObDateDocument)
        {
            validateDateEntry(m_edit.getText(), m_editMask, evt, m_maxLength, m_edit.getCaretPosition(), m_edit.getSelectedText());
        }
        else if (m_edit.getDocument() instanceof ObTimeDocument)
        {
            validateTimeEntry(m_edit.getText(), m_editMask, evt, m_maxLength, m_edit.getCaretPosition(), m_edit.getSelectedText());
        }
        else if (m_edit.getDocument() instanceof ObTimeStampDocument)
        {
            validateTimeStampEntry(m_edit.getText(), m_editMask, evt, m_maxLength, m_edit.getCaretPosition(), m_edit.getSelectedText());
        }
        else
        {
            validateCharacterEntry(m_edit.getText(), m_editMask, evt, m_maxLength, m_edit.getCaretPosition(), m_edit.getSelectedText());
        }
    }
      getData().testEvent(evt.getID());
  }    
    /**
     * Ctrl+V and Shift+Insert go through pasteFromClipboard, and Enter is handled here. Both are
     * consumed so the area's own key bindings do not paste or insert a newline as well. All other
     * keys go to the superclass.
     */
    public void keyPressed(KeyEvent evt)
    {
        if (!isEditable() && evt.getKeyChar() != '\t')
          return;
          
      if ((evt.getKeyCode() == KeyEvent.VK_V && evt.isControlDown())
        || (evt.getKeyCode() == KeyEvent.VK_INSERT && evt.isShiftDown())) 
      {
          pasteFromClipboard();
          evt.consume();
      }
        else if (evt.getKeyChar() == '\n')
        {
            if (evt.isControlDown() || m_trapEnter)
            {
                // A newline is allowed below the limit in insert mode, or at the limit in
                // overwrite mode, where a character is replaced.
                if ( m_edit.getText().length() < m_maxLength
                    || (m_edit.getText().length() <= m_maxLength  && m_insert == false) )
                {
                    // insert line feed character in text.
                    StringBuffer newString = new StringBuffer(getValue());
                    int cursorPosition = m_edit.getCaretPosition();
                    if (!m_insert && cursorPosition < newString.length())
                    {
                        newString.deleteCharAt(cursorPosition);
                    }
                    if (newString.length() < m_maxLength)
                    {
                        newString.insert(cursorPosition, "\n");
                        setValue(newString.toString());
                        m_edit.setCaretPosition(cursorPosition + 1);
                    }
                }
            }
            else
            {
                // A plain Enter fires the default button's 500 event and moves focus to it; inside
                // a grid the button is looked up on the parent's panel.
                ObWindowGui pnl = getPanel();
                if (inGrid())
                    pnl=getParent().getPanel(); // for grids
                if (pnl.getDefaultButton() != null)
                {
                    pnl.getDefaultButton().getData().testEvent(500);
                    pnl.getDefaultButton().setFocus();
                }
            }
            evt.consume();
            return;
        }
        super.keyPressed(evt);
    }
    /**
     * Same interned YES comparison; the flag is read when a popup trigger arrives and no right
     * menu ID is set.
     */
    public void setShowWindowsContextMenu(String propValue)
    {
        propValue = propValue.toUpperCase();
        if (propValue.intern() == m_strYES)
        {
            m_ShowWinMenu = true;
        }
        else
        {
            m_ShowWinMenu = false;
        }
    }

    /**
     * Created by field initialization, so it exists before the constructor registers it on the
     * document.
     */
    protected UndoableEditListener undoHandler = new UndoHandler();
    /**
     * Collects every document edit, including those from setText, and backs the popup's Undo and
     * Redo items.
     */
    public UndoManager manager=new UndoManager(); // redo and undo
    
    /**
     * Inner listener that resolves the outer manager field on each edit, so it uses whatever
     * manager the control holds at that moment.
     */
    class UndoHandler implements UndoableEditListener
    {
        /**
         * Messaged when the Document has created an edit, the edit is added to
         * <code>manager</code>, an instance of UndoManager.
         */
        public void undoableEditHappened(UndoableEditEvent e) 
        {
            manager.addEdit(e.getEdit());
        }
    };
  /**
   * Menu font resolved in the constructor and applied to each item of the built-in popup.
   */
  Font m_menuFont = null;
}
