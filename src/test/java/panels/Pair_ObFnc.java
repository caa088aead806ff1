package panels;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;

/**
 * Test data: panels.Pair, a function without a panel that calls panels.Form (a top-level window)
 * and then panels.Modeless (a modeless dialog).
 */
public class Pair_ObFnc extends ObFunction
{
    public Pair_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    public void GarriLia()
    {
        // With this as caller, both are called functions: each returns once its window shows, and
        // GarriLia returns with both open.
        ObApplication.obCallFunction(this, null, null, "panels.Form_ObFnc", "", "", "");
        ObApplication.obCallFunction(this, null, null, "panels.Modeless_ObFnc", "", "", "");
    }
}
