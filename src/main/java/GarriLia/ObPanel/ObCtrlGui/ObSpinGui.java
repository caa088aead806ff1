package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;
import GarriLia.ObRTTypes.ObDateFld;
import GarriLia.ObRTTypes.ObFixedDecFld;
import GarriLia.ObRTTypes.ObTimeFld;
import GarriLia.ObRTTypes.ObTimeStampFld;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * A spin control: a text field with a column of up and down arrow buttons, all in one JPanel. The
 * document installed in the text field decides the kind of data: numeric, date, time, timestamp or
 * character. This object is the listener for every component.
 */
public final class ObSpinGui extends ObCtrlGui {

	//Hold the color of the background.
	private boolean m_hiliteOnFocus = false;
	/**
	 * The edit field background saved on the first highlighted focus gain and restored on each
	 * focus loss.
	 */
	private Color  m_backgroundColor = null;

	// Holds the edit mask used to validate the field's entry.
	private String m_editMask = null;
	
	// Used to hold the field's length...
	private int m_maxLength = 0;
	
	// Used to hold field's number of fractional digits...
	private int m_maxFractions = 0;
	
	//If number, then this holds the color used to display positive values of the field.
	private Color m_positiveColor = null;
	//If number, then this holds the color used to display negative values of the field.
	private Color m_negativeColor = null;
	//If number, then this indicates if a negative value was displayed initially. 
	private boolean m_negative = false;

	//Holds the current spin control's maximum value and can be either a string or a number.
	private Object m_maximumValue = null;
	//Holds the current spin control's minimum value and can be either a string or a number.
	private Object m_minimumValue = null;
	
	// Holds the current amount added to the value if the up arrow is clicked and the current amount subtracted from the value if the down arrow is clicked.
	private Double m_incrementValue = new Double(1.0);

	//The edit field for the spin control.
	private JTextField m_edit = null;
	
	// Holds the up/down buttons.  The panel layout splits the panel in half with the 
	// up button occupying the top of the panel and the down button occupying the bottom.
	private JPanel m_buttons = null;
	private JButton m_up = null;
	private JButton m_down = null;

	// Holds the last set of entered values from the user.
	private String m_lastString = null;
	
	//Indicates the case sensitivity of a character value.
	private byte m_case = 0;
	
	// Holds the images for the up/down buttons.
	private static ImageIcon m_iconUpArrow = null;
	private static ImageIcon m_iconDownArrow = null;
	
	// This flag indicates that the field has been defined.
	private boolean m_fieldDefined = false;

	private boolean m_temporary = false;
	
	//At the beginning we need to know if it is the first time random input will 
	//cause an event to be triggered whereas with the keyboard, it is not. 
	private boolean m_firsttime = true;

	//Text control at moment.
	private int m_selectStart = 0;
	/**
	 * The selection range saved by focusLost and restored by focusGained for date, time and
	 * timestamp fields.
	 */
	private int m_selectEnd = 0;
	/**
	 * The part the arrows step: "yyyy", "MM", "dd", "hh", "mm", "AM", "PM" or "ss", set from the
	 * selection in focusLost.
	 */
	private String m_textSelected = "";


	//****f* ObSpinGui/ObSpinGui
	// FUNCTION
	//		Constructor
	//
	// SYNOPSIS
	public ObSpinGui(ObClientApp obapp)
	//
	// INPUTS
	//		obapp: Client application.
	{
		super(obapp);
		
		// The control is a panel with the edit field in the West slot and the arrow column in the
		// East. The edit field's width therefore comes from the preferred size set in setSize.
		m_ctrl = new JPanel();

        m_ctrl.setBackground(SystemColor.control);

        ((JPanel)m_ctrl).setLayout(new BorderLayout());

        m_edit = new JTextField();
        // Let the edit field receive the [TAB] key itself instead of moving the focus.
        // Older runtimes without this method are tolerated.
        try
        {
        	if (m_edit != null)
        		m_edit.setFocusTraversalKeysEnabled(false);
        }
        catch(NoSuchMethodError nse) {}
        catch(Exception e) {}//if we cannot handle it, drop it
        m_edit.setBackground(SystemColor.window);
        // Support for the secondary selection color.
		m_edit.setSelectionColor(SystemColor.textHighlight);
		m_edit.setSelectedTextColor(SystemColor.textHighlightText);
        ((JPanel)m_ctrl).add("West", m_edit);

        m_buttons = new JPanel();
        m_buttons.setLayout(new BorderLayout());

        m_up = new JButton();
        // Both arrows report mouse, focus and key events to this object. mouseClicked and
        // keyPressed tell them apart by source and by focus.
        m_up.addMouseListener(this);
        m_up.setFocusPainted(false);
        m_up.addFocusListener(this);
        m_up.addKeyListener(this);
        // The images are loaded relative to this class. Every new instance loads the static fields
        // again.
        m_iconUpArrow = new ImageIcon(getClass().getResource("Images/UpArrow.gif"));
        m_up.setIcon(m_iconUpArrow);
        m_down = new JButton();
        m_down.addMouseListener(this);
        m_down.setFocusPainted(false);
        m_down.addFocusListener(this);
        m_down.addKeyListener(this);
        m_iconDownArrow = new ImageIcon(getClass().getResource("Images/DownArrow.gif"));
        m_down.setIcon(m_iconDownArrow);

        m_buttons.add("North", m_up);
        m_buttons.add("South", m_down);

        ((JPanel)m_ctrl).add("East", m_buttons);
        
		// These flags are shared with registerEvent, so a later request for the same events does
		// not add a second listener.
		if(!m_focusListener)
		{
			m_edit.addFocusListener(this);
			m_focusListener = true;
		}

		if(!m_keyListener)
		{
			m_edit.addKeyListener(this);
			m_keyListener = true;
		}

		if(!m_mouseListener)
		{
			m_edit.addMouseListener(this);
			m_mouseListener = true;
		}		
	}

	//****p* ObSpinGui/clearReferences
	// FUNCTION
	//		This method is called when a program ends.  It will clear out all
	//		references that may have exact duplicates of other control fields.
	//
	// SYNOPSIS
	public synchronized void clearReferences()
	//
	{
		// After this the edit field, buttons, bounds and increment are null. focusLost checks
		// m_edit for that case.
		m_backgroundColor = null;
		m_editMask = null;
		m_positiveColor = null;
		m_negativeColor = null;
		m_maximumValue = null;
		m_minimumValue = null;
		m_incrementValue = null;
		m_edit = null;
		m_buttons = null;
		m_up = null;
		m_down = null;
		m_lastString = null;
		m_selectStart = 0;
		m_selectEnd = 0;
		m_textSelected = null;
		
		super.clearReferences();
	}
		
	//****p* ObSpinGui/getNegativeColor
	// FUNCTION
	//		This method returns the color where a the value of the control displays in negative mode.
	//
	// SYNOPSIS
	public  Color getNegativeColor()
	//
	// RESULT
	//		Color value of the fields display when in negative mode.
	//
	// TARGET
	//		This method returns the color where a the value of the control displays in negative mode.
	// END
	{
		return m_negativeColor;
	}
	//end getNegativeColor

	//****p* ObSpinGui/getPositiveColor
	// FUNCTION
	//		This method returns the color where a the value of the control displays in positive mode.
	//
	// SYNOPSIS
	public  Color getPositiveColor()
	//
	// RESULT
	//		Color value of the fields display when in positive mode.
	//
	// TARGET
	//		This method returns the color where a the value of the control displays in positive mode.
	// END
	{
		return m_positiveColor;
	}
	//end getPositiveColor

	//****p* ObSpinGui/getNegative
	// FUNCTION
	//		This method returns if a negative value was displayed initially.
	//
	// SYNOPSIS
	public  boolean getNegative()
	//
	// RESULT
	//		If a negative value was displayed initially.
	//
	// TARGET
	//		This method returns if a negative value was displayed initially.
	// END
	{
		return m_negative;
	}
	//end getNegative
	
	//****f* ObSpinGui/setNegative
	// FUNCTION
	//		This method sets if a negative value was displayed initially.
	//
	// SYNOPSIS
	public void setNegative(boolean value)
	//
	// INPUTS		
	//		value: Negative value of the field.
	//
	// TARGET
	//		This method sets if a negative value was displayed initially.
	// END
	{
		m_negative = value;
	}
	//end setNegative
	
	// ************** Methods for the handling of the IObCtrlGui interface. ************** 

	//****p* ObSpinGui/setBackgroundColor
	// FUNCTION
	//		This method sets the background color of the control.
	//
	// SYNOPSIS
	public void setBackgroundColor(String propValue)
	//
	// INPUTS
	//		propValue: The background color or preset color number.
	//
	// TARGET
	//		This method sets the background color of the control. Can be set to -1 for default or 0 - 7 for predefined or 3 RGB values separated by a comma.
	// END
	{
        // An empty value restores the system colors of both the panel and the edit field. Other
        // values change only the edit field.
        if(propValue.length() == 0)
        {
        	m_ctrl.setBackground(SystemColor.control);
        	m_edit.setBackground(SystemColor.window);
        	return;
        }
        
        int val0, val1, val2, pos;
        Integer [] vals = getIntegers(propValue);
        
		// Without '(' and with more than one number, the first three are read as red, green and
		// blue, each 0-255 as java.awt.Color requires; "255,255,0" gives yellow. Otherwise the
		// first number indexes m_javaCol.
		if(propValue.indexOf('(') == -1 && vals.length != 1)
        {
			val0 = vals[0].intValue();
			val1 = vals[1].intValue();
			val2 = vals[2].intValue();
			Color nc = new Color(val0,val1,val2);
    		m_edit.setBackground(nc);
    		nc = null;
        }
        else // Assumes the system preset value is being used.
		{
			// An index outside m_javaCol throws inside the try and leaves the background as it
			// was.
			try
            {
				val0 = vals[0].intValue();
				m_edit.setBackground(m_javaCol[val0]);
			}
			catch(Exception e) {}
		}

		for(pos=0;pos<vals.length;pos++)
			vals[pos] = null;
		vals = null;
	}
	//end setBackgroundColor
	
	//****p* ObSpinGui/setBorder
	// FUNCTION
	//		This method allows the border to be set for the control.
	//
	// SYNOPSIS
	public void setBorder(String propValue)
	//
	// INPUTS
	//		propValue: Border to set for the control.  Values are: None, Standard, Indented, Extruded, Bump.
	//
	// TARGET
	//		This method allows the border to be set for the control.  Values are: None, Standard, Indented, Extruded, Bump.
	// END
	{
		// When the SystemBorder run option is missing or YES, "Indented" keeps the look-and-feel
		// border.
		if(getObClientApp() != null)
		{
			String systemBorder = getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + ".SystemBorder");
			if(systemBorder == null || systemBorder.toUpperCase().compareTo("YES") == 0) //default to the system border
			{
				if(propValue.compareTo("Indented") == 0) // Keep the look and feel default border.
					return;
			}
		}
		
		Insets i = m_edit.getInsets();
		Border border = null;

		if(propValue.compareTo("None") == 0)
			border = new EmptyBorder(i);
		else if(propValue.compareTo("Standard") == 0)
			border = new LineBorder(Color.black,1);
		else if(propValue.compareTo("Indented") == 0)
			border = new BevelBorder(BevelBorder.LOWERED);
		else if(propValue.compareTo("Extruded") == 0)
			border = new BevelBorder(BevelBorder.RAISED);
		else if(propValue.compareTo("Bump") == 0)
			border = new EtchedBorder();	

		// Names are matched exactly, case included. An unknown name leaves border null, which
		// removes the border.
		m_edit.setBorder(border);
	}
	//end setBorder

	//****p* ObSpinGui/setCase
	// FUNCTION
	//		This method allows the case of the field to be set.
	//
	// SYNOPSIS
	public void setCase(String propValue)
	//
	// INPUTS
	//		propValue: Case of the field to set. Values are: Mixed, Upper, Lower.
	//
	// TARGET
	//		This method allows the case of the field to be set.
	// END
	{
		// Case names are matched in any letter case, and an unknown one keeps the previous
		// setting. The values 0, 1 and 2 go to the ObCharDocument made in setFieldDetails.
		propValue = propValue.toUpperCase();
  
        if(propValue.compareTo("MIXED") == 0)
            m_case = 0;
        else if(propValue.compareTo("UPPER") == 0)
            m_case = 1;
        else if(propValue.compareTo("LOWER") == 0)
            m_case = 2;		
	}
	//end setCase

	//****p* ObSpinGui/setColumnHeading
	// FUNCTION
	//		This method allows the heading for a column to be set.
	//
	// SYNOPSIS
	public  void setColumnHeading(String propValue)
	//
	// INPUTS
	//		propValue: Heading of the Column.
	//
	// TARGET
	//		This method allows the heading for a column to be set.
	// END
	{
        super.setColumnHeading(propValue);
	}
	//end setColumnHeading

	//****p* ObSpinGui/setControlName
	// FUNCTION
	//		This method allows the control name of the control to be set.
	//
	// SYNOPSIS
	public  void setControlName(String propValue)
	//
	// INPUTS
	//		propValue: Control name to be set associated with the Control.
	//
	// TARGET
	//		This method allows the control name of the control to be set.
	// END
	{
        super.setControlName(propValue);
	}
	//end setControlName

	//****p* ObSpinGui/setDisabled
	// FUNCTION
	//		This method allows the disabled state of the control to be set.
	//
	// SYNOPSIS
	public  void setDisabled(String propValue)
	//
	// INPUTS
	//		propValue: The disabled state of the control.
	//
	// TARGET
	//		This method allows the disabled state of the control to be set.
	//		Values are either YES or NO.
	// END
	{
        propValue = propValue.toUpperCase();

        // After intern(), the == test matches only if m_strYES is itself an interned string. Any
        // value other than YES enables the field and both arrows.
        if(propValue.intern() == m_strYES)
        {
			m_edit.setEditable(false);
	 		m_up.setEnabled(false);
	 		m_down.setEnabled(false);
        }
        else
        {
			m_edit.setEditable(true);
	 		m_up.setEnabled(true);
	 		m_down.setEnabled(true);
	 	}
	}
	//end setDisabled

	//****p* ObSpinGui/setEditMask
	// FUNCTION
	//		This method allows the edit mask of the control to be set.
	//
	// SYNOPSIS
	public  void setEditMask(String propValue)
	//
	// INPUTS
	//		propValue: Mask which the user will interact with while editing.
	//
	// TARGET
	//		This method allows the edit mask of the control to be set.
	//		The mask can include any character appropriate to the data type of the field.
	// END
	{
        // A mask starting with "%ss" clears the mask, so character values are then read and
        // written without one.
        if(propValue.startsWith("%ss"))
            m_editMask = null;
        else
            m_editMask = new String(propValue);
	}
	//end setEditMask

	//****p* ObSpinGui/setFixLeft
	// FUNCTION
	//		This method allows the Fix Left property to be set.
	//
	// SYNOPSIS
	public void setFixLeft(String propValue)
	//
	// INPUTS
	//		propValue: New fix left state.  If YES, control's left side is fixed in the tab stop sequence. 
	//
	// TARGET
	//		This method allows the Fix Left property to be set.
	//
	// END
	{
        super.setFixLeft(propValue);
	}
	//end setFixLeft

	//****p* ObSpinGui/setFixRight
	// FUNCTION
	//		This method allows the Fix Right property to be set.
	//
	// SYNOPSIS
	public void setFixRight(String propValue)
	//
	// INPUTS
	//		propValue: New fix right state.  If YES, control's right side is fixed in the tab stop sequence. 
	//
	// TARGET
	//		This method allows the Fix Right property to be set.
	//
	// END
	{
        super.setFixRight(propValue);
	}
	//end setFixRight

	//****p* ObSpinGui/setFixTop
	// FUNCTION
	//		This method allows the Fix Top property to be set.
	//
	// SYNOPSIS
	public void setFixTop(String propValue)
	//
	// INPUTS
	//		propValue: New fix top state.  If YES, control's top is fixed in the tab stop sequence. 
	//
	// TARGET
	//		This method allows the Fix Top property to be set.
	//
	// END
	{
        super.setFixTop(propValue);
	}
	//end setFixTop

	//****p* ObSpinGui/setFixBottom
	// FUNCTION
	//		This method allows the Fix Bottom property to be set.
	//
	// SYNOPSIS
	public void setFixBottom(String propValue)
	//
	// INPUTS
	//		propValue: New fix bottom state.  If YES, control's bottom is fixed in the tab stop sequence. 
	//
	// TARGET
	//		This method allows the Fix Bottom property to be set.
	//
	// END
	{
        super.setFixBottom(propValue);
	}
	//end setFixBottom

	//****p* ObSpinGui/setFont
	// FUNCTION
	//		This method allows the font used for the control to be set.
	//
	// SYNOPSIS
	public  void setFont(String propValue)
	//
	// INPUTS
	//		propValue: Font and all attributes to be used.
	//
	// TARGET
	//		This method allows the font used for the control to be set.
	//		Must be in standard font description format: Name,Style,Size
	// END
	{
        m_edit.setFont(loadFont(propValue));
	}
	//end setFont

	//****p* ObSpinGui/setHiliteOnFocus
	// FUNCTION
	//		This method allows the hilite on focus property to be set.
	//
	// SYNOPSIS
	public void setHiliteOnFocus(String propValue)
	//
	// INPUTS
	//		propValue: New hilite on focus state.  If YES, the control is highlighted when
	//		this control gains focus. 
	//
	// TARGET
	//		This method allows the hilite on focus property to be set.
	//
	// END
	{
        propValue = propValue.toUpperCase();

        if(propValue.intern() == m_strYES)
            m_hiliteOnFocus = true;
        else
            m_hiliteOnFocus = false;
	}
	//end setHiliteOnFocus

	//****p* ObSpinGui/setLeftContextMenu
	// FUNCTION
	//		This method allows the left context menu to be set.
	//
	// SYNOPSIS
	public void setLeftContextMenu(String propValue)
	//
	// INPUTS
	//		propValue: Context menu name to use.
	//
	// TARGET
	//		This method allows the left context menu to be set.
	// END
	{ 
        super.setLeftContextMenu(propValue);
	}
	//end setLeftContextMenu

	//****p* ObSpinGui/setMode
	// FUNCTION
	//		This method allows the disabled state of the control to be set.
	//
	// SYNOPSIS
	public void setMode(String propValue)
	//
	// INPUTS
	//		propValue: The disabled state of the control.
	//
	// TARGET
	//		This method allows the disabled state of the control to be set.
	//		Values are Read Only or Update.
	// END
	{
        propValue = propValue.toUpperCase();
    	// Only "READ ONLY", in any case, makes the field read-only. Unlike setDisabled, the arrows
    	// stay enabled.
    	if(propValue.compareTo("READ ONLY") == 0)
	 		m_edit.setEditable(false);
	 	else
	 		m_edit.setEditable(true);
	}
	//end setMode

	//****p* ObSpinGui/setRightContextMenu
	// FUNCTION
	//		This method allows the right context menu to be set.
	//
	// SYNOPSIS
	public void setRightContextMenu(String propValue)
	//
	// INPUTS
	//		propValue: Context menu name to use.
	//
	// TARGET
	//		This method allows the right context menu to be set.
	// END
	{
        super.setRightContextMenu(propValue);
	}
	//end setRightContextMenu

	//****p* ObSpinGui/setMaximumValue
	// FUNCTION
	//		This method allows the maximum value to be set.
	//
	// SYNOPSIS
	public  void setMaximumValue(String propValue)
	//
	// INPUTS
	//		propValue: Maximum value of the spin control
	//
	// TARGET
	//		This method allows the maximum value to be set.
	//		A numeric value is kept as a number; anything else is kept as a string
	//		with commas replaced by dashes.
	// END
	{
    	try
    	{
    		// Numeric text is kept as a BigDecimal. Other text is kept as a String with commas
    		// turned into dashes, so "10,20" becomes "10-20". Numeric fields cast this value to
    		// BigDecimal, while the date, time and timestamp checks cast it to String.
    		m_maximumValue = new BigDecimal(propValue);
    	}
    	catch(NumberFormatException nfe)
    	{
    		m_maximumValue = propValue.replace(',','-');
    	}
	}
	//end setMaximumValue

	//****p* ObSpinGui/setMinimumValue
	// FUNCTION
	//		This method allows the minimum value to be set.
	//
	// SYNOPSIS
	public  void setMinimumValue(String propValue)
	//
	// INPUTS
	//		propValue: Minimum value of the spin control.
	//
	// TARGET
	//		This method allows the minimum value to be set.
	//		A numeric value is kept as a number; anything else is kept as a string
	//		with commas replaced by dashes.
	// END
	{
    	try
    	{
    		// The same storage rule applies as in setMaximumValue.
    		m_minimumValue = new BigDecimal(propValue);
    	}
    	catch(NumberFormatException nfe)
    	{
    		m_minimumValue = propValue.replace(',','-');
    	} 
	}
	//end setMinimumValue
	
	//****p* ObSpinGui/setPosition
	// FUNCTION
	//		This method allows the position of the control to be set.
	//
	// SYNOPSIS
	public void setPosition(String propValue)
	//
	// INPUTS
	//		propValue: Position to set.  Must be in X,Y format.
	//
	// TARGET
	//		This method allows the position of the control to be set.
	// END
	{
        super.setPosition(propValue);
	}
	//end setPosition

	//****p* ObSpinGui/setSize
	// FUNCTION
	//		This method sets the size of the control.
	//
	// SYNOPSIS
	public void setSize(String propValue)
	//
	// INPUTS
	//		propValue: Size to set.  Must be in W,H format.
	//
	// TARGET
	//		This method sets the size of the control.
	// END
	{
        int val0, val1, pos;
        Integer [] vals = getIntegers(propValue);
        // The arrow column is 17 pixels wide. "100,20" gives an edit field of 83 by 20, an arrow
        // column of 17 by 20, and arrows of 17 by 10.
        val0 = vals[0].intValue();
        val1 = vals[1].intValue();
        
        // Call the container to resize the children. 
        getPanel().setChildSize(this,val0,val1);

        // Resize the drawn text control. 
        Dimension d = new Dimension(val0 - 17,val1);
        m_edit.setPreferredSize(d);
        
        // Resize the area for the up and down arrows.
        m_buttons.setSize(17,val1);
        
        // Resize the up and down arrows.
        d = new Dimension(17,val1 / 2);
        m_up.setPreferredSize(d);
        m_down.setPreferredSize(d);

		for(pos=0;pos<vals.length;pos++)
			vals[pos] = null;
		vals = null;
		d = null;
	}
	//end setSize

	//****m* ObSpinGui/resizeSpinControl
	// FUNCTION
	//		This method allows size of the spin control to be set.
	//
	// SYNOPSIS
	public void resizeSpinControl(int width, int height)
	//
	// INPUTS
	//		width: Width to set.
	//      height: Height to set.
	//
	// TARGET
	//		This method sets the size of the control.
	// END
	{
		// Resize the drawn text control. 
        Dimension d = new Dimension(width - 17,height);
        // Only the edit field is resized; the arrow buttons keep their size.
        m_edit.setPreferredSize(d);
        
        d = null;
	}
	//end resizeSpinControl

	//****p* ObSpinGui/setSpinIncrement
	// FUNCTION
	//		This method allows the spin increment to be set.  This value will be added to the
	//		value when the up arrow is clicked or subtracted from the value when the down arrow
	//		is clicked.
	//
	// SYNOPSIS
	public  void setSpinIncrement(String propValue)
	//
	// INPUTS
	//		propValue: Increment amount.
	//
	// TARGET
	//		This method allows the spin increment to be set.
	// END
	{
        // A non-numeric value throws NumberFormatException to the caller. Numeric fields add the
        // exact decimal value. Dates, times and timestamps use intValue(), so 2.9 steps 2, and a
        // zero or negative value makes the day and second loops do nothing.
        m_incrementValue = new Double(propValue);		
	}
	//end setSpinIncrement

	//****p* ObSpinGui/setTabSequence
	// FUNCTION
	//		This method allows the tab sequence to be set.
	//
	// SYNOPSIS
	public void setTabSequence(String propValue)
	//
	// INPUTS
	//		propValue: New tab sequence of the control.  
	//
	// TARGET
	//		This method allows the tab sequence to be set.  Its a zero based implementation.
	//
	// END
	{
        super.setTabSequence(propValue);
	}
	//end setTabSequence

	//****p* ObSpinGui/setTabStop
	// FUNCTION
	//		This method allows the tab stop state to be set.
	//
	// SYNOPSIS
	public void setTabStop(String propValue)
	//
	// INPUTS
	//		propValue: New tab stop state of the control.  Values are YES for true
	//		and NO for false.
	//
	// TARGET
	//		This method allows the tab stop state to be set.
	//
	// END
	{
        super.setTabStop(propValue);
	}
	//end setTabStop
	
	//****p* ObSpinGui/setText
	// FUNCTION
	//		This method allows the text for the control to be set.
	//
	// SYNOPSIS
	public  void setText(String propValue)
	//
	// INPUTS
	//		propValue: Text to set for the control.
	//
	// TARGET
	//		This method allows the text for the control to be set.
	// END
	{
        m_edit.setText(propValue);
	}
	//end setText

	//****p* ObSpinGui/setTextAlignment
	// FUNCTION
	//		This method allows the text alignment to be set.
	//
	// SYNOPSIS
	public void setTextAlignment(String propValue)
	//
	// INPUTS
	//		propValue: New text alignment.  Values are Left, Right, Center.
	//
	// TARGET
	//		This method allows the text alignment to be set. 
	//
	// END
	{
        // An unknown value centers the text.
        int horz = SwingConstants.CENTER;
        if(propValue.compareTo("Left") == 0)
            horz = SwingConstants.LEFT;
        else if(propValue.compareTo("Center") == 0)
            horz = SwingConstants.CENTER;
        else if(propValue.compareTo("Right") == 0)
            horz = SwingConstants.RIGHT;

        m_edit.setHorizontalAlignment(horz);
	}
	//end setTextAlignment
	
	//****p* ObSpinGui/setTextColor
	// FUNCTION
	//		This method sets the Text color of the control.
	//
	// SYNOPSIS
	public void setTextColor(String propValue)
	//
	// INPUTS
	//		propValue: Text color or preset color number.
	//
	// TARGET
	//		This method sets the Text color of the control.
	//		Can be set to -1 for default or 0 - 7 for predefined or 3 RGB values separated by a comma.
	// END
	{
        int val0, val1, val2, pos;
        Integer [] vals = getIntegers(propValue);
        
		// This parses the value the same way as setBackgroundColor, applied to the text color.
		if(propValue.indexOf('(') == -1 && vals.length != 1)
        {
    		val0 = vals[0].intValue();
    		val1 = vals[1].intValue();
    		val2 = vals[2].intValue();
    		Color nc = new Color(val0,val1,val2);
    		m_edit.setForeground(nc);
    		nc = null;
        }
        else // Assumes the system preset value is being used.
        {
			try
            {
				val0 = vals[0].intValue();
				m_edit.setForeground(m_javaCol[val0]);
			}
			catch(Exception e) {}
		}

		for(pos=0;pos<vals.length;pos++)
			vals[pos] = null;
		vals = null;
	}
	//end setTextColor
	
	//****p* ObSpinGui/setVisible
	// FUNCTION
	//		This method allows the control visibility to be set.
	//
	// SYNOPSIS
	public void setVisible(String propValue)
	//
	// INPUTS
	//		propValue: The visibility of the control.
	//
	// TARGET
	//		This method allows the control visibility to be set.
	//		Values are either YES or NO.
	// END
	{
        propValue = propValue.toUpperCase();
        // The value is compared the same way as in setDisabled.
        if(propValue.intern() == m_strYES)
            ((JPanel)m_ctrl).setVisible(true);
		else
			((JPanel)m_ctrl).setVisible(false);
	}
	//end setVisible

	//****m* ObSpinGui/increaseValue
	// FUNCTION
	//		This method gets called when the user clicks on the up arrow
	//		or when the user clicks a field and then presses the up arrow.
	//		The caller triggers the event that the application can handle.
	//
	// SYNOPSIS
	public void increaseValue()
	//
	// TARGET
	//		This method gets called when the user clicks on the up arrow
	//		or when the user clicks a field and then presses the up arrow.
	//		The caller triggers the event that the application can handle.
	// END
	{
		// Both the increment and the clamping happen inside isOverMaximum(true), and its result is
		// not used here. The caller raises the change event.
		if(isOverMaximum(true))
		{
			// isOverMaximum has already clamped the value to the maximum.
		}
	}
	//end increaseValue

	//****m* ObSpinGui/decreaseValue
	// FUNCTION
	//		This method gets called when the user clicks on the down arrow
	//		or when the user clicks a field and then presses the down arrow.
	//		The caller triggers the event that the application can handle.
	//
	// SYNOPSIS
	public void decreaseValue()
	//
	// TARGET
	//		This method gets called when the user clicks on the down arrow
	//		or when the user clicks a field and then presses the down arrow.  
	//		The caller triggers the event that the application can handle.
	// END
	{
		// Both the decrement and the clamping happen inside isUnderMinimum(true). The caller
		// raises the change event.
		if(isUnderMinimum(true))
		{
			// isUnderMinimum has already clamped the value to the minimum.
		}
	}
	//end decreaseValue

	//****f* ObSpinGui/isOverMaximum
	// FUNCTION
	//		This method determines if the value in the control is over the
	//		maximum perimeter value.  If it is over the maximum value, it sets the
	//		current value to the maximum value.
	//
	// SYNOPSIS
	public boolean isOverMaximum(boolean increase)
	//
	// INPUTS
	//		increase: If the user increased or decreased the value.
	//
	// RESULT
	//		This method returns true if the value in the control is over
	//		the maximum perimeter value.  It also sets the value of the 
	//		control to the maximum value.
	//
	// TARGET
	//		This method determines if the value in the control is over
	//		the maximum perimeter value.  If it is over the maximum value, it sets the
	//		current value to the maximum value.
	// END
	{		
		// The first branch covers every edit type except 2 and 3, which get the numeric document.
		// Character fields pass through it without matching a document and return false. An adjust
		// call inside this method calls setValue, which runs both bound checks with false before
		// this method continues.
		boolean retVal = false;
		
		// Date, time and timestamp fields; numeric fields are handled in the else branch.
		if(ObCtrlData.whatEditType(getData().getField().getClass().getName()) != 2 && ObCtrlData.whatEditType(getData().getField().getClass().getName()) != 3)
		{
			// Let's deal with Date data types.
			if(m_edit.getDocument() instanceof ObDateDocument)
			{
				ObDateFld newValue = new ObDateFld(formatDateForInternal(m_edit.getText(),m_editMask));
			
				if(increase) // Has the user incremented the value?
					adjustDate(newValue,true);
								
				// When no maximum was set, the type's high value is stored in m_maximumValue and
				// stays there. It is cast to String below, so for these types the bound must be
				// held as a String.
				if(m_maximumValue == null) // If there is no maximum value specified, let's create a default one.
					m_maximumValue = m_DateHighValue;
					
				if(m_maximumValue != null && newValue.isGreaterThan(new ObDateFld((String)m_maximumValue)))
				{
					// Our value is over the maximum value.  Let's set the value.
					setValue(new ObDateFld((String)m_maximumValue).toString());
					retVal = true;
				}		
			}
			
			// Let's deal with Time data types.
			else if(m_edit.getDocument() instanceof ObTimeDocument)
			{
				ObTimeFld newValue = new ObTimeFld(formatTimeForInternal(m_edit.getText(),m_editMask));
				
				if(increase) // Has the user incremented the value?
					adjustTime(newValue,true);
								
				if(m_maximumValue == null) // If there is no maximum value specified, let's create a default one.
					m_maximumValue = m_TimeHighValue;
					
				if(m_maximumValue != null && newValue.isGreaterThan(new ObTimeFld((String)m_maximumValue)))
				{
					// Our value is over the maximum value.  Let's set the value.
					setValue(new ObTimeFld((String)m_maximumValue).toString());
					retVal = true;
				}		
			}
			
			// Let's deal with TimeStamp data types.
			else if(m_edit.getDocument() instanceof ObTimeStampDocument)
			{
				ObTimeStampFld newValue = new ObTimeStampFld(formatTimeStampForInternal(m_edit.getText(),m_editMask));
				
				if(increase) // Has the user incremented the value?
					adjustTimeStamp(newValue,true);
								
				if(m_maximumValue == null) // If there is no maximum value specified, let's create a default one.
					m_maximumValue = m_TimeStampHighValue;
					
				if(m_maximumValue != null && newValue.isGreaterThan(new ObTimeStampFld((String)m_maximumValue)))
				{
					// Our value is over the maximum value.  Let's set the value.
					setValue(new ObTimeStampFld((String)m_maximumValue).toString());
					retVal = true;
				}		
			}			
		}
		else
		{
			try
			{
				if(getValue() != null)
				{
					// An empty or non-numeric value throws NumberFormatException here, and the
					// method returns false without changing anything. Example: value 9.5,
					// increment 1.0, maximum 10. First 10.5 is shown, then it is found to be over
					// 10, so 10 is set and true is returned.
					BigDecimal newValue = new BigDecimal(getValue());
				
					if(increase) // Has the user incremented the value?
					{
						// The Double increment goes through its string form, so the BigDecimal
						// gets the decimal digits as written. An increment of 0.1 adds exactly
						// 0.1, not the nearest binary double.
						newValue = newValue.add(new BigDecimal(m_incrementValue.toString()));
						setValue(newValue.toString());
					}
				
					// For numeric fields m_maximumValue must be the BigDecimal made by
					// setMaximumValue. No default maximum is applied here, so null means
					// unbounded.
					if(m_maximumValue != null &&
				   		newValue.compareTo((BigDecimal)m_maximumValue) > 0)
					{
						// Our value is over the maximum value.  Let's set the value.
						setValue(m_maximumValue.toString());
						retVal = true;
					}
				}
			}
			catch(NumberFormatException nfe) {}
		}
			
		return retVal;
	}
	//end isOverMaximum

	//****f* ObSpinGui/isUnderMinimum
	// FUNCTION
	//		This method determines if the value in the control is under the
	//		minimum perimeter value.  If it is under the minimum value, it sets the
	//		current value to the minimum value.
	//
	// SYNOPSIS
	public boolean isUnderMinimum(boolean decrease)
	//
	// INPUTS
	//		decrease: If the user increased or decreased the value.
	//
	// RESULT
	//		This method returns true if the value in the control is under
	//		the minimum perimeter value.  It also sets the value of the 
	//		control to the minimum value.
	//
	// TARGET
	//		This method determines if the value in the control is under
	//		the minimum perimeter value.  If it is under the minimum value, it sets the
	//		current value to the minimum value.
	// END
	{
		// This mirrors isOverMaximum: it subtracts the increment, installs the type's low value
		// when no minimum was set, and clamps to the minimum.
		boolean retVal = false;
		
		// Date, time and timestamp fields; numeric fields are handled in the else branch.
		if(ObCtrlData.whatEditType(getData().getField().getClass().getName()) != 2 && ObCtrlData.whatEditType(getData().getField().getClass().getName()) != 3)
		{
			if(m_edit.getDocument() instanceof ObDateDocument)
			{
				ObDateFld newValue = new ObDateFld(formatDateForInternal(m_edit.getText(),m_editMask));
				
				if(decrease) // Has the user decreased the value?
					adjustDate(newValue,false);
									
				if(m_minimumValue == null) // If there is no minimum value specified, let's create a default one.
					m_minimumValue = m_DateLowValue;
				
				if(m_minimumValue != null &&
			   		newValue.isLessThan(new ObDateFld((String)m_minimumValue)))	   					   				
				{
					// Our value is under the minimum value.  Let's set the value.
					setValue(new ObDateFld((String)m_minimumValue).toString());
					retVal = true;
				}				
			}
			
			else if(m_edit.getDocument() instanceof ObTimeDocument)
			{
				ObTimeFld newValue = new ObTimeFld(formatTimeForInternal(m_edit.getText(),m_editMask));
				
				if(decrease) // Has the user decreased the value?
					adjustTime(newValue,false);
									
				if(m_minimumValue == null) // If there is no minimum value specified, let's create a default one.
					m_minimumValue = m_TimeLowValue;
				
				if(m_minimumValue != null &&
			   		newValue.isLessThan(new ObTimeFld((String)m_minimumValue)))	   					   				
				{
					// Our value is under the minimum value.  Let's set the value.
					setValue(new ObTimeFld((String)m_minimumValue).toString());
					retVal = true;
				}				
			}
			
			else if(m_edit.getDocument() instanceof ObTimeStampDocument)
			{
				ObTimeStampFld newValue = new ObTimeStampFld(formatTimeStampForInternal(m_edit.getText(),m_editMask));
				
				if(decrease) // Has the user decreased the value?
					adjustTimeStamp(newValue,false);
									
				if(m_minimumValue == null) // If there is no minimum value specified, let's create a default one.
					m_minimumValue = m_TimeStampLowValue;
				
				if(m_minimumValue != null &&
			   		newValue.isLessThan(new ObTimeStampFld((String)m_minimumValue)))	   					   				
				{
					// Our value is under the minimum value.  Let's set the value.
					setValue(new ObTimeStampFld((String)m_minimumValue).toString());
					retVal = true;
				}				
			}			
		}
		else
		{
			try
			{
				if(getValue() != null)
				{
					BigDecimal newValue = new BigDecimal(getValue());
				
					if(decrease) // Has the user decreased the value?
					{
						// Example: value 0.5, increment 1.0, minimum 0. First -0.5 is shown, then
						// 0 is set and true is returned.
						newValue = newValue.subtract(new BigDecimal(m_incrementValue.toString()));
						setValue(newValue.toString());
					}
				
					if(m_minimumValue != null &&
				   		newValue.compareTo((BigDecimal)m_minimumValue) < 0)
					{
						// Our value is under the minimum value.  Let's set the value.
						setValue(m_minimumValue.toString());
						retVal = true;
					}
				}
			}
			catch(NumberFormatException nfe) {}
		}

		return retVal;
	}
	//end isUnderMinimum
	
	//****m* ObSpinGui/adjustDate
	// FUNCTION
	//		This method adjusts the date value by the
	//		increment amount set in the property field.
	//
	// SYNOPSIS
	public void adjustDate(ObDateFld currentValue, boolean increase)
	//
	// INPUTS
	//		currentValue: Current date value of the field.
	//		increase: Indicates if we are increasing or reducing the date.
	//
	// TARGET
	//		This method adjusts the date value by the
	//		increment amount set in the property field.
	// END
	{
		// The value is left-padded with zeros to eight digits so the fixed slices below line up as
		// yyyy, MM and dd: "1231" becomes "00001231".
		String strValue = new String(currentValue.toStringWithoutSeparators());
		
		// Let's verify that the date is eight characters.
		if(strValue.length() < 8)
		{
			int howMany = 8 - strValue.length();
			for(int i=0; i < howMany; i++)
			{
				strValue = "0" + strValue;
			}				
		}

		// Let's get the y (year), m (month), and d (day).
		Integer yr = new Integer(strValue.substring(0,4));
		Integer mt = new Integer(strValue.substring(4,6));
		Integer dy = new Integer(strValue.substring(6));

		// A zero month, day or year is raised to 1 before it reaches the calendar. An all-zero
		// date therefore builds Jan 1 of year 1 rather than month -1 and day 0.
		if(mt.intValue() == 0)
			mt = new Integer(1);
		if(dy.intValue() == 0)
			dy = new Integer(1);
		if(yr.intValue() == 0)
			yr = new Integer(1);
																
		Calendar cal = Calendar.getInstance();
		// Calendar.getInstance() carries the current time of day. The time and milliseconds are
		// cleared so the result depends only on the date fields.
		cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),0,0,0);
		cal.set(Calendar.MILLISECOND,0);
			
		int currentDayNumber = cal.get(Calendar.DAY_OF_YEAR);
		
		// Let's see what part of the date is selected.  For example, if yyyy is selected,
		// we increase and decrease the year.
		if(increase)
		{
			// focusLost sets m_textSelected from the selection. "yyyy" steps the year and "MM"
			// steps the month; any other value steps the day.
			if(m_textSelected.equals("yyyy"))
			{
				// The increment is truncated by intValue(), so 2.9 steps two years.
				yr = new Integer(yr.intValue() + m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),0,0,0);					
			}
			else if(m_textSelected.equals("MM"))
			{
				// Month steps rely on the lenient calendar. Month 13 becomes January of the next
				// year, and Jan 31 plus one month becomes Feb 31, which settles in early March.
				// Going down, month 0 becomes December of the previous year.
				mt = new Integer(mt.intValue() + m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),0,0,0);					
			}
			else
			{
				for(int i=0; i < m_incrementValue.intValue(); i++)
				{
					cal.roll(Calendar.DAY_OF_YEAR,true);
				}				
				// roll(DAY_OF_YEAR) wraps inside the current year without touching the year. A
				// smaller day number than at the start means the roll passed Dec 31, so the year
				// is moved on by one. Dec 30 plus two days rolls to Jan 1 of the same year and
				// then becomes Jan 1 of the next. Only one year is added, however large the
				// increment.
				if(currentDayNumber > cal.get(Calendar.DAY_OF_YEAR))
					cal.roll(Calendar.YEAR,true);					
			}
		}
		else if(!strValue.equals("00000000"))	
		{
			if(m_textSelected.equals("yyyy"))
			{
				yr = new Integer(yr.intValue() - m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),0,0,0);					
			}
			else if(m_textSelected.equals("MM"))
			{
				mt = new Integer(mt.intValue() - m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),0,0,0);					
			}
			else
			{
				for(int i=0; i < m_incrementValue.intValue(); i++)
				{
					cal.roll(Calendar.DAY_OF_YEAR,false);
				}				
				// Going down, a larger day number than at the start means the roll passed Jan 1,
				// so the year is moved back by one.
				if(currentDayNumber < cal.get(Calendar.DAY_OF_YEAR))
					cal.roll(Calendar.YEAR,false);					
			}
		}
						
		// An all-zero value is not decreased, but it is still written back from the calendar,
		// which holds Jan 1 of year 1 after the zero fields were raised to 1. setValue then runs
		// both bound checks again, with no adjustment.
		setValue(new ObDateFld(cal.getTime()).toString());		
	}
	//end adjustDate
	
	//****m* ObSpinGui/adjustTime
	// FUNCTION
	//		This method adjusts the time value by the
	//		increment amount set in the property field.
	//
	// SYNOPSIS
	public void adjustTime(ObTimeFld currentValue, boolean increase)
	//
	// INPUTS
	//		currentValue: Current time value of the field.
	//		increase: Indicates if we are increasing or reducing the time.
	//
	// TARGET
	//		This method adjusts the time value by the
	//		increment amount set in the property field.
	// END
	{
		// The value is left-padded to six digits so the slices read hhmmss: "93000" becomes
		// "093000".
		String strValue = new String(currentValue.toStringWithoutSeparators());
		
		if(strValue.length() < 6)
		{
			int howMany = 6 - strValue.length();
			for(int i=0; i < howMany; i++)
			{
				strValue = "0" + strValue;
			}				
		}

		// Let's get the h (hours), m (minutes), and s (seconds).
		Integer hr = new Integer(strValue.substring(0,2));
		Integer mn = new Integer(strValue.substring(2,4));
		Integer sc = new Integer(strValue.substring(4));

		Calendar cal = Calendar.getInstance();
		// The date arguments are all zero. Only the hour, minute and second are stepped and read
		// back by the carry checks below.
		cal.set(0,0,0,hr.intValue(),mn.intValue(),sc.intValue());
		cal.set(Calendar.MILLISECOND,0);
		
		int currentSecond = cal.get(Calendar.SECOND);
		int currentMinute = cal.get(Calendar.MINUTE);
				
		// Let's see what part of the date is selected.  For example, if hh is selected,
		// we increase and decrease the hour.		
		if(increase)
		{
			if(m_textSelected.equals("hh"))
			{
				hr = new Integer(hr.intValue() + m_incrementValue.intValue());
				cal.set(0,0,0,hr.intValue(),mn.intValue(),sc.intValue());							
			}
			else if(m_textSelected.equals("mm"))
			{
				mn = new Integer(mn.intValue() + m_incrementValue.intValue());
				cal.set(0,0,0,hr.intValue(),mn.intValue(),sc.intValue());							
			}
			else if(m_textSelected.equals("AM") || m_textSelected.equals("PM"))
			{
				// The AM/PM part flips the half day by adding 12 hours. The lenient calendar
				// carries an hour of 24 or more into the next day, so 21:15 plus 12 becomes 09:15
				// the following day.
				cal.set(0,0,0,hr.intValue() + 12,mn.intValue(),sc.intValue());							
			}
			else
			{
				for(int i=0; i < m_incrementValue.intValue(); i++)
				{
					cal.roll(Calendar.SECOND,true);
				}				
				// This uses the same carry scheme as dates. 10:59:59 plus one second rolls to
				// 10:59:00, then 10:00:00, then 11:00:00. Each field carries at most one unit per
				// call, and the hour wraps from 23 to 0 without a day change.
				if(currentSecond > cal.get(Calendar.SECOND))
					cal.roll(Calendar.MINUTE,true);					
				if(currentMinute > cal.get(Calendar.MINUTE))
					cal.roll(Calendar.HOUR_OF_DAY,true);
			}
		}
		else
		{
			// Unlike dates and timestamps, an all-zero time is still decreased.
			if(m_textSelected.equals("hh"))
			{
				hr = new Integer(hr.intValue() - m_incrementValue.intValue());
				cal.set(0,0,0,hr.intValue(),mn.intValue(),sc.intValue());							
			}
			else if(m_textSelected.equals("mm"))
			{
				mn = new Integer(mn.intValue() - m_incrementValue.intValue());
				cal.set(0,0,0,hr.intValue(),mn.intValue(),sc.intValue());							
			}
			else if(m_textSelected.equals("AM") || m_textSelected.equals("PM"))
			{
				// Subtracting 12 from an hour under 12 gives a negative hour, which the lenient
				// calendar moves into the previous day: 09:15 becomes 21:15.
				cal.set(0,0,0,hr.intValue() - 12,mn.intValue(),sc.intValue());							
			}
			else
			{
				for(int i=0; i < m_incrementValue.intValue(); i++)
				{
					cal.roll(Calendar.SECOND,false);
				}				
				// Going down, a field that grew has wrapped below zero, so the next larger field
				// is rolled back once.
				if(currentSecond < cal.get(Calendar.SECOND))
					cal.roll(Calendar.MINUTE,false);					
				if(currentMinute < cal.get(Calendar.MINUTE))
					cal.roll(Calendar.HOUR_OF_DAY,false);
			}
		}
						
		setValue(new ObTimeFld(cal.getTime()).toString());		
	}
	//end adjustTime
	
	//****m* ObSpinGui/adjustTimeStamp
	// FUNCTION
	//		This method adjusts the time stamp value by the
	//		increment amount set in the property field.
	//
	// SYNOPSIS
	public void adjustTimeStamp(ObTimeStampFld currentValue, boolean increase)
	//
	// INPUTS
	//		currentValue: Current time stamp value of the field.
	//		increase: Indicates if we are increasing or reducing the time stamp.
	//
	// TARGET
	//		This method adjusts the time stamp value by the
	//		increment amount set in the property field.
	// END
	{
		// The value is left-padded to twenty characters. Only the first fourteen are read below,
		// as yyyyMMddHHmmss. Milliseconds are set to zero, so nothing after those fourteen is
		// carried into the result.
		String strValue = new String(currentValue.toStringWithoutSeparators());
		
		if(strValue.length() < 20)
		{
			int howMany = 20 - strValue.length();
			for(int i=0; i < howMany; i++)
			{
				strValue = "0" + strValue;
			}				
		}

		// Let's get the y (year), m (month), d (day), h (hours), m (minutes), and s (seconds).
		Integer yr = new Integer(strValue.substring(0,4));
		Integer mt = new Integer(strValue.substring(4,6));
		Integer dy = new Integer(strValue.substring(6,8));
		Integer hr = new Integer(strValue.substring(8,10));
		Integer mn = new Integer(strValue.substring(10,12));
		Integer sc = new Integer(strValue.substring(12,14));

		// A zero month, day or year is raised to 1, as in adjustDate.
		if(mt.intValue() == 0)
			mt = new Integer(1);
		if(dy.intValue() == 0)
			dy = new Integer(1);
		if(yr.intValue() == 0)
			yr = new Integer(1);
		
		
		Calendar cal = Calendar.getInstance();
		cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
		cal.set(Calendar.MILLISECOND,0);
		
		int currentSecond = cal.get(Calendar.SECOND);
		int currentMinute = cal.get(Calendar.MINUTE);
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int currentDayNumber = cal.get(Calendar.DAY_OF_YEAR);
				
		// Let's see what part of the date is selected.  For example, if yyyy is selected,
		// we increase and decrease the year.
		if(increase)
		{
			if(m_textSelected.equals("yyyy"))
			{
				yr = new Integer(yr.intValue() + m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
			}
			else if(m_textSelected.equals("MM"))
			{
				mt = new Integer(mt.intValue() + m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
			}
			else if(m_textSelected.equals("dd"))
			{
				dy = new Integer(dy.intValue() + m_incrementValue.intValue());
				// Day and hour steps also go through the lenient calendar. Jan 31 plus one day
				// becomes Feb 1, and hour 23 plus one becomes 00 on the next day.
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
			}
			else if(m_textSelected.equals("hh"))
			{
				hr = new Integer(hr.intValue() + m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
			}
			else if(m_textSelected.equals("mm"))
			{
				mn = new Integer(mn.intValue() + m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
			}
			else if(m_textSelected.equals("AM") || m_textSelected.equals("PM"))
			{
				// This is the same half-day flip as in adjustTime. The lenient calendar carries
				// extra hours into the next day, or a negative hour into the previous one.
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue() + 12,mn.intValue(),sc.intValue());
			}
			else
			{
				for(int i=0; i < m_incrementValue.intValue(); i++)
				{
					cal.roll(Calendar.SECOND,true);
				}				
				// Each roll changes only its own field, so the carries are done by hand. A field
				// that ended smaller than it started has wrapped, and the next larger field is
				// rolled once. Dec 31 23:59:59 plus one second rolls to 23:59:00, then 23:00:00,
				// then 00:00:00 on Dec 31, then Jan 1 of the same year, and finally the year moves
				// on by one. Each field carries at most one unit per call.
				if(currentSecond > cal.get(Calendar.SECOND))
					cal.roll(Calendar.MINUTE,true);					
				if(currentMinute > cal.get(Calendar.MINUTE))
					cal.roll(Calendar.HOUR_OF_DAY,true);
				if(currentHour > cal.get(Calendar.HOUR_OF_DAY))
					cal.roll(Calendar.DAY_OF_YEAR,true);					
				if(currentDayNumber > cal.get(Calendar.DAY_OF_YEAR))
					cal.roll(Calendar.YEAR,true);					
			}
		}
		else if(!strValue.equals("00000000000000000000"))	
		{
			if(m_textSelected.equals("yyyy"))
			{
				yr = new Integer(yr.intValue() - m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
			}
			else if(m_textSelected.equals("MM"))
			{
				mt = new Integer(mt.intValue() - m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
			}
			else if(m_textSelected.equals("dd"))
			{
				dy = new Integer(dy.intValue() - m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
			}
			else if(m_textSelected.equals("hh"))
			{
				hr = new Integer(hr.intValue() - m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
			}
			else if(m_textSelected.equals("mm"))
			{
				mn = new Integer(mn.intValue() - m_incrementValue.intValue());
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue(),mn.intValue(),sc.intValue());
			}
			else if(m_textSelected.equals("AM") || m_textSelected.equals("PM"))
			{
				cal.set(yr.intValue(),mt.intValue()-1,dy.intValue(),hr.intValue() - 12,mn.intValue(),sc.intValue());
			}
			else
			{
				for(int i=0; i < m_incrementValue.intValue(); i++)
				{
					cal.roll(Calendar.SECOND,false);
				}				
				// The same carry chain works downwards. A field that ended larger than it started
				// has wrapped below zero, so the next larger field is rolled back once. Jan 1
				// 00:00:00 minus one second ends at Dec 31 23:59:59 of the previous year.
				if(currentSecond < cal.get(Calendar.SECOND))
					cal.roll(Calendar.MINUTE,false);					
				if(currentMinute < cal.get(Calendar.MINUTE))
					cal.roll(Calendar.HOUR_OF_DAY,false);
				if(currentHour < cal.get(Calendar.HOUR_OF_DAY))
					cal.roll(Calendar.DAY_OF_YEAR,false);					
				if(currentDayNumber < cal.get(Calendar.DAY_OF_YEAR))
					cal.roll(Calendar.YEAR,false);					
			}
		
		}
								
		setValue(new ObTimeStampFld(cal.getTime()).toString());		
	}
	//end adjustTimeStamp

	//****p* ObSpinGui/getValue
	// FUNCTION
	//		This method returns the value of the control.
	//
	// SYNOPSIS
	public  String getValue()
	//
	// RESULT
	//		Value of the control.
	//
	// TARGET
	//		This method returns the value of the control.
	//		If the data type is a date, you need to return the raw data value.  Therefore,
	//		the field passed must be sent in as yyyymmdd as opposed to the yy-mm-dd it displays as.
	//		If the data type is a time, you need to return the raw data value.  Therefore,
	//		the field passed must be sent in as hhmnss as opposed to the hh:mn:ss it displays as.
	//		If the data type is a timestamp, you need to return the raw data value.  Therefore,
	//		the field passed must be sent in as yyyymmddhhmnss as opposed to the yy-mm-dd hh:mn:ss
	//		it displays as.
	// END
	{
		// The document installed by setFieldDetails selects the conversion. Text in a field
		// without a mask is returned as typed.
		if(m_edit.getDocument() instanceof ObNumericDocument)
		{
			return formatNumericForInternal(m_edit.getText(),m_editMask);
		}
		else if(m_edit.getDocument() instanceof ObDateDocument)
		{
			return formatDateForInternal(m_edit.getText(),m_editMask);
		}
		else if(m_edit.getDocument() instanceof ObTimeDocument)
		{
			return formatTimeForInternal(m_edit.getText(),m_editMask);
		}
		else if(m_edit.getDocument() instanceof ObTimeStampDocument)
		{
			return formatTimeStampForInternal(m_edit.getText(),m_editMask);
		}
		else if(m_editMask != null)
			return formatCharacterForInternal(m_edit.getText(),m_editMask);
		else
        	return m_edit.getText();
	}
	//end getValue

	//****p* ObSpinGui/setValue
	// FUNCTION
	//		This method set the value for the control.
	//
	// SYNOPSIS
	public  void setValue(String propValue)
	//
	// INPUTS
	//		propValue: Value to set for the control.
	//
	// TARGET
	//		This method set the value for the control.
	//		If the data type is a date, you need to pass in the raw data value.  Therefore,
	//		the field passed must be sent in as yyyymmdd as opposed to the yy-mm-dd it displays as.
	//		If the data type is a time, you need to pass in the raw data value.  Therefore,
	//		the field passed must be sent in as hhmnss as opposed to the hh:mn:ss it displays as.
	//		If the data type is a timestamp, you need to pass in the raw data value.  Therefore,
	//		the field passed must be sent in as yyyymmddhhmnss as opposed to the yy-mm-dd hh:mn:ss
	//		it displays as.
	// END
	{
		// setFieldDetails may install a new document, which discards the current text. It
		// therefore has to run before the text is set below.
		setFieldDetails(m_fieldDefined,m_editMask);

		// Let's now format the value of the control for user display.
		if(m_edit.getDocument() instanceof ObNumericDocument)
		{
			// The sign is taken from the raw value before formatting. A '-' anywhere selects the
			// negative color; otherwise the positive one is used. setValidationMembers fills in a
			// positive color whenever only a negative one exists, so the color can switch back.
			if(m_positiveColor != null) //we have defined a color different from default
	            if(propValue.indexOf('-') == -1) //number will be positive
	            	setTextColor(m_positiveColor); //set text to positive color.
			if(m_negativeColor != null) //we have defined a color different from default
	            if(propValue.indexOf('-') != -1) //number will be negative
	            	setTextColor(m_negativeColor); //set text to negative color.
	            	
			setText(formatNumericForDisplay(propValue,m_editMask));
		}
		else if(m_edit.getDocument() instanceof ObDateDocument)
		{
			setText(formatDateForDisplay(propValue,m_editMask));
		}
		else if(m_edit.getDocument() instanceof ObTimeDocument)
		{
			setText(formatTimeForDisplay(propValue,m_editMask));
		}
		else if(m_edit.getDocument() instanceof ObTimeStampDocument)
		{
			setText(formatTimeStampForDisplay(propValue,m_editMask));
		}		
		else if(m_editMask != null)
		{
			setText(formatCharacterForDisplay(propValue,m_editMask));
		}
		else
			setText(propValue);
		
		// Let's test our maximum/minimum value boundaries.
		if(m_edit.getDocument() instanceof ObDateDocument)
		{
			// The bound checks come after the text is set because they read the value back from
			// the edit field. isUnderMinimum and isOverMaximum run first in each test, so an
			// out-of-range value is clamped even when no event follows. Date, time and timestamp
			// fields raise no event while they hold the empty value. Other fields raise none until
			// the control has first gained focus, so values set before that are clamped silently.
			ObDateFld newValue = new ObDateFld(formatDateForInternal(m_edit.getText(),m_editMask));
			
			// Is our current value under the minimum value?
			if(isUnderMinimum(false) && newValue.isNotEqual(new ObDateFld(m_DateEmptyValue)))
			{
				// Our value is under the minimum value.  Trigger the event.
				getData().testEvent(1110);
			}
			// Is our current value over the maximum value?
			if(isOverMaximum(false) && newValue.isNotEqual(new ObDateFld(m_DateEmptyValue)))
			{
				// Our value is over the maximum value.  Trigger the event.
				getData().testEvent(1100);
			}			
		}
		else if(m_edit.getDocument() instanceof ObTimeDocument)
		{
			ObTimeFld newValue = new ObTimeFld(formatTimeForInternal(m_edit.getText(),m_editMask));

			// Is our current value under the minimum value?
			if(isUnderMinimum(false) && newValue.isNotEqual(new ObTimeFld(m_TimeEmptyValue)))
			{
				// Our value is under the minimum value.  Trigger the event.
				getData().testEvent(1110);
			}
			// Is our current value over the maximum value?
			if(isOverMaximum(false) && newValue.isNotEqual(new ObTimeFld(m_TimeEmptyValue)))
			{
				// Our value is over the maximum value.  Trigger the event.
				getData().testEvent(1100);
			}			
		}
		else if(m_edit.getDocument() instanceof ObTimeStampDocument)
		{
			ObTimeStampFld newValue = new ObTimeStampFld(formatTimeStampForInternal(m_edit.getText(),m_editMask));
			
			// Is our current value under the minimum value?
			if(isUnderMinimum(false) && newValue.isNotEqual(new ObTimeStampFld(m_TimeStampEmptyValue)))
			{
				// Our value is under the minimum value.  Trigger the event.
				getData().testEvent(1110);
			}
			// Is our current value over the maximum value?
			if(isOverMaximum(false) && newValue.isNotEqual(new ObTimeStampFld(m_TimeStampEmptyValue)))
			{
				// Our value is over the maximum value.  Trigger the event.
				getData().testEvent(1100);
			}			
		}		
		else
		{
			// Is our current value under the minimum value?
			if(isUnderMinimum(false) && m_firsttime == false)
			{
				// Our value is under the minimum value.  Trigger the event.
				getData().testEvent(1110);
			}
			// Is our current value over the maximum value?
			if(isOverMaximum(false) && m_firsttime == false)
			{
				// Our value is over the maximum value.  Trigger the event.
				getData().testEvent(1100);
			}			
		}
	}
	//end setValue

	//****p* ObSpinGui/getEditControl
	// FUNCTION
	//		Function returns the actual edit control of the spin gui object if
	//		reference to it is required.
	//
	// SYNOPSIS
	public JTextField getEditControl()
	//
	// RESULT
	//		Reference to the edit control of the spin object.
	//
	// END
	{
        return m_edit;
	}
	//end getEditControl
	
	//****f* ObSpinGui/setValidationMembers
	// FUNCTION
	//      This method allows one to set the members necessary to validate the field later.
	//
	// SYNOPSIS
    protected void setValidationMembers(int maxLength, int maxFractions, String mask, Color positiveColor, Color negativeColor)
    //
    // INPUTS
    //		maxLength: Length of the field if a number.
    //		maxFractions: Fractional length of the field if a number.
	//		mask: Edit mask of the field.
	//		positiveColor: Color to display the value of the field if positive and a number.
	//		negativeColor: Color to display the value of the field if negative and a number.
    //
    // TARGET
    //      This method allows one to set the members necessary to validate the field later.
    // END
    {
        m_maxLength = maxLength;
    	m_maxFractions = maxFractions;
		m_editMask = mask;
		// When only a negative color is given, the positive color falls back to the control's
		// current foreground. This lets setValue switch back from the negative color.
		if(positiveColor == null && negativeColor != null)
		    positiveColor = m_ctrl.getForeground();
		m_positiveColor = positiveColor;
		m_negativeColor = negativeColor;
		m_fieldDefined = true;
	}
	//end setValidationMembers

	//****f* ObSpinGui/setFieldDetails
	// FUNCTION
	//      This method allows one to set the full details of the current field in the window.
	//
	// SYNOPSIS
	protected void setFieldDetails(boolean fieldDefined, String editMask)
	//
	// TARGET
	//      This method allows one to set the full details of the current field in the window.
	// END
	{
		// A field whose length and fractions both came out as zero counts as not defined. Its
		// details are then worked out again on every call, and the document is replaced each time.
		if(m_maxLength == 0 && m_maxFractions == 0)
			fieldDefined = false;

        if(!fieldDefined)
		{
			// Edit type 1 gets a character document carrying the case set by setCase. Type 1 also
			// reaches the final else below, which sets its length.
			if (ObCtrlData.whatEditType(getData().getField().getClass().getName()) == 1)
				m_edit.setDocument(new ObCharDocument(m_case));

			// Figure the maximum length and fractions based on the field type.
			int maxLength = 0;
			int maxFractions = 0;
			Color positiveColor = null;
			Color negativeColor = null;
			
			String currentClass = getData().getField().getClass().getName();
			
			if(ObCtrlData.whatEditType(currentClass) == 2 ||
				ObCtrlData.whatEditType(currentClass) == 3) //must be a numerical value
			{
				m_edit.setDocument(new ObNumericDocument());

				// Use the length of the edit mask to truncate the actual input.
				maxLength = 0;
				// Integer digits are the '#' and '0' before the first '.' or ';'. Fraction digits
				// are those from the first '.' up to ';'. "[Blue]#,##0.00;[Red]-#,##0.00" gives
				// maxLength 4 and maxFractions 2; letters in the color names are not counted.
				if(editMask != null)
				{
					//get the main number mask
					for(int i=0;i<editMask.length();i++)
					{
						if(editMask.charAt(i)=='#' || editMask.charAt(i) == '0')
							maxLength++;
						if(editMask.charAt(i)=='.' || editMask.charAt(i) == ';')
							break;
					}

					maxFractions = 0;
					// Let's see if there is a decimal place and set up the fractional part of the numeric value.
					int decimalPosition = editMask.indexOf(".");

					if(decimalPosition != -1)
					{
						for(int i=decimalPosition;i<editMask.length();i++)
						{
							if(editMask.charAt(i)=='#' || editMask.charAt(i) == '0')
								maxFractions++;
							if(editMask.charAt(i)==';')
								break;
						}
					}	
				}
				
				//look for color mask in the numeric value and get it
				if(editMask != null && editMask.indexOf("[") != -1 && editMask.indexOf("]") != -1 && editMask.indexOf("[") < editMask.indexOf(";"))
				{
					// A bracket before the ';' holds the positive color and is cut from the front.
					// In the example the mask becomes "#,##0.00;[Red]-#,##0.00".
					positiveColor = ObCtrlData.whatColor(editMask.substring(editMask.indexOf("["),editMask.indexOf("]")+1));
					editMask = editMask.substring(editMask.indexOf("]")+1);
				}
				// A bracket after the ';' holds the negative color and is cut out of the negative
				// part, leaving "#,##0.00;-#,##0.00". Without any ';', indexOf returns -1. A lone
				// bracketed color then fails the first test and is taken here as the negative
				// color.
				if(editMask != null && editMask.lastIndexOf("[") != -1 && editMask.lastIndexOf("]") != -1 && editMask.lastIndexOf("[") > editMask.indexOf(";"))
				{
					negativeColor = ObCtrlData.whatColor(editMask.substring(editMask.lastIndexOf("["),editMask.lastIndexOf("]")+1));
					editMask = editMask.substring(0,editMask.indexOf(";")+1) + editMask.substring(editMask.lastIndexOf("]")+1);
				}
			}
			else if (ObCtrlData.whatEditType(currentClass) == 4)
			{
				m_edit.setDocument(new ObDateDocument());

				// Use the length of the edit mask to truncate the actual input.
				maxLength = 0;
				// With no mask, the run option for the current environment supplies the default
				// date mask. maxLength starts as the mask length.
				if(editMask == null || editMask.length() == 0)
					editMask = getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + ".DefaultDateMask");
				for(int i=0;i<editMask.length();i++)
					maxLength++;

				// We make sure m is capitalized.
				editMask = editMask.replace('m','M');
				// A single-letter month or day can still display two digits, so one character is
				// added for each. "M/d/yyyy" is 8 long and gets maxLength 10.
				if(editMask.indexOf("MM") == -1)
					maxLength++;
				if(editMask.indexOf("dd") == -1)
					maxLength++;
			}
			else if (ObCtrlData.whatEditType(currentClass) == 5)
			{
				m_edit.setDocument(new ObTimeDocument());

				// Use the length of the edit mask to truncate the actual input.
				maxLength = 0;
				if(editMask == null || editMask.length() == 0)
					editMask = getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + ".DefaultTimeMask");
				// maxLength is the mask length. A mask with an 'a' marker adds one, because the
				// marker shows as two characters. A mask with neither "HH" nor "hh" adds one more
				// for a two-digit hour.
				for(int i=0;i<editMask.length();i++)
					maxLength++;

				// We need to make sure h is capitalized.
				if(editMask.indexOf('a') == -1)
					editMask = editMask.replace('h','H');
				else
					maxLength++;
				// Map the fraction digits 'f' to 'S'.
				editMask = editMask.replace('f','S');
				if(editMask.indexOf("HH") == -1 && editMask.indexOf("hh") == -1)
					maxLength++;
			}
			else if (ObCtrlData.whatEditType(currentClass) == 6)
			{
				m_edit.setDocument(new ObTimeStampDocument());

				// Use the length of the edit mask to truncate the actual input.
				maxLength = 0;
				if(editMask == null || editMask.length() == 0)
					editMask = getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + ".DefaultTimeStampMask");
				// Timestamps follow the same length rules as times, plus the month and day rules
				// of dates.
				for(int i=0;i<editMask.length();i++)
					maxLength++;

				// We need to make sure h is capitalized.
				if(editMask.indexOf('a') == -1)
					editMask = editMask.replace('h','H');
				else
					maxLength++;
				// Map the fraction digits 'f' to 'S'.
				editMask = editMask.replace('f','S');
					
				//we make the date part captial
				StringBuffer mask = new StringBuffer(editMask);
				// Only the characters before the first space, the date part, have 'm' turned into
				// 'M'; after the space 'm' stays the minute. With no space, indexOf returns -1 and
				// nothing is changed.
				for(int i=0;i<editMask.indexOf(" ");i++)
				{
					if(mask.charAt(i) == 'm')
						mask.setCharAt(i,'M');
				}

				editMask = mask.toString();
				if(editMask.indexOf("MM") == -1)
					maxLength++;
				if(editMask.indexOf("dd") == -1)
					maxLength++;
				if(editMask.indexOf("HH") == -1 && editMask.indexOf("hh") == -1)
					maxLength++;
			}
			else
			{
				// Character fields take their length from the field, one less than getCLength().
				// If that throws, 0 is kept, which sends the next call back through this method.
				try
                {
					//set max length for normal editing
                    maxLength = getData().getField().getCLength() - 1;
				}
				catch(Exception e) // Could not be figured, assume all relevant masking has been set previously.
                {
					maxLength = 0;
				}
			}

			// Storing sets m_fieldDefined, so later calls skip this work unless both lengths are
			// zero.
			setValidationMembers(maxLength,maxFractions,editMask,positiveColor,negativeColor);
		}
	}
	//end setFieldDetails
	
	//****m* ObSpinGui/formatForInternal
	// FUNCTION
	//      This method allows one to take a field entered by a user and format
	//		it back to raw storage format if necessary.
	//
	// SYNOPSIS
	public String formatForInternal(String value, boolean internalFormat)
	//
	// INPUTS
	//		value: The value of the field as entered by the user.
	//
	// RESULT
	//		This method returns the field in raw storage format.
	//
	// TARGET
	//      This method allows one to take a field entered by a user and format
	//		it back to raw storage format if necessary.
	// END
	{
		// With internalFormat true, date, time and timestamp text is parsed in the internal format
		// and rendered again in it.
		if(m_edit.getDocument() instanceof ObNumericDocument)
		{
			return formatNumericForInternal(value,m_editMask);
		}
		else if(m_edit.getDocument() instanceof ObDateDocument && !internalFormat)
		{
			return formatDateForInternal(value,m_editMask);
		}
		else if(m_edit.getDocument() instanceof ObDateDocument && internalFormat)
		{
			return formatDateForDisplay(formatDateForInternal(value,m_InternalDateFormat),m_InternalDateFormat);
		}		
		else if(m_edit.getDocument() instanceof ObTimeDocument && !internalFormat)
		{
			return formatTimeForInternal(value,m_editMask);
		}
		else if(m_edit.getDocument() instanceof ObTimeDocument && internalFormat)
		{
			return formatTimeForDisplay(formatTimeForInternal(value,m_InternalTimeFormat),m_InternalTimeFormat);
		}	
		else if(m_edit.getDocument() instanceof ObTimeStampDocument && !internalFormat)
		{
			return formatTimeStampForInternal(value,m_editMask);
		}		
		else if(m_edit.getDocument() instanceof ObTimeStampDocument && internalFormat)
		{
			return formatTimeStampForDisplay(formatTimeStampForInternal(value,m_InternalTimeStampFormat),m_InternalTimeStampFormat);
		}		
		//use the character data format for masks
		else if(m_editMask != null)
		{
			return formatCharacterForInternal(value,m_editMask);
		}

		return value;
	}
	//end formatForInternal

	//****m* ObSpinGui/pasteFromClipboard
	// FUNCTION
	//		Handles validating the paste into the edit control.
	//
	// SYNOPSIS
	public void pasteFromClipboard()
	//
	// TARGET
	//		Handles validating the paste into the edit control.
	//
	// END
	{
		// Clipboard text is checked against the field type before it reaches the document. Any
		// exception in the process is swallowed by the outer catch, leaving the field as it stands
		// at that point.
		Transferable contents = m_ctrl.getToolkit().getSystemClipboard().getContents(this);

        if (contents == null)
			setValue(null);
		else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor))
		{
		    try
            {
		        // setFieldDetails runs first so the document type tested below is the one for this
		        // field.
		        setFieldDetails(m_fieldDefined,m_editMask);

				// Selected text is removed first. A paste over a selection then replaces it, and
				// the space check counts only what remains.
				m_edit.replaceSelection("");
            	if(m_edit.getDocument() instanceof ObNumericDocument)
            	{
            		// For paste, find out what decimal and grouping separator is being used for the locals
            		DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
            	    DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
            		char DecimalSeparator = dfs.getDecimalSeparator();
            		char GroupingSeparator = dfs.getGroupingSeparator();
            		
            		// if ',' is being used as decimal separator, then simulate EUROPE case and
            		// assume '.' is being used as a grouping separator in the pasted data
            		if(DecimalSeparator == ',' && GroupingSeparator !='.') {
            			// Example: "1.234,56" pasted in such a locale loses its dots and keeps the
            			// comma as the decimal separator.
            			GroupingSeparator = '.';
            		}
            		
            		String str = m_edit.getText();  // str is the existing data within the field
            		if (str != null && str.length() > 0) {
	            		// check to see if we're pasting into a zero field.
	            		// if so, clear the edit control.
		            	BigDecimal zerobigdecimal = new BigDecimal("0");
		            	ObFixedDecFld z = new ObFixedDecFld (str);
						if (z != null && z.getValue().compareTo(zerobigdecimal) == 0) {
				    		m_edit.setText("");
						}
            		}

            		// calculate the space available in the edit field for pasting new data
		    int negative = str.indexOf("-"); // if a minus sign exists at the beginning of the string then subtract one from the length
                    if (negative == -1)
			negative = 0;
		    else if (negative == 0)
			negative = -1;

                    int decimal = str.indexOf(new Character(DecimalSeparator).toString()); // if a  decimal separator exists within the field then dont add one to length to account for its addition on a later edit
                    if (decimal == -1)
			decimal = 0;
                    else
			decimal = -1;

		    int currentLength = str.length() + negative + decimal;

		    int cursorPosition = m_edit.getCaretPosition();
		    // Example with maxLength 5 and maxFractions 2: "-12.5" counts as 5 - 1 - 1 = 3
		    // characters, leaving 5 + 2 - 3 + 1 = 5 for the paste.
		    int spaceAvailableToPaste = m_maxLength + m_maxFractions - currentLength + 1;

            		// let the edit control perform the paste so we can grab the data that we are pasting
            		// later, we will update the edit control with the final data based on all our validation checks
            		m_edit.setText("");  // clear the text for the clipboard paste
            		m_edit.paste();
            		String pastedstr = m_edit.getText();

		    // remove any <new line characters> from the string that will be used for the paste
		    if (pastedstr.indexOf("\n") != -1) {
			    String newStr = "";
			    for (int index = 0; index < pastedstr.length(); index++){
			    		if (pastedstr.charAt(index) != '\n'){
			    			newStr += pastedstr.charAt(index);
			    		}
			    }
			    pastedstr = newStr;
		    }
		    
		    // handle the case in which the existing data already has a decimal separator
		    // but the pasted data also has one.  in such a case, remove the decimal separator
		    // from the pasted data, and leave the existing data intact
            		if (str.indexOf(new Character(DecimalSeparator).toString()) != -1 &&
            		    pastedstr.indexOf(new Character(DecimalSeparator).toString()) != -1) {
            			String newStr = "";
            			/**
            			 * create a new string, skipping the decimal separator char and leaving the other characters intact
            			 */
            			for (int index = 0; index < pastedstr.length(); index++) {
            				if (pastedstr.charAt(index) != DecimalSeparator) {
            					newStr += pastedstr.charAt(index);
            				}
            			}
            			// update the pasted string with the new formatted string
            			pastedstr = newStr;
            		}

            		if (pastedstr.indexOf(new Character(GroupingSeparator).toString()) != -1) {
            			String newStr = "";
            			/**
            			 * create a new string, skipping the grouping separator char and leaving the other characters intact
            			 */
            			for (int index = 0; index < pastedstr.length(); index++) {
            				if (pastedstr.charAt(index) != GroupingSeparator) {
            					newStr += pastedstr.charAt(index);
            				}
            			}
            			// update the pasted string with the new formatted string
            			pastedstr = newStr;
            		}

		    // On an empty field, a leading '-' in the pasted text gets one extra place because the
		    // sign is not a digit. An empty clipboard string makes charAt(0) throw here, and the
		    // outer catch ends the paste with the field empty.
		    if (str.equals("") && pastedstr.charAt(0) == '-') {
			spaceAvailableToPaste++;
		    }

            		if (pastedstr.length() > spaceAvailableToPaste) {
			    pastedstr = pastedstr.substring(0, spaceAvailableToPaste);
			    Toolkit.getDefaultToolkit().beep();  // "beep" to let the user know that some/all of the contents beyond the area available in the screen field is being chopped off
            		}
            		
            		// update the edit control with the results of our edits on the paste data
            		m_edit.setText(str);
            		// The checked text is inserted at the caret position taken before the field
            		// was cleared.
            		m_edit.getDocument().insertString(cursorPosition, pastedstr, null);
            		m_edit.setCaretPosition(cursorPosition + pastedstr.length());

            		// update the string to get the pasted data
            		str = m_edit.getText();

            		// the last separator found is treated as the decimal separator
            		int DecimalSeparatorIndex = str.lastIndexOf(DecimalSeparator);
            		int GroupingSeparatorIndex = str.lastIndexOf(GroupingSeparator);
            		if(GroupingSeparatorIndex > DecimalSeparatorIndex)
            			DecimalSeparatorIndex = GroupingSeparatorIndex;
            		else if(GroupingSeparatorIndex == DecimalSeparatorIndex)
            			DecimalSeparatorIndex = -1;

            		// The first character is copied unchecked so that a leading '-' survives.
            		// After it, only digits and the first locale decimal separator are kept. With
            		// '.' as the decimal separator, "-1,234.50" becomes "-1234.50".
            		String newvalue = "";
            		String newnewval = "";
            		for(int index = 0; index < str.length(); index++)
            		{
            			// if character is a digit or matches the decimal separator character, append it to newval
            			if (isDigit(str.charAt(index)) || index == DecimalSeparatorIndex || (index == 0 && str.charAt(index) == '-'))
            			{
            				newvalue += str.charAt(index);
            			}
            		}
            		if(newvalue.length() > 0)
            			newnewval = newvalue.substring(0,1);
            		//ensure at most a single decimal separator
            		boolean firstdotfound = false;
            		for(int index = 1; index < newvalue.length(); index++)
        			{
            			if (isDigit(newvalue.charAt(index)))
            				newnewval += newvalue.charAt(index);
            			else if (newvalue.charAt(index) == DecimalSeparator && !firstdotfound)
            			{
            				newnewval += newvalue.charAt(index);
            				firstdotfound = true;
            			}
        			}
            		// From here on the number uses '.' whatever the locale. A lone "-." or "--"
            		// counts as zero.
            		str = newnewval.replace(DecimalSeparator,'.'); 
            		if(str.equals("-.") || str.equals("--"))
            			str = "0";
            		if(str.length()== 0)
            		{
            			str = "0"; //value should be zero since nothing was typed
            		}
            		else
            		{
            			//ensure the field length is valid by truncating
            			String localMask = m_editMask;  
            			
	            		// A mask with ';' has separate positive and negative parts. The part
	            		// matching the sign of the pasted number is used.
	            		int differentPosNegMask = m_editMask.indexOf(";");
	            		if(differentPosNegMask != -1)
	            		{
	            			// choose the positive or negative part of the mask
	            			if(str.charAt(0) != '-') {
	            			    //we take the positive mask, sign is included elsewhere
	            			    
	            				localMask = m_editMask.substring(0,differentPosNegMask);
	            				
	            			}
	            			else {
	            				localMask = m_editMask.substring(differentPosNegMask+1);
	            			}
	            		}
	            		
	            		/**
	            		 * ensure we use the mask from here on and not object m_editMask
	            		 */
	            		String numericmask = "";
            			// Only the '#', '0' and '.' of the mask are kept to measure it. "#,##0.00"
            			// becomes "###0.00": four integer places and two fraction places.
            			for(int index = 0; index < localMask.length(); index++) {
            				if (localMask.charAt(index) == '#' ||
            					localMask.charAt(index) == '0' ||
            					localMask.charAt(index) == '.') {
            					numericmask += localMask.charAt(index);
            				}
            			}
            			
	            		//determine edit mask decimal and integer lengths
	            		int maskDecimalSeparatorIndex = numericmask.lastIndexOf('.');
	            		int maskDecimalLength = 0;
	            		int maskIntLength = 0;
	            		if(maskDecimalSeparatorIndex != -1) {
	            			maskDecimalLength = numericmask.length() - maskDecimalSeparatorIndex - 1;
	            			maskIntLength = numericmask.length() - maskDecimalLength - 1;
	            		}
	            		else {
	            			maskIntLength = numericmask.length();
	            		}
	            		
	            		//determine str decimal and integer lengths
	            		int strDecimalSeparatorIndex = str.lastIndexOf('.');
	            		int strDecimalLength = 0;
	            		int strIntLength = 0;
	            		
	            		if(strDecimalSeparatorIndex != -1) {
	            			strDecimalLength = str.length() - strDecimalSeparatorIndex - 1;
	            			strIntLength = str.length() - strDecimalLength - 1;
	            		}
	            		else {
	            			strIntLength = str.length();
	            		}
	            		String newstr = "";
	            		// The sign is set aside so the lengths count digits only, and it is put
	            		// back in front of the result.
	            		if(str.charAt(0) == '-') {
	            			strIntLength--;
	            			str = str.substring(1);
	            			newstr = "-";
	            		}
	            		// With no fraction places in the mask, the point is dropped and the
	            		// integer is cut to the mask width: "123.45" against "###" becomes "123".
	            		if(maskDecimalLength == 0) {
	            			str = removeChar(str,'.');
							strIntLength = str.length();
	            			if(strIntLength > maskIntLength) {
	            				newstr += str.substring(0,maskIntLength);
	            			}
	            			else {
	            				newstr += str;
	            			}
	            		}
	            		else {
		            		// An integer part too long for the mask keeps its digits by moving the
		            		// point left, and the fraction is cut afterwards. Against "###0.00",
		            		// "-12345.678" becomes "-1234.5678" and then "-1234.56".
		            		if(strIntLength <= maskIntLength) {
		            			//case we can keep str as is
		            			newstr += str;
		            		}
		            		else {
		            			//case integer portion to large for field, remove the decimals and move decimal into integer portion
		            			str = removeChar(str,'.');
								strIntLength = str.length();
		            			newstr += str.substring(0,maskIntLength) + "." + str.substring(maskIntLength);
		            		}
		            		int newstrDecimalSeparatorIndex = newstr.lastIndexOf('.');
		            		int newstrDecimalLength = 0;
		            		if(newstrDecimalSeparatorIndex != -1)
		            			newstrDecimalLength = newstr.length() - newstrDecimalSeparatorIndex - 1;
		            		int removeNumDecimals = newstrDecimalLength - maskDecimalLength;
		            		if(removeNumDecimals > 0)
		              			newstr = newstr.substring(0,newstr.length() - removeNumDecimals);
	            		     
	            		}
	            		// The locale decimal separator is put back for display.
	            		str = newstr.replace('.',DecimalSeparator);
            		}
            		m_edit.setText(str);
            	}
            	else if(m_edit.getDocument() instanceof ObDateDocument ||
            			m_edit.getDocument() instanceof ObTimeDocument ||
            			m_edit.getDocument() instanceof ObTimeStampDocument)
            	{
            		// Date, time and timestamp text is pasted at the caret and then rebuilt in the
            		// internal display form by formatForInternal(str, true).
            		m_edit.paste();
            		String str = m_edit.getText();
            		str = formatForInternal(str, true);
            		m_edit.setText(str);
            	}
            	else //straight character field, or one that does not allow masking
            	{
					String currentStr = m_edit.getText();
            	    int currentLength = currentStr.length();

		    int cursorPosition = m_edit.getCaretPosition();
            // For character fields, the space left is m_maxLength minus the current length, taken
            // before the field is cleared.
            int spaceAvailableToPaste = m_maxLength - currentLength;

					// The field is cleared so paste() leaves only the clipboard text to read.
					setValue("");
            		m_edit.paste();
            		String pastedstr = m_edit.getText();

		    // remove any <new line characters> from the string that will be used for the paste
		    if (pastedstr.indexOf("\n") != -1) {
			    String newStr = "";
			    for (int index = 0; index < pastedstr.length(); index++){
			    		if (pastedstr.charAt(index) != '\n'){
			    			newStr += pastedstr.charAt(index);
			    		}
			    }
			    pastedstr = newStr;
		    }

            		if (pastedstr.length() > spaceAvailableToPaste) {
			    pastedstr = pastedstr.substring(0, spaceAvailableToPaste);
			    Toolkit.getDefaultToolkit().beep();  // "beep" to let the user know that some/all of the contents beyond the area available in the screen field is being chopped off
            		}

            		// Pasted text goes in at the caret, or is appended when the caret is at the
            		// end and space is left. With m_maxLength 10, text "abcdef" and the caret at
            		// 2, pasting "XYZW1" keeps "XYZW", beeps, and sets "abXYZWcdef".
            		if(cursorPosition < currentLength) {
            			currentStr = currentStr.substring(0,cursorPosition) + pastedstr + currentStr.substring(cursorPosition);
            		}
            		else if(cursorPosition >= currentLength && spaceAvailableToPaste > 0) {
            			currentStr += pastedstr;
            		}

            		setValue(currentStr);

					m_edit.setCaretPosition(cursorPosition + pastedstr.length());
            	}
		    }
            catch(Exception e) {}
		}
	}
	//end pasteFromClipboard
	
	//****f* ObSpinGui/registerEvent
	// FUNCTION
	//		This method register the event in the system.
	//
	// SYNOPSIS
	public void registerEvent(int pID)
	//
	// INPUTS
	//		pID: ID of the event.
	//
	// TARGET
	//		This method registers the event in the system.
	//	 	It registers the component in the container to be able
	//		to handle component events.
	//		It registers the mouse in the container to be able to
	//		handle mouse events.
	//		It registers the keyboard in the container to be able
	//		to handle keyboard events.
	// END
	{
		// These are the AWT event IDs. 100-103 are component moved, resized, shown and hidden.
		// 400-402 are key typed, pressed and released. 500, 501, 502, 504 and 505 are mouse
		// clicked, pressed, released, entered and exited, and 503 and 506 are mouse moved and
		// dragged. 900 is text value changed, and 1004 and 1005 are focus gained and lost. Each
		// flag keeps a listener from being added twice, which would deliver every event twice.
		// After the constructor, the key, mouse and focus flags are already set.
		switch (pID)
		{
			case 100 :
			case 101 :
			case 102 :
			case 103 :
				if(!m_componentListener)
				{
					m_ctrl.addComponentListener(this);
					m_componentListener = true;
				}
				break;

			case 400 :
			case 401 :
			case 402 :
				if(!m_keyListener)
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
				if(!m_mouseListener)
				{
					m_edit.addMouseListener(this);
					m_mouseListener = true;
				}
				break;
				
			case 503 :
			case 506 :
				if(!m_mouseMotionListener)
				{
					m_edit.addMouseMotionListener(this);
					// Motion listeners also go on both arrows, so moves and drags over them are
					// reported too.
					m_up.addMouseMotionListener(this);
					m_down.addMouseMotionListener(this);
					m_mouseMotionListener = true;
				}
				break;

			case 900 : // On Change
				// m_ctrl is the JPanel made in the constructor, not an AWT TextComponent, so this
				// case adds no listener for this control.
				if(!m_textListener && m_ctrl instanceof TextComponent)
				{
					((TextComponent)m_ctrl).addTextListener(this);
					m_textListener = true;
				}
				break;

			case 1004 :
			case 1005 :
				if(!m_focusListener)
				{
					m_edit.addFocusListener(this);
					m_focusListener = true;
				}
				break;
			case 1030 : //user modified event
				m_modifiedEvent = true;
				break;
			case 1040 : //default event
				// setInitialValue runs on every request for this event, not only the first.
				setInitialValue();
				if(!m_focusListener)
				{
					m_edit.addFocusListener(this);
					m_focusListener = true;
				}						
				break;
			case 1050 :
				//init the multiple mouse click listener
				if(!m_mouseListener)
				{
					m_edit.addMouseListener(this);
					m_mouseListener = true;
				}
				break;
			default :
				break;
		}
	}
	//end registerEvent
	
	// ------------------- Our Event Handlers ------------------- 

	//****m* ObSpinGui/mouseClicked
	// FUNCTION
	//		Routes the mouse clicked event.
	//
	// SYNOPSIS
	public void mouseClicked(MouseEvent evt)
	//
	// INPUTS
	//		evt: Mouse event.
	//
	// TARGET
	//		Routes the mouse clicked event.
	//
	// END
	{
		// A disabled arrow is ignored. The change event is raised after the value is stepped, so
		// handlers see the new value.
		if(evt.getSource() == m_up && m_up.isEnabled())
		{
			increaseValue();
			
			// Trigger the event to tell the user that we incremented the value.
			getData().testEvent(1090);			
		}
		else if(evt.getSource()==m_down && m_down.isEnabled())
		{
			decreaseValue();
			
			// Trigger the event to tell the user that we decremented the value.
			getData().testEvent(1080);			
		}
		// The modified event is raised on every click while it is registered, whether or not the
		// value changed.
		if(m_modifiedEvent == true)
			getData().testEvent(1030);
				
		// A double click raises 1050 in addition to the raw click event below.
		if(evt.getClickCount() > 1)
			getData().testEvent(1050);

		getData().testEvent(evt.getID());
	}
	//end mouseClicked
	
	//****m* ObSpinGui/focusGained
	// FUNCTION
	//		Routes the focus gained event.
	//
	// SYNOPSIS
	public void focusGained(FocusEvent evt)
	//
	// INPUTS
	//		evt: Focus event.
	//
	// TARGET
	//		Routes the focus gained event.
	//
	// END
	{
		if(getParent() != null && getParent() instanceof ObSplitGui)
		{
			if (((ObSplitGui)getParent()).getSplitGuiParent() != null)
			{	
				((ObSplitGui)getParent()).getSplitGuiParent().changeBars(((ObWindowGui)getParent()).getMenubar(),(ObSplitGui)getParent());
			}
		}

		// From the first focus on, setValue raises bound events for numeric and character fields.
		m_firsttime = false;	
		getData().getPanel().setCurrentFocus(getData().getID());
		// If Event  focusGained.
		if(evt.getSource() instanceof JTextField)
		{
			if(m_edit.getDocument() instanceof ObNumericDocument)
			{
				// Get the Locales Decimal Character for the Edit Field
				DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
				DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
				char DecimalSeparator = dfs.getDecimalSeparator();

				// While focused, the numeric field shows the plain internal number, with
				// scientific notation written out and '.' replaced by the locale decimal
				// separator. focusLost reverses the separator before formatting again.
				String st1 = ObUserAPI.convertScientificNotationToString(formatNumericForInternal(m_edit.getText(),m_editMask));
				if(st1!=null)
	            	st1 = st1.replace('.',DecimalSeparator);
				setText(st1);
			}
			else if(m_edit.getDocument() instanceof ObDateDocument)
			{
				// First let's see if our field has changed.
				if(!m_edit.getText().equals(formatDateForDisplay(formatDateForInternal(m_edit.getText(),m_editMask),m_InternalDateFormat)))
				{
					// If the fields have changed, we need to set the field's content to the internal format then convert to the displayable format.
					String internalDate = formatDateForInternal(m_edit.getText(),m_editMask);
					// The text is rewritten only when it differs from its normalised form, so an
					// unchanged field keeps its caret and selection.
					setText(formatDateForDisplay(internalDate,m_InternalDateFormat));
				}
				
				// The selection saved by focusLost is restored so the next spin acts on the same
				// part. Positions beyond the text throw and are ignored.
				try
				{
					m_edit.setCaretPosition(m_selectStart);
					m_edit.moveCaretPosition(m_selectEnd);
				}
				catch(Exception e) {}
			}
			else if(m_edit.getDocument() instanceof ObTimeDocument)
			{
				// First let's see if our field has changed.
				if(!m_edit.getText().equals(formatTimeForDisplay(formatTimeForInternal(m_edit.getText(),m_editMask),m_InternalTimeFormat)))
				{
					// If the fields have changed, we need to set the field's content to the internal format then convert to the displayable format.
					String internalTime = formatTimeForInternal(m_edit.getText(),m_editMask);
					setText(formatTimeForDisplay(internalTime,m_InternalTimeFormat));
				}
				
				try
				{
					m_edit.setCaretPosition(m_selectStart);
					m_edit.moveCaretPosition(m_selectEnd);
				}
				catch(Exception e){}
			}
			else if(m_edit.getDocument() instanceof ObTimeStampDocument)
			{
				// First let's see if our field has changed.
				if(!m_edit.getText().equals(formatTimeStampForDisplay(formatTimeStampForInternal(m_edit.getText(),m_editMask),m_InternalTimeStampFormat)))
				{
					// If the fields have changed, we need to set the field's content to the internal format then convert to the displayable format.
					String internalTimeStamp = formatTimeStampForInternal(m_edit.getText(),m_editMask);
					setText(formatTimeStampForDisplay(internalTimeStamp,m_InternalTimeStampFormat));
				}
				
				try
				{
					m_edit.setCaretPosition(m_selectStart);
					m_edit.moveCaretPosition(m_selectEnd);
				}
				catch(Exception e) {}
			}
			//use the character data format for masks
			else if(m_editMask != null)
			{
				setText(formatCharacterForInternal(m_edit.getText(),m_editMask));				
			}
			
			if(m_hiliteOnFocus)
			{
				// The original background is captured only once, on the first highlighted focus,
				// and focusLost always restores this saved color.
				if(m_backgroundColor == null)
					m_backgroundColor = m_edit.getBackground();

				// A white window color is highlighted with light gray and any other with white, so
				// the highlight always differs from the window color set in the constructor.
				if(SystemColor.window.getRed()==Color.white.getRed() && SystemColor.window.getGreen()==Color.white.getGreen() && SystemColor.window.getBlue()==Color.white.getBlue())
					m_edit.setBackground(Color.lightGray);
				else
					m_edit.setBackground(Color.white);
			}
		}
		if(m_initialValue != null) 
			setInitialValue();		
		getData().testEvent(evt.getID());
	}
	//end focusGained
	
	//****m* ObSpinGui/focusLost
	// FUNCTION
	//		Routes the focus lost event.
	//
	// SYNOPSIS
	public void focusLost(FocusEvent evt)
	//
	// INPUTS
	//		evt: Focus event.
	//
	// TARGET
	//		Routes the focus lost event.
	//
	// END
	{	
		// m_edit is nulled only by clearReferences. A focus event arriving after that returns
		// here.
		if(m_edit == null)
			return;

		if(evt.isTemporary())
		{
			m_temporary = true;
		}
		else
		{
			m_temporary = false;
		}
		
		if(evt.isTemporary())
			return; //we only want to send an event when we get the true focus event not one associated with editing text
		
		if(evt.getSource() instanceof JTextField)
		{
			if(m_edit.getDocument() instanceof ObNumericDocument)
			{
				// Get the Locales Decimal Character for the Edit Field
				DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
				DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
				char DecimalSeparator = dfs.getDecimalSeparator();

				//Put the Decimal Character back into a "." format for processing by the Main formatNumericForDisplay function.
				String st1 = m_edit.getText();  											   
				// With ',' as the separator, "12,5" becomes "12.5" before setValue formats it.
				if(st1 != null)
					st1 = st1.replace(DecimalSeparator,'.');
				setValue(st1);
			}
			else if(m_edit.getDocument() instanceof ObDateDocument)
			{
				// The selection is read before setText below replaces the text. Its positions are
				// matched against m_InternalDateFormat, which lines up with the text because
				// focusGained shows it in that format. If that format were "yyyy-MM-dd", a
				// selection from 5 to 7 would read "MM". Anything unmatched, including no
				// selection, selects the day.
				m_selectStart = m_edit.getSelectionStart();
				m_selectEnd = m_edit.getSelectionEnd();
				String selectedText = "";
				
				try
				{
					selectedText = m_InternalDateFormat.substring(m_selectStart,m_selectEnd);
				}
				catch(Exception e) {}
				
				// A two-letter year selection also steps the year.
				if(selectedText.equals("yyyy") || selectedText.equals("yy"))
				{
					m_textSelected = "yyyy";
				}	
				else if(selectedText.equals("MM"))
				{
					m_textSelected = "MM";
				}
				else
				{
					m_textSelected = "dd";
				}

				// The text is put into internal form, then setValue formats it for display and
				// checks the bounds.
				setText(formatDateForInternal(m_edit.getText(),m_InternalDateFormat));
				setValue(m_edit.getText());
			}
			else if(m_edit.getDocument() instanceof ObTimeDocument)
			{
				m_selectStart = m_edit.getSelectionStart();
				m_selectEnd = m_edit.getSelectionEnd();
				String selectedText = "";
				
				try
				{
					selectedText = m_InternalTimeFormat.substring(m_selectStart,m_selectEnd);
				}
				catch(Exception e) {}
				
				// Every hour letter maps to "hh". AM and PM are read from the displayed text, not
				// from the format. Anything else steps the seconds.
				if(selectedText.equals("hh") || selectedText.equals("HH") ||
				   selectedText.equals("kk") || selectedText.equals("KK"))
				{
					m_textSelected = "hh";
				}	
				else if(selectedText.equals("mm"))
				{
					m_textSelected = "mm";
				}
				else if(m_edit.getText().substring(m_selectStart,m_selectEnd).equals("AM"))
				{
					m_textSelected = "AM";
				}	
				else if(m_edit.getText().substring(m_selectStart,m_selectEnd).equals("PM"))
				{
					m_textSelected = "PM";
				}	
				else
				{
					m_textSelected = "ss";
				}

				setText(formatTimeForInternal(m_edit.getText(),m_InternalTimeFormat));
				setValue(m_edit.getText());
			}
			else if(m_edit.getDocument() instanceof ObTimeStampDocument)
			{
				// Timestamps combine the date and time selection rules above.
				m_selectStart = m_edit.getSelectionStart();
				m_selectEnd = m_edit.getSelectionEnd();
				String selectedText = "";
				
				try
				{
					selectedText = m_InternalTimeStampFormat.substring(m_selectStart,m_selectEnd);
				}
				catch(Exception e) {}
				
				if(selectedText.equals("yyyy") || selectedText.equals("yy"))
				{
					m_textSelected = "yyyy";
				}	
				else if(selectedText.equals("MM"))
				{
					m_textSelected = "MM";
				}
				else if(selectedText.equals("dd"))
				{
					m_textSelected = "dd";
				}	
				else if(selectedText.equals("hh") || selectedText.equals("HH") ||
						 selectedText.equals("kk") || selectedText.equals("KK"))
				{
					m_textSelected = "hh";
				}	
				else if(selectedText.equals("mm"))
				{
					m_textSelected = "mm";
				}
				else if(m_edit.getText().substring(m_selectStart,m_selectEnd).equals("AM"))
				{
					m_textSelected = "AM";
				}	
				else if(m_edit.getText().substring(m_selectStart,m_selectEnd).equals("PM"))
				{
					m_textSelected = "PM";
				}	
				else
				{
					m_textSelected = "ss";
				}
				
				setText(formatTimeStampForInternal(m_edit.getText(),m_InternalTimeStampFormat));
				setValue(m_edit.getText());
			}
			else
			{
				setValue(m_edit.getText());
			}

			// Is our current value over the maximum value?
			if(isOverMaximum(false))
			{
				// Our value is over the maximum value.  Trigger the event.
				getData().testEvent(1100);
			}			

			// Is our current value under the minimum value?
			if(isUnderMinimum(false))
			{
				// Our value is under the minimum value.  Trigger the event.
				getData().testEvent(1110);
			}

			if(m_hiliteOnFocus)
				m_edit.setBackground(m_backgroundColor);
		}

		// The text is compared with m_initialValue before setInitialValue takes the new baseline.
		// Reversing the order would hide every change.
		if(m_initialValue != null)
		{			
			if(!m_initialValue.equals(m_edit.getText()))
				getData().testEvent(1040);
		}
		
		if(m_initialValue != null)
		{
			setInitialValue();
		}		
		getData().testEvent(evt.getID());
	}
	//end focusLost

	//****m* ObSpinGui/keyPressed
	// FUNCTION
	//		Routes the key pressed event.
	//
	// SYNOPSIS
	public void keyPressed(KeyEvent evt)
	//
	// INPUTS
	//		evt: Key event.
	//
	// TARGET
	//		Routes the key pressed event.
	//
	// END
	{
    	// On a non-editable field only TAB gets through, so focus can still leave. Other keys,
    	// arrows included, return before any event is raised.
    	if(!isEditable() && evt.getKeyChar() != '\t')
    		return;
    	
		// Consuming the event keeps the text field's own paste action from running after
		// pasteFromClipboard.
		if((evt.getKeyCode() == KeyEvent.VK_V && evt.isControlDown()) ||
		   (evt.getKeyCode() == KeyEvent.VK_INSERT && evt.isShiftDown()))
		{
            // Paste from clipboard
            pasteFromClipboard();
			evt.consume();
        }
        else if (m_checkDecimalSeparatorRemoval && evt.getKeyCode() == KeyEvent.VK_DELETE && m_edit.getDocument() instanceof ObNumericDocument) {
        	// get the locale's decimal separator
    		DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
    	    DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
    		char DecimalSeparator = dfs.getDecimalSeparator();
    		
    		// Delete is refused when removing the separator under the caret would leave
    		// countDecimalDigits above m_maxLength. With the caret at the end, charAt throws and
    		// the catch lets the key through.
    		try {
    			// get existing number as a String
    			String Number = m_edit.getText();
    			
    			// get the caret location within the number string
    			int caret = m_edit.getCaretPosition();
    			
    			/**
    			 * check whether the string character at the caret location is the same as
    			 * the Locale's decimal separator
    			 */
    			if(Number.charAt(caret) == DecimalSeparator) {	
    				/**
    				 * Decimal Separator will be removed, and the number of post decimal separator
    				 * will now change.  Check whether hte number of post decimal digits was originally
    				 * equal to the maximum decimal digits.  If yes, then disallow the removal of the
    				 * decimal separator.
    				 */
    				if(countDecimalDigits(Number.substring(0,caret) + Number.substring(caret+1)) > m_maxLength) {
    					// beep and consume the Key Event
    					Toolkit.getDefaultToolkit().beep();
    					evt.consume();
    				}
    			}
    		}
    		/**
    		 * Catch before the actual replacement of string field value
    		 * because the value in the edit control still does not reflect the state after
    		 * removing the caret character
    		 */
    		catch(Exception e) {}
        }
        // Backspace to remove decimal separator
		else if (m_checkDecimalSeparatorRemoval && evt.getKeyCode() == KeyEvent.VK_BACK_SPACE && m_edit.getDocument() instanceof ObNumericDocument) {
        	// get the locale's decimal separator
    		DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
    	    DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
    		char DecimalSeparator = dfs.getDecimalSeparator();
    		
    		// Backspace looks at the character before the caret. At caret 0 the index is -1, so
    		// charAt throws and the catch lets the key through.
    		try {
    			// get existing number as a String
    			String Number = m_edit.getText();
    			
    			// get the caret location within the number string
    			int caret = m_edit.getCaretPosition()-1;
    			
    			/**
    			 * check whether the string character at the caret location is the same as
    			 * the Locale's decimal separator
    			 */
    			if(Number.charAt(caret) == DecimalSeparator) {	
    				/**
    				 * Decimal Separator will be removed, and the number of post decimal separator
    				 * will now change.  Check whether hte number of post decimal digits was originally
    				 * equal to the maximum decimal digits.  If yes, then disallow the removal of the
    				 * decimal separator.
    				 */
    				if(countDecimalDigits(Number.substring(0,caret) + Number.substring(caret+1)) > m_maxLength) {
    					// beep and consume the Key Event
    					Toolkit.getDefaultToolkit().beep();
    					
    					// add the decimal character back at its appropriate location
    					Number = Number.substring(0,caret) + DecimalSeparator + Number.substring(caret);
    					m_edit.setText(Number);
    					
    					// Set cursor at appropiate location after backspace
    					m_edit.setCaretPosition(caret + 2);
    					evt.consume();
    				}
    			}
    		}
    		/**
    		 * Catch before the actual replacement of string field value
    		 * because the value in the edit control still does not reflect the state after
    		 * removing the caret character
    		 */
    		catch(Exception e) {}
        }
        
		// Is the up arrow pressed?
		if(!inGrid() && evt.getKeyCode() == KeyEvent.VK_UP)
		{
			// Outside a grid the arrow keys spin the value, and focus moves to the matching
			// button.
			m_up.requestFocus();
			// doClick(10) shows the button pressed for 10 ms. It fires action events, not mouse
			// events, so mouseClicked does not run and the value is stepped here.
			m_up.doClick(10);

			increaseValue();	
			
			// If Event changeValue
			getData().testEvent(1090);
		}

		// Is the down arrow pressed?
		if(!inGrid() && evt.getKeyCode() == KeyEvent.VK_DOWN)
		{
			m_down.requestFocus();
			m_down.doClick(10);
			
			decreaseValue();	
			
			// If Event changeValue
			getData().testEvent(1080);
		}

		// Space or Enter on a focused arrow button spins the value like a click on it.
		if(!inGrid() && (evt.getKeyCode() == KeyEvent.VK_SPACE || evt.getKeyCode() == KeyEvent.VK_ENTER))
		{
			if(m_down.hasFocus())
			{
				decreaseValue();	
			
				// If Event changeValue
				getData().testEvent(1080);
			}
			else if(m_up.hasFocus())
			{
				increaseValue();	
				
				// If Event changeValue
				getData().testEvent(1090);
			}
		}
		
		super.keyPressed(evt);
		getData().testEvent(evt.getID());
	}
	//end keyPressed
	
	//****m* ObSpinGui/keyTyped
	// FUNCTION
	//		Routes the key typed event.
	//
	// SYNOPSIS
	public  void keyTyped(KeyEvent evt)
	//
	// INPUTS
	//		evt: Key event.
	//
	// TARGET
	//		Routes the key typed event.
	//
	// END
	{
    	if(!isEditable() && evt.getKeyChar() != '\t')
    		return;
    	
		// TAB and backspace bypass validation and keep their normal behaviour.
		if(evt.getKeyChar() != '\t' && evt.getKeyChar() != '\b')
		{
            // setFieldDetails runs first so the document and length limits match the field before
            // the key is checked.
            setFieldDetails(m_fieldDefined,m_editMask);
            
			if(m_edit.getDocument() instanceof ObNumericDocument)
			{
				validateNumericEntry(m_edit.getText(),m_maxLength,m_maxFractions,evt,m_edit.getCaretPosition(),m_edit.getSelectedText());							
			}
			else if(m_edit.getDocument() instanceof ObDateDocument)
			{
				validateDateEntry(m_edit.getText(),m_InternalDateFormat,evt,m_InternalDateFormat.length(),m_edit.getCaretPosition(),m_edit.getSelectedText());							
			}
			else if(m_edit.getDocument() instanceof ObTimeDocument)
			{
				validateTimeEntry(m_edit.getText(),m_InternalTimeFormat,evt,m_InternalTimeFormat.length(),m_edit.getCaretPosition(),m_edit.getSelectedText());							
			}
			else if(m_edit.getDocument() instanceof ObTimeStampDocument)
			{
				validateTimeStampEntry(m_edit.getText(),m_InternalTimeStampFormat,evt,m_InternalTimeStampFormat.length(),m_edit.getCaretPosition(),m_edit.getSelectedText());							
			}           
			else
			{
				validateCharacterEntry(m_edit.getText(),m_editMask,evt,m_maxLength,m_edit.getCaretPosition(),m_edit.getSelectedText());
			}
		}
		
		getData().testEvent(evt.getID());
	}
	//end keyTyped

	//****f* ObSpinGui/validateCharacterEntry
	// FUNCTION
	//      Validates character data type field for user input.
	//
	// SYNOPSIS
	protected void validateCharacterEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText)
	//
	// INPUTS
	//		str: Current full field value.
	//		mask: Current mask as defined in the Development Environment or code.
	//		evt: Key event being processed by control.
	//		maxLength: Maximum length allowable for this string field
	//		caret: Current end of current cursor position.
	//		selectedText: Any text selected by the user.
	//
	// TARGET
	//      Validates character data type field for user input.
	//		Method not designed for direct application layer use.
	// END
	{
		// m_insert true means insert mode; false means overtype. At full length, insert mode
		// without a selection refuses the key. A caret at or past the limit refuses it in either
		// mode. With the whole field selected, the field is cleared so the key replaces it.
		if(str.length() >= maxLength) // Handle the maximum value before the other checks, it is first!
		{
			if(selectedText == null && m_insert)
			{
				evt.consume();
	    		Toolkit.getDefaultToolkit().beep();
			}
            else if(caret >= maxLength)
            {
        		evt.consume();

        		Toolkit.getDefaultToolkit().beep();
            }
			else if(selectedText != null && evt.getKeyCode() != KeyEvent.VK_C && !evt.isControlDown()) // Check to see if this is a copy event- we should make sure we are getting the whole field.
			{
				// Check to see if the entire field is selected.  If it is, then clear out the field
				// before we send the key event again.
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
    		// In overtype mode the character under the caret is removed first, so the typed key
    		// takes its place without lengthening the text.
    		if(!m_insert && evt.getKeyCode() != KeyEvent.VK_C && !evt.isControlDown() && m_edit.getText().length() > m_edit.getCaretPosition())
    		{
    			m_edit.getDocument().remove(caret,1);
    		}
    	}
    	catch(Exception e) {}
	}
	//end validateCharacterEntry

	//****f* ObSpinGui/validateNumericEntry
	// FUNCTION
	//      Validates numeric data type field for user input.
	//
	// SYNOPSIS
	protected void validateNumericEntry(String str, int maxLength, int maxFractions, KeyEvent evt, int caret, String selectedText)
	//
	// INPUTS
	//		str: Current full field value.
	//		maxLength: Maximum length allowable for this numeric field
	//		maxFractions: Maximum number of fractions allowed
	//		evt: Key event being processed by control.
	//		caret: Current end of current cursor position.
	//		selectedText: Any text selected by the user.
	//
	// TARGET
	//      Validates numeric data type field for user input.
	//		Method not designed for direct application layer use.
	// END
	{
		//check that we are not setting the field with text that exceeds its length
		DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
	    DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
		char DecimalSeparator = dfs.getDecimalSeparator();

		int totallength = 0; //total length including fractional lengths
		int negative = 0;
		// Both '.' and ',' become the locale decimal separator, so either key enters a decimal
		// point.
		if(evt.getKeyChar() == '.' || evt.getKeyChar() == ',') //setting to the locale's decimal separator
		{
			evt.setKeyChar(DecimalSeparator);
		}
		
		// A '-' already present, or being typed at position 0, sets negative. This keeps the sign
		// out of the length check below.
		if(str.indexOf('-') != -1) //if number is negative
		{
			totallength = totallength++;
			negative = 1;
		}
		else if(caret == 0 && evt.getKeyChar() == '-')
		{
			totallength = totallength++;
			negative = 1;
		}
		
		//if overwriting and there are 2 fraction lengths and cursor is on the period but typing a character then allow overwriting
		if(m_insert && str.length() > caret && str.charAt(caret) == DecimalSeparator && evt.getKeyChar() != DecimalSeparator && countDecimalDigits(str) >= maxLength)
		{
			// In insert mode, with the caret on the separator and a non-separator key, the caret
			// hops past the separator once countDecimalDigits(str) has reached maxLength. The key
			// is then typed after the separator.
			caret++;
			m_edit.setCaretPosition(caret);
		}

		// With fractions allowed but no separator yet, one place is kept for it: maxLength 5 and
		// maxFractions 2 give 8. Once a separator is present the limit is 5 + 2 = 7.
		if(maxFractions != 0 && str.indexOf(DecimalSeparator) == -1)
			totallength = totallength + maxLength + maxFractions + 1; //adjust for the decimal separator
		else if(maxFractions != 0)
			totallength = maxLength + maxFractions;
		else
			totallength = maxLength;

		// As in the character check, a full field refuses the key in insert mode without a
		// selection, and is cleared when all of it is selected. Without fractions the field is
		// full at totallength; a full one with fractions also holds the separator.
		if(str.length() - negative > totallength || (maxFractions == 0 && str.length() - negative == totallength)) // Handle the maximum value before the other checks, it is first!
		{
			if(selectedText == null && m_insert)
			{
				evt.consume();
	    		Toolkit.getDefaultToolkit().beep();
			}
			else if(selectedText != null && evt.getKeyCode() != KeyEvent.VK_C && !evt.isControlDown()) // Check to see if this is a copy event- we should make sure we are getting the whole field.
			{
				// Check to see if the entire field is selected.  If it is, then clear out the field
				// before we send the key event again.
				if(selectedText.equals(m_edit.getText()))
				{
					m_edit.setText("");
					str = "";
					caret = 0;
				}
			}
		}

        // Control combinations are refused here.
        if(evt.getKeyCode() == KeyEvent.VK_C || evt.isControlDown())
        {
        	evt.consume();
        	Toolkit.getDefaultToolkit().beep();
        	return;
        }

		double currentNumber = 0.0;  // Will help us determine if we have a correct number in the field.
		
		StringBuffer completeString = new StringBuffer(str);

		// completeString is the text as it would be after the key. It is used to test that the
		// text still parses as a number.
		completeString = completeString.insert(caret,evt.getKeyChar());
		
		// (char)255 marks that no character has been removed for overtype.
		char c = (char)255;

		try
		{
			if(!m_insert && m_edit.getText().length() > m_edit.getCaretPosition())
			{
				c = m_edit.getText().charAt(caret);
				m_edit.getDocument().remove(caret,1);

				// The typed key sits at caret in completeString, so the character being replaced
				// is now at caret + 1.
				completeString = completeString.deleteCharAt(caret+1);  // Deleting the character we replaced to see if we will still have a number.
			}
            
			// Backspace and control keys skip the parse, leaving currentNumber at 0.
			if(evt.getKeyChar() != '\b' && !evt.isControlDown())
				currentNumber = new Double(completeString.toString().replace(DecimalSeparator,'.')).doubleValue();
		}			
		catch(Exception e)  // Unless our decimal point is in the wrong place, this shouldn't occur.
		{
            // If the text no longer parses, a character removed for overtype is put back and the
            // caret is restored.
            if(c != (char)255 && !m_insert)
			{
				Character newc = new Character(c);
				try
				{
					m_edit.getDocument().insertString(caret,newc.toString(),null);
					m_edit.setCaretPosition(m_edit.getCaretPosition()-1);					
					completeString.insert(caret,c);					
				}
				catch(Exception ne)
				{
				}
			}

            if(caret == 0 && str.length() > 0 && str.charAt(caret) == '-')
            {
            	// Only the '-' is allowed in the first character.
				evt.consume();

	    		Toolkit.getDefaultToolkit().beep();
	    		
	    		m_edit.setText(str);
	    		m_edit.setCaretPosition(caret);
            }
		}

		// A result of zero with no separator means a stray key. "0" followed by '0' gives "00",
		// and a letter fails to parse and leaves 0, so both are refused. '-' and the separator
		// pass because they can start a number.
		if(currentNumber == 0.0 && evt.getKeyChar() != '-' && evt.getKeyChar() != DecimalSeparator && str.indexOf(DecimalSeparator) == -1) // This means we entered a character by mistake that caused our number to be zero.
		{
			evt.consume();

    		Toolkit.getDefaultToolkit().beep();
		}
		else
		{
			String newNumber = completeString.toString().replace(DecimalSeparator,'.');
            
            /**
             * if a decimal separator needs to be added to the string when the last character for this string
             * is typed.  Determine this by making sure the the maxFractional value is not 0 (meaning that we
             * have decimal places), the existing number does not contain any decimal separator and that the length
             * of the new number is equal to the "maximum length of a string ignoring the decimal separator"
             */
			if(countDecimalDigits(newNumber) == maxLength + 1) // Fractions are allowed, we have to be careful
			{
				if(maxFractions != 0 && str.indexOf(DecimalSeparator) == -1)
				{
					try
					{
						// The separator goes in at index maxLength + negative, after the integer
						// digits and past a leading '-'. With maxLength 3, "-123" gets it at index
						// 4, and the typed key lands after it.
						if(countFractionalDigits(newNumber) <= maxFractions)
						{
							// if the caret is at the end of the text then add the decimal separator or the text is of
							// maximum length before addition of the decimal separator
				            if(m_edit.getText().length() == caret)  // We are still adding.
				            	m_edit.getDocument().insertString(maxLength+negative,String.valueOf(DecimalSeparator),null);
				        		// if the text length back out the negative if necessary is equal to the maximum allowable character length for this string, then add the decimal separator	
				            else if(m_edit.getText().length()-negative == maxLength) {
				            	m_edit.getDocument().insertString(maxLength-1,String.valueOf(DecimalSeparator),null);
				            }
				            else {
				            	evt.consume();
				        		Toolkit.getDefaultToolkit().beep();
				        		
				        		m_edit.setText(str);
				        		m_edit.setCaretPosition(caret);
				        		
				            }
						}
						else
						{
							evt.consume();
							Toolkit.getDefaultToolkit().beep();

							m_edit.setText(str);
							m_edit.setCaretPosition(caret);
						}
					}
					catch(Exception e) {}
				}
				else
				{
		        	// we find that the decimal separator was typed without any digits, or 0 fractions allowed
		        	// Fractions are not allowed, and our current length is too much.

					// if the maxFractional value is not zero (meaning we allow decimal places),
					// the existing string does not already contain a decimal separator and the string length is one more
					// than the length of the number, which already contains a decimal separator, then beep, but dont allow the addition of the character

					if (maxFractions != 0
        					&& selectedText == null
        					&& (m_edit.getText().length() > caret)
        					&& (str.charAt(caret) != DecimalSeparator)) {
	        			evt.consume();

	                    Toolkit.getDefaultToolkit().beep();
	            			
	                    m_edit.setText(str);
	                    // if the new length of the string is greater than the maximum allowable length and
	                    // we arent in insert mode then do the quasi-insert into the field
	            		if (newNumber.length() > maxLength && !m_insert){
	                		try {
	                			m_edit.getDocument().remove(caret + 1, 1);
	                			m_edit.getDocument().insertString(caret + 1, new Character(evt.getKeyChar()).toString(),null);
	                			caret += 2;
	                		}
	            		    catch(Exception e) {}
	                    }
					}

					// if the maxFractional value is not zero meaning decimals are allowed and we
					// are not in insert mode, and the caret is an existing digit in the string,
					// then simulate the entering in the decimal separator over the existing digit
					// simulating a quasi-insert or over-type, unless our string length is already
					// equal to the maximum allowable length for this string, then do nothing but beep

					if (maxFractions != 0
					    && !m_insert
					    && (str.length() > caret)
					    && (m_edit.getText().charAt(caret) == DecimalSeparator
					    	|| (str.charAt(caret) == DecimalSeparator && newNumber.length() <= maxLength))) {
                        try
                        {
	                		m_edit.getDocument().remove(caret,1);
	                		m_edit.getDocument().insertString(caret,new Character(evt.getKeyChar()).toString(),null);
	                	}
	                	catch(Exception e) {}
                		m_edit.setCaretPosition(caret + 1);
					}
					else if (countDecimalDigits(newNumber) == maxLength + 1) {
						evt.consume();
						Toolkit.getDefaultToolkit().beep();
    							
						m_edit.setText(str);
						m_edit.setCaretPosition(caret);
    				    
    					// if the maxFractional value is not zero meaning decimals are allowed, and the
    					// caret is an existing digit in the string, then simulate the entering in over
    					// the existing digit simulating a quasi-insert or over-type, provided the caret
    					// character is the next caret after the original digit.
					    
						if (m_edit.getText().length() > caret) {
							// if the next caret after the existing digit is a decimal separator then simulate
							// the entering in of the new digit before the decimal separator
							if (m_edit.getText().charAt(caret) == DecimalSeparator)
							{
								try {	
									m_edit.getDocument().remove(caret + 1,1);
								m_edit.getDocument().insertString(caret + 1, new Character(evt.getKeyChar()).toString(),null);
								caret += 2;
								m_edit.setCaretPosition(caret);
								}
								catch(Exception e) {}
							}
						}
					}
					else {
						m_edit.setCaretPosition(caret);
					}
				}
			}

			// If we took out an entire number from the decimal point, be careful
			// This is for the case where theMaxNumberoflengths && MaxLengthofFractions has been exceeded.

			// Since we are allowing fraction digits count just the digits
			// after the decimal point and allow the caret to get entered if necessary

			if(maxFractions > 0 && countFractionalDigits(newNumber) > maxFractions || // cut something off
				   countDecimalDigits(newNumber) > maxLength + 1)
			{
				// the non-insert mode is being used and the length of the existing string is
				// greater than the caret and the existing character at the caret is the decimal
				// separator.   this indicates that we are most likely replacing existing digits to
				// the left of the decimal separator so advance the caret one
				if (!m_insert && m_edit.getText().length() > caret && str.charAt(caret) == DecimalSeparator)  // We took something out.
				{
					m_edit.setText(str);

					try
					{
						m_edit.getDocument().remove(caret + 1,1);
					}
					catch(Exception e) {}

					m_edit.setCaretPosition(caret + 1); // Set to current caret position in order to validate value.
				}
				else
				{
					if(selectedText == null)
					{
						evt.consume();
                		Toolkit.getDefaultToolkit().beep();
                		
                		m_edit.setText(str);
                		m_edit.setCaretPosition(caret);
					}
				}
			}

			if(maxFractions == 0 && evt.getKeyChar() == DecimalSeparator) // We are trying to enter a fractional number into a non-fractional field.
			{
				evt.consume();
        	    Toolkit.getDefaultToolkit().beep();

				m_edit.setText(str);
				m_edit.setCaretPosition(caret);
			}
		}
	}
	//end validateNumericEntry

	//****f* ObSpinGui/validateDateEntry
	// FUNCTION
	//      Validates date data type field for user input.
	//
	// SYNOPSIS
	protected void validateDateEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText)
	//
	// INPUTS
	//		str: Current full field value.
	//		mask: Current mask as defined in the Development Environment or code.
	//		evt: Key event being processed by control.
	//		maxLength: Maximum length allowable for this string field
	//		caret: Current end of current cursor position.
	//		selectedText: Any text selected by the user.
	//
	// TARGET
	//      Validates date data type field for user input.
	//		Method not designed for direct application layer use.
	// END
	{
		// The mask is the internal date format and maxLength is its length. The full-length rules
		// match validateCharacterEntry.
		if(str.length() >= maxLength) // Handle the maximum value before the other checks, it is first!
		{
			if(selectedText == null && m_insert)
			{
				evt.consume();
	    		Toolkit.getDefaultToolkit().beep();
			}
			else if(selectedText != null && evt.getKeyCode() != KeyEvent.VK_C && !evt.isControlDown()) // Check to see if this is a copy event- we should make sure we are getting the whole field.
			{
				// Check to see if the entire field is selected.  If it is, then clear out the field
				// before we send the key event again.
				if(selectedText.equals(m_edit.getText()))
				{
					m_edit.setText("");
					str = "";
					caret = 0;
				}
			}
		}
		
		// A caret past the end of the mask refuses the key.
		Character maskChar = null;
		if (caret < mask.length()) {
			maskChar = new Character(mask.charAt(caret));
		}
		else {
			// If the caret is too large send event and validate.
			evt.consume();
    		Toolkit.getDefaultToolkit().beep();	
		}

        // A key equal to the mask character at the caret skips this block. The last branch then
        // steps over that character if the text already has it.
        if((maskChar != null) && maskChar.charValue() != evt.getKeyChar())
        {
        	char c = maskChar.charValue();
            
        	switch(c)
        	{
                // On a pattern letter, overtype mode replaces the character under the caret with a
                // typed digit and refuses any other key. Insert mode does nothing here.
                case 'y':
        			case 'M':
        			case 'd':
        				// If we aren't inserting text then replace the character.
        		        if(!m_insert && isDigit(evt.getKeyChar()))  // We are in type over mode.
        		        {
            		        try
            		        {
                	            m_edit.getDocument().remove(caret,1);
                	        }
            		        catch(Exception e) {}
        		        }
        		        else if(!m_insert)
        		        {
        					evt.consume();
        		            Toolkit.getDefaultToolkit().beep();        		            
        		        }
        				break;
        				
        			default:
                        try
                        {
        					// If we are entering a valid number with the caret after 
        					// the number, then don't allow data to go into the field
                        	if(caret >= m_edit.getText().length())
                        	{         			        	
                    	        // At the end of the text the mask literal is appended first, so
                    	        // the typed digit lands after it. With mask "yyyy-MM-dd" and four
                    	        // digits entered, the next digit adds '-' and then itself.
                    	        // getEndPosition() sits one past the content, hence the - 1.
                    	        m_edit.getDocument().insertString((m_edit.getDocument().getEndPosition()).getOffset() - 1,maskChar.toString(),null);
                    	        maskChar = new Character(mask.charAt(caret+1));
                    	    }
        					// If we are entering a non-valid number with the caret in the middle of 
        					// the existing text, enter the mask character and update the remaining caret
        					// This works as if beginning number and user attempts to enter a character
        					// into the field.
        					else if(caret < m_edit.getText().length() && c != m_edit.getText().charAt(caret) && m_edit.getText().length() < maxLength -1)
                        	{
                    	        if(!m_insert && isDigit(evt.getKeyChar()))  // We are in type over mode.
                            	        m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
                    	        m_edit.getDocument().insertString(m_edit.getCaretPosition(),maskChar.toString(),null);
                    	        maskChar = new Character(mask.charAt(caret+1));
                        	}
        					// If we are entering a valid number with the caret in the middle of 
        					// the existing text, then don't allow new text to go into the field
        					else if(isDigit(maskChar) && m_edit.getText().length() < maxLength && c == m_edit.getText().charAt(caret)) 
        					{
                        		if(!m_insert && isDigit(evt.getKeyChar()))  // We are in type over mode.
                            	        m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
        						m_edit.setCaretPosition(caret+1);
        						maskChar = new Character(mask.charAt(caret+1));
        						
        						evt.consume();
        			    		Toolkit.getDefaultToolkit().beep();
        					}
    						// We are going to enter a digit of the date and want to keep the remaining portion of the date.
        					else if(isDigit(maskChar) && m_edit.getText().length() < maxLength) 
        					{
                        		if(!m_insert && isDigit(evt.getKeyChar()))  // We are in type over mode.
                            	        m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
        						m_edit.getDocument().insertString(m_edit.getCaretPosition(),maskChar.toString(),null);
        						maskChar = new Character(mask.charAt(caret+1));
        						
        						if(m_insert)
        						{
	        						evt.consume();
	        			    		Toolkit.getDefaultToolkit().beep();
        						}
        					}
        					else if((!m_insert && isDigit(evt.getKeyChar())) || (!m_insert && mask.charAt(caret) == ' '))
                    		{
                        		if (mask.charAt(caret) == ' ')
        						{
        							evt.consume();
                        			// Remove the space(s) and validate.
                                    m_edit.getDocument().remove(m_edit.getCaretPosition(),1);

                        		    Toolkit.getDefaultToolkit().beep();
        						}
        						
        						// Strip off the two digits, the existing char and the spaces.
        				        if(m_edit.getText().length() >= m_edit.getCaretPosition() + 2)
        				        	m_edit.getDocument().remove(m_edit.getCaretPosition(),2);
        				        else if(m_edit.getText().length() >= m_edit.getCaretPosition() + 1)
        				        	m_edit.getDocument().remove(m_edit.getCaretPosition(),1);

        						// Insert the mask character.
                        		m_edit.getDocument().insertString(m_edit.getCaretPosition(),maskChar.toString(),null);
                        		maskChar = new Character(mask.charAt(caret+1));
        						
        					}
                        	else if(evt.getKeyChar() != c)
                        	{
        						evt.consume();
        			    		Toolkit.getDefaultToolkit().beep();
                        	}   
                        }
                        catch(Exception e) {}
                }
        }
		else if(caret < m_edit.getText().length() && (evt.getKeyChar() == m_edit.getText().charAt(caret)))
		{
			// Do not allow the field to increase in length.
			evt.consume();
			m_edit.setCaretPosition(caret+1);
		}
	}
	//end validateDateEntry
	
	//****f* ObSpinGui/validateTimeEntry
	// FUNCTION
	//      Validates time data type field for user input.
	//
	// SYNOPSIS
	protected void validateTimeEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText)
	//
	// INPUTS
	//		str: Current full field value.
	//		mask: Current mask as defined in the Development Environment or code.
	//		evt: Key event being processed by control.
	//		maxLength: Maximum length allowable for this string field
	//		caret: Current end of current cursor position.
	//		selectedText: Any text selected by the user.
	//
	// TARGET
	//      Validates time data type field for user input.
	//		Method not designed for direct application layer use.
	// END
	{
		// An AM/PM marker makes the field one character longer; upper case a and p.
		if(mask.indexOf("a") != -1)
		{
			maxLength++;
			
			if(evt.getKeyChar() == 'a')
				evt.setKeyChar('A');
			else if(evt.getKeyChar() == 'p')
				evt.setKeyChar('P');
		}

		if(str.length() >= maxLength) // Handle the maximum value before the other checks, it is first!
		{
			if(selectedText == null && m_insert)
			{
				evt.consume();
	    		Toolkit.getDefaultToolkit().beep();
			}
			else if(selectedText != null && evt.getKeyCode() != KeyEvent.VK_C && !evt.isControlDown()) // Check to see if this is a copy event- we should make sure we are getting the whole field.
			{
				// Check to see if the entire field is selected.  If it is, then clear out the field
				// before we send the key event again.
				if(selectedText.equals(m_edit.getText()))
				{
					m_edit.setText("");
					str = "";
					caret = 0;
				}
			}
		}
		
		Character maskChar = null;
		if (caret < mask.length()) {
			maskChar = new Character(mask.charAt(caret));
		}
		else {
			// If the caret is too large send event and validate.
			evt.consume();
    		Toolkit.getDefaultToolkit().beep();	
		}

        // A key equal to the mask character at the caret skips this block, as in
        // validateDateEntry.
        if((maskChar != null) && maskChar.charValue() != evt.getKeyChar())
        {
        	char c = maskChar.charValue();
        	
        	switch (c) {
        			case 's':
        			// In time masks 'm' is the minute. In overtype mode a digit replaces the
        			// character on any of these letters except 'a'.
        			case 'h':
        			case 'H':
        			case 'm':
        			case 'a':
					case 'k':
        			case 'K':
        				// If we aren't inserting text then replace the character.
        		        if(!m_insert && isDigit(evt.getKeyChar()) && c != 'a')  // We are in type over mode.
        		        {
            		        try
            		        {
                	            m_edit.getDocument().remove(caret,1);
                	        }
            		        catch(Exception e) {}
        		        }
        		        else if(!m_insert)
        		        {
							evt.consume();
        		            Toolkit.getDefaultToolkit().beep();        		            
        		        }
        				break;
        				
        			default:
                        try
                        {
        					// If we are entering a valid number with the caret after 
        					// the number, then don't allow data to go into the field
                        	if(caret >= m_edit.getText().length())
                        	{         			        	
                    	        m_edit.getDocument().insertString((m_edit.getDocument().getEndPosition()).getOffset() - 1,maskChar.toString(),null);
                    	        maskChar = new Character(mask.charAt(caret+1));
                    	    }
        					// If we are entering a non-valid number with the caret in the middle of 
        					// the existing text, enter the mask character and update the remaining caret
        					// This works as if beginning number and user attempts to enter a character
        					// into the field.
        					else if(caret < m_edit.getText().length() && c != m_edit.getText().charAt(caret) && m_edit.getText().length() < maxLength -1)
                        	{
                    	        if(!m_insert && isDigit(evt.getKeyChar()))  // We are in type over mode.
                            	        m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
                    	        m_edit.getDocument().insertString(m_edit.getCaretPosition(),maskChar.toString(),null);
                    	        maskChar = new Character(mask.charAt(caret+1));
                        	}
        					// If we are entering a valid number with the caret in the middle of 
        					// the existing text, then don't allow new text to go into the field
        					else if(isDigit(maskChar) && m_edit.getText().length() < maxLength && c == m_edit.getText().charAt(caret)) 
        					{
                        		if(!m_insert && isDigit(evt.getKeyChar()))  // We are in type over mode.
                            	        m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
        						m_edit.setCaretPosition(caret+1);
        						maskChar = new Character(mask.charAt(caret+1));
        						
        						evt.consume();
        			    		Toolkit.getDefaultToolkit().beep();
        					}
    						// We are going to enter a digit of the time and want to keep the remaining portion of the time.
        					else if(isDigit(maskChar) && m_edit.getText().length() < maxLength) 
        					{
                        		if(!m_insert && isDigit(evt.getKeyChar()))  // We are in type over mode.
                            	        m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
        						m_edit.getDocument().insertString(m_edit.getCaretPosition(),maskChar.toString(),null);
        						maskChar = new Character(mask.charAt(caret+1));
        						
        						if(m_insert)
        						{
	        						evt.consume();
	        			    		Toolkit.getDefaultToolkit().beep();
        						}
        					}
        					else if((!m_insert && isDigit(evt.getKeyChar())) || (!m_insert && mask.charAt(caret) == ' '))
                    		{
                        		if (mask.charAt(caret) == ' ')
        						{
        							evt.consume();
                        			// Remove the space(s) and validate.
                                    m_edit.getDocument().remove(m_edit.getCaretPosition(),1);

                        		    Toolkit.getDefaultToolkit().beep();
        						}
        						else if(m_edit.getText().length() >= m_edit.getCaretPosition() + 1 && 
											(m_edit.getText().charAt(m_edit.getCaretPosition() + 1) == 'A' ||
											 m_edit.getText().charAt(m_edit.getCaretPosition() + 1) == 'P' ||
											 m_edit.getText().charAt(m_edit.getCaretPosition() + 1) == 'M'))
        						{
        							/**
        							 * Handle case where the next character is a, p or m
        							 * and you're entering a number.
        							 */
        							m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
        						}
        						else
        						{
        				            // Strip off the two digits, the existing char and the spaces.
        							m_edit.getDocument().remove(m_edit.getCaretPosition(),2);
        						}

        						// Insert the mask character.
                        		m_edit.getDocument().insertString(m_edit.getCaretPosition(),maskChar.toString(),null);
                        		maskChar = new Character(mask.charAt(caret+1));
        						
        					}
							// If we are entering an A or a P into the field.
        					else if(evt.getKeyChar() == 'A' || evt.getKeyChar() == 'a' ||
								evt.getKeyChar() == 'P' || evt.getKeyChar() == 'p' ||
	        					evt.getKeyChar() == 'M' || evt.getKeyChar() == 'm' ||
        						(evt.getKeyChar() != c))
                        	{
        						evt.consume();
        			    		Toolkit.getDefaultToolkit().beep();
                        	}   
                        }
                        catch(Exception e) {}
                }

			// Replace the AM/PM marker with the typed A or P.
			if(maskChar.charValue() == 'a' && (evt.getKeyChar() == 'A' || evt.getKeyChar() == 'a' || evt.getKeyChar() == 'P' || evt.getKeyChar() == 'p'))
			{
				// The typed letter plus "M" overwrites the whole two-character marker. The key is
				// consumed because the text is written directly. Any other key on the marker is
				// refused.
				try
				{
					if(m_edit.getText().length() >= m_edit.getCaretPosition() + 2)
						m_edit.getDocument().remove(m_edit.getCaretPosition(),2);
					else if(m_edit.getText().length() >= m_edit.getCaretPosition() + 1)
						m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
					m_edit.getDocument().insertString(m_edit.getCaretPosition(),(new Character(evt.getKeyChar()).toString()+"M"),null);					
				}
				catch(Exception e) {}

				evt.consume();
				Toolkit.getDefaultToolkit().beep();        		            			
			}	
			else if(maskChar.charValue() == 'a')
			{
				evt.consume();
				Toolkit.getDefaultToolkit().beep();        		            						
			}
        }
		else if(caret < m_edit.getText().length() && (evt.getKeyChar() == m_edit.getText().charAt(caret)))
		{
			// Do not allow the field to increase in length.
			evt.consume();
			m_edit.setCaretPosition(caret+1);
		}
	}
	//end validateTimeEntry
	
	//****f* ObSpinGui/validateTimeStampEntry
	// FUNCTION
	//      Validates time stamp data type field for user input.
	//
	// SYNOPSIS
	protected void validateTimeStampEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText)
	//
	// INPUTS
	//		str: Current full field value.
	//		mask: Current mask as defined in the Development Environment or code.
	//		evt: Key event being processed by control.
	//		maxLength: Maximum length allowable for this string field
	//		caret: Current end of current cursor position.
	//		selectedText: Any text selected by the user.
	//
	// TARGET
	//      Validates time stamp data type field for user input.
	//		Method not designed for direct application layer use.
	// END
	{
		// The same marker rule as in validateTimeEntry: the marker shows as two characters, so the
		// limit grows by one, and lower-case a and p are raised.
		if(mask.indexOf("a") != -1)
		{
			maxLength++;
			
			if(evt.getKeyChar() == 'a')
				evt.setKeyChar('A');
			else if(evt.getKeyChar() == 'p')
				evt.setKeyChar('P');
		}
		
		if(str.length() >= maxLength) // Handle the maximum value before the other checks, it is first!
		{
			if(selectedText == null && m_insert)
			{
				evt.consume();
	    		Toolkit.getDefaultToolkit().beep();
			}
			else if(selectedText != null && evt.getKeyCode() != KeyEvent.VK_C && !evt.isControlDown()) // Check to see if this is a copy event- we should make sure we are getting the whole field.
			{
				// Check to see if the entire field is selected.  If it is, then clear out the field
				// before we send the key event again.
				if(selectedText.equals(m_edit.getText()))
				{
					m_edit.setText("");
					str = "";
					caret = 0;
				}
			}
		}
		
		Character maskChar = null;
		if (caret < mask.length()) {
			maskChar = new Character(mask.charAt(caret));
		}
		else {
			// If the caret is too large send event and validate.
			evt.consume();
    		Toolkit.getDefaultToolkit().beep();	
		}
		
        if((maskChar != null) && maskChar.charValue() != evt.getKeyChar())
        {
        	char c = maskChar.charValue();
        	
        	// Here 'M' is the month and 'm' the minute. In overtype mode both sets of letters
        	// accept digits.
        	switch (c) {
            		case 'y':
        			case 's':
        			case 'M':
        			case 'd':
        			case 'h':
        			case 'H':
        			case 'm':
        			case 'a':
					case 'k':
        			case 'K':
        				// If we aren't inserting text then replace the character.
        		        if(!m_insert && isDigit(evt.getKeyChar()) && c != 'a')  // We are in type over mode.
        		        {
            		        try
            		        {
                	            m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
                	        }
            		        catch(Exception e) {}
        		        }
        		        else if(!m_insert)
        		        {
							evt.consume();
        		            Toolkit.getDefaultToolkit().beep();        		            
        		        }
        				break;
        				
        			default:
                        try
                        {
        					// If we are entering a valid number with the caret after 
        					// the number, then don't allow data to go into the field
                        	if(caret >= m_edit.getText().length())
                        	{         			        	
                    	        m_edit.getDocument().insertString((m_edit.getDocument().getEndPosition()).getOffset() - 1,maskChar.toString(),null);
                    	        maskChar = new Character(mask.charAt(caret+1));
                    	    }
        					// If we are entering a non-valid number with the caret in the middle of 
        					// the existing text, enter the mask character and update the remaining caret
        					// This works as if beginning number and user attempts to enter a character
        					// into the field.
        					else if(caret < m_edit.getText().length() && c != m_edit.getText().charAt(caret) && m_edit.getText().length() < maxLength -1)
                        	{
                    	        if(!m_insert && isDigit(evt.getKeyChar()))  // We are in type over mode.
                            	        m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
                    	        m_edit.getDocument().insertString(m_edit.getCaretPosition(),maskChar.toString(),null);
                    	        maskChar = new Character(mask.charAt(caret+1));
                        	}
        					// If we are entering a valid number with the caret in the middle of 
        					// the existing text, then don't allow new text to go into the field
        					else if(isDigit(maskChar) && m_edit.getText().length() < maxLength && c == m_edit.getText().charAt(caret)) 
        					{
                        		if(!m_insert && isDigit(evt.getKeyChar()))  // We are in type over mode.
                            	        m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
        						m_edit.setCaretPosition(caret+1);
        						maskChar = new Character(mask.charAt(caret+1));
        						
        						evt.consume();
        			    		Toolkit.getDefaultToolkit().beep();
        					}
    						// We are going to enter a digit of the date and want to keep the remaining portion of the date.
        					else if(isDigit(maskChar) && m_edit.getText().length() < maxLength) 
        					{
                        		if(!m_insert && isDigit(evt.getKeyChar()))  // We are in type over mode.
                            	        m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
        						m_edit.getDocument().insertString(m_edit.getCaretPosition(),maskChar.toString(),null);
        						maskChar = new Character(mask.charAt(caret+1));
        						
        						if(m_insert)
        						{
	        						evt.consume();
	        			    		Toolkit.getDefaultToolkit().beep();
        						}
        					}
        					else if((!m_insert && isDigit(evt.getKeyChar())) || (!m_insert && mask.charAt(caret) == ' '))
                    		{
                        		if (mask.charAt(caret) == ' ')
        						{
        							evt.consume();
                        			// Remove the space(s) and validate.
                                    m_edit.getDocument().remove(m_edit.getCaretPosition(),1);

                        		    Toolkit.getDefaultToolkit().beep();
        						}
        						else if(m_edit.getText().length() >= m_edit.getCaretPosition() + 1 && 
										(m_edit.getText().charAt(m_edit.getCaretPosition() + 1) == 'A' ||
										 m_edit.getText().charAt(m_edit.getCaretPosition() + 1) == 'P' ||
                                           m_edit.getText().charAt(m_edit.getCaretPosition() + 1) == 'M'))
        						{
        							/**
        							 * Handle case where the next character is a, p or m
        							 * and you're entering a number.
        							 */
        							m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
        						}
        						else
        						{
        				            // Strip off the two digits, the existing char and the spaces.
        							m_edit.getDocument().remove(m_edit.getCaretPosition(),2);
        						}

        						// Insert the mask character.
                        		m_edit.getDocument().insertString(m_edit.getCaretPosition(),maskChar.toString(),null);
                        		maskChar = new Character(mask.charAt(caret+1));
        						
        					}
							// If we are entering an A or a P into the field.
        					else if(evt.getKeyChar() == 'A' || evt.getKeyChar() == 'a' ||
									evt.getKeyChar() == 'P' || evt.getKeyChar() == 'p' ||
									evt.getKeyChar() == 'M' || evt.getKeyChar() == 'm' ||	
									(evt.getKeyChar() != c))
                    		{
        						evt.consume();
        			    		Toolkit.getDefaultToolkit().beep();
                        	}   
                        }
                        catch(Exception e) {}
				}

			// Replace the AM/PM marker with the typed A or P.
			if(maskChar.charValue() == 'a' && (evt.getKeyChar() == 'A' || evt.getKeyChar() == 'a' || evt.getKeyChar() == 'P' || evt.getKeyChar() == 'p'))
			{
				try
				{
					if(m_edit.getText().length() >= m_edit.getCaretPosition() + 2)
						m_edit.getDocument().remove(m_edit.getCaretPosition(),2);
					else if(m_edit.getText().length() >= m_edit.getCaretPosition() + 1)
						m_edit.getDocument().remove(m_edit.getCaretPosition(),1);
					m_edit.getDocument().insertString(m_edit.getCaretPosition(),(new Character(evt.getKeyChar()).toString()+"M"),null);					
				}
				catch(Exception e) {}

				evt.consume();
				Toolkit.getDefaultToolkit().beep();        		            			
			}		
			else if(maskChar.charValue() == 'a')
			{
				evt.consume();
				Toolkit.getDefaultToolkit().beep();        		            						
			}
        }
		else if(caret < m_edit.getText().length() && (evt.getKeyChar() == m_edit.getText().charAt(caret)))
		{
			// Do not allow the field to increase in length.
			evt.consume();
			m_edit.setCaretPosition(caret+1);
		}
	}
	//end validateTimeStampEntry
}
//end ObSpinGui
