/*
 * Runs ObBuildManager's main on a daemon thread, or in a child JVM for the restart test, with
 * settings written to a fresh temp directory. Session plays the build client over a socket: it
 * sends fixed-width ISO-8859-1 fields and reads replies of fixed length. A session first sends a
 * 4-byte version and reads a 0 byte. After that, each command is an 11-byte name answered by a 0
 * byte, followed by that command's own data and reply. The tests upload sources, run Java or JDBC
 * build batches and poll the status list until each job has ended, while System.out is copied into
 * s_out so start can see the server's started message.
 */
package build;

import static org.junit.jupiter.api.Assertions.*;

import CylaRio.ObBuildManager;
import GarriLia.ObFunction.ObFunction;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The jobs of the build server CylaRio.ObBuildManager, started by its main with PATH=<tempdir>;
 * the test's Session speaks for the build client over the socket.
 */
class ObBuildManagerTest
{
/**
 * Holds everything printed since the last reset in start. It is guarded by its own monitor,
 * because the server thread writes to it while the test thread reads it.
 */
static final ByteArrayOutputStream s_out = new ByteArrayOutputStream();
static final PrintStream s_console = System.out;
static
    {
    // Each byte printed goes both to the real console and into s_out. The stream flushes
    // automatically, so the server's lines reach s_out without an explicit flush.
    System.setOut(new PrintStream(new OutputStream()
	{
	public void write(int b)
	    {
	    s_console.write(b);
	    synchronized (s_out) { s_out.write(b); }
	    }
	}, true));
    }

static String out()
    {
    synchronized (s_out) { return s_out.toString(); }
    }

/**
 * Writes the settings into a new temp dir: the status database is an HSQLDB file there, in the
 * form of the shipped settings' DataSource.
 */
static Path settings(int maxClients, String... more) throws Exception
    {
    Path dir = Files.createTempDirectory("obbuild");
    // The directory or jar that holds the compiled classes, given as the build class path so that
    // compiled functions can see ObFunction.
    String classes = new File(ObFunction.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    Properties shipped = new Properties();
    // Only the DataSource URL is taken from the shipped settings, with its obbuild/ part pointed
    // at the temp dir, so each server gets its own status database file.
    shipped.load(ObBuildManager.class.getResourceAsStream("/ob721bld.properties"));
    // Keys with the Default prefix apply to every server; the lines in more, such as
    // 22003.Build.ClientEncoding=UTF8, are written last and carry a port in place of Default.
    Files.writeString(dir.resolve("ob721bld.properties"),
	"Default.Service.MaximumClients=" + maxClients + "\nDefault.Service.UseLog=0\n" +
	"Default.Build.SourceDirectory=" + dir.resolve("src") + "\nDefault.Build.ClassPath=" + classes +
	"\nDefault.Build.ClientEncoding=ISO8859_1\nDefault.Build.Driver=org.hsqldb.jdbc.JDBCDriver\n" +
	"Default.Build.DataSource=" + shipped.getProperty("Default.Build.DataSource").replace("obbuild/", dir + "/") + "\nDefault.Build.User=SA\n" +
	String.join("\n", more) + "\n");
    return dir;
    }

/** Starts the server by its main on a thread and waits for its started message. */
static Path start(int port, int maxClients, String... more) throws Exception
    {
    Path dir = settings(maxClients, more);
    // Cleared first, so a started message from an earlier server in this JVM cannot end the wait
    // early.
    synchronized (s_out) { s_out.reset(); }
    Thread server = new Thread(() -> ObBuildManager.main(new String[] {"PATH=" + dir, "" + port}));
    // A daemon thread, so a server whose main never returns does not keep the JVM alive after the
    // tests.
    server.setDaemon(true);
    server.start();
    // Up to 200 polls of 50 ms, about ten seconds; the assert after it fails with the captured
    // output as its message.
    for (int i = 0; i < 200 && !out().contains("Build manager started."); i++)
	Thread.sleep(50);
    assertTrue(out().contains("Build manager started."), out());
    return dir;
    }

/**
 * Takes width and value pairs. Each value is encoded as ISO-8859-1 and padded with zero bytes to
 * its width: (5, "1") gives '1' and four zeros. A value longer than its width makes arraycopy
 * throw.
 */
static byte[] fields(Object... widthsAndValues)
    {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int i = 0; i < widthsAndValues.length; i += 2)
	{
	byte[] v = ((String)widthsAndValues[i + 1]).getBytes(StandardCharsets.ISO_8859_1);
	byte[] f = new byte[(Integer)widthsAndValues[i]];
	System.arraycopy(v, 0, f, 0, v.length);
	b.writeBytes(f);
	}
    return b.toByteArray();
    }

static String text(String file) throws IOException
    {
    // ISO-8859-1 maps each byte to one char, so upload turns the text back into the same bytes.
    try (InputStream in = ObBuildManagerTest.class.getResourceAsStream("/build/" + file))
	{
	return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
	}
    }

/** A build client: user tester, group model grp, version/level/variant/language 1. */
static class Session implements AutoCloseable
{
/**
 * 30-byte user, 5-byte group, then four 5-byte fields, 55 bytes in all; this is the prefix of the
 * JavaEnd target block and the StatusStart request.
 */
static final Object[] ID = {30, "tester", 5, "grp", 5, "1", 5, "1", 5, "1", 5, "1"};
Socket m_socket;
DataInputStream m_in;
OutputStream m_out;

Session(int port, String version) throws IOException
    {
    m_socket = new Socket("127.0.0.1", port);
    // A 20-second read timeout, so a server that stops answering fails the read instead of hanging
    // the test.
    m_socket.setSoTimeout(20000);
    m_in = new DataInputStream(m_socket.getInputStream());
    m_out = m_socket.getOutputStream();
    m_out.write(fields(4, version));
    // Even a refused version is answered with this 0 byte; the server's error text follows, and
    // error reads it.
    assertEquals(0, m_in.read());
    }

/** Sends one 11-byte command and takes its 0 byte. */
void cmd(String operation) throws IOException
    {
    // Names shorter than 11 bytes are padded with zeros by fields.
    m_out.write(fields(11, operation));
    assertEquals(0, m_in.read(), operation);
    }

/**
 * readFully blocks until exactly replyLength bytes have arrived. The length must match what the
 * server sends for that command, or every later reply is read from the wrong place.
 */
byte[] send(byte[] data, int replyLength) throws IOException
    {
    m_out.write(data);
    byte[] reply = new byte[replyLength];
    m_in.readFully(reply);
    return reply;
    }

/** The zero-terminated error text that the server sends. */
String error() throws IOException
    {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // Stops at the 0 terminator or at the end of the stream (-1).
    for (int c; (c = m_in.read()) > 0; )
	b.write(c);
    return b.toString(StandardCharsets.ISO_8859_1);
    }

/**
 * TranStart sends the name and the directory (64 bytes each) and takes 128 bytes back. The content
 * then goes in chunks of at most 100 bytes, each behind a 5-byte decimal length, so 270 bytes go
 * as 100, 100 and 70. TranEnd sends finished and takes 8 bytes back.
 */
void upload(String dir, String name, String content) throws IOException
    {
    cmd("TranStart");
    send(fields(64, name, 64, dir), 128);
    byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
    for (int i = 0; i < data.length; i += 100)
	{
	int n = Math.min(100, data.length - i);
	cmd("Tran");
	ByteArrayOutputStream chunk = new ByteArrayOutputStream();
	chunk.writeBytes(fields(5, "" + n));
	chunk.write(data, i, n);
	// Each chunk is acknowledged by a single 0 byte.
	assertEquals(0, send(chunk.toByteArray(), 1)[0]);
	}
    cmd("TranEnd");
    send(fields(8, "finished"), 8);
    }

/** One batch: JavaStart, the operation (Java or JDBC) for each file, JavaEnd naming the target database. */
void build(String operation, String dir, String sqlOptions, String target, String... files) throws IOException
    {
    cmd("JavaStart");
    send(fields(5, "start"), 5);
    for (String file : files)
	{
	cmd(operation);
	// 65 file, 101 description, 65 directory, 30 SQL options and a 1-byte flag make 262 bytes, and
	// the reply has the same length.
	send(fields(65, file, 101, "Design " + file, 65, dir, 30, sqlOptions, 1, "0"), 262);
	}
    cmd("JavaEnd");
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    b.writeBytes(fields(ID));
    // An empty target sends no driver, so the batch names no database. Otherwise HSQLDB is used
    // with user SA and an empty password. 55 ID bytes plus 101+101+33+33 make the 323 bytes sent
    // and read back.
    b.writeBytes(fields(101, target.length() > 0 ? "org.hsqldb.jdbc.JDBCDriver" : "", 101, target, 33, "SA", 33, ""));
    send(b.toByteArray(), 323);
    }

/** StatusStart, Status until the end record (status 99), StatusEnd: the rows by class name. */
Map<String, String[]> jobs() throws IOException
    {
    cmd("StatusStart");
    send(fields(ID), 55);
    Map<String, String[]> rows = new HashMap<>();
    for (;;)
	{
	cmd("Status");
	// The request is 243 zero bytes. The 243-byte reply is split by the widths below into user,
	// job id, status, date, time, description and class name (31+37+3+11+9+101+51).
	byte[] r = send(new byte[243], 243);
	String[] row = new String[7];
	int[] widths = {31, 37, 3, 11, 9, 101, 51};
	for (int i = 0, at = 0; i < 7; at += widths[i++])
	    row[i] = new String(r, at, widths[i], StandardCharsets.ISO_8859_1).trim();
	// A status of 99 marks the end record rather than a job.
	if (row[2].equals("99"))
	    break;
	// Rows are keyed by class name, so if two jobs share a file, only the last row read is kept.
	rows.put(row[6], row);
	}
    cmd("StatusEnd");
    return rows;
    }

/** Waits until the job of the class is neither on queue (0) nor active (2) and returns its row. */
String[] ended(String className) throws Exception
    {
    // Up to 200 status rounds, 100 ms apart. The tests expect 5 after a good build, 4 after a
    // failed one and 1 for a file that was never uploaded.
    for (int i = 0; i < 200; i++)
	{
	String[] row = jobs().get(className);
	if (row != null && !row[2].equals("0") && !row[2].equals("2"))
	    return row;
	Thread.sleep(100);
	}
    fail("job of " + className + " has not ended: " + jobs().keySet());
    return null;
    }

void delete(String operation, String jobId, String className) throws IOException
    {
    cmd(operation);
    // DeleteJob uses the job id and class name to pick the job; DeleteAll sends both empty.
    // 31+37+4×5+5+51 make 144 bytes, which is also the reply length.
    send(fields(31, "tester", 37, jobId, 5, "grp", 5, "1", 5, "1", 5, "1", 5, "1", 51, className), 144);
    }

public void close() throws IOException
    {
    m_socket.close();
    }
}

static Session open(int port) throws IOException
    {
    // v721 is the version the server accepts. Open counts against MaximumClients, as the test with
    // a limit of 1 shows.
    Session s = new Session(port, "v721");
    s.cmd("Open");
    return s;
    }

@Test
void startServesTheVersionAndRefusesAnother() throws Exception
    {
    // Each test uses its own port, because servers on daemon threads are never stopped and keep
    // their ports until the JVM ends.
    start(22001, 10);
    // each session opens just after the one before it ended
    for (int delay : new int[] {0, 50, 100})
	{
	try (Session s = open(22001))
	    {
	    assertTrue(s.jobs().isEmpty());
	    // Clse ends the session on the server before the socket is closed.
	    s.cmd("Clse");
	    }
	Thread.sleep(delay);
	}
    try (Session s = new Session(22001, "v720"))
	{
	assertEquals("Client version v720 cannot connect to this server (server version v721).", s.error());
	}
    }

@Test
void uploadWritesTheFileInChunks() throws Exception
    {
    Path dir = start(22002, 10);
    // 270 bytes, which upload sends as three chunks.
    String content = "line one\n".repeat(30);
    try (Session s = open(22002))
	{
	s.upload("up", "notes.txt", content);
	}
    // The file is written below the SourceDirectory, src, in the named subdirectory.
    assertEquals(content, Files.readString(dir.resolve("src/up/notes.txt")));
    }

@Test
void compileMakesTheClassOrAListing() throws Exception
    {
    // This server exchanges client text as UTF8, which the listing check below depends on.
    Path dir = start(22003, 10, "22003.Build.ClientEncoding=UTF8");
    try (Session s = open(22003))
	{
	s.upload("fnc", "Hello_ObFnc.java", text("Hello_ObFnc.java"));
	s.upload("fnc", "Bad_ObFnc.java", "public class Bad_ObFnc { int m_x = ; }\n");
	s.build("Java", "fnc", "", "", "Hello_ObFnc.java", "Bad_ObFnc.java");
	assertEquals("5", s.ended("Hello_ObFnc.java")[2]);
	// The class file is expected under fnc/demo rather than beside its source.
	assertTrue(Files.exists(dir.resolve("src/fnc/demo/Hello_ObFnc.class")));
	assertEquals("4", s.ended("Bad_ObFnc.java")[2]);
	s.cmd("RtvFile");
	// RtvFile sends a 2-byte flag, a 64-byte name, a 64-byte directory, 2000 data bytes and a
	// 6-byte length, 2136 bytes in all. In the reply the more flag is at 0, the data at 130 and
	// the length at 2130.
	byte[] r = s.send(fields(2, "", 64, "Bad_ObFnc.lst", 64, "fnc", 2000, "", 6, ""), 2136);
	assertTrue(new String(r, 130, 2000, StandardCharsets.ISO_8859_1).contains("Bad_ObFnc.java:1: error"));
	// a listing comes in blocks of 2000 bytes of the client's encoding, each whole
	String listing = "\u00e9".repeat(1500) + "end";
	Files.writeString(dir.resolve("src/fnc/Long.lst"), listing);
	ByteArrayOutputStream got = new ByteArrayOutputStream();
	for (String more = "1"; more.equals("1"); )
	    {
	    s.cmd("RtvFile");
	    r = s.send(fields(2, "", 64, "Long.lst", 64, "fnc", 2000, "", 6, ""), 2136);
	    // A more flag of 1 asks for another RtvFile. The length field is padded with zero bytes,
	    // which replace removes before parsing.
	    more = new String(r, 0, 1, StandardCharsets.ISO_8859_1);
	    got.write(r, 130, Integer.parseInt(new String(r, 2130, 6, StandardCharsets.ISO_8859_1).replace("\0", "")));
	    }
	// Decoding the joined blocks as UTF-8 shows whether any character was cut between them.
	assertEquals(listing, got.toString(StandardCharsets.UTF_8));
	}
    }

@Test
void schemaBuildCreatesTablesAndTellsTheWholeFile() throws Exception
    {
    start(22004, 10);
    // A mem: database lives in this JVM, so the server thread and the test's own connection see
    // the same tables.
    String target = "jdbc:hsqldb:mem:buildtarget";
    try (Session s = open(22004))
	{
	s.upload("db", "schema.tbl", text("schema.tbl"));
	s.upload("db", "broken.tbl", text("broken.tbl"));
	// PK goes in the 30-byte SQL options field.
	s.build("Java", "db", "PK", target, "schema.tbl");
	assertEquals("5", s.ended("schema.tbl")[2]);
	// built again with its first table gone, the other tables are still dropped and made anew
	try (Connection c = DriverManager.getConnection(target, "SA", ""))
	    {
	    c.createStatement().execute("DROP TABLE CUSTOMERS");
	    }
	// Clears the ended jobs, so the next ended call finds the new job's row instead of the old
	// schema.tbl row.
	s.delete("DeleteAll", "", "");
	s.build("Java", "db", "PK", target, "schema.tbl");
	assertEquals("5", s.ended("schema.tbl")[2]);
	// the first statement fails, the last one works: the job failed
	s.build("JDBC", "db", "", target, "broken.tbl");
	assertEquals("4", s.ended("broken.tbl")[2]);
	}
    try (Connection c = DriverManager.getConnection(target, "SA", ""))
	{
	// The rebuild kept a primary key on CUSTOMERS and made the other tables, while nothing of
	// broken.tbl's failed batch is left.
	assertTrue(c.getMetaData().getPrimaryKeys(null, null, "CUSTOMERS").next());
	assertTrue(c.getMetaData().getTables(null, null, "ORDERS", null).next());
	assertTrue(c.getMetaData().getTables(null, null, "FINES", null).next());
	assertFalse(c.getMetaData().getTables(null, null, "BROKEN", null).next());
	}
    }

@Test
void statusListsAndDeletesTheJobs() throws Exception
    {
    start(22005, 10);
    try (Session s = open(22005))
	{
	s.upload("fnc", "Hello_ObFnc.java", text("Hello_ObFnc.java"));
	s.build("Java", "fnc", "", "", "Hello_ObFnc.java", "Missing_ObFnc.java");
	String[] hello = s.ended("Hello_ObFnc.java");
	String[] missing = s.ended("Missing_ObFnc.java");
	assertEquals("tester", hello[0]);
	assertTrue(hello[3].matches("\\d{4}-\\d\\d-\\d\\d") && hello[4].matches("\\d\\d:\\d\\d:\\d\\d"), hello[3] + " " + hello[4]);
	assertEquals("Design Hello_ObFnc.java", hello[5]);
	assertEquals("1", missing[2]);
	s.delete("DeleteAll", "", "");
	// After DeleteAll, only the job of the file that was never uploaded is expected to remain.
	assertEquals(java.util.Set.of("Missing_ObFnc.java"), s.jobs().keySet());
	s.delete("DeleteJob", missing[1], "Missing_ObFnc.java");
	assertTrue(s.jobs().isEmpty());
	}
    }

@Test
void pastMaximumClientsTheClientIsToldAndCloseFreesTheSession() throws Exception
    {
    // MaximumClients is 1, so the second Open is refused with the limit in its text.
    start(22006, 1);
    Session first = open(22006);
    try (Session second = new Session(22006, "v721"))
	{
	second.cmd("Open");
	assertEquals("Too many build requests; the limit is 1.", second.error());
	}
    first.cmd("Clse");
    first.close();
    // Gives the server time to free the first session before the third Open.
    Thread.sleep(500);
    try (Session third = open(22006))
	{
	assertTrue(third.jobs().isEmpty());
	}
    }

@Test
void jobNumbersGoOnAfterARestart() throws Exception
    {
    Path dir = settings(10);
    // The server runs in a child JVM so it can be stopped with destroy and started again with the
    // same settings and status database file. Its class path is the server's classes plus the
    // HSQLDB driver.
    String cp = new File(ObBuildManager.class.getProtectionDomain().getCodeSource().getLocation().toURI()) +
	File.pathSeparator + new File(org.hsqldb.jdbc.JDBCDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    String[] jobIds = new String[2];
    for (int run = 0; run < 2; run++)
	{
	// Each run writes its output to a file, since a child's System.out does not reach s_out.
	Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
	    "-cp", cp, "CylaRio.ObBuildManager", "PATH=" + dir, "22007").redirectErrorStream(true)
	    .redirectOutput(dir.resolve("out" + run).toFile()).start();
	try
	    {
	    // Waits up to about ten seconds for the started message in that run's file.
	    for (int i = 0; i < 200 && !Files.readString(dir.resolve("out" + run)).contains("Build manager started."); i++)
		Thread.sleep(50);
	    try (Session s = open(22007))
		{
		s.upload("fnc", "Run" + run + "_ObFnc.java", "class Run" + run + "_ObFnc {}\n");
		s.build("Java", "fnc", "", "", "Run" + run + "_ObFnc.java");
		jobIds[run] = s.ended("Run" + run + "_ObFnc.java")[1];
		}
	    }
	finally
	    {
	    // waitFor makes sure the first server has exited before the second one starts on the same
	    // port.
	    server.destroy();
	    server.waitFor();
	    }
	}
    // Job numbers are expected to carry on from the first run across the restart, one apart.
    assertEquals(Integer.parseInt(jobIds[0]) + 1, Integer.parseInt(jobIds[1]));
    }
}
