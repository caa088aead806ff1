package GarriLia.ObDatabase;

import GarriLia.ObFunction.ObApplication;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/** 
  This class supports the connection to a database to process and get sql data.
 
*/ 
public class  ObDatabaseConnection
{
	protected Connection m_connection ;
	protected String     m_url ;
	protected String     m_dataSource;
	protected String     m_password;
	protected String     m_user;
	protected Hashtable  m_views;
	protected ObDatabaseMgr m_dbMgr;
	protected Hashtable  m_typeConverter;
	protected boolean m_ODBC = true;	// are driver is ODBC version
    protected boolean m_Ingres = false;   // is database = INGRES?
    public static final String DriverIndex_Ingres = "CA-EDBC".intern(); 
    protected boolean m_Oracle = false;  // is database = ORACLE?
	protected Hashtable m_preparestatement;
	protected String m_key; 
    protected boolean m_reUsePreparedStatement = true;
    protected ArrayList m_sqlexeptions = new ArrayList(3);
    
    public static final String ObDatabaseConnection_Environment_ = "Environment.";
    public static final String ObDatabaseConnection__TransactionIsolation = ".TransactionIsolation";
    
    public static final String ObDatabaseConnection_TRANSACTION_NONE =
      "TRANSACTION_NONE";
    public static final String ObDatabaseConnection_TRANSACTION_READ_COMMITTED = 
      "TRANSACTION_READ_COMMITTED";
    public static final String ObDatabaseConnection_TRANSACTION_READ_UNCOMMITTED = 
      "TRANSACTION_READ_UNCOMMITTED";
    public static final String ObDatabaseConnection_TRANSACTION_REPEATABLE_READ = 
      "TRANSACTION_REPEATABLE_READ";
    public static final String ObDatabaseConnection_TRANSACTION_SERIALIZABLE = 
      "TRANSACTION_SERIALIZABLE";
    
    public static final String ObDatabaseConnection__AutoCommit = ".AutoCommit";
    public static final String ObDatabaseConnection__ReadOnlyAccess = ".ReadOnlyAccess";
    public static final String ObDatabaseConnection__SqlNoScan = ".SqlNoScan";
    public static final String ObDatabaseConnection__SqlMaxLength = ".SqlMaxLength";
    public static final String ObDatabaseConnection__SqlMaxRows = ".SqlMaxRows";
    public static final String ObDatabaseConnection__SqlQueryTimeout = ".SqlQueryTimeout";
    public static final String ObDatabaseConnection__Yes = "Yes";
    public static final String ObDatabaseConnection__ODBC = "ODBC";
    public static final String ObDatabaseConnection__ = "";
    public static final String ObDatabaseConnection__ReUsePreparedStatement = ".ReUsePreparedStatement";
    private boolean isSQLServer2008;

  ObDatabaseConnection()
  {
    // Used by subclasses that set up the connection themselves.
  }

  /**
   * When errorHandle is true, a null driver or url is logged and the constructor returns early,
   * leaving m_connection, m_url and m_key null. When errorHandle is false, nulls become empty
   * strings and the connection attempt still runs.
   */
  ObDatabaseConnection(String url, String user, String password, String env, 
    String driver, boolean errorHandle, ObDatabaseMgr odm, String key )
  {
    m_views = new Hashtable();
    m_typeConverter = new Hashtable();
    m_preparestatement = new Hashtable();
    m_password = password;
    m_user = user;
    m_dbMgr = odm;
    
    if ( errorHandle && driver == null )
    {
      Object[] msgArgs = {driver};
	  
	  getObAPP().logx(getObAPP().getResString2("NoDriver"), msgArgs);
      getObAPP().logExceptionx(new ClassNotFoundException());
      return;
    }

    if ( errorHandle && url == null )
    {
      Object[] msgArgs = {url};
      
	  getObAPP().logx(getObAPP().getResString2("NoDataSource"), msgArgs);
      getObAPP().logExceptionx(new SQLException());
      return;
    }
    
    if ( url == null )
    {
      url = "";
    }
    
    if ( driver == null )
    {
      driver = "";
    }
    
    m_url = new String(url);
    // The data source name is the text after the last colon of the url. For example
    // "jdbc:odbc:Sales" gives "Sales", and a url with no colon gives the whole url.
    m_dataSource = new String(url.substring(url.lastIndexOf(":") + 1));
    
    try
    {
      Class.forName(driver);

      // A null or empty user connects with the url alone, so the password is ignored in that case.
      if (user == null ||
          user.length() == 0)
      {
		m_connection = DriverManager.getConnection(url);
      }
      else
      {
      	m_connection = DriverManager.getConnection(url, user, password);
      }
    }
    catch (ClassNotFoundException e)
    {
      
      if ( errorHandle )
      {
        Object [] msgArgs = {driver};
		
		getObAPP().logx(getObAPP().getResString2("NoDriver"), msgArgs);
        getObAPP().logExceptionx(e);
      }

	  // On a failed connection the constructor returns before the metadata, option and
	  // type-conversion setup, so m_connection stays null and isConnected() reports false.
	  return;
    }
    catch (SQLException e)
    {
		handleSQLException(e);
		if ( errorHandle )
		{
			Object [] msgArgs = {url}; //NoDataSource
			
			getObAPP().logx(getObAPP().getResString2("NoDataSource"), msgArgs);
			getObAPP().logExceptionx(e);
		}
		return;
    }

    // The order matters: metadata first sets m_Ingres and m_ODBC, then options need a live
    // connection, then type conversions read the metadata.
    setFromDatabaseMetaData();
    setConnectionOptions(key);
    setSQLTypeConversions();
    // m_key is set only after a successful connect, so it stays null on every early return.
    m_key = new String(key);
  }

  /** Closes all opened ObViews and clears the cached statements of this connection. */
  public final void clearReferences()
  {
    Enumeration myenum = m_views.elements();
    ObView view = null;

    while (myenum.hasMoreElements())
    {
      view = (ObView)myenum.nextElement();
      view.close();
    }

    m_views.clear();
    m_preparestatement.clear();
    m_typeConverter.clear();
  }

  /** Method to create a statement from a SQL query, needed to create a View. */
  public final PreparedStatement createStatement(String sql)
  {
    PreparedStatement statement;

	// Prepared statements are cached by SQL text only for Ingres. Other databases get a fresh
	// statement on every call, whatever the ReUsePreparedStatement option says.
	if(m_Ingres)
	{
		if (m_preparestatement.containsKey(sql) == true)
		{
			return (PreparedStatement) m_preparestatement.get(sql);
		}
	}

    try
    {
      if (m_connection != null)
      {
        statement = m_connection.prepareStatement(sql);
        setStatementOptions(statement);
      }
      else
      {
        statement = null;
      }
    }
    catch (Exception e)
	{
		handleSQLException(e);
		getObAPP().logExceptionx(e);
		return null;
	}

	// A null statement is never cached, so a failed prepare is retried on the next call.
	if(m_Ingres && statement != null)
	{
		m_preparestatement.put(sql, statement);
	}
	return statement;
  }

  /** Sets all of the connection options found in the opt file.
      Sets: default sql isolation level.      
            default autocommit state
            default read only access                          
 */
  public final void setConnectionOptions(String env)
  {
    String section =
      ObDatabaseConnection_Environment_ + env;
    try
    {
      // TRANSACTION_NONE works as "not configured": an unknown or NONE option leaves the driver's
      // default isolation in place.
      int tranLevel = Connection.TRANSACTION_NONE;
      String option = getObAPP().getRunOptionValue2(
                        section +
                        ObDatabaseConnection__TransactionIsolation);
      if (option != null)
      {
        if (option.equalsIgnoreCase(
          ObDatabaseConnection_TRANSACTION_NONE))
        {
          tranLevel = Connection.TRANSACTION_NONE;
        }
        else if (option.equalsIgnoreCase(
            ObDatabaseConnection_TRANSACTION_READ_COMMITTED))
        {
          tranLevel = Connection.TRANSACTION_READ_COMMITTED;
        }
        else if (option.equalsIgnoreCase(
                   ObDatabaseConnection_TRANSACTION_READ_UNCOMMITTED))
        {
          tranLevel = Connection.TRANSACTION_READ_UNCOMMITTED;
        }
        else if (option.equalsIgnoreCase(
                   ObDatabaseConnection_TRANSACTION_REPEATABLE_READ))
        {
          tranLevel = Connection.TRANSACTION_REPEATABLE_READ;
        }
        else if (option.equalsIgnoreCase(
                   ObDatabaseConnection_TRANSACTION_SERIALIZABLE))
        {
          tranLevel = Connection.TRANSACTION_SERIALIZABLE;
        }
        if (tranLevel != Connection.TRANSACTION_NONE)
        {
          m_connection.setTransactionIsolation(tranLevel);
        }
      }

      option = getObAPP().getRunOptionValue2(
                 section +
                 ObDatabaseConnection__AutoCommit);

      if (option != null)
      {
        // Any AutoCommit value other than "Yes" (case-insensitive) turns autocommit off. A missing
        // option turns it on.
        m_connection.setAutoCommit(
          option.equalsIgnoreCase(ObDatabaseConnection__Yes));
      }
      else
      {   	
        m_connection.setAutoCommit(true);
      }
    
      option = getObAPP().getRunOptionValue2(
                 section +
                 ObDatabaseConnection__ReadOnlyAccess);
      if (option != null)
      {
        // ReadOnlyAccess follows the same rule: only "Yes" makes the connection read-only, and a
        // missing option forces read-write.
        m_connection.setReadOnly(
          option.equalsIgnoreCase(ObDatabaseConnection__Yes));
      }
      else
      {
        m_connection.setReadOnly(false);
      }
      
	  option = getObAPP().getRunOptionValue2(
                 section +
                 ObDatabaseConnection__ReUsePreparedStatement);
      if (option != null)
      {
        // When the option is missing, m_reUsePreparedStatement keeps its previous value, initially
        // true.
        m_reUsePreparedStatement = 
          option.equalsIgnoreCase(ObDatabaseConnection__Yes);
      }
    }
    catch (Exception e)
    {
		handleSQLException(e);
      getObAPP().logExceptionx(e);
    }
  }
  
  /** Gets the class' ObSQLDataTypes and sets our types conversion table */
  protected final void setSQLTypeConversions()
  {
	checkForSQL2008();
    ObSQLDataTypes dataTypes = new ObSQLDataTypes(m_connection,this);
    dataTypes.convert(m_typeConverter);
  }

  /** Gets the accepted SQL Type for this type name in the DB if
      there is one. */
  public final int getAcceptedSQLType(String typeName)
  {
    try
    {
      ObSQLTypeConversion typeconv =
        (ObSQLTypeConversion) m_typeConverter.get(typeName);
  
      if (typeconv == null)
      {
        return Types.CHAR;
      }
      else
      {
        return typeconv.getAcceptedType();
      }
    }
    catch (Exception e)
    {
      getObAPP().logExceptionx(e);
    }
    
    return Types.CHAR;
  }

  /** Returns true if this field type is nullable false if not.
      defaults to false. */  
  public final boolean supportsSQLNull(String typeName)
  {
    try
    {
      ObSQLTypeConversion typeconv =
        (ObSQLTypeConversion) m_typeConverter.get(typeName);
  
      if (typeconv == null)
      {
        return false;
      }
      else
      {
        return typeconv.isNullable();
      }
    }
    catch (Exception e)
    {
      getObAPP().logExceptionx(e);
    }
    
    return false;
  }  

  /** Sets all of the statement options found in the opt file.
      Sets:
       default No Scan Escape Process
       default Maximum Size
       default Maximum Rows
       default Query TimeOut */
  public final void setStatementOptions(Statement dbStatement)
  {
    // The statement options come from the application's current environment, not the key passed to
    // setConnectionOptions, so the two can read different sections.
    String section = ObDatabaseConnection_Environment_ + getObAPP().getEnvironment2();
    try
    {
      String option = getObAPP().getRunOptionValue2(section + 
                        ObDatabaseConnection__SqlNoScan);
      
      if (option != null)
      {
        if (option.equalsIgnoreCase(ObDatabaseConnection__Yes))
        {
          // The option is named SqlNoScan, but "Yes" enables escape processing.
          dbStatement.setEscapeProcessing(true);
        }
        else
        {
          dbStatement.setEscapeProcessing(false);
        }
      }
      
      option =
        getObAPP().getRunOptionValue2(section +
                        ObDatabaseConnection__SqlMaxLength);
      if (option != null &&
          option.length() > 0)
      {
        // A non-numeric value throws NumberFormatException. That is not caught here, because only
        // SQLException is handled.
        Integer length = new Integer(option);
        dbStatement.setMaxFieldSize(length.intValue());
      }

      option =
        getObAPP().getRunOptionValue2(section +
                        ObDatabaseConnection__SqlMaxRows);
      
      if (option != null &&
          option.length() > 0)
      {
        Integer length = new Integer(option);
        dbStatement.setMaxRows(length.intValue());
      }
      // Later options are skipped if an earlier setter throws, since all of them share one try
      // block.
      option =
        getObAPP().getRunOptionValue2(section +
                        ObDatabaseConnection__SqlQueryTimeout);
      
      if (option != null &&
          option.length() > 0)
      {
        Integer length = new Integer(option);
        dbStatement.setQueryTimeout(length.intValue());
      }
    }
    catch (SQLException e)
    {
		handleSQLException (e);
      getObAPP().logExceptionx(e);
    }
  }
  
  /** Disconnect in JDBC way */
  public void disconnect()
  {
    try
    {
      clearReferences();
    
      if (m_connection != null)
      {
        // With autocommit off, a transaction may be open. It is rolled back so uncommitted work is
        // not left to the driver's close behaviour.
        if ( m_connection.getAutoCommit() == false )//If in transaction
          m_connection.rollback();

        m_connection.close();
      }

	  // This runs only if close succeeds. If close throws, m_connection keeps the closed
	  // connection.
	  m_connection = null;
    }
    catch (Exception e)
    {
		handleSQLException(e);
      getObAPP().logExceptionx(e);
	}
  }
  
  /** Returns the ObView registered under the function name, creating it
       if asked, or null if it wasn't found */
  public final ObView getView(String functionName, boolean create)
  {
    ObView view = (ObView)m_views.get(functionName);

    // A view is created only when asked, and it is registered under functionName so later lookups
    // return the same instance.
    if ((view == null) && (create == true))
    {
      view = new ObView(this);
      m_views.put(functionName, view);
    }

    return view;
  }
  
  /** Closes and clieans up references to a ObView in this connection. */
  public final void removeView(String functionName)
  {
    ObView view = (ObView)m_views.remove(functionName);
    
    if (view != null)
    {
      view.close();
    }
  }
  
  /** rolls back the database work to the last save point */ 
  public void rollback()
  {
    try
    {
      if (m_connection != null)
      {
        m_connection.rollback();
        // The cached Ingres statements are dropped after rollback and commit, so the next
        // createStatement prepares them again.
        m_preparestatement.clear();
      }
    }
    catch (Exception e)
    {
		handleSQLException(e);
      getObAPP().logExceptionx(e);
    }
  }
  
  /** commits the database work */ 
  public void commit()
  {
    try
    {
      if (m_connection != null)
      {
        m_connection.commit();
        m_preparestatement.clear();
      }
    }
    catch (Exception e)
    {
		handleSQLException(e);
		getObAPP().logExceptionx(e);
    }
  }

  /** start transaction mode */
  public void startCommit()
  {
    try
    {
      if (m_connection != null)
      {
        m_connection.setAutoCommit(false);
      }
    }
    catch (Exception e)
    {
		handleSQLException(e);
		getObAPP().logx(e.getMessage());
    }
  }

  /** end transaction mode */
  public void endCommit()
  {
    try
    {
      if (m_connection != null)
      {
        m_connection.setAutoCommit(true);
      }
    }
    catch (Exception e)
    {
		handleSQLException(e);
		getObAPP().logx(e.getMessage());
    }
  }

  /** Logs a significant amount of information about the database. */
  public final void getDatabaseMetaDataInfo()
  {
    try
    {
      if (m_connection != null)
      {
        DatabaseMetaData metaData = m_connection.getMetaData();
        getObAPP().logx(2,"Database name = " + 
                          metaData.getDatabaseProductName());
        getObAPP().logx(2,"Database Version = " + 
                          metaData.getDatabaseProductVersion());
        
        getObAPP().logx(2,"JDBC Driver name = " + 
                          metaData.getDriverName());
        getObAPP().logx(2,"JDBC Driver Version = " + 
                          metaData.getDriverVersion());
        getObAPP().logx(2,"JDBC Driver Major Version = " + 
                          metaData.getDriverMajorVersion());
        getObAPP().logx(2,"Database URL = " + 
                          metaData.getURL());
                          
        getObAPP().logx(2,"Support Batch = " + 
                          metaData.supportsBatchUpdates());
        
        getObAPP().logx(2,"Supported SQLTypes");
        
        ResultSet typeInfo = metaData.getTypeInfo();
        
        while (typeInfo.next())
        {
          // Column 1 of getTypeInfo is TYPE_NAME and column 2 is DATA_TYPE.
          getObAPP().logx(2,new String("           " + typeInfo.getString(1)) +
            new String(" sqlType = " + typeInfo.getShort(2)));
        }
          
        getObAPP().logx(2,"Nulls Are Sorted High? = " +
                          metaData.nullsAreSortedHigh());
        
        getObAPP().logx(2,"Nulls Are Sorted Low? = " +
                          metaData.nullsAreSortedLow());
        
        // This statement and the typeInfo result set are not closed here.
        Statement stm = m_connection.createStatement();
        getObAPP().logx(2,"***  Resultset ***");
        getObAPP().logx(2,"Resultset type? = " +
                          stm.getResultSetType());
        
        getObAPP().logx(2,"Resultset FetchDirection? = " +
                          stm.getFetchDirection());
        
        getObAPP().logx(2,"Resultset Concurrency? = " +
                          stm.getResultSetConcurrency());
        
        getObAPP().logx(2,"Resultset FetchSize? = " +
                          stm.getFetchSize());
        
        getObAPP().logx(2,"Resultset MaxRows? = " +
                          stm.getMaxRows());        
      }
    }
    catch (Exception e)
    {
      getObAPP().logx(e.getMessage());
    }
  }
  
  /** Sets some variables in this class' state based on
       values from the database. */
  public final void setFromDatabaseMetaData()
  {
    try
    {
      DatabaseMetaData metaData = m_connection.getMetaData();
	  String compare = metaData.getDriverName();

      // The Ingres check is a prefix match on the driver name. The ODBC check matches "ODBC"
      // anywhere in the name, case-sensitively.
      m_Ingres = compare.startsWith(DriverIndex_Ingres);
	  
	  if( compare.indexOf(ObDatabaseConnection__ODBC) > -1)
	  {
		  m_ODBC = true;
	  }
	  else
	  {
		  m_ODBC = false;
	  }	  
    }
    catch (Exception e)
    {
      getObAPP().logx(e.getMessage());
    }
  }

  /** Method to set the transaction isolation level for this
        ObDatabaseConnection. */
  final public void setTransactionIsolationLevel(int sit)
  {
    // If the Transaction isolation method got set from the
    // database opt file then set the transaction isolation.
    try
    {
      if (m_connection != null)
      {
        // TRANSACTION_NONE is treated as "leave unchanged" and is never passed to the driver.
        if (sit != Connection.TRANSACTION_NONE)
        {
          m_connection.setTransactionIsolation(sit);
        }
      }
    }
    catch ( Exception e)
    {
      getObAPP().logx(e.getMessage());
    }
  }
  
  /** Creates a callable statement, as used for stored procedure queries. */
  public final CallableStatement createCallableStatement(String sql)
   {
    CallableStatement statement;
	try
	{
		if (m_connection != null)
		{
			statement = m_connection.prepareCall(sql);
			setStatementOptions(statement);
		}
		else
		{
			statement = null;
		}
		return statement;
	}
    catch (Exception e)
	{
		handleSQLException(e);
		getObAPP().logExceptionx(e);
	  return null;
	}
  }
  
  /** Returns a flag that tells the user if the prepared statement are being re-used.
    It is initially set in the opt file. Default is true, connect to re use the same
    prepared statement. */
  public boolean isReUsingPreparedStatement()
  {
     return m_reUsePreparedStatement;
  }
  
  /** Return true if there is an open connection, false other wise. */
  public boolean isConnected()
  {
     return m_connection != null;
  }
  
  /** Return true if there is a JTA connection , false other wise. */
  public boolean disconnectJTA()
  {
  	//This method is implemented for JTA connections.
    return false;
  }
	
  /** Return true if Database is Ingres, false other wise. */
  public boolean isIngres()
  {
     return m_Ingres; 
  }
  
  /** Return the internal database jdbc connection associated hide it. */
  protected Connection getJDBCConnection()
  {
     return m_connection;  
  }

  /** Return the errors list attached to the connection. The method is mainly used
	to get error from other SQL OB object as Statements. */
  protected final ArrayList getConnectionDiagnosticsList()
  {
    return m_sqlexeptions;
  }
  
  /** Return the last error attached to the connection. The method is mainly used
	to get error from other SQL OB object as Statements. */
  protected final SQLException getConnectionDiagnostics()
  {
    if(m_sqlexeptions.size() > 0)
      return (SQLException)m_sqlexeptions.get(0);
    return null;
  }
  
  /** Clear the internal error list. */
  protected final void clearConnectionDiagnostics()
  {
    m_sqlexeptions.clear();
  }

  /** Insert the last error attached to the connection. The method is mainly used
	to get error from other SQL OB object as Statements. */
  public final void handleSQLException(Exception e)
  {
	// Non-SQL exceptions are silently ignored, so the list only ever holds SQLException.
	if(e instanceof SQLException)
		m_sqlexeptions.add(0,e);
  }
  
  /** Shortcut to get the client application */
  protected final ObApplication getObAPP()
  {
    // This throws NullPointerException if m_dbMgr is null, so logging in the error paths also
    // depends on the manager being set.
    return m_dbMgr.m_app;
  }

/**
 * Detects SQL Server 2008 or later and Oracle databases from the metadata.
 */
private void checkForSQL2008() {

	try {
        DatabaseMetaData metaData = m_connection.getMetaData();
        // For SQL Server, the major version is the text before the first dot. For example
        // "10.50.1600" parses to 10, which is 10 or more, so the flag is set.
        if(ObDatabaseConstants.MS_SQL_SERVER.equals(metaData.getDatabaseProductName()) && metaData.getDatabaseProductVersion() != null) {
        	//Strip the version details to get just the major number
        	int dotIndex = metaData.getDatabaseProductVersion().indexOf(ObDatabaseConstants.DOT);
        	// If the version has no dot, or starts with one, the flag stays false.
        	if(dotIndex > 0) {
        		try {
        			int majorVersion = Integer.parseInt(metaData.getDatabaseProductVersion().substring(0, dotIndex));
        			if(majorVersion >= 10) {
        				isSQLServer2008 = true;  
        			}
        		}catch(NumberFormatException e) {
        			//Non SQL Server 2008           
        		}
        	} 
        } else if (metaData.getDatabaseProductName().indexOf(ObDatabaseConstants.ORACLE) > -1) {
        	// Oracle
        	m_Oracle = true;
        }
    }catch (SQLException e) {
      handleSQLException(e);
      getObAPP().logExceptionx(e);
    }
}

	/**
	 * @return the isSQLServer2008
	 */
	public boolean isSQLServer2008() {
		return isSQLServer2008;
	}

	/**
	 * @param isSQLServer2008 the isSQLServer2008 to set
	 */
	public void setSQLServer2008(boolean isSQLServer2008) {
		this.isSQLServer2008 = isSQLServer2008;
	}
}
