package ejb;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObField;

/** Input of Greet: Name, and Note, a dual field that comes back changed. */
public class Greet_ObIn extends ObVariableGroupX
{
	public Greet_ObIn(ObApplication obapp)
	{
		super(obapp, ObVariableGroup.VT_INPUT);
		ObVariableX input = new ObVariableX(this, "Input");
		input.addField("Name", new ObCharFld(20));
		// DUAL makes Note an input that is also returned, which is how Greet hands back its
		// changed text.
		input.addField("Note", new ObCharFld(ObField.DUAL, 20));
		addVariable("Input", input);
	}
}
