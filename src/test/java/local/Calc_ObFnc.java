package local;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObRTTypes.ObIntFld;

/**
 * Test data: local.Calc, Sum = First + Second, logged with the environment it runs under.
 */
public class Calc_ObFnc extends ObFunction
{
    public Calc_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    // Called without parameters the groups start empty
    public boolean entry()
    {
        if (m_in == null)
            m_in = new Calc_ObIn(getApp());
        if (m_out == null)
            m_out = new Calc_ObOut(getApp());
        return true;
    }

    public void GarriLia()
    {
        ObIntFld first  = ((ObVariableGroupX) m_in).getVariable("Numbers").getAsObIntFldField("First");
        ObIntFld second = ((ObVariableGroupX) m_in).getVariable("Numbers").getAsObIntFldField("Second");
        ObIntFld sum    = ((ObVariableGroupX) m_out).getVariable("Result").getAsObIntFldField("Sum");

        sum.setValue(Integer.valueOf(first.getValue() + second.getValue()));

        ObApplication.log("local.Calc: " + first + " + " + second + " = " + sum
                          + " (environment " + ObApplication.getEnvironment() + ")");
    }
}
