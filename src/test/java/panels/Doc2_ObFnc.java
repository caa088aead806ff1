package panels;

import GarriLia.ObFunction.ObCallMgr;

/** Test data: panels.Doc2, an MDI child window. */
public class Doc2_ObFnc extends PanelFnc
{
    /**
     * An MDI child with no bindings or handler; Desk_ObFnc opens it.
     */
    public Doc2_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }
}
