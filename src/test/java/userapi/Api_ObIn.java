package userapi;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;

/**
 * Test data: input group of userapi.Api (no fields).
 */
public class Api_ObIn extends ObVariableGroupX
{
    public Api_ObIn(ObApplication obapp)
    {
        // An input group with no fields, for calls made without parameters.
        super(obapp, ObVariableGroup.VT_INPUT);
    }
}
