package local;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObRTTypes.ObCharFld;

/**
 * Test data: local.Outer calls demo.Add (the example application) with its inputs and returns Add's sum, then calls
 * local.Missing (not on the class path) and returns the call status of that call.
 */
public class Outer_ObFnc extends ObFunction
{
    /**
     * Holds whatever status setCallStatus last received; it is read only after the second call.
     */
    private ObCharFld m_callStatus = null;

    public Outer_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    public void setCallStatus(ObCharFld status)
    {
        m_callStatus = status;
    }

    public void GarriLia()
    {
        ObVariableGroupX calcIn  = getObVariableGroupX("demo.Add_ObIn");
        ObVariableGroupX calcOut = getObVariableGroupX("demo.Add_ObOut");
        ObVariableGroupX in  = (ObVariableGroupX) m_in;
        ObVariableGroupX out = (ObVariableGroupX) m_out;

        // Outer's inputs are copied into Add's input group before the call.
        calcIn.getVariable("Numbers").getField("First").set(in.getVariable("Numbers").getField("First"));
        calcIn.getVariable("Numbers").getField("Second").set(in.getVariable("Numbers").getField("Second"));
        ObApplication.obCallFunction(this, calcIn, calcOut, "demo.Add_ObFnc", "", "", "");
        out.getVariable("Result").getField("Sum").set(calcOut.getVariable("Result").getField("Sum"));

        // The same groups are reused; this call's class is not on the class path.
        ObApplication.obCallFunction(this, calcIn, calcOut, "local.Missing_ObFnc", "", "", "");
        // Status is set after the failing call, so it reports that call and not the call to Add.
        out.getVariable("Result").getField("Status").set(m_callStatus);
    }
}
