/*
 * Holds the data side of a grid control and forwards its work to an ObGridGui made in init, which
 * keeps a reference back to this object. Load completion, access start and end, and the record,
 * modified-row and selected-row walks all cast the stored GUI control to ObGridGui and pass the
 * call on, so they rely on the GUI that init installs.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObGridGui;

/**
 * This class stores the data for a grid control and interfaces it
 * to the GUI grid control.
 */
public final class ObGridData extends ObCtrlData {
    public ObGridData() { }

    /**
     * The GUI is built and handed this data object before the ID is set and the control is added
     * to its parent's children.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObGridGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }

    public void complete() {
        ((ObGridGui)this.m_guiCtrl).loadComplete();
    }

    public void startAccess(byte accessMode) {
        ((ObGridGui)this.m_guiCtrl).startAccess(accessMode);
    }

    public void endAccess(byte accessMode) {
        ((ObGridGui)this.m_guiCtrl).endAccess(accessMode);
    }

    //Maps the access mode of the grid to the access mode used for its fields
    public byte getFieldAccessMode(byte mode) {
        // Modes 0, 1 and 2 pass through unchanged; 3, 4 and 6 to 10 give fields mode 0; 5 gives 2;
        // 13 stays 13; any other value, such as 11 or -1, falls to 0.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                return mode;
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return 0;
            case 5:
                return 2;
            case 13:
                return 13;
            default:
                return 0;
        }
    }

    /**
     * Each First/Next walk below asks the grid GUI and returns its answer unchanged.
     */
    public boolean getFirstRecord() {
        return ((ObGridGui)this.getGuiCtrl()).getFirstRecord();
    }

    public boolean getNextRecord() {
        return ((ObGridGui)this.getGuiCtrl()).getNextRecord();
    }

    public boolean getFirstModified() {
        return ((ObGridGui)this.getGuiCtrl()).getFirstModified();
    }

    public boolean getNextModified() {
        return ((ObGridGui)this.getGuiCtrl()).getNextModified();
    }

    public boolean getFirstSelected() {
        return ((ObGridGui)this.getGuiCtrl()).getFirstSelected();
    }

    public boolean getNextSelected() {
        return ((ObGridGui)this.getGuiCtrl()).getNextSelected();
    }

    public void setUniqueName(String name) {
        // Naming is skipped when the GUI has no grid yet, and the name is not kept for a later
        // call.
        if (((ObGridGui)this.m_guiCtrl).getGrid() != null)
            ((ObGridGui)this.m_guiCtrl).getGrid().setName(name);
    }
}
