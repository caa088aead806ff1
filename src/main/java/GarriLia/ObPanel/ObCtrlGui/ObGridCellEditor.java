package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * ObGridCellEditor implements TableCellEditor and manages the component
 * of a grid control shown when its cell is clicked on for editing. The
 * control-specific behaviour is handled by a delegate.
 */
public final class ObGridCellEditor
	implements TableCellEditor, FocusListener {

  protected EventListenerList m_listenerList = new EventListenerList();
  protected ChangeEvent       m_changeEvent  = null;

  /**
   * Reference to the editor component
   */
  protected JComponent m_editorComponent;
  
  /**
   * Delegate required for the editor's behaviour
   */
  protected ObBaseGridEditorDelegate m_delegate;

  /**
   * Click count required to start cell edit.
   */
  protected int m_clickCountToStart = 1;
  
  /**
   * Store the client app 
   */
  protected ObClientApp m_clientApp = null;
  protected ObCtrlData m_dataCtrl = null;
  protected ObGridGui m_grid = null;

  /**
   * Builds an instance of ObGridCellEditor based on the type of its editor component
   * 
   * @param ctrl The control editor 
   */
  public ObGridCellEditor(ObCtrlGui ctrl) {
    super();

    // Get references to the objects
    m_grid = (ObGridGui)ctrl.getParent();
    m_dataCtrl = ctrl.getData();
    m_clientApp = m_grid.getObClientApp();
    m_editorComponent = (JComponent)ctrl.getComponent();
    
    // Check the control type and create a delegate and add listener to the control
    if (ctrl instanceof ObEditGui) {
      // With two clicks required, a single click only selects the row.
      m_clickCountToStart = 2; // 2 to enter edition one click to select
      m_delegate = new ObEditGridEditorDelegate(this);
      ((JTextField)m_editorComponent).addActionListener(m_delegate);
    } else if (ctrl instanceof ObCheckboxGui) {
      // Twenty clicks are practically never reached, so a mouse click on a checkbox cell selects
      // it rather than opening the editor.
      m_clickCountToStart = 20; // 20 to enter edition, 1 or 2 to select
      m_delegate = new ObCheckboxGridEditorDelegate(this);
      ((JCheckBox)m_editorComponent).addActionListener(m_delegate);
    } else if (ctrl instanceof ObComboGui) {
      m_clickCountToStart = 2; // 2 to enter edition one click to select
      m_delegate = new ObComboGridEditorDelegate(this);
      ((JComboBox)m_editorComponent).addItemListener(m_delegate);
    } else if (ctrl instanceof ObPasswordGui) {
      m_clickCountToStart = 2; // 2 to enter edition one click to select
      m_delegate = new ObPasswordGridEditorDelegate(this);
      ((JPasswordField)m_editorComponent).addActionListener(m_delegate);
    } else if (ctrl instanceof ObPictureGui) {
      // Leave clickCountToStart as is
      m_delegate = new ObPictureGridEditorDelegate(this);
      ((JButton)m_editorComponent).addActionListener(m_delegate);
    }
    // Registered for every control type, so focusLost can end editing even when no delegate was
    // created.
    m_editorComponent.addFocusListener(this);
  }

  // Inner class for the ObMouseAdapter  
  class ObMouseAdapter extends MouseAdapter {
  }

  /**
   * Clear up references so that class could be properly 
   * disposed by the garbage collector. Must be called
   * when no longer in use.
   */
  public void clearReferences() {
	// The control type is read again to remove the same listener kind that the constructor added;
	// the casts must match those in the constructor.
	ObCtrlGui ctrl = m_dataCtrl.getGuiCtrl();
    if (ctrl instanceof ObEditGui) {
      ((JTextField)m_editorComponent).removeActionListener(m_delegate);
    } else if (ctrl instanceof ObCheckboxGui) {
      ((JCheckBox)m_editorComponent).removeActionListener(m_delegate);
    } else if (ctrl instanceof ObComboGui) {
      ((JComboBox)m_editorComponent).removeItemListener(m_delegate);
    } else if (ctrl instanceof ObPasswordGui) {
      ((JPasswordField)m_editorComponent).removeActionListener(m_delegate);
    } else if (ctrl instanceof ObPictureGui) {
      ((JButton)m_editorComponent).removeActionListener(m_delegate);
    }
    // Must run before the component reference is nulled below.
    m_editorComponent.removeFocusListener(this);
    m_changeEvent = null;
    m_editorComponent = null;
    // m_delegate is null when the control matched none of the types in the constructor.
    if (m_delegate != null)
      m_delegate.clearReferences();
    m_delegate = null;
    m_clientApp = null;
    m_dataCtrl = null;
    m_grid = null;
  }
	
  /**
   * Returns the editor component
   * @return the component wrapped by this editor
   */
  public Component getComponent() {
    return m_editorComponent;
  }

  /**
   * Specifies the number of clicks needed to start editing.
   * @param count  an int specifying the number of clicks needed to start editing
   */
  public void setClickCountToStart(int count) {
    m_clickCountToStart = count;
  }

  /**
   * Returns the number of clicks needed to start editing.
   * @return the number of clicks needed to start editing
   */
  public int getClickCountToStart() {
    return m_clickCountToStart;
  }
  
  // implements javax.swing.CellEditor
  public Object getCellEditorValue() {
    // Assumes a delegate was created; an unmatched control type throws NullPointerException here
    // and in the other delegate calls.
    return m_delegate.getCellEditorValue();
  }
  
  /**
   * Don't allow edit of the cell if a mouse event has fewer clicks than
   * required; otherwise the delegate decides
   */
  public boolean isCellEditable(EventObject anEvent) {
    // Only mouse events are gated by click count; keyboard and programmatic events fall through to
    // the delegate.
    if ((anEvent instanceof MouseEvent) && ((MouseEvent)anEvent).getClickCount() < m_clickCountToStart) return false;
    // The delegate is always queried without the event
    anEvent = null;
    return m_delegate.isCellEditable(anEvent);
  }  

  public boolean shouldSelectCell(EventObject anEvent) {
	boolean retValue = true;
	
    // A null event counts as reaching the click count; only then is the cell left unselected, so
    // editing starts without moving the selection.
    if (isCellEditable(anEvent) && (anEvent == null || ((MouseEvent)anEvent).getClickCount() >= m_clickCountToStart)) 
    	retValue = false;
    return retValue;
  }

  public boolean stopCellEditing() {
    // Listeners are told only when the delegate agrees to stop, so a rejected value keeps the
    // editor open.
    boolean stopped = m_delegate.stopCellEditing();
    if (stopped) {
      fireEditingStopped();
    }
    return stopped;
  }

  public void cancelCellEditing() {
    m_delegate.cancelCellEditing();
    // Cancel always notifies listeners, unlike stop.
    fireEditingCanceled();
  }
  
  public void addCellEditorListener(CellEditorListener l) {
    m_listenerList.add(CellEditorListener.class, l);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    m_listenerList.remove(CellEditorListener.class, l);
  }

  /**
   * Notify all listeners that have registered interest for
   * notification on this event type.  The event instance 
   * is lazily created.
   * @see EventListenerList
   */
  protected void fireEditingStopped() {
    // Guaranteed to return a non-null array
    Object[] listeners = m_listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==CellEditorListener.class) {
        // Lazily create the event:
        if (m_changeEvent == null)
          m_changeEvent = new ChangeEvent(this);
        ((CellEditorListener)listeners[i+1]).editingStopped(m_changeEvent);
      }
    }
  }
  
  /**
   * Notify all listeners that have registered interest for
   * notification on this event type.
   * @see EventListenerList
   */
  protected void fireEditingCanceled() {
    Object[] m_listeners = m_listenerList.getListenerList();
    for (int i = m_listeners.length-2; i>=0; i-=2) {
      if (m_listeners[i]==CellEditorListener.class) {
        // Lazily create the event:
        if (m_changeEvent == null)
          m_changeEvent = new ChangeEvent(this);
        ((CellEditorListener)m_listeners[i+1]).editingCanceled(m_changeEvent);
      }
    }
  }  
  
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // The delegate loads the cell value before the shared component is handed to the table.
    m_delegate.setValue(value);
    return m_editorComponent;
  }

  public void focusGained(FocusEvent evt) {
  }
  
  public void focusLost(FocusEvent evt) {
    // Temporary focus loss, such as switching windows or opening a popup, keeps the edit open; a
    // permanent loss commits it.
    if (!evt.isTemporary()) {
      // Listeners are notified directly, without asking the delegate to validate the value.
      fireEditingStopped();
    }
  }
}
