package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;

import java.applet.Applet;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.text.MessageFormat;

/**
 * This class is a wrapper for JavaBean support.
 * It holds generic information  about a control.
 * Only a limited number of properties, events or methods are exposed for third-party beans
 */
public final class ObBeanGui extends ObCtrlGui implements ActionListener
{
    //Leave m_actionEvent in ObBeanGui to be able to access it from the function
	private ActionEvent m_actionEvent = null;//n.b maynull unlike button or text field

	
	//unclear what cause Method exceptions (java.lang.reflect.InvocationTargetException)
	//but the user could receive the silent value from this application in their own object for testing
	public ObBeanGui(String className, ObClientApp obapp)
	{
		super(obapp);
        Class controlClass = null;
        try
		{
			controlClass = Class.forName(className);
			// Needs a public no-argument constructor and a Component subclass; any failure only
			// logs, and m_ctrl stays unset.
			m_ctrl = (Component)controlClass.newInstance();
			m_ctrl.setBackground(SystemColor.control);

			try
			{
				if (m_ctrl instanceof Applet)
				{
					//string in class, appear to be primitives are taken as non-objects
					//so call with no arugments
					String methodName = "start";
					// Applets are started by reflection because they are not placed in a browser
					// that would call start().
					Method method = m_ctrl.getClass().getMethod(methodName, (Class[])null);
					method.invoke(m_ctrl, (Object[])null);//no arguments
				}
	       	}
			catch( Exception e )
			{
				e.printStackTrace();
	       	}
        } catch (Exception e)
		{
            Object[] msgArgs0 =
            {
               className
            };
            obapp.logx(0, getObClientApp().getResString2("WrongJavaBeanClassName"), msgArgs0);
            obapp.logx(0, getObClientApp().getResString2("NotFoundJavaBeanClassName"));
			System.out.println(getObClientApp().getResString2("NotFoundJavaBeanClassName"));
			System.out.println(MessageFormat.format(getObClientApp().getResString2("WrongJavaBeanClassName"),msgArgs0));
			e.printStackTrace();
        }
		if (!m_actionListener)
		{
			try
			{
				// The listener type is found from the interfaces this class implements; that works
				// only while ActionListener is the sole interface.
				Class[] parms = this.getClass().getInterfaces();
				Object[] parms2 = new Object[1];
				parms2[0] = this;
				Method methods = m_ctrl.getClass().getMethod("addActionListener", parms);
				methods.invoke(m_ctrl, parms2);//arguments
				m_actionListener = true;
		 	} catch( NoSuchMethodException nsme ) {
			} catch(Exception ee)
			{
				ee.printStackTrace();
	       	}
        }
	}

    public void clearReferences()
    {
		if (m_actionListener && m_ctrl != null)
		{
			//remove listener
			try
			{
				Class[] parms = this.getClass().getInterfaces();
				Object[] parms2 = new Object[1];
				parms2[0] = this;
				Method methods = m_ctrl.getClass().getMethod("removeActionListener", parms);
				methods.invoke(m_ctrl, parms2);//arguments
	
			 } catch(Exception ee)
			{//should work for all of them
				ee.printStackTrace();
			}
        }
		m_actionEvent = null;
        super.clearReferences();
    }

	public ActionEvent getActionEvent()
    {
        return m_actionEvent;
    }
		
	public void actionPerformed(ActionEvent e)
	{
	   m_actionEvent = e;
	   // The event is stored first so that handlers run by testEvent can read it through
	   // getActionEvent.
	   getData().testEvent(1001);
	}

	//only want to expose these properties, but they have to be defined in the bean
	//however basic properties like name, position size, etc are defined in the abstract layer
	public void setControlName(String propValue)
	{
		super.setControlName( propValue );
	}

	public void setFixLeft(String propValue)
	{
		super.setFixLeft( propValue );
	}

	public void setFixRight(String propValue)
	{
		super.setFixRight( propValue );
	}

	public void setFixTop(String propValue)
	{
		super.setFixTop( propValue );
	}

	public void setFixBottom(String propValue)
	{
		super.setFixBottom( propValue );
	}

	public void setPosition(String propValue)
	{
		super.setPosition( propValue );
	}

	public void setSize(String propValue)
	{
		super.setSize( propValue );
	}

	public void setTabSequence(String propValue)
	{
	   super.setTabSequence( propValue );
	}

	public void setTabStop(String propValue)
	{
		super.setTabStop( propValue );
	}

	public void setVisible(String propValue)
	{
	   // Any value other than the yes string hides the control; a null value throws.
	   propValue = propValue.toUpperCase();
		if (propValue.compareTo(m_strYES) == 0)
	   		m_ctrl.setVisible(true);
		else
			m_ctrl.setVisible(false);
    }
}
