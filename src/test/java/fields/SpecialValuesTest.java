package fields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObUserApp;
import GarriLia.ObRTTypes.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The states NULL, LOVAL, EMPTY and HIVAL, with the special values that an application's
 * run options give for its environment, and the messages logged for bad values. The application
 * is a real ObUserApp reading its obusr.properties from a temporary PATH.
 */
class SpecialValuesTest
{
    static ObApplication m_app;

    @BeforeAll
    static void application(@TempDir Path dir) throws Exception
    {
        // Every special value of dates, times, timestamps and characters used below comes from
        // these run options.
        Files.writeString(dir.resolve("obusr.properties"), "Environment=Default\n"
            + "Environment.Default.DateEmptyValue=0000-00-00\nEnvironment.Default.DateHighValue=9999-12-31\n"
            + "Environment.Default.DateLowValue=1800-01-01\nEnvironment.Default.TimeHighValue=23:59:59\n"
            + "Environment.Default.TimeLowValue=00:00:01\nEnvironment.Default.TimestampHighValue=9999-12-31 23:59:59\n"
            + "Environment.Default.TimestampLowValue=1800-01-01 00:00:00\n"
            + "Environment.Default.CharacterEmptyValue=\nEnvironment.Default.CharacterHighValue=Z\nEnvironment.Default.CharacterLowValue=A\n");
        m_app = new ObUserApp(dir.toString());
    }

    /** Sets each state in turn and returns the texts "low high null empty", checking the states. */
    static String states(ObField f)
    {
        // Each state is checked right after it is set, because the next set replaces it.
        f.setLoVal();
        String s = f.toString().trim();
        assertTrue(f.isLoVal());
        f.setHiVal();
        s += " " + f.toString().trim();
        assertTrue(f.isHiVal());
        f.setNull();
        s += " " + f.toString().trim();
        assertTrue(f.isNull());
        f.setEmpty();
        assertTrue(f.isEmpty());
        return s + " " + f.toString().trim();
    }

    /**
     * Two hex digits per byte, the form of the expected strings.
     */
    static String hex(byte[] b)
    {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < b.length; i++)
            s.append(String.format("%02x", b[i]));
        return s.toString();
    }

    static String logOf(Runnable r)
    {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Console output during r is captured, and the console is put back even if r throws.
        System.setOut(new PrintStream(log, true));
        try {
            r.run();
        } finally {
            System.setOut(console);
        }
        return log.toString();
    }

    @Test
    void statesTakeTheSpecialValuesOfTheEnvironment()
    {
        // existMask 15 allows every state; lpMask 0 takes every value from the run options
        // (a date or timestamp with special values prints its year unpadded, as toString says)
        assertEquals("1800-01-01 9999-12-31 1-01-01 1-01-01",
            states(new ObDateFld(ObField.DUAL, 10, 0, 'd', "D", 15, null, null, null, null, 0)));
        assertEquals("00:00:01 23:59:59 00:00:00 00:00:00",
            states(new ObTimeFld(ObField.DUAL, 6, 0, 't', "T", 15, null, null, null, null, 0)));
        assertEquals("1800-01-01 00:00:00 9999-12-31 23:59:59 1-01-01 00:00:00 1-01-01 00:00:00",
            states(new ObTimeStampFld(ObField.DUAL, 26, 0, 's', "TS", 15, null, null, null, null, 0)));
        // High fills all three characters with Z; null and empty print blank, so only the joining
        // spaces remain.
        assertEquals("A ZZZ  ", states(new ObCharFld(ObField.DUAL, 3, 'c', "C", 15, null, null, null, null, 0)));
        // numbers: the high and low values follow the design length, unless given (lpMask)
        assertEquals("-999 999 0 0", states(new ObIntFld(ObField.DUAL, 3, 0, 'p', "I", 15, null, null, null, null, 0)));
        // Four digits, two after the point, give a range of -99.99 to 99.99.
        assertEquals("-99.99 99.99 0.00 0.00", states(new ObFixedDecFld(ObField.DUAL, 4, 2, 'p', "F", 15, null, null, null, null, 0)));
        // The value arguments run empty, null, low, high, so here low is -5, high 500, null -2 and
        // empty -1.
        assertEquals("-5 500 -2 -1", states(new ObIntFld(ObField.DUAL, 3, 0, 'p', "I", 15, "-1", "-2", "-5", "500", 15)));
        // an all-zero empty date option means the default empty date, as for timestamps
        assertEquals("0001-01-01", new ObDateFld().toString());

        // the AS/400 forms of the states: packed low -99999, date high
        ObIntFld packed = new ObIntFld(ObField.DUAL, 5, 0, 'p', "P", 15, null, null, null, null, 0);
        packed.setLoVal();
        assertEquals("99999d0000", hex(packed.getAS400Content()));
        ObDateFld date = new ObDateFld(ObField.DUAL, 10, 0, 'd', "D", 15, null, null, null, null, 0);
        date.setHiVal();
        assertEquals("f9f9f9f9f1f2f3f10000", hex(date.getAS400Content()));
    }

    @Test
    void badConfiguredValuesAreLogged()
    {
        // The low and high texts are not numbers, so both are logged.
        String log = logOf(() -> new ObFixedDecFld(ObField.DUAL, 5, 2, 'p', "F", 15, "0", null, "low", "high", 10));
        assertTrue(log.contains("Invalid high value for fixed decimal field.") && log.contains("Invalid low value for fixed decimal field."), log);
        // "x" is given as the empty value and logged as one.
        assertTrue(logOf(() -> new ObLongFld(ObField.DUAL, 5, 0, 'p', "L", 15, "x", null, null, null, 4))
            .contains("Invalid empty value for long field."));
        // This changes the run option on the application every test shares; it is set back below.
        m_app.setRunOptionValue2("Environment.Default.DateEmptyValue", "someday");
        // An array, so the lambda can hand out the field it creates.
        ObDateFld[] date = new ObDateFld[1];
        assertTrue(logOf(() -> date[0] = new ObDateFld()).contains("Invalid date empty value; 0001-01-01 is used instead."));
        // Year 1 comes from the fallback date 0001-01-01.
        assertEquals(1, date[0].getDateYear().getValue());
        m_app.setRunOptionValue2("Environment.Default.DateEmptyValue", "0000-00-00");
    }

    @Test
    void aValueReadTakesItsStateAndAssignKeepsOnlyAllowedStates()
    {
        ObDateFld d = new ObDateFld(ObField.DUAL, 10, 0, 'd', "D", 15, null, null, null, null, 0);
        // Reading the high value's text puts the field in the high state.
        d.fromString("9999-12-31");
        assertTrue(d.isHiVal());
        ObIntFld i = new ObIntFld(ObField.DUAL, 3, 0, 'p', "I", 15, "-1", "-2", "-5", "500", 15);
        // "-2" is this field's null value, so reading it sets NULL.
        i.fromString("-2");
        assertTrue(i.isNull());
        // a field allowing only EMPTY takes the value of a high field, not its state
        ObIntFld onlyEmpty = new ObIntFld(ObField.DUAL, 3, 0, 'p', "E", 4, null, null, null, null, 0);
        // lpMask 8 takes only the high value, 7, from the arguments.
        ObIntFld high = new ObIntFld(ObField.DUAL, 3, 0, 'p', "H", 15, null, null, null, "7", 8);
        high.setHiVal();
        onlyEmpty.assign(high);
        assertFalse(onlyEmpty.hasState());
        assertEquals(7, onlyEmpty.getValue());
        ObIntFld all = new ObIntFld(ObField.DUAL, 3, 0, 'p', "A", 15, null, null, null, null, 0);
        // With every state allowed, the field takes i's NULL state along with its value.
        all.assign(i);
        assertTrue(all.isNull() && all.isEqual(i));
    }

    /** A structured field as generated code declares one: its members found by reflection. */
    public static class Address extends ObStructuredFld
    {
        public ObCharFld STREET = new ObCharFld("Main");
        public ObIntFld NO = new ObIntFld(5);
        public ObDateFld[] SINCE = {new ObDateFld("2020-01-01"), new ObDateFld("2021-01-01")};

        public Object getObj(Field f)
        {
            // Reads a member found by reflection; any failure gives null.
            try { return f.get(this); } catch (Exception e) { return null; }
        }

        public Object[] getArrayObj(Field f)
        {
            return (Object[]) getObj(f);
        }
    }

    @Test
    void setEmptyOfAStructuredFieldEmptiesEveryMember()
    {
        Address a = new Address();
        // setEmpty reaches array members too, so both SINCE dates become empty.
        a.setEmpty();
        assertEquals("", a.STREET.toString());
        assertEquals(0, a.NO.getValue());
        assertTrue(a.SINCE[0].isEmpty() && a.SINCE[1].isEmpty());
    }
}
