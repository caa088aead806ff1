/*
 * Holds a byte value in m_data next to a field state inherited from ObField, such as normal, empty
 * (4), null, low or high. Constructors fix m_cLength at 5 and store usage and design metadata; the
 * fullest one parses the special empty, null, high and low values chosen by lpMask bits and
 * registers them before setEmpty. Arithmetic and comparisons convert a non-byte operand through
 * toObByteFld, compute in int and narrow the result into a new ObByteFld. Database reads end in
 * setReadState, which maps content equal to a registered special value back to that state, and
 * getSpecialFieldValue supplies the content for each state.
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
 * ObByteFld is a runtime field type holding a byte value.<p>
 * ObByteFld is comparable to:
 * <ul>
 *   <li> C++ - signed char </li>
 *   <li> C - signed char </li>
 *   <li> Java - byte </li>
 * </ul>
 * ObByteFld contains methods to support common byte operations, and to support the runtime
 * type and comparison operators.
 */

public final class ObByteFld extends ObField
{ // private variables:
  /**
   * Shared by all instances; -1 means not looked up yet, and getDefaultType fills it on first use.
   */
  private static transient int m_DEFAULTTYPE = -1;
  /**
   * Cached the same way; stays null until the first getAlternateSQLTypes call.
   */
  private static transient int[] m_ALTERNATESQLTYPES;

public ObByteFld()
{
  super();
  // initialize m_cLength and set its content to its default value
  m_cLength = 5;
  // Content comes from setEmpty, which falls back to a cached zero Byte when no special empty
  // value is registered.
  setEmpty();
}
public ObByteFld(final int iValue)
{
  super();
  m_cLength = 5;
  // The int is narrowed by cast, so 300 is stored as 44 (300 - 256); no state is set here.
  m_data = new Byte((byte) iValue);
}
public ObByteFld(byte fldUsage)
{
  super();
  m_cLength = 5;
  m_fldUsage = fldUsage;
  setEmpty();
}
public ObByteFld(
  byte fldUsage,
  int length,
  int decimals,
  char as400Type,
  String implName)
{
  // Chains with a null correlation name, and the next constructor passes a null application.
  this(fldUsage, length, decimals, as400Type, implName, (String) null);
}
public ObByteFld(
  byte fldUsage,
  int length,
  int decimals,
  char as400Type,
  String implName,
  String correlName)
{
  this(fldUsage, length, decimals, as400Type, implName, correlName, (ObApplication) null);
}
public ObByteFld(
  byte fldUsage,
  int length,
  int decimals,
  char as400Type,
  String implName,
  String correlName,
  ObApplication obapp)
{
  super();
  m_cLength = 5;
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
 * ObByteFld Constructor
 * @param bValue value for the byte data type
 * @param fldUsage field usage
 */
public ObByteFld(byte bValue, byte fldUsage)
{
  super();
  m_cLength = 5;
  m_data = new Byte(bValue);
  m_fldUsage = fldUsage;
}
/**
 * ObByteFld Constructor
 * @param bValue value for the byte data type
 * @param state initial field state
 */
public ObByteFld(int bValue, int state)
{
  super();
  m_cLength = 5;
  m_data = new Byte((byte) bValue);
  // Content is stored before the state is applied, so the given state overrides normal.
  setState(state);
}
/**
 * ObByteFld Constructor
 * @param bValue value for the byte data type
 */
public ObByteFld(Byte bValue)
{
  super();
  m_cLength = 5;
  m_data = new Byte(bValue.byteValue());
}
/**
 * ObByteFld constructor
 * @param bValue value for the byte data type
 * @param fldUsage field usage
 */
public ObByteFld(Byte bValue, byte fldUsage)
{
  super();
  m_cLength = 5;
  m_fldUsage = fldUsage;
  m_data = new Byte(bValue.byteValue());
}
/**
 * ObByteFld Constructor.
 * @param strValue number text to parse
 */
public ObByteFld(String strValue)
{
  super();
  ParsePosition pos = new ParsePosition(0);
  // Parsing stops at the first character the locale format cannot read, so "12abc" yields 12; if
  // nothing is readable, num is null and the field is zero.
  Number num = NumberFormat.getInstance().parse(strValue, pos);
  m_cLength = 5;
  // Going through Double makes a parsed "3.9" become 3 and "200" wrap to -56 through the byte
  // narrowing.
  m_data = new Byte((num == null) ? 0 : new Double(num.toString()).byteValue());
}
/**
 * ObByteFld Constructor
 * @param strValue number text to parse
 * @param fldUsage field usage
 */
public ObByteFld(String strValue, byte fldUsage)
{
  super();
  ParsePosition pos = new ParsePosition(0);
  Number num = NumberFormat.getInstance().parse(strValue, pos);
  m_cLength = 5;
  m_data = new Byte((num == null) ? 0 : new Double(num.toString()).byteValue());
  m_fldUsage = fldUsage;
}
public ObByteFld(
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
  int lpMask)
{
  this(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, (String) null);
}
public ObByteFld(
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
  String correlName)
{
  this(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, correlName, (ObApplication) null);
}
public ObByteFld(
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
  ObApplication obapp)
{
  super();
  m_cLength = 5;
  m_fldUsage = fldUsage;
  m_designLength = length;
  m_designDecimals = decimals;
  m_AS400DataType = as400Type;
  m_implName = implName;
  m_correlName = correlName;
  m_obapp = obapp;

  // Each special value stays null unless its lpMask bit is set (4 empty, 1 null, 8 high, 2 low)
  // and its text parses; new Byte(String) rejects "128" or "abc", which is logged and leaves null.
  Byte emptyByte = null;
  Byte nullByte = null;
  Byte hiByte = null;
  Byte loByte = null;
  if ((lpMask & 4) > 0)
  {
    try
    {
      emptyByte = new Byte(emptyVal);
    }
    catch (Exception e)
    {
      Object[] msgArgs = { new String("byte")};
      getObApp().logx(getObApp().getResourceString("EmptyValueFor"), msgArgs);
    }
  }

  if ((lpMask & 1) > 0)
  {
    try
    {
      nullByte = new Byte(nullVal);
    }
    catch (Exception e)
    {
      Object[] msgArgs = { new String("byte")};
      getObApp().logx(getObApp().getResourceString("NullValueFor"), msgArgs);
    }
  }

  if ((lpMask & 8) > 0)
  {
    try
    {
      hiByte = new Byte(hiVal);
    }
    catch (Exception e)
    {
      Object[] msgArgs = { new String("byte")};
      getObApp().logx(getObApp().getResourceString("HighValueFor"), msgArgs);
    }
  }

  if ((lpMask & 2) > 0)
  {
    try
    {
      loByte = new Byte(loVal);
    }
    catch (Exception e)
    {
      Object[] msgArgs = { new String("byte")};
      getObApp().logx(getObApp().getResourceString("LowValueFor"), msgArgs);
    }
  }

  // Masks are narrowed to short; setEmpty must come after registration so the content picks up the
  // new empty value.
  setSpecialVal((short) existMask, (short) lpMask, emptyByte, nullByte, hiByte, loByte);
  setEmpty();
}

public void fromString(String strValue)
{
  // The state is reset before parsing, so the earlier state never survives a read.
  setState(ObField.NORMAL);
  try
  {
    // Strict parse, unlike the String constructor: "12abc" or "3.5" throws and gives 0, and
    // setReadState may then turn a value matching a special value into its state.
    m_data = new Byte(strValue);
  }
  catch (Exception e)
  {
    m_data = new Byte((byte) 0);
  }
  setReadState();
}

public byte getValue()
{
  // Unboxes m_data, so content that is not a Byte throws ClassCastException and null content
  // throws NullPointerException.
  return ((Byte) m_data).byteValue();
}
/**
 * Setter
 * @param val new value
 */
public void setValue(Byte val)
{
  // Replaces content only; the state is left as it was.
  m_data = val;
}

public void set(ObField value)
{
  // A source carrying a state passes only that state, leaving this field's content untouched;
  // otherwise its content is taken and the state becomes normal.
  if (value.hasState())
  {
    setState(value.getState());
    return;
  }

  if (value instanceof ObByteFld)
  {
    m_data = (Byte) ((ObByteFld) value).getData();
  }
  else
  {
    m_data = (Byte) value.toObByteFld().getData();
  }

  setState(ObField.NORMAL);
}

public ObField modulus(ObField value)
{
  ObByteFld fld = null;
  if (value instanceof ObByteFld)
    fld = (ObByteFld) value;
  else
    fld = value.toObByteFld();

  byte b1 = fld.getValue();
  byte b2 = this.getValue();

  // Result is this value modulo the argument, formed in int before narrowing to a byte, so
  // 7.modulus(3) gives 1; a zero argument throws ArithmeticException from the % operator.
  return new ObByteFld(b2 % b1);
}

public ObField modulus(ObField value, final int length, final int declength)
{
  return modulus(value);
}

public ObField add(ObField value)
{
  ObByteFld fld = null;
  if (value instanceof ObByteFld)
    fld = (ObByteFld) value;
  else
    fld = value.toObByteFld();

  byte b1 = fld.getValue();
  byte b2 = this.getValue();

  // Sum is formed in int and narrowed, so 100 + 100 gives -56.
  return new ObByteFld(b1 + b2);
}

public ObField subtract(ObField value)
{
  ObByteFld fld = null;
  if (value instanceof ObByteFld)
    fld = (ObByteFld) value;
  else
    fld = value.toObByteFld();

  byte b1 = fld.getValue();
  byte b2 = this.getValue();

  // This value minus the argument, so 5 minus 8 gives -3.
  return new ObByteFld(b2 - b1);
}

public ObField divide(ObField value)
{
  ObByteFld fld = null;
  if (value instanceof ObByteFld)
    fld = (ObByteFld) value;
  else
    fld = value.toObByteFld();

  byte b1 = fld.getValue();
  byte b2 = this.getValue();

  // Integer division truncates toward zero, so -7 / 2 gives -3; a zero argument throws
  // ArithmeticException.
  return new ObByteFld(b2 / b1);
}

public ObField divide(ObField value, final int length, final int declength)
{
  return divide(value);
}

public ObField multiply(ObField value)
{
  ObByteFld fld = null;
  if (value instanceof ObByteFld)
    fld = (ObByteFld) value;
  else
    fld = value.toObByteFld();

  byte b1 = fld.getValue();
  byte b2 = this.getValue();
  // Product wraps on narrowing: 16 * 16 = 256 becomes 0.
  return new ObByteFld(b2 * b1);
}

public boolean isEqual(ObField value)
{
  // States are compared only when both sides carry one; if just one does, the stored contents are
  // compared.
  if (this.hasState() && value.hasState())
  {
    if (this.getState() == value.getState())
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  if (value instanceof ObByteFld)
    return ((ObByteFld) value).getValue() == this.getValue();
  else
    return value.toObByteFld().getValue() == this.getValue();
}

public boolean isNotEqual(ObField value)
{
  return !isEqual(value);
}

public boolean isGreaterThan(ObField value)
{
  // Ordering looks at stored content only and ignores any state.
  if (value instanceof ObByteFld)
    return this.getValue() > ((ObByteFld) value).getValue();
  else
    return this.getValue() > value.toObByteFld().getValue();
}

public boolean isLessThan(ObField value)
{
  if (value instanceof ObByteFld)
    return this.getValue() < ((ObByteFld) value).getValue();
  else
    return this.getValue() < value.toObByteFld().getValue();
}

public boolean isGreaterThanOrEqual(ObField value)
{
  if (value instanceof ObByteFld)
    return this.getValue() >= ((ObByteFld) value).getValue();
  else
    return this.getValue() >= value.toObByteFld().getValue();
}

public boolean isLessThanOrEqual(ObField value)
{
  if (value instanceof ObByteFld)
    return this.getValue() <= ((ObByteFld) value).getValue();
  else
    return this.getValue() <= value.toObByteFld().getValue();
}

public String toString()
{
  if (this.hasState())
    this.convertStateToContent();
  return getData().toString();
}
/**
 * bindStatement - binds this field's value to a statement parameter as the given SQL type
 */
public void bindStatement(
  PreparedStatement stmt,
  int param,
  int sqlType,
  ObDatabaseConnection connection,
  ObView view)
{
  try
  {
    switch (sqlType)
    {
      // java.sql.Types TINYINT (-6) binds the byte and INTEGER (4) binds it widened; other types
      // go to ObField's binding, and any failure is logged and empties the field.
      case - 6 :
        {
          stmt.setByte(param, this.getValue());
          break;
        }
      case 4 :
        {
          stmt.setInt(param, ((Byte) getData()).intValue());
          break;
        }
      default :
        {
          super.bindStatement(stmt, param, sqlType, connection, view);
        }
    }
  }
  catch (Exception e)
  {
    getObApp().logx(e.getMessage());
    this.setEmpty();
  }
}

protected void bindAsEmpty(PreparedStatement stmt, int param, ObDatabaseConnection connection, ObView view)
{
  // Binds a fresh default field, so the value sent is plain empty content rather than this field's
  // own special empty value.
  ObByteFld tempFld = new ObByteFld();
  tempFld.bindStatement(stmt, param, connection, view);
}

public void fromResultSet(ResultSet set, int param)
{
  try
  {
    // getByte returns 0 for SQL NULL, so wasNull must be checked after the read to tell a real
    // zero from null.
    m_data = new Byte(set.getByte(param));
    if (set.wasNull())
      setNull();
    else
      setReadState();
  }
  catch (Exception e)
  {
    getObApp().logx(e.getMessage());
    setEmpty();
  }
}

public void assign(ObField field)
{
  // Only a source state whose bits overlap m_existMask is carried over; state 4 gets empty
  // content, other states take their content from getSpecialFieldValue.
  if (field.hasState() && (m_existMask & field.getState()) > 0)
  {
    if (field.getState() == 4)
    {
      this.setEmpty();
      setState(4);
    }
    else
    {
      setState(field.getState());
      m_data = getSpecialFieldValue(m_fldState, null, null);
    }
  }
  else
  {
    // Otherwise the content is copied as a value and the state becomes normal, whatever the
    // source's state was.
    setState(ObField.NORMAL);
    if (field instanceof ObByteFld)
    {
      m_data = new Byte(((ObByteFld) field).getValue());
    }
    else
    {
      castFrom(field);
    }
  }
}

public void castFrom(ObField field)
{
  try
  { // if we can convert the data to a Byte, assign it.
    // Numeric data is narrowed directly, so a source holding 300 gives 44; other data goes through
    // the source's toObByteFld.
    if (field.getData() instanceof Number)
    {
      m_data = new Byte(((Number) field.getData()).byteValue());
    }
    else
    {
      m_data = new Byte(field.toObByteFld().getValue());
    }
  }
  catch (Exception e)
  { // NO, let's convert the data into a string then a Byte...
    try
    {
      m_data = new Byte(field.toStringWithoutSeparators());
      if (m_data == null)
      {
        setEmpty();
      }
    }
    catch (Exception e2)
    {
      setEmpty();
    }
  }
  // Set last, so the result is normal even after setEmpty.
  setState(ObField.NORMAL);
}
/**
 * getDefaultType - returns this Object's default SQLType
 * @return int
 */
public int getDefaultType()
{
  // Lazily computed from the first instance that asks and then reused by every instance.
  if (m_DEFAULTTYPE == - 1)
    m_DEFAULTTYPE = ObFieldSQLTypes.getDefault(this);
  return m_DEFAULTTYPE;
}
/**
 * getAlternateSQLTypes() - returns an array of alternate SQLType this Object can be
 * converted to if the primary conversion fails
 * @return int[]
 */
public int[] getAlternateSQLTypes()
{
  if (m_ALTERNATESQLTYPES == null)
    m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates(this);
  return m_ALTERNATESQLTYPES;
}

protected void setReadState()
{
  setState(ObField.NORMAL);
  // Special values are checked in the order empty, high, low, null and the first match wins; with
  // no match the state stays normal.
  if (m_specialVal && m_existMask != 0)
  {
    if ((m_existMask & 4) > 0
      && ((Byte) getSpecialVal(ObField.EMPTY)).byteValue() == this.getValue())
    {
      setEmpty();
      // setEmpty resets the state to normal, so state 4 has to be set after it.
      setState(4);
    }
    else
      if ((m_existMask & 8) > 0
        && ((Byte) getSpecialVal(ObField.HIVAL)).byteValue() == this.getValue())
        setHiVal();
      else
        if ((m_existMask & 2) > 0
          && ((Byte) getSpecialVal(ObField.LOVAL)).byteValue() == this.getValue())
          setLoVal();
        else
          if ((m_existMask & 1) > 0
            && ((Byte) getSpecialVal(ObField.NULL)).byteValue() == this.getValue())
            setNull();
    return;
  }
}

public boolean isEmpty()
{
  // State 4 is always empty; another non-zero state counts as not empty only when lpMask has the
  // empty bit, otherwise the content is compared with the empty value, or 0 without one.
  if (getState() == 4)
    return true;
  if (getState() != 0 && (m_lpMask & 4) > 0)
    return false;

  byte emptyVal = 0;
  if (m_specialVal && (m_existMask & 4) > 0)
  {
    emptyVal = ((Byte) getSpecialVal(ObField.EMPTY)).byteValue();
  }
  return emptyVal == this.getValue();
}
public void setEmpty()
{
  setState(ObField.NORMAL);
  if (m_specialVal && (m_existMask & 4) > 0)
  {
    // A registered special empty value takes precedence over the cached zero default.
    m_data = getSpecialVal(ObField.EMPTY);
  }
  else
  {
    if (m_defaultemptyVal == null)
      m_defaultemptyVal = new Byte((byte) 0);
    m_data = m_defaultemptyVal;
  }
}

public byte[] getAS400ContentDefault()
{
  // Keeps the first m_designLength bytes of the numeric default pattern for the current state; a
  // pattern shorter than that throws ArrayIndexOutOfBoundsException.
  int length = m_designLength;
  byte[] work = getAS400ContentNumberDefault(length, getState());
  byte[] out = new byte[length];
  for (int i = 0; i < out.length; i++)
  {
    out[i] = work[i];
  }
  return out;
}

public boolean isAS400StateDefault(String in, int state)
{
  int length = m_designLength;
  byte[] work = getAS400ContentNumberDefault(length, state);
  byte[] out = new byte[length];
  for (int i = 0; i < out.length; i++)
  {
    out[i] = work[i];
  }
  // The bytes are turned into a String with the platform default charset before comparing with the
  // input text.
  if (new String(out).equals(in))
  {
    return true;
  }
  else
  {
    return false;
  }
}

public ObByteFld toObByteFld()
{
  // Returns this instance, so the conversions in the arithmetic and comparison methods make no
  // copy for byte operands.
  return this;
}
/**
 * fromCallableStatement - retrieves a field from a CallableStatement.
 * @param cs - the CallableStatement to fill from.
 * @param param - the position of the parameter to retrieve.
 */
public void fromCallableStatement(CallableStatement cs, int param)
{
  try
  {
    m_data = new Byte(cs.getByte(param));
    // Same ordering as fromResultSet: wasNull is valid only after getByte.
    if (cs.wasNull())
      setNull();
    else
      setReadState();
  }
  catch (Exception e)
  {
    getObApp().logx(e.getMessage());
    setEmpty();
  }
}

public Object getSpecialFieldValue(int state, ObApplication app, String env)
{
  // An explicit special value is returned when present; otherwise null and empty give 0, and low
  // and high depend on design length: 1 gives -9 and 9, 2 gives -99 and 99, any other gives the
  // full byte range -128 and 127.
  switch (state)
  {
    case ObField.NULL :
      {
        if (m_nullVal != null)
        {
          return m_nullVal;
        }
        else
        {
          return new Byte((byte) 0);
        }
      }
    case ObField.LOVAL :
      {
        if (m_loVal != null)
        {
          return m_loVal;
        }
        else
        {
          switch (m_designLength)
          {
            case 1 : return new Byte((byte) - 9);
            case 2 : return new Byte((byte) - 99);
            default : return new Byte(Byte.MIN_VALUE);
          }
        }
      }
    case ObField.EMPTY :
      {
        if (m_emptyVal != null)
        {
          return m_emptyVal;
        }
        else
        {
          return new Byte((byte) 0);
        }
      }
    case ObField.HIVAL :
      {
        if (m_hiVal != null)
        {
          return m_hiVal;
        }
        else
        {
          switch (m_designLength)
          {
            case 1 : return new Byte((byte) 9);
            case 2 : return new Byte((byte) 99);
            default : return new Byte(Byte.MAX_VALUE);
          }
        }
      }
  }
  // A state outside the four handled ones yields null content.
  return null;
}
}
