/*
 * Sets up, once for the class, an in-memory STOCK database, the options files for client,
 * container and EJB settings in one static folder, and starts the container in this JVM. Most
 * tests call ejb.Greet or ejb.Stock through an ObClientApp whose location EJB uses the JAVAEJB
 * protocol; one calls straight into an ObEJBApp with vector parameters. The folder, database and
 * container pool persist across tests, so call counts are checked relative to an earlier answer
 * rather than as absolute values.
 */
package ejb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarriLia.ObComms.ObEJBPool;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObFunction.ObEJBApp;
import GarriLia.ObFunction.ObFncParameter;

import SolriRel.ObParmGroup;
import SolriRel.ObParmVar;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.ejb.ObEJBContainer;

/**
 * Calls through ObEJBCall (L.Protocol=JAVAEJB) on the proxy bean ObEJBProxy.ObEJBProxyBean, which
 * the stand-in container stubs.ejb.ObEJBContainer holds; the bean runs the functions in the
 * ObEJBApps of its ObEJBPool. Client, container and bean settings share one folder.
 */
class EJBCallTest
{
	@TempDir
	static Path m_dir;

	/**
	 * Opened on the same in-memory URL the DataSource entry names, so rows written by functions in
	 * the container are read back here.
	 */
	static Connection m_db;

	@BeforeAll
	static void deploy() throws Exception
	{
		m_db = DriverManager.getConnection("jdbc:hsqldb:mem:stock", "SA", "");
		m_db.createStatement().execute("CREATE TABLE STOCK (ID INTEGER PRIMARY KEY, NAME VARCHAR(20))");
		// PoolSize=1 keeps one ObEJBApp in the container's pool, so consecutive calls land in the
		// same app.
		Files.writeString(m_dir.resolve("obejb.properties"), "Home=ObEJBProxy\nPoolSize=1\nPoolIncrement=1\n"
			+ "UserTransaction=java:comp/UserTransaction\n"
			+ "DataSource.jdbc/Stock=jdbc:hsqldb:mem:stock\nDataSource.jdbc/Stock.User=SA\nDataSource.jdbc/Stock.Password=\n");
		Files.writeString(m_dir.resolve("obsvr.properties"), "Environment.Default.AttemptRemoteLoad=No\n"
			+ "Environment.Default.Usejavax_sql_DataSource=YES\nEnvironment.Default.DataSourceJNDI=jdbc/Stock\n"
			+ "Environment.Default.JTA=YES\nEnvironment.Default.JTAJNDI=java:comp/UserTransaction\n");
		Files.writeString(m_dir.resolve("obclient.properties"), "Environment=Default\n"
			+ "Environment.Default.AttemptRemoteLoad=No\n"
			+ "FunctionLocation.ejb.Greet_ObFnc=EJB\nFunctionLocation.ejb.Stock_ObFnc=EJB\n"
			+ "EJB.System=127.0.0.1\nEJB.Protocol=JAVAEJB\n"
			+ "EJB.INITIAL_CONTEXT_FACTORY=stubs.jndi.ObMemoryContextFactory\nEJB.EJBProxyJNDI=ObEJBProxy\n");
		// Must run after the three files exist, since the container reads its settings from PATH.
		ObEJBContainer.main(new String[] {"PATH=" + m_dir});
	}

	private static String[] greet(ObClientApp app, String name, String note)
	{
		return ObApplication.obCallFunction(new String[] {name, note}, "ejb.Greet", "Default", app);
	}

	@Test
	void callRunsInAnEJBAppOfThePoolAndTheSecondCallReusesIt()
	{
		ObClientApp app = new ObClientApp(m_dir.toString());
		String[] first = greet(app, "Ann", "hi");
		// Only the first five entries are compared, because the sixth is a call count that depends
		// on how many calls this pool served before.
		assertArrayEquals(new String[] {"*Normal", "Ann", "HI", "Hello Ann", "ObEJBApp"}, Arrays.copyOf(first, 5));
		// the app counts the calls it served: the second call ran in the same one
		String[] second = greet(app, "Bob", "yo");
		// If first[5] is 3, the expected sixth entry is 4.
		assertArrayEquals(new String[] {"*Normal", "Bob", "YO", "Hello Bob", "ObEJBApp", String.valueOf(Integer.parseInt(first[5]) + 1)}, second);
		app.clearReferences();
	}

	@Test
	void wrongProxyNameFailsTheCallWithItsMessageAndTheCallerGoesOn()
	{
		ObClientApp app = new ObClientApp(m_dir.toString());
		// Changes the proxy name for this client only; the call below then fails to connect.
		app.setRunOptionValue2("EJB.EJBProxyJNDI", "NoSuchProxy");
		PrintStream console = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		ObFncParameter p = ObFncParameter.createFromStringArray(new String[] {"Cy", "x"}, "ejb.Greet", "Default", app);
		// Called through the call manager so the failure is left on p instead of being thrown.
		app.m_callMgr.obCallFunction(p, "ejb.Greet_ObFnc", "", "", "");
		System.setOut(console);
		assertFalse(p.m_functionCall);
		assertTrue(log.toString().contains("Connection failed.\nCheck the EJB proxy JNDI name setting."), log.toString());

		// Restoring the name lets the same client succeed, showing the failed call left it usable.
		app.setRunOptionValue2("EJB.EJBProxyJNDI", "ObEJBProxy");
		assertEquals("Hello Cy", greet(app, "Cy", "x")[3]);
		app.clearReferences();
	}

	/** A SolriRel group of the inputs of Greet, as a generated client holds them. */
	public static class GreetIn extends ObParmGroup
	{
		public class Input extends ObParmVar
		{
			public String NAME = "";
			public String NOTE = "";
		}

		public Input INPUT = new Input();
	}

	/** A SolriRel group of what comes back: returning and call status, dual inputs, outputs. */
	public static class GreetOut extends ObParmGroup
	{
		public class Result extends ObParmVar
		{
			public String RETURNING, CALL, NOTE, TEXT, APP, CALLS;
		}

		public Result RESULT = new Result();
	}

	@Test
	void vectorCallRunsTheFunctionAndAnswersStatusDualAndOutputs()
	{
		// A pool of its own, separate from the container's, so its app has served no calls before
		// and CALLS comes back as 1.
		ObEJBPool pool = ObEJBPool.getEJBPool("vector");
		pool.init(1, m_dir.toString(), 1, true, "vector.log", 1);
		ObEJBApp app = new ObEJBApp(m_dir.toString(), pool);
		GreetIn in = new GreetIn();
		in.INPUT.NAME = "Dee";
		in.INPUT.NOTE = "note";
		// The app is added to the pool before the call and removed right after it.
		app.addEJBApp();
		GreetOut out = new GreetOut();
		out.fromVector(app.obEJBCallFunction(in.toVector(), "ejb.Greet", "Default"));
		app.removeEJBApp();
		// CALL comes back as a single space, NOTE upper-cased like HI in the Greet test above, and
		// TEXT built from the name.
		assertEquals("*Normal| |NOTE|Hello Dee|ObEJBApp|1", String.join("|", out.RESULT.RETURNING, out.RESULT.CALL,
			out.RESULT.NOTE, out.RESULT.TEXT, out.RESULT.APP, out.RESULT.CALLS));
	}

	@Test
	void functionInTheEJBAppCommitsAndRollsBackThroughTheUserTransaction() throws Exception
	{
		ObClientApp app = new ObClientApp(m_dir.toString());
		String[] r = ObApplication.obCallFunction(new String[] {"7", "Nut"}, "ejb.Stock", "Default", app);
		app.clearReferences();
		assertEquals(" ; ;", r[2]);
		// Exactly one row, ID 7 with name Nut, must remain in STOCK after the call.
		ResultSet rows = m_db.createStatement().executeQuery("SELECT ID, NAME FROM STOCK ORDER BY ID");
		assertTrue(rows.next());
		assertEquals("7 Nut", rows.getInt(1) + " " + rows.getString(2));
		assertFalse(rows.next());
	}
}
