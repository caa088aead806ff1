package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObPictureGui;

/**
 * This class stores the data for a picture control and interfaces it
 * to the GUI picture control.
 */
public final class ObPictureData extends ObCtrlData {
    /**
     * Built empty; init must run before use.
     */
    public ObPictureData() { }

    /**
     * The GUI is created and linked before the ID is set and the control is added to its parent.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObPictureGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }
}
