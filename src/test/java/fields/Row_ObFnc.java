package fields;

import GarriLia.ObDatabase.ObDatabaseMgr;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObRTTypes.ObBlobFld;
import GarriLia.ObRTTypes.ObField;

import java.util.Vector;

/**
 * Test function in the form of generated code: writes its inputs as one row of the table ROWS
 * (one column a field type, the key C first, the blob BL last) and reads the row back into its
 * outputs. The blob takes the bytes of the file FILE and gives them back into FILE.out; with no
 * FILE, I is written in the NULL state and L in the low state.
 */
public class Row_ObFnc extends ObFunction
{
    public Row_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
    }

    public void GarriLia()
    {
        Row_ObIn in = (Row_ObIn) getInVariable();
        Row_ObOut out = (Row_ObOut) getOutVariable();
        // One blob binds the bytes written and the other receives the bytes read, so the test
        // compares two files, not one field with itself.
        ObBlobFld blob = new ObBlobFld(ObField.VIEW_COL, 16, 0, 'c', "BL", null);
        ObBlobFld back = new ObBlobFld(ObField.VIEW_COL, 16, 0, 'c', "BL", null);
        String file = in.FILE.getValue().trim();
        if (file.length() == 0) {
            in.I.setNull();
            in.L.setLoVal();
        } else {
            blob.CopyBlobFromFile(file);
        }
        // Thirteen placeholders, one for each column of ROWS, in table order.
        ObDatabaseMgr.insert("INSERT INTO ROWS VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            fields(new ObField[] {in.C, in.I, in.L, in.LL, in.B, in.S, in.D, in.LD, in.F, in.DT, in.TM, in.TS, blob}), this);
        // The key selects the row just inserted; the outputs are bound in the column order that
        // SELECT * returns.
        getDBMgr().execSQLx("SELECT * FROM ROWS WHERE C = ?", fields(new ObField[] {in.C}),
            fields(new ObField[] {out.C, out.I, out.L, out.LL, out.B, out.S, out.D, out.LD, out.F, out.DT, out.TM, out.TS, back}),
            this, ObDatabaseMgr.m_minusone);
        ObDatabaseMgr.fetchNext(null, this);
        // Taken after the fetch, so the status reports how the read went.
        ObDatabaseMgr.setViewIOStatus(out.STATUS, this);
        // The blob is written back out only when a file was given.
        if (file.length() > 0)
            back.CopyBlobToFile(file + ".out");
    }

    private static Vector fields(ObField[] flds)
    {
        Vector v = new Vector();
        for (int i = 0; i < flds.length; i++)
            v.addElement(flds[i]);
        return v;
    }
}
