package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObMultilineEditGui;

/**
 * This class stores the data for a multiline edit control and interfaces it
 * to the GUI edit control.
 */
public final class ObMultilineEditData extends ObCtrlData {
    /**
     * Built empty; init must run before use.
     */
    public ObMultilineEditData() { }

    /**
     * The GUI is created and linked before the ID is set and the control is added to its parent.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObMultilineEditGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }
}
