package local;

import GarriLia.ObFunction.ObApplication;

/**
 * Test data: input group of local.Outer, the same numbers as local.Calc.
 */
public class Outer_ObIn extends Calc_ObIn
{
    public Outer_ObIn(ObApplication obapp)
    {
        super(obapp);
    }
}
