/*
 * Computes CSCalc's outputs from the Input variable into the Output variable and sets the
 * returning status. Count drives all three outputs: it is a multiplier, a day offset and the test
 * for the status.
 */
package csharp;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;

import java.math.BigDecimal;
import java.time.LocalDate;

/** The function the .NET stand-in runs: label, total and a date Count days later; status *Empty without a count. */
public class CSCalc_ObFnc extends ObFunction
{
	/**
	 * Seven characters, exactly the length of *Normal, the longest status set here.
	 */
	private ObCharFld m_returning = new ObCharFld("", 7);

	public CSCalc_ObFnc(ObCallMgr callMgr)
	{
		super(callMgr);
	}

	public void GarriLia()
	{
		ObVariableX in = ((ObVariableGroupX) m_in).getVariable("Input");
		ObVariableX out = ((ObVariableGroupX) m_out).getVariable("Output");
		int count = in.getAsObIntFldField("Count").getValue();
		out.getField("Label").fromString(in.getField("Name").toString().trim() + " x" + count);
		// Total is Price times Count; with price 2.50 and count 3 this gives 7.50.
		out.getField("Total").fromString(in.getAsObFixedDecFldField("Price").getValue().multiply(new BigDecimal(count)).toString());
		// Due is parsed as an ISO date string and moved Count days later, so a count of 0 leaves
		// the date as it was.
		out.getField("Later").fromString(LocalDate.parse(in.getField("Due").toString()).plusDays(count).toString());
		// A count of 0 or below gives *Empty, as in the test call with count 0.
		m_returning.fromString(count > 0 ? "*Normal" : "*Empty");
	}

	public ObCharFld getReturningStatus()
	{
		return m_returning;
	}
}
