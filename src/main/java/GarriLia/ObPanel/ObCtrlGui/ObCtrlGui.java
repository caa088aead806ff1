package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.SystemColor;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * Base of every control and window of a panel. It holds the Swing component in m_ctrl, the
 * control's data object and its place in the control tree, hands the AWT events that a panel
 * resource registered to the data object (getData().testEvent(id)), and applies the properties
 * that every control shares. ObCtrlData.render finds the property setters through
 * getDeclaredMethods(), so each subclass declares the setters it takes and calls these.
 */
public abstract class ObCtrlGui implements FocusListener, KeyListener, MouseListener,
		MouseMotionListener, ComponentListener, ItemListener, TextListener, WindowListener,
		TableCellRenderer {

	// Property values. Interned constants, so that callers may compare an interned value with ==.
	public static final String m_strYES = "YES";
	public static final String m_strNO = "NO";
	public static final String m_Yes = "Yes";
	public static final String m_No = "No";
	public static final String m_EnvironmentStr = "Environment.";
	public static final String m_strEnvironment = "Environment.";

	/**
	 * The system colours by their index in a panel resource, e.g. BackgroundColor=(15) for the
	 * face of a button.
	 */
	public static SystemColor[] m_javaCol = {
		SystemColor.scrollbar,            // 0  scroll bar
		SystemColor.desktop,              // 1  desktop
		SystemColor.activeCaption,        // 2  active caption
		SystemColor.inactiveCaption,      // 3  inactive caption
		SystemColor.menu,                 // 4  menu
		SystemColor.window,               // 5  window
		SystemColor.windowBorder,         // 6  window frame
		SystemColor.menuText,             // 7  menu text
		SystemColor.windowText,           // 8  window text
		SystemColor.activeCaptionText,    // 9  caption text
		SystemColor.activeCaptionBorder,  // 10 active border
		SystemColor.inactiveCaptionBorder,// 11 inactive border
		SystemColor.desktop,              // 12 application workspace
		SystemColor.textHighlight,        // 13 highlight
		SystemColor.textHighlightText,    // 14 highlight text
		SystemColor.control,              // 15 button face
		SystemColor.controlShadow,        // 16 button shadow
		SystemColor.textInactiveText,     // 17 grey text
		SystemColor.controlText,          // 18 button text
		SystemColor.inactiveCaptionText,  // 19 inactive caption text
		SystemColor.controlLtHighlight,   // 20 button highlight
		SystemColor.controlDkShadow,      // 21 3D dark shadow
		SystemColor.controlHighlight,     // 22 3D light
		SystemColor.infoText,             // 23 tooltip text
		SystemColor.info                  // 24 tooltip background
	};

	/**
	 * Insert (true) or overtype (false) for typed text. One mode for the whole application, as the
	 * INS/OVR pane of the status bar shows it; the Insert key toggles it.
	 */
	protected static boolean m_insert = true;

	protected Component m_ctrl = null;
	protected ObCtrlData m_dataCtrl = null;
	protected ObWindowGui m_panel = null;
	protected ObCtrlGui m_parent = null;
	protected Vector m_children = new Vector();
	protected ObClientApp m_clientApp = null;

	// In a grid: the column heading, the component that draws the cells and their editor.
	protected ObColumnHeadingGui m_columnHeading = null;
	protected Component m_renderer = null;
	protected ObGridCellEditor m_editor = null;

	// Each flag keeps a listener from being added twice to the same component.
	protected boolean m_focusListener = false;
	protected boolean m_keyListener = false;
	protected boolean m_mouseListener = false;
	protected boolean m_mouseMotionListener = false;
	protected boolean m_componentListener = false;
	protected boolean m_windowListener = false;
	protected boolean m_actionListener = false;
	protected boolean m_itemListener = false;
	protected boolean m_textListener = false;

	/** Set when the resource registered the modified event (1030). */
	protected boolean m_modifiedEvent = false;
	/** The value when the control got the focus, for the updated event (1040). */
	protected String m_initialValue = null;
	protected ObTabSequence m_tab = null;
	protected Integer m_leftMenuID = new Integer(0);
	protected Integer m_rightMenuID = new Integer(0);
	/** Pixels added to the width of a control (Environment.<env>.IncreaseLengthControlBy). */
	protected int m_IncreaseLengthControlBy = 0;
	/** Refuse the removal of a decimal separator that would leave too many integer digits. */
	protected boolean m_checkDecimalSeparatorRemoval = false;

	private boolean m_fixLeft = false;
	private boolean m_fixRight = false;
	private boolean m_fixTop = false;
	private boolean m_fixBottom = false;
	private boolean m_tabStop = true;
	private boolean m_requestClose = false;
	private boolean m_inQueryClose = false;
	private boolean m_gridBeginsEdit = false;
	private int m_imeMode = 0;
	private Timer m_clockTimer = null;

	/**
	 * Stores the application at once, because window constructors read its options before they
	 * build their component.
	 */
	public ObCtrlGui(ObClientApp obapp) {
		m_clientApp = obapp;
		if (obapp != null) {
			String env = m_EnvironmentStr + obapp.getEnvironment2();
			try {
				String increase = obapp.getRunOptionValue2(env + ".IncreaseLengthControlBy");
				if (increase != null && increase.trim().length() > 0)
					m_IncreaseLengthControlBy = Integer.parseInt(increase.trim());
			} catch (Exception e) {
			}
			String check = obapp.getRunOptionValue2(env + ".CheckDecimalSeparatorRemoval");
			m_checkDecimalSeparatorRemoval = (check != null && check.equalsIgnoreCase(m_Yes));
		}
	}

	//==================================================================
	// WIRING
	//==================================================================
	public void setData(ObCtrlData data) {
		m_dataCtrl = data;
	}

	public ObCtrlData getData() {
		return m_dataCtrl;
	}

	public Component getComponent() {
		return m_ctrl;
	}

	public ObClientApp getObClientApp() {
		return m_clientApp;
	}

	public ObWindowGui getPanel() {
		return m_panel;
	}

	public void setPanel(ObWindowGui panel) {
		m_panel = panel;
	}

	public ObCtrlGui getParent() {
		return m_parent;
	}

	public Vector getChildren() {
		return m_children;
	}

	public void addChild(ObCtrlGui child) {
		m_children.addElement(child);
		child.m_parent = this;
	}

	public void removeChild(ObCtrlGui child) {
		if (m_children != null)
			m_children.removeElement(child);
		if (child.m_ctrl != null && m_ctrl instanceof java.awt.Container && child.m_ctrl.getParent() != null)
			child.m_ctrl.getParent().remove(child.m_ctrl);
	}

	/**
	 * Drops the references so that the garbage collector can take the control; subclasses release
	 * their own first and call this last.
	 */
	public void clearReferences() {
		if (m_clockTimer != null) {
			m_clockTimer.stop();
			m_clockTimer = null;
		}
		if (m_children != null) {
			m_children.removeAllElements();
			m_children = null;
		}
		m_dataCtrl = null;
		m_panel = null;
		m_parent = null;
		m_columnHeading = null;
		m_renderer = null;
		m_editor = null;
		m_tab = null;
		m_initialValue = null;
	}

	/**
	 * Adds the listener that the event id needs; ObListGui.registerEvent does the same for lists.
	 */
	public void registerEvent(int pID) {
		switch (pID) {
			case ComponentEvent.COMPONENT_MOVED :
			case ComponentEvent.COMPONENT_RESIZED :
			case ComponentEvent.COMPONENT_SHOWN :
			case ComponentEvent.COMPONENT_HIDDEN :
				if (!m_componentListener) {
					m_ctrl.addComponentListener(this);
					m_componentListener = true;
				}
				break;
			case WindowEvent.WINDOW_OPENED :
			case WindowEvent.WINDOW_CLOSING :
			case WindowEvent.WINDOW_CLOSED :
			case WindowEvent.WINDOW_ICONIFIED :
			case WindowEvent.WINDOW_DEICONIFIED :
			case WindowEvent.WINDOW_ACTIVATED :
			case WindowEvent.WINDOW_DEACTIVATED :
				if (!m_windowListener && m_ctrl instanceof Window) {
					((Window) m_ctrl).addWindowListener(this);
					m_windowListener = true;
				}
				break;
			case KeyEvent.KEY_TYPED :
			case KeyEvent.KEY_PRESSED :
			case KeyEvent.KEY_RELEASED :
				if (!m_keyListener) {
					m_ctrl.addKeyListener(this);
					m_keyListener = true;
				}
				break;
			case MouseEvent.MOUSE_CLICKED :
			case MouseEvent.MOUSE_PRESSED :
			case MouseEvent.MOUSE_RELEASED :
			case MouseEvent.MOUSE_ENTERED :
			case MouseEvent.MOUSE_EXITED :
			case 1050 : // double click
				if (!m_mouseListener) {
					m_ctrl.addMouseListener(this);
					m_mouseListener = true;
				}
				break;
			case MouseEvent.MOUSE_MOVED :
			case MouseEvent.MOUSE_DRAGGED :
				if (!m_mouseMotionListener) {
					m_ctrl.addMouseMotionListener(this);
					m_mouseMotionListener = true;
				}
				break;
			case ItemEvent.ITEM_STATE_CHANGED :
				if (!m_itemListener && m_ctrl instanceof ItemSelectable) {
					((ItemSelectable) m_ctrl).addItemListener(this);
					m_itemListener = true;
				}
				break;
			case TextEvent.TEXT_VALUE_CHANGED :
				if (!m_textListener && m_ctrl instanceof TextComponent) {
					((TextComponent) m_ctrl).addTextListener(this);
					m_textListener = true;
				}
				break;
			// lost / got focus
			case FocusEvent.FOCUS_GAINED :
			case FocusEvent.FOCUS_LOST :
				if (!m_focusListener) {
					m_ctrl.addFocusListener(this);
					m_focusListener = true;
				}
				break;
			// on change: a selectable control reports its item changes
			case 1030 :
				m_modifiedEvent = true;
				if (!m_itemListener && m_ctrl instanceof ItemSelectable) {
					((ItemSelectable) m_ctrl).addItemListener(this);
					m_itemListener = true;
				}
				break;
			// on init: the value is taken now and compared when the focus leaves
			case 1040 :
				setInitialValue();
				if (!m_focusListener) {
					m_ctrl.addFocusListener(this);
					m_focusListener = true;
				}
				break;
			// timer: a window ticks once a second while it is open
			case 1060 :
				if (m_clockTimer == null && this instanceof ObWindowGui) {
					m_clockTimer = new Timer(1000, new ObClockTick((ObWindowGui) this));
					m_clockTimer.start();
				}
				break;
			default :
				break;
		}
	}

	//==================================================================
	// EVENTS: each is handed to the control's data as its AWT id
	//==================================================================
	public void focusGained(FocusEvent evt) {
		if (getData() != null && getData().getPanel() != null)
			getData().getPanel().setCurrentFocus(getData().getID());
		getData().testEvent(evt.getID());
	}

	public void focusLost(FocusEvent evt) {
		// The updated event fires when the value differs from the one it had on entry.
		if (m_initialValue != null && !m_initialValue.equals(getValue())) {
			getData().testEvent(1040);
			setInitialValue();
		}
		getData().testEvent(evt.getID());
	}

	/**
	 * The Insert key switches insert and overtype, TAB moves along the panel's tab sequence, and
	 * the panel's keyboard shortcuts get the key. Subclasses raise the key event themselves after
	 * calling this.
	 */
	public void keyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_INSERT && !evt.isShiftDown() && !evt.isControlDown()) {
			m_insert = !m_insert;
			if (getPanel() != null && getPanel().m_statusbar != null)
				getPanel().setStatusbar(2, m_insert ? " INS " : " OVR ");
		}
		else if (evt.getKeyCode() == KeyEvent.VK_TAB && m_tab != null && getPanel() != null) {
			ObTabSequence next = evt.isShiftDown() ? getPanel().getPreviousTabSequence(m_tab)
					: getPanel().getNextTabSequence(m_tab);
			if (next != null && next != m_tab) {
				ObCtrlData nextData = getData().getPanel().getCompByID(new Integer(next.m_guiId));
				if (nextData != null) {
					nextData.getGuiCtrl().setFocus();
					evt.consume();
				}
			}
		}
		if (getData() != null && getData().getPanel() != null)
			getData().getPanel().processKeyEvent(evt);
	}

	public void keyReleased(KeyEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void keyTyped(KeyEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void mouseClicked(MouseEvent evt) {
		if (evt.getClickCount() > 1)
			getData().testEvent(1050);
		getData().testEvent(evt.getID());
	}

	/**
	 * The press opens the control's context menus: the right one on the popup trigger, the left one
	 * on a plain press.
	 */
	public void mousePressed(MouseEvent evt) {
		JPopupMenu menu = null;
		if (evt.isPopupTrigger() || SwingUtilities.isRightMouseButton(evt)) {
			if (m_rightMenuID.intValue() > 0)
				menu = createPopupMenu(m_rightMenuID, false);
		}
		else if (m_leftMenuID.intValue() > 0)
			menu = createPopupMenu(m_leftMenuID, false);
		if (menu != null)
			menu.show(evt.getComponent(), evt.getX(), evt.getY());
		getData().testEvent(evt.getID());
	}

	public void mouseReleased(MouseEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void mouseEntered(MouseEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void mouseExited(MouseEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void mouseDragged(MouseEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void mouseMoved(MouseEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void componentResized(ComponentEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void componentMoved(ComponentEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void componentShown(ComponentEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void componentHidden(ComponentEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void itemStateChanged(ItemEvent evt) {
		if (m_modifiedEvent)
			getData().testEvent(1030);
		getData().testEvent(evt.getID());
	}

	public void textValueChanged(TextEvent evt) {
		if (m_modifiedEvent)
			getData().testEvent(1030);
		getData().testEvent(evt.getID());
	}

	public void windowOpened(WindowEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void windowClosing(WindowEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void windowClosed(WindowEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void windowIconified(WindowEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void windowDeiconified(WindowEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void windowActivated(WindowEvent evt) {
		getData().testEvent(evt.getID());
	}

	public void windowDeactivated(WindowEvent evt) {
		getData().testEvent(evt.getID());
	}

	/**
	 * Focus for the control later, on the event thread (ObFocusGrabber).
	 */
	public void run() {
		setFocus();
	}

	//==================================================================
	// CONTEXT MENUS
	//==================================================================
	/**
	 * The popup of the panel's Menu control with the given id, whose items fire their own events.
	 * Every caller passes false for the flag, which selects nothing here.
	 */
	public JPopupMenu createPopupMenu(Integer menuID, boolean flag) {
		try {
			ObCtrlData menuData = getData().getPanel().getCompByID(menuID);
			if (menuData != null && menuData.getGuiCtrl().getComponent() instanceof JMenu)
				return ((JMenu) menuData.getGuiCtrl().getComponent()).getPopupMenu();
		} catch (Exception e) {
		}
		return null;
	}

	//==================================================================
	// VALUES
	//==================================================================
	/**
	 * The value of the control in the internal format of its field.
	 */
	public String getValue() {
		if (m_ctrl instanceof JTextComponent)
			return ((JTextComponent) m_ctrl).getText();
		if (getData() != null && getData().getField() != null)
			return getData().getField().toString();
		return null;
	}

	public void setValue(String propValue) {
		if (inGrid())
			setGridValue(propValue);
		else
			setText(propValue);
	}

	public void clear() {
		setValue("");
	}

	public void setText(String propValue) {
		if (m_ctrl instanceof JTextComponent)
			((JTextComponent) m_ctrl).setText(propValue);
		else if (m_ctrl instanceof JLabel)
			((JLabel) m_ctrl).setText(propValue);
		else if (m_ctrl instanceof javax.swing.AbstractButton)
			((javax.swing.AbstractButton) m_ctrl).setText(propValue);
	}

	/**
	 * The value of the control's field in the grid's current row.
	 */
	public String getGridValue() {
		return getData().getField().toString();
	}

	/**
	 * Shows the value in the cell renderer and tells the grid that the cell changed.
	 */
	public void setGridValue(String propValue) {
		if (m_renderer instanceof JLabel)
			((JLabel) m_renderer).setText(propValue);
		((ObGridGui) m_parent).addCell(propValue, getData().getField(), m_columnHeading.getColumn());
	}

	public void storeGridValue(String propValue, int width) {
		getData().getField().fromString(propValue);
	}

	public void setInitialValue() {
		m_initialValue = getValue();
		if (m_initialValue == null)
			m_initialValue = "";
	}

	public boolean inGrid() {
		return (m_parent instanceof ObGridGui) && m_columnHeading != null;
	}

	public void setGridBeginsEdit(boolean begins) {
		m_gridBeginsEdit = begins;
	}

	public boolean isEditable() {
		if (m_ctrl instanceof JTextComponent)
			return ((JTextComponent) m_ctrl).isEditable() && m_ctrl.isEnabled();
		return m_ctrl != null && m_ctrl.isEnabled();
	}

	//==================================================================
	// GRID
	//==================================================================
	public ObColumnHeadingGui getColumnHeading() {
		return m_columnHeading;
	}

	public TableCellEditor getEditor() {
		return m_editor;
	}

	/**
	 * Draws a cell of the control's column: a check box through its own renderer, anything else as
	 * text in a label.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (m_renderer == null)
			m_renderer = new JLabel();
		String text = (value == null) ? "" : value.toString();
		if (this instanceof ObCheckboxGui)
			((ObCheckboxGui) this).setGridText(text);
		else if (m_renderer instanceof JLabel && !(this instanceof ObPictureGui))
			((JLabel) m_renderer).setText(text);
		if (m_renderer instanceof JComponent)
			((JComponent) m_renderer).setOpaque(true);
		m_renderer.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		m_renderer.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		m_renderer.setFont(table.getFont());
		return m_renderer;
	}

	//==================================================================
	// FOCUS, TABS, VISIBILITY AND CLOSING
	//==================================================================
	public void setFocus() {
		if (getData() != null && getData().getPanel() != null)
			SwingUtilities.invokeLater(new ObFocusGrabber(this));
		else if (m_ctrl != null)
			m_ctrl.requestFocus();
	}

	public boolean ifFocus() {
		return m_ctrl != null && m_ctrl.hasFocus();
	}

	/**
	 * Gives the focus to the control that the window recorded as having it (WhoHasFocus).
	 */
	public void setFocusToCurrent() {
		ObWindowData window = getData().getPanel();
		if (window == null || window.whoHasFocus() == 0)
			return;
		ObCtrlData current = window.getCompByID(new Integer(window.whoHasFocus()));
		if (current != null && current.getGuiCtrl() != null && current.getGuiCtrl() != this)
			current.getGuiCtrl().setFocus();
	}

	/**
	 * The control's index in its window's tab order, or -1 when it has no TabSequence.
	 */
	public int getTabSequence() {
		if (m_tab == null || getPanel() == null || getPanel().m_allTabs == null)
			return -1;
		return getPanel().m_allTabs.indexOf(m_tab);
	}

	/**
	 * The TabSequence property of the control, 0 when it has none.
	 */
	public int getPropValueTabSequence() {
		return (m_tab == null) ? 0 : m_tab.m_tabSequence;
	}

	public boolean isTabStop() {
		return m_tabStop;
	}

	public boolean getVisible() {
		return isVisible();
	}

	public boolean isVisible() {
		return m_ctrl != null && m_ctrl.isVisible();
	}

	public boolean isDisabled() {
		return m_ctrl == null || !m_ctrl.isEnabled();
	}

	public void setVisible(boolean visible) {
		if (m_ctrl != null)
			m_ctrl.setVisible(visible);
	}

	public void setRequestClose(boolean request) {
		m_requestClose = request;
	}

	public boolean getRequestClose() {
		return m_requestClose;
	}

	public void setInQueryClose(boolean inQueryClose) {
		m_inQueryClose = inQueryClose;
	}

	public boolean getInQueryClose() {
		return m_inQueryClose;
	}

	public boolean isFixLeft() {
		return m_fixLeft;
	}

	public boolean isFixRight() {
		return m_fixRight;
	}

	public boolean isFixTop() {
		return m_fixTop;
	}

	public boolean isFixBottom() {
		return m_fixBottom;
	}

	//==================================================================
	// PROPERTIES
	//==================================================================
	/**
	 * A value in parentheses or a single number is a system colour index (m_javaCol); three
	 * numbers are red, green and blue. An empty value leaves the colour as it is.
	 */
	public void setBackgroundColor(String propValue) {
		Color color = toColor(propValue);
		if (color != null)
			m_ctrl.setBackground(color);
	}

	public void setTextColor(String propValue) {
		Color color = toColor(propValue);
		if (color != null)
			setTextColor(color);
	}

	public void setTextColor(Color color) {
		m_ctrl.setForeground(color);
	}

	/**
	 * The background image named in the run options (<function>.BackgroundImage); windows draw it.
	 */
	public void setBackgroundImage() {
	}

	/**
	 * Joins the control to its column heading (a ColumnHeading control of the grid with that id):
	 * the grid then shows and edits the control's field in that column.
	 */
	public void setColumnHeading(String propValue) {
		ObCtrlData heading = getData().getPanel().getCompByID(new Integer(propValue.trim()));
		if (heading == null || !(heading.getGuiCtrl() instanceof ObColumnHeadingGui))
			return;
		m_columnHeading = (ObColumnHeadingGui) heading.getGuiCtrl();
		m_columnHeading.setFieldID(getData().getID());
		if (m_parent instanceof ObGridGui) {
			((ObGridGui) m_parent).notifyColumnControl(this);
			if (m_renderer == null)
				m_renderer = new JLabel();
			m_editor = new ObGridCellEditor(this);
		}
	}

	/**
	 * Records the control under its name, for the user API calls that look controls up by name.
	 */
	public void setControlName(String propValue) {
		if (getData() != null && getData().getPanel() != null)
			getData().getPanel().storeCompByName(propValue, getData());
	}

	public void setFixLeft(String propValue) {
		m_fixLeft = isYes(propValue);
	}

	public void setFixRight(String propValue) {
		m_fixRight = isYes(propValue);
	}

	public void setFixTop(String propValue) {
		m_fixTop = isYes(propValue);
	}

	public void setFixBottom(String propValue) {
		m_fixBottom = isYes(propValue);
	}

	public void setFont(String propValue) {
		Font font = loadFont(propValue);
		if (font != null)
			m_ctrl.setFont(font);
	}

	public void setLeftContextMenu(String propValue) {
		m_leftMenuID = new Integer(propValue.trim());
		addMouseListenerOnce();
	}

	public void setRightContextMenu(String propValue) {
		m_rightMenuID = new Integer(propValue.trim());
		addMouseListenerOnce();
	}

	/**
	 * "x y" in pixels, inside the window or child panel that holds the control.
	 */
	public void setPosition(String propValue) {
		Integer[] vals = getIntegers(propValue);
		if (vals.length < 2)
			return;
		ObWindowGui holder = (m_parent instanceof ObWindowGui) ? (ObWindowGui) m_parent : getPanel();
		if (holder != null && holder != this)
			holder.setChildPosition(this, vals[0].intValue(), vals[1].intValue());
		m_ctrl.setLocation(vals[0].intValue(), vals[1].intValue());
	}

	/**
	 * "width height" in pixels.
	 */
	public void setSize(String propValue) {
		Integer[] vals = getIntegers(propValue);
		if (vals.length < 2)
			return;
		ObWindowGui holder = (m_parent instanceof ObWindowGui) ? (ObWindowGui) m_parent : getPanel();
		if (holder != null && holder != this)
			holder.setChildSize(this, vals[0].intValue(), vals[1].intValue());
		m_ctrl.setSize(vals[0].intValue(), vals[1].intValue());
	}

	/**
	 * The control's place in the window's tab order; TAB is handled in keyPressed.
	 */
	public void setTabSequence(String propValue) {
		Integer[] vals = getIntegers(propValue);
		if (vals.length == 0)
			return;
		m_tab = new ObTabSequence(getData().getID(), vals[0].intValue());
		((ObWindowGui) getData().getPanel().getGuiCtrl()).m_allTabs.addElement(m_tab);
		if (m_ctrl != null) {
			m_ctrl.setFocusTraversalKeysEnabled(false);
			if (!m_keyListener) {
				m_ctrl.addKeyListener(this);
				m_keyListener = true;
			}
		}
	}

	public void setTabStop(String propValue) {
		m_tabStop = isYes(propValue);
		if (m_ctrl != null)
			m_ctrl.setFocusable(m_tabStop);
	}

	/**
	 * The input method mode of the control; edit controls restrict the input subsets by it.
	 */
	public void setImeMode(String propValue) {
		try {
			m_imeMode = Integer.parseInt(propValue.trim());
		} catch (Exception e) {
			m_imeMode = 0;
		}
	}

	public int getImeMode() {
		return m_imeMode;
	}

	//==================================================================
	// HELPERS
	//==================================================================
	private static boolean isYes(String propValue) {
		return propValue != null && propValue.trim().toUpperCase().intern() == m_strYES;
	}

	private void addMouseListenerOnce() {
		if (!m_mouseListener && m_ctrl != null) {
			m_ctrl.addMouseListener(this);
			m_mouseListener = true;
		}
	}

	private Color toColor(String propValue) {
		if (propValue == null || propValue.trim().length() == 0)
			return null;
		Integer[] vals = getIntegers(propValue);
		try {
			if (propValue.indexOf('(') != -1 || vals.length == 1)
				return m_javaCol[vals[0].intValue()];
			return new Color(vals[0].intValue(), vals[1].intValue(), vals[2].intValue());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The numbers in a property value, separated by blanks, commas or parentheses; "(15)" gives
	 * {15} and "255 0 0" gives {255, 0, 0}. Anything else is skipped.
	 */
	public Integer[] getIntegers(String propValue) {
		Vector numbers = new Vector();
		StringTokenizer st = new StringTokenizer(propValue, " ,()\t");
		while (st.hasMoreTokens()) {
			try {
				numbers.addElement(Integer.valueOf(st.nextToken()));
			} catch (NumberFormatException e) {
			}
		}
		Integer[] vals = new Integer[numbers.size()];
		numbers.copyInto(vals);
		return vals;
	}

	/**
	 * A font given as name, size and style words, e.g. "Dialog 12 Bold Italic" or
	 * "Times New Roman,10"; null or an empty value gives null.
	 */
	public Font loadFont(String propValue) {
		if (propValue == null || propValue.trim().length() == 0)
			return null;
		StringTokenizer st = new StringTokenizer(propValue, " ,");
		StringBuffer name = new StringBuffer();
		int size = 12;
		int style = Font.PLAIN;
		boolean sizeFound = false;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (!sizeFound) {
				try {
					size = Integer.parseInt(token);
					sizeFound = true;
					continue;
				} catch (NumberFormatException e) {
					if (name.length() > 0)
						name.append(' ');
					name.append(token);
					continue;
				}
			}
			if (token.equalsIgnoreCase("Bold"))
				style |= Font.BOLD;
			else if (token.equalsIgnoreCase("Italic"))
				style |= Font.ITALIC;
		}
		return new Font(name.length() == 0 ? "Dialog" : name.toString(), style, size);
	}

	/**
	 * An image from a file name, a URL, or a resource on the class path; null when none is found.
	 */
	public static ImageIcon loadBitmapFile(String fileName, ObClientApp obapp) {
		if (fileName == null || fileName.trim().length() == 0)
			return null;
		try {
			if (new java.io.File(fileName).exists())
				return new ImageIcon(fileName);
			URL url = null;
			if (fileName.indexOf(':') > 1)
				url = new URL(fileName);
			else
				url = ObCtrlGui.class.getClassLoader().getResource(fileName.replace('\\', '/'));
			return (url == null) ? null : new ImageIcon(url);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The key code of a key name in the language of the machine, as KeyEvent.getKeyText gives
	 * it; 0 when the name is unknown.
	 */
	public static int getKeyCode(String keyName) {
		if (keyName == null || keyName.trim().length() == 0)
			return 0;
		for (int code = 1; code < 0x10000; code++) {
			if (keyName.trim().equalsIgnoreCase(KeyEvent.getKeyText(code)))
				return code;
		}
		return getKeyCodeEnglish(keyName);
	}

	/**
	 * The key code of an English key name, as the panel resources write them: "F5", "Enter",
	 * "Page Up"; 0 when the name is unknown.
	 */
	public static int getKeyCodeEnglish(String keyName) {
		if (keyName == null || keyName.trim().length() == 0)
			return 0;
		KeyStroke ks = KeyStroke.getKeyStroke(keyName.trim().toUpperCase().replace(' ', '_'));
		return (ks == null) ? 0 : ks.getKeyCode();
	}

	/**
	 * The text component that takes the typed input: m_ctrl, or the view of its scroll pane.
	 */
	private JTextComponent getTextComponent() {
		if (m_ctrl instanceof JTextComponent)
			return (JTextComponent) m_ctrl;
		if (m_ctrl instanceof JScrollPane
				&& ((JScrollPane) m_ctrl).getViewport().getView() instanceof JTextComponent)
			return (JTextComponent) ((JScrollPane) m_ctrl).getViewport().getView();
		return null;
	}

	//@@FORMAT
	public static String m_InternalDateFormat = "yyyy-MM-dd";
	public static String m_InternalTimeFormat = "HH:mm:ss";
	public static String m_InternalTimeStampFormat = "yyyy-MM-dd HH:mm:ss";
	public static String m_DateEmptyValue = "0001-01-01", m_DateInvalidValue="", m_TimeEmptyValue="", m_TimeInvalidValue="", m_TimeStampEmptyValue="", m_TimeStampInvalidValue="";
	public static final String m_str_InputLengthCheckEncoding = ".InputLengthCheckEncoding", m_str_AllowHalfKATAKANA = ".AllowHalfKATAKANA";
	public static String m_DateHighValue="", m_DateLowValue="", m_TimeHighValue="", m_TimeLowValue="", m_TimeStampHighValue="", m_TimeStampLowValue="";
	public static class ObNumericDocument extends javax.swing.text.PlainDocument {}
	public static class ObDateDocument extends javax.swing.text.PlainDocument {}
	public static class ObTimeDocument extends javax.swing.text.PlainDocument {}
	public static class ObTimeStampDocument extends javax.swing.text.PlainDocument {}
	public static class ObCharDocument extends javax.swing.text.PlainDocument { public ObCharDocument(byte b){} public void removeUncommitedString(){} }
	public boolean isDigit(char c) { return Character.isDigit(c); }
	public String removeChar(String s, char c) { return s; }
	public int countDecimalDigits(String s) { return 0; }
	public int countFractionalDigits(String s) { return 0; }
	public String formatForDisplay(String v) { return v; }
	public String formatCharacterForDisplay(String v, String m) { return v; }
	public String formatNumericForDisplay(String v, String m) { return v; }
	public String formatDateForDisplay(String v, String m) { return v; }
	public String formatTimeForDisplay(String v, String m) { return v; }
	public String formatTimeStampForDisplay(String v, String m) { return v; }
	public String formatCharacterForInternal(String v, String m) { return v; }
	public String formatNumericForInternal(String v, String m) { return v; }
	public String formatDateForInternal(String v, String m) { return v; }
	public String formatTimeForInternal(String v, String m) { return v; }
	public String formatTimeStampForInternal(String v, String m) { return v; }
	protected void validateNumericEntry(String str, int maxLength, int maxFractions, KeyEvent evt, int caret, String selectedText) {}
	protected void validateCharacterEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText) {}
	protected void validateDateEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText) {}
	protected void validateTimeEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText) {}
	protected void validateTimeStampEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText) {}
	protected void setFieldDetails(boolean fieldDefined, String editMask) {}
	protected void setValidationMembers(int maxLength, int maxFractions, String mask, Color positiveColor, Color negativeColor) {}
	//@@ENDFORMAT
}
