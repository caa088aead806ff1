package CylaRio;

import java.sql.Connection;
import java.util.Hashtable;

/**
 * The ObBuildSchema object used to establish connection to the database.
 *
*/

public class ObBuildSchema extends ObBuildConnection {

    private ObBuildStatus m_buildStatus;
    private ObBuildClient m_buildClient;

    /** 
      * The ObBuildSchema Connection takes all the connection info in arguments.
      * Empty values are taken from the build manager and the build status.
      * @param databaseDriver The driver used to connect to the database
      * @param dataSource The data source to connect to
      * @param user The user name to use to connect to the data source
      * @param password The password for this user to connect to the data source
      * @param buildStatus The build status supplying the data source when none is given
      * @param buildClient The build client supplying the build manager
    */
    public ObBuildSchema(String databaseDriver, String dataSource, String user, String password, ObBuildStatus buildStatus, ObBuildClient buildClient)
    {
        // The superclass gets the raw arguments, and the fields are set again below. Any field
        // filled from a fallback differs from what the superclass was given.
        super(dataSource, user, password);
        m_databaseDriver = databaseDriver;
        m_dataSource = dataSource;
        m_dataSourceUser = user;
        m_dataSourcePassword = password;
        m_buildStatus = buildStatus;    
        m_buildClient = buildClient;
        // The build manager comes from the client before the driver fallback below needs it.
        m_buildManager = m_buildClient.getBuildManager();
        // An empty driver name is replaced by the build manager's database driver.
        if(m_databaseDriver.length() == 0)
           m_databaseDriver = new String(m_buildClient.getBuildManager().getDatabaseDriver());
        // This tests the argument, not the field. An empty data source makes the data source, user
        // and password all come from the build status, replacing any user and password that were
        // passed in.
        if(dataSource.length() == 0)
        {
           m_dataSource = new String(m_buildStatus.m_dataSource);
           m_dataSourceUser = new String(m_buildStatus.m_dataSourceUser);
           m_dataSourcePassword = new String(m_buildStatus.m_dataSourcePassword);
        }
        // Each schema starts with its own empty converter table with an initial capacity of 20.
        m_typeConverter = new Hashtable<>(20); 
        // Starting with no connection makes getConnection connect lazily on first use.
        m_databaseConnection=null;
    }

    /**
      * Does nothing; the connection parameters are set by the constructor.
      *
      */
    @Override
    protected void init(String dataSource, String user, String password)
    {
    }

    /** 
      * Used to return the current connection to the database, connecting first if needed.
      * @return the connection to the database, or null if connecting failed
    */
    @Override
    public Connection getConnection()
    {

        // Only the first successful call connects; later calls reuse the same connection.
        if(m_databaseConnection == null){
            try {
               // A false result and an exception both return null. The exception message is
               // printed and the connection stays null, so the next call tries again.
               if(!connect())
                   return null;
            }
            catch(Exception e){System.out.println(e.getMessage());return null;}
        }
        return m_databaseConnection;
    }	
} // end ObBuildSchema
