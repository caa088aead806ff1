/*
 * Starts panel functions through PanelRun in a fresh temporary directory, finds their windows by
 * title and checks the Swing components they build. Each test closes the window with a
 * WINDOW_CLOSING event and then waits for the function thread to end, since the root function
 * waits in postProcess until its window closes. The split test starts panels.Split twice in the
 * same directory, so the second run sees where the first one left the divider.
 */
package panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static panels.PanelRun.find;
import static panels.PanelRun.onEdt;
import static panels.PanelRun.waitFor;
import static panels.PanelRun.window;

import java.awt.Component;
import java.awt.Rectangle;
import java.nio.file.Path;

import javax.swing.JSplitPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Child panels placed in a site of their parent window, and splitter panes sharing one.
 */
class SiteSplitTest
{
    @Test
    void childPanelSitsInTheSiteOfItsParent(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        run.start("panels.Parent");
        Component parent = window("Parent");
        JTextField edit = find(parent, c -> c instanceof JTextField);
        assertEquals("child", onEdt(edit::getText));
        // The edit belongs to panels.Child, called into the Detail site before the window shows;
        // its grandparent container is expected to sit at 20,20, 300 by 180.
        assertEquals(new Rectangle(20, 20, 300, 180), onEdt(() -> edit.getParent().getParent().getBounds()));
        PanelRun.shot(parent, "panels-parent");
        PanelRun.close(parent);
        assertTrue(run.ended(20000));
    }

    @Test
    void splitterPanesKeepTheirDivider(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        run.start("panels.Split");
        Component split = window("Split");
        JSplitPane pane = find(split, c -> c instanceof JSplitPane);
        assertEquals(JSplitPane.HORIZONTAL_SPLIT, onEdt(pane::getOrientation));
        assertEquals("Left", onEdt(() -> ((JTextField) find(pane.getLeftComponent(), c -> c instanceof JTextField)).getText()));
        assertEquals("Right", onEdt(() -> ((JTextField) find(pane.getRightComponent(), c -> c instanceof JTextField)).getText()));
        PanelRun.shot(split, "panels-split");
        onEdt(() -> {
            pane.setDividerLocation(120);
            return null;
        });
        PanelRun.close(split);
        assertTrue(run.ended(20000));

        // PanelRun is not rebuilt, so the resources that the first run rewrote on closing stay in
        // place.
        run.start("panels.Split");
        JSplitPane again = find(window("Split"), c -> c instanceof JSplitPane);
        waitFor(() -> again.getDividerLocation() == 120);
        PanelRun.close(again.getTopLevelAncestor());
        assertTrue(run.ended(20000));
    }
}
