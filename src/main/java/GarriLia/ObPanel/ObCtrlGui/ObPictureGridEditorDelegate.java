/*
 * Edits a picture grid cell as a button: setValue loads an image named by the cell value and
 * stores that name as the button's text. getCellEditorValue returns the text, so the value
 * survives editing unchanged, and editing always starts and stops successfully.
 */
package GarriLia.ObPanel.ObCtrlGui;

import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * <p>Description: Object class for implementing editable picture grid cells</p>
 */

class ObPictureGridEditorDelegate extends ObBaseGridEditorDelegate {

    protected ObPictureGridEditorDelegate(ObGridCellEditor editor) {
        super(editor);
    }

    public void setValue(Object x) {
        // The foreground is set to the background so the stored name stays invisible on the
        // button.
        super.setValue(x);
        ((JButton)m_editor.getComponent()).setForeground(((JButton)m_editor.getComponent()).getBackground());
        if (x != null) {
            ImageIcon i = ObCtrlGui.loadBitmapFile(x.toString(), m_editor.m_clientApp);
            // When no image loads, the previous icon stays and only the text is updated.
            if (i != null)
                ((JButton)m_editor.getComponent()).setIcon(i);
            ((JButton)m_editor.getComponent()).setText(x.toString());
        }
    }

    public Object getCellEditorValue() {
        return ((JButton)m_editor.getComponent()).getText();
    }

    public boolean startCellEditing(EventObject anEvent) {
        ((JButton)m_editor.getComponent()).requestFocus();
        return true;
    }

    public boolean stopCellEditing() {
        return true;
    }
}
