package panels;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;
import GarriLia.ObPanel.ObCtrlData.ObPushbuttonData;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Test data: a generated-style panel function. GarriLia() opens the panel named after the function
 * (panels.Form_ObFnc opens panels/Form.panelresource, window id 21) in state 1 (set before load(),
 * which renders the window in its state; the controls take theirs in bindControl(id, 1)), binds
 * the fields that bind() gives, maps a click of each push button to a logical event numbered as the button,
 * shows the window and waits in postProcess until it closes (a root function; a called one goes
 * on). handle(action) gets the events; LOG records "<Name> <what>" lines, "<Name> ended" when
 * GarriLia returns.
 */
public abstract class PanelFnc extends ObFunction
{
    public static final List<String> LOG = Collections.synchronizedList(new Vector<String>());

    public PanelFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    protected void bind(ObPanel panel)
    {}

    protected void handle(int action)
    {}

    /** Runs after the window is laid out and before it is shown: where child panels get called. */
    protected void beforeShow()
    {}

    /** Calls panels.<name>_ObFnc from this function, as generated code does. */
    protected void call(String name)
    {
        log("calls " + name);
        ObApplication.obCallFunction(this, null, null, "panels." + name + "_ObFnc", "", "", "");
        log("back from " + name);
    }

    protected void log(String what)
    {
        LOG.add(getShortImplName() + " " + what);
    }

    public void GarriLia()
    {
        ObPanel panel = new Panel(this, getShortImplName());
        panel.setState(1);
        panel.load();
        for (Enumeration e = panel.getPanelData().getAllControls(); e.hasMoreElements();)
        {
            ObCtrlData ctrl = (ObCtrlData) e.nextElement();
            panel.bindControl(ctrl.getID(), 1);
            if (ctrl instanceof ObPushbuttonData)
                ctrl.registerEvent(ObCtrlData.PRESSED, ctrl.getID(), "Pressed" + ctrl.getID());
        }
        bind(panel);
        panel.layoutWindow();
        beforeShow();
        panel.show();
        panel.postProcess();
        log("ended");
    }

    /** The window id that the panels are made with, as the generated code gives it. */
    static int s_windowId = 21;

    /** The panel class of each function: its events go to the function's handle. */
    static class Panel extends ObPanel
    {
        Panel(ObFunction owner, String name)
        {
            super(owner, name, s_windowId, name);
        }

        public void eventsHandler()
        {
            ((PanelFnc) getFunction()).handle(getCurrentAction());
        }
    }
}
