/*
 * Starts panels.Desk, whose function opens Doc1 and then Doc2 before its window shows. The test
 * then drives the Window menu on the event thread: it reads the item texts, cascades and tiles the
 * two children, and closes them all. Finally it closes the desk and waits for the run to end. Each
 * step that touches Swing runs inside onEdt so that the frames' bounds are read after the menu
 * action has taken effect.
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
import java.awt.Rectangle;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An MDI parent with two MDI children, driven through its Window menu.
 */
class MdiTest
{
    @Test
    void windowMenuListsCascadesTilesAndClosesChildren(@TempDir Path dir) throws Exception
    {
        PanelRun run = new PanelRun(dir);
        run.start("panels.Desk");
        Component desk = window("Desk");
        // Waiting for the second child ensures that both MDI children exist before the menu and
        // bounds are read.
        window("Doc 2");
        JMenu menu = find(desk, c -> c instanceof JMenu);
        JDesktopPane desktop = find(desk, c -> c instanceof JDesktopPane);
        PanelRun.shot(desk, "panels-desk");

        // The menu is opened so its items are current, null entries are skipped, and the menu is
        // deselected again before returning.
        List<String> items = onEdt(() -> {
            menu.doClick();
            List<String> texts = new ArrayList<String>();
            for (int i = 0; i < menu.getItemCount(); i++)
                if (menu.getItem(i) != null)
                    texts.add(menu.getItem(i).getText());
            menu.setSelected(false);
            return texts;
        });
        // The three commands come first, then one item per child, with the newest child first.
        assertEquals(List.of("Cascade", "Tile", "Close all", "Doc 2", "Doc 1"), items);

        Rectangle[] cascaded = onEdt(() -> {
            menu.getItem(0).doClick();
            return bounds(desktop);
        });
        // After cascading, each child takes half the desktop's width and height; the first frame
        // from getAllFrames sits at the origin and the second is offset by 20 in each direction.
        assertEquals(new Rectangle(0, 0, desktop.getWidth() / 2, desktop.getHeight() / 2), cascaded[0]);
        assertEquals(new Rectangle(20, 20, desktop.getWidth() / 2, desktop.getHeight() / 2), cascaded[1]);
        Rectangle[] tiled = onEdt(() -> {
            menu.getItem(1).doClick();
            return bounds(desktop);
        });
        // Only the absence of overlap is checked, so this holds for any tiling layout.
        assertFalse(tiled[0].intersects(tiled[1]), tiled[0] + " " + tiled[1]);
        onEdt(() -> {
            menu.getItem(2).doClick();
            return null;
        });
        // Closing the children may finish after doClick returns, so the test polls until the
        // desktop is empty.
        waitFor(() -> desktop.getAllFrames().length == 0);

        PanelRun.close(desk);
        assertTrue(run.ended(20000));
    }

    /**
     * Indexes the first two frames directly, so it needs at least two children on the desktop.
     */
    private static Rectangle[] bounds(JDesktopPane desktop)
    {
        JInternalFrame[] frames = desktop.getAllFrames();
        return new Rectangle[] { frames[0].getBounds(), frames[1].getBounds() };
    }
}
