package menus;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObIntFld;

import panels.PanelFnc;

/**
 * Test data: menus.Beans (menus/Beans.panelresource). Before the window shows, the function sets
 * the slider's Value to 42 and logs "Beans value <Value>", "Beans maximum <getMaximum()>" and
 * "Beans note <the label's Text>", all through ObUserAPI.
 */
public class Beans_ObFnc extends PanelFnc
{
    public Beans_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    protected void bind(ObPanel panel)
    {
        ObCharFld current = new ObCharFld("*Current");
        ObCharFld slider = new ObCharFld("Slider");
        // Value is set to 42 before the window shows; the getProperty below reads it back.
        ObUserAPI.setProperty(this, current, slider, new ObCharFld("Value"), new ObIntFld(42), null, null, null, null);
        ObIntFld value = new ObIntFld();
        ObUserAPI.getProperty(this, current, slider, new ObCharFld("Value"), null, null, null, null, null, value);
        log("value " + value);
        // The result of getMaximum is logged as it is returned; the test expects 50.
        log("maximum " + ObUserAPI.callMethod(this, current, slider, new ObCharFld("getMaximum")));
        ObCharFld text = new ObCharFld();
        // The label named Note is read the same way as the slider.
        ObUserAPI.getProperty(this, current, new ObCharFld("Note"), new ObCharFld("Text"), null, null, null, null, null, text);
        log("note " + text);
    }
}
