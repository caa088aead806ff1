package csharp;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;

/** Output of CSCaller: the call status of each C# call and the label of the second. */
public class CSCaller_ObOut extends ObVariableGroupX
{
	public CSCaller_ObOut(ObApplication obapp)
	{
		super(obapp, ObVariableGroup.VT_OUTPUT);
		ObVariableX output = new ObVariableX(this, "Output");
		// Seven characters fit statuses such as *Failed and *Normal.
		output.addField("Gone", new ObCharFld(7));
		output.addField("Calc", new ObCharFld(7));
		output.addField("Label", new ObCharFld(40));
		addVariable("Output", output);
	}
}
