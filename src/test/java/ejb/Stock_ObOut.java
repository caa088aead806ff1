/*
 * Declares Stock's output group: one variable Output, whose Status field receives the two view
 * statuses, each followed by a semicolon.
 */
package ejb;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;

/** Output of Stock: the view status after each insert. */
public class Stock_ObOut extends ObVariableGroupX
{
	public Stock_ObOut(ObApplication obapp)
	{
		super(obapp, ObVariableGroup.VT_OUTPUT);
		ObVariableX output = new ObVariableX(this, "Output");
		output.addField("Status", new ObCharFld(10));
		addVariable("Output", output);
	}
}
