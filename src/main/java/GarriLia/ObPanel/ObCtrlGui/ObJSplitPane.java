package GarriLia.ObPanel.ObCtrlGui;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ObJSplitPane extends JSplitPane
{
	/**
	 * -1 means no percentage has been set yet.
	 */
	private int m_splitPanePercentage = -1;
	public ObSplitGui m_splitgui = null;

	public ObJSplitPane(ObSplitGui splitgui)
	{
		// The cast in the listener below assumes the look and feel supplies a BasicSplitPaneUI.
		super(); // ugly but init's the JSplitPane obj

		m_splitgui = splitgui;

		// add listener for when the user moves the divider
		((BasicSplitPaneUI) this.getUI()).getDivider().addComponentListener(
			new ComponentAdapter()
			{
				@Override
				public void componentMoved(ComponentEvent ce)
				{
					// Any move of the divider, whether dragged by the user or set in code,
					// triggers a recalculation of the split gui children and then validate() so
					// the new layout takes effect at once.
					ObWindowGui.recalculateSplitGuiChildrenConstraints();

					validate();
				}
			});
	} // end constructor (basic)

	public ObJSplitPane(ObSplitGui splitgui, int newOrientation, Component newLeftComponent, Component newRightComponent)
	{
		super(newOrientation, newLeftComponent, newRightComponent);

		m_splitgui = splitgui;

		// add listener for when the user moves the divider
		((BasicSplitPaneUI) this.getUI()).getDivider().addComponentListener(
			new ComponentAdapter()
			{
				@Override
				public void componentMoved(ComponentEvent ce)
				{
					ObWindowGui.recalculateSplitGuiChildrenConstraints();

					validate();
				}
			});
	} // end constructor

	public synchronized void setSplitPanePercentage(int splitPanePercentage)
	{
		m_splitPanePercentage = splitPanePercentage;
	}

	public int getSplitPanePercentage()
	{
		return m_splitPanePercentage;
	}

	/**
	 * Drops the link to the owning split gui.
	 */
	public void clearReferences()
	{
		if (m_splitgui != null) m_splitgui = null;
	}

} // end ObJSplitPane
