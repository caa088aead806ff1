package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObStatusbarGui;

/**
 * This class stores the data for a status bar control and interfaces it
 * to the GUI status bar control.
 */
public final class ObStatusbarData extends ObCtrlData {
    /**
     * Built empty; init must run before use.
     */
    public ObStatusbarData() { }

    /**
     * The GUI is created and linked before the ID is set and the control is added to its parent.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObStatusbarGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }
}
