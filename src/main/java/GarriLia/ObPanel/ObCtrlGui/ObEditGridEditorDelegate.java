/*
 * Adapts a JTextField to the grid cell editor. setValue shows the value's toString, or an empty
 * string for null, and the edited text comes back as a String. A cell is editable when the text
 * field is, and editing may always start and stop.
 */
package GarriLia.ObPanel.ObCtrlGui;

import java.util.EventObject;

import javax.swing.JTextField;

class ObEditGridEditorDelegate extends ObBaseGridEditorDelegate {
	protected ObEditGridEditorDelegate(ObGridCellEditor editor)
	{
		super(editor);
	}

	public void setValue(Object x)
	{
		super.setValue(x);

		if(x!=null)
		{
			((JTextField) m_editor.getComponent()).setText(x.toString());
		}
		else
		{
			((JTextField) m_editor.getComponent()).setText("");
		}
	}

	public Object getCellEditorValue()
	{
		return ((JTextField) m_editor.getComponent()).getText();
	}

	public boolean isCellEditable(EventObject anEvent) {
		return ((JTextField) m_editor.getComponent()).isEditable();
	}

	public boolean startCellEditing(EventObject anEvent) {
		return true;
	}

	public boolean stopCellEditing() {
		return true;
	}
}
