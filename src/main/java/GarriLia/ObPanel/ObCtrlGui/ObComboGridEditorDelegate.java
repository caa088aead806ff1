/*
 * Adapts a JComboBox to the grid cell editor. Values pass straight through as the combo's selected
 * item, and editing starts only for events that come from AWT, with the popup kept closed. A cell
 * can be edited only while the combo is enabled.
 */
package GarriLia.ObPanel.ObCtrlGui;

import java.awt.AWTEvent;
import java.util.EventObject;

import javax.swing.JComboBox;

class ObComboGridEditorDelegate extends ObBaseGridEditorDelegate
{
	protected ObComboGridEditorDelegate(ObGridCellEditor editor)
	{
		super(editor);
	}

	public void setValue(Object x)
	{
		super.setValue(x);
		((JComboBox) m_editor.getComponent()).setSelectedItem(x);
	}

	public Object getCellEditorValue()
	{
		return ((JComboBox) m_editor.getComponent()).getSelectedItem();
	}

	public boolean startCellEditing(EventObject anEvent)
	{
		// Don't show the popup on this event
		((JComboBox) m_editor.getComponent()).setPopupVisible(false);
		// Non-AWT events, such as a programmatic start, do not begin editing.
		if (anEvent instanceof AWTEvent)
		{
			return true;
		}
		return false;
	}

	public boolean stopCellEditing()
	{
		return true;
	}

	public boolean isCellEditable(EventObject anEvent)
	{
		return ((JComboBox) m_editor.getComponent()).isEnabled();
	}
}
