/*
 * Runs ObLaunch and ObClientApp in child JVMs, because ObLaunch.main ends the JVM it runs in, and
 * checks the console text of the function demo.Add. Each child uses the test's java binary and
 * class path, and must exit with 0. The PATH tests write an obclient.properties naming environment
 * Folder into the temporary folder. The other test gives no PATH and expects environment Default.
 */
package local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts ObLaunch and ObClientApp as programs (ObLaunch.main ends the JVM) and reads their console.
 */
class LaunchTest
{
    @TempDir
    Path m_dir;

    // Runs java <main> <args> on this test's class path and returns its console output
    private String run(String... args) throws Exception
    {
        List<String> cmd = new ArrayList<String>();
        // java.home gives the child the same JVM as the test.
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        for (String arg : args)
            cmd.add(arg);
        // Standard error is discarded, so only standard output is returned and matched.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Output is read to its end before waitFor, so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The console text is the message, so a failure shows what the child printed.
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    private String launchWithPath(String... more) throws Exception
    {
        // Only Environment is set to Folder; the other keys are Default ones.
        Files.writeString(m_dir.resolve("obclient.properties"),
                          "Environment=Folder\nEnvironment.Default.AttemptRemoteLoad=No\nEnvironment.Default.RemoteLoadMessages=No\n");
        List<String> args = new ArrayList<String>(List.of("GarriLia.ObPanel.ObLaunch", "demo.Add", "PATH=" + m_dir));
        args.addAll(List.of(more));
        return run(args.toArray(new String[0]));
    }

    @Test
    void launchReadsOptionsFromPath() throws Exception
    {
        assertTrue(launchWithPath().contains("demo.Add: 0 + 0 = 0 (environment Folder)"));
    }

    @Test
    void launchPassesInputsAndEnvironment() throws Exception
    {
        // "5,7" is one input holding both numbers; a second argument overrides the environment of
        // the properties.
        assertTrue(launchWithPath("5,7", "Other").contains("demo.Add: 5 + 7 = 12 (environment Other)"));
        // the environment may be left out
        assertTrue(launchWithPath("5,7").contains("demo.Add: 5 + 7 = 12 (environment Folder)"));
    }

    @Test
    void startsWithoutPathReadClassPathOptions() throws Exception
    {
        // Without PATH the options come from the class path, and no "not found" may be printed.
        String out = run("GarriLia.ObPanel.ObLaunch", "demo.Add");
        assertTrue(out.contains("demo.Add: 0 + 0 = 0 (environment Default)") && !out.contains("not found"), out);
        // ObClientApp is given the class name with the _ObFnc suffix.
        assertTrue(run("GarriLia.ObFunction.ObClientApp", "demo.Add_ObFnc").contains("(environment Default)"));
        // With no function name there is only a message, and the exit code is still 0, as run
        // requires.
        assertTrue(run("GarriLia.ObPanel.ObLaunch").contains("Please provide a function name."));
    }
}
