package panels;

import GarriLia.ObFunction.ObCallMgr;

/**
 * Test data: panels.Desk, an MDI parent with a Window menu (cascade, tile, close all) that opens
 * the MDI children panels.Doc1 and panels.Doc2.
 */
public class Desk_ObFnc extends PanelFnc
{
    public Desk_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    protected void beforeShow()
    {
        // The call order matters: MdiTest expects the Window menu to list Doc 2 before Doc 1.
        call("Doc1");
        call("Doc2");
    }
}
