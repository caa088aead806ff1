package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * This is the system's implementation of a formal field of type timestamp.
 * 
 * 
 */
public final class ObTimeStampFld extends ObField
{
    private static transient int m_DEFAULTTYPE = -1;

    private static transient int[] m_ALTERNATESQLTYPES;

    public final static transient String ObSpecialVal_TimestampEmptyValue = ".TimestampEmptyValue".intern();

    public final static transient String ObSpecialVal_TimestampHighValue = ".TimestampHighValue".intern();

    public final static transient String ObSpecialVal_TimestampLowValue = ".TimestampLowValue".intern();

    public static final transient String ObTimeStampFld__NOW = "*NOW".intern();

    public static final transient String ObTimeStampFld_0001_01_01_00_00_00 = "0001-01-01 00:00:00".intern();

    public static final transient String ObTimeStampFld_0000_00_00_hyphen = "0000-00-00".intern();

    public static final transient String ObTimeStampFld_00000000 = "00000000".intern();

    public static final transient String ObTimeStampFld_0000_00_00_slash = "0000/00/00".intern();

    public static final transient String ObTimeStampFld_00_00_0000_hyphen = "00-00-0000".intern();

    public static final transient String ObTimeStampFld_00_00_0000_slash = "00/00/0000".intern();

    public static final transient String ObTimeStampFld__00 = " 00".intern();

    public static final transient String ObTimeStampFld_00000000000000000000 = "00000000000000000000".intern();

    public static final transient String ObTimeStampFld_0000_00_00_00_00_00_hyphen = "0000-00-00 00:00:00".intern();

    /**
     * Nanosecond part of the timestamp, set when the value is taken from *NOW.
     */
    private int nanoSeconds;

    /**
     * Provides a new ObTimeStamp object as shell.
     * 
     */
    public ObTimeStampFld()
    {
        m_cLength = 22;
        setEmpty();
    }

    public ObTimeStampFld(boolean dum)
    {
        m_cLength = 22;
    }

    /**
     * Provides a new ObTimeStampFld object as shell.
     * 
     * 
     */
    public ObTimeStampFld(byte fldUsage)
    {
        m_cLength = 22;
        m_fldUsage = fldUsage;
        setEmpty();
    }

    /**
     * Provides a new ObTimeStampFld object with the AS400 field specific information.
     * 
     * 
     * 
     * 
     * @param length
     * @param decimals
     * @param as400Type
     */
    public ObTimeStampFld(byte fldUsage, int length, int decimals, char as400Type, String implName)
    {
        this(fldUsage, length, decimals, as400Type, implName, (String) null);
    }

    public ObTimeStampFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName)
    {
        this(fldUsage, length, decimals, as400Type, implName, correlName, (ObApplication) null);
    }

    public ObTimeStampFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName, ObApplication obapp)
    {
        m_cLength = 22;
        m_fldUsage = fldUsage;
        m_designLength = length;
        m_designDecimals = decimals;
        m_AS400DataType = as400Type;
        m_implName = implName;
        m_correlName = correlName;
        m_obapp = obapp;
        setEmpty();
    }

    /**
     * Provides a new ObTimeStamp object with an initial value.
     * 
     * @param dValue
     *            The initial timestamp.
     */
    public ObTimeStampFld(Date dValue)
    {
        m_cLength = 22;
        m_data = new Date(dValue.getTime());
    }

    /**
     * Provides a new ObTimeStamp object with an initial value.
     * 
     * @param dValue
     *            The initial timestamp.
     */
    public ObTimeStampFld(Date dValue, byte fldUsage)
    {
        m_cLength = 22;
        m_fldUsage = fldUsage;
        m_data = new Date(dValue.getTime());
    }

    /**
     * Provides a new ObTimeStamp object with an initial string value.
     * 
     * @param strValue
     *            The initial time stamp value in string format.
     */
    public ObTimeStampFld(String strValue)
    {
        m_cLength = 22;
        fromString(strValue);
    }

    /**
     * Provides a new ObTimeStamp object with an initial string value.
     * 
     * @param strValue
     *            The initial time stamp value in string format.
     */
    public ObTimeStampFld(String strValue, byte fldUsage)
    {
        m_cLength = 22;
        m_fldUsage = fldUsage;
        fromString(strValue);
    }

    public ObTimeStampFld(String strValue, int state)
    {
        m_cLength = 22;
        if (strValue.length() != 0)
        {
            fromString(strValue);
        } else
        {
            ObApplication app = getObApp();
            if (app != null)
            {
                m_data = getSpecialFieldValue(state, app, app.getEnvironment2());
            }
        }
        setState(state);
    }

    /**
     * Provides a new ObTimeStampFld object with the AS400 field specific information and its special values.
     * 
     * 
     * @param lpMask
     *            The mask of the special values that are given.
     */
    public ObTimeStampFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask)
    {
        this(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, (String) null);
    }

    public ObTimeStampFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask,
            String correlName)
    {
        this(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, correlName, (ObApplication) null);
    }

    public ObTimeStampFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask,
            String correlName, ObApplication obapp)
    {
        m_cLength = 22;
        m_fldUsage = fldUsage;
        m_designLength = length;
        m_designDecimals = decimals;
        m_AS400DataType = as400Type;
        m_implName = implName;
        m_correlName = correlName;
        m_obapp = obapp;
        Date emptyTime = null;
        Date nullTime = null;
        Date hiTime = null;
        Date loTime = null;
        // parse the special values enabled in lpMask
        ObTimeStampFld temp = null;
        if ((lpMask & 4) > 0)
        {
            temp = new ObTimeStampFld(emptyVal);
            emptyTime = (Date) temp.getData();
        }
        if ((lpMask & 1) > 0)
        {
            temp = new ObTimeStampFld(nullVal);
            nullTime = (Date) temp.getData();
        }
        if ((lpMask & 8) > 0)
        {
            temp = new ObTimeStampFld(hiVal);
            hiTime = (Date) temp.getData();
        }
        if ((lpMask & 2) > 0)
        {
            temp = new ObTimeStampFld(loVal);
            loTime = (Date) temp.getData();
        }
        setSpecialVal((short) existMask, (short) lpMask, emptyTime, nullTime, hiTime, loTime);
        setEmpty();

    }

    /**
     * Provides a new ObTimeStamp object with discrete initial input values for year, month, day, hour, minutes, and
     * seconds.
     * 
     * @param intYear
     *            The 4 digit year value.
     * @param intMonth
     *            The 2 digit month value (1-12).
     * @param intDay
     *            The 2 digit day value (1-31).
     * @param intHour
     *            The 24 hour value (0-23).
     * @param intMinutes
     *            The minutes value (0-59).
     * @param intSeconds
     *            The seconds value (0-59).
     */
    public ObTimeStampFld(int intYear, int intMonth, int intDay, int intHour, int intMinutes, int intSeconds)
    {
        m_cLength = 22;
        fromInt(intYear, intMonth, intDay, intHour, intMinutes, intSeconds);
    }

    /**
     * Sets the value of the timestamp via a string value. The string must be in the following format: yyyy-MM-dd
     * HH:mm:ss (year-month-day hour:minutes:seconds). The *NOW value can be used to set the datetimestamp to the system
     * datetimestamp time as well.
     * 
     * @param strValue
     *            The string value.
     */
    @Override
    public void fromString(String strValue)
    {
        setState(ObField.NORMAL);
        if (strValue == null)
        {
            setEmpty();
            return;
        }
        if (strValue.equalsIgnoreCase(ObTimeStampFld__NOW))
        {

            m_data = new Date(System.currentTimeMillis());
            long timeInNanos = System.nanoTime();
            // System.nanoTime has an arbitrary origin, so this gives a sub-second figure that is
            // not tied to the wall-clock millisecond taken just above. Only the remainder modulo
            // one billion is kept, so the value always stays below 1000000000 and fits
            // Timestamp.setNanos. The millisecond part of m_data is left as it is.
            nanoSeconds = (int) (timeInNanos % 1000000000l);
            // Returning here skips setReadState, so a *NOW value is never matched against the
            // special values and keeps the state cleared above.
            return;
        }
        // pad a year shorter than four digits with leading zeros
        if (strValue.indexOf('-') > 0)
        {
            String year = strValue.substring(0, strValue.indexOf('-'));
            int howMany = 4 - year.length();
            for (int i = 0; i < howMany; i++)
            {
                strValue = '0' + strValue;
            }
        }
        // get parameters
        try
        {
            // The parse relies on fixed offsets in the layout yyyy-MM-dd HH:mm:ss and never checks
            // the separator characters themselves. A string shorter than 19 characters or with
            // non-digits in these places throws, and the catch below retries the value as a
            // digit-only string.
            Integer yr = new Integer(strValue.substring(0, 4));
            Integer mt = new Integer(strValue.substring(5, 7));
            Integer dy = new Integer(strValue.substring(8, 10));
            Integer hr = new Integer(strValue.substring(11, 13));
            Integer mn = new Integer(strValue.substring(14, 16));
            Integer sc = new Integer(strValue.substring(17, 19));
            // An all-zero value such as "0000-00-00 00:00:00" means empty rather than a real date.
            // Passed to Calendar it would roll back into year 0 or earlier.
            if (yr.intValue() == 0 && mt.intValue() == 0 && dy.intValue() == 0 && hr.intValue() == 0 && mn.intValue() == 0 && sc.intValue() == 0)
            {
                setEmpty();
            } else
            {
                Calendar cal = Calendar.getInstance();
                // Calendar months are zero-based, hence the minus one. The Calendar is lenient by
                // default, so an out-of-range part such as month 13 rolls into the next year
                // instead of failing.
                cal.set(yr.intValue(), mt.intValue() - 1, dy.intValue(), hr.intValue(), mn.intValue(), sc.intValue());
                // Calendar.getInstance starts from the current time, so the millisecond field must
                // be cleared or it would carry the current millisecond into the value.
                cal.set(Calendar.MILLISECOND, 0);
                m_data = cal.getTime();
            }
        } catch (Exception e)
        {
            // check for input values without separators
            fromStringWithoutSeparators(strValue);
        }
        // Runs after every successful parse so a value that equals a configured special value
        // takes the matching state.
        setReadState();
    }

    /**
     * Sets the value of the timestamp via a string value that is in date format -- YYYY-MM-DD --. This is basically the
     * same as ObTimeStampFld.fromString without the *NOW handling and the year padding.
     * 
     * @param strValue
     *            The string value of a date.
     */
    public void fromDateString(String strValue)
    {
        setState(ObField.NORMAL);
        if (strValue == null)
        {
            setEmpty();
            return;
        }
        // get parameters
        try
        {
            Integer yr = new Integer(strValue.substring(0, 4));
            Integer mt = new Integer(strValue.substring(5, 7));
            Integer dy = new Integer(strValue.substring(8, 10));
            Integer hr = new Integer(0);
            Integer mn = new Integer(0);
            Integer sc = new Integer(0);
            // The time parts are fixed at zero here, so only an all-zero date such as "0000-00-00"
            // makes the field empty.
            if (yr.intValue() == 0 && mt.intValue() == 0 && dy.intValue() == 0 && hr.intValue() == 0 && mn.intValue() == 0 && sc.intValue() == 0)
            {
                setEmpty();
            } else
            {
                Calendar cal = Calendar.getInstance();
                cal.set(yr.intValue(), mt.intValue() - 1, dy.intValue(), hr.intValue(), mn.intValue(), sc.intValue());
                cal.set(Calendar.MILLISECOND, 0);
                m_data = cal.getTime();
            }
        } catch (Exception e)
        {
            // check for input values without separators
            fromStringWithoutSeparators(strValue);
        }
        setReadState();
    }

    /**
     * Sets the value of the timestamp via a string value that is in time format -- HH:MM:SS --. The date part is set to
     * 1970-01-01.
     * 
     * @param strValue
     *            The string value of a time (HH:MM:SS).
     */
    public void fromTimeString(String strValue)
    {
        setState(ObField.NORMAL);
        if (strValue == null)
        {
            setEmpty();
            return;
        }
        // get parameters
        try
        {
            Integer yr = new Integer(1970);
            Integer mt = new Integer(1);
            Integer dy = new Integer(1);
            Integer hr = new Integer(strValue.substring(0, 2));
            Integer mn = new Integer(strValue.substring(3, 5));
            Integer sc = new Integer(strValue.substring(6, 8));
            // The date is fixed at 1970-01-01, so this test is never true and "00:00:00" gives
            // midnight of that day instead of empty.
            if (yr.intValue() == 0 && mt.intValue() == 0 && dy.intValue() == 0 && hr.intValue() == 0 && mn.intValue() == 0 && sc.intValue() == 0)
            {
                setEmpty();
            } else
            {
                Calendar cal = Calendar.getInstance();
                cal.set(yr.intValue(), mt.intValue() - 1, dy.intValue(), hr.intValue(), mn.intValue(), sc.intValue());
                cal.set(Calendar.MILLISECOND, 0);
                m_data = cal.getTime();
            }
        } catch (Exception e)
        {
            // check for input values without separators
            fromStringWithoutSeparators(strValue);
        }
        setReadState();
    }

    /**
     * This method exists for the use of the translators which are field type agnostic and want to treat ObTextFields
     * like ObStringFlds as regards with methods are supported.
     * 
     * @param strValue
     *            The string value. Must be in the following format: yyyy-MM-dd HH:mm:ss (year-month-day
     *            hour:minutes:seconds).
     */
    public void PutText(String strValue)
    {
        fromString(strValue);
    }

    /**
     * Sets the value of the timestamp via a string of digits without separators. The string is padded with zeros to
     * twenty characters and read as year (4), month (2), day (2), hour (2), minutes (2), seconds (2) and the
     * fractional part. A fractional part longer than three digits is divided by 1000 to give milliseconds. A malformed
     * value makes the field empty. The *NOW value sets the system timestamp.
     * 
     * @param strValue
     *            The string value.
     */
    @Override
    public void fromStringWithoutSeparators(String strValue)
    {
        setState(ObField.NORMAL);
        // check for *NOW
        if (strValue.equalsIgnoreCase(ObTimeStampFld__NOW))
        {
            m_data = new Date(System.currentTimeMillis());
            long timeInNanos = System.nanoTime();
            nanoSeconds = (int) (timeInNanos % 1000000000l);
            return;
        }
        // pad with zeros to twenty digits
        if (strValue.length() < 20)
        {
            int howMany = 20 - strValue.length();
            for (int i = 0; i < howMany; i++)
            {
                strValue += '0';
            }
        }
        // try and parse parameters
        try
        {
            Integer yr = new Integer(strValue.substring(0, 4));
            Integer mt = new Integer(strValue.substring(4, 6));
            Integer dy = new Integer(strValue.substring(6, 8));
            Integer hr = new Integer(strValue.substring(8, 10));
            Integer mn = new Integer(strValue.substring(10, 12));
            Integer sc = new Integer(strValue.substring(12, 14));
            Integer ms = new Integer(0);
            // After the padding the string is always at least 20 characters, so this branch always
            // runs and the fractional part is the sixth character onward, six digits for a
            // 20-character input.
            if (strValue.length() > 14)
            {
                ms = new Integer(strValue.substring(14));
                // The check uses the digit count of the parsed number, so leading zeros are
                // dropped first. For example "000001" gives 1, kept as 1 millisecond, while
                // "123456" has six digits and becomes 123 milliseconds.
                if (ms.toString().length() > 3)
                {
                    ms = new Integer(ms.intValue() / 1000);
                }
            }
            // The fractional part is ignored in this test, so an input that is zero except for the
            // fraction still makes the field empty.
            if (yr.intValue() == 0 && mt.intValue() == 0 && dy.intValue() == 0 && hr.intValue() == 0 && mn.intValue() == 0 && sc.intValue() == 0)
            {
                setEmpty();
            } else
            {
                Calendar cal = Calendar.getInstance();
                cal.set(yr.intValue(), mt.intValue() - 1, dy.intValue(), hr.intValue(), mn.intValue(), sc.intValue());
                cal.set(Calendar.MILLISECOND, ms.intValue());
                m_data = cal.getTime();
            }
        } catch (Exception e)
        {
            // malformed string value passed in... make it empty.
            setEmpty();
        }
        setReadState();
    }

    /**
     * Sets the value of the timestamp via discrete values of year, month, day, hour, minutes, and seconds.
     * 
     * @param intYear
     *            The 4 digit year value.
     * @param intMonth
     *            The 2 digit month value (1-12).
     * @param intDay
     *            The 2 digit day value (1-31).
     * @param intHour
     *            The 24 hour value (0-23).
     * @param intMinutes
     *            The minutes value (0-59).
     * @param intSeconds
     *            The seconds value (0-59).
     */
    public void fromInt(int intYear, int intMonth, int intDay, int intHour, int intMinutes, int intSeconds)
    {
        setState(ObField.NORMAL);
        // All six values at zero is the empty marker, matching the all-zero rule of the string
        // parsers.
        if (intYear == 0 && intMonth == 0 && intDay == 0 && intHour == 0 && intMinutes == 0 && intSeconds == 0)
        {
            setEmpty();
            return;
        }
        try
        {
            Integer yr = new Integer(intYear);
            Integer mo = new Integer(intMonth);
            Integer dy = new Integer(intDay);
            Integer hr = new Integer(intHour);
            Integer mt = new Integer(intMinutes);
            Integer sd = new Integer(intSeconds);
            Calendar cal = Calendar.getInstance();
            // The Calendar is lenient, so an out-of-range part such as day 32 rolls forward
            // instead of failing.
            cal.set(yr.intValue(), mo.intValue() - 1, dy.intValue(), hr.intValue(), mt.intValue(), sd.intValue());
            cal.set(Calendar.MILLISECOND, 0);
            m_data = cal.getTime();
        } catch (Exception e)
        {
        }
        // If the Calendar call throws, m_data keeps its previous value and is still checked
        // against the special values here.
        setReadState();
    }

    /**
     * Returns the appropriate gettable data object for this field.
     * 
     * @return The object.
     */
    @Override
    public Object getData()
    {
        return m_data;
    }

    /**
     * Gets the value of this field.
     * 
     * @return The value.
     */
    public Date getValue()
    {
        return (Date) m_data;
    }

    /**
     * Sets the value of this field using another ObField object. If the input ObField object has state, then that is
     * what will be pushed in to this field's state. Otherwise, the input ObField object is converted to an
     * ObTimeStampFld object.
     * 
     * @param value
     *            The other object value.
     * @see #hasState
     */
    @Override
    public void set(ObField value)
    {
        // A state such as hi, lo, null or empty is copied over as a state only; m_data of this
        // field is left unchanged.
        if (value.hasState())
        {
            setState(value.getState());
            return;
        }
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;
        } else
        {
            fld = value.toObTimeStampFld();
        }
        // The Date object itself is shared with the other field, not copied, so both fields refer
        // to the same instance.
        m_data = (Date) fld.getData();
        nanoSeconds = fld.nanoSeconds;
        setState(ObField.NORMAL);
    }

    /**
     * This methods returns the result of the modulus operation on this field and the input field object.
     * 
     * 
     * @param value
     *            The other object value.
     */
    @Override
    public ObField modulus(ObField value)
    {
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;
        } else
        {
            fld = value.toObTimeStampFld();
        }
        Date d1 = fld.getValue();
        Date d2 = getValue();
        return new ObTimeStampFld(new Date(d1.getTime() % d2.getTime()));
    }

    /**
     * This methods returns the result of the modulus operation on this field and the input field object. The target
     * field is given a length and a number of decimals.
     * 
     * 
     * @param value
     *            The other field on which the modulus operation will act.
     * @param length
     *            The length of the target field.
     * @param declength
     *            The number of decimals in the target field.
     */
    @Override
    public ObField modulus(ObField value, int length, int declength)
    {
        return this.modulus(value);
    }

    /**
     * This methods returns the result of the add operation on this field and the input field object.
     * 
     * 
     * @param value
     *            The other field on which the add operation will act.
     */
    @Override
    public ObField add(ObField value)
    {
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;
        } else
        {
            fld = value.toObTimeStampFld();
        }
        Date d1 = fld.getValue();
        Date d2 = getValue();
        return new ObTimeStampFld(new Date(d1.getTime() + d2.getTime()));
    }

    /**
     * This methods returns the result of the subtract operation on this field and the input field object.
     * 
     * 
     * @param value
     *            The other field on which the subtract operation will act.
     */
    @Override
    public ObField subtract(ObField value)
    {
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;
        } else
        {
            fld = value.toObTimeStampFld();
        }
        Date d1 = fld.getValue();
        Date d2 = getValue();
        return new ObTimeStampFld(new Date(d1.getTime() - d2.getTime()));
    }

    /**
     * This methods returns the result of the divide operation on this field and the input field object.
     * 
     * 
     * @param value
     *            The other field on which the divide operation will act.
     */
    @Override
    public ObField divide(ObField value)
    {
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;
        } else
        {
            fld = value.toObTimeStampFld();
        }
        Date d1 = fld.getValue();
        Date d2 = getValue();
        return new ObTimeStampFld(new Date(d1.getTime() / d2.getTime()));
    }

    /**
     * This methods returns the result of the divide operation on this field and the input field object. The target
     * field is given a length and a number of decimals.
     * 
     * 
     * @param value
     *            The other field on which the divide operation will act.
     * @param length
     *            The length of the target field.
     * @param declength
     *            The number of decimals in the target field.
     */
    @Override
    public ObField divide(ObField value, int length, int declength)
    {
        return this.divide(value);
    }

    /**
     * This methods returns the result of the multiply operation on this field and the input field object.
     * 
     * 
     * @param value
     *            The other field on which the multiply operation will act.
     */
    @Override
    public ObField multiply(ObField value)
    {
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;
        } else
        {
            fld = value.toObTimeStampFld();
        }
        Date d1 = fld.getValue();
        Date d2 = getValue();
        return new ObTimeStampFld(new Date(d1.getTime() * d2.getTime()));

    }

    /**
     * Determines if two objects are equal to each. If the input field is of a different field type, then it is first
     * converted to this field type, and then compared. When both fields have state, they are equal if the states are
     * the same; a state of 4 compared with a state of 2 is compared by value, any other pair of differing states is
     * unequal. Otherwise the fields are equal if both are empty or if their string values match.
     * 
     * 
     * @param value
     *            The other field to which the equality will be compared.
     */
    @Override
    public boolean isEqual(ObField value)
    {
        // Both fields must carry a state for this shortcut; equal states match at once, and only
        // state 4 on this side against state 2 on the other falls through to the value comparison.
        if (hasState() && value.hasState())
        {
            if (getState() == value.getState())
            {
                return true;
            } else if (getState() != 4 || value.getState() != 2)
            {
                return false;
            }

        }
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;
        } else
        {
            fld = value.toObTimeStampFld();
        }
        // Two empty fields are equal even when their empty values come from different special
        // value settings.
        if (fld.isEmpty() && isEmpty())
        {
            return true;
        }
        // The comparison uses the text form, so it is at seconds precision; values that differ
        // only in milliseconds or nanoseconds count as equal.
        if (fld.toString().compareTo(this.toString()) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Determines if two objects are not equal to each. If the input field is of a different field type, then it is
     * first converted to this field type, and then compared.
     * 
     * @param value
     *            The other field to which the inequality will be compared.
     */
    @Override
    public boolean isNotEqual(ObField value)
    {
        return !isEqual(value);
    }

    /**
     * Determines if two objects are greater to less than to each. If the input field is of a different field type, then
     * it is first converted to this field type, and then compared. This is an actual numerical comparing.
     * 
     * @param value
     *            The other field.
     */
    @Override
    public boolean isGreaterThan(ObField value)
    {
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;
        } else
        {
            fld = value.toObTimeStampFld();
        }
        // This compares raw values with millisecond precision and ignores states, unlike isEqual,
        // which compares text at seconds precision.
        return getValue().after(fld.getValue());
    }

    /**
     * Determines if two objects are less than to each. If the input field is of a different field type, then it is
     * first converted to this field type, and then compared. This is an actual numerical comparing.
     * 
     * @param value
     *            The other field.
     */
    @Override
    public boolean isLessThan(ObField value)
    {
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;
        } else
        {
            fld = value.toObTimeStampFld();
        }
        return getValue().before(fld.getValue());
    }

    /**
     * Determines if two objects are greater than or equal to each. If the input field is of a different field type,
     * then it is first converted to this field type, and then compared. This is an actual numerical comparing.
     * 
     * @param value
     *            The other field.
     */
    @Override
    public boolean isGreaterThanOrEqual(ObField value)
    {
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;

        } else
        {
            fld = value.toObTimeStampFld();
        }
        // Date.equals compares to the millisecond, so two values isEqual calls equal can still
        // differ here.
        return getValue().equals(fld.getValue()) || getValue().after(fld.getValue());
    }

    /**
     * Determines if two objects are less than or equal to each. If the input field is of a different field type, then
     * it is first converted to this field type, and then compared. This is an actual numerical comparing.
     * 
     * @param value
     *            The other field.
     */
    @Override
    public boolean isLessThanOrEqual(ObField value)
    {
        ObTimeStampFld fld = null;
        if (value instanceof ObTimeStampFld)
        {
            fld = (ObTimeStampFld) value;

        } else
        {
            fld = value.toObTimeStampFld();
        }
        return getValue().equals(fld.getValue()) || getValue().before(fld.getValue());
    }

    /**
     * Converts this field's value into string format and returns it in this format: YYYY-MM-DD hh:mm:ss. In the
     * instance that the timestamp is empty, the value of the ".TimestampEmptyValue" runtime option of the current
     * environment is returned, or 0001-01-01 00:00:00 when that option is missing or invalid.
     * 
     * @return The string value.
     */
    @Override
    public String toString()
    {
        if (hasState())
        {
            // A state is turned into its content first so the formatting below reads a real date.
            convertStateToContent();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) m_data);
        String yr = new Integer(cal.get(Calendar.YEAR)).toString();
        String mt = new Integer(cal.get(Calendar.MONTH) + 1).toString();
        // The year is not padded, so a year below 1000 prints with fewer than four digits;
        // fromString pads such a year back when reading.
        if (mt.length() == 1)
        {
            mt = '0' + mt;
        }
        String dy = new Integer(cal.get(Calendar.DATE)).toString();
        if (dy.length() == 1)
        {
            dy = '0' + dy;
        }
        String hr = new Integer(cal.get(Calendar.HOUR_OF_DAY)).toString();
        if (hr.length() == 1)
        {
            hr = '0' + hr;
        }
        String mn = new Integer(cal.get(Calendar.MINUTE)).toString();
        if (mn.length() == 1)
        {
            mn = '0' + mn;
        }
        String sc = new Integer(cal.get(Calendar.SECOND)).toString();
        if (sc.length() == 1)
        {
            sc = '0' + sc;
        }
        String str = yr + '-';
        str += mt + '-';
        str += dy + ' ';
        str += hr + ':';
        str += mn + ':';
        str += sc;
        // A field with special values prints its actual empty value, while a plain field prints
        // the configured empty text instead of its stored date.
        if (isEmpty() && !hasSpecialValues())
        {
            // get the empty value from the runtime option
            ObApplication app = getObApp();
            if (app != null)
            {
                str = app.getRunOptionValue2(new String(ObSpecialVal_Environment + app.getEnvironment2()) + ObTimeStampFld.ObSpecialVal_TimestampEmptyValue);
                // Any all-zero option value, in any of the listed layouts, is treated as not set,
                // since an all-zero date cannot be stored as a real date.
                if (str == null || str.startsWith(ObTimeStampFld_0000_00_00_hyphen) || str.startsWith(ObTimeStampFld_00000000) || str.startsWith(ObTimeStampFld_0000_00_00_slash)
                        || str.startsWith(ObTimeStampFld_00_00_0000_hyphen) || str.startsWith(ObTimeStampFld_00_00_0000_slash))
                {
                    // no runtime option or invalid value, use the default empty value
                    str = ObTimeStampFld_0001_01_01_00_00_00;
                }
            } else
            {
                str = ObTimeStampFld_0001_01_01_00_00_00;
            }
        }
        return str;

    }

    /**
     * This method converts this field to string value without the hyphens and colons. That is a value of yyyy-mm-dd
     * hh:mm:ss:millisec (i.e., 2000-03-18 10:21:54:001) will be provided as 20000318102154000001. The milliseconds are
     * contained in a six digit character format with 0 preceding values.
     * 
     * @return the value without hyphens and colons, followed by the milliseconds.
     */
    @Override
    public String toStringWithoutSeparators()
    {
        // convert value to current content.
        if (hasState())
        {
            convertStateToContent();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) m_data);
        String yr = new Integer(cal.get(Calendar.YEAR)).toString();
        String mt = new Integer(cal.get(Calendar.MONTH) + 1).toString();
        if (mt.length() == 1)
        {
            mt = '0' + mt;
        }
        String dy = new Integer(cal.get(Calendar.DATE)).toString();
        if (dy.length() == 1)
        {
            dy = '0' + dy;
        }
        String hr = new Integer(cal.get(Calendar.HOUR_OF_DAY)).toString();
        if (hr.length() == 1)
        {
            hr = '0' + hr;
        }
        String mn = new Integer(cal.get(Calendar.MINUTE)).toString();
        if (mn.length() == 1)
        {
            mn = '0' + mn;
        }
        String sc = new Integer(cal.get(Calendar.SECOND)).toString();
        if (sc.length() == 1)
        {
            sc = '0' + sc;
        }
        String ms = new Integer(cal.get(Calendar.MILLISECOND)).toString();
        // The milliseconds are padded to six digits, so for example 1 millisecond gives "000001"
        // and the whole result is 20 characters for a four-digit year.
        if (ms.length() != 6)
        {
            int howMany = 6 - ms.length();
            for (int i = 0; i < howMany; i++)
            {
                ms = '0' + ms;
            }
        }
        String str = yr + mt;
        str += dy;
        str += hr + mn;
        str += sc + ms;
        // if we are empty then return a string of zeros.
        if (isEmpty())
        {
            str = ObTimeStampFld_00000000000000000000;
        }
        return str;
    }

    /**
     * Binds this field's content to the prepared statement that it is participating in. For special values fields, a
     * state or empty value that is not kept as a special value is replaced by the matching special value while
     * binding, and the original value is restored afterwards. A plain empty field takes the value of the
     * ".TimestampEmptyValue" runtime option. Timestamp SQL types are bound as a timestamp, others by the parent.
     * 
     * @param stmt
     *            The prepared statement being bound.
     * @param param
     *            The parameter index being bound to.
     * @param sqlType
     *            the SQL type code.
     * @param connection
     *            The current connection used by the parent function.
     * @param view
     *            The system view to which the field value is being mapped.
     */
    @Override
    public void bindStatement(PreparedStatement stmt, int param, int sqlType, ObDatabaseConnection connection, ObView view)
    {
        Object temp = null;
        boolean flag = false;
        // if this field is a special values timestamp, then convert the current value to valid timestamp as necessary.
        if (m_specialVal)
        {
            // The value is swapped only when the current state or empty value exists in
            // m_existMask but is not kept as a special value in m_lpMask; otherwise the stored
            // value is bound as it is.
            if ((hasState() && (m_lpMask & m_fldState) <= 0 && (m_existMask & m_fldState) > 0) || (isEmpty() && (m_lpMask & 4) <= 0 && (m_existMask & 4) > 0))
            {
                temp = m_data;
                if (hasState())
                {
                    m_data = getSpecialVal(m_fldState);
                } else
                {
                    m_data = getSpecialVal(ObField.EMPTY);
                }
                flag = true;
            }
            else if (isEmpty() && (m_lpMask & 2) <= 0 && (m_existMask & 2) > 0)
            {
                temp = m_data;
                m_data = getSpecialVal(ObField.LOVAL);
                flag = true;
            }
        } else
        {
            if (isEmpty())
            {
                ObApplication app = this.getObApp();
                if (app != null)
                {
                    // The stored empty value is replaced by the parsed runtime option and is not
                    // restored afterwards; a null option makes fromString set the field empty
                    // again.
                    ObTimeStampFld temp2 = new ObTimeStampFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + app.getEnvironment2()) + ObSpecialVal_TimestampEmptyValue));
                    m_data = temp2.getData();
                }
            }
        }
        try
        {
            // Besides java.sql.Types.TIMESTAMP, the code 11 is also bound as a timestamp.
            if ((sqlType == java.sql.Types.TIMESTAMP) || (sqlType == 11))
            {
                java.sql.Timestamp ts = new java.sql.Timestamp(getValue().getTime());
                // Nanoseconds are only set when *NOW or an assign supplied them; setNanos replaces
                // the whole fraction, so the milliseconds of the Date are then dropped.
                if (nanoSeconds > 0)
                {
                    ts.setNanos(nanoSeconds);
                }
                stmt.setTimestamp(param, ts);
            } else
            {
                // Else let default behavior set with appropriate type
                super.bindStatement(stmt, param, sqlType, connection, view);
            }
        } catch (Exception e)
        {
            // A binding failure is logged and the field becomes empty, so the caller sees no
            // exception.
            getObApp().logx(e.getMessage());
            setEmpty();
        }
        // The restore happens even after a failure, which undoes the setEmpty from the catch for a
        // field whose value was swapped.
        if (flag)
        {
            // restore the original value
            m_data = temp;
        }
    }

    /**
     * This method binds an empty timestamp to a prepared statement.
     * 
     * @param stmt
     *            The prepared statement being bound.
     * @param param
     *            The parameter index being bound.
     * @param connection
     *            The current connection
     * @param view
     *            a reference to the view in which this field participates.
     */
    @Override
    protected void bindAsEmpty(PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view)
    {
        ObTimeStampFld tempFld = new ObTimeStampFld();
        // The constructor already sets the field empty, so this call repeats that step.
        tempFld.setEmpty();
        tempFld.bindStatement(stmt, param, connection, view);
    }

    /**
     * Sets the value of this field from a result set.
     * 
     * @param set
     *            The result set.
     * @param param
     *            The column to draw from.
     */
    @Override
    public void fromResultSet(ResultSet set, int param)
    {

        try
        {
            // get timestamp object from database
            Timestamp t = set.getTimestamp(param);

            // Perform null check.
            if ((t == null) || (set.wasNull()))
            {
                setNull();
            } else
            {
                // set value from time stamp object.
                m_data = new Date(t.getTime());
                // setReadState runs before setCorrectValue; for a plain field setCorrectValue
                // clears the state again and only checks the runtime empty value.
                setReadState();
                // adjust the value according to the runtime option
                setCorrectValue();
            }
        } catch (Exception e)
        {
            getObApp().logx(e.getMessage());
            setEmpty();
        }
    }

    /**
     * Sets the value of this field using another ObField. If the value passed in has a state that exists in this
     * field, then this field takes that state and the matching special value of the current environment. Otherwise
     * the state is cleared and the value is either directly assigned to this field, or cast as a string to this field
     * when the field passed in is not of the same type as this field.
     * 
     * @param field
     *            The contributing field.
     * @see #castFrom
     */
    @Override
    public void assign(ObField field)
    {

        if (field.hasState() && (m_existMask & field.getState()) > 0)
        {
            // State 4 takes this field's own empty value and not one from the environment.
            if (field.getState() == 4)
            {
                setEmpty();
                setState(4);
                return;
            }
            // assign this field the special values on the environment settings that we are doing this at runtime on.
            setState(field.getState());
            ObApplication app = getObApp();
            if (app != null)
            {
                m_data = getSpecialFieldValue(m_fldState, app, app.getEnvironment2());
            }
            return;
        }
        setState(ObField.NORMAL);
        if (field instanceof ObTimeStampFld)
        {
            m_data = new Date(((ObTimeStampFld) field).getValue().getTime());
            // keep the nanosecond part as well
            nanoSeconds = ((ObTimeStampFld) field).nanoSeconds;
        } else
        {
            castFrom(field);
        }
    }

    /**
     * Resets the value of this field using another ObField. The value is interpreted as a string and set to the
     * timestamp. If the field passed in is a date or time field, then the value is interpreted accordingly. <b>Note:</b>
     * The assumption here is that the timestamp value being passed in is formatted properly as necessary. The state
     * of this field is cleared afterwards.
     * 
     * @param field
     *            The contributing field.
     */
    @Override
    public void castFrom(ObField field)
    {
        // Date and time fields are read by their own layouts, since their text does not match the
        // full timestamp layout.
        if (field instanceof ObDateFld)
        {
            fromDateString(field.toString());
        } else if (field instanceof ObTimeFld)
        {
            fromTimeString(field.toString());
        } else
        {
            fromString(field.toString());
        }
        // The parsers may have set a state through setReadState, and clearing it here means a cast
        // never leaves this field in a special state.
        setState(ObField.NORMAL);
    }

    /**
     * This override returns the default interpreted <b>java.sql.Types</b> value. This is used when mapping to the
     * database.
     * 
     * @return The default sql type code.
     * @see ObField#getDefaultType
     */
    @Override
    public int getDefaultType()
    {
        // The value is cached in a static, so it is computed once for all instances; -1 marks it
        // as not yet known.
        if (m_DEFAULTTYPE == -1)
        {
            m_DEFAULTTYPE = ObFieldSQLTypes.getDefault(this);
        }
        return m_DEFAULTTYPE;
    }

    /**
     * This override returns the array of alternate SQL data type interpretations of this field. These are used in the
     * even the default type interpretation fails.
     * 
     * @see ObField#getAlternateSQLTypes
     * @return The array of alternate types.
     */
    @Override
    public int[] getAlternateSQLTypes()
    {
        // The array is cached in a static and the same instance is returned to every caller.
        if (m_ALTERNATESQLTYPES == null)
        {
            m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates(this);
        }
        return m_ALTERNATESQLTYPES;
    }

    /**
     * Converts this timestamp field into a new timestamp field that carries the current value.
     * 
     * @return The new timestamp field.
     */
    @Override
    public ObTimeStampFld toObTimeStampFld()
    {
        return new ObTimeStampFld(getValue());
    }

    /**
     * This returns the current empty status of this field.
     * 
     * @return True if empty, otherwise false.
     * @see #setEmpty()
     * @see #hasState()
     * @see #getState()
     */
    @Override
    public boolean isEmpty()
    {
        // If set to the empty state return true
        if (getState() == 4)
        {
            return true;
        }
        // Check for non state empty values
        if (getState() != 0 && (m_lpMask & 4) > 0)
        {
            return false;
        }
        // compare with the special empty value, or else with the default empty value
        if (m_specialVal && (m_existMask & 4) > 0)
        {
            // The comparison is exact to the millisecond, so a value that differs only in
            // milliseconds is not empty.
            if (((java.util.Date) getSpecialVal(ObField.EMPTY)).getTime() == ((java.util.Date) m_data).getTime())
            {
                return true;
            }
        } else
        {
            // The default empty value is computed once and cached in m_defaultemptyVal, so a later
            // change to the runtime option is not seen by this field.
            if (m_defaultemptyVal == null)
            {
                ObApplication app = getObApp();
                String DateEmptyValueResult;
                // get the empty value from the runtime option
                if (app != null)
                {
                    {
                        DateEmptyValueResult = app.getRunOptionValue2(new String(ObSpecialVal_Environment + app.getEnvironment2()) + ObSpecialVal_TimestampEmptyValue);

                        if (DateEmptyValueResult == null || DateEmptyValueResult.startsWith(ObTimeStampFld_0000_00_00_hyphen) || DateEmptyValueResult.startsWith(ObTimeStampFld_00000000)
                                || DateEmptyValueResult.startsWith(ObTimeStampFld_0000_00_00_slash) || DateEmptyValueResult.startsWith(ObTimeStampFld_00_00_0000_hyphen)
                                || DateEmptyValueResult.startsWith(ObTimeStampFld_00_00_0000_slash))
                        {
                            // no runtime option or invalid value, use the default empty value
                            DateEmptyValueResult = ObTimeStampFld_0001_01_01_00_00_00;
                        }
                    }
                } else
                {
                    DateEmptyValueResult = ObTimeStampFld_0001_01_01_00_00_00;
                }

                Date emptyVal;
                try
                {
                    // The option value is read with the same fixed offsets as fromString, so it
                    // must use the layout yyyy-MM-dd HH:mm:ss.
                    Integer yr = new Integer(DateEmptyValueResult.substring(0, 4));
                    Integer mt = new Integer(DateEmptyValueResult.substring(5, 7));
                    Integer dy = new Integer(DateEmptyValueResult.substring(8, 10));
                    Integer hr = new Integer(DateEmptyValueResult.substring(11, 13));
                    Integer mn = new Integer(DateEmptyValueResult.substring(14, 16));
                    Integer sc = new Integer(DateEmptyValueResult.substring(17, 19));
                    Calendar cal = Calendar.getInstance();
                    cal.set(yr.intValue(), mt.intValue() - 1, dy.intValue(), hr.intValue(), mn.intValue(), sc.intValue());
                    cal.set(Calendar.MILLISECOND, 0);
                    emptyVal = cal.getTime();
                }
                // handle an invalid empty value
                catch (Exception e)
                {
                    getObApp().logx(getObApp().getResourceString("ErrorTimestampEmptyValue"));
                    // Return a timestamp value
                    Calendar cal = Calendar.getInstance();
                    // Month zero is January, so this is 0001-01-01 00:00:00, the same as the text
                    // default.
                    cal.set(1, 0, 1, 0, 0, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    emptyVal = cal.getTime();
                }
                // The new Date is replaced right away by emptyVal.
                m_defaultemptyVal = new java.util.Date();
                m_defaultemptyVal = emptyVal;
            }
            return ((java.util.Date) m_defaultemptyVal).getTime() == ((java.util.Date) m_data).getTime();
        }
        return false;
    }

    /**
     * Clears the state and, for a special values field, sets the state that matches the current value when it equals
     * one of the special values (empty, hi, lo, null in that order).
     */
    @Override
    protected void setReadState()
    {
        // The state is cleared first so that toString below formats the value itself and not the
        // content of an earlier state.
        setState(ObField.NORMAL);
        nanoSeconds = 0;
        if (m_specialVal && m_existMask != 0)
        {
            // All four texts are built even when some special values are missing; the mask test
            // below decides which ones count.
            String hi = new ObTimeStampFld((Date) getSpecialVal(ObField.HIVAL)).toString();
            String lo = new ObTimeStampFld((Date) getSpecialVal(ObField.LOVAL)).toString();
            String empty = new ObTimeStampFld((Date) getSpecialVal(ObField.EMPTY)).toString();
            String nullVal = new ObTimeStampFld((Date) getSpecialVal(ObField.NULL)).toString();
            // Does the value equal one of the special values?
            if ((m_existMask & 4) > 0 && (empty.compareTo(this.toString()) == 0))
            {
                setEmpty();
                setState(4);
            } else if ((m_existMask & 8) > 0 && (hi.compareTo(this.toString()) == 0))
            {
                setHiVal();
            } else if ((m_existMask & 2) > 0 && (lo.compareTo(this.toString()) == 0))
            {
                setLoVal();
            } else if ((m_existMask & 1) > 0 && (nullVal.compareTo(this.toString()) == 0))
            {
                setNull();
            }
        }

    }

    /**
     * For a field without special values, clears the state and makes the field empty when its value equals the
     * ".TimestampEmptyValue" runtime option of the current environment.
     */
    protected void setCorrectValue()
    {
        // Fields with special values already take their state in setReadState and are left alone
        // here.
        if (m_specialVal) return;
        setState(ObField.NORMAL);
        ObApplication app = getObApp();
        if (app != null)
        {
            // A missing option gives a null string, which fromString turns into the empty value,
            // so the comparison then matches that empty value.
            ObTimeStampFld temp2 = new ObTimeStampFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + app.getEnvironment2()) + ObSpecialVal_TimestampEmptyValue));
            if (temp2.getValue().equals(getValue()))
            {
                setEmpty();
            }
        }
    }

    /**
     * Sets the current value to empty value, which is != null. If the timestamp has a special empty value, then that
     * value is used. Otherwise the default empty value is used; it is computed once from the ".TimestampEmptyValue"
     * runtime option, falling back to 0001-01-01 00:00:00.
     */
    @Override
    public void setEmpty()
    {
        setState(ObField.NORMAL);
        nanoSeconds = 0;
        // A special empty value takes priority over the environment default.
        if (m_specialVal && (m_existMask & 4) > 0)
        {
            m_data = getSpecialVal(ObField.EMPTY);
            return;
        }
        // otherwise set as default value from environment.
        if (m_defaultemptyVal == null)
        {
            ObApplication app = getObApp();
            String DateEmptyValueResult;
            // get the empty value from the runtime option
            if (app != null)
            {
                {
                    DateEmptyValueResult = app.getRunOptionValue2(new String(ObSpecialVal_Environment + app.getEnvironment2()) + ObSpecialVal_TimestampEmptyValue);
                    if (DateEmptyValueResult == null || DateEmptyValueResult.startsWith(ObTimeStampFld_0000_00_00_hyphen) || DateEmptyValueResult.startsWith(ObTimeStampFld_00000000)
                            || DateEmptyValueResult.startsWith(ObTimeStampFld_0000_00_00_slash) || DateEmptyValueResult.startsWith(ObTimeStampFld_00_00_0000_hyphen)
                            || DateEmptyValueResult.startsWith(ObTimeStampFld_00_00_0000_slash))
                    {
                        // no runtime option or invalid value, use the default empty value
                        DateEmptyValueResult = ObTimeStampFld_0001_01_01_00_00_00;
                    }
                }

            } else
            {
                DateEmptyValueResult = ObTimeStampFld_0001_01_01_00_00_00;
            }

            Date emptyVal;
            try
            {
                Integer yr = new Integer(DateEmptyValueResult.substring(0, 4));
                Integer mt = new Integer(DateEmptyValueResult.substring(5, 7));
                Integer dy = new Integer(DateEmptyValueResult.substring(8, 10));
                Integer hr = new Integer(DateEmptyValueResult.substring(11, 13));
                Integer mn = new Integer(DateEmptyValueResult.substring(14, 16));
                Integer sc = new Integer(DateEmptyValueResult.substring(17, 19));
                Calendar cal = Calendar.getInstance();
                cal.set(yr.intValue(), mt.intValue() - 1, dy.intValue(), hr.intValue(), mn.intValue(), sc.intValue());
                cal.set(Calendar.MILLISECOND, 0);
                emptyVal = cal.getTime();
            }
            // handle an invalid empty value
            catch (Exception e)
            {
                getObApp().logx(getObApp().getResourceString("ErrorTimestampEmptyValue"));
                // Return a timestamp value
                Calendar cal = Calendar.getInstance();
                cal.set(1, 0, 1, 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);
                emptyVal = cal.getTime();
            }

            m_defaultemptyVal = new java.util.Date();
            m_defaultemptyVal = emptyVal;
        }
        // m_data shares the cached Date instance with m_defaultemptyVal and does not copy it.
        m_data = m_defaultemptyVal;
    }

    /**
     * Returns the AS400 (EBCDIC) content for the current state: zeros for the states 1, 2 and 4, the highest
     * timestamp for state 8, and blank bytes otherwise.
     * 
     * @return The content bytes.
     */
    @Override
    public byte[] getAS400ContentDefault()
    {
        // The array length comes from the design length, while the state 8 case writes fixed
        // positions up to index 19, so that case needs a design length of at least 20.
        byte[] out = new byte[m_designLength];
        switch (getState())
        {
            case 1:
            case 2:
            case 4:
                for (int i = 0; i < out.length; i++)
                {
                    // Each byte of the field is filled with the same value for the null, lo and
                    // empty states.
                    out[i] = (byte) 0xf0;
                }
                break;
            case 8:
                out[0] = (byte) 0xf9;
                out[1] = (byte) 0xf9;
                out[2] = (byte) 0xf9;
                out[3] = (byte) 0xf9;
                out[4] = (byte) 0xf1;
                out[5] = (byte) 0xf2;
                out[6] = (byte) 0xf3;
                out[7] = (byte) 0xf1;
                out[8] = (byte) 0xf2;
                out[9] = (byte) 0xf3;
                out[10] = (byte) 0xf5;
                out[11] = (byte) 0xf9;
                out[12] = (byte) 0xf5;
                out[13] = (byte) 0xf9;
                out[14] = (byte) 0xf9;
                out[15] = (byte) 0xf9;
                out[16] = (byte) 0xf9;
                out[17] = (byte) 0xf9;
                out[18] = (byte) 0xf9;
                out[19] = (byte) 0xf9;
                break;
            // Any other state leaves every byte zero.
            default:
                break;
        }
        return out;

    }

    /**
     * Checks whether the given content equals the AS400 default content of the given state.
     * 
     * @param in
     *            The content to check.
     * @param state
     *            The state whose default content is compared.
     * @return True if the content matches.
     */
    @Override
    public boolean isAS400StateDefault(String in, int state)
    {
        // This rebuilds the same content as getAS400ContentDefault but for the given state and not
        // the current one.
        byte[] out = new byte[m_designLength];
        switch (state)
        {
            case 1:
            case 2:
            case 4:
                for (int i = 0; i < out.length; i++)
                {
                    out[i] = (byte) 0xf0;
                }
                break;
            case 8:
                out[0] = (byte) 0xf9;
                out[1] = (byte) 0xf9;
                out[2] = (byte) 0xf9;
                out[3] = (byte) 0xf9;
                out[4] = (byte) 0xf1;
                out[5] = (byte) 0xf2;
                out[6] = (byte) 0xf3;
                out[7] = (byte) 0xf1;
                out[8] = (byte) 0xf2;
                out[9] = (byte) 0xf3;
                out[10] = (byte) 0xf5;
                out[11] = (byte) 0xf9;
                out[12] = (byte) 0xf5;
                out[13] = (byte) 0xf9;
                out[14] = (byte) 0xf9;
                out[15] = (byte) 0xf9;
                out[16] = (byte) 0xf9;
                out[17] = (byte) 0xf9;
                out[18] = (byte) 0xf9;
                out[19] = (byte) 0xf9;
                break;
            default:
                break;
        }
        // The bytes are turned into text with the platform default charset before the comparison,
        // so the result depends on that charset.
        if (new String(out).equals(in))
        {
            return true;
        }
        return false;

    }

    /**
     * Sets the value of this field from a callable statement.
     * 
     * @param cs
     *            The CallableStatement.
     * @param param
     *            The column to draw from.
     */
    @Override
    public void fromCallableStatement(CallableStatement cs, int param)
    {
        try
        {
            // get timestamp object from database
            Timestamp t = cs.getTimestamp(param);

            // Perform null check.
            if ((t == null) || (cs.wasNull()))
            {
                setNull();
            } else
            {
                // set value from time stamp object.
                m_data = new Date(t.getTime());
                setReadState();
                // adjust the value according to the runtime option
                setCorrectValue();
            }
        } catch (Exception e)
        {
            getObApp().logx(e.getMessage());
            setEmpty();
        }
    }

    /**
     * Gets the year value of this field.
     * 
     */
    public ObIntFld getTimeStampYear()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) m_data);
        return new ObIntFld(cal.get(Calendar.YEAR));

    }

    /**
     * Gets the month value of this field.
     * 
     */
    public ObIntFld getTimeStampMonth()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) m_data);
        return new ObIntFld(cal.get(Calendar.MONTH) + 1);

    }

    /**
     * Gets the day of the month value of this field.
     * 
     */
    public ObIntFld getTimeStampDay()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) m_data);
        return new ObIntFld(cal.get(Calendar.DATE));

    }

    /**
     * Gets the hour of the day value of this field.
     * 
     */
    public ObIntFld getTimeStampHour()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) m_data);
        return new ObIntFld(cal.get(Calendar.HOUR_OF_DAY));

    }

    /**
     * Gets the minute of the hour value of this field.
     * 
     */
    public ObIntFld getTimeStampMinute()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) m_data);
        return new ObIntFld(cal.get(Calendar.MINUTE));

    }

    /**
     * Gets the second of the minute value of this field.
     * 
     */
    public ObIntFld getTimeStampSecond()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) m_data);
        return new ObIntFld(cal.get(Calendar.SECOND));

    }

    @Override
    public Object getSpecialFieldValue(int state, ObApplication app, String env)
    {
        switch (state)
        {
            // The null state falls back to the special empty value and then to the environment
            // empty value.
            case ObField.NULL:
                if (m_nullVal != null)
                {
                    return m_nullVal;
                }
                if (m_emptyVal != null)
                {
                    return m_emptyVal;
                }
                // " 00" is appended to the option value before parsing. A missing option gives
                // "null 00", which fails to parse and so ends as the empty value.
                return new ObTimeStampFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env) + ObTimeStampFld.ObSpecialVal_TimestampEmptyValue) + ObTimeStampFld__00).getData();
            case ObField.LOVAL:
                if (m_loVal != null)
                {
                    return m_loVal;
                }
                return new ObTimeStampFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env) + ObTimeStampFld.ObSpecialVal_TimestampLowValue) + ObTimeStampFld__00).getData();
            case ObField.EMPTY:
                if (m_emptyVal != null)
                {
                    return m_emptyVal;
                }
                return new ObTimeStampFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env) + ObTimeStampFld.ObSpecialVal_TimestampEmptyValue) + ObTimeStampFld__00).getData();
            case ObField.HIVAL:
                if (m_hiVal != null)
                {
                    return m_hiVal;
                }
                return new ObTimeStampFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env) + ObTimeStampFld.ObSpecialVal_TimestampHighValue) + ObTimeStampFld__00).getData();
        }
        // Any other state, including zero, gives null.
        return null;
    }
}
