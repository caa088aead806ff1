package GarriLia.ObDatabase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * Builds the map from each runtime field class name to the database type that field will use, from
 * the connection's DatabaseMetaData type list.
 */
public final class ObSQLDataTypes
{

    private Connection m_connection;
	private boolean m_moneyDatatype;
	private boolean m_varchar2Datatype;
    private ObDatabaseConnection obDatabaseConnection;

	public ObSQLDataTypes
	(
        Connection connection,
        ObDatabaseConnection obDatabaseConnection
    )
	{
		m_connection		= connection;
		m_moneyDatatype		= false;
		m_varchar2Datatype	= false;
        this.obDatabaseConnection		= obDatabaseConnection;
	}	

	/**
	 * Fills typeConverter with one ObSQLTypeConversion per runtime field class, then resolves each
	 * against the types the driver reports. Existing entries with the same keys are replaced.
	 */
	public final void convert
	(
		Hashtable typeConverter
	)
	{
		// Get metadata for valid SQL types
		Hashtable validSQLTypes = getMetaData();

		// Create the TypeConverter objects by associating Plex API Field class
		// with an ObSQLTypeConversion object.
		createTypeConverter(typeConverter);

		// Loop through the Hashtable contents
		Enumeration elements = typeConverter.elements();
		// Every value in typeConverter is cast to ObSQLTypeConversion, so callers must not put
		// other value types in the table before calling.
		while(elements.hasMoreElements())
        {
            try
            {
                ObSQLTypeConversion typeConv = (ObSQLTypeConversion)(elements.nextElement());
                typeConv.setAcceptedType(validSQLTypes);
            }
            catch (NoSuchElementException e)
            {
                // Do nothing.
            }
        }
	}

	/**
	 * Keys are Integer SQL type codes, values ObValidSQLType. On SQLException the types read so
	 * far are still returned, possibly none, and every field then falls back to its default type.
	 */
	protected final Hashtable getMetaData()
	{
		// Use the DatabaseMetaData interface to return correct SQL metadata information
		Hashtable		validSQLTypes = new Hashtable();
		
		try
		{
			// Call method to get DatabaseMetaData description of supported SQL datatypes
			// Create a ObValidSQLType object for each valid SQL datatype found
			// The Hashtable will associate the SQL datatype code with the ObValidSQLType object
			DatabaseMetaData metaData = m_connection.getMetaData();
			ResultSet typeInfo = metaData.getTypeInfo();
			String sqlstring;
			short sqltype;
			int sqlint;
			short sqlNullable;
			boolean sqlFixedPrecision;

			// This is a forward scrollable resultSet.
			while(typeInfo.next())
			{
				sqlstring = typeInfo.getString(1);
				// Column 1 of getTypeInfo is TYPE_NAME. The comparison is case-sensitive, so
				// "MONEY" does not set the flag.
				if (sqlstring.compareTo("money") == 0)
				{
					m_moneyDatatype = true;
				}
				else if (sqlstring.compareTo("VARCHAR2") == 0)
				{
					m_varchar2Datatype = true;
				}
				sqltype = typeInfo.getShort(2);
				try
				{
					// Column 3 is PRECISION. A driver that cannot supply it as an int yields
					// precision 0 instead of aborting the scan.
					sqlint = typeInfo.getInt(3);
				}
				catch(SQLException e)
				{
					sqlint = 0;
				}
				sqlNullable = typeInfo.getShort(7);
				sqlFixedPrecision = typeInfo.getBoolean(11);
					
				// The first row seen for a type code wins. Later rows sharing that code are
				// ignored, except for the time case below.
				if (!validSQLTypes.containsKey(new Integer(sqltype)))
				{
					validSQLTypes.put
					(
						new Integer(sqltype),
						new ObValidSQLType(sqlstring, sqltype, sqlint, sqlNullable, sqlFixedPrecision)
					);
				}
                else if
                (
                    sqlstring != null &&
                    sqlstring.equals("time") &&
                    this.obDatabaseConnection != null &&
                    this.obDatabaseConnection.isSQLServer2008()
                )
                {
                    // SqlServer 2008 time datatype: map it to SQL type TIME (92),
                    // replacing any type already registered under that code.
                    validSQLTypes.put
                    (
                        new Integer(java.sql.Types.TIME),
                        new ObValidSQLType(sqlstring, (short)java.sql.Types.TIME, sqlint, sqlNullable, sqlFixedPrecision)
                    );
                }
			}
			// Not reached when an SQLException is thrown inside the loop, so the result set then
			// stays open.
			typeInfo.close();
			metaData = null;
		}
		catch(SQLException e) { System.out.println("SQLexception: "+e.getMessage()); e.printStackTrace(); }
	
		return validSQLTypes;
	}

	/**
	 * Keys are fully qualified runtime field class names. ObDateFld and ObTimeStampFld are built
	 * with false, and each ObSQLTypeConversion only asks its field for its default and alternate
	 * SQL types.
	 */
	protected final void createTypeConverter
	(
		Hashtable typeConverter
	)
	{
		// Create a ObSQLTypeConversion object for each Plex Runtime Field
		// ObBlobField
		typeConverter.put("GarriLia.ObRTTypes.ObBlobFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObBlobFld()));
		// ObByteField
		typeConverter.put("GarriLia.ObRTTypes.ObByteFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObByteFld()));
		// ObCharField
		typeConverter.put("GarriLia.ObRTTypes.ObCharFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObCharFld()));
		// ObDateField
		typeConverter.put("GarriLia.ObRTTypes.ObDateFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObDateFld(false)));
		// ObDblField
		typeConverter.put("GarriLia.ObRTTypes.ObDblFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObDblFld()));
		// ObFixedDecField
		typeConverter.put("GarriLia.ObRTTypes.ObFixedDecFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObFixedDecFld()));
		// ObIntField
		typeConverter.put("GarriLia.ObRTTypes.ObIntFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObIntFld()));
		// ObLongDblField
		typeConverter.put("GarriLia.ObRTTypes.ObLongDblFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObLongDblFld()));
		// ObLongField
		typeConverter.put("GarriLia.ObRTTypes.ObLongFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObLongFld()));
		// ObSglField
		typeConverter.put("GarriLia.ObRTTypes.ObSglFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObSglFld()));
		// ObTimeField
		typeConverter.put("GarriLia.ObRTTypes.ObTimeFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObTimeFld()));
		// ObTimeStampField
		typeConverter.put("GarriLia.ObRTTypes.ObTimeStampFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObTimeStampFld(false)));
		// ObLLongField
		typeConverter.put("GarriLia.ObRTTypes.ObLLongFld".intern(), new ObSQLTypeConversion(new GarriLia.ObRTTypes.ObLLongFld()));
	}

	/**
	 * Returns a boolean indicating whether or not the RDBMS supports the money datatype
	**/
	public final boolean isMoneyDatatype()
	{
		return m_moneyDatatype;
	}

	/**
	 * Returns a boolean indicating whether or not the RDBMS supports the VARCHAR2 datatype
	**/
	public final boolean isVarchar2Datatype()
	{
		return m_varchar2Datatype;
	}

}
