package GarriLia.ObPanel.ObCtrlGui;

/**
 * Runnable that moves the screen focus into an ObCtrlGui.
 * While pending, the owning panel is flagged as having a focus grab requested.
 *
 */
class ObFocusGrabber implements Runnable {
	private ObCtrlGui _obctrl;
	
	public ObFocusGrabber(ObCtrlGui obctrl) {
		_obctrl = obctrl;
		// The flag is raised at construction, so it covers the whole wait until run executes.
		_obctrl.getData().getPanel().setObFocusGraberRequested(true); 
	}
	
	/**
	 * Get the focus for a ObCtrlGui 
	 */
	public void run() {
		_obctrl.getComponent().requestFocus();
		// Cleared only after the focus request, so the flag stays set during it.
		_obctrl.getData().getPanel().setObFocusGraberRequested(false); 
	}
}
