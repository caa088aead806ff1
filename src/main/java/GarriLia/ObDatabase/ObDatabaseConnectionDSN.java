package GarriLia.ObDatabase;

import java.sql.Connection;
import java.util.Hashtable;

import javax.sql.DataSource;

/** 
  This class supports the connection to a database to process and get sql data 
  using a Data Source as descibe on the JNDI.
*/ 
public class ObDatabaseConnectionDSN
     extends ObDatabaseConnection
{

  private boolean m_isJTAConnection;

  /**
   * This constructor skips the driver and user setup of the JDBC constructor. Setup runs only if
   * the data source returned a connection, and m_key is set even if it did not.
   */
  ObDatabaseConnectionDSN(String url, String key, boolean errorHandle, ObDatabaseMgr odm, boolean isJTAConnection)
  {
    m_url = new String(url);
    m_views = new Hashtable();
    m_typeConverter = new Hashtable();
    m_preparestatement = new Hashtable(); 
    m_dbMgr = odm;    
    m_isJTAConnection = isJTAConnection;
    m_key = new String(key);
    
    //Get the connection
    m_connection = this.getConnectionFromDataSource(url, errorHandle);
    if(m_connection != null)
    {
		  setFromDatabaseMetaData();
		  setConnectionOptions(key);
		  setSQLTypeConversions();
    }
  }

  private Connection getConnectionFromDataSource(String url, boolean errorHandle)
  {
    try
    {
      // The url is used as a JNDI name, not a JDBC url.
      DataSource ds = (DataSource)m_dbMgr.m_app.lookup(url);
      return ds.getConnection();
    }
    catch(Exception ex)
    {
	  handleSQLException(ex);
      if(errorHandle)
      {
		getObAPP().logx(getObAPP().getResString2("NoDataSourceJNDI"));
		getObAPP().logExceptionx(ex);
      }
      return null;
    }
  }

  /**
   * commit calls commit for non global transaction
   */
  public void commit()
  {
    // In a JTA (global) transaction the container owns commit, rollback and autocommit, so these
    // calls do nothing here.
    if(!m_isJTAConnection)
      super.commit();
  }

  /**
   * rollback calls rollback for non global transaction
   */
  public void rollback()
  {
    if(!m_isJTAConnection)
      super.rollback();
  }

  /**
   * endCommit ends transaction mode for non global transaction
   */
  public void endCommit()
  {
    if(!m_isJTAConnection)
      super.endCommit();
  }

  /**
   * startCommit starts transaction mode for non global transaction
   */
  public void startCommit()
  {
    if(!m_isJTAConnection)
      super.startCommit();
  }


  /** Disconnect in JDBC way */
  public final void disconnect()
  {
    // A JTA connection is closed without rollback, leaving the outcome to the container. Errors
    // from close are ignored.
    if(!m_isJTAConnection) 
	{
      super.disconnect();
	  return;
	}
    try
    {
      clearReferences();
    
      if (m_connection != null)
      {
        try
        {
          m_connection.close();
        }
        catch(Exception ex)
        {
        }
      }

	  m_connection = null;
    }
    catch (Exception e)
    {
      getObAPP().logExceptionx(e);
    }

  }

    /** Return true if there is a JTA connection , false other wise. */
  public boolean disconnectJTA()
  {
    // A JTA connection always reports true and ends with m_connection null, even if close fails.
    if(m_isJTAConnection)
    {
      try
      {
        clearReferences();
    
        if (m_connection != null)
        {
        m_connection.close();
        }
      }
      catch (Exception e)
      {
		m_connection = null;
        return true;
      }
      catch (Throwable ne)
      {
		m_connection = null;
        return true;
      }
        
	  m_connection = null;
      return true;
    }
	return false;
  }
}
