package userapi;

import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObFunction;

import java.util.function.Consumer;

/**
 * Test data: userapi.Api, a function whose body is set by the test, so that each test makes the
 * user API calls a generated function makes, from inside a function the runtime runs.
 */
public class Api_ObFnc extends ObFunction
{
    /**
     * Set by each test before the runtime runs userapi.Api; the body runs on the runtime's thread.
     */
    public static Consumer<ObFunction> s_body;

    public Api_ObFnc(ObCallMgr callMgr)
    {
        super(callMgr);
        setFunctionName("userapi.Api");
    }

    // Called without parameters the groups start empty
    public boolean entry()
    {
        // Groups that a caller passes are kept; only missing ones are made empty.
        if (m_in == null)
            m_in = new Api_ObIn(getApp());
        if (m_out == null)
            m_out = new Api_ObOut(getApp());
        return true;
    }

    public void GarriLia()
    {
        s_body.accept(this);
    }
}
