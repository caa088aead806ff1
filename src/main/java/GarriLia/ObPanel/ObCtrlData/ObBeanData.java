/*
 * Data side of a JavaBean control. init reads the bean's class name from the owning panel's
 * properties and passes it to an ObBeanGui. It then links the two, sets the id and registers with
 * the parent.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlGui.ObBeanGui;

import java.text.MessageFormat;

/**
 * Bean Class (very simple).  Store the bean we are working with.
 */

public final class ObBeanData extends ObCtrlData
{
    public ObBeanData()
    {
    }

    public void clearReferences()
    {
        super.clearReferences();
    }



	public void init(int id, ObClientApp obapp)
	{
		m_obapp = obapp;

		String fullBeanName = new String();
		// The key joins the owner's language, the id and "Name"; for example, language "en" and id
		// 12 give "en.12.Name".
		String key = getParent().getPanel().getOwner().getLanguage() + "." + (new Integer(id)).toString() + ".Name";

		fullBeanName = getParent().getPanel().getOwner().getProperty(key);
		// An empty value is reported to the application log and to standard output, with the key
		// filled into the missing-value message, but init still goes on and passes the empty name
		// to ObBeanGui.
		if ((fullBeanName != null) && (fullBeanName.equals("")))
		{
			m_obapp.logx(0, getObClientApp().getResString2("MissingJavaBeanClassName"));
			m_obapp.logx(0, getObClientApp().getResString2("EmptyJavaBeanClassName"));

			Object[] msgArgs0 = {key};
			m_obapp.logx(0, getObClientApp().getResString2("PanelResourceFileMissingValue"), msgArgs0);

			System.out.println(getObClientApp().getResString2("MissingJavaBeanClassName"));
			System.out.println(getObClientApp().getResString2("EmptyJavaBeanClassName"));
			System.out.println(MessageFormat.format(getObClientApp().getResString2("PanelResourceFileMissingValue"), msgArgs0));
		}

		m_guiCtrl = new ObBeanGui(fullBeanName, obapp);
		m_guiCtrl.setData(this);
		setID(id);
		// A bean that could not be made (ObBeanGui reported its class) is left out of the window
		if (m_guiCtrl.getComponent() != null)
			getParent().addChild(this);
	}
}
