package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObPanel.ObCtrlData.ObCtrlData;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.io.UnsupportedEncodingException;

import javax.swing.border.BevelBorder;

/**
 * This class defines an edit.
 */
public final class ObEditGui extends ObCtrlGui implements Runnable {

    private boolean m_hiliteOnFocus = false;
    private java.awt.Color m_backgroundColor = null;
    private String m_editMask = null;
    private int m_maxLength = 0;
    private int m_maxFractions = 0;
    private java.awt.Color m_positiveColor = null;
    private java.awt.Color m_negativeColor = null;
    private boolean m_negative = false;
    private byte m_case = 0;
    private boolean m_fieldDefined = false;
    private String m_textColor = "8";
    private String m_disabled = "NO";
    private int m_lastRowRead = -10;
    private boolean editmaskedefined = false;

    /**
     * Object constructor.
     * @param inputValidation true if input validation is to apply to the ObJavaEditMask constructor.
     * @param obapp a reference to the ObClient Application to use.
     */
    public ObEditGui(boolean inputValidation, GarriLia.ObFunction.ObClientApp obapp) {
        super(obapp);
        if (inputValidation) {
            // With input validation the control is an ObJavaEditMask with a green border;
            // otherwise it is a plain JTextField.
            super.m_ctrl = new ObJavaEditMask();
            ((ObJavaEditMask)super.m_ctrl).setBorderColor(java.awt.Color.green);
        }
        else {
            super.m_ctrl = new javax.swing.JTextField();
        }
        m_ctrl.setBackground(java.awt.SystemColor.window);
        m_ctrl.setForeground(java.awt.SystemColor.windowText);
        if(m_ctrl instanceof javax.swing.JTextField) {
            ((javax.swing.JTextField)m_ctrl).setSelectionColor(java.awt.SystemColor.textHighlight);
            ((javax.swing.JTextField)m_ctrl).setSelectedTextColor(java.awt.SystemColor.textHighlightText);
            java.awt.Insets margin = ((javax.swing.JTextField)m_ctrl).getMargin();
            // Negative top and bottom margins make the field tighter vertically than the default.
            margin.bottom = -2;
            margin.top = -2;
            ((javax.swing.JTextField)m_ctrl).setMargin(margin);
        }
        else {
            ((ObJavaEditMask)m_ctrl).setSelectionColor(java.awt.SystemColor.textHighlight);
            ((ObJavaEditMask)m_ctrl).setSelectedTextColor(java.awt.SystemColor.textHighlightText);
            java.awt.Insets margin = ((ObJavaEditMask)m_ctrl).getMargin();
            margin.bottom = -2;
            margin.top = -2;
            ((ObJavaEditMask)m_ctrl).setMargin(margin);

        }
        // The flags stop the same listener from being registered twice and tell clearReferences
        // what to remove.
        if (!m_focusListener) {
            super.m_ctrl.addFocusListener(this);
            m_focusListener = true;
        }
        if (!m_keyListener) {
            super.m_ctrl.addKeyListener(this);
            m_keyListener = true;
        }
    }

    /**
     * Cleans any possible references to itself so that the garbage collector can get rid of the objects.
     */
    public void clearReferences() {
        m_backgroundColor = null;
        m_editMask = null;
        m_positiveColor = null;
        m_negativeColor = null;
        if (m_ctrl != null && m_focusListener)
            super.m_ctrl.removeFocusListener(this);
        if (m_ctrl != null && m_keyListener)
            super.m_ctrl.removeKeyListener(this);
        super.clearReferences();
    }

    /** Returns the negative color value.
     * @return negative color value.
     */
    public java.awt.Color getNegativeColor() {
        return m_negativeColor;
    }

    /** Returns the positive color value.
     * @return positive color value.
     */
    public java.awt.Color getPositiveColor() {
        return m_positiveColor;
    }

    /** Returns the negative attribute value.
     * @return attribute value.
     */
    public boolean getNegative() {
        return m_negative;
    }

    /** Sets the negative attribute value.
     * @param value attribute value.
     */
    public void setNegative(boolean value) {
        m_negative = value;
    }

    /**
     * OverIndie avoidance routine.
     * Provides a standard means for PCCs to specify a color for their backgrounds.
     * @param propValue - The new color of the control's bckground.
     */
    public void setBackgroundColor(java.lang.String propValue) {
        // An empty value gives the system control colour.
        if (propValue.length() == 0)
            m_ctrl.setBackground(java.awt.SystemColor.control);
        else
            super.setBackgroundColor(propValue);
    }

    /**
     * OverIndie avoidance routine.
     * Provides a standard means by which controls/containers can be given a border.
     * @param propValue - The new value of the border for the control/container.
     */
    public void setBorder(java.lang.String propValue) {
        if (getObClientApp() != null) {
            // When SystemBorder is unset or YES, "Indented" keeps the platform border unchanged.
            String systemBorder = getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + ".SystemBorder");
            if (systemBorder == null || systemBorder.toUpperCase().compareTo("YES") == 0)
                if (propValue.compareTo("Indented") == 0)
                    return;
        }
        java.awt.Insets i;
        if (m_ctrl instanceof javax.swing.JTextField)
            i = ((javax.swing.JTextField)m_ctrl).getInsets();
        else
            i = ((ObJavaEditMask)m_ctrl).getInsets();
        // The current insets are kept as an inner empty border, so text spacing stays the same
        // across border styles.
        javax.swing.border.Border margin = new javax.swing.border.EmptyBorder(i);
        javax.swing.border.Border border = null;
        if(propValue.compareTo("None") == 0)
            border = new javax.swing.border.EmptyBorder(i);
        else if(propValue.compareTo("Standard") == 0)
            border = new javax.swing.border.LineBorder(java.awt.Color.black, 1);
        else if(propValue.compareTo("Indented") == 0)
            border = new javax.swing.border.BevelBorder(BevelBorder.LOWERED);
        else if(propValue.compareTo("Extruded") == 0)
            border = new javax.swing.border.BevelBorder(BevelBorder.RAISED);
        else if(propValue.compareTo("Bump") == 0)
            border = new javax.swing.border.EtchedBorder();

        // An unknown style leaves border null, which gives just the margin.
        javax.swing.border.Border ncb = new javax.swing.border.CompoundBorder(border, margin);
        if (m_ctrl instanceof javax.swing.JTextField)
            ((javax.swing.JTextField)m_ctrl).setBorder(ncb);
        else
            ((ObJavaEditMask)m_ctrl).setBorder(ncb);
        border = null;
        margin = null;
        ncb = null;
    }

    /**
     * Translates a string into a case numeric value and sets the case member.
     * @param propValue - The new case value.
     */
    public void setCase(java.lang.String propValue) {
        // Case names are not case-sensitive. 0 means mixed, 1 upper and 2 lower; other values
        // leave the case unchanged.
        propValue = propValue.toUpperCase();
        if (propValue.compareTo("MIXED") == 0)
            m_case = 0;
        else if (propValue.compareTo("UPPER") == 0)
            m_case = 1;
        else if (propValue.compareTo("LOWER") == 0)
            m_case = 2;
    }

    /**
     * OverIndie avoidance routine.
     * Sets the column heading in a containing grid.
     * @param propValue - The new column heading.
     */
    public void setColumnHeading(java.lang.String propValue) {
        super.setColumnHeading(propValue);
    }

    /**
     * Sets the name of the component.
     * @param propValue - The new control name.
     */
    public void setControlName(java.lang.String propValue) {
        super.setControlName(propValue);
    }

    /**
     * Enables or disables the edit.
     * @param propValue - boolean indicating whether to disable the control.
     */
    public void setDisabled(java.lang.String propValue) {
        propValue = propValue.toUpperCase();
        m_disabled = propValue;
        // m_strYES is compared by reference, so the interned upper-case value is what matches.
        // Disabled text uses system colour 17, and enabling restores the last text colour.
        if (propValue.intern() == m_strYES){
            if (m_ctrl instanceof javax.swing.JTextField)
                ((javax.swing.JTextField)m_ctrl).setEnabled(false);
            else
                ((ObJavaEditMask)m_ctrl).setEnabled(false);
            setDisabledTextColor("17");
        } else {
            if (m_ctrl instanceof javax.swing.JTextField)
                ((javax.swing.JTextField)(javax.swing.JTextField)m_ctrl).setEnabled(true);
            else
                ((ObJavaEditMask)m_ctrl).setEnabled(true);
            setDisabledTextColor(m_textColor);
        }
    }

    /**
     * Sets the color of the text in the control when it is disabled.
     * @param propValue The new disabled textColor value as a system color number or an RGB value
     */
    public void setDisabledTextColor(java.lang.String propValue)
    {
        java.awt.Color nc = null;
        Integer[] vals;
        vals = getIntegers(propValue);
        int val0;
        int val1;
        int val2;
        // A value in parentheses or a single number is an index into the system colour table. A
        // bad index is ignored. Otherwise three integers give RGB.
        if (propValue.indexOf('(') != -1 || vals.length == 1){
            try {
                val0 = (int)vals[0];
                java.awt.SystemColor sc = m_javaCol[val0];
                if (m_ctrl instanceof javax.swing.JTextField)
                    ((javax.swing.JTextField)m_ctrl).setDisabledTextColor(sc);
                else
                    ((ObJavaEditMask)m_ctrl).setDisabledTextColor(sc);
                sc = null;
            } catch (Exception e){
            }
        } else {
            val0 = (int)vals[0];
            val1 = (int)vals[1];
            val2 = (int)vals[2];
            nc = new java.awt.Color(val0, val1, val2);
            if (m_ctrl instanceof javax.swing.JTextField)
                ((javax.swing.JTextField)m_ctrl).setDisabledTextColor(nc);
            else
                ((ObJavaEditMask)m_ctrl).setDisabledTextColor(nc);
            nc = null;
        }
        for(int pos = 0; pos < vals.length; pos++){
            vals[pos] = null;
        }
        vals = null;
    }

    /**
     * Sets the edit mask of the control.
     * The mask is ignored if the document attached to m_ctrl is an ObDateDocument, ObTimeDocument or
     * ObTimeStampDocument. A mask starting with "%ss" clears the edit mask.
     * @param propValue - The new edit mask value.
     */
    public void setEditMask(java.lang.String propValue)
    {
        // Date, time and timestamp documents keep their own format, so the mask is ignored for
        // them. This cast requires m_ctrl to be a JTextField.
        if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObDateDocument)
            return;
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeDocument)
            return;
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeStampDocument)
            return;
        else
        {
            // A mask starting with "%ss" removes the edit mask. Only an ObJavaEditMask control
            // records that a mask is defined, and that switches setText to the editable-part path.
            if (propValue.startsWith("%ss"))
            {
                m_editMask = null;
            }
            else
            {
                m_editMask = propValue;
                setFieldDetails(false, m_editMask);
                if (m_ctrl instanceof ObJavaEditMask) {
                    ((ObJavaEditMask)m_ctrl).setMask(m_editMask);
                    editmaskedefined = true;
                }
            }
        }
    }

    /**
     * OverIndie avoidance routine.
     * Specifies whether the position of the left side of the control is auto-adjusted based on control size.
     * The value of this property is ignored for controls.
     * @param propValue - The new position of the left side of the control.
     */
    public void setFixLeft(java.lang.String propValue){
        super.setFixLeft(propValue);
    }

    /**
     * OverIndie avoidance routine.
     * Specifies whether the position of the right side of the control is auto-adjusted based on control size.
     * The value of this property is ignored for controls.
     * @param propValue - The new position of the right side of the control.
     */
    public void setFixRight(java.lang.String propValue){
        super.setFixRight(propValue);
    }

    /**
     * OverIndie avoidance routine.
     * Specifies whether the position of the top of the control is auto-adjusted based on control size.
     * The value of this property is ignored for controls.
     * @param propValue - The new position of the top of the control.
     */
    public void setFixTop(java.lang.String propValue){
        super.setFixTop(propValue);
    }

    /**
     * OverIndie avoidance routine.
     * Specifies whether the position of the bottom of the control is auto-adjusted based on control size.
     * The value of this property is ignored for controls.
     * @param propValue - The new position of the bottom of the control.
     */
    public void setFixBottom(java.lang.String propValue){
        super.setFixBottom(propValue);
    }

    /**
     * Provides a standard means by which controls can be given a font.
     * @param propValue - The new font of the control.
     */
    public void setFont(java.lang.String propValue) {
        super.setFont(propValue);
    }

    /**
     * Sets whether or not to hilite the edit control when it receives the focus.
     * @param propValue - boolean true if the control should be hilited when it receives the focus.
     */
    public void setHiliteOnFocus(java.lang.String propValue)
    {
        propValue = propValue.toUpperCase();
        if (propValue.intern() == m_strYES)
            m_hiliteOnFocus = true;
        else
            m_hiliteOnFocus = false;
    }

    /**
     * OverIndie avoidance routine.
     * Provides a standard means by which controls can be given a left context menu.
     * @param propValue - The new left context menu.
     */
    public void setLeftContextMenu(java.lang.String propValue){
        super.setLeftContextMenu(propValue);
    }

    /**
     * The mode of the edit (READ ONLY or READ/WRITE).
     * @param propValue - Mode of the control: READ ONLY or READ/WRITE
     */
    public void setMode(java.lang.String propValue)
    {
        propValue = propValue.toUpperCase();
        if (propValue.compareTo("READ ONLY") == 0) {
            if (m_ctrl instanceof javax.swing.JTextField)
                ((javax.swing.JTextField)m_ctrl).setEditable(false);
            else
                ((ObJavaEditMask)m_ctrl).setEditable(false);
        }
        else {
            if (m_ctrl instanceof javax.swing.JTextField)
                ((javax.swing.JTextField)(javax.swing.JTextField)m_ctrl).setEditable(true);
            else
                ((ObJavaEditMask)m_ctrl).setEditable(true);
        }
    }

    /**
     * OverIndie avoidance routine.
     * Provides a standard means by which controls can be given a right context menu.
     * @param propValue - The new right context menu.
     */
    public void setRightContextMenu(java.lang.String propValue){
        super.setRightContextMenu(propValue);
    }

    /**
     * OverIndie avoidance routine.
     * Set the upper left location of the control.
     * @param propValue - The new position of the control.
     */
    public void setPosition(java.lang.String propValue){
        super.setPosition(propValue);
    }

    /**
     * OverIndie avoidance routine.
     * Set the size of the control.
     * @param propValue - The new size of the control.
     */
    public void setSize(java.lang.String propValue){
        super.setSize(propValue);
    }

    /**
     * OverIndie avoidance routine.
     * The order of this control in the containers tab sequence.
     * @param propValue - The new tab order of the control.
     */
    public void setTabSequence(java.lang.String propValue){
        super.setTabSequence(propValue);
    }

    /**
     * OverIndie avoidance routine.
     * Determines if the control is tabbed to by a user.
     * @param propValue - The new tabstop value.
     */
    public void setTabStop(java.lang.String propValue){
        super.setTabStop(propValue);
    }

    /**
     * Sets the text of the edit.
     * With a defined edit mask only the editable part of the text is set.
     * @param propValue - The new text of the control.
     */
    public void setText(java.lang.String propValue)
    {
        // With a defined mask, only the editable characters are replaced, so the literal
        // characters of the mask stay as they are.
        if (m_ctrl instanceof ObJavaEditMask && editmaskedefined)
            ((ObJavaEditMask)m_ctrl).setEditablePartOfText(propValue);
        else
            ((javax.swing.JTextField)m_ctrl).setText(propValue);
    }
    /**
     * Specifies the edit's text alignment.
     * @param propValue -The new style of alignment in the control.
     */
    public void setTextAlignment(java.lang.String propValue)
    {
        int horz = javax.swing.SwingConstants.CENTER;
        if(propValue.compareTo("Left") == 0)
            horz = javax.swing.SwingConstants.LEFT;
        else if (propValue.compareTo("Center") == 0)
            horz = javax.swing.SwingConstants.CENTER;
        else if (propValue.compareTo("Right") == 0)
            horz = javax.swing.SwingConstants.RIGHT;
        if (m_ctrl instanceof javax.swing.JTextField)
            ((javax.swing.JTextField)m_ctrl).setHorizontalAlignment(horz);
        else
            ((ObJavaEditMask)m_ctrl).setHorizontalAlignment(horz);
    }

    /**
     * OverIndie avoidance routine.
     * @param propValue - The new color of the text.
     */
     public void setTextColor(String propValue){
         super.setTextColor(propValue);
         // The text colour is kept so that re-enabling can restore it as the disabled text colour.
         m_textColor = propValue;
     }

     /**
      * OverIndie avoidance routine.
      * Controls the (Asian) IME (Input Method Editor) behaviour for the control.
      * @param propValue - The new IME Mode for the control.
      */
     public void setImeMode(java.lang.String propValue){
         super.setImeMode(propValue);
     }

    /**
     * Specifies if the edit is visible at run time.
     * @param propValue - The new visibility of the control.
     */
    public void setVisible(java.lang.String propValue)
    {
        propValue = propValue.toUpperCase();
        if (propValue.intern() == m_strYES)
            if (m_ctrl instanceof javax.swing.JTextField)
                ((javax.swing.JTextField)m_ctrl).setVisible(true);
            else
                ((ObJavaEditMask)m_ctrl).setVisible(true);
        else {
            if (m_ctrl instanceof javax.swing.JTextField)
                ((javax.swing.JTextField)m_ctrl).setVisible(false);
            else
                ((ObJavaEditMask)m_ctrl).setVisible(false);
        }
    }

    /**
     * Retrieves the value of the edit from the control itself.
     * Once retrieved, the value is formatted for internal storage.
     * @return String representing the text of the control.
     */
    public String getValue() {
        if (inGrid())
            return getGridValue();
        return formatForInternal(((javax.swing.JTextField)m_ctrl).getText(), false);
    }

    /**
     * Sets the text of the edit.
     * @param propValue - The new text of the control.
     */
    public void setValue(java.lang.String propValue) {
        // The field details are refreshed before formatting, because the document type decides
        // which formatter is used.
        setFieldDetails(m_fieldDefined, m_editMask);
        propValue = formatForDisplay(propValue);
        if (inGrid())
            setGridValue(propValue);
        else
            ((javax.swing.JTextField)m_ctrl).setText(propValue);
        // A read-only field shows the start of its text.
        if (!((javax.swing.JTextField)m_ctrl).isEditable())
            //move the cursor to the beginning
            ((javax.swing.JTextField)m_ctrl).setCaretPosition(0);

    }

    /**
     * Formats a string using the assigned edit mask.
     * The assigned editMask, number format, positive and negative color value to format the string for display.
     * @param value String value to be formatted.
     * @return String formatted according to the assigned edit mask and number format.
     */
    public String formatForDisplay(String value) {
        String propValue = value;
        if(((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObNumericDocument) {
            // Numeric values set the text colour by sign: '-' anywhere in the text picks the
            // negative colour.
            if (m_positiveColor != null)
                if (!(propValue.indexOf('-') != -1))
                    setTextColor(m_positiveColor);
            if (m_negativeColor != null)
                if (propValue.indexOf('-') != -1)
                    setTextColor(m_negativeColor);
            propValue = formatNumericForDisplay(propValue, m_editMask);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObDateDocument) {
            propValue = formatDateForDisplay(propValue, m_editMask);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeDocument) {
            propValue = formatTimeForDisplay(propValue, m_editMask);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeStampDocument) {
            propValue = formatTimeStampForDisplay(propValue, m_editMask);
        }
        else {
            if(m_editMask != null) {
                propValue = formatCharacterForDisplay(propValue, m_editMask);
            }
        }
        return propValue;
    }

    /**
     * Formats a string for either internal or for display storage.
     * This method formats a string using the document type associated with the control.
     * Each type of document is unique in how a string is formatted.
     * @param value String value to be formatted.
     * @param internalFormat boolean indicating whether to format for internal storage or for display.
     * @return String formatted according to its document type.
     */
    public String formatForInternal(String value, boolean internalFormat) {
        if(((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObNumericDocument) {
            return formatNumericForInternal(value, m_editMask);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObDateDocument
        && !internalFormat) {
            return formatDateForInternal(value, m_editMask);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObDateDocument
        && internalFormat) {
            // With internalFormat set, date, time and timestamp text is parsed and re-rendered in
            // the internal pattern rather than the edit mask.
            return formatDateForDisplay(formatDateForInternal(value, m_InternalDateFormat), m_InternalDateFormat);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeDocument
        && !internalFormat) {
            return formatTimeForInternal(value, m_editMask);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeDocument
        && internalFormat) {
            return formatTimeForDisplay(formatTimeForInternal(value, m_InternalTimeFormat), m_InternalTimeFormat);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeStampDocument
        && !internalFormat) {
            return formatTimeStampForInternal(value, m_editMask);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeStampDocument
        && internalFormat) {
            return formatTimeStampForDisplay(formatTimeStampForInternal(value, m_InternalTimeStampFormat), m_InternalTimeStampFormat);
        }
        else if(m_editMask != null) {
            return formatCharacterForInternal(value, m_editMask);
        }
        return value;
    }

    /**
     * This method defines the length of the data that can be entered and the edit mask, which
     * defines the acceptable characters for the data to be entered.
     * See also ObCtrlGui.setFieldDetails(boolean fieldDefined, String editMask).
     * @param maxLength The length of the data allowed.
     * @param maxFractions The number of fractions for the data entered.
     * @param mask The edit mask to use.
     * @param positiveColor The positive color to use.
     * @param negativeColor The negative color to use.
     */
    protected void setValidationMembers(int maxLength, int maxFractions
                                        , String mask, java.awt.Color positiveColor
                                        , java.awt.Color negativeColor) {
        m_maxLength = maxLength;
        m_maxFractions = maxFractions;
        m_editMask = mask;
        // When only a negative colour is given, the current foreground is used for positive values
        // so the colour can switch back.
        if (positiveColor == null && negativeColor != null)
            positiveColor = m_ctrl.getForeground();
        m_positiveColor = positiveColor;
        m_negativeColor = negativeColor;
        m_fieldDefined = true;
    }

    /**
     * This changes the value of the Document assigned to m_ctrl.  Overrides base class and changes
     * document to ObCharDocument if assigned column field is a character field.
     * @param fieldDefined Whether the field details are already defined.
     * @param editMask Edit mask for document.
     */
    protected void setFieldDetails(boolean fieldDefined, String editMask) {
        // With no length and no fractions the field is treated as undefined. The document is then
        // rebuilt from the field type, where type 1 gets a character document using the current
        // case.
        if (m_maxLength == 0 && m_maxFractions == 0)
            fieldDefined = false;
        if (!fieldDefined) {
            try {
                String fqcn = getData().getField().getClass().getName();
                if (ObCtrlData.whatEditType(fqcn) == 1)
                    ((javax.swing.JTextField)m_ctrl).setDocument(new ObCharDocument(m_case));
            }
            catch (Exception e) {};
            super.setFieldDetails(fieldDefined, editMask);
        }
    }

    /**
     * Pastes a string from the clipboard into the control depending on the control document type.
     */
    public void pasteFromClipboard() {
        java.awt.datatransfer.Clipboard clipboard = m_ctrl.getToolkit().getSystemClipboard();
        java.awt.datatransfer.Transferable contents = clipboard.getContents(this);
        if (contents == null) {
            // An empty clipboard passes null to setValue.
            setValue(null);
        }
        else {
            if (contents.isDataFlavorSupported(java.awt.datatransfer.DataFlavor.stringFlavor)) {
            try {
                setFieldDetails(m_fieldDefined, m_editMask);
                ((javax.swing.JTextField)m_ctrl).replaceSelection("");
                if(((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObNumericDocument) {
                    java.text.DecimalFormat  nf = (java.text.DecimalFormat)java.text.NumberFormat.getInstance();
                    java.text.DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
                    char DecimalSeparator = dfs.getDecimalSeparator();
                    char GroupingSeparator = dfs.getGroupingSeparator();
                    // When the comma is the decimal separator, the grouping separator is forced to
                    // '.' so that both can be told apart in pasted text.
                    if (DecimalSeparator == ',' && GroupingSeparator != '.')
                        GroupingSeparator = '.';
                    String str = ((javax.swing.JTextField)m_ctrl).getText();
                    // When the current value is zero the text is cleared so that pasted digits
                    // replace the zero rather than append to it. The original text in str is still
                    // used below.
                    if (str!=null && str.length()>0)
                    {
                        java.math.BigDecimal zerobigdecimal = new java.math.BigDecimal("0");
                        GarriLia.ObRTTypes.ObFixedDecFld z = new GarriLia.ObRTTypes.ObFixedDecFld(str);
                        if (z!=null && z.getValue().compareTo(zerobigdecimal) == 0 )
                        {
                            ((javax.swing.JTextField)m_ctrl).setText("");
                        }
                    }
                    // A minus sign anywhere in the text counts as -1 toward the digit count. A
                    // minus sign only counts when it is at index 0; found elsewhere it counts as
                    // 0.
                    int negative = str.indexOf("-");
                    if (negative == -1)
                        negative = 0;
                    else if (negative == 0)
                        negative = -1;
                    // A decimal separator in the current text takes one off the length, so only
                    // digits and a leading sign count.
                    int decimal = str.indexOf(new Character(DecimalSeparator).toString());
                    if (decimal == -1)
                        decimal = 0;
                    else
                        decimal = - 1;
                    int currentLength = str.length() + negative + decimal;

                    int cursorPosition = ((javax.swing.JTextField)m_ctrl).getCaretPosition();
                    // Room left for the paste is the integer plus fraction digits allowed minus
                    // the digits already present, plus one. For example, with m_maxLength 5,
                    // m_maxFractions 2 and the text "-12.5", currentLength is 5 - 1 - 1 = 3 and 5
                    // + 2 - 3 + 1 = 5 characters may be pasted.
                    int spaceAvailableToPaste = m_maxLength + m_maxFractions - currentLength + 1;
                    ((javax.swing.JTextField)m_ctrl).setText("");
                    ((javax.swing.JTextField)m_ctrl).paste();
                    String pastedstr = ((javax.swing.JTextField)m_ctrl).getText();
//Check for line feeds and eliminate them from the pasted String
                    if ((pastedstr.indexOf("\n") != -1)) {
                        String newStr = "";
                        for (int index=0; index < pastedstr.length(); index ++)
                            if (pastedstr.charAt(index) != '\n')
                                newStr = newStr + pastedstr.charAt(index);
                        pastedstr = newStr;
                    }
//Check pasted string for decimal separator characters and eliminate them
                    if ((str.indexOf(new Character(DecimalSeparator).toString()) != -1) &&
                          (pastedstr.indexOf(new Character(DecimalSeparator).toString()) != -1)) {
                        String newStr = "";
                        for (int index=0; index < pastedstr.length(); index ++)
                            if (pastedstr.charAt(index) != DecimalSeparator)
                                newStr = newStr + pastedstr.charAt(index);
                        pastedstr = newStr;
                    }
//Check pasted string for grouping separator characters and eliminate them
                    if (pastedstr.indexOf(new Character(GroupingSeparator).toString()) != -1) {
                        String newStr = "";
                        for (int index=0; index < pastedstr.length(); index ++)
                            if (pastedstr.charAt(index) != GroupingSeparator)
                                newStr = newStr + pastedstr.charAt(index);
                        pastedstr = newStr;
                    }

                    // A leading minus pasted into an empty field does not use a digit position, so
                    // it gets one extra character of room.
                    if (str.equals("") && pastedstr.charAt(0) == '-') {
                         spaceAvailableToPaste ++;
                    }
                    // An overlong paste is cut to the available room and the user hears a beep.
                    // The remaining text is then inserted at the caret.
                    if (pastedstr.length() > spaceAvailableToPaste) {
                        pastedstr = pastedstr.substring(0, spaceAvailableToPaste);
                        java.awt.Toolkit.getDefaultToolkit().beep();
                    }

                    ((javax.swing.JTextField)m_ctrl).setText(str);
                    ((javax.swing.JTextField)m_ctrl).getDocument().insertString(cursorPosition, pastedstr, null);
                    ((javax.swing.JTextField)m_ctrl).setCaretPosition(cursorPosition + pastedstr.length());
                    str = ((javax.swing.JTextField)m_ctrl).getText();
                    // The rightmost separator, decimal or grouping, is treated as the decimal
                    // point. When neither is present both indexes are -1 and no separator is kept.
                    // For example, "1.234,5" with ',' as the decimal separator keeps only the ','.
                    int DecimalSeparatorIndex = str.lastIndexOf(DecimalSeparator);
                    int GroupingSeparatorIndex = str.lastIndexOf(GroupingSeparator);
                    if (GroupingSeparatorIndex > DecimalSeparatorIndex)
                        DecimalSeparatorIndex = GroupingSeparatorIndex;
                    else if (GroupingSeparatorIndex == DecimalSeparatorIndex)
                        DecimalSeparatorIndex = -1;
//Keep only digits, the last separator and a leading minus sign
                    String newvalue = "";
                    String newnewval = "";
                    for (int index = 0; index < str.length(); index++)
                        if (isDigit(str.charAt(index)) || (index==DecimalSeparatorIndex) || (index==0 && str.charAt(index) == '-'))
                            newvalue = newvalue + str.charAt(index);
                    // Only the first kept separator survives; every later one is dropped. The
                    // leading minus is always the first character copied.
                    boolean firstdotfound = false;
                   if (newvalue.length()>0) {
                       newnewval = newvalue.substring(0,1);}
                    for (int index = 1; index < newvalue.length(); index++)
                    {
                        if (isDigit(newvalue.charAt(index)))
                            newnewval = newnewval + newvalue.charAt(index);
                        else if (newvalue.charAt(index) == DecimalSeparator && !firstdotfound)
                        {
                            newnewval = newnewval + newvalue.charAt(index);
                            firstdotfound = true;
                        }
                    }
                    str = newnewval.replace(DecimalSeparator, '.');
                    // A lone sign or sign-and-point cannot be parsed as a number, so it becomes
                    // "0".
                    if (str.equals("-.") || str.equals("--"))
                       str="0";
                    if (str.length()==0)
                       str="0";
                    else
                    {
//Split digits in integers and fractions

                        String localMask = m_editMask;
                        // A mask with ';' carries separate positive and negative patterns. The
                        // half that matches the sign of the value is used.
                        int differentPosNegMask = m_editMask.indexOf(";");
                        if (differentPosNegMask != -1)
                            if (str.charAt(0) != '-')
                                localMask = m_editMask.substring(0,differentPosNegMask);
                            else
                                localMask = m_editMask.substring(differentPosNegMask + 1);
                        // Keep only the numeric characters of the mask
                        String numericmask = "";
                        // Only '#', '0' and '.' give the digit layout. For example, "#,##0.00"
                        // reduces to "###0.00", which gives 4 integer and 2 fraction digits.
                        for (int index =0; index < localMask.length(); index ++)
                            if (localMask.charAt(index)== '#' || localMask.charAt(index)== '0' || localMask.charAt(index)== '.')
                                numericmask = numericmask + localMask.charAt(index);
                        int maskDecimalSeparatorIndex = numericmask.lastIndexOf('.');
                        int maskDecimalLength = 0;
                        int maskIntLength = 0;
                        if (maskDecimalSeparatorIndex != -1) {
                            maskDecimalLength = numericmask.length() - maskDecimalSeparatorIndex - 1;
                            maskIntLength = numericmask.length() - maskDecimalLength - 1;
                        }
                        else
                            maskIntLength = numericmask.length();
                        int strDecimalSeparatorIndex = str.lastIndexOf('.');
                        int strDecimalLength = 0;
                        int strIntLength = 0;
                        if (strDecimalSeparatorIndex != -1) {
                            strDecimalLength = str.length() - strDecimalSeparatorIndex - 1;
                            strIntLength = str.length() - strDecimalLength - 1;
                        }
                        else
                            strIntLength = str.length();
                        String newstr = "";
                        // The sign is taken off before the digits are counted and is put back as
                        // the prefix of newstr.
                        if (str.charAt(0) == '-') {
                            strIntLength--;
                            str = str.substring(1);
                            newstr = "-";
                        }
                        // With a mask that has no fractions, the point is removed and the integer
                        // part is cut to the mask width. For example, "12345" against "###" gives
                        // "123".
                        if (maskDecimalLength == 0) {
//No decimals are required:
                            str = removeChar(str, '.');
                            strIntLength = str.length();
                            if (strIntLength > maskIntLength)
                                newstr = newstr + str.substring(0, maskIntLength);
                            else
                                newstr = newstr + str;
                        }
                        else {
//Decimals are required:
                            if(strIntLength <= maskIntLength) {
                                newstr = newstr + str;
                            }
                            else {
                                str = removeChar(str, '.');
                                strIntLength = str.length();
                                newstr = newstr + str.substring(0, maskIntLength) + new String("." + str.substring(maskIntLength));
                            }
                            int newstrDecimalSeparatorIndex = newstr.lastIndexOf('.');
                            int newstrDecimalLength = 0;
                            if (newstrDecimalSeparatorIndex != -1) {
                                newstrDecimalLength = newstr.length() - newstrDecimalSeparatorIndex - 1;
                            }
                            // Extra fraction digits are truncated, not rounded.
                            int removeNumDecimals = newstrDecimalLength - maskDecimalLength;
                            if (removeNumDecimals > 0) {
                                newstr = newstr.substring(0, newstr.length() - removeNumDecimals);
                            }
                        }
                    // The internal '.' goes back to the locale decimal separator before the text
                    // is shown.
                    str = newstr.replace('.', DecimalSeparator);
                    }
                    ((javax.swing.JTextField)m_ctrl).setText(str);
                }
                else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObDateDocument
                || ((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeDocument
                || ((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeStampDocument) {
                    ((javax.swing.JTextField)m_ctrl).paste();
                    // Pasted date and time text is normalised to the internal display form right
                    // after insertion.
                    String str = ((javax.swing.JTextField)m_ctrl).getText();
                    str = formatForInternal(str, true);
                    ((javax.swing.JTextField)m_ctrl).setText(str);
                }
                else {
                    String currentStr = ((javax.swing.JTextField)m_ctrl).getText();
                    int  currentLength = currentStr.length();
                    int cursorPosition = ((javax.swing.JTextField)m_ctrl).getCaretPosition();
                    String before, after;
                    if (cursorPosition < currentLength) {
                        before = currentStr.substring(0, cursorPosition);
                        after = currentStr.substring(cursorPosition);
                    }
                    else
                    {
                        before = currentStr;
                        after = "";
                    }
                    // The field is emptied so that paste() leaves only the clipboard text, which
                    // can then be read back and filtered.
                    setValue("");
                    ((javax.swing.JTextField)m_ctrl).paste();
                    String pastedstr = ((javax.swing.JTextField)m_ctrl).getText();
                    // Character paste is first cut to m_maxLength characters, before the
                    // byte-length checks below.
                    pastedstr = pastedstr.substring(0, Math.min(m_maxLength, pastedstr.length()));
                    String encoding = getObClientApp().getRunOptionValue2(new String(m_strEnvironment + getObClientApp().getEnvironment2()) + m_str_InputLengthCheckEncoding);
                    if (encoding == null || encoding.length() < 1)
                        encoding = System.getProperty("file.encoding");
                    else {
                        // The bytes are fetched only to test that the encoding name is supported.
                        // An unsupported name falls back to the platform default.
                        try {
                            byte[] b = currentStr.getBytes(encoding);
                        }
                        catch (UnsupportedEncodingException ex) {
                            encoding = System.getProperty("file.encoding");
                        }
                    }
                    boolean isDBCS =getData().getField().isDBCS();
                    String sbcsKatakana = getObClientApp().getRunOptionValue2(new String(m_strEnvironment + getObClientApp().getEnvironment2()) + m_str_AllowHalfKATAKANA);
                    boolean allowHalfKATAKANA = true;
                    if (sbcsKatakana != null)
                        if (sbcsKatakana.compareToIgnoreCase(m_strNO) == 0)
                            allowHalfKATAKANA = false;
                    String newStr = "";
                    for (int index =0; index < pastedstr.length(); index ++) {
                        boolean valid = true;
                        String ms = new Character(pastedstr.charAt(index)).toString();
                       if (pastedstr.charAt(index) == '\n')
                           valid = false;
                        if (valid)
                            if (!isDBCS && !getData().getField().isUnicodeInDB() && !getData().getField().isUnicodeOnAS400())
                                try {
                                    byte[] msb = ms.getBytes(encoding);
                                    // A character is dropped when it needs more than one byte in
                                    // the check encoding or is replaced by '?' (byte 63). A real
                                    // '?' is kept.
                                    if (msb.length > 1 || (msb.length == 1 && ms.compareTo("?") != 0 && msb[0] == 63))
                                        valid = false;
                                } catch (UnsupportedEncodingException ex) {}
                        try {
                            if (valid)
                                if (!allowHalfKATAKANA)
                                    if ((Character.UnicodeBlock.of(pastedstr.charAt(index)) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) && (ms.getBytes("MS932").length == 1))
                                        valid = false;
                        }
                        catch (UnsupportedEncodingException ex) {
                        }
                        if (valid)
                            newStr = newStr + pastedstr.charAt(index);
                    }
                    pastedstr = newStr;
                    String temp = "";
                    String tempresult = before + after;
                    String result =  before + after;
                    int resultbyte = 0;
                    try {
                        // Characters are added one at a time. Each is checked for the total length
                        // of before + pasted + after, in characters for Unicode fields and
                        // otherwise in encoded bytes. The last fitting result is kept, and the
                        // caret moves past the inserted characters.
                        for (int index =0; index < pastedstr.length(); index ++) {
                            result = new String(before + temp) + new String(pastedstr.charAt(index) + after);
                            if (getData().getField().isUnicodeInDB() || getData().getField().isUnicodeOnAS400())
                                resultbyte = result.length();
                            else
                                resultbyte = result.getBytes(encoding).length;
                            // Stop as soon as the maximum length is reached or exceeded
                            if (resultbyte == m_maxLength) {
                              temp = temp + pastedstr.charAt(index);
                              break;
                            }
                            else if (resultbyte > m_maxLength) {
                              result = tempresult;
                              break;
                            }
                            else {
                              temp = temp + pastedstr.charAt(index);
                              tempresult = before + temp;
                              tempresult = tempresult + after;
                            }
                        }
                    }
                    catch (java.io.UnsupportedEncodingException ex) {
                    }
                    setValue(result);
                    ((javax.swing.JTextField)m_ctrl).setCaretPosition(cursorPosition + temp.length());
                }
              }
              catch (Exception e) {
              }
            }
        }
    }

    /**
     * Overrides mouseClicked method in ObCtrlGui.  If the clickCount is more than one,
     * also check for a doubleClick event to be trapped.  This will capture
     * double mouse clicking on the control.
     * @param evt MouseEvent
     */
    public void mouseClicked(java.awt.event.MouseEvent evt) {
        // A multi-click on an enabled control raises double-click event 1050. Inside a grid the
        // parent grid raises it too. Every click also raises its own event.
        if (evt.getClickCount() > 1 && m_ctrl.isEnabled()){
            // double click event
            getData().testEvent(1050);
            if (inGrid())
                getParent().getData().testEvent(1050);
        }
        getData().testEvent(evt.getID());

    }

    /**
     * Sets the initial value of the control before viewing.
     */
    public void setInitialValue() {
         m_initialValue = ((javax.swing.JTextField)m_ctrl).getText();
    }

    /**
     * Displays the internal stored value to the user and stores the initial value if there are
     * subsequent changes to the control. It also sets the IME character subsets
     * according to the IME mode of the control.
     */
    private boolean _tempfocus = false;
    /**
     * A focus grab or popup marks the gain as temporary in _tempfocus and returns early. The
     * following focusLost then skips saving the value.
     */
    public synchronized void focusGained(java.awt.event.FocusEvent evt) {
        setGridBeginsEdit(false);
        if (!inGrid()) {
            setInitialValue();
        }
        try {
            // Input verification was switched off by the previous edit's focusLost, and it is
            // switched on again here.
            if (!((javax.swing.JComponent) evt.getSource()).getVerifyInputWhenFocusTarget()) {
                (( javax.swing.JComponent)  evt.getSource()).setVerifyInputWhenFocusTarget(true);
                _tempfocus = false;
            }
        }
        catch (Exception e) {
             e.printStackTrace();
        }
        if (getParent() != null)
            if (getParent() instanceof ObSplitGui)
                if (((ObSplitGui)getParent()).getSplitGuiParent() != null)
                    ((ObSplitGui)getParent()).getSplitGuiParent().changeBars(((ObWindowGui)getParent()).getMenubar(), ((ObSplitGui)getParent()));

        //move the cursor to the beginning
        if (!inGrid()){
            ((javax.swing.JTextField)super.m_ctrl).setCaretPosition(0);
        }
        // The grid row is remembered so getGridValue can tell whether the control text belongs to
        // this row.
        if (inGrid())
            m_lastRowRead = ((ObGridGui)getParent()).getActualGridRowSel();
        // Ignore temporary focus changes and focus coming from an option pane
        try {
            if (evt.isTemporary())
                return;
            // Focus that comes back from an option pane does not reformat the value or select it
            // again.
            if (evt.getOppositeComponent().getParent().getParent() instanceof javax.swing.JOptionPane)
                return;
        }
        catch (NoSuchMethodError ex){
        }
        catch (Exception ex){
        }
        // The temporary flag is cleared once a real focus change arrives with no grab or popup
        // pending. It is also cleared whenever a popup is showing, and is then set again just
        // below.
        if (_tempfocus)
            if (!((ObWindowData)getPanel().getData()).getObFocusGraberRequested() && !((ObWindowData)getPanel().getData()).getShowingPopUp() && evt.getOppositeComponent() != null || ((ObWindowData)getPanel().getData()).getShowingPopUp())
                _tempfocus = false;
        if (((ObWindowData)getPanel().getData()).getObFocusGraberRequested()) {
            _tempfocus = true;
            return;
        }
        if (((ObWindowData)getPanel().getData()).getShowingPopUp()) {
            _tempfocus = true;
            return;
        }
        getData().getPanel().setCurrentFocus(getData().getID());

        //convert internal stored value to user friendly value
        if(((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObNumericDocument) {
            java.text.DecimalFormat  nf = (java.text.DecimalFormat)java.text.NumberFormat.getInstance();
            java.text.DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
            char DecimalSeparator = dfs.getDecimalSeparator();
            // The stored numeric text may be in scientific notation. It is expanded and shown with
            // the locale decimal separator for editing.
            String st1 = ObUserAPI.convertScientificNotationToString(formatNumericForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_editMask));
            if (st1 != null)
                st1 = st1.replace('.', DecimalSeparator);
            setText(st1);
            if (!inGrid())
                ((javax.swing.JTextField)m_ctrl).selectAll();
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObDateDocument) {
            //set new value only if old one has a different value than the new one
            if (!((javax.swing.JTextField)m_ctrl).getText().equals(formatDateForDisplay(formatDateForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_editMask), m_InternalDateFormat))) {
                String internalDate = formatDateForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_editMask);
                setText(formatDateForDisplay(internalDate, m_InternalDateFormat));
            }
            //move the cursor to the beginning
            ((javax.swing.JTextField)m_ctrl).setCaretPosition(0);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeDocument) {
            //set new value only if old one has a different value than the new one
            if (!((javax.swing.JTextField)m_ctrl).getText().equals(formatTimeForDisplay(formatTimeForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_editMask), m_InternalTimeFormat))) {
                String internalTime = formatTimeForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_editMask);
                setText(formatTimeForDisplay(internalTime, m_InternalTimeFormat));
            }
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeStampDocument) {
            //set new value only if old one has a different value than the new one
            if (!((javax.swing.JTextField)m_ctrl).getText().equals(formatTimeStampForDisplay(formatTimeStampForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_editMask), m_InternalTimeStampFormat))) {
                String internalTimeStamp = formatTimeStampForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_editMask);
                setText(formatTimeStampForDisplay(internalTimeStamp, m_InternalTimeStampFormat));
            }
        }
        else if (m_editMask != null) {
            if (m_ctrl instanceof ObJavaEditMask && editmaskedefined)
                setText(formatCharacterForInternal(((ObJavaEditMask)m_ctrl).getText(), m_editMask));
            else
                setText(formatCharacterForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_editMask));
        }
        //select all text after contents are formatted
        if (!inGrid())
            ((javax.swing.JTextField)m_ctrl).selectAll();
        //hilite the background
        if (m_hiliteOnFocus) {
            if (m_backgroundColor == null){
                m_backgroundColor = ((javax.swing.JTextField)m_ctrl).getBackground();
            }
            //assuming that the background color is white if the system color is white
            if ((java.awt.SystemColor.window.getRed() == java.awt.Color.white.getRed()) &&
                (java.awt.SystemColor.window.getGreen() == java.awt.Color.white.getGreen()) &&
                (java.awt.SystemColor.window.getBlue() == java.awt.Color.white.getBlue()))
                ((javax.swing.JTextField)m_ctrl).setBackground(java.awt.Color.lightGray);
            else
                ((javax.swing.JTextField)m_ctrl).setBackground(java.awt.Color.white);
        }

        //Controls the (Asian) IME (Input Method Editor) behaviour for the edit box (if any).
        if (getImeMode() > 0) {
            java.lang.Character.Subset[] subsets = null;
            // Modes 1 to 3 and unknown modes clear the subset restriction. Modes 5 and 6 both
            // restrict input to kanji.
            switch (getImeMode()) {
                case 1 :
                    subsets = null;
                    break;
                case 2 :
                    subsets = null;
                    break;
                case 3 :
                    subsets = null;
                    break;
                case 4 :
                    subsets = new Character.Subset[] { InputSubset.FULLWIDTH_LATIN};
                    break;
                case 5 :
                    subsets = new Character.Subset[] { InputSubset.KANJI};
                    break;
                case 6 :
                    subsets = new Character.Subset[] { InputSubset.KANJI};
                    break;
                case 7 :
                    subsets = new Character.Subset[] { InputSubset.LATIN};
                    break;
                case 8 :
                    subsets = new Character.Subset[] { InputSubset.HALFWIDTH_KATAKANA};
                    break;
                default :
                    subsets = null;
                    break;
            }
            ((javax.swing.JTextField)m_ctrl).getInputContext().setCharacterSubsets(subsets);
        }

        if (inGrid())
            if (m_initialValue != null && evt.getOppositeComponent() != null)
                super.setInitialValue();
        getData().testEvent(evt.getID());
    }

    /**
     * Starts a thread for this control when it loses the focus and turns off the IME subsets.
     */
    private java.awt.event.FocusEvent m_evt = null;
    /**
     * This runs the focus-loss work on a new thread by way of run(), then turns off the IME
     * subsets.
     */
    public synchronized void focusLostX(java.awt.event.FocusEvent evt) {
        m_evt = evt;
        Thread t = new Thread(this);
System.out.println("Thread Start");
        t.start();
System.out.println("Thread StartED");
        if (getImeMode() > 0) {
            //Turn off IME
            try {
                ((javax.swing.JTextField)m_ctrl).getInputContext().setCharacterSubsets(null);
            }
            catch (Exception ex) {
            }
        }
    }

    /**
     * Saves the value from the control to the stored value when the control loses the focus.
     */
    public void focusLost(java.awt.event.FocusEvent evt)
    {
        m_evt = evt;
        // Ignore temporary focus changes and focus going nowhere
        try {
            // Temporary focus loss and focus moving to no component keep the value unchanged.
            if (m_evt.isTemporary() || m_evt.getOppositeComponent() == null) {
                m_evt = null;
                return;
            }
        }
        catch (NoSuchMethodError ex){
        }
        //Before the edit box is exited the selected rows of the grid are selected again.
        if (inGrid()){
            // The grid selection is reapplied from the first to the last selected row and column
            // before the edit closes.
            int[] selRows = ((ObGridGui)m_parent).getGrid().getSelectedRows();
            int[] selCols = ((ObGridGui)m_parent).getGrid().getSelectedColumns();
            if ((selRows != null) && (selRows.length > 0))
            {
                ((ObGridGui)m_parent).getGrid().setRowSelectionInterval(selRows[0],selRows[selRows.length - 1]);
                ((ObGridGui)m_parent).getGrid().setColumnSelectionInterval(selCols[0],selCols[selCols.length - 1]);
                ((ObGridGui)m_parent).setGridColumnsSel(selCols);
                ((ObGridGui)m_parent).setGridRowsSel(selRows);
                ((ObGridGui)m_parent).getGrid().requestFocus();
            }
        }
        if (m_editor != null)
            m_editor.stopCellEditing();
        // A loss that follows a temporary gain is skipped here, after cell editing has stopped.
        if(_tempfocus){
            _tempfocus = false;
            return;
        }
        //convert user friendly value to internal storage value.
        if(((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObNumericDocument) {
            java.text.DecimalFormat  nf = (java.text.DecimalFormat)java.text.NumberFormat.getInstance();
            java.text.DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
            char DecimalSeparator = dfs.getDecimalSeparator();
            String st1 = ((javax.swing.JTextField)m_ctrl).getText();
            if (st1 != null)
                st1 = st1.replace(DecimalSeparator, '.');
            try{
                Thread.sleep(60);
            }
            catch (InterruptedException ie) {
                m_evt = null;
                return;
            }
            catch (Exception se) {
                m_evt = null;
                return;
            }
            if (!inGrid())
                setValue(st1);
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObDateDocument) {
            //if no text is selected then just reformat the field to display the date correctly
            if (((javax.swing.JTextField)m_ctrl).getSelectedText() == null) {
                String tempDate = formatDateForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalDateFormat);
                // A parse that matches the empty date shows the empty value in the internal
                // format.
                if (tempDate != null && !tempDate.equals(formatDateForInternal(m_DateEmptyValue.replace('-','/'), "yyyy/MM/dd"))) {
                    setText(tempDate);
                }
                else {
                    setText(formatDateForInternal(m_DateEmptyValue.replace('-','/'), "yyyy/MM/dd"));
                }
            }
            //update the value of this Edit
            else {
                setText(formatDateForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalDateFormat));
            }
            try{
                Thread.sleep(60);
            }
            catch (InterruptedException ie) {
                m_evt = null;
                return;
            }
            catch (Exception se) {
                m_evt = null;
                return;
            }
            setValue(((javax.swing.JTextField)m_ctrl).getText());
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeDocument) {
            //if no text is selected then just reformat the field to display the time correctly
            if (((javax.swing.JTextField)m_ctrl).getSelectedText() == null) {
                String tempTime = formatTimeForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalTimeFormat);
                if (tempTime != null && !tempTime.equals(formatTimeForInternal(m_TimeEmptyValue, "HH:mm:ss"))) {
                    setText(tempTime);
                }
                else {
                    setText(formatTimeForInternal(m_TimeEmptyValue, "HH:mm:ss"));
                }
            }
            //update the value of this Edit
            else {
                setText(formatTimeForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalTimeFormat));
            }
            try{
                Thread.sleep(60);
            }
            catch (InterruptedException ie) {
                m_evt = null;
                return;
            }
            catch (Exception se) {
                m_evt = null;
                return;
            }
            setValue(((javax.swing.JTextField)m_ctrl).getText());
        }
        else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeStampDocument) {
            //if no text is selected then just reformat the field to display the timestamp correctly
            if (((javax.swing.JTextField)m_ctrl).getSelectedText() == null) {
                String tempTimeStamp = formatTimeStampForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalTimeStampFormat);
                if (tempTimeStamp != null && !tempTimeStamp.equals(formatTimeStampForInternal(m_TimeStampEmptyValue.replace('-','/'), "yyyy/MM/dd HH:mm:ss"))) {
                    setText(tempTimeStamp);
                }
                else {
                    setText(formatTimeStampForInternal(m_TimeStampEmptyValue.replace('-','/'), "yyyy/MM/dd HH:mm:ss"));
                }
            }
            //update the value of this Edit
            else {
                setText(formatTimeStampForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalTimeStampFormat));
            }
            try{
                Thread.sleep(60);
            }
            catch (InterruptedException ie) {
                m_evt = null;
                return;
            }
            catch (Exception se) {
                m_evt = null;
                return;
            }
            setValue(((javax.swing.JTextField)m_ctrl).getText());
        }
        else {
            ((ObCharDocument)((javax.swing.JTextField)m_ctrl).getDocument()).removeUncommitedString();

            if (m_ctrl instanceof ObJavaEditMask && editmaskedefined) {
                try{
                    Thread.sleep(60);
                }
                catch (InterruptedException ie) {
                    m_evt = null;
                    return;
                }
                catch (Exception se) {
                    m_evt = null;
                    return;
                }
                setValue(((ObJavaEditMask)m_ctrl).getEditablePartOfText());
            }
            else {
                try{
                    Thread.sleep(60);
                }
                catch (InterruptedException ie) {
                    m_evt = null;
                    return;
                }
                catch (Exception se) {
                    m_evt = null;
                    return;
                }
                setValue(((javax.swing.JTextField)m_ctrl).getText());
            }
        }

        // A modify event (1040) fires when the grid model changed or the text differs from the
        // value held on focus. A grid change also fires 1030 and clears the modified flag.
        boolean isTableModified = false;
        if (inGrid())
            isTableModified = ((ObGridGui)m_parent).getDataModel().isTableModified();
        //if there was a change in the control then fire a modify event
        if (isTableModified || (m_initialValue != null && !m_initialValue.equals(((javax.swing.JTextField)m_ctrl).getText())))
        {
            getData().testEvent(1040);
        }
        if (isTableModified)
        {
            // data change event of the grid
            ((ObGridGui)m_parent).getData().testEvent(1030);
            ((ObGridGui)m_parent).getDataModel().setTableModified(false);
            ((ObGridGui)m_parent).m_fireChanged = false;
        }

        //change the color of the background back to how it was
        if (m_hiliteOnFocus) {
            ((javax.swing.JTextField)m_ctrl).setBackground(m_backgroundColor);
        }
        if (m_initialValue != null) 
            setInitialValue();
        getData().testEvent(m_evt.getID());
        ((javax.swing.JTextField)m_ctrl).setCaretPosition(0);
        if (inGrid())
            //Reset so any later getGridValue will work properly for table.
            m_lastRowRead = -10;
        // Unless a focus grab is pending, the next text field skips input verification
        if (!((ObWindowData)getPanel().getData()).getObFocusGraberRequested()){
            try {
                if (m_evt.getOppositeComponent() != null && m_evt.getOppositeComponent() instanceof javax.swing.JTextField)
                    ((javax.swing.JComponent) m_evt.getOppositeComponent()).setVerifyInputWhenFocusTarget(false);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            _tempfocus = false;
        }
        m_evt = null;
        if (isTableModified)
            ((ObGridGui)m_parent).getDataModel().setTableModified(false);
    }

    /**
     * Handles pasting and the removal of the decimal separator in numeric fields.
     * @param evt  KeyEvent
     */
    public void keyPressed(java.awt.event.KeyEvent evt)
    {

        // On a read-only field every key except Tab is ignored, including paste.
        if (!((javax.swing.JTextField)m_ctrl).isEditable() && evt.getKeyChar() != java.awt.event.KeyEvent.VK_TAB)
        {
          return;
        }
        // Ctrl+V or Shift+Insert pastes from the clipboard
        else if((evt.getKeyCode() == java.awt.event.KeyEvent.VK_V && evt.isControlDown()) ||
            (evt.getKeyCode() == 155 && evt.isShiftDown())){
                pasteFromClipboard();
                evt.consume();
        }
        else if(m_checkDecimalSeparatorRemoval &&
                evt.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE &&
                ((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObNumericDocument)
        //deleting the decimal separator is not allowed if too many integer digits would result
        {
            java.text.DecimalFormat  nf = (java.text.DecimalFormat)java.text.NumberFormat.getInstance();
            java.text.DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
            char DecimalSeparator = dfs.getDecimalSeparator();
            try {
                String Number = ((javax.swing.JTextField)m_ctrl).getText();
                int caret = ((javax.swing.JTextField)m_ctrl).getCaretPosition();
                // Delete at the decimal separator is blocked when joining the integer and fraction
                // digits would exceed m_maxLength. An out-of-range caret throws and is ignored.
                if (Number.charAt(caret) == DecimalSeparator &&
                    countDecimalDigits(Number.substring(0,caret) + Number.substring(caret+1)) > m_maxLength) {
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    evt.consume();
                }
            }
            catch (Exception ex) {
            }
        }
        else if (m_checkDecimalSeparatorRemoval &&
                evt.getKeyCode() == java.awt.event.KeyEvent.VK_BACK_SPACE &&
                ((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObNumericDocument)
        //deleting the decimal separator is not allowed if too many integer digits would result
        {
            java.text.DecimalFormat  nf = (java.text.DecimalFormat)java.text.NumberFormat.getInstance();
            java.text.DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
            char DecimalSeparator = dfs.getDecimalSeparator();
            try {
                String Number = ((javax.swing.JTextField)m_ctrl).getText();
                // Backspace removes the character before the caret, hence the caret - 1.
                int caret = ((javax.swing.JTextField)m_ctrl).getCaretPosition() - 1;
                if (Number.charAt(caret) == DecimalSeparator &&
                    countDecimalDigits(Number.substring(0,caret) + Number.substring(caret+1)) > m_maxLength) {
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    // The separator is written in twice, with the caret after both, so that the
                    // key, which goes on, takes the copy and leaves the text as it was.
                    Number = new String(Number.substring(0,caret) + DecimalSeparator) + Number.substring(caret);
                    ((javax.swing.JTextField)m_ctrl).setText(Number);
                    ((javax.swing.JTextField)m_ctrl).setCaretPosition(caret + 2);
                }
            }
            catch (Exception ex) {
            }
        }
        //pass the key on to the base class
        super.keyPressed(evt);
        getData().testEvent(evt.getID());
    }

    /**
     * The keyTyped event handler.
     *@param evt The related KeyEvent.
     */
    public void keyTyped(java.awt.event.KeyEvent evt)
    {
        if (!((javax.swing.JTextField)m_ctrl).isEditable() && evt.getKeyChar() != java.awt.event.KeyEvent.VK_TAB)
        {
          return;
        }
        else if (evt.getKeyChar() != KeyEvent.VK_TAB && evt.getKeyChar() != KeyEvent.VK_BACK_SPACE && evt.getKeyChar() != KeyEvent.VK_DELETE) {
            setFieldDetails(m_fieldDefined, m_editMask);
            if(((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObNumericDocument)
                validateNumericEntry(((javax.swing.JTextField)m_ctrl).getText(), m_maxLength, m_maxFractions, evt, ((javax.swing.JTextField)m_ctrl).getCaretPosition(), ((javax.swing.JTextField)m_ctrl).getSelectedText());
            else if(((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObDateDocument)
                validateDateEntry(((javax.swing.JTextField)m_ctrl).getText(), m_InternalDateFormat, evt, m_InternalDateFormat.length(), ((javax.swing.JTextField)m_ctrl).getCaretPosition(), ((javax.swing.JTextField)m_ctrl).getSelectedText());
            else if(((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeDocument)
                validateTimeEntry(((javax.swing.JTextField)m_ctrl).getText(), m_InternalTimeFormat, evt, m_InternalTimeFormat.length(), ((javax.swing.JTextField)m_ctrl).getCaretPosition(), ((javax.swing.JTextField)m_ctrl).getSelectedText());
            else if(((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeStampDocument)
                validateTimeStampEntry(((javax.swing.JTextField)m_ctrl).getText(), m_InternalTimeStampFormat, evt, m_InternalTimeStampFormat.length(), ((javax.swing.JTextField)m_ctrl).getCaretPosition(), ((javax.swing.JTextField)m_ctrl).getSelectedText());
            else
                validateCharacterEntry(((javax.swing.JTextField)m_ctrl).getText(), m_editMask, evt, m_maxLength, ((javax.swing.JTextField)m_ctrl).getCaretPosition(), ((javax.swing.JTextField)m_ctrl).getSelectedText());
        }
        getData().testEvent(evt.getID());
    }

    /**
     * Returns the value of the control in a grid, formatted for internal storage.
     * While the current row is being edited the text of the control is used,
     * otherwise the value of the <code>Field</code> object.
     * @return string of value to be stored.
     */
    public String getGridValue()
    {
        Object value = getData().getField();
        if (m_ctrl instanceof javax.swing.JTextField)
        {
            // The control text is used only when the caret is past position 0 and the row last
            // read on focus is the current grid row. Otherwise the value comes from the field
            // object.
            if (((javax.swing.JTextField)m_ctrl).getCaretPosition() > 0 &&
                m_lastRowRead == ((ObGridGui)getParent()).getCurrentRow()) {
                m_lastRowRead = ((ObGridGui)getParent()).getCurrentRow();
                if(((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObNumericDocument) {
                    java.text.DecimalFormat  nf = (java.text.DecimalFormat)java.text.NumberFormat.getInstance();
                    java.text.DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
                    char DecimalSeparator = dfs.getDecimalSeparator();
                    String st1 = ((javax.swing.JTextField)m_ctrl).getText();
                    if (st1 != null)
                        st1 = st1.replace(DecimalSeparator, '.');
                    value = st1;
                }
                else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObDateDocument) {
                    //if no text is selected then just reformat the date
                    if (((javax.swing.JTextField)m_ctrl).getSelectedText() == null) {
                        String tempDate = formatDateForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalDateFormat);
                        // In a grid, an empty date or timestamp is stored as the invalid value,
                        // not the empty value.
                        if (tempDate.equals(formatDateForInternal(m_DateEmptyValue.replace('-','/'), "yyyy/MM/dd")))
                            value = formatDateForInternal(m_DateInvalidValue.replace('-','/'), "yyyy/MM/dd");
                        else
                            value = tempDate;
                    }
                    else {
                        value = formatDateForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalDateFormat);
                    }
                }
                else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeDocument) {
                    //if no text is selected then just reformat the time
                    if (((javax.swing.JTextField)m_ctrl).getSelectedText() == null) {
                        String tempTime = formatTimeForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalTimeFormat);
                        if (tempTime != null && !tempTime.equals(formatTimeForInternal(m_TimeEmptyValue, "HH:mm:ss")))
                            value = tempTime;
                        else
                            value = formatTimeForInternal(m_TimeInvalidValue, "HH:mm:ss");
                    }
                    else {
                            value = formatTimeForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalTimeFormat);
                    }
                }
                else if (((javax.swing.JTextField)m_ctrl).getDocument() instanceof ObTimeStampDocument) {
                    //if no text is selected then just reformat the timestamp
                    if (((javax.swing.JTextField)m_ctrl).getSelectedText() == null) {
                        String tempTimeStamp = formatTimeStampForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalTimeStampFormat);
                        if (tempTimeStamp.equals(formatTimeStampForInternal(m_TimeStampEmptyValue.replace('-','/'), "yyyy/MM/dd HH:mm:ss")))
                            value = formatTimeStampForInternal(m_TimeStampInvalidValue.replace('-','/'), "yyyy/MM/dd HH:mm:ss");
                        else
                            value = tempTimeStamp;
                    }
                    else {
                        value = formatTimeStampForInternal(((javax.swing.JTextField)m_ctrl).getText(), m_InternalTimeStampFormat);
                    }
                }
                else
                    value = ((javax.swing.JTextField)m_ctrl).getText();
            }
        }
        // A null value returns an empty string. Any other value is passed through display
        // formatting and back to internal format.
        if (value != null)
            value = formatForInternal(formatForDisplay(value.toString()), false);
        else
            value = "";
        return value.toString();
    }

    /**
     * Stores the value passed to the data model.
     * @param propValue The value to be stored.
     * @param width     Not used.
     */
    public void storeGridValue(String propValue, int width)
    {
        if (propValue == null)
            getData().getField().fromString(propValue);
        else
            //store the value in internal format
            getData().getField().fromString(formatForInternal(propValue, false));
    }

    /**
     * Returns the current edit mask for this ObEditGui.
     *@return current edit mask for this ObEditGui.
     */
    public String getEditMask() {
        return m_editMask;
    }

    /**
     * Checks if new entered value doesn't exceed the length of the field.
     * @param str String containing the value that was entered
     * @return true if the new value is valid, false otherwise
     */
    public boolean isValidEnty(String str) {
        // The allowed length grows by one for a minus sign. When fractions exist it also grows by
        // the fraction count plus one for the separator. For example, 5 integer and 2 fraction
        // digits with a sign allow 9 characters.
        int allowedLenght = m_maxLength;
        if (str.indexOf('-') != -1)
            allowedLenght += 1;
        if (m_maxFractions > 0)
            allowedLenght = allowedLenght + m_maxFractions + 1;
        if (str.length() > allowedLenght) {
            return false;
        }
        else
            return true;
    }

}
