/*
 * Checks two separate things. First, that ObParmGroup flattens Order_ObIn's public fields into one
 * Vector of strings, depth first and in declaration order through inner variables and arrays, and
 * refills a fresh group from that Vector. Second, how ObODBCOptionValues answers for option names.
 */
package fields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarriLia.ObEnvironment.ObODBCOptionValues;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * SolriRel.ObParmGroup and ObParmVar turn a group's public fields into a Vector of strings
 * and back. ObODBCOptionValues lists the ODBC options and their valid values.
 */
class ParmGroupTest
{
    @Test
    void groupGoesToAVectorAndBackWithEveryValue()
    {
        Order_ObIn g = new Order_ObIn();
        g.HEAD.ID = "7";
        g.HEAD.NOTES[0] = "n0";
        g.HEAD.NOTES[1] = "n1";
        g.HEAD.LINES[0].CODE = "A";
        g.HEAD.LINES[0].QTY = "1";
        g.HEAD.LINES[1].CODE = "B";
        g.HEAD.LINES[1].QTY = "2";
        g.HEAD.NAME = "Ann";
        g.EXTRA[0].CODE = "X";
        g.EXTRA[0].QTY = "9";
        g.EXTRA[1].CODE = "Y";
        g.EXTRA[1].QTY = "8";
        Vector v = g.toVector();
        // HEAD first with its members in order, each Line's CODE before QTY, then EXTRA: twelve
        // strings.
        assertEquals(Arrays.asList("7", "n0", "n1", "A", "1", "B", "2", "Ann", "X", "9", "Y", "8"), v);

        Order_ObIn back = new Order_ObIn();
        // A copy is passed, so v is unchanged for the comparison below.
        back.fromVector(new Vector(v));
        assertEquals(v, back.toVector());
        // Checks one nested array element directly, beyond the round trip.
        assertEquals("B", back.HEAD.LINES[1].CODE);
    }

    @Test
    void odbcOptionsListTheirValidValues()
    {
        ObODBCOptionValues o = new ObODBCOptionValues();
        // Twelve connect options and thirteen statement options.
        assertEquals(12, Collections.list(o.getConnectOptions().elements()).size());
        assertEquals(13, Collections.list(o.getStmtOptions().elements()).size());
        assertTrue(o.GetValuesList("SQL_AUTOCOMMIT").contains("SQL_AUTOCOMMIT_ON"));
        // A lower-case name is still found.
        assertTrue(o.GetValuesList("sql_cursor_type").contains("SQL_CURSOR_STATIC"));
        assertFalse(o.GetValuesList("SQL_AUTOCOMMIT").contains("SQL_AUTOCOMMIT_MAYBE"));
        // A known option without fixed values gives an empty list.
        assertTrue(o.GetValuesList("SQL_PACKET_SIZE").isEmpty());
        // An unknown option gives null, not an empty list.
        assertNull(o.GetValuesList("SQL_NO_SUCH_OPTION"));
    }
}
