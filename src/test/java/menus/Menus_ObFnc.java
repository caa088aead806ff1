package menus;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObIntFld;

import panels.PanelFnc;

/**
 * Test data: menus.Menus (menus/Menus.panelresource). Choosing Greet (40), the checked item (41),
 * a context menu item (45, 46) or Greet's toolbar button fires the logical event numbered as the
 * item; Ctrl+G is Greet's shortcut. F5 fires event 7, whose handler writes "Refreshed" in the
 * status bar and hides the toolbar and the status bar. handle logs "Menus event <n>".
 */
public class Menus_ObFnc extends PanelFnc
{
    public Menus_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    protected void bind(ObPanel panel)
    {
        ObWindowData window = panel.getPanelData();
        // Each item id doubles as its event number, so handle receives 40, 41, 45 or 46 unchanged.
        int[] items = {40, 41, 45, 46};
        for (int i = 0; i < items.length; i++)
            window.getCompByID(items[i]).registerEvent(ObCtrlData.MENUSELECTION, items[i], "Item" + items[i]);
        // Ctrl+G fires 40, the same number as Greet, so handle cannot tell the shortcut from the
        // menu choice.
        window.registerKeyboardEvent("Ctrl+G", 40);
        window.registerKeyboardEvent("F5", 7);
    }

    protected void handle(int action)
    {
        log("event " + action);
        // Only event 7 changes the window; every other event is only logged.
        if (action == 7)
        {
            ObCharFld current = new ObCharFld("*Current");
            ObUserAPI.setStatusBarText(this, current, new ObCharFld("Refreshed"));
            // A value of 0 hides the toolbar, and the status bar below.
            ObUserAPI.setToolBarVisible(this, current, new ObIntFld(0));
            ObUserAPI.setStatusBarVisible(this, current, new ObIntFld(0));
        }
    }
}
