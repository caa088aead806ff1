package as400;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;

/** A generated caller: it calls the RPG program ECHO with its own input and output groups. */
public class Caller_ObFnc extends ObFunction
{
	public Caller_ObFnc(ObCallMgr callMgr)
	{
		super(callMgr);
	}

	public void GarriLia()
	{
		// Passes its own input and output groups to ECHO, called as an RPG program.
		getCallMgr().obCallFunctionx(this, getInVariable(), getOutVariable(), "as400.ECHO_ObFnc", "Function", "RPG", "");
	}
}
