/*
 * Declares Stock's input group, one variable Input. Stock_ObFnc reads ID as an integer field and
 * Name as text, and copies both into the STOCK columns of each insert.
 */
package ejb;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObIntFld;

/** Input of Stock: the ID and Name of the rows. */
public class Stock_ObIn extends ObVariableGroupX
{
	public Stock_ObIn(ObApplication obapp)
	{
		super(obapp, ObVariableGroup.VT_INPUT);
		ObVariableX input = new ObVariableX(this, "Input");
		input.addField("ID", new ObIntFld());
		input.addField("Name", new ObCharFld(20));
		addVariable("Input", input);
	}
}
