package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlGui.ObSplitGui;

/**
 * This class is the specific data that corresponds to an window
 * that is just used to split two forms based windows.
 */
public final class ObSplitData extends ObWindowData implements Runnable {
    /**
     * Unlike the other windows, the app is not set here; init supplies it. The parent is set to
     * the enclosing window.
     */
    public ObSplitData(ObPanel owner, String name, int id, ObWindowData parentWindow) {
        super(new ObSplitGui(owner.getObApp()));
        //Populate the GUI information
        this.m_guiCtrl.setData(this);
        this.setID(id);
        this.m_owner = owner;
        //Important its own panel
        this.setPanel(this);
        this.setParent(parentWindow);
    }

    /**
     * Starts the delayed clearing on a new thread, the same as clearReferences.
     */
    public void startAutoKill() {
        new Thread(this).start();
    }

    /**
     * Sleeps 3.5 seconds before clearing. If the thread is interrupted, the clearing still runs at
     * once.
     */
    public void run() {
        //Wait a touch to allow the GUI to stop any hard processing
        try {
            //Sleep 3.5 seconds
            Thread.sleep(3500);
        }
        catch(Exception e) {
            //No problem as we were interrupted
        }
        super.clearReferences();
    }

    /**
     * This method clears the references that we set up in order to
     * let windows close.  The clearing is done on a separate thread
     * after a delay.
     */
    public void clearReferences() {
        new Thread(this).start();
    }

    /**
     * Only stores the app; the ID is ignored, and the control is not added to any parent.
     */
    public void init(int id, ObClientApp obapp) {
        this.m_obapp = obapp;
    }

    public ObSplitGui getWindowGui() {
        return (ObSplitGui)this.m_guiCtrl;
    }
}
