package GarriLia.ObPanel.ObCtrlGui;

import javax.swing.JCheckBox;

/**
 * A component that renders the type of JTree object that can have 2 states (select, clear)
 * Needed the extra layer so that deselected items are also disabled
 */
class ObCheckBoxTreeCellRenderer extends JCheckBox
{
	ObCheckBoxTreeCellRenderer()
	{
		super();
		// Opaque so that the background shows behind the checkbox.
		setOpaque(true);
	}
}
