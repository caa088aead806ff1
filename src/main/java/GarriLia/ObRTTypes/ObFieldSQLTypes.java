package GarriLia.ObRTTypes;

import java.sql.Types;

/**
 * <p>A static class which provides information about the alternate SQL types which can be used to read/write the field.  This
 * information is provided to help in building SQL statements based on the column type.</p>
 *
 */
public final class ObFieldSQLTypes
{
    /**
     * Returns the default SQL type for the field, or -1 if the field type is not known.
     *
     * @param fld The field from which to get the SQL type
     * @return int A standard SQL type, such as Types.CHAR, Types.INTEGER, etc.
     */
    public static int getDefault (ObField fld)
    {
        int retVal = -1;
        // The order of the checks matters if any of these field classes inherit from one another,
        // because the first instanceof that matches decides the type.
        if (fld instanceof ObBlobFld)
            retVal = Types.LONGVARBINARY;
        else if (fld instanceof ObByteFld)
            retVal = Types.TINYINT;
        else if (fld instanceof ObCharFld)
            retVal = Types.CHAR;
        else if (fld instanceof ObDateFld)
            retVal = Types.DATE;
        else if (fld instanceof ObDblFld)
            retVal = Types.DOUBLE;
        else if (fld instanceof ObFixedDecFld)
            retVal = Types.NUMERIC;
        else if (fld instanceof ObIntFld)
            retVal = Types.INTEGER;
        else if (fld instanceof ObLongDblFld)
            retVal = Types.DOUBLE;
        else if (fld instanceof ObLLongFld)
            retVal = Types.BIGINT;
        else if (fld instanceof ObLongFld)
            retVal = Types.INTEGER;
        else if (fld instanceof ObSglFld)
            retVal = Types.DOUBLE;
        else if (fld instanceof ObTimeFld)
            retVal = Types.TIME;
        else if (fld instanceof ObTimeStampFld)
            retVal = Types.TIMESTAMP;
        return retVal;
    }

    /**
     * Return an array of acceptable SQL field types which can be used to store this ObField data,
     * or an empty array if the field type is not known.  The values 9, 10 and 11 are the older
     * date, time and timestamp type codes.
     *
     * @param fld The field from which to get the SQL types
     * @return int[] An array of allowable SQL types in the order desired
     */
    public static int[] getAlternates (ObField fld)
    {
        if (fld instanceof ObBlobFld)
        {
            int retVal[] = {Types.VARBINARY, Types.BINARY};
            return retVal;
        }
        else if (fld instanceof ObByteFld)
        {
            int retVal[] = {Types.INTEGER, Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        else if (fld instanceof ObCharFld)
        {
            int retVal[] = {Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        else if (fld instanceof ObDateFld)
        {
            // Besides DATE, dates also accept the type codes 9 and 11 and TIMESTAMP. The character
            // types come last because the array is in order of preference.
            int retVal[] = {9, Types.TIMESTAMP, 11, Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        else if (fld instanceof ObDblFld)
        {
            // DOUBLE is the default type, so it is left out of the alternates. FLOAT is tried
            // first, then the character types.
            int retVal[] = {Types.FLOAT, Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        else if (fld instanceof ObFixedDecFld)
        {
            int retVal[] = {Types.DECIMAL, Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        else if (fld instanceof ObIntFld)
        {
            int retVal[] = {Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        else if (fld instanceof ObLongDblFld)
        {
            int retVal[] = {Types.FLOAT, Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        else if (fld instanceof ObLongFld)
        {
            int retVal[] = {Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        else if (fld instanceof ObSglFld)
        {
            int retVal[] = {Types.FLOAT, Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        else if (fld instanceof ObTimeFld)
        {
            int retVal[] = {10, Types.TIMESTAMP, 11, Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        else if (fld instanceof ObTimeStampFld)
        {
            int retVal[] = {11, Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR};
            return retVal;
        }
        // A field type that is not listed gets an empty array, not null, so callers can loop over
        // it without a null check.
        int retVal[] = {};
        return retVal;
    }
}
