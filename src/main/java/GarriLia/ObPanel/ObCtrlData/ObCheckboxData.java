/*
 * Data side of a checkbox control. addValuePair collects A/B pairs, and finishValues pushes their
 * A values into the ObCheckboxGui, so pairs added later reach the GUI only when finishValues is
 * called again.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObCheckboxGui;

public final class ObCheckboxData extends ObCtrlData
{
	private ObValuePairList m_valuePairs = new ObValuePairList();

	public ObCheckboxData()
	{}

	public void clearReferences()
	{
		// After this the pair list is null, so the pair methods must not be called again.
		if (m_valuePairs != null)
		{
			m_valuePairs.clearReferences();
			m_valuePairs = null;
		}

		super.clearReferences();
	}

	public void init(int id, ObClientApp obapp)
	{
		m_obapp = obapp;
		m_guiCtrl = new ObCheckboxGui(obapp);
		m_guiCtrl.setData(this);
		setID(id);
		getParent().addChild(this);
	}

	public void addValuePair(Object aValue, Object bValue)
	{
		m_valuePairs.addPair(aValue, bValue);
	}

	public void finishValues()
	{
		((ObCheckboxGui) m_guiCtrl).addItems(m_valuePairs.toAArray());
	}

	public Object getAValue(Object bValue)
	{
		return m_valuePairs.getAValue(bValue);
	}

	public Object getBValue(Object aValue)
	{
		return m_valuePairs.getBValue(aValue);
	}

}
