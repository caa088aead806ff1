/*
 * Holds a radio button control's value pairs and hands them to an ObRadiobuttonGui made in init.
 * Callers add pairs, then call finishValues to send the GUI the A-side array; unlike the list
 * data, this never asks for the sorted form. Lookups in either direction go through getAValue and
 * getBValue.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObRadiobuttonGui;

/**
 * This class stores the data for a radio button control and interfaces it
 * to the GUI radio button control.
 */
public final class ObRadiobuttonData extends ObCtrlData {
    private ObValuePairList m_valuePairs = new ObValuePairList();

    public ObRadiobuttonData() { }

    /**
     * The null check makes a repeat call go straight to the base cleanup.
     */
    public void clearReferences() {
        if (m_valuePairs != null) {
            m_valuePairs.clearReferences();
            m_valuePairs = null;
        }
        super.clearReferences();
    }

    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObRadiobuttonGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }

    public void addValuePair(Object aValue, Object bValue) {
        m_valuePairs.addPair(aValue, bValue);
    }

    public void finishValues() {
        ((ObRadiobuttonGui)this.m_guiCtrl).addItems(m_valuePairs.toAArray());
    }

    public Object getAValue(Object bValue) {
        return m_valuePairs.getAValue(bValue);
    }

    public Object getBValue(Object aValue) {
        return m_valuePairs.getBValue(aValue);
    }
}
