package dispatcher.fn;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;

/** Input of Echo: one variable Text with a 20-character field Value. */
public class Echo_ObIn extends ObVariableGroupX {
	public Echo_ObIn(ObApplication obapp) {
		super(obapp, ObVariableGroup.VT_INPUT);
		ObVariableX text = new ObVariableX(this, "Text");
		// 20 characters, which the native layout sends as 21 bytes.
		text.addField("Value", new ObCharFld(20));
		addVariable("Text", text);
	}
}
