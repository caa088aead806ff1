package GarriLia.ObPanel.ObCtrlGui;

import java.awt.AWTEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Return an editor for a checkbox
 * If empty, make false (i.e. no boolean value)
 * Only editable cells become partially active, others are left as the be blank (not disabled)
 * Uses the existing ObTristateCheckBox GUI
 */
class ObCheckboxGridEditorDelegate extends ObBaseGridEditorDelegate
{
	protected ObCheckboxGridEditorDelegate(ObGridCellEditor editor)
	{
		super(editor);
    }
	
    // implements javax.swing.CellEditor
    public void setValue(Object x)
    {
        super.setValue(x);

        ((JCheckBox)m_editor.getComponent()).setText("");
       	((JCheckBox)m_editor.getComponent()).setVerticalTextPosition(SwingConstants.CENTER);
    	((JCheckBox)m_editor.getComponent()).setHorizontalTextPosition(SwingConstants.CENTER);
        ((JCheckBox)m_editor.getComponent()).setVerticalAlignment(SwingConstants.CENTER);
	    ((JCheckBox)m_editor.getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
		// Events are ignored while the value is set from code, so the change does not fire as a
		// user edit.
		m_editor.m_dataCtrl.setIgnoreEvents(true);
		if (x == null)
        {
            ((JCheckBox)m_editor.getComponent()).setSelected(false);
		}
		else if (x instanceof Boolean)
	    {
            ((JCheckBox) m_editor.getComponent()).setSelected(((Boolean)x).booleanValue());			
        }
		else if (x instanceof String)
	    {
            // Only "true", in any case, selects the box; any other text clears it.
            Boolean b = new Boolean((String) x);
			((JCheckBox) m_editor.getComponent()).setSelected(b.booleanValue());			
		}
		else
            ((JCheckBox)m_editor.getComponent()).setSelected(false);
		m_editor.m_dataCtrl.setIgnoreEvents(false);
	}
	
	// implements javax.swing.CellEditor
    public Object getCellEditorValue()
	{
            Boolean flag = new Boolean(((JCheckBox) m_editor.getComponent()).isSelected());
            // Values are returned as strings to match the String input that setValue accepts.
            return flag.toString();//for consistenc
	}

	// implements javax.swing.CellEditor
    public boolean startCellEditing(EventObject anEvent)
	{
		// Only AWT events start editing; other EventObject types do not.
		if (anEvent instanceof AWTEvent)
        {
		    	// checkboxes start editing on anything, additional event logic can be placed here
			    return true;
        }
		else
            return false;
	}
	
	// implements javax.swing.CellEditor
    public boolean stopCellEditing()
	{
        return true;
	}

	// implements javax.swing.CellEditor
    public boolean isCellEditable(EventObject anEvent)
	{
        //form display could be readonly or disabled
		return ((JCheckBox) m_editor.getComponent()).isEnabled() &&
	                        !((ObTristateCheckBox)m_editor.getComponent()).getObCheckboxGui().getReadOnly();
	}
}
