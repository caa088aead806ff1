/*
 * Manages the database connections of one application and routes each function's SQL work to a
 * per-function view on the right connection. Connections are built on demand from run options
 * keyed as Environment.<name>.<setting>. They use either JDBC driver settings or a javax.sql
 * DataSource looked up by JNDI, and a DataSource connection can join a shared JTA transaction. One
 * unnamed main connection is held in m_connection; named connections live in m_DBConnections under
 * environment-qualified keys, and getDBConnection chooses between them from the function's
 * connection name or the default name. Static methods find the application's manager through
 * ObApplication.findDbMgr and act on it, while the methods ending in x work on this instance.
 * Queries, updates and stored procedure calls all go through getView, which maps a function to an
 * ObView keyed by getKey.
 */
package GarriLia.ObDatabase;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObEJBApp;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObPanel;
import GarriLia.ObFunction.ObVariable;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObIntFld;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The class ObDatabaseMgr.
 * <p>This is the database manager!</p>
 * <p>With the service functions (static functions), available through the object ObDatabaseMgr,
 * you can process the following database tasks from anywhere in your application:</p>
 * <ul><li>Start or terminate database connections</li>
 *     <li>Execute SQL statements</li>
 *     <li>Call stored procedures in the database.</li></ul>
 *
 * <p>Commit and rollback can be controlled per function through the instance methods.</p>
 */
public final class ObDatabaseMgr 
{
    /**
     * Main connection, used when neither the function nor the manager names a connection. It is
     * never stored in m_DBConnections, so every loop over the map handles it separately before or
     * after the loop.
     */
    private ObDatabaseConnection        m_connection = null;

    /**
     * Application whose run options supply the connection settings and the environment name. The
     * no-argument constructor leaves it null, while connect, DBconnect, getView's logging and
     * createDBConnectionName all read from it.
     */
    protected ObApplication             m_app;

    /**
     * The status codes are interned, so a status string returned by setViewIOStatus can be
     * compared with them by reference as well as with equals.
     */
    public static final String VIO_OK = " ".intern();                      // Statement executed
    public static final String VIO_EOV = "EOV".intern();                   // End of view
    public static final String VIO_ERR = "ERR".intern();                   // Error while executing statement
    public static final String VIO_INF = "INF".intern();                   // Information

    /**
     * Pieces of run option keys, joined as Environment. plus an environment or connection key plus
     * a suffix. For environment PROD, the driver option is Environment.PROD.Driver and the URL
     * option is Environment.PROD.DataSource.
     */
    public static final String ObDatabaseMgr_Environment = "Environment.";
    public static final String ObDatabaseMgr_Driver = ".Driver";
    public static final String ObDatabaseMgr_DataSource = ".DataSource";
    public static final String ObDatabaseMgr_User = ".User";
    public static final String ObDatabaseMgr_Password = ".Password";
    public static final String ObDatabaseMgr_DataSourceJNDI = ".DataSourceJNDI";
    /**
     * The value of this option is upper-cased and then compared with YES, so yes and Yes also
     * select the DataSource path.
     */
    public static final String ObDatabaseMgr_UseJavax_sql_DataSource = ".Usejavax_sql_DataSource";
    //Optional for setTransactionIsolationLevelx
    public static final String ObDatabaseMgr_TRANSACTION_NONE = "TRANSACTION_NONE";
    /**
     * Both setTransactionIsolationLevel variants match these names ignoring case; any other name
     * maps to level 0.
     */
    public static final String ObDatabaseMgr_TRANSACTION_READ_COMMITTED = "TRANSACTION_READ_COMMITTED";
    public static final String ObDatabaseMgr_TRANSACTION_READ_UNCOMMITTED = "TRANSACTION_READ_UNCOMMITTED";
    public static final String ObDatabaseMgr_TRANSACTION_REPEATABLE_READ = "TRANSACTION_REPEATABLE_READ";
    public static final String ObDatabaseMgr_TRANSACTION_SERIALIZABLE = "TRANSACTION_SERIALIZABLE";
    
    public static final String ObDatabaseMgr_YES = "YES".intern();

    /**
     * Markers searched by mergeWhereString. The search is case-sensitive and includes the spaces
     * shown, so a lowercase where is not found and is treated as having no WHERE.
     */
    public static final String ObDatabaseMgr_WHERE_ = " WHERE ".intern();
    public static final String ObDatabaseMgr_GROUP_BY_ = "GROUP BY ".intern();
    public static final String ObDatabaseMgr_ORDER_BY_ = "ORDER BY ".intern();
    public static final String ObDatabaseMgr_AND_   = " AND ".intern();
    /**
     * Separator for named connections: connection orders in environment PROD gets the key
     * PROD.DBCon.orders, and that key is also the middle part of its run option keys.
     */
    public static final String ObDatabaseMgr_DBCon_   = ".DBCon.".intern();
    //jta
    public static final String ObDatabaseMgr_JTA = ".JTA".intern();
    public static final String ObDatabaseMgr_JTAJNDI = ".JTAJNDI".intern();
    /**
     * Option suffix read only once by canViewMappedForInternalFunc; a value of Yes gives internal
     * functions views of their own.
     */
    public static final String ObMapViewForInternalFunction = ".MapViewForInternalFunction".intern();
    //Multiple connections
    private String m_DefaultDBConnectionName = null;
    /**
     * Named connections, keyed by the full name that createDBConnectionName builds.
     * getDBConnection fills the map lazily, doDisconnect empties it, and JTA clean-up removes the
     * entries that were released.
     */
    private Hashtable m_DBConnections = new Hashtable(3); 
    //jta
    private ObDatabaseJTA m_JTA = null;


    /**
     * <p>Variable: m_minusone</p>
     * <p>Row limit -1, meaning all rows are read</p>
     */
    public static final ObIntFld m_minusone = new ObIntFld(-1); // To read all lines

    /**
     * <p>Initialize class ObDatabaseMgr.</p>
     * Only the m_connection is initialized.
     */
    public ObDatabaseMgr()
    {
        m_connection    = null;
    }

    public ObDatabaseMgr(ObApplication app) {
        m_connection    = null;

        m_app = app;
    }
    
    // Rolls back an open JTA transaction and disconnects all connections
    private final void clearReferences() {
        // Rolls back any open JTA transaction, then closes the main connection and every named
        // one, and drops the named connections and the transaction reference.
        if (m_JTA != null) {
            m_JTA.rollbackTransaction();
        }
        m_connection.disconnect();
        if (m_DBConnections != null) {
            for (Enumeration e = m_DBConnections.elements() ; e.hasMoreElements() ;) {
                ((ObDatabaseConnection) e.nextElement()).disconnect();
            }
            m_DBConnections.clear();
        }
        m_JTA=null;
    }
    
    // Drops the references to connections released after a JTA commit or rollback
    private final void clearAfterJTACommitOrRollback() {
        // disconnectJTA tells whether the connection was released with the transaction. Only those
        // references are dropped, so a later getDBConnection with create set opens fresh ones.
        if (m_connection != null && m_connection.disconnectJTA()) {
            m_connection = null;
        }
        if (m_DBConnections != null) {
            // Keys and elements of a Hashtable enumerate in the same order, so advancing keys once
            // per element keeps the key matched to the connection being tested. The else branch
            // advances the key for entries that are kept.
            for (Enumeration keys = m_DBConnections.keys(), e = m_DBConnections.elements();e.hasMoreElements() ;) {
                if (((ObDatabaseConnection) e.nextElement()).disconnectJTA()) {
                    m_DBConnections.remove(keys.nextElement());
                } else {
                    keys.nextElement();
                }
            }
        }
        // Dropping the transaction object means the next JTA-enabled connect creates and
        // initialises a new one.
        m_JTA=null;
    }
    /**
     * Builds a database connection using the data from the program options.
     * Only use this method if you want to explicitly control the connect action.
     */
    public static final void connect() {
        // Returns quietly when there is no application. Otherwise it builds or reuses the main
        // connection for the current environment with errorHandle false, so a failed connect
        // leaves m_connection null.
        ObApplication app = ObApplication.findApp();
        if (app == null) {
            return;
        }
        app.getObDatabaseMgr().connect(app.getEnvironment2(), false);
    }
    // Connect with error handling
    public static final void connectWithErrorHandling() {
        ObApplication app = ObApplication.findApp();
        if (app == null) {
            return;
        }
        // Same as connect, but errorHandle true keeps the connection object even when it did not
        // connect.
        app.getObDatabaseMgr().connect(app.getEnvironment2(), true);
    }
    /**
     * Disconnect the connection to the database.
     */
    public static final void disconnect() {
        // Only an existing manager is disconnected, and the static form acts on the application's
        // manager.
        ObDatabaseMgr dbMgr = ObApplication.findDbMgr(false);
        if (dbMgr != null) {
            dbMgr.doDisconnect();
        }
    }
    /**
     * Disconnect the connection to the database for the specified function.
     */
    public void disconnectx(ObFunction fnc) {
        // The lookup does not create a connection, so nothing is opened just to be closed.
        ObDatabaseConnection dbcon = getDBConnection(fnc.getDBConnectionName(), false);
        if (dbcon != null) {
            // Dropped under the name it was added with; the default connection is held apart
            removeDBConnection(createDBConnectionName(fnc.getDBConnectionName()));
            // With no connection name and no default, getDBConnection returns m_connection, which
            // is not in the map. Clearing the field here lets the next request build a new main
            // connection.
            if (dbcon == m_connection) {
                m_connection = null;
            }
            dbcon.disconnect();
        }
    }
    public void disconnectAll() {
        doDisconnect();
    }
    /**
     * Disconnect the connection to the database.
     */
    public final void doDisconnect()
    {
        // JTA is rolled back first; then the main connection and every named one are disconnected.
        // Afterwards getDBConnection with create set rebuilds connections from the run options.
        if (m_JTA != null) {
            m_JTA.rollbackTransaction();
        }
        if (m_connection != null) {
            m_connection.disconnect();
        }
        m_connection = null;
        if (m_DBConnections != null) {
            for (Enumeration e = m_DBConnections.elements() ; e.hasMoreElements() ;) {
                ((ObDatabaseConnection) e.nextElement()).disconnect();
            }
            m_DBConnections.clear();
        }
        m_JTA = null;
    }
    protected final ObDatabaseConnection connect(String env, boolean errorHandle)
    {
        // An existing main connection is reused as it is, whatever env is passed.
        if (m_connection == null) {
            // The option keys here use env directly, for example
            // Environment.PROD.Usejavax_sql_DataSource.
            String useDataSource = m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + env) + ObDatabaseMgr_UseJavax_sql_DataSource);
            if ((useDataSource != null) && (useDataSource.toUpperCase().compareTo(ObDatabaseMgr_YES) == 0)) 
            {
               boolean isJAT = false;
               // JTA is only used on the DataSource path. The first JTA-enabled connect creates
               // the shared transaction, which needs the application to be an ObEJBApp, because
               // the cast fails otherwise; later connects reuse that transaction.
               if (ObDatabaseMgr_YES.equalsIgnoreCase(m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + env) + ObDatabaseMgr_JTA))) {
                  isJAT = true;
                  if (m_JTA == null) {
                      m_JTA = new ObDatabaseJTA((ObEJBApp) m_app);
                      // The JTA JNDI name is read from the section of the application's current
                      // environment, not from env.
                      m_JTA.initTransaction(m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + m_app.getEnvironment2()) + ObDatabaseMgr_JTAJNDI));
                  }
               }
               // The DataSource is looked up under the JNDI name in the DataSourceJNDI option.
               // isJAT tells the connection to take part in the shared transaction.
               m_connection = new ObDatabaseConnectionDSN(m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + env) + ObDatabaseMgr_DataSourceJNDI), env, errorHandle, this, isJAT);
            }
            else 
            {
                String driver   = m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + env) + ObDatabaseMgr_Driver);
                String URL      = m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + env) + ObDatabaseMgr_DataSource);
                String user     = m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + env) + ObDatabaseMgr_User);
                String password = m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + env) + ObDatabaseMgr_Password);
                // JDBC path: the driver class, URL, user and password come from the options, and
                // env is passed both as the environment and as the connection key.
                m_connection = new ObDatabaseConnection(URL, user, password, env, driver, errorHandle, this,env);
            } // dataSource
        } // Check connection already connected
        // A failed connection is only discarded when errorHandle is false, so connect(env, false)
        // returns null on failure, while errorHandle true returns the object either way.
        if (!errorHandle && (!m_connection.isConnected())) {
            m_connection = null;
        }
        return m_connection;
    }
    protected final ObDatabaseConnection DBconnect(String key, boolean errorHandle){
        // Builds a new named connection on every call and does not store it; getDBConnection adds
        // it to m_DBConnections. key is the full name, such as PROD.DBCon.orders, so the settings
        // are read from Environment.PROD.DBCon.orders plus each suffix.
        String useDataSource = m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + key) + ObDatabaseMgr_UseJavax_sql_DataSource);
            ObDatabaseConnection dbcon;
            if ((useDataSource != null)&& (useDataSource.toUpperCase().compareTo(ObDatabaseMgr_YES) == 0))
            {
                boolean isJAT = false;
                if (ObDatabaseMgr_YES.equalsIgnoreCase(m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + key) + ObDatabaseMgr_JTA))) {
                    isJAT = true;
                    if (m_JTA == null) {
                        m_JTA = new ObDatabaseJTA((ObEJBApp)m_app);
                        // Unlike connect, this reads the JTA JNDI name from the named connection's
                        // own section.
                        m_JTA.initTransaction(m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + key) + ObDatabaseMgr_JTAJNDI));
                    }
                }
                dbcon = new ObDatabaseConnectionDSN(m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + key) + ObDatabaseMgr_DataSourceJNDI), key, errorHandle, this, isJAT);
            }
            else
            {
                // On the JDBC path the application's environment is passed as the environment, and
                // key is passed as the connection name.
                dbcon = new ObDatabaseConnection(m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + key) + ObDatabaseMgr_DataSource),
                        m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + key) + ObDatabaseMgr_User),
                        m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + key) + ObDatabaseMgr_Password),
                        m_app.getEnvironment2(), m_app.getRunOptionValue2(new String(ObDatabaseMgr_Environment + key) + ObDatabaseMgr_Driver), errorHandle, this, key);
            }
        return dbcon ;
    }
    public final ObDatabaseConnection getConnection() {
        // Returns only the main connection; named connections come from getDBConnection.
        return m_connection;
    }
    /**
     * Close the view, created by this function
     */
    public static final void closeViewIO(ObFunction function) {
        // getKey selects the same view that the function's SQL calls used, and create false means
        // no connection is opened just to close a view.
        ObDatabaseMgr dbMgr = ObApplication.findDbMgr(false);
        if (dbMgr != null) {
            ObDatabaseConnection dbcon = dbMgr.getDBConnection(function.getDBConnectionName(), false);
            if (dbcon != null) {
                dbcon.removeView(getKey(function));
            }
        }
    }
    public final void closeViewIOx(ObFunction function) {
        ObDatabaseConnection dbcon =  getDBConnection(function.getDBConnectionName(), false);
        if (dbcon != null)
            dbcon.removeView(getKey(function));
    }
    public static final String setViewIOStatus(ObCharFld status, ObFunction function) {
        ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
        // create is true, so reading a status can open a connection and make an empty view.
        ObView viewIO = dbMgr.getView(function, true);
        // The status is copied into the caller's field, and the returned value is interned so it
        // can be compared by reference with VIO_EOV, VIO_ERR and the other interned codes.
        status.fromString(viewIO.m_status);
        return status.getValue().intern();
    }
    public final String setViewIOStatusx(ObCharFld status, ObFunction function) {
        status.fromString(getView(function, true).m_status);
        return status.getValue().intern();
    }
    public static final String setViewIOStatus(ObFunction function) {
        ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
        ObView viewIO = dbMgr.getView(function, true);
        // Returns the view's status string as stored, without copying it into a field.
        return viewIO.m_status;
    }
    /**
     * <p>Get object ObView for the function.</p>
     * @param function Function.
     * @param create  Create object, if it does not exist.
     * @return Object ObView.
     */
    private final ObView getView(ObFunction function, boolean create) { 
        // Mapping: Function <-> Database View
        String functionName = getKey(function);
        ObView view = null;
        String dbname = function.getDBConnectionName();
        // An empty connection name on the function falls back to the default name, and if that is
        // empty too, to the empty string, which getDBConnection maps to the main connection. For
        // example, a function with no name under default orders in PROD uses PROD.DBCon.orders.
        if ((dbname == null) || (dbname.length() == 0)) {
            if ((m_DefaultDBConnectionName != null) && (m_DefaultDBConnectionName.length() != 0)) {
                dbname = new String(m_DefaultDBConnectionName);
            } else {
                dbname = "";
            }
        }
        ObDatabaseConnection dbcon = getDBConnection(dbname, create);
        if (dbcon != null) {
            view = dbcon.getView(functionName, create);    
        } else {
            Object[] msgArgs= { functionName };
            m_app.logx(m_app.getResString2("NoDBConnect"), msgArgs);
        }
        return view;
    }
    // Like getView, but with the connection name given explicitly
    private final ObView getViewForSP(ObFunction function, boolean create, String dbname) { 
        String functionName = getKey(function);
        ObView view = null;
        // Same fallback as getView, applied to the dbname passed in. The empty string from the
        // four-argument callStoredProcedurex therefore resolves to the default name or the main
        // connection, not to the function's own connection name.
        if ((dbname == null) || (dbname.length() == 0)) {
            if ((m_DefaultDBConnectionName != null) && (m_DefaultDBConnectionName.length() != 0)) {
                dbname = new String(m_DefaultDBConnectionName);
            } else {
                dbname = "";
            }
        }
        ObDatabaseConnection dbcon = getDBConnection(dbname, create);
        if (dbcon != null) {
            view = dbcon.getView(functionName, create);    
        } else {
            Object[] msgArgs= { functionName };
            m_app.logx(m_app.getResString2("NoDBConnect"), msgArgs);
        }
        return view;
    }

    /**
     * <p>Refresh Database view.</p>
     *
     * @param sqlString Statement.
     * @param keyFields Key fields.
     * @param var Display variable, so that the refreshed data can be worked in immediately.
     * @param varDisplayed Number of keys.
     * @param function Function to which the keys are related.
     */
   public  static final void fetch(String sqlString,
					   Vector keyFields,
                       ObVariable var,
                       int varDisplayed,
                       ObFunction function)
    {
        // The static form reads all rows (-1) and sorts the key fields by the function's key
        // sequence before the view runs the query.
        ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
        ObView viewIO = dbMgr.getView(function, true);
        Vector ordered = dbMgr.orderFields(keyFields, function);
        viewIO.fetch(sqlString, ordered, var, varDisplayed, -1);
    }
   public final void fetchx(String sqlString,
					   Vector keyFields,
                       ObVariable var,
                       int varDisplayed,
                       ObFunction function)
   {
       // m_minusone holds -1, which is passed on to the view as the row limit for reading all
       // rows.
       fetchx(sqlString, keyFields, var, varDisplayed, function, m_minusone); // Read all lines (-1)
   }
   
  // Additional parameter
   public final void fetchx(String sqlString,
					   Vector keyFields,
                       ObVariable var,
                       int varDisplayed,
                       ObFunction function,
                       ObField maxrows) 
   {
       // maxrows must hold a Number, because its data is cast; its int value is the row limit
       // handed to the view.
       getView(function, true).fetch(sqlString, orderFields(keyFields, function), var, varDisplayed, ((Number) maxrows.getData()).intValue());
   }
    /**
     * Position function.
     *
     * @param sqlString Statement.
     * @param keyFields Key fields.
     * @param var Display variable.
     * @param varDisplayed Number of keys.
     * @param function Function to which the keys are related.
     */
   public static final void position(String sqlString,
					   Vector keyFields,
                       ObVariable var,
                       int varDisplayed,
                       ObFunction function)
    {
        ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
        ObView viewIO = dbMgr.getView(function, true);
        // The view may rewrite the statement for null key support before positioning. The rewrite
        // gets the key fields in the order given, while positioning gets them sorted by key
        // sequence.
        sqlString = viewIO.modifySQLStringforNullSupport(sqlString, keyFields, varDisplayed);
        Vector ordered = dbMgr.orderFields(keyFields, function);
        viewIO.position(sqlString, ordered, varDisplayed, -1);
    }
   public final void positionx(String sqlString,
					   Vector keyFields,
                       ObVariable var,
                       int varDisplayed,
                       ObFunction function)
   {
       positionx(sqlString, keyFields, var, varDisplayed, function, m_minusone); // Read all lines
   }
   /**
    * @param maxrows number of rows to read
    */
   public final void positionx(String sqlString,
					   Vector keyFields,
                       ObVariable var,
                       int varDisplayed,
                       ObFunction function,
                       ObField maxrows) 
    {
        // The view is looked up through getView in each of the two statements, and both use the
        // same function key.
        sqlString = getView(function, true).modifySQLStringforNullSupport(sqlString, keyFields, varDisplayed);
        getView(function, true).position(sqlString, orderFields(keyFields, function), varDisplayed, ((Number) maxrows.getData()).intValue());      
    }
   /**
    * <p>Execute the SQL-statement. sqlstring may be parameterized. The parameter values are provided as objects array.</p>
    */
   public static final void execSQL(String sqlString,
                       Object[] msgParms,
                       Vector keyFields,
                       ObFunction function)
   {
        ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
        ObView viewIO = dbMgr.getView(function, true);
        if (msgParms != null) {
            // parameters are applied in reverse order
            Object o[] = new Object[msgParms.length];
            int count = 0;
            // Reverses the arguments: with msgParms {x, y} the array becomes {y, x}, so {0} in
            // sqlString receives y and {1} receives x.
            for (int i = msgParms.length - 1 ; i > -1 ; i--) {
                o[i] = msgParms[count];
                count++;
            }
            //with the help of java.text.MessageFormat the parameters in sqlString are replaced
            sqlString =  MessageFormat.format(sqlString, o);
        }
        // Output variables are registered before execution so the result columns have targets, and
        // the static form reads all rows.
        viewIO.registerOutputVariable(keyFields);
        viewIO.execSQL(sqlString, -1); // Read all lines        
    }
   public final void execSQLx(String sqlString,
                       Object[] msgParms,
                       Vector keyFields,
                       ObFunction function) 
   {
       execSQLx(sqlString, msgParms, keyFields, function, m_minusone);
   }
   public final void execSQLx(String sqlString,
                       Object[] msgParms,
                       Vector keyFields,
                       ObFunction function,
                       ObField maxrows) 
   {
       // Same reversal as execSQL: the last element of msgParms fills {0}.
       if (msgParms != null) {
           Object o[] = new Object[msgParms.length];
           int count = 0;
           for (int i = msgParms.length - 1 ; i > -1 ; i--) {
               o[i] = msgParms[count];
               count++;
           }
           sqlString =  MessageFormat.format(sqlString, o);
       }   
       getView(function, true).registerOutputVariable(keyFields);
       getView(function, true).execSQL(sqlString, ((Number) maxrows.getData()).intValue());       
   }      
   public final void execSQLx(String sqlString,
                       Object[] msgParms,
                       byte vartype,
                       String[] varname,
                       ObFunction function,
                       ObField maxrows) 
   {
       if (msgParms != null) {
           Object o[] = new Object[msgParms.length];
           int count = 0;
           for (int i = msgParms.length - 1 ; i > -1 ; i--) {
               o[i] = msgParms[count];
               count++;
           }
           sqlString =  MessageFormat.format(sqlString, o);
       }   
       // Here the outputs are given as a variable type and a list of names instead of a field
       // vector.
       getView(function, true).registerOutputVariable(vartype, varname);
       getView(function, true).execSQL(sqlString, ((Number) maxrows.getData()).intValue());       
   } 
   /**
    * <p>Execute the SQL-statement. sqlstring may be parameterized with binding fields. The parameter values are provided as the evaluation of fields in bindingfields.</p>
    * @param sqlString statement
    * @param bindingfields binding data
    * @param resultfields result data
    * @param function function that executes statement
    * @param maxrows number of rows
    */
   public final void execSQLx(String sqlString, Vector bindingfields, Vector resultfields, ObFunction function, ObField maxrows) 
   {
       // No text substitution happens here; bindingfields is handed to the view unchanged to
       // supply the parameter values.
       getView(function, true).registerOutputVariable(resultfields);
       getView(function, true).execSQLWithBinding(sqlString, bindingfields, ((Number) maxrows.getData()).intValue());       
   }
   public final void execSQLx(String sqlString, Vector bindingfields, byte vartype, String[] varname, ObFunction function, ObField maxrows) 
   {
       getView(function, true).registerOutputVariable(vartype, varname);
       getView(function, true).execSQLWithBinding(sqlString, bindingfields, ((Number) maxrows.getData()).intValue());       
   }    
   
   // Sorts the key fields by the function's key sequence
   protected final Vector orderFields(Vector keyFields, ObFunction function) {      
      // For each name in the key sequence, in order, every key field whose m_implName matches it
      // ignoring case is appended. Fields not named in the sequence are left out, and a field
      // matching two entries appears twice. Example: sequence [B, A] with fields a and b named A
      // and B gives [b, a]. The function's m_keySequence must be set, for instance through
      // setKeySequence.
      Vector keySequence = function.m_keySequence;
      Vector returnVector = new Vector();
      Enumeration key = keySequence.elements();
      while (key.hasMoreElements()) {
        String implName = (String) key.nextElement();
        Enumeration e = keyFields .elements();
        for ( ; e.hasMoreElements() ;) {
          ObField found = (ObField) e.nextElement();          
          // Null fields, null sequence entries and fields without an implementation name are
          // skipped instead of being compared.
          if (found == null || implName == null || found.m_implName == null)
              continue;
          if (found.m_implName.equalsIgnoreCase(implName)) {
             returnVector.addElement(found);
          }           
        }       
      }
      return returnVector;
   }
   /**
     * <p>Read next relation from DB and fill into variable. </p>
     */
   public static final void fetchNext(ObVariable var, ObFunction function) 
    {
       ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
       ObView viewIO = dbMgr.getView(function, true);
       // No key fields are passed to the view for this read.
       viewIO.fetchNext(var, (Vector) null, function);
    }
   public final void fetchNextx(ObVariable var, ObFunction function) 
   {
       getView(function, true).fetchNext(var, (Vector) null, function);
   }

   /**
     * <p>Read next relation from DB and fill into variable while binding values of fields in keyFields.</p>
     */
   public static final void fetchNext(ObVariable var, ObFunction function, Vector keyFields) 
    {
       ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
       ObView viewIO = dbMgr.getView(function, true);
       // The key fields are sorted the same way as for fetch before the view receives them.
       Vector ordered = dbMgr.orderFields(keyFields, function);
       viewIO.fetchNext(var, ordered, function);
    }
   public final void fetchNextx(ObVariable var, ObFunction function, Vector keyFields) 
   {
       getView(function, true).fetchNext(var, orderFields(keyFields, function), function);
   }

   /**
    * <p>Insertion to DB.</p>
    */
   public static final void insert(String sqlString,
						Vector keyFields,
						ObFunction function)
   {
	   // Insert and delete share one path, and the view gets the key fields in the order given,
	   // not sorted by key sequence.
	   ObApplication.findDbMgr(true).insertOrDelete(sqlString, function, keyFields);
   }
   public final void insertx(String sqlString,
						Vector keyFields,
						ObFunction function)
	{
	    insertOrDelete(sqlString, function, keyFields);
	}
   
   /**
    * <p>Read data from DB according to where string.</p>
    */
   public static final void selectWhere(String sqlString,
				   String whereString,
				   Vector keyFields,
                   ObVariable var,
                   int varDisplayed,
                   ObFunction function)
   {
        ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
        ObView viewIO = dbMgr.getView(function, true);
	   Vector ordered = dbMgr.orderFields(keyFields, function);
        // A blank where string leaves the statement unchanged, and trim makes a string of only
        // spaces count as blank. whereString must not be null. Otherwise mergeWhereString splices
        // the condition in.
        if (whereString.trim().length() == 0) {
            viewIO.position(sqlString, ordered, varDisplayed, -1); // read all lines
        } else {
            viewIO.position(mergeWhereString(sqlString,whereString), ordered, varDisplayed, -1); // read all Lines
        } 
   }
   public final void selectWherex(String sqlString,
				   String whereString,
				   Vector keyFields,
                   ObVariable var,
                   int varDisplayed,
                   ObFunction function)
   {
       selectWherex(sqlString, whereString, keyFields, var, varDisplayed, function, m_minusone); // read all Lines
   }
   public final void selectWherex(String sqlString,
				   String whereString,
				   Vector keyFields,
                   ObVariable var,
                   int varDisplayed,
                   ObFunction function,
                   ObField maxrows)
   {
        if (whereString.trim().length() == 0) {
            getView(function, true).position(sqlString, orderFields(keyFields, function), varDisplayed, ((Number) maxrows.getData()).intValue());
        } else {
            getView(function, true).position(mergeWhereString(sqlString,whereString), orderFields(keyFields, function), varDisplayed, ((Number) maxrows.getData()).intValue());
        }
   }
   
   /** 
    * <p>Deletion to DB.</p>
    */
   public static final void delete(String sqlString,
						Vector keyFields,
						ObFunction function)
   {
	   ObApplication.findDbMgr(true).insertOrDelete(sqlString, function, keyFields);
   }
   public final void deletex(String sqlString,
						Vector keyFields,
						ObFunction function)
	{
	    insertOrDelete(sqlString, function, keyFields);
	}
   
   /**
    * <p>Delete data from DB according to where string.</p>
    */
   public static final void deleteWhere(String sqlString,
                   String whereString,
                   Vector keyFields,
                   ObFunction function)
   {
	   // Same splicing rule as selectWhere; the manager is looked up inside each branch.
	   if (whereString.trim().length() == 0) {
		   ObApplication.findDbMgr(true).insertOrDelete(sqlString, function, keyFields);
       } else {
    	   ObApplication.findDbMgr(true).insertOrDelete(mergeWhereString(sqlString,whereString), function, keyFields);
       }
   }
   public final void deleteWherex(String sqlString,
                   String whereString,
                   Vector keyFields,
                   ObFunction function)
   {
       if (whereString.trim().length() == 0) {
    	   insertOrDelete(sqlString, function, keyFields);
       } else {
    	   insertOrDelete(mergeWhereString(sqlString,whereString), function, keyFields);
       }
   }
   public static final void update(String sqlString ,Vector keyFields, ObFunction function)
   {
	   // Calls the private update, whose parameter order differs: the function comes before
	   // keyFields.
	   ObApplication.findDbMgr(true).update(sqlString , function, keyFields);
   }
	public final void updatex(String sqlString ,Vector keyFields, ObFunction function)
	{
	    // The argument types (String, ObFunction, Vector) select the private three-argument
	    // update, not the static one.
	    update(sqlString , function, keyFields);
	}
   //##################################
   // Insertion and deletion
   //##################################
   private final void insertOrDelete(String sqlString, ObFunction function, Vector keyFields)
   {
       ObView viewIO = getView(function, true);
       viewIO.insertOrDelete(sqlString, keyFields);
   }
   private final void update(String sqlString, ObFunction function, Vector keyFields)
   {
       ObView viewIO = getView(function, true);
       viewIO.update(sqlString, keyFields);
   }
   /**
    * <p>Execute a database rollback, related to the current Database connection.</p>
    */
   public static final void rollback()
   {
       // Rolls back only the main connection and leaves named connections and JTA untouched,
       // unlike rollbackAllx.
       ObDatabaseMgr dbMgr = ObApplication.findDbMgr(false);
       if (dbMgr != null) {
            ObDatabaseConnection connect = dbMgr.m_connection;
            if (connect != null) {
                connect.rollback();
            }
       }
   }
   public final void rollbackx(ObFunction fnc)
   {
       doRollback(fnc);
   }
   public final void rollbackAllx()
   {
       doRollbackAll();
   }
   private final void doRollbackAll()
   {
       // Every local connection is rolled back before the JTA transaction. The JTA state is then
       // cleared, so connections released with the transaction are dropped and reopened on their
       // next use.
       if (m_connection != null) {
           m_connection.rollback();
       }
       if (m_DBConnections != null) {
           for (Enumeration e = m_DBConnections.elements() ; e.hasMoreElements() ;) {
               ((ObDatabaseConnection) e.nextElement()).rollback();
           }
       }
       if (m_JTA != null) {
            m_JTA.rollbackTransaction();
            m_JTA.clearAfterCommitOrRollback();
            clearAfterJTACommitOrRollback();
       }
   }
   private final void doRollback(ObFunction fnc)
   {
       // Only an existing connection is rolled back; create is false, so nothing is opened for it.
       ObDatabaseConnection dbcon = getDBConnection(fnc.getDBConnectionName(), false);
       if (dbcon != null) {
           dbcon.rollback();
       }
   }
   /**
    * <p>Execute a database Commit, related to the current Database connection.</p>
    */
   public static final void commit()
   {
       ObDatabaseMgr dbMgr = ObApplication.findDbMgr(false);
       if (dbMgr != null) {
            // Commits only the main connection, like the static rollback.
            ObDatabaseConnection connect = dbMgr.m_connection;
            if (connect != null) {
                connect.commit();
            }
       }
   }
   public final void commitAllx()
   {
       doCommitAll();
   }

   public final void commitx(ObFunction fnc)
   {
       doCommit(fnc);
   }
   private final void doCommitAll()
   {
       // Same order as doRollbackAll: the main connection, then the named ones, then the JTA
       // commit and its clean-up.
       if (m_connection != null) {
           m_connection.commit();
       }
       if (m_DBConnections != null) {
        for (Enumeration e = m_DBConnections.elements() ; e.hasMoreElements() ;) {
            ((ObDatabaseConnection) e.nextElement()).commit();
        }
       }                        
       if (m_JTA != null) {
            m_JTA.commitTransaction();
            m_JTA.clearAfterCommitOrRollback();
            clearAfterJTACommitOrRollback();
       }
   }
   private final void doCommit(ObFunction fnc)
   {
       ObDatabaseConnection dbcon = getDBConnection(fnc.getDBConnectionName(), false);
       if (dbcon != null) {
           dbcon.commit();
       }
   }
    public final static String getKey(ObFunction function) {
        // When the run option is on, every function keys its own view by its class name. When it
        // is off, internal functions share their root's view through getKeyNormal.
        if (canViewMappedForInternalFunc(function)) {
            return function.getClass().getName();
        } else {
            return getKeyNormal(function);
        }
    }
    // Internal functions share the view of their nearest root function
    public final static String getKeyNormal(ObFunction function) {
        // Walks up m_parentFunctionData until it reaches a function that is not internal or is a
        // root. For example, an internal child of root OrderFn gets the key of OrderFn, so both
        // use one view.
        if (function.m_isInternal && !function.isRootFunction()) {
            ObFunction parent = function.m_parentFunctionData;
            return getKeyNormal(parent);
        } else {
            return function.getClass().getName();
        }
    }
    
    /**
     * Static, so once set, the value holds for every manager and function in the JVM.
     */
    private static Boolean viewMappedForInternalFunc = null;
    
    // Reads the run option once and caches it
    private static boolean canViewMappedForInternalFunc(ObFunction function) {
        
        // The first function's application decides the value, and later calls ignore their own
        // application. If that first function has no application, false is cached permanently.
        if (viewMappedForInternalFunc == null) {
            boolean cvmi = false;
            ObApplication currentApp = function.getApp();
            if (currentApp != null) {
                String section = ObDatabaseMgr_Environment + currentApp.getEnvironment2();
                String value = currentApp.getRunOptionValue2(section + ObMapViewForInternalFunction);
                // The option value is matched ignoring case.
                if (value != null && value.equalsIgnoreCase("Yes")) {
                    cvmi = true;
                }
            }
            viewMappedForInternalFunc = new Boolean(cvmi);
        }
        return viewMappedForInternalFunc.booleanValue();
    }
   public static final void setKeySequence(Vector keyFields, ObPanel pnl) {
        setKeySequence(keyFields, pnl.getFunction());
    }
    public static final void setKeySequence(Vector keyFields, ObFunction function) {
        if (function != null) {
            // Replaces the key order used by orderFields with the vector passed in. The reference
            // is stored, so later changes to that vector change the order. A null function is
            // ignored.
            function.m_keySequence = keyFields;
        }
    }
    /**
    * <p>Start the commit control in a Database connection.</p>
    */
   public static final void startCommitControl() {
       // Starts commit control on the main connection only; the instance form uses the function's
       // own connection.
       ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
       if (dbMgr != null) {
           dbMgr.startCommit();
       }
   }
   public static final void startCommitControl(ObFunction fnc) {
       ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
       if (dbMgr != null) {
           dbMgr.startCommit(fnc);
       } 
   }
   public final void startCommitControlx(ObFunction fnc)
   {
	   startCommit(fnc);
   }
   /**
    * <p>End the commit control in a Database connection.</p>
    */
   public static final void endCommitControl() {
       ObDatabaseMgr dbMgr = ObApplication.findDbMgr(false);
       if (dbMgr != null) {
           dbMgr.endCommit();
       }
   }
   public final void endCommitControlx(ObFunction fnc)
   {
       endCommit(fnc);
   }
   private final void startCommit()
   {
        // create connect if m_connection is null
        if (m_connection == null) {
            // With errorHandle false, a failed connect leaves m_connection null, and commit
            // control is then skipped.
            connect(m_app.getEnvironment2(), false);    
        }
        if (m_connection != null) {
            m_connection.startCommit();
        }
   }
   private final void startCommit(ObFunction fnc)
   {
       // create is true, so commit control can begin before the function has run any SQL.
       ObDatabaseConnection dbcon = getDBConnection(fnc.getDBConnectionName(), true);
       if (dbcon != null) {
           dbcon.startCommit();
       }
   }
   private final void endCommit()
   {
       if (m_connection != null) {
           m_connection.endCommit();
       }
   }
   private final void endCommit(ObFunction fnc)
   {
	   // Ending commit control never creates a connection.
	   ObDatabaseConnection dbcon = getDBConnection(fnc.getDBConnectionName(), false);
	   if (dbcon != null) {
		   dbcon.endCommit();
	   }	   
   } 
   // Maps an isolation level name such as "TRANSACTION_READ_COMMITTED" to its JDBC value
   public static final void setTransactionIsolationLevel(String sti) {
       ObDatabaseMgr dbMgr = ObApplication.findDbMgr(false);
       // Null and unrecognised names give 0, the value of java.sql.Connection.TRANSACTION_NONE.
       // The other names give 1, 2, 4 and 8, matching the constants of that interface.
       int intsti = 0;
       if (dbMgr != null) {
            if (sti == null) {
                intsti = 0;
            } else {
                if (sti.equalsIgnoreCase(ObDatabaseMgr_TRANSACTION_NONE)) {
                    intsti = 0;
                } else if (sti.equalsIgnoreCase(ObDatabaseMgr_TRANSACTION_READ_COMMITTED)) {
                    intsti = 2;
                } else if (sti.equalsIgnoreCase(ObDatabaseMgr_TRANSACTION_READ_UNCOMMITTED)) {
                    intsti = 1;
                } else if (sti.equalsIgnoreCase(ObDatabaseMgr_TRANSACTION_REPEATABLE_READ)) {
                    intsti = 4;
                } else if (sti.equalsIgnoreCase(ObDatabaseMgr_TRANSACTION_SERIALIZABLE)) {
                    intsti = 8;
                }
            }
            // The level is applied to the main connection only.
            dbMgr.setTransactionIsolationLevel(intsti);
       }
   }
   public final void setTransactionIsolationLevelx(String sti, ObFunction fnc)
   {
       int intsti = 0;
       if (sti == null) {
           intsti = 0;
       } else {
            if (sti.equalsIgnoreCase(ObDatabaseMgr_TRANSACTION_NONE)) {
                intsti = 0;
            } else if (sti.equalsIgnoreCase(ObDatabaseMgr_TRANSACTION_READ_COMMITTED)) {
                intsti = 2;
            } else if (sti.equalsIgnoreCase(ObDatabaseMgr_TRANSACTION_READ_UNCOMMITTED)) {
                intsti = 1;
            } else if (sti.equalsIgnoreCase(ObDatabaseMgr_TRANSACTION_REPEATABLE_READ)) {
                intsti = 4;
            } else if (sti.equalsIgnoreCase(ObDatabaseMgr_TRANSACTION_SERIALIZABLE)) {
                intsti = 8;
            }
       }
       // The level is applied to the function's connection only if that connection already exists.
       setTransactionIsolationLevel(intsti, fnc);
   }
   private final void setTransactionIsolationLevel(int sti) {
       if (m_connection != null) {
           m_connection.setTransactionIsolationLevel(sti);
       }
   }
   private final void setTransactionIsolationLevel(int sti, ObFunction fnc)
   {
       ObDatabaseConnection dbcon =  getDBConnection(fnc.getDBConnectionName(), false);
       if (dbcon != null) {
           dbcon.setTransactionIsolationLevel(sti);
       }
   }
   public static final void DatabaseMetaDataInfo() {
       ObDatabaseMgr dbMgr = ObApplication.findDbMgr(false);
       if (dbMgr != null) {
            dbMgr.getDatabaseMetaDataInfo();
        }
   }
   private final void getDatabaseMetaDataInfo()
   {
       // m_connection is used directly, so the main connection must be open before this runs; each
       // named connection is then asked in turn.
       m_connection.getDatabaseMetaDataInfo();
       if (m_DBConnections != null) {
        for (Enumeration e = m_DBConnections.elements() ; e.hasMoreElements() ;) {
                ((ObDatabaseConnection) e.nextElement()).getDatabaseMetaDataInfo();
        }
       }                        
   }
    public static final void callStoredProcedure(ObFunction function,
                                           ObVariableGroup in,
                                           ObVariableGroup out,
                                           String spname)
    {
        ObDatabaseMgr dbMgr = ObApplication.findDbMgr(true);
        if (dbMgr != null) {
            ObView viewIO = dbMgr.getView(function, true);
            // The field counts of in and out are passed along with the groups themselves.
            viewIO.callStoredProcedure(spname, in, out,
                                  in.countFields(),
                                  out.countFields(),
                                  function);
        } else {
            // When no manager is found, the function's returned status is set to VIO_ERR and no
            // procedure is called.
            function.setReturnedStatus(new ObCharFld(VIO_ERR));        
        }
    }
    public final void callStoredProcedurex(ObFunction function,
                                           ObVariableGroup in,
                                           ObVariableGroup out,
                                           String spname)
    {  
        // An empty connection name makes getViewForSP fall back to the default or main connection,
        // even when the function has a connection name of its own.
        callStoredProcedurex(function, in, out, spname, "");
    }
    public final void callStoredProcedurex(ObFunction function,
                                           ObVariableGroup in,
                                           ObVariableGroup out,
                                           String spname,
                                           String dbconname)
    {   
        getViewForSP(function, true, dbconname).callStoredProcedure(spname, in, out,
                                  in.countFields(),
                                  out.countFields(),
                                  function);
    }
    // Inserts the where condition before GROUP BY / ORDER BY, joined by WHERE or AND
    private final static String mergeWhereString(String sqlString, String whereString) {
        // i marks where the condition must go: before GROUP BY if present, otherwise before ORDER
        // BY.
        int i, length = sqlString.length();
        i = sqlString.indexOf(ObDatabaseMgr_GROUP_BY_);
        if (i < 0) {
            i = sqlString.indexOf(ObDatabaseMgr_ORDER_BY_);
        }
        int iW = sqlString.indexOf(ObDatabaseMgr_WHERE_);
        String sqlWithWhereClause = " ";
        // No trailing clause: append WHERE or AND, then the condition. SELECT * FROM T with A=1
        // gives SELECT * FROM T WHERE A=1; if the statement already ends in WHERE B=2, the result
        // ends in WHERE B=2 AND A=1.
        if (i < 0) {
            if (iW < 0) {
                sqlWithWhereClause = sqlString + ObDatabaseMgr_WHERE_;
            } else {
                sqlWithWhereClause = sqlString + ObDatabaseMgr_AND_;
            }
            sqlWithWhereClause = sqlWithWhereClause + whereString;
        } else if (iW < 0) {
            sqlWithWhereClause = sqlString.substring(0,i) + ObDatabaseMgr_WHERE_;
            sqlWithWhereClause = sqlWithWhereClause + whereString + " ";
            sqlWithWhereClause = sqlWithWhereClause  + sqlString.substring(i, length);
        } else {
            // A WHERE occurs somewhere in the statement, so the condition is joined with AND just
            // before the trailing clause.
            sqlWithWhereClause= sqlString.substring(0,i)+ObDatabaseMgr_AND_;
            sqlWithWhereClause = sqlWithWhereClause + whereString + " ";
            sqlWithWhereClause = sqlWithWhereClause  + sqlString.substring(i, length);
        }
        return sqlWithWhereClause;    
    }
    /*
    *****************************************************
    Multiple connections
    *****************************************************
    */
    public boolean isConnected() {
        // Reports only whether the main connection exists; named connections are not considered.
        return (m_connection != null);
    }
    protected final void addDBConnection(String dbname, ObDatabaseConnection obdbc) {
       m_DBConnections.put(dbname, obdbc);
    }
    protected final void removeDBConnection(String dbname) {
        m_DBConnections.remove(dbname);
    }
    public final ObDatabaseConnection getDBConnection(String dbname, boolean create) {
        // Three cases: no name and no default means the main connection; an explicit name looks up
        // the environment-qualified name in the map; otherwise the default name is looked up in
        // the same way.
        if ((dbname == null || dbname.length() == 0) && (m_DefaultDBConnectionName == null || m_DefaultDBConnectionName.length() == 0)) {
            if (m_connection == null && create) {
                // Created with errorHandle true, so the object is kept even if it failed to
                // connect. createDBConnectionName of an empty name is just the environment name.
                m_connection = connect(createDBConnectionName(dbname), true);
            }
            return m_connection;
        } else if (dbname != null && dbname.length() != 0) {
            String fulldbname = createDBConnectionName(dbname);
            ObDatabaseConnection dbcon = (ObDatabaseConnection) m_DBConnections.get(fulldbname);
            // A missing named connection is built and stored only when create is set; with create
            // false, null is returned.
            if (dbcon == null && create) {
                dbcon = DBconnect (fulldbname, true);
                addDBConnection(fulldbname, dbcon);
            }
            return dbcon;
        }
        // Reached only with an empty dbname and a non-empty default name.
        if (m_DefaultDBConnectionName.length() != 0) {
            String fulldbname = createDBConnectionName(m_DefaultDBConnectionName);
            ObDatabaseConnection dbcon = (ObDatabaseConnection) m_DBConnections.get(fulldbname);
            if (dbcon == null && create) {
                dbcon = DBconnect (fulldbname, true);
                addDBConnection(fulldbname, dbcon);
            }
            return dbcon;
        }
        return null;
    }
    public final void setDefaultDBConnectionName(String dbname) {
        if (dbname == null || dbname.length() == 0) {
            // Empty and null both mean there is no default; the field stays null until this is
            // first called.
            m_DefaultDBConnectionName="";
        } else {
            m_DefaultDBConnectionName = new String(dbname);    
        }
    }
    private final String createDBConnectionName(String dbname) {
        if (dbname == null || dbname.length() == 0) {
            // Example: environment PROD with name orders gives PROD.DBCon.orders, and an empty
            // name gives PROD.
            return m_app.getEnvironment2();
        } else {
            return (new String(m_app.getEnvironment2() + ObDatabaseMgr_DBCon_) + dbname);
        }
    }
    public final String getDefaultDBConName() {
        return m_DefaultDBConnectionName;
    }
    public final Connection getJDBCConnection(ObFunction fnc) {
        // create is true, so asking for the JDBC connection can open the function's connection.
        ObDatabaseConnection dbcon =  getDBConnection(fnc.getDBConnectionName(), true);
        if (dbcon != null) {
            return dbcon.getJDBCConnection();
        } else {
            return null;
        }
    }
    /*
    *****************************************************
    Connection and Statement Diagnostics
    *****************************************************
    */
    public SQLException getConnectionDiagnostics(ObFunction fnc) {
        // Connection diagnostics never open a connection; null is returned when none exists.
        ObDatabaseConnection dbcon = getDBConnection(fnc.getDBConnectionName(), false);
        if (dbcon != null) {
            return dbcon.getConnectionDiagnostics();
        }
        return null;
    }
    public final ArrayList getConnectionDiagnosticsList(ObFunction fnc) {
        ObDatabaseConnection dbcon = getDBConnection(fnc.getDBConnectionName(), false);
        if (dbcon != null) {
            return dbcon.getConnectionDiagnosticsList();
        }
        return null;
    }
    public final void clearConnectionDiagnostics(ObFunction fnc) {
        ObDatabaseConnection dbcon = getDBConnection(fnc.getDBConnectionName(), false);
        if (dbcon != null) {
            dbcon.clearConnectionDiagnostics();
        }
    }
    public final SQLException getStatementDiagnostics(ObFunction function) {
        // Statement diagnostics go through getView with create set, so they can open a connection
        // and create a view.
        return getView(function, true).getStatementDiagnostics();
    }
    public final ArrayList getStatementDiagnosticsList(ObFunction function) {
        return getView(function, true).getStatementDiagnosticsList();
    }
    public final void clearStatementDiagnostics(ObFunction function) {
        getView(function, true).clearStatementDiagnostics();
    }
}
