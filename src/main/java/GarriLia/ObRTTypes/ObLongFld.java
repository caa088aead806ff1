/*
 * Holds a long integer field value in m_data as a Long, together with a state that can mark it as
 * empty, null, low or high instead of a plain value. Values come in from strings, database result
 * sets, callable statements, or other fields through assign, set and castFrom. After string and
 * database reads, setReadState turns a value equal to a configured special value into the matching
 * state. Comparisons and modulus work on the long directly, while add, subtract, multiply and
 * divide rebuild the value as an ObFixedDecFld from its text and return that result. The
 * constructor strings chosen by lpMask bits supply the special values, getSpecialFieldValue
 * supplies defaults, and SQL type lookups are cached in static fields shared by every instance.
 */
package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class ObLongFld extends ObField {
    /**
     * Cached result of ObFieldSQLTypes.getDefault; being static, the first lookup by any instance
     * fixes it for all of them, and -1 means no lookup has happened yet.
     */
    private static transient int m_DEFAULTTYPE = -1;
    /**
     * Cached alternate SQL types, shared by all instances like m_DEFAULTTYPE; null means no lookup
     * has happened yet.
     */
    private static transient int[] m_ALTERNATESQLTYPES = null;

    /**
     * Every constructor of this class ends up setting m_cLength to 12; this one also starts the
     * field at its empty value.
     */
    public ObLongFld() {
        super();
        m_cLength = 12;
        setEmpty();
    }

    public ObLongFld(byte fldUsage) {
        super();
        m_cLength = 12;
        m_fldUsage = fldUsage;
        setEmpty();
    }

    public ObLongFld(byte fldUsage,
                     int length,
                     int decimals,
                     char as400Type,
                     String implName) {
        this(fldUsage, length, decimals, as400Type, implName, (String) null);
    }

    public ObLongFld(byte fldUsage,
                     int length,
                     int decimals,
                     char as400Type,
                     String implName,
                     String correlName) {
        this(fldUsage, length, decimals, as400Type, implName, correlName, (ObApplication) null);
    }

    /**
     * Records the design size, the AS400 type and names, but configures no special values, so the
     * closing setEmpty uses the default empty value.
     */
    public ObLongFld(byte fldUsage,
                     int length,
                     int decimals,
                     char as400Type,
                     String implName,
                     String correlName,
                     ObApplication obapp) {
        super();
        m_cLength = 12;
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
     * The value constructors store the number and do not call setEmpty, so the state stays as the
     * superclass constructor leaves it.
     */
    public ObLongFld(long lValue) {
        super();
        m_cLength = 12;
        m_data = new Long(lValue);
    }

    public ObLongFld(long lValue, byte fldUsage) {
        super();
        m_cLength = 12;
        m_fldUsage = fldUsage;
        m_data = new Long(lValue);
    }

    /**
     * The state is set after the value is stored, so a special state can travel with a raw number.
     */
    public ObLongFld(long lValue, int state) {
        super();
        m_cLength = 12;
        m_data = new Long(lValue);
        setState(state);
    }

    public ObLongFld(Long lValue) {
        super();
        m_cLength = 12;
        m_data = new Long(lValue.longValue());
    }

    public ObLongFld(Long lValue, byte fldUsage) {
        super();
        m_cLength = 12;
        m_fldUsage = fldUsage;
        m_data = new Long(lValue.longValue());

    }

    /**
     * Parses with the default-locale NumberFormat and truncates toward zero, so "12.9" gives 12
     * and "-3.7" gives -3; a string with no leading number makes parse return null and gives zero.
     */
    public ObLongFld(String strValue) {
        ParsePosition pos = new ParsePosition(0);
        Number num = NumberFormat.getInstance().parse(strValue, pos);
        Double d = (num == null) ? new Double(0) : new Double(num.toString());
        m_cLength = 12;
        m_data = new Long(d.longValue());
    }

    /**
     * Parses and truncates the same way as the single-argument String constructor, then records
     * the usage.
     */
    public ObLongFld(String strValue, byte fldUsage) {
        ParsePosition pos = new ParsePosition(0);
        Number num = NumberFormat.getInstance().parse(strValue, pos);
        Double d = (num == null) ? new Double(0) : new Double(num.toString());
        m_cLength = 12;
        m_data = new Long(d.longValue());
        m_fldUsage = fldUsage;
    }

    public ObLongFld(byte fldUsage,
                     int length,
                     int decimals,
                     char as400Type,
                     String implName,
                     int existMask,
                     String emptyVal,
                     String nullVal,
                     String loVal,
                     String hiVal,
                     int lpMask) {
        this(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, (String) null);
    }

    public ObLongFld(byte fldUsage,
                     int length,
                     int decimals,
                     char as400Type,
                     String implName,
                     int existMask,
                     String emptyVal,
                     String nullVal,
                     String loVal,
                     String hiVal,
                     int lpMask,
                     String correlName) {
        this(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, correlName, (ObApplication) null);
    }

    /**
     * existMask says which special states the field recognises, and lpMask says which of the four
     * value strings are parsed into special values.
     */
    public ObLongFld(byte fldUsage,
                     int length,
                     int decimals,
                     char as400Type,
                     String implName,
                     int existMask,
                     String emptyVal,
                     String nullVal,
                     String loVal,
                     String hiVal,
                     int lpMask,
                     String correlName,
                     ObApplication obapp) {
        super();

        m_cLength = 12;
        m_fldUsage = fldUsage;
        m_designLength = length;
        m_designDecimals = decimals;
        m_AS400DataType = as400Type;
        m_implName = implName;
        m_correlName = correlName;
        m_obapp = obapp;

        Long emptyLong = null;
        Long nullLong = null;
        Long hiLong = null;
        Long loLong = null;
        // Bit 4 of lpMask selects the empty value, bit 1 null, bit 8 high and bit 2 low; with
        // lpMask 5 only emptyVal and nullVal are parsed, and hiLong and loLong stay null. A string
        // that is null or not a whole decimal number throws, is logged with "long" as the message
        // argument, and leaves that value null.
        if ((lpMask & 4) > 0) {
            try {
                emptyLong = new Long(emptyVal);
            } catch (Exception e) {
                Object[] msgArgs = {new String("long")};
                getObApp().logx(getObApp().getResourceString("EmptyValueFor"), msgArgs);
            }
        }
        if ((lpMask & 1) > 0) {
            try {
                nullLong = new Long(nullVal);
            } catch (Exception e) {
                Object[] msgArgs = {new String("long")};
                getObApp().logx(getObApp().getResourceString("NullValueFor"), msgArgs);
            }
        }
        if ((lpMask & 8) > 0) {
            try {
                hiLong = new Long(hiVal);
            } catch (Exception e) {
                Object[] msgArgs = {new String("long")};
                getObApp().logx(getObApp().getResourceString("HighValueFor"), msgArgs);
            }
        }
        if ((lpMask & 2) > 0) {
            try {
                loLong = new Long(loVal);
            } catch (Exception e) {
                Object[] msgArgs = {new String("long")};
                getObApp().logx(getObApp().getResourceString("LowValueFor"), msgArgs);
            }
        }
        // setEmpty runs after the special values are registered, so the starting value can be the
        // configured empty value instead of 0.
        setSpecialVal((short) existMask, (short) lpMask, emptyLong, nullLong, hiLong, loLong);
        setEmpty();
    }

    /**
     * Unlike the String constructor, new Long accepts only a whole decimal number, so "12.5" or ""
     * stores 0 here rather than a truncated value.
     */
    public void fromString(String strValue) {
        setState(ObField.NORMAL);
        try {
            m_data = new Long(strValue);
        } catch (NumberFormatException e) {
            m_data = new Long(0);
        }
        // Lets a parsed value that equals a configured special value switch the field into that
        // state.
        setReadState();
    }

    /**
     * Unboxes m_data; each path in this class that writes m_data stores a Long or the configured
     * special value.
     */
    public long getValue() {
        return ((Long) m_data).longValue();
    }

    /**
     * Replaces the value without touching the state.
     */
    public void setValue(Long val) {
        m_data = val;
    }

    public void set(ObField value) {
        // A source in a special state passes on only its state, so m_data keeps its old value.
        if (value.hasState()) {
            this.setState(value.getState());
            return;
        }
        ObLongFld fld = null;
        if (value instanceof ObLongFld) {
            fld = (ObLongFld) value;
        } else {
            // Converts other field types through their toObLongFld before the data is copied.
            fld = value.toObLongFld();
        }
        m_data = fld.getData();
        setState(ObField.NORMAL);
    }

    /**
     * Computes this value modulo the argument, with the argument converted to ObLongFld first.
     */
    public ObField modulus(ObField value) {
        ObLongFld fld = null;
        if (value instanceof ObLongFld) {
            fld = (ObLongFld) value;
        } else {
            fld = value.toObLongFld();
        }
        long l1 = fld.getValue();
        long l2 = ((ObLongFld) this).getValue();
        // Java's remainder takes the sign of the dividend, so -7 modulo 3 gives -1, and a zero
        // argument throws ArithmeticException.
        return new ObLongFld(l2 % l1);
    }

    public ObField modulus(ObField value, int length, int declength) {
        // Carries the design length and decimals into the decimal field so that modulusx can size
        // its result to length and declength.
        ObFixedDecFld fld = new ObFixedDecFld(toString(), m_designLength, m_designDecimals);
        return fld.modulusx(value, length, declength);
    }

    /**
     * Rebuilds the value from its text as an ObFixedDecFld without design sizes, so the result is
     * that type's sum rather than an ObLongFld.
     */
    public ObField add(ObField value) {
        ObFixedDecFld fld = new ObFixedDecFld(toString());
        return fld.add(value);
    }

    public ObField subtract(ObField value) {
        ObFixedDecFld fld = new ObFixedDecFld(toString());
        return fld.subtract(value);
    }

    public ObField divide(ObField value) {

        ObFixedDecFld fld = null;
            fld = new ObFixedDecFld(toString(), m_designLength, m_designDecimals);
        // With no size given, the quotient is sized to 17 digits with 7 decimals.
        return fld.dividex(value, 17, 7);
    }

    public ObField divide(ObField value, int length, int declength) {
        ObFixedDecFld fld = new ObFixedDecFld(toString(), m_designLength, m_designDecimals);
        return fld.dividex(value, length, declength);
    }

    public ObField multiply(ObField value) {
        ObFixedDecFld fld = null;
            fld = new ObFixedDecFld(toString());
        return fld.multiply(value);
    }

    public boolean isEqual(ObField value) {
        // When both fields carry a state, only the states are compared; if only one does, the
        // comparison falls through to the stored long values.
        if (this.hasState() && value.hasState()) {
            if (this.getState() == value.getState()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (value instanceof ObLongFld) {
                return ((ObLongFld) value).getValue() == this.getValue();
            } else {
                return (value).toObLongFld().getValue() == this.getValue();
            }
        }

    }

    public boolean isNotEqual(ObField value) {
        return !isEqual(value);
    }

    /**
     * The ordering comparisons look only at long values and ignore states, converting a non-long
     * argument through toObLongFld.
     */
    public boolean isGreaterThan(ObField value) {
        if (value instanceof ObLongFld)
            return getValue() > ((ObLongFld) value).getValue();
        else
            return getValue() > value.toObLongFld().getValue();
    }

    public boolean isLessThan(ObField value) {
        if (value instanceof ObLongFld)
            return getValue() < ((ObLongFld) value).getValue();
        else
            return getValue() < value.toObLongFld().getValue();
    }

    public boolean isGreaterThanOrEqual(ObField value) {
        if (value instanceof ObLongFld)
            return getValue() >= ((ObLongFld) value).getValue();
        else
            return getValue() >= value.toObLongFld().getValue();
    }

    public boolean isLessThanOrEqual(ObField value) {
        if (value instanceof ObLongFld)
            return getValue() <= ((ObLongFld) value).getValue();
        else
            return getValue() <= value.toObLongFld().getValue();
    }

    /**
     * When a state is set, convertStateToContent runs first, so the text reflects whatever that
     * call leaves in m_data.
     */
    public String toString() {
        if (this.hasState())
            this.convertStateToContent();
        return getData().toString();
    }

    public void bindStatement(PreparedStatement stmt, int param, int sqlType, ObDatabaseConnection connection, ObView view) {
        try {
            // INTEGER and BIGINT parameters are bound directly as long; any other SQL type goes to
            // the ObField implementation.
            switch (sqlType) {
                case Types.INTEGER:
                case Types.BIGINT:
                    stmt.setLong(param, this.getValue());
                    break;
                default: {
                    super.bindStatement(stmt, param, sqlType, connection, view);
                }

            }
        } catch (Exception e) {
            // A failed bind logs the message and also resets this field to its empty value.
            getObApp().logx(e.getMessage());
            this.setEmpty();
        }
    }

    protected void bindAsEmpty(PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view) {
        // Create a temp field and bind it
        ObLongFld tempFld = new ObLongFld();
        // Binds a fresh field whose constructor has called setEmpty, rather than this field's own
        // data, through the four-argument bindStatement.
        tempFld.bindStatement(stmt, param, connection, view);
    }

    public void fromResultSet(ResultSet set, int param) {
        try {
            // getLong returns 0 for SQL NULL, so wasNull must be checked after the read to tell a
            // real 0 from NULL.
            m_data = new Long(set.getLong(param));
            if (set.wasNull())
                this.setNull();
            else
                setReadState();
        } catch (Exception e) {
            getObApp().logx(e.getMessage());
            this.setEmpty();
        }
    }

    public void assign(ObField field) {
        // A state is taken over only if its bit is in existMask; for example, with existMask 5 a
        // source in state 1 goes this way, while a source in state 2 falls through to a plain
        // value copy.
        if (field.hasState() && ((m_existMask & field.getState()) > 0)) {
            // setEmpty resets the state to NORMAL, so the empty state 4 has to be set again after
            // it.
            if (field.getState() == 4) {
                this.setEmpty();
                this.setState(4);
                return;
            }
            this.setState(field.getState());
            // Takes the data for the new state from getSpecialFieldValue, which uses configured
            // values or type defaults.
            m_data = this.getSpecialFieldValue(m_fldState, null, null);
            return;
        }
        // Clearing the state to 0 marks the copied value as an ordinary number.
        m_fldState = 0;
        if (field instanceof ObLongFld) {
            m_data = new Long(((ObLongFld) field).getValue());
        } else {
            this.castFrom(field);
        }
    }

    public void castFrom(ObField field) {
        /* try the easy way first */
        try {
            // Numeric data is truncated toward zero by longValue, so 12.9 becomes 12.
            if (field.getData() instanceof Number) {
                m_data = new Long(((Number) field.getData()).longValue());
            } else {
                if (field instanceof ObDateFld ||
                    field instanceof ObTimeFld ||
                    field instanceof ObTimeStampFld) {
                    // Date and time fields become the long built from their digits without
                    // separators.
                    m_data = new Long(field.toStringWithoutSeparators());
                    if (m_data == null) {
                        this.setEmpty();
                    }
                } else {
                    m_data = new Long((field).toObLongFld().getValue());
                }
            }
        } catch (Exception e) {
            // After any failure the digits without separators are tried once more, and if that
            // also fails the field becomes empty.
            try {
                m_data = new Long(field.toStringWithoutSeparators());
                if (m_data == null) {
                    this.setEmpty();
                }
            } catch (Exception e2) {
                this.setEmpty();
            }
        }
        // Every path ends in the NORMAL state, even when the value is the empty value.
        setState(ObField.NORMAL);
    }

    public int getDefaultType() {
        // Looked up once on first use and then served from the static cache.
        if (m_DEFAULTTYPE == -1)
            m_DEFAULTTYPE = ObFieldSQLTypes.getDefault(this);
        return m_DEFAULTTYPE;
    }

    public int[] getAlternateSQLTypes() {
        if (m_ALTERNATESQLTYPES == null)
            m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates(this);
        return m_ALTERNATESQLTYPES;
    }

    public boolean isEmpty() {
        // State 4 always counts as empty; any other non-zero state counts as not empty when lpMask
        // has the empty bit; otherwise the value itself is tested.
        if (this.getState() == 4)
            return true;
        else if ((this.getState() != 0) && (m_lpMask & 4) > 0)
            return false;
        // Without a configured empty value the comparison is against 0, so a field holding 0 in
        // state 0 is empty.
        long emptyVal = 0L;
        if (m_specialVal && (m_existMask & 4) > 0)
            emptyVal = ((Long) this.getSpecialVal(ObField.EMPTY)).longValue();
        return (emptyVal == this.getValue());
    }

    protected void setReadState() {
        setState(ObField.NORMAL);
        // Checks run in the order empty, high, low, null and only the first match applies, so if
        // two special values are equal the earlier state wins.
        if (m_specialVal && (m_existMask != 0)) {
            if ((m_existMask & 4) > 0 && (((Long) this.getSpecialVal(ObField.EMPTY)).longValue() == this.getValue())) {
                setEmpty();
                setState(4);
            }
            else if ((m_existMask & 8) > 0 && (((Long) this.getSpecialVal(ObField.HIVAL)).longValue() == this.getValue()))
                setHiVal();
            else if ((m_existMask & 2) > 0 && (((Long) this.getSpecialVal(ObField.LOVAL)).longValue() == this.getValue()))
                setLoVal();
            else if ((m_existMask & 1) > 0 && (((Long) this.getSpecialVal(ObField.NULL)).longValue() == this.getValue()))
                setNull();
        }
    }

    public void setEmpty() {
        setState(ObField.NORMAL);
        // Uses the configured empty value when one exists; otherwise a Long 0 is created once,
        // kept in m_defaultemptyVal and reused.
        if (m_specialVal && (m_existMask & 4) > 0)
            m_data = this.getSpecialVal(ObField.EMPTY);
        else {
            if (m_defaultemptyVal == null)
                m_defaultemptyVal = new Long(0);
            m_data = m_defaultemptyVal;
        }
    }

    public byte[] getAS400ContentDefault() {
        // Keeps the first m_designLength bytes of the default numeric content for the current
        // state.
        int length = m_designLength;
        byte[] work = getAS400ContentNumberDefault(length, this.getState());
        byte[] out = new byte[length];
        for (int i = 0; i < out.length; i++) {
            out[i] = work[i];
        }
        return out;
    }

    public boolean isAS400StateDefault(String in, int state) {
        int length = m_designLength;
        byte[] work = getAS400ContentNumberDefault(length, state);
        byte[] out = new byte[length];
        for (int i = 0; i < out.length; i++) {
            out[i] = work[i];
        }
        // Builds the same bytes for the given state and compares them as a string decoded with the
        // platform default charset.
        if (new String(out).equals(in))
            return true;
        else
            return false;
    }

    /**
     * Returns this instance itself, so callers that convert a long field get the same object.
     */
    public ObLongFld toObLongFld() {
        return this;
    }

    public void fromCallableStatement(CallableStatement cs, int param) {
        try {
            // Reads the output parameter the same way fromResultSet reads a column, including the
            // wasNull check.
            m_data = new Long(cs.getLong(param));
            if (cs.wasNull())
                this.setNull();
            else
                setReadState();
        } catch (Exception e) {
            getObApp().logx(e.getMessage());
            this.setEmpty();
        }
    }

    public Object getSpecialFieldValue(int state, ObApplication app, String env) {
        switch (state) {
            case ObField.NULL: {
                // NULL and EMPTY fall back to 0 when no special value is configured.
                if (m_nullVal != null) {
                    return m_nullVal;
                }
                return new Long(0);
            }
            case ObField.LOVAL: {
                if (m_loVal != null) {
                    return m_loVal;
                }
                // A long holds at most 19 digits, so design lengths from 1 to 18 get a bound built
                // from their digit counts, with true passed for the low bound; a length of 0 or 19
                // and above uses the long range limits.
                if ((m_designLength < 19) && (m_designLength != 0))
                    return new Long(createNumericString((m_designLength - m_designDecimals), m_designDecimals, true));
                else {
                    return new Long(Long.MIN_VALUE);
                }
            }
            case ObField.EMPTY: {
                if (m_emptyVal != null) {
                    return m_emptyVal;
                }
                return new Long(0);
            }
            case ObField.HIVAL: {
                if (m_hiVal != null) {
                    return m_hiVal;
                }
                if ((m_designLength < 19) && (m_designLength != 0))
                    return new Long(createNumericString((m_designLength - m_designDecimals), m_designDecimals, false));
                else {
                    return new Long(Long.MAX_VALUE);
                }
            }
            default:
                return null;
        }
    }
}
