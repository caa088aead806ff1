package dispatcher.fn;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;

/** Output of Echo: variable Result with fields Text (the echoed input) and Client. */
public class Echo_ObOut extends ObVariableGroupX {
	public Echo_ObOut(ObApplication obapp) {
		super(obapp, ObVariableGroup.VT_OUTPUT);
		ObVariableX result = new ObVariableX(this, "Result");
		// 30 characters fit "echo " and the full 20-character input.
		result.addField("Text", new ObCharFld(30));
		result.addField("Client", new ObCharFld(60));
		addVariable("Result", result);
	}
}
