package panels;

import GarriLia.ObFunction.ObCallMgr;

/** Test data: panels.Modeless, a window of type ModelessDialog with nothing in it. */
public class Modeless_ObFnc extends PanelFnc
{
    /**
     * A modeless dialog with no bindings or handler; Caller_ObFnc and Pair_ObFnc call it.
     */
    public Modeless_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }
}
