/*
 * A child panel that places itself inside the parent window's ObSiteData control whose site
 * variable matches the parent's site name. The constructor scans the parent's controls and, on a
 * match, attaches itself to that site. If no site matches, it warns (unless the site name is
 * empty) and starts a thread. After a pause, the thread releases this panel's references and calls
 * notifyFunction(false) on the owning function's panel.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlGui.ObChildPanelGui;
import GarriLia.ObPanel.ObCtrlGui.ObSiteGui;

import java.text.MessageFormat;
import java.util.Enumeration;

public class ObChildPanelData extends ObWindowData implements Runnable
{
    /**
     * Set only by run and cleared again after the notification.
     */
    private ObFunction  m_functionThread = null;

    public ObChildPanelData(ObPanel owner, String name, int id, ObWindowData parentWindow )
    {
        super(new ObChildPanelGui(owner.getObApp()));

        boolean siteFound = false;

        if (parentWindow != null)
        {
            String site = parentWindow.getSite();
            ObCtrlData x;
            Enumeration controls = parentWindow.getAllControls();

            while (controls.hasMoreElements())
            {
                x = (ObCtrlData)(controls.nextElement());

                if (x instanceof ObSiteData )
                {
                    if (( (ObSiteGui)(((ObSiteData)x).getGuiCtrl()) ).getVariable().equals(site))
                    {
                        siteFound = true;
                        // A site flagged single-child holds one panel at a time, so earlier
                        // children are removed before this one is added.
                        if ((((ObSiteGui)(((ObSiteData)x).getGuiCtrl())).getSingleChild()).equals("YES"))
                            ((ObSiteData)x).removeAllChildren();

                        setParent(x);
                        x.addChild(this);
                        // The first matching site wins; later sites with the same variable are not
                        // examined.
                        break;
                    }
                }
            }
            if (!siteFound)
            {
                // Do not give warnings about a missing site if the site name is not filled
                if (!parentWindow.getSite().equals(""))
                {
                    Object[] msgArgs = {new String(parentWindow.getSite())};
                    System.out.println(MessageFormat.format(getObClientApp().getResString2("SiteNotFound"), msgArgs));
                }
                startAutoKill();
            }
            m_guiCtrl.setData(this);
            setID(id);
            m_owner = owner;
            setPanel(this);

        }
		else
		{
			System.out.println(getObClientApp().getResString2("ChildPanelsOutsideSites")) ;
		}
    }

    public void startAutoKill()
    {
        new Thread(this).start();
    }

    public void run()
    {
        // This severs the connection between the panel and the function.
        try
        {
            // The 3.5-second wait comes before the owner's function is read; if anything here
            // throws, m_functionThread stays null, references are still cleared and no
            // notification is sent.
            Thread.sleep(3500);
            m_functionThread = getPanel().getOwner().getFunction();
        }
        catch (Exception e){}

        clearReferences();

        if (m_functionThread != null)
        {
            // Locking the function object keeps this notification from running at the same time as
            // any other block synchronized on it.
            synchronized(m_functionThread)
            {
                m_functionThread.getPanel().notifyFunction(false);
                m_functionThread = null;
            }
        }
    }

    public void init(int id, ObClientApp obapp)
    {
        m_obapp=obapp;
    }
}
