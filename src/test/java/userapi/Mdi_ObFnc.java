package userapi;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallMgr;

import panels.PanelFnc;

/**
 * Test data: userapi.Mdi, an MDI parent window (userapi/Mdi.panelresource) that opens three
 * userapi.Part panels in it as MDI children.
 */
public class Mdi_ObFnc extends PanelFnc
{
    public Mdi_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
        setFunctionName("userapi.Mdi");
    }

    public void GarriLia()
    {
        // The parent window opens first, so the children open inside it.
        super.GarriLia();
        // PanelApiTest expects exactly three children in its bounds and state strings.
        for (int i = 0; i < 3; i++)
            ObApplication.obCallFunction(this, null, null, "userapi.Part_ObFnc", "", "", "");
    }
}
