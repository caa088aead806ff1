package local;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObIntFld;

/**
 * Test data: output group of local.Calc (Result: Sum).
 */
public class Calc_ObOut extends ObVariableGroupX
{
    public Calc_ObOut(ObApplication obapp)
    {
        super(obapp, ObVariableGroup.VT_OUTPUT);

        ObVariableX result = new ObVariableX(this, "Result");
        result.addField("Sum", new ObIntFld());
        addVariable("Result", result);
    }
}
