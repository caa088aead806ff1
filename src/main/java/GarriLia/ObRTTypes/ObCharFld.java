package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * ObCharFld encapsulates a Character data type.<br><br> Character fields
 * are stored as Java String objects with a length attribute.  The length
 * attribute holds the design-time length plus one.  The String itself is
 * truncated to the designed length.
 * 
 */
public final class ObCharFld extends ObField
{
	/**
	 * Default SQL type, initialized and retrieved through getDefaultType.
	 */
	private static transient int m_DEFAULTTYPE = -1;
	
	/**
	 * Alternate SQL types, initialized and retrieved through getAlternateSQLTypes.
	 */		
	private static transient int[] m_ALTERNATESQLTYPES = null;
	
	/**
	 * Indicates whether character fields have the trimspaces property 
	 * set.  Object is initialized so only the first isCharacterTrimspaces()
	 * invocation needs to determine whether the objects are trimmed.
	 */
	private transient Boolean m_CharacterTrimspaces;


	/*
	 * BEGIN SPECIAL VALUE KEYS
	 */

	/**
	 * Run option key suffix for the character empty value of an environment.
	 */
	public static final transient String ObSpecialVal_CharacterEmptyValue =
		(".CharacterEmptyValue").intern();


	/**
	 * Run option key suffix for the character high value of an environment.
	 */
	public static final transient String ObSpecialVal_CharacterHighValue =
		(".CharacterHighValue").intern();


	/**
	 * Run option key suffix for the character low value of an environment.
	 */
	public static final transient String ObSpecialVal_CharacterLowValue =
		(".CharacterLowValue").intern();

	
	/*		
	 * END SPECIAL VALUE KEYS
	 */


	public static final transient String ObCharFld_Yes = "YES".intern(); 


	public static final transient String ObCharFld__RETURNING_STATUS = "_RETURNING_STATUS".intern();


	public static final transient String ObCharFld__RETURNED_STATUS = "_RETURNED_STATUS".intern();	


	/**
	 * Constructs a new empty instance of ObCharFld.
	 * <br><br> Implementors should note that the data value of the field 
	 * is set to an initial empty state.
	 */
	public ObCharFld()
	{
		setEmpty();
	}



	/**
	 * Constructs a new empty instance of ObCharFld with a field 
	 * usage.
	 * <br><br> Implementors should note that the data value of the field 
	 * is set to an initial empty state.
	 */
	public ObCharFld(byte fldUsage)
	{
		m_fldUsage = fldUsage;
		setEmpty();
	}


	/**
	 * Constructs a new empty instance of ObCharFld with a field 
	 * usage.
	 * <br><br> Implementors should note that the data value of the field 
	 * is set to an initial empty state.
	 */
	public ObCharFld(byte fldUsage, boolean varCharInDB)
	{
		this(fldUsage);
		setVarCharInDB(varCharInDB);
	}


	/**
	 * Constructs a new empty instance of ObCharFld with a field 
	 * usage.
	 * <br><br> Implementors should note that the data value of the field 
	 * is set to an initial empty state.
	 */
	public ObCharFld(byte fldUsage, boolean varCharInDB, boolean varCharInRuntime)
	{
		this(fldUsage, varCharInDB);
		m_varCharInRuntime = varCharInRuntime;
	}


	/**
	 * Constructs a new empty instance of ObCharFld with a field 
	 * usage.
	 * <br><br> Implementors should note that the data value of the field 
	 * is set to an initial empty state.
	 */
	public ObCharFld(byte fldUsage, boolean varCharInDB, boolean varCharInRuntime, boolean isDBCS)
	{
		this(fldUsage, varCharInDB, varCharInRuntime);
		m_DBCS = isDBCS;
	}

	
	/**
	 * Constructs a new empty instance of ObCharFld with a
	 * length and a field usage.
	 * <br><br> Implementors should note that the data value of the field 
	 * is set to an initial empty state.
	 */
	public ObCharFld(byte fldUsage, int length)
	{
		// m_cLength is length plus one; a length of zero or less leaves the inherited default.
		if (  length > 0 )
			m_cLength = length+1;

		m_fldUsage = fldUsage;
		setEmpty();
	}


	/**
	 * Constructs a new empty instance of ObCharFld with a
	 * length and a field usage.
	 * <br><br> Implementors should note that the data value of the field 
	 * is set to an initial empty state.
	 */
	public ObCharFld(byte fldUsage, int length, boolean varCharInDB)
	{
		this(fldUsage, length);
		setVarCharInDB(varCharInDB);
	}


	/**
	 * Constructs a new empty instance of ObCharFld with a
	 * length and a field usage.
	 * <br><br> Implementors should note that the data value of the field 
	 * is set to an initial empty state.
	 */
	public ObCharFld(byte fldUsage, int length, boolean varCharInDB, boolean varCharInRuntime)
	{
		this(fldUsage, length, varCharInDB);
		m_varCharInRuntime = varCharInRuntime;
	}


	/**
	 * Constructs a new empty instance of ObCharFld with a
	 * length and a field usage.
	 * <br><br> Implementors should note that the data value of the field 
	 * is set to an initial empty state.
	 */
	public ObCharFld(byte fldUsage, int length, boolean varCharInDB, boolean varCharInRuntime, boolean isDBCS)
	{
		this(fldUsage, length, varCharInDB, varCharInRuntime);
		m_DBCS = isDBCS;
	}


	/** 
	 * Constructs a new instance of ObCharFld with design metadata.
	 */
	public ObCharFld(byte fldUsage, int length, char as400Type, String implName)
	{	
		// The delegating constructors fill the omitted options with false or null and end at the
		// full constructor below.
		this(fldUsage, length, as400Type, implName, false);
	}


	/** 
	 * Constructs a new instance of ObCharFld with design metadata.
	 */
	public ObCharFld(byte fldUsage, int length, char as400Type, String implName, 
		boolean varCharInDB)
	{	
		this(fldUsage, length, as400Type, implName, varCharInDB, false);
	}


	/** 
	 * Constructs a new instance of ObCharFld with design metadata.
	 */
	public ObCharFld(byte fldUsage, int length, char as400Type, String implName, 
		boolean varCharInDB, boolean varCharInRuntime)
	{	
		this(fldUsage, length, as400Type, implName, varCharInDB, varCharInRuntime, false);
	}


	/** 
	 * Constructs a new instance of ObCharFld with design metadata.
	 */
	public ObCharFld(byte fldUsage, int length, char as400Type, String implName, 
		boolean varCharInDB, boolean varCharInRuntime, boolean isDBCS)
	{	
		this(fldUsage, length, as400Type, implName, varCharInDB, varCharInRuntime, isDBCS, (String)null);
	}


	/** 
	 * Constructs a new instance of ObCharFld with design metadata.
	 */
	public ObCharFld(byte fldUsage, int length, char as400Type, String implName, 
		boolean varCharInDB, boolean varCharInRuntime, boolean isDBCS, String correlName)
	{	
		this(fldUsage, length, as400Type, implName, varCharInDB, varCharInRuntime, isDBCS, correlName, (ObApplication)null);
	}


	/** 
	 * Constructs a new instance of ObCharFld with design metadata.
	 */
	public ObCharFld(byte fldUsage, int length, char as400Type, String implName, 
		boolean varCharInDB, boolean varCharInRuntime, boolean isDBCS, String correlName,
		ObApplication obapp)
	{
		this(fldUsage, length, as400Type, implName, varCharInDB, varCharInRuntime, isDBCS, correlName, obapp, false);
	}


	/** 
	 * Constructs a new instance of ObCharFld with design metadata.
	 */
	public ObCharFld(byte fldUsage, int length, char as400Type, String implName, 
		boolean varCharInDB, boolean varCharInRuntime, boolean isDBCS, String correlName,
		ObApplication obapp, boolean isUnicodeInDB)
	{
		// store design and AS/400 type length attributes

		m_fldUsage = fldUsage;

		//	must make room for null terminated string char

		if ( length > 0 )
			m_cLength = length+1;

		m_designLength = length;
		m_AS400DataType = as400Type;

		// get implementation language type name

		m_implName = implName;

		setVarCharInDB(varCharInDB);

		m_varCharInRuntime = varCharInRuntime;
		m_DBCS = isDBCS;

		// get correlation name for the column, which is the table/view/cursor name 

		m_correlName = correlName;

		m_UnicodeInDB = isUnicodeInDB;

		m_obapp = obapp;

		// set initial value 

		if ( implName.compareTo(ObCharFld__RETURNING_STATUS) == 0 )
			m_data = "";

		else if ( implName.compareTo(ObCharFld__RETURNED_STATUS) == 0 )
			m_data = "";

		else
			setEmpty();
	}


	/**
	 * Constructs a new empty instance of ObCharFld with an initial 
	 * length.
	 * <br><br> Implementors should note that the data value of the field 
	 * is set to an initial empty state.
	 */
	public ObCharFld(int length)
	{
		//	set the empty value - a blank string

		setEmpty();

		//	make room for NULL delimited String

		if ( length > 0 )
			m_cLength = length+1;
	}


	/**
	 * Constructs a new instance of ObCharFld with an initial 
	 * string value.
	 */
	public ObCharFld(String strValue)
	{
		// The value is stored as given, without truncation; a null strValue is kept as null.
		m_data = strValue;
	}


	/**
	 * Constructs a new instance of ObCharFld with an initial 
	 * string value and an initial length.
	 */
	public ObCharFld(String strValue, int length)
	{
		m_data = strValue;

		//	make room for NULL delimited String

		if ( length > 0 )
			m_cLength = length+1;
	}


	/**
	 * Constructs a new instance of ObCharFld with an initial 
	 * string value and a field usage.
	 */
	public ObCharFld(String strValue, byte fldUsage)
	{
		m_fldUsage = fldUsage;
		// Unlike the constructor above, this one copies the string, so a null strValue throws
		// NullPointerException.
		m_data = new String (strValue);
	}


	/**
	 * Constructs a new instance of ObCharFld with an initial 
	 * string value and a field usage.
	 */
	public ObCharFld(String strValue, byte fldUsage, boolean varCharInDB)
	{
		this(strValue, fldUsage);
		setVarCharInDB(varCharInDB);
	}


	/**
	 * Constructs a new instance of ObCharFld with an initial 
	 * string value, a field usage and an initial length.
	 */
	public ObCharFld(String strValue, byte fldUsage, int length)
	{
		m_fldUsage = fldUsage;
		m_data = new String(strValue);

		// make room for "terminal" character

		if ( length > 0 )
			m_cLength = length+1;
	}


	/**
	 * Constructs a new instance of ObCharFld with an initial 
	 * string value, a field usage and an initial length.
	 */
	public ObCharFld(String strValue, byte fldUsage, int length, boolean varCharInDB)
	{
		this(strValue, fldUsage, length);
		setVarCharInDB(varCharInDB);
	}


	/**
	 * Constructs a new instance of ObCharFld with an initial 
	 * string value, an initial length and a state.
	 */
	public ObCharFld(String strValue, int state, int length)
	{
		m_data = new String(strValue);

		if (  length > 0 )
			m_cLength = length+1;

		// The state is applied after the value so that it is not cleared.
		setState(state);
	}


	/**
	 * Constructs a new instance of ObCharFld with meta data 
	 * about the variable, including its special values.
	 */
	public ObCharFld( byte fldUsage, int length, char as400Type, 
		String implName, int existMask, String empty, String nullval, 
		String low, String high, int lpMask)
	{
		this(fldUsage, length, as400Type, implName, existMask, empty, nullval, 
			low, high, lpMask, false);
	}


	/**
	 * Constructs a new instance of ObCharFld with meta data 
	 * about the variable, including its special values.
	 */
	public ObCharFld( byte fldUsage, int length, char as400Type, 
		String implName, int existMask, String empty, String nullval, 
		String low, String high, int lpMask, boolean varCharInDB)
	{
		this(fldUsage, length, as400Type, implName, existMask, empty, nullval, 
			low, high, lpMask, varCharInDB, false);
	}


	/**
	 * Constructs a new instance of ObCharFld with meta data 
	 * about the variable, including its special values.
	 */
	public ObCharFld( byte fldUsage, int length, char as400Type, 
		String implName, int existMask, String empty, String nullval, 
		String low, String high, int lpMask, boolean varCharInDB, 
		boolean varCharInRuntime)
	{
		this(fldUsage, length, as400Type, implName, existMask, empty, nullval, 
			low, high, lpMask, varCharInDB, varCharInRuntime, false);
	}


	/**
	 * Constructs a new instance of ObCharFld with meta data 
	 * about the variable, including its special values.
	 */
	public ObCharFld( byte fldUsage, int length, char as400Type, 
		String implName, int existMask, String empty, String nullval, 
		String low, String high, int lpMask, boolean varCharInDB, 
		boolean varCharInRuntime, boolean isDBCS)
	{
		this(fldUsage, length, as400Type, implName, existMask, empty, nullval, 
			low, high, lpMask, varCharInDB, varCharInRuntime, isDBCS, (String)null);
	}


	/**
	 * Constructs a new instance of ObCharFld with meta data 
	 * about the variable, including its special values.
	 */

	public ObCharFld( byte fldUsage, int length, char as400Type, 
		String implName, int existMask, String empty, String nullval, 
		String low, String high, int lpMask, boolean varCharInDB, 
		boolean varCharInRuntime, boolean isDBCS, String correlName )
	{
		this(fldUsage, length, as400Type, implName, existMask, empty, nullval, 
			low, high, lpMask, varCharInDB, varCharInRuntime, isDBCS, correlName,
			(ObApplication)null);
	}


	/**
	 * Constructs a new instance of ObCharFld with meta data 
	 * about the variable, including its special values.
	 */
	public ObCharFld( byte fldUsage, int length, char as400Type, 
		String implName, int existMask, String empty, String nullval, 
		String low, String high, int lpMask, boolean varCharInDB, 
		boolean varCharInRuntime, boolean isDBCS, String correlName, ObApplication obapp )
	{
		this(fldUsage, length, as400Type, implName, existMask, empty, nullval, 
			low, high, lpMask, varCharInDB, varCharInRuntime, isDBCS, correlName,
			obapp, false);
	}


	/**
	 * Constructs a new instance of ObCharFld with meta data 
	 * about the variable, including its special values.
	 */
	public ObCharFld( byte fldUsage, int length, char as400Type, 
		String implName, int existMask, String empty, String nullval, 
		String low, String high, int lpMask, boolean varCharInDB, 
		boolean varCharInRuntime, boolean isDBCS, String correlName, ObApplication obapp, boolean isUnicodeInDB )
	{
		// store design and AS/400 type length attributes

		m_fldUsage = fldUsage;

		// must make room for null terminated string char

		if ( length > 0 )
			m_cLength = length+1;

		m_designLength = length;
		m_AS400DataType = as400Type;

		// get implementation language type name

		m_implName = implName;

		setVarCharInDB(varCharInDB);

		m_varCharInRuntime = varCharInRuntime;
		m_DBCS = isDBCS;

		// get correlation name for the column, which is the table/view/cursor name 

		m_correlName = correlName;

		m_UnicodeInDB = isUnicodeInDB;

		m_obapp = obapp;

		// structure is defined, initialize special values

		setSpecialVal ((short)existMask, (short)lpMask, empty, nullval, high, low);

		setEmpty();
	}


	/**
	 * Sets the value of this field from a string; null is taken as "".
	 */
	public void fromString(String strValue)
	{
		// Null is stored as "" so later string operations on m_data can run.
		if ( strValue == null )
			strValue = "";
				
		setState(ObField.NORMAL);

		m_data = new String (strValue);

		// if application field isn't variable in storage, then we
		// manually trim the String to the length of the field

		if ( ! m_varCharInRuntime )
			trim();

		setReadState();
	}


	/**
	 * Sets the value of this field from a string; null is taken as "".
	 */
	public void fromStringAsIs(String strValue)
	{
		if ( strValue == null )
			strValue = "";
				
		setState(ObField.NORMAL);

		m_data = new String (strValue);


		// if application field isn't variable in storage, then we
		// manually trim the String to the length of the field

		if ( ! m_varCharInRuntime )
			trim();

		setReadState();
	}


	/**
	 * getValue will safely return a java String from this object. 
	 */
	public String getValue()
	{
		return ((String)m_data);
	}


	/**
	 * Return a Java primitive representation of the field
	 */
	public char[] getPrimitive()
	{
		return (((String)m_data).toCharArray());
	}


	/**
	 * Assigns a value to this field.  The content of value will be
	 * successfully cast to this object.   
	 */
	public void set(ObField value)
	{
		// A source with a state passes only its state; m_data keeps its old content.
		if ( value.hasState() )
		{
			// assign the state of the source object

			setState(value.getState());
			return;
		}

		ObCharFld fld = null;

		if ( value instanceof ObCharFld )
			fld = (ObCharFld)value;
		else
			fld = value.toObCharFld();

		m_data = (String)fld.getData();

		setState(ObField.NORMAL);

		// truncate to the field length

		if ( ! m_varCharInRuntime 
			||   m_fldUsage       == 11 )
			trim();
	}


	/**
	 * Returns a new field holding the concatenation of this field and value.
	 */
	public ObField add(ObField value)
	{
		ObCharFld fld;

		if ( value instanceof ObCharFld )
			fld = (ObCharFld)value;
		else
			fld = value.toObCharFld();

		// In trimspaces mode both sides are concatenated without trailing blanks, e.g. "AB  " plus
		// "C" gives "ABC".
		if ( isCharacterTrimspaces() )
			return ((ObField)new ObCharFld(this.getTrimSpacesValue()+fld.getTrimSpacesValue()));
		else
			return ((ObField)new ObCharFld(this.getValue()+fld.getValue()));
	}


	/**
	 * Returns whether the value of the given field starts with this field's value.
	 */
	public boolean startsWith(ObField value)
	{
		ObCharFld fld = null;

		// Assign the String object to an ObCharFld object

		if ( value instanceof ObCharFld )
			fld = (ObCharFld)value;
		else
			fld = value.toObCharFld();

		// The argument is the containing string and this field is the prefix, the reverse of
		// String.startsWith.
		return (fld.getValue().startsWith(this.getValue()));
	}


	/**
	 * Returns whether the value of the given field contains this field's value.
	 */
	public boolean contains(ObField value)
	{
		ObCharFld fld = null;

		// Assign the String object to an ObCharFld object

		if ( value instanceof ObCharFld )
			fld = (ObCharFld)value;
		else
			fld = value.toObCharFld();

		// Determine whether the String value to look
		// for is inside the String container.
		if ( fld.getValue().indexOf(this.getValue()) == -1 )
			return (false);
		else
			return (true);
	}


	/**
	 * Applies the equals operator on an ObField. This method computes this.equals(value)
	 */
	public boolean isEqual(ObField value)
	{
		// both fields have a state: compare states first

		if ( hasState() && value.hasState() )
		{
			// Equal states count as equal whatever the data holds.
			if ( this.getState() == value.getState() )
				return (true);

			// only state 4 against state 2 goes on to compare values
			if ( this.getState() != 4
				|| value.getState() != 2 )
				return (false);
		}

		ObCharFld fld = null;

		if ( value instanceof ObCharFld )
			fld = (ObCharFld)value;
		else
			fld = value.toObCharFld();

		if ( this.isCharacterTrimspaces() )
		{
			// Get the character data values with their trailing spaces removed
			// and compare them to each other

			return (fld.getTrimSpacesValue().compareTo(this.getTrimSpacesValue()) == 0);
		}

		else if ( this.getValue().length() == 0
			&&    fld.getValue().compareTo(" ") == 0 ) // 1 blank is equal to a zero-length string
			return (true);

		else
		{
			// Compare the two strings exactly, including spaces

			return (fld.getValue().compareTo(this.getValue()) == 0);
		}
	}


	/**
	 * Applies the not equal operator on an ObField; the negation of isEqual(value).
	 */
	public boolean isNotEqual(ObField value)
	{
		return (!isEqual(value));
	}


	/**
	 * Applies the greater-than operator on an ObField. This method computes this.isGreaterThan(value)
	 */
	public boolean isGreaterThan(ObField value)
	{
		ObCharFld fld = null;

		// Assign the String object to an ObCharFld object

		if ( value instanceof ObCharFld )
			fld = (ObCharFld)value;
		else
			fld = value.toObCharFld();

		if ( this.isCharacterTrimspaces() )
		{
			// Get the character data values with their trailing spaces removed
			// and compare them to each other

			return (this.getTrimSpacesValue().compareTo(fld.getTrimSpacesValue()) > 0);
		}
		else
			return (this.getValue().compareTo(fld.getValue()) > 0);
	}


	/**
	 * Applies the less-than operator on an ObField. This method computes this.isLessThan(value)
	 */
	public boolean isLessThan(ObField value)
	{
		ObCharFld fld = null;

		// Assign the String object to an ObCharFld object

		if ( value instanceof ObCharFld )
			fld = (ObCharFld)value;
		else
			fld = value.toObCharFld();

		if ( this.isCharacterTrimspaces() )
		{
			// Get the character data values with their trailing spaces removed
			// and compare them to each other

			return (this.getTrimSpacesValue().compareTo(fld.getTrimSpacesValue()) < 0);
		}
		else
			return (this.getValue().compareTo(fld.getValue()) < 0);
	}


	/**
	 * Applies the greater-than-or-equal operator on an ObField. This method computes this.isGreaterThanOrEqual(value)
	 */
	public boolean isGreaterThanOrEqual(ObField value)
	{
		ObCharFld fld = null;

		// Assign the String object to an ObCharFld object

		if ( value instanceof ObCharFld )
			fld = (ObCharFld)value;
		else
			fld = value.toObCharFld();

		if ( this.isCharacterTrimspaces() )
		{
			// Get the character data values with their trailing spaces removed
			// and compare them to each other

			return (this.getTrimSpacesValue().compareTo(fld.getTrimSpacesValue()) >= 0);
		}
		else
			return (this.getValue().compareTo(fld.getValue()) >= 0);
	}


	/**
	 * Applies the less-than-or-equal operator on an ObField. This method computes this.isLessThanOrEqual(value)
	 */
	public boolean isLessThanOrEqual(ObField value)
	{
		ObCharFld fld = null;

		// Assign the String object to an ObCharFld object

		if ( value instanceof ObCharFld )
			fld = (ObCharFld)value;
		else
			fld = value.toObCharFld();

		if ( this.isCharacterTrimspaces() )
		{
			// Get the character data values with their trailing spaces removed
			// and compare them to each other

			return (this.getTrimSpacesValue().compareTo(fld.getTrimSpacesValue()) <= 0);
		}
		else
			return (this.getValue().compareTo(fld.getValue()) <= 0);
	}


	/**
	 * toString returns this field's internal Java String
	 * representation.
	 */
	public String toString()
	{
		// A field in a special state is converted to its content before being returned as text.
		if ( hasState() )
			convertStateToContent();

		// delegate to ObField to return data object as a string

		return(getData()).toString();
	}


	/**
	 * Set prepared statement parameter into a compatible database type
	 * within the ObField. 
	 */
	public void bindStatement( PreparedStatement stmt, 
		int param, int sqlType, ObDatabaseConnection connection, ObView view )
	{
		Object   temp = null;
		boolean flag = false;

		if ( m_specialVal )
		{
			// Bind the special value of the current state instead of the data

			if ( hasState() && (m_lpMask & m_fldState) > 0 && (m_existMask & m_fldState) > 0
				||
				isEmpty() && (m_lpMask & 4) <= 0 && (m_existMask & 4) <= 0 )
			{
				// m_data is swapped only for the call to the parent binder and restored
				// afterwards, so the field keeps its real value after binding.
				temp = m_data;

				if ( hasState() )
				{
					m_data = getSpecialVal(m_fldState);
				}
				else if ( isEmpty() )
				{
					m_data = getSpecialVal(ObField.EMPTY);
				}

				flag = true;
			}
		}
		else if ( m_varCharInRuntime )
		{
			// Truncate to the field length before binding

			temp = m_data;
			// Truncate first so that the trailing-space trim works on the design-length value.
			this.trim();

			// Bind without trailing blanks

			m_data = getTrimSpacesValue();
			flag = true;
		}

		// The parent reads m_data, so the swap above must happen before this call and the restore
		// after it.
		super.bindStatement(stmt, param, sqlType, connection, view); // Call parent's method to perform the database binding

		if ( flag )
		{
			// If we changed the value for db update, then change it back to the real value

			m_data = temp;
		}
	}


	/**
	 * Bind a character field as prepared statement parameter in a 
	 * compatible database type within the ObField. 
	 */
	protected void bindAsEmpty( PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view )
	{
		// Bind a fresh empty field in place of this one

		ObCharFld tempFld = new ObCharFld();
		tempFld.bindStatement(stmt, param, connection, view);
	}


	/**
	 * Sets an ObCharFld into a value from a JDBC compatible result set.
	 * A null value sets this field empty and null.  Other field value
	 * states are handled by setReadState.
	 */
	public void fromResultSet(ResultSet set, int param)
	{
		try
		{
			String result = set.getString(param);

			// setEmpty runs before setNull because setEmpty resets the state to 0.
			if ( result == null || set.wasNull() )
			{
				//	Ensure that null values are different from empty values

				setEmpty();
				setNull();
			}     
			else
			{
				// A field without an application has no empty value to keep.
				ObApplication app = this.getObApp();
				String empty = (app == null) ? null : (String)this.getSpecialFieldValue(ObField.EMPTY, app, app.getEnvironment2());

				// A result equal to the empty special value keeps its spaces so setReadState can
				// still match it exactly.
				if ( empty != null
					&&   result.compareTo(empty) != 0
					&&	 isCharacterTrimspaces() )
				{
					m_data = new String(getTrimSpacesValue(result));
				}
				else
				{
					m_data = new String(result);
				}

				// Now that the field has a value, evaluate whether this value matches
				// a special state

				setReadState();
			}
		}
		catch ( Exception lse )
		{
			// Log the error and fall back to empty

			this.getObApp().logx(lse.getMessage());
			setEmpty();
		}
	}


	/**
	 * Assigns the value or state of the given field to this field.  If the
	 * source state exists for this field, the state is taken over; otherwise
	 * the value is copied or cast, then truncated to the field length.
	 */
	public void assign(ObField field)
	{
		if ( field == null )
			return;

		// A state is taken over only if this field defines that state in its exist mask; otherwise
		// the value itself is copied.
		if ( field.hasState()
			&&   ( m_existMask & field.getState() ) > 0 )
		{
			// setEmpty clears the state to 0, so state 4 has to be set after it.
			if ( field.getState() == 4 )
			{
				// setEmpty resets the state, so set it again afterwards

				setEmpty();
				setState(4);
				return;
			}

			setState(field.getState());

			ObApplication app = this.getObApp();

			// Without an application the state is set but m_data keeps its previous value.
			if ( app != null )
			{
				// take the special value of this state from the environment options

				m_data = getSpecialFieldValue(m_fldState, app, app.getEnvironment2());
			}

			return;
		}
		else
		{
			// clear any current state

			m_fldState = 0;
		}

		if ( field instanceof ObCharFld )
		{
			m_data = new String(((ObCharFld)field).getValue());
		}

		else
		{
			castFrom(field);
		}

		//	trim the string if it's not variable length  (VarChar)

		if ( ! m_varCharInRuntime 
			||   m_fldUsage       == 11 )
			trim();
	}


	/**
	 * This method casts an incoming ObField variable to its string
	 * representation.  Numeric fields are formatted with the locale's
	 * decimal separator; any other field is taken from its toString value.
	 */
	public void castFrom(ObField field)
	{
		String fieldstr = field.toString();

		if ( field instanceof ObByteFld
			||   field instanceof ObDblFld
			||   field instanceof ObIntFld 
			||   field instanceof ObLongDblFld 
			||   field instanceof ObLongFld 
			||   field instanceof ObSglFld
			||   field instanceof ObFixedDecFld )
		{
			// use the locale's decimal separator

			DecimalFormat nf                  = (DecimalFormat)NumberFormat.getInstance();
			DecimalFormatSymbols dfs          = (DecimalFormatSymbols)nf.getDecimalFormatSymbols();
			char DecimalSeparator             = dfs.getDecimalSeparator();
			// toString of a numeric field uses '.', so it is turned into the locale separator
			// before the locale parser reads it.
			fieldstr                          = fieldstr.replace('.', DecimalSeparator);
			ParsePosition pos                 = (ParsePosition)new ParsePosition(0);
			// The parse stops at the first character it cannot read; num is null only when nothing
			// at the start parses, and then fieldstr is kept as it stands.
			Number num                        = (Number)NumberFormat.getInstance().parse(fieldstr, pos);

			if ( num != null )
			{
				if ( field instanceof ObIntFld )
				{
					// Number.toString of the parsed value feeds the Integer constructor; a parsed
					// value with a fraction or beyond int range throws NumberFormatException.
					m_data = (Integer)new Integer(num.toString());
					fieldstr = m_data.toString();
					fieldstr = ObUserAPI.convertScientificNotationToString(fieldstr);
				}
				else if ( field instanceof ObFixedDecFld )
				{
					// BigDecimal needs '.', so the locale separator is put back first; this keeps
					// full precision, unlike the Double path.
					m_data = (BigDecimal)new BigDecimal(fieldstr.replace(DecimalSeparator, '.')); // parse with '.' as decimal point

					// adjust to the design decimals of the source field

					fieldstr = ObUserAPI.adjustDesignDecimals(m_data.toString(),
						field.getDesignDecimals());
					fieldstr = fieldstr.replace('.', DecimalSeparator); // back to the locale separator
				}
				else
				{
					m_data = (Double)new Double(num.toString());

					// adjust to the design decimals of the source field

					fieldstr = ObUserAPI.adjustDesignDecimals(m_data.toString(),
						field.getDesignDecimals());
					fieldstr = fieldstr.replace('.', DecimalSeparator); // back to the locale separator
				}
			}
		}

		// Whatever branch ran, m_data ends as the String form; the numeric objects above only
		// serve to build fieldstr.
		m_data = new String(fieldstr);

		// truncate to the field length

		if ( m_fldUsage == 11 
			|| ! m_varCharInRuntime )
			trim();

		setState(ObField.NORMAL);
	}


	/**
	 * Returns the default SQL data type for ObCharField into which 
	 * data source types are created.
	 */
	public int getDefaultType()
	{
		// Cached in a static, so the first instance to call this fixes the type for all ObCharFld
		// objects.
		if ( m_DEFAULTTYPE == -1 )
			m_DEFAULTTYPE = ObFieldSQLTypes.getDefault(this);

		return(m_DEFAULTTYPE);
	}


	/**
	 * Returns the alternate SQL data types for ObCharFld into which 
	 * data source types are created if the default type cannot be used.
	 */
	public int[] getAlternateSQLTypes()
	{
		// Also a static cache shared by every instance; callers get the same array.
		if ( m_ALTERNATESQLTYPES == null )
			m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates(this);

		return(m_ALTERNATESQLTYPES);
	}


	/**
	 * Truncates the String to the design length of the field.
	 */
	public void trim()
	{
		// Truncates to m_cLength-1 characters, which is the design length because the constructors
		// store length+1; e.g. design length 10 gives m_cLength 11 and keeps at most 10
		// characters. A zero m_cLength means no length was set and the value is left untouched.
		if ( ((String)m_data).length() > m_cLength-1
			&&   m_cLength > 0  ) // only when a length is set
			m_data = ((String)m_data).substring(0,m_cLength-1); // keep the design length
	}


	/**
	 * trimSpaces removes trailing blanks from the local string
	 */
	public void trimSpaces()
	{
		int i_len;

		for ( i_len = ((String)m_data).length(); i_len > 0 && ((String)m_data).charAt(i_len-1) == ' '; i_len-- )
			;

		m_data = ((String)m_data).substring(0,i_len);
	}


	/**
	 * Returns the value of this field without trailing spaces.
	 */
	public String getTrimSpacesValue()
	{
		if ( ((String)m_data).length() == 0 ) // return an already trim string
			return((String)m_data);

		int found = -1;

		// found ends as the index of the last leading space, or -1 when the first character is not
		// a space.
		for ( int i=0; i < ((String)m_data).length() && Character.isSpaceChar(((String)m_data).charAt(i)); i++ )
			found = i;

		int foundfromend = ((String)m_data).length();

		// foundfromend ends as the index of the first character of the trailing run of space
		// characters, or the length when there is no such run.
		for ( int i = ((String)m_data).length()-1; i >= 0 && Character.isSpaceChar(((String)m_data).charAt(i)); i-- )
			foundfromend = i;

		// foundfromend is 0 either when the whole string is spaces or when it holds no trailing
		// spaces at all and the first character is a space; the check on found tells the two
		// apart, so "  ab" is kept whole while "   " becomes "".
		if ( foundfromend == 0 )
		{
			// trailing spaces reach the start of the string

			if ( found == ((String)m_data).length()-1 ) // all characters are spaces
				foundfromend = 0;

			else
				foundfromend = (int)((String)m_data).length();
		}

		return(new String(((String)m_data).substring(0,foundfromend)));
	}


	/**
	 * Returns the given string with its leading spaces kept and the rest
	 * trimmed; an all-space string becomes "".
	 */
	public static String getTrimSpacesValue(String str)
	{
		// Leading space characters are kept; only the part after them is trimmed, e.g. "  ab  "
		// gives "  ab". String.trim also drops control characters, not just blanks.
		int found = -1;

		for ( int i=0; i < str.length() && Character.isSpaceChar(str.charAt(i)); i++ )
			found = i;

		// A string made only of spaces would otherwise keep every character as "leading";
		// resetting found lets trim reduce it to "".
		if ( found == str.length()-1 )
			found = -1; // all-space string

		if ( found >= 0 ) // leading spaces found
			return(new String(str.substring(0,found+1)+str.substring(found+1).trim()));  // keep leading spaces, trim the rest
		else
			return(new String(str.trim()));
	}


	/**
	 * Returns <b>true</b> when the field is a valid ObCharFld "empty" value.  
	 */
	public boolean isEmpty()
	{
		// State 4 makes the field empty whatever its data holds.
		if ( getState() == 4 )                 // State has precedence always
			return (true);

		else if ( getState() != 0
			&& (m_lpMask & 4) > 0 )
			return (false);


		String emptyVal = "";

		// Without a defined empty special value the empty value is "".
		if ( m_specialVal && (m_existMask & 4) > 0 ) // check for state existence
			emptyVal = (String)getSpecialVal(ObField.EMPTY);

		if ( this.isCharacterTrimspaces() )
		{
			// Compare the values with their spaces trimmed

			return(getTrimSpacesValue(emptyVal).compareTo(this.getTrimSpacesValue()) == 0);
		}
		else
			return(emptyVal.compareTo(this.getValue()) == 0);
	}


	/**
	 * setReadState sets the field state matching its special value, if any.
	 */
	protected void setReadState()
	{
		// The state is reset first, so a value matching no special value ends in state 0.
		setState(ObField.NORMAL);

		if ( ! m_specialVal 
			|| ( m_existMask == 0 )  )
			return;

		if ( this.isCharacterTrimspaces() )
		{
			// Matches are checked in the order empty, null, high, low; the first match wins when
			// two special values coincide.
			if ( (m_existMask & 4) > 0
				&&	  getTrimSpacesValue( (String)getSpecialVal(ObField.EMPTY) ).compareTo(this.getTrimSpacesValue()) == 0 )
			{
				setEmpty();
				setState(4);
			}

			else if ( (m_existMask & 1) > 0
				&& ( (String)getSpecialVal(ObField.NULL) ).compareTo(this.toString()) == 0 )
			{
				setNull();
			}

			else if ( (m_existMask & 8) > 0
				&& getTrimSpacesValue( (String)getSpecialVal(ObField.HIVAL) ).compareTo(this.getTrimSpacesValue()) == 0 )
			{
				setHiVal();
			}

			else if ( (m_existMask & 2) > 0
				&& getTrimSpacesValue( (String)getSpecialVal(ObField.LOVAL) ).compareTo(this.getTrimSpacesValue()) == 0 )
			{
				setLoVal();
			}
		}

		else
		{
			if ( (m_existMask & 4) > 0
				&&	  ( (String)getSpecialVal(ObField.EMPTY)  ).compareTo(this.getValue()) == 0 )
			{
				setEmpty();
				setState(4);
			}

			else if ( (m_existMask & 1) > 0
				&& ( (String)getSpecialVal(ObField.NULL) ).compareTo( this.toString()) == 0 )
			{
				setNull();
			}

			else if ( (m_existMask & 8) > 0
				&& ( (String)getSpecialVal(ObField.HIVAL)).compareTo(this.getValue()) == 0 )
			{
				setHiVal();
			}

			else if ( (m_existMask & 2) > 0
				&& ( (String)getSpecialVal(ObField.LOVAL)).compareTo( this.getValue()) == 0 )
			{
				setLoVal();
			}
		}
	}


	/**
	 * Clears the state of the ObCharFld and sets its character value to
	 * the special empty value, or "" when none exists.
	 */
	public void setEmpty()
	{
		setState(ObField.NORMAL);

		// The special empty value is used only when special values are set and state 4 exists in
		// the exist mask.
		if ( m_specialVal 
			&& (m_existMask & 4) > 0 )
			m_data = (String)getSpecialVal(ObField.EMPTY);

		else
		{
			// m_defaultemptyVal is filled lazily so a null default never reaches m_data.
			if ( m_defaultemptyVal == null )
				m_defaultemptyVal = "";

			m_data = m_defaultemptyVal;
		}
	}


	/**
	 * getAS400ContentDefault returns the AS400ObField literal
	 * content representation of the current state of this 
	 * ObField.<br/><br/> This method is part of the collaborative protocol between the 
	 * ObAS400FileInterface and the <code>ObField</code> types
	 * operating within a logical file I/O model.
	 */
	public byte[] getAS400ContentDefault()
	{
		byte[] out = null;

		// Unicode content takes two bytes per design character; e.g. design length 5 gives a
		// 10-byte buffer.
		if ( isUnicodeOnAS400() )
			out = new byte[ m_designLength * 2 ];
		else
			out = new byte[m_designLength];

		// State 8 fills with 0xff, state 2 with 0x00, and states 4 and 1 fill with blanks.
		switch ( getState() )
		{
		case 8:
			{
				for ( int i = 0; i < out.length; i++ )
					out[i] = (byte)0xff;
			}
			break;

		case 2:
			{
				for ( int i = 0; i < out.length; i++ )
					out[i] = 0x00;
			}
			break;

		case 4:

		case 1:
			{
				// For Unicode each character fills two bytes, so i is advanced twice per loop
				// pass; the array length is then always even and the second write stays in range.
				for ( int i = 0; i < out.length; i++ )
					if ( isUnicodeOnAS400() ) // unicode uses two bytes per character
					{
						// 0x0020 is a Unicode blank; 0x40 is an EBCDIC blank

						out[i] = (byte)0x00;
						i++;
						out[i] = (byte)0x20;
					}
					else
						out[i] = (byte)0x40;
			}
			break;

		// States without a case return the all-zero buffer that Java allocates.
		default:         // zero all
			break;
		}

		return(out);
	}


	/**
	 * isAS400StateDefault returns true if the content of the
	 * ObField equals the AS400ObField literal
	 * content representation of the given state.
	 * <br/><br/> This method is part of the collaborative protocol between the 
	 * ObAS400FileInterface and the <code>ObField</code> types
	 * operating within a logical file I/O model.
	 */
	public boolean isAS400StateDefault(String in, int state)
	{
		byte[] out = null;

		if ( isUnicodeOnAS400() )
			out = new byte[ m_designLength * 2 ];
		else
			out = new byte[m_designLength];


		// This must build the same bytes as getAS400ContentDefault for each state, or the
		// comparison below cannot match.
		switch ( state )
		{
		case 8:
			{
				for ( int i = 0; i < out.length; i++ )
					out[i] = (byte)0xff;
			}
			break;

		case 2:
			{
				for ( int i = 0; i < out.length; i++ )
					out[i] = 0x00;
			}
			break;

		case 4:

		case 1:
			{
				for ( int i = 0; i < out.length; i++ )
					if ( isUnicodeOnAS400() )
					{
						out[i] = (byte)0x00;
						i++;
						out[i] = (byte)0x20;
					}
					else
						out[i] = (byte)0x40;
			}
			break;

		default:         // zero all
			break;
		}

		// The bytes are turned into a String with the platform default charset, so whether it
		// matches in depends on that charset.
		String def = new String(out);

		if ( def.equals(in) )
			return(true);
		else
			return(false);
	}


	/**
	 * Returns the result of the modulus operator on this field.
	 */
	public ObField modulus(ObField value)
	{
		// The argument is returned unchanged; this field takes no part in the result.
		return(value);
	}


	/**
	 * Returns the result of the modulus operator on this field.
	 */
	public ObField modulus(ObField value, int length, int declength)
	{
		return(value);
	}


	/**
	 * Returns this field as an ObCharFld.
	 */
	public ObCharFld toObCharFld()
	{
		// No copy is made; changes through the result change this field.
		return(this);
	}


	/**
	 * Sets SQL character or character varying field type indicator
	 */
	public void setVarCharInDB(boolean varCharInDB)
	{
		m_SQLvarChar = varCharInDB;
	}


	/**
	 * Initializes an ObField value from an output parameter of a callable
	 * statement.  A null value sets this field empty and null.  Other field
	 * value states are handled by setReadState.
	 */
	public void fromCallableStatement(CallableStatement cs, int param)
	{
		try
		{
			String result = cs.getString(param);

			if ( result == null || cs.wasNull() )
			{
				//	Ensure that null values are different from empty values

				setEmpty();
				setNull();
			}     
			else
			{
				m_data = new String(result);

				// The returned string is dropped, so m_data keeps its trailing spaces.
				getTrimSpacesValue();

				// Now that the field has a value, evaluate whether this value matches
				// a special state

				setReadState();
			}
		}
		catch ( Exception lse )
		{
			// Log the error and fall back to empty

			this.getObApp().logx(lse.getMessage());
			setEmpty();
		}
	}


	/**
	 * Returns whether the .CharacterTrimspaces run option of the current
	 * environment is YES; true when no application is set.  The result is
	 * cached after the first call.
	 */
	public boolean isCharacterTrimspaces()
	{
		if ( m_CharacterTrimspaces == null ) // not yet evaluated
		{
			boolean cts = true;

			ObApplication app = this.getObApp();

			// The option is read once per instance; changing the environment afterwards has no
			// effect on this field. Any value other than YES, ignoring case, turns trimming off,
			// and so does a missing option.
			if ( app != null
				&& ! ObCharFld_Yes.equalsIgnoreCase(app.getRunOptionValue2( new String( ObSpecialVal_Environment+app.getEnvironment2()) + ".CharacterTrimspaces")) )
				cts = false;

			m_CharacterTrimspaces = new Boolean(cts);
		}

		return (m_CharacterTrimspaces);
	}


	public Object getSpecialFieldValue(int state, ObApplication app, String env)
	{
		switch ( state )
		{
		case ObField.NULL:

			// A missing null value yields "" rather than a run option lookup, so case 1 never
			// needs app.
			if ( m_nullVal != null )
				return(m_nullVal);
			else
				return(new String(""));

		case ObField.LOVAL:

			if ( m_loVal != null )
				return(m_loVal);
			else
				return(app.getRunOptionValue2( (new String( ObSpecialVal_Environment+env ) + ObSpecialVal_CharacterLowValue) ));

		case ObField.EMPTY:

			if ( m_emptyVal != null )
				return(m_emptyVal);
			else
				return(app.getRunOptionValue2( (new String( ObSpecialVal_Environment+env ) + ObSpecialVal_CharacterEmptyValue) ));

		case ObField.HIVAL:
			{
				if ( m_hiVal != null )
					return(m_hiVal);
				else
				{
					String value = app.getRunOptionValue2( (new String( ObSpecialVal_Environment+env ) + ObSpecialVal_CharacterHighValue) );

					StringBuffer retString = new StringBuffer("");

					// The high value from the run options is repeated rather than used once, so
					// the result spans the field.
					int lengthx = m_designLength - 1;

					// A design length of 1 gives lengthx 0, which is replaced by 256; the loop
					// runs lengthx+1 times, so a design length of 10 repeats the high value 10
					// times and a design length of 1 repeats it 257 times.
					if ( lengthx == 0 )
						lengthx = 256;

					// repeat the high value lengthx + 1 times
					for ( int i = 0;i <= lengthx;i++ )

						retString.append(value);

					return(retString.toString());
				}
			}
		// Any state other than 1, 2, 4 or 8 has no special value.
		default:
			return null;
		}
	} // getSpecialFieldValue()

}
