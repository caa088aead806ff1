/*
 * Drives ObUserAPI calls against real Swing windows. open starts userapi.Win through PanelRun and
 * waits for its Api window. click installs a body as Win_ObFnc's handler, presses the Go button on
 * the event thread and hands back the strings the body collected. Each expected list pairs a
 * call's result with the window state read right after it, so a failing step shows at its place in
 * the list. Every test closes the Api window and waits up to 20 s for the function thread to end.
 */
package userapi;

import static GarriLia.ObPanel.ObCtrlData.ObUserAPI.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static panels.PanelRun.find;
import static panels.PanelRun.onEdt;
import static panels.PanelRun.window;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObRTTypes.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.BiConsumer;

import javax.swing.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import panels.PanelRun;

/**
 * The user API calls on panels and the message log (under Xvfb): userapi.Win opens its window as
 * ObLaunch starts it, and each click of its Go button runs the calls the test gives, in the
 * window's event handler.
 */
class PanelApiTest
{
    @TempDir
    Path m_dir;

    private Component m_win;

    /**
     * Passed as the window name; the results below expect the calls then to act on the Api window
     * itself.
     */
    private static final ObCharFld CUR = new ObCharFld("*Current");

    private static ObCharFld c(String s)
    {
        return new ObCharFld(s);
    }

    private PanelRun open(String... options) throws Exception
    {
        Vector<String> all = new Vector<String>(List.of(options));
        // PanelRun copies only the panels resources, so this Resources line adds the test
        // class-path root, where the userapi panel resources lie; it comes after the line PanelRun
        // writes.
        all.add("Environment.Default.Resources=file:" + m_dir.resolve("res") + " " + PanelApiTest.class.getResource("/"));
        PanelRun run = new PanelRun(m_dir, all.toArray(new String[0]));
        run.start("userapi.Win");
        m_win = window("Api window");
        return run;
    }

    // Clicks Go; its handler runs the body, which gives the results of the calls
    private List<String> click(BiConsumer<ObFunction, List<String>> body) throws Exception
    {
        List<String> got = new Vector<String>();
        Win_ObFnc.s_handler = (f, action) -> body.accept(f, got);
        // The Go button is picked out as the JButton at y 60, and waitFor retries for up to 20 s
        // until it exists. The list is read as soon as the click's onEdt call returns.
        JButton go = PanelRun.waitFor(() -> find(m_win, x -> x instanceof JButton && x.getY() == 60));
        onEdt(() -> { go.doClick(); return null; });
        return got;
    }

    /**
     * String.valueOf turns a null result into "null", which is how getControlByName of an unknown
     * name shows in the expected list.
     */
    private static void add(List<String> got, Object... results)
    {
        for (Object o : results)
            got.add(String.valueOf(o));
    }

    // Bounds of the MDI children, or their state (Icon, Maximum, -)
    private static String frames(JDesktopPane dp, boolean state)
    {
        Vector<String> s = new Vector<String>();
        for (JInternalFrame f : dp.getAllFrames())
        {
            Rectangle r = f.getBounds();
            s.add(state ? (f.isIcon() ? "I" : f.isMaximum() ? "M" : "-") : r.x + "," + r.y + "," + r.width + "," + r.height);
        }
        // Sorting makes the result independent of the order getAllFrames gives, and the count goes
        // last: three cascaded children give "0,0,298,198 20,20,298,198 40,40,298,198 3", and an
        // empty desktop gives " 0".
        s.sort(null);
        return String.join(" ", s) + " " + s.size();
    }

    @Test
    void windowControlActsOnTheWindowItsMdiChildrenAndSites() throws Exception
    {
        PanelRun run = open("MultipleInstancesOfTheSameFunctionAllowed=Yes");
        Frame win = (Frame) m_win;
        // A call that succeeds gives an empty string, and the state read after it follows.
        // Iconifying gives extended state 1 (Frame.ICONIFIED) and restoring gives 0; the busy
        // cursor has type 3 (WAIT_CURSOR), then 0; setPanelState with 9 gives "*Not Found".
        assertEquals(List.of("", "Api", "", "1", "", "0", "", "false", "", "true", "", "false", "", "true", "", "1", "", "0",
                             "*Not Found", "", "3", "", "0", "", ""),
            click((f, got) -> add(got, setWindowTitle(f, CUR, c("Api")), win.getTitle(),
                iconifyFrame(f, CUR), win.getExtendedState(), deIconifyFrame(f, c("")), win.getExtendedState(),
                setPanelHidden(f, CUR), win.isVisible(), setPanelVisible(f, CUR), win.isVisible(),
                setPanelState(f, CUR, new ObIntFld(3)), win.isVisible(), setPanelState(f, CUR, new ObIntFld(2)), win.isVisible(),
                setPanelState(f, CUR, new ObIntFld(4)), win.getExtendedState(), setPanelState(f, CUR, new ObIntFld(6)),
                win.getExtendedState(), setPanelState(f, CUR, new ObIntFld(9)),
                setBusyCursor(f, CUR), win.getCursor().getType(), setNotBusyCursor(f, CUR), win.getCursor().getType(),
                bringWindowToBack(f, CUR), bringWindowToFront(f, CUR))));

        // userapi.Mdi opens three userapi.Part panels as MDI children; the calls find them by name
        click((f, got) -> ObApplication.obCallFunction(f, null, null, "userapi.Mdi_ObFnc", "", "", ""));
        // The window titled Api desk is expected to hold the desktop pane with the three Part
        // children.
        JDesktopPane dp = find(window("Api desk"), x -> x instanceof JDesktopPane);
        ObCharFld desk = c("userapi.Mdi"), parts = c("userapi.Part");
        // Cascade steps each child by 20; horizontal tiling stacks three rows of 597 by 132, and
        // vertical tiling places three columns of 199 by 397. After one child is iconified by
        // hand, icon arrange is expected to share the space between the two others at 298 by 347
        // each, and MDICloseAll leaves none.
        assertEquals(List.of("", "0,0,298,198 20,20,298,198 40,40,298,198 3", "", "0,0,597,132 0,132,597,132 0,264,597,132 3",
                             "", "0,0,199,397 199,0,199,397 398,0,199,397 3", "", "I I I 3", "", "- - - 3",
                             "", "0,0,298,347 298,0,298,347 2", "", "M M M 3", "", " 0"),
            click((f, got) -> {
                add(got, MDICascade(f, desk), frames(dp, false), MDITileHorizontally(f, desk), frames(dp, false),
                    MDITileVertically(f, desk), frames(dp, false), iconifyFrame(f, parts), frames(dp, true),
                    deIconifyFrame(f, parts), frames(dp, true));
                try
                {
                    // setIcon can throw PropertyVetoException, a checked exception, hence the
                    // empty catch.
                    dp.getAllFrames()[0].setIcon(true);   // as its iconify button does
                }
                catch (Exception e)
                {}
                add(got, MDIIconArrange(f, desk));
                // Only children that are not icons are listed, so the count here is expected to be
                // 2.
                TreeSet<String> shown = new TreeSet<String>();
                for (JInternalFrame x : dp.getAllFrames())
                    if (!x.isIcon())
                        shown.add(x.getX() + "," + x.getY() + "," + x.getWidth() + "," + x.getHeight());
                add(got, String.join(" ", shown) + " " + shown.size(), maximizeFrame(f, parts), frames(dp, true),
                    MDICloseAll(f, desk), frames(dp, false));
            }));

        // A child panel goes to the site that setSite or setChildFrameSite names
        Component left = find(m_win, x -> x instanceof JPanel && x.getX() == 160);
        Component right = find(m_win, x -> x instanceof JPanel && x.getX() == 300);
        // setSite Right sends the first Part to the right site ("false true"), and a site name
        // that does not exist gives "*Not Found". setChildFrameSite Left then sends the second
        // Part to the left site while the first stays on the right ("true true").
        assertEquals(List.of("", "false true", "*Not Found", "true true"), click((f, got) -> {
            add(got, setSite(f, CUR, c("Right"), new ObLongFld(1L)));
            ObApplication.obCallFunction(f, null, null, "userapi.Part_ObFnc", "", "", "");
            add(got, (find(left, x -> x instanceof JTextField) != null) + " " + (find(right, x -> x instanceof JTextField) != null),
                setSite(f, CUR, c("Nowhere"), new ObLongFld(1L)));
            setChildFrameSite(c("Left"), new ObLongFld(1L));
            ObApplication.obCallFunction(f, null, null, "userapi.Part_ObFnc", "", "", "");
            add(got, (find(left, x -> x instanceof JTextField) != null) + " " + (find(right, x -> x instanceof JTextField) != null));
        }));
        PanelRun.close(m_win);
        assertTrue(run.ended(20000));
    }

    @Test
    void controlsEventsAndValues() throws Exception
    {
        PanelRun run = open();
        // The first text field in the window, which the calls below reach as the control named
        // Name.
        JTextField edit = find(m_win, x -> x instanceof JTextField);
        // processLogicalEvent(Pressed25) runs the handler again inside the outer call. That nested
        // run sees Pressed25 as its event, adds "in Pressed25" and returns, so this entry comes
        // first, before the outer add appends its results. After enableLogicalEvent with 0 the
        // same event gives "*Not Found" and the handler does not run, so "in Pressed25" appears
        // only once.
        assertEquals(List.of("in Pressed25", "", "hello", "*Not Found", "true", "true", "null", "Pressed24", "", "", "*Not Found", "",
                             "*Not Found"),
            click((f, got) -> {
                if (getCurrentLogicalEvent(f, CUR).toString().equals("Pressed25"))
                {
                    got.add("in Pressed25");
                    return;
                }
                add(got, setControlText(f, CUR, c("Name"), c("hello")), edit.getText(), setControlText(f, CUR, c("Nope"), c("x")),
                    getControlByName(f, CUR, "Name").getComponent() == edit, getComponentFromName(f, CUR, "Name") == edit,
                    getControlByName(f, CUR, "Nope"), getCurrentLogicalEvent(f, CUR), processLogicalEvent(f, CUR, c("Pressed25")),
                    enableLogicalEvent(f, CUR, new ObLongFld(0L), c("Pressed25")), processLogicalEvent(f, CUR, c("Pressed25")),
                    enableLogicalEvent(f, CUR, new ObLongFld(1L), c("Pressed25")), processLogicalEvent(f, CUR, c("Unknown")));
                // setValue stores a value under a name with no, one or two indices; the Api
                // function below, a separate function of the same run, reads the three back.
                setValue(c("one"), c("Prop"));
                setValue(c("two"), c("Arr"), new ObIntFld(1));
                setValue(c("three"), c("Arr"), new ObIntFld(1), new ObIntFld(2));
            }));

        // Another function of the run reads the values back
        Api_ObFnc.s_body = g -> add(Win_ObFnc.LOG, "values " + getValue(c("Prop")) + " " + getValue(c("Arr"), new ObIntFld(1)) + " "
                                    + getValue(c("Arr"), new ObIntFld(1), new ObIntFld(2)) + " [" + getValue(c("Unset")) + "]");
        click((f, got) -> ObApplication.obCallFunction(f, null, null, "userapi.Api_ObFnc", "", "", ""));
        assertTrue(Win_ObFnc.LOG.contains("values one two three []"), Win_ObFnc.LOG.toString());
        PanelRun.close(m_win);
        assertTrue(run.ended(20000));
    }

    @Test
    void messageLogShowsMessagesAndKeepsItsSettings() throws Exception
    {
        // These options give the message log its place, size and topmost state when it first
        // opens.
        PanelRun run = open("MessageLog.X=50", "MessageLog.Y=60", "MessageLog.Width=400", "MessageLog.Height=200",
                            "MessageLog.Topmost=Yes");
        click((f, got) -> {
            ObApplication.log("first");
            ObApplication.log("second");
        });
        JFrame log = (JFrame) window("Message Log");
        JList<?> list = find(log, x -> x instanceof JList);
        JMenuBar bar = log.getJMenuBar();
        // Expected: the bounds from the options, always-on-top set with its menu item checked, and
        // two messages with the second one last.
        assertEquals("[50, 60, 400, 200, true, true, 2, second]", String.valueOf(onEdt(() -> List.of(log.getX(), log.getY(),
            log.getWidth(), log.getHeight(), log.isAlwaysOnTop(), bar.getMenu(0).getItem(0).isSelected(), list.getModel().getSize(),
            list.getModel().getElementAt(1)))));

        // Clear / Clear All Messages, then Log / Always on Top
        assertEquals("[Clear All Messages, 0, Always on Top, false]", String.valueOf(onEdt(() -> {
            // The menu texts in the result confirm which items were clicked: the clear-all item
            // empties the list, and the Always on Top item turns topmost off.
            bar.getMenu(1).getItem(0).doClick();
            bar.getMenu(0).getItem(0).doClick();
            return List.of(bar.getMenu(1).getItem(0).getText(), list.getModel().getSize(), bar.getMenu(0).getItem(0).getText(),
                           log.isAlwaysOnTop());
        })));

        // Closing the log saves its place; the next message opens a new one
        PanelRun.close(log);
        // close only queues the event, and waitFor treats false as not yet done, so this waits
        // until the frame is disposed before the saved file is read. Each setting must be a whole
        // line, followed by a newline or at the end of the file; this is why Topmost=No is
        // expected rather than the starting Yes.
        PanelRun.waitFor(() -> !log.isDisplayable());
        String saved = Files.readString(m_dir.resolve("obclient.properties"));
        for (String s : new String[] { "MessageLog.Topmost=No", "MessageLog.X=50", "MessageLog.Y=60", "MessageLog.Width=400",
                                       "MessageLog.Height=200" })
            assertTrue(saved.contains(s + "\n") || saved.endsWith(s), saved);
        // A new log frame opens for the next message; it holds only that message and is not
        // topmost, as the saved setting says.
        click((f, got) -> ObApplication.log("third"));
        JFrame log2 = (JFrame) window("Message Log");
        JList<?> list2 = find(log2, x -> x instanceof JList);
        assertEquals("[1, third, false]", String.valueOf(onEdt(() -> List.of(list2.getModel().getSize(),
            list2.getModel().getElementAt(0), log2.isAlwaysOnTop()))));
        PanelRun.close(m_win);
        assertTrue(run.ended(20000));
    }
}
