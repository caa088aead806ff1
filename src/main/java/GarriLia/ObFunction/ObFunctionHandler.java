package GarriLia.ObFunction;

import GarriLia.ObRTTypes.ObCharFld;

/**
   This class is intended for creating an instance inside a function to provide 
   its termination a better control to the application system. Without the handler 
   there can't be any automatic termination later on because the figure (object) 
   that terminates the function is external to the function as well and thus can't 
   finish the function & its members safely. 
 */
public final class ObFunctionHandler 
{
    /**
     * Stays null when the handler is built with a null function.
     */
    ObFunction m_function;
    
    public ObFunctionHandler(ObFunction function)
    {
        if(function != null)
            m_function = function;
    } 

    /* Clean the references from the parent */
    public final void clearReferences()
    {
        ObCharFld returning = null;

        if (m_function != null)
        	returning = m_function.getReturningStatus();

        // The status is copied to the parameter only when the function reports one; the base
        // ObFunction always reports null.
        if ((returning != null) && (m_function != null) && (m_function.m_parameter != null))
        {
            m_function.m_parameter.setReturningStatus(returning);
            m_function.m_parameter.setReturnedStatus();
        }
        // Dropping the link makes a second call do nothing.
        m_function = null;
    }
}
