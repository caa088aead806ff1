/*
 * Runs ObService as a separate JVM per test, each in its own folder under the per-test temp
 * directory, and drives it through ObClientApp or through a raw socket. start() builds the command
 * line, redirects output to out.txt in that folder and polls it until the started message appears.
 * client() writes an obclient.properties that maps Echo_ObFnc to a location with System and Port,
 * and call() fills Echo's input and runs it through the client's call manager. Every test uses its
 * own port, and stop() releases every registered client and destroys every started process after
 * each test.
 */
package dispatcher;

import static org.junit.jupiter.api.Assertions.*;

import GarriLia.ObComms.ObService;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObFunction.ObFncParameter;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import dispatcher.fn.Echo_ObFnc;
import dispatcher.fn.Echo_ObIn;
import dispatcher.fn.Echo_ObOut;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dispatcher (ObService) started as its own program, in a child JVM whose working directory is
 * a temp folder holding its obsvr.properties and its log; the functions it can run are those of
 * dispatcher.fn. Clients are the runtime's own (ObClientApp) or the test's socket.
 */
class DispatcherTest {
	/**
	 * The shipped options text plus one logging line, loaded once per class; tests append more
	 * lines to it, such as a per-port MaximumClients.
	 */
	static String SERVICE;
	static final String ECHO = "dispatcher.fn.Echo_ObFnc";

	@TempDir Path m_dir;
	List<Process> m_processes = new ArrayList<>();
	List<ObClientApp> m_clients = new ArrayList<>();

	/** The shipped obsvr.properties, logging every client and call. */
	@BeforeAll static void service() throws Exception {
		SERVICE = new String(ObService.class.getResourceAsStream("/obsvr.properties").readAllBytes()) + "Default.Service.LoggingLevel=4\n";
	}

	@AfterEach void stop() {
		// Clients are released before the dispatcher processes are destroyed; a test that frees a
		// client itself also removes it from m_clients.
		m_clients.forEach(ObClientApp::clearReferences);
		m_processes.forEach(Process::destroy);
	}

	/** A group of a function the dispatcher does not have. */
	public static class Gone_ObIn extends ObVariableGroupX {
		/**
		 * Has no variables; one instance serves as both input and output of a call to a function
		 * name the dispatcher cannot load.
		 */
		public Gone_ObIn(ObApplication obapp) { super(obapp, ObVariableGroup.VT_INPUT); }
	}

	@Test void startsOnPortAndRunsOnDefaultsWithoutOptionsFile() throws Exception {
		String out = start(folder("with", SERVICE), "21501");
		assertTrue(out.contains("Dispatcher started."), out);
		assertTrue(log(m_dir.resolve("with"), 21501).contains("Service started on port 21501."));
		// The without folder gets no options file, so this dispatcher has to start on its
		// defaults.
		out = start(folder("without", null), "21502");
		assertTrue(out.contains("Unable to load options file file:" + m_dir.resolve("without") + "/obsvr.properties."), out);
		assertTrue(out.contains("Dispatcher started."), out);
	}

	@Test void javaClientCallsOverOneConversationAndMissingFunctionFails() throws Exception {
		start(folder("svc", SERVICE), "21503");
		ObClientApp app = client("Srv", 21503, "");
		assertEquals("echo one", text(call(app, "one"), "Text"));
		assertEquals("echo two", text(call(app, "two"), "Text"));
		Path svc = m_dir.resolve("svc");
		// Two calls but one Client started entry: both calls ran over the same conversation.
		assertEquals(1, count(log(svc, 21503), "Client started. "));
		assertEquals(2, count(log(svc, 21503), "Client called function " + ECHO));

		ObFncParameter gone = new ObFncParameter(null, new Gone_ObIn(app), new Gone_ObIn(app));
		app.findCallMgr2().obCallFunction(gone, "dispatcher.fn.Gone_ObFnc", "", "Java", "Srv");
		// A failed remote call does not throw; it shows up only as m_functionCall being false.
		assertFalse(gone.m_functionCall);
		assertTrue(log(svc, 21503).contains("Function dispatcher.fn.Gone_ObFnc was not found. Check the class path."));
		assertEquals("echo three", text(call(app, "three"), "Text"));
	}

	@Test void clientAppRunsFunctionAtLocation() throws Exception {
		Path svc = folder("svc", SERVICE);
		start(svc, "21504");
		Path cli = folder("cli", null);
		Files.writeString(cli.resolve("obclient.properties"), options("Srv", 21504, ""));
		// With cli first on the class path and cli as working directory, the child ObClientApp
		// reads this obclient.properties and runs Echo at location Srv.
		Process app = new ProcessBuilder(java(cli + File.pathSeparator + classPath(), "GarriLia.ObFunction.ObClientApp", ECHO, "Srv"))
			.directory(cli.toFile()).redirectErrorStream(true).redirectOutput(cli.resolve("out.txt").toFile()).start();
		assertEquals(0, app.waitFor());
		// The client's own output becomes the failure message, so a failed run shows why.
		assertTrue(log(svc, 21504).contains("Echo ran: "), Files.readString(cli.resolve("out.txt")));
	}

	@Test void clientPastMaximumIsRefusedUntilSlotIsFree() throws Exception {
		// MaximumClients=1 for this port only, so a second concurrent client is over the limit.
		start(folder("svc", SERVICE + "21505.Service.MaximumClients=1\n"), "21505");
		ObClientApp first = client("Srv", 21505, "");
		assertTrue(call(first, "a").m_functionCall);
		ObClientApp second = client("Srv", 21505, "");
		String seen = console(() -> assertFalse(call(second, "b").m_functionCall));
		assertTrue(seen.contains("Too many clients; the limit is 1."), seen);
		first.clearReferences();
		// Removed so that stop() does not release it a second time.
		m_clients.remove(first);
		boolean served = false;
		// Polls up to 50 times at 100 ms, about five seconds, for the freed slot to take the
		// second client.
		for (int i = 0; i < 50 && !served; i++) {
			Thread.sleep(100);
			served = call(second, "b").m_functionCall;
		}
		assertTrue(served);
	}

	@Test void nativeAndDotNetClientsGetCallServed() throws Exception {
		start(folder("svc", SERVICE), "21506");
		// The conversation opens with the byte C; after each handshake step the dispatcher answers
		// with a single zero byte.
		try (Socket s = new Socket("127.0.0.1", 21506)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(s.getInputStream());
			out.write('C');
			assertEquals(0, in.read());
			send(out, "v2721000\n");
			assertEquals(0, in.read());
			send(out, pad("UTF8", 30));
			assertEquals(0, in.read());
			// each request arrives in two parts, split within a field
			send(out, "Open     \n" + pad("Default", 32).substring(0, 10));
			Thread.sleep(200);
			send(out, pad("Default", 32).substring(10) + "\n" + pad("native", 255) + "\n");
			assertEquals(0, in.read());
			String function = "dispatcher.fn.Echo";
			send(out, "Call     \n" + pad("Default", 32).substring(0, 10));
			Thread.sleep(200);
			// The name length is sent as a nine-digit line, here 000000018 for the 18 characters
			// of dispatcher.fn.Echo, followed by the name itself without a line break.
			send(out, pad("Default", 32).substring(10) + "\n" + String.format("%09d", function.length()) + "\n" + function);
			// one field in (Value, 20), two out (Text, 30; Client, 60): state bytes, then length + 1
			byte[] data = new byte[2 + 21 + 2 + 31 + 2 + 61];
			// The input value starts at offset 2, after its two leading bytes; the rest stays
			// zero.
			System.arraycopy("native".getBytes(), 0, data, 2, 6);
			// 2+21+2+31+2+61 makes 119, so the length line reads 000000119.
			send(out, String.format("%09d", data.length) + "\n");
			out.write(data);
			// The reply has the same layout and length, so it is read back into the same buffer.
			in.readFully(data);
			// Text begins at 2+21+2, offset 25, right after the input field; echo native is 11
			// characters.
			assertEquals("echo native", new String(data, 2 + 21 + 2, 11));
			send(out, "Close    \n");
		}
		// This conversation opens with D and uses length-prefixed frames both ways; Open is echoed
		// back as the same three frames.
		try (Socket s = new Socket("127.0.0.1", 21506)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(s.getInputStream());
			out.write('D');
			frames(out, "Open     ", "Default", "dotnet");
			assertEquals(Arrays.asList("Open     ", "Default", "dotnet"), frames(in, 3));
			frames(out, "Call     ", "Default", ECHO, "IN_PARM");
			// A zero byte sits between the IN_PARM header and the frame carrying the input value.
			out.write(0);
			frames(out, "dotnet");
			// After the OUT_PARM header come three fields, each preceded by a zero byte: the
			// input, the Text reply and the calling host's name.
			assertEquals(Arrays.asList("Call     ", "Default", ECHO, "OUT_PARM"), frames(in, 4));
			for (String field : new String[] {"dotnet", "echo dotnet", InetAddress.getByName("127.0.0.1").getHostName()}) {
				assertEquals(0, in.read());
				assertEquals(field, frames(in, 1).get(0));
			}
			frames(out, "Close    ");
			assertEquals("Close    ", frames(in, 1).get(0));
		}
	}

	@Test void secureDispatcherServesSecureClient() throws Exception {
		Path svc = folder("svc", SERVICE);
		String keys = svc.resolve("keys.p12").toString();
		// The running JDK's keytool writes an RSA key pair for CN=localhost into keys.p12 in the
		// dispatcher's folder.
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
			"-alias", "dispatcher", "-keyalg", "RSA", "-dname", "CN=localhost", "-keystore", keys, "-storepass", "secret").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		// The -D arguments go to the child JVM's key store settings; YES follows the port as a
		// plain program argument.
		String out = start(svc, "21507", "YES", "-Djavax.net.ssl.keyStore=" + keys, "-Djavax.net.ssl.keyStorePassword=secret");
		assertTrue(out.contains("Starting Secure Dispatcher"), out);
		// The same file becomes this JVM's trust store, so the client accepts the dispatcher's
		// self-generated certificate; both properties stay set for the rest of this JVM.
		System.setProperty("javax.net.ssl.trustStore", keys);
		System.setProperty("javax.net.ssl.trustStorePassword", "secret");
		ObClientApp app = client("Srv", 21507, "Srv.SecureConnection=YES\nSrv.SSLCipherSuites=SUPPORTED\n");
		assertEquals("echo secret", text(call(app, "secret"), "Text"));
	}

	@Test void functionSeesCallingClientName() throws Exception {
		start(folder("svc", SERVICE), "21508");
		ObClientApp app = client("Srv", 21508, "");
		// The function reports the client name the dispatcher saw, the host name resolved for
		// 127.0.0.1.
		assertEquals(InetAddress.getByName("127.0.0.1").getHostName(), text(call(app, "who"), "Client"));
	}

	@Test void locationWithoutSystemLogsItAndFailsTheCall() throws Exception {
		Path dir = folder("cli", null);
		// The System line is dropped, leaving location Nowhere with only a port.
		Files.writeString(dir.resolve("obclient.properties"), options("Nowhere", 21509, "").replace("Nowhere.System=127.0.0.1\n", ""));
		// Built directly instead of through client() because the options differ; it is still added
		// to m_clients for teardown.
		ObClientApp app = new ObClientApp(dir.toString());
		m_clients.add(app);
		String seen = console(() -> assertFalse(call(app, "lost").m_functionCall));
		assertTrue(seen.contains("No system set for location Nowhere."), seen);
	}

	// ---------------------------------------------------------------- helpers

	/** Runs the client code with System.out caught and returns what it printed. */
	static String console(Runnable r) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try {
			r.run();
		} finally {
			// Restored in finally, so an assertion failing inside r still brings System.out back
			// before the error propagates.
			System.setOut(stdout);
		}
		return seen.toString();
	}

	Path folder(String name, String obsvr) throws Exception {
		Path dir = Files.createDirectories(m_dir.resolve(name));
		// A null obsvr leaves the folder without an options file.
		if (obsvr != null)
			Files.writeString(dir.resolve("obsvr.properties"), obsvr);
		return dir;
	}

	/** Starts `ObService PATH=dir args` (arguments starting with -D go to the JVM); returns its output up to the started message. */
	String start(Path dir, String... args) throws Exception {
		List<String> cmd = java(classPath());
		// Each -D argument is inserted at index 1, right after the java binary: start(dir,
		// "21507", "YES", "-Dx") gives java -Dx -cp CP ObService PATH=dir 21507 YES.
		Stream.of(args).filter(a -> a.startsWith("-D")).forEach(a -> cmd.add(1, a));
		cmd.add(ObService.class.getName());
		cmd.add("PATH=" + dir);
		Stream.of(args).filter(a -> !a.startsWith("-D")).forEach(cmd::add);
		Path out = dir.resolve("out.txt");
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		m_processes.add(p);
		// Waits up to 100 times 100 ms, about ten seconds, stopping early once started. appears or
		// the process has died; the output is returned either way, for callers to assert on.
		for (int i = 0; i < 100 && !Files.readString(out).contains("started.") && p.isAlive(); i++)
			Thread.sleep(100);
		return Files.readString(out);
	}

	static List<String> java(String classPath, String... args) {
		List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath));
		cmd.addAll(List.of(args));
		return cmd;
	}

	/** The runtime's classes and a copy of dispatcher.fn only, so that other test classes are missing there. */
	String classPath() throws Exception {
		// Resolves the folder of the compiled dispatcher.fn classes through a file URI, so the
		// test classes must be a directory and not a jar.
		Path fn = Path.of(Echo_ObFnc.class.getResource("Echo_ObFnc.class").toURI()).getParent();
		// REPLACE_EXISTING lets start() run twice in one test and copy onto the same folder again.
		Path copy = Files.createDirectories(m_dir.resolve("fn/dispatcher/fn"));
		try (Stream<Path> files = Files.list(fn)) {
			for (Path f : (Iterable<Path>) files::iterator)
				Files.copy(f, copy.resolve(f.getFileName()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		return Path.of(ObService.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator + m_dir.resolve("fn");
	}

	static String options(String location, int port, String more) {
		return "Environment=Default\nEnvironment.Default.AttemptRemoteLoad=No\nFunctionLocation." + ECHO + "=" + location + "\n"
			+ location + ".System=127.0.0.1\n" + location + ".Port=" + port + "\n" + more;
	}

	ObClientApp client(String location, int port, String more) throws Exception {
		// Each client gets a fresh cli-prefixed directory, so two clients in one test never share
		// an options file.
		Path dir = Files.createTempDirectory(m_dir, "cli");
		Files.writeString(dir.resolve("obclient.properties"), options(location, port, more));
		ObClientApp app = new ObClientApp(dir.toString());
		m_clients.add(app);
		return app;
	}

	static ObFncParameter call(ObClientApp app, String text) {
		ObFncParameter p = new ObFncParameter(null, new Echo_ObIn(app), new Echo_ObOut(app));
		((ObVariableGroupX) p.m_in).getVariable("Text").getAsObCharFldField("Value").fromString(text);
		// Outcome is left on the returned parameter; callers check m_functionCall or read the
		// Result fields.
		app.findCallMgr2().obCallFunction(p, ECHO, "", "Java", "");
		return p;
	}

	static String text(ObFncParameter p, String field) {
		ObVariableX result = ((ObVariableGroupX) p.m_out).getVariable("Result");
		// Trimmed so the fixed-width field compares to plain text.
		return result.getAsObCharFldField(field).getValue().trim();
	}

	static String log(Path dir, int port) throws Exception {
		try (Stream<Path> files = Files.list(dir)) {
			// Takes the first file whose name starts with ObJ and the port and a dot; orElseThrow
			// fails the test when there is no such log.
			Path log = files.filter(f -> f.getFileName().toString().startsWith("ObJ" + port + ".")).findFirst().orElseThrow();
			return Files.readString(log);
		}
	}

	static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces, and quote makes part literal: "a.b." split on "."
		// gives three pieces, so the count is 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	static void send(DataOutputStream out, String text) throws Exception {
		out.write(text.getBytes());
	}

	static String pad(String s, int length) {
		// Left-justifies and pads with spaces: pad("UTF8", 30) is UTF8 followed by 26 spaces;
		// longer strings are not cut.
		return String.format("%-" + length + "s", s);
	}

	/** .NET frames: little-endian int32 length, then UTF-8 bytes. */
	static void frames(DataOutputStream out, String... texts) throws Exception {
		for (String t : texts) {
			byte[] b = t.getBytes(StandardCharsets.UTF_8);
			// DataOutputStream writes big-endian, so the int is reversed first; a length of 6 goes
			// out as 06 00 00 00.
			out.writeInt(Integer.reverseBytes(b.length));
			out.write(b);
		}
	}

	static List<String> frames(DataInputStream in, int n) throws Exception {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// Mirrors the writer: the big-endian read is reversed to get the little-endian frame
			// length.
			byte[] b = new byte[Integer.reverseBytes(in.readInt())];
			in.readFully(b);
			texts.add(new String(b, StandardCharsets.UTF_8));
		}
		return texts;
	}
}
