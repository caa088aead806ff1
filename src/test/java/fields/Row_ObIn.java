/*
 * Builds Row's input group. Each public field is made once and added under its own name to the
 * single variable Input, so Row_ObFnc uses them directly as in.C, in.I and so on. Row_ObFnc passes
 * C through TS in this order, then its own blob, as the thirteen insert values. FILE is not a
 * column.
 */
package fields;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.*;

/**
 * Input of the test function Row: one field of each type that a table column holds, and FILE, the
 * file whose bytes go to the blob column.
 */
public class Row_ObIn extends ObVariableGroupX
{
    /**
     * C is the row key; Row_ObFnc selects the row back by it.
     */
    public ObCharFld      C    = new ObCharFld(ObField.INPUT, 10, 'c', "C");
    /**
     * When FILE is empty, Row_ObFnc sets this field to NULL before the insert.
     */
    public ObIntFld       I    = new ObIntFld(ObField.INPUT, 9, 0, 'b', "I");
    /**
     * When FILE is empty, Row_ObFnc sets this field to its low value before the insert.
     */
    public ObLongFld      L    = new ObLongFld(ObField.INPUT, 9, 0, 'b', "L");
    public ObLLongFld     LL   = new ObLLongFld(ObField.INPUT, 18, 0, 'b', "LL");
    public ObByteFld      B    = new ObByteFld(ObField.INPUT, 3, 0, 'b', "B");
    public ObSglFld       S    = new ObSglFld(ObField.INPUT, 5, 2, 'p', "S");
    public ObDblFld       D    = new ObDblFld(ObField.INPUT, 9, 3, 'p', "D");
    public ObLongDblFld   LD   = new ObLongDblFld(ObField.INPUT, 9, 3, 'p', "LD");
    /**
     * Length 7 with 2 decimals.
     */
    public ObFixedDecFld  F    = new ObFixedDecFld(ObField.INPUT, 7, 2, 'p', "F");
    public ObDateFld      DT   = new ObDateFld(ObField.INPUT, 10, 0, 'd', "DT");
    public ObTimeFld      TM   = new ObTimeFld(ObField.INPUT, 8, 0, 't', "TM");
    public ObTimeStampFld TS   = new ObTimeStampFld(ObField.INPUT, 26, 0, 's', "TS");
    /**
     * Trimmed before use. Empty means no blob; otherwise it is the path read into BL, and FILE.out
     * receives the bytes read back.
     */
    public ObCharFld      FILE = new ObCharFld(ObField.INPUT, 200, 'c', "FILE");

    public Row_ObIn(ObApplication obapp)
    {
        super(obapp, ObVariableGroup.VT_INPUT);
        ObVariableX input = new ObVariableX(this, "Input");
        input.addField("C", C);
        input.addField("I", I);
        input.addField("L", L);
        input.addField("LL", LL);
        input.addField("B", B);
        input.addField("S", S);
        input.addField("D", D);
        input.addField("LD", LD);
        input.addField("F", F);
        input.addField("DT", DT);
        input.addField("TM", TM);
        input.addField("TS", TS);
        input.addField("FILE", FILE);
        // The group's only variable; Row_ObFnc reaches its fields through the public members, not
        // by name.
        addVariable("Input", input);
    }
}
