/*
 * Runs two C# calls in turn with the same input and output groups, copying the call status after
 * each call, and the second call's label, into its own Output variable.
 */
package csharp;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;

/** A local Java function calling two C# functions: CSGone, which the .NET server lacks, then CSCalc. */
public class CSCaller_ObFnc extends ObFunction
{
	/**
	 * Must be set through setCallStatus before GarriLia runs, because both status reads call
	 * toString on it.
	 */
	private ObCharFld m_callStatus;

	public CSCaller_ObFnc(ObCallMgr callMgr)
	{
		super(callMgr);
	}

	public void setCallStatus(ObCharFld status)
	{
		m_callStatus = status;
	}

	public void GarriLia()
	{
		ObVariableX out = ((ObVariableGroupX) m_out).getVariable("Output");
		ObVariableGroupX in = getObVariableGroupX("csharp.CSCalc_ObIn");
		ObVariableGroupX res = getObVariableGroupX("csharp.CSCalc_ObOut");
		// Inputs are in CSCalc_ObIn field order: name, count 2, price 1.25 and a due date.
		in.readVariables(new String[] {"Bea", "2", "1.25", "2024-02-28"});
		// The test expects this call to end with status *Failed while the function goes on to the
		// next call.
		ObApplication.obCallFunction(this, in, res, "csharp.CSGone_ObFnc", "", "C#", "");
		out.getField("Gone").fromString(m_callStatus.toString());
		ObApplication.obCallFunction(this, in, res, "csharp.CSCalc_ObFnc", "", "C#", "");
		out.getField("Calc").fromString(m_callStatus.toString());
		// The label comes from res after the second call, so it holds the name followed by x2.
		out.getField("Label").fromString(res.getVariable("Output").getField("Label").toString());
	}
}
