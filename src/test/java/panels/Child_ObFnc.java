package panels;

import GarriLia.ObFunction.ObCallMgr;

/** Test data: panels.Child, a child panel with one edit. */
public class Child_ObFnc extends PanelFnc
{
    /**
     * Has no bindings or handler; the panels.Child resource alone defines the panel.
     */
    public Child_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }
}
