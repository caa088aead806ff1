/*
 * Runs the database.Items function through DbRun.run with an operation name and key, name and
 * quantity inputs, against named in-memory HSQLDB databases that DbRun.table opens. The returned
 * array is read at the LIST, STATUS, NAME and QTY indexes, and DbRun.rows checks the table
 * directly. Settings are rewritten between runs in the same test, so each later run uses the new
 * driver, URL or options. A blank status means success, ERR a failure, and EOV a listing that has
 * read every row.
 */
package database;

import static database.DbRun.LIST;
import static database.DbRun.NAME;
import static database.DbRun.QTY;
import static database.DbRun.STATUS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;

import javax.naming.Context;

import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.jndi.ObMemoryContextFactory;

/**
 * The database jobs of generated functions: the test function database.Items, run through
 * ObLaunch.callFunction, works through ObDatabaseMgr and ObView on an in-memory HSQLDB database.
 */
class DatabaseJobsTest
{
    @TempDir Path m_dir;

    @Test
    void connectAndDisconnectAndAFailedConnectIsReported() throws Exception
    {
        // The row gives CONNECT something to fetch between connecting and disconnecting.
        DbRun.insert(DbRun.table("conn"), 1, "Apple", 5);
        DbRun.settings(m_dir, DbRun.DRIVER, DbRun.url("conn"));
        String[] r = DbRun.run(m_dir, "CONNECT", 1, "", 0);
        assertEquals("connected, disconnected", r[LIST]);
        assertEquals(" ", r[STATUS]);
        assertEquals("Apple", r[NAME]);

        // An unknown URL fails the connect, yet the function still reaches its disconnect and
        // reports ERR; the reason is in DbRun.m_log.
        DbRun.settings(m_dir, DbRun.DRIVER, "jdbc:nosuch:items");
        r = DbRun.run(m_dir, "CONNECT", 1, "", 0);
        assertEquals("not connected, disconnected", r[LIST]);
        assertEquals("ERR", r[STATUS]);
        assertTrue(DbRun.m_log.contains("Unable to connect to data source jdbc:nosuch:items."), DbRun.m_log);

        // A driver class that cannot be loaded also gives ERR, with its own message in the log.
        DbRun.settings(m_dir, "org.nosuch.Driver", DbRun.url("conn"));
        r = DbRun.run(m_dir, "CONNECT", 1, "", 0);
        assertEquals("ERR", r[STATUS]);
        assertTrue(DbRun.m_log.contains("Unable to load database driver org.nosuch.Driver."), DbRun.m_log);
    }

    @Test
    void insertFetchPositionAndSelectWhere() throws Exception
    {
        Connection db = DbRun.table("rows");
        DbRun.settings(m_dir, DbRun.DRIVER, DbRun.url("rows"));
        assertEquals(" ", DbRun.run(m_dir, "INSERT", 1, "Apple", 5)[STATUS]);
        DbRun.run(m_dir, "INSERT", 2, "Pear", 7);
        assertEquals("1 Apple 5;2 Pear 7;", DbRun.rows(db));

        String[] r = DbRun.run(m_dir, "FETCH", 2, "", 0);
        assertEquals("Pear", r[NAME]);
        assertEquals("7", r[QTY]);
        r = DbRun.run(m_dir, "LIST", 0, "", 0);
        assertEquals("1 Apple 5;2 Pear 7;", r[LIST]);
        assertEquals("EOV", r[STATUS]);
        // For the value 6 the test expects only Pear, whose quantity is 7.
        assertEquals("2 Pear 7;", DbRun.run(m_dir, "WHERE", 0, "", 6)[LIST]);
        // a query on a null key leaves the next statement's null field bound
        assertEquals(" ", DbRun.run(m_dir, "NULLS", 3, "", 1)[STATUS]);
        // The row with key 3 has a null name and quantity 1.
        assertEquals("1 Apple 5;2 Pear 7;3 null 1;", DbRun.rows(db));
    }

    @Test
    void updateDeleteAndDeleteWhere() throws Exception
    {
        Connection db = DbRun.table("change");
        DbRun.insert(db, 1, "Apple", 5);
        DbRun.insert(db, 2, "Pear", 7);
        DbRun.insert(db, 3, "Fig", 9);
        DbRun.settings(m_dir, DbRun.DRIVER, DbRun.url("change"));
        // UPDATE with key 1 replaces both name and quantity.
        DbRun.run(m_dir, "UPDATE", 1, "Plum", 4);
        assertEquals("1 Plum 4;2 Pear 7;3 Fig 9;", DbRun.rows(db));
        DbRun.run(m_dir, "DELETE", 2, "", 0);
        assertEquals("1 Plum 4;3 Fig 9;", DbRun.rows(db));
        // DELWHERE with 8 is expected to remove Fig (9) and keep Plum (4).
        DbRun.run(m_dir, "DELWHERE", 0, "", 8);
        assertEquals("1 Plum 4;", DbRun.rows(db));
    }

    @Test
    void execSQLQueryIntoRegisteredFieldsAndUpdate() throws Exception
    {
        Connection db = DbRun.table("sql");
        DbRun.insert(db, 1, "Apple", 5);
        DbRun.insert(db, 2, "Pear", 7);
        DbRun.settings(m_dir, DbRun.DRIVER, DbRun.url("sql"));
        // Expected to fetch row 1 into name and quantity and to add 10 to row 2, so 7 becomes 17.
        String[] r = DbRun.run(m_dir, "SQL", 2, "", 10);
        assertEquals(" ", r[STATUS]);
        assertEquals("Apple", r[NAME]);
        assertEquals("5", r[QTY]);
        assertEquals("1 Apple 5;2 Pear 17;", DbRun.rows(db));
    }

    @Test
    void storedProcedureReturnsItsOutputs() throws Exception
    {
        Connection db = DbRun.table("proc");
        DbRun.insert(db, 1, "Apple", 5);
        // ADD_STOCK adds P_ADD to the quantity and returns the name and the new quantity.
        db.createStatement().execute("CREATE PROCEDURE ADD_STOCK(IN P_ID INTEGER, IN P_ADD INTEGER, OUT P_NAME VARCHAR(20), OUT P_QTY INTEGER)"
            + " MODIFIES SQL DATA BEGIN ATOMIC"
            + " UPDATE ITEMS SET QTY = QTY + P_ADD WHERE ID = P_ID;"
            + " SELECT NAME, QTY INTO P_NAME, P_QTY FROM ITEMS WHERE ID = P_ID; END");
        DbRun.settings(m_dir, DbRun.DRIVER, DbRun.url("proc"));
        // With key 1 and 3 the quantity goes from 5 to 8 and comes back through the OUT parameter.
        String[] r = DbRun.run(m_dir, "PROC", 1, "", 3);
        assertEquals(" ", r[STATUS]);
        assertEquals("Apple", r[NAME]);
        assertEquals("8", r[QTY]);
        assertEquals("1 Apple 8;", DbRun.rows(db));
    }

    @Test
    void rollbackCommitAndCommitControl() throws Exception
    {
        Connection db = DbRun.table("txn");
        // With AutoCommit off, the function decides what is committed.
        DbRun.settings(m_dir, DbRun.DRIVER, DbRun.url("txn"), "Environment.Default.AutoCommit=No");
        // Run with key 1, the test expects INF in LIST and only the row with key 2 left.
        assertEquals("INF", DbRun.run(m_dir, "TXN", 1, "Kiwi", 2)[LIST]);
        assertEquals("2 Kiwi 2;", DbRun.rows(db));

        // Settings without AutoCommit=No, so UNIT's rows are checked with the default commit mode.
        DbRun.settings(m_dir, DbRun.DRIVER, DbRun.url("txn"));
        DbRun.run(m_dir, "UNIT", 3, "Lime", 4);
        assertEquals("2 Kiwi 2;4 Lime 4;", DbRun.rows(db));
    }

    @Test
    void namedConnectionAndJndiDataSourceEachServeAFetch() throws Exception
    {
        DbRun.insert(DbRun.table("jndi"), 1, "Jndi", 1);
        DbRun.insert(DbRun.table("named"), 1, "Named", 2);
        // The DataSource reaches the same jndi database through its URL, with user SA and an empty
        // password.
        JDBCDataSource ds = new JDBCDataSource();
        ds.setUrl(DbRun.url("jndi"));
        ds.setUser("SA");
        ds.setPassword("");
        ObMemoryContextFactory.bind("jdbc/Items", ds);
        // Makes ObMemoryContextFactory build the InitialContext, so the lookup of jdbc/Items finds
        // the DataSource bound above.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, ObMemoryContextFactory.class.getName());
        // Driver and URL are left empty: the default connection comes from JNDI, and the Stock
        // connection has its own DBCon settings.
        DbRun.settings(m_dir, "", "",
            "Environment.Default.Usejavax_sql_DataSource=YES", "Environment.Default.DataSourceJNDI=jdbc/Items",
            "Environment.Default.JTA=No",
            "Environment.Default.DBCon.Stock.Driver=" + DbRun.DRIVER, "Environment.Default.DBCon.Stock.DataSource=" + DbRun.url("named"),
            "Environment.Default.DBCon.Stock.User=SA", "Environment.Default.DBCon.Stock.Password=");
        String[] r = DbRun.run(m_dir, "TWO", 1, "", 0);
        // LIST holds the name read through the JNDI connection, followed by a space, and NAME
        // holds the row from the Stock connection.
        assertEquals("Jndi ", r[LIST]);
        assertEquals("Named", r[NAME]);
        assertEquals(" ", r[STATUS]);
    }
}
