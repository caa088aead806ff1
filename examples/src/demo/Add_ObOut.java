package demo;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObIntFld;

/**
 * Output group of demo.Add: one variable, Result, with the field Sum.
 */
public class Add_ObOut extends ObVariableGroupX
{
    public Add_ObOut(ObApplication obapp)
    {
        super(obapp, ObVariableGroup.VT_OUTPUT);

        ObVariableX result = new ObVariableX(this, "Result");
        result.addField("Sum", new ObIntFld());
        // Result and Sum are the names that Add_ObFnc writes; renaming one means changing both.
        addVariable("Result", result);
    }
}
