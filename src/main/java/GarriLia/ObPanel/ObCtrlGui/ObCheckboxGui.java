/*
 * Wraps a check box that can run in two-state or three-state mode as a control set up from string
 * properties, and maps its state to and from stored values. addItems supplies the positional
 * checked, unchecked and three-state values. getValue turns the current state, or the grid value
 * when the control is in a grid, into one of those values and passes it through the data object's
 * getBValue. setValue runs input through getAValue and then sets the state or forwards it to the
 * grid. Inside a grid, createRenderer picks a renderer from the current mode, and setGridText
 * draws it by comparing against the same stored values.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObCheckboxData;

import java.awt.SystemColor;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public final class ObCheckboxGui extends ObCtrlGui {
	/**
	 * Value reported when checked, taken from items[0] by addItems; null until then.
	 */
	private Object	m_checkedValue   = null;
	private Object	m_uncheckedValue = null;
  private Object  m_3stateValue    = null;
  
  private boolean m_leftText = false;
  
  /**
   * Interned so that the uppercased, interned property value can be compared by reference in
   * setCheckBoxType; for example "3state" becomes "3STATE" and then the same reference.
   */
  private static final String m_str3State = new String("3STATE").intern();
  private boolean m_3State = false;
  
  private boolean m_readonly = false;
  
	public ObCheckboxGui(ObClientApp obapp) {
		super(obapp);
		// The tristate box gets a back-reference to this wrapper; later casts to JCheckBox rely on
		// it being a JCheckBox subclass.
		m_ctrl = new ObTristateCheckBox(this);
    m_ctrl.setBackground(SystemColor.control);
    ((JCheckBox)m_ctrl).setVerticalAlignment(SwingConstants.CENTER);
    ((JCheckBox)m_ctrl).setHorizontalAlignment(SwingConstants.LEFT);    
		// The inherited flags make sure each listener is registered only once on the component.
		if (!(m_focusListener)) {
			m_ctrl.addFocusListener(this);
			m_focusListener = true;
		}
		if (!(m_keyListener)) {
			m_ctrl.addKeyListener(this);
			m_keyListener = true;
		}
		if (!(m_mouseListener)) {
			m_ctrl.addMouseListener(this);
			m_mouseListener = true;
		}
	}

	public void clearReferences() {
    m_checkedValue	 = null;
    m_uncheckedValue = null;
    m_3stateValue    = null;
    super.clearReferences();
	}
	
	public void setBackgroundColor(String propValue) {
		// An empty value means inherit the parent's colour; with no parent yet, getParent()
		// returns null, the call throws, and the system control colour is used instead.
		if (propValue.length() == 0) {
			try {
				m_ctrl.setBackground((m_ctrl.getParent()).getBackground());
			} 
      catch (Exception e) {
        m_ctrl.setBackground(SystemColor.control); 
      }
		} else {
		    super.setBackgroundColor(propValue);
		}
		((JCheckBox)m_ctrl).setOpaque(true);
	}

	public void setColumnHeading(String propValue) {
		super.setColumnHeading(propValue);
	}

	public void setControlName(String propValue) {
		super.setControlName(propValue);
	}

	public void setDisabled(String propValue) {
	  propValue = propValue.toUpperCase();
      // Uppercasing and interning allow a reference comparison with the interned constant; any
      // other value, including an empty one, enables the box.
      if (propValue.intern() == ObCtrlGui.m_strYES) {
		((JCheckBox) m_ctrl).setEnabled(false);
      } else {
		((JCheckBox) m_ctrl).setEnabled(true);      	
      }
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

	public void setLeftContextMenu(String propValue) {
		super.setLeftContextMenu(propValue);
	}
	
	public void setMode(String propValue) {
		propValue = propValue.toUpperCase();
		// Only an exact "READ ONLY" (any case) sets the flag, and the flag only changes what
		// getReadOnly reports, not the Swing component.
		if (propValue.compareTo("READ ONLY") == 0) {
			m_readonly = true;
		} else {
			m_readonly = false;
		}
	}

	public boolean getReadOnly() {
		return m_readonly;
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
	  String newString = propValue;
	  // The first '&' marks the mnemonic: "&Save" gives the text "Save", the mnemonic 'S' and the
	  // tooltip "Save". The character after the '&' is read, so an '&' at the very end makes
	  // substring throw.
	  int found = propValue.indexOf('&');
	  
	  if (found != -1) {
	  	String left  = propValue.substring(0,found);
	  	String right = propValue.substring(found + 1);
	  	newString = left + right;
	  	
	  	char[] accel = propValue.substring(found + 1, found + 2).toCharArray();
	  	((JCheckBox)m_ctrl).setMnemonic(accel[0]);
	  	((JCheckBox)m_ctrl).setToolTipText(newString);
	  } 
	  ((JCheckBox)m_ctrl).setText(newString);
		// Text on the left only takes effect if setLeftText ran before setText, and nothing here
		// moves it back to the right.
		if (getLeftText()) {
			((JCheckBox)m_ctrl).setHorizontalTextPosition(SwingConstants.LEFT);
		}
	}

	public void setTextColor(String propValue) {
		super.setTextColor(propValue);
	}

	public void setVisible(String propValue) {
	  propValue = propValue.toUpperCase();
      if (propValue.intern() == ObCtrlGui.m_strYES) {
		((JCheckBox) m_ctrl).setVisible(true);
      } else {
		((JCheckBox) m_ctrl).setVisible(false);      	
      }
	}
	
	public void setLeftText(String propValue) {
	  propValue = propValue.toUpperCase();
      if (propValue.intern() == ObCtrlGui.m_strYES) {
		m_leftText = true;
      } else {
      	m_leftText = false;
      }
	}
	
  public void setCheckBoxType(String propValue) {
    propValue = propValue.toUpperCase();
        // "3STATE" turns on three-state mode, any other value gives two states, and the choice is
        // pushed to the component.
        if (propValue.intern() == m_str3State) {
      m_3State = true;
        } else {
      m_3State = false;
        }
    ((ObTristateCheckBox)m_ctrl).setCheckBoxType(m_3State);
  }
  
  public boolean getCheckBoxType() {
    return m_3State;
  }
  
	public boolean getLeftText() {
		return m_leftText;
	}
	
	public String getValue() {
		Object aValue = null;
		// In a grid the cell value is used in place of the component's state.
		if (inGrid()) {
			aValue = getGridValue();
		} else {
		  // Each of the three states maps to its stored value, and an unset stored value yields
		  // null.
		  if (m_3State == true) {
        if (((ObTristateCheckBox)m_ctrl).getState() == ObTristateCheckBox.SELECTED) {
          if (m_checkedValue != null) {
            aValue = m_checkedValue.toString();
              } else {
            aValue = null;
          }
        }
        else if (((ObTristateCheckBox)m_ctrl).getState() == ObTristateCheckBox.NOT_SELECTED) {
          if (m_uncheckedValue != null) {
            aValue = m_uncheckedValue.toString();
          } else {
            aValue = null;
          }
        }
        else if (((ObTristateCheckBox)m_ctrl).getState() == ObTristateCheckBox.DONT_CARE) {
          if (m_3stateValue != null) {
            aValue = m_3stateValue.toString();
          } else {
            aValue = null;
          }
        }
        
		  } else if (((JCheckBox)m_ctrl).isSelected()) {
        if (m_checkedValue != null) {
          aValue = m_checkedValue.toString();
        } else {
          aValue = null;
        }
		  } else {
        if (m_uncheckedValue != null) {
          aValue = m_uncheckedValue.toString();
        } else {
          aValue = null;
        }
		  }
		}
    
    // The raw value goes through the data object's getBValue, and a null result becomes "".
    Object b = (Object)((ObCheckboxData)getData()).getBValue(aValue);
    if (b == null) {
      return "";
    } else {
      return b.toString();
    }
	}
  
  public void setValue(String propValue) {
    // Input is converted by getAValue before it is compared against the stored values.
    Object aValue = (((ObCheckboxData)getData()).getAValue(propValue));
    try {
    	// Every failure is swallowed, so a null converted value in a grid, or stored values never
    	// set by addItems, leave the control unchanged.
    	if (inGrid()) {
      	setGridValue(aValue.toString()); 
			} 
      else if (m_3State == true) {
    	  // In three-state mode, a value that matches none of the three stored strings keeps the
    	  // current state.
    	  if (aValue != null && aValue.toString().compareTo(m_checkedValue.toString()) == 0) {
    		  ((ObTristateCheckBox)m_ctrl).setState(ObTristateCheckBox.SELECTED);
    	  }
        else if (aValue != null && aValue.toString().compareTo(m_uncheckedValue.toString()) == 0) {
          ((ObTristateCheckBox)m_ctrl).setState(ObTristateCheckBox.NOT_SELECTED);
    	  } 
        else if (aValue != null && aValue.toString().compareTo(m_3stateValue.toString()) == 0) {
          ((ObTristateCheckBox)m_ctrl).setState(ObTristateCheckBox.DONT_CARE);
      }
		  }
      else {
    	  // In two-state mode, anything other than the checked value clears the box.
    	  if (aValue != null && aValue.toString().compareTo(m_checkedValue.toString()) == 0) {
    		  ((JCheckBox)m_ctrl).setSelected(true);
    	  } else {
      		((JCheckBox)m_ctrl).setSelected(false);
    	  }
		  }
    	
    } catch(Exception e) {}
  }

  /**
   * Items are positional, and each slot has its own try, so a two-element array sets checked and
   * unchecked and leaves the three-state value as it was (null at first).
   */
  public void addItems(Object[] items) {
  	try {
  		m_checkedValue = items[0];
  	} catch(Exception e) {}
  	
  	try {
  		m_uncheckedValue = items[1];
  	} catch(Exception e) {}
  	
    try {
      m_3stateValue = items[2];
    } catch(Exception e) {}
  }
  
  public Object getCheckedValue() {
  	return m_checkedValue;
  }
  
  public Object getUnCheckedValue() {
  	return m_uncheckedValue;
  }
  
  public Object get3stateValue() {
    // Only prints a message; the caller still gets null.
    if (m_3stateValue == null) {
      System.out.println("Error: 3 State Value not defined ...");
    }
  	return m_3stateValue;
  }

  /**
   * Throws if addItems has not set the checked value; the two getters below behave the same way.
   */
  public String getCheckedValueString() {
  	return m_checkedValue.toString();
  }
  
  public String getUnCheckedValueString() {
  	return m_uncheckedValue.toString();
  }
  
  public String get3stateValueString() {
  	return m_3stateValue.toString();
  }

  /**
   * The renderer type follows m_3State at the moment of the call, so setCheckBoxType has to come
   * first.
   */
  protected void createRenderer() {
    if (m_3State) {
      m_renderer = new Ob3StateCheckBoxTreeCellRenderer();
    } else {
      m_renderer = new ObCheckBoxTreeCellRenderer();
    }
  }
  
  public void setGridValue(String propValue) {
    // Updates the renderer, then reports the cell change to the parent, which is cast to
    // ObGridGui.
    setGridText(propValue);
    // inform the grid that a cell has changed
    ((ObGridGui)m_parent).addCell(propValue, getData().getField(),m_columnHeading.getColumn());
  }
  public void setGridText(String propValue) {
    // Clears the renderer's text and centres it so the cell shows only the box.
    if (m_renderer != null) {
      ((JCheckBox)m_renderer).setText("");
      ((JCheckBox)m_renderer).setVerticalTextPosition(SwingConstants.CENTER);
      ((JCheckBox)m_renderer).setHorizontalTextPosition(SwingConstants.CENTER);
      ((JCheckBox)m_renderer).setVerticalAlignment(SwingConstants.CENTER);
      ((JCheckBox)m_renderer).setHorizontalAlignment(SwingConstants.CENTER);   
    }
    if (m_3State) {
      // Literal "true"/"false" count as checked/unchecked too. The third condition holds for any
      // other string, so "maybe" shows the don't-care icon, unselected.
      if (propValue.compareTo(m_checkedValue.toString()) == 0 || propValue.compareTo("true") == 0) {
        ((JCheckBox)m_renderer).setIcon(ObTristateCheckBox.normalicon);
        ((JCheckBox)m_renderer).setSelected(true);
      } else if (propValue.compareTo(m_uncheckedValue.toString()) == 0 || propValue.compareTo("false") == 0) {
        ((JCheckBox)m_renderer).setIcon(ObTristateCheckBox.normalicon);
        ((JCheckBox)m_renderer).setSelected(false);
      } else if (propValue.compareTo(m_3stateValue.toString()) == 0 || (propValue.compareTo("false") != 0 && propValue.compareTo("true") != 0)) {
        ((JCheckBox)m_renderer).setIcon(ObTristateCheckBox.dontcareicon);
        ((JCheckBox)m_renderer).setSelected(false);
      }
    } else {
      // Two-state cells are selected only for the checked value or "true".
      if (propValue.compareTo(m_checkedValue.toString()) == 0 || propValue.compareTo("true") == 0) {
        ((JCheckBox)m_renderer).setSelected(true);
      } else {
        ((JCheckBox)m_renderer).setSelected(false);
      }
    }

  }
  public boolean isDisabled() {
  	return !(m_ctrl.isEnabled());
  }
  
  public boolean isVisible() {
    return m_ctrl.isVisible();
  }
  
}
