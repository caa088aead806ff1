package panels;

import GarriLia.ObPanel.ObLaunch;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * The host's part of the applet start, as a browser's Java plug-in played it: a frame holds the
 * ObLaunch applet, whose stub gives it the page's parameters (Properties: the folder of
 * obclient.properties; Function; ParamCount and Param1..n); the host calls init and start, and
 * stop and destroy when its frame closes.
 * java panels.AppletHost <Properties> <Function> [Param1 ...]
 */
public class AppletHost
{
    public static void main(String[] args) throws Exception
    {
        Map<String, String> parms = new HashMap<String, String>();
        // args[0] and args[1] are required; fewer arguments throw ArrayIndexOutOfBoundsException
        // before any frame opens.
        parms.put("Properties", args[0]);
        parms.put("Function", args[1]);
        // Counts only the arguments after Properties and Function; e.g. three arguments give
        // ParamCount 1 and Param1 = args[2].
        parms.put("ParamCount", String.valueOf(args.length - 2));
        for (int i = 2; i < args.length; i++)
            parms.put("Param" + (i - 1), args[i]);
        open(parms);
    }

    public static JFrame open(Map<String, String> parms) throws Exception
    {
        // The properties folder serves as both document base and code base.
        URL base = new File(parms.get("Properties")).toURI().toURL();
        ObLaunch applet = new ObLaunch();
        applet.setStub(new AppletStub()
        {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            // A name missing from the map gives null, as for a parameter the page lacks.
            public String getParameter(String name) { return parms.get(name); }
            // No browser stands behind this host, so any caller asking for a context gets null.
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        });
        JFrame frame = new JFrame("Applet host");
        frame.add(applet);
        frame.setSize(400, 260);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Stop comes before destroy, as in the applet lifecycle, and the frame goes last.
                applet.stop();
                applet.destroy();
                frame.dispose();
            }
        });
        // The frame is shown before init, so the applet starts in a visible container.
        frame.setVisible(true);
        applet.init();
        applet.start();
        return frame;
    }
}
