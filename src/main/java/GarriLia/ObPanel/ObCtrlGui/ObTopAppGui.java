package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObDialogData;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Top-level window of a client function: the applet itself, a JFrame, or a JDialog owned by the
 * caller's dialog, chosen once in the constructor and kept in m_ctrl.
 */
public final class ObTopAppGui extends ObWindowGui
{
    protected boolean m_internalFrame = false;
    protected ObWindowGui m_lastFocusWindow = null;

    public ObTopAppGui(ObClientApp obapp)
    {
        super(obapp);
        ObWindowData parentWindow = null;

        // if we are in an applet then see if we were called by another function. if so then
        // we need to operate as a dialog, not an applet.
        if (m_inApplet)
        {
            try
            {
                // Any exception while walking the caller chain is swallowed, leaving parentWindow
                // null and m_inApplet unchanged.
                if (getObClientApp().getCurrentFunction().getCaller() != null)
                {
                    if (getObClientApp().getCurrentFunction().getCaller().getPanel() != null)
                        parentWindow = getObClientApp().getCurrentFunction().getCaller().getPanel().getPanelData();
                }

                // Clearing m_inApplet here changes every later applet check in this object, so
                // from now on this panel is treated as a frame or dialog.
                if (m_inApplet && parentWindow != null) // applet was called by another function so set to operate
                    m_inApplet = false; // like a call to a remote dialog
            }
            catch (Exception e)
            {
            }
        }

        // if we are an applet that was not called by another function,
        // or an applet called by a non-applet function but which are set
        // to not use a frame, then create the applet window.
        if (m_inApplet && (!m_inApplet || !getObClientApp().useAppletFrame2()))
            m_ctrl = m_applet;
        else
        {
            // must be an application, or an applet called by another function. determine
            // the parent of our frame.
            try
            {
                if (getObClientApp().getCurrentFunction().getCaller() != null)
                {
                    if (getObClientApp().getCurrentFunction().getCaller().getPanel() != null)
                    {
                        parentWindow = getObClientApp().getCurrentFunction().getCaller().getPanel().getPanelData();
                        // Only a dialog caller gives an owned JDialog; a frame caller still gets a
                        // standalone JFrame.
                        if (parentWindow instanceof ObDialogData)
                            m_ctrl = new JDialog((Dialog) ((ObDialogData) parentWindow).getWindowGui().getComponent());
                        else
                            m_ctrl = new JFrame();

                    }
                    else
                        m_ctrl = new JFrame();
                }
                else
                    m_ctrl = new JFrame();
            }
            catch (Exception e)
            {
                // Any failure while resolving the caller falls back to a plain JFrame, so m_ctrl
                // is never left unset on this path.
                m_ctrl = new JFrame();
            }
        }

        // set our layout manager (has to be done after we create our control (m_ctrl)) and set
        // our panel to point at us
        setLayoutManager(m_layoutMgr);
        // setLayoutManager goes through getContentPane, which casts m_ctrl, so m_ctrl must be
        // assigned before this point.
        setPanel(this);

        // set the color of our content pane
        getFrame().setBackground(SystemColor.control);

        // register the listeners
        if (!m_componentListener)
        {
            m_ctrl.addComponentListener(this);
            m_componentListener = true;
        }

        if (!m_keyListener)
        {
            m_ctrl.addKeyListener(this);
            m_keyListener = true;
        }

        // A window listener is added only when m_ctrl is a Window; in the plain applet case m_ctrl
        // is the applet, and the cast would fail.
        if (!m_windowListener && (!m_inApplet || m_inApplet && getObClientApp().useAppletFrame2()))
        {
            ((Window) m_ctrl).addWindowListener(this);
            m_windowListener = true;
        }
    }

    // release memory
    public void clearReferences()
    {
        m_lastFocusWindow = null;
        super.clearReferences();
    }

    // ================================ implementation ======================================

    public Component getFrame()
    {
        // The condition reduces to m_inApplet && !useAppletFrame2(); the same test marks the
        // "render in the applet itself" case in every method below.
        if (m_inApplet && (!m_inApplet || !getObClientApp().useAppletFrame2()))
            return m_applet;
        else
            return m_ctrl;
    }

    // get the content pane of our frame
    public Container getContentPane()
    {
        if (m_inApplet && (!m_inApplet || !getObClientApp().useAppletFrame2()))
            return m_applet.getContentPane();
        // Anything that is not a JFrame is assumed to be a JDialog, matching the two kinds the
        // constructor can create.
        if (m_ctrl instanceof JFrame)
            return ((JFrame) m_ctrl).getContentPane();
        else
            return ((JDialog) m_ctrl).getContentPane();
    }

    // get the glass pane of our frame
    public Component getGlassPane()
    {
        if (m_inApplet && (!m_inApplet || !getObClientApp().useAppletFrame2()))
            return m_applet.getGlassPane();
        if (m_ctrl instanceof JFrame)
            return ((JFrame) m_ctrl).getGlassPane();
        else
            return ((JDialog) m_ctrl).getGlassPane();
    }

    // initial layout manager for our client area
    public void setLayoutManager(LayoutManager layoutMgr)
    {
        getContentPane().setLayout(layoutMgr);
    }

    // set the title of the frame
    public void setTitle(String title)
    {
        if (m_inApplet && (!m_inApplet || !getObClientApp().useAppletFrame2()))
            return;
        if (m_ctrl instanceof JFrame)
            ((JFrame) m_ctrl).setTitle(title);
        else if (m_ctrl instanceof JDialog)
            ((JDialog) m_ctrl).setTitle(title);
    }

    // return the title of the frame
    public String getTitle()
    {
        // With no frame there is no title, so an empty string is returned instead of null.
        if (m_inApplet && (!m_inApplet || !getObClientApp().useAppletFrame2()))
            return "";

        if (m_ctrl instanceof JFrame)
            return ((JFrame) m_ctrl).getTitle();
        else
            return ((JDialog) m_ctrl).getTitle();
    }

    // set whether the frame can be resized
    public void setResize(boolean resizable)
    {
        // This tests only m_inApplet, unlike setTitle, so an applet that uses a frame is never
        // made resizable here.
        if (m_inApplet)
            return;
        if (m_ctrl instanceof JFrame)
            ((JFrame) m_ctrl).setResizable(resizable);
        else if (m_ctrl instanceof JDialog)
            ((JDialog) m_ctrl).setResizable(resizable);
    }

    // set whether the frame can be resized
    public void setResizable(String propValue) // Yes or No
    {
        propValue = propValue.toUpperCase();

        // The comparison uses reference equality, so it relies on the upper-cased value being
        // interned to the same instance as m_strYES; any other value, such as "NO", makes the
        // window fixed size.
        if (propValue.intern() == ObCtrlGui.m_strYES)
        {
            if (m_inApplet)
                return;
            if (m_ctrl instanceof JFrame)
                ((JFrame) m_ctrl).setResizable(true);
            else if (m_ctrl instanceof JDialog)
                ((JDialog) m_ctrl).setResizable(true);
        }
        else
        {
            if (m_inApplet)
                return;
            if (m_ctrl instanceof JFrame)
                ((JFrame) m_ctrl).setResizable(false);
            else if (m_ctrl instanceof JDialog)
                ((JDialog) m_ctrl).setResizable(false);
        }
    }

    // tell whether the frame can be resized
    public boolean isResizable()
    {
        if (!m_inApplet)
        {
            if (m_ctrl instanceof JFrame)
                return ((JFrame) m_ctrl).isResizable();
            else
                return ((JDialog) m_ctrl).isResizable();
        }
        else
            return false;
    }

    // make the frame/applet visible or not
    public void setVisible(boolean visible)
    {
        getFrame().setVisible(visible);
    }

    // tell whether the component is visible
    public boolean isVisible()
    {
        return getFrame().isVisible();
    }

    // set the enabled display state of our window
    public void setEnabled(boolean enabled)
    {
        getFrame().setEnabled(enabled);
    }

    // get the enabled display state of our window
    public boolean isEnabled()
    {
        return getFrame().isEnabled();
    }

    // set the size of the frame
    public void setSize(String value)
    {
        // The value is expected to hold at least two integers, width then height, for example "640
        // 480"; fewer than two makes the index access fail.
        Integer vals[] = getIntegers(value);
        int val0 = vals[0];
        int val1 = vals[1];

        // The size is applied both to the visible component and to the stored window data, so the
        // two stay in step.
        getFrame().setSize(val0, val1);
        ((ObWindowData) getData()).setSize(val0, val1);

        for (int pos = 0; pos < vals.length; pos++)
            vals[pos] = null;
        vals = null;
    }

    // set our (client) window position (if applet then set to upper left)
    public void setPosition(String value)
    {
        JApplet applet = getObClientApp().getApplet();
        // Inside an applet the requested position is ignored and the window is always placed at
        // the upper-left corner.
        if (applet != null)
            value = "0 0";

        Integer vals[] = getIntegers(value);
        int val0 = vals[0];
        int val1 = vals[1];

        // Only the location changes; the current size is kept.
        Dimension d = m_ctrl.getSize();
        m_ctrl.setBounds(val0, val1, d.width, d.height);

        for (int pos = 0; pos < vals.length; pos++)
            vals[pos] = null;
        vals = null;
    }

    // set our window position to the specified relative position
    // based on parent window placement
    public void setWindowPlacement(String propValue) // Centered
    {
        // if we are an applet then see if we were called by another function. if so then
        // we need to operate like a dialog, not an applet.
        ObWindowData parentWindow = null;
        // This repeats the caller check from the constructor, so a called applet behaves as a
        // dialog even if this method is the first to see it.
        if (m_inApplet)
        {
            try
            {
                if (getObClientApp().getCurrentFunction().getCaller() != null)
                {
                    if (getObClientApp().getCurrentFunction().getCaller().getPanel() != null)
                        parentWindow = getObClientApp().getCurrentFunction().getCaller().getPanel().getPanelData();
                }

                if (m_inApplet && parentWindow != null) // applet was called by another function so set to operate
                    m_inApplet = false; // like a call to a remote dialog
            }
            catch (Exception e)
            {
            }
        }

        // if we run in a frame then find the panel of the calling function
        if (!m_inApplet || m_inApplet && getObClientApp().useAppletFrame2())
        {
            try
            {
                if (getObClientApp().getCurrentFunction().getCaller() != null)
                {
                    if (getObClientApp().getCurrentFunction().getCaller().getPanel() != null)
                        parentWindow = getObClientApp().getCurrentFunction().getCaller().getPanel().getPanelData();
                }
            }
            catch (Exception e)
            {
            }
        }

        // get our *visible* size and set our position based on the specified option
        // center it
        if (propValue.compareToIgnoreCase("Centered") == 0) // center the form on the calling panel or the screen
        {
            // The current size of m_ctrl is used, so the size should be set before centering.
            Dimension d = m_ctrl.getSize();
            int xpos = 0;
            int ypos = 0;

            JApplet applet = getObClientApp().getApplet();
            // Under an applet xpos and ypos stay 0, so "Centered" puts the window at the
            // upper-left corner.
            if (applet == null)
            {
                if (parentWindow == null)
                {
                    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                    // Example: a 1920x1080 screen and an 800x600 window give a position of (560,
                    // 240).
                    xpos = (screen.width - d.width) / 2;
                    ypos = (screen.height - d.height) / 2;
                }
                else
                {
                    // Centering is relative to the caller's component; if the window is larger
                    // than the caller, the offset is negative.
                    xpos = parentWindow.getGuiCtrl().getComponent().getX() + (parentWindow.getGuiCtrl().getComponent().getWidth() - d.width) / 2;
                    ypos = parentWindow.getGuiCtrl().getComponent().getY() + (parentWindow.getGuiCtrl().getComponent().getHeight() - d.height) / 2;
                }
            }
            m_ctrl.setBounds(xpos, ypos, d.width, d.height);
        }
    }

    // background color
    public void setBackgroundColor(String propValue)
    {
        // This only forwards to the superclass.
        super.setBackgroundColor(propValue);
    }

    // set the icon file
    public void setIconFile(String propValue) // file or ico/gif name
    {
        // The whole name is upper-cased first, so path and file lookups depend on how the file
        // system treats letter case.
        propValue = propValue.toUpperCase();

        // an icon name that ends in ".ico" is replaced by the name of the ".gif" equivalent file
        try
        {
            // if the icon file name contains ".ico" then strip it and replace it with ".gif" and other than that
            // we simply use the file name as specified
            int position = propValue.indexOf(".ICO");
            // Only the text before the first ".ICO" is kept; anything after it is dropped.
            if (position != -1)
                propValue = propValue.substring(0, position).concat(".GIF");
            // A name that contains the platform separator is treated as a full path and turned
            // into a file: URL.
            if (propValue.indexOf(System.getProperty("file.separator")) != -1)
            {
                URL u = new URL(("file:" + propValue).replace(System.getProperty("file.separator").charAt(0), '/'));
                if (u != null)
                {
                    Image i = Toolkit.getDefaultToolkit().getImage(u);
                    ((Frame) getFrame()).setIconImage(i);
                }
            }
            else
            {
                // get the list of path directories that can contain images
                String key = m_EnvironmentStr + getObClientApp().getEnvironment2() + ".ImagePath";
                // The image path list comes from a run option named after the current environment;
                // its entries are separated by whitespace.
                String list = getObClientApp().getRunOptionValue2(key);
                if (list == null || list.length() == 0)
                {
                    getObClientApp().logx(1, getObClientApp().getResString2("NoImagePath"));
                    return;
                }

                // set the icon from each path in the list; the last one wins
                StringTokenizer st = new StringTokenizer(list); // default is space
                String path = null;
                while (st.hasMoreTokens())
                {
                    path = st.nextToken();
                    // getImage does not check that the file exists, so every entry sets the icon,
                    // and the last directory in the list always wins.
                    URL u = new URL((new String(path + "/") + propValue).replace(System.getProperty("file.separator").charAt(0), '/'));
                    if (u != null)
                    {
                        Image i = Toolkit.getDefaultToolkit().getImage(u);
                        ((Frame) getFrame()).setIconImage(i);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // ignore image not found errors
        }
    }

    // show the frame
    public void show()
    {
        getFrame().setVisible(true);
        getFrame().doLayout();

        // A nonzero whoHasFocus restores the recorded focus; otherwise focus goes to the first
        // control.
        if (getData().getPanel().whoHasFocus() != 0)
            setFocusToCurrent(); // sets focus according to WhoHasFocus propertys
        else
            setFocusOnFirst();

        // The panel is marked complete only after it is shown and its focus is set.
        m_complete = true;
    }

    // layout the children in the container
    public void layout()
    {
        getContentPane().doLayout();
        getContentPane().repaint();
    }

    // close the frame, or notify the owning function when running inside the applet
    public void closeWindow()
    {
        try
        {
            // In the frameless applet case nothing is disposed; the owning function is notified
            // instead.
            if (m_inApplet && (!m_inApplet || !getObClientApp().useAppletFrame2()))
                ((ObWindowData) getPanel().getData()).getOwner().notifyFunction(false);
            else if (m_ctrl instanceof JFrame)
                ((JFrame) getFrame()).dispose();
            else if (m_ctrl instanceof JDialog)
                ((JDialog) getFrame()).dispose();
        }
        catch (Exception e)
        {
            // ignore errors while closing
        }
    }

    // tell whether we have an ObMDIChildGui
    public boolean hasInternalFrame()
    {
        return m_internalFrame;
    }

    // set whether the frame has an internal frame
    public void setInternalFrame(boolean hasOne)
    {
        m_internalFrame = hasOne;
    }

    // set our menu ID for the 'left click' menu
    public void setLeftContextMenu(String propValue)
    {
        super.setLeftContextMenu(propValue);
    }

    // set our menu ID for the 'right click' menu
    public void setRightContextMenu(String propValue)
    {
        super.setRightContextMenu(propValue);
    }

    // set the top level panel of the last focus window
    public void setLastFocusWindow(ObWindowGui panel)
    {
        m_lastFocusWindow = panel;
    }

    // get the top level panel of the last focus window
    public ObWindowGui getLastFocusWindow()
    {
        return m_lastFocusWindow;
    }

    // set the background desktop image
    public void setBackgroundImage(String fileName)
    {
        super.setBackgroundImage(fileName);
    }
}
