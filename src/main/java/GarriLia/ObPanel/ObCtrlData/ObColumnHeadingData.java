/*
 * Data side of a column heading: init builds the ObColumnHeadingGui, links it, gives the id to
 * both the GUI and this object, and registers with the parent.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObColumnHeadingGui;

public final class ObColumnHeadingData extends ObCtrlData
{
	public ObColumnHeadingData()
	{}

	public void init(int id, ObClientApp obapp)
	{
		m_obapp = obapp;
		m_guiCtrl = new ObColumnHeadingGui(obapp);
		m_guiCtrl.setData(this);
		((ObColumnHeadingGui) m_guiCtrl).setID(id);
		setID(id);
		getParent().addChild(this);
	}
}
