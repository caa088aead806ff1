package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObMenuitemGui;

/**
 * This class stores the data for a menu item control and interfaces it
 * to the GUI menu item control.
 */
public final class ObMenuitemData extends ObCtrlData {
    //Unique menu id, stored in case it is needed to identify the menu
    public int m_menu_id = -1 ;
    /**
     * True only when the menu-ID form of init was used.
     */
    public boolean IsNewMenuIDGeneration = false ;

    public ObMenuitemData() { }

    /**
     * The ID is set before the GUI is built because the GUI constructor takes the ID. The font and
     * check boxes are set up last.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
        this.setID(id);
        this.m_guiCtrl = new ObMenuitemGui(id, obapp);
        this.m_guiCtrl.setData(this);
        this.getParent().addChild(this);
        ((ObMenuitemGui)this.m_guiCtrl).setDefaultFont();
        ((ObMenuitemGui)this.m_guiCtrl).InitialiseCheckBoxes();
    }

    /**
     * Stores menuid and marks the new menu-ID scheme; the steps are otherwise the same as the
     * two-argument init.
     */
    public void init(int id, ObClientApp obapp, int menuid) {
    	
    	this.m_obapp = obapp;
        this.setID(id);
        this.m_menu_id = menuid;
        this.IsNewMenuIDGeneration = true; 
        this.m_guiCtrl = new ObMenuitemGui(id, obapp, menuid);
        this.m_guiCtrl.setData(this);
        this.getParent().addChild(this);
        ((ObMenuitemGui)this.m_guiCtrl).setDefaultFont();
        ((ObMenuitemGui)this.m_guiCtrl).InitialiseCheckBoxes();
    }
}
