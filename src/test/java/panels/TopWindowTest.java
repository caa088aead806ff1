/*
 * Runs panels.Form through the PanelRun helpers and drives its top-level window with real mouse
 * and key events from java.awt.Robot. The tests check four things: field editing, check box and
 * button events; that a moved window's position is saved between separate JVMs; that the position
 * is saved when the resource uses other keys; and that the look and feel follows the environment
 * setting. PanelFnc.LOG and PanelFnc.s_windowId are static and shared by all functions in the JVM,
 * so a test that changes the window id restores it in a finally block.
 */
package panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static panels.PanelRun.find;
import static panels.PanelRun.onEdt;
import static panels.PanelRun.waitFor;

import GarriLia.ObPanel.ObLaunch;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A function opens a top-level window from its panel resource (under Xvfb) and is driven with
 * java.awt.Robot as a user would.
 */
class TopWindowTest
{
    private final Robot m_robot;

    TopWindowTest() throws Exception
    {
        m_robot = new Robot();
        // A 40 ms pause after each generated event gives the AWT event queue time to keep up with
        // the robot.
        m_robot.setAutoDelay(40);
    }

    private void click(Component c) throws Exception
    {
        // The screen location is read on the event dispatch thread, and the click lands at the
        // component's centre.
        Point p = onEdt(() -> c.getLocationOnScreen());
        m_robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        m_robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        m_robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // This waits until the click has been dispatched, so the next assertion sees its effect.
        m_robot.waitForIdle();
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

    @Test
    void numericFieldCheckBoxAndButtonWork(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        run.start("panels.Form");
        Component form = PanelRun.window("Order entry");
        assertEquals(new Rectangle(40, 30, 320, 200), onEdt(form::getBounds));

        JTextField edit = find(form, c -> c instanceof JTextField);
        JCheckBox box = find(form, c -> c instanceof JCheckBox);
        JButton button = find(form, c -> c instanceof JButton);
        click(edit);
        // The expected "12345" means the letter A is dropped and the field stops at five digits,
        // so the final 6 is not added.
        type(KeyEvent.VK_1, KeyEvent.VK_A, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_6);
        assertEquals("12345", onEdt(edit::getText));
        // Holding Control while A is typed selects the whole text, and the two digits typed next
        // must replace it.
        m_robot.keyPress(KeyEvent.VK_CONTROL);
        type(KeyEvent.VK_A);
        m_robot.keyRelease(KeyEvent.VK_CONTROL);
        type(KeyEvent.VK_1, KeyEvent.VK_2);
        assertEquals("12", onEdt(edit::getText), "keys typed over a full field selected whole replace it");
        click(box);
        assertTrue(onEdt(box::isSelected));
        click(button);
        // A Robot click only queues an event, so the test polls the log until the Form function
        // has recorded the press.
        waitFor(() -> PanelFnc.LOG.contains("Form pressed 12"));
        m_robot.waitForIdle();
        // The test first waits for idle; a second event from the same click would then show up as
        // a count of 2.
        assertEquals(1, Collections.frequency(PanelFnc.LOG, "Form pressed 12"), "one click is one event");
        PanelRun.shot(form, "panels-form");

        PanelRun.close(form);
        // The test allows 20 s for postProcess to return after the window closes.
        assertTrue(run.ended(20000), "closing the window ends the function");
        assertTrue(PanelFnc.LOG.contains("Form ended"), PanelFnc.LOG.toString());
    }

    /**
     * The child JVM of the test below: prints where the Order entry window opened, moves it and
     * closes it once the function waits for it, while ObLaunch.main runs panels.Form and ends the
     * JVM. args: PATH=<dir> x y
     */
    public static void main(String[] args) throws Exception
    {
        // The launching thread is captured so that the watcher thread can inspect its stack.
        Thread launch = Thread.currentThread();
        new Thread(() -> {
            try
            {
                Component form = PanelRun.window("Order entry");
                // The watcher polls until the launching thread is inside startWait, so the window
                // is moved and closed only while the function waits on it.
                waitFor(() -> Arrays.toString(launch.getStackTrace()).contains("startWait"));
                System.out.println("opened at " + onEdt(() -> form.getX() + " " + form.getY()));
                onEdt(() -> {
                    form.setLocation(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
                    return null;
                });
                PanelRun.close(form);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }).start();
        // ObLaunch.main gets the function name and the PATH=dir setting, and it ends this JVM
        // itself.
        ObLaunch.main(new String[] { "panels.Form", args[0] });
    }

    @Test
    void placementIsSavedBeforeObLaunchEnds(@TempDir Path dir) throws Exception
    {
        // The PanelRun only prepares dir; each child JVM reads and rewrites dir's
        // res/panels/Form.panelresource.
        new PanelRun(dir);
        String place = "40 30";
        // Each child must open where the previous one left the window. The first run expects 40 30
        // and saves 200 150; the second expects 200 150 and saves 240 150.
        for (int x : new int[] { 200, 240, 280 })
        {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                    "panels.TopWindowTest", "PATH=" + dir, String.valueOf(x), "150").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes());
            // An exit code of 0 shows that ObLaunch ended the child JVM normally.
            assertEquals(0, p.waitFor());
            assertTrue(out.contains("opened at " + place), out);
            place = x + " 150";
            String saved = Files.readString(dir.resolve("res/panels/Form.panelresource"));
            assertTrue(saved.contains("EN.1.21.Position=" + place), saved);
        }
    }

    @Test
    void aLaterPanelWithOtherKeysSavesItsPlacement(@TempDir Path dir) throws Exception
    {
        // Form under its own window id, with no Size and with a key spaced from its '=',
        // opened after another panel in the same JVM
        PanelRun run = new PanelRun(dir);
        Path form = dir.resolve("res/panels/Form.panelresource");
        // Every "21" becomes "31", the Size key and its line are removed, and a key with spaces
        // around '=' is appended.
        Files.writeString(form, Files.readString(form).replace("21", "31").replace("Title Size Position", "Title Position")
                .replace("EN.1.31.Size=320 200\n", "") + "EN.22.Note = spaced\n");
        run.start("panels.Caller");
        PanelRun.close(PanelRun.window("Caller"));
        assertTrue(run.ended(20000));
        // Panel's constructor reads this static value, so it must match the rewritten resource.
        // The finally block restores 21 for the other tests.
        PanelFnc.s_windowId = 31;
        try
        {
            run.start("panels.Form");
            Component w = PanelRun.window("Order entry");
            onEdt(() -> {
                w.setLocation(200, 150);
                return null;
            });
            PanelRun.close(w);
            assertTrue(run.ended(20000));
        }
        finally
        {
            PanelFnc.s_windowId = 21;
        }
        String saved = Files.readString(form);
        // The position must be saved under window id 31, and the spaced key must survive the
        // rewrite unchanged.
        assertTrue(saved.contains("EN.1.31.Position=200 150") && saved.contains("EN.22.Note = spaced"), saved);
    }

    @Test
    void lookAndFeelFollowsTheEnvironment(@TempDir Path dir) throws Exception
    {
        // The system look and feel of this machine, made Motif so that it differs from METAL
        System.setProperty("swing.systemlaf", "com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        // Each pair gives a LookAndFeel setting and the simple class name expected for the
        // button's UI delegate.
        for (String[] c : new String[][] { { "SYSTEM", "MotifButtonUI" }, { "METAL", "MetalButtonUI" } })
        {
            // Each setting gets its own directory, so the two runs do not share a resource file.
            PanelRun run = new PanelRun(Files.createDirectories(dir.resolve(c[0])), "Environment.Default.LookAndFeel=" + c[0]);
            run.start("panels.Form");
            Component form = PanelRun.window("Order entry");
            JButton button = find(form, x -> x instanceof JButton);
            assertEquals(c[1], onEdt(() -> button.getUI().getClass().getSimpleName()), c[0]);
            if (c[0].equals("SYSTEM"))
                PanelRun.shot(form, "panels-system");
            PanelRun.close(form);
            assertTrue(run.ended(20000));
        }
    }
}
