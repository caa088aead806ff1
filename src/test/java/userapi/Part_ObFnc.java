package userapi;

import GarriLia.ObFunction.ObCallMgr;

import panels.PanelFnc;

/**
 * Test data: userapi.Part, a child panel (userapi/Part.panelresource).
 */
public class Part_ObFnc extends PanelFnc
{
    public Part_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
        // The name PanelApiTest's calls look for as userapi.Part.
        setFunctionName("userapi.Part");
    }
}
