package local;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObIntFld;

/**
 * Test data: input group of local.Calc (Numbers: First, Second).
 */
public class Calc_ObIn extends ObVariableGroupX
{
    public Calc_ObIn(ObApplication obapp)
    {
        super(obapp, ObVariableGroup.VT_INPUT);

        ObVariableX numbers = new ObVariableX(this, "Numbers");
        numbers.addField("First", new ObIntFld());
        numbers.addField("Second", new ObIntFld());
        addVariable("Numbers", numbers);
    }
}
