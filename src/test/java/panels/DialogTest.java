/*
 * Each test starts a function through PanelRun in a temporary folder, finds its windows by title
 * and reads them on the event thread. The first test checks that a modal dialog holds its caller's
 * function until the dialog closes, while a modeless one lets the caller go on at once. The second
 * test starts panels.Pair, waits for the run to end, and then checks the bounds of the two windows
 * that stay open.
 */
package panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static panels.PanelRun.find;
import static panels.PanelRun.onEdt;
import static panels.PanelRun.waitFor;
import static panels.PanelRun.window;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Dialogs opened by functions that a window's function calls, and panels of two window types in
 * one run.
 */
class DialogTest
{
    /**
     * Buttons are told apart only by their x position; invokeLater does not wait for the click, so
     * the test thread can go on while a modal dialog is open.
     */
    private static void press(Component window, int x)
    {
        JButton button = find(window, c -> c instanceof JButton && c.getX() == x);
        SwingUtilities.invokeLater(button::doClick);
    }

    @Test
    void modalDialogHoldsItsCallerModelessDoesNot(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        run.start("panels.Caller");
        Component caller = window("Caller");
        // The button at x 20 opens Modal and the one at x 140 opens Modeless, as the window titles
        // that follow show.
        press(caller, 20);
        Component modal = window("Modal");
        assertTrue(onEdt(() -> ((Dialog) modal).isModal()));
        PanelRun.shot(modal, "panels-modal");
        // Checked while the dialog is still open, because the caller logs its return only after
        // its called function ends.
        assertFalse(PanelFnc.LOG.contains("Caller back from Modal"), "the caller waits");
        PanelRun.close(modal);
        waitFor(() -> PanelFnc.LOG.contains("Caller back from Modal"));

        press(caller, 140);
        Component modeless = window("Modeless");
        waitFor(() -> PanelFnc.LOG.contains("Caller back from Modeless"));
        // The caller has already returned, yet the dialog still shows, which is what makes it
        // modeless.
        assertTrue(onEdt(() -> modeless.isShowing() && !((Dialog) modeless).isModal()));
        PanelRun.close(modeless);
        PanelRun.close(caller);
        // Both windows are closed, so the run is expected to end within the given limit.
        assertTrue(run.ended(20000));
    }

    @Test
    void twoWindowTypesOpenInOneRun(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        run.start("panels.Pair");
        // Asserted before any window is closed: the run ends even though the called functions'
        // windows stay open.
        assertTrue(run.ended(20000), "called panel functions go on");
        Component form = window("Order entry");
        Component modeless = window("Modeless");
        assertEquals(new Rectangle(300, 100, 200, 100), onEdt(modeless::getBounds));
        assertEquals(new Rectangle(40, 30, 320, 200), onEdt(form::getBounds));
        PanelRun.close(modeless);
        PanelRun.close(form);
    }
}
