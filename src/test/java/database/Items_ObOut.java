package database;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVariableX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObIntFld;

/**
 * Output of the test function Items: the view status, the row last read and a list of the rows
 * read in a loop.
 */
public class Items_ObOut extends ObVariableGroupX
{
    public ObCharFld STATUS = new ObCharFld(ObField.OUTPUT, 3, 'c', "STATUS");
    public ObIntFld  ID     = new ObIntFld(ObField.OUTPUT, 9, 0, 'b', "ID");
    public ObCharFld NAME   = new ObCharFld(ObField.OUTPUT, 20, 'c', "NAME");
    public ObIntFld  QTY    = new ObIntFld(ObField.OUTPUT, 9, 0, 'b', "QTY");
    /**
     * 200 characters for the rows listed by LIST and WHERE.
     */
    public ObCharFld LIST   = new ObCharFld(ObField.OUTPUT, 200, 'c', "LIST");

    public Items_ObOut(ObApplication obapp)
    {
        super(obapp, ObVariableGroup.VT_OUTPUT);
        // The order STATUS, ID, NAME, QTY, LIST gives the indexes 4 to 8 that DbRun uses after the
        // four inputs.
        ObVariableX output = new ObVariableX(this, "Output");
        output.addField("STATUS", STATUS);
        output.addField("ID", ID);
        output.addField("NAME", NAME);
        output.addField("QTY", QTY);
        output.addField("LIST", LIST);
        addVariable("Output", output);
    }
}
