package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObToolbarGui;

/**
 * This class stores the data for a toolbar control and interfaces it
 * to the GUI toolbar control.
 */
public final class ObToolbarData extends ObCtrlData {
    /**
     * Built empty; init must run before use.
     */
    public ObToolbarData() { }

    /**
     * The GUI is created and linked before the ID is set and the control is added to its parent.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObToolbarGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }
}
