package panels;

import GarriLia.ObFunction.ObCallMgr;

/** Test data: panels.Modal, a window of type Dialog with nothing in it. */
public class Modal_ObFnc extends PanelFnc
{
    /**
     * A modal dialog with no bindings or handler; Caller_ObFnc calls it.
     */
    public Modal_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }
}
