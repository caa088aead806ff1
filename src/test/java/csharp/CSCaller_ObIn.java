/*
 * Makes CSCaller's input group with no variables, setting only its type to input.
 */
package csharp;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;

/** CSCaller takes no input. */
public class CSCaller_ObIn extends ObVariableGroupX
{
	public CSCaller_ObIn(ObApplication obapp)
	{
		super(obapp, ObVariableGroup.VT_INPUT);
	}
}
