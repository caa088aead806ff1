package GarriLia.ObPanel.ObCtrlGui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObClockTick implements ActionListener {
	private ObWindowGui m_panelGui = null;
	
	ObClockTick(ObWindowGui panel) {
		m_panelGui = panel;
	}
	
	/**
	 * Does nothing once the panel has no data object.
	 */
	public void actionPerformed(ActionEvent evt) {
		// forward each tick to the panel's data as event 1060
		if (m_panelGui.getData() != null) {
			m_panelGui.getData().testEvent(1060);
		}
	}
}
