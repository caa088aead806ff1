/*
 * Holds a calendar date as a java.util.Date truncated to local midnight, and converts it to and
 * from yyyy-mm-dd text, unseparated digits, JDBC parameters and results, and other field types.
 * Every parse path (fromString, fromStringWithoutSeparators, fromInt, fromResultSet,
 * fromCallableStatement) ends in setReadState, except the *NOW and empty shortcuts. setReadState
 * maps a parsed date that equals one of the configured empty, high, low or null dates onto the
 * matching field state. Where no special values are configured, the empty date comes from a run
 * option keyed by ObSpecialVal_Environment plus the environment name plus a suffix constant,
 * falling back to 0001-01-01. bindStatement temporarily swaps that substitute date into m_data and
 * restores the real content after binding.
 */
package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public final class ObDateFld extends
ObField {

	/**
	 * Lazily filled by getDefaultType; -1 means not computed yet, and being static the first
	 * result is reused by every ObDateFld.
	 */
	private static transient int m_DEFAULTTYPE = -1;

	private static transient int[] m_ALTERNATESQLTYPES = null;

	/**
	 * The three special-value constants are suffixes appended to ObSpecialVal_Environment plus the
	 * environment name to build run-option keys.
	 */
	public static final transient String ObSpecialVal_DateEmptyValue = ".DateEmptyValue".intern();
	public static final transient String ObSpecialVal_DateHighValue = ".DateHighValue".intern();
	public static final transient String ObSpecialVal_DateLowValue = ".DateLowValue".intern();
	/**
	 * Matched case-insensitively by the string parsers and replaced by the current date.
	 */
	public static final transient String ObDateFld__NOW = "*NOW".intern();
	/**
	 * The all-zero text forms below are treated as meaning "no configured empty value" when read
	 * back from the run option.
	 */
	public static final transient String ObDateFld_0000_00_00_hyphen = "0000-00-00".intern();
	public static final transient String ObDateFld_00000000 = "00000000".intern();
	public static final transient String ObDateFld_0000_00_00_slash= "0000/00/00".intern();
	public static final transient String ObDateFld_00_00_0000_hyphen = "00-00-0000".intern();
	public static final transient String ObDateFld_00_00_0000_slash = "00/00/0000".intern();
	/**
	 * Fallback empty date used when the run option is absent, all zeros or unparsable.
	 */
	public static final transient String ObDateFld_DateEmptyValue = "0001-01-01".intern();

	public ObDateFld() {
		m_cLength = 11;
		setEmpty();
	}
	/**
	 * Unlike the other constructors, this one never calls setEmpty, so no date is stored here.
	 */
	public ObDateFld(boolean dum) {
		m_cLength = 11;
	}
	public ObDateFld(byte fldUsage) {
		m_cLength = 11;
		m_fldUsage = fldUsage;
		setEmpty();
	}
	public ObDateFld(byte fldUsage, int length, int decimals, char as400Type, String implName) {
		this(fldUsage, length, decimals, as400Type, implName, (String)null);
	}
	public ObDateFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName) {
		this(fldUsage, length, decimals, as400Type, implName, correlName, (ObApplication) null);
	}
	public ObDateFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName, ObApplication obapp) {
		m_cLength = 11;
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
	 * The Date is copied before blankTime replaces it, so the caller's object is never shared or
	 * changed.
	 */
	public ObDateFld(Date dValue) {
		m_cLength = 11;
		m_data = new Date( dValue.getTime() );
		blankTime();
	}
	public ObDateFld(Date dValue, byte fldUsage) {
		m_cLength = 11;
		m_fldUsage = fldUsage;
		m_data = new Date( dValue.getTime() );
		blankTime();
	}
	public ObDateFld(String strValue) {
		m_cLength = 11;
		fromString(strValue);
	}
	public ObDateFld(String strValue, byte fldUsage) {
		m_cLength = 11;
		m_fldUsage = fldUsage;
		fromString(strValue);
	}
	/**
	 * An empty string takes the date for the given state from getSpecialFieldValue, which needs an
	 * application; with none, m_data is left unset. The state is applied last in both branches.
	 */
	public ObDateFld(String strValue, int state) {
		m_cLength = 11;
		if (strValue.length() != 0){
			fromString(strValue);
		}
		else{
			ObApplication app = getObApp();
			if (app != null)
				m_data = getSpecialFieldValue(state,app,app.getEnvironment2());
		}
		setState(state);
	}
	public ObDateFld(byte fldUsage, int length, int decimals, char as400Type, String implName , int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask) {
		this(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, (String)null);
	}
	public ObDateFld(byte fldUsage, int length, int decimals, char as400Type, String implName , int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask,String correlName) {
		this(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, correlName, (ObApplication) null);
	}
	public ObDateFld(byte fldUsage, int length, int decimals, char as400Type, String implName , int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask,String correlName, ObApplication obapp) {
		m_cLength = 11;
		m_fldUsage = fldUsage;
		m_designLength = length;
		m_designDecimals = decimals;
		m_AS400DataType = as400Type;
		m_implName = implName;
		m_correlName = correlName;
		m_obapp = obapp;
		Date emptyDate = null;
		Date nullDate = null;
		Date hiDate = null;
		Date loDate = null;
		ObDateFld temp = null;
		// Each lpMask bit selects which text value to parse through a temporary field: 4 empty, 1
		// null, 8 high, 2 low; unset bits leave that date null.
		if ((lpMask & 4) > 0){
			temp = new ObDateFld(emptyVal);
			emptyDate = (Date)temp.getData();
		}
		if ((lpMask & 1) > 0){
			temp = new ObDateFld(nullVal);
			nullDate = (Date)temp.getData();
		}
		if ((lpMask & 8) > 0){
			temp = new ObDateFld(hiVal);
			hiDate = (Date)temp.getData();
		}
		if ((lpMask & 2) > 0){
			temp = new ObDateFld(loVal);
			loDate = (Date)temp.getData();
		}
		// setEmpty runs after the special values are registered so that a configured empty date
		// can be picked up instead of the run-option default.
		setSpecialVal((short)existMask, (short)lpMask, emptyDate, nullDate, hiDate, loDate);
		setEmpty();
	}
	public ObDateFld(int intYear, int intMonth, int intDay) {
		m_cLength = 11;
		fromInt(intYear, intMonth, intDay);
	}
	/**
	 * Parses yyyy-mm-dd at fixed positions; the separators at index 4 and 7 are not checked, so
	 * 0001/01/01 parses the same as 0001-01-01.
	 */
	public void fromString(String strValue) {

		boolean hasNonNumerics = false;

		setState(ObField.NORMAL);
		if (strValue == null || strValue.length() == 0){
			setEmpty();
			return;
		}

		// The *NOW and all-zero shortcuts return before setReadState, so their results are never
		// matched against special values.
		if (strValue.equalsIgnoreCase(ObDateFld__NOW)) {
			m_data = new Date(System.currentTimeMillis());
			blankTime();
			return;
		}

		if (strValue.compareTo(ObDateFld_0000_00_00_hyphen)==0){
			setEmpty();
			return;
		}

		String originalValue = new String(strValue);

		try {

			// Only used as a test: a value that parses as a long is treated as digits-only and is
			// not padded.
			new Long(strValue);

		} catch (NumberFormatException e) {

			hasNonNumerics = true;

		}

		if(hasNonNumerics){

			// Left-pad with zeros to the length of a yyyy-mm-dd value.
			if ( strValue.length() < 10 ) {

				int howMany = 10 - strValue.length();

				for (int i = 0; i < howMany; i++) {

					strValue = '0' + strValue;

				}

			}

		}

		// Out-of-range month or day values are not rejected here; the default lenient Calendar
		// rolls them over.
		try {

			// Example: 1-01-01 has a hyphen, so it is padded to 0001-01-01 and gives year 1, month
			// index 0, day 1.
			Integer yr = new Integer(strValue.substring(0, 4));
			Integer mt = new Integer(strValue.substring(5, 7));
			Integer dy = new Integer(strValue.substring(8, 10));

			Calendar cal = Calendar.getInstance();
			cal.set(yr.intValue(), mt.intValue()-1, dy.intValue(), 0, 0, 0);
			cal.set(Calendar.MILLISECOND,0);

			m_data = cal.getTime();

		} catch (Exception e) {

			// Digits-only input lands here; for 00010101, substring(8, 10) runs past the eight
			// characters and throws, so the unpadded original is re-parsed as yyyymmdd.
			fromStringWithoutSeparators(originalValue);

		}

		setReadState();
	}
	public void PutText(String strValue) {
		fromString(strValue);
	}
	/**
	 * Reads yyyymmdd from the first eight characters; anything after them is ignored.
	 */
	public void fromStringWithoutSeparators(String strValue) {

		setState(ObField.NORMAL);
		if (strValue.equalsIgnoreCase(ObDateFld__NOW)) {
			m_data = new Date(System.currentTimeMillis());
			return;
		}

		// Example: 10101 is padded to 00010101, giving year 1, month 1, day 1.
		if (strValue.length() < 8){

			int howMany = 8 - strValue.length();

			for (int i = 0; i < howMany; i++) {

				strValue = '0' + strValue;

			}
		}

		if (strValue.compareTo(ObDateFld_00000000)==0){
			setEmpty();
			return;
		}
		try {

			Integer yr = new Integer(strValue.substring(0, 4));
			Integer mt = new Integer(strValue.substring(4, 6));
			Integer dy = new Integer(strValue.substring(6, 8));

			Calendar cal = Calendar.getInstance();
			cal.set(yr.intValue(), mt.intValue()-1, dy.intValue(), 0, 0, 0);
			cal.set(Calendar.MILLISECOND,0);

			m_data = cal.getTime();

		} catch (Exception e) {
			// Any failure, including non-digit text such as padded leftovers from fromString,
			// leaves the field empty.
			setEmpty();
		}

		setReadState();
	}

	/**
	 * Month is 1-based here and shifted to Calendar's 0-based month; all three values zero mean
	 * empty.
	 */
	public void fromInt(int intYear, int intMonth, int intDay) {
		setState(ObField.NORMAL);
		if (intYear + intMonth + intDay == 0){
			setEmpty();
			return;
		}
		try {
			Calendar cal = Calendar.getInstance();
			cal.set(intYear, intMonth-1, intDay, 0, 0, 0);
			cal.set(Calendar.MILLISECOND,0);

			m_data = cal.getTime();

		} catch (Exception e) {
		}
		setReadState();
	}
	public Date getValue() {
		return (Date)m_data;
	}
	/**
	 * A state-carrying source only copies its state; m_data keeps the previous date.
	 */
	public void set(ObField value) {
		if (value.hasState()) {
			setState(value.getState());
			return;
		}
		ObDateFld fld = null;
		if(value instanceof ObDateFld){
			fld = (ObDateFld)value;
		}else{
			fld = value.toObDateFld();
		}
		m_data = (Date)fld.getData();
		setState(ObField.NORMAL);
	}
	/**
	 * All five arithmetic methods work on raw millisecond values with the argument on the left:
	 * the argument's time operated with this field's time. The Date constructor then truncates the
	 * result to local midnight.
	 */
	public ObField modulus(ObField value) {
		ObDateFld fld = null;
		if(value instanceof ObDateFld){
			fld = (ObDateFld)value;
		}else{
			fld = value.toObDateFld();
		}
		Date d1 = (fld).getValue();
		Date d2 = getValue();
		Date d3 = new Date(d1.getTime() % d2.getTime());
		return new ObDateFld(d3);
	}
	public ObField modulus(ObField value, int length, int declength) {
		return this.modulus(value);
	}
	public ObField add(ObField value) {
		if (value instanceof ObDateFld) {
			Date d1 = ((ObDateFld) value).getValue();
			Date d3 = new Date(d1.getTime() + getValue().getTime());
			return new ObDateFld(d3);
		} else {
			ObDateFld fld = value.toObDateFld();
			Date d1 = fld.getValue();
			Date d3 = new Date(d1.getTime() + getValue().getTime());
			return new ObDateFld(d3);
		}
	}
	/**
	 * Result is value minus this, not this minus value.
	 */
	public ObField subtract(ObField value) {
		ObDateFld fld = null;
		if(value instanceof ObDateFld){
			fld = (ObDateFld)value;
		}else{
			fld = value.toObDateFld();
		}
		Date d1 = (fld).getValue();
		Date d2 = getValue();
		Date d3 = new Date(d1.getTime() - d2.getTime());
		return new ObDateFld(d3);
	}
	/**
	 * Throws ArithmeticException when this field's time is exactly zero milliseconds, since long
	 * division by zero is not caught.
	 */
	public ObField divide(ObField value) {
		if (value instanceof ObDateFld) {
			Date d1 = ((ObDateFld) value).getValue();
			Date d3 = new Date(d1.getTime() / getValue().getTime());
			return new ObDateFld(d3);
		} else {
			ObDateFld fld = value.toObDateFld();
			Date d1 = fld.getValue();
			Date d3 = new Date(d1.getTime() / getValue().getTime());
			return new ObDateFld(d3);
		}
	}
	public ObField divide(ObField value, int length, int declength) {
		return this.divide(value);
	}
	public ObField multiply(ObField value) {
		ObDateFld fld = null;
		if(value instanceof ObDateFld){
			fld = (ObDateFld)value;
		}else{
			fld = value.toObDateFld();
		}
		Date d1 = (fld).getValue();
		Date d2 = getValue();
		Date d3 = new Date(d1.getTime() * d2.getTime());
		return new ObDateFld(d3);
	}
	/**
	 * When both sides carry a state, equal states are equal, this state 4 against state 2 goes on
	 * to compare values, and other pairs are unequal. If only one side carries a state, values are
	 * compared.
	 */
	public boolean isEqual(ObField value) {
		if (this.hasState() && value.hasState())
		if (this.getState() == value.getState())
			return true;
				// state 4 against state 2 falls through to the value comparison
		else if ((getState() == 4) && (value.getState() == 2)){
		}
		else
			return false;
		ObDateFld fld = null;
		if(value instanceof ObDateFld){
			fld = (ObDateFld)value;
		}else{
			fld = value.toObDateFld();
		}
		// Two empty fields match even if their stored dates differ, for example a special empty
		// date against the run-option one.
		if(fld.isEmpty() && this.isEmpty()){
			return true;
		}
		// Comparing yyyy-mm-dd text ignores any time of day left in either Date.
		if( (fld).toString().compareTo(this.toString())==0)return true;
		return false;
	}
	public boolean isNotEqual(ObField value) {
		return !(this.isEqual(value));
	}
	public boolean isGreaterThan(ObField value){
		ObDateFld fld = null;
		ObDateFld thisfld = null;
		if(value instanceof ObDateFld){
			fld = (ObDateFld)value;
		}else{
			fld = value.toObDateFld();
		}
		// Rebuilding both sides from their text turns state-carrying or empty fields into concrete
		// dates before comparing, so the empty date compares by its displayed value.
		thisfld = new ObDateFld(this.toString());
		fld = new ObDateFld(fld.toString());
		fld.blankTime();
		thisfld.blankTime();
		return thisfld.getValue().after(fld.getValue());
	}
	public boolean isLessThan(ObField value){
		ObDateFld fld = null;
		ObDateFld thisfld = null;
		if(value instanceof ObDateFld){
			fld = (ObDateFld)value;
		}else{
			fld = value.toObDateFld();
		}
		thisfld = new ObDateFld(this.toString());
		fld = new ObDateFld(fld.toString());
		fld.blankTime();
		thisfld.blankTime();
		return thisfld.getValue().before(fld.getValue());
	}
	/**
	 * These combine the strict test with isEqual, so its state rules also apply to the "or equal"
	 * part.
	 */
	public boolean isGreaterThanOrEqual(ObField value){
		if (isGreaterThan(value)) return true;
		return isEqual(value);
	}
	public boolean isLessThanOrEqual(ObField value){
		if (isLessThan(value)) return true;
		return isEqual(value);
	}
	/**
	 * Month and day are zero-padded to two digits but the year is not: year 1 prints as 1-01-01,
	 * which fromString pads back to 0001-01-01.
	 */
	public String toString() {
		if (hasState()) {
			this.convertStateToContent();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date)m_data);
		String yr = new Integer(cal.get(Calendar.YEAR)).toString();
		String mt = new Integer(cal.get(Calendar.MONTH)+1).toString();
		if (mt.length() == 1)
			mt = '0' + mt;
		String dy = new Integer(cal.get(Calendar.DATE)).toString();
		if (dy.length() == 1)
			dy = '0' + dy;
		String str="";
		str += yr + '-';
		str += mt + '-';
		str += dy;
		// Without special values, an empty field shows the run-option empty value verbatim, unless
		// that option is missing or one of the all-zero forms.
		if (isEmpty() && !hasSpecialValues()){
			ObApplication app = getObApp();
			if (app != null){
				str = app.getRunOptionValue2(new String(ObSpecialVal_Environment + app.getEnvironment2())+ObSpecialVal_DateEmptyValue);
				//If the run option is missing or an all-zero date, use the default empty value.
				if (str == null || str.equals(ObDateFld_0000_00_00_hyphen) || str.equals(ObDateFld_00000000) || str.equals(ObDateFld_0000_00_00_slash) || str.equals(ObDateFld_00_00_0000_hyphen) || str.equals(ObDateFld_00_00_0000_slash)){
					str = ObDateFld_DateEmptyValue;
				}
			}
			else
				str = ObDateFld_DateEmptyValue;
		}
		return str;
	}
	/**
	 * The year is unpadded here too, but an empty field always gives 00000000, which
	 * fromStringWithoutSeparators maps back to empty.
	 */
	public String toStringWithoutSeparators() {
		if (hasState()) {
			this.convertStateToContent();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date)m_data);
		String yr = new Integer(cal.get(Calendar.YEAR)).toString();
		String mt = new Integer(cal.get(Calendar.MONTH)+1).toString();
		if (mt.length() == 1)
			mt = '0' + mt;
		String dy = new Integer(cal.get(Calendar.DATE)).toString();
		if (dy.length() == 1)
			dy = '0' + dy;
		String str="";
		str += yr ;
		str += mt ;
		str += dy;
		if (isEmpty())
			str = ObDateFld_00000000;
		return str;
	}

	/**
	 * Sets a parameter for a SQL operation.
	 * See ObField for full javadoc.
	 * 
	 */
	public void bindStatement(PreparedStatement stmt, int param, int sqlType, ObDatabaseConnection connection, ObView view) {
		// temp keeps the real content while a substitute date is bound; flag says whether it must
		// be restored at the end.
		Object temp = null;
		boolean flag = false;
		if (m_specialVal){
			// A state, or empty, whose bit is in existMask but not in lpMask binds the configured
			// date for that state. An empty field may instead fall back to the configured low
			// date.
			if ((hasState() && ((m_lpMask & m_fldState) <= 0) && ((m_existMask & m_fldState)>0))||
			(isEmpty() && (m_lpMask & 4) <=0 && (m_existMask & 4)>0)){
				temp = (Object)m_data;
				if (hasState()){
					m_data = getSpecialVal(m_fldState);
				}
				else
					m_data = getSpecialVal(ObField.EMPTY);
				flag = true;
			}
			else if (isEmpty() && (m_lpMask & 2) <=0 && (m_existMask & 2)>0){
				temp = (Object)m_data;
				m_data = getSpecialVal(ObField.LOVAL);
				flag = true;
			}
		}
		else if (isEmpty()){
			ObApplication app = getObApp();
			if (app != null){
				temp = (Object)m_data;
				flag = true;
				ObDateFld temp2 = new ObDateFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + app.getEnvironment2())+ObSpecialVal_DateEmptyValue));
				m_data = (Object)temp2.getData();
			}
		}
		try {
				ObApplication app = getObApp();
				// When the current function's connection reports Ingres, the yyyy-mm-dd text is
				// bound regardless of sqlType.
				boolean isIngres = false;
				if (app != null)
					isIngres = app.getObDatabaseMgr().getDBConnection(app.getCurrentFunction().getDBConnectionName(),false).isIngres();
				if (isIngres)
					stmt.setString(param, toString());
				else
				switch (sqlType) {
					case 91:      // date types
					case 9:
						java.sql.Date d = new java.sql.Date( getValue().getTime() );
						stmt.setDate(param, d);
						break;
					case 93:      // timestamp types
					case 11:
					    Timestamp t =  new Timestamp( getValue().getTime() );
					    stmt.setTimestamp(param, t);
					    break;
					default:
						// Other SQL types are handled by ObField's binding.
						super.bindStatement(stmt, param, sqlType, connection, view);
						break;
				}
		} catch (SQLException e) {
				// SQL errors are ignored here.

		} catch (Exception e){
				// On a non-SQL failure the field is emptied, but the restore below still puts back
				// the saved content when a substitute was bound.
				getObApp().logx(e.getMessage());
				setEmpty();
		}
		// Restoring here keeps bindStatement from changing the visible value, even after an
		// exception.
		if (flag){
			m_data = temp;
		}

	}
	/**
	 * Binds a fresh empty field, so this field's own value and state are untouched.
	 */
	protected void bindAsEmpty(PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view){
		ObDateFld tempFld = new ObDateFld();
		tempFld.setEmpty();
		tempFld.bindStatement(stmt, param, connection, view);
	}
	/**
	 * A null from getDate marks the field null before wasNull is consulted.
	 */
	public void fromResultSet(ResultSet set, int param) {
		java.sql.Date d = null;
		try {
			d = set.getDate(param);
			if (d == null) {
				setNull();
				return;
			}
			if (set.wasNull()) {
				setNull();
			} else {
				m_data = new Date( d.getTime() );
				// setReadState first maps special dates to states, then setCorrectValue may turn a
				// date equal to the run-option empty value into empty when no special values
				// exist.
				this.setReadState();
				this.setCorrectValue();
			}
		} catch (Exception e) {
				getObApp().logx(e.getMessage());
				setEmpty();
		}
	}
	/**
	 * A source state is copied only if its bit is set in this field's existMask; other states fall
	 * through and copy the value as a normal date.
	 */
	public void assign(ObField field) {
		if (field.hasState() && (m_existMask & field.getState())>0) {
			// State 4 stores the empty date and then sets state 4 explicitly, since setEmpty
			// itself sets the normal state.
			if (field.getState() == 4){
				setEmpty();
					setState(4);
			}
			else{
				this.setState(field.getState());
				ObApplication app = getObApp();
				if (app != null)
					m_data =  getSpecialFieldValue(m_fldState,app,app.getEnvironment2());
			}
			return;
		}
		this.setState(ObField.NORMAL);

		if (field instanceof ObDateFld) {
			// A new Date is made, so the two fields never share a Date object.
			m_data = new Date(((ObDateFld)field).getValue().getTime());
		} else {
			this.castFrom(field);
		}
	}
	/**
	 * Goes through text, so any field whose toString yields yyyy-mm-dd or yyyymmdd can be read;
	 * the state is forced back to normal afterwards, overriding what fromString set.
	 */
	public void castFrom(ObField field) {
		this.fromString(field.toString());
		this.setState(ObField.NORMAL);
	}

    /**
    * @return The desirable SQL type for this field.
    *
    */
   public int getDefaultType() {

       if( m_DEFAULTTYPE == -1 ) {

           m_DEFAULTTYPE = ObFieldSQLTypes.getDefault(this);

       }

       return m_DEFAULTTYPE;

   }

   /**
    * @return An array of field types [in order of preference] that
    * can handle this rtt
    */
   public int[] getAlternateSQLTypes() {

       // Same lazy static cache as getDefaultType, with null as the not-yet-computed marker.
       if( m_ALTERNATESQLTYPES == null ) {

           m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates(this);

       }

       return m_ALTERNATESQLTYPES;

   }

	//Sets the field state when the current value matches one of the
	//special values (empty, high, low, null) defined for the field.
	protected void setReadState(){
		setState(ObField.NORMAL);
		if (!m_specialVal || m_existMask == 0)
			return;
		// Each special date is compared by its yyyy-mm-dd text; the checks run in order empty,
		// high, low, null, so the first match wins.
		String hi = new ObDateFld((Date)getSpecialVal(ObField.HIVAL)).toString();
		String lo = new ObDateFld((Date)getSpecialVal(ObField.LOVAL)).toString();
		String empty = new ObDateFld((Date)getSpecialVal(ObField.EMPTY)).toString();
		String nullVal = new ObDateFld((Date)getSpecialVal(ObField.NULL)).toString();
		if ((m_existMask & 4) > 0 && empty.compareTo(toString())==0){
			setEmpty();
			setState(4);
		}
		else if ((m_existMask & 8) > 0 && hi.compareTo(toString())==0){
			setHiVal();
		}
		else if ((m_existMask & 2) > 0 && lo.compareTo(toString())==0){
			setLoVal();
		}
		else if ((m_existMask & 1) > 0 && nullVal.compareTo(toString())==0){
			setNull();
		}
		return;
	}

	/**
	 * Only used when no special values exist; it resets the state and empties the field if its
	 * date equals the run-option empty date.
	 */
	protected void setCorrectValue(){
		if (m_specialVal){
			return;
		}
		setState(ObField.NORMAL);
		ObApplication app = getObApp();
		if (app != null){
			ObDateFld temp2 = new ObDateFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + app.getEnvironment2())+ObSpecialVal_DateEmptyValue));
			if (temp2.getValue().equals(this.getValue()) )
				setEmpty();
		}
	}
	//The method isEmpty is called to compare if the current field is equal to default
	//empty value for the date.The value is taken from the run options.
	//In case of some exception or error the value is set to 0001-01-01.
	public boolean isEmpty() {
		// State 4 is always empty; another non-zero state with lpMask bit 4 set is never empty.
		if (getState() == 4) return true;
		if (getState() != 0 && (m_lpMask & 4)>0) return false;
		// A configured empty date is compared to the millisecond, so a date carrying a time of day
		// does not count as empty.
		if (m_specialVal && (m_existMask & 4)>0){
			return (((Date)getSpecialVal(ObField.EMPTY)).getTime() == ((Date)m_data).getTime());
		}
		// The run-option empty date is parsed once and kept in m_defaultemptyVal while that stays
		// non-null.
		if (m_defaultemptyVal == null ){
			String DateEmptyValueResult;
			ObApplication app = getObApp();
			if (app != null){
				DateEmptyValueResult = app.getRunOptionValue2(new String(ObSpecialVal_Environment + app.getEnvironment2())+ObSpecialVal_DateEmptyValue);
				//If the run option is missing or an all-zero date, use the default empty value.
				if (DateEmptyValueResult == null || DateEmptyValueResult.equals(ObDateFld_0000_00_00_hyphen) || DateEmptyValueResult.equals(ObDateFld_00000000) || DateEmptyValueResult.equals(ObDateFld_0000_00_00_slash) || DateEmptyValueResult.equals(ObDateFld_00_00_0000_hyphen) || DateEmptyValueResult.equals(ObDateFld_00_00_0000_slash)){
					DateEmptyValueResult = ObDateFld_DateEmptyValue;
				}
			}
			else
				DateEmptyValueResult = ObDateFld_DateEmptyValue;
			Date emptyVal;
			try{
				// The run option must use yyyy-mm-dd positions; yyyymmdd text fails here and falls
				// back to year 1, January 1.
				Integer yr = new Integer(DateEmptyValueResult.substring(0, 4));
				Integer mt = new Integer(DateEmptyValueResult.substring(5, 7));
				Integer dy = new Integer(DateEmptyValueResult.substring(8, 10));
				Calendar cal = Calendar.getInstance();
				cal.set(yr.intValue(), mt.intValue()-1, dy.intValue(), 0, 0, 0);
				cal.set(Calendar.MILLISECOND,0);
				emptyVal = cal.getTime();
			}catch(Exception e){
				getObApp().logx(getObApp().getResourceString("ErrorDateEmptyValue"));
				Calendar cal = Calendar.getInstance();
				cal.set(1, Calendar.JANUARY, 1, 0, 0, 0);
				cal.set(Calendar.MILLISECOND,0);
				emptyVal = cal.getTime();
			}
			m_defaultemptyVal = new Date();
			m_defaultemptyVal = emptyVal;
		}
		//True if the current date equals the default empty date.
		return (((Date)m_defaultemptyVal).getTime() == ((Date)m_data).getTime());
	}

	//The method setEmpty is called to set the current field to default empty value
	//for the date the default value is taken from the run options.
	//In case of some error or exception the default value is set to 0001-01-01.
	public void setEmpty() {
		// State is reset to normal first, so callers that need state 4 set it afterwards, as
		// assign and setReadState do.
		setState(ObField.NORMAL);
		// A configured empty date takes priority over the run option and the cache.
		if (m_specialVal && (m_existMask & 4)>0){
			m_data = getSpecialVal(ObField.EMPTY);
			return;
		}
		if (m_defaultemptyVal == null ){
			String DateEmptyValueResult;
			ObApplication app = getObApp();
			if (app != null){
				DateEmptyValueResult = app.getRunOptionValue2(new String(ObSpecialVal_Environment + app.getEnvironment2())+ObSpecialVal_DateEmptyValue);
				//If the run option is missing or an all-zero date, use the default empty value.
				if (DateEmptyValueResult == null || DateEmptyValueResult.equals(ObDateFld_0000_00_00_hyphen) || DateEmptyValueResult.equals(ObDateFld_00000000) || DateEmptyValueResult.equals(ObDateFld_0000_00_00_slash) || DateEmptyValueResult.equals(ObDateFld_00_00_0000_hyphen) || DateEmptyValueResult.equals(ObDateFld_00_00_0000_slash)){
					DateEmptyValueResult = ObDateFld_DateEmptyValue;
				}
			}
			else
				DateEmptyValueResult = ObDateFld_DateEmptyValue;
			Date emptyVal;
			try{
				Integer yr = new Integer(DateEmptyValueResult.substring(0, 4));
				Integer mt = new Integer(DateEmptyValueResult.substring(5, 7));
				Integer dy = new Integer(DateEmptyValueResult.substring(8, 10));
				Calendar cal = Calendar.getInstance();
				cal.set(yr.intValue(),mt.intValue()-1, dy.intValue(), 0, 0, 0);
				cal.set(Calendar.MILLISECOND,0);
				emptyVal = cal.getTime();
			}catch(Exception e){
				getObApp().logx(getObApp().getResourceString("ErrorDateEmptyValue"));
				Calendar cal = Calendar.getInstance();
				cal.set(1, Calendar.JANUARY, 1, 0, 0, 0);
				cal.set(Calendar.MILLISECOND,0);
				emptyVal = cal.getTime();
			}
			m_defaultemptyVal = new Date();
			m_defaultemptyVal = emptyVal;
		}
		// m_data is set to the cached Date object itself, not a copy.
		m_data = m_defaultemptyVal;
	}

	/**
	 * Builds a byte image of m_designLength bytes from the current state: states 1, 2 and 4 fill
	 * every byte with the same value, state 8 writes a fixed pattern, others leave zeros.
	 */
	public byte[] getAS400ContentDefault(){
		byte [] out = new byte[m_designLength];
		switch (this.getState()) {
			case 1: //f0
			case 2:
			case 4:
				for (int i = 0; i < out.length; i++) out[i] = (byte)0xf0;
				break;
			// Writing eight bytes requires m_designLength of at least 8.
			case 8://f9
				out[0] = (byte)0xf9;
				out[1] = (byte)0xf9;
				out[2] = (byte)0xf9;
				out[3] = (byte)0xf9;
				out[4] = (byte)0xf1;
				out[5] = (byte)0xf2;
				out[6] = (byte)0xf3;
				out[7] = (byte)0xf1;
				break;
			default: // zero.
				break;
		}
		return out;
	}

	/**
	 * Builds the same image as getAS400ContentDefault for the given state and compares it as text.
	 */
	public boolean isAS400StateDefault(String in, int state){
		byte [] out = new byte[m_designLength];
		switch (state) {
			case 1: //f0
			case 2:
			case 4:
				for (int i = 0; i < out.length; i++) out[i] = (byte)0xf0;
				break;
			case 8://f9
				out[0] = (byte)0xf9;
				out[1] = (byte)0xf9;
				out[2] = (byte)0xf9;
				out[3] = (byte)0xf9;
				out[4] = (byte)0xf1;
				out[5] = (byte)0xf2;
				out[6] = (byte)0xf3;
				out[7] = (byte)0xf1;
				break;
			default: // zero.
				break;
		}
		// new String(byte[]) decodes with the platform default charset, so the match depends on
		// it.
		if(new String(out).equals(in))
			return true;
		else
			return false;
	}
	//Returns this field as a date field.
	public ObDateFld toObDateFld() {
		// Returns the same instance, so conversions through toObDateFld never copy a date field.
		return this;
	}

	/**
	* Initializes this field based on the contents of a sql.CallableStatement result.
	*
	*/
	public void fromCallableStatement(CallableStatement cs, int param){


		// Follows the same steps as fromResultSet, reading the output parameter instead of a
		// result column.
		java.sql.Date d = null;

		try {

			d = cs.getDate( param );

			if (d == null){

				this.setNull();
				return;

			}

			if ( cs.wasNull() ){

				this.setNull();

			} else {

				m_data = new Date( d.getTime() );
				this.setReadState();

				this.setCorrectValue();

			}

		} catch (Exception e) {

				getObApp().logx(e.getMessage());
				setEmpty();

		}

	}

//This method get the year from the stored date and return in numeric form.
public ObIntFld getDateYear(){

	Calendar cal = Calendar.getInstance();
	cal.setTime((Date)m_data);
	return new ObIntFld(cal.get(Calendar.YEAR));
}

//This method get the month from the stored date and return in numeric form.
public ObIntFld getDateMonth(){

	Calendar cal = Calendar.getInstance();
	cal.setTime((Date)m_data);
	// Calendar months are 0-based, so 1 is added to return 1 to 12.
	return new ObIntFld(cal.get(Calendar.MONTH)+1);
}

//This method get the day from the stored date and returns in numeric form.
public ObIntFld getDateDay(){

	Calendar cal = Calendar.getInstance();
	cal.setTime((Date)m_data);
	return new ObIntFld(cal.get(Calendar.DATE));
}

/**
 * Truncates to midnight in the default time zone and replaces m_data with a new Date instead of
 * changing the old one.
 */
public void blankTime(){
	Calendar cal = Calendar.getInstance();
	cal.setTime((Date)m_data);
	cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
	cal.set(Calendar.MILLISECOND,0);
	m_data = cal.getTime();
	cal = null;
}

/**
 * Each case prefers the date configured on the field and otherwise parses the run option for that
 * state under the given environment.
 */
public Object getSpecialFieldValue(int state,ObApplication app, String env){
	switch (state) {
	case ObField.EMPTY:
	  	if (m_emptyVal != null)
	  		return m_emptyVal;
	  	 else
	  	return new ObDateFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env)+ObSpecialVal_DateEmptyValue)).getData();
	case ObField.LOVAL:
		if (m_loVal != null)
			return m_loVal;
		else
	  	 	return new ObDateFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env)+ObSpecialVal_DateLowValue)).getData();
	case ObField.HIVAL:
		if (m_hiVal != null)
			return m_hiVal;
		else
			return new ObDateFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env)+ObSpecialVal_DateHighValue)).getData();
	// With no null date configured, the empty date is used, from the field or the run option.
	case ObField.NULL:
		if (m_nullVal != null)
			return m_nullVal;
		else
			if (m_emptyVal != null)
				return m_emptyVal;
			else
					 return new ObDateFld(app.getRunOptionValue2(new String(ObSpecialVal_Environment + env)+ObSpecialVal_DateEmptyValue)).getData();
	}
	// States other than empty, low, high and null have no special date.
	return null;
}
}
