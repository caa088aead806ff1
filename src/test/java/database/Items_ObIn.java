/*
 * Builds the input group that Items_ObFnc reads: the four public fields are added to one variable
 * named Input and registered under that name. The function takes ACTION to pick its work and
 * copies ID, NAME and QTY into its view.
 */
package database;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObIntFld;

/**
 * Input of the test function Items: what to do (ACTION) and the row it works on.
 */
public class Items_ObIn extends ObVariableGroupX
{
    /**
     * Eight characters hold the longest action, DELWHERE, exactly; the function trims the value
     * before comparing, so shorter actions such as FETCH match too.
     */
    public ObCharFld ACTION = new ObCharFld(ObField.INPUT, 8, 'c', "ACTION");
    public ObIntFld  ID     = new ObIntFld(ObField.INPUT, 9, 0, 'b', "ID");
    public ObCharFld NAME   = new ObCharFld(ObField.INPUT, 20, 'c', "NAME");
    public ObIntFld  QTY    = new ObIntFld(ObField.INPUT, 9, 0, 'b', "QTY");

    public Items_ObIn(ObApplication obapp)
    {
        super(obapp, ObVariableGroup.VT_INPUT);
        ObVariableX input = new ObVariableX(this, "Input");
        input.addField("ACTION", ACTION);
        input.addField("ID", ID);
        input.addField("NAME", NAME);
        input.addField("QTY", QTY);
        addVariable("Input", input);
    }
}
