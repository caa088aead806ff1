package grid;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;
import GarriLia.ObPanel.ObCtrlData.ObGridData;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObIntFld;
import GarriLia.ObRTTypes.ObLongFld;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Test data: grid.Grid, a generated-style function that opens grid/Grid.panelresource and shows
 * ROWS rows of items in grid 30 (its column controls bound from the last to the first, against the
 * order of their headings), PAGE rows at a time: GarriLia loads the first page, and the grid's
 * load event (1000, at the end of the rows) loads the next. Button 50 logs the modified rows
 * ("modified <item> <qty> <urgent> <colour> <pin> <icon>"), 51 the selected ones ("selected
 * <item>"), 52 selects row 3 and deselects row 2, 53 allows only one selected row (of whole
 * rows), both through ObUserAPI. LOG records these lines.
 */
public class Grid_ObFnc extends ObFunction
{
    /**
     * Filled on the function's thread and read by the test's thread, hence synchronized.
     */
    public static final List<String> LOG = Collections.synchronizedList(new Vector<String>());
    /**
     * 25 rows in pages of 10 load as 10, 10 and 5.
     */
    public static final int ROWS = 25, PAGE = 10;
    static final String[] COLOURS = {"red", "green", "blue"};
    /**
     * A class path folder holding UpArrow.gif and DownArrow.gif.
     */
    static final String ICON = "GarriLia/ObPanel/ObCtrlGui/Images/";

    private final ObCharFld m_item = new ObCharFld(), m_urgent = new ObCharFld(), m_colour = new ObCharFld(),
            m_pin = new ObCharFld(), m_icon = new ObCharFld();
    private final ObIntFld m_qty = new ObIntFld();
    /**
     * m_fields[i] belongs to control 41 + i. loadPage and row() both rely on this order.
     */
    private final ObField[] m_fields = {m_item, m_qty, m_urgent, m_colour, m_pin, m_icon};
    private ObPanel m_panel;
    private int m_loaded = 0;

    public Grid_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    private ObCtrlData ctrl(int id)
    {
        return m_panel.getPanelData().getCompByID(id);
    }

    private ObGridData grid()
    {
        return (ObGridData) ctrl(30);
    }

    public void GarriLia()
    {
        m_panel = new Panel(this);
        m_panel.setState(1);
        m_panel.load();
        for (int id : new int[] {30, 31, 32, 33, 34, 35, 36, 50, 51, 52, 53})
            m_panel.bindControl(id, 1);
        for (int i = m_fields.length - 1; i >= 0; i--)
        {
            m_panel.bindControl(41 + i, m_fields[i]);
            m_panel.bindControl(41 + i, 1);
        }
        // Action 1000 is the one handle answers with loadPage.
        grid().registerEvent(ObCtrlData.GRIDLOAD, 1000, "GridEnd");
        for (int id = 50; id <= 53; id++)
            ctrl(id).registerEvent(ObCtrlData.PRESSED, id, "Pressed" + id);
        for (String v : new String[] {"Y", "N"})
            ctrl(43).exchangeData(ObCtrlData.INSERT, new ObCharFld(v));
        for (String v : COLOURS)
            ctrl(44).exchangeData(ObCtrlData.INSERT, new ObCharFld(v));
        m_panel.layoutWindow();
        // The first page is loaded before show, so the window opens with PAGE rows.
        loadPage();
        m_panel.show();
        m_panel.postProcess();
    }

    /** Adds the next PAGE rows; once all are in, the grid stops asking for more. */
    void loadPage()
    {
        // m_loaded carries over between calls: the third call loads rows 20 to 24 and stops at
        // ROWS.
        for (int n = 0; n < PAGE && m_loaded < ROWS; n++, m_loaded++)
        {
            grid().startAccess(ObCtrlData.INSERT);
            m_item.fromString("Item " + m_loaded);
            // The quantity is the row index times 250, so row 5 holds 1250.
            m_qty.fromString(String.valueOf(m_loaded * 250));
            m_urgent.fromString(m_loaded % 2 == 0 ? "Y" : "N");
            m_colour.fromString(COLOURS[m_loaded % 3]);
            m_pin.fromString("pin" + m_loaded);
            m_icon.fromString(ICON + (m_loaded % 2 == 0 ? "UpArrow.gif" : "DownArrow.gif"));
            for (int i = 0; i < m_fields.length; i++)
                ctrl(41 + i).exchangeData(ObCtrlData.WRITE, m_fields[i]);
            grid().endAccess(ObCtrlData.INSERT);
        }
        // The loop never passes ROWS, so this is reached exactly once, on the final page.
        if (m_loaded == ROWS)
            grid().startAccess(ObCtrlData.GRIDENDON);
        // Runs after every page, including one that added no rows.
        grid().startAccess(ObCtrlData.REFRESH);
        grid().endAccess(ObCtrlData.REFRESH);
    }

    private String row()
    {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < m_fields.length; i++)
        {
            ctrl(41 + i).exchangeData(ObCtrlData.READ, m_fields[i]);
            s.append(' ').append(m_fields[i].toString().trim());
        }
        return s.toString();
    }

    void handle(int action)
    {
        if (action == 1000)
            loadPage();
        else if (action == 50 && grid().getFirstModified())
            do
                LOG.add("modified" + row());
            while (grid().getNextModified());
        else if (action == 51 && grid().getFirstSelected())
            do
            {
                // Only the Item column is read for a selected row.
                ctrl(41).exchangeData(ObCtrlData.READ, m_item);
                LOG.add("selected " + m_item.toString().trim());
            }
            while (grid().getNextSelected());
        else if (action == 52)
        {
            // ObUserAPI reaches the grid by panel and control name, not by ID 30.
            ObCharFld current = new ObCharFld("*Current"), rows = new ObCharFld("Rows");
            // Row indexes: row 3 is added and row 2 dropped, so with 5 the selection becomes 3 and
            // 5.
            ObUserAPI.selectGridRow(this, current, rows, new ObIntFld(3));
            ObUserAPI.deSelectGridRow(this, current, rows, new ObIntFld(2));
        }
        else if (action == 53)
        {
            ObCharFld current = new ObCharFld("*Current"), rows = new ObCharFld("Rows");
            // A value of 1 switches each setting on.
            ObUserAPI.setSingleRowSelect(this, current, rows, new ObLongFld(1));
            ObUserAPI.setWholeRowSelection(this, current, rows, new ObLongFld(1));
        }
    }

    static class Panel extends ObPanel
    {
        Panel(ObFunction owner)
        {
            super(owner, "Grid", 21, "Grid");
        }

        public void eventsHandler()
        {
            ((Grid_ObFnc) getFunction()).handle(getCurrentAction());
        }
    }
}
