package GarriLia.ObFunction;

final class ObLocalJavaCall extends ObCall implements ObRunnable
{

	private ObFunction m_caller;
	public ObFunction m_calledFunction;

	public ObLocalJavaCall(ObCallMgr callmgr, String location, String remoteMachine, ObFncParameter obfncparm, 
							String strFunction, String strType)
	{
		super(callmgr, location, remoteMachine, obfncparm, strFunction, strType);
	}

	public boolean ObPreRun()
	{
		// The caller is saved now so ObPostRun can make it current again.
		m_caller = m_callMgr.getApp().getCurrentFunction();

		m_fncParam.m_environment = m_callMgr.getApp().getEnvironment2();
		
		m_calledFunction = m_callMgr.getFunction(m_strFunction);
			
		if (m_calledFunction != null)
		{
			m_calledFunction.setFullFunctionName(m_strFunction);
			// A function built with the call-manager constructor is already registered;
			// registering again would add it twice.
			if (m_calledFunction.getCallMgr() == null)
				m_calledFunction.setCallMgr(m_callMgr);

			m_fncParam.setCallStatus(true);
			// The call status is set before the parameters are applied, because
			// setFunctionParameters runs entry() on the called function.
			m_calledFunction.setFunctionParameters(m_fncParam);

			m_callMgr.getApp().setCurrentFunction(m_calledFunction);
		}
		else
		{
			if (m_fncParam != null)
			{
				m_fncParam.setCallStatus(false);
			}
			Object msgArgs[] = { m_strFunction };
			m_callMgr.getApp().logx(m_callMgr.getApp().getResString2("CheckCP1"), msgArgs);

			return false;
		}

		return true;
	}

	public void ObPostRun()
	{
		// Restore the caller as the current function.
		ObApplication app = m_callMgr.getApp();
		// On a client application a null caller is still restored, clearing the current function;
		// elsewhere a null caller leaves the current function as it is.
		if (m_caller != null || app instanceof ObClientApp)
			app.setCurrentFunction(m_caller);

		// Throws NullPointerException if ObPreRun returned false, because m_calledFunction is then
		// null.
		m_calledFunction.exit();

		 // Functions without a panel are released right away.
		 if (m_calledFunction.getPanel() == null)
			 m_calledFunction.clearReferences();	
	}

	public void GarriLia()
	{
		m_calledFunction.GarriLia();
	}
	
	// Runs the whole call (pre-run, run and post-run) in one step.
	public void GarriLiaX()
	{
		ObApplication app = m_callMgr.getApp();

		ObFunction caller = app.getCurrentFunction();
		
		m_fncParam.m_environment = app.getEnvironment2();
		
		ObFunction calledFunction = m_callMgr.getFunction(m_strFunction);
			
		if (calledFunction != null)
		{
			calledFunction.setFullFunctionName(m_strFunction);
			// As in ObPreRun, a function built with the call-manager constructor is
			// already registered and is not added to the manager again.
			if (calledFunction.getCallMgr() == null)
				calledFunction.setCallMgr(m_callMgr);
			m_fncParam.setCallStatus(true);
			calledFunction.setFunctionParameters(m_fncParam);

			app.setCurrentFunction(calledFunction);

			calledFunction.GarriLia();

			// Restore the caller as the current function.
			if (caller != null || app instanceof ObClientApp)
				app.setCurrentFunction(caller);

			calledFunction.exit();

			 // Functions without a panel are released right away.
			 if (calledFunction.getPanel() == null)
				 calledFunction.clearReferences();	
		}
		else
		{
			if (m_fncParam != null)
			{
				m_fncParam.setCallStatus(false);
			}
			Object msgArgs[] = { m_strFunction };
			m_callMgr.getApp().logx(m_callMgr.getApp().getResString2("CheckCP1"), msgArgs);
		}
		
		calledFunction = null;
	}

}
