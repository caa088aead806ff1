package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.SystemColor;
import java.awt.TextComponent;
import java.awt.Toolkit;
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
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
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
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleConstants;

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
	/**
	 * m_EnvironmentStr and m_strEnvironment hold the same text; both are used as the prefix of run
	 * option keys.
	 */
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
	/**
	 * 0 means no menu: mousePressed opens a menu only for an id above 0.
	 */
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
	/**
	 * 0 when the property is missing or not a whole number.
	 */
	private int m_imeMode = 0;
	private Timer m_clockTimer = null;

	/**
	 * Stores the application at once, because window constructors read its options before they
	 * build their component.
	 */
	public ObCtrlGui(ObClientApp obapp) {
		m_clientApp = obapp;
		if (obapp != null) {
			// Example: environment Test gives the key Environment.Test.IncreaseLengthControlBy.
			String env = m_EnvironmentStr + obapp.getEnvironment2();
			try {
				// A value that is not a whole number leaves the increase at 0; the exception is
				// swallowed.
				String increase = obapp.getRunOptionValue2(env + ".IncreaseLengthControlBy");
				if (increase != null && increase.trim().length() > 0)
					m_IncreaseLengthControlBy = Integer.parseInt(increase.trim());
			} catch (Exception e) {
			}
			String check = obapp.getRunOptionValue2(env + ".CheckDecimalSeparatorRemoval");
			// Only Yes, in any case, switches the check on; a missing option leaves it off.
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
		// The child takes the parent's panel as it is at this call, so the parent's panel must be
		// set before its children are added.
		child.m_parent = this;
		// A control inside another (a grid's columns) belongs to the same window
		child.m_panel = m_panel;
	}

	public void removeChild(ObCtrlGui child) {
		if (m_children != null)
			m_children.removeElement(child);
		// The child's component is taken out of whatever container holds it, which need not be
		// m_ctrl.
		if (child.m_ctrl != null && m_ctrl instanceof java.awt.Container && child.m_ctrl.getParent() != null)
			child.m_ctrl.getParent().remove(child.m_ctrl);
	}

	/**
	 * Drops the references so that the garbage collector can take the control; subclasses release
	 * their own first and call this last.
	 */
	public void clearReferences() {
		// The clock timer is stopped first, so no tick reaches the window after its data is
		// dropped.
		if (m_clockTimer != null) {
			m_clockTimer.stop();
			m_clockTimer = null;
		}
		// m_children is null from here on; removeChild checks for that, addChild must not be
		// called any more.
		if (m_children != null) {
			m_children.removeAllElements();
			m_children = null;
		}
		// A disposed window still reports its hiding, deactivation and closing, after the data is
		// gone.
		if (m_ctrl instanceof Window)
			((Window) m_ctrl).removeWindowListener(this);
		if (m_ctrl != null)
			m_ctrl.removeComponentListener(this);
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
		// Every case needs m_ctrl. The flags make a second id of the same kind share the listener
		// already added.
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
				// Window events are only taken by a Window component; for other controls the id is
				// ignored.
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
			// The double click rides on the mouse listener; mouseClicked raises 1050 itself.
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
				// Only ItemSelectable components report item changes; for others the id is
				// ignored.
				if (!m_itemListener && m_ctrl instanceof ItemSelectable) {
					((ItemSelectable) m_ctrl).addItemListener(this);
					m_itemListener = true;
				}
				break;
			case TextEvent.TEXT_VALUE_CHANGED :
				// java.awt.TextComponent is the AWT class, which Swing's JTextComponent does not
				// extend, so text events are added only for AWT text controls.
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
				// The flag makes itemStateChanged and textValueChanged raise 1030 ahead of their
				// own event.
				m_modifiedEvent = true;
				if (!m_itemListener && m_ctrl instanceof ItemSelectable) {
					((ItemSelectable) m_ctrl).addItemListener(this);
					m_itemListener = true;
				}
				break;
			// on init: the value is taken now and compared when the focus leaves
			case 1040 :
				// Taking the value now makes m_initialValue non-null, which is what focusGained
				// and focusLost test for the updated event.
				setInitialValue();
				if (!m_focusListener) {
					m_ctrl.addFocusListener(this);
					m_focusListener = true;
				}
				break;
			// timer: a window ticks once a second while it is open
			case 1060 :
				// Only windows tick, and only one timer is started; clearReferences stops it.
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
		// The window records the control that has the focus (WhoHasFocus), which setFocusToCurrent
		// reads.
		if (getData() != null && getData().getPanel() != null)
			getData().getPanel().setCurrentFocus(getData().getID());
		// The value on entry is the one the updated event compares with when the focus leaves.
		if (m_initialValue != null)
			setInitialValue();
		// The handler runs after the initial value is taken, so a value it changes on focus gain
		// counts as an update when the focus leaves.
		getData().testEvent(evt.getID());
	}

	public void focusLost(FocusEvent evt) {
		// The updated event fires when the value differs from the one it had on entry.
		if (m_initialValue != null && !m_initialValue.equals(getValue())) {
			// Example: entered with "A", left with "B": 1040 is raised and "B" becomes the new
			// initial value, so leaving again without a change raises nothing. 1040 comes before
			// the focus lost event.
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
		// Only a plain Insert switches the mode; with Shift or Ctrl the key is left to the
		// component.
		if (evt.getKeyCode() == KeyEvent.VK_INSERT && !evt.isShiftDown() && !evt.isControlDown()) {
			m_insert = !m_insert;
			// m_insert is static, so the switch holds for every control; pane 2 of the status bar
			// shows the mode.
			if (getPanel() != null && getPanel().m_statusbar != null)
				getPanel().setStatusbar(2, m_insert ? " INS " : " OVR ");
		} else if (evt.getKeyCode() == KeyEvent.VK_TAB && m_tab != null && getPanel() != null) {
			// TAB only reaches here because setTabSequence switched off the focus traversal keys.
			ObTabSequence next = evt.isShiftDown() ? getPanel().getPreviousTabSequence(m_tab)
					: getPanel().getNextTabSequence(m_tab);
			// next equal to m_tab means no other control in the sequence; TAB then goes on
			// unconsumed.
			if (next != null && next != m_tab) {
				ObCtrlData nextData = getData().getPanel().getCompByID(new Integer(next.m_guiId));
				if (nextData != null) {
					nextData.getGuiCtrl().setFocus();
					// Consumed only when the focus moved, so the component does not also act on
					// TAB.
					evt.consume();
				}
			}
		}
		// The panel's shortcuts see every key, including Insert and a TAB already consumed.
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
		// 1050 comes before the clicked event; a triple click raises 1050 again, its click count
		// being 3.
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
		// The right button also opens the menu on platforms where the popup trigger comes with the
		// release.
		if (evt.isPopupTrigger() || SwingUtilities.isRightMouseButton(evt)) {
			// An id of 0 or less, or one that createPopupMenu cannot find, opens nothing.
			if (m_rightMenuID.intValue() > 0)
				menu = createPopupMenu(m_rightMenuID, false);
		} else if (m_leftMenuID.intValue() > 0)
			menu = createPopupMenu(m_leftMenuID, false);
		// The menu is placed at the press point, in the coordinates of the component that was
		// pressed.
		if (menu != null)
			menu.show(evt.getComponent(), evt.getX(), evt.getY());
		// The pressed event is raised after the menu is shown.
		getData().testEvent(evt.getID());
	}

	public void mouseReleased(MouseEvent evt) {
		// A menu item's release can run Exit first, which drops the data of every control
		if (getData() != null)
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
			// Any failure (no data, no window, an unknown id) gives null, so the press opens
			// nothing.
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
		// null only when there is neither a text component nor a field; setInitialValue turns that
		// into "".
		if (getData() != null && getData().getField() != null)
			return getData().getField().toString();
		return null;
	}

	public void setValue(String propValue) {
		// In a grid the value goes to the cell renderer and the grid's cell, not to m_ctrl.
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
		// Needs data with a field; there is no null check here.
		return getData().getField().toString();
	}

	/**
	 * Shows the value in the cell renderer and tells the grid that the cell changed.
	 */
	public void setGridValue(String propValue) {
		// m_parent must be an ObGridGui and m_columnHeading set, as inGrid checks.
		if (m_renderer instanceof JLabel)
			((JLabel) m_renderer).setText(propValue);
		((ObGridGui) m_parent).addCell(propValue, getData().getField(), m_columnHeading.getColumn());
	}

	public void storeGridValue(String propValue, int width) {
		// The field parses the text itself, so it must be in the field's internal format.
		getData().getField().fromString(propValue);
	}

	public void setInitialValue() {
		m_initialValue = getValue();
		// Never null after this call, so the updated event counts as registered from now on.
		if (m_initialValue == null)
			m_initialValue = "";
	}

	public boolean inGrid() {
		// Both are needed: setColumnHeading sets the heading even when the parent is no grid.
		return (m_parent instanceof ObGridGui) && m_columnHeading != null;
	}

	public void setGridBeginsEdit(boolean begins) {
		m_gridBeginsEdit = begins;
	}

	public boolean isEditable() {
		// A text component must be editable and enabled; any other only enabled; without a
		// component the control is not editable.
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
	 * The component that draws the control's cells: a label; a check box draws its own.
	 */
	protected void createRenderer() {
		m_renderer = new JLabel();
	}

	/**
	 * Draws a cell of the control's column: a check box through its own renderer, a picture as the
	 * image its value names, anything else as text in a label.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Created once and shared by every cell of the column, so each call sets text, colours and
		// font anew.
		if (m_renderer == null)
			createRenderer();
		// Example: a password "abc" with echo '*' is drawn as "***"; only its length shows.
		String text = (value == null) ? "" : value.toString();
		// A password shows one echo character for each of its characters
		if (m_ctrl instanceof javax.swing.JPasswordField)
			text = new String(new char[text.length()]).replace('\0', ((javax.swing.JPasswordField) m_ctrl).getEchoChar());
		// A picture's value names an image file or URL; the renderer must then be a JLabel, and an
		// image that is not found shows nothing.
		if (this instanceof ObCheckboxGui)
			((ObCheckboxGui) this).setGridText(text);
		else if (this instanceof ObPictureGui)
			((JLabel) m_renderer).setIcon(loadBitmapFile(text, m_clientApp));
		else if (m_renderer instanceof JLabel)
			((JLabel) m_renderer).setText(text);
		// JLabel is not opaque by default; without this the selection background would not be
		// painted.
		if (m_renderer instanceof JComponent)
			((JComponent) m_renderer).setOpaque(true);
		// Taken from the table on each call because the shared component served the previous row
		// too.
		m_renderer.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		m_renderer.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		m_renderer.setFont(table.getFont());
		return m_renderer;
	}

	//==================================================================
	// FOCUS, TABS, VISIBILITY AND CLOSING
	//==================================================================
	public void setFocus() {
		// With data in a window, the request is handed to ObFocusGrabber on the event thread,
		// after the events already queued; otherwise it is made at once.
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
		// 0 means the window has recorded no control.
		if (window == null || window.whoHasFocus() == 0)
			return;
		ObCtrlData current = window.getCompByID(new Integer(window.whoHasFocus()));
		// Not to itself, which would only request the focus again.
		if (current != null && current.getGuiCtrl() != null && current.getGuiCtrl() != this)
			current.getGuiCtrl().setFocus();
	}

	/**
	 * The control's index in its window's tab order, or -1 when it has no TabSequence.
	 */
	public int getTabSequence() {
		if (m_tab == null || getPanel() == null || getPanel().m_allTabs == null)
			return -1;
		// The index in the window's list, which differs from the TabSequence number
		// (getPropValueTabSequence).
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
		// A value that gives no colour (empty, unknown index, too few numbers) leaves the
		// background as it is.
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
		// The property holds the heading's id; a value that is not a whole number makes new
		// Integer throw NumberFormatException.
		ObCtrlData heading = getData().getPanel().getCompByID(new Integer(propValue.trim()));
		if (heading == null || !(heading.getGuiCtrl() instanceof ObColumnHeadingGui))
			return;
		m_columnHeading = (ObColumnHeadingGui) heading.getGuiCtrl();
		// The heading records the field it shows.
		m_columnHeading.setFieldID(getData().getID());
		// Renderer and editor are made only in a grid; a heading alone keeps inGrid false.
		if (m_parent instanceof ObGridGui) {
			((ObGridGui) m_parent).notifyColumnControl(this);
			if (m_renderer == null)
				createRenderer();
			m_editor = new ObGridCellEditor(this);
		}
	}

	/**
	 * Records the control under its name, for the user API calls that look controls up by name.
	 */
	public void setControlName(String propValue) {
		// Without data or window the name is not recorded.
		if (getData() != null && getData().getPanel() != null)
			getData().getPanel().storeCompByName(propValue, getData());
	}

	public void setFixLeft(String propValue) {
		// Only YES, in any case and with blanks around it, sets the flag; anything else clears it.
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
		// An id that is not a whole number throws NumberFormatException to the caller.
		m_leftMenuID = new Integer(propValue.trim());
		// Added here because the resource need not register a mouse event for the menu to open.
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
		// Fewer than two numbers leave the control where it is.
		if (vals.length < 2)
			return;
		// The child panel holding the control, otherwise its window, is told first; a window never
		// tells itself.
		ObWindowGui holder = (m_parent instanceof ObWindowGui) ? (ObWindowGui) m_parent : getPanel();
		if (holder != null && holder != this)
			holder.setChildPosition(this, vals[0].intValue(), vals[1].intValue());
		// Example: "10 20" puts the top left corner at x 10, y 20.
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
		// The control's data id and its TabSequence number.
		m_tab = new ObTabSequence(getData().getID(), vals[0].intValue());
		((ObWindowGui) getData().getPanel().getGuiCtrl()).m_allTabs.addElement(m_tab);
		if (m_ctrl != null) {
			// Without this Swing would move the focus on TAB itself and keyPressed would not see
			// the key.
			m_ctrl.setFocusTraversalKeysEnabled(false);
			// The key listener is needed even when the resource registered no key event.
			if (!m_keyListener) {
				m_ctrl.addKeyListener(this);
				m_keyListener = true;
			}
		}
	}

	public void setTabStop(String propValue) {
		m_tabStop = isYes(propValue);
		// NO makes the component unable to take the focus at all, by mouse as well as by TAB.
		if (m_ctrl != null)
			m_ctrl.setFocusable(m_tabStop);
	}

	/**
	 * The input method mode of the control; edit controls restrict the input subsets by it.
	 */
	public void setImeMode(String propValue) {
		try {
			// Any value that is not a whole number gives 0.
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
		// toUpperCase gives a new string; intern returns the pooled one, so == with the literal
		// m_strYES compares the text. Example: " yes " gives true.
		return propValue != null && propValue.trim().toUpperCase().intern() == m_strYES;
	}

	private void addMouseListenerOnce() {
		// Shares m_mouseListener with registerEvent, so the listener is added once whichever comes
		// first.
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
			// Example: "(15)" and "15" both give the button face; an index outside 0 to 24 throws
			// and gives null.
			if (propValue.indexOf('(') != -1 || vals.length == 1)
				return m_javaCol[vals[0].intValue()];
			// Example: "255 0 0" gives red. Fewer than three numbers, or a number outside 0 to 255
			// (Color throws then), give null.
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
		// Example: "(15)" gives {15}; "10, x, 20" gives {10, 20}. Tokens that are not whole
		// numbers are dropped, and an empty value gives an empty array.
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
		// 12 when the value has no number.
		int size = 12;
		int style = Font.PLAIN;
		boolean sizeFound = false;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			// Every word before the first number belongs to the name, so "Times New Roman" stays
			// whole, and a style word written there becomes part of the name.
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
			// After the size only Bold and Italic count; other words are ignored. Example: "Arial
			// 10 Bold Italic" gives Arial, bold and italic, 10.
			if (token.equalsIgnoreCase("Bold"))
				style |= Font.BOLD;
			else if (token.equalsIgnoreCase("Italic"))
				style |= Font.ITALIC;
		}
		// No name gives the logical font Dialog.
		return new Font(name.length() == 0 ? "Dialog" : name.toString(), style, size);
	}

	/**
	 * An image from a file name, a URL, or a resource on the class path; null when none is found.
	 */
	public static ImageIcon loadBitmapFile(String fileName, ObClientApp obapp) {
		if (fileName == null || fileName.trim().length() == 0)
			return null;
		try {
			// An existing file comes first, so it wins over a class path resource with the same
			// name.
			if (new java.io.File(fileName).exists())
				return new ImageIcon(fileName);
			URL url = null;
			// A colon after the second character marks a URL scheme such as "file:"; a drive
			// letter such as "C:" has its colon at index 1 and is read as a resource name.
			// Resource names take '/' for '\'.
			if (fileName.indexOf(':') > 1)
				url = new URL(fileName);
			else
				url = ObCtrlGui.class.getClassLoader().getResource(fileName.replace('\\', '/'));
			return (url == null) ? null : new ImageIcon(url);
		} catch (Exception e) {
			// A malformed URL or any other failure gives null.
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
		// getKeyText names keys in the machine's language, so the codes below 0x10000 are tried
		// one by one and the lowest match wins; a lookup can take up to 65535 calls.
		for (int code = 1; code < 0x10000; code++) {
			if (keyName.trim().equalsIgnoreCase(KeyEvent.getKeyText(code)))
				return code;
		}
		// The English names are tried last, so a local name takes precedence.
		return getKeyCodeEnglish(keyName);
	}

	/**
	 * The key code of an English key name, as the panel resources write them: "F5", "Enter",
	 * "Page Up"; 0 when the name is unknown.
	 */
	public static int getKeyCodeEnglish(String keyName) {
		if (keyName == null || keyName.trim().length() == 0)
			return 0;
		// Example: "Page Up" becomes "PAGE_UP", which KeyStroke reads as VK_PAGE_UP; a name
		// KeyStroke does not know gives null and so 0.
		KeyStroke ks = KeyStroke.getKeyStroke(keyName.trim().toUpperCase().replace(' ', '_'));
		return (ks == null) ? 0 : ks.getKeyCode();
	}

	/**
	 * The text component that takes the typed input: m_ctrl, or the view of its scroll pane.
	 */
	private JTextComponent getTextComponent() {
		if (m_ctrl instanceof JTextComponent)
			return (JTextComponent) m_ctrl;
		// A multiline edit keeps its text component inside a scroll pane.
		if (m_ctrl instanceof JScrollPane
				&& ((JScrollPane) m_ctrl).getViewport().getView() instanceof JTextComponent)
			return (JTextComponent) ((JScrollPane) m_ctrl).getViewport().getView();
		return null;
	}

	//==================================================================
	// FORMATTING, VALIDATION AND DOCUMENTS
	//==================================================================

	/**
	 * The internal storage formats of the date, time and timestamp fields: the layouts that
	 * ObDateFld, ObTimeFld and ObTimeStampFld write in toString() and read in fromString(). While a
	 * date, time or timestamp edit has the focus it shows its value in this format, so the format
	 * is also the mask that the validators use for typed keys, and its length is their maxLength.
	 */
	public static final String m_InternalDateFormat = "yyyy-MM-dd";
	public static final String m_InternalTimeFormat = "HH:mm:ss";
	public static final String m_InternalTimeStampFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Special values of the date, time and timestamp fields in internal storage format. The
	 * empty value is what an empty field holds (shown as zeros), the invalid value is stored by an
	 * edit in a grid that was left empty, and the high and low values are the default bounds of a
	 * spin control. Each one may be set per environment by the run option
	 * Environment.[env].DateEmptyValue, .DateInvalidValue, .DateHighValue, .DateLowValue,
	 * .TimeEmptyValue ... .TimestampEmptyValue and so on (the keys of ObUserAPI and ObRTTypes);
	 * formatDateForInternal, formatTimeForInternal and formatTimeStampForInternal load those of
	 * their type from the options each time; the initial values are the defaults.
	 */
	protected String m_DateEmptyValue = "0001-01-01";
	protected String m_DateInvalidValue = "0001-01-02";
	protected String m_DateHighValue = "9999-12-31";
	protected String m_DateLowValue = "0001-01-01";
	protected String m_TimeEmptyValue = "00:00:00";
	protected String m_TimeInvalidValue = "00:00:01";
	protected String m_TimeHighValue = "23:59:59";
	protected String m_TimeLowValue = "00:00:00";
	protected String m_TimeStampEmptyValue = "0001-01-01 00:00:00";
	protected String m_TimeStampInvalidValue = "0001-01-02 00:00:01";
	protected String m_TimeStampHighValue = "9999-12-31 23:59:59";
	protected String m_TimeStampLowValue = "0001-01-01 00:00:00";

	/**
	 * Option key suffixes, used as m_strEnvironment + environment + suffix: the encoding in which
	 * the length of character input is counted, and whether half-width katakana may be entered
	 * (any value but NO allows it).
	 */
	public static final String m_str_InputLengthCheckEncoding = ".InputLengthCheckEncoding";
	public static final String m_str_AllowHalfKATAKANA = ".AllowHalfKATAKANA";

	// The characters, besides digits, that date and time masks put between their parts. These
	// are the characters that ObUserAPI keeps when it shows an empty date as zeros.
	private static final String m_DateTimeSeparators = "-/.,: +";

	// Layouts tried, after the edit mask, when text is turned back into internal format: the
	// internal format itself (the text a focused edit shows), the slash form of the callers and
	// the forms without separators that ObRTTypes also reads.
	private static final String[] m_DateLayouts = {m_InternalDateFormat, "yyyy/MM/dd", "yyyyMMdd"};
	private static final String[] m_TimeLayouts = {m_InternalTimeFormat, "HH:mm", "HHmmss"};
	private static final String[] m_TimeStampLayouts = {m_InternalTimeStampFormat, "yyyy/MM/dd HH:mm:ss",
		"yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", m_InternalDateFormat, "yyyy/MM/dd"};

	//------------------------------------------------------------------
	// Documents
	//------------------------------------------------------------------

	/**
	 * Base of the documents that setFieldDetails installs in the text component of an edit. A
	 * document refuses, with a beep, inserted text that its field type cannot take; accepts()
	 * says what that is.
	 * Text composed by an input method (inserted with StyleConstants.ComposedTextAttribute) is
	 * always taken as it is: the text component keeps positions into it and removes it itself
	 * when the composition changes, so refusing it would make the component remove real text
	 * later. Only the committed text is checked. removeUncommitedString() removes composed text
	 * that is still in the document, for instance when the focus leaves the control while an
	 * input method is still composing.
	 * Both insertString and replace check the text: a typed key comes through replace, and when
	 * the document has a DocumentFilter (ObJavaEditMask installs one) replace hands the text to
	 * the filter without calling insertString.
	 */
	public abstract static class ObFieldDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			// Empty or null text changes nothing.
			if (str == null || str.length() == 0)
				return;
			// convert runs before accepts, so the text checked is the text inserted.
			if (!isComposedText(a)) {
				str = convert(str);
				// current is the whole text before the insertion.
				if (!accepts(offs, str, getText(0, getLength()))) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			super.insertString(offs, str, a);
		}

		/**
		 * Replaces length characters at offset by text. The text is checked against the document
		 * as it is once those characters are gone; refused text leaves the document unchanged.
		 */
		public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			// Removal (no text), composed text and out-of-range offsets go straight to
			// PlainDocument, which reports bad offsets itself.
			if (text != null && text.length() > 0 && !isComposedText(attrs)
				&& offset >= 0 && length >= 0 && offset + length <= getLength()) {
				text = convert(text);
				String current = getText(0, getLength());
				// Example: "12345", offset 1, length 2 leaves "145" for the check.
				String remaining = current.substring(0, offset) + current.substring(offset + length);
				if (!accepts(offset, text, remaining)) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			super.replace(offset, length, text, attrs);
		}

		private static boolean isComposedText(AttributeSet a) {
			return a != null && a.isDefined(StyleConstants.ComposedTextAttribute);
		}

		/**
		 * Changes committed text before it is checked and inserted. This one keeps it as it is.
		 */
		protected String convert(String str) {
			return str;
		}

		/**
		 * Whether the (committed) text str may be inserted at offs into current, the text of the
		 * document. A single character is a typed key or one written by a validator; longer text
		 * is a whole value written by the control (display text, which may carry the literal
		 * characters of the edit mask) or a paste.
		 */
		protected abstract boolean accepts(int offs, String str, String current);

		/**
		 * Removes the text that an input method is composing and has not committed. PlainDocument
		 * keeps composed text as leaf elements whose attributes define
		 * StyleConstants.ComposedTextAttribute; those runs are removed, the last one first so
		 * that the offsets of the others stay right.
		 */
		public void removeUncommitedString() {
			Vector runs = new Vector();
			// remove needs the write lock, which is not granted while this thread holds the read
			// lock, so the runs are collected first and removed after the unlock.
			readLock();
			try {
				collectComposedRuns(getDefaultRootElement(), runs);
			} finally {
				readUnlock();
			}
			// Example: runs at 2 to 4 and 6 to 8; removing 2 to 4 first would shift the second run
			// to 4 to 6.
			for (int i = runs.size() - 1; i >= 0; i--) {
				int[] run = (int[])runs.elementAt(i);
				try {
					// A run that cannot be removed is skipped; the others still go.
					remove(run[0], run[1] - run[0]);
				} catch (BadLocationException e) {}
			}
		}

		private static void collectComposedRuns(Element elem, Vector runs) {
			if (elem.isLeaf()) {
				AttributeSet as = elem.getAttributes();
				// Empty leaves are skipped, as there is nothing to remove.
				if (as != null && as.isDefined(StyleConstants.ComposedTextAttribute)
					&& elem.getEndOffset() > elem.getStartOffset())
					runs.addElement(new int[] {elem.getStartOffset(), elem.getEndOffset()});
				return;
			}
			for (int i = 0; i < elem.getElementCount(); i++)
				collectComposedRuns(elem.getElement(i), runs);
		}
	}

	/**
	 * Document of numeric fields. A typed character must be a digit, the locale's decimal
	 * separator (only if the text has none yet), the grouping separator, or '-' (only at the
	 * start of a text that has no sign yet). Longer text may also hold the literal characters of a
	 * numeric display mask ("$", "%", brackets, spaces), but no letters.
	 */
	public static class ObNumericDocument extends ObFieldDocument {
		public ObNumericDocument() {
			super();
		}

		protected boolean accepts(int offs, String str, String current) {
			// The separator follows the default locale at each call.
			char decimalSeparator = getDecimalSeparator();
			if (str.length() == 1) {
				char c = str.charAt(0);
				if (isDigit(c))
					return true;
				// Example: '-' typed at 0 into "12" gives "-12"; a second '-', or one typed
				// anywhere else, is refused.
				if (c == '-')
					return offs == 0 && current.indexOf('-') == -1;
				// In replace, current is the text without the replaced characters, so a separator
				// typed over the old one is taken.
				if (c == decimalSeparator)
					return current.indexOf(decimalSeparator) == -1;
				// Grouping separators are taken anywhere and any number of times.
				return isGroupingSeparator(c);
			}
			// Longer text is only refused for letters and control characters; signs, separators
			// and mask literals pass in any number and place.
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (isDigit(c) || c == '-' || c == decimalSeparator || isGroupingSeparator(c))
					continue;
				// Example: "$1,234.50" passes; "12a" and "1.5E3" are refused.
				if (Character.isLetter(c) || isControl(c))
					return false;
			}
			return true;
		}
	}

	/**
	 * Document of date fields: see acceptsDateTime.
	 */
	public static class ObDateDocument extends ObFieldDocument {
		public ObDateDocument() {
			super();
		}

		protected boolean accepts(int offs, String str, String current) {
			// Offset and current text do not matter: only the characters are checked; their order
			// is left to the validators.
			return acceptsDateTime(str);
		}
	}

	/**
	 * Document of time fields: see acceptsDateTime.
	 */
	public static class ObTimeDocument extends ObFieldDocument {
		public ObTimeDocument() {
			super();
		}

		protected boolean accepts(int offs, String str, String current) {
			return acceptsDateTime(str);
		}
	}

	/**
	 * Document of timestamp fields: see acceptsDateTime.
	 */
	public static class ObTimeStampDocument extends ObFieldDocument {
		public ObTimeStampDocument() {
			super();
		}

		protected boolean accepts(int offs, String str, String current) {
			return acceptsDateTime(str);
		}
	}

	/**
	 * Document of character fields. It applies the case of the control (setCase): 0 mixed keeps
	 * the text, 1 upper and 2 lower convert committed text. Any character is taken.
	 */
	public static class ObCharDocument extends ObFieldDocument {
		private byte m_caseMode = 0;

		public ObCharDocument(byte caseMode) {
			super();
			m_caseMode = caseMode;
		}

		protected String convert(String str) {
			// Composed text from an input method is not converted until it is committed.
			// toUpperCase and toLowerCase follow the default locale.
			if (m_caseMode == 1)
				return str.toUpperCase();
			if (m_caseMode == 2)
				return str.toLowerCase();
			return str;
		}

		protected boolean accepts(int offs, String str, String current) {
			return true;
		}
	}

	/**
	 * What the date, time and timestamp documents take. A typed character must be a digit or one
	 * of the separators of date and time masks ("-/.,: +"). Longer text is display text written by
	 * the control, which may also hold the month and day names and the AM/PM marker of the mask,
	 * so only control characters (other than white space) are refused there.
	 */
	private static boolean acceptsDateTime(String str) {
		// Example: '5' and '/' pass, 'x' is refused. A single 'A' or 'P' is refused too; the time
		// validators write the marker as two characters ("AM"), which passes as longer text.
		if (str.length() == 1)
			return isDigit(str.charAt(0)) || m_DateTimeSeparators.indexOf(str.charAt(0)) != -1;
		for (int i = 0; i < str.length(); i++)
			if (isControl(str.charAt(i)))
				return false;
		return true;
	}

	/**
	 * A control character other than white space (line breaks of a paste are left to the text
	 * component and the callers).
	 */
	private static boolean isControl(char c) {
		// Example: tab and line feed are white space and pass; the bell character is refused.
		return Character.isISOControl(c) && !Character.isWhitespace(c);
	}

	//------------------------------------------------------------------
	// Helpers
	//------------------------------------------------------------------

	/**
	 * True for the characters '0' to '9' only.
	 */
	public static boolean isDigit(char c) {
		// Unlike Character.isDigit, digits of other scripts (full-width digits, for instance) are
		// not taken.
		return c >= '0' && c <= '9';
	}

	/**
	 * Returns str without any occurrence of c (null stays null).
	 */
	public static String removeChar(String str, char c) {
		if (str == null)
			return null;
		StringBuffer result = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++)
			if (str.charAt(i) != c)
				result.append(str.charAt(i));
		return result.toString();
	}

	/**
	 * The number of digits before the decimal point of a number: the integer digits, compared by
	 * the callers with the field's length. The point is the first '.' or locale decimal separator;
	 * without one every digit counts. Signs and other characters are not counted.
	 */
	public static int countDecimalDigits(String str) {
		if (str == null)
			return 0;
		// Example: "-1,234.50" gives 4 when '.' is the decimal separator; when it is ',' the first
		// ',' is the point and the result is 1.
		int point = decimalPointIndex(str);
		int end = (point == -1) ? str.length() : point;
		int count = 0;
		for (int i = 0; i < end; i++)
			if (isDigit(str.charAt(i)))
				count++;
		return count;
	}

	/**
	 * The number of digits after the decimal point of a number (the first '.' or locale decimal
	 * separator); 0 without a point.
	 */
	public static int countFractionalDigits(String str) {
		if (str == null)
			return 0;
		// Example: "12.345" gives 3; in "1.2.3" every digit after the first point counts, giving
		// 2.
		int point = decimalPointIndex(str);
		if (point == -1)
			return 0;
		int count = 0;
		for (int i = point + 1; i < str.length(); i++)
			if (isDigit(str.charAt(i)))
				count++;
		return count;
	}

	private static int decimalPointIndex(String str) {
		int dot = str.indexOf('.');
		int separator = str.indexOf(getDecimalSeparator());
		if (dot == -1)
			return separator;
		if (separator == -1)
			return dot;
		// The first of the two, so both internal text ('.') and shown text (locale separator)
		// work.
		return Math.min(dot, separator);
	}

	/**
	 * The decimal separator of the default locale.
	 */
	private static char getDecimalSeparator() {
		// A new DecimalFormatSymbols each call, so a change of the default locale applies at once.
		return new DecimalFormatSymbols().getDecimalSeparator();
	}

	/**
	 * The grouping separator as ObUserAPI shows it: the locale's, but '.' when the decimal
	 * separator is ','.
	 */
	private static char getGroupingSeparator() {
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// Example: a locale with ',' as decimal separator and a space as grouping separator gives
		// '.' here.
		if (dfs.getDecimalSeparator() == ',')
			return '.';
		return dfs.getGroupingSeparator();
	}

	private static boolean isGroupingSeparator(char c) {
		// Both the separator ObUserAPI shows and the locale's own are taken.
		return c == getGroupingSeparator() || c == new DecimalFormatSymbols().getGroupingSeparator();
	}

	//------------------------------------------------------------------
	// Special values
	//------------------------------------------------------------------

	/**
	 * Load the special date, time or timestamp values of the current environment from the run
	 * options; each formatter for internal storage loads those of its type, so a caller finds
	 * them up to date right after the call. A missing option keeps the default, and so does a
	 * date or timestamp option whose date has no digit other than 0 ("0000-00-00" cannot be
	 * held by a date field, ObDateFld replaces it by its default as well).
	 */
	private void readDateValues() {
		m_DateEmptyValue = readDateOption(".DateEmptyValue", "0001-01-01");
		m_DateInvalidValue = readDateOption(".DateInvalidValue", "0001-01-02");
		m_DateHighValue = readDateOption(".DateHighValue", "9999-12-31");
		m_DateLowValue = readDateOption(".DateLowValue", "0001-01-01");
	}

	private void readTimeValues() {
		// Time options are taken as they are: an all-zero time is a real time.
		m_TimeEmptyValue = readOption(".TimeEmptyValue", "00:00:00");
		m_TimeInvalidValue = readOption(".TimeInvalidValue", "00:00:01");
		m_TimeHighValue = readOption(".TimeHighValue", "23:59:59");
		m_TimeLowValue = readOption(".TimeLowValue", "00:00:00");
	}

	private void readTimeStampValues() {
		m_TimeStampEmptyValue = readDateOption(".TimestampEmptyValue", "0001-01-01 00:00:00");
		m_TimeStampInvalidValue = readDateOption(".TimestampInvalidValue", "0001-01-02 00:00:01");
		m_TimeStampHighValue = readDateOption(".TimestampHighValue", "9999-12-31 23:59:59");
		m_TimeStampLowValue = readDateOption(".TimestampLowValue", "0001-01-01 00:00:00");
	}

	private String readOption(String suffix, String defaultValue) {
		try {
			ObClientApp app = getObClientApp();
			// Without an application every value keeps its default.
			if (app == null)
				return defaultValue;
			String value = app.getRunOptionValue2(m_strEnvironment + app.getEnvironment2() + suffix);
			// An option that is missing or only blanks keeps the default; a value is used trimmed.
			if (value == null || value.trim().length() == 0)
				return defaultValue;
			return value.trim();
		} catch (Exception e) {
			return defaultValue;
		}
	}

	private String readDateOption(String suffix, String defaultValue) {
		String value = readOption(suffix, defaultValue);
		// Only the first ten characters, the date part, are tested: "0000-00-00 12:00:00" falls
		// back to the default although its time has digits.
		String date = (value.length() > 10) ? value.substring(0, 10) : value;
		if (!hasNonZeroDigit(date))
			return defaultValue;
		return value;
	}

	/**
	 * Example: "0000-00-00" and "" give false, "0001-01-01" gives true.
	 */
	private static boolean hasNonZeroDigit(String str) {
		for (int i = 0; i < str.length(); i++)
			if (str.charAt(i) >= '1' && str.charAt(i) <= '9')
				return true;
		return false;
	}

	//------------------------------------------------------------------
	// Formatting for display
	//------------------------------------------------------------------

	/**
	 * Formats a value of the control for display. The controls that know their field type and
	 * edit mask (ObEditGui, ObSpinGui) override this; here the value is returned as it is.
	 */
	public String formatForDisplay(String value) {
		return value;
	}

	/**
	 * Formats character text with an edit mask ('#' digit, '@' letter, '!' punctuation, '*' any,
	 * anything else a literal); see ObUserAPI.formatCharacterForDisplay. Without a mask the text
	 * is returned as it is.
	 */
	public String formatCharacterForDisplay(String value, String mask) {
		if (value == null || mask == null || mask.length() == 0)
			return value;
		return ObUserAPI.formatCharacterForDisplay(value, mask);
	}

	/**
	 * Formats a number (internal format, '.' as decimal point) with a numeric edit mask and the
	 * locale's separators; see ObUserAPI.formatNumericForDisplay. A null value is taken as empty,
	 * which shows 0. Without a mask the plain number is shown with the locale decimal separator.
	 */
	public String formatNumericForDisplay(String value, String mask) {
		if (value == null)
			value = "";
		if (mask == null || mask.length() == 0) {
			// Scientific notation is written out first, e.g. "1.5E3" shows as "1500".
			String text = value.trim();
			String expanded = expandScientificNotation(text);
			if (expanded != null)
				text = expanded;
			char decimalSeparator = getDecimalSeparator();
			// As ObUserAPI reads it, the rightmost separator is the decimal point.
			int point = text.lastIndexOf(decimalSeparator);
			// Rightmost of the decimal and grouping separator.
			int grouping = text.lastIndexOf(getGroupingSeparator());
			// Example: with ',' as decimal separator the internal "1234.5" has no ',', but its '.'
			// is the grouping separator, so the point is at 4 and the result is "1234,5".
			if (grouping > point)
				point = grouping;
			// plainNumber writes '.', which becomes the locale separator here.
			return plainNumber(text, point).replace('.', decimalSeparator);
		}
		return ObUserAPI.formatNumericForDisplay(value, mask);
	}

	/**
	 * Formats a date in internal format with a date mask (SimpleDateFormat pattern); the empty
	 * date shows as zeros. See ObUserAPI.formatDateForDisplay, which also returns null for a
	 * value that is not a date. A null value is the empty date; without a mask the internal
	 * format is used.
	 */
	public String formatDateForDisplay(String value, String mask) {
		if (value == null)
			value = "";
		if (mask == null || mask.length() == 0)
			mask = m_InternalDateFormat;
		return ObUserAPI.formatDateForDisplay(value, mask);
	}

	/**
	 * Formats a time in internal format with a time mask; see formatDateForDisplay and
	 * ObUserAPI.formatTimeForDisplay.
	 */
	public String formatTimeForDisplay(String value, String mask) {
		if (value == null)
			value = "";
		if (mask == null || mask.length() == 0)
			mask = m_InternalTimeFormat;
		return ObUserAPI.formatTimeForDisplay(value, mask);
	}

	/**
	 * Formats a timestamp in internal format with a timestamp mask; see formatDateForDisplay and
	 * ObUserAPI.formatTimeStampForDisplay.
	 */
	public String formatTimeStampForDisplay(String value, String mask) {
		if (value == null)
			value = "";
		if (mask == null || mask.length() == 0)
			mask = m_InternalTimeStampFormat;
		return ObUserAPI.formatTimeStampForDisplay(value, mask);
	}

	//------------------------------------------------------------------
	// Formatting for internal storage
	//------------------------------------------------------------------

	/**
	 * Turns character text shown with an edit mask back into the stored text: the literal
	 * characters of the mask are dropped where the text has them, the characters at the
	 * placeholders ('#', '@', '!', '*') are kept. Text that is already without its literals comes
	 * through unchanged, and so does text past the end of the mask.
	 */
	public String formatCharacterForInternal(String value, String mask) {
		if (value == null || mask == null || mask.length() == 0)
			return value;
		StringBuffer result = new StringBuffer(value.length());
		int j = 0;
		for (int i = 0; i < mask.length() && j < value.length(); i++) {
			char m = mask.charAt(i);
			if (m == '#' || m == '@' || m == '!' || m == '*')
				result.append(value.charAt(j++));
			else if (value.charAt(j) == m)
				j++;
		}
		if (j < value.length())
			result.append(value.substring(j));
		return result.toString();
	}

	/**
	 * Turns a number as shown or typed (locale decimal separator, grouping separators, mask
	 * literals, sign) back into a plain number with '.' as decimal point, for example
	 * "-1,234.50" into "-1234.50". The locale decimal separator is the point and grouping
	 * separators are dropped; when the text has no decimal separator but a single grouping
	 * separator, and the mask is given without grouping (no ','), that separator is taken as the
	 * point (the text is in internal format). Scientific notation is written out. Text without
	 * digits gives "0", null stays null.
	 */
	public String formatNumericForInternal(String value, String mask) {
		if (value == null)
			return null;
		String text = value.trim();
		// The separator is made '.' first, so "1,5E3" with ',' as decimal separator gives "1500".
		String expanded = expandScientificNotation(text.replace(getDecimalSeparator(), '.'));
		// A written-out number is returned without further changes.
		if (expanded != null)
			return expanded;
		char groupingSeparator = getGroupingSeparator();
		// Example: "-1,234.50" with '.' as decimal separator has its point at 6 and gives
		// "-1234.50".
		int point = text.lastIndexOf(getDecimalSeparator());
		// Example: with ',' as decimal separator and mask "0.00", "12.5" holds one '.' and no ',',
		// so the '.' is the point and the result is "12.5".
		if (point == -1 && mask != null && mask.length() > 0 && mask.indexOf(',') == -1
			&& text.indexOf(groupingSeparator) == text.lastIndexOf(groupingSeparator))
			point = text.indexOf(groupingSeparator);
		return plainNumber(text, point);
	}

	/**
	 * Turns a date shown with the mask (or in internal format) into internal format "yyyy-MM-dd".
	 * Empty text and text whose digits are all 0 (the empty date as shown) give the empty date.
	 * So does text that is not a date: the callers treat such text as empty, and some of them use
	 * the result without a null check.
	 */
	public String formatDateForInternal(String value, String mask) {
		readDateValues();
		return toInternal(value, mask, m_InternalDateFormat, m_DateLayouts, m_DateEmptyValue);
	}

	/**
	 * Turns a time shown with the mask (or in internal format) into internal format "HH:mm:ss";
	 * see formatDateForInternal.
	 */
	public String formatTimeForInternal(String value, String mask) {
		readTimeValues();
		return toInternal(value, mask, m_InternalTimeFormat, m_TimeLayouts, m_TimeEmptyValue);
	}

	/**
	 * Turns a timestamp shown with the mask (or in internal format) into internal format
	 * "yyyy-MM-dd HH:mm:ss"; see formatDateForInternal.
	 */
	public String formatTimeStampForInternal(String value, String mask) {
		readTimeStampValues();
		return toInternal(value, mask, m_InternalTimeStampFormat, m_TimeStampLayouts, m_TimeStampEmptyValue);
	}

	/**
	 * Parses value with the mask, then with the layouts, and writes it in internalFormat. The
	 * parse is lenient as in ObRTTypes (a day 32 rolls into the next month), but must use the
	 * whole text.
	 */
	private static String toInternal(String value, String mask, String internalFormat, String[] layouts, String emptyValue) {
		// The empty value is parsed too, so an option written in another layout still comes back
		// in internal format; one that does not parse is returned as written.
		String empty = parseToInternal(emptyValue, null, internalFormat, layouts);
		if (empty == null)
			empty = emptyValue;
		if (value == null)
			return empty;
		String text = value.trim();
		// Empty text and text with no digit from 1 to 9, such as "00/00/0000", are the empty
		// value.
		if (!hasNonZeroDigit(text))
			return empty;
		String result = parseToInternal(text, mask, internalFormat, layouts);
		// Text that is no date in any layout gives the empty value, never null.
		return (result == null) ? empty : result;
	}

	private static String parseToInternal(String text, String mask, String internalFormat, String[] layouts) {
		Date date = null;
		// The mask comes first, then the layouts in order; the first that reads the whole text
		// wins.
		if (mask != null && mask.length() > 0)
			date = parseDate(text, mask);
		for (int i = 0; date == null && i < layouts.length; i++)
			date = parseDate(text, layouts[i]);
		if (date == null)
			return null;
		// A new SimpleDateFormat each time, as the class keeps state while it formats.
		return new SimpleDateFormat(internalFormat).format(date);
	}

	private static Date parseDate(String text, String pattern) {
		Date date = parseDate(text, pattern, Locale.getDefault());
		// The validators write the AM/PM marker as "AM" or "PM" whatever the locale's markers are.
		if (date == null && pattern.indexOf('a') != -1)
			date = parseDate(text, pattern, Locale.ENGLISH);
		return date;
	}

	private static Date parseDate(String text, String pattern, Locale locale) {
		try {
			// SimpleDateFormat is lenient by default, so out-of-range parts roll over.
			SimpleDateFormat df = new SimpleDateFormat(pattern, locale);
			ParsePosition pos = new ParsePosition(0);
			Date date = df.parse(text, pos);
			// Text the pattern leaves partly unread is refused, so the next layout gets its turn.
			if (date == null || pos.getIndex() != text.length())
				return null;
			return date;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Writes out a number in scientific notation ("1.5E3" gives "1500", see
	 * ObUserAPI.convertScientificNotationToString); null when text is not such a number.
	 */
	private static String expandScientificNotation(String text) {
		if (text.indexOf('E') == -1 && text.indexOf('e') == -1)
			return null;
		try {
			String upper = text.toUpperCase();
			// BigDecimal refuses text that is not a number, e.g. "ELEVEN" or "E5", which then
			// gives null.
			new BigDecimal(upper);
			return ObUserAPI.convertScientificNotationToString(upper);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The digits of text as a plain number: those before index point are the integer part, those
	 * after it the fraction (point -1: no fraction). Leading zeros are dropped, a '-' anywhere
	 * makes the number negative unless it is zero.
	 */
	private static String plainNumber(String text, int point) {
		StringBuffer integers = new StringBuffer();
		StringBuffer fractions = new StringBuffer();
		boolean nonZero = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Signs, separators and mask literals are skipped; only their position matters.
			if (!isDigit(c))
				continue;
			// Any non-zero digit, also in the fraction, makes the sign count.
			if (c != '0')
				nonZero = true;
			// Digits after the point go to the fraction, trailing zeros included; leading zeros of
			// the integer part are dropped.
			if (point != -1 && i > point)
				fractions.append(c);
			else if (integers.length() > 0 || c != '0')
				integers.append(c);
		}
		// Example: "007.50" with the point at 3 gives "7.50"; "-0.0" gives "0.0" without sign;
		// "abc" gives "0".
		String result = (integers.length() == 0) ? "0" : integers.toString();
		if (fractions.length() > 0)
			result = result + "." + fractions.toString();
		// The '-' may stand anywhere: "1234-" gives "-1234".
		if (nonZero && text.indexOf('-') != -1)
			result = "-" + result;
		return result;
	}

	//------------------------------------------------------------------
	// Validation of typed keys
	//------------------------------------------------------------------

	/**
	 * Validates a key typed into a character field (ObSpinGui's rules). When the text is full:
	 * in insert mode without a selection, or with no selection and the caret at or past
	 * maxLength, the key is refused; with the whole text selected the text is cleared so that the key replaces it. In
	 * overtype mode (m_insert false) the character under the caret is removed so that the key
	 * takes its place.
	 * @param str the text of the control.
	 * @param mask the edit mask (not used for character fields).
	 * @param evt the key typed event, consumed when the key is refused.
	 * @param maxLength the length of the field.
	 * @param caret the caret position.
	 * @param selectedText the selected text, or null.
	 */
	protected void validateCharacterEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText) {
		JTextComponent edit = getTextComponent();
		if (edit == null || str == null)
			return;
		// A masked edit always shows the whole mask: its length is that of the characters typed in.
		if (edit instanceof ObJavaEditMask)
			str = ((ObJavaEditMask)edit).getEditablePartOfText();
		// The caret rule is for keys that would add a character; typed over a selection a key
		// replaces it (selectAll leaves the caret at the end of the text).
		if (str.length() >= maxLength && clearFullField(edit, evt, selectedText, selectedText == null && caret >= maxLength)) {
			str = "";
			caret = 0;
		}
		try {
			// Only a key still accepted removes a character; copy keys and a caret at the end
			// remove nothing.
			if (!m_insert && !evt.isConsumed() && evt.getKeyCode() != KeyEvent.VK_C && !evt.isControlDown()
				&& edit.getText().length() > edit.getCaretPosition())
				edit.getDocument().remove(caret, 1);
		} catch (Exception e) {}
	}

	/**
	 * Validates a key typed into a numeric field (ObSpinGui's rules). '.' and ',' are turned into
	 * the locale decimal separator. The key is refused when the text with it would not be a
	 * number, when it would give more than maxLength integer digits or maxFractions fraction
	 * digits, and when it is a decimal separator in a field without fractions. When the integer
	 * digits are full and fractions are allowed, the decimal separator is put in so that the key
	 * goes on as the first fraction digit. In overtype mode the character under the caret is
	 * replaced. Control keys are refused.
	 * @param str the text of the control.
	 * @param maxLength the number of integer digits of the field.
	 * @param maxFractions the number of fraction digits of the field.
	 * @param evt the key typed event, consumed when the key is refused.
	 * @param caret the caret position.
	 * @param selectedText the selected text, or null.
	 */
	protected void validateNumericEntry(String str, int maxLength, int maxFractions, KeyEvent evt, int caret, String selectedText) {
		JTextComponent edit = getTextComponent();
		if (edit == null || str == null)
			return;
		char decimalSeparator = getDecimalSeparator();
		String separator = String.valueOf(decimalSeparator);
		// Both '.' and ',' from the keyboard enter the locale decimal separator, so neither is
		// taken as a grouping separator.
		if (evt.getKeyChar() == '.' || evt.getKeyChar() == ',')
			evt.setKeyChar(decimalSeparator);

		// A sign present or typed at the start is kept out of the length check.
		int negative = 0;
		// Example: "-12" with maxLength 2 counts as two long for the checks.
		if (str.indexOf('-') != -1 || (caret == 0 && evt.getKeyChar() == '-'))
			negative = 1;

		// Insert mode with the caret on the separator and the integer digits full: the key goes
		// after the separator.
		if (m_insert && str.length() > caret && str.charAt(caret) == decimalSeparator
			&& evt.getKeyChar() != decimalSeparator && countDecimalDigits(str) >= maxLength) {
			// Example: maxLength 3, "123.4", caret 3: the caret moves to 4 and '5' gives "123.54".
			caret++;
			edit.setCaretPosition(caret);
		}

		// With fractions but no separator yet, one place is kept for the separator. Without
		// fractions the field is full at totalLength; a full one with fractions also holds the
		// separator.
		int totalLength;
		// Example: maxLength 5, maxFractions 2: 8 without a separator, 7 with one; maxFractions 0:
		// 5.
		if (maxFractions != 0 && str.indexOf(decimalSeparator) == -1)
			totalLength = maxLength + maxFractions + 1;
		else if (maxFractions != 0)
			totalLength = maxLength + maxFractions;
		else
			totalLength = maxLength;
		// The text is full only when longer than totalLength, except without fractions, where
		// reaching it is full.
		if ((str.length() - negative > totalLength || (maxFractions == 0 && str.length() - negative == totalLength))
			&& clearFullField(edit, evt, selectedText, false)) {
			str = "";
			caret = 0;
		}

		// Checked before the number test; such keys never reach the document.
		if (evt.getKeyCode() == KeyEvent.VK_C || evt.isControlDown()) {
			refuseKey(evt);
			return;
		}

		// The text as it would be with the key, to check that it is still a number.
		StringBuffer completeString = new StringBuffer(str);
		// The key sits at caret, so the character overtype removes is at caret + 1 here.
		completeString.insert(caret, evt.getKeyChar());
		double currentNumber = 0.0;
		// (char)255: no character was removed for overtype.
		char replaced = (char)255;
		try {
			if (!m_insert && edit.getText().length() > edit.getCaretPosition()) {
				replaced = edit.getText().charAt(caret);
				edit.getDocument().remove(caret, 1);
				completeString.deleteCharAt(caret + 1);
			}
			// Backspace and Ctrl keys skip the parse, leaving 0.0.
			if (evt.getKeyChar() != '\b' && !evt.isControlDown())
				currentNumber = Double.valueOf(completeString.toString().replace(decimalSeparator, '.')).doubleValue();
		} catch (Exception e) {
			// Not a number any more: the character removed for overtype is put back.
			if (replaced != (char)255 && !m_insert) {
				try {
					edit.getDocument().insertString(caret, String.valueOf(replaced), null);
					edit.setCaretPosition(edit.getCaretPosition() - 1);
					completeString.insert(caret, replaced);
				} catch (Exception ne) {}
			}
			// Nothing may be typed in front of the sign.
			if (caret == 0 && str.length() > 0 && str.charAt(caret) == '-')
				refuseAndRestore(edit, evt, str, caret);
		}

		// Zero without a separator means a stray key (a letter, or "0" after "0"); the sign and
		// the separator may start a number.
		if (currentNumber == 0.0 && evt.getKeyChar() != '-' && evt.getKeyChar() != decimalSeparator
			&& str.indexOf(decimalSeparator) == -1) {
			// Example: "0" then '0' gives 0 and is refused; "12" then 'x' does not parse and is
			// refused; '-' into "" passes.
			refuseKey(evt);
			return;
		}

		String newNumber = completeString.toString().replace(decimalSeparator, '.');
		// Exactly one integer digit too many.
		if (countDecimalDigits(newNumber) == maxLength + 1) {
			if (maxFractions != 0 && str.indexOf(decimalSeparator) == -1) {
				// One integer digit too many and no separator yet: the separator goes in after the
				// integer digits (and the sign) so that the key becomes the first fraction digit.
				try {
					// Example: maxLength 3, two fractions, "123", caret at the end, '4': the
					// separator goes in at 3 and the key follows it as "123.4". With the caret
					// inside, "123", caret 1, '9': the separator goes in at 2, giving "12.3", and
					// the key makes "192.3".
					if (countFractionalDigits(newNumber) <= maxFractions && edit.getText().length() == caret)
						edit.getDocument().insertString(maxLength + negative, separator, null);
					else if (countFractionalDigits(newNumber) <= maxFractions && edit.getText().length() - negative == maxLength)
						edit.getDocument().insertString(maxLength - 1, separator, null);
					else
						refuseAndRestore(edit, evt, str, caret);
				} catch (Exception e) {}
			} else {
				// No fractions, or the separator is there: the integer digits are full.
				if (maxFractions != 0 && selectedText == null && edit.getText().length() > caret
					&& charAt(str, caret) != decimalSeparator) {
					refuseKey(evt);
					// The text as it was before the key, after the key is refused.
					edit.setText(str);
					// Overtype goes on after the next character.
					if (newNumber.length() > maxLength && !m_insert) {
						try {
							edit.getDocument().remove(caret + 1, 1);
							edit.getDocument().insertString(caret + 1, String.valueOf(evt.getKeyChar()), null);
							caret += 2;
						} catch (Exception e) {}
					}
				}
				if (maxFractions != 0 && !m_insert && str.length() > caret
					&& (charAt(edit.getText(), caret) == decimalSeparator
						|| (str.charAt(caret) == decimalSeparator && newNumber.length() <= maxLength))) {
					// Overtype on the separator: the key replaces the character at the caret.
					try {
						edit.getDocument().remove(caret, 1);
						edit.getDocument().insertString(caret, String.valueOf(evt.getKeyChar()), null);
					} catch (Exception e) {}
					moveCaret(edit, caret + 1);
				} else {
					refuseAndRestore(edit, evt, str, caret);
					// Typed in front of the separator: the key overtypes the first fraction digit.
					if (charAt(edit.getText(), caret) == decimalSeparator) {
						try {
							edit.getDocument().remove(caret + 1, 1);
							edit.getDocument().insertString(caret + 1, String.valueOf(evt.getKeyChar()), null);
							caret += 2;
							edit.setCaretPosition(caret);
						} catch (Exception e) {}
					}
				}
			}
		}

		// Too many fraction digits, or integer digits beyond the room for the separator.
		if ((maxFractions > 0 && countFractionalDigits(newNumber) > maxFractions)
			|| countDecimalDigits(newNumber) > maxLength + 1) {
			// Example: maxFractions 2, "1.23", caret at the end, '4': three fraction digits, so
			// the key is refused and the text put back.
			if (!m_insert && edit.getText().length() > caret && charAt(str, caret) == decimalSeparator) {
				// Overtype in front of the separator: the digit after it is replaced instead.
				edit.setText(str);
				try {
					edit.getDocument().remove(caret + 1, 1);
				} catch (Exception e) {}
				moveCaret(edit, caret + 1);
			} else if (selectedText == null)
				refuseAndRestore(edit, evt, str, caret);
		}

		// Without fractions a separator is refused even when the number check let it through.
		if (maxFractions == 0 && evt.getKeyChar() == decimalSeparator)
			refuseAndRestore(edit, evt, str, caret);
	}

	/**
	 * Validates a key typed into a date field (ObSpinGui's rules): the text follows mask, whose
	 * pattern letters y, M and d take digits. A key typed where the mask has a literal character
	 * puts in that literal first, so that the key lands after it; typing the literal itself over
	 * the same literal just moves the caret. In overtype mode a digit replaces the character under
	 * the caret and other keys are refused. A caret past the end of the mask refuses the key.
	 * @param str the text of the control.
	 * @param mask the mask the text follows (the internal date format while an edit has focus).
	 * @param evt the key typed event, consumed when the key is refused.
	 * @param maxLength the length of the text.
	 * @param caret the caret position.
	 * @param selectedText the selected text, or null.
	 */
	protected void validateDateEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText) {
		// Pattern letters "yMd"; no AM/PM handling.
		validateMaskedEntry(str, mask, evt, maxLength, caret, selectedText, "yMd", false);
	}

	/**
	 * Validates a key typed into a time field: as validateDateEntry, with the pattern letters
	 * h, H, k, K, m, s and the AM/PM marker a. With a marker in the mask the text is one longer
	 * (the marker shows as two characters), a typed 'a' or 'p' is taken as 'A' or 'P', and an A
	 * or P typed on the marker writes "AM" or "PM" over it; any other key there is refused.
	 */
	protected void validateTimeEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText) {
		validateMaskedEntry(str, mask, evt, maxLength, caret, selectedText, "shHmakK", true);
	}

	/**
	 * Validates a key typed into a timestamp field: the date rules of validateDateEntry and the
	 * time rules of validateTimeEntry, M being the month and m the minute.
	 */
	protected void validateTimeStampEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText) {
		validateMaskedEntry(str, mask, evt, maxLength, caret, selectedText, "ysMdhHmakK", true);
	}

	/**
	 * The rules shared by the date, time and timestamp validators.
	 * @param patternLetters the mask letters that stand for digits (and the AM/PM marker).
	 * @param withTime true for time and timestamp masks: AM/PM marker handling.
	 */
	private void validateMaskedEntry(String str, String mask, KeyEvent evt, int maxLength, int caret, String selectedText,
		String patternLetters, boolean withTime) {
		JTextComponent edit = getTextComponent();
		if (edit == null || str == null || mask == null)
			return;
		if (withTime && mask.indexOf('a') != -1) {
			// One more for the marker's second character: mask "hh:mm a" is 7 long, its text 8.
			maxLength++;
			// Lower-case letters so the marker can be typed without Shift.
			if (evt.getKeyChar() == 'a')
				evt.setKeyChar('A');
			else if (evt.getKeyChar() == 'p')
				evt.setKeyChar('P');
		}
		// Dates and times never refuse by caret position, only by length.
		if (str.length() >= maxLength && clearFullField(edit, evt, selectedText, false)) {
			str = "";
			caret = 0;
		}

		// A caret at or past the end of the mask refuses the key.
		boolean onMask = caret < mask.length();
		if (!onMask)
			refuseKey(evt);

		// A key equal to the mask character is the literal typed itself: over the same literal
		// only the caret moves, at the end of the text it is inserted as typed.
		if (onMask && mask.charAt(caret) != evt.getKeyChar()) {
			char c = mask.charAt(caret);
			// The mask character the key stands on; moves on when a literal is put in.
			char maskChar = c;
			if (patternLetters.indexOf(c) != -1) {
				// On a pattern letter only overtype needs work: a digit replaces the character.
				if (!m_insert && isDigit(evt.getKeyChar()) && c != 'a') {
					// The marker ('a') is never overwritten by a digit.
					try {
						edit.getDocument().remove(caret, 1);
					} catch (Exception e) {}
				} else if (!m_insert)
					refuseKey(evt);
			} else
				maskChar = enterMaskLiteral(edit, mask, evt, maxLength, caret, withTime);

			// maskChar may be the character after a literal just put in: mask "hh:mm a", caret 5
			// on the space, 'P' puts in the space and then writes "PM".
			if (withTime && maskChar == 'a') {
				if (evt.getKeyChar() == 'A' || evt.getKeyChar() == 'P') {
					// The marker is written directly, so the key itself is consumed.
					try {
						int pos = edit.getCaretPosition();
						// An existing marker is two characters; at the very end only one may be
						// there.
						if (edit.getText().length() >= pos + 2)
							edit.getDocument().remove(pos, 2);
						else if (edit.getText().length() >= pos + 1)
							edit.getDocument().remove(pos, 1);
						// Written at the caret, which stays at the removal point.
						edit.getDocument().insertString(edit.getCaretPosition(), evt.getKeyChar() + "M", null);
					} catch (Exception e) {}
					// The letter typed would otherwise be added after the "AM" or "PM".
					evt.consume();
				} else
					refuseKey(evt);
			}
		} else if (caret < edit.getText().length() && evt.getKeyChar() == edit.getText().charAt(caret)) {
			// The literal typed over itself: the caret moves on, the text does not grow.
			evt.consume();
			// The text does not grow, so maxLength holds.
			edit.setCaretPosition(caret + 1);
		}
	}

	/**
	 * A key typed where the mask has a literal character (not the key): puts the literal in where
	 * it is missing, so that the key lands after it, or refuses the key. Returns the mask
	 * character that the key now stands on.
	 */
	private char enterMaskLiteral(JTextComponent edit, String mask, KeyEvent evt, int maxLength, int caret,
		boolean withTime) {
		char c = mask.charAt(caret);
		char maskChar = c;
		String literal = String.valueOf(c);
		char key = evt.getKeyChar();
		Document doc = edit.getDocument();
		try {
			String text = edit.getText();
			// Example: mask "yyyy-MM-dd", four digits typed, caret 4, a digit typed: '-' is
			// appended and the digit becomes the first digit of the month.
			if (caret >= text.length()) {
				// At the end of the text the literal is appended and the key follows it.
				doc.insertString(doc.getEndPosition().getOffset() - 1, literal, null);
				// AbstractDocument's end position lies one past the last character, so the literal
				// goes at the end of the text.
				maskChar = mask.charAt(caret + 1);
			} else if (c != text.charAt(caret) && text.length() < maxLength - 1) {
				// In the middle of a text that lacks the literal: it is put in before the key.
				if (!m_insert && isDigit(key))
					doc.remove(edit.getCaretPosition(), 1);
				// Needs room for both the literal and the key, hence maxLength - 1.
				doc.insertString(edit.getCaretPosition(), literal, null);
				maskChar = mask.charAt(caret + 1);
			} else if (isDigit(c) && text.length() < maxLength && c == text.charAt(caret)) {
				if (!m_insert && isDigit(key))
					doc.remove(edit.getCaretPosition(), 1);
				edit.setCaretPosition(caret + 1);
				maskChar = mask.charAt(caret + 1);
				refuseKey(evt);
			} else if (isDigit(c) && text.length() < maxLength) {
				if (!m_insert && isDigit(key))
					doc.remove(edit.getCaretPosition(), 1);
				doc.insertString(edit.getCaretPosition(), literal, null);
				maskChar = mask.charAt(caret + 1);
				if (m_insert)
					refuseKey(evt);
			} else if (!m_insert && (isDigit(key) || mask.charAt(caret) == ' ')) {
				// Overtype on a literal: the literal is written again and the key goes after it,
				// over the next digit.
				int pos = edit.getCaretPosition();
				// Example: date overtype with the caret on the '-' of "yyyy-MM-dd": the '-' and
				// the first month digit go, '-' is written again and the key takes the month
				// digit's place.
				if (mask.charAt(caret) == ' ') {
					refuseKey(evt);
					doc.remove(pos, 1);
					if (!withTime)
						removeUpTo(edit, 2);
				} else if (!withTime)
					removeUpTo(edit, 2);
				else if (charAt(edit.getText(), pos + 1) == 'A' || charAt(edit.getText(), pos + 1) == 'P'
					|| charAt(edit.getText(), pos + 1) == 'M')
					// The next character belongs to the AM/PM marker: only one is taken out.
					doc.remove(pos, 1);
				else
					doc.remove(pos, 2);
				// Inserted at the caret, so the key lands after it.
				doc.insertString(edit.getCaretPosition(), literal, null);
				maskChar = mask.charAt(caret + 1);
			} else
				refuseKey(evt);
		} catch (Exception e) {}
		// A failure in the steps above ends the work there; changes already made stay and the mask
		// character reached so far is returned.
		return maskChar;
	}

	/**
	 * Removes up to count characters at the caret.
	 */
	private static void removeUpTo(JTextComponent edit, int count) throws BadLocationException {
		int pos = edit.getCaretPosition();
		// Fewer near the end of the text, none at the end.
		int length = Math.min(count, edit.getText().length() - pos);
		if (length > 0)
			edit.getDocument().remove(pos, length);
	}

	/**
	 * Common start of the validators when the text is at its maximum length. In insert mode
	 * without a selection, or when refuseAtCaret is true, the key is refused. With the whole text
	 * selected (and not a copy), the text is cleared so that the key replaces it; the caller then
	 * goes on with an empty text and caret 0.
	 * @return true when the text was cleared.
	 */
	private boolean clearFullField(JTextComponent edit, KeyEvent evt, String selectedText, boolean refuseAtCaret) {
		// refuseAtCaret refuses even with a selection.
		if ((selectedText == null && m_insert) || refuseAtCaret) {
			refuseKey(evt);
			return false;
		}
		// Only a selection of the whole text clears it; a partial selection returns false without
		// refusing, and copy keys never clear.
		if (selectedText != null && evt.getKeyCode() != KeyEvent.VK_C && !evt.isControlDown()
			&& selectedText.equals(edit.getText())) {
			edit.setText("");
			return true;
		}
		return false;
	}

	/**
	 * Refuses a typed key: the event is consumed and the user hears a beep.
	 */
	private static void refuseKey(KeyEvent evt) {
		evt.consume();
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Refuses a typed key and puts back the text and caret it was typed on.
	 */
	private static void refuseAndRestore(JTextComponent edit, KeyEvent evt, String str, int caret) {
		refuseKey(evt);
		// setText goes through the document, so the restored text passes its accepts() again as
		// longer text.
		edit.setText(str);
		moveCaret(edit, caret);
	}

	private static void moveCaret(JTextComponent edit, int pos) {
		// setCaretPosition throws for a position outside the document; such positions are ignored.
		if (pos >= 0 && pos <= edit.getDocument().getLength())
			edit.setCaretPosition(pos);
	}

	/**
	 * str.charAt(index), or (char)0 outside the text.
	 */
	private static char charAt(String str, int index) {
		// (char)0 matches no digit or separator, so positions outside the text fail every test.
		if (str == null || index < 0 || index >= str.length())
			return (char)0;
		return str.charAt(index);
	}

	//------------------------------------------------------------------
	// Field details
	//------------------------------------------------------------------

	/**
	 * Works out the details of the control's field once it is known (fieldDefined false): installs
	 * the document of its type in the text component (getTextComponent), and finds the length,
	 * fractions, mask and colours that setValidationMembers stores.
	 * Numeric fields (edit types 2 and 3): the length is the number of '#' and '0' of the mask
	 * before its '.' or ';', the fractions those from the '.' to the ';'; a bracketed colour
	 * before the ';' is the positive colour and one after it the negative colour, both cut out of
	 * the mask ("[Blue]#,##0.00;[Red]-#,##0.00" gives 4, 2, "#,##0.00;-#,##0.00", blue, red; the
	 * colour names are matched in any case).
	 * Date, time and timestamp fields (4, 5, 6): without a mask the environment's
	 * DefaultDateMask, DefaultTimeMask or DefaultTimeStampMask is used (the internal format when
	 * that is missing too); the length is that of the mask, plus one for a one-letter month, day or
	 * hour and for an AM/PM marker. Months are written 'M' (in a timestamp in the date part
	 * only), hours 'H' without a marker, fractions of a second 'S'.
	 * Character fields (any other type): the length is the field's getCLength() - 1. Their
	 * document (ObCharDocument, which carries the case) is installed by the subclasses, which know
	 * the case, before they call this.
	 * A document already of the right kind is kept, with its text.
	 * @param fieldDefined true when the details are known already: nothing is done.
	 * @param editMask the edit mask of the control, or null.
	 */
	protected void setFieldDetails(boolean fieldDefined, String editMask) {
		if (fieldDefined)
			return;
		JTextComponent edit = getTextComponent();
		if (edit == null || getData() == null || getData().getField() == null)
			return;

		int maxLength = 0;
		int maxFractions = 0;
		Color positiveColor = null;
		Color negativeColor = null;
		// whatEditType maps the field's class name to the edit types tested below.
		byte editType = ObCtrlData.whatEditType(getData().getField().getClass().getName());

		if (editType == 2 || editType == 3) {
			// A document of the right kind is kept, so the text already in it stays.
			if (!(edit.getDocument() instanceof ObNumericDocument))
				edit.setDocument(new ObNumericDocument());
			if (editMask != null) {
				for (int i = 0; i < editMask.length(); i++) {
					// Example: "#,##0.00" gives 4 integer digits; the fraction loop below starts
					// on the '.' and gives 2.
					if (editMask.charAt(i) == '#' || editMask.charAt(i) == '0')
						maxLength++;
					// The count stops at the first '.' or ';', so only the positive part counts.
					if (editMask.charAt(i) == '.' || editMask.charAt(i) == ';')
						break;
				}
				int decimalPosition = editMask.indexOf('.');
				if (decimalPosition != -1) {
					for (int i = decimalPosition; i < editMask.length(); i++) {
						if (editMask.charAt(i) == '#' || editMask.charAt(i) == '0')
							maxFractions++;
						if (editMask.charAt(i) == ';')
							break;
					}
				}
				// Without ';' indexOf gives -1, so no positive colour is found and the bracket
				// goes to the negative test below.
				if (editMask.indexOf('[') != -1 && editMask.indexOf(']') != -1
					&& editMask.indexOf('[') < editMask.indexOf(';')) {
					positiveColor = ObCtrlData.whatColor(editMask.substring(editMask.indexOf('['), editMask.indexOf(']') + 1).toUpperCase());
					// The mask is cut before the negative test, which then works on the shortened
					// mask.
					editMask = editMask.substring(editMask.indexOf(']') + 1);
				}
				// Without a ';' a lone bracketed colour is the negative colour.
				if (editMask.lastIndexOf('[') != -1 && editMask.lastIndexOf(']') != -1
					&& editMask.lastIndexOf('[') > editMask.indexOf(';')) {
					negativeColor = ObCtrlData.whatColor(editMask.substring(editMask.lastIndexOf('['), editMask.lastIndexOf(']') + 1).toUpperCase());
					// Example: "#,##0.00;[Red]-#,##0.00" becomes "#,##0.00;" + "-#,##0.00".
					editMask = editMask.substring(0, editMask.indexOf(';') + 1) + editMask.substring(editMask.lastIndexOf(']') + 1);
				}
			}
		} else if (editType == 4) {
			if (!(edit.getDocument() instanceof ObDateDocument))
				edit.setDocument(new ObDateDocument());
			editMask = defaultMask(editMask, ".DefaultDateMask", m_InternalDateFormat);
			// Taken before the 'm' replacement, which does not change the length.
			maxLength = editMask.length();
			editMask = editMask.replace('m', 'M');
			// Example: "d/M/yyyy" is 8 long and gets 10, room for a two-digit day and month.
			if (editMask.indexOf("MM") == -1)
				maxLength++;
			if (editMask.indexOf("dd") == -1)
				maxLength++;
		} else if (editType == 5) {
			if (!(edit.getDocument() instanceof ObTimeDocument))
				edit.setDocument(new ObTimeDocument());
			editMask = defaultMask(editMask, ".DefaultTimeMask", m_InternalTimeFormat);
			// Example: "H:mm" is 4 long and gets 5, room for a two-digit hour.
			maxLength = timeMaskLength(editMask);
			editMask = normaliseTimeMask(editMask);
		} else if (editType == 6) {
			if (!(edit.getDocument() instanceof ObTimeStampDocument))
				edit.setDocument(new ObTimeStampDocument());
			editMask = defaultMask(editMask, ".DefaultTimeStampMask", m_InternalTimeStampFormat);
			maxLength = timeMaskLength(editMask);
			editMask = normaliseTimeMask(editMask);
			// 'm' is the month before the first space (the date part), the minute after it.
			StringBuffer mask = new StringBuffer(editMask);
			// Without a space the loop does nothing and every 'm' stays a minute. Example:
			// "dd.mm.yyyy HH:mm" becomes "dd.MM.yyyy HH:mm".
			for (int i = 0; i < editMask.indexOf(' '); i++)
				if (mask.charAt(i) == 'm')
					mask.setCharAt(i, 'M');
			editMask = mask.toString();
			if (editMask.indexOf("MM") == -1)
				maxLength++;
			if (editMask.indexOf("dd") == -1)
				maxLength++;
		} else {
			try {
				maxLength = getData().getField().getCLength() - 1;
			} catch (Exception e) {
				// Not known: 0 makes the next call work the details out again.
				maxLength = 0;
			}
		}
		// Called for every type; character fields pass 0 fractions and no colours.
		setValidationMembers(maxLength, maxFractions, editMask, positiveColor, negativeColor);
	}

	/**
	 * Stores the details found by setFieldDetails: the length and fractions the validators check,
	 * the mask used to format the value, and the colours of positive and negative numbers. The
	 * base control keeps none of them, so this does nothing: every control that uses
	 * setFieldDetails (ObEditGui, ObSpinGui, ObPasswordGui, ObMultilineEditGui) overrides it and
	 * keeps the details in its own members.
	 * @param maxLength the length of the field (integer digits of a number).
	 * @param maxFractions the fraction digits of a number.
	 * @param mask the edit mask.
	 * @param positiveColor the colour of positive numbers, or null.
	 * @param negativeColor the colour of negative numbers, or null.
	 */
	protected void setValidationMembers(int maxLength, int maxFractions, String mask, Color positiveColor, Color negativeColor) {
	}

	/**
	 * The edit mask, or the environment's default mask (run option suffix), or fallback.
	 */
	private String defaultMask(String editMask, String optionSuffix, String fallback) {
		if (editMask != null && editMask.length() > 0)
			return editMask;
		// readOption returns the null default when the option is missing or blank.
		String mask = readOption(optionSuffix, null);
		return (mask == null) ? fallback : mask;
	}

	/**
	 * The length of time text shown with mask: the mask length, plus one for an AM/PM marker (it
	 * shows as two characters) and one for a one-letter hour.
	 */
	private static int timeMaskLength(String mask) {
		int length = mask.length();
		// Example: "hh:mm a" is 7 long and gets 8 for "AM" or "PM".
		if (mask.indexOf('a') != -1)
			length++;
		// Other hour letters (k, K), even doubled, always add one.
		if (mask.indexOf("HH") == -1 && mask.indexOf("hh") == -1)
			length++;
		return length;
	}

	/**
	 * Writes the hours as 'H' when the mask has no AM/PM marker, and fractions of a second 'f' as
	 * 'S'.
	 */
	private static String normaliseTimeMask(String mask) {
		// With a marker 'h' stays, since 'H' counts 0 to 23 and would ignore the marker.
		if (mask.indexOf('a') == -1)
			mask = mask.replace('h', 'H');
		// SimpleDateFormat has no letter 'f' and would throw on it; 'S' is its milliseconds.
		return mask.replace('f', 'S');
	}
}
