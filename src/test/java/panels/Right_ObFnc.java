package panels;

import GarriLia.ObFunction.ObCallMgr;

/** Test data: panels.Right, a splitter pane with one edit. */
public class Right_ObFnc extends PanelFnc
{
    /**
     * A splitter pane with no bindings or handler; Split_ObFnc calls it.
     */
    public Right_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }
}
