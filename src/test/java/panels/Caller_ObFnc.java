package panels;

import GarriLia.ObFunction.ObCallMgr;

/**
 * Test data: panels.Caller, a top-level window whose button 24 calls panels.Modal (a modal dialog)
 * and whose button 25 calls panels.Modeless (a modeless dialog).
 */
public class Caller_ObFnc extends PanelFnc
{
    public Caller_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    protected void handle(int action)
    {
        // Any action other than 24 opens the modeless dialog, not only button 25.
        call(action == 24 ? "Modal" : "Modeless");
    }
}
