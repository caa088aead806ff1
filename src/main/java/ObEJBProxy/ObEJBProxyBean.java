package ObEJBProxy;

import GarriLia.ObComms.ObEJBPool;
import GarriLia.ObFunction.ObEJBApp;
import GarriLia.ObFunction.ObFncParameter;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The EJB proxy bean: the object behind ObEJBProxyRemote that the container creates for
 * ObEJBProxyHome.create(). Each call takes an ObEJBApp from the pool of the bean (ObEJBPool),
 * runs the function in it through ObEJBApp.obCallFunction and hands it back to the pool.
 *
 * Its settings are env entries of the bean, looked up in the container's naming context:
 * java:comp/env/ObEJBProxy/Path (the folder of obsvr.properties, which the applications read),
 * PoolSize, PoolIncrement and LoggingLevel. The pool logs to ObEJBProxy.log in that folder.
 */
public class ObEJBProxyBean implements ObEJBProxyRemote
{
	protected String m_path = "";
	protected ObEJBPool m_obEJBPool = null;

	public static final String ObEJBProxyBean_Env = "java:comp/env/ObEJBProxy/";
	public static final String ObEJBProxyBean_Path = "Path";
	public static final String ObEJBProxyBean_PoolSize = "PoolSize";
	public static final String ObEJBProxyBean_PoolIncrement = "PoolIncrement";
	public static final String ObEJBProxyBean_LoggingLevel = "LoggingLevel";
	public static final String ObEJBProxyBean_LogFile = "ObEJBProxy.log";

	public ObEJBProxyBean()
	{
	}

	/**
	 * Called by the container after the bean is made: reads the env entries and sets up the pool
	 * of the folder, which all beans of that folder share.
	 */
	public void ejbCreate()
	{
		Context env = null;
		try
		{
			// If the context cannot be made, env stays null. getEnvEntry then catches the
			// NullPointerException and every setting takes its default.
			env = new InitialContext();
		}
		catch (NamingException e)
		{
		}
		m_path = getEnvEntry(env, ObEJBProxyBean_Path, "");
		// The defaults are pool size 5, increment 2 and logging level 1. A non-numeric entry makes
		// parseInt throw NumberFormatException.
		int inz = Integer.parseInt(getEnvEntry(env, ObEJBProxyBean_PoolSize, "5"));
		int increment = Integer.parseInt(getEnvEntry(env, ObEJBProxyBean_PoolIncrement, "2"));
		int loglevel = Integer.parseInt(getEnvEntry(env, ObEJBProxyBean_LoggingLevel, "1"));

		// Locking on the class makes beans created at the same time get and init their folder's
		// pool one after another.
		synchronized (ObEJBPool.class)
		{
			m_obEJBPool = ObEJBPool.getEJBPool(m_path);
			m_obEJBPool.init(inz, m_path, increment, true, ObEJBProxyBean_LogFile, loglevel);
		}
	}

	/**
	 * Runs a function in an application of the pool; an empty pool makes a new application,
	 * which goes to the pool after the call.
	 * @param function The name of the function class (_ObFnc).
	 * @param fncParam The parameters; their environment is the one the function runs in.
	 * @return The parameters with the outputs and status of the call.
	 */
	public ObFncParameter ObCallFunction(String function, ObFncParameter fncParam)
	{
		ObEJBApp app = (ObEJBApp) m_obEJBPool.getFromPool();
		if (app == null)
			app = new ObEJBApp(m_path, m_obEJBPool);

		app.addEJBApp();
		try
		{
			// Only a non-empty environment is set; null or "" leaves the application's environment
			// as it is.
			if (fncParam.m_environment != null && fncParam.m_environment.length() > 0)
				app.setEnvironment(fncParam.m_environment);
			app.obCallFunction(function, fncParam);
		}
		finally
		{
			// The finally always undoes addEJBApp and returns the application to the pool, even
			// when the function throws.
			app.removeEJBApp();
			m_obEJBPool.backToPool(app);
		}
		// The same object that came in, now holding the outputs.
		return fncParam;
	}

	/** The client gives the bean up; the applications stay in the pool. */
	public void remove()
	{
		m_obEJBPool = null;
	}

	private static String getEnvEntry(Context env, String name, String defaultValue)
	{
		try
		{
			// A missing entry, a null value or any lookup failure gives the default. The value is
			// read through toString, so numeric entries work too.
			Object value = env.lookup(ObEJBProxyBean_Env + name);
			if (value != null)
				return value.toString();
		}
		catch (Exception e)
		{
		}
		return defaultValue;
	}
}
