/*
 * Builds the input group of Caller: one variable, Order, holding five fields in AS/400 formats.
 * The protected constructor takes the group type and the field usage, so that Caller_ObOut builds
 * the same layout as an output group with OUTPUT usage.
 */
package as400;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObDateFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObFixedDecFld;

/** Input of Caller: a character, a zoned, a packed and a date field in RPG formats. */
public class Caller_ObIn extends ObVariableGroupX
{
	public Caller_ObIn(ObApplication obapp)
	{
		// The public constructor makes the input group, and every field of Order gets INPUT usage.
		this(obapp, VT_INPUT, ObField.INPUT);
	}

	/**
	 * The usage given here goes to each field, so the input and output groups differ only in group
	 * type and usage.
	 */
	protected Caller_ObIn(ObApplication obapp, String groupType, byte usage)
	{
		super(obapp, groupType);
		ObVariableX order = new ObVariableX(this, "Order");
		order.addField("Name", new ObCharFld(usage, 10, ObField.AS400CHAR, "Name"));
		order.addField("Amount", new ObFixedDecFld(usage, 7, 2, ObField.AS400ZONED, "Amount"));
		order.addField("Total", new ObFixedDecFld(usage, 9, 2, ObField.AS400PACKED, "Total"));
		order.addField("Count", new ObFixedDecFld(usage, 9, 2, ObField.AS400BINARY, "Count"));
		order.addField("Due", new ObDateFld(usage, 8, 0, ObField.AS400ZONED, "Due"));
		addVariable("Order", order);
	}
}
