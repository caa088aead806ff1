package ejb;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;

/**
 * The function the EJB proxy bean runs: greets Name, upper-cases the dual field Note, and tells
 * the class of the application it ran in and how many calls that application has served.
 */
public class Greet_ObFnc extends ObFunction
{
	private ObCharFld m_returning = new ObCharFld("*Normal", 7);

	public Greet_ObFnc(ObCallMgr callMgr)
	{
		super(callMgr);
	}

	public void GarriLia()
	{
		ObVariableX in = ((ObVariableGroupX) m_in).getVariable("Input");
		ObVariableX out = ((ObVariableGroupX) m_out).getVariable("Output");
		Integer calls = (Integer) getApp().getFromUserStorage("ejb.Greet.Calls");
		// With nothing stored yet the count starts at 1, so the first call in an application
		// answers Calls 1.
		calls = Integer.valueOf(calls == null ? 1 : calls.intValue() + 1);
		getApp().setToUserStorage("ejb.Greet.Calls", calls);
		// Note is a dual field, so the upper-cased text written back into the input is what the
		// caller gets back.
		in.getField("Note").fromString(in.getField("Note").toString().toUpperCase());
		out.getField("Text").fromString("Hello " + in.getField("Name").toString().trim());
		out.getField("App").fromString(getApp().getClass().getSimpleName());
		out.getField("Calls").fromString(calls.toString());
	}

	public ObCharFld getReturningStatus()
	{
		return m_returning;
	}
}
