/*
 * Declares local.Outer's output group: one variable, Result, with an integer Sum and a character
 * Status, which Outer_ObFnc fills from demo.Add's sum and from the status of its failed call.
 */
package local;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObIntFld;

/**
 * Test data: output group of local.Outer (Result: Sum, Status).
 */
public class Outer_ObOut extends ObVariableGroupX
{
    public Outer_ObOut(ObApplication obapp)
    {
        super(obapp, ObVariableGroup.VT_OUTPUT);

        ObVariableX result = new ObVariableX(this, "Result");
        result.addField("Sum", new ObIntFld());
        result.addField("Status", new ObCharFld());
        addVariable("Result", result);
    }
}
