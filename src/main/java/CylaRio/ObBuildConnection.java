package CylaRio;

import GarriLia.ObDatabase.ObSQLDataTypes;
import GarriLia.ObDatabase.ObSQLTypeConversion;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 *  This is the layer for getting to the database h/w and checking out the
 *  type information that was returned.
 */
public abstract class ObBuildConnection {

	// default values to use when none are passed into constructor
	private static final String m_defaultDataSource = "JavaBuild";
	private static final String m_defaultUser = "sa";
	private static final String m_defaultPassword = "";

	/**
	 *	We will need to know the driver used, so keep it around.
	 */
	protected String m_databaseDriver;

	/**
	 *  The datasource used for the database connection.
	 */
	protected String m_dataSource;

	/**
	 *  The ID to use when executing operations on the database.
	 */
	protected String m_dataSourceUser;

	/**
	 *  Password to use when executing operations on the database.
	 */
	protected String m_dataSourcePassword;

	/**
	 *  Database connection.
	 */
	protected Connection m_databaseConnection;

	/**
	 *  Reference to the owning build manager.
	 */
	protected ObBuildManager m_buildManager;

	/**
	 * Object for converting language specific types into datasource-specific types.  
	 */
	protected Hashtable m_typeConverter;

	/** 
	 * If the MONEY datatype is supported, this is set to true. If the MONEY datatype is not
	 * supported, then it is set to false.
	 */
	protected boolean m_MoneyDatatype;

	/**
	 * If the VARCHAR2 datatype is supported, this is set to true. If the VARCHAR2 datatype is not
	 * supported, then this is set to false.
	 */
	protected boolean m_Varchar2Datatype;

	/**
	 *  Create an object that is able to build database tables using the h/w specified by
	 *  the datasource, user and password.
	 */
	public ObBuildConnection(	ObBuildManager bldMgr,
								String dataSource, 
								String user, 
								String password) {

		// save the driver that was used to create this object
		m_buildManager = bldMgr;
		m_databaseDriver = m_buildManager.getDatabaseDriver();

		init(dataSource, user, password);
	} // ObBuildConnection


	/**
	 *  Create an object that is able to build database tables using the h/w specified by
	 *  the datasource, user and password.
	 */
	public ObBuildConnection(	String dataSource, 
								String user, 
								String password) {

		// no build manager is known, so the driver is not known yet
		m_buildManager = null;
		m_databaseDriver = null;

		init(dataSource, user, password);
	} // ObBuildConnection


	/**
	 *  Make sure that any allocated memory is returned to the system.
	 */
	public void clearReferences() {

		// close the database connection object
		disconnect();
	} // clearReferences


	/**
	 *	Every object should have a common data initializer.
	 */
	protected void init(	String dataSource, 
							String user, 
							String password) {
		// allocate and clear the objects

		if (dataSource.length() == 0)
			m_dataSource = new String(m_defaultDataSource);
		else
			m_dataSource = new String(dataSource);

		if (user.length() == 0)
			m_dataSourceUser = new String(m_defaultUser);
		else
			m_dataSourceUser = new String(user);

		if (password.length() == 0)
			m_dataSourcePassword = new String(m_defaultPassword);
		else
			m_dataSourcePassword = new String(password);

		// reload the type converter with the new information
		m_typeConverter = new Hashtable(20);

		// no connection at this time
		m_databaseConnection = null;

		// MONEY datatype not supported until the types are converted
		m_MoneyDatatype = false;

		// VARCHAR2 datatype not supported until the types are converted
		m_Varchar2Datatype = false;
	}


	/**
	 *  Given the connection parameters, make the connection to the 
	 *  database that will be used during the build.
	 *
	 */
	public boolean connect() {

		if (m_databaseDriver == null && m_buildManager != null)
			m_databaseDriver = m_buildManager.getDatabaseDriver();

		// dynamically load the database access driver; without one named,
		// DriverManager finds the driver for the data source
		try {
			if (m_databaseDriver != null)
				Class.forName(m_databaseDriver);

			// create and connect to the database
			m_databaseConnection = DriverManager.getConnection(	m_dataSource, 
																m_dataSourceUser, 
																m_dataSourcePassword);
		}

		catch (ClassNotFoundException e) {
			m_buildManager.log(e.getMessage(), 0);
			e.printStackTrace();
			System.out.println("Driver = " + m_databaseDriver);
			return false;
		}

		catch (SQLException e) {
			if (m_buildManager != null)
				m_buildManager.log(e.getMessage(), 0);
			e.printStackTrace();
			System.out.println("DataSource = " + m_dataSource);
			System.out.println("User = " + m_dataSourceUser);
			return false;
		}

		// after connection, must convert types
		convertDataTypes();

		return true;		
	} // connect


	/**
	 *  Close the database connection.
	 */
	public boolean disconnect() {

		if (m_databaseConnection == null) // not connected
			return true;

		// disconnect if connected
		try {
			m_databaseConnection.close();
			m_databaseConnection = null;
			return true;
		}
		catch (Exception e) {
			m_buildManager.log(e.getMessage(), 0);
		}
		
		return false;
	} // disconnect


	/**
	 *  Return a pointer to the current connection instance.
	 */
	public Connection getConnection() {

		return m_databaseConnection;
	} // getConnection


	/**
	 *  Fill the type converter with the datasource-specific types and
	 *  record whether MONEY and VARCHAR2 are supported.
	 */
	public void convertDataTypes() {

		ObSQLDataTypes dataTypes = new ObSQLDataTypes(m_databaseConnection, null);
		// create the types that are datasource-specific
		dataTypes.convert(m_typeConverter);

		m_MoneyDatatype = dataTypes.isMoneyDatatype();
		m_Varchar2Datatype = dataTypes.isVarchar2Datatype();
	} // convertDataTypes


	/**
	 * Convert the type from a generic type to one that is datasource-specific
	 */
	public String convertType(String genType) {

		ObSQLTypeConversion typeconv;

		// get the runtime type from the generic type
		String obsyType = getRuntimeType(genType);

		// convert the useable type to one that is acceptable by the driver
		try {
			typeconv = (ObSQLTypeConversion) m_typeConverter.get(obsyType);

			if (typeconv != null) {
				/*
                  If the database supports the MONEY datatype, we will just pass back
                  the MONEY datatype so the user can create a MONEY datatype instead
                  of a numeric. Otherwise, we take the datatype the driver has defined.
				*/               

				if (m_MoneyDatatype && genType.compareTo("money") == 0) {
					return genType;
				} else if (m_Varchar2Datatype && genType.compareTo("varchar") == 0) {
					/*
					  The database supports VARCHAR2, so a varchar is created
					  as VARCHAR2 instead of VARCHAR.
					*/
					return "VARCHAR2";
				} else if (m_Varchar2Datatype == false && genType.compareTo("varchar") == 0) {
					/*
					  The current database does not support the VARCHAR2 datatype, so a
                      varchar is created as a VARCHAR datatype on the database
					*/
					return "VARCHAR";
				} else {
					return typeconv.getTypeName();
				}
			}
		}
		catch (Exception ex) {
			m_buildManager.log(0, ex.getMessage());
		}

		// default handler
		return new String("char");
	} // convertType


	/**
	 *  Given a datatype, determine if it should have a precision associated with it.  Some types
	 *  do not use precision, so do not worry about what they could be.
	 */
	public boolean dropPrecision(String genType) {

		// get the runtime type from the generic type
		String obsyType = getRuntimeType(genType);

		// convert the useable type to one that is acceptable by the driver
		try {
			ObSQLTypeConversion typeconv = (ObSQLTypeConversion) m_typeConverter.get(obsyType);

			if (typeconv == null)
				return false;

			return typeconv.isFixedPrecision();
		}

		catch (Exception ex) {
			m_buildManager.log(0, ex.getMessage());
		}
		return false;
	} // dropPrecision


	/**
	 * Convert the precision value to one that is acceptable to the database.
	 * The same precision is returned for every value.
	 */
	public String convertPrecision(String precision) {
		return "(5)";
	} // convertPrecision


	/**
	 *  Return a runtime type based upon the interface type.  This is used to decouple the runtime
	 *  type from the datasource-specific type that is returned from the JDBC 
	 *  interface layer.
	 */
	public String getRuntimeType(String genType) {
		if (genType.equalsIgnoreCase("char"))
			return "GarriLia.ObRTTypes.ObCharFld";
		if (genType.equalsIgnoreCase("varchar"))
			return "GarriLia.ObRTTypes.ObCharFld";
		if (genType.equalsIgnoreCase("longvarchar"))
			return "GarriLia.ObRTTypes.ObCharFld";
		if (genType.equalsIgnoreCase("numeric"))
			return "GarriLia.ObRTTypes.ObFixedDecFld";
		if (genType.equalsIgnoreCase("integer"))
			return "GarriLia.ObRTTypes.ObIntFld";
		if (genType.equalsIgnoreCase("smallint"))
			return "GarriLia.ObRTTypes.ObIntFld";
		if (genType.equalsIgnoreCase("float"))
			return "GarriLia.ObRTTypes.ObSglFld";
		if (genType.equalsIgnoreCase("date"))
			return "GarriLia.ObRTTypes.ObDateFld";
		if (genType.equalsIgnoreCase("time"))
			return "GarriLia.ObRTTypes.ObTimeFld";
		if (genType.equalsIgnoreCase("timestamp"))
			return "GarriLia.ObRTTypes.ObTimeStampFld";
		if (genType.equalsIgnoreCase("money"))
			return "GarriLia.ObRTTypes.ObFixedDecFld";

		// default is char since this is normally used for generic buffer access
		return "GarriLia.ObRTTypes.ObCharFld";
	} // getRuntimeType


	/**
	 *	Return a copy of the database driver used in this connection.
	 */
	public String getDatabaseDriver() {
		return new String(m_databaseDriver);
	} // getDatabaseDriver


	/**
	 *	Return copies of the connection information for the database.
	 */
	public String getDataSource() {
		return new String(m_dataSource);
	} // getDataSource
	public String getDataSourceUser() {
		return new String(m_dataSourceUser);
	} // getDataSourceUser

	public String getDataSourcePassword() {
		return new String(m_dataSourcePassword);
	} // getDataSourcePassword
} // ObBuildConnection
