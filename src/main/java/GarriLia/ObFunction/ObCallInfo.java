package GarriLia.ObFunction;

import GarriLia.ObComms.ObNotifyEvent;
import GarriLia.ObComms.ObRemoteException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Informazioni relative a una chiamata di funzione.
 */
public final class ObCallInfo implements Serializable
{
    /**
     * The trailing spaces are part of each value, so all operation codes have the same length of 9
     * characters.
     */
    public static final String	OBCALL_OPEN 	= "Open     ".intern();		//Operazioni
    public static final String	OBCALL_FUNCTION = "Call     ".intern();
    public static final String	OBCALL_CLOSE 	= "Close    ".intern();

	public static final String Location_ = "Location.";
	public static final String USER_NAME = "user.name";
	
	public static final String UTF8 = "UTF8";

    public String m_functionName;	// Funzione richiesta
    public String	m_location;		// Locazione della machina sulla quale lavora la funzione
    public String	m_operation;	// Operazione da eseguire
    public String	m_userId;		// Utente che richiede la funzione
    public String	m_environment;	// Ambiente richiesto
    public String	m_envDesc;		// Environment description
    public String	m_envLib;		// Environment library
    public ObVersionInfo		m_verInfo;		// Informazioni relative alla versione
    public ObRemoteException 	m_rmtExcept;	// Eccezione
    public ObNotifyEvent 	m_notify;		// Eventi

    /**
     * Transient, so a deserialized instance has no application and a null location from init.
     */
    private transient ObApplication 	m_obapp;		// Mia applicazione

    /**
     * Costruttore
     *
     * @param	functionName	Nome della funzione da chiamare
     */
    public ObCallInfo(String functionName, ObApplication obapp)
    {
        // functionName must not be null. The default constructor leaves it null, which init then
        // uses in the location key.
        m_functionName	= new String(functionName);
        m_obapp	= obapp;

        init();
    }

    /**
     * Costruttore di default
     */
    public ObCallInfo()
    {
        init();
    }

    /**
     * Inizializza le variabili e la locazione
     */
    private final void init()
    {
        // The location is read from "Location.<function>" only when an application is given.
        m_location	= (m_obapp != null) ? m_obapp.getRunOptionValue2(Location_+m_functionName) : null;
        m_operation	= new String(OBCALL_OPEN);
        // The user id is taken from the local JVM's user.name property at creation time.
        m_userId	= System.getProperty(USER_NAME);
        m_envDesc	= "";
        m_envLib	= "";
        m_verInfo 	= new ObVersionInfo();
        m_rmtExcept = null;
        m_notify	= null;
    }

    /**
     * Serializza l'oggetto
     *
     * @param	out	Stream di output di scrittura
     */
    private  final void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }

    /**
     * Deserializza l'oggetto
     *
     * @param	in	Stream di input di lettura
     */
    private final void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }

    /**
     * Crea una nuova <i>ObCallInfo</i> con una richiesta di apertura.
     *
     * @param	env	Ambiente dal quale viene effettuata l'apertura
     */
    public final static ObCallInfo createOpenRequest(String env, ObApplication obapp)
    {
        // Open and close requests use an empty function name, so their location key is
        // "Location.".
        ObCallInfo callInfo = new ObCallInfo("", obapp);
        callInfo.m_operation 	= new String(OBCALL_OPEN);
        // env must not be null.
        callInfo.m_environment	= new String(env);

        return callInfo;
    }

    /**
     * Crea una nuova <i>ObCallInfo</i> con una richiesta di chiusura.
     */
    public final static ObCallInfo createCloseRequest(ObApplication obapp)
    {
        ObCallInfo callInfo = new ObCallInfo("", obapp);
        callInfo.m_operation = new String(OBCALL_CLOSE);

        return callInfo;
    }

    /**
     * Crea una nuova <i>ObCallInfo</i> con una richiesta per l'esecuzione di una funzione.
     *
     * @param	function	Funzione da eseguire
     */
    public final static ObCallInfo createCallRequest(String function, ObApplication obapp)
    {
        ObCallInfo callInfo = new ObCallInfo(function, obapp);
        callInfo.m_operation = new String(OBCALL_FUNCTION);

        return callInfo;
    }

}
