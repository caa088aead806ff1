package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObStaticGui;

/**
 * This class stores the data for a static control and interfaces it
 * to the GUI static control.
 */
public final class ObStaticData extends ObCtrlData {
    /**
     * Built empty; init must run before use.
     */
    public ObStaticData() { }

    /**
     * The GUI is created and linked before the ID is set and the control is added to its parent.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObStaticGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }
}
