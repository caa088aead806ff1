/*
 * Holds a list control's value pairs in an ObValuePairList and pushes them into an ObListGui made
 * in init. Pairs are added one by one, then finishValues sends the GUI the A-side values, sorted
 * when the GUI reports it is sorted; clearValues and removeValue change the pairs and resend them
 * at once. getAValue and getBValue look one side up from the other, and selection walks go to the
 * GUI.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObListGui;

/**
 * This class stores the data for a list control and interfaces it
 * to the GUI list control.
 */
public final class ObListData extends ObCtrlData {
    private ObValuePairList m_valuePairs = new ObValuePairList();

    public ObListData() { }

    /**
     * The pair list is cleared and dropped before the base cleanup; the null check makes a repeat
     * call go straight to the base cleanup.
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
        this.m_guiCtrl = new ObListGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }

    public void addValuePair(Object aValue, Object bValue) {
        m_valuePairs.addPair(aValue, bValue);
    }

    /**
     * Items reach the GUI only here, so pairs added after the last call stay unseen until the next
     * one.
     */
    public void finishValues() {
        if (((ObListGui)this.m_guiCtrl).isSorted())
            ((ObListGui)this.m_guiCtrl).addItems(m_valuePairs.toAArraySorted());
        else
            ((ObListGui)this.m_guiCtrl).addItems(m_valuePairs.toAArray());
    }

    public void clearValues() {
        m_valuePairs.clearValues();
        this.finishValues();
    }

    public void removeValue(Object aValue) {
        m_valuePairs.removeValue(aValue);
        this.finishValues();
    }

    public Object getAValue(Object bValue) {
        return m_valuePairs.getAValue(bValue);
    }

    public Object getBValue(Object aValue) {
        return m_valuePairs.getBValue(aValue);
    }

    public boolean getFirstSelected() {
        return ((ObListGui)this.getGuiCtrl()).getFirstSelected();
    }
    
    public boolean getNextSelected() {
        return ((ObListGui)this.getGuiCtrl()).getNextSelected();
    }
}
