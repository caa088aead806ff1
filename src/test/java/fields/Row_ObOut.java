/*
 * Builds Row's output group: fields matching Row_ObIn's column fields in type, length, decimals
 * and name, plus STATUS, all added under their names to the single variable Output. Row_ObFnc
 * passes C through TS in this order, then its own blob, as the select's receiving fields. It
 * fetches one row into them and writes the view status into STATUS.
 */
package fields;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.*;

/**
 * Output of the test function Row: the row read back, field by field, and the view status.
 */
public class Row_ObOut extends ObVariableGroupX
{
    /**
     * Each field repeats the length, decimals and name of its twin in Row_ObIn.
     */
    public ObCharFld      C    = new ObCharFld(ObField.OUTPUT, 10, 'c', "C");
    public ObIntFld       I    = new ObIntFld(ObField.OUTPUT, 9, 0, 'b', "I");
    public ObLongFld      L    = new ObLongFld(ObField.OUTPUT, 9, 0, 'b', "L");
    public ObLLongFld     LL   = new ObLLongFld(ObField.OUTPUT, 18, 0, 'b', "LL");
    public ObByteFld      B    = new ObByteFld(ObField.OUTPUT, 3, 0, 'b', "B");
    public ObSglFld       S    = new ObSglFld(ObField.OUTPUT, 5, 2, 'p', "S");
    public ObDblFld       D    = new ObDblFld(ObField.OUTPUT, 9, 3, 'p', "D");
    public ObLongDblFld   LD   = new ObLongDblFld(ObField.OUTPUT, 9, 3, 'p', "LD");
    public ObFixedDecFld  F    = new ObFixedDecFld(ObField.OUTPUT, 7, 2, 'p', "F");
    public ObDateFld      DT   = new ObDateFld(ObField.OUTPUT, 10, 0, 'd', "DT");
    public ObTimeFld      TM   = new ObTimeFld(ObField.OUTPUT, 8, 0, 't', "TM");
    public ObTimeStampFld TS   = new ObTimeStampFld(ObField.OUTPUT, 26, 0, 's', "TS");
    /**
     * Three characters, filled by setViewIOStatus after the fetch.
     */
    public ObCharFld      STATUS = new ObCharFld(ObField.OUTPUT, 3, 'c', "STATUS");

    public Row_ObOut(ObApplication obapp)
    {
        super(obapp, ObVariableGroup.VT_OUTPUT);
        ObVariableX output = new ObVariableX(this, "Output");
        output.addField("C", C);
        output.addField("I", I);
        output.addField("L", L);
        output.addField("LL", LL);
        output.addField("B", B);
        output.addField("S", S);
        output.addField("D", D);
        output.addField("LD", LD);
        output.addField("F", F);
        output.addField("DT", DT);
        output.addField("TM", TM);
        output.addField("TS", TS);
        output.addField("STATUS", STATUS);
        // The group's only variable.
        addVariable("Output", output);
    }
}
