package stubs.ejb;

import ObEJBProxy.ObEJBProxyBean;
import ObEJBProxy.ObEJBProxyHome;
import ObEJBProxy.ObEJBProxyRemote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.naming.Context;

import stubs.jndi.ObMemoryContextFactory;

/**
 * A stand-in for the EJB container that holds the proxy bean ObEJBProxy.ObEJBProxyBean. It binds
 * its objects in the in-memory JNDI name space of stubs.jndi.ObMemoryContextFactory, so it runs
 * in the process of its clients (the client location names that factory):
 * - the home of the bean (ObEJBProxyHome) under the name Home. create() makes a bean, calls its
 *   ejbCreate and hands out its remote object, which does what a container's EJB object does:
 *   it copies the arguments and the result (by serialization, as a remote call marshals them),
 *   runs each call on a thread of the container and refuses calls after remove();
 * - the env entries of the bean, java:comp/env/ObEJBProxy/<key> (Path: the PATH folder);
 * - a UserTransaction (ObUserTransaction) under the name UserTransaction, and the DataSources
 *   (ObJTADataSource) that enlist their connections in it.
 * It also makes the name space the default naming context of the process (java.naming.factory.initial),
 * as a container does for its beans.
 *
 * Start: java stubs.ejb.ObEJBContainer PATH=dir [program class [program arguments]]
 * binds from dir/obejb.properties, then runs the program's main in this process, e.g.
 *   Home=ObEJBProxy
 *   PoolSize=5
 *   PoolIncrement=2
 *   LoggingLevel=2
 *   UserTransaction=java:comp/UserTransaction
 *   DataSource.jdbc/Stock=jdbc:hsqldb:mem:stock
 *   DataSource.jdbc/Stock.User=SA
 *   DataSource.jdbc/Stock.Password=
 * The bean's applications read dir/obsvr.properties.
 */
public final class ObEJBContainer
{
    public static final String SETTINGS = "obejb.properties";
    private static final String DATASOURCE = "DataSource.";

    /** The threads that run the calls of the beans. */
    private static final ExecutorService m_threads = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r)
        {
            Thread t = new Thread(r, "ObEJBContainer");
            t.setDaemon(true);
            return t;
        }
    });

    public static void main(String args[]) throws Exception
    {
        String path = args[0].substring("PATH=".length());
        Properties settings = new Properties();
        FileInputStream in = new FileInputStream(new File(path, SETTINGS));
        settings.load(in);
        in.close();
        deploy(path, settings);
        System.out.println("ObEJBContainer bound " + settings.getProperty("Home"));

        if (args.length > 1)
            Class.forName(args[1]).getMethod("main", new Class[] {String[].class})
                .invoke(null, new Object[] {Arrays.copyOfRange(args, 2, args.length)});
    }

    /** Binds the home, the env entries of the bean, the UserTransaction and the DataSources. */
    public static void deploy(String path, Properties settings)
    {
        if (System.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null)
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, ObMemoryContextFactory.class.getName());

        ObMemoryContextFactory.bind(settings.getProperty("Home"), new ObHome());
        ObMemoryContextFactory.bind(ObEJBProxyBean.ObEJBProxyBean_Env + ObEJBProxyBean.ObEJBProxyBean_Path, path);
        String[] entries = {ObEJBProxyBean.ObEJBProxyBean_PoolSize, ObEJBProxyBean.ObEJBProxyBean_PoolIncrement,
            ObEJBProxyBean.ObEJBProxyBean_LoggingLevel};
        for (int i = 0; i < entries.length; i++)
            if (settings.getProperty(entries[i]) != null)
                ObMemoryContextFactory.bind(ObEJBProxyBean.ObEJBProxyBean_Env + entries[i], settings.getProperty(entries[i]));

        ObUserTransaction transaction = new ObUserTransaction();
        if (settings.getProperty("UserTransaction") != null)
            ObMemoryContextFactory.bind(settings.getProperty("UserTransaction"), transaction);
        for (Enumeration e = settings.propertyNames(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            if (key.startsWith(DATASOURCE) && !key.endsWith(".User") && !key.endsWith(".Password"))
                ObMemoryContextFactory.bind(key.substring(DATASOURCE.length()), new ObJTADataSource(settings.getProperty(key),
                    settings.getProperty(key + ".User"), settings.getProperty(key + ".Password"), transaction));
        }
    }

    /** The home of the bean. */
    static final class ObHome implements ObEJBProxyHome
    {
        public ObEJBProxyRemote create()
        {
            ObEJBProxyBean bean = new ObEJBProxyBean();
            bean.ejbCreate();
            return (ObEJBProxyRemote) Proxy.newProxyInstance(ObEJBProxyRemote.class.getClassLoader(),
                new Class[] {ObEJBProxyRemote.class}, new ObEJBObject(bean));
        }
    }

    /** The remote object of one bean: calls by value, on a container thread. */
    static final class ObEJBObject implements InvocationHandler
    {
        private ObEJBProxyBean m_bean;

        ObEJBObject(ObEJBProxyBean bean)
        {
            m_bean = bean;
        }

        public Object invoke(Object proxy, final Method method, Object[] args) throws Throwable
        {
            if (method.getDeclaringClass() == Object.class)
                return method.invoke(this, args);
            final ObEJBProxyBean bean = m_bean;
            if (bean == null)
                throw new NoSuchObjectException("The bean was removed");
            if (method.getName().equals("remove"))
                m_bean = null;
            final Object[] copy = (Object[]) copy(args);
            try
            {
                return copy(m_threads.submit(new Callable() {
                    public Object call() throws Exception
                    {
                        return method.invoke(bean, copy);
                    }
                }).get());
            }
            catch (ExecutionException e)
            {
                Throwable t = e.getCause();
                if (t instanceof InvocationTargetException)
                    t = t.getCause();
                // Every failure other than a RemoteException reaches the client as a
                // RemoteException, whereas an EJB container passes the bean's declared application
                // exceptions through unchanged.
                throw (t instanceof RemoteException) ? t : new RemoteException("The bean failed", t);
            }
        }
    }

    private static Object copy(Object value) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}
