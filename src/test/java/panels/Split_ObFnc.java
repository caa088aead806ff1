package panels;

import GarriLia.ObFunction.ObCallMgr;

/**
 * Test data: panels.Split, a top-level window split between the splitter panes panels.Left and
 * panels.Right; its resource saves the placement.
 */
public class Split_ObFnc extends PanelFnc
{
    public Split_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    protected void beforeShow()
    {
        // SiteSplitTest expects Left in the left pane and Right in the right one.
        call("Left");
        call("Right");
    }
}
