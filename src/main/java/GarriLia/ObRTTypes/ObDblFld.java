package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * <p>ObDblFld - Holds a <I>double</I> value and provides methods to treat it as a OBEJCT/400 field.
 * Calculations can be performed on the native data type rather than on a string representation.</p>
 *
 */

public final class ObDblFld extends ObField
{
    /**
     * The default type is fetched once and shared by every instance, because -1 marks a value that
     * has not been looked up yet.
     */
    private static transient  int    m_DEFAULTTYPE = -1;
    /**
     * The alternate SQL types are looked up once and shared by every instance, because null marks
     * an array that has not been built yet.
     */
    private static transient  int    [] m_ALTERNATESQLTYPES;

    /**
     * This is read once when the class loads, so toString keeps using the first separator even if
     * the user setting changes later.
     */
    public  static            char   m_decimalSeparator = ObUserAPI.getDecimalSeparator();

    /**
     * Constructor for a empty object.
     */
    public ObDblFld ()
    {
        // Every constructor sets a display length of 18, so toString keeps at most 17 characters.
        m_cLength = 18;
        setEmpty ();
    }

    /**
     * Constructor with a double value.
     *
     * @param dblValue The value to be assigned to the object.
     */
    public ObDblFld (double dblValue)
    {
        m_cLength = 18;
        m_data = new Double (dblValue);
    }

    /**
     * Constructor with just a field usage value.
     *
     * @param fldUsage The value of the field usage as assigned in the Workbench
     */
    public ObDblFld (byte fldUsage)
    {
        m_cLength = 18;
        m_fldUsage = fldUsage;
        setEmpty ();
    }

    /**
     * Constructor which requires the length and decimal positions and AS/400 type.  The text field name is set
     * to null.
     *
     * @param fldUsage The value of the field usage as assigned in the Workbench
     * @param length The length of the field as implied by the AS/400 data type and initialized in the Workbench.
     * @param decimals The number of decimals positions provoded by the AS/400 data type
     * @param as400Type The string representation of the field's AS/400 data type.
     * @param implName The name of the field as defined in the Workbench
     */
    public ObDblFld (byte fldUsage, int length, int decimals, char as400Type, String implName)
    {
        this (fldUsage, length, decimals, as400Type, implName, (String)null);
    }

    /**
     * Constructor which requires the length and decimal positions and AS/400 type as well as the text field.
     *
     * @param fldUsage The value of the field usage as assigned in the Workbench
     * @param length The length of the field as implied by the AS/400 data type and initialized in the Workbench.
     * @param decimals The number of decimals positions provoded by the AS/400 data type
     * @param as400Type The string representation of the field's AS/400 data type.
     * @param implName The name of the field as defined in the Workbench
     * @param correlName The text name to be used to display in validation box.
     */
    public ObDblFld (byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName)
    {
        this (fldUsage, length, decimals, as400Type, implName, correlName, (ObApplication)null);
    }

    /**
     * Constructor which requires the length and decimal positions and AS/400 type as well as the text field.
     * The user can provide the ObApplication.
     *
     * @param fldUsage The value of the field usage as assigned in the Workbench
     * @param length The length of the field as implied by the AS/400 data type and initialized in the Workbench.
     * @param decimals The number of decimals positions provoded by the AS/400 data type
     * @param as400Type The string representation of the field's AS/400 data type.
     * @param implName The name of the field as defined in the Workbench
     * @param correlName The text name to be used to display in validation box.
     * @param obapp The ObApplication object.
     */
    public ObDblFld (byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName, ObApplication obapp)
    {
        m_cLength = 18;
        m_fldUsage = fldUsage;
        m_designLength = length;
        m_designDecimals = decimals;
        m_AS400DataType = as400Type;
        m_implName = implName;
        m_correlName = correlName;
        m_obapp = obapp;
        setEmpty ();
    }

    /**
     * Constructor with a double value and a field usage value.
     *
     * @param dblValue The value to be assigned to the object.
     * @param fldUsage The value of the field usage as assigned in the Workbench
     */
    public ObDblFld (double dblValue, byte fldUsage)
    {
        m_cLength = 18;
        m_fldUsage = fldUsage;
        m_data = new Double (dblValue);
    }

    /**
     * Constructor with a double value and a field state value.
     *
     * @param dblValue The value to be assigned to the object.
     * @param state The state to assigned to the object.
     */
    public ObDblFld (double dblValue, int state)
    {
        m_cLength = 18;
        m_data = new Double (dblValue);
        setState (state);
    }

    /**
     * Constructor with a Double value.
     *
     * @param dblValue The value to be assigned to the object.
     */
    public ObDblFld (Double dblValue)
    {
        m_cLength = 18;
        m_data = new Double (dblValue.doubleValue ());
    }

    /**
     * Constructor with a Double value and a field usage value.
     *
     * @param dblValue The value to be assigned to the object.
     * @param fldUsage The value of the field usage as assigned in the Workbench
     */
    public ObDblFld (Double dblValue, byte fldUsage)
    {
        m_cLength = 18;
        m_fldUsage = fldUsage;
        m_data = new Double (dblValue.doubleValue ());
    }

    /**
     * Constructor with a String value which is parsed with the default number format.
     *
     * @param strValue The value to be assigned to the object.
     */
    public ObDblFld (String strValue)
    {
        // The number is taken from the start of the string with the default locale format. A
        // string that does not start with a number gives a null Number, and the field is set
        // empty.
        ParsePosition pos = new ParsePosition (0);
        Number num = NumberFormat.getInstance ().parse (strValue, pos);
        m_cLength = 18;
        // The text of the parsed Number is passed back through Double, so "1,234.5" under a locale
        // that groups with commas becomes 1234.5.
        if (num == null)
            setEmpty ();
        else
            m_data = new Double (num.toString ());
    }

    /**
     * Constructor with a String value and the field usage.
     *
     * @param strValue The value to be assigned to the object.
     * @param fldUsage The value of the field usage as assigned in the Workbench
     */
    public ObDblFld (String strValue, byte fldUsage)
    {
        // The parsing is the same as in the single-argument String constructor, including the
        // empty value when nothing can be parsed.
        ParsePosition pos = new ParsePosition (0);
        Number num = NumberFormat.getInstance ().parse (strValue, pos);
        m_cLength = 18;
        if (num == null)
            setEmpty ();
        else
            m_data = new Double (num.toString ());
        m_fldUsage = fldUsage;
    }

    /**
     * Constructor which requires the length and decimal positions and AS/400 type.  The field name can be
     * specified.  Details about special values and populating these special values have been provided.
     *
     * @param fldUsage The value of the field usage as assigned in the Workbench
     * @param length The length of the field as implied by the AS/400 data type and initialized in the Workbench.
     * @param decimals The number of decimals positions provoded by the AS/400 data type
     * @param as400Type The string representation of the field's AS/400 data type.
     * @param implName The name of the field as defined in the Workbench
     * @param existMask The mask which details what special values exist for the field.  The state values such as
     *  ObField.FLD_STATE_EMPTY_VAL, ObField.FLD_STATE_HIGH_VAL, etc. are used.
     * @param emptyVal The default value of empty if used.
     * @param nullVal The default value of null if used.
     * @param loVal The default value of low if used.
     * @param hiVal The default value of high if used.
     * @param lpMask The mask implying which of the special values are intended to be stored.
     */
    public ObDblFld (byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask)
    {
        this (fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, (String)null);
    }

    /**
     * Constructor which requires the length and decimal positions and AS/400 type.  The field name can be
     * specified as well as the name to display in errors.  Details about special values and populating these
     * special values have been provided.  The displayed value text is passed.
     *
     * @param fldUsage The value of the field usage as assigned in the Workbench
     * @param length The length of the field as implied by the AS/400 data type and initialized in the Workbench.
     * @param decimals The number of decimals positions provoded by the AS/400 data type
     * @param as400Type The string representation of the field's AS/400 data type.
     * @param implName The name of the field as defined in the Workbench
     * @param existMask The mask which details what special values exist for the field.  The state values such as
     *  ObField.FLD_STATE_EMPTY_VAL, ObField.FLD_STATE_HIGH_VAL, etc. are used.
     * @param emptyVal The default value of empty if used.
     * @param nullVal The default value of null if used.
     * @param loVal The default value of low if used.
     * @param hiVal The default value of high if used.
     * @param lpMask The mask implying which of the special values are intended to be stored.
     * @param correlName The text name to be used to display in validation box.
     */
    public ObDblFld (byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask, String correlName)
    {
        this (fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, correlName, (ObApplication)null);
    }

    /**
     * Constructor which requires the length and decimal positions and AS/400 type.  The field name can be
     * specified as well as the name to display in errors.  Details about special values and populating these
     * special values have been provided.  The displayed value text is passed.
     *
     * @param fldUsage The value of the field usage as assigned in the Workbench
     * @param length The length of the field as implied by the AS/400 data type and initialized in the Workbench.
     * @param decimals The number of decimals positions provoded by the AS/400 data type
     * @param as400Type The string representation of the field's AS/400 data type.
     * @param implName The name of the field as defined in the Workbench
     * @param existMask The mask which details what special values exist for the field.  The state values such as
     *  ObField.FLD_STATE_EMPTY_VAL, ObField.FLD_STATE_HIGH_VAL, etc. are used.
     * @param emptyVal The default value of empty if used.
     * @param nullVal The default value of null if used.
     * @param loVal The default value of low if used.
     * @param hiVal The default value of high if used.
     * @param lpMask The mask implying which of the special values are intended to be stored.
     * @param correlName The text name to be used to display in validation box.
     * @param obapp The ObApplication being used
     */
    public ObDblFld (byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask, String correlName, ObApplication obapp)
    {
        m_cLength = 18;
        m_fldUsage = fldUsage;
        m_designLength = length;
        m_designDecimals = decimals;
        m_AS400DataType = as400Type;
        m_implName = implName;
        m_correlName = correlName;
        m_obapp = obapp;

        // Any special value whose bit is not set in lpMask, or whose text does not parse, stays
        // null when it is handed to setSpecialVal.
        Double emptyDouble = null;
        Double nullDouble = null;
        Double hiDouble = null;
        Double loDouble = null;

        // lpMask bits: 4 = empty, 1 = null, 8 = high, 2 = low
        if ((lpMask & 4) > 0)
        {
            // A bad empty value is only logged, so construction still finishes without that
            // special value.
            try  { emptyDouble = new Double (emptyVal); }
            catch (Exception e) {
                Object [] msgArgs = { new String ("double") };
                getObApp ().logx (getObApp ().getResourceString ("EmptyValueFor"), msgArgs);
            }
        }

        if ((lpMask & 1) > 0)
        {
            try  { nullDouble = new Double (nullVal); }
            catch (Exception e) {
                Object [] msgArgs = { new String ("double") };
                getObApp ().logx (getObApp ().getResourceString ("NullValueFor"), msgArgs);
            }
        }

        if ((lpMask & 8) > 0)
        {
            try  { hiDouble = new Double (hiVal); }
            catch (Exception e) {
                Object [] msgArgs = { new String ("double") };
                getObApp ().logx (getObApp ().getResourceString ("HighValueFor"), msgArgs);
            }
        }

        if ((lpMask & 2) > 0)
        {
            try  { loDouble = new Double (loVal); }
            catch (Exception e) {
                Object [] msgArgs = { new String ("double") };
                getObApp ().logx (getObApp ().getResourceString ("LowValueFor"), msgArgs);
            }
        }

        // The masks are narrowed to short. setEmpty runs after this so that a configured empty
        // value can become the starting content.
        setSpecialVal ((short)existMask, (short)lpMask, emptyDouble, nullDouble, hiDouble, loDouble);
        setEmpty ();
    }

    /**
     * Assigns the value parsed from the String passed.  If the text is not a valid number the value
     * becomes 0.0.
     *
     * @param strValue The text to use in assigning a value
     */
    public void fromString (String strValue)
    {
        // The state is cleared first so that setReadState can look at the raw parsed value.
        // Unparseable text, including null, becomes 0.0 and may then match a special value.
        setState (0);
        try   { m_data = new Double (strValue); }
        catch (Exception e) { m_data = new Double (0.0); }
        setReadState ();
    }

    /**
     * Returns the value of the field.
     *
     * @return double The value of this object.
     */
    public double getValue ()
    { return ((Double)m_data).doubleValue (); }

    /**
     * Set the value of the field.
     *
     * @param val The Double value for this object.
     */
    public void setValue (Double val)
    { m_data = val; }

    /**
     * Sets the value or the state of this field from the field passed.
     *
     * @param value The value to assign
     */
    public void set (ObField value)
    {
        // A special state on the source replaces this field's state but leaves m_data as it is.
        if (value.hasState ())
        {
            setState (value.getState ());
            return;
        }

        // Any other field type is converted through toObDblFld before its data is copied.
        if (value instanceof ObDblFld)
            m_data = (Double) ((ObDblFld)value).getData ();
        else
            m_data = (Double) value.toObDblFld ().getData ();
        setState (0);
    }

    /**
     * Returns a ObField representing the modulus of this object with the ObField object passed
     * (this % value) as a double field.
     *
     * @param value The ObField with which to take the modulus.
     * @return ObField The result as an ObField.
     */
    public ObField modulus (ObField value)
    {
        // The operands are reversed here: d2 is this value and d1 is the argument, so the result
        // is this % value. Taking % by 0.0 gives NaN and does not throw.
        ObDblFld fld = null;
        if (value instanceof ObDblFld)
            fld = (ObDblFld)value;
        else
            fld = value.toObDblFld ();

        double d1 = fld.getValue ();
        double d2 = getValue();
        return new ObDblFld ((d2 % d1));
     }

    /**
     * Returns a ObField representing the modulus of this object with the ObField object passed
     * (this % value).  The number of decimal positions are user defined.
     *
     * @param value The ObField with which to take the modulus.
     * @param length The length of the object to be returned
     * @param declength The number of decimal positions with which to calculate
     * @return ObField The result as an ObField.
     */
    public ObField modulus (ObField value, int length, int declength)
    {
        // The decimal arithmetic is done on the text of this value, using this field's design
        // length and decimals.
        ObFixedDecFld fld = new ObFixedDecFld (toString (), m_designLength, m_designDecimals);
        return fld.modulusx (value, length, declength);
     }

    /**
     * Returns a ObField representing sum of this field and the ObField passed (this + value).
     *
     * @param value The ObField with which to increment.
     * @return ObField The result as an ObField.
     */
    public ObField add (ObField value)
    {
        // Sums are done in fixed decimal on the string form, which avoids binary rounding such as
        // 0.1 + 0.2. The result is an ObFixedDecFld, not an ObDblFld.
        ObFixedDecFld fld = new ObFixedDecFld (toString ());
        return fld.add (value);
    }

    /**
     * Returns a ObField representing difference of this field and the ObField passed (this - value).
     *
     * @param value The ObField with which to decrement.
     * @return ObField The result as an ObField.
     */
    public ObField subtract (ObField value)
    {
        ObFixedDecFld fld = new ObFixedDecFld (toString ());
        return fld.subtract (value);
    }

    /**
     * Returns a ObField representing division of this field by the value passed (this / value).
     * The result has a length of 17 with 7 decimal positions.
     *
     * @param value The ObField with which to divide.
     * @return ObField The result as an ObField.
     */
    public ObField divide (ObField value)
    {
        // When no precision is given, a quotient has length 17 with 7 decimals. For example, 10 /
        // 3 gives 3.3333333.
        ObFixedDecFld fld = null;
        fld = new ObFixedDecFld (toString (), m_designLength, m_designDecimals);
        return fld.dividex (value, 17, 7);
     }

    /**
     * Returns a ObField representing division of this field by the value passed (this / value).
     * The number of decimal positions are user defined.
     *
     * @param value The ObField with which to divide.
     * @param length The length of the object to be returned
     * @param declength The number of decimal positions with which to calculate
     * @return ObField The result as an ObField.
     */
    public ObField divide (ObField value, int length, int declength)
    {
        ObFixedDecFld fld = new ObFixedDecFld (toString (), m_designLength, m_designDecimals);
        return fld.dividex (value, length, declength);
     }

    /**
     * Returns a ObField representing product of this field by the value passed (this x value).
     *
     * @param value The ObField with which to multiply.
     * @return ObField The result as an ObField.
     */
    public ObField multiply (ObField value)
    {
        ObFixedDecFld fld = new ObFixedDecFld (toString ());
        return fld.multiply (value);
    }

    /**
     * Verifies if the passed value is equal with value of this object.
     *
     * @param value The ObField with which to compare.
     * @return boolean The result of the comparison.
     */
    public boolean isEqual (ObField value)
    {
        // Two fields that both have a state are equal only when their states match. If only one
        // side has a state, the raw values are compared instead.
        if (hasState () && value.hasState ())
        {
            if (getState () == value.getState ())
                return true;
            return false;
        }

        // The doubles are compared exactly, so 0.1 + 0.2 is not equal to 0.3. NaN is never equal,
        // even to itself.
        if (value instanceof ObDblFld)
            return (((ObDblFld)value).getValue () == getValue ());
        else
            return (value.toObDblFld ().getValue () == getValue ());
    }

    /**
     * Verifies if the passed value is NOT equal with value of this object.
     *
     * @param value The ObField with which to compare.
     * @return boolean The result of the comparison.  Return TRUE if the values are NOT equal.
     */
    public boolean isNotEqual (ObField value)
    { return !isEqual (value); }

    /**
     * Verifies if the value of this object greater than the one of the object passed.
     *
     * @param value The ObField with which to compare.
     * @return boolean The result of the comparison.  Return TRUE if this value is greater than the one passed.
     */
    public boolean isGreaterThan (ObField value)
    {
        // The ordering comparisons ignore state and only compare the stored doubles.
        if (value instanceof ObDblFld)
            return (getValue () > ((ObDblFld)value).getValue ());
        else
            return (getValue () > value.toObDblFld ().getValue ());
    }

    /**
     * Verifies if the value of this object less than the one of the object passed.
     *
     * @param value The ObField with which to compare.
     * @return boolean The result of the comparison.  Return TRUE if this value is less than the one passed.
     */
    public boolean isLessThan (ObField value)
    {
        if (value instanceof ObDblFld)
            return (getValue () < ((ObDblFld)value).getValue ());
        else
            return (getValue () < value.toObDblFld ().getValue ());
    }

    /**
     * Verifies if the value of this object greater than or equal to the one of the object passed.
     *
     * @param value The ObField with which to compare.
     * @return boolean The result of the comparison.  Return TRUE if this value is greater than or equal
     * to the one passed.
     */
    public boolean isGreaterThanOrEqual (ObField value)
    {
        if (value instanceof ObDblFld)
            return (getValue () >= ((ObDblFld)value).getValue ());
        else
            return (getValue () >= value.toObDblFld ().getValue ());
    }

    /**
     * Verifies if the value of this object less than or equal to the one of the object passed.
     *
     * @param value The ObField with which to compare.
     * @return boolean The result of the comparison.  Return TRUE if this value is less than or equal
     * to the one passed.
     */
    public boolean isLessThanOrEqual (ObField value)
    {
        if (value instanceof ObDblFld)
            return (getValue () <= ((ObDblFld)value).getValue ());
        else
            return (getValue () <= value.toObDblFld ().getValue ());
    }

    /**
     * Creates a String representation of the current object taking into account the state and the decimal position.
     * The text is truncated to one less than the display length.
     *
     * @return String The text representation
     */
    public String toString ()
    {
        if (hasState ())
            convertStateToContent ();

        // Scientific notation is expanded, so 1.0E7 shows as digits rather than with an exponent.
        String retVal = ObUserAPI.convertScientificNotationToString (getData ().toString ());
        // When the design has no decimals, everything from the decimal separator onward is cut
        // off. This truncates, so 12.9 becomes "12". A field with design length 0 keeps its
        // decimals.
        if ((m_designDecimals == 0) && (m_designLength != 0))
        {
            int decimalPosition = retVal.indexOf (m_decimalSeparator);
            if (decimalPosition != -1)
                retVal = retVal.substring (0, decimalPosition);
        }
        // The text is cut to m_cLength - 1 characters, so with the length of 18 a longer number
        // loses its trailing fraction digits; its whole digits are kept.
        int intEnd = 0;
        while ((intEnd < retVal.length ()) && (Character.isDigit (retVal.charAt (intEnd)) || (retVal.charAt (intEnd) == '-')))
            intEnd++;
        if (((retVal.length () > (m_cLength - 1)) && (m_cLength > 0)))
            retVal = retVal.substring (0, Math.max (m_cLength - 1, intEnd));
        return retVal;
    }

    /**
     * Binds a field to a SQL statement at the specified parameter position.  DOUBLE and FLOAT columns are
     * bound as a double; other types are handled by the base implementation.  On error the field is set empty.
     *
     * @param stmt The statement with which this parameter is to be bound.
     * @param param The parameter position to bind this field in this statement.
     * @param sqlType The original SQL type of the field.
     * @param connection The connection which will be used to store the value
     * @param view The view to which the value will be stored.
     */
    public void bindStatement (PreparedStatement stmt, int param, int sqlType, ObDatabaseConnection connection, ObView view)
    {
        try
        {
            // Only DOUBLE and FLOAT columns are bound here. Every other SQL type falls through to
            // the ObField binding.
            if ((sqlType == Types.DOUBLE) || (sqlType == Types.FLOAT))
                stmt.setDouble (param, getValue ());
            else
                super.bindStatement (stmt, param, sqlType, connection, view);
        }
        catch (Exception e)
        {
            // A failed bind clears this field's value as well as logging the error.
            getObApp ().logx (e.getMessage ());
            setEmpty ();
        }
    }

    /**
     * Binds an empty double field at the parameter position.
     *
     * @param stmt The statement with which this parameter is to be bound.
     * @param param The parameter position to bind this field in this statement.
     * @param connection The connection which will be used to store the value
     * @param view The view to which the value will be stored.
     */
    protected void bindAsEmpty (PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view)
    {
        // A new field with no special values is used, so the bound value is the default empty
        // value, 0.0.
        ObDblFld tempFld = new ObDblFld ();
        tempFld.bindStatement (stmt, param, connection, view);
    }

    /**
     * Get the value as a field from a SQL ResultSet at the specified parameter position.  The value is
     * read as a double; a SQL NULL sets the null state.
     *
     * @param rs The result set from which the data will be retrieved.
     * @param param The column position of the value retrieved from the database.
     */
    public void fromResultSet (ResultSet rs, int param)
    {
        try
        {
            // getDouble returns 0 for SQL NULL, so wasNull must be checked after the read to tell
            // NULL apart from a real zero.
            m_data = new Double (rs.getDouble (param));
            if (rs.wasNull ())
            {
                setNull ();
                return;
            }
            setReadState ();
        }
        catch (Exception e)
        {
            getObApp ().logx (e.getMessage ());
            // A read error leaves the field empty instead of keeping partial data.
            setEmpty ();
        }
    }

    /**
     * Assign the passed field to this field taking into consideration the types and states.
     * The value is truncated to the design decimals.
     *
     * @param field The field being assigned
     */
    public void assign (ObField field)
    {
        // The value is copied when the source has no state, or when its state is not one that this
        // field has defined in m_existMask.
        if ((!field.hasState ()) || (m_existMask & field.getState ()) <= 0)
        {
            setState (0);
            if (field instanceof ObDblFld)
                m_data = new Double (((ObDblFld)field).getValue ());
            else
                castFrom (field);
            // BigDecimal is built from the Double's text so the result matches the printed digits.
            // ROUND_DOWN truncates toward zero; with 2 decimals, -1.239 becomes -1.23. NaN or
            // infinity would throw here.
            BigDecimal bd = new BigDecimal (m_data.toString ());
            bd = bd.setScale (m_designDecimals, BigDecimal.ROUND_DOWN);
            m_data = new Double (bd.doubleValue ());
            return;
        }

        // An empty source makes this field empty using its own empty value, and then marks the
        // state as 4.
        if (field.getState () == 4)
        {
            setEmpty ();
            setState (4);
            return;
        }
        setState (field.getState ());
        m_data = getSpecialFieldValue (m_fldState, null, null);
    }

    /**
     * Assign the passed field to this field taking into consideration the types and states.  The value
     * of the field is rounded.
     *
     * @param field The field being assigned
     */
    public void round (ObField field)
    {
        if ((!field.hasState ()) || (m_existMask & field.getState ()) <= 0)
        {
            setState (0);
            if (field instanceof ObDblFld)
                m_data = new Double (((ObDblFld)field).getValue ());
            else
                castFrom (field);
            BigDecimal bd = new BigDecimal (m_data.toString ());
            // HALF_UP is the only difference from assign; with 2 decimals, 1.235 becomes 1.24.
            bd = bd.setScale (m_designDecimals, BigDecimal.ROUND_HALF_UP);
            m_data = new Double (bd.doubleValue ());
            return;
        }

        if (field.getState () == 4)
        {
            setEmpty ();
            setState (4);
            return;
        }
        setState (field.getState ());
        m_data = getSpecialFieldValue (m_fldState, null, null);
    }


    /**
     * Verifies if the passed Object can be assigned to this field.  If not, an attempt
     * will be made to cast the passed object to object to this object's type.
     *
     * @param field The field being cast.
     */
    public void castFrom (ObField field)
    {
        try
        {
            // Numeric data is widened directly. Anything else goes through toObDblFld, and if that
            // fails the digits without separators are parsed.
            if (field.getData () instanceof Number)
                m_data = new Double (((Number)field.getData ()).doubleValue ());
            else
                m_data = new Double (field.toObDblFld ().getValue ());
        }
        catch (Exception e)
        {
            try
            {
                m_data = new Double (field.toStringWithoutSeparators ());
                if (m_data == null)
                    setEmpty ();
            }
            catch (Exception e2)
            { setEmpty (); }
        }
        // The state is cleared even when the cast failed and the field was set empty.
        setState (0);
    }

    /**
     * Returns the default SQL type for this field.
     *
     * @return int The suggested SQL type.
     */
    public int getDefaultType ()
    {
        // The check and the store are not synchronized, so concurrent first calls may each do the
        // lookup, which gives the same result.
        if (m_DEFAULTTYPE == -1)
            m_DEFAULTTYPE = ObFieldSQLTypes.getDefault (this);
        return m_DEFAULTTYPE;
    }

    /**
     * Return an array of acceptable SQL field types which can be used to store this ObField data.
     *
     * @return int[] The array
     */
    public int[] getAlternateSQLTypes ()
    {
        if (m_ALTERNATESQLTYPES == null)
            m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates (this);
        return m_ALTERNATESQLTYPES;
    }

    /**
     * Determines if the field is empty based on a comparison with the empty value.  If no empty value
     * exists the comparison is made with 0.0.
     *
     * @return <B>boolean</B> If TRUE, the field is empty.
     */
    public boolean isEmpty ()
    {
        if (getState () == 4)
            return true;

        // When a state is set and an empty value is configured to be stored, the field is not
        // empty.
        if ((getState () != 0) && ((m_lpMask & 4) > 0))
            return false;

        // With no configured empty special value, the field counts as empty only when it holds
        // exactly 0.0.
        double emptyVal = 0;
        if ((m_specialVal) && ((m_existMask & 4) > 0))
            emptyVal = ((Double)getSpecialVal (4)).doubleValue ();

        return (emptyVal == getValue ());
    }

    /**
     * Check to see if the current value matches any of the special empty, high, low or null
     * values.  If so, set the state and m_data to the appropriate value.  Otherwise the state
     * stays normal.
     */
    protected void setReadState ()
    {
        // The order of checks is empty, then high, then low, then null. If two special values are
        // equal, the first match sets the state.
        setState (0);
        if ((m_specialVal) && (m_existMask != 0))
        {
            if (((m_existMask & 4) > 0) && (((Double)getSpecialVal (4)).doubleValue () == getValue ()))
            {
                setEmpty ();
                setState (4);
            }
            else if (((m_existMask & 8) > 0) && (((Double)getSpecialVal (8)).doubleValue () == getValue ()))
                setHiVal ();
            else if (((m_existMask & 2) > 0) && (((Double)getSpecialVal (2)).doubleValue () == getValue ()))
                setLoVal ();
            else if (((m_existMask & 1) > 0) && (((Double)getSpecialVal (1)).doubleValue () == getValue ()))
                setNull ();
        }
    }

    /**
     * Assigns a field empty.
     */
    public void setEmpty ()
    {
        setState (0);
        // A configured empty special value is used if it exists. Otherwise a 0.0 Double is created
        // once and stored for later calls.
        if ((m_specialVal) && ((m_existMask & 4) > 0))
            m_data = getSpecialVal (4);
        else
        {
            if (m_defaultemptyVal == null)
                m_defaultemptyVal = new Double (0.0);
            m_data = m_defaultemptyVal;
        }
    }

    /**
     * Returns the default cleared out AS/400 representation of this field.
     * Do not override this method.
     *
     * @return byte[] The byte representation of themethod.
     */
    public byte [] getAS400ContentDefault ()
    {
        int length = m_designLength;
        // Only the first m_designLength bytes of the default number content are kept.
        byte [] work = getAS400ContentNumberDefault (length, getState ());
        byte [] out = new byte [length];
        for (int i=0; i < out.length; i++) out [i] = work [i];
        return out;
    }

    /**
     * Compares the passed AS/400 representation with the AS/400 field representation
     * for the CLEAR value.
     *
     * @param in The string to compare
     * @param state The state of the field being compared
     * @return boolean TRUE if equals
     */
    public boolean isAS400StateDefault (String in, int state)
    {
        int length = m_designLength;
        byte [] work = getAS400ContentNumberDefault (length, state);
        byte [] out = new byte [length];
        for (int i=0; i < out.length; i++) out [i] = work [i];
        // The bytes are turned into text with the platform default charset before the comparison.
        if ((new String (out)).equals (in))
            return true;
        return false;
    }

    /**
     * Return this object as a ObDBlFld object.  Optimization to eliminate extra constructor calls.
     *
     * @return ObDblFld This field
     */
    public ObDblFld toObDblFld ()
    { return this; }

    /**
     * Get the value as a field from a SQL CallableStatement at the specified parameter position.
     * The value is read as a double; a SQL NULL sets the null state.
     *
     * @param cs The callable statement from which the data will be retrieved.
     * @param param The parameter position of the value retrieved from the database.
     */
    public void fromCallableStatement (CallableStatement cs, int param)
    {
        try
        {
            // As in fromResultSet, wasNull is valid only after the getDouble call.
            m_data = new Double (cs.getDouble (param));
            if (cs.wasNull ())
            {
                setNull ();
                return;
            }
            setReadState ();
        }
        catch (Exception e)
        {
            getObApp ().logx (e.getMessage ());
            setEmpty ();
        }
    }

    /**
     * Get the value associated with the special state value.
     *
     * @return Object The special value.
     * @param state The state of the field whose special characters are needed (1 = null, 2 = low, 4 = empty, 8 = high).
     * @param app The application requesting the value.
     * @param environmentid The environment, which is not used here.
     */
    public Object getSpecialFieldValue (int state, ObApplication app, String environmentid)
    {
        switch (state)
        {
            case ObField.NULL:
                if (m_nullVal != null) return m_nullVal;
                return (new Double (0.0));
            case ObField.LOVAL:
                if (m_loVal != null) return m_loVal;
                // If no low value is configured, it is built from the integer and decimal digits
                // of the design, with the flag set to true; for high, below, the flag is false.
                return (new Double (createNumericString (m_designLength - m_designDecimals, m_designDecimals, true)));
            case ObField.EMPTY:
                if (m_emptyVal != null) return m_emptyVal;
                return (new Double (0.0));
            case ObField.HIVAL:
                if (m_hiVal != null) return m_hiVal;
                return (new Double (createNumericString (m_designLength - m_designDecimals, m_designDecimals, false)));
        }
        // A state that is not 1, 2, 4 or 8 returns null.
        return null;
    }
}
