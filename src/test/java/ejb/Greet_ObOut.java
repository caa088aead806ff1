/*
 * Declares Greet's output group: one variable named Output, whose fields Greet_ObFnc looks up by
 * name and fills through fromString.
 */
package ejb;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObIntFld;

/** Output of Greet. */
public class Greet_ObOut extends ObVariableGroupX
{
	public Greet_ObOut(ObApplication obapp)
	{
		super(obapp, ObVariableGroup.VT_OUTPUT);
		ObVariableX output = new ObVariableX(this, "Output");
		output.addField("Text", new ObCharFld(40));
		output.addField("App", new ObCharFld(20));
		// Greet_ObFnc writes the call count here as text, so this integer field parses it.
		output.addField("Calls", new ObIntFld());
		addVariable("Output", output);
	}
}
