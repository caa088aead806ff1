package stubs.ejb;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A stand-in for a DataSource of an EJB container (bound by ObEJBContainer): it opens JDBC
 * connections to one database URL with one user, and a connection asked for on a thread that
 * runs a transaction of the container's UserTransaction (ObUserTransaction) is enlisted in it.
 */
public final class ObJTADataSource implements DataSource
{
    private String m_url;
    private String m_user;
    private String m_password;
    private ObUserTransaction m_transaction;

    public ObJTADataSource(String url, String user, String password, ObUserTransaction transaction)
    {
        m_url = url;
        m_user = user;
        m_password = password;
        m_transaction = transaction;
    }

    public Connection getConnection() throws SQLException
    {
        return getConnection(m_user, m_password);
    }

    public Connection getConnection(String user, String password) throws SQLException
    {
        return m_transaction.enlist(DriverManager.getConnection(m_url, user, password));
    }

    // Logging, time-outs and wrapping: not used by the runtime
    public PrintWriter getLogWriter() { return null; }
    /**
     * Unlike a DataSource, this one keeps neither the time-out nor the log writer it is given.
     */
    public void setLogWriter(PrintWriter out) {}
    public void setLoginTimeout(int seconds) {}
    public int getLoginTimeout() { return 0; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
    public Object unwrap(Class iface) throws SQLException { throw new SQLException("Not a wrapper"); }
    public boolean isWrapperFor(Class iface) { return false; }
}
