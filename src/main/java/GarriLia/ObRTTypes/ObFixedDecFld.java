package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVersionInfo;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public final class ObFixedDecFld extends ObField {
	public static final transient String ObFixedDecFld_E = "E".intern();
	public static final transient String ObFixedDecFld_0 = "0".intern();

	private static final int MAXSCALE = 27;

	private static transient int m_DEFAULTTYPE = -1;
	private static transient int[] m_ALTERNATESQLTYPES = null;
 
	/** 
	 * Creates an empty instance.
	 */
	public ObFixedDecFld() {
		setEmpty();
	} // fixedDecFld

	/**
	 * create an instance from a BigDecimal object
	 */
	public ObFixedDecFld(BigDecimal Value) { 
		m_data = new BigDecimal(Value.toString()); 
		m_designDecimals = MAXSCALE;
	} // fixedDecFld

	/**
	 * create an instance from a BigDecimal object with a data length and decimal length set
	 */
	public ObFixedDecFld(BigDecimal Value, int length, int declength) { 
		m_data = new BigDecimal(Value.toString());
		m_designLength = length;
		m_designDecimals = declength; 
    	m_cLength = m_designLength + 2;
	} // fixedDecFld

	/**
	 * create an instance from a String object
	 */
	public ObFixedDecFld(String strValue) { 
		// The locale decimal separator is mapped to '.' because BigDecimal parses only '.';
		// grouping separators are not removed here, so grouped text makes the BigDecimal
		// constructor throw.
		DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance(); 
		DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
		char DecimalSeparator = dfs.getDecimalSeparator();
		strValue = strValue.replace(DecimalSeparator, '.');

		// Only an uppercase "E" sends the value through the scientific-notation converter; if that
		// conversion throws, the exception is printed and m_data keeps whatever it held before.
		int foundE = strValue.indexOf(ObFixedDecFld_E);
		if (foundE > -1)
		{
			try {
				m_data = new BigDecimal(ObUserAPI.convertScientificNotationToString(strValue));
			}
			catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		else
			m_data = new BigDecimal(strValue);
		// Normalize away any exponent notation before measuring length and decimals
		String newValue = ObUserAPI.convertScientificNotationToString(m_data.toString());	    
	
		// Measures the normalized text: "123.45" gives foundDot 3, length 5 (digits only),
		// decimals 2; a leading dot as in ".5" adds one to both so the implied leading zero is
		// counted.
		int foundDot = newValue.indexOf(".");
	    if (foundDot > -1) {
	    	m_designLength = newValue.length() - 1;
	    	m_designDecimals = m_designLength - foundDot;
	    	m_cLength = m_designLength + 2;

	    	if (foundDot == 0) {
	    	    m_designLength++;
	    	    m_designDecimals++;
	    	    m_cLength =1;	    		
	    	}
	    }	   
	    else {
	    	m_designLength = newValue.length();
	    	m_designDecimals = 0;
	    	m_cLength= m_designLength+1;
	    }
		
		// Truncates rather than rounds, so the stored scale always matches the decimals just
		// measured from the text.
		m_data = ((BigDecimal) m_data).setScale(m_designDecimals, BigDecimal.ROUND_DOWN);
	} // fixedDecFld

	/**
	 * Creates a blank ObFixedDecFld with a usage set.
	 * 
	 * @param fldUsage
	 *            Field usage.
	 */
	public ObFixedDecFld(byte fldUsage) {
		m_fldUsage = fldUsage;
		setEmpty();
	} // fixedDecFld

	/**
	 * Creates a blank ObFixedDecFld with a usage set.
	 * 
	 * @param fldUsage
	 *            Field usage.
	 */
	public ObFixedDecFld(byte fldUsage, String implName) {
		m_fldUsage = fldUsage;
		m_implName = implName;
		setEmpty();
	} // fixedDecFld.

	/**
	 * Creates an ObFixedDecFld with a usage, data length and decimal length set.
	 * 
	 * @param fldUsage
	 *            Field usage.
	 * @param length
	 *            Length of field data.
	 * @param declength
	 *            Number of decimal places in the field.
	 */
	public ObFixedDecFld(byte fldUsage, int length, int declength) {
		m_designLength = length;
		m_designDecimals = declength;
		m_fldUsage = fldUsage;
    	m_cLength = m_designLength + 2;
		setEmpty();
	} // fixedDecFld.

	/**
	 * Creates an ObFixedDecFld with a usage, data length, decimal length and implicit name set.
	 * 
	 * @param fldUsage
	 *            Field usage.
	 * @param length
	 *            Length of field data.
	 * @param declength
	 *            Number of decimal places in the field.
	 * @param as400Type
	 *            The AS/400 data type of the field.
	 * @param implName
	 *            The implicit name for the field.
	 */
	public ObFixedDecFld(byte fldUsage, int length, int declength, char as400Type, String implName) {
		this (fldUsage, length, declength, as400Type, implName, (String)null);
	} // fixedDecFld

	/**
	 * Creates an ObFixedDecFld with a usage, data length, decimal length, implicit name and correlation set.
	 * 
	 * @param fldUsage
	 *            Field usage.
	 * @param length
	 *            Length of field data.
	 * @param declength
	 *            Number of decimal places in the field.
	 * @param as400Type
	 *            The AS/400 data type of the field.
	 * @param implName
	 *            The implicit name for the field.
	 * @param correlName
	 *            The name of the field from which this field is correlated.
	 */
	public ObFixedDecFld(byte fldUsage, int length, int declength, char as400Type, String implName, String correlName) {
		this (fldUsage, length, declength, as400Type, implName, correlName, (ObApplication)null);
	} // fixedDecFld

	/**
	 * Creates an ObFixedDecFld with a usage, data length, decimal length, implicit name and correlation set.
	 * 
	 * @param fldUsage
	 *            Field usage.
	 * @param length
	 *            Length of field data.
	 * @param declength
	 *            Number of decimal places in the field.
	 * @param as400Type
	 *            The AS/400 data type of the field.
	 * @param implName
	 *            The implicit name for the field.
	 * @param correlName
	 *            The name of the field from which this field is correlated.
	 * @param obapp
	 *            Used for error logging
	 */
	public ObFixedDecFld(byte fldUsage, int length, int declength, char as400Type, String implName, String correlName, ObApplication obapp) {
		m_designLength = length;
		m_designDecimals = declength;
		m_fldUsage = fldUsage;
    	m_cLength = m_designLength + 2;
		m_AS400DataType = as400Type;
		m_implName = implName;
		m_correlName = correlName;
		m_obapp = obapp;
		setEmpty();
	} // fixedDecFld

	/**
	 * Creates a ObFixedDecFld from a String with a data length and decimal length set.
	 * 
	 * @param strValue
	 *            String with fixed decimal numeric value in it to initialize field.
	 * @param length
	 *            Length of field data.
	 * @param declength
	 *            Number of decimal places in the field.
	 */
	public ObFixedDecFld(String strValue, int length, int declength) {
		DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance(); 
		DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
		char DecimalSeparator = dfs.getDecimalSeparator();
		strValue = strValue.replace(DecimalSeparator, '.');
		m_designLength = length;
		m_designDecimals = declength;
		
		int found1 = strValue.indexOf(ObFixedDecFld_E);
		if (found1 > -1)
		{
			try {
				m_data = new BigDecimal(ObUserAPI.convertScientificNotationToString(strValue));
			}
			catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		else
			m_data = new BigDecimal(strValue);
		// This constructor rounds half up to the requested decimals, while the constructor with an
		// implicit name truncates; "1.005" with two decimals gives 1.01 here and 1.00 there.
		m_data = ((BigDecimal) m_data).setScale(m_designDecimals, BigDecimal.ROUND_HALF_UP);   
		m_cLength = m_designLength + 2;
	} // fixedDecFld

	/**
	 * Creates a ObFixedDecFld from a String with a data length, decimal length and implicit name set.
	 * 
	 * @param strValue
	 *            String with fixed decimal numeric value in it to initialize field.
	 * @param length
	 *            Length of field data.
	 * @param declength
	 *            Number of decimal places in the field.
	 * @param implName
	 *            The implicit name for the field.
	 */
	public ObFixedDecFld(String strValue, int length, int declength, String implName) {
		DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance(); 
		DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
		char DecimalSeparator = dfs.getDecimalSeparator();
		strValue = strValue.replace(DecimalSeparator, '.');
		m_implName = implName;
		m_designLength = length;
		m_designDecimals = declength;
		
		int found1 = strValue.indexOf(ObFixedDecFld_E);
		if (found1 > -1)
		{
			try {
				m_data = new BigDecimal(ObUserAPI.convertScientificNotationToString(strValue));
			}
			catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		else
			m_data = new BigDecimal(strValue);
		m_data = ((BigDecimal) m_data).setScale(m_designDecimals, BigDecimal.ROUND_DOWN);   
		m_cLength = m_designLength + 2;
	} // fixedDecFld

	/**
	 * Creates a ObFixedDecFld from a String with a special value.
	 * @param strValue String with fixed decimal numeric value to set.
	 * @param state Special value state (e.g. NULL, EMPTY, etc.)
	 */
	public ObFixedDecFld(String strValue, int state) {
		DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance(); 
		DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
		char DecimalSeparator = dfs.getDecimalSeparator();
		strValue = strValue.replace(DecimalSeparator, '.');

		int found1 = strValue.indexOf(ObFixedDecFld_E);
		if (found1 > -1)
		{
			try {
				m_data = new BigDecimal(ObUserAPI.convertScientificNotationToString(strValue));
			}
			catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		else
			m_data = new BigDecimal(strValue);
		// The design length is not set by this constructor, so m_cLength is based on whatever
		// m_designLength holds by default, and the value is not rescaled.
		m_cLength = m_designLength + 2;
		setState(state);
	}

	/**
	 * Creates an ObFixedDecFld and sets some special values for the field.
	 * These special values allow the same field to be used for different kinds of data.
	 * 
	 * @param fldUsage Field usage.
	 * @param length Length of field data.
	 * @param declength Number of decimal places in the field.
	 * @param as400Type The AS/400 data type of the field.
	 * @param implName The implicit name for the field.
	 * @param existMask Bits that indicate which special values are set.
	 * @param emptyVal Special value used for EMPTY.
	 * @param nullVal Special value used for NULL.
	 * @param loVal Special value used for LOW.
	 * @param hiVal Special value used for HIGH.
	 * @param lpMask Bits selecting which of the given special values are parsed.
	 */
	public ObFixedDecFld(byte fldUsage, int length, int declength, char as400Type, String implName, 
						 int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask) {
		this(fldUsage, length, declength, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, (String)null);
	}

	/**
	 * Creates an ObFixedDecFld and sets some special values for the field.
	 * These special values allow the same field to be used for different kinds of data.
	 * 
	 * @param fldUsage Field usage.
	 * @param length Length of field data.
	 * @param declength Number of decimal places in the field.
	 * @param as400Type The AS/400 data type of the field.
	 * @param implName The implicit name for the field.
	 * @param existMask Bits that indicate which special values are set.
	 * @param emptyVal Special value used for EMPTY.
	 * @param nullVal Special value used for NULL.
	 * @param loVal Special value used for LOW.
	 * @param hiVal Special value used for HIGH.
	 * @param lpMask Bits selecting which of the given special values are parsed.
	 * @param correlName Name of the field from which this field is correlated.
	 */
	public ObFixedDecFld(byte fldUsage, int length, int declength, char as400Type, String implName, 
						 int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask, String correlName) {
		this(fldUsage, length, declength, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, correlName, (ObApplication)null);
	}

	/**
	 * Creates an ObFixedDecFld and sets some special values for the field.
	 * These special values allow the same field to be used for different kinds of data.
	 * 
	 * @param fldUsage Field usage.
	 * @param length Length of field data.
	 * @param declength Number of decimal places in the field.
	 * @param as400Type The AS/400 data type of the field.
	 * @param implName The implicit name for the field.
	 * @param existMask Bits that indicate which special values are set.
	 * @param emptyVal Special value used for EMPTY.
	 * @param nullVal Special value used for NULL.
	 * @param loVal Special value used for LOW.
	 * @param hiVal Special value used for HIGH.
	 * @param lpMask Bits selecting which of the given special values are parsed.
	 * @param correlName Name of the field from which this field is correlated.
	 * @param obapp Used for error logging.
	 */
	public ObFixedDecFld(byte fldUsage, int length, int declength, char as400Type, String implName, 
						 int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask, String correlName, ObApplication obapp) {
		m_fldUsage = fldUsage;
		m_AS400DataType = as400Type;
		m_implName = implName;
		m_designLength = length;
		m_designDecimals = declength;
		m_cLength = m_designLength + 2;
		m_correlName = correlName;
		m_obapp = obapp;
		BigDecimal emptyBigDecimal = null;
		BigDecimal nullBigDecimal = null;
		BigDecimal hiBigDecimal = null;
		BigDecimal loBigDecimal = null;
	
		// Each special value is parsed only when its bit is set in lpMask (1 null, 2 low, 4 empty,
		// 8 high); a parse failure is logged and leaves that value null.
		if ((lpMask & 4) > 0) {
			try {
				// Since this is used for all the ctors, might as well catch it here
				emptyBigDecimal = new BigDecimal(emptyVal);
			} catch (Exception e) {
				Object[] msgArgs = {new String("fixed decimal")};
				getObApp().logx(getObApp().getResourceString("EmptyValueFor"), msgArgs);
			}
		}
		if ((lpMask & 1) > 0) {
			try {
				// Since this is used for all the ctors, might as well catch it here
				nullBigDecimal = new BigDecimal(nullVal);
			} catch (Exception e) {
				Object[] msgArgs = {new String("fixed decimal")};
				getObApp().logx(getObApp().getResourceString("NullValueFor"), msgArgs);
			}
		}
		if ((lpMask & 8) > 0) {
			try {
				hiBigDecimal = new BigDecimal(hiVal);
			} catch (Exception e) {
				Object[] msgArgs = {new String("fixed decimal")};
				getObApp().logx(getObApp().getResourceString("HighValueFor"), msgArgs);
			}
		}
		if ((lpMask & 2) > 0) {
			try {
				loBigDecimal = new BigDecimal(loVal);
			} catch (Exception e) {
				Object[] msgArgs = {new String("fixed decimal")};
				getObApp().logx(getObApp().getResourceString("LowValueFor"), msgArgs);
			}
		}
		//based on the mask, assign the special value
			setSpecialVal((short)existMask, (short)lpMask, emptyBigDecimal, nullBigDecimal, hiBigDecimal, loBigDecimal);
			// setEmpty runs after the special values are stored, so a field with an EMPTY special
			// value starts out holding that value instead of zero.
			setEmpty();
	}

	/**
	 * Sets this field's value from a String object.
	 * 
	 * @param strValue
	 *            String data to initialize field with.
	 * @see ObField#fromString
	 */
	@Override
	public void fromString(String strValue) {
		DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance(); 
		DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
		char DecimalSeparator = dfs.getDecimalSeparator();
		strValue = strValue.replace(DecimalSeparator, '.');
		// The state is cleared before parsing; in the non-exponent branch setReadState then
		// re-derives a state when the parsed value equals a special value.
		setState(ObField.NORMAL);
		int found1 = strValue.indexOf(ObFixedDecFld_E);
		if (found1 > -1)
		{
			try {
				m_data = new BigDecimal(ObUserAPI.convertScientificNotationToString(strValue));
			}
			catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		else
		{
			// This is to set m_data to a non-null value.
			// otherwise, ToString will throw null pointer exception 
			try
			{
				m_data = new BigDecimal(strValue);
			}
			catch (Exception ee)
			{
				// Unparseable text becomes zero so m_data is never left null for toString.
				m_data = new BigDecimal(ObFixedDecFld_0);
			}
			setReadState();
		}
	} // fromString

	/**
	 * Returns data portion of this field.
	 * 
	 * @return Field's data (the stored reference, not a copy).
	 */
	@Override
	public Object getData() {
		return m_data;
	} // getData

	/**
	 * Returns value portion of this field.
	 * 
	 * @return Field's value.
	 */
	public BigDecimal getValue() {
		return (BigDecimal) m_data;
	} // getValue

	/**
	 * Obtains a double-precision primitive value from this object.
	 * @return a double-precision primitive value from this object.
	 * @see ObField#getPrimitive
	 */
	public double getPrimitive() {
		return ((BigDecimal) m_data).doubleValue();
	} // getPrimitive

	/**
	 * Assigns the value of the parameter to this field. If the parameter has
	 * a state, only its state is assigned.
	 * 
	 * @param value
	 *            the field containing the value to assign to this field.
	 */
	@Override
	public void set(ObField value) {
		if (value.hasState()) {
			setState(value.getState());
			return;
		} // if
		else {
			ObFixedDecFld fld = null;
			if (value instanceof ObFixedDecFld) {
				fld = (ObFixedDecFld) value;
			}
			else {
				fld = value.toObFixedDecFld();
			}
			// The other field's BigDecimal reference is shared, not copied; BigDecimal is
			// immutable, so sharing it is harmless, but the scale is not adjusted to this field's
			// decimals.
			m_data = (BigDecimal) fld.getData();
				setState(ObField.NORMAL);

		}
	} // set

	/**
	 * Returns the sum of this field and the given value.
	 */
	@Override
	public ObField add(ObField value) {       
		ObFixedDecFld fld = null;
        if (value instanceof ObFixedDecFld) {
               fld = (ObFixedDecFld) value;
        }
        else {
               fld = value.toObFixedDecFld();
        }

		BigDecimal bd = ((BigDecimal)m_data).add(fld.getValue());
		return new ObFixedDecFld(bd);
	} // add

	/**
	 * Returns the difference of this field and the given value.
	 */
	@Override
	public ObField subtract(ObField value) {        
		ObFixedDecFld fld = null;
		if (value instanceof ObFixedDecFld) {
		       fld = (ObFixedDecFld) value;
		}
		else {
		       fld = value.toObFixedDecFld();
		}

		BigDecimal bd = ((BigDecimal)m_data).subtract(fld.getValue());
		return new ObFixedDecFld(bd);
	} // sub

	/**
	 * Divides this field by the given value, truncating the result to 27 decimal places.
	 */
	@Override
	public ObField divide(ObField value) { 
		int declength = MAXSCALE;
        ObFixedDecFld fld = null;
        if (value instanceof ObFixedDecFld) {
               fld = (ObFixedDecFld) value;
        }
        else {
               fld = value.toObFixedDecFld();
        }

		// The quotient is truncated at MAXSCALE (27) decimals; a zero divisor makes BigDecimal
		// throw ArithmeticException here, unlike dividex.
		BigDecimal bd = ((BigDecimal)m_data).divide(fld.getValue(), declength, BigDecimal.ROUND_DOWN);
		return new ObFixedDecFld(bd);
	} // divide

	public ObField dividex(ObField value, int length, int declength) {		
		// The declength argument is always replaced by MAXSCALE, so callers cannot choose the
		// result's decimals.
		declength = MAXSCALE;
        ObFixedDecFld fld = null;
        if (value instanceof ObFixedDecFld) {
               fld = (ObFixedDecFld) value;
        }
        else {
               fld = value.toObFixedDecFld();
        }
        // A divisor whose double value is zero yields a zero result instead of throwing.
        if (fld.getPrimitive() == 0) {
        	return new ObFixedDecFld("0", length, declength);
        }
		BigDecimal bd = ((BigDecimal)m_data).divide(fld.getValue(), declength, BigDecimal.ROUND_DOWN);
		return new ObFixedDecFld(bd, length, declength);
	}

	/**
	 * This method performs division of "this" object and the passed in object 
	 * and presents the result based on the length passed in.
	 */	
	@Override
	public ObField divide(ObField value, int length, int declength) {		
		ObFixedDecFld fld = null;
		// To set the values back into the globals we will make a new object for putting the value in
		fld = new ObFixedDecFld(((BigDecimal)m_data).toString(), m_designLength, m_designDecimals);
		return fld.dividex(value, length, declength);
	}

	/**
	 * This method performs the modulus with a default length of 28 and 27 decimals.
	 */
	@Override
	public ObField modulus(ObField value) {
		// 28 digits with 27 decimals leaves one integer digit in the default result description.
		return modulus(value, 28, MAXSCALE);
	}

	/**
	 * This method performs the modulus of "this" object and the passed in object 
	 * and presents the result based on the length passed in.
	 */
	@Override
	public ObField modulus(ObField value, int length, int declength) {
		ObFixedDecFld fld = null;
		// To set the values back into the globals we will make a new object for putting the value in
		fld = new ObFixedDecFld(((BigDecimal)m_data).toString(), m_designLength, m_designDecimals);
		return fld.modulusx(value, length, declength);
	}
	
	public ObField modulusx(ObField value, int length, int declength) {		
		declength = MAXSCALE;
		ObFixedDecFld fld = null;
		BigDecimal bd1 = null;
		BigDecimal bd2 = null;
		BigInteger bi1 = null;
		BigInteger bi2 = null;
        if (value instanceof ObFixedDecFld) {
               fld = (ObFixedDecFld) value;
        }
        else {
               fld = value.toObFixedDecFld();
        }
		// if one field has more deciamls than the other
		// then move the deciamls to the right the same number in both variables
		int dec = 0;
		// Both operands are scaled by the larger decimal count so the remainder is taken on whole
		// numbers: 7.5 mod 2.25 with two decimals becomes 750 mod 225, remainder 75, moved back to
		// 0.75.
		if (m_designDecimals > fld.m_designDecimals) dec = m_designDecimals;
		else dec = fld.m_designDecimals;
		bd1 = ((BigDecimal)m_data).movePointRight(dec);
		bd2 = ((BigDecimal)fld.m_data).movePointRight(dec);
		
		// toBigInteger drops any digits beyond dec, which can appear when m_data carries more
		// scale than m_designDecimals.
		bi1 = bd1.toBigInteger();
		bi2 = bd2.toBigInteger(); 
		
		// A zero divisor makes divideAndRemainder throw ArithmeticException; the remainder takes
		// the sign of the dividend.
		BigInteger[] answer = bi1.divideAndRemainder(bi2);
		return new ObFixedDecFld(new BigDecimal(answer[1]).movePointLeft(dec), length, declength);
	} // modulus

	/** 
	 * Returns the product of this field and the given value.
	 */
	@Override
	public ObField multiply(ObField value) {
		ObFixedDecFld fld = null;
		if (value instanceof ObFixedDecFld) {
			fld = (ObFixedDecFld) value;
		}
		else {
			fld = value.toObFixedDecFld();
		}

		BigDecimal bd = ((BigDecimal)m_data).multiply(fld.getValue());
		return new ObFixedDecFld(bd);
	} // mult

	/**
	 * Checks the passed in value for equality with this field.
	 * 
	 * @param value
	 *            Value to check against.
	 * @return boolean true if equal.
	 */
	@Override
	public boolean isEqual(ObField value) {
		// if they have the same state, return true
		if (hasState() && value.hasState()) {
			if (getState() == value.getState()) {
				return true;
			}
			// if states are different, return false
			return false;
		} // if both have special vals
		ObFixedDecFld fld = null;
		// compare field values
		if (value instanceof ObFixedDecFld) {
			fld = (ObFixedDecFld) value;
		}
		else {
			fld = value.toObFixedDecFld();
		}

		// compareTo ignores scale, so 1.0 and 1.00 compare equal; if only one side has a state,
		// the plain values are compared.
		return fld.getValue().compareTo(getValue()) == 0; 
	} // isEqual

	/**
	 * Checks the passed in value for inequality with this field.
	 * 
	 * @param value
	 *            Value to check against.
	 * @return boolean true if not equal.
	 */
	@Override
	public boolean isNotEqual(ObField value) {
		return !isEqual(value);
	} // isNotEqual

	/**
	 * Checks this field for being greater than the passed in value.
	 * 
	 * @param value
	 *            Value to check against.
	 * @return boolean true if greater than.
	 */
	@Override
	public boolean isGreaterThan(ObField value) {
		ObFixedDecFld fld = null;
		if (value instanceof ObFixedDecFld) {
			fld = (ObFixedDecFld) value;
		}
		else {
			fld = value.toObFixedDecFld();
		}

		return (getValue().compareTo(fld.getValue())>0); 
	} // isGreaterThan
	

	/**
	 * Checks this field for being less than the passed in value.
	 * 
	 * @param value
	 *            Value to check against.
	 * @return boolean true if less than.
	 */
	@Override
	public boolean isLessThan(ObField value) {
		ObFixedDecFld fld = null;
		if (value instanceof ObFixedDecFld) {
			fld = (ObFixedDecFld) value;
		}
		else {
			fld = value.toObFixedDecFld();
		}

		return (getValue().compareTo(fld.getValue())<0); 
	} // isLessThan 

	/**
	 * Checks this field for being greater than or equal to the passed in value.
	 * 
	 * @param value
	 *            Value to check against.
	 * @return boolean true if greater than or equal to.
	 */
	@Override
	public boolean isGreaterThanOrEqual(ObField value) {
		ObFixedDecFld fld = null;
		if (value instanceof ObFixedDecFld) {
			fld = (ObFixedDecFld) value;
		}
		else {
			fld = value.toObFixedDecFld();
		}

		return (getValue().compareTo(fld.getValue())>=0); 
	} // isGreaterThanOrEqual

	/**
	 * Checks this field for being less than or equal to the passed in value.
	 * 
	 * @param value
	 *            Value to check against.
	 * @return boolean true if is less than or equal to.
	 */
	@Override
	public boolean isLessThanOrEqual(ObField value) {
		ObFixedDecFld fld = null;
        if (value instanceof ObFixedDecFld) {
               fld = (ObFixedDecFld) value;
        }
        else {
               fld = value.toObFixedDecFld();
        }

		return (getValue().compareTo(fld.getValue()) <= 0); 
	} // isLessThanOrEqual 

	/**
	 * Returns string representation of field.
	 * 
	 * @return String containing numeric field data.
	 */
	@Override
	public String toString() {
		if(hasState())
		{
			convertStateToContent();
		}
		// Output is truncated to the design decimals on each call without changing m_data.
		BigDecimal bd = ((BigDecimal)m_data).setScale(m_designDecimals, BigDecimal.ROUND_DOWN);
		return bd.toString();
	} // toString

	/**
	 * Binds data portion of this field to a parameter in a prepared statement.
	 * 
	 * @param stmt
	 *            Stmt to bind to.
	 * @param param
	 *            Numerical placeholder in stmt where data goes.
	 * @param sqlType
	 *            The SQL dependent type.
	 * @param connection
	 *            The database connection for the parent ObView
	 * @param view
	 *            The parent view.
	 */
	@Override
	public void bindStatement(PreparedStatement stmt, int param, int sqlType, ObDatabaseConnection connection, ObView view) {
		try {
			// Only NUMERIC and DECIMAL bind the BigDecimal directly; every other SQL type goes
			// through the base class. Any failure is logged and the field is reset to empty.
			if (sqlType == java.sql.Types.NUMERIC || sqlType == java.sql.Types.DECIMAL) {
				stmt.setBigDecimal(param, getValue());
			}
			else
				super.bindStatement(stmt, param, sqlType, connection, view);
		} catch (Exception e) {
			// log exception
			getObApp().logx(e.getMessage()); // cannot set value for table
			// field
			setEmpty();
		} // catch
	} // bindStatement

	/**
	 * When sending updates, an empty value must be used instead of the EMPTY state
	 * for nulls as a state cannot actually be sent.  This method creates an empty value
	 * and sets it in a PreparedStatement.
	 *  
	 * @param stmt			Stmt to bind to.
	 * @param param         Numerical placeholder in stmt where data goes.
	 * @param connection 	The database connection for the parent ObView
	 * @param view			The parent view.
	 */
	@Override
	protected void bindAsEmpty(PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view)
	{
		// A fresh field holds zero with no state, so an empty value is bound instead of a state
		// that cannot be sent.
		ObFixedDecFld tempFld = new ObFixedDecFld();
		tempFld.bindStatement(stmt, param, connection, view);
	}

	/**
	 * Sets the value of this field from the parameter of a ResultSet object.
	 * 
	 * @param set
	 *            Set to get information from.
	 * @param param
	 *            Numerical placeholder in stmt where data goes.
	 */
	@Override
	public void fromResultSet(ResultSet set, int param) {
		try {
			BigDecimal bd = null;
			try
			{
				bd = set.getBigDecimal(param);
				if(bd != null)
				{
					// setScale without a rounding mode throws when digits would be lost; the catch
					// then falls back to the older two-argument getBigDecimal that takes the scale
					// directly.
					bd = bd.setScale(m_designDecimals);
				}
			}
			catch(Exception ex)
			{
				try
				{
					bd = set.getBigDecimal(param, m_designDecimals);
				}
				catch(Exception eee)
				{
					ex.printStackTrace();
				}
			}
			
			// Both a null result and wasNull lead to the NULL state, so a failed read with bd
			// still null also ends as NULL.
			if (bd == null || set.wasNull()) {
				setNull();
			} else {
				m_data = new BigDecimal(bd.toString());
				m_data= ((BigDecimal) m_data).setScale(m_designDecimals);   
				
				setReadState();
			}
		} // try		
		catch (Exception e) {
			// log exception
			getObApp().logx(e.getMessage()); // cannot get value from table field
			setEmpty();
		} // catch

	} // fromResultSet

	/**
	 * Assigns the value of the parameter to this field, truncating any excess
	 * decimal places.
	 * 
	 * @param field
	 *            the field containing the value to assign to this field.
	 */
	@Override
	public void assign(ObField field) {
		// if it has a State that is implemented, then get the State and return..
		// otherwise, get the fields value

		if (field.hasState() && (m_existMask & field.getState()) > 0) {
			// State 4 is EMPTY: setEmpty loads the empty value and clears the state, so the state
			// is set again afterwards.
			if(field.getState() == 4)
			{
				setEmpty();
				setState(4);
			}
			else
			{
				setState(field.getState());
				m_data = getSpecialFieldValue(m_fldState, null, null);
			}
		}// if user has set null or one of the special values (high/low), set this field to the same
		else {
			setState(ObField.NORMAL);
			
			if (field instanceof ObFixedDecFld) {
				ObFixedDecFld fld = (ObFixedDecFld) field;
				
				m_data = new BigDecimal(((BigDecimal)fld.getData()).toString());
				
				try {
					// Exact rescaling is tried first; only when digits would be lost does it fall
					// back to truncation, so 36.5123 into two decimals becomes 36.51.
					m_data = ((BigDecimal) m_data).setScale(m_designDecimals);   
				}
				catch (Exception e) {
					m_data= ((BigDecimal) m_data).setScale(m_designDecimals, BigDecimal.ROUND_DOWN);
				}
			} // if
			else {
				castFrom(field);
			}
		}
		
	} // assign

	/**
	 * Assigns the value of the parameter to this field, rounding to the
	 * field's decimal places.
	 * 
	 * @param field
	 *            the field containing the value to assign to this field.
	 */
	@Override
	public void round(ObField field) {
		// if it has a State that is implemented, then get the State and return..
		// otherwise, get the fields value
		if (field.hasState() && (m_existMask & field.getState()) > 0) {
			if(field.getState() == 4)
			{
				setEmpty();
				setState(4);
			}
			else
			{
				setState(field.getState());
				m_data = getSpecialFieldValue(m_fldState, null, null);
			}
		}// if user has set null or one of the special values (high/low), set this field to the same
		else {
			setState(ObField.NORMAL);

			ObFixedDecFld fld = null;
			if (field instanceof ObFixedDecFld) {
				fld = (ObFixedDecFld) field;
				m_data = new BigDecimal(((BigDecimal)fld.getData()).toString());
			} // if
			else {
				castFrom(field);
			}

			// Unlike assign, the result is rounded half up, so 36.515 into two decimals becomes
			// 36.52.
			m_data= ((BigDecimal) m_data).setScale(m_designDecimals, BigDecimal.ROUND_HALF_UP);
		}	
		
	} // round

	/** 
	 * Assigns the value of the parameter to this field after converting it to
	 * a BigDecimal.
	 * 
	 * @param field
	 *            the field containing the value to assign to this field.
	 */
	@Override
	public void castFrom(ObField field) {
		String str = field.getData().toString();
		// check for grouping and decimal separator...
		DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance(); 
		DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
		char DecimalSeparator = dfs.getDecimalSeparator();
		char GroupingSeparator = dfs.getGroupingSeparator();

		// french grouping separator [non-breaking space] not visible, 
		// hence force it to be '.'
		if (DecimalSeparator == ',' && GroupingSeparator != '.')
			GroupingSeparator = '.';
		
		int DecimalSeparatorIndex = str.lastIndexOf(DecimalSeparator);
		int GroupingSeparatorIndex = str.lastIndexOf(GroupingSeparator);
		// If the last grouping separator comes after the last decimal separator, that character is
		// taken as the decimal point instead.
		if (GroupingSeparatorIndex > DecimalSeparatorIndex)
			DecimalSeparatorIndex = GroupingSeparatorIndex;

		String newvalue = "";
		// take numeric data only		
		for (int index=0; index<str.length(); index++)
		{
			// Keeps digits, signs, 'E' and the chosen decimal position; other dots and commas are
			// skipped, and any other character ends the scan.
			if (Character.isDigit(str.charAt(index)) || index == DecimalSeparatorIndex || str.charAt(index) == '-' || str.charAt(index) == '+' || str.charAt(index) == 'E')
			{
				newvalue += str.charAt(index);
			}
			else if (str.charAt(index) != '.' && str.charAt(index) != ',')
			{
				break;
			}
		}		
		
		str = ObUserAPI.convertScientificNotationToString(newvalue.replace(DecimalSeparator, '.'));
		
		// Handle the case that the string doesn't conform to the rules of the TO field even though it is numeric (i.e. 36.5123 assigned to a 5.2)
		int i = str.indexOf('.');
		if(i > -1)
		{
			// Excess decimals are cut off in the text before parsing, so setScale below does not
			// throw for that reason.
			if((str.length() - (i+1)) > m_designDecimals)
			{
				str = str.substring(0, i+1+m_designDecimals);
			}
		}

		try
		{
			m_data = new BigDecimal(str);
			m_data = ((BigDecimal) m_data).setScale(m_designDecimals);   
		}
		catch(Exception e)
		{
			// When the scanned text will not parse, the source's own separator-free text is tried
			// before falling back to zero.
			String str2 = field.toStringWithoutSeparators();
			if(str2 == null)
			{
				str2 = new String();
			}
			else
			{
				str2 = str2.replace(DecimalSeparator, '.');
			}
			i = str2.indexOf('.');
			if(i > -1)
			{
				if((str2.length() - (i+1)) > m_designDecimals)
				{
					str2 = str2.substring(0, i+1+m_designDecimals);
				}
			}
			
			try
			{
				m_data = new BigDecimal(str2);
				m_data = ((BigDecimal) m_data).setScale(m_designDecimals);   
			}
			catch(Exception ee)
			{
	    		// No exception is reported up to the user; fall back to zero instead
	    		m_data = new BigDecimal(ObFixedDecFld_0);
				m_data= ((BigDecimal) m_data).setScale(m_designDecimals, BigDecimal.ROUND_DOWN);				
			}
		}
		
		setState(ObField.NORMAL);
	} // castFrom
	
	@Override
	public int getDefaultType() {
		// Cached in a static shared by all instances, so the first field's default type is used
		// for every ObFixedDecFld.
		if (m_DEFAULTTYPE == -1) m_DEFAULTTYPE = ObFieldSQLTypes.getDefault(this);
		return m_DEFAULTTYPE;
	}

	@Override
	public int[] getAlternateSQLTypes() {
		if (m_ALTERNATESQLTYPES == null) m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates(this);
		return m_ALTERNATESQLTYPES;
	}
	
	@Override
	public boolean isEmpty() {
		if(getState() == 4)
		{
			return true;
		}
		else
		{
			// A non-empty special state counts as not empty only when an EMPTY special value is
			// defined; otherwise the value itself is compared.
			if(getState() != 0 && (m_lpMask & 4) > 0)
			{
				return false;
			}
		}
		
		BigDecimal empty = new BigDecimal(ObFixedDecFld_0);
		// Emptiness is judged by value: with no EMPTY special value, any field holding zero is
		// reported empty.
		if(m_specialVal && (m_existMask & 4) > 0)
			empty = (BigDecimal)getSpecialVal(ObField.EMPTY);
		return (empty.compareTo(getValue()) == 0);
	}
	
	/**
	 *	The read state functionality is used with a read to set the field up with one of its special values
	 *	based on values returned from the database. This method compares the field's data value to each of its
	 *	special values and if one is found, the value will be set accordingly. Otherwise the state will just be 
	 *	set to CLEAR.
	 */
	@Override
	protected void setReadState()
	{
		setState(ObField.NORMAL);
		if (!m_specialVal || m_existMask == 0)
			return;

		BigDecimal hi   = (BigDecimal)getSpecialVal(ObField.HIVAL);
		BigDecimal lo   = (BigDecimal)getSpecialVal(ObField.LOVAL);
		BigDecimal empty= (BigDecimal)getSpecialVal(ObField.EMPTY);
		BigDecimal nullVal = (BigDecimal)getSpecialVal(ObField.NULL);
		
		//check empty first
		if ((m_existMask & 4 ) > 0 && (empty.compareTo(getValue())==0))
		{
			setEmpty();
			setState(4);
		}
		else if ((m_existMask & 8) > 0 && (hi.compareTo(getValue())==0)) 
		{
			setHiVal();
		}
		else if ((m_existMask & 2 ) > 0 && (lo.compareTo(getValue())==0))
		{
			setLoVal();
		}
		else if ((m_existMask & 1 ) > 0 )
		{
			if (nullVal.compareTo(getValue())==0)
			{
				setNull();
			}
		}
	}

	/**
	 * Sets the field to be Empty. Empty is initialized from a special value, if supplied,
	 * or 0.
	 */
	@Override
	public void setEmpty()
	{
		setState(ObField.NORMAL);
		if (m_specialVal && (m_existMask & 4) > 0 )
		{
			String strEmpty = ((BigDecimal)getSpecialVal(ObField.EMPTY)).toString();
			m_data = new BigDecimal(strEmpty);
		}
		else
		{		
			// Cached default value, created once
			if(m_defaultemptyVal == null) {
				m_defaultemptyVal = new BigDecimal(ObFixedDecFld_0);	
			}
			m_data = m_defaultemptyVal;
		}

	}

	/**
	 * Returns a byte array containing the default AS/400 content of this field.
	 * Useful for default values in ObView views when using AS/400 data sources,
	 * where non-character data must be represented in a byte array.
	 */
	@Override
	public byte[] getAS400ContentDefault()
	{
		int length = (int)m_designLength;
		byte[] work = getAS400ContentNumberDefault(length, getState());
		
		// The default content is cut to the design length, so work must hold at least
		// m_designLength bytes.
		byte[] out = new byte[length];
		for (int i=0; i<out.length; i++)
		{
			out[i] = work[i];
		}	
		return out;
	}

	/**
	 * Checks whether the given AS400 representation equals the default AS400 content
	 * of this field for the given state.
	 * 
	 * @param in	The AS400 representation of the field to compare.
	 * @param state The state whose default content is compared.
	 */
	@Override
	public boolean isAS400StateDefault(String in, int state)
	{
		int length = (int)m_designLength;
		byte[] work = getAS400ContentNumberDefault(length, state);
		
		byte[] out = new byte[length];
		for (int i=0; i<out.length; i++)
		{
			out[i] = work[i];
		}	
		// The bytes become a String with the platform default charset before comparison.
		String outstr = new String(out);
		
		if (outstr.equals(in)) return true;
		else return false;
	}
	
	@Override
	public ObFixedDecFld toObFixedDecFld() {
		return this;
	}

	@Override
	public void fromCallableStatement(CallableStatement cs, int param) {
		try {
			BigDecimal bd = null;
			try
			{
				// A null result throws NullPointerException here, which falls to the two-argument
				// call; if that also fails, bd stays null and the field becomes NULL.
				bd = cs.getBigDecimal(param).setScale(m_designDecimals);
			}
			catch(Exception ex)
			{
				try
				{
					bd = cs.getBigDecimal(param, m_designDecimals);
				}
				catch(Exception eee)
				{
					ex.printStackTrace();
				}
			}

			if(bd==null || cs.wasNull()) 
				setNull();
			else 
			{
				m_data = new BigDecimal(bd.toString());
				m_data= ((BigDecimal) m_data).setScale(m_designDecimals);   
				setReadState();
			}
		}
		catch (Exception e) {
			// log exception
			getObApp().logx(e.getMessage()); // cannot get value from table field
			setEmpty();
		} // catch			
	}

	/**
	 * Helper method that returns a factory empty, null, etc value.
	 * @param state The state of the value that is wanted
	 * @param app Not used here
	 * @param env Not used here
	 * @return The stored value
	 */
	@Override
	public Object getSpecialFieldValue(int state, ObApplication app, String env) {
		switch (state) {
			case ObField.EMPTY:
				if (m_emptyVal != null)
					return m_emptyVal;
				else
					return new BigDecimal(ObFixedDecFld_0);
			case ObField.NULL:
				if (m_nullVal != null)
					return m_nullVal;
				else
					return new BigDecimal(ObFixedDecFld_0);
			case ObField.LOVAL:
				if (m_loVal != null)
					return m_loVal;
				else
					return new BigDecimal(createNumericString((m_designLength - m_designDecimals), m_designDecimals, true));
			case ObField.HIVAL:
				if (m_hiVal != null)
					return m_hiVal;
				else
					return new BigDecimal(createNumericString((m_designLength - m_designDecimals), m_designDecimals, false));
		}
		return null;
	}

	/**
	 * Returns the cLength of the field
	 * @return length
	 */
	@Override
	public int getCLength()
	{
		// Runtimes from 5.50 SP1 on always report 30; older ones report the length worked out in
		// the constructors.
		if (!ObVersionInfo.isPre550SP1(getObApp()))
		{
			return 30;
		}
		else
		{
			return m_cLength;
		}
	}
}
