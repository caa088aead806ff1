package userapi;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObPanel;

import java.util.function.BiConsumer;

import panels.PanelFnc;

/**
 * Test data: userapi.Win, the window of userapi/Win.panelresource; its events (a click of button
 * 24 or 25 is logical event Pressed24 or Pressed25) run the handler that the test sets.
 */
public class Win_ObFnc extends PanelFnc
{
    /**
     * Set by PanelApiTest.click; action is the number of the clicked button.
     */
    public static BiConsumer<ObFunction, Integer> s_handler;

    public Win_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
        setFunctionName("userapi.Win");
    }

    protected void bind(ObPanel panel)
    {
        // Without these, buttons 24 and 25 raise no named logical events.
        panel.getPanelData().registerLogicalEvent(24, "Pressed24");
        panel.getPanelData().registerLogicalEvent(25, "Pressed25");
    }

    protected void handle(int action)
    {
        s_handler.accept(this, action);
    }
}
