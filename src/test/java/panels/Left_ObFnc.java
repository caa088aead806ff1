package panels;

import GarriLia.ObFunction.ObCallMgr;

/** Test data: panels.Left, a splitter pane with one edit. */
public class Left_ObFnc extends PanelFnc
{
    /**
     * A splitter pane with no bindings or handler; Split_ObFnc calls it.
     */
    public Left_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }
}
