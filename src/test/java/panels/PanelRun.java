package panels;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObClientApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Test helper for the panel jobs (run under Xvfb). new PanelRun(dir, options...) writes
 * obclient.properties into dir (Environment=Default, no remote load, Resources=file:dir/res plus
 * the given option lines), copies every .panelresource of src/test/resources/panels to
 * dir/res/panels, where the panels read (and SavePlacement rewrites) them, and empties
 * PanelFnc.LOG. start(fn) runs the
 * function on its own thread as ObLaunch.main does with PATH=dir, without its System.exit;
 * ended(ms) waits for that call to return. window(title) waits for a showing window (frame,
 * dialog or MDI child) with that title; the other statics find components, act on the event
 * thread and close or photograph a window.
 */
public class PanelRun
{
    public final Path m_dir;
    private Thread m_thread = null;

    public PanelRun(Path dir, String... options) throws Exception
    {
        m_dir = dir;
        // LOG is static, so entries from earlier tests are dropped here.
        PanelFnc.LOG.clear();
        Path res = Files.createDirectories(dir.resolve("res/panels"));
        // Works only while test resources lie in a directory; inside a jar, new File(URI) throws
        // IllegalArgumentException.
        for (File f : new File(PanelRun.class.getResource("/panels").toURI()).listFiles())
            if (f.getName().endsWith(".panelresource"))
                Files.copy(f.toPath(), res.resolve(f.getName()));
        StringBuilder s = new StringBuilder("Environment=Default\nEnvironment.Default.AttemptRemoteLoad=No\n"
                + "Environment.Default.RemoteLoadMessages=No\nEnvironment.Default.Resources=file:" + dir.resolve("res") + "\n");
        for (String o : options)
            s.append(o).append('\n');
        Files.writeString(dir.resolve("obclient.properties"), s.toString());
    }

    /** Runs <function>_ObFnc, e.g. start("panels.Form"), as ObLaunch.main does. */
    public void start(String function)
    {
        // A root function blocks in postProcess until its window closes, so it runs here while the
        // test thread drives the windows.
        m_thread = new Thread(() -> {
            ObClientApp client = new ObClientApp(m_dir.toString());
            ObApplication.obCallFunction(null, null, null, function + "_ObFnc", "", "", "");
            // Runs only after the call returns, that is, after the root window has closed.
            client.clearReferences();
        });
        m_thread.start();
    }

    /**
     * start must come first, or m_thread is null. Thread.join(0) waits without limit, so ms 0
     * never times out.
     */
    public boolean ended(long ms) throws InterruptedException
    {
        m_thread.join(ms);
        return !m_thread.isAlive();
    }

    public static String title(Component c)
    {
        // Other components give null, so window never matches them.
        return c instanceof Frame ? ((Frame) c).getTitle() : c instanceof JDialog ? ((JDialog) c).getTitle()
                : c instanceof JInternalFrame ? ((JInternalFrame) c).getTitle() : null;
    }

    /** The first showing window, or internal frame, titled so; fails after 20 s. */
    public static Component window(String title) throws Exception
    {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
            {
                // isShowing skips disposed or hidden windows that getWindows still lists.
                Component c = find(w, x -> title.equals(title(x)) && x.isShowing());
                if (c != null)
                    return c;
            }
            return null;
        });
    }

    /** The first component under root (root included) that matches, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Component root, Predicate<Component> p)
    {
        // Depth-first, root before its children, so the first match in that order wins.
        if (p.test(root))
            return (T) root;
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents())
            {
                T found = find(c, p);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Polls until the call gives non-null (on the event thread), for at most 20 s. */
    public static <T> T waitFor(Callable<T> c) throws Exception
    {
        // 200 tries with 100 ms sleeps come to about 20 s, plus the time spent on the event
        // thread.
        for (int i = 0; i < 200; i++)
        {
            T t = onEdt(c);
            // Boolean false counts as not ready, so a condition can be polled; any other non-null
            // value is returned.
            if (t != null && !Boolean.FALSE.equals(t))
                return t;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    public static <T> T onEdt(Callable<T> c) throws Exception
    {
        // Called from the event thread this would block forever, since the task queues behind the
        // caller. Exceptions from c come back wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<T>(c);
        SwingUtilities.invokeLater(task);
        return task.get();
    }

    /** Closes the window as its close box does (no window manager runs under Xvfb). */
    public static void close(Component w)
    {
        // w must be a Window; the cast runs on the event thread, so a wrong type fails there, not
        // in the caller.
        SwingUtilities.invokeLater(() -> ((Window) w).dispatchEvent(new WindowEvent((Window) w, WindowEvent.WINDOW_CLOSING)));
    }

    /** Saves a screenshot of the component's screen area to /tmp/<name>.png, to be looked at. */
    public static void shot(Component c, String name) throws Exception
    {
        // Lets pending painting finish before the capture. Robot throws AWTException in headless
        // mode.
        new Robot().waitForIdle();
        Rectangle r = onEdt(() -> new Rectangle(c.getLocationOnScreen(), c.getSize()));
        // Files of the same name overwrite each other.
        ImageIO.write(new Robot().createScreenCapture(r), "png", new File("/tmp/" + name + ".png"));
    }
}
