package as400;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObRTTypes.ObField;

/** Output of Caller: the same fields as its input. */
public class Caller_ObOut extends Caller_ObIn
{
	public Caller_ObOut(ObApplication obapp)
	{
		// The same fields as the input group, marked as outputs.
		super(obapp, VT_OUTPUT, ObField.OUTPUT);
	}
}
