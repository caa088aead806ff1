/*
 * Connects to a remote EJB proxy through JNDI and forwards function calls to it. Each setting is
 * an application run option whose name is this conversation's location plus a fixed suffix.
 * allocate() stores the login details in those options, builds the JNDI environment from them,
 * looks up the proxy home and creates the proxy. callFunction() relies on a prior successful
 * allocate() and copies the remote results into the caller's parameter object. On any failure it
 * calls deAllocate(), so the next allocate() connects afresh.
 */
package GarriLia.ObComms;

import ObEJBProxy.ObEJBProxyHome;
import ObEJBProxy.ObEJBProxyRemote;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObFncParameter;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NoInitialContextException;
import javax.naming.ServiceUnavailableException;
import javax.rmi.PortableRemoteObject;

/**
 * Handles a conversation with a remote EJB proxy.
 */
final public class ObEJBConversation extends ObConversation 
{
    /*
     * EJB Initialization
     */
    protected String m_environment = m_obapp.getRunOptionValue2 (m_location +
								     ObEJBConversation.ENVIRONMENT);
    /**
     * These three are set by allocate() and all cleared by deAllocate(). m_allocated tells whether
     * they hold a live proxy.
     */
    protected InitialContext m_initial;
    protected ObEJBProxyRemote m_obEJBpr;
    protected ObEJBProxyHome m_obEJBph;
    
    /*
     * Definitions string area
     */   
    
    // Predefined EJB Properties
    private static final String APPLET                     =  ".APPLET";
    /**
     * These suffixes are appended to m_location to form run-option names. For example, location
     * "X" with PROVIDER_URL gives "X.PROVIDER_URL".
     */
    private static final String AUTHORITATIVE              =  ".AUTHORITATIVE";
    private static final String BATCHSIZE                  =  ".BATCHSIZE";
    private static final String DNS_URL                    =  ".DNS_URL";
    private static final String INITIAL_CONTEXT_FACTORY    =  ".INITIAL_CONTEXT_FACTORY";
    private static final String OBJECT_FACTORIES           =  ".OBJECT_FACTORIES";
    private static final String PROVIDER_URL               =  ".PROVIDER_URL";
    private static final String REFERRAL                   =  ".REFERRAL";
    private static final String URL_PKG_PREFIXES           =  ".URL_PKG_PREFIXES";
    private static final String SECURITY_AUTHENTICATION    =  ".SECURITY_AUTHENTICATION";
    private static final String SECURITY_CREDENTIALS       =  ".SECURITY_CREDENTIALS";
    private static final String SECURITY_PRINCIPAL         =  ".SECURITY_PRINCIPAL";
    private static final String SECURITY_PROTOCOL          =  ".SECURITY_PROTOCOL";
    private static final String SECURITY_AUTHENTICATION_none    =  "none";
    private static final String SECURITY_AUTHENTICATION_simple  =  "simple";
    private static final String SECURITY_AUTHENTICATION_strong  =  "strong";
    private static final String EJBPROXYJNDI               =  ".EJBProxyJNDI";

    // Communication string definitions
        private static final String ENVIRONMENT = ".Environment";

    // Default string definitions
        private static final String DEFAULT = "Default";

/**
 * ObEJBConversation Constructor
 * @param location java.lang.String
 * @param remoteSystem java.lang.String
 */
public ObEJBConversation (String location, String remoteSystem, ObApplication obapp) {
	// The superclass constructor runs before field initializers, so m_environment has already read
	// "<location>.Environment" at this point. A missing or empty value becomes "Default".
	super (location, remoteSystem, obapp);
	if (m_environment == null || m_environment.length () == 0)
		m_environment = ObEJBConversation.DEFAULT;
}
/**
 * Contact the EJBProxy factory server and create a proxy.
 *
 */
public boolean allocate()
{
	// After a successful allocation, later calls return at once without reconnecting.
	if (m_allocated == true)
		return true;
		
	try
	{
	 	// Retrieve username and password for the EJB connection from
	 	// a safe location decided by the EJBPassword class developer.
		
		ObEJBPassword oep = new ObEJBPassword();
		// Index 0 holds the authentication type, 1 the principal and 2 the credentials. A null
		// type skips connecting entirely, and false is returned.
		String [] loginInfo = oep.getLoginInformation();
	 				
		if (loginInfo[0] != null) // indicates if login information is available
		{
			if (loginInfo[0].length() > 0)
				m_obapp.setRunOptionValue2(m_location + SECURITY_AUTHENTICATION, loginInfo[0] );
			if (loginInfo[2] != null)
				m_obapp.setRunOptionValue2(m_location + SECURITY_CREDENTIALS, loginInfo[2]);
			if (loginInfo[1] != null)
				m_obapp.setRunOptionValue2(m_location + SECURITY_PRINCIPAL, loginInfo[1]);
											
			// The login values were stored as run options first, so setEJBEnvironments() picks
			// them up along with the other settings.
			m_initial = new InitialContext(setEJBEnvironments());
			// The JNDI name of the home comes from "<location>.EJBProxyJNDI". narrow() is used
			// instead of a plain cast because a remote lookup can return a stub.
			m_obEJBph = (ObEJBProxyHome) PortableRemoteObject.narrow(m_initial.lookup(m_obapp.getRunOptionValue2(m_location + EJBPROXYJNDI)), ObEJBProxyHome.class);
			m_obEJBpr = m_obEJBph.create();
	 		
			if (m_obEJBpr != null)
				m_allocated = true;
		}	
	}
	catch (AuthenticationException ae)
	{
		// Each naming failure logs its own hint. m_allocated is set only after create() succeeds,
		// so every failure returns false.
		m_obapp.logx(m_obapp.getResString2 ("SignonFailed"));
		m_obapp.logExceptionx(ae);
	}
	catch (NoInitialContextException nic)
	{
		m_obapp.logx(m_obapp.getResString2 ("ConnectFailed"));
		m_obapp.logx(m_obapp.getResString2 ("CheckEJBProxyFactory"));
		m_obapp.logExceptionx(nic);
	}
	catch (ServiceUnavailableException sue)
	{
		m_obapp.logx(m_obapp.getResString2 ("ConnectFailed"));
		m_obapp.logx(m_obapp.getResString2 ("CheckEJBProxyURL"));
		m_obapp.logExceptionx(sue);
	}
	catch (NameNotFoundException nne)
	{
		m_obapp.logx(m_obapp.getResString2 ("ConnectFailed"));
		m_obapp.logx(m_obapp.getResString2 ("CheckEJBProxyName"));
		m_obapp.logExceptionx(nne);
	}
	catch (Exception e)
	{
		m_obapp.logx(m_obapp.getResString2 ("ConnectFailed"));
		m_obapp.logx(m_obapp.getResString2 ("CheckEJBProxy"));
		m_obapp.logx(e.getMessage());
		m_obapp.logExceptionx(e);
	}

	return m_allocated;
}
/**
 * Remove the proxy and reset the connection state.
 */
public boolean deAllocate( )
{
	// Always returns true. A failing remove() is ignored, including when no proxy exists, and the
	// finally block still clears all connection state.
	try
	{
		m_obEJBpr.remove();
	}
	catch (Exception e)
	{
		return true;
	}
	finally 
	{
		m_initial = null;
		m_obEJBph = null;
		m_obEJBpr = null;
		m_allocated = false;
	}
	return true;
}
/**
 * call the specified function through the EJB proxy and copy the returned
 * parameter values and status back into fncParam.
 * @param function The name of the function being called
 * @param fncParam The calling parameters.
 */
public void callFunction(String function, ObFncParameter fncParam)
{
	try
	{		
		// The results arrive in a separate object, so output values, input values and statuses are
		// copied back into the caller's fncParam.
		ObFncParameter p = m_obEJBpr.ObCallFunction(function, fncParam);
		
		fncParam.m_out.copy( p.m_out );
		fncParam.m_in.copy( p.m_in );
	    fncParam.setReturningStatus(p.m_returning);
	    fncParam.setReturnedStatus();
		// A null call flag counts as a failed call.
		if( p.m_functionCall != null )
		    fncParam.setCallStatus(p.m_functionCall.booleanValue());
	    else
		fncParam.setCallStatus(false);
	}
	catch (Exception e)
	{
		// Resetting the connection makes the next allocate() build a new context and proxy instead
		// of returning early.
		deAllocate();
		fncParam.setCallStatus(false);
	}
	
	return;
}
/**
 * @return a copy of the environment name
 */
public String getEnvironment()
{
	return new String (m_environment);
}
/**
 * The option is copied only when it is non-null and non-empty, so unset options add no entry to
 * the table.
 */
private void setEJBEnvironment(String suffix, String property, Hashtable props)
{
	String prop = null;
	if (((prop = m_obapp.getRunOptionValue2(m_location + suffix)) != null) && (prop.length() > 0))
		props.put(property, prop);
}
private Hashtable setEJBEnvironments()
{
	// The keys are the standard JNDI property names. Only options set for this location end up in
	// the table.
	Hashtable props = new Hashtable();
	setEJBEnvironment( APPLET, "java.naming.applet", props );
	setEJBEnvironment( AUTHORITATIVE, "java.naming.authoritative", props );
	setEJBEnvironment( BATCHSIZE, "java.naming.batchsize", props );
	setEJBEnvironment( DNS_URL, "java.naming.dns.url", props );
	setEJBEnvironment( INITIAL_CONTEXT_FACTORY, "java.naming.factory.initial", props );
	setEJBEnvironment( OBJECT_FACTORIES, "java.naming.factory.object", props );
	setEJBEnvironment( PROVIDER_URL, "java.naming.provider.url", props );
	setEJBEnvironment( REFERRAL, "java.naming.referral", props );
	setEJBEnvironment( URL_PKG_PREFIXES, "java.naming.factory.url.pkgs", props );
	setEJBEnvironment( SECURITY_AUTHENTICATION, "java.naming.security.authentication", props );
	setEJBEnvironment( SECURITY_CREDENTIALS, "java.naming.security.credentials", props );
	setEJBEnvironment( SECURITY_PRINCIPAL, "java.naming.security.principal", props );
	setEJBEnvironment( SECURITY_PROTOCOL, "java.naming.security.protocol", props );
	return( props );
}
}
