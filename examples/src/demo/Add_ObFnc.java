package demo;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObRTTypes.ObIntFld;

/**
 * The function demo.Add: Sum = First + Second, written to the log (the console when there is no
 * panel) with the environment it runs under.
 */
public class Add_ObFnc extends ObFunction
{
    public Add_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    // Called without parameters (ObLaunch demo.Add) the groups start empty
    public boolean entry()
    {
        // Groups handed in by the caller are kept. Only a missing group is built, so a call
        // without parameters still finds its fields.
        if (m_in == null)
            m_in = new Add_ObIn(getApp());
        if (m_out == null)
            m_out = new Add_ObOut(getApp());
        return true;
    }

    public void GarriLia()
    {
        // The variable and field names must match those that Add_ObIn and Add_ObOut declare.
        ObIntFld first  = ((ObVariableGroupX) m_in).getVariable("Numbers").getAsObIntFldField("First");
        ObIntFld second = ((ObVariableGroupX) m_in).getVariable("Numbers").getAsObIntFldField("Second");
        ObIntFld sum    = ((ObVariableGroupX) m_out).getVariable("Result").getAsObIntFldField("Sum");

        // Example: First 2 and Second 3 store 5 in Sum.
        sum.setValue(Integer.valueOf(first.getValue() + second.getValue()));

        ObApplication.log("demo.Add: " + first + " + " + second + " = " + sum
                          + " (environment " + ObApplication.getEnvironment() + ")");
    }
}
