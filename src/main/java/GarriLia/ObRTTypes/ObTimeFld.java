/*
 * Holds a time of day as a java.util.Date fixed to 1 January 1970 in the default time zone,
 * alongside a state (valid, empty, null, high or low value) kept by ObField. Values come in as
 * text, integers, result sets or callable statements, and most of these paths end in setReadState,
 * so a value equal to a configured special value takes that state. Comparisons and text output use
 * only hour, minute and second. Special values come from per-field masks and dates or, failing
 * those, from application run options keyed by environment, and bindStatement swaps them in while
 * a parameter is bound.
 */
package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;

/**
 * Every constructor leaves m_cLength at 9, directly or through the constructor it delegates to.
 */
public final class ObTimeFld extends ObField {
	
	/**
	 * Shared by all instances: -1 until getDefaultType first asks ObFieldSQLTypes, then the cached
	 * type code.
	 */
	private transient static int m_DEFAULTTYPE = -1;
	/**
	 * Null until getAlternateSQLTypes first fills it; after that every caller gets the same array.
	 */
	private transient static int[] m_ALTERNATESQLTYPES;

	// special values
	public static final transient String ObSpecialVal_TimeEmptyValue = (new String(".TimeEmptyValue")).intern();
	/**
	 * These special-value names are suffixes added to ObSpecialVal_Environment plus the
	 * environment name to form the run-option keys read by bindStatement, setCorrectValue and
	 * getSpecialFieldValue.
	 */
	public static final transient String ObSpecialVal_TimeHighValue = (new String(".TimeHighValue")).intern();
	public static final transient String ObSpecialVal_TimeLowValue = (new String(".TimeLowValue")).intern();

	/**
	 * Both parsers match this without regard to case, and it yields the current instant with its
	 * date, not a 1970 time.
	 */
	public static final transient String ObTimeFld__NOW = (new String("*NOW")).intern();
	/**
	 * Text that toString returns for an empty field when no special values are defined.
	 */
	public static final transient String ObTimeFld_00_00_00_colon = (new String("00:00:00")).intern();
	/**
	 * Text that toStringWithoutSeparators returns for any empty field.
	 */
	public static final transient String ObTimeFld_000000 = (new String("000000")).intern();

	/* constructors */
	public ObTimeFld() {
		m_cLength = 9;
		setEmpty();
	}

	public ObTimeFld(byte fldUsage) {
		m_cLength = 9;
		m_fldUsage = fldUsage;
		setEmpty();
	}

	public ObTimeFld(byte fldUsage, int length, int decimals, char as400Type, String implName) {
		this(fldUsage, length, decimals, as400Type, implName, (String) null);
	}

	public ObTimeFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName) {
		this(fldUsage, length, decimals, as400Type, implName, correlName, (ObApplication) null);
	}

	/**
	 * No special values are set here, so setEmpty leaves the default empty time.
	 */
	public ObTimeFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName, ObApplication obapp) {
		m_cLength = 9;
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
	 * The milliseconds are copied into a new Date, so later changes to the caller's object do not
	 * reach this field; no state is set here.
	 */
	public ObTimeFld(Date dValue) {
		m_cLength = 9;
		m_data = new java.util.Date(dValue.getTime());
	}

	public ObTimeFld(Date dValue, byte fldUsage) {
		m_cLength = 9;
		m_fldUsage = fldUsage;
		m_data = new java.util.Date(dValue.getTime());
	}

	public ObTimeFld(String strValue) {
		m_cLength = 9;
		fromString(strValue);
	}

	public ObTimeFld(String strValue, byte fldUsage) {
		m_cLength = 9;
		fromString(strValue);
		m_fldUsage = fldUsage;
	}

	/**
	 * An empty string takes the value of the given state from the application, such as the
	 * run-option empty time for EMPTY. Without an application, m_data is not assigned here. Either
	 * way the state is forced to the argument, overriding whatever fromString worked out.
	 */
	public ObTimeFld(String strValue, int state) {
		m_cLength = 9;
		if (strValue.length() != 0) {
			fromString(strValue);
		} else {
			ObApplication app = getObApp();
			if (app != null)
				m_data = getSpecialFieldValue(state, app, app.getEnvironment2());
		}
		setState(state);
	}

	public ObTimeFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask,
			String emptyVal, String nullVal, String loVal, String hiVal, int lpMask) {
		this(	fldUsage, 
				length, 
				decimals, 
				as400Type, 
				implName,
				existMask, 
				emptyVal, 
				nullVal, 
				loVal, 
				hiVal, 
				lpMask, 
				(String) null);
	}
	public ObTimeFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask,
			String emptyVal, String nullVal, String loVal, String hiVal, int lpMask, String correlName) {
		this(	fldUsage, 
				length, 
				decimals, 
				as400Type, 
				implName,
				existMask, 
				emptyVal, 
				nullVal, 
				loVal, 
				hiVal, 
				lpMask, 
				correlName, 
				(ObApplication) null);
	}

	public ObTimeFld(	byte fldUsage, 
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
		m_cLength = 9;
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
		ObTimeFld temp = null;
		// Each special value is parsed through a throwaway field only when its bit is set in
		// lpMask (0x4 empty, 0x1 null, 0x8 high, 0x2 low); values for unset bits stay null.
		if ((lpMask & 0x4) > 0) {
			temp = new ObTimeFld(emptyVal);
			emptyTime = (Date) temp.getData();
		}
		if ((lpMask & 0x1) > 0) {
			temp = new ObTimeFld(nullVal);
			nullTime = (Date) temp.getData();
		}
		if ((lpMask & 0x8) > 0) {
			temp = new ObTimeFld(hiVal);
			hiTime = (Date) temp.getData();
		}
		if ((lpMask & 0x2) > 0) {
			temp = new ObTimeFld(loVal);
			loTime = (Date) temp.getData();
		}
		// setEmpty must come after setSpecialVal, so the starting value is the configured empty
		// time when existMask includes EMPTY.
		setSpecialVal((short) existMask, (short) lpMask, emptyTime, nullTime, hiTime, loTime);
		setEmpty();
	}

	public ObTimeFld(int intHour, int intMinutes, int intSeconds) {
		m_cLength = 9;
		fromInt(intHour, intMinutes, intSeconds);
	}

	/**
	 * Reads hh?mm?ss text, taking any single character as a separator. Null and 00:00:00 both give
	 * the empty value. On any parse failure it retries, with the digit-only parser, the text as it
	 * stood after the date was removed but before padding.
	 */
	public void fromString(String strValue) {
		setState(ObField.NORMAL);
		if (strValue == null) {
			setEmpty();
			return;
		}
		// Returns before setReadState, so the state stays NORMAL and the date part of now is kept.
		if (strValue.equalsIgnoreCase(ObTimeFld__NOW)) {
			m_data = new java.util.Date(System.currentTimeMillis());
			return;
		}

		// A timestamp's text ("yyyy-mm-dd hh:mm:ss") gives the time after its date.
		if (strValue.indexOf('-') != -1 && strValue.indexOf(' ') != -1)
			strValue = strValue.substring(strValue.indexOf(' ') + 1);

		String originalValue = new String(strValue);

		// Pure digit strings are not padded here. "123456" fails at substring(6, 8) and reaches
		// the digit-only parser as 12:34:56; "93000" likewise falls through and is padded there to
		// 09:30:00.
		boolean hasNonNumerics = false;
		try {
			new Long(strValue);
		} catch (NumberFormatException nfe) {
			hasNonNumerics = true;
		}
		if (hasNonNumerics) {
			// if it has non-numerics pad it
			if (strValue.length() < 8) {
				int howMany = 8 - strValue.length();
				for (int i = 0; i < howMany; i++) {
					strValue = '0' + strValue;
				}
			}
		}
		
		try {
			Integer hr = new Integer(strValue.substring(0, 2));
			Integer mn = new Integer(strValue.substring(3, 5));
			Integer sc = new Integer(strValue.substring(6, 8));
			// A parsed 00:00:00 is stored as the empty value rather than as a time.
			if (hr.intValue() == 0 && mn.intValue() == 0 && sc.intValue() == 0) {
				setEmpty();
			} else {
				// getInstance starts at the current instant, so the date is pinned to 1970-01-01
				// and the milliseconds are cleared; this way the same clock reading always gives
				// the same millisecond value.
				Calendar cal = Calendar.getInstance();
				cal.set(1970, 0, 1, hr.intValue(), mn.intValue(), sc.intValue());
				cal.set(Calendar.MILLISECOND, 0);
				m_data = cal.getTime();
			}
		} catch (Exception ex) {
			// try without the separators
			fromStringWithoutSeparators(originalValue);
		}
		// Runs after both outcomes, including after the fallback parser has already run it.
		setReadState();
	}

	public void PutText(String strValue) {
		fromString(strValue);
	}

	/**
	 * Reads the first six characters as hhmmss after left-padding shorter text with zeros, so
	 * "930" becomes "000930", i.e. 00:09:30. Any failure gives the empty value.
	 */
	public void fromStringWithoutSeparators(String strValue)
	{
		setState(ObField.NORMAL);
		if (strValue.equalsIgnoreCase(ObTimeFld__NOW)) {
			m_data = new java.util.Date(System.currentTimeMillis());
			return;
		}
		try {
			// left-pad with zeros to six digits
			if (strValue.length() < 6) {
				int howMany = 6 - strValue.length();
				for (int i = 0; i < howMany; i++) {
					strValue = '0' + strValue;
				}
			}

			Integer hr = new Integer(strValue.substring(0, 2));
			Integer mn = new Integer(strValue.substring(2, 4));
			Integer sc = new Integer(strValue.substring(4, 6));
			if (hr.intValue() == 0 && mn.intValue() == 0 && sc.intValue() == 0) {
				setEmpty();
			} else {
				Calendar cal = Calendar.getInstance();
				cal.set(1970, 0, 1, hr.intValue(), mn.intValue(), sc.intValue());
				cal.set(Calendar.MILLISECOND, 0);
				m_data = cal.getTime();
			}
		} catch (Exception ex) {
			setEmpty();
		}
		setReadState();
	}

	/**
	 * Calendar is lenient by default, so out-of-range parts roll over: fromInt(25, 0, 0) lands on
	 * 1970-01-02 at 01:00 and formats as 01:00:00. The all-zero return skips setReadState and
	 * leaves the state NORMAL.
	 */
	public void fromInt(int intHour, int intMinutes, int intSeconds) {
		setState(ObField.NORMAL);
		if (intHour == 0 && intMinutes == 0 && intSeconds == 0) {
			setEmpty();
			return;
		}
		try {
			Integer hr = new Integer(intHour);
			Integer mt = new Integer(intMinutes);
			Integer sd = new Integer(intSeconds);
			Calendar cal = Calendar.getInstance();
			cal.set(1970, 0, 1, hr.intValue(), mt.intValue(), sd.intValue());
			cal.set(Calendar.MILLISECOND, 0);
			m_data = cal.getTime();
		} catch (Exception ex) {
		}
		setReadState();
	}

	public Date getValue() {
		return (Date) m_data;
	}

	/**
	 * A source that carries a state passes only that state across, and m_data keeps its old value.
	 * Otherwise the source's value, converted to a time field if needed, replaces m_data and the
	 * state returns to NORMAL.
	 */
	public void set(ObField value) {
		if (value.hasState()) {
			setState(value.getState());
			return;
		}
		ObTimeFld fld = null;
		if (value instanceof ObTimeFld) {
			fld = (ObTimeFld) value;
		} else {
			fld = value.toObTimeFld();
		}
		m_data = (Date) fld.getData();
		setState(ObField.NORMAL);
	}

	/**
	 * Like the other arithmetic methods, this works on raw epoch milliseconds, with the argument
	 * as left operand and this field as right operand. The result is not re-pinned to 1970: a
	 * one-hour difference from subtract is 3,600,000 ms since the epoch, which shows as 01:00:00
	 * only in a zone at UTC.
	 */
	public ObField modulus(ObField value) {
		ObTimeFld fld = null;
		if (value instanceof ObTimeFld) {
			fld = (ObTimeFld) value;
		} else {
			fld = value.toObTimeFld();
		}
		java.util.Date d1 = fld.getValue();
		java.util.Date d2 = getValue();
		return new ObTimeFld(new Date(d1.getTime() % d2.getTime()));
	}

	/**
	 * length and declength are ignored.
	 */
	public ObField modulus(ObField value, int length, int declength) {
		return modulus(value);
	}

	public ObField add(ObField value) {
		ObTimeFld fld = null;
		if (value instanceof ObTimeFld) {
			fld = (ObTimeFld) value;
		} else {
			fld = value.toObTimeFld();
		}
		java.util.Date d1 = fld.getValue();
		java.util.Date d2 = getValue();
		return new ObTimeFld(new Date(d1.getTime() + d2.getTime()));
	}

	public ObField subtract(ObField value) {
		ObTimeFld fld = null;
		if (value instanceof ObTimeFld) {
			fld = (ObTimeFld) value;
		} else {
			fld = value.toObTimeFld();
		}
		java.util.Date d1 = fld.getValue();
		java.util.Date d2 = getValue();
		return new ObTimeFld(new Date(d1.getTime() - d2.getTime()));
	}

	public ObField divide(ObField value) {
		ObTimeFld fld = null;
		if (value instanceof ObTimeFld) {
			fld = (ObTimeFld) value;
		} else {
			fld = value.toObTimeFld();
		}
		java.util.Date d1 = fld.getValue();
		java.util.Date d2 = getValue();
		return new ObTimeFld(new Date(d1.getTime() / d2.getTime()));
	}

	public ObField divide(ObField value, int length, int declength) {
		return divide(value);
	}

	public ObField multiply(ObField value) {
		ObTimeFld fld = null;
		if (value instanceof ObTimeFld) {
			fld = (ObTimeFld) value;
		} else {
			fld = value.toObTimeFld();
		}
		java.util.Date d1 = fld.getValue();
		java.util.Date d2 = getValue();
		return new ObTimeFld(new Date(d1.getTime() * d2.getTime()));
	}

	/**
	 * When both fields carry states, equal states match and differing ones do not, except that an
	 * EMPTY field against a LOW_VALUE one goes on to compare values. Two empty fields match;
	 * otherwise the hh:mm:ss texts are compared, so dates and milliseconds play no part.
	 */
	public boolean isEqual(ObField value) {
		if (hasState() && value.hasState()) {
			if (getState() == value.getState()) {
				return true;
			} else {
				if (getState() != ObField.EMPTY || value.getState() != ObField.LOW_VALUE)
					return false;
			}
		}
		ObTimeFld fld = null;
		if (value instanceof ObTimeFld) {
			fld = (ObTimeFld) value;
		} else {
			fld = value.toObTimeFld();
		}
		if (fld.isEmpty() && isEmpty()) {
			return true;
		} else {
			if (fld.toString().compareTo(toString()) == 0) {
				return true;
			}
		}
		return false;
	}

	
	public boolean isNotEqual(ObField value) {
		return !isEqual(value);
	}

	/**
	 * Compares seconds since midnight in local time: 10:00:00 is 36000 and 09:59:59 is 35999. Only
	 * the stored values count, not the states.
	 */
	public boolean isGreaterThan(ObField value) {
		ObTimeFld fld = null;
		if (value instanceof ObTimeFld) {
			fld = (ObTimeFld) value;
		} else {
			fld = value.toObTimeFld();
		}
		return (	getTimeHour().getValue() * 3600 + 
					getTimeMinute().getValue() * 60 + 
					getTimeSecond().getValue()
					>
					fld.getTimeHour().getValue() * 3600 + 
					fld.getTimeMinute().getValue() * 60 + 
					fld.getTimeSecond().getValue());
	}

	public boolean isLessThan(ObField value) {
		ObTimeFld fld = null;
		if (value instanceof ObTimeFld) {
			fld = (ObTimeFld) value;
		} else {
			fld = value.toObTimeFld();
		}
		return (	getTimeHour().getValue() * 3600 + 
					getTimeMinute().getValue() * 60 + 
					getTimeSecond().getValue()
					<
					fld.getTimeHour().getValue() * 3600 + 
					fld.getTimeMinute().getValue() * 60 + 
					fld.getTimeSecond().getValue());
	}

	
	/**
	 * Equality here follows isEqual, which can match by state or emptiness even when the clock
	 * values differ.
	 */
	public boolean isGreaterThanOrEqual(ObField value) {
		if (isGreaterThan(value)) {
			return true;
		}
		return isEqual(value);
	}

	
	public boolean isLessThanOrEqual(ObField value) {
		if (isLessThan(value)) {
			return true;
		}
		return isEqual(value);
	}

	
	public String toString() {
		if (hasState()) {
			// Loads the state's value into m_data first, so a stateful field prints its special
			// time.
			convertStateToContent();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date) m_data);

		String hr = new Integer(cal.get(cal.HOUR_OF_DAY)).toString();
		if (hr.length() == 1) {
			hr = '0' + hr;
		}
		String mn = new Integer(cal.get(cal.MINUTE)).toString();
		if (mn.length() == 1) {
			mn = '0' + mn;
		}
		String sc = new Integer(cal.get(cal.SECOND)).toString();
		if (sc.length() == 1) {
			sc = '0' + sc;
		}
		String str = hr + ':';
		str = str + mn + ':';
		str = str + sc;
		// With special values defined, an empty field prints its configured empty time instead of
		// 00:00:00.
		if (isEmpty() && !hasSpecialValues()) {
			str = ObTimeFld_00_00_00_colon;
		}
		return str;
	}

	

	/**
	 * Same as toString without colons, except that every empty field gives 000000, with or without
	 * special values.
	 */
	public String toStringWithoutSeparators()
	{
		if (hasState()) {
			convertStateToContent();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date) m_data);

		String hr = new Integer(cal.get(cal.HOUR_OF_DAY)).toString();
		if (hr.length() == 1) {
			hr = '0' + hr;
		}
		String mn = new Integer(cal.get(cal.MINUTE)).toString();
		if (mn.length() == 1) {
			mn = '0' + mn;
		}
		String sc = new Integer(cal.get(cal.SECOND)).toString();
		if (sc.length() == 1) {
			sc = '0' + sc;
		}
		String str = hr + mn;
		str = str + sc;
		if (isEmpty()) {
			str = ObTimeFld_000000;
		}
		return str;
	}

	
	public void bindStatement(PreparedStatement stmt, int param, int sqlType, ObDatabaseConnection connection,
			ObView view) {
		Object temp = null;
		boolean flag = false;
		if (m_specialVal) {
			// A special value is substituted only when the field's state, or its emptiness, is
			// listed in m_existMask and absent from m_lpMask. m_data holds that value only for the
			// bind and is restored afterwards, even when binding fails.
			if (		(hasState()  && (m_lpMask & m_fldState) <= 0 && (m_existMask & m_fldState) > 0) || 
						(isEmpty() && (m_lpMask & ObField.EMPTY) <= 0 && (m_existMask & ObField.EMPTY) > 0)) {
				temp = m_data;
				if (hasState()) {
					m_data = getSpecialVal(m_fldState);
				} else {
					m_data = getSpecialVal(ObField.EMPTY);
				}
				flag = true;
			}
		} else if (isEmpty()) {
			ObApplication app = getObApp();
			if (app != null) {
				ObTimeFld temp2 = new ObTimeFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment
						+ app.getEnvironment2()) + ObSpecialVal_TimeEmptyValue));
				m_data = temp2.getData();
			}
		}
		try {
			// 10 and 11 are driver-specific time and timestamp type codes
			if (sqlType == Types.TIME || sqlType == 10) {
				java.sql.Time t = new java.sql.Time(getValue().getTime());
				// SQL Server 2008 connections get the time as text in the hh:mm:ss form produced
				// by java.sql.Time.toString.
				if (connection.isSQLServer2008()) {
					stmt.setObject(param, t.toString());
				} else {
					stmt.setTime(param, t);
				}
			} else if (sqlType == Types.TIMESTAMP || sqlType == 11) {
				// The timestamp also carries the stored date, normally 1 January 1970.
				java.sql.Timestamp d = new java.sql.Timestamp(getValue().getTime());
				stmt.setTimestamp(param, d);
			} else {
				super.bindStatement(stmt, param, sqlType, connection, view);
			}
		} catch (Exception ex) {
			// A failed bind is logged and the field reset to empty; the restore below then puts
			// back the pre-swap m_data when a special value was swapped in.
			getObApp().logx(ex.getMessage());
			setEmpty();
		}
		if (flag) {
			m_data = temp;
		}
	}

	/**
	 * Binds a fresh empty field, so this field's own value and state stay as they are.
	 */
	protected void bindAsEmpty(PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view) {
		ObTimeFld tempFld = new ObTimeFld();
		tempFld.setEmpty();
		tempFld.bindStatement(stmt, param, connection, view);
	}

	/**
	 * SQL NULL, whether shown as a null Time or by wasNull, sets the null state. Otherwise the
	 * full milliseconds are kept; setReadState then checks them against the special values, and
	 * setCorrectValue against the run-option empty time.
	 */
	public void fromResultSet(ResultSet set, int param) {
		try {
			java.sql.Time t = set.getTime(param);
			if (t == null || set.wasNull()) {
				setNull();
				return;
			}
			m_data = new java.util.Date(t.getTime());
			setReadState();
			setCorrectValue();
		} catch (Exception exp) {
			getObApp().logx(exp.getMessage());
			setEmpty();
		}
	}

	/**
	 * A source state counts only when m_existMask lists it. EMPTY sets the empty value with an
	 * explicit EMPTY state; other states load the matching special value from the application.
	 * Otherwise the state becomes VALID and the value is copied, as a new Date from a time field
	 * or through castFrom.
	 */
	public void assign(ObField field) {
		if (field.hasState() && (m_existMask & field.getState()) > 0) {
			if (field.getState() == ObField.EMPTY) {
				setEmpty();
				setState(ObField.EMPTY);
			} else {
				setState(field.getState());
				ObApplication app = getObApp();
				if (app != null) {
					m_data = getSpecialFieldValue(m_fldState, app, app.getEnvironment2());
				}
			}
		} else {
			setState(ObField.VALID);
			if (field instanceof ObTimeFld) {
				m_data = new java.util.Date(((ObTimeFld) field).getValue().getTime());
			} else {
				castFrom(field);
			}
		}
	}

	public void castFrom(ObField field) {
		// Values of other field types are converted through their text; fromString takes the
		// time of day out of a timestamp's.
		fromString(field.toString());
		// Overrides the state chosen by fromString and setReadState, so a converted value equal to
		// a special value still stays VALID.
		setState(ObField.VALID);
	}

	public int getDefaultType() {
		if (m_DEFAULTTYPE == -1)
			m_DEFAULTTYPE = ObFieldSQLTypes.getDefault(this);
		return m_DEFAULTTYPE;
	}

	public int[] getAlternateSQLTypes() {
		if (m_ALTERNATESQLTYPES == null)
			m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates(this);
		return m_ALTERNATESQLTYPES;
	}

	/**
	 * The new field gets this value but not this field's state.
	 */
	public ObTimeFld toObTimeFld() {
		return new ObTimeFld(getValue());
	}

	public boolean isEmpty() {

		// An EMPTY state always counts as empty. Any state other than VALID counts as not empty
		// when m_lpMask has the EMPTY bit; otherwise the value decides.
		if (getState() == ObField.EMPTY) {
			return true;
		} else if (getState() != ObField.VALID && (m_lpMask & ObField.EMPTY) > 0)
			return false;
		if (m_defaultemptyVal == null) {
			Calendar cal = Calendar.getInstance();
			cal.set(1970, 0, 1, 0, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			m_defaultemptyVal = cal.getTime();
		}
		// The comparison uses exact milliseconds: against the default 1970-01-01 00:00:00.000 in
		// the default zone, or against the configured empty time when m_existMask includes EMPTY.
		// A *NOW value taken at midnight is therefore not empty, because its date differs.
		long emptyVal = ((Date) m_defaultemptyVal).getTime();
		if (m_specialVal && (m_existMask & ObField.EMPTY) > 0) {
			emptyVal = ((Date) getSpecialVal(ObField.EMPTY)).getTime();
		}
		return emptyVal == ((Date) m_data).getTime();
	}

	/**
	 * Sets the state matching the current value when it equals one of the
	 * field's special values.
	 */
	protected void setReadState() {
		// Checks run in the order empty, high, low, null, and the first match wins. Matching uses
		// hh:mm:ss text, so any date part is ignored. With no special values, or when m_existMask
		// equals VALID, the state stays VALID.
		setState(ObField.VALID);

		if (!m_specialVal || m_existMask == ObField.VALID) {
			return;
		}
		String hi = new ObTimeFld((java.util.Date) getSpecialVal(ObField.HIGH_VALUE)).toString();
		String lo = new ObTimeFld((java.util.Date) getSpecialVal(ObField.LOW_VALUE)).toString();
		String empty = new ObTimeFld((java.util.Date) getSpecialVal(ObField.EMPTY)).toString();
		String nullVal = new ObTimeFld((java.util.Date) getSpecialVal(ObField.NULL)).toString();

		if ((m_existMask & ObField.EMPTY) > 0 && empty.compareTo(toString()) == 0) {
			setEmpty();
			setState(ObField.EMPTY);
		} else {
			if ((m_existMask & ObField.HIGH_VALUE) > 0 && hi.compareTo(toString()) == 0) {
				setHiVal();
			} else {
				if ((m_existMask & ObField.LOW_VALUE) > 0 && lo.compareTo(toString()) == 0) {
					setLoVal();
				} else {
					if ((m_existMask & ObField.NULL) > 0 && nullVal.compareTo(toString()) == 0) {
						setNull();
					}
				}
			}
		}
	}

	/**
	 * Sets empty value to a field if it is set as empty value
	 * in Run Options Special values page
	 */
	protected void setCorrectValue() {
		// Fields with special values are left to setReadState. The run-option check uses
		// Date.equals, so the date and milliseconds must match exactly.
		if (m_specialVal) {
			return;
		}
		setState(ObField.VALID);
		ObApplication app = getObApp();
		if (app != null) {
			ObTimeFld temp2 = new ObTimeFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment
					+ app.getEnvironment2()) + ObSpecialVal_TimeEmptyValue));
			if (temp2.getValue().equals(this.getValue())) {
				setEmpty();
			}
		}
	}

	/**
	 * Emptiness is carried by the value, not the state: the state is VALID and isEmpty recognises
	 * the value. m_data is set to the same object as the special or default empty value.
	 */
	public void setEmpty() {
		setState(ObField.VALID);
		if (m_specialVal && (m_existMask & ObField.EMPTY) > 0) {
			m_data = getSpecialVal(ObField.EMPTY);
			return;
		}
		if (m_defaultemptyVal == null) {
			Calendar cal = Calendar.getInstance();
			cal.set(1970, 0, 1, 0, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			m_defaultemptyVal = cal.getTime();
		}
		m_data = m_defaultemptyVal;

	}
	

	public byte[] getAS400ContentDefault() {

		// The array has m_designLength bytes. States not listed leave every byte zero, and the
		// high value writes six bytes, so a design length of at least six is needed.
		byte[] out = new byte[m_designLength];
		switch (getState()) {
		case ObField.NULL:
		case ObField.LOW_VALUE:
		case ObField.EMPTY:
			// EBCDIC zeros
			for (int i = 0; i < out.length; i++)
				out[i] = -16;
			break;
		case ObField.HIGH_VALUE:
			// EBCDIC "235959"
			out[0] = -14;
			out[1] = -13;
			out[2] = -11;
			out[3] = -7;
			out[4] = -11;
			out[5] = -7;
			break;
		}

		return out;
	}

	/**
	 * Builds the same bytes for the given state and compares them with in after decoding them with
	 * the platform default charset.
	 */
	public boolean isAS400StateDefault(String in, int state) {
		byte[] out = new byte[m_designLength];
		switch (state) {
		case ObField.NULL:
		case ObField.LOW_VALUE:
		case ObField.EMPTY:
			// EBCDIC zeros
			for (int i = 0; i < out.length; i++)
				out[i] = -16;
			break;
		case ObField.HIGH_VALUE:
			// EBCDIC "235959"
			out[0] = -14;
			out[1] = -13;
			out[2] = -11;
			out[3] = -7;
			out[4] = -11;
			out[5] = -7;
			break;
		}

		if (new String(out).equals(in))
			return true;
		return false;
	}

	/**
	 * Same handling as fromResultSet, here for an output parameter of a stored procedure call.
	 */
	public void fromCallableStatement(CallableStatement cs, int param) {
		try {
			java.sql.Time t = cs.getTime(param);
			if (t == null || cs.wasNull()) {
				setNull();
				return;
			}
			m_data = new java.util.Date(t.getTime());
			setReadState();
			setCorrectValue();
		} catch (Exception exp) {
			getObApp().logx(exp.getMessage());
			setEmpty();
		}
	}

	/**
	 * Hour from 0 to 23 in the default time zone; the minute and second getters below work the
	 * same way.
	 */
	public ObIntFld getTimeHour() {
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date) m_data);
		return new ObIntFld(cal.get(cal.HOUR_OF_DAY));
	}

	public ObIntFld getTimeMinute() {
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date) m_data);
		return new ObIntFld(cal.get(cal.MINUTE));
	}

	public ObIntFld getTimeSecond() {
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date) m_data);
		return new ObIntFld(cal.get(cal.SECOND));
	}

	/**
	 * Values set on the field take precedence over run options. NULL falls back first to the
	 * field's empty value and then to the run-option empty time. Run-option text is parsed with
	 * fromString, so text that does not parse gives the default empty time. Any other state gives
	 * null.
	 */
	public Object getSpecialFieldValue(int state, ObApplication app, String env) {
		switch (state) {
		case ObField.EMPTY:
			if (m_emptyVal != null)
				return m_emptyVal;
			return new ObTimeFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env)
					+ ObSpecialVal_TimeEmptyValue)).getValue();
		case ObField.NULL:
			if (m_nullVal != null)
				return m_nullVal;
			if (m_emptyVal != null)
				return m_emptyVal;
			return new ObTimeFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env)
					+ ObSpecialVal_TimeEmptyValue)).getValue();
		case ObField.HIGH_VALUE:
			if (m_hiVal != null)
				return m_hiVal;
			return new ObTimeFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env)
					+ ObSpecialVal_TimeHighValue)).getData();
		case ObField.LOW_VALUE:
			if (m_loVal != null)
				return m_loVal;
			return new ObTimeFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env)
					+ ObSpecialVal_TimeLowValue)).getData();
		}
		return null;
	}

}
