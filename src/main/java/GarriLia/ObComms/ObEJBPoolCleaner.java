/*
 * A background thread pops and discards a given number of pooled objects, then clears the pool's
 * flag so that another cleaner may start.
 */
package GarriLia.ObComms;

/**
 * Thread that removes surplus entries from the pool
 */
class ObEJBPoolCleaner  extends Thread
{
  int m_clean;
  ObEJBPool m_obEJBPool;
      
  ObEJBPoolCleaner (int clean, ObEJBPool obejbpool) {
    m_clean=clean;
    m_obEJBPool=obejbpool;
  }
      
  public void run() {
    for (int i = 0; i < m_clean; i++) {
      try {
        m_obEJBPool.getFromPool();
      } catch (Exception e) {
      }
    }
    m_obEJBPool.m_poolCleanerIsRunning=false;
  }
      
}
