/*
 * Runs a Java function on a remote machine through an object conversation that the call manager
 * caches per logical location, creating and registering one on first use. A failed or throwing
 * allocate marks the parameter's call status false and returns before any call.
 */
package GarriLia.ObFunction;

import GarriLia.ObComms.ObObjectConversation;

/**
 * This class calls Java functions on other machines
 */
final class ObRemoteJavaCall extends ObCall implements ObRunnable {

	public ObRemoteJavaCall (ObCallMgr callmgr, String location, String remoteMachine, ObFncParameter obfncparm, String strFunction,String strType) {
		super(callmgr, location , remoteMachine, obfncparm, strFunction, strType);
	}

	public boolean ObPreRun() { return true;}
	public void ObPostRun() { }
	
	public final void GarriLia () {
		m_fncParam.setCallStatus(true);		//assume success
		ObObjectConversation conv = (ObObjectConversation)m_callMgr.getRemoteConversation(m_logicalLocation);
		if (conv == null) {
			conv = new ObObjectConversation(m_logicalLocation, m_remoteMachine, m_callMgr.getApp());
			m_callMgr.addRemoteConversation(m_logicalLocation, conv);
		}
		try {
			if (!conv.allocate()) {
				// Dropping the cached conversation makes the next call build a new one rather than
				// reuse one that would not allocate.
				m_callMgr.removeRemoteConversation(m_logicalLocation);
				m_fncParam.setCallStatus(false);
				m_callMgr.getApp().logx(m_callMgr.getApp().getResString2("ConnectFailed"));
				return;
			}
		} catch(Exception e) {
			m_fncParam.setCallStatus(false);
			m_callMgr.getApp().logExceptionx(e);
			return;
		}
		conv.callFunction(m_strFunction, m_fncParam);
	}
}
