/*
 * Builds CSCalc's output group: one variable, Output, with a label, a total and a later date.
 */
package csharp;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObDateFld;
import GarriLia.ObRTTypes.ObFixedDecFld;

/** Output of CSCalc. */
public class CSCalc_ObOut extends ObVariableGroupX
{
	public CSCalc_ObOut(ObApplication obapp)
	{
		super(obapp, ObVariableGroup.VT_OUTPUT);
		// CSCalc_ObFnc writes to this name, and the tests read these fields after the status and
		// inputs.
		ObVariableX output = new ObVariableX(this, "Output");
		output.addField("Label", new ObCharFld(40));
		output.addField("Total", new ObFixedDecFld("0", 11, 2));
		output.addField("Later", new ObDateFld());
		addVariable("Output", output);
	}
}
