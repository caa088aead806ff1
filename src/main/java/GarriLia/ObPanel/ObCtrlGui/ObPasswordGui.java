/*
 * Wraps a Swing password field as a panel control: string property values set its border, case,
 * edit mask, alignment and visibility, and its value is converted between internal and display
 * text. setValue picks a display formatter from the field's document type (numeric, date, time,
 * timestamp, or character when an edit mask is set), while getValue, focusGained and pasting run
 * the matching internal formatter back. setValidationMembers marks the field as defined, and
 * setFieldDetails is re-run before setting, pasting or typing so the document matches that
 * definition. The instance listens to its own focus and key events, and each handler passes its
 * event id to the control's data through testEvent.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;

import java.awt.Color;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * <p>Description: Concrete object class for implementing the password type control</p>
 */

public final class ObPasswordGui extends ObCtrlGui {

    private boolean        m_hiliteOnFocus = false;
    /**
     * Holds the background saved on the first highlighted focus gain; focusLost restores it.
     */
    private Color          m_backgroundColor = null;
    private String         m_editMask = null;
    private int            m_maxLength = 0;
    private int            m_maxFractions = 0;
    private Color          m_positiveColor = null;
    private Color          m_negativeColor = null;
    private boolean        m_negative = false;
    private String         m_lastString = null;
    /**
     * Case code passed to ObCharDocument: 0 mixed, 1 upper, 2 lower, as set by setCase.
     */
    private byte           m_case = 0;
    /**
     * Becomes true only in setValidationMembers; setFieldDetails may still treat the field as
     * undefined.
     */
    private boolean        m_fieldDefined = false;

    public ObPasswordGui(ObClientApp obapp) {
        super(obapp);

        // The base class holds the component generically, so every method here casts m_ctrl back
        // to JPasswordField.
        m_ctrl = new JPasswordField();
        ((JPasswordField)m_ctrl).setBackground(SystemColor.window);
        ((JPasswordField)m_ctrl).setSelectionColor(SystemColor.textHighlight);
        ((JPasswordField)m_ctrl).setSelectedTextColor(SystemColor.textHighlightText);
        // add focus listener so that we know when focus enters and exits a component
        if (!m_focusListener) {
            // The flags stop this instance from being registered twice as a listener on the same
            // component.
            m_ctrl.addFocusListener(this);
            m_focusListener = true;
        }
        // add key listener so that we can process key pressed events from this component
        if (!m_keyListener) {
            m_ctrl.addKeyListener(this);
            m_keyListener = true;
        }
    }

    /**
     * Drops the colours, mask and last string before the base class releases its own references.
     */
    public void clearReferences() {
        m_backgroundColor = null;
        m_editMask = null;
        m_positiveColor = null;
        m_negativeColor = null;
        m_lastString = null;

        super.clearReferences();
    }

    public Color getNegativeColor() {
        return m_negativeColor;
    }

    public Color getPositiveColor() {
        return m_positiveColor;
    }

    public boolean getNegative() {
        return m_negative;
    }

    public void setNegative(boolean value) {
        m_negative = value;
    }

    public void setBackgroundColor(String propValue) {

        // An empty value resets the field to the system window colour instead of handing an empty
        // string to the base parser.
        if (propValue.length() == 0)
            m_ctrl.setBackground(SystemColor.window);
        else
            super.setBackgroundColor(propValue);
    }

    // action properties
    public void setBorder(String propValue) {

        // can be suppressed by system option
        if (getObClientApp() != null) {
            // The option key joins the environment prefix, the current environment name and
            // ".SystemBorder".
            String systemBorder = getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + ".SystemBorder");
            // When the option is missing or "YES", "Indented" is ignored and the existing border
            // is kept; other styles still apply.
            if ((systemBorder == null || systemBorder.toUpperCase().compareTo("YES") == 0) && propValue.compareTo("Indented") == 0) return;
        }

        // Insets are read before replacement so "None" keeps the same spacing as the old border;
        // an unknown style leaves border null, which removes it.
        Insets i = ((JPasswordField)m_ctrl).getInsets();
        Border border = null;

        if (propValue.compareTo("None") == 0) {
            border = new EmptyBorder(i);
        }
        else if (propValue.compareTo("Standard") == 0) {
            border = new LineBorder(Color.black, 1);
        }
        else if (propValue.compareTo("Indented") == 0) {
            border = new BevelBorder(BevelBorder.LOWERED);
        }
        else if (propValue.compareTo("Extruded") == 0) {
            border = new BevelBorder(BevelBorder.RAISED);
        }
        else if (propValue.compareTo("Bump") == 0) {
            border = new EtchedBorder();
        }
        ((JPasswordField)m_ctrl).setBorder(border);
    }

    public void setCase(String propValue) {

        // Matching ignores case; an unrecognised value leaves the previous case setting in place.
        propValue = propValue.toUpperCase();
        if (propValue.compareTo("MIXED") == 0)
            m_case = (byte)0;
        else if (propValue.compareTo("UPPER") == 0)
            m_case = (byte)1;
        else if (propValue.compareTo("LOWER") == 0)
            m_case = (byte)2;
    }

    public void setColumnHeading(String propValue) {
        super.setColumnHeading(propValue);
    }

    public void setControlName(String propValue) {
        super.setControlName(propValue);
    }

    public void setDisabled(String propValue) {

        // set disabled
        propValue = propValue.toUpperCase();
        // Disabling only makes the field non-editable, and then keyPressed and keyTyped ignore
        // every key except tab.
        if (propValue.intern() == ObCtrlGui.m_strYES) {
            ((JPasswordField)m_ctrl).setEditable(false);
        }
        else
            ((JPasswordField)m_ctrl).setEditable(true);
    }

    public void setEditMask(String propValue) {

        // A mask beginning "%ss" clears the mask, so character fields fall back to raw text in
        // getValue and setValue.
        if (propValue.startsWith("%ss"))
            m_editMask = null;
        else
            m_editMask = new String(propValue);
    }

    public void setFixLeft(String propValue) {
        super.setFixLeft(propValue);
    }

    public void setFixRight(String propValue) {
        super.setFixRight(propValue);
    }

    public void setFixTop(String propValue) {
        super.setFixTop(propValue);
    }

    public void setFixBottom(String propValue) {
        super.setFixBottom(propValue);
    }

    public void setFont(String propValue) {
        super.setFont(propValue);
    }

    public void setHiliteOnFocus(String propValue) {

        propValue = propValue.toUpperCase();
        if (propValue.intern() == ObCtrlGui.m_strYES) {
            m_hiliteOnFocus = true;
        }
        else
            m_hiliteOnFocus = false;
    }

    public void setLeftContextMenu(String propValue) {
        super.setLeftContextMenu(propValue);
    }

    public void setMode(String propValue) {

        // set mode of field
        propValue = propValue.toUpperCase();
        // Only "READ ONLY" in any case blocks editing; "Read Only" locks the field, but "readonly"
        // or any other value makes it editable.
        if (propValue.compareTo("READ ONLY") == 0)
            ((JPasswordField)m_ctrl).setEditable(false);
        else
            ((JPasswordField)m_ctrl).setEditable(true);
    }

    public void setRightContextMenu(String propValue) {
        super.setRightContextMenu(propValue);
    }

    public void setPosition(String propValue) {
        super.setPosition(propValue);
    }

    public void setSize(String propValue) {
        super.setSize(propValue);
    }

    public void setTabSequence(String propValue) {
        super.setTabSequence(propValue);
    }

    public void setTabStop(String propValue) {
        super.setTabStop(propValue);
    }

    public void setText(String propValue) {

        ((JPasswordField)m_ctrl).setText(propValue);
    }

    public void setTextAlignment(String propValue) {

        // Unrecognised alignment names fall back to centre.
        int horz = JPasswordField.CENTER;

        if (propValue.compareTo("Left") == 0)
            horz = JPasswordField.LEFT;
        else if (propValue.compareTo("Center") == 0)
            horz = JPasswordField.CENTER;
        else if (propValue.compareTo("Right") == 0)
            horz = JPasswordField.RIGHT;

        ((JPasswordField)m_ctrl).setHorizontalAlignment(horz);
    }

    public void setTextColor(String propValue) {
        super.setTextColor(propValue);
    }

    public void setVisible(String propValue) {

        // set visibility of field
        propValue = propValue.toUpperCase();
        // Any value other than the YES constant hides the field.
        if (propValue.intern() == ObCtrlGui.m_strYES)
            ((JPasswordField)m_ctrl).setVisible(true);
        else
            ((JPasswordField)m_ctrl).setVisible(false);
    }

    /**
     * Inside a grid the value comes from the grid; otherwise the internal formatter is chosen by
     * document type, the character mask is used only for other documents, and plain text is the
     * last resort.
     */
    public String getValue() {

        if (inGrid())
            return getGridValue();
        if (((JPasswordField)m_ctrl).getDocument() instanceof ObNumericDocument)
            return formatNumericForInternal(((JPasswordField)m_ctrl).getText(), m_editMask);
        else if (((JPasswordField)m_ctrl).getDocument() instanceof ObDateDocument)
            return formatDateForInternal(((JPasswordField)m_ctrl).getText(), m_editMask);
        else if (((JPasswordField)m_ctrl).getDocument() instanceof ObTimeDocument)
            return formatTimeForInternal(((JPasswordField)m_ctrl).getText(), m_editMask);
        else if (((JPasswordField)m_ctrl).getDocument() instanceof ObTimeStampDocument)
            return formatTimeStampForInternal(((JPasswordField)m_ctrl).getText(), m_editMask);
        else if (m_editMask != null) {
            return formatCharacterForInternal(((JPasswordField)m_ctrl).getText(), m_editMask);
        }
        return ((JPasswordField)m_ctrl).getText();
    }

    public void setValue(String propValue) {

        // The document is refreshed first so the type checks below see the current field
        // definition.
        setFieldDetails(m_fieldDefined, m_editMask);

        if (inGrid()) {
            setGridValue(propValue);
            return;
        }

        if (((JPasswordField)m_ctrl).getDocument() instanceof ObNumericDocument) {
            // A '-' anywhere in the value selects the negative colour, so "-12.5" gets the
            // negative colour and "12.5" the positive one; with both colours null the text colour
            // is unchanged.
            if (m_positiveColor != null && propValue.indexOf('-') == -1)
                setTextColor(m_positiveColor);
            if (m_negativeColor != null && propValue.indexOf('-') != -1)
                setTextColor(m_negativeColor);
            setText(formatNumericForDisplay(propValue, m_editMask));
        }
        else if (((JPasswordField)m_ctrl).getDocument() instanceof ObDateDocument)
            setText(formatDateForDisplay(propValue, m_editMask));
        else if (((JPasswordField)m_ctrl).getDocument() instanceof ObTimeDocument)
            setText(formatTimeForDisplay(propValue, m_editMask));
        else if (((JPasswordField)m_ctrl).getDocument() instanceof ObTimeStampDocument)
            setText(formatTimeStampForDisplay(propValue, m_editMask));
        else if (m_editMask != null) {
            setText(formatCharacterForDisplay(propValue, m_editMask));
        }
        else
            setText(propValue);
    }

    /**
     * When only a negative colour is given, the current foreground becomes the positive colour, so
     * a later positive value restores the original look.
     */
    protected void setValidationMembers(int maxLength, int maxFractions, String mask, Color positiveColor, Color negativeColor) {
        m_maxLength = maxLength;
        m_maxFractions = maxFractions;
        m_editMask = mask;
        if (positiveColor == null && negativeColor != null)
            positiveColor = m_ctrl.getForeground();
        m_positiveColor = positiveColor;
        m_negativeColor = negativeColor;
        m_fieldDefined = true;
    }

    protected void setFieldDetails(boolean fieldDefined, String editMask) {
        // Zero length with zero fractions counts as undefined even after setValidationMembers.
        if (m_maxLength == 0 && m_maxFractions == 0)
            fieldDefined = false;

        // Only undefined fields reach the base class; edit type 1 first gets a character document
        // so the case setting applies without a mask.
        if (!fieldDefined) {

            // apply case also when no edit mask - use char document for this instead of plain
            if (ObCtrlData.whatEditType(getData().getField().getClass().getName()) == 1)
                ((JPasswordField)m_ctrl).setDocument(new ObCharDocument(m_case));

            super.setFieldDetails(fieldDefined, editMask);
        }
    }

    public void pasteFromClipboard() {

        // Passing this as requestor reads the system clipboard contents.
        Transferable contents = m_ctrl.getToolkit().getSystemClipboard().getContents(this);
        // An empty clipboard clears the value; non-string contents are ignored.
        if (contents == null)
            setValue(null);
        else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            // The text is pasted at the caret, then the whole text is turned into internal form
            // and set again so display formatting covers the pasted part; any exception is dropped
            // and leaves the pasted text as it is.
            try {
                // replace at required cursor position
                setFieldDetails(m_fieldDefined, m_editMask);
                ((JPasswordField)m_ctrl).paste();
                if (((JPasswordField)m_ctrl).getDocument() instanceof ObNumericDocument)
                    setValue(formatNumericForInternal(((JPasswordField)m_ctrl).getText(), m_editMask));
                else if (((JPasswordField)m_ctrl).getDocument() instanceof ObDateDocument)
                    setValue(formatDateForInternal(((JPasswordField)m_ctrl).getText(), m_editMask));
                else if (((JPasswordField)m_ctrl).getDocument() instanceof ObTimeDocument)
                    setValue(formatTimeForInternal(((JPasswordField)m_ctrl).getText(), m_editMask));
                else if (((JPasswordField)m_ctrl).getDocument() instanceof ObTimeStampDocument)
                    setValue(formatTimeStampForInternal(((JPasswordField)m_ctrl).getText(), m_editMask));
                else if (m_editMask != null) {
                    setValue(formatCharacterForInternal(((JPasswordField)m_ctrl).getText(), m_editMask));
                }
                else
                    setValue(((JPasswordField)m_ctrl).getText());
            } catch (Exception e) {
            }
        }
    }

    public void mouseClicked(MouseEvent evt) {

        // A double click fires 1050 on this control and, inside a grid, on the parent's data as
        // well; the raw mouse event id is tested afterwards in every case.
        if (evt.getClickCount() > 1) {
            // double-click event
            getData().testEvent(1050);
            if (inGrid())
                getParent().getData().testEvent(1050);
        }
        // process event for this control
        getData().testEvent(evt.getID());
    }

    public void focusGained(FocusEvent evt) {

        // set the menu bars
        if (getParent() != null && getParent() instanceof ObSplitGui) {
            // Menu bars are switched only when the split parent has its own split parent.
            if ((((ObSplitGui)getParent()).getSplitGuiParent()) != null)
                ((ObSplitGui)getParent()).getSplitGuiParent().changeBars(((ObWindowGui)getParent()).getMenubar(), (ObSplitGui)getParent());
        }

        // set focus to control's panel
        getData().getPanel().setCurrentFocus(getData().getID());

        // remove formatting
        if (((JPasswordField)m_ctrl).getDocument() instanceof ObNumericDocument)
            setText(formatNumericForInternal(((JPasswordField)m_ctrl).getText(), m_editMask));
        else if (!(((JPasswordField)m_ctrl).getDocument() instanceof ObDateDocument)
                && !(((JPasswordField)m_ctrl).getDocument() instanceof ObTimeDocument)
                && !(((JPasswordField)m_ctrl).getDocument() instanceof ObTimeStampDocument)
                && m_editMask != null) {
            setText(formatCharacterForInternal(((JPasswordField)m_ctrl).getText(), m_editMask));
        }

        // select displayed text
        ((JPasswordField)m_ctrl).selectAll();

        // apply highlight on focus
        if (m_hiliteOnFocus) {
            // The original background is captured only once, so repeated focus gains don't save
            // the highlight colour.
            if (m_backgroundColor == null)
                m_backgroundColor = ((JPasswordField)m_ctrl).getBackground();
            // use light gray when the window color is white
            if (SystemColor.window.getRed() == Color.white.getRed() &&
                SystemColor.window.getGreen() == Color.white.getGreen() &&
                SystemColor.window.getBlue() == Color.white.getBlue())
                ((JPasswordField)m_ctrl).setBackground(Color.lightGray);
            else
                ((JPasswordField)m_ctrl).setBackground(Color.white);
        }

        // save value if bound to show change/no change event
        if (m_initialValue != null) {
            // The baseline is refreshed only when one already exists, so change tracking starts
            // from the unformatted text.
            setInitialValue();
        }

        // process event for this control
        getData().testEvent(evt.getID());
    }

    public void focusLost(FocusEvent evt) {

        // Nothing can be formatted once m_ctrl is gone.
        if (m_ctrl == null) return;

        // if temporary then don't want to process focus lost at this point
        if (evt.isTemporary())
            return;

        // apply formatting
        if (((JPasswordField)m_ctrl).getDocument() instanceof ObNumericDocument)
            setValue(((JPasswordField)m_ctrl).getText());
        else if (!(((JPasswordField)m_ctrl).getDocument() instanceof ObDateDocument)
                && !(((JPasswordField)m_ctrl).getDocument() instanceof ObTimeDocument)
                && !(((JPasswordField)m_ctrl).getDocument() instanceof ObTimeStampDocument)) {
            // strip off any uncommitted entry
            ((ObCharDocument)((JPasswordField)m_ctrl).getDocument()).removeUncommitedString();

            // reapply formatting
            setValue(((JPasswordField)m_ctrl).getText());
        }

        // remove highlight on focus
        if (m_hiliteOnFocus) {
            ((JPasswordField)m_ctrl).setBackground(m_backgroundColor);
        }

        // check if value has changed
        if (m_initialValue != null && !m_initialValue.equals(((JPasswordField)m_ctrl).getText())) {
            // The comparison runs after reformatting and uses the displayed text, so a value that
            // only differs in formatting from the baseline still fires 1040.
            getData().testEvent(1040);
        }

        // reset value if bound to show change/no change event
        if (m_initialValue != null) {
            // The baseline is reset after the check so the next focus loss compares against this
            // value.
            setInitialValue();
        }

        // process event for this control
        getData().testEvent(evt.getID());
    }

    public void keyPressed(KeyEvent evt) {

        // ignore keys other than tab when not editable
        if (!((JPasswordField)m_ctrl).isEditable() && (evt.getKeyChar() != 0x09))
            return;

        // Ctrl+V and Shift+Insert go through pasteFromClipboard and are consumed, so the built-in
        // paste does not insert the text a second time; the base handler still runs afterwards.
        if ((evt.getKeyCode() == KeyEvent.VK_V && evt.isControlDown()) ||
            (evt.getKeyCode() == KeyEvent.VK_INSERT && evt.isShiftDown())) {
            pasteFromClipboard();
            evt.consume();
        }

        // process base key event first
        super.keyPressed(evt);

        // process event for this control
        getData().testEvent(evt.getID());
    }

    public void keyTyped(KeyEvent evt) {

        // ignore keys other than tab when not editable
        if (!((JPasswordField)m_ctrl).isEditable() && (evt.getKeyChar() != 0x09))
            return;

        // Tab and backspace skip validation; other characters are checked against the length,
        // fraction count or mask using the current text, caret and selection, and the validator
        // receives the event itself.
        if (evt.getKeyChar() != '\t' && evt.getKeyChar() != '\b') {

            // check max length to ensure data is not too big for field
            setFieldDetails(m_fieldDefined, m_editMask);
            // Documents other than numeric, date, time and timestamp are validated as characters,
            // with or without a mask.
            if (((JPasswordField)m_ctrl).getDocument() instanceof ObNumericDocument)
                validateNumericEntry(((JPasswordField)m_ctrl).getText(), m_maxLength, m_maxFractions, evt, ((JPasswordField)m_ctrl).getCaretPosition(), ((JPasswordField)m_ctrl).getSelectedText());
            else if (((JPasswordField)m_ctrl).getDocument() instanceof ObDateDocument)
                validateDateEntry(((JPasswordField)m_ctrl).getText(), m_editMask, evt, m_maxLength, ((JPasswordField)m_ctrl).getCaretPosition(), ((JPasswordField)m_ctrl).getSelectedText());
            else if (((JPasswordField)m_ctrl).getDocument() instanceof ObTimeDocument)
                validateTimeEntry(((JPasswordField)m_ctrl).getText(), m_editMask, evt, m_maxLength, ((JPasswordField)m_ctrl).getCaretPosition(), ((JPasswordField)m_ctrl).getSelectedText());
            else if (((JPasswordField)m_ctrl).getDocument() instanceof ObTimeStampDocument)
                validateTimeStampEntry(((JPasswordField)m_ctrl).getText(), m_editMask, evt, m_maxLength, ((JPasswordField)m_ctrl).getCaretPosition(), ((JPasswordField)m_ctrl).getSelectedText());
            else
                validateCharacterEntry(((JPasswordField)m_ctrl).getText(), m_editMask, evt, m_maxLength, ((JPasswordField)m_ctrl).getCaretPosition(), ((JPasswordField)m_ctrl).getSelectedText());
        }

        // process event for this control
        getData().testEvent(evt.getID());
    }
}
