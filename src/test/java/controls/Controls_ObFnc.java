package controls;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObDateFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObFixedDecFld;
import GarriLia.ObRTTypes.ObIntFld;
import GarriLia.ObRTTypes.ObTimeFld;
import GarriLia.ObRTTypes.ObTimeStampFld;

import java.util.StringTokenizer;

import panels.PanelFnc;

/**
 * Test data: controls.Controls, the window of controls/Controls.panelresource with its controls
 * bound to fields. The value pairs of the choices come from the resource's String.<id> lines. A
 * change of the combo or list (1030) is logical event 132 or 133, a click of OK logical event 38
 * ("Ok") and of Lock event 43, which switches the upper and lower case edits between states 1
 * and 2. Every event reads the input controls back into their fields and logs
 * "Controls event <n>|<id>=<value>|...".
 */
public class Controls_ObFnc extends PanelFnc
{
    /**
     * IDS and m_fields correspond by index. The last two entries are outputs, and handle does not
     * read them back.
     */
    static final int[] IDS = {22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 40, 41};

    /** The running function, for the test to reach its panel. */
    static volatile Controls_ObFnc s_current = null;

    /**
     * The state is only ever 1 or 2, since 3 - m_state swaps them.
     */
    private int m_state = 1;

    private final ObField[] m_fields = {
        new ObCharFld(8), new ObCharFld(8), new ObFixedDecFld((byte) 0, 7, 2), new ObDateFld("2024-02-29"),
        new ObTimeFld("13:45:00"), new ObTimeStampFld("2024-02-29 13:45:30"), new ObCharFld(10), new ObCharFld(8),
        new ObCharFld(40), new ObIntFld(13), new ObCharFld("G", 1), new ObCharFld("S", 1), new ObCharFld("Y", 1),
        new ObCharFld("U", 1), new ObCharFld("L", 1), null, new ObCharFld("Order total"),
        new ObCharFld("GarriLia/ObPanel/ObCtrlGui/Images/DownArrow.gif")};

    public Controls_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
        m_fields[15] = m_fields[14];   // the radio buttons of one group share a field
        s_current = this;
    }

    protected void bind(ObPanel panel)
    {
        for (int i = 0; i < IDS.length; i++)
        {
            ObCtrlData ctrl = panel.bindControl(IDS[i], m_fields[i]);
            String pairs = panel.getProperty("String." + IDS[i]);
            // Pairs are separated by ';'. Within a pair, the last space separates the shown text,
            // which may contain spaces, from the code. A pair without a space throws.
            for (StringTokenizer st = new StringTokenizer(pairs == null ? "" : pairs, ";"); st.hasMoreTokens();)
            {
                String pair = st.nextToken();
                ctrl.addValuePair(pair.substring(0, pair.lastIndexOf(' ')), pair.substring(pair.lastIndexOf(' ') + 1));
            }
            // finishValues runs only on controls that received pairs.
            if (pairs != null)
                ctrl.finishValues();
            if (IDS[i] == 32 || IDS[i] == 33)
                ctrl.registerEvent(ObCtrlData.MODIFIED, 100 + IDS[i], "Changed" + IDS[i]);
            // WRITE shows each field's starting value in its control.
            ctrl.exchangeData(ObCtrlData.WRITE, m_fields[i]);
        }
        // This runs after the loop, so that every radio button of a group is bound first.
        panel.getPanelData().finishButtonGroup();
        panel.getPanelData().registerLogicalEvent(38, "Ok");
    }

    protected void handle(int action)
    {
        if (action == 43)
        {
            m_state = 3 - m_state;
            getPanel().bindControl(22, m_state);
            getPanel().bindControl(23, m_state);
        }
        StringBuffer line = new StringBuffer("event " + action);
        for (int i = 0; i < IDS.length - 2; i++)
        {
            // READ copies the control into its field before the field is logged.
            getPanel().getPanelData().getCompByID(IDS[i]).exchangeData(ObCtrlData.READ, m_fields[i]);
            line.append('|').append(IDS[i]).append('=').append(m_fields[i]);
        }
        log(line.toString());
    }
}
