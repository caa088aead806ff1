package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObToolbarbuttonGui;

/**
 * This class stores the data for a toolbar button control and interfaces it
 * to the GUI toolbar button control.
 */
public final class ObToolbarbuttonData extends ObCtrlData {
    /**
     * Built empty; init must run before use.
     */
    public ObToolbarbuttonData() { }

    /**
     * The GUI is created and linked before the ID is set and the control is added to its parent.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObToolbarbuttonGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }
}
