/*
 * A numeric field that holds its value as a Double in the inherited m_data, alongside an inherited
 * state for the special cases empty, null, low and high. Constructors set a conversion length of
 * 20 and, where given, the design length and decimals, and parse the special values picked by the
 * bits of lpMask. The one-argument modulus and the comparisons work on plain doubles, converting
 * the other operand with toObLongDblFld. The other arithmetic builds an ObFixedDecFld from
 * toString and hands the work to it. Database reads and fromString store a value and then call
 * setReadState, which turns a value equal to a configured special value back into that state.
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
import java.sql.SQLException;
import java.sql.Types;

/**
  This class is the implementation of ObField as a double.
  
  <P>The basic model for this class is to store the field content in a Double
  and let the Double conversion methods be used to convert the String format
  of the Double to double.
 */
public final class ObLongDblFld extends ObField
{

  /**
   * Static, so one cached value serves every instance; -1 marks it as not yet looked up, and
   * getDefaultType fills it on first use.
   */
  private static transient int m_DEFAULTTYPE = -1;
  /**
   * Static cache filled by the first call to getAlternateSQLTypes; null marks it as not yet
   * fetched.
   */
  private static transient int[] m_ALTERNATESQLTYPES = null;

  /**
   * Read once, when the class loads; toString searches for this character to cut off the fraction
   * when the design has no decimals.
   */
  public static char m_decimalSeparator = ObUserAPI.getDecimalSeparator();


  public ObLongDblFld()
  {
    super();
    m_cLength    = 20;
    // setEmpty gives m_data an initial Double, so getValue has something to unbox right after
    // construction.
    setEmpty();
  }
  
  public ObLongDblFld(byte fldUsage)
  {
    super();
    m_cLength    = 20;
    m_fldUsage   = fldUsage;
    setEmpty();
  }
  
  public ObLongDblFld(byte fldUsage, int length, int decimals, char as400Type, String implName)
  {
    // Chains to the full constructor with no correlation name; that constructor in turn passes no
    // application.
    this(fldUsage, length, decimals, as400Type, implName, (String) null);
  }
  
  public ObLongDblFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName)
  {
    this(fldUsage, length, decimals, as400Type, implName, correlName, (ObApplication) null);
  }

  public ObLongDblFld(byte fldUsage, int length, int decimals, 
                      char as400Type, 
                      String implName, String correlName, 
                      ObApplication obapp)
  {
    super();
    m_cLength         = 20;
    m_fldUsage        = fldUsage;
    m_designLength    = length;
    m_designDecimals  = decimals;
    m_AS400DataType   = as400Type; 
    m_implName        = implName; 
    m_correlName      = correlName;
    m_obapp           = obapp;
    setEmpty();
  }

  /**
    Constructor for double.
   */
  public ObLongDblFld(double dblValue)
  {
    super();
    m_cLength       = 20;
    // Value constructors store m_data directly and do not call setEmpty, so the state stays
    // whatever the ObField constructor left.
    m_data   = new Double(dblValue);
  }
  
  public ObLongDblFld(double dblValue, byte fldUsage)
  {
    super();
    m_cLength    = 20;
    m_fldUsage   = fldUsage;
    m_data       = new Double(dblValue);
  }
  
  public ObLongDblFld(double dblValue, int state)
  {
    super();
    m_cLength    = 20;
    m_data       = new Double(dblValue);
    // The state is applied after the value is stored, so a special state can sit alongside any
    // number.
    setState(state);
  }

  /**
    Constructor for Double.
   */
  public ObLongDblFld(Double dblValue)
  {
    super();
    m_cLength  = 20;
    // The value is copied into a new Double; a null argument throws a NullPointerException at
    // doubleValue.
    m_data     = new Double(dblValue.doubleValue());
  }
  
  
  public ObLongDblFld(Double dblValue, byte fldUsage)
  {
    super();
    m_cLength    = 20;
    m_fldUsage   = fldUsage;
    m_data       = new Double(dblValue.doubleValue());
  }

  public ObLongDblFld(String strValue)
  {
    super();
    java.text.ParsePosition pos = new java.text.ParsePosition(0);
    // NumberFormat follows the default locale's grouping and decimal characters, so in an English
    // locale "1,234.5abc" parses to 1234.5, and the parse stops at the first character it cannot
    // use.
    Number num=java.text.NumberFormat.getInstance().parse (strValue,pos);
    m_cLength           = 20;
    // The number is re-read through its own toString, so only the leading part that the
    // locale-aware parser accepted is kept; text with no leading number makes parse return null
    // and the field starts at zero.
    m_data       = (num == null) ? new Double(0.) : new Double(num.toString());
  }
  
  
  public ObLongDblFld(String strValue, byte fldUsage)
  {
    super();
    java.text.ParsePosition pos = new java.text.ParsePosition(0);
    Number num=java.text.NumberFormat.getInstance().parse (strValue,pos);
    m_cLength          = 20;
    m_fldUsage         = fldUsage;
    m_data             = (num == null) ? new Double(0.) : new Double(num.toString());
  }
  
  public ObLongDblFld(byte fldUsage, int length, int decimals, 
                      char as400Type, 
                      String implName, 
                      int existMask, 
                      String emptyVal,
                      String nullVal,
                      String loVal, 
                      String hiVal,
                      int lpMask)
  {
    this(fldUsage, length, decimals, 
         as400Type, 
         implName, 
         existMask, 
         emptyVal,nullVal, loVal, hiVal,
         lpMask, 
         (String) null);
  }
  
  public ObLongDblFld(byte fldUsage, int length, int decimals, 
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
    this(fldUsage, length, decimals, 
         as400Type, 
         implName, 
         existMask, 
         emptyVal,nullVal, loVal, hiVal,
         lpMask, correlName, (ObApplication) null);
  }

  /**
    Constructor with loaded special values.
   */
  public ObLongDblFld(byte fldUsage, int length, int decimals, 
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
    m_cLength           = 20;
    m_fldUsage          = fldUsage;
    m_designLength      = length;
    m_designDecimals    = decimals;
    m_AS400DataType     = as400Type; 
    m_implName          = implName; 
    m_correlName        = correlName;
    m_obapp             = obapp;
    Double emptyDouble = null;
    Double nullDouble = null;
    Double hiDouble = null;
    Double loDouble = null;
    
    // The lpMask bits select which special strings are parsed: 4 for empty, 1 for null, 8 for high
    // and 2 for low. A string that fails to parse is logged and leaves that value null, and
    // construction carries on.
    if ((lpMask & 4) > 0)
    {
      try
      {
        // new Double(String) uses Double.parseDouble rules and ignores the locale, so a string
        // such as "1,5" fails here.
        emptyDouble = new Double(emptyVal);
      }
      catch (Exception e)
      {
        Object[] msgArgs = {new String("long double")};

        getObApp().logx(getObApp().getResourceString("EmptyValueFor"), 
                                          msgArgs);
      }
    }
    if ((lpMask & 1) > 0)
    {
      try
      {
        nullDouble = new Double(nullVal);
      }
      catch (Exception e)
      {
        Object[] msgArgs = {new String("long double")};

        getObApp().logx(getObApp().getResourceString("NullValueFor"), 
                                          msgArgs);
      }
    }
    if ((lpMask & 8) > 0)
    {
      try
      {
        hiDouble = new Double(hiVal);
      }
      catch (Exception e)
      {
        Object[] msgArgs = {new String("long double")};

        getObApp().logx(getObApp().getResourceString("HighValueFor"), 
                                          msgArgs);
      }
    }
    if ((lpMask & 2) > 0)
    {
      try
      {
        loDouble = new Double(loVal);
      }
      catch (Exception e)
      {
        Object[] msgArgs = {new String("long double")};

        getObApp().logx(getObApp().getResourceString("LowValueFor"), 
                                          msgArgs);
      }
    }
    // Both masks are narrowed to short when they are passed on.
    setSpecialVal((short) existMask, 
                  (short) lpMask,
                  emptyDouble, 
                  nullDouble,
                  hiDouble, 
                  loDouble);
    // setEmpty runs after the special values are loaded, so a configured empty value becomes the
    // initial content.
    setEmpty();
  }

  /**
   * Text that Double cannot parse becomes 0; setReadState may then reclassify it, for example as
   * the empty state when 0 is the configured empty value.
   */
  public void fromString(String strValue)
  {
    setState(ObField.NORMAL);

    try
    {
      m_data = new Double(strValue);
    }
    catch (Exception e)
    {
      m_data= new Double(0.);
    }

    setReadState();
  }

  public double getValue()
  {
    // Unboxes m_data as a Double.
    return ((Double) m_data).doubleValue();
  }

  public void setValue(Double val)
  {
    // Stores the reference as given and leaves the state unchanged; a null here makes a later
    // getValue throw.
    m_data = val;
  }

  public void set(ObField  value)
  {

    // A source in a special state passes on only its state; m_data keeps its old content.
    if (value.hasState())
    {
      setState(value.getState());
    }
    else
    {
      ObLongDblFld fld = null;

      if (value instanceof ObLongDblFld)
      {
        fld = (ObLongDblFld) value;
      }
      else
      {
        fld = value.toObLongDblFld();
      }

      // Shares the source's Double object rather than copying it; Double is immutable.
      m_data = (Double) fld.getData();
      setState(ObField.NORMAL);
    }
  }

  public ObField modulus(ObField value)
  {
    ObLongDblFld fld = null; 
    
    if (value instanceof ObLongDblFld)
    {
      fld = (ObLongDblFld) value;
    }
    else
    {
      fld = value.toObLongDblFld();
    }
    
    double d1 = fld.getValue();
    double d2 = this.getValue();
    
    // The result is this value modulo the argument. Java's % on doubles keeps the sign of the
    // dividend, so -7 % 3 gives -1.0, and a divisor of 0 gives NaN.
    return new ObLongDblFld(d2 % d1);
  }
  
  public ObField modulus(ObField value, int length, int declength)
  {
    // The value goes through its own text form into a fixed-decimal field with the design length
    // and decimals, and that field does the modulus.
    ObFixedDecFld fld = new ObFixedDecFld(this.toString(), 
                                          m_designLength, 
                                          m_designDecimals);
    
    return fld.modulusx(value, length, declength);
  }
  
  public ObField add(ObField value)
  {
    // The result is whatever ObFixedDecFld.add returns, not an ObLongDblFld.
    ObFixedDecFld fld = new ObFixedDecFld(this.toString());

    return fld.add(value);
  }

  public ObField subtract(ObField value)
  {
    ObFixedDecFld fld = new ObFixedDecFld(this.toString());

    return fld.subtract(value);
  }
  
  public ObField divide(ObField value)
  {
    ObFixedDecFld fld = null;
    fld = new ObFixedDecFld(this.toString(), 
                            m_designLength, 
                            m_designDecimals);

    // Without an explicit size, the quotient is asked for with length 17 and 7 decimals.
    return fld.dividex(value, 17, 7);
  }
  
  public ObField divide(ObField value, int length, int declength)
  {
    ObFixedDecFld fld = new ObFixedDecFld(this.toString(), 
                                          m_designLength, 
                                          m_designDecimals);
    
    return fld.dividex(value, length, declength);
  }

  public ObField multiply(ObField value)
  {
    ObFixedDecFld fld = new ObFixedDecFld(this.toString());

    return fld.multiply(value);
  }

  public boolean isEqual(ObField value)
  {
    // Two fields that both carry a state are equal only if their states match. When only one side
    // has a state, the code falls through and compares the stored numbers.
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
    else if (value instanceof ObLongDblFld)
    {
      return ((ObLongDblFld) value).getValue() == this.getValue();
    }
    else
    {
      return value.toObLongDblFld().getValue() == this.getValue();
    }
  }

  public boolean isNotEqual(ObField value)
  {
    return !this.isEqual(value);
  }

  /**
   * The ordering comparisons ignore state entirely; any comparison involving NaN is false.
   */
  public boolean isGreaterThan(ObField value)
  {
    if (value instanceof ObLongDblFld)
    {
      return (this.getValue() > ((ObLongDblFld) value).getValue());
    }
    else
    {
      return (this.getValue() > value.toObLongDblFld().getValue());
    }
  }

  public boolean isLessThan(ObField value)
  {
    if (value instanceof ObLongDblFld)
    {
      return (this.getValue() < ((ObLongDblFld) value).getValue());
    }
    else
    {
      return (this.getValue() < value.toObLongDblFld().getValue());
    }
  }

  public boolean isGreaterThanOrEqual(ObField value)
  {
    if (value instanceof ObLongDblFld)
    {
      return (this.getValue() >= ((ObLongDblFld) value).getValue());
    }
    else
    {
      return (this.getValue() >= value.toObLongDblFld().getValue());
    }
  }

  public boolean isLessThanOrEqual(ObField value)
  {
    if (value instanceof ObLongDblFld)
    {
      return (this.getValue() <= ((ObLongDblFld) value).getValue());
    }
    else
    {
      return (this.getValue() <= value.toObLongDblFld().getValue());
    }
  }
  
  public String toString()
    {
    // A special state is first written into the content, so the text reflects that state's value.
    if (this.hasState())
    {
      convertStateToContent();
    }
    
    // Double.toString can give scientific notation (1.0E7); this turns it into plain digits before
    // any cutting.
    String retVal = ObUserAPI.convertScientificNotationToString(getData().toString());
    
    // For an integer design, everything from the separator onward is dropped without rounding:
    // "12.9" becomes "12" when the separator is '.'.
    if ((m_designDecimals == 0) && (m_designLength != 0))
    {
        int decimalPosition = retVal.indexOf(m_decimalSeparator);
        if (decimalPosition != -1)
        retVal = retVal.substring(0, decimalPosition);
    }
    
    // The result is cut to at most m_cLength - 1 characters, which is 19 with the default length
    // of 20; longer numbers lose their trailing fraction digits, but keep their whole digits.
    int intEnd = 0;
    while (intEnd < retVal.length() && (Character.isDigit(retVal.charAt(intEnd)) || retVal.charAt(intEnd) == '-'))
      intEnd++;
    if (retVal.length() > (m_cLength - 1) && m_cLength > 0)
      retVal = retVal.substring(0, Math.max(m_cLength-1, intEnd));

    return retVal;
  }

  public void bindStatement(PreparedStatement stmt, int param, 
                            int sqlType, 
                            ObDatabaseConnection connection, 
                            ObView view)
  {
    try
    {
      // DOUBLE and FLOAT are bound natively; any other SQL type goes to ObField's own binding.
      if (sqlType ==Types.DOUBLE || sqlType ==Types.FLOAT)
      {
        stmt.setDouble(param, this.getValue());
      }
      else
      {
        super.bindStatement(stmt, param, sqlType, connection, view);
      }
    }
    catch (Exception e)
    {
      // A failed bind is logged and the field is reset to empty, so a binding error changes this
      // field's content.
      getObApp().logx(e.getMessage());
      this.setEmpty();
    }
  }

  protected void bindAsEmpty(PreparedStatement stmt, int param, 
                             ObDatabaseConnection connection, 
                             ObView view)
  {
    // Binds a fresh field made by the no-argument constructor, so this field's own special values
    // play no part in what is bound.
    ObLongDblFld tempFld = new ObLongDblFld();
    tempFld.bindStatement(stmt, param, connection, view);
  }

  public void fromResultSet(ResultSet set, int param)
  {
    try
    {
      // getDouble yields 0 for SQL NULL, so wasNull must be checked right after this read to tell
      // a NULL apart from a real 0.
      m_data = new Double(set.getDouble(param));

      if (set.wasNull())
      {
        this.setNull();
      }
      else
      {
        this.setReadState();
      }
    }
    catch (SQLException e)
    {
      getObApp().logx(e.getMessage());
      this.setEmpty();
    }
  }

  public void assign(ObField field)
  {
    // A source state is copied only when m_existMask enables it. State 4 (empty) also resets the
    // content; any other state takes its content from getSpecialFieldValue. A state not enabled in
    // the mask is treated as a normal value.
    if (field.hasState() && (m_existMask & field.getState()) > 0)
    {
      if (field.getState() == 4)
      {
        setEmpty();
        setState(field.getState());
      }
      else
      {
        setState(field.getState());
        m_data = getSpecialFieldValue(m_fldState, null, null);            
      }
    }
    else	
    {		
      this.setState(ObField.NORMAL);

      if (field instanceof ObLongDblFld)
      {
        m_data = new Double(((ObLongDblFld) field).getValue());
      }
      else
      {
       this.castFrom(field);
      }

      //truncate to match design
      BigDecimal bd = new BigDecimal( m_data.toString());
      
      bd= bd.setScale(m_designDecimals, BigDecimal.ROUND_DOWN);
      m_data = new Double(bd.doubleValue());
    }
  }
  
  public void round(ObField field)
  {
    if (field.hasState() && (m_existMask & field.getState()) > 0)
    {
      if (field.getState() == 4)
      {
        setEmpty();
        this.setState(field.getState());
      }
      else
      {
        this.setState(field.getState());
        m_data = getSpecialFieldValue(m_fldState, null, null);                  
      }
    }
    else
    {
      this.setState(ObField.NORMAL);
      if (field instanceof ObLongDblFld)
      {
        m_data = new Double(((ObLongDblFld) field).getValue());
      }
      else
      {
        this.castFrom(field);
      }

      //do round to match design
      BigDecimal bd = new BigDecimal( m_data.toString());

      // ROUND_HALF_UP on the printed decimal: 2.675 with 2 decimals is read as "2.675" and becomes
      // 2.68, and 12.784 becomes 12.78.
      bd= bd.setScale(m_designDecimals, BigDecimal.ROUND_HALF_UP);
      m_data = new Double(bd.doubleValue());
    }
  }

  public void castFrom(ObField field)
  {
    try
    {
      // Numeric data is converted directly, and anything else goes through toObLongDblFld. If that
      // throws, the text without separators is parsed, and if that also fails the field becomes
      // empty. In every case the state ends as NORMAL.
      if (field.getData() instanceof Number)
      {
        m_data = new Double (((Number)field.getData()).doubleValue());
      }
      else
      {
        m_data = new Double(field.toObLongDblFld().getValue());
      }
    }
    catch (Exception e)
    {
      //assume string or char...
      try
      {
        m_data  = new Double(field.toStringWithoutSeparators());
        if (m_data == null)
        {
          this.setEmpty();
        }
      }
      catch (Exception e2)
      {
        this.setEmpty();
      }
    }

    this.setState(ObField.NORMAL);
  }

  public int getDefaultType()
  {
    // Lazily looked up on first call and then reused by every instance through the static field.
    if (m_DEFAULTTYPE == -1)
    {
      m_DEFAULTTYPE = ObFieldSQLTypes.getDefault(this);
    }

    return m_DEFAULTTYPE;
  }

  public int[] getAlternateSQLTypes()
  {
    if (m_ALTERNATESQLTYPES == null)
    {
      m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates(this);
    }

    return m_ALTERNATESQLTYPES;
  }

  public boolean isEmpty()
  {
    // State 4 is the empty state and counts as empty whatever the value is.
    if (this.getState() == 4)
    {
      return true;
    }
    
    // Any other non-zero state counts as not empty when lpMask bit 4 is set. Otherwise the value
    // is compared with the empty special value, or with 0 when none is enabled, so a normal field
    // holding 0 with no special values reports empty.
    if (this.getState() != 0 && 
        (m_lpMask & 4) > 0)
    {
      return false;
    }
   
    double emptyVal = 0;
    if (m_specialVal && (m_existMask & 4) > 0)
    {
      emptyVal = ((Double)getSpecialVal(ObField.EMPTY)).doubleValue();
    }
    return (emptyVal == this.getValue());
  }
  
  /**
  * set's the read state of the field, based on value read during a DB
  * operation
  */
  protected void setReadState()
  {
    this.setState(ObField.NORMAL);
    
    // Without special values, or with no bits in the exists mask, a read value stays NORMAL.
    if (!m_specialVal || m_existMask == 0)
    {
      return;
    }

    // The checks run in the order empty, high, low, null, and the first match wins; if one number
    // is configured as both the empty and the null value, the field becomes empty.
    if ((m_existMask & 4) > 0 && 
        ((Double)getSpecialVal(ObField.EMPTY))
        .doubleValue() == this.getValue())
    {
      this.setEmpty();
      this.setState(4);
    }
    else if ((m_existMask & 8) > 0 && 
             ((Double)getSpecialVal(ObField.HIVAL))
             .doubleValue() == this.getValue())
    {
      this.setHiVal();
    }
    else if ((m_existMask & 2) > 0 && 
             ((Double)getSpecialVal(ObField.LOVAL))
             .doubleValue() == this.getValue())
    {
      this.setLoVal();
    }
    else if ((m_existMask & 1) > 0 && 
             ((Double)getSpecialVal(ObField.NULL))
             .doubleValue() == this.getValue())
    {
      this.setNull();
    }
  }
  
  public void setEmpty()
  {
    setState(ObField.NORMAL);
    
    // The configured empty value is used when exists-mask bit 4 allows it. Otherwise a shared
    // Double 0 is created once in m_defaultemptyVal and reused.
    if (this.m_specialVal && ((m_existMask & 4) >0))
    {
      m_data = getSpecialVal(ObField.EMPTY);
    }
    else
    {
      if (m_defaultemptyVal == null)
      {
        m_defaultemptyVal = new Double(0);
      }
     
      m_data = m_defaultemptyVal;
    }
  }
  
  public byte[] getAS400ContentDefault()
  {
    int length = this.m_designLength;

    // The default bytes for this state are built for the design length, and only the first
    // m_designLength bytes are copied into the result.
    byte[] work = getAS400ContentNumberDefault(length, getState());
    byte[] out = new byte[length];

    for (int i = 0 ; i < out.length; i++)
    {
      out[i] = work[i];
    }
    
    return out;
  }
  
  public boolean isAS400StateDefault(String in, int state)
  {
    int length = this.m_designLength;

    byte[] work = getAS400ContentNumberDefault(length, state);
    byte[] out = new byte[length];

    for (int i = 0 ; i < out.length; i++)
    {
      out[i] = work[i];
    }

    // The bytes are turned into text with the platform default charset before being compared with
    // the input.
    if (new String(out).equals(in))
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  public ObLongDblFld toObLongDblFld()
  {
    // Returns this same object, not a copy, so callers that change the result change this field.
    return this;
  }
  
    public void fromCallableStatement(CallableStatement cs, int param)
  {
    try
    {
      // Same pattern as fromResultSet: read first, then check wasNull so a NULL 0 is told apart
      // from a real 0.
      m_data = new Double(cs.getDouble(param));
      if (cs.wasNull())
      {
        this.setNull();
      }
      else
      {
        this.setReadState();
      }
    }
    catch (SQLException e)
    {
      getObApp().logx(e.getMessage());
      this.setEmpty();
    }
  }
  
  public Object getSpecialFieldValue(int state, ObApplication app, String env)
  {
    // A configured value is returned when present. Otherwise null and empty fall back to 0, and
    // low and high are built by createNumericString from the integer digits (design length minus
    // decimals) and the decimals, with true for low and false for high. Unknown states give null.
    switch (state)
    {
      case ObField.NULL:
        if (m_nullVal != null)
        {
          return m_nullVal;
        }

        return new Double(0.);

      case ObField.LOVAL:
        if (m_loVal != null)
        {
          return m_loVal;
        }
        
        return new Double(createNumericString(m_designLength - m_designDecimals,
                                              m_designDecimals,
                                              true));

      case ObField.EMPTY:
        if (m_emptyVal != null)
        {
          return m_emptyVal;
        }

        return new Double(0.);

      case ObField.HIVAL:
        if (m_hiVal != null)
        {
          return m_hiVal;
        }
        
        return new Double(createNumericString(m_designLength - m_designDecimals,
                                              m_designDecimals,
                                              false));

     default:
        return null;
    }
  }
  
}
