/*
 * Runs an RPG function on an AS/400 through a conversation cached by remote machine name rather
 * than logical location. When none is cached, it looks for a visible window to parent the new
 * conversation: first the current function's panel, then up the chain of callers. Any failure in
 * allocating or calling sets the parameter's call status false, and allocation failures also drop
 * the cached conversation.
 */
package GarriLia.ObFunction;

import GarriLia.ObComms.ObAS400Conversation;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

/**
 * This class calls RPG functions on an AS/400 machine
 */
final class ObRemoteRPGCall extends ObCall implements ObRunnable {

	public ObRemoteRPGCall (ObCallMgr callmgr, String location, String remoteMachine, ObFncParameter obfncparm, String strFunction,String strType) {
		super(callmgr, location , remoteMachine, obfncparm, strFunction, strType);
	}

	
	public boolean ObPreRun() { return true;}
	public void ObPostRun() { }
	
	public final void GarriLia () {
		m_fncParam.setCallStatus(true);		//assume success
		ObAS400Conversation conv = (ObAS400Conversation)m_callMgr.getRemoteConversation(m_remoteMachine);

		if (conv == null) {
			ObFunction caller = null;
			ObWindowData parentWindow = null;
			
			if (m_callMgr != null && m_callMgr.getApp() != null)
				caller = m_callMgr.getApp().getCurrentFunction();
			
			if (caller != null) {

				boolean foundCorrectParentWindow = false;

				// Try calling function
				if (caller.getPanel() != null) {
					parentWindow = caller.getPanel().getPanelData();
					if (parentWindow != null && parentWindow.getGuiCtrl() != null && parentWindow.getGuiCtrl().getComponent().isVisible())
						foundCorrectParentWindow = true;
				}

				// Walk up the hierarchy looking for the first visible window
				if (!foundCorrectParentWindow) {
					// Starts again from the current function, so its panel is checked twice; the
					// loop stops at the first visible panel or at the top of the caller chain,
					// leaving parentWindow as the last panel data read even when it is not
					// visible.
					while (caller != null) {
						try {	// Ignore NPEs
							parentWindow = caller.getPanel().getPanelData();
							if (parentWindow != null && parentWindow.getGuiCtrl() != null && parentWindow.getGuiCtrl().getComponent().isVisible())
								break;
						} catch (Exception e) {}

						if (caller.getCaller() != null)
							caller = caller.getCaller();
						else
							break;
					}
				}
			}

			conv = new ObAS400Conversation(parentWindow, m_logicalLocation, m_remoteMachine, m_callMgr.getApp());
			m_callMgr.addRemoteConversation(m_remoteMachine, conv);
		}

		try {
			if (!conv.allocate()) {
				m_callMgr.removeRemoteConversation(m_remoteMachine);
				conv = null;
				m_fncParam.setCallStatus(false);
				m_callMgr.getApp().logx(m_callMgr.getApp().getResString2("ConnectFailed"));
				return;
			}
		} catch(Exception e) {
			conv = null;
			m_callMgr.removeRemoteConversation(m_remoteMachine);
			m_fncParam.setCallStatus(false);
			m_callMgr.getApp().logExceptionx(e);
			return;
		}

		// Trim the RPG function name
		int iFound = m_strFunction.lastIndexOf('.');
		// Keeps only the text after the last dot, so "lib.pgm.CUST01" becomes "CUST01"; the
		// shortened name is stored back in m_strFunction.
		if (iFound > -1)
			m_strFunction = m_strFunction.substring(iFound + 1);

		if (!conv.callFunction(m_strFunction, m_strType, m_fncParam)) {
			conv = null;
			m_fncParam.setCallStatus(false);
			return;
		}
	}
}
