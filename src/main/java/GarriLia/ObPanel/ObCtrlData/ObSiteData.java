package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObSiteGui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This class stores the data for a site control and interfaces it
 * to the GUI site control.
 */
public final class ObSiteData extends ObCtrlData {
    public ObSiteData() { }

    /**
     * Synchronized, so only one thread can set up the site at a time.
     */
    public synchronized void init(int id, ObClientApp obapp) {
        //Now set-up the object level information
        this.m_obapp = obapp;
        this.m_guiCtrl = new ObSiteGui(obapp);
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.getParent().addChild(this);
    }

    //Special functions for the site
    public final void removeAllChildren() {
        //Always the ChildPanelType so I can call clear references
        Enumeration s = ((Vector)m_children.clone()).elements();
        // Every child must be an ObChildPanelData, or the cast throws. Each child is cleared
        // before it is removed from the children vector.
        while (s.hasMoreElements()) {
            ObChildPanelData u = (ObChildPanelData)s.nextElement();
            u.clearReferences();
            this.removeChild(u);
        }
        ((JPanel)m_guiCtrl.getComponent()).removeAll();
    }

    /**
     * Returns the live vector, not a copy.
     */
    public final Vector getChildren() {
        return m_children;
    }
}
