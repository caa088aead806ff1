package grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static panels.PanelRun.find;
import static panels.PanelRun.onEdt;
import static panels.PanelRun.waitFor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import panels.PanelRun;

/**
 * grid.Grid opens a window with a grid (under Xvfb) from its panel resource; the function loads
 * its rows into the grid and reads edits and selections back. Driven with java.awt.Robot.
 */
class GridTest
{
    @TempDir
    Path m_dir;
    private PanelRun m_run;
    private Component m_window;
    private JTable m_table;
    private final Robot m_robot;

    GridTest() throws Exception
    {
        m_robot = new Robot();
        m_robot.setAutoDelay(30);
    }

    private void open() throws Exception
    {
        m_run = new PanelRun(m_dir);
        Files.createDirectories(m_dir.resolve("res/grid"));
        Files.copy(Path.of(GridTest.class.getResource("/grid/Grid.panelresource").toURI()), m_dir.resolve("res/grid/Grid.panelresource"));
        m_run.start("grid.Grid");
        m_window = PanelRun.window("Grid rows");
        m_table = find(m_window, c -> c instanceof JTable);
        Grid_ObFnc.LOG.clear();
    }

    @AfterEach
    void close() throws Exception
    {
        PanelRun.close(m_window);
        assertTrue(m_run.ended(20000), "closing the window ends the function");
    }

    private String cell(int row, int col) throws Exception
    {
        return onEdt(() -> String.valueOf(m_table.getValueAt(row, col)));
    }

    /** Clicks the cell count times (a double click for 2), holding down the given keys. */
    private void click(int row, int col, int count, int... keys) throws Exception
    {
        Rectangle r = onEdt(() -> m_table.getCellRect(row, col, false));
        Point p = onEdt(m_table::getLocationOnScreen);
        m_robot.mouseMove(p.x + r.x + r.width / 2, p.y + r.y + r.height / 2);
        for (int key : keys)
            m_robot.keyPress(key);
        for (int i = 0; i < count; i++)
        {
            m_robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            m_robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        for (int key : keys)
            m_robot.keyRelease(key);
        m_robot.waitForIdle();
        Thread.sleep(600); // so that the next click is not a double click
    }

    /** The LOG lines of the function's answer to the push button at x. */
    private String answer(int x) throws Exception
    {
        Grid_ObFnc.LOG.clear();
        press(x);
        return Grid_ObFnc.LOG.toString();
    }

    /** Drags the mouse on the table header from x to x + dx (x within the header). */
    private void dragHeader(int x, int dx) throws Exception
    {
        Point p = onEdt(() -> m_table.getTableHeader().getLocationOnScreen());
        m_robot.mouseMove(p.x + x, p.y + 8);
        m_robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 10; i++)
            m_robot.mouseMove(p.x + x + dx * i / 10, p.y + 8);
        m_robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        m_robot.waitForIdle();
        Thread.sleep(600);
    }

    private void type(int... keys)
    {
        for (int key : keys)
        {
            m_robot.keyPress(key);
            m_robot.keyRelease(key);
        }
        m_robot.waitForIdle();
    }

    /** Replaces the text of the cell that a double click opens for editing, and ends with Enter. */
    private void retype(int row, int col, int... keys) throws Exception
    {
        click(row, col, 2);
        m_robot.keyPress(KeyEvent.VK_CONTROL);
        type(KeyEvent.VK_A);
        m_robot.keyRelease(KeyEvent.VK_CONTROL);
        type(keys);
        type(KeyEvent.VK_ENTER);
    }

    /** Clicks the push button at x: 10 Modified, 120 Selected, 230 Pick, 340 Single. */
    private void press(int x) throws Exception
    {
        JButton button = find(m_window, c -> c instanceof JButton && c.getX() == x);
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    @Test
    void functionLoadsRowsUnderHeadingsInDisplayFormat() throws Exception
    {
        open();
        assertEquals(6, onEdt(m_table::getColumnCount));
        assertEquals("Item", onEdt(() -> m_table.getColumnName(0)));
        assertEquals("Icon", onEdt(() -> m_table.getColumnName(5)));
        assertEquals(Grid_ObFnc.PAGE, onEdt(m_table::getRowCount));
        assertEquals("Item 5", cell(5, 0));
        assertEquals("1,250", cell(5, 1));
        assertEquals("green", cell(4, 3));
        PanelRun.shot(m_window, "grid-rows");
    }

    @Test
    void editedCellsOfEachKindComeBackAsModifiedRows() throws Exception
    {
        open();
        retype(1, 0, KeyEvent.VK_B, KeyEvent.VK_O, KeyEvent.VK_L, KeyEvent.VK_T);
        retype(3, 0, KeyEvent.VK_N, KeyEvent.VK_U, KeyEvent.VK_T);
        retype(1, 1, KeyEvent.VK_7, KeyEvent.VK_X, KeyEvent.VK_5);
        assertEquals("75", cell(1, 1), "the letter is refused");
        click(1, 2, 1);
        click(1, 2, 1);
        click(1, 3, 2);
        type(KeyEvent.VK_B);
        retype(1, 4, KeyEvent.VK_9, KeyEvent.VK_9);
        System.setProperty("sun.awt.disableGtkFileDialogs", "true"); // an AWT dialog, which Robot can drive
        Path gif = m_dir.resolve("up.gif");
        Files.copy(GridTest.class.getResourceAsStream("/" + Grid_ObFnc.ICON + "UpArrow.gif"), gif);
        // F2 on the picture's cell starts its editor, a button, and the key's release there opens
        // the file dialog: the key is held until the button has the focus, as a user's is
        type(KeyEvent.VK_RIGHT);
        m_robot.keyPress(KeyEvent.VK_F2);
        waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JButton);
        m_robot.keyRelease(KeyEvent.VK_F2);
        // until the dialog has the focus, the grid's button may still hold it
        TextField name = waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof TextField
                ? (TextField) KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() : null);
        onEdt(() -> {
            name.setText(gif.toString());
            return null;
        });
        type(KeyEvent.VK_ENTER);
        click(1, 5, 1); // the picture's button takes the chosen file
        assertEquals("[modified bolt 75 Y blue 99 " + gif + ", modified nut 750 N red pin3 " + Grid_ObFnc.ICON + "DownArrow.gif]",
                answer(10));
    }

    @Test
    void rowsAreSelectedByUserAndFunction() throws Exception
    {
        open();
        click(2, 0, 1);
        click(5, 0, 1, KeyEvent.VK_CONTROL);
        assertEquals("[selected Item 2, selected Item 5]", answer(120));
        press(230); // the function selects row 3 and deselects row 2
        assertEquals("[selected Item 3, selected Item 5]", answer(120));
        press(340); // and allows one row only
        click(7, 0, 1, KeyEvent.VK_CONTROL);
        assertEquals("[selected Item 7]", answer(120));
    }

    @Test
    void headingsSortResizeAndReorderTheColumns() throws Exception
    {
        open();
        dragHeader(150, 0); // a click on Qty sorts ascending, a second one descending
        dragHeader(150, 0);
        assertEquals("Item 9", cell(0, 0));
        assertEquals("2,250", cell(0, 1));
        dragHeader(109, 40); // the border after Item
        assertEquals(150, (int) onEdt(() -> m_table.getColumnModel().getColumn(0).getWidth()));
        dragHeader(190, -150); // Qty before Item
        assertEquals("Qty", onEdt(() -> m_table.getColumnName(0)));
        assertEquals("2,250", cell(0, 0));
        assertEquals("Item 9", cell(0, 1));
        click(0, 1, 1);
        assertEquals("[selected Item 9]", answer(120), "the function reads the moved columns");
    }

    @Test
    void moreRowsComeAsTheGridScrollsToItsEnd() throws Exception
    {
        open();
        Point p = onEdt(m_table::getLocationOnScreen);
        m_robot.mouseMove(p.x + 50, p.y + 50);
        List<Integer> counts = new ArrayList<Integer>(List.of(Grid_ObFnc.PAGE));
        for (int i = 0; i < 20; i++) // one notch at a time, to the end of the rows and past it
        {
            m_robot.mouseWheel(1);
            m_robot.waitForIdle();
            int rows = onEdt(m_table::getRowCount);
            if (rows != counts.get(counts.size() - 1))
                counts.add(rows);
        }
        assertEquals(List.of(10, 20, 25), counts);
        assertEquals("Item 24", cell(24, 0));
    }
}
