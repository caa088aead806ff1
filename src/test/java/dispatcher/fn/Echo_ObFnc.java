package dispatcher.fn;

import GarriLia.ObEnvironment.ObJavaApi;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;

/**
 * A function for the dispatcher to run: answers "echo " + its input and the name of the calling
 * client, and writes a line to the log of the application running it.
 */
public class Echo_ObFnc extends ObFunction {
	public Echo_ObFnc(ObCallMgr callMgr) {
		super(callMgr);
	}

	public void GarriLia() {
		// Value is a 20-character field and may keep trailing blanks; callers trim the result.
		String text = ((ObVariableGroupX) m_in).getVariable("Text").getAsObCharFldField("Value").getValue();
		ObVariableX result = ((ObVariableGroupX) m_out).getVariable("Result");
		result.getAsObCharFldField("Text").fromString("echo " + text);
		// The name of the client that made the call, not of this machine.
		result.getAsObCharFldField("Client").fromString(ObJavaApi.getClientName());
		getApp().logx("Echo ran: " + text);
	}
}
