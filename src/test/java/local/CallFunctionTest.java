/*
 * Runs functions in-process and checks what they give back. Before each test the settings step
 * writes two properties files into a fresh temporary folder. Each call then passes that folder and
 * the inputs 5 and 7 to ObLaunch.callFunction or ObUserApi.callFunction. The tests compare the
 * returned array, which holds the inputs followed by the outputs, and search the console text
 * captured during the calls. That capture is never cleared within a test, so a later check also
 * sees what earlier calls printed.
 */
package local;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarriLia.ObFunction.ObFunction;
import GarriLia.ObPanel.ObLaunch;
import GarriLia.ObUtils.ObUserApi;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs functions in this JVM through ObLaunch.callFunction and ObUserApi.callFunction, with the
 * settings written to a temporary folder.
 */
class CallFunctionTest
{
    /**
     * JUnit creates a new folder for each test, and every call passes it as the properties folder.
     */
    @TempDir
    Path m_dir;

    /**
     * Collects everything that call prints during one test, across all of its calls.
     */
    private final ByteArrayOutputStream m_console = new ByteArrayOutputStream();

    @BeforeEach
    void settings() throws Exception
    {
        // Both files share these lines; the Quiet.Service.LoggingLevel=0 entry is what
        // logFollowsLoggingLevel expects to silence demo.Add's line under the Quiet environment.
        String common = "Environment.Default.AttemptRemoteLoad=No\nEnvironment.Default.RemoteLoadMessages=No\n"
                        + "Quiet.Service.LoggingLevel=0\n";
        // The two files name different default environments; with no environment given, the calls
        // are expected to report both Client and User.
        Files.writeString(m_dir.resolve("obclient.properties"), "Environment=Client\n" + common);
        Files.writeString(m_dir.resolve("obusr.properties"), "Environment=User\n" + common);
    }

    // Runs one call with System.out captured
    private String[] call(boolean hasPanel, String function, String env)
    {
        // Kept so that the finally block can restore the real console even when the call throws.
        PrintStream out = System.out;
        System.setOut(new PrintStream(m_console, true));
        try
        {
            // The call's inputs are always 5 and 7; a null env leaves the choice of environment to
            // the properties files.
            return ObUserApi.callFunction(function, m_dir.toString(), new String[] { "5", "7" }, env, hasPanel);
        }
        finally
        {
            System.setOut(out);
        }
    }

    @Test
    void callFunctionReturnsInputsAndOutputs()
    {
        // The expected array is the two inputs followed by their sum, 5 + 7 = 12.
        assertArrayEquals(new String[] { "5", "7", "12" },
                          ObLaunch.callFunction("demo.Add", m_dir.toString(), new String[] { "5", "7" }, null));
        assertArrayEquals(new String[] { "5", "7", "12" }, call(false, "demo.Add", null));
        assertArrayEquals(new String[] { "5", "7", "12" }, call(true, "demo.Add", null));
        assertTrue(m_console.toString().contains("demo.Add: 5 + 7 = 12 (environment User)"), m_console.toString());
        assertTrue(m_console.toString().contains("demo.Add: 5 + 7 = 12 (environment Client)"), m_console.toString());
    }

    @Test
    void calledFunctionGivesOutputsAndMissingOneFails()
    {
        // local.Outer returns its inputs, Add's sum 12, and then the status of its call to
        // local.Missing_ObFnc, which is not on the class path.
        assertArrayEquals(new String[] { "5", "7", "12", "*Failed" }, call(true, "local.Outer", null));
        assertTrue(m_console.toString().contains("Class local.Missing_ObFnc was not found. Check the class path."),
                   m_console.toString());
    }

    @Test
    void aPanelClosedBeforeItsFunctionWaitsStillLetsTheFunctionGoOn()
    {
        // the panel's close wakes the function before the function has begun to wait
        ObFunction function = new ObFunction();
        // stopWait comes before startWait; the timeout fails the test if startWait blocks instead
        // of returning.
        function.stopWait();
        assertTimeoutPreemptively(Duration.ofSeconds(5), function::startWait);
    }

    @Test
    void logFollowsLoggingLevel()
    {
        // Quiet is the environment given logging level 0 in both files, so nothing from demo.Add
        // should be printed.
        call(true, "demo.Add", "Quiet");
        assertFalse(m_console.toString().contains("demo.Add:"), m_console.toString());
        // Loud has no settings in either file, and demo.Add's line is expected to appear with that
        // environment's name.
        call(true, "demo.Add", "Loud");
        assertTrue(m_console.toString().contains("demo.Add: 5 + 7 = 12 (environment Loud)"), m_console.toString());
    }
}
