/*
 * Data side of an edit control. Both init forms build an ObEditGui, link it, set the id and
 * register with the parent; the two-argument form turns input validation off.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObEditGui;

public final class ObEditData extends ObCtrlData
{
	public ObEditData()
	{}

	public void init(int id, boolean inputValidation, ObClientApp obapp)
	{
		m_obapp = obapp;
		m_guiCtrl = new ObEditGui(inputValidation, obapp);
		m_guiCtrl.setData(this);
		setID(id);
		getParent().addChild(this);
	}

	public void init(int id, ObClientApp obapp)
	{
		m_obapp = obapp;
		m_guiCtrl = new ObEditGui(false, obapp);
		m_guiCtrl.setData(this);
		setID(id);
		getParent().addChild(this);
	}
}
