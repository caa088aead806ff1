package GarriLia.ObPanel.ObCtrlGui;

import java.util.EventObject;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

// ----------------------------------------------------------------------------
/**
 *  ObPasswordGridEditorDelegate handles the editing of a grid cell with a
 *  password field.
 *
 */
class ObPasswordGridEditorDelegate extends ObBaseGridEditorDelegate
{
   /**
    *  Constructor.
    *
    *  @param  editor       ObGridCellEditor
    */   
   protected ObPasswordGridEditorDelegate(ObGridCellEditor editor)
   {
      super(editor);
   }


  /**
   * setValue() puts the value's text into the password field, or clears the
   * field if the value is null.
   */
  public void setValue(Object x)
  {
    // The superclass gets the value before the field is filled.
    super.setValue(x);

    if(x != null)
      ((JPasswordField)m_editor.getComponent()).setText(x.toString());
    else
      ((JPasswordField)m_editor.getComponent()).setText("");
  }


  public Object getCellEditorValue()
  {
    // As text, as the grid keeps every cell
    return new String(((JPasswordField)m_editor.getComponent()).getPassword());
  }


  /**
   * This is overriden to request the focus.
   */
  public boolean startCellEditing(EventObject anEvent)
  {
    ((JPasswordField)m_editor.getComponent()).requestFocus();
    // The focus request comes first; returning true tells the table to go on with editing.
    return true;
  }

  /**
   * Editing can always be stopped.
   */
  public boolean stopCellEditing()
  {
      // No check is made, so any content is accepted.
      return true;
  }

   public boolean isCellEditable(EventObject anEvent)
   {
      // The cast works because JPasswordField extends JTextField; the cell can be edited only
      // while the field is editable.
      return ((JTextField)m_editor.getComponent()).isEditable();
   }
}
// ----------------------------------------------------------------------------

// END OF FILE
