package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlGui.ObMDIParentGui;

/**
 * This class is the specific data that corresponds to an window
 * that is the forms based MDI parent.
 */
public final class ObMDIParentData extends ObWindowData {
    /**
     * The window is its own panel and takes its app from the owner.
     */
    public ObMDIParentData(ObPanel owner, String name, int id) {
        super(new ObMDIParentGui(owner.getObApp()));
        //Populate the GUI information
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.m_owner = owner;
        this.setPanel(this);
        this.m_obapp = owner.getObApp();
    }

    /**
     * This method clears the references that we set up
     * in order to let windows close.
     */
    public void clearReferences() {
        // Unlike the MDI child and split windows, clearing here runs at once on the calling
        // thread.
        super.clearReferences();
    }

    public ObMDIParentGui getWindowGui() {
        return (ObMDIParentGui)this.m_guiCtrl;
    }

    /**
     * The data is updated first, then the GUI, and the same order holds for the other setters.
     */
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
