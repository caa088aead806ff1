package demo;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObIntFld;

/**
 * Input group of demo.Add: one variable, Numbers, with the fields First and Second.
 */
public class Add_ObIn extends ObVariableGroupX
{
    public Add_ObIn(ObApplication obapp)
    {
        super(obapp, ObVariableGroup.VT_INPUT);

        ObVariableX numbers = new ObVariableX(this, "Numbers");
        numbers.addField("First", new ObIntFld());
        numbers.addField("Second", new ObIntFld());
        // Numbers, First and Second are the names that Add_ObFnc looks up; renaming one means
        // changing both.
        addVariable("Numbers", numbers);
    }
}
