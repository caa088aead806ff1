package GarriLia.ObPanel.ObCtrlGui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

/**
 * Base class of the delegates that give an ObGridCellEditor its control-specific behaviour.
 * It keeps the value handed to the editor and, as the action or item listener registered on the
 * editor component, ends the edit through the editor when the component reports a change.
 * Subclasses load and read the component itself.
 */
class ObBaseGridEditorDelegate implements ActionListener, ItemListener {
	/**
	 * The editor this delegate works for; subclasses reach the editor component through it.
	 */
	protected ObGridCellEditor m_editor = null;

	/**
	 * The last value passed to setValue.
	 */
	protected Object m_value = null;

	protected ObBaseGridEditorDelegate(ObGridCellEditor editor) {
		m_editor = editor;
	}

	/**
	 * Clear up references so that the delegate can be disposed of by the garbage collector.
	 * The editor calls this after it has removed the delegate from its component's listeners.
	 */
	public void clearReferences() {
		// After this the listener methods do nothing, as they test m_editor first.
		m_value = null;
		m_editor = null;
	}

	/**
	 * Keeps the value of the cell being edited. Subclasses call this first and then load the value
	 * into their component.
	 */
	public void setValue(Object x) {
		// Kept even when a subclass loads its component, so the base getCellEditorValue still has
		// the value.
		m_value = x;
	}

	/**
	 * Returns the value last set; subclasses return what their component holds instead.
	 */
	public Object getCellEditorValue() {
		// Null before the first setValue and after clearReferences.
		return m_value;
	}

	/**
	 * Any cell can be edited unless a subclass says otherwise.
	 */
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	/**
	 * The editor only tells its listeners that editing stopped when this returns true.
	 */
	public boolean stopCellEditing() {
		return true;
	}

	/**
	 * Nothing is kept back here: the editor itself tells its listeners that editing was cancelled,
	 * and the value given to setValue is loaded again when the next edit starts.
	 */
	public void cancelCellEditing() {
	}

	/**
	 * An action on the component (Enter in a text field, a click on a checkbox or a picture
	 * button) ends the edit.
	 */
	public void actionPerformed(ActionEvent e) {
		// m_editor is null after clearReferences, so an event the component still delivers ends no
		// edit.
		if (m_editor != null)
			m_editor.stopCellEditing();
	}

	/**
	 * A change of the selected item of a combo ends the edit.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Every change of the selected item ends the edit, including a change the program makes
		// while loading the value.
		if (m_editor != null)
			m_editor.stopCellEditing();
	}
}
