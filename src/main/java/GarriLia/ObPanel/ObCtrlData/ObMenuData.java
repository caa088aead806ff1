package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObMenuGui;

/**
 * This class stores the data for a menu control and interfaces it
 * to the GUI menu control.
 */
public final class ObMenuData extends ObCtrlData {
    public ObMenuData() { }

    /**
     * The default font is set only after the GUI is linked and the control is added to its parent.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObMenuGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
        ((ObMenuGui)this.m_guiCtrl).setDefaultFont();
    }
}
