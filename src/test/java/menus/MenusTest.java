/*
 * Opens windows from the panel resources of src/test/resources/menus and drives them with
 * java.awt.Robot. Results are checked through the entries the function adds to PanelFnc.LOG and
 * through Swing component state. open copies every resource file into the run's res/menus folder,
 * clears the shared LOG, starts menus.<name>, and returns its window. Helpers find menus and items
 * by their text, click a component at its centre once it is showing, and press keys with an
 * optional modifier. Each test closes the window or chooses Exit, and waits up to 20 seconds for
 * the function to end.
 */
package menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static panels.PanelRun.find;
import static panels.PanelRun.onEdt;
import static panels.PanelRun.waitFor;

import java.awt.Component;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import panels.PanelFnc;
import panels.PanelRun;

/**
 * Menus, context menus, toolbar, status bar and timer of windows opened from the panel resources
 * of src/test/resources/menus (under Xvfb), used with java.awt.Robot as a user would.
 */
class MenusTest
{
    private final Robot m_robot;

    MenusTest() throws Exception
    {
        m_robot = new Robot();
        // A 40 ms delay after each Robot event gives the windows time to react.
        m_robot.setAutoDelay(40);
    }

    /** Runs menus.<name>_ObFnc as ObLaunch does, on the resources of this package; its window. */
    static JFrame open(PanelRun run, String name) throws Exception
    {
        Path res = Files.createDirectories(run.m_dir.resolve("res/menus"));
        // Files.copy without a replace option throws if a file already exists, so each run needs a
        // folder of its own.
        for (File f : new File(MenusTest.class.getResource("/menus").toURI()).listFiles())
            Files.copy(f.toPath(), res.resolve(f.getName()));
        // LOG is static and shared by all runs, so it is cleared before the start to hold only
        // this run's entries.
        PanelFnc.LOG.clear();
        run.start("menus." + name);
        return (JFrame) PanelRun.window(name);
    }

    private void click(Component c, int button) throws Exception
    {
        // getLocationOnScreen throws for a component that is not showing, so the click waits until
        // it is.
        waitFor(c::isShowing);
        Point p = onEdt(() -> c.getLocationOnScreen());
        m_robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        m_robot.mousePress(button);
        m_robot.mouseRelease(button);
        m_robot.waitForIdle();
    }

    private void key(int modifier, int key)
    {
        // A modifier of 0 means the key is pressed alone.
        if (modifier != 0)
            m_robot.keyPress(modifier);
        m_robot.keyPress(key);
        m_robot.keyRelease(key);
        if (modifier != 0)
            m_robot.keyRelease(modifier);
        m_robot.waitForIdle();
    }

    private static JMenu menu(JFrame w, String text)
    {
        return find(w.getJMenuBar(), c -> c instanceof JMenu && text.equals(((JMenu) c).getText()));
    }

    private static JMenuItem item(JMenu menu, String text)
    {
        // Items are searched in the menu's popup, where they are found even while the menu is
        // closed.
        return find(menu.getPopupMenu(), c -> c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()));
    }

    private void choose(JFrame w, String menu, String item) throws Exception
    {
        // The menu is clicked first so its popup opens and the item is showing when it is clicked.
        click(menu(w, menu), InputEvent.BUTTON1_DOWN_MASK);
        click(item(menu(w, menu), item), InputEvent.BUTTON1_DOWN_MASK);
    }

    /** Pane 1 of the status bar, beside the INS/OVR pane. */
    private static JLabel status(JFrame w)
    {
        // The mode pane's text is " INS " or " OVR " with a blank on each side; component 0 of its
        // parent is pane 1.
        Component mode = find(w, c -> c instanceof JLabel && ((JLabel) c).getText().matches(" (INS|OVR) "));
        return (JLabel) mode.getParent().getComponent(0);
    }

    @Test
    void menuItemsShortcutAndBuiltInItemsWork(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        JFrame w = open(run, "Menus");
        // A checked item shows an icon, while an unchecked one has none.
        assertNotNull(item(menu(w, "File"), "Checked").getIcon(), "a checked item shows its check");
        assertNull(item(menu(w, "File"), "Greet").getIcon());
        assertNotNull(find(menu(w, "File").getPopupMenu(), c -> c instanceof JSeparator));

        choose(w, "File", "Greet");
        waitFor(() -> PanelFnc.LOG.contains("Menus event 40"));
        // The focus goes into a text field so that Ctrl+G reaches the window.
        click(find(w, c -> c instanceof JTextField && c.getX() == 200), InputEvent.BUTTON1_DOWN_MASK);
        key(KeyEvent.VK_CONTROL, KeyEvent.VK_G);
        // A count of 2 shows that the shortcut fired the same event as the menu item.
        waitFor(() -> PanelFnc.LOG.stream().filter("Menus event 40"::equals).count() == 2);

        JToolBar toolbar = find(w, c -> c instanceof JToolBar);
        JLabel status = status(w);
        choose(w, "View", "Toolbar");
        waitFor(() -> !toolbar.isShowing());
        choose(w, "View", "Status bar");
        waitFor(() -> !status.isShowing());

        choose(w, "File", "Exit");
        assertTrue(run.ended(20000), "Exit ends the function");
        // A window that is no longer displayable has been disposed.
        assertFalse(w.isDisplayable());

        // the check picture, loaded once with the unchecked one, still shows in a window opened
        // after another closed
        for (String next : new String[] {"again", "last"})
        {
            // A separate subfolder avoids the copy clash; the extra option turns on the unchecked
            // menu image.
            PanelRun more = new PanelRun(dir.resolve(next), "Environment.Default.UseUncheckedMenuImage=Yes");
            w = open(more, "Menus");
            assertNotNull(item(menu(w, "File"), "Checked").getIcon());
            PanelRun.close(w);
            assertTrue(more.ended(20000));
        }
    }

    @Test
    void contextMenusOpenOnThePressAndFireTheirItems(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        JFrame w = open(run, "Menus");
        JTextField edit = find(w, c -> c instanceof JTextField && c.getX() == 20);
        click(edit, InputEvent.BUTTON3_DOWN_MASK);
        // The context menus are menus of the menu bar: the right button opens "Right", whose Paste
        // logs event 46.
        click(item(menu(w, "Right"), "Paste"), InputEvent.BUTTON1_DOWN_MASK);
        waitFor(() -> PanelFnc.LOG.contains("Menus event 46"));
        click(edit, InputEvent.BUTTON1_DOWN_MASK);
        // The left button opens "Left", whose Copy logs event 45.
        click(item(menu(w, "Left"), "Copy"), InputEvent.BUTTON1_DOWN_MASK);
        waitFor(() -> PanelFnc.LOG.contains("Menus event 45"));
        PanelRun.close(w);
        assertTrue(run.ended(20000));
    }

    @Test
    void toolbarButtonFiresItsItemAndShowsItsHint(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        JFrame w = open(run, "Menus");
        JButton button = find(w, c -> c instanceof JButton && c.getParent() instanceof JToolBar);
        assertNotNull(button.getIcon(), "a bitmap that is not there shows the default picture");
        click(button, InputEvent.BUTTON1_DOWN_MASK);
        waitFor(() -> PanelFnc.LOG.contains("Menus event 40"));
        // The status pane shows the item's hint, which starts with a blank.
        assertEquals(" Says hello", onEdt(() -> status(w).getText()));
        PanelRun.close(w);
        assertTrue(run.ended(20000));
    }

    @Test
    void statusBarShowsTheFunctionsTextAndInsertMode(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        JFrame w = open(run, "Menus");
        JLabel status = status(w);
        JLabel mode = (JLabel) status.getParent().getComponent(1);
        click(find(w, c -> c instanceof JTextField && c.getX() == 200), InputEvent.BUTTON1_DOWN_MASK);
        String before = onEdt(mode::getText);
        key(0, KeyEvent.VK_INSERT);
        // The expected text is derived from the mode read before the key, since the starting mode
        // is not fixed.
        assertEquals(before.equals(" INS ") ? " OVR " : " INS ", onEdt(mode::getText));

        key(0, KeyEvent.VK_F5);
        waitFor(() -> PanelFnc.LOG.contains("Menus event 7"));
        assertEquals(" Refreshed", onEdt(status::getText));
        // The answer to F5 also hides the status bar and toolbar, which is waited for.
        waitFor(() -> !status.isShowing() && !find(w, c -> c instanceof JToolBar).isShowing());
        PanelRun.close(w);
        assertTrue(run.ended(20000));
    }

    @Test
    void beansAreCreatedPlacedAndReachedThroughTheUserApi(@TempDir Path dir) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            PanelRun run = new PanelRun(dir);
            JFrame w = open(run, "Beans");
            JSlider slider = find(w, c -> c instanceof JSlider);
            // The slider's bounds and the label's text come from the Beans resource.
            assertEquals(new Rectangle(20, 20, 200, 40), onEdt(slider::getBounds));
            assertEquals("Hello", onEdt(() -> ((Label) find(w, c -> c instanceof Label)).getText()));
            // The LOG entries must come in exactly this order.
            assertEquals(List.of("Beans value 42", "Beans maximum 50", "Beans note Hello"), PanelFnc.LOG);
            assertEquals(42, onEdt(slider::getValue));
            // A bean class that cannot be found is reported on the console, and the window still
            // opens.
            assertTrue(printed.toString().contains("Invalid JavaBean class name menus.NoSuchBean."), printed.toString());
            PanelRun.close(w);
            assertTrue(run.ended(20000));
        }
        finally
        {
            System.setOut(out);
        }
    }

    @Test
    void timerReachesTheEventsHandlerWhileTheWindowIsOpen(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        JFrame w = open(run, "Clock");
        // Two or more timer events show that the timer repeats while the window is open.
        waitFor(() -> PanelFnc.LOG.stream().filter("Clock event 9"::equals).count() >= 2);
        PanelRun.close(w);
        assertTrue(run.ended(20000));
    }
}
