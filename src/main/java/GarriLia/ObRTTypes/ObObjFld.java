/*
 * Wraps an arbitrary Java object as a field value, kept in m_data by reference and replaced only
 * by direct setting or by taking another field's data in set, assign and castFrom. Empty means the
 * data is null, and equality is reference identity. The four ordering comparisons always return
 * false, and add and modulus return the field unchanged. Database reads and binds, AS400 content
 * and special values are no-ops, false, -1 or null.
 */
package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public final class ObObjFld extends ObField {

    public ObObjFld() {
        super();
        setEmpty();
    }

    public ObObjFld(byte fldUsage) {
        super();
        m_fldUsage = fldUsage;
        setEmpty();
    }

    public ObObjFld(byte fldUsage,
                    int length,
                    int decimal,
                    char as400Type,
                    String implName,
                    String correlName) {
        this(fldUsage, length, decimal, as400Type, implName, correlName, (ObApplication) null);
    }

    public ObObjFld(byte fldUsage,
                    int length,
                    int decimal,
                    char as400Type,
                    String implName,
                    String correlName,
                    ObApplication obapp) {
        super();
        m_fldUsage = fldUsage;
        // m_cLength is one more than a positive design length; for a length of 0 or less it keeps
        // its inherited value.
        if (length > 0)
            m_cLength = length + 1;
        m_designLength = length;
        m_AS400DataType = as400Type;
        m_implName = implName;
        m_correlName = correlName;
        m_obapp = obapp;
        setEmpty();
    }

    /**
     * The value constructors store the object as given and do not call setEmpty, so a null value
     * is simply stored.
     */
    public ObObjFld(Object value) {
        super();
        m_data = value;
    }

    public ObObjFld(Object value, byte fldUsage) {
        super();
        m_fldUsage = fldUsage;
        m_data = value;
    }

    public ObObjFld(Object value, byte fldUsage, int length, int decimal) {
        super();
        m_fldUsage = fldUsage;
        m_data = value;
        if (length > 0)
            m_cLength = length + 1;
        m_designDecimals = decimal;
    }

    /**
     * The state is set after the value and sizes are stored.
     */
    public ObObjFld(Object value, int state, int length, int decimal) {
        super();
        m_data = value;
        if (length > 0)
            m_cLength = length + 1;
        m_designDecimals = decimal;
        setState(state);
    }

    public ObObjFld(byte fldUsage,
                    int length,
                    int decimal,
                    char as400Type,
                    String implName,
                    int existMask,
                    String empty,
                    String nullval,
                    String low,
                    String high,
                    int lpMask,
                    String correlName) {
        this(fldUsage, length, decimal, as400Type, implName, existMask, empty, nullval, low, high, lpMask, correlName, (ObApplication) null);
    }

    public ObObjFld(byte fldUsage,
                    int length,
                    int decimal,
                    char as400Type,
                    String implName,
                    int existMask,
                    String empty,
                    String nullval,
                    String low,
                    String high,
                    int lpMask,
                    String correlName,
                    ObApplication obapp) {
        super();

        m_fldUsage = fldUsage;
        if (length > 0)
            m_cLength = length + 1;
        m_designLength = length;
        m_designDecimals = decimal;
        m_AS400DataType = as400Type;
        m_implName = implName;
        m_correlName = correlName;
        m_obapp = obapp;
        setEmpty();
    }

    /**
     * Stores the string itself, with no parsing or change of state.
     */
    public void fromString(String strValue) {
        m_data = strValue;
    }

    public Object getValue() {
        return m_data;
    }

    public void setValue(Object value) {
        m_data = value;
    }

    /**
     * Takes the other field's data object by reference, so both fields then hold the same object.
     */
    public void set(ObField value) {
        m_data = value.getData();
    }

    /**
     * Only a null reference counts as empty.
     */
    public boolean isEmpty() {
        return m_data == null;
    }

    /**
     * Compares references, so two distinct but equal objects are not equal here.
     */
    public boolean isEqual(ObField value) {
        return value.getData() == this.getData();
    }

    public boolean isNotEqual(ObField value) {
        return !isEqual(value);
    }

    /**
     * No ordering is defined for objects, so this and the other three comparisons always answer
     * false.
     */
    public boolean isGreaterThan(ObField value) {
        return false;
    }

    public boolean isLessThan(ObField value) {
        return false;
    }

    public boolean isGreaterThanOrEqual(ObField value) {
        return false;
    }

    public boolean isLessThanOrEqual(ObField value) {
        return false;
    }

    public String toString() {
        return getData().toString();
    }

    public void assign(ObField field) {
        m_data = field.getData();
    }

    public void castFrom(ObField field) {
        m_data = field.getData();
    }

    /**
     * Empty is represented by a null reference, which isEmpty checks for.
     */
    public void setEmpty() {
        m_data = null;
    }

    public ObObjFld toObObjFld() {
        return this;
    }

    /**
     * Binding does nothing, so no parameter value is set for this field.
     */
    public void bindStatement(PreparedStatement stmt, int param, int sqlType, ObView view) {
    }

    protected void bindAsEmpty(PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view) {
    }

    public void fromResultSet(ResultSet set, int param) {

    }

    /**
     * -1 and a null alternate list mean no SQL type is associated with this field.
     */
    public int getDefaultType() {
        return -1;
    }

    public int[] getAlternateSQLTypes() {
        return null;
    }

    /**
     * Arithmetic leaves the object as it is and returns this same field.
     */
    public ObField add(ObField value) {
        return this;
    }

    protected void setReadState() {

    }

    public ObField modulus(ObField value) {
        return this;
    }

    public ObField modulus(ObField value, int length, int declength) {
        return this;
    }

    public void fromCallableStatement(CallableStatement cs, int param) {

    }

    /**
     * No special values exist for this type, so every state maps to null.
     */
    public Object getSpecialFieldValue(int state, ObApplication app, String env) {
        return null;
    }

    public byte[] getAS400ContentDefault() {
        return null;
    }

    public boolean isAS400StateDefault(String in, int state) {
        return false;
    }
}
