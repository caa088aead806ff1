package GarriLia.ObPanel.ObCtrlGui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Checkbox with an optional third "don't care" state. As a three-state box a click steps
 * not selected -> selected -> don't care -> not selected; as a two-state box it toggles between
 * selected and not selected. The don't-care state shows dontcareicon with the box unselected.
 */
public class ObTristateCheckBox extends JCheckBox {
	/**
	 * The state values that getState returns and setState takes.
	 */
	public static final int NOT_SELECTED = 0;
	public static final int SELECTED     = 1;
	public static final int DONT_CARE    = 2;

	/**
	 * The look and feel's own checkbox icon, looked up when painted so that a later change of look
	 * and feel is followed. Setting it on a box restores the normal look after dontcareicon.
	 */
	public static final Icon normalicon   = new ObNormalIcon();

	/**
	 * A greyed box with a dash, shown for the don't-care state.
	 */
	public static final Icon dontcareicon = new ObDontCareIcon();

	private ObCheckboxGui m_checkboxGui = null;
	private boolean       m_3State      = false;
	private boolean       m_dontCare    = false;

	/**
	 * Set by the model while a click is being turned into a selection change, so that the change
	 * steps the state instead of toggling the selection.
	 */
	private boolean       m_clicking    = false;

	public ObTristateCheckBox() {
		super();
		// The model has to be in place before any click. It is what turns a click into stepState
		// instead of a plain toggle.
		setModel(new ObTristateModel());
	}

	public ObTristateCheckBox(ObCheckboxGui checkboxGui) {
		this();
		m_checkboxGui = checkboxGui;
	}

	/**
	 * Null for a box built without a control, such as a grid renderer.
	 */
	public ObCheckboxGui getObCheckboxGui() {
		return m_checkboxGui;
	}

	/**
	 * True makes this a three-state box. Turning three-state off while in the don't-care state
	 * leaves the box not selected.
	 */
	public void setCheckBoxType(boolean threeState) {
		m_3State = threeState;
		if (!m_3State && m_dontCare)
			setState(NOT_SELECTED);
	}

	public int getState() {
		if (m_dontCare)
			return DONT_CARE;
		return isSelected() ? SELECTED : NOT_SELECTED;
	}

	/**
	 * Takes SELECTED, NOT_SELECTED or DONT_CARE; any other value counts as NOT_SELECTED.
	 */
	public void setState(int state) {
		boolean dontCare = (state == DONT_CARE);
		// The icon is only touched when entering or leaving don't care, so a box that never uses
		// the third state keeps the look and feel's default icon.
		if (dontCare)
			setIcon(dontcareicon);
		else if (m_dontCare || getIcon() == dontcareicon)
			setIcon(normalicon);
		// This is cleared before setSelected, so the model's own step for leaving don't care has
		// nothing left to do here.
		m_dontCare = dontCare;
		setSelected(state == SELECTED);
	}

	/**
	 * Moves to the state that follows a click.
	 */
	private void stepState() {
		int state = getState();
		if (m_3State) {
			if (state == NOT_SELECTED)
				setState(SELECTED);
			else if (state == SELECTED)
				setState(DONT_CARE);
			else
				setState(NOT_SELECTED);
		} else {
			if (state == SELECTED)
				setState(NOT_SELECTED);
			else
				setState(SELECTED);
		}
	}

	/**
	 * A released press while armed is a click; the toggle model would flip the selection there,
	 * and this model steps the state instead. Every other selection change passes through; a box
	 * selected from code leaves the don't-care state.
	 */
	private class ObTristateModel extends JToggleButton.ToggleButtonModel {
		public void setPressed(boolean b) {
			// On a release while pressed, armed and enabled, ToggleButtonModel calls
			// setSelected(!isSelected()). The flag makes that call step the state instead.
			if (!b && isPressed() && isArmed() && isEnabled())
				m_clicking = true;
			// The finally clears the flag even if super throws. Otherwise a later selection change
			// from code would be taken as a click.
			try {
				super.setPressed(b);
			} finally {
				m_clicking = false;
			}
		}

		public void setSelected(boolean b) {
			if (m_clicking) {
				// Cleared before stepState, because stepState calls setSelected on this model
				// again, and that call must pass through rather than step a second time.
				m_clicking = false;
				stepState();
				return;
			}
			// Selecting from code leaves the don't-care state. Deselecting does not:
			// setState(DONT_CARE) deselects too.
			if (b && m_dontCare) {
				m_dontCare = false;
				setIcon(normalicon);
			}
			super.setSelected(b);
		}
	}

	/**
	 * Paints whatever checkbox icon the current look and feel uses.
	 */
	private static class ObNormalIcon implements Icon {
		private Icon getLookAndFeelIcon() {
			return UIManager.getIcon("CheckBox.icon");
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Icon icon = getLookAndFeelIcon();
			if (icon != null)
				icon.paintIcon(c, g, x, y);
		}

		public int getIconWidth() {
			Icon icon = getLookAndFeelIcon();
			// With no look-and-feel icon, 13 pixels is used for both sides.
			return (icon != null) ? icon.getIconWidth() : 13;
		}

		public int getIconHeight() {
			Icon icon = getLookAndFeelIcon();
			return (icon != null) ? icon.getIconHeight() : 13;
		}
	}

	/**
	 * A grey box with a dark dash across the middle, the size of the normal checkbox icon. A
	 * disabled box is drawn lighter.
	 */
	private static class ObDontCareIcon implements Icon {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			int w = getIconWidth();
			int h = getIconHeight();
			// With no component, the icon is painted as enabled.
			boolean enabled = (c == null) || c.isEnabled();
			Color oldColor = g.getColor();

			g.setColor(enabled ? Color.lightGray : new Color(224, 224, 224));
			// With w - 1 and h - 1 the outline drawn below covers exactly w by h pixels. For 13 by
			// 13, the fill is 12 by 12 and the outline 13 by 13.
			g.fillRect(x, y, w - 1, h - 1);
			g.setColor(enabled ? Color.darkGray : Color.gray);
			g.drawRect(x, y, w - 1, h - 1);
			g.setColor(enabled ? Color.black : Color.gray);
			// The dash is 2 pixels high and inset 3 pixels on each side. For 13 by 13 it runs 7
			// pixels wide over rows 5 and 6.
			g.fillRect(x + 3, y + (h / 2) - 1, w - 6, 2);

			// The Graphics is shared with the rest of the paint, so its colour is put back.
			g.setColor(oldColor);
		}

		public int getIconWidth() {
			return normalicon.getIconWidth();
		}

		public int getIconHeight() {
			return normalicon.getIconHeight();
		}
	}
}
