package fields;

import SolriRel.ObParmGroup;
import SolriRel.ObParmVar;

/**
 * A parameter group as generated code makes one: its variables are inner classes of the group,
 * holding string fields, an array of strings and an array of variables.
 */
public class Order_ObIn extends ObParmGroup
{
    /**
     * Non-static inner classes, as generated code makes them, so every Line belongs to an
     * Order_ObIn.
     */
    public class Line extends ObParmVar
    {
        public String CODE = "";
        public String QTY = "";
    }

    public class Head extends ObParmVar
    {
        public String ID = "";
        /**
         * Arrays are listed element by element, in the place of the field: ID, both NOTES, both
         * LINES, then NAME.
         */
        public String[] NOTES = new String[2];
        public Line[] LINES = {new Line(), new Line()};
        public String NAME = "";
    }

    public Head HEAD = new Head();
    public Line[] EXTRA = {new Line(), new Line()};
}
