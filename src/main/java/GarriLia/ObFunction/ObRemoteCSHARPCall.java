package GarriLia.ObFunction;

import GarriLia.ObComms.ObCSHARPConversation;

//##############################################################################
// CLASS: ObRemoteCSHARPCall                                                  
//                                                                            
// SUB-CLASS OF: ObCall                                        
//                                                                            
// DESCRIPTION: Remote call of a function through a C# conversation
//##############################################################################

final class ObRemoteCSHARPCall extends ObCall implements ObRunnable
{
	/**
	 *	Constructor for new remote C# call object
	 *
	 *	@param	callmgr			CallManager which owns this ObRemoteCSHARPCall object
	 *	@param	location		Name of the location on which the function to be called resides
	 *	@param	remoteMachine
	 *	@param	obfncparm		Function parameter list
	 *	@param	strFunction		Name of the function being made
	 *	@param	strType			Type passed on to ObCall
	 */

	public ObRemoteCSHARPCall(ObCallMgr callmgr, String location, String remoteMachine,
							  ObFncParameter obfncparm, String strFunction, String strType)
	{
		super(callmgr, location, remoteMachine, obfncparm, strFunction, strType);

	}


	/**
	 *	Pre-run method for this remote C# call object
	 *
	 *	@return		Success or failure (true/false)
	 */

	public boolean ObPreRun()
	{
		return true;
	}


	/**
	 *	Post-run method for this remote C# call object - does nothing
	 */

	public void ObPostRun()
	{
	}


	/**
	 *	Run method for this remote C# call object
	 */


	public void GarriLia()
	{
		// The status is set optimistically and reset to false on each failure path. The result of
		// callFunction does not change it here.
		m_fncParam.setCallStatus(true);
		// Conversations are cached per logical location and reused by later calls.
		ObCSHARPConversation conv = (ObCSHARPConversation)m_callMgr.getRemoteConversation(m_logicalLocation);

		// If there is no conversation for this logical location create one
		if (conv == null)
		{
			conv = new ObCSHARPConversation(m_logicalLocation, m_remoteMachine,m_callMgr.getApp());

			// The new conversation is registered before allocation. Only a false return from
			// allocate removes it; an exception leaves it registered.
			m_callMgr.addRemoteConversation(m_logicalLocation,conv);
		}

		//Allocate a runtime engine
		try
		{

			if(!conv.allocate())
			{
				// Remove conversation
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

		// The environment is copied from the conversation before the call so the parameters carry
		// it.
		m_fncParam.m_environment = conv.getEnvironment();
		conv.callFunction(m_strFunction,m_fncParam);

		return;
	}
}
