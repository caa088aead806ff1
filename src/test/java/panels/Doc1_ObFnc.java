package panels;

import GarriLia.ObFunction.ObCallMgr;

/** Test data: panels.Doc1, an MDI child window. */
public class Doc1_ObFnc extends PanelFnc
{
    /**
     * An MDI child with no bindings or handler; Desk_ObFnc opens it.
     */
    public Doc1_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }
}
