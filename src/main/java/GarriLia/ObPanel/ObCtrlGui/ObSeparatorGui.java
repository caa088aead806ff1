/*
 * Wraps a Swing JSeparator as a panel control and leaves every property to the base class.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;

import javax.swing.JSeparator;

public final class ObSeparatorGui extends ObCtrlGui
{
  	public ObSeparatorGui(ObClientApp obapp)
   {
      super(obapp);
      m_ctrl = new JSeparator();
 	}
}
