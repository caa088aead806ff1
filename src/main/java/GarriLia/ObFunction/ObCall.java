package GarriLia.ObFunction;

import java.text.MessageFormat;

/**
 * Provides information needed to call function.
 */
public abstract class ObCall implements ObRunnable
{
	protected ObCallMgr 		m_callMgr;
	protected String 			m_logicalLocation;
	protected String 			m_remoteMachine;
	protected ObFncParameter 	m_fncParam;
	protected String 			m_strFunction;
	protected String 			m_strType;
    
	public static final String FunctionLocation_ = "FunctionLocation.";
	public static final String _System 	= ".System";
	public static final String _Protocol 	= ".Protocol";
	public static final String ObCall_THIS="*THIS";
	public static final String ObCall_RPG = "RPG";
	public static final String ObCall_CSHARP = "C#";
	public static final String ObCall_JAVATCPIP = "JAVATCPIP";
	public static final String ObCall_JAVAEJB = "JAVAEJB";
	public static final String ObCall_AS400TCPIP = "AS400TCPIP";
	public static final String ObCall_DefaultAS400="DefaultAS400";
	public static final String ObCall_DefaultCSHARP = "DefaultCSharp";
	public static final String ObCall_CSHARPTCPIP = "CSHARPTCPIP";

	public ObCall(ObCallMgr callmgr, String location, String remoteMachine, ObFncParameter obfncparm, String strFunction, String strType)
	{					// Create ObCall Object
		m_callMgr = callmgr;
		m_logicalLocation= location;
		m_remoteMachine = remoteMachine;
		m_fncParam = obfncparm;
		m_strFunction = strFunction;
		m_strType = strType;
	}

	//RICHIAMO AL METODO STATICO  CHE MI COSTRUISCE UN OGGETTO PASSANDOMENE LA CLASSE CALCOLATA
	static final ObCall getCallType(ObFncParameter fncParam, String strFunction, String strType, String strLanguage, String strLocation, ObCallMgr callMgr)
	{
		//Prendo la locazione logica, se non c'e' allora
		//do per scontato che strLocation contenga la locazione corretta
		String functionLocation = getFunctionLocation(strFunction, strLocation, callMgr);
		// A function-specific FunctionLocation entry takes precedence over the passed location.
		if (functionLocation == null)
			functionLocation = strLocation;

		if (functionLocation == null || functionLocation.length() < 1)
		{
			//Non ho ricevuto neanche una location di base quindi mi affido al linguaggio di programmazione se disponibile
			//si puo' presumere che :
			//tutte le RPG e tutte le Database gireranno su AS400
			if( strLanguage.indexOf(ObCall.ObCall_RPG) != -1 )
				functionLocation = ObCall.ObCall_DefaultAS400;
			//	che tutte le CSHARP giranno sulla macchina tal dei tali
			else if(  strLanguage.compareTo(ObCall.ObCall_CSHARP) == 0 )
				functionLocation = ObCall.ObCall_DefaultCSHARP;
		}
		
		boolean localCall = false;
		// If no location came from configuration, the argument or the language, the call runs
		// locally.
		if (functionLocation == null || functionLocation.length() < 1)
			localCall = true;

		//lettura dalla chiave di file GarriLiaOption.properties Options.System riferita al default
		String strRemoteMachine = null;
		if (!localCall)
		{
			if ( functionLocation.length() != 0 )
			{
				strRemoteMachine = callMgr.getApp().getRunOptionValue2(functionLocation+_System);
				// A System value of "*THIS" makes a configured location run locally.
				if (strRemoteMachine != null && strRemoteMachine.compareTo(ObCall_THIS) == 0)
					localCall = true;

				// A missing System entry is only logged; the remote call is still built with a
				// null machine.
				if (strRemoteMachine == null)
				{
					//logger
					Object[] msgArgs = { strLocation };
					callMgr.getApp().logx(MessageFormat.format(callMgr.getApp().getResourceString("UnableToFindRemoteLocation"), msgArgs));
				}
			}
		}

			if (localCall)
				return new ObLocalJavaCall(callMgr, functionLocation, strRemoteMachine, fncParam, strFunction, strType);
			else if (functionLocation.compareTo(ObCall_DefaultAS400) == 0)
				return new ObRemoteRPGCall(callMgr, functionLocation, strRemoteMachine, fncParam, strFunction, strType);
			else
			{
				//Scelgo l'implementazione in base al protocollo configurato,
				//in assenza di protocollo uso la chiamata remota Java
				String protocol = callMgr.getApp().getRunOptionValue2(functionLocation+_Protocol);
				// A missing or empty protocol defaults to the Java TCP/IP call.
				if (protocol == null || protocol.length() == 0 || protocol.compareTo(ObCall_JAVATCPIP) == 0)
					return new ObRemoteJavaCall(callMgr, functionLocation, strRemoteMachine, fncParam, strFunction, strType);
				else if (protocol.compareTo(ObCall_JAVAEJB) == 0)
					return new ObEJBCall(callMgr, functionLocation, strRemoteMachine, fncParam, strFunction, strType);
				else if (protocol.compareTo(ObCall_AS400TCPIP) == 0)
					return new ObRemoteRPGCall(callMgr, functionLocation, strRemoteMachine, fncParam, strFunction, strType);
				else if (protocol.compareTo(ObCall_CSHARPTCPIP) == 0)
					return new ObRemoteCSHARPCall(callMgr, functionLocation, strRemoteMachine, fncParam, strFunction, strType);
				else
					return new ObLocalJavaCall(callMgr,	functionLocation, strRemoteMachine, fncParam, strFunction, strType);
   			}
	}//GetType

	private static final String getFunctionLocation(String function, String location, ObCallMgr callMgr)
	{
		// The key has the form "FunctionLocation.<function>". An empty value counts as not
		// configured.
		String functionLocation = callMgr.getApp().getRunOptionValue2(FunctionLocation_ + function);
		if (functionLocation == null || functionLocation.length() == 0)
			return null;
		else
			return new String(functionLocation);
	}
}
