package userapi;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;

/**
 * Test data: output group of userapi.Api (no fields).
 */
public class Api_ObOut extends ObVariableGroupX
{
    public Api_ObOut(ObApplication obapp)
    {
        // An output group with no fields; the function returns nothing.
        super(obapp, ObVariableGroup.VT_OUTPUT);
    }
}
