package GarriLia.ObPanel.ObCtrlGui;

import javax.swing.JLabel;

/**
 * A component that renders the type of JTree object that has no states (normal JLabel)
 * This is used so the selected panel background is visible in the JTree control
 */
class ObBasicTreeCellRenderer extends JLabel
{
	/**
	 * Opaque so that the selected cell background shows.
	 */
	ObBasicTreeCellRenderer()
	{
		super();
		setOpaque(true);
    }
}
