package database;

import GarriLia.ObPanel.ObLaunch;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Runs the test function database.Items the way a program does (ObLaunch.callFunction with a
 * PATH to its own obclient.properties) on the table ITEMS of an in-memory HSQLDB database.
 */
final class DbRun
{
    static final String DRIVER = "org.hsqldb.jdbc.JDBCDriver";

    /** What the last run printed to the console (the runtime's log without a panel). */
    static String m_log = "";

    /** Makes a new database holding an empty table ITEMS; the open connection keeps it alive. */
    static Connection table(String db) throws SQLException
    {
        // Each caller needs its own database name: a second call with the same name fails on
        // CREATE TABLE because ITEMS already exists.
        Connection c = DriverManager.getConnection(url(db), "SA", "");
        c.createStatement().execute("CREATE TABLE ITEMS (ID INTEGER PRIMARY KEY, NAME VARCHAR(20), QTY INTEGER)");
        return c;
    }

    static String url(String db)
    {
        return "jdbc:hsqldb:mem:" + db;
    }

    /** Writes obclient.properties: environment Default on the given driver and JDBC URL, and more lines. */
    static void settings(Path dir, String driver, String url, String... more) throws Exception
    {
        StringBuilder s = new StringBuilder("Environment=Default\nEnvironment.Default.AttemptRemoteLoad=No\n");
        s.append("Environment.Default.Driver=" + driver + "\nEnvironment.Default.DataSource=" + url + "\n");
        s.append("Environment.Default.User=SA\nEnvironment.Default.Password=\n");
        // Extra lines follow the default environment, one per argument, each ended by a newline.
        for (String line : more)
            s.append(line).append('\n');
        Files.writeString(dir.resolve("obclient.properties"), s);
    }

    static void insert(Connection c, int id, String name, int qty) throws SQLException
    {
        try (PreparedStatement p = c.prepareStatement("INSERT INTO ITEMS (ID, NAME, QTY) VALUES (?, ?, ?)")) {
            p.setInt(1, id);
            p.setString(2, name);
            p.setInt(3, qty);
            p.executeUpdate();
        }
    }

    /** Where the outputs are in what run returns: after the four inputs. */
    static final int STATUS = 4, ID = 5, NAME = 6, QTY = 7, LIST = 8;

    /** Runs Items with ACTION, ID, NAME, QTY; returns its inputs, then STATUS, ID, NAME, QTY, LIST. */
    static String[] run(Path dir, String action, int id, String name, int qty)
    {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush, so everything printed is in the buffer before it is read below.
        System.setOut(new PrintStream(log, true));
        String[] r;
        try {
            // Numbers go in as text, e.g. id 5 becomes "5".
            r = ObLaunch.callFunction("database.Items", dir.toString(), new String[] {action, "" + id, name, "" + qty}, "Default");
        } finally {
            System.setOut(console);
        }
        m_log = log.toString();
        // The captured output is echoed so it still shows in the test run.
        console.print(m_log);
        return r;
    }

    /** The table as "ID NAME QTY;" rows in key order. */
    static String rows(Connection c) throws SQLException
    {
        StringBuilder s = new StringBuilder();
        // Key order makes the text independent of insert order, e.g. rows 2 and 1 give "1 A 3;2 B
        // 4;".
        try (PreparedStatement p = c.prepareStatement("SELECT ID, NAME, QTY FROM ITEMS ORDER BY ID"); ResultSet rs = p.executeQuery()) {
            while (rs.next())
                s.append(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getInt(3) + ";");
        }
        return s.toString();
    }
}
