package GarriLia.ObFunction;

import GarriLia.ObComms.ObConversation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Possiede e gestisce i metodi per richiamare una funzione e per gestire le referenze alle funzioni.
 */
public final class ObCallMgr
{
	protected Hashtable m_remoteConvs;
    private ObFunction  m_functionThatCalled = null;
    private ObApplication m_app;
    private boolean m_MultipleInstancesOfTheSameFunctionAllowed = false;    
	private Hashtable	m_children;
	private Vector		m_childrenVector;
	private Hashtable 	m_packages;
	
	//Esito della chiamata: " " se la chiamata e' andata a buon fine,
	//altrimenti "*Failed"
	public static final String CALLOK = " ";
	public static final String CALLERROR = "*Failed";
	
	/**
	 * Costruttore.
	 */
    public ObCallMgr()
    {
        super();
        m_remoteConvs = new Hashtable(10);
        m_app = null;
        m_children = new Hashtable();
        m_childrenVector = new Vector(5);
        m_packages = new Hashtable();
    }

    /**
     * Costruttore.
     *
     * @param	app	Applicazione di riferimento
     */
    public ObCallMgr(ObApplication app)
    {
        super();
        m_app = app;
        m_remoteConvs = new Hashtable(10);
		m_children = new Hashtable();
		m_childrenVector = new Vector(5);
		m_packages = new Hashtable();
    }

    public ObFunction getFunctionThatCalled ()
    {
        return m_functionThatCalled;
    }
    
	/**
	 * Pulisce le referenze ad oggetto al fine di renderle uccidibili dal Garbage Collector.
	 */
    public final void clearReferences()
    {
        m_children.clear();
        m_childrenVector.removeAllElements();
        m_packages.clear();
    }

    public final void obCallFunction(ObFunction fncData, ObVariableGroup inParam, ObVariableGroup outParam, String strFunction, String strType, String strLanguage, String strRemoteMachine)
	{
		//fncParam deve essere deallocato nel callType
		ObFncParameter	fncParam	= new ObFncParameter	(fncData, inParam, outParam);
        // Only a non-null environment gets overwritten, with the one from the calling function's
        // parameters.
        if (fncParam.m_environment != null)
            fncParam.m_environment = fncData.m_parameter.m_environment;


		obCallFunction(fncParam, strFunction, strType, strLanguage, strRemoteMachine);
	}

/**
 *This method invokes a particular implementation of ObCall Class the name of that class could be resolved by a convention based on the entrance string
*/
//RICHIAMO AL METODO STATICO CHE MI COSTRUISCE UN OGGETTO PASSANDOMENE LA CLASSE CALCOLATA
	public final void obCallFunction(ObFncParameter fncParam, String strFunction, String strType, String strLanguage, String strLocation)
	{
		ObCall callType = ObCall.getCallType(fncParam, strFunction, strType, strLanguage, strLocation, this);

		// GarriLia and ObPostRun run only when ObPreRun succeeds.
		if (callType.ObPreRun())
		{
			callType.GarriLia();
			callType.ObPostRun();
		}
	}

	/*Pulisce tutte le conversazioni remote e le funzioni figlie.
	 * Questa funzione tipicamente verra' chiamata dopo che l'applicazione
	 * e' stata chiusa.
	*/
    public final void cleanUp()
	{

		//Chiusure delle risorse proprie di ogni singola remote conversation
		Enumeration myenum = m_remoteConvs.elements();
		while(myenum.hasMoreElements())
		{
			ObConversation conv =
			(ObConversation)myenum.nextElement();
			try
			{
				// Each conversation is released separately, so a failure in one does not stop the
				// others.
				conv.deAllocate();
			}
			catch (Exception e)
			{
				m_app.logExceptionx(e);
			}
		}

         //Il clear successivo va a eliminare tutti le conversation remote
		//connesse.
		m_remoteConvs.clear();
		m_children.clear();
		m_childrenVector.removeAllElements();

	}

	/*Richiede una conversazione remota per un nome di host.
	  Return value  :reference alla comunicazione remota.
	*/
	public final Object getRemoteConversation(String remoteMachine)
	{
		return m_remoteConvs.get(remoteMachine);
	}

	/*Aggiunge la reference alla comunicazione remota
	*/
	public final void addRemoteConversation(String remoteMachine, Object conversation)
	{
		m_remoteConvs.put(remoteMachine, conversation);
	}

	/*rimuove la conversazione remota relativa ad un host name
	*/
	public final void removeRemoteConversation(String remoteMachine)
	{
		m_remoteConvs.remove(remoteMachine);
	}

	public final void addChild(ObFunction child)
	{
        // The mode flag selects the store: a vector that allows duplicates, or a map keyed by
        // class name that keeps one instance per class.
        if (m_MultipleInstancesOfTheSameFunctionAllowed)
            m_childrenVector.addElement(child);
        else
        {
            String childName = child.getClass().getName();
    		// Adding a second instance of the same class replaces the first one.
    		m_children.put(childName.intern(), child);
        }

		// This throws if the manager was built without an application.
		m_app.setCurrentFunction(child);
	}

	public final void removeChild(ObFunction child)
	{
		if (m_MultipleInstancesOfTheSameFunctionAllowed)
			m_childrenVector.removeElement(child);
		else
		{
			// This removes whatever instance is stored under the class name, even when it is not
			// this child.
			String childName = child.getClass().getName();
			m_children.remove(childName.intern());
		}
	}

/**
 *this method retrieve a reference to an internal function
*/

    public final ObFunction getFunction(String className)
    {
		ObFunction calledObject;

        // In multiple-instance mode nothing is reused, so a new function is always loaded.
        if (m_MultipleInstancesOfTheSameFunctionAllowed)
   			calledObject = null;
        else
   			calledObject = (ObFunction)m_children.get(className);

        if(calledObject == null)
        {
            try {
                // A load with the last flag false is tried first, then one with it true.
                // Exceptions from loading are ignored and give null.
                calledObject = ObFunction.loadFunction(className, true, false, getApp());
                if (calledObject == null)
                    calledObject = ObFunction.loadFunction(className, true, true, getApp());

            }
            catch(Exception e) {
            }
        }

        return calledObject;
    }

	public final String getPackage (String className, String environment)
	{
		// The cache key is the class name joined with the environment. The package comes only from
		// the class name, so entries for different environments hold the same package.
		String pkg = (String)m_packages.get((className+environment).intern());

        if (pkg != null)
    		return pkg;
        else
        {
    		int i = className.lastIndexOf('.');

            // A name with no dot, or one starting with a dot, has no package and is not cached.
            if (i > 0)
            {
        		pkg = className.substring(0, i);
        		if (pkg != null)
        			m_packages.put((className+environment).intern(), pkg);

        		return (pkg);
    		}
    		else
    			return null;
        }
	}

	public final ObFunction findFunction(String funcName)
	{
		if(funcName==null)
			return null;
		Enumeration e;
		if (m_MultipleInstancesOfTheSameFunctionAllowed)
		{
			// The cast follows the same flag that getChildren uses to pick the store.
			e = ((Vector)getChildren()).elements();
		}
		else
		{
			e = ((Hashtable)getChildren()).elements();
		}
		while(e.hasMoreElements())
		{
			ObFunction func = (ObFunction)e.nextElement();
		 	if( (func!=null) && (func.getFunctionName()!=null) )
		 	{
		 			if (func.getFunctionName().equals(funcName))
		 				return func;
		 	}
		 }

		 return null;
	}

	public final Object getChildren()
	{
    	if (m_MultipleInstancesOfTheSameFunctionAllowed)
		    return m_childrenVector;
		else
	    	return m_children;
	}


	// Return all ObFunction
	//
	public final Hashtable getChildrenHashtable()
	{
	    return m_children;
	}

	// Return all ObFunction
	//
	public final Vector getChildrenVector()
	{
	    return m_childrenVector;
	}


/* return ObApplication */

    public final ObApplication getApp()
    {
        return m_app;
    }
    public final ObApplication getApp(ObFunction fnc)
    {
        // Records the caller as a side effect of this getter.
        m_functionThatCalled = fnc;
        return m_app;
    }

    public final boolean getMultipleInstancesOfTheSameFunctionAllowed()
    {
        return m_MultipleInstancesOfTheSameFunctionAllowed;
    }



    public final void setMultipleInstancesOfTheSameFunctionAllowed(boolean value)
    {
        m_MultipleInstancesOfTheSameFunctionAllowed=value;
    }
	public final void obCallFunctionx(	ObFunction 			fncData,
	 									ObVariableGroup 	inParam,
	 									ObVariableGroup 	outParam,
	 									String 				strFunction,
	 									String 				strType,
	 									String 				strLanguage,
	 									String				strRemoteMachine)
	 {
	 	// Database types go to stored procedures; strType must not be null.
	 	if(strType.equalsIgnoreCase("Database"))
		{
    		getApp().getObDatabaseMgr().callStoredProcedurex(fncData,inParam,outParam,strFunction);
		}
		else
		{
    		obCallFunction(fncData, inParam, outParam, strFunction, strType, strLanguage, strRemoteMachine);
		}

	}

  public final ObRunnable getObRunnable(ObFunction fncData, ObVariableGroup inParam, ObVariableGroup outParam,String strFunction, String strType, String strLanguage, String strRemoteMachine)
  {
    //fncParam deve essere deallocato nel callType
    ObFncParameter fncParam = new ObFncParameter(fncData, inParam, outParam);
    if (fncParam.m_environment != null)
      fncParam.m_environment = fncData.m_parameter.m_environment;

    ObCall callType = ObCall.getCallType(fncParam, strFunction, strType, strLanguage, strRemoteMachine, this);
    if (callType.ObPreRun())
      {
        // For local Java calls, the called function itself becomes the runnable, and it is linked
        // back to its call.
        if (callType instanceof ObLocalJavaCall)
          {
            ((ObLocalJavaCall)callType).m_calledFunction.setObCall(callType);
            return ((ObLocalJavaCall)callType).m_calledFunction;
          }
        else
          return callType;
      }
    else 
      return null;
  }

}
