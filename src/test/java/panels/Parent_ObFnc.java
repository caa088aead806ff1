package panels;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObLongFld;

/**
 * Test data: panels.Parent, a top-level window with the site "Detail" (30), into which it calls the
 * child panel panels.Child.
 */
public class Parent_ObFnc extends PanelFnc
{
    public Parent_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    protected void beforeShow()
    {
        // The site is named before Child is called, so the child's window is placed into it.
        ObUserAPI.setChildFrameSite(new ObCharFld("Detail"), new ObLongFld(1L));
        call("Child");
    }
}
