package GarriLia.ObComms;

import GarriLia.ObEnvironment.ObLog;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Stack;

/**
 * EJBPool class maintains a pool of objects to support the EJB interface
 */
public class ObEJBPool
{
    /**
     * One pool per EJB name, shared process-wide through this static map.
     */
    protected static HashMap m_obEJB=null;
    protected Stack m_Pool=null; 
    protected HashMap m_Apps=null;
    protected ObLog m_logFile=null;
    protected boolean m_useLog=true;
    protected boolean m_poolCleanerIsRunning=false;
    protected int m_inz,m_increment;
	
	public static ObEJBPool getEJBPool (String EJBName)
	{
		if (m_obEJB == null)
			m_obEJB=new HashMap();
				
		ObEJBPool ejbpool = (ObEJBPool) m_obEJB.get(EJBName);

		if (ejbpool==null) 
		{
			ejbpool= new ObEJBPool ();
			synchronized (m_obEJB) 
			{
				m_obEJB.put(EJBName,ejbpool);
			}
		}
		return ejbpool;
	}
	
/**
 *  
 * @param inz inital size of the pool
 * @param path path to EJB related property files
 * @param increment pool size increment
 * @param pool if false no pool object is created
 * @param logfile name of the log file
 * @param loglevel EJB log level 
 * */
    public void init(int inz, String path, int increment, boolean pool, String logfile, int loglevel) 
    {
		
      // The pool and its sizes are set up only on the first pooled init. Its initial fill of inz -
      // increment objects is built on a separate thread, e.g. inz 10 and increment 2 give 8. Until
      // that thread is done, getFromPool may return null.
      if (pool==true && m_Pool==null) {
       		m_Pool=new Stack ();
       		m_inz=inz;
       		m_increment=increment;
       		pooling(m_inz - m_increment, path);	
       	}
       
      if (m_Apps==null) m_Apps=new HashMap (inz);
    	
      if (m_logFile==null && m_useLog)
      {
        m_logFile= new ObLog (loglevel);
        // The log is tried under path first, then as logfile alone. If both fail, logging stays
        // off for this pool.
        if (!m_logFile.open(path + System.getProperty("file.separator") + logfile)
            && !m_logFile.open(logfile))
          m_useLog = false;
      }
      
    }
    
/**
 * add objects to the pool in a separate thread
 * @param icrement number of objects to be added to the pool
 * @param path path to the EJB related Properties files 
 * */
    public void pooling(int icrement, String path) 
    {
      ObEJBPooling oEJBp;
   	
      oEJBp = new ObEJBPooling(icrement,path,this);
   	  oEJBp.start();
    } 

    /**
     * An empty pool yields null rather than an exception.
     */
    public Object getFromPool() 
    {
      try 
      {
        return m_Pool.pop();
      } 
      catch (EmptyStackException ese) 
      {
        return null;
      }
    }
    
/**
 * Objects are added back to the pool. If the pool size is larger than
 * inz + increment, the object is dropped and the pool is shrunk instead.
 * @param item object returned to the pool
 */
    public void backToPool(Object item) 
    {
      ObEJBPoolCleaner oEJBpc;
       
      // Returned objects are kept while the size is at most inz + increment. Past that the item is
      // dropped and a cleaner removes increment - 1 more, e.g. with 10 and 2 a return at size 13
      // drops it and removes one.
      if (m_Pool.size() <= m_inz + m_increment) 
      {
        m_Pool.push(item);	
      } 
      else if (m_poolCleanerIsRunning==false) 
      {
	    // The flag is set before start so only one cleaner is started at a time.
	    m_poolCleanerIsRunning=true;		
        oEJBpc=new ObEJBPoolCleaner(m_increment - 1,this);
	    oEJBpc.start();
      }
	
    }
    
    public void addToPool(Object item) 
    {
      m_Pool.push(item);
    }

    public void addApp(Object key, Object value) 
    {
      synchronized (m_Apps)
      {
        m_Apps.put(key, value);		
      }	
    }

    public Object getApp(Object key) 
    {
      return m_Apps.get(key);
    }

    public void removeApp(Object key) 
    {
      synchronized (m_Apps)
      {
       	m_Apps.remove(key);		
      }
    }
     
    public void log(int msgType, String message) 
    {
      if (m_useLog==false) return;
     	
      m_logFile.log(msgType,message);	
    }
     
    public void log(int msgType, String message, String client) 
    {
      if (m_useLog==false) return;
     	
      m_logFile.log(msgType,message,client);	
    }
     
}
