/*
 * Tests calls to C# functions on a .NET server over TCP/IP. The setup writes server and client
 * properties to a temporary folder and starts the server once for all tests. Each test makes its
 * own client application, checks the string results and releases the application with
 * clearReferences.
 */
package csharp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import GarriLia.ObComms.ObConversation;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObClientApp;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.csharp.ObDotNetServer;

/** Calls on a .NET server through ObRemoteCSHARPCall, against the stand-in stubs.csharp.ObDotNetServer. */
class CSharpCallTest
{
	@TempDir
	static Path m_dir;

	@BeforeAll
	static void start() throws Exception
	{
		Files.writeString(m_dir.resolve("obsvr.properties"), "Environment.Default.AttemptRemoteLoad=No\n");
		// Routes CSCalc_ObFnc to location DefaultCSharp, which is the local host on port 22201
		// over protocol CSHARPTCPIP.
		Files.writeString(m_dir.resolve("obclient.properties"), "Environment=Default\n"
			+ "Environment.Default.AttemptRemoteLoad=No\n"
			+ "FunctionLocation.csharp.CSCalc_ObFnc=DefaultCSharp\n"
			+ "DefaultCSharp.System=127.0.0.1\nDefaultCSharp.Port=22201\nDefaultCSharp.Protocol=CSHARPTCPIP\n");
		// The server listens on the same port as the client location and gets the same folder as
		// its PATH.
		ObDotNetServer.main(new String[] {"22201", "PATH=" + m_dir});
	}

	private static String[] calc(ObClientApp app, String... in)
	{
		// The result holds the status first, then the four inputs as given, then the three
		// outputs.
		return ObApplication.obCallFunction(in, "csharp.CSCalc", "Default", app);
	}

	@Test
	void callReturnsComputedOutputsAndStatus()
	{
		ObClientApp app = new ObClientApp(m_dir.toString());
		// Count 3 at price 2.50 gives a total of 7.50, and the due date moves three days later.
		assertArrayEquals(new String[] {"*Normal", "Ann", "3", "2.50", "2024-02-27", "Ann x3", "7.50", "2024-03-01"},
			calc(app, "Ann", "3", "2.50", "2024-02-27"));
		app.clearReferences();
	}

	@Test
	void twoCallsShareOneConversationAndCloseEndsIt() throws Exception
	{
		// Taken before the calls, so the checks below hold however many conversations earlier
		// tests left open.
		int open = ObDotNetServer.conversations();
		ObClientApp app = new ObClientApp(m_dir.toString());
		assertEquals("Ann x3", calc(app, "Ann", "3", "2.50", "2024-02-27")[5]);
		assertArrayEquals(new String[] {"*Empty", "Bob", "0", "9.99", "2023-12-31", "Bob x0", "0.00", "2023-12-31"},
			calc(app, "Bob", "0", "9.99", "2023-12-31"));
		// Both calls go through one conversation, so only one more is open.
		assertEquals(open + 1, ObDotNetServer.conversations());
		ObConversation conv = (ObConversation) app.m_callMgr.getRemoteConversation("DefaultCSharp");
		app.clearReferences();
		// clearReferences deallocates the conversation and the server's count drops back.
		assertFalse(conv.allocated());
		assertEquals(open, ObDotNetServer.conversations());
	}

	@Test
	void missingFunctionFailsTheCallAndTheCallerGoesOn()
	{
		ObClientApp app = new ObClientApp(m_dir.toString());
		// The expected values are the CSGone status, the CSCalc status and the label from the
		// CSCalc call.
		assertArrayEquals(new String[] {"*Failed", " ", "Bea x2"},
			ObApplication.obCallFunction(new String[0], "csharp.CSCaller", "Default", app));
		app.clearReferences();
	}
}
