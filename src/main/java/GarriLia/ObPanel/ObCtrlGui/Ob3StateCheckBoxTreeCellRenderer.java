package GarriLia.ObPanel.ObCtrlGui;

/**
 * A component that renders the type of JTree object that can have 3 states (select, clear, indeterminate)
 * Actually needed the extra layer b/c wouldnt show up disabled and subclass ObTristateCheckBox can be viewed as both an editor and a view
 */
class Ob3StateCheckBoxTreeCellRenderer extends ObTristateCheckBox
{
	/**
	 * Opaque so that the cell background is painted.
	 */
	Ob3StateCheckBoxTreeCellRenderer()
	{
		super();
		setOpaque(true);
	}
}
