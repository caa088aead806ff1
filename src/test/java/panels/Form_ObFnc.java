package panels;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;
import GarriLia.ObRTTypes.ObIntFld;

/**
 * Test data: panels.Form, a top-level window with a numeric edit (22, bound to an ObIntFld), a check
 * box (23) and a push button (24) whose click logs "Form pressed <quantity>".
 */
public class Form_ObFnc extends PanelFnc
{
    private final ObIntFld m_quantity = new ObIntFld();

    public Form_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    protected void bind(ObPanel panel)
    {
        // Ties edit 22 to m_quantity after the default state binding made in GarriLia.
        panel.bindControl(22, m_quantity);
    }

    protected void handle(int action)
    {
        // Every push-button event reads the edit into m_quantity first, so the log shows the
        // current value.
        getPanel().getPanelData().getCompByID(22).exchangeData(ObCtrlData.READ, m_quantity);
        log("pressed " + m_quantity);
    }
}
