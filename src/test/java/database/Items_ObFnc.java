package database;

import GarriLia.ObDatabase.ObDatabaseMgr;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObIntFld;

import java.util.Vector;

/**
 * Test function in the form of generated code: works on the table ITEMS (ID, NAME, QTY) through
 * ObDatabaseMgr. The input ACTION picks the work; STATUS returns the view status.
 */
public class Items_ObFnc extends ObFunction
{
    // The view over ITEMS: key first, then the columns, in the order of the SELECTs below
    private ObIntFld  m_ID   = new ObIntFld(ObField.VIEW_KEY, 9, 0, 'b', "ID");
    private ObCharFld m_NAME = new ObCharFld(ObField.VIEW_COL, 20, 'c', "NAME");
    private ObIntFld  m_QTY  = new ObIntFld(ObField.VIEW_COL, 9, 0, 'b', "QTY");
    private ObVariableX m_view;
    private Items_ObOut m_out;

    private static final String ITEMS = "SELECT ID, NAME, QTY FROM ITEMS";
    private static final String BY_ID = ITEMS + " WHERE ID = ?";
    private static final String INSERT = "INSERT INTO ITEMS (ID, NAME, QTY) VALUES (?, ?, ?)";

    public Items_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    public void setReturnedStatus(ObCharFld returned)
    {
        m_out.STATUS.assign(returned);
    }

    public void GarriLia()
    {
        Items_ObIn in = (Items_ObIn) getInVariable();
        m_out = (Items_ObOut) getOutVariable();
        m_view = new ObVariableX(getDatVariable(), "Items");
        m_view.addField("ID", m_ID);
        m_view.addField("NAME", m_NAME);
        m_view.addField("QTY", m_QTY);
        ObDatabaseMgr.setKeySequence(fields("ID", "QTY"), this);
        m_ID.assign(in.ID);
        m_NAME.assign(in.NAME);
        m_QTY.assign(in.QTY);
        String action = in.ACTION.getValue().trim();

        if (action.equals("CONNECT")) {
            // Connect and disconnect, then read: a failed connect does not stop the function
            ObDatabaseMgr.connect();
            String list = getDBMgr().isConnected() ? "connected" : "not connected";
            getDBMgr().disconnectx(this);
            m_out.LIST.fromString(list + (getDBMgr().isConnected() ? "" : ", disconnected"));
            ObDatabaseMgr.fetch(BY_ID, fields(m_ID), m_view, 1, this);
        } else if (action.equals("INSERT")) {
            ObDatabaseMgr.insert(INSERT, fields(m_ID, m_NAME, m_QTY), this);
        } else if (action.equals("FETCH")) {
            ObDatabaseMgr.fetch(BY_ID, fields(m_ID), m_view, 1, this);
        } else if (action.equals("LIST")) {
            getDBMgr().positionx(ITEMS + " WHERE ID >= ? ORDER BY ID", fields(m_ID), m_view, 1, this);
            readAll();
        } else if (action.equals("WHERE")) {
            getDBMgr().selectWherex(ITEMS + " ORDER BY ID", "QTY > ?", fields(m_QTY), m_view, 1, this);
            readAll();
        } else if (action.equals("UPDATE")) {
            // a derived field of the view takes no place in the statement
            Vector set = fields(m_ID, m_NAME, m_QTY);
            set.insertElementAt(new ObIntFld(ObField.VIEW_DERIVED, 9, 0, 'b', "TOTAL"), 1);
            getDBMgr().updatex("UPDATE ITEMS SET NAME = ?, QTY = ? WHERE ID = ?", set, this);
        } else if (action.equals("NULLS")) {
            // A query on a null name, then the insert of a row with a null name
            m_NAME.setNull();
            getDBMgr().positionx(ITEMS + " WHERE NAME = ? ORDER BY ID", fields(m_NAME), m_view, 1, this);
            ObDatabaseMgr.insert(INSERT, fields(m_ID, m_NAME, m_QTY), this);
        } else if (action.equals("DELETE")) {
            ObDatabaseMgr.delete("DELETE FROM ITEMS WHERE ID = ?", fields(m_ID), this);
        } else if (action.equals("DELWHERE")) {
            getDBMgr().deleteWherex("DELETE FROM ITEMS", "QTY > ?", fields(m_QTY), this);
        } else if (action.equals("SQL")) {
            // A query into registered fields, then an update with the values bound
            ObDatabaseMgr.execSQL("SELECT NAME, QTY FROM ITEMS ORDER BY ID", null, fields(m_out.NAME, m_out.QTY), this);
            ObDatabaseMgr.fetchNext(m_view, this);
            getDBMgr().execSQLx("UPDATE ITEMS SET QTY = QTY + ? WHERE ID = ?", fields(m_QTY, m_ID), new Vector(), this, ObDatabaseMgr.m_minusone);
            ObDatabaseMgr.setViewIOStatus(m_out.STATUS, this);
            return;
        } else if (action.equals("PROC")) {
            ObVariableGroupX spIn = new ObVariableGroupX(getApp(), ObVariableGroup.VT_CALLS);
            ObVariableX parms = new ObVariableX(spIn, "In");
            parms.addField("ID", m_ID);
            parms.addField("QTY", m_QTY);
            spIn.addVariable("In", parms);
            ObVariableGroupX spOut = new ObVariableGroupX(getApp(), ObVariableGroup.VT_CALLS);
            ObVariableX result = new ObVariableX(spOut, "Out");
            result.addField("NAME", m_out.NAME);
            result.addField("QTY", m_out.QTY);
            spOut.addVariable("Out", result);
            ObApplication.obCallFunction(this, spIn, spOut, "ADD_STOCK", "Database", "", "");
            return;
        } else if (action.equals("TXN")) {
            // With AutoCommit off: the first row is rolled back, the next one committed
            ObDatabaseMgr.insert(INSERT, fields(m_ID, m_NAME, m_QTY), this);
            ObDatabaseMgr.rollback();
            ObDatabaseMgr.fetch(BY_ID, fields(m_ID), m_view, 1, this);
            m_out.LIST.fromString(ObDatabaseMgr.setViewIOStatus(this));
            m_ID.assign(new ObIntFld(in.ID.getValue() + 1));
            ObDatabaseMgr.insert(INSERT, fields(m_ID, m_NAME, m_QTY), this);
            ObDatabaseMgr.commit();
        } else if (action.equals("UNIT")) {
            // A unit of work under commit control: rolled back up to the second insert
            startCommitControl();
            getDBMgr().insertx(INSERT, fields(m_ID, m_NAME, m_QTY), this);
            getDBMgr().rollbackx(this);
            m_ID.assign(new ObIntFld(in.ID.getValue() + 1));
            getDBMgr().insertx(INSERT, fields(m_ID, m_NAME, m_QTY), this);
            endCommitControl();
        } else if (action.equals("TWO")) {
            // The same row read through the default connection and through the named one; the
            // named one again after it is disconnected, which connects it anew
            ObDatabaseMgr.fetch(BY_ID, fields(m_ID), m_view, 1, this);
            m_out.LIST.fromString(m_NAME.getValue() + ObDatabaseMgr.setViewIOStatus(this));
            setDBConnectionName("Stock", false);
            getDBMgr().fetchx(BY_ID, fields(m_ID), m_view, 1, this);
            getDBMgr().disconnectx(this);
            getDBMgr().fetchx(BY_ID, fields(m_ID), m_view, 1, this);
        }
        ObDatabaseMgr.setViewIOStatus(m_out.STATUS, this);
        m_out.ID.assign(m_ID);
        m_out.NAME.assign(m_NAME);
        m_out.QTY.assign(m_QTY);
    }

    // Reads the rows of the open view until its end, listing them as "ID NAME QTY;"
    private void readAll()
    {
        StringBuffer list = new StringBuffer();
        getDBMgr().fetchNextx(m_view, this);
        while (ObDatabaseMgr.setViewIOStatus(m_out.STATUS, this) == ObDatabaseMgr.VIO_OK) {
            list.append(m_ID.getValue() + " " + m_NAME.getValue().trim() + " " + m_QTY.getValue() + ";");
            getDBMgr().fetchNextx(m_view, this);
        }
        m_out.LIST.fromString(list.toString());
    }

    private static Vector fields(Object a)
    {
        Vector v = new Vector();
        v.addElement(a);
        return v;
    }

    private static Vector fields(Object a, Object b)
    {
        Vector v = fields(a);
        v.addElement(b);
        return v;
    }

    private static Vector fields(Object a, Object b, Object c)
    {
        Vector v = fields(a, b);
        v.addElement(c);
        return v;
    }
}
