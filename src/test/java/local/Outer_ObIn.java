package local;

import GarriLia.ObFunction.ObApplication;

/**
 * Test data: input group of local.Outer, the same numbers as demo.Add.
 */
public class Outer_ObIn extends demo.Add_ObIn
{
    /**
     * The same input variables as demo.Add, so Outer takes the same two numbers.
     */
    public Outer_ObIn(ObApplication obapp)
    {
        super(obapp);
    }
}
