/*
 * Wraps a plain Swing label as a status bar control, 25 by 25 pixels preferred, on the system menu
 * background.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;

import java.awt.Dimension;
import java.awt.SystemColor;

public final class ObStatusbarGui extends ObCtrlGui
{
	public ObStatusbarGui(ObClientApp obapp)
	{
		super(obapp);
		m_ctrl = new javax.swing.JLabel();
		Dimension d = new Dimension(25, 25);
		((javax.swing.JLabel)m_ctrl).setPreferredSize(d);
		m_ctrl.setBackground(SystemColor.menu);
	}
}
