/*
 * Holds a single-precision number (a Float in m_data) as a typed field with a state, design length
 * and decimals, and optional special values for empty, null, high and low. Constructors fix
 * m_cLength at 8. The fuller constructors store design metadata and call setEmpty, and some also
 * load special values chosen by lpMask. Arithmetic other than the one-argument modulus is done by
 * an ObFixedDecFld built from toString(), so display truncation carries into results. Values read
 * from JDBC or text go through setReadState, which maps a value equal to a configured special
 * value onto its state.
 */
package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.ParsePosition;

public final class ObSglFld extends ObField {
	/**
	 * -1 means not yet looked up; getDefaultType fills it once and every instance then shares it.
	 */
	transient private static int m_DEFAULTTYPE = -1;
	transient private static int[] m_ALTERNATESQLTYPES;
	/**
	 * Read once when the class loads; toString uses it to find where the fraction starts.
	 */
	public static char m_decimalSeparator = ObUserAPI.getDecimalSeparator();

	public ObSglFld() {
		m_cLength = 8;
		this.setEmpty();
	}

	public ObSglFld(float fltValue) {
		m_cLength = 8;
		// setEmpty is not called here, so the state is whatever the field starts with.
		m_data = new Float(fltValue);
	}

	public ObSglFld(byte fldUsage) {
		m_cLength = 8;
		m_fldUsage = fldUsage;
		this.setEmpty();
	}

	public ObSglFld(
		byte fldUsage,
		int length,
		int decimals,
		char as400Type,
		String implName) {
		this(fldUsage, length, decimals, as400Type, implName, (String) null);
	}

	public ObSglFld(
		byte fldUsage,
		int length,
		int decimals,
		char as400Type,
		String implName,
		String correlName) {
		this(fldUsage, length, decimals, as400Type, implName, correlName, (ObApplication) null);
	}

	public ObSglFld(
			byte fldUsage,
			int length,
			int decimals,
			char as400Type,
			String implName,
			String correlName,
			ObApplication obapp) {
		m_cLength = 8;
		m_fldUsage = fldUsage;
		m_designLength = length;
		m_designDecimals = decimals;
		m_AS400DataType = as400Type;
		m_implName = implName;
		m_correlName = correlName;
		m_obapp = obapp;
		this.setEmpty();
	}
        
	public ObSglFld(double fltValue) {
		m_cLength = 8;
		// Narrows the double to the nearest float, so digits beyond float precision are lost.
		m_data = new Float(fltValue);
	}
	
        public ObSglFld(float fltValue, byte fldUsage) {
		m_cLength = 8;
    	m_fldUsage = fldUsage;
  		m_data = new Float(fltValue);
  	}

	public ObSglFld(float fltValue, int state) {
		m_cLength = 8;
		m_data = new Float(fltValue);
		this.setState(state);
	}

	/*
	 * Method to create floating point object from double
	 */  
	
	public ObSglFld(double dblValue, int state) {
		m_cLength = 8;
		m_data = new Float(dblValue);
		this.setState(state);
	}

	public ObSglFld(Float fltValue) {
		m_cLength = 8;
		// Unboxing through doubleValue means a null argument throws NullPointerException.
		m_data = new Float(fltValue.doubleValue());
	}

	public ObSglFld(Float fltValue, byte fldUsage) {
		m_cLength = 8;
		m_fldUsage = fldUsage;
		m_data = new Float(fltValue.doubleValue());
	}

	public ObSglFld(String strValue) {
		ParsePosition pos = new ParsePosition(0);
		// Parses from position 0 with the default locale and ignores trailing text, so "12.5kg"
		// gives 12.5 under a '.' locale; text with no leading number makes parse return null and
		// the value becomes 0.
		Number num = NumberFormat.getInstance().parse(strValue, pos);		
		m_cLength = 8;
		m_data = (num == null) ? new Float(0) : new Float(num.toString());
	}
	public ObSglFld(String strValue, byte fldUsage) {
		ParsePosition pos = new ParsePosition(0);
		Number num = NumberFormat.getInstance().parse(strValue, pos);
		m_cLength = 8;
		m_data = (num == null) ? new Float(0) : new Float(num.toString());
		m_fldUsage = fldUsage;
	}

	public ObSglFld(
		byte fldUsage,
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
		this(
			fldUsage,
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

	public ObSglFld(
		byte fldUsage,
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
		this(
			fldUsage,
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

	public ObSglFld(
			byte fldUsage,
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
		m_cLength = 8;
		m_fldUsage = fldUsage;
		m_designLength = length;
		m_designDecimals = decimals;
		m_AS400DataType = as400Type;
		m_implName = implName;
		m_correlName = correlName;
		m_obapp = obapp;
		Float emptyFloat = null;
		Float nullFloat = null;
		Float hiFloat = null;
		Float loFloat = null;
		// Each lpMask bit enables one special value (4 empty, 1 null, 8 high, 2 low); a value that
		// fails to parse is logged and left null.
		if ((lpMask & 4) > 0) {
			try {
				emptyFloat = new Float(emptyVal);
			} catch (Exception e) {
				Object[] msgArgs = { new String("single")};
				getObApp().logx(getObApp().getResourceString("EmptyValueFor"), msgArgs);
			}
		}
		if ((lpMask & 1) > 0) {
			try {
				nullFloat = new Float(nullVal);
			} catch (Exception e) {
				Object[] msgArgs = { new String("single")};
				getObApp().logx(getObApp().getResourceString("NullValueFor"), msgArgs);
			}
		}
		if ((lpMask & 8) > 0) {
			try {
				hiFloat = new Float(hiVal);
			} catch (Exception e) {
				Object[] msgArgs = { new String("single")};
				getObApp().logx(getObApp().getResourceString("HighValueFor"), msgArgs);
			}
		}
		if ((lpMask & 2) > 0) {
			try {
				loFloat = new Float(loVal);
			} catch (Exception e) {
				Object[] msgArgs = { new String("single")};
				getObApp().logx(getObApp().getResourceString("LowValueFor"), msgArgs);
			}
		}
		this.setSpecialVal(
			(short) existMask,
			(short) lpMask,
			emptyFloat,
			nullFloat,
			hiFloat,
			loFloat);
		// Runs after setSpecialVal so the starting value can come from the configured empty value.
		this.setEmpty();
	}

	public void fromString(String strValue) {
		this.setState(ObField.NORMAL);
		try {
			// Float(String) does not use the locale, so only '.' is accepted as a decimal point;
			// any failure stores 0.0.
			m_data = new Float(strValue);
		} catch (Exception e) {
			m_data = new Float(0.0f);
		}
		// May move the field into a special state if the parsed value matches one.
		this.setReadState();
	}

	public float getValue() {
		return ((Float) m_data).floatValue();
	}
	public void setValue(Float val) {
		m_data = val;
	}

	public void set(ObField value) {
		// A source in a special state passes only its state; m_data keeps its old value.
		if (value.hasState()) {
			setState(value.getState());
			return;
		}

		if (value instanceof ObSglFld)
			m_data = (Float) ((ObSglFld) value).getData();
		else
			m_data = (Float) value.toObSglFld().getData();

		this.setState(ObField.NORMAL);
	}

	public ObField modulus(ObField value) {
		ObSglFld fld = null;
		if (value instanceof ObSglFld)
			fld = (ObSglFld) value;
		else
			fld = value.toObSglFld();

		float f1 = fld.getValue();
		float f2 = this.getValue();
		// Float % keeps the sign of the dividend: this = -7 and value = 3 give -1.0; a zero
		// divisor gives NaN.
		return new ObSglFld(f2 % f1);
	}
	public ObField modulus(ObField value, int length, int declength) {
		// Goes through text with this field's design length and decimals, so the value is first
		// cut by toString.
		ObFixedDecFld fld = new ObFixedDecFld(this.toString(), super.m_designLength, super.m_designDecimals);
		return fld.modulusx(value, length, declength);
	}

	public ObField add(ObField value) {
		// No design size is passed, so the ObFixedDecFld takes its size from the text alone.
		ObFixedDecFld fld = new ObFixedDecFld(this.toString());
		return fld.add(value);
	}

	public ObField subtract(ObField value) {
		ObFixedDecFld fld = new ObFixedDecFld(this.toString());
		return fld.subtract(value);
	}

	public ObField divide(ObField value) {
		ObFixedDecFld fld = null;
		fld = new ObFixedDecFld(this.toString(), super.m_designLength, super.m_designDecimals);
		// Without an explicit size the quotient is built with length 17 and 7 decimals.
		return fld.dividex(value, 17, 7);
	}
	public ObField divide(ObField value, int length, int declength) {
		ObFixedDecFld fld = new ObFixedDecFld(this.toString(), super.m_designLength, super.m_designDecimals);
		return fld.dividex(value, length, declength);
	}

	public ObField multiply(ObField value) {
		ObFixedDecFld fld = new ObFixedDecFld(this.toString());
		return fld.multiply(value);
	}

	public boolean isEqual(ObField value) {
		// When both fields have a state only the states are compared; if just one has a state, the
		// stored floats are compared.
		if (this.hasState() && value.hasState())
			if (this.getState() == value.getState())
				return true;
			else
				return false;
		if (value instanceof ObSglFld)
			return ((ObSglFld) value).getValue() == this.getValue();
		else
			return value.toObSglFld().getValue() == this.getValue();
	}

	public boolean isNotEqual(ObField value) {
		return !this.isEqual(value);
	}

	public boolean isGreaterThan(ObField value) {
		// The ordering comparisons ignore state and compare only the stored floats.
		if (value instanceof ObSglFld)
			return this.getValue() > ((ObSglFld) value).getValue();
		else
			return this.getValue() > value.toObSglFld().getValue();
	}

	public boolean isLessThan(ObField value) {
		if (value instanceof ObSglFld)
			return this.getValue() < ((ObSglFld) value).getValue();
		else
			return this.getValue() < value.toObSglFld().getValue();
	}

	public boolean isGreaterThanOrEqual(ObField value) {
		if (value instanceof ObSglFld)
			return this.getValue() >= ((ObSglFld) value).getValue();
		else
			return this.getValue() >= value.toObSglFld().getValue();
	}

	public boolean isLessThanOrEqual(ObField value) {
		if (value instanceof ObSglFld)
			return this.getValue() <= ((ObSglFld) value).getValue();
		else
			return this.getValue() <= value.toObSglFld().getValue();
	}

	/**
	 * For a field with 0 design decimals and a non-zero length, the fraction is dropped. The text
	 * is then cut to m_cLength - 1, which is 7 characters, but never within its whole digits:
	 * "12345.678" becomes "12345.6".
	 */
	public String toString() {
		if (hasState()) {
			convertStateToContent();
		}

	    // Expands text such as "1.0E7" into plain digits before any cutting.
	    String retVal = ObUserAPI.convertScientificNotationToString(getData().toString());
	    if (m_designDecimals == 0 && m_designLength != 0) {
	      int decimalPosition = retVal.indexOf(m_decimalSeparator);
	      if (decimalPosition != -1) {
	        retVal = retVal.substring(0, decimalPosition);
	      }
	    }
	    int intEnd = 0;
	    // intEnd counts the leading minus sign and whole digits, so the cut below never shortens
	    // the integer part: "123456789.5" keeps all 9 digits.
	    while (intEnd < retVal.length() && (Character.isDigit(retVal.charAt(intEnd)) || retVal.charAt(intEnd) == '-')) {
	      intEnd++;
	    }
    	if( retVal.length() > m_cLength - 1 && m_cLength > 0 )
    		retVal = retVal.substring( 0, Math.max(m_cLength - 1, intEnd));
	    return retVal;
	}

	public void bindStatement(PreparedStatement stmt, int param, int sqlType, ObDatabaseConnection connection, ObView view) {
		try {
			if (sqlType == java.sql.Types.DOUBLE || sqlType == java.sql.Types.FLOAT) {
				// Binds the text from toString, so its truncation reaches the database; any
				// failure is logged and empties the field.
				Double d = new Double(toString());
				stmt.setDouble(param, d.doubleValue());
			} else
				super.bindStatement(stmt, param, sqlType, connection, view);
		} catch (Exception e) {
			getObApp().logx(e.getMessage());
			setEmpty();
		}
	}

	protected void bindAsEmpty(PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view) {
		// Binds a fresh field from the no-argument constructor instead of this field's data.
		ObSglFld tempFld = new ObSglFld();
		tempFld.bindStatement(stmt, param, connection, view);
	}

	public void fromResultSet(ResultSet set, int param) {
		try {
			// getDouble returns 0 for SQL NULL, so wasNull must be checked after the get call to
			// tell the two apart.
			m_data = new Float(set.getDouble(param));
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
	public void assign(ObField field) {
		// A state is copied only when existMask shares a bit with it; state 4 empties the field
		// and sets state 4.
		if (field.hasState() && ((m_existMask & field.getState()) > 0)) {
			if (field.getState() == 4) {
				setEmpty();
				setState(4);		
				return;
			}
			setState(field.getState());
			// A copied special state takes its value from getSpecialFieldValue for that state.
			m_data = getSpecialFieldValue(m_fldState, null, null);
		} else {
			this.setState(ObField.NORMAL);
			if (field instanceof ObSglFld) 
				m_data = new Float(((ObSglFld) field).getValue());
			else {
				castFrom(field);
			}
			BigDecimal bd = new BigDecimal(m_data.toString());
			// ROUND_DOWN truncates toward zero: with 2 design decimals 3.789 becomes 3.78 and
			// -3.789 becomes -3.78.
			bd = bd.setScale(super.m_designDecimals, BigDecimal.ROUND_DOWN);
			m_data = new Float(bd.doubleValue());
		}
	}

	public void round(ObField field) {
		if ((field.hasState()) && ((m_existMask & field.getState()) > 0)) {
			if (field.getState() == 4) {
				setEmpty();
				setState(4);
				return;
			}
			setState(field.getState());
			m_data = getSpecialFieldValue(m_fldState, null, null);

		} else {
			this.setState(ObField.NORMAL);
			if (field instanceof ObSglFld)
				m_data = new Float(((ObSglFld) field).getValue());
			else {
				castFrom(field);
			}
			BigDecimal bd = new BigDecimal(m_data.toString());
			// ROUND_HALF_UP: with 2 design decimals 3.785 becomes 3.79 and -3.785 becomes -3.79.
			bd = bd.setScale(super.m_designDecimals, BigDecimal.ROUND_HALF_UP);
			m_data = new Float(bd.doubleValue());
		}
	}
	public void castFrom(ObField field) {
		try {
			// Numeric data converts through doubleValue; other data goes through toObSglFld, and
			// if that throws, the text without separators is parsed, with a second failure
			// emptying the field.
			if (field.getData() instanceof Number)
				m_data = new Float(((Number) field.getData()).doubleValue());
			else
				m_data = new Float(field.toObSglFld().getValue());
		} catch (Exception e) {
			try {
				m_data = new Float(field.toStringWithoutSeparators());
				if (m_data == null)
					setEmpty();
			} catch (Exception e2) {
				setEmpty();
			}
		}
		// The state ends NORMAL even when a failed conversion emptied the field.
		setState(ObField.NORMAL);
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
	public boolean isEmpty() {
		// State 4 is empty; any other non-zero state with lpMask bit 4 is not; otherwise the value
		// is compared with the configured empty value, or 0 when none exists.
		if (this.getState() == 4) {
			return true;
		} else if(this.getState() != 0 && (m_lpMask & 4) > 0) {
			return false;
		} else {
			float emptyVal = 0;
			if (m_specialVal && (m_existMask & 4) > 0) {				
				emptyVal = ((Float)this.getSpecialVal(ObField.EMPTY)).floatValue(); 
			}
			if (emptyVal == this.getValue())
				return true;
			else
				return false;
		}
	}
	protected void setReadState() {
		this.setState(ObField.NORMAL);
		if (m_specialVal && m_existMask != 0) {
			// Checks run in the order empty, high, low, null and stop at the first match, so a
			// value equal to both the empty and null values becomes empty.
			if (((m_existMask & 4) > 0) && ((Float)this.getSpecialVal(ObField.EMPTY)).floatValue() == this.getValue()) {			
				this.setEmpty();
				// setEmpty resets the state to NORMAL, so state 4 is set after it.
				this.setState(4);
			}

			else if ((m_existMask & 8) > 0 && ((Float)this.getSpecialVal(ObField.HIVAL)).floatValue() == this.getValue()) {
				this.setHiVal();
			}
			else if ((m_existMask & 2) > 0 && ((Float)this.getSpecialVal(ObField.LOVAL)).floatValue() == this.getValue()) {			
				this.setLoVal();
		}
			else if ((m_existMask & 1) > 0 && ((Float)this.getSpecialVal(ObField.NULL)).floatValue() == this.getValue()) {
				this.setNull();
		}
		}
	}
	public void setEmpty() {
		this.setState(ObField.NORMAL);
		if (m_specialVal && (m_existMask & 4) > 0) {			
			m_data = this.getSpecialVal(ObField.EMPTY);
		}
		else  {
			// A default 0 is created once per field and reused on later calls.
			if (m_defaultemptyVal == null)
				m_defaultemptyVal = new Float(0f);
			m_data = m_defaultemptyVal;
		}
	}
	public byte[] getAS400ContentDefault() {
		int length = m_designLength;
		// Takes the first m_designLength bytes of the number default content for the current
		// state.
		byte[] work = this.getAS400ContentNumberDefault(length, this.getState());
		byte[] out = new byte[length];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) work[i];
		}
		return out;

	}
	public boolean isAS400StateDefault(String in, int state) {
		int length = m_designLength;
		byte[] work = this.getAS400ContentNumberDefault(length, state);
		byte[] out = new byte[length];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) work[i];
		}
		// The bytes are turned into a String with the platform default charset before comparing.
		if (new String(out).equals(in)) {
			return true;
		}
		return false;
	}
	public ObSglFld toObSglFld() {
		return this;
	}
	public void fromCallableStatement(CallableStatement cs, int param) {
		try {
			// wasNull is only meaningful after getFloat has run, so the order matters.
			m_data = new Float(cs.getFloat(param));
			if (cs.wasNull())
				this.setNull();
			else
				this.setReadState();
		} catch (Exception e) {
			getObApp().logx(e.getMessage());
			setEmpty();
		}
	}
	public Object getSpecialFieldValue(int state, ObApplication app, String env) {
		// A configured value wins; otherwise high and low come from createNumericString with
		// length minus decimals integer digits and the decimals, with true selecting low. Empty
		// and null default to 0, and any other state yields null.
		switch (state) {
			case ObField.HIVAL:
				if(m_hiVal != null)
					return m_hiVal;
				else
					return new Float(createNumericString(m_designLength-m_designDecimals, m_designDecimals, false));
			case ObField.LOVAL:
				if(m_loVal != null)
					return m_loVal;
				else
					return new Float(createNumericString(m_designLength-m_designDecimals, m_designDecimals, true));
			case ObField.EMPTY:
				if(m_emptyVal != null)
					return m_emptyVal;
				else
					return new Float(0.0f);			
			case ObField.NULL:
				if(m_nullVal != null)
					return m_nullVal;
				else
					return new Float(0f);
			default : return null;
		}
	}
}
