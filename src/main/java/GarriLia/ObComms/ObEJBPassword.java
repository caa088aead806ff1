package GarriLia.ObComms;

final public class ObEJBPassword
{
	protected String m_userId;
    protected String m_password;
    private String[] m_ret=new String[3];
    private static final String SECURITY_AUTHENTICATION_none    =  "none";
    private static final String SECURITY_AUTHENTICATION_simple  =  "simple";
    private static final String SECURITY_AUTHENTICATION_strong  =  "strong";

	public ObEJBPassword()
	{	
	}
	
	// Blindly assume security is none to get EJB up and running.
	public final String[] getLoginInformation()
	{
		m_ret[0]=SECURITY_AUTHENTICATION_none;
	
		return m_ret;
	}
}
