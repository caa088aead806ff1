package ejb;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObIntFld;

import java.util.Vector;

/**
 * A database function for the EJB app: inserts row ID into STOCK and commits, then inserts row
 * ID + 1 and rolls it back; Status tells the view status of each insert.
 */
public class Stock_ObFnc extends ObFunction
{
	private ObIntFld  m_ID   = new ObIntFld(ObField.VIEW_KEY, 9, 0, 'b', "ID");
	private ObCharFld m_NAME = new ObCharFld(ObField.VIEW_COL, 20, 'c', "NAME");

	private static final String INSERT = "INSERT INTO STOCK (ID, NAME) VALUES (?, ?)";

	public Stock_ObFnc(ObCallMgr callMgr)
	{
		super(callMgr);
	}

	public void GarriLia()
	{
		ObVariableX in = ((ObVariableGroupX) m_in).getVariable("Input");
		ObCharFld status = new ObCharFld(3);
		// The order of this Vector is the order of the placeholders in INSERT: ID first, then
		// NAME.
		Vector fields = new Vector();
		fields.addElement(m_ID);
		fields.addElement(m_NAME);
		m_ID.assign(in.getAsObIntFldField("ID"));
		m_NAME.assign(in.getField("Name"));
		getDBMgr().insertx(INSERT, fields, this);
		// Each status is read right after its insert, before the commit or rollback, so Status
		// reads as two entries, each ending in ";".
		String list = getDBMgr().setViewIOStatusx(status, this) + ";";
		getDBMgr().commitAllx();
		// The second insert binds the same two fields, so only m_ID changes: an input ID of 5
		// writes row 5, then row 6.
		m_ID.assign(new ObIntFld(m_ID.getValue() + 1));
		getDBMgr().insertx(INSERT, fields, this);
		list += getDBMgr().setViewIOStatusx(status, this) + ";";
		getDBMgr().rollbackAllx();
		((ObVariableGroupX) m_out).getVariable("Output").getField("Status").fromString(list);
	}
}
