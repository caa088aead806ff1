/*
 * Runs userapi.Api inside the runtime with a body set by the test, and compares what its ObUserAPI
 * calls give, each turned into a string, with an expected list. run writes a minimal
 * obclient.properties into the temp directory, points Api_ObFnc.s_body at the body and starts the
 * function through ObLaunch.callFunction; the list is checked once that call returns. The last
 * test instead starts the function as an applet with ObLaunch.init, answers the applet's questions
 * with proxies, and polls for an "end" marker that the body adds last.
 */
package userapi;

import static GarriLia.ObPanel.ObCtrlData.ObUserAPI.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarriLia.ObFunction.ObFunction;
import GarriLia.ObPanel.ObLaunch;
import GarriLia.ObRTTypes.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiConsumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The user API calls that need no window, made by userapi.Api as the runtime runs it: through
 * ObLaunch.callFunction, or as an applet (ObLaunch.init) for showURL, whose browser is the
 * applet context.
 */
class UserApiTest
{
    @TempDir
    Path m_dir;

    /**
     * Vector's methods are synchronized, and the applet test reads this list while polling for the
     * end marker.
     */
    private final List<String> m_got = new Vector<String>();

    // Runs userapi.Api with these settings lines; the body adds what the calls give to m_got
    private void run(String settings, BiConsumer<ObFunction, List<String>> body) throws Exception
    {
        Files.writeString(m_dir.resolve("obclient.properties"),
                          "Environment=Default\nEnvironment.Default.AttemptRemoteLoad=No\n" + settings);
        Api_ObFnc.s_body = f -> body.accept(f, m_got);
        ObLaunch.callFunction("userapi.Api", m_dir.toString(), new String[0], null);
    }

    private static ObCharFld c(String s)
    {
        return new ObCharFld(s);
    }

    @Test
    void textAndNumberHelpersGiveWhatTheirNamesSay() throws Exception
    {
        // The default locale is process-wide; US fixes the point and comma separators that the
        // expected strings use.
        Locale.setDefault(Locale.US);
        run("", (f, got) -> {
            for (Object o : new Object[] {
                compareStrings(c("abc"), c("ABC"), new ObLongFld(1L)), compareStrings(c("abc"), c("ABC"), new ObLongFld(0L)),
                compareStrings(c("abc"), null, new ObLongFld(0L)), getStringLength(c("abc")),
                getSubString(c("abcdef"), new ObIntFld(1), new ObIntFld(3)), getSubString(c("abcdef"), new ObIntFld(5), new ObIntFld(2)),
                getPositionInString(c("abcdef"), c("cd")), getPositionInString(c("abcdef"), c("x")),
                getStartsWithString(c("abc"), c("ab")), getStartsWithString(c("abc"), c("b")),
                "[" + padString("ab", 4) + "]", makeAllUpper(c("aBc")), makeAllLower(c("AbC")), replaceQuotes(c("it's 'x'")),
                checkIfNumeric(c("12.5")), checkIfNumeric(c("abc")),
                convertScientificNotationToString("1.5E3"), convertScientificNotationToString("-1.5E-3"),
                convertScientificNotationToString("12"), adjustDesignDecimals("12.3456", 2), adjustDesignDecimals("12", 2),
                getDecimalSeparator(),
                checkIfInvalidDate(new ObDateFld("0001-01-02")), checkIfInvalidDate(new ObDateFld("2024-03-05")),
                checkIfInvalidTime(new ObTimeFld("00:00:01")), checkIfInvalidTime(new ObTimeFld("13:45:10")),
                checkIfInvalidTimeStamp(new ObTimeStampFld("0001-01-02 00:00:01")),
                checkIfInvalidTimeStamp(new ObTimeStampFld("2024-03-05 13:45:10")),
                formatDateForDisplay(c("2024-03-05"), c("dd/MM/yyyy")), formatDateForDisplay(c(""), c("dd/MM/yyyy")),
                formatDateForDisplay(c("x"), c("dd/MM/yyyy")),
                formatTimeForDisplay(c("13:45:10"), c("HH.mm")), formatTimeForDisplay(c("xx"), c("HH.mm")),
                formatTimeStampForDisplay(c("2024-03-05 13:45:10"), c("dd.MM.yyyy HH:mm")),
                formatTimeStampForDisplay(c("x"), c("dd.MM.yyyy HH:mm")),
                formatCharacterForDisplay(c("12ab3456"), c("###-###")), formatNumericForDisplay(c("1234.567"), c("#,##0.00")),
                formatNumericForDisplay(c("1.5E3"), c("#,##0")), formatNumericForDisplay(c("abc"), c("#,##0.00")) })
                got.add(o.toString());
            // The separators follow the locale
            Locale.setDefault(Locale.GERMANY);
            // Under the German locale the separator is a comma, 12,5 counts as numeric, and 1234.5
            // formats as 1.234,50.
            got.add(getDecimalSeparator() + " " + checkIfNumeric(c("12,5")) + " " + formatNumericForDisplay(c("1234.5"), c("#,##0.00")));
            // Restores US, since every later test in the JVM shares the default locale.
            Locale.setDefault(Locale.US);
        });
        // Worked cases: compareStrings gives 0 with flag 1 and 32 with flag 0, the gap between a
        // and A. getSubString(abcdef, 1, 3) gives bc, while 5, 2 gives "*Not Found". Positions
        // count from 0, with -1 for no match. adjustDesignDecimals(12.3456, 2) cuts to 12.34 and
        // 1234.567 formats as 1,234.56, rather than rounding. Empty and unreadable dates give
        // 00/00/0000 and "*Not Found".
        assertEquals(List.of("0", "32", "2", "3", "bc", "*Not Found", "2", "-1", "Y", "N", "[ab  ]", "ABC", "abc", "it''s ''x''",
                             "Y", "N", "1500", "-0.0015", "12", "12.34", "12.00", ".", "1", "0", "1", "0", "1", "0",
                             "05/03/2024", "00/00/0000", "*Not Found", "13.45", "*Not Found", "05.03.2024 13:45", "*Not Found",
                             "123-456", "1,234.56", "1,500", "0.00", ", Y 1.234,50"), m_got);
    }

    @Test
    void optionsAreReadAndWrittenInFileAndMemory() throws Exception
    {
        String other = m_dir.resolve("other.properties").toString();
        // Other.My.Key=x sits in the file to show, below, that writing My.Key leaves alone a key
        // that ends in the same name.
        run("My.Key=one\nOther.My.Key=x\nMultipleInstancesOfTheSameFunctionAllowed=Yes\n", (f, got) -> {
            for (Object o : new Object[] {
                getRunOptionValue(c("My.Key")), getRunOptionValue(c("No.Key")),
                setRunOptionValue(c("My.Key"), c("two")), getRunOptionValue(f, c("My.Key")),
                getOption(c(""), c("My.Key"), new ObIntFld(0)),
                setOption(c(""), c("My.Key"), c("three"), new ObIntFld(1)), getRunOptionValue(c("My.Key")),
                setOption(f, c(other), c("Other.Key"), c("four"), new ObIntFld(0)), getRunOptionValue(c("Other.Key")),
                getOption(f, c(other), c("Other.Key"), new ObIntFld(1)), getRunOptionValue(c("Other.Key")),
                getOption(f, c(other), c("No.Key"), new ObIntFld(1)),
                getMultipleInstancesOfTheSameFunctionAllowed(), functionRunning(c("userapi.Api")),
                setMultipleInstancesOfTheSameFunctionAllowed(new ObLongFld(0L)), getMultipleInstancesOfTheSameFunctionAllowed(f),
                functionRunning(f, c("userapi.Api")) })
                got.add(o.toString());
        });
        // Traced: setRunOptionValue changes only the in-memory value, since getOption still reads
        // one from the file. setOption with 1 makes getRunOptionValue give three. With 0, the
        // value written to the other file is not seen in memory until getOption with 1 reads it
        // back as four. Turning multiple instances off reads back as 0.
        assertEquals(List.of("one", "*Not Found", "", "two", "one", "", "three", "", "*Not Found", "four", "four", "*Not Found",
                             "1", "", "", "0", ""), m_got);
        // After setOption with its first argument empty, the run's own obclient.properties holds
        // My.Key=three.
        assertTrue(Files.readString(m_dir.resolve("obclient.properties")).contains("My.Key=three\n"));
        assertTrue(Files.readString(m_dir.resolve("obclient.properties")).contains("Other.My.Key=x\n"));
    }

    @Test
    void processesFilesRunningFunctionsAndTheBrowser() throws Exception
    {
        Path made = m_dir.resolve("made.txt");
        Path touched = m_dir.resolve("touched.txt");
        Files.writeString(m_dir.resolve("obclient.properties"), "Environment=Default\nEnvironment.Default.AttemptRemoteLoad=No\n");
        // Run as an applet: the page's parameters, and the browser's applet context that takes the address
        List<String> shown = new Vector<String>();
        // The applet parameters: the settings directory and the function to run.
        Map<String, String> params = Map.of("Properties", m_dir.toString(), "Function", "userapi.Api");
        // The browser context records each showDocument call in shown, as its address and target.
        AppletContext browser = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AppletContext.class },
            (p, m, a) -> m.getName().equals("showDocument") && shown.add(a[0] + " " + a[1]) ? null : null);
        AppletStub stub = (AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AppletStub.class },
            (p, m, a) -> switch (m.getName()) {
                case "getParameter" -> params.get(a[0]);
                case "getAppletContext" -> browser;
                case "getDocumentBase" -> new URL("http://127.0.0.1/app/");
                default -> null; });
        Api_ObFnc.s_body = f -> {
            // Expected: touch runs and a missing program gives "*Not Found". createFile succeeds
            // once, then fails for an existing file or a missing folder. functionRunning finds
            // userapi.Api but neither userapi.Other nor *Current. showURL opens the relative and
            // the absolute address and rejects text that is not an address.
            for (Object o : new Object[] {
                execProcess("touch", touched.toString(), new ObLongFld(0L)), execProcess("/no/such/program", "", new ObLongFld(0L)),
                createFile(c(made.toString())), createFile(c(made.toString())), createFile(c(m_dir + "/no/dir/x")),
                functionRunning(f, c("userapi.Api")), functionRunning(c("userapi.Other")), functionRunning(c("*Current")),
                showURL(f, c("page.html"), c("_blank"), new ObLongFld(0L), c("R")),
                showURL(c("http://127.0.0.1/abs.html"), c("_blank"), new ObLongFld(0L), c("A")),
                showURL(c("no address"), c("_blank"), new ObLongFld(0L), c("A")), "end" })
                m_got.add(o.toString());
        };
        ObLaunch launch = new ObLaunch();
        launch.setStub(stub);
        launch.init();
        // The test does not rely on init waiting for the function; it polls up to 10 s for the end
        // marker.
        for (int i = 0; i < 100 && !m_got.contains("end"); i++)
            Thread.sleep(100);
        assertEquals(List.of("", "*Not Found", "", "*Not Found", "*Not Found", "", "*Not Found", "*Not Found",
                             "", "", "*Not Found", "end"), m_got);
        assertEquals(List.of("http://127.0.0.1/app/page.html _blank", "http://127.0.0.1/abs.html _blank"), shown);
        // touch runs as its own process, so its file may come later; this waits up to 5 s more.
        for (int i = 0; i < 50 && !Files.exists(touched); i++)
            Thread.sleep(100);
        assertTrue(Files.exists(made) && Files.exists(touched));
    }
}
