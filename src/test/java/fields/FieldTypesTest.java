/*
 * Checks each field type's text round trip, the values that bad text falls back to, and
 * arithmetic, comparison and conversion between types. The one-time setup writes a one-line
 * obusr.properties into a temporary directory and creates an ObUserApp from it before any test
 * builds a field. The helper read() stores text with fromString and returns what toString gives
 * back, and most assertions go through it.
 */
package fields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarriLia.ObFunction.ObUserApp;
import GarriLia.ObRTTypes.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each field type's text form, and arithmetic, comparison and conversion across
 * types, through the calls generated code makes, under a real ObUserApp with its own settings.
 * Dates and times count in the default time zone (UTC here), as the types do.
 */
class FieldTypesTest
{
    /**
     * Runs once before both tests, so the application exists before any field is constructed.
     */
    @BeforeAll
    static void application(@TempDir Path dir) throws Exception
    {
        // Names the Default environment and sets no other option.
        Files.writeString(dir.resolve("obusr.properties"), "Environment=Default\n");
        // The reference is dropped; only creating it matters here.
        new ObUserApp(dir.toString());
    }

    /**
     * Round trip through the field: a value it can hold comes back equal to the input text.
     */
    static String read(ObField f, String text)
    {
        f.fromString(text);
        return f.toString();
    }

    /**
     * types and texts go in step, so types[i] is read with texts[i]; the class name labels a
     * failing type.
     */
    @Test
    void eachTypeReadsItsTextAndWritesItBack()
    {
        // Kept in its own variable so its bytes can be checked after the loop.
        ObBlobFld blob = new ObBlobFld();
        // The fixed decimal has length 7 and 2 decimals, which is why -12.34 keeps both places.
        ObField[] types = {new ObCharFld(), new ObIntFld(), new ObLongFld(), new ObLLongFld(), new ObByteFld(),
                           new ObSglFld(), new ObDblFld(), new ObLongDblFld(), new ObFixedDecFld(ObField.DUAL, 7, 2),
                           new ObDateFld(), new ObTimeFld(), new ObTimeStampFld(), blob, new ObObjFld()};
        String[] texts = {"abc", "-42", "123456789", "12345678901234", "-7", "1.5", "2.25", "3.125", "-12.34",
                          "2023-02-28", "13:45:10", "2023-02-28 13:45:10", "bytes", "object"};
        for (int i = 0; i < types.length; i++)
            assertEquals(texts[i], read(types[i], texts[i]), types[i].getClass().getName());
        // The blob holds the text's bytes, so decoding them gives the text back.
        assertEquals("bytes", new String(blob.getValue()));

        // bad text: numbers become zero, dates and times roll over (lenient calendar) or go empty
        assertEquals("0", read(new ObIntFld(), "abc"));
        // A trailing non-digit makes the whole text invalid; it does not read as 12.
        assertEquals("0", read(new ObLLongFld(), "12x"));
        assertEquals("0", read(new ObByteFld(), "x"));
        // A double prints zero as 0.0.
        assertEquals("0.0", read(new ObDblFld(), "abc"));
        // A fixed-decimal zero keeps its two decimals.
        assertEquals("0.00", read(new ObFixedDecFld(ObField.DUAL, 7, 2), "ab.c"));
        // 2023 has no 29 February, so day 30 is two days past the 28th: March 2.
        assertEquals("2023-03-02", read(new ObDateFld(), "2023-02-30"));
        assertEquals("0001-01-01", read(new ObDateFld(), "someday"));
        // 61 minutes is 1:01, making 26:01, and 26 hours wraps past midnight to 02:01:00.
        assertEquals("02:01:00", read(new ObTimeFld(), "25:61:00"));
        assertEquals("00:00:00", read(new ObTimeFld(), "ab:cd:ef"));
        // The date part rolls as a date field's does; the time part is kept.
        assertEquals("2023-03-02 10:00:00", read(new ObTimeStampFld(), "2023-02-30 10:00:00"));
        // and the forms without separators
        assertEquals("2023-02-28", read(new ObDateFld(), "20230228"));
        // Six digits read as hours, minutes, seconds.
        assertEquals("13:45:10", read(new ObTimeFld(), "134510"));
    }

    @Test
    void arithmeticComparisonAndConversionAcrossTypes()
    {
        // arithmetic on numbers is done in fixed decimal
        assertTrue(new ObFixedDecFld("7.25").isEqual(new ObIntFld(5).add(new ObFixedDecFld("2.25"))));
        // Two ints divide to 3.5, not 3, because the result is fixed decimal.
        assertTrue(new ObFixedDecFld("3.5").isEqual(new ObIntFld(7).divide(new ObIntFld(2))));
        // 3000000003 is past the int range, so the long long keeps the full sum.
        assertTrue(new ObLLongFld(3000000003L).isEqual(new ObLLongFld(3000000000L).add(new ObIntFld(3))));
        assertEquals("1", new ObIntFld(7).modulus(new ObIntFld(3)).toString());
        assertEquals("1", new ObByteFld(7).modulus(new ObByteFld(3)).toString());
        assertEquals("8", new ObByteFld(5).add(new ObIntFld(3)).toString());
        // With a char field on the left, add appends the number's text: ab plus 5 gives ab5.
        assertEquals("ab5", new ObCharFld("ab").add(new ObIntFld(5)).toString());
        // dates and times add as instants: a date plus 5 days (1970-01-06), a difference
        // b.subtract(a) as the time a - b
        assertEquals("2023-03-05", new ObDateFld("2023-02-28").add(new ObDateFld("1970-01-06")).toString());
        // From 2023-02-28 to 2023-03-05 is five days, shown as the epoch plus five days.
        assertEquals("1970-01-06", new ObDateFld("2023-02-28").subtract(new ObDateFld("2023-03-05")).toString());
        // 10:00:15 minus 08:30:00 is 1 hour 30 minutes 15 seconds.
        assertEquals("01:30:15", new ObTimeFld("08:30:00").subtract(new ObTimeFld("10:00:15")).toString());
        // The stamps are 1 day and 1 hour apart, which from the epoch reads 1970-01-02 01:00:00.
        assertEquals("1970-01-02 01:00:00",
            new ObTimeStampFld("2023-01-01 00:00:00").subtract(new ObTimeStampFld("2023-01-02 01:00:00")).toString());

        // comparison across types
        assertTrue(new ObIntFld(5).isEqual(new ObFixedDecFld("5.00")) && new ObFixedDecFld("5.00").isEqual(new ObIntFld(5)));
        // Values compare across types: 4.5 is above 4, and 5 is below 3000000000.
        assertTrue(new ObDblFld(4.5).isGreaterThan(new ObIntFld(4)) && new ObLongFld(5).isLessThan(new ObLLongFld(3000000000L)));
        assertTrue(new ObByteFld(5).isLessThan(new ObIntFld(6)) && new ObByteFld(6).isEqual(new ObFixedDecFld("6")));
        // A date equals a char field that holds its text form.
        assertTrue(new ObDateFld("2023-02-28").isLessThan(new ObDateFld("2023-03-01")) && new ObDateFld("2023-02-28").isEqual(new ObCharFld("2023-02-28")));
        assertTrue(new ObTimeFld("08:30:00").isLessThan(new ObTimeFld("10:00:00")));

        // conversion keeps the value (a fraction is cut going to a whole number)
        assertEquals("12", new ObFixedDecFld("12.75").toObIntFld().toString());
        // Text that is not a number converts to 0, as it does in fromString.
        assertEquals("0", new ObCharFld("abc").toObIntFld().toString());
        // 12345678 fits a float exactly and prints without a decimal point.
        assertEquals("12345678", new ObSglFld(12345678f).toString());
        assertEquals("100", new ObIntFld(100).toObByteFld().toString());
        assertEquals("100", new ObFixedDecFld("100").toObByteFld().toString());
        // Eleven digits are past the int range, so the text must go to a long long intact.
        assertEquals("12345678901", new ObCharFld("12345678901").toObLLongFld().toString());
        // A date as a number reads as yyyyMMdd.
        assertEquals("20230228", new ObDateFld("2023-02-28").toObLLongFld().toString());
        // Taking the date drops the time of day; the next line drops the date instead.
        assertEquals("2023-02-28", new ObTimeStampFld("2023-02-28 10:11:12").toObDateFld().toString());
        assertEquals("07:08:09", new ObTimeStampFld("2024-05-06 07:08:09").toObTimeFld().toString());
        ObTimeFld t = new ObTimeFld();
        // assign from a timestamp keeps only the time, as toObTimeFld does.
        t.assign(new ObTimeStampFld("2024-05-06 07:08:09"));
        assertEquals("07:08:09", t.toString());
        ObFixedDecFld f = new ObFixedDecFld(ObField.DUAL, 7, 2);
        // An int assigned to a two-decimal field gets 12.00.
        f.assign(new ObIntFld(12));
        assertEquals("12.00", f.toString());
        ObByteFld b = new ObByteFld();
        b.assign(new ObLongFld(12L));
        assertEquals(12, b.getValue());
        // set copies across types as assign does.
        b.set(new ObIntFld(13));
        assertEquals(13, b.getValue());
        ObIntFld i = new ObIntFld();
        // assign parses char text into an int.
        i.assign(new ObCharFld("77"));
        assertEquals(77, i.getValue());
        ObTimeStampFld ts = new ObTimeStampFld();
        // A date becomes a timestamp at midnight.
        ts.assign(new ObDateFld("2023-02-28"));
        assertEquals("2023-02-28 00:00:00", ts.toString());
        // Single precision with 5 digits and 2 decimals; char text 1.25 assigns exactly.
        ObSglFld s = new ObSglFld(ObField.DUAL, 5, 2, 'p', "S");
        s.assign(new ObCharFld("1.25"));
        assertEquals("1.25", s.toString());
    }
}
