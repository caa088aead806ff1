/*
 * Defines the abstract base for runtime field values: each field holds one data object and a state
 * (normal, null, empty, low or high value), and can convert, compare and bind itself to JDBC
 * statements, and produce AS/400 byte content. State handling uses two bit masks. m_existMask says
 * which special states a field may take. m_lpMask marks the special values set explicitly through
 * setSpecialVal; setDefaults fills the others from the application. Binding starts at
 * bindStatement, which asks the connection for the accepted SQL type and sends non-normal fields
 * through bindWithState before the typed bindStatement writes the text. The application is looked
 * up on demand through getObApp because the reference is transient.
 */
package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;

/**
 *
 * Abstract class operatation which describes the requirements for an ObField
 *
 */
public abstract class ObField implements Serializable, Cloneable {
    /**
     * The nineteen codes from BIT to LONGVARBINARY have the same values as the matching
     * java.sql.Types constants, so they can be passed straight to PreparedStatement.setNull, as
     * bindWithState does with DOUBLE and NUMERIC.
     */
    public final static transient int BIT                   = -7;
    public final static transient int TINYINT               = -6;
    public final static transient int SMALLINT              = 5;
    public final static transient int INTEGER               = 4;
    public final static transient int BIGINT                = -5;
    public final static transient int FLOAT                 = 6;
    public final static transient int REAL                  = 7;
    public final static transient int DOUBLE                = 8;
    public final static transient int NUMERIC               = 2;
    public final static transient int DECIMAL               = 3;
    public final static transient int CHAR                  = 1;
    public final static transient int VARCHAR               = 12;
    public final static transient int LONGVARCHAR           = -1;
    public final static transient int DATE                  = 91;
    public final static transient int TIME                  = 92;
    public final static transient int TIMESTAMP             = 93;
    public final static transient int BINARY                = -2;
    public final static transient int VARBINARY             = -3;
    public final static transient int LONGVARBINARY         = -4;
    public final static transient int JDBC_ODBC_DATE	    = 9;
    public final static transient int JDBC_ODBC_TIME	    = 10;
    public final static transient int JDBC_ODBC_TIMESTAMP   = 11;
    /**
     * Current value; when m_specialVal is set, the state setters overwrite it with the matching
     * special value, so it can hold either real content or a state placeholder.
     */
    protected Object m_data;
    /**
     * Set only through setOwner and transient, so it is null again after deserialization.
     */
    private transient ObVariable m_owner = null;

    /**
     * Usage codes stored in m_fldUsage; a field starts as LOCAL, and setKey, setAttr and the is...
     * tests write and read these codes.
     */
    public final static transient byte LOCAL                = 0;
    public final static transient byte INPUT                = 1;
    public final static transient byte DUAL                 = 2;
    public final static transient byte OUTPUT               = 3;
    public final static transient byte ENVIRONMENT          = 4;
    public final static transient byte VIEW_KEY             = 5;
    public final static transient byte VIEW_COL             = 6;
    public final static transient byte UNDEFINED            = 7;
    public final static transient byte CALLS                = 8;
    public final static transient byte SYSTEM               = 9;
    public final static transient byte VIEW_DERIVED         = 10;
	public final static transient byte PANEL 				= 11;
    //inner use only
    protected byte m_fldUsage = LOCAL;

    /**
     * States are single bits (0, 1, 2, 4, 8) so they can be combined into m_existMask and
     * m_lpMask; NORMAL is 0 and therefore never passes a mask test such as (mask & state) > 0.
     */
    public final static transient int NORMAL          = 0;
    public final static transient int NULL            = 1;
    public final static transient int LOVAL           = 2;
    public final static transient int EMPTY           = 4;
    public final static transient int HIVAL           = 8;
    /** The same states under the names that the time field uses. */
    public final static transient int VALID           = NORMAL;
    public final static transient int LOW_VALUE       = LOVAL;
    public final static transient int HIGH_VALUE      = HIVAL;

    /**
     * setState(int) stores any int given, while setState(Object) and setStateOnly store only codes
     * permitted by m_existMask.
     */
    protected int m_fldState = NORMAL;
    /**
     * When positive, getCLength returns it directly and getCastLong truncates text to one less
     * than it.
     */
    protected int m_cLength = 0; //string length

    public final static transient int BYTECLENGTH            = 5;
    public final static transient int INTEGERCLENGTH         = 7;
    public final static transient int LONGCLENGTH            = 12;
    public final static transient int LONGLONGCLENGTH        = 21;
    public final static transient int SINGLECLENGTH          = 8;
    public final static transient int DOUBLECLENGTH          = 18;
    public final static transient int LDOUBLECLENGTH         = 20;
    public final static transient int FIXEDDECCLENGTH        = 30;
    public final static transient int TIMECLENGTH            = 9;
    public final static transient int DATECLENGTH            = 11;
    public final static transient int TIMESTAMPCLENGTH       = 22;

    public String m_implName;
    public String m_correlName;

    /**
     * Design length is the padding target in the character binding path and selects byte counts in
     * getAS400ContentNumberDefault.
     */
    protected int m_designLength = 0;
    protected int m_designDecimals = 0;
    /**
     * One of the AS400... codes; it starts as character and selects the branch taken in
     * getAS400ContentNumberDefault.
     */
    protected char m_AS400DataType = AS400CHAR;
    /**
     * When true, the character binding path skips space padding and instead may use setNString or
     * the single-blank Oracle case.
     */
    protected boolean m_SQLvarChar = false;
    protected boolean m_varCharInRuntime = false;
	protected boolean m_DBCS = true;
	/**
	 * Chooses setNString over setString when a SQL varchar field is bound.
	 */
	protected boolean m_UnicodeInDB = false;

    /**
     * Transient, so after deserialization getObApp falls back to ObApplication.findApp().
     */
    public transient ObApplication m_obapp;

    /**
     * Codes for m_AS400DataType; getAS400ContentNumberDefault switches on the binary, packed and
     * zoned codes, and isUnicodeOnAS400 tests the Unicode one.
     */
    public final static transient char AS400CHAR = 'c';
    public final static transient char AS400PACKED = 'p';
    public final static transient char AS400ZONED = 'z';
    public final static transient char AS400BINARY = 'b';
    public final static transient char AS400HEX = 'h';
    public final static transient char AS400STRUCT = 'u';
    public final static transient char AS400TIME = 't';
    public final static transient char AS400DATE = 'd';
    public final static transient char AS400TIMESTAMP = 's';
	public final static transient char AS400UNICODECHAR = 'g';

    /**
     * Set by setSpecialVal; while false, state changes leave m_data untouched, and LOVAL or HIVAL
     * states are bound as empty.
     */
    protected boolean m_specialVal = false;

    /**
     * Values standing for each special state; setSpecialVal stores those named in its special
     * mask, and setDefaults fills the others from getSpecialFieldValue while they are still null.
     */
    protected Object m_emptyVal = null;
    protected Object m_nullVal = null;
    protected Object m_hiVal = null;
    protected Object m_loVal = null;

    /**
     * m_lpMask holds the states whose values came from setSpecialVal; m_existMask holds the states
     * the field may take. Both use the state bits, so a mask of 6 means LOVAL and EMPTY.
     */
    protected short m_lpMask = 0;
    protected short m_existMask = 0;

    protected Object m_defaultemptyVal = null;

    /**
     * These strings build the run-option key read in the character bind path: for environment PROD
     * the key is Environment.PROD.PadSpacesToDBCharFld, and padding applies when its value equals
     * YES ignoring case.
     */
    public final static String ObSpecialVal_Environment = "Environment.".intern();
	public final static String PadSpacesToDBCharFld       = ".PadSpacesToDBCharFld".intern();
	public final static String YES                       = "YES".intern();

    public final static String ObField_SPACE = " ";

    public abstract void setEmpty();

    public Object getData() {
        return m_data;
    }

    /**
     * Default serialization writes the non-transient instance fields, including the special values
     * and both masks; the owner and application references are left out.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException,
                             ClassNotFoundException {
        in.defaultReadObject();
        // For character, date, time and timestamp fields with special values, setDefaults refills
        // any special value still null from the current application. setState(m_fldState) then
        // picks the int overload, which reloads m_data with the special value when the state's bit
        // is in m_existMask. Other field types keep their data as it was written.
        if (  m_specialVal &&
            (this instanceof ObCharFld || this instanceof ObDateFld || this instanceof ObTimeStampFld || this instanceof ObTimeFld)
        ) {
            setDefaults();
            setState(m_fldState);
        }
    }

    /**
     * setKey and setAttr overwrite the usage code, so a field is either key or column afterwards
     * and an earlier usage such as DUAL is lost.
     */
    public void setKey() {
        m_fldUsage = VIEW_KEY;
    }

    public void setAttr() {
        m_fldUsage = VIEW_COL;
    }

    public boolean isKey() {
        if (m_fldUsage == VIEW_KEY) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isDerived() {
        if (m_fldUsage == VIEW_DERIVED) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isDual() {
        if (m_fldUsage == DUAL) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * True for DUAL or OUTPUT usage; INPUT and every other code give false.
     */
    public boolean isDualOrOutput() {
        if (m_fldUsage == DUAL || m_fldUsage == OUTPUT) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Copies the value of another field into this one; clone relies on it to give the copy its own
     * data.
     */
    public abstract void set(ObField _fld);

    /**
     * Each arithmetic operation in this class returns null, so a caller must be ready for null
     * when the runtime type does not override it.
     */
    public ObField add(ObField _fld) {
        return null;
    }

    public ObField subtract(ObField _fld) {
        return null;
    }

    public ObField divide(ObField _fld) {
        return null;
    }

    public ObField divide(ObField _fld, int _len, int _declen) {
        return null;
    }

    public ObField multiply(ObField _fld) {
        return null;
    }

    public abstract boolean isEqual(ObField _fld);

    public abstract boolean isNotEqual(ObField _fld);

    public abstract boolean isGreaterThan(ObField _fld);

    public abstract boolean isLessThan(ObField _fld);

    public abstract boolean isGreaterThanOrEqual(ObField _fld);

    public abstract boolean isLessThanOrEqual(ObField _fld);

    public abstract String toString();

    public abstract void fromString(String _val);

    /**
     * Numeric data converts directly through intValue, dropping any fraction, so 12.9 becomes 12.
     * Other data is turned into text and cleaned with the default locale's separators before
     * ObIntFld parses it.
     */
    public ObIntFld toObIntFld() {
        if (getData() instanceof Number) return new ObIntFld(((Number) getData()).intValue());

        String text = toString();

        // Separators come from the JVM default locale, so the same text can be cleaned differently
        // on differently configured machines.
        DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        char DecimalSeparator = dfs.getDecimalSeparator();
        char GroupingSeparator = dfs.getGroupingSeparator();
        // with a comma as decimal separator, the period is taken as grouping separator
        if ((DecimalSeparator == ',') && (GroupingSeparator != '.')) GroupingSeparator = '.';

        int DecimalSeparatorIndex = text.lastIndexOf(DecimalSeparator);
        int GroupingSeparatorIndex = text.lastIndexOf(GroupingSeparator);

        // If a grouping separator appears after the last decimal separator, its position is
        // treated as the decimal point: with a German locale, 12.5 has no comma, the period at
        // index 2 becomes the decimal position, and the later replacement yields 12,5.
        if (GroupingSeparatorIndex > DecimalSeparatorIndex ) {
            DecimalSeparatorIndex = GroupingSeparatorIndex;
        }

        String newvalue = "";
        // Keeps digits, the chosen decimal position, signs and E; skips other periods and commas;
        // stops at the first other character. In a US locale 1,234.5kg keeps 1234.5 and stops at
        // k. Empty or wholly non-numeric text yields an empty string.
        for (int index=0; index < text.length(); index++) {
            if ((! Character.isDigit(text.charAt(index))) && (index!=DecimalSeparatorIndex) && (text.charAt(index) != '-') && (text.charAt(index) != '+') && (text.charAt(index) != 'E')) {
                if ((text.charAt(index) == '.') || (text.charAt(index) == ',')) {
                    // any use of a period or comma when not the Decimal Separator implies grouping separator character
                    // so just skip over it, we are not adding it
                } else {
                    break;
                }
            } else {
                newvalue += text.charAt(index);
            }
        }
        // Puts the locale's decimal character back where a period was kept, so the receiving field
        // parses locale-formatted text.
        text = newvalue.replace('.', DecimalSeparator);

        return new ObIntFld(text);
    }

    /**
     * Date, time and timestamp fields are converted from their separator-free text instead of the
     * cleaning scan; for other text the scan works as in toObIntFld.
     */
    public ObLLongFld toObLLongFld()  {
        if (getData() instanceof Number) return new ObLLongFld(((Number) getData()).longValue());

        if(this instanceof ObDateFld) {
            return new ObLLongFld(((ObDateFld)this).toStringWithoutSeparators());
        }
        if(this instanceof ObTimeFld) {
            return new ObLLongFld(((ObTimeFld)this).toStringWithoutSeparators());
        }
        if(this instanceof ObTimeStampFld) {
            return new ObLLongFld(((ObTimeStampFld)this).toStringWithoutSeparators());
        }

        String text = toString();

        DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        char DecimalSeparator = dfs.getDecimalSeparator();
        char GroupingSeparator = dfs.getGroupingSeparator();
        // with a comma as decimal separator, the period is taken as grouping separator
        if ((DecimalSeparator == ',') && (GroupingSeparator != '.')) GroupingSeparator = '.';

        int DecimalSeparatorIndex = text.lastIndexOf(DecimalSeparator);
        int GroupingSeparatorIndex = text.lastIndexOf(GroupingSeparator);

        if (GroupingSeparatorIndex > DecimalSeparatorIndex ) {
            DecimalSeparatorIndex = GroupingSeparatorIndex;
        }

        String newvalue = "";
        for (int index=0; index < text.length(); index++) {
            if ((! Character.isDigit(text.charAt(index))) && (index!=DecimalSeparatorIndex) && (text.charAt(index) != '-') && (text.charAt(index) != '+') && (text.charAt(index) != 'E')) {
                if ((text.charAt(index) == '.') || (text.charAt(index) == ',')) {
                    // any use of a period or comma when not the Decimal Separator implies grouping separator character
                    // so just skip over it, we are not adding it
                } else {
                    break;
                }
            } else {
                newvalue += text.charAt(index);
            }
        }

        text = newvalue.replace('.', DecimalSeparator);

        return new ObLLongFld(text);
    }

    /**
     * Same three-step order as toObLLongFld: Number data first, then date, time and timestamp
     * text, then the cleaned string.
     */
    public ObLongFld toObLongFld() {
        if (getData() instanceof Number) return new ObLongFld(((Number) getData()).longValue());

        if(this instanceof ObDateFld) {
            return new ObLongFld(((ObDateFld)this).toStringWithoutSeparators());
        }
        if(this instanceof ObTimeFld) {
            return new ObLongFld(((ObTimeFld)this).toStringWithoutSeparators());
        }
        if(this instanceof ObTimeStampFld) {
            return new ObLongFld(((ObTimeStampFld)this).toStringWithoutSeparators());
        }

        String text = toString();

        DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        char DecimalSeparator = dfs.getDecimalSeparator();
        char GroupingSeparator = dfs.getGroupingSeparator();
        // with a comma as decimal separator, the period is taken as grouping separator
        if ((DecimalSeparator == ',') && (GroupingSeparator != '.')) GroupingSeparator = '.';

        int DecimalSeparatorIndex = text.lastIndexOf(DecimalSeparator);
        int GroupingSeparatorIndex = text.lastIndexOf(GroupingSeparator);

        if (GroupingSeparatorIndex > DecimalSeparatorIndex ) {
            DecimalSeparatorIndex = GroupingSeparatorIndex;
        }

        String newvalue = "";
        for (int index=0; index < text.length(); index++) {
            if ((! Character.isDigit(text.charAt(index))) && (index!=DecimalSeparatorIndex) && (text.charAt(index) != '-') && (text.charAt(index) != '+') && (text.charAt(index) != 'E')) {
                if ((text.charAt(index) == '.') || (text.charAt(index) == ',')) {
                    // any use of a period or comma when not the Decimal Separator implies grouping separator character
                    // so just skip over it, we are not adding it
                } else {
                    break;
                }
            } else {
                newvalue += text.charAt(index);
            }
        }

        text = newvalue.replace('.', DecimalSeparator);

        return new ObLongFld(text);
    }

    public ObByteFld toObByteFld() {
        // byteValue keeps only the low eight bits, so 300 becomes 44 and 200 becomes -56.
        if (getData() instanceof Number) return new ObByteFld((int) ((Number) getData()).byteValue());

        String text = toString();

        DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        char DecimalSeparator = dfs.getDecimalSeparator();
        char GroupingSeparator = dfs.getGroupingSeparator();
        // with a comma as decimal separator, the period is taken as grouping separator
        if ((DecimalSeparator == ',') && (GroupingSeparator != '.')) GroupingSeparator = '.';

        int DecimalSeparatorIndex = text.lastIndexOf(DecimalSeparator);
        int GroupingSeparatorIndex = text.lastIndexOf(GroupingSeparator);

        if (GroupingSeparatorIndex > DecimalSeparatorIndex ) {
            DecimalSeparatorIndex = GroupingSeparatorIndex;
        }

        String newvalue = "";
        for (int index=0; index < text.length(); index++) {
            if ((! Character.isDigit(text.charAt(index))) && (index!=DecimalSeparatorIndex) && (text.charAt(index) != '-') && (text.charAt(index) != '+') && (text.charAt(index) != 'E')) {
                if ((text.charAt(index) == '.') || (text.charAt(index) == ',')) {
                    // any use of a period or comma when not the Decimal Separator implies grouping separator character
                    // so just skip over it, we are not adding it
                } else {
                    break;
                }
            } else {
                newvalue += text.charAt(index);
            }
        }

        text = newvalue.replace('.', DecimalSeparator);

        return new ObByteFld(text);
    }

    public ObSglFld toObSglFld() {
        // floatValue can lose digits from large long or double values.
        if (getData() instanceof Number) return new ObSglFld(((Number) getData()).floatValue());

        String text = toString();

        DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        char DecimalSeparator = dfs.getDecimalSeparator();
        char GroupingSeparator = dfs.getGroupingSeparator();
        // with a comma as decimal separator, the period is taken as grouping separator
        if ((DecimalSeparator == ',') && (GroupingSeparator != '.')) GroupingSeparator = '.';

        int DecimalSeparatorIndex = text.lastIndexOf(DecimalSeparator);
        int GroupingSeparatorIndex = text.lastIndexOf(GroupingSeparator);

        if (GroupingSeparatorIndex > DecimalSeparatorIndex ) {
            DecimalSeparatorIndex = GroupingSeparatorIndex;
        }

        String newvalue = "";
        for (int index=0; index < text.length(); index++) {
            if ((! Character.isDigit(text.charAt(index))) && (index!=DecimalSeparatorIndex) && (text.charAt(index) != '-') && (text.charAt(index) != '+') && (text.charAt(index) != 'E')) {
                if ((text.charAt(index) == '.') || (text.charAt(index) == ',')) {
                    // any use of a period or comma when not the Decimal Separator implies grouping separator character
                    // so just skip over it, we are not adding it
                } else {
                    break;
                }
            } else {
                newvalue += text.charAt(index);
            }
        }

        text = newvalue.replace('.', DecimalSeparator);

        return new ObSglFld(text);
    }

    public ObDblFld toObDblFld() {
        if (getData() instanceof Number) return new ObDblFld(((Number) getData()).doubleValue());

        String text = toString();

        DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        char DecimalSeparator = dfs.getDecimalSeparator();
        char GroupingSeparator = dfs.getGroupingSeparator();
        // with a comma as decimal separator, the period is taken as grouping separator
        if ((DecimalSeparator == ',') && (GroupingSeparator != '.')) GroupingSeparator = '.';

        int DecimalSeparatorIndex = text.lastIndexOf(DecimalSeparator);
        int GroupingSeparatorIndex = text.lastIndexOf(GroupingSeparator);

        if (GroupingSeparatorIndex > DecimalSeparatorIndex ) {
            DecimalSeparatorIndex = GroupingSeparatorIndex;
        }

        String newvalue = "";
        for (int index=0; index < text.length(); index++) {
            if ((! Character.isDigit(text.charAt(index))) && (index!=DecimalSeparatorIndex) && (text.charAt(index) != '-') && (text.charAt(index) != '+') && (text.charAt(index) != 'E')) {
                if ((text.charAt(index) == '.') || (text.charAt(index) == ',')) {
                    // any use of a period or comma when not the Decimal Separator implies grouping separator character
                    // so just skip over it, we are not adding it
                } else {
                    break;
                }
            } else {
                newvalue += text.charAt(index);
            }
        }

        text = newvalue.replace('.', DecimalSeparator);

        return new ObDblFld(text);
    }

    public ObLongDblFld toObLongDblFld() {
        // The long double field is built from doubleValue, so Number data is limited to double
        // precision.
        if (getData() instanceof Number) return new ObLongDblFld(((Number) getData()).doubleValue());

        String text = toString();

        DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        char DecimalSeparator = dfs.getDecimalSeparator();
        char GroupingSeparator = dfs.getGroupingSeparator();
        // with a comma as decimal separator, the period is taken as grouping separator
        if ((DecimalSeparator == ',') && (GroupingSeparator != '.')) GroupingSeparator = '.';

        int DecimalSeparatorIndex = text.lastIndexOf(DecimalSeparator);
        int GroupingSeparatorIndex = text.lastIndexOf(GroupingSeparator);

        if (GroupingSeparatorIndex > DecimalSeparatorIndex ) {
            DecimalSeparatorIndex = GroupingSeparatorIndex;
        }

        String newvalue = "";
        for (int index=0; index < text.length(); index++) {
            if ((! Character.isDigit(text.charAt(index))) && (index!=DecimalSeparatorIndex) && (text.charAt(index) != '-') && (text.charAt(index) != '+') && (text.charAt(index) != 'E')) {
                if ((text.charAt(index) == '.') || (text.charAt(index) == ',')) {
                    // any use of a period or comma when not the Decimal Separator implies grouping separator character
                    // so just skip over it, we are not adding it
                } else {
                    break;
                }
            } else {
                newvalue += text.charAt(index);
            }
        }

        text = newvalue.replace('.', DecimalSeparator);

        return new ObLongDblFld(text);
    }

    /**
     * Uses toString directly; no separator cleaning is done for text targets.
     */
    public ObCharFld toObCharFld() {
        return new ObCharFld(toString());
    }

    /**
     * There is no Number shortcut here, so even numeric data goes through the cleaned toString
     * text, keeping the decimal digits as printed.
     */
    public ObFixedDecFld toObFixedDecFld() {

        String text = toString();

        DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        char DecimalSeparator = dfs.getDecimalSeparator();
        char GroupingSeparator = dfs.getGroupingSeparator();
        // with a comma as decimal separator, the period is taken as grouping separator
        if ((DecimalSeparator == ',') && (GroupingSeparator != '.')) GroupingSeparator = '.';

        int DecimalSeparatorIndex = text.lastIndexOf(DecimalSeparator);
        int GroupingSeparatorIndex = text.lastIndexOf(GroupingSeparator);

        if (GroupingSeparatorIndex > DecimalSeparatorIndex ) {
            DecimalSeparatorIndex = GroupingSeparatorIndex;
        }

        String newvalue = "";
        for (int index=0; index < text.length(); index++) {
            if ((! Character.isDigit(text.charAt(index))) && (index!=DecimalSeparatorIndex) && (text.charAt(index) != '-') && (text.charAt(index) != '+') && (text.charAt(index) != 'E')) {
                if ((text.charAt(index) == '.') || (text.charAt(index) == ',')) {
                    // any use of a period or comma when not the Decimal Separator implies grouping separator character
                    // so just skip over it, we are not adding it
                } else {
                    break;
                }
            } else {
                newvalue += text.charAt(index);
            }
        }

        text = newvalue.replace('.', DecimalSeparator);

        return new ObFixedDecFld(text);
    }

    /**
     * Parsing of the text is left to each target field's String constructor; the same holds for
     * the time and timestamp conversions.
     */
    public ObDateFld toObDateFld() {
        return new ObDateFld(toString());
    }

    public ObTimeFld toObTimeFld() {
        return new ObTimeFld(toString());
    }

    public ObTimeStampFld toObTimeStampFld() {
        return new ObTimeStampFld(toString());
    }

    /**
     * Passes the current data object itself to the new field.
     */
    public ObObjFld toObObjFld() {
        return new ObObjFld(m_data);
    }

    /**
     * super.clone copies each field, so the copy would share m_data; set(this) then copies the
     * value through the subclass. Transient references are copied too, since clone does not use
     * serialization.
     */
    public Object clone() throws CloneNotSupportedException {
        ObField newField = (ObField)super.clone();
        newField.set(this);
        return newField;
    }

    public void setOwner(ObVariable obVar) {
        m_owner = obVar;
    }

    /**
     * Passes false for the flag, which the five-argument version does not read.
     */
    public void bindStatement(PreparedStatement stmt, int index,
                              ObDatabaseConnection conn, ObView obView) {
        bindStatement(stmt, index, false, conn, obView);
    }

    public void bindStatement(PreparedStatement stmt, int index, boolean flag, ObDatabaseConnection conn,
                              ObView obView) {
        try {
            // The SQL type is looked up by the runtime class name, so each field subclass can map
            // to its own database type.
            int acceptedSQLType = conn.getAcceptedSQLType(getClass().getName());

            // A non-normal state goes through bindWithState, which chooses between SQL NULL,
            // special-value and empty binding.
            if (hasState()) {
                bindWithState(stmt, index, acceptedSQLType, conn, obView);
            }
            else {
                bindStatement(stmt, index, acceptedSQLType, conn, obView);
            }
        }
        catch (Exception _e) {
            // Any failure is logged and the field is set empty, so a failed bind changes the
            // field's value.
            getObApp().logx(_e.getMessage());
            setEmpty();
        }

    }

    /**
     * Only the three character SQL types are handled here; for any other databaseType nothing is
     * bound. The cast to ObCharFld means a non-character field bound as CHAR ends in the general
     * catch, which logs and empties it.
     */
    public void bindStatement(PreparedStatement stmt, int index,
                              int databaseType, ObDatabaseConnection conn,
                              ObView obView) {
        String tobind;

        try {
            if (databaseType == CHAR ||
                databaseType == VARCHAR ||
                databaseType == LONGVARCHAR) {
                ObCharFld cfld = (ObCharFld)this;
                // Trimming changes the field itself, not just the bound text.
                cfld.trim();
                ObApplication oba = getObApp();
                boolean runtimePad2ASC = false;
                // Padding applies only to non-varchar fields and only when the run option for the
                // current environment is YES.
                if (!m_SQLvarChar &&
                    YES.equalsIgnoreCase(oba.getRunOptionValue2(new String(
                        ObField.ObSpecialVal_Environment + oba.getEnvironment2()) +
                        ObField.PadSpacesToDBCharFld))) {
                    runtimePad2ASC = true;
                }
                if (runtimePad2ASC) {
                    // Pads to m_designLength counted in bytes of the platform default encoding:
                    // design length 10 and abc (3 bytes) gives abc plus 7 spaces; text of 10 bytes
                    // or more is bound unchanged.
                    StringBuffer padedString = new StringBuffer( (String) m_data);
                    int strByteLen = ( (String) m_data).getBytes().length;
                    for (int i = 0; i < m_designLength - strByteLen; i++) {
                        padedString.append(' ');
                    }
                    stmt.setString(index, padedString.toString());
                }
                else {
                    // The trimmed-space value is used only when the text differs from the field's
                    // EMPTY special value and the field allows trimming; text equal to the empty
                    // value is bound through toString.
                    String emptyString = (String) ( (ObCharFld) this).
                        getSpecialFieldValue(
                            EMPTY, oba, oba.getEnvironment2());
                    if (emptyString != null &&
                        toString().compareTo(emptyString) != 0 &&
                        ( (ObCharFld) this).isCharacterTrimspaces()) {
                        tobind = ( (ObCharFld) this).getTrimSpacesValue();
                    }
                    else {
                        tobind = toString();
                    }
                    if (!m_SQLvarChar) {
                        stmt.setString(index, tobind);
                    }
                    else {
                        // Any Throwable from the varchar path, including a driver without
                        // setNString support, sets nocatch, and the value is bound again with
                        // plain setString.
                        boolean nocatch = false;
                        try {
                            if (m_UnicodeInDB) {
                                stmt.setNString(index, tobind);
                            }
                            else {
                                // an empty string bound to the Oracle fetch statement gets a padding blank
                                if(tobind != null && tobind.length() == 0 &&
                                   isFetchQueryOnOracleDB(stmt, obView)){
                                    tobind = tobind + " ";
                                }
                                stmt.setString(index, tobind);
                            }
                        }
                        catch (Throwable t) {
                            nocatch = true;
                        }
                        if (nocatch) {
                            stmt.setString(index, tobind);
                        }
                    }

                }
            }
        }

        catch (SQLException sqlExc) {
            // SQL errors go to the connection's handler; unlike other failures, they do not empty
            // the field.
            conn.handleSQLException(sqlExc);
        }
        catch (Exception _e) {
            getObApp().logx(_e.getMessage());
            setEmpty();
        }
    }

    /**
     * Used by bindWithState when a state cannot be bound as itself: NULL without SQL NULL support,
     * or LOVAL and HIVAL without special values.
     */
    protected abstract void bindAsEmpty(PreparedStatement stmt, int index,
                                        ObDatabaseConnection conn,
                                        ObView obView);

    protected void bindWithState(PreparedStatement stmt, int index,
                                 int databaseType, ObDatabaseConnection conn,
                                 ObView obView) {
        boolean notNumericTemporal = false;
        if (this instanceof ObCharFld || this instanceof ObDateFld ||
            this instanceof ObTimeFld || this instanceof ObTimeStampFld) {
            notNumericTemporal = true;
        }

        try {

            // Only states 1, 2, 4 and 8 bind here; NORMAL and any other code stored by
            // setState(int) fall to default and leave the parameter unbound.
            switch (getState()) {
                case ObField.NULL:

                    // If it supports SQL NULL, then bind it as NULL

                    if (conn.supportsSQLNull(getClass().getName())) {
                        try {
                            // On failure a DOUBLE parameter is retried as NUMERIC; for other
                            // types, or a second failure, the error is dropped and the parameter
                            // stays unbound.
                            stmt.setNull(index, databaseType);
                        }
                        catch (Exception _e) {
                            if (databaseType == ObField.DOUBLE) {
                                try {
                                    stmt.setNull(index, ObField.NUMERIC);
                                }
                                catch (Exception _e2) {}
                            }
                        }
                    }

                    // It does not support SQL NULL, so bind it as empty

                    else {
                        // The field is bound as empty and the NullEmpty resource message is
                        // logged.
                        bindAsEmpty(stmt, index, conn, obView);
                        getObApp().
                            logx(getObApp().getResString2("NullEmpty"));
                    }

                    break;
                case ObField.LOVAL:

                    // The typed bind sends m_data, which setLoVal or setState(int) has already
                    // replaced with the low value when special values are on.
                    if (m_specialVal ||
                        (m_specialVal && notNumericTemporal)) {
                        bindLoVal(stmt, index, databaseType, conn, obView);
                    }
                    else {
                        // Without special values the field is bound as empty and a level-1 message
                        // carrying the column name is logged; the HIVAL branch does the same with
                        // its own message.
                        bindAsEmpty(stmt, index, conn, obView);
                        Object[] msgArgs = {m_implName};
                        getObApp().logx(1,
                                        getObApp().getResourceString("LowStateNoLP"),
                                        msgArgs);
                    }
                    break;
                case ObField.EMPTY:
                    // EMPTY binds whatever m_data currently holds through the typed path.
                    bindStatement(stmt, index, databaseType, conn, obView);
                    break;
                case ObField.HIVAL:
                    if (m_specialVal ||
                        (m_specialVal && notNumericTemporal)) {
                        bindHiVal(stmt, index, databaseType, conn, obView);
                    }
                    else {
                        bindAsEmpty(stmt, index, conn, obView);
                        Object[] msgArgs = {m_implName};
                        getObApp().logx(1,
                                        getObApp().getResourceString("HighStateNoLP"),
                                        msgArgs);
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception _e) {
            getObApp().logx(_e.getMessage());
            setEmpty();
        }

    }

    /**
     * Both helpers bind the current content through the typed path, so the special value must
     * already be in m_data.
     */
    private void bindHiVal(PreparedStatement stmt, int index,
                           int databaseType, ObDatabaseConnection conn,
                           ObView obView) {
        bindStatement(stmt, index, databaseType, conn, obView);
    }

    private void bindLoVal(PreparedStatement stmt, int index,
                           int databaseType, ObDatabaseConnection conn,
                           ObView obView) {
        bindStatement(stmt, index, databaseType, conn, obView);
    }

    public abstract void fromResultSet(ResultSet resultSet, int index);

    public abstract void assign(ObField _fld);

    public abstract void castFrom(ObField _fld);

    /**
     * Takes a 1-based start (index) and a count (chars) from fld's text and stores the result in
     * this field through fromString. If index or chars does not hold a Number, nothing changes.
     * For HELLO, start 2 and count 3 give ELL; start 4 and count 5 run past the end and give LO;
     * start 7 gives an empty string.
     */
    public void substring(ObField fld, ObField chars, ObField index) {
        // Don't assign a chars that is too long, assign what you can.
        // First check if data is a number.  If not just return
        if (!((index.getData() instanceof Number)
              && (chars.getData() instanceof Number))) {
            return;
        }

        // Get the data
        String srcStr = fld.getData().toString();
        // A start below 1 is rewritten to 1 on the caller's index field, so the argument changes
        // as a side effect.
        if (((Number) index.getData()).intValue() < 1) {
            index.assign(new ObCharFld("1"));
        }

        if (((Number) index.getData()).intValue() - 1 > (srcStr.length())) {
            srcStr = "";
        }
        else if ( ( ( (Number) index.getData()).intValue() - 1 +
                   ( (Number) chars.getData()).
                   intValue()) > (srcStr.length())) {
            srcStr = srcStr.substring( ( (Number) index.getData()).
                                      intValue() - 1);
        }
        else {
            srcStr = srcStr.substring( ( (Number) index.getData()).
                                      intValue() - 1,
                                      ( (Number) index.getData()).
                                      intValue() - 1 +
                                      ( (Number) chars.getData()).
                                      intValue());
        }

        fromString(srcStr);
        return;
    }

    /**
     * Only character fields change: the state becomes NORMAL and the text comes from MessageFormat
     * with the given arguments; other field types are left as they are.
     */
    public void formatMessage(String msgFormat, Object[] args) {
        if (this instanceof ObCharFld) {
            m_fldState = ObField.NORMAL;
            m_data = MessageFormat.format(msgFormat, args);
        }
    }

    /**
     * Without arguments MessageFormat is not used; only doubled single quotes are collapsed, as
     * MessageFormat would do.
     */
    public void formatMessage(String msgFormat) {
        if (this instanceof ObCharFld) {
            int index = msgFormat.indexOf("''");
            if (index != -1) {
                // turn each doubled quote into a single one
                StringBuffer sbf = new StringBuffer(msgFormat);
                int length = sbf.length();
                // After each deletion the loop steps past the kept quote, so four quotes become
                // two and it''s becomes it's. The length is not updated after deletions; a search
                // result of -1 ends the loop.
                for (index = 0; index < length; index++) {
                    index = sbf.indexOf("''", index);
                    if (index == -1 || index > length) {
                        break;
                    }
                    sbf.deleteCharAt(index);
                }
                m_data = new String(sbf);
            }
            else {
                m_data = msgFormat;
            }
            m_fldState = ObField.NORMAL;
        }
    }

    public void round(ObField _fld) {
        //not implemented
        assign(_fld);
    }


    public abstract int[] getAlternateSQLTypes();

    public abstract int getDefaultType();

    public boolean isHiVal() {
        if (m_fldState == HIVAL) {
            return true;
        }
        else {
            return false;
        }
    }

    public abstract boolean isEmpty();

    public boolean isLoVal() {
        if (m_fldState == LOVAL) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isNull() {
        if (m_fldState == NULL) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * True for every state other than NORMAL, including codes outside the named ones;
     * bindStatement uses it to choose bindWithState.
     */
    public boolean hasState() {
        if (m_fldState == NORMAL) {
            return false;
        }
        else {
            return true;
        }
    }

    public boolean hasSpecialValues() {
        return m_specialVal;
    }

    public int getState() {
        return m_fldState;
    }

    /**
     * Derives the state from a value by comparing it with the special values in the order NULL,
     * EMPTY, HIVAL, LOVAL, each tried only if its bit is in m_existMask. NULL can be kept but
     * never entered, since it needs the state to be NULL already. If the empty and high values are
     * equal, EMPTY wins. data must not be null, since equals is called on it.
     */
    public void setState(Object data) {
        if ( (m_existMask & 1) > 0 && m_fldState == NULL &&
            (data.equals(m_nullVal) || (m_nullVal == null && data.equals(m_emptyVal)))) {
			m_fldState = NULL;
		}
        else if ( (m_existMask & 4) > 0 && data.equals(m_emptyVal)) {
            m_fldState = EMPTY;
        }
        else if ( (m_existMask & 8) > 0 && data.equals(m_hiVal)) {
            m_fldState = HIVAL;
        }
        else if ( (m_existMask & 2) > 0 && data.equals(m_loVal)) {
            m_fldState = LOVAL;
        }
        else {
            m_fldState = NORMAL;
        }
    }

    /**
     * Changes the state without touching m_data; a state not in m_existMask becomes NORMAL, so
     * mask 6 with state 8 gives NORMAL.
     */
    public void setStateOnly(int state) {
        if ( (m_existMask & state) > 0) {
            m_fldState = state;
        }
        else {
            m_fldState = NORMAL;
        }
    }



    /**
     * Stores the code as given, then loads the matching special value into m_data only when
     * special values are on and the code's bit is in m_existMask. A boxed Integer argument would
     * pick setState(Object) instead.
     */
    public void setState(int type) {
        m_fldState = type;
        if (m_specialVal && type != NORMAL && (m_existMask & type) > 0) {
             m_data = getSpecialVal(type);
        }
    }

    /**
     * Unlike setState(int), setHiVal, setLoVal and setNull do not check m_existMask; with special
     * values on they always copy the stored value, which may be null.
     */
    public void setHiVal() {
        m_fldState = HIVAL;
        if (m_specialVal) {
             m_data = m_hiVal;
        }
    }

    public void setLoVal() {
        m_fldState = LOVAL;
        if (m_specialVal) {
             m_data = m_loVal;
        }
    }

    public void setNull() {
        m_fldState = NULL;
        if (m_specialVal) {
             m_data = m_nullVal;
        }
    }

    /**
     * A positive m_cLength wins; otherwise a character field reports its byte length in the
     * default encoding plus one, so abc gives 4, and any other field gives 0.
     */
    public int getCLength() {
        if (m_cLength > 0)
        {
            return m_cLength;
        } else
        if (this instanceof ObCharFld)
        {
                return m_data.toString().getBytes().length+1;
        } else
        return 0;
    }

    public int getDesignLength() {
        return m_designLength;
    }

    /**
     * The text of fld is cut to m_cLength - 1 characters before parsing, so with m_cLength 5,
     * 123456 becomes 1234. Parse failures give 0; the cut runs before the try, so m_cLength must
     * be at least 1.
     */
    protected Long getCastLong(ObField fld) {
        String val = fld.getData().toString();
        if (fld.getData().toString().length() > m_cLength - 1) {
            val = val.substring(0, m_cLength - 1);
        }
        Long retVal = null;
        try {
            retVal = new Long(val);
        }
        catch (Exception _e) {
            retVal = new Long(0);
        }
        return retVal;

    }

    protected abstract void setReadState();

    public char getAS400DataType() {
        return m_AS400DataType;
    }

    public int getDesignDecimals() {
        return m_designDecimals;
    }

	/**
	 * Both are no-ops in the base; the number conversions call toStringWithoutSeparators only on
	 * date, time and timestamp fields.
	 */
	public String toStringWithoutSeparators(){ return null;}

	public void fromStringWithoutSeparators(String strValue){}

    // return the ColumnName of the ObField

    public String getColumnName() {
        return m_implName;
    }

    // return the correlated name of the ObField

    public String getCorrelatedName() {
        // With correlation name T1 and column CUST the result is T1.CUST; a null or empty
        // correlation name gives just the column name.
        if ((m_correlName == null) || (m_correlName.length() <= 0)) {
            return m_implName;
        }
        else {
            return new String(m_correlName + '.') + m_implName;
        }
    }

/*
  This method convert state and special value
*/

    public void convertState() {

      // Loads the special value for the current state only when the state is allowed (in
      // m_existMask) and its value was not set explicitly (not in m_lpMask), so only application
      // defaults are loaded.
      if (hasState() && (m_lpMask & m_fldState) <= 0 && (m_existMask & m_fldState) > 0) {
            m_data = getSpecialVal(m_fldState);
        }

    }

    /**
     * Each special state calls convertState only when special values are on; NORMAL and other
     * codes change nothing. Errors are logged and the field is emptied.
     */
    public void convertStateToContent() {
        try {

            switch (getState()) {

                case ObField.NULL:
                    if (m_specialVal) {
                      convertState();
                    }
                    break;

                case ObField.LOVAL:
                    if (m_specialVal) {
                      convertState();
                    }
                    break;
                case ObField.EMPTY:
                    if (m_specialVal) {
                      convertState();
                    }
                    break;
               case ObField.HIVAL:
                    if (m_specialVal) {
                      convertState();
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception _e) {
            getObApp().logx(_e.getMessage());
            setEmpty();
        }

    }

    public byte[] getAS400Content() {

        // Returns the subclass's default bytes when special values are on and the current state
        // was not set explicitly; NORMAL counts as not explicit because 0 never matches a mask.
        // Otherwise the result is null.
        if (m_specialVal && (m_lpMask & getState()) <= 0 ) {
            return getAS400ContentDefault();
        }
        return null;

    }

    /**
     * Resets to NORMAL, then asks the subclass whether the input matches each default state in the
     * order EMPTY, HIVAL, LOVAL, NULL, skipping states with explicit values. On a match the state
     * is set and the new text returned; with no match the result is null and the field stays
     * NORMAL with unchanged data.
     */
    public String getAS400State(String in) {
        setState(ObField.NORMAL);
        if ((m_lpMask & EMPTY) <= 0 && isAS400StateDefault(in, EMPTY)) {
            // The second call also loads the EMPTY special value into m_data when special values
            // are on and EMPTY is in m_existMask.
            setEmpty();
            setState(EMPTY);
            return this.toString();
        }
        else if ((m_lpMask & HIVAL) <= 0 && isAS400StateDefault(in, HIVAL)) {
            setHiVal();
            return this.toString();
        }
        else if ((m_lpMask & LOVAL) <= 0 && isAS400StateDefault(in, LOVAL)) {
            setLoVal();
            return this.toString();
        }
        else if ((m_lpMask & NULL) <= 0 && isAS400StateDefault(in, NULL)) {
            setNull();
            return this.toString();
        }

        else return null;

    }

    /**
     * Supplies the default bytes that getAS400Content returns for the current state.
     */
    public abstract byte[] getAS400ContentDefault();

    /**
     * Used by getAS400State to test whether input text matches the default content of one state.
     */
    public abstract boolean isAS400StateDefault(String in, int state);

    /**
     * Builds default bytes for a numeric state; the array is always bytelength + 2 long and starts
     * zeroed, and only the leading bytes chosen by the data type and m_designLength are
     * overwritten. The written positions must fit: packed uses m_designLength / 2 + 1 bytes, zoned
     * NULL, EMPTY and HIVAL use m_designLength bytes, zoned LOVAL uses bytelength bytes, and
     * binary writes up to five.
     */
    public byte[] getAS400ContentNumberDefault(int bytelength, int state) {
        byte[] bytes = new byte[bytelength + 2];
        for (int i = 0; i < bytelength + 1; i++) {
            bytes[i] = 0;
        }
        switch (state) {
            case NULL:
            case EMPTY:
                switch (m_AS400DataType) {
                    case AS400BINARY:
                        // Two bytes for design lengths up to 4 and four bytes beyond; they stay
                        // zero.
                        int bcount = 2;
                        if (m_designLength > 4) {
                            bcount = 4;
                        }
                        for (int i = 0; i < bcount; i++) {
                            bytes[i] = 0;
                        }
                        break;
                    case AS400PACKED:
                        // Packed length is m_designLength / 2 + 1; for design length 5 that is 3,
                        // so bytes 0 and 1 are filled and byte 2 gets the last-byte value.
                        int pcount = m_designLength/2 + 1;
                        if (pcount > 1) {
                            for (int i = 0; i < pcount - 1; i++) {
                                bytes[i] = 0;
                            }
                        }
                        bytes[pcount-1] = (byte)0x0f;
                        break;
                    case AS400ZONED:
                        for (int i = 0; i < m_designLength ; i++) {
                            bytes[i] = (byte)0xf0;
                        }
                        break;
                    default:
                        break;
                }
                break;

            //LoVal
            case LOVAL:
                switch (m_AS400DataType) {
                    case AS400BINARY:
                        // The bytes are chosen by m_designLength from 1 to 8, with one fixed
                        // pattern for every larger length; positions after those written stay
                        // zero.
                        switch (m_designLength) {
                            case 1:
                                bytes[0] = (byte) 0xff;
                                bytes[1] = (byte) 0xf7;
                                bytes[2] = 0x0;
                                break;
                            case 2:
                                bytes[0] = (byte) 0xff;
                                bytes[1] = (byte) 0x9d;
                                bytes[2] = 0x0;
                                break;
                            case 3:
                                bytes[0] = (byte) 0xfc;
                                bytes[1] = (byte) 0x19;
                                bytes[2] = 0x0;
                                break;
                            case 4:
                                bytes[0] = (byte) 0xd8;
                                bytes[1] = (byte) 0xf1;
                                bytes[2] = 0x0;
                                break;
                            case 5:
                                bytes[0] = (byte) 0xff;
                                bytes[1] = (byte) 0xfe;
                                bytes[2] = 0x79;
                                bytes[3] = 0x61;
                                bytes[4] = 0x0;
                                break;
                            case 6:
                                bytes[0] = (byte) 0xff;
                                bytes[1] = (byte) 0xf0;
                                bytes[2] = (byte) 0xbd;
                                bytes[3] = (byte) 0xc1;
                                bytes[4] = 0x0;
                                break;
                            case 7:
                                bytes[0] = (byte) 0xff;
                                bytes[1] = 0x67;
                                bytes[2] = 0x69;
                                bytes[3] = (byte) 0x81;
                                bytes[4] = 0x0;
                                break;
                            case 8:
                                bytes[0] = (byte) 0xfa;
                                bytes[1] = 0x0a;
                                bytes[2] = (byte) 0x1f;
                                bytes[3] = 0x1;
                                bytes[4] = 0x0;
                                break;
                            default:
                                bytes[0] = (byte) 0xc4;
                                bytes[1] = 0x65;
                                bytes[2] = 0x36;
                                bytes[3] = (byte) 0x01;
                                bytes[4] = 0x0;
                                break;
                       }
                        break;
                    case AS400PACKED:
                        int pcount = m_designLength / 2 + 1;
                        if (pcount > 1) {
                            for (int i = 0; i < pcount - 1; i++) {
                                bytes[i] = (byte) 0x99;
                            }
                        }
                        bytes[pcount - 1] = (byte) 0x9d;
                        break;
                    case AS400ZONED:
                        // The zoned low value is sized by bytelength: for bytelength 4, bytes 0 to
                        // 2 get the fill value and byte 3 the last-byte value, so bytelength must
                        // be at least 1.
                        if (bytelength > 1) {
                            for (int i = 0; i < bytelength - 1; i++) {
                                bytes[i] = (byte) 0xf9;
                            }
                        }
                        bytes[bytelength - 1] = (byte) 0xd9;
                        break;
                    default:
                        break;
                }
                break;

            // HiVal
            case HIVAL:
                switch (m_AS400DataType) {
                    case AS400BINARY:
                        switch (m_designLength) {
                            case 1:
                                bytes[0] = 0;
                                bytes[1] = 9;
                                bytes[2] = 0x0;
                                break;
                            case 2:
                                bytes[0] = 0;
                                bytes[1] = 99;
                                bytes[2] = 0x0;
                                break;
                            case 3:
                                bytes[0] = 3;
                                bytes[1] = (byte) 0xe7;
                                bytes[2] = 0x0;
                                break;
                            case 4:
                                bytes[0] = 0x27;
                                bytes[1] = (byte) 0xf;
                                bytes[2] = 0x0;
                                break;
                            case 5:
                                bytes[0] = 0;
                                bytes[1] = 1;
                                bytes[2] = (byte) 0x86;
                                bytes[3] = (byte) 0x9f;
                                bytes[4] = 0x0;
                                break;
                            case 6:
                                bytes[0] = 0;
                                bytes[1] = (byte) 0x0f;
                                bytes[2] = 0x42;
                                bytes[3] = 63;
                                bytes[4] = 0x0;
                                break;
                            case 7:
                                bytes[0] = 0;
                                bytes[1] = (byte) 0x98;
                                bytes[2] = (byte) 0x96;
                                bytes[3] = 127;
                                bytes[4] = 0x0;
                                break;
                            case 8:
                                bytes[0] = 0x05;
                                bytes[1] = (byte) 0xf5;
                                bytes[2] = (byte) 0xe0;
                                bytes[3] = (byte) 0xff;
                                bytes[4] = 0x0;
                                break;
                            default:
                                bytes[0] = 59;
                                bytes[1] = (byte) 0x9a;
                                bytes[2] = (byte) 0xc9;
                                bytes[3] = (byte) 0xff;
                                bytes[4] = 0x0;
                                break;
                        }
                        break;
                    case AS400PACKED:
                        // Same packed layout as the low value, differing only in the fill and
                        // final byte.
                        int pcount = m_designLength / 2 + 1;
                        if (pcount > 1) {
                            for (int i = 0; i < pcount - 1; i++) {
                                bytes[i] = (byte) 0x99;
                            }
                        }
                        bytes[pcount - 1] = (byte) 0x9f;
                        break;
                    case AS400ZONED:
                        // The zoned high value fills m_designLength bytes with one value and has
                        // no separate last byte.
                        for (int i = 0; i < m_designLength; i++) {
                            bytes[i] = (byte) 0xf9;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return bytes;

    }

    public void clearReferences() {

    }

    public abstract ObField modulus(ObField _fld);

    public abstract ObField modulus(ObField _fld, int l, int dec);

    /**
     * Turns special values on and records both masks; only values whose bit is in special are
     * stored, and setDefaults fills the other states from the application if their values are
     * still null. For special 12, the empty and high values come from the arguments, and null and
     * low come from defaults.
     */
    protected void setSpecialVal(short exist, short special, Object emptyVal, Object nullVal, Object hiVal, Object loVal) {
        m_specialVal = true;
        m_lpMask = special;
        m_existMask = exist;
        if ((special & ObField.NULL) != 0) {
            m_nullVal = nullVal;
        }
        if ((special & ObField.EMPTY) != 0) {
            m_emptyVal = emptyVal;
        }
        if ((special & ObField.HIVAL) != 0) {
            m_hiVal = hiVal;
        }
        if ((special & ObField.LOVAL) != 0) {
            m_loVal = loVal;
        }
        setDefaults();
    }



	/**
	 * NORMAL or any other code returns null.
	 */
	public Object getSpecialVal(int type) {
        switch (type) {
            case NULL:
                return m_nullVal;
            case EMPTY:
                return m_emptyVal;
            case LOVAL:
                return m_loVal;
            case HIVAL:
                return m_hiVal;
        }
        return null;
   }

    /**
     * Without an application nothing is filled, so values may stay null until a later call. An
     * explicit value (bit in m_lpMask) is never replaced, and a value already present is not
     * looked up again.
     */
    public void setDefaults() {
        ObApplication app = getObApp();

        if (app == null) {
          return;
        }

        String environmentid = app.getEnvironment2();

        if (m_nullVal == null && (m_lpMask & ObField.NULL) == 0) {
            m_nullVal = getSpecialFieldValue(ObField.NULL, app, environmentid);
        }
        if (m_emptyVal == null && (m_lpMask & ObField.EMPTY) == 0) {
            m_emptyVal = getSpecialFieldValue(ObField.EMPTY, app, environmentid);
        }
        if (m_hiVal == null && (m_lpMask & ObField.HIVAL) == 0) {
            m_hiVal = getSpecialFieldValue(ObField.HIVAL, app, environmentid);
        }
        if (m_loVal == null && (m_lpMask & ObField.LOVAL) == 0) {
            m_loVal = getSpecialFieldValue(ObField.LOVAL, app, environmentid);
        }
    }

	/**
	 * Builds the largest magnitude for the given digit counts: (3, 2, true) gives -999.99 and (2,
	 * 0, false) gives 99; with no digits the result is an empty string or just a minus sign.
	 */
	public String createNumericString(int declen, int fracpartlen, boolean negative) {
		// generate Numeric variable based on decimal length and fraction-part length
		StringBuffer val = new StringBuffer();
		if (negative)
		{
			val.append("-");
		}
		for (int i = 0; i < declen; i++)
		{
			val.append("9");
		}
		if( fracpartlen > 0 )
		{
			val.append(".");
			for (int i=0; i < fracpartlen; i++ )
			{
				val.append("9");
			}
		}
	 	return val.toString();
	}

    /**
     * The out-parameter type is the connection's accepted SQL type for this class; failures are
     * only logged.
     */
    public void registerOutParameterCallableStatement(
        CallableStatement stmt, int index, ObDatabaseConnection conn) {
        try {
            stmt.registerOutParameter(index,
                                      conn.getAcceptedSQLType(getClass().
                getName()));
        }
        catch (Exception ex) {
            getObApp().logExceptionx(ex);
        }
    }

    public abstract void fromCallableStatement(CallableStatement stmt,
                                               int index);

    public boolean isDBCS(){ return m_DBCS;}

	public boolean isUnicodeInDB(){ return m_UnicodeInDB;}

	public boolean isUnicodeOnAS400(){
		return getAS400DataType() == AS400UNICODECHAR ? true : false;}

    /**
     * Prefers the assigned application; when none is set, as after deserialization, it falls back
     * to ObApplication.findApp().
     */
    public ObApplication getObApp() {
        if (m_obapp == null) {
            return ObApplication.findApp();
        } else {
            return m_obapp;
        }
    }

    /**
     * Supplies per-environment special values; setDefaults and the character bind path call it
     * with the application's current environment id.
     */
    public abstract Object getSpecialFieldValue(int state, ObApplication oba, String environmentid);

    /**
     * Unlike hasState(), this tests whether a state is allowed by m_existMask, not the current
     * state; hasLPState tests m_lpMask the same way.
     */
    public boolean hasState(int state) {
        return (m_existMask & state) > 0;
    }

    public boolean hasLPState(int state) {
        return (m_lpMask & state) > 0;
    }

	/**
	 * True only when the view's vendor is Oracle and stmt is the same object as the view's fetch
	 * statement; identity, not equality, is compared.
	 */
	private boolean isFetchQueryOnOracleDB(PreparedStatement stmt, ObView obView)throws SQLException{
 		if(obView.isVendorOracle()){
 			if(obView.getStatementForFetch() == stmt){
 				return true;
 			}
		}
	    return false;
 	}

}
