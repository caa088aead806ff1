/*
 * Holds an int value as an Integer in m_data, alongside an ObField state that can stand for
 * special values (empty, null, high, low) chosen through existMask and the special values. Values
 * come in through the constructors, fromString, set, assign, castFrom, fromResultSet and
 * fromCallableStatement. fromString and the two database readers end in setReadState, which turns
 * a raw number equal to a configured special value into that state. add, subtract, multiply,
 * divide and the three-argument modulus pass the value as text to ObFixedDecFld, so their results
 * are fixed-decimal fields. Only the one-argument modulus and the comparisons work on plain ints.
 */
package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Integer field
 */
public final class ObIntFld extends ObField {
    /**
     * Static, so it is computed on the first getDefaultType call and then shared by every
     * ObIntFld; -1 means not yet computed.
     */
    private static transient int m_DEFAULTTYPE = -1;
    /**
     * Filled by the first getAlternateSQLTypes call and shared by all instances; null means not
     * yet computed.
     */
    private static transient int[] m_ALTERNATESQLTYPES = null;

    /**
     * Each constructor sets m_cLength to 7; this one then starts the field at its empty value
     * through setEmpty.
     */
    public ObIntFld() {
        m_cLength = 7;
        setEmpty();
    }

    public ObIntFld(byte fldUsage) {
        m_cLength = 7;
        m_fldUsage = fldUsage;
        setEmpty();
    }

    public ObIntFld(byte fldUsage, int length, int decimals, char as400Type, String implName) {
        this(fldUsage, length, decimals, as400Type, implName, (String) null);
    }

    public ObIntFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName) {
        this(fldUsage, length, decimals, as400Type, implName, correlName, (ObApplication) null);
    }

    /**
     * Design length and decimals set here later choose the default low and high values in
     * getSpecialFieldValue and size the ObFixedDecFld used by divide and modulus; setEmpty runs
     * last so it sees every setting.
     */
    public ObIntFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName, ObApplication obapp) {
        m_cLength = 7;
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
     * Value constructors write m_data directly and call neither setEmpty nor setReadState, so a
     * value equal to a special value stays a plain number.
     */
    public ObIntFld(int nValue) {
        m_cLength = 7;
        m_data = new Integer(nValue);
    }

    public ObIntFld(int nValue, byte fldUsage) {
        m_cLength = 7;
        m_fldUsage = fldUsage;
        m_data = new Integer(nValue);
    }

    public ObIntFld(int nValue, int state) {
        m_cLength = 7;
        m_data = new Integer(nValue);
        // The state is applied after the data, so the value is stored even when a state is set.
        setState(state);
    }

    /**
     * intValue on a null Integer throws NullPointerException.
     */
    public ObIntFld(Integer nValue) {
        m_cLength = 7;
        m_data = new Integer(nValue.intValue());
    }

    public ObIntFld(Integer nValue, byte fldUsage) {
        m_cLength = 7;
        m_fldUsage = fldUsage;
        m_data = new Integer(nValue.intValue());
    }

    public ObIntFld(String strValue) {
        ParsePosition pos = new ParsePosition(0);
        Number num = NumberFormat.getInstance().parse(strValue, pos);
        m_cLength = 7;
        // NumberFormat parse stops at the first character it cannot read; nothing checks the
        // ParsePosition, so text with no leading number leaves num null and the field zero. The
        // value goes through Double, so "12.9" becomes 12 by truncation toward zero.
        m_data = new Integer((num == null) ? 0 : new Double(num.toString()).intValue());
    }

    public ObIntFld(String strValue, byte fldUsage) {
        ParsePosition pos = new ParsePosition(0);
        Number num = NumberFormat.getInstance().parse(strValue, pos);
        m_cLength = 7;
        // Same parse as the one-argument String constructor: the fraction is truncated, and
        // unparseable text gives zero.
        m_data = new Integer((num == null) ? 0 : new Double(num.toString()).intValue());
        m_fldUsage = fldUsage;
    }

    public ObIntFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask) {
        this(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, (String) null);
    }

    public ObIntFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask, String correlName) {
        this(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, correlName, (ObApplication) null);
    }

    /**
     * Each lpMask bit picks which string to parse: 4 empty, 1 null, 8 high, 2 low; lpMask 5, for
     * example, parses only emptyVal and nullVal. A string new Integer cannot read, such as "1.5"
     * or null, is logged and leaves that value null, while the other strings are still parsed.
     */
    public ObIntFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask, String correlName, ObApplication obapp) {
        m_cLength = 7;
        m_fldUsage = fldUsage;

        m_designLength = length;
        m_designDecimals = decimals;
        m_AS400DataType = as400Type;
        m_implName = implName;
        m_correlName = correlName;
        Integer emptyInteger = null;
        Integer nullInteger = null;
        Integer hiInteger = null;
        Integer loInteger = null;
        // Assigned before the parse blocks, whose failure handlers log through getObApp.
        m_obapp = obapp;

        if ((lpMask & 4) > 0) {
            try {
                emptyInteger = new Integer(emptyVal);
            } catch (Exception e) {
                Object[] msgArgs = {new String("integer")};
                getObApp().logx(getObApp().getResourceString("EmptyValueFor"), msgArgs);
            }
        }
        if ((lpMask & 1) > 0) {
            try {
                nullInteger = new Integer(nullVal);
            } catch (Exception e) {
                Object[] msgArgs = {new String("integer")};
                getObApp().logx(getObApp().getResourceString("NullValueFor"), msgArgs);
            }
        }
        if ((lpMask & 8) > 0) {
            try {
                hiInteger = new Integer(hiVal);
            } catch (Exception e) {
                Object[] msgArgs = {new String("integer")};
                getObApp().logx(getObApp().getResourceString("HighValueFor"), msgArgs);
            }
        }
        if ((lpMask & 2) > 0) {
            try {
                loInteger = new Integer(loVal);
            } catch (Exception e) {
                Object[] msgArgs = {new String("integer")};
                getObApp().logx(getObApp().getResourceString("LowValueFor"), msgArgs);
            }
        }
        // Both masks are narrowed to short here; setEmpty runs afterwards so the field starts at
        // the configured empty value when one exists.
        setSpecialVal((short) existMask, (short) lpMask, emptyInteger, nullInteger, hiInteger, loInteger);
        setEmpty();
    }

    /**
     * Text that new Integer rejects, such as "12.5" or "abc", becomes 0, and setReadState still
     * runs on it; if 0 is the configured empty value, "abc" ends in the empty state.
     */
    public void fromString(String strValue) {
        setState(ObField.NORMAL);
        try {
            m_data = new Integer(strValue);
        } catch (NumberFormatException e) {
            m_data = new Integer(0);
        }
        setReadState();
    }

    public int getValue() {
        return ((Integer) m_data).intValue();
    }

    /**
     * Stores the Integer as given and leaves the state unchanged; a null here makes getValue throw
     * NullPointerException.
     */
    public void setValue(Integer val) {
        m_data = val;
    }

    /**
     * A source that has a state gives only its state, and m_data is kept; otherwise the value is
     * converted through toObIntFld and the state becomes NORMAL.
     */
    public void set(ObField value) {
        if (value.hasState()) {
            setState(value.getState());
        } else {
            ObIntFld fld = null;
            if (value instanceof ObIntFld) {
                fld = (ObIntFld) value;
            } else {
                fld = value.toObIntFld();
            }
            m_data = (Integer) fld.getData();
            setState(ObField.NORMAL);
        }
    }

    public ObIntFld toObIntFld() {
        return this;
    }

    /**
     * The result is an ObFixedDecFld built from this value's text, not an ObIntFld; subtract and
     * multiply work the same way.
     */
    public ObField add(ObField value) {
        ObFixedDecFld fld = new ObFixedDecFld(toString());
        return fld.add(value);
    }

    /**
     * Computes this % value with Java int rules, so the sign follows this field: 7 % -3 gives 1
     * and -7 % 3 gives -1; a zero divisor throws ArithmeticException.
     */
    public ObField modulus(ObField value) {
        ObIntFld fld = null;

        if (value instanceof ObIntFld) {
            fld = (ObIntFld) value;
        } else {
            fld = value.toObIntFld();
        }
        int n1 = fld.getValue();
        int n2 = getValue();

        return new ObIntFld(n2 % n1);
    }

    /**
     * The operand keeps this field's design length and decimals, and the result's length and
     * decimals go to modulusx.
     */
    public ObField modulus(ObField value, int length, int declength) {
        ObFixedDecFld fld = new ObFixedDecFld(toString(), m_designLength, m_designDecimals);
        return fld.modulusx(value, length, declength);
    }

    public ObField subtract(ObField value) {
        ObFixedDecFld fld = new ObFixedDecFld(toString());
        return fld.subtract(value);
    }

    /**
     * With no size given, the quotient is asked for with length 17 and 7 decimals.
     */
    public ObField divide(ObField value) {
        ObFixedDecFld fld = new ObFixedDecFld(toString(), m_designLength, m_designDecimals);
        return fld.dividex(value, 17, 7);
    }

    public ObField divide(ObField value, int length, int declength) {
        ObFixedDecFld fld = new ObFixedDecFld(toString(), m_designLength, m_designDecimals);
        return fld.dividex(value, length, declength);
    }

    public ObField multiply(ObField value) {
        ObFixedDecFld fld = new ObFixedDecFld(toString());
        return fld.multiply(value);
    }

    /**
     * When both fields have a state only the states are compared; if just one has a state, the
     * stored values are compared, so a stateful field is matched on whatever m_data holds.
     */
    public boolean isEqual(ObField value) {
        if (hasState() && value.hasState()) {
            if (getState() == value.getState()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (value instanceof ObIntFld) {
                return ((ObIntFld) value).getValue() == getValue();
            } else {
                return value.toObIntFld().getValue() == getValue();
            }
        }
    }

    public boolean isNotEqual(ObField value) {
        return !isEqual(value);
    }

    /**
     * These comparisons use only the int values and ignore states.
     */
    public boolean isGreaterThan(ObField value) {
        if (value instanceof ObIntFld) {
            return getValue() > ((ObIntFld) value).getValue();
        } else {
            return getValue() > value.toObIntFld().getValue();
        }
    }

    public boolean isLessThan(ObField value) {
        if (value instanceof ObIntFld) {
            return getValue() < ((ObIntFld) value).getValue();
        } else {
            return getValue() < value.toObIntFld().getValue();
        }
    }

    public boolean isGreaterThanOrEqual(ObField value) {
        if (value instanceof ObIntFld) {
            return getValue() >= ((ObIntFld) value).getValue();
        } else {
            return getValue() >= value.toObIntFld().getValue();
        }
    }

    public boolean isLessThanOrEqual(ObField value) {
        if (value instanceof ObIntFld) {
            return getValue() <= ((ObIntFld) value).getValue();
        } else {
            return getValue() <= value.toObIntFld().getValue();
        }
    }

    /**
     * A stateful field first goes through convertStateToContent, so getData holds a value to
     * print.
     */
    public String toString() {
        if (hasState()) {
            convertStateToContent();
        }
        return getData().toString();
    }

    /**
     * Only java.sql.Types.INTEGER is bound here with setInt; other types go to the superclass. A
     * failure is logged and also resets this field to its empty value.
     */
    public void bindStatement(PreparedStatement stmt, int param, int sqlType, ObDatabaseConnection connection, ObView view) {
        try {
            if (sqlType == java.sql.Types.INTEGER) {
                stmt.setInt(param, getValue());
            } else {
                super.bindStatement(stmt, param, sqlType, connection, view);
            }
        } catch (Exception e) {
            getObApp().logx(e.getMessage());
            setEmpty();
        }
    }

    /**
     * Binds a new field from the no-arg constructor, so this field's own special-value setup plays
     * no part.
     */
    protected void bindAsEmpty(PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view) {
        ObIntFld tempFld = new ObIntFld();
        tempFld.bindStatement(stmt, param, connection, view);
    }

    /**
     * getInt returns 0 for SQL NULL, so wasNull has to be checked after the read; a NULL sets the
     * null state and skips setReadState.
     */
    public void fromResultSet(ResultSet set, int param) {
        try {
            m_data = new Integer(set.getInt(param));
            if (set.wasNull()) {
                setNull();
                return;
            }
            setReadState();
        } catch (Exception e) {
            getObApp().logx(e.getMessage());
            setEmpty();
        }
    }

    /**
     * A stateful source whose state bit is in m_existMask is copied as a state: state 4 keeps the
     * empty value, and other states take their value from getSpecialFieldValue. Any other source
     * is copied as a number in NORMAL state.
     */
    public void assign(ObField field) {
        if (field.hasState() && ((m_existMask & field.getState()) > 0)) {
            if (field.getState() == 4) {
                setEmpty();
                setState(4);
                return;
            }
            setState(field.getState());
            // m_fldState already holds the state just set, so the value matches the copied state.
            m_data = getSpecialFieldValue(m_fldState, null, null);
            return;
        }
        // Set field to content state and copy value
        setState(ObField.NORMAL);
        if (field instanceof ObIntFld) {
            m_data = new Integer(((ObIntFld) field).getValue());
        } else {
            castFrom(field);
        }
    }

    /**
     * Number data is narrowed with intValue, so 12.9 becomes 12 and a long beyond int range wraps;
     * other data goes through toObIntFld.
     */
    public void castFrom(ObField field) {
        try {
            // If Number, cast directly
            if (field.getData() instanceof Number) {
                m_data = new Integer(((Number) field.getData()).intValue());
            } else {
                // If other field type, cast as integer and then as java type
                m_data = new Integer(field.toObIntFld().getValue());
            }
        } catch (Exception e) {
            // If fails, try to convert to string and then to java
            try {
                // Fallback when the first conversion throws: parse the source's text without
                // separators, and use the empty value if that fails too.
                m_data = new Integer(field.toStringWithoutSeparators());
                if (m_data == null) {
                    setEmpty();
                }
            } catch (Exception e2) {
                setEmpty();
            }
        }
        // Runs on every path, including after setEmpty, so the field always ends in NORMAL state.
        setState(ObField.NORMAL);
    }

    public int getDefaultType() {
        if (m_DEFAULTTYPE == -1) {
            m_DEFAULTTYPE = ObFieldSQLTypes.getDefault(this);
        }
        return m_DEFAULTTYPE;
    }

    public int[] getAlternateSQLTypes() {
        if (m_ALTERNATESQLTYPES == null) {
            m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates(this);
        }
        return m_ALTERNATESQLTYPES;
    }

    /**
     * State 4 is always empty. Another non-zero state is not empty when lpMask bit 4 is set.
     * Otherwise the value is compared with the empty special value, or with 0 when none exists, so
     * a plain field holding 0 counts as empty.
     */
    public boolean isEmpty() {
        // First check field state
        if (getState() == 4) {
            return true;
        }
        if (getState() != 0) {
            if ((m_lpMask & 4) > 0) {
                return false;
            }
        }
        int emptyVal = 0;
        // Then check empty special value
        if (m_specialVal && ((m_existMask & 4) > 0)) {
            emptyVal = ((Integer) getSpecialVal(ObField.EMPTY)).intValue();
        }
        return emptyVal == getValue();
    }

    /**
     * Checks are tried in the order empty, high, low, null, and the first match wins; if empty and
     * null are both 0, a read 0 becomes empty.
     */
    protected void setReadState() {
        setState(ObField.NORMAL);
        if (!m_specialVal || m_existMask == 0) {
            return;
        }
        if (((m_existMask & 4) > 0) && (((Integer) getSpecialVal(ObField.EMPTY)).intValue() == getValue())) {
            setEmpty();
            setState(4);
        } else if (((m_existMask & 8) > 0) && ((((Integer) getSpecialVal(ObField.HIVAL)).intValue() == getValue()))) {
            setHiVal();
        } else if (((m_existMask & 2) > 0) && ((((Integer) getSpecialVal(ObField.LOVAL)).intValue() == getValue()))) {
            setLoVal();
        } else if (((m_existMask & 1) > 0) && ((((Integer) getSpecialVal(ObField.NULL)).intValue() == getValue()))) {
            setNull();
        }
    }

    /**
     * With no empty special value, m_defaultemptyVal is created as 0 on first use and reused
     * afterwards.
     */
    public void setEmpty() {
        setState(ObField.NORMAL);
        if (m_specialVal && ((m_existMask & 4) > 0)) {
            m_data = getSpecialVal(ObField.EMPTY);
        } else {
            if (m_defaultemptyVal == null) {
                m_defaultemptyVal = new Integer(0);
            }
            m_data = m_defaultemptyVal;
        }
    }

    /**
     * Keeps only the first m_designLength bytes of the default content for the current state.
     */
    public byte[] getAS400ContentDefault() {
        int length = m_designLength;
        byte[] work = getAS400ContentNumberDefault(length, getState());
        byte[] out = new byte[length];

        for (int i = 0; i < out.length; i++) {
            out[i] = work[i];
        }
        return out;
    }

    /**
     * The bytes become a String through the platform default charset before being compared with
     * in.
     */
    public boolean isAS400StateDefault(String in, int state) {
        int length = m_designLength;
        byte[] work = getAS400ContentNumberDefault(length, state);
        byte[] out = new byte[length];

        for (int i = 0; i < out.length; i++) {
            out[i] = work[i];
        }

        if (new String(out).equals(in)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same flow as fromResultSet: check wasNull after getInt, then map special values through
     * setReadState.
     */
    public void fromCallableStatement(CallableStatement cs, int param) {
        try {
            m_data = new Integer(cs.getInt(param));
            if (cs.wasNull()) {
                setNull();
                return;
            }
            setReadState();
        } catch (Exception e) {
            getObApp().logx(e.getMessage());
            setEmpty();
        }
    }

    /**
     * Configured special values win; otherwise EMPTY and NULL give 0, and LOVAL and HIVAL give the
     * widest value of m_designLength digits. Any other state returns null.
     */
    public Object getSpecialFieldValue(int state, ObApplication app, String env) {
        switch (state) {
        case ObField.EMPTY:
            if (m_emptyVal != null) {
                return m_emptyVal;
            } else {
                return new Integer(0);
            }
        case ObField.NULL:
            if (m_nullVal != null) {
                return m_nullVal;
            } else {
                return new Integer(0);
            }
        case ObField.LOVAL:
            if (m_loVal != null) {
                return m_loVal;
            } else {
                switch (m_designLength) {
                case 1:
                    // (-1 * 10 + 1) is -9, so length 3 gives -9 * 111 = -999; a length of 10, or
                    // any length not listed, uses Integer.MIN_VALUE.
                    return new Integer(((-1) * 10 + 1) * 1);
                case 2:
                    return new Integer(((-1) * 10 + 1) * 11);
                case 3:
                    return new Integer(((-1) * 10 + 1) * 111);
                case 4:
                    return new Integer(((-1) * 10 + 1) * 1111);
                case 5:
                    return new Integer(((-1) * 10 + 1) * 11111);
                case 6:
                    return new Integer(((-1) * 10 + 1) * 111111);
                case 7:
                    return new Integer(((-1) * 10 + 1) * 1111111);
                case 8:
                    return new Integer(((-1) * 10 + 1) * 11111111);
                case 9:
                    return new Integer(((-1) * 10 + 1) * 111111111);
                case 10:
                default:
                    return new Integer(Integer.MIN_VALUE);
                }
            }
        case ObField.HIVAL:
            if (m_hiVal != null) {
                return m_hiVal;
            } else {
                switch (m_designLength) {
                case 1:
                    // Length n gives 10^n - 1, so length 3 gives 999; a length of 10, or any
                    // length not listed, uses Integer.MAX_VALUE.
                    return new Integer(10 - 1);
                case 2:
                    return new Integer(10 * 10 - 1);
                case 3:
                    return new Integer(10 * 10 * 10 - 1);
                case 4:
                    return new Integer(10 * 10 * 10 * 10 - 1);
                case 5:
                    return new Integer(10 * 10 * 10 * 10 * 10 - 1);
                case 6:
                    return new Integer(10 * 10 * 10 * 10 * 10 * 10 - 1);
                case 7:
                    return new Integer(10 * 10 * 10 * 10 * 10 * 10 * 10 - 1);
                case 8:
                    return new Integer(10 * 10 * 10 * 10 * 10 * 10 * 10 * 10 - 1);
                case 9:
                    return new Integer(10 * 10 * 10 * 10 * 10 * 10 * 10 * 10 * 10 - 1);
                case 10:
                default:
                    return new Integer(Integer.MAX_VALUE);
                }
            }
        default:
            return null;
        }
    }
}
