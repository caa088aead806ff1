package GarriLia.ObFunction;

import javax.naming.Context;
import javax.naming.InitialContext;

public final class ObJNDIContext
{
    /**
     * The context is created on first lookup and reused. A failed creation is retried on the next
     * call.
     */
    private Context m_contecxt = null;
    /**
     *
     * @param jndi the JNDI name
     * @return the object referenced by JNDI-name or null if object not found
     */
    public final Object lookup(String jndi)
    {
        if(m_contecxt == null)
        {
            try
            {
                m_contecxt = new InitialContext();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            } 
        }
        
        try
        {
            // Lookup failures are printed and turned into null, so callers cannot tell a failure
            // from an absent name.
            return m_contecxt.lookup(jndi);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }   
    }
}
