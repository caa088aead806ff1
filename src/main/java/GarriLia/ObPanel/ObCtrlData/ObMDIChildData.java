package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlGui.ObMDIChildGui;

/**
 * This class is the specific data that corresponds to an window
 * that is the component of the MDI system.
 */
public final class ObMDIChildData extends ObWindowData implements Runnable {
    /**
     * The GUI is created before the super call and linked afterwards; the window acts as its own
     * panel, and its app is taken from the owner.
     */
    public ObMDIChildData(ObPanel owner, String name, int id) {
        super(new ObMDIChildGui(owner.getObApp()));
        //Populate the GUI information
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.m_owner = owner;
        this.setPanel(this);
        this.m_obapp = owner.getObApp();
    }

    /**
     * This method clears the references that we set up in order to
     * let windows close.  The clearing is done on a separate thread
     * after a short delay.
     */
    public void clearReferences() {
        // Each call starts a new thread, so calling twice clears twice.
        new Thread(this).start();
    }

    public ObMDIChildGui getWindowGui() {
        return (ObMDIChildGui)this.m_guiCtrl;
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

    /**
     * Sleeps one second before clearing. If the thread is interrupted, the clearing still runs at
     * once.
     */
    public void run() {
        //Wait a touch to allow the GUI to stop any event processing
        try {
            //Sleep 1 second
            Thread.sleep(1000);
        }
        catch(Exception e) {
            //No problem as we were interrupted
        }
        super.clearReferences();
    }
}
