package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObMenubarGui;

/**
 * This class stores the data for a menu bar control and interfaces it
 * to the GUI menu bar control.
 */
public final class ObMenubarData extends ObCtrlData {
    public ObMenubarData() { }

    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObMenubarGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }
}
