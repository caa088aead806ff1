/*
 * Builds CSCalc's input group: one variable, Input, with a name, a count, a price and a due date.
 */
package csharp;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObDateFld;
import GarriLia.ObRTTypes.ObFixedDecFld;
import GarriLia.ObRTTypes.ObIntFld;

/** Input of CSCalc: character, integer, decimal and date fields. */
public class CSCalc_ObIn extends ObVariableGroupX
{
	public CSCalc_ObIn(ObApplication obapp)
	{
		super(obapp, ObVariableGroup.VT_INPUT);
		// CSCalc_ObFnc looks this variable up by the name Input, and the tests pass string inputs
		// in this field order.
		ObVariableX input = new ObVariableX(this, "Input");
		input.addField("Name", new ObCharFld(20));
		input.addField("Count", new ObIntFld());
		input.addField("Price", new ObFixedDecFld("0", 9, 2));
		input.addField("Due", new ObDateFld());
		addVariable("Input", input);
	}
}
