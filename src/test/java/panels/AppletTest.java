package panels;

import static panels.PanelRun.find;
import static panels.PanelRun.onEdt;
import static panels.PanelRun.waitFor;

import GarriLia.ObPanel.ObLaunch;

import java.nio.file.Path;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The applet start: a host (AppletHost) calls ObLaunch.init and start with the page's parameters;
 * the function's window is drawn in the applet, and stopping the applet ends the function.
 */
class AppletTest
{
    @Test
    void appletRunsTheFunctionInsideItsHost(@TempDir Path dir) throws Exception
    {
        // Writes obclient.properties into dir, the folder the Properties parameter names, and
        // empties LOG.
        new PanelRun(dir);
        JFrame host = onEdt(() -> AppletHost.open(Map.of("Properties", dir.toString(), "Function", "panels.Form")));
        ObLaunch applet = find(host, c -> c instanceof ObLaunch);
        // The function builds its window after open returns, so the button is polled for.
        JButton button = waitFor(() -> find(applet, c -> c instanceof JButton));
        PanelRun.shot(host, "panels-applet");
        SwingUtilities.invokeLater(button::doClick);
        // 0 is the value read from the untouched numeric edit.
        waitFor(() -> PanelFnc.LOG.contains("Form pressed 0"));

        // Closing the host stops and destroys the applet, which must end the function.
        PanelRun.close(host);
        waitFor(() -> PanelFnc.LOG.contains("Form ended"));
    }
}
