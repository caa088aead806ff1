package GarriLia.ObPanel;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObFunction.ObPanel;

import java.util.StringTokenizer;

import javax.swing.JApplet;

/**
 * Swing applet entry point that runs a named function, either from the command line through main
 * or from applet parameters through init.
 */
public class ObLaunch extends JApplet
{
	private String m_function;
	private String m_properties;
	private ObPanel m_panel;
	private ObClientApp m_client = null;
	private volatile ObApplet applet = null;
	public int m_count = 0;

	/**
	 * Arguments are function name, optional PATH= value, comma-separated parameters and an
	 * environment string. With one or two arguments only the "_ObFnc" variant of the function is
	 * called. With three or more, args[3] must exist.
	 */
	public static void main(String args[])
	{
		ObClientApp client = null;

		if (args.length > 1)
		{
			String path = null;

			// check for the PATH= parameter
			if (args[1].length() > 5 && args[1].toUpperCase().substring(0, 5).compareTo("PATH=") == 0)
			{
				// Everything after the five-character prefix is kept, so "PATH=C:/My Dir" becomes
				// "C:/My Dir" and then "C:/My%20Dir" on the next line.
				path = args[1].substring(5, args[1].length());
				path = path.replace(" ", "%20");
			}

			client = new ObClientApp(path);
		}
		else
			client = new ObClientApp();

		String function = null;

		if (args.length == 0 || args[0] == null || args[0].length() == 0)
		{
			System.out.println(client.getResourceString("ProvideFunctionName"));
		}
		else
		{

			// check to see if the function has been set up to be called via the command line
			if (args.length <= 2)
			{
				// panels set up to be called this way will have the _ObFnc suffix

				function = args[0] + "_ObFnc";

				client.m_callMgr.obCallFunction(null, null, null, function, "", "", "");
			}
			else
			{
				// Empty items are dropped by StringTokenizer, so "a,,b" yields two parameters, not
				// three.
				StringTokenizer st = new StringTokenizer(args[2], ",");

				String[] strArray = new String[st.countTokens()];

				int index = 0;

				while ((st.hasMoreTokens()))
				{
					strArray[index] = st.nextToken();
					index++;
				}

				// now we have our string array of parms
				// the environment is optional; without it the function runs under the default
				strArray = ObApplication.obCallFunction(strArray, args[0], args.length > 3 ? args[3] : "", client);
			}

			client.clearReferences();
			client = null;
			System.gc();
		}

		// Exits the JVM on every path, including when no function name was given.
		System.exit(0);
	}

	/**
	 * Runs a function with its own short-lived client and returns the array that
	 * ObApplication.obCallFunction returns.
	 */
	public static String[] callFunction(String strFunction, String strPath, String[] strArray, String strEnv)
	{
		ObClientApp client = new ObClientApp(strPath);

		strArray = ObApplication.obCallFunction(strArray, strFunction, strEnv, client);

		client.clearReferences();
		client = null;

		return strArray;
	}

	public void setPanel(ObPanel panel)
	{
		m_panel = panel;
	}

	public void init()
	{
		m_properties = getParameter("Properties");

		if (m_properties == null)
		{
			System.out.println("Please specify the properties file path.");
			return;
		}

		m_function = getParameter("Function");

		// A missing or non-numeric ParamCount falls back to 0, which means no parameters.
		String parmcount = getParameter("ParamCount");
		int pc = 0;

		try
		{
			pc = Integer.parseInt(parmcount);
		}
		catch (NumberFormatException e)
		{}

		String[] m_parms = null;

		if (pc > 0)
		{
			m_parms = getParms(pc);
		}

		applet = new ObApplet(m_function, m_properties, this, m_parms);
		applet.start();
	}

	/**
	 * Reads Param1 through Param<pc> into slots 0 through pc-1. A missing parameter becomes ""
	 * rather than null.
	 */
	private String[] getParms(int pc)
	{
		String[] paramArr = new String[pc];
		String paramValue = null;

		for (int index = 1; index <= pc; index++)
		{
			paramValue = getParameter("Param" + index);

			if (paramValue != null)
				paramArr[index - 1] = paramValue;
			else
				paramArr[index - 1] = "";
		}

		return paramArr;
	}

	public void start()
	{}

	public void setApp(ObClientApp client)
	{
		m_client = client;
	}

	/**
	 * Throws NullPointerException if setPanel was never called before the applet stops.
	 */
	public void stop()
	{
		m_panel.notifyFunction(true);
	}

	/**
	 * Worker thread that builds the client and runs the function, so init returns without waiting
	 * for the call.
	 */
	class ObApplet extends Thread
	{
		public ObLaunch m_launch = null;
		String m_function;
		String m_properties;
		ObClientApp client;
		String[] m_parms = null;

		public ObApplet(String function, String properties, ObLaunch launch, String[] params)
		{
			m_launch = launch;
			m_function = function;
			m_properties = properties;
			m_parms = params;
		}

		public void run()
		{
			client = new ObClientApp(m_launch, m_properties);
			m_launch.setApp(client);

			validate();
			setVisible(true);

			if (m_function != null)
			{
				// The parameter form is used only when at least one parameter exists. Otherwise
				// the "_ObFnc" form is called, as in main.
				if (m_parms != null && m_parms.length > 0)
					ObApplication.obCallFunction(m_parms, m_function, "", client);
				else
				{
					m_function = m_function + "_ObFnc";
					ObApplication.obCallFunction(null, null, null, m_function, "", "", "");
				}

				client.clearReferences();
				client = null;
				System.gc();
			}
			else
			{
				System.out.println(client.getResourceString("ProvideFunctionName"));
			}
		}
	}
}
