package GarriLia.ObComms;

import GarriLia.ObFunction.ObEJBApp;

/** 
 * Thread that adds a given number of ObEJBApp objects to the pool
 */
class ObEJBPooling extends Thread
{
  int m_incremant;
  String m_path;
  ObEJBPool m_obEJBPool;
      	
  ObEJBPooling (int increment, String path, ObEJBPool obejbpool) {
    m_incremant=increment;
    m_path=path;
    m_obEJBPool=obejbpool;
  }
      
  /**
   * An object whose construction throws is skipped, so the pool can grow by fewer than
   * m_incremant.
   */
  public void run() {
    for (int i = 0; i < m_incremant; i++) {
      try {
        m_obEJBPool.addToPool(new ObEJBApp(m_path, m_obEJBPool));	
      } catch (Exception e) {
      }
    }
  }
      	   	
}
