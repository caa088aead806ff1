package menus;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;

import panels.PanelFnc;

/**
 * Test data: menus.Clock (menus/Clock.panelresource), a window whose timer (1060) fires logical
 * event 9; handle logs "Clock event 9".
 */
public class Clock_ObFnc extends PanelFnc
{
    public Clock_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    protected void bind(ObPanel panel)
    {
        // Each clock tick reaches handle as action 9.
        panel.getPanelData().registerEvent(ObCtrlData.CLOCKTICK, 9, "Tick");
    }

    protected void handle(int action)
    {
        log("event " + action);
    }
}
