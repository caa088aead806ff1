/*
 * Runs the test function fields.Row through ObLaunch.callFunction on an in-memory HSQLDB database,
 * and checks what each field type writes to a row and reads back from it. Before each test, a ROWS
 * table is made and an obclient.properties is written into the temporary folder. That file points
 * the Default environment at the same in-memory database that the test's own JDBC connection
 * opens, so the test can query the rows that the function wrote. Inputs go in as strings, one per
 * column. The tests index the returned output array directly by position.
 */
package fields;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarriLia.ObPanel.ObLaunch;
import GarriLia.ObRTTypes.ObCharFld;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each field type written as a column of a row through JDBC (ObView's binding) and read
 * back, run as a program does: ObLaunch.callFunction on the test function fields.Row, with a PATH
 * to its own obclient.properties, on an in-memory HSQLDB database.
 */
class FieldRowTest
{
    /**
     * The folder passed to the function as its PATH; it holds obclient.properties and the blob
     * files.
     */
    @TempDir Path m_dir;
    /**
     * The test's own connection, used to look at rows the function wrote, outside the function.
     */
    Connection m_db;

    @BeforeEach
    void database() throws Exception
    {
        // The named in-memory database is the DataSource of the properties below; IF NOT EXISTS
        // keeps setup from failing when the table is already there.
        m_db = DriverManager.getConnection("jdbc:hsqldb:mem:fields", "SA", "");
        m_db.createStatement().execute("CREATE TABLE IF NOT EXISTS ROWS (C VARCHAR(10) PRIMARY KEY, I INTEGER, L INTEGER, LL BIGINT,"
            + " B TINYINT, S REAL, D DOUBLE, LD DOUBLE, F NUMERIC(7,2), DT DATE, TM TIME, TS TIMESTAMP, BL VARBINARY(16))");
        // SA with an empty password matches the connection above; remote load is off so the
        // function runs from the local class path.
        Files.writeString(m_dir.resolve("obclient.properties"), "Environment=Default\nEnvironment.Default.AttemptRemoteLoad=No\n"
            + "Environment.Default.Driver=org.hsqldb.jdbc.JDBCDriver\nEnvironment.Default.DataSource=jdbc:hsqldb:mem:fields\n"
            + "Environment.Default.User=SA\nEnvironment.Default.Password=\n");
    }

    String[] run(String... inputs)
    {
        // The environment name "Default" picks the Environment.Default keys written in setup.
        return ObLaunch.callFunction("fields.Row", m_dir.toString(), inputs, "Default");
    }

    @Test
    void rowKeepsEachTypesValue() throws Exception
    {
        Path file = m_dir.resolve("blob.bin");
        Files.write(file, new byte[] {1, 2, 3, (byte) 0xff});
        String[] row = {"abc", "42", "123456", "3000000000", "7", "1.5", "2.25", "3.125", "12.34",
                        "2023-02-28", "13:45:10", "2023-02-28 13:45:10"};
        // copyOf pads to 13 entries, one per column C through BL, leaving index 12 for the blob
        // file's path.
        String[] in = Arrays.copyOf(row, 13);
        in[12] = file.toString();
        String[] r = run(in);
        // the outputs follow the inputs: the row read back, then the view status
        String[] back = Arrays.copyOfRange(r, 13, 25);
        for (int i = 0; i < back.length; i++)
            back[i] = back[i].trim();
        assertArrayEquals(row, back, Arrays.toString(r));
        // A blank status shows that the write and read reported no error.
        assertEquals("", r[25].trim());
        // The blob comes back as a file named after the input with ".out" added, and must hold the
        // same bytes.
        assertArrayEquals(Files.readAllBytes(file), Files.readAllBytes(m_dir.resolve("blob.bin.out")));
    }

    @Test
    void nullStateIsSqlNullAndLowStateWithoutLowValueIsBoundEmpty() throws Exception
    {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Console output is captured to find the function's warning; finally restores it even if
        // the run throws.
        System.setOut(new PrintStream(log, true));
        try {
            run("states", "5", "6", "0", "0", "0", "0", "0", "0", "2023-01-01", "10:00:00", "2023-01-01 10:00:00", "");
        } finally {
            System.setOut(console);
        }
        ResultSet rs = m_db.createStatement().executeQuery("SELECT I, L FROM ROWS WHERE C = 'states'");
        assertTrue(rs.next());
        rs.getInt(1);
        // getInt returns 0 for SQL NULL, so wasNull is what tells null apart from a stored 0.
        assertTrue(rs.wasNull());
        assertEquals(0, rs.getInt(2));
        assertTrue(log.toString().contains("Field L is in the low state but has no low value; bound as empty."), log.toString());
    }

    @Test
    void characterFieldWithoutApplicationReadsItsColumn() throws Exception
    {
        ResultSet rs = m_db.createStatement().executeQuery("VALUES CAST('read' AS VARCHAR(10))");
        assertTrue(rs.next());
        // The field is made outside any running function; its length 10 matches the VARCHAR(10) of
        // the cast.
        ObCharFld f = new ObCharFld(10);
        f.fromResultSet(rs, 1);
        assertEquals("read", f.toString().trim());
    }
}
