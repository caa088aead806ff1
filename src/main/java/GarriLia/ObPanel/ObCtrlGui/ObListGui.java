/*
 * Wraps a Swing list inside a scroll pane, configures it from string property values, and converts
 * between the item the list shows and the value stored for it through ObListData. getValue maps
 * the current item with getBValue, and setValue maps a value back with getAValue before selecting
 * it. getFirstSelected and getNextSelected step through the selected rows, and while that loop
 * runs getValue returns one selection per step. registerEvent attaches this object as a listener,
 * and inherited flags record which kinds are attached so that clearReferences can detach them.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObListData;

import java.awt.Color;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ObListGui extends ObCtrlGui implements ListSelectionListener {

	private JList m_list = null;
	private boolean m_sorted = false;
	/**
	 * m_recordNo is the position within the captured selection during a selection loop; m_count is
	 * how many rows were selected when getFirstSelected ran.
	 */
	private int m_recordNo, m_count;
	/**
	 * True from a successful getFirstSelected until getNextSelected runs past the last selection;
	 * while true, getValue reads the selection at m_recordNo instead of the single selected value.
	 */
	private boolean m_inSelectedLoop;
	private int m_selections[];
	private String m_initialSize = "";
	/**
	 * Set only while getValue selects row 0 on its own, so valueChanged can ignore that selection
	 * change.
	 */
	private boolean m_autoSelect = false;

	//==================================================================
	// CONSTRUCTOR
	//==================================================================
	public ObListGui(ObClientApp pDocument) {
		super(pDocument);
		m_list = new JList();
		
		try{
			// Turning off focus traversal keys lets Tab presses reach the key listener instead of
			// moving focus; the catch lets construction continue on runtimes that lack the method.
			if (m_list!=null)m_list.setFocusTraversalKeysEnabled(false);
		}catch (java.lang.NoSuchMethodError nsme){
		}catch (Exception e){
		}
		
		// The scroll pane is the component the window positions, shows and borders, while colours,
		// font and items go to the inner list.
		m_ctrl = new JScrollPane(m_list);
		m_list.setBackground(SystemColor.window);
		// Listeners go on both the scroll pane and the list, and the flag stops
		// setLeftContextMenu, setRightContextMenu and registerEvent from adding them a second
		// time.
		if (!m_focusListener) {
			m_ctrl.addFocusListener(this);
			m_list.addFocusListener(this);
			m_focusListener = true;
			}
		m_inSelectedLoop = false;
		if (!m_mouseListener) {
			m_ctrl.addMouseListener(this);
			m_list.addMouseListener(this);
			m_mouseListener = true;
			}
		}

	
	@Override
	public void clearReferences() {
		// Each removal is guarded by the flag of the listener it removes; after m_list is nulled,
		// any setter or getter here would throw, so this must be the last call on the control.
		if ((m_list != null)&&(m_mouseListener)) m_list.removeMouseListener(this);
		if ((m_list != null)&&(m_focusListener)) m_list.removeFocusListener(this);
		if ((m_list != null)&&(m_keyListener)) m_list.removeKeyListener(this);
		if ((m_list != null)&&(m_mouseMotionListener)) m_list.removeMouseMotionListener(this);
		if ((m_list != null)&&(m_componentListener)) m_list.removeComponentListener(this);
		m_list = null;
		super.clearReferences();
	}

	
            //==================================================================
            // PUBLIC METHODS
            //==================================================================
	@Override
	public void setBackgroundColor(String propValue) {
		// An empty value restores the platform window colour.
		if (propValue.length() == 0) {
			m_list.setBackground(SystemColor.window);
			return;
			}
		Integer[] vals = getIntegers(propValue);
		// A value without '(' and with more than one integer is read as red, green and blue, e.g.
		// 255, 0, 0 gives pure red; otherwise the first integer indexes m_javaCol, and a bad index
		// is silently ignored.
		if ((propValue.indexOf('(') == -1) && (vals.length != 1)) {
			Integer val0 = vals[0];
			Integer val1 = vals[1];
			Integer val2 = vals[2];
			Color nc = new Color(val0.intValue(), val1.intValue(), val2.intValue());
			m_list.setBackground(nc);
			nc = null;
			}
		else {
			try {
				Integer val0 = vals[0];
				m_list.setBackground(m_javaCol[val0.intValue()]);
				}
			catch (Exception pEx) {
				} }
		for (int pos = 0; pos < vals.length; pos++) {
			vals[pos] = null;
			}
		vals = null;
		}

	public void setBorder(String propValue) {

		// get system border requirement option
		if (getObClientApp() != null) {
			// The option key combines the environment prefix with the current environment; when
			// the option is missing or YES, "Indented" keeps the scroll pane's own border.
			String systemBorder = getObClientApp().getRunOptionValue2(m_EnvironmentStr + getObClientApp().getEnvironment2() + ".SystemBorder");
			if (systemBorder == null || systemBorder.toUpperCase().compareTo("YES") == 0) {
				if (propValue.compareTo("Indented") == 0) {
					return;
					}
				}
			}

		// "None" keeps the list's current insets as empty space; an unrecognised value leaves
		// border null, which removes the scroll pane's border.
		Insets i = m_list.getInsets();
		Border border = null;
		if ( propValue.compareTo("None") == 0 ) {
			border = new EmptyBorder( i );
			}
		else if ( propValue.compareTo("Standard") == 0 ) {
			border = new LineBorder( Color.black, 1 );
			}
		else if ( propValue.compareTo("Indented") == 0 ) {
			border = new BevelBorder( BevelBorder.LOWERED, Color.white, new Color(128,128,128) );
			}
		else if ( propValue.compareTo("Extruded") == 0 ) {
			border = new BevelBorder( BevelBorder.RAISED, Color.white, new Color(128,128,128) );
			}
		else if ( propValue.compareTo("Bump") == 0 ) {
			border = new EtchedBorder( Color.white, new Color(128,128,128) );
			}
		((JScrollPane) m_ctrl).setBorder(border);
		}

	@Override
	public void setControlName(String propValue) {
		super.setControlName(propValue);
		}

	public void setDisabled(String propValue) {
		propValue = propValue.toUpperCase();
		// The uppercased value is interned so that == can compare it with m_strYES; any other
		// value enables the list.
		if (propValue.intern() == m_strYES) {
			m_list.setEnabled(false);
			}
		else {
			m_list.setEnabled(true);
			}
		}

	@Override
	public void setFixLeft(String propValue) {
		super.setFixLeft(propValue);
		}

	@Override
	public void setFixRight(String propValue) {
		super.setFixRight(propValue);
		}

	@Override
	public void setFixTop(String propValue) {
		super.setFixTop(propValue);
		}

	@Override
	public void setFixBottom(String propValue) {
		super.setFixBottom(propValue);
		}

	@Override
	public void setFont(String propValue) {
		m_list.setFont(loadFont(propValue));
		}

	@Override
	public void setLeftContextMenu(String propValue) {
		// A non-numeric menu ID throws NumberFormatException before any listener is added.
		m_leftMenuID = new Integer (propValue);
		if (!m_mouseListener) {
			m_ctrl.addMouseListener(this);
			m_list.addMouseListener(this);
			m_mouseListener = true;
			}
		}

	public void setMode(String propValue) {
		propValue = propValue.toUpperCase();
		// "Read only" in any letter case disables the list; every other mode enables it.
		if (propValue.compareTo("READ ONLY") == 0) {
			m_list.setEnabled(false);
			}
		else {
			m_list.setEnabled(true);
			}
		}

	@Override
	public void setRightContextMenu(String propValue) {
		m_rightMenuID = new Integer (propValue);
		if (!m_mouseListener) {
			m_ctrl.addMouseListener(this);
			m_list.addMouseListener(this);
			m_mouseListener = true;
			}
		}

	@Override
	public void setPosition(String propValue) {
		super.setPosition(propValue);
		}

	@Override
	public void setSize(String propValue) {
		m_initialSize = propValue;
		super.setSize(propValue);
		}

	public void setSorted(String propValue) {
		propValue = propValue.toUpperCase();
		// The flag is only stored here and read back through isSorted.
		if (propValue.intern() == m_strYES) {
			m_sorted = true;
			}
		else {
			m_sorted = false;
			}
		}

	@Override
	public void setTabSequence(String propValue) {
		Integer[] vals = getIntegers(propValue);
		Integer val0 = vals[0];
		// The tab entry pairs this control's ID with the first integer as its position and is
		// appended to the owning window's tab list; the key listener lets Tab presses be handled
		// here.
		m_tab = new ObTabSequence(getData().getID(), val0.intValue());
		((ObWindowGui) getData().getPanel().getGuiCtrl()).m_allTabs.addElement(m_tab);
		if (!m_keyListener) {
			m_list.addKeyListener(this);
			m_keyListener = true;
			}
		for (int pos = 0; pos < vals.length; pos++) {
			vals[pos] = null;
			}
		vals = null;
		}

	@Override
	public void setTabStop(String propValue) {
		super.setTabStop(propValue);
		}

	@Override
	public void setTextColor(String propValue) {
		Integer[] vals = getIntegers(propValue);
		// Same colour rules as setBackgroundColor, applied to the item text; an empty value has no
		// special case here.
		if (((propValue.indexOf('(')) == -1) && (vals.length != 1)) {
			Integer val0 = vals[0];
			Integer val1 = vals[1];
			Integer val2 = vals[2];
			Color nc = new Color(val0.intValue(), val1.intValue(), val2.intValue());
			m_list.setForeground(nc);
			nc = null;
			}
		else {
			try {
				Integer val0 = vals[0];
				m_list.setForeground(m_javaCol[val0.intValue()]);
				}
			catch (Exception pEx) {
				} }
		for (int pos = 0; pos < vals.length; pos++) {
			vals[pos] = null;
			}
		vals = null;
		}

	public void setVisible(String propValue) {
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES) {
			((JScrollPane) m_ctrl).setVisible(true);
			}
		else {
			((JScrollPane) m_ctrl).setVisible(false);
			}
		}

	@Override
	public String getValue(){
		Object aValue = null;
		// Three sources: the grid cell when in a grid, the current row of a selection loop, or the
		// selected item. When nothing is selected, row 0 is selected first, so reading the value
		// also changes the selection: items A and B with none selected give getBValue("A").
		if (inGrid()) {
			aValue = getGridValue();
		} else if (m_inSelectedLoop && m_list.getModel().getSize() > 0 ) {
			// getSelectedValues is ordered by index like the indices captured in getFirstSelected,
			// so m_recordNo picks the matching row.
			Object[] selectedValues = m_list.getSelectedValues();
			if (selectedValues!=null)
				aValue = selectedValues[m_recordNo];
			} 
		else {
			if (m_list.getSelectedIndex() == -1) {
				m_autoSelect = true;
				m_list.setSelectedIndex(0);
				m_autoSelect = false;
				}
			// On an empty list aValue stays null, and a null result from getBValue becomes "".
			if (m_list.getModel().getSize() > 0) {
				aValue = m_list.getSelectedValue();
				} 
			}
		
		Object b = ((ObListData) getData()).getBValue(aValue);
		if (b==null) return "";
		return b.toString();
		}

	@Override
	public void setValue(String propValue) {
		// The stored value is mapped back to its displayed item, which is selected and scrolled
		// into view; any exception, such as a null item in the grid case, leaves the control
		// unchanged.
		Object aValue = ((ObListData) getData()).getAValue(propValue);
		try {
			if (inGrid()) {
				setGridValue(aValue.toString());
				}
			else {
				m_list.setSelectedValue(aValue, true);
				}
			}
		catch (Exception ex) {
			}
		}

	public boolean isSorted() {
		return m_sorted;
		}

	@Override
	public void clear() {
		((ObListData) getData()).clearValues();
		}

	public void addItems(Object[] items) {
		// setListData replaces the whole list model, discarding the previous items and selection.
		m_list.setListData(items);
		}

	public JList getListControl() {
		return (JList) m_list;
		}

	//==================================================================
	// PUBLIC OVERRIDED EVENT METHODS
	//==================================================================
	@Override
	public void registerEvent(int pID) {
		switch(pID) {
			case 1 :
			case 2 :
			case ItemEvent.ITEM_STATE_CHANGED :
				if (!m_itemListener && m_list instanceof ItemSelectable) {
					((ItemSelectable) m_list).addItemListener(this);
					((ItemSelectable) m_ctrl).addItemListener(this);
					m_itemListener = true;
					}
				break;
			case ComponentEvent.COMPONENT_HIDDEN :
			case ComponentEvent.COMPONENT_MOVED  :
			case ComponentEvent.COMPONENT_RESIZED:
			case ComponentEvent.COMPONENT_SHOWN  :
				if (!m_componentListener) {
					m_list.addComponentListener(this);
					m_componentListener = true;
					}
				break;
			case KeyEvent.KEY_PRESSED :
			case KeyEvent.KEY_RELEASED :
			case KeyEvent.KEY_TYPED :
				if (!m_keyListener) {
					m_list.addKeyListener(this);
					m_keyListener = true;
					}
				break;
			case MouseEvent.MOUSE_CLICKED :
			case MouseEvent.MOUSE_PRESSED :
			case MouseEvent.MOUSE_RELEASED :
			case MouseEvent.MOUSE_ENTERED :
			case MouseEvent.MOUSE_EXITED :
				if (!m_mouseListener) {
					m_list.addMouseListener(this);
					m_mouseListener = true;
					}
				break;
			case MouseEvent.MOUSE_DRAGGED:
			case MouseEvent.MOUSE_MOVED :
				if (!m_mouseMotionListener) {
					m_list.addMouseMotionListener(this);
					m_mouseMotionListener = true;
					}
				break;
			// lost / got focus
			case 1004 :
			case 1005 :
				if (!m_focusListener) {
					m_list.addFocusListener(this);
					m_ctrl.addFocusListener(this);
					m_focusListener = true;
					}
				break;
			// on change
			case 1030 :
				// This case does not check a flag, so each registration adds the list selection
				// listener again; it also sets m_itemListener, which stops the item-event case
				// from adding item listeners afterwards.
				m_list.addListSelectionListener(this);
				m_itemListener = true;
				m_modifiedEvent = true;
				break;
			// on init
			case 1040 :
				// On-init runs setInitialValue at once, at registration time.
				setInitialValue();
				if (!m_focusListener) {
					m_list.addFocusListener(this);
					m_focusListener = true;
				}
				break;
			// on double click
			case 1050 :
				if (!m_mouseListener) {
					m_list.addMouseListener(this);
					m_mouseListener = true;
				}
			break;
			} }

	public void valueChanged(final ListSelectionEvent evt) {
		// The automatic first-row selection made by getValue returns early; other changes raise the
		// modified event once the selection has settled, unless the program is writing the value.
		if (m_autoSelect) {
			return;
			}		
		if (!evt.getValueIsAdjusting() && !getData().inWrite())
			getData().testEvent(1030);
		}

	public boolean getFirstSelected() {
		// The loop is reset first, so a failed call leaves no loop active; e.g. selected indices
		// 1, 4 and 6 give m_count 3 and m_recordNo 0.
		m_inSelectedLoop = false;
		try {
			m_count = 0;
			m_recordNo = 0;
			if (m_list.getSelectedValue() == null) {
				return false;
				}
			int selections[] = m_list.getSelectedIndices();
			m_selections = selections;
			m_count = selections.length;
			m_recordNo = 0;
			m_inSelectedLoop = true;
			return true;
			}
		catch (Exception pEx) {
			return false;
			} }

	public boolean getNextSelected() {
		if (m_inSelectedLoop == false) {
			return false;
			}
		// With m_count 3, successive calls give m_recordNo 1 and 2 (true), then 3, which returns
		// false and ends the loop, so getValue goes back to its normal path.
		m_recordNo++;
		if ((m_recordNo < m_count) && (m_recordNo >= 0)) {
			return true;
			}
		m_inSelectedLoop = false;
		return false;
		}
        
        public void setSelectionMode(String propValue){
            //Default mode
            int selectionMode = ListSelectionModel.SINGLE_SELECTION;
            // Matching is case-sensitive, and any value other than "Multiple" leaves single
            // selection.
            if (propValue.compareTo("Single") ==0)
                selectionMode = ListSelectionModel.SINGLE_SELECTION;
            else if (propValue.compareTo("Multiple") ==0)
                selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
            m_list.setSelectionMode(selectionMode);
        }
        
        public void setMultiColumn(String propValue){
		propValue = propValue.toUpperCase();		
		if (propValue.intern() == m_strYES) {
			// VERTICAL_WRAP with a visible row count of -1 fills as many rows as fit in the
			// visible height, then wraps into new columns; the plain vertical layout keeps one
			// column and leaves the row count as it was.
			m_list.setLayoutOrientation(JList.VERTICAL_WRAP);
			m_list.setVisibleRowCount(-1);
			}
		else {
                    m_list.setLayoutOrientation(JList.VERTICAL );
                }
        }

 @Override
    public boolean isDisabled() {
        // Derived from the list's enabled state, which both setDisabled and setMode change, so
        // whichever ran last decides.
        return !m_list.isEnabled();
    }

    @Override
    public boolean isVisible() {
        // Visibility is read from the scroll pane, which setVisible changes, not from the inner
        // list.
        return m_ctrl.isVisible();
    }
        
}
