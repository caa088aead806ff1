package GarriLia.ObDatabase;

import GarriLia.ObFunction.ObEJBApp;

import javax.transaction.UserTransaction;

/**
 * ObDatabaseJTA is the class to be instanciate via the mgr for container transaction management
 * 
 */

public class ObDatabaseJTA
{
  ObEJBApp m_app;
  UserTransaction m_usertransaction;

  ObDatabaseJTA(ObEJBApp app)
  {
    m_app = app;
  }

  /**
   * Clear links and rollback any uncommit transaction
   */
  public final void clearReferences()
  {
    // Any open transaction is rolled back before the application link is dropped.
    rollbackTransaction();
    m_app = null;
  }

    /**
   * Clear links only
   */
  public final void clearAfterCommitOrRollback()
  {
    m_app = null;
  }


  /**
   * Returns false if the lookup or begin fails. m_usertransaction may then hold a looked-up object
   * whose transaction never began.
   */
  public boolean initTransaction(String jndi)
  {
    try
    {
    	m_usertransaction=(UserTransaction)m_app.lookup(jndi);
    	m_usertransaction.begin();
    	return true;
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      return false;
    }
  }

  /**
   * A failed commit triggers a rollback and returns false. If initTransaction never succeeded,
   * this fails and returns false.
   */
  public boolean commitTransaction()
  {
	try
    {
        m_usertransaction.commit();
    	return true;
    }
    catch(Exception e)
    {
		rollbackTransaction();
		return false;
    }
  }

  /**
   * Returns false on any failure, including when no transaction was looked up, and swallows the
   * exception.
   */
  public boolean rollbackTransaction()
  {
    try
    {
		m_usertransaction.rollback();
    	return true;
	}
	catch(Exception e)
	{
	}
	return false;
  }
}
