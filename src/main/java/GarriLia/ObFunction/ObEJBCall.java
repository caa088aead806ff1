package GarriLia.ObFunction;

import GarriLia.ObComms.ObEJBConversation;

/**
 * Executes a remote function call, EJB version.
 * Requests and handles a remote connection.
 */
final class ObEJBCall extends ObCall implements ObRunnable
{
	public ObEJBCall(ObCallMgr callmgr, String location, String remoteMachine,
		ObFncParameter obfncparm, String strFunction, String strType)
	{
		super(callmgr, location, remoteMachine, obfncparm, strFunction, strType);
	}

	/** Called before the thread runs.
	 * @return Always true.
	 */
	public boolean ObPreRun()
	{
		return true;
	}

	/**	This is the thread's run() method. */
	public void GarriLia()
	{
		// The call is marked as succeeded first and changed to failed only on allocation failure,
		// so a call that reaches callFunction keeps the success status.
		m_fncParam.setCallStatus(true);
		ObEJBConversation conv = (ObEJBConversation)m_callMgr.getRemoteConversation(m_logicalLocation);
		// One conversation per logical location is cached in the call manager and reused by later
		// calls.
		if(conv == null)
		{
			conv = new ObEJBConversation(m_logicalLocation, m_remoteMachine, m_callMgr.getApp());
			m_callMgr.addRemoteConversation(m_logicalLocation, conv);
		}

		try
		{		  
           if(!conv.allocate())
           {
  		      // A conversation that cannot be allocated is dropped from the cache so the next call
  		      // builds a fresh one.
  		      m_callMgr.removeRemoteConversation(m_logicalLocation);
  		      m_fncParam.setCallStatus(false);
  		      return;	  		
           }
		}
		catch (Exception e)
		{
			m_fncParam.setCallStatus(false);
			m_callMgr.getApp().logExceptionx(e);
			return;
		}

		// The environment comes from the conversation, replacing any value the caller set.
		m_fncParam.m_environment = conv.getEnvironment();
		conv.callFunction(m_strFunction, m_fncParam);
	}

	/** Called when the thread has finished. */
	public void ObPostRun()
	{
	}


}
