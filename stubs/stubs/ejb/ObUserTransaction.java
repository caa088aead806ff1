package stubs.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.transaction.NotSupportedException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * A stand-in for the UserTransaction of an EJB container (bound by ObEJBContainer). A
 * transaction belongs to the thread that began it; while it runs, the container's DataSources
 * (ObJTADataSource) enlist each JDBC connection they hand out on that thread, with autocommit
 * off. commit and rollback commit or roll back those connections and close them: the work of one
 * transaction over one or more connections ends together (one after the other, not in two phases).
 * The handles given to the caller refuse commit and rollback and ignore setAutoCommit and close
 * while the transaction runs, as a container's managed connections do.
 */
public final class ObUserTransaction implements UserTransaction
{
    /** Thread -> Vector of the connections of its transaction. */
    private final Hashtable m_transactions = new Hashtable();

    public void begin() throws NotSupportedException
    {
        if (m_transactions.containsKey(Thread.currentThread()))
            throw new NotSupportedException("A transaction is already running on this thread");
        m_transactions.put(Thread.currentThread(), new Vector());
    }

    public void commit() throws SystemException
    {
        finish(end(), true);
    }

    public void rollback() throws SystemException
    {
        finish(end(), false);
    }

    public int getStatus()
    {
        // Only ACTIVE or NO_TRANSACTION is ever reported, never the other JTA states such as
        // MARKED_ROLLBACK or COMMITTING.
        return m_transactions.containsKey(Thread.currentThread()) ? Status.STATUS_ACTIVE : Status.STATUS_NO_TRANSACTION;
    }

    /** Not used by the runtime. */
    public void setRollbackOnly()
    {
        // A JTA UserTransaction marks the transaction so that it can only roll back, but this stub
        // throws instead.
        throw new UnsupportedOperationException("setRollbackOnly");
    }

    /** Transactions here have no time limit. */
    public void setTransactionTimeout(int seconds)
    {
    }

    /**
     * Takes a connection into the transaction of this thread, if there is one.
     * @return The handle the caller works with, or the connection itself outside a transaction.
     */
    Connection enlist(final Connection connection) throws SQLException
    {
        final Vector connections = (Vector) m_transactions.get(Thread.currentThread());
        if (connections == null)
            return connection;
        connection.setAutoCommit(false);
        connections.addElement(connection);
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    String name = method.getName();
                    boolean open = connections.contains(connection);
                    if (open && (name.equals("commit") || name.equals("rollback")))
                        throw new SQLException(name + " is not allowed in a global transaction");
                    if (open && (name.equals("setAutoCommit") || name.equals("close")))
                        return null;
                    try
                    {
                        return method.invoke(connection, args);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getCause();
                    }
                }
            });
    }

    private Vector end()
    {
        Vector connections = (Vector) m_transactions.remove(Thread.currentThread());
        if (connections == null)
            throw new IllegalStateException("No transaction on this thread");
        return connections;
    }

    /** Ends the work on each connection and closes it; a failure is reported after all are done. */
    private static void finish(Vector connections, boolean commit) throws SystemException
    {
        SQLException failed = null;
        for (int i = 0; i < connections.size(); i++)
        {
            Connection connection = (Connection) connections.elementAt(i);
            try
            {
                if (commit)
                    connection.commit();
                else
                    connection.rollback();
                connection.close();
            }
            catch (SQLException e)
            {
                failed = e;
            }
        }
        connections.removeAllElements();
        if (failed != null)
            throw (SystemException) new SystemException(failed.toString()).initCause(failed);
    }
}
