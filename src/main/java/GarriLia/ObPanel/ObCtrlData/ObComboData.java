package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObComboGui;
import GarriLia.ObPanel.ObCtrlGui.ObGridGui;
import GarriLia.ObRTTypes.ObField;

/**
 * Combo control. m_valuePairs mirrors the current items, while m_mappingValuePairs only grows and
 * is used to resolve appended values.
 */
public final class ObComboData extends ObCtrlData
{
	private ObValuePairList m_valuePairs = new ObValuePairList();
	private ObValuePairList m_mappingValuePairs = new ObValuePairList();

	public ObComboData()
	{}

	public void clearReferences()
	{
		if (m_valuePairs != null)
		{
			m_valuePairs.clearReferences();
			m_valuePairs = null;
		}

		if (m_mappingValuePairs != null)
		{
			m_mappingValuePairs.clearReferences();
			m_mappingValuePairs = null;
		}

		super.clearReferences();
	}

	public void init(int id, ObClientApp obapp)
	{
		m_obapp = obapp;
		m_guiCtrl = new ObComboGui(obapp);
		m_guiCtrl.setData(this);
		setID(id);
		getParent().addChild(this);
	}

	public void addValuePair(Object aValue, Object bValue)
	{
		m_valuePairs.addPair(aValue, bValue);

		// there is a chance if the sort is enabled,
		// that the combo box will have an entry deleted by index
		// In this case, we never remove an entry in the gui box, which is harmless
		// otherwise it would have to be rebuilt each time if it is sorted
		m_mappingValuePairs.addPair(aValue, bValue);
	}

	public void finishValues()
	{
		if (((ObComboGui) m_guiCtrl).isSorted())
			((ObComboGui) m_guiCtrl).addItems(m_valuePairs.toAArraySorted());
		else
			((ObComboGui) m_guiCtrl).addItems(m_valuePairs.toAArray());
	}

	/**
	 * Inserts one pair without rebuilding the list. When sorted, the position comes from the
	 * sorted pair list. Otherwise it is appended after the last item.
	 */
	public void finishValues(Object aValue, Object bValue)
	{
		ObValuePairList w_valuePairs = null;

		w_valuePairs = new ObValuePairList();

		w_valuePairs.addPair(aValue, bValue);

		if (((ObComboGui) m_guiCtrl).isSorted())
		{
			((ObComboGui) m_guiCtrl).insertItemAt(w_valuePairs.toAArray(), 0, m_valuePairs.toAArraySortedGetIndex());
		}
		else
		{
			((ObComboGui) m_guiCtrl).insertItemAt(w_valuePairs.toAArray(), 0, ((ObComboGui) m_guiCtrl).getComboControl().getItemCount());
		}
	}

	public void clearValues()
	{
		m_valuePairs.clearValues();
		finishValues();
	}

	public void removeValue(Object a)
	{
		m_valuePairs.removeValue(a);
		finishValues();
	}

	public Object getAValue(Object bValue)
	{
		return m_valuePairs.getAValue(bValue);
	}

	public Object getBValue(Object aValue)
	{
		return m_valuePairs.getBValue(aValue);
	}

	public boolean exchangeData(byte accessMode, ObField field)
	{
		boolean retVal = true;
		int state = 0;
		String aValue;
		String bValue;
		Object aValueObj;
		int currentTabSequence;
		int whoHasFocusTabSequence;
		int whoHasIndex;
		int currentIndex;
		int lwhohasfocus;

		switch (accessMode)
		{
			case 0:  // Perform
			case 4:  // Regenerate
				((ObComboGui) getGuiCtrl()).getComboControl().removeAllItems();
				finishValues();

				retVal = true;
				break;

			case 1: // FieldLoad
				if (m_field == null)
					setField(field);
				else
					if (m_field.getState() != 0)
					{
						// Keeps the field's previous state across fromString, then derives a new
						// state from the loaded data.
						state = field.getState();
						field.fromString(getGuiCtrl().getValue());
						field.setStateOnly(state);

						field.setState(field.getData());
						setField(field);
					}
					else
						field.fromString(getGuiCtrl().getValue());

				break;

			case 2: // FieldStore
				// m_inWrite stays true while the GUI value is set, so code that checks it can tell
				// a store apart from a user edit.
				m_inWrite = true;

				if (m_field == null)
					setField(field);

				getGuiCtrl().setValue(field.toString());
				m_field.setState(field.getData());
				m_inWrite = false;
				break;

			case 3: // FieldClear
				getGuiCtrl().clear();
				break;

			case 5: // AppendValue
				bValue = field.toString();

				// A known stored value reuses its display text. An unknown one is shown as is, so
				// appending "X" with no mapping adds the pair (X, X).
				aValueObj = m_mappingValuePairs.getAValue(bValue);
				aValue = "";

				if (aValueObj != null)
					aValue = aValueObj.toString();
				else
					aValue = bValue;

				addValuePair(aValue, bValue);
				finishValues(aValue, bValue);
				break;

			case 8: // RemoveValue
				removeValue(field.toString());
				break;

			case 13: // forcedFieldLoad

				getGuiCtrl().setValue(field.toString());

				// refresh the surrounding grid from the field values
				if (getGuiCtrl().inGrid())
				{
					((ObGridGui) getParent().getGuiCtrl()).startAccess((byte) accessMode);
					((ObGridGui) getParent().getGuiCtrl()).populateGridFromFields();
				}

				retVal = true;
				break;

			case 14: // setFocus

				// get the current control that owns the focus.
				// If the control isn't a Grid control Place the focus on that control

				lwhohasfocus = getPanel().whoHasFocus();

				// Focus is changed unless this combo already holds focus and the focused ID
				// resolves to a grid control.
				if (lwhohasfocus != getID() || !(getPanel().getCompByID(new Integer(lwhohasfocus)) instanceof ObGridData))
				{
					// See if there is any control that is in focus
					if (getPanel().whoHasFocus() == 0)
					{
						getGuiCtrl().setFocus();
					}
					else
					{
						currentIndex = getGuiCtrl().getTabSequence();
						whoHasIndex = getPanel().getCompByID(new Integer(getPanel().whoHasFocus())).getGuiCtrl().getTabSequence();

						// Ensure that focus is set starting at the left field then complete the rest of the multi-field string
						whoHasFocusTabSequence = getPanel().getCompByID(new Integer(getPanel().whoHasFocus())).getGuiCtrl().getPropValueTabSequence();
						currentTabSequence = getGuiCtrl().getPropValueTabSequence();

						// returned index is > the current control AND the tab seq is >= the current focus control seq
						if (((currentIndex > -1 && currentIndex < whoHasIndex && currentTabSequence >= whoHasFocusTabSequence)
							|| (currentTabSequence > 0 && (whoHasFocusTabSequence == 0 || currentTabSequence < whoHasFocusTabSequence))))
						{
							getGuiCtrl().setFocus();
						}
					}
				}

				break;

			case 15:
				if (getGuiCtrl().ifFocus())
					getPanel().setCurrentFocus(m_id);

				break;

			case 16: // isReadOnly
				// Returns the GUI's editable flag directly, skipping retVal.
				return getGuiCtrl().isEditable();

			default:
				retVal = false;
				break;
		}

		return retVal;
	}
}
