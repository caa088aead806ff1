package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObSpinGui;

/**
 * This class stores the data for a spin control and interfaces it
 * to the GUI spin control.
 */
public final class ObSpinData extends ObCtrlData {
    /**
     * Built empty; init must run before use.
     */
    public ObSpinData() { }

    /**
     * The GUI is created and linked before the ID is set and the control is added to its parent.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObSpinGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }
}
