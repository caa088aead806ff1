/*
 * Holds the data for the top application window, built around an ObTopAppGui passed to the base
 * window constructor. Each setter records the value through the base class first and then applies
 * it to the GUI, while show, layout and closeWindow go to the GUI alone.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlGui.ObTopAppGui;

/**
 * This class stores the data for the TopApp window and interfaces it
 * to the GUI top application control.
 */
public final class ObTopAppData extends ObWindowData {
    public ObTopAppData(ObPanel owner, String name, int id) {
        super(new ObTopAppGui(owner.getObApp()));
        //Populate the GUI information
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.m_owner = owner;
        //Important its own panel
        this.setPanel(this);
        // The app is taken from the owner, since this constructor gets no ObClientApp of its own.
        this.m_obapp = owner.getObApp();
    }

    /**
     * The cast relies on the ObTopAppGui given to the base constructor.
     */
    public ObTopAppGui getWindowGui() {
        return (ObTopAppGui)this.m_guiCtrl;
    }

    public void setTitle(String title) {
        super.setTitle(title);
        this.getWindowGui().setTitle(title);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.getWindowGui().setEnabled(enabled);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        this.getWindowGui().setVisible(visible);
    }

    public void setResizable(boolean resizable) {
        super.setResizable(resizable);
        this.getWindowGui().setResize(resizable);
    }

    public void show() {
        this.getWindowGui().show();
    }

    public void layout() {
        this.getWindowGui().layout();
    }
    
    public void closeWindow() {
        this.getWindowGui().closeWindow();
    }
}
