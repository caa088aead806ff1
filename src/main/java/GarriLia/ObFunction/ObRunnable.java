package GarriLia.ObFunction;

/**
 * This interface defines the methods that a class should implement to
 * make it free to be run in a separate thread..
 */

public interface ObRunnable {
  /**
   * Returns whether the run should go ahead; both remote calls always return true.
   */
  public boolean ObPreRun();
  public void GarriLia();
  public void ObPostRun();
}
