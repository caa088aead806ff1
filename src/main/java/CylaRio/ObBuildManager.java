/*
 * Runs the build service: a socket service that hands each connecting client to an ObBuildClient,
 * reads its settings from a properties file, and limits how many compiles and builds run at once.
 * Requests that cannot start are queued, and when a running one finishes the next queued request
 * thread is woken with notify. The job number is read from a text file at start and written back
 * when the service stops, so numbering continues across runs. main parses the command line, starts
 * the service and then blocks.
 */
package CylaRio;

import GarriLia.ObComms.ObSocketService;
import GarriLia.ObEnvironment.ObCommonValue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Vector;

public class ObBuildManager extends ObSocketService
{
/**
 * Port used when none is given on the command line.
 */
protected static final Integer m_defaultPort = new Integer(2001);
/**
 * Both file names carry the Plex version number, so each version keeps its own options and job
 * number files.
 */
private static final String m_defaultOptions =
    "ob" + ObCommonValue.PlexVersion+"bld.properties";

private static final String m_jobNumberFile =
    "ob" + ObCommonValue.PlexVersion+"bnm.txt";

/* Configuration values from a properties file */
private String m_sourceDirectory = "";
private String m_compiler = "";
private String m_classPath = "";
private String m_databaseDriver = "";
private String m_statusDataSource = "";
private String m_dataSourceUser = "";
private String m_dataSourcePassword = "";
private String m_encoding = "";
/**
 * Both limits start at one, so without settings only one compile and one build run at a time.
 */
private Integer m_maxConcurrentCompiles = new Integer(1);
private Integer m_maxConcurrentBuilds = new Integer(1);
private Vector m_runningCompiles;
private Vector m_runningBuilds;
private ObBuildQueue m_compileQueue;
private ObBuildQueue m_buildQueue;
/**
 * Read through getTimeout; a setting that does not parse leaves this value unchanged.
 */
private Integer m_timeout = new Integer(100);
private String m_serverVersion = "v" + ObCommonValue.PlexVersion;

public
ObBuildManager(
	int				port,
	String				path,
	String				file)
    {
    super(port, path, file);
    init();
    }


private void
init()
    {
    m_logPrefix = "ObBM";
    m_runningCompiles = new Vector(10, 10);
    m_runningBuilds = new Vector(10, 10);
    m_compileQueue = new ObBuildQueue();
    m_buildQueue = new ObBuildQueue();
    return;
    }// init


/**
 * Accepts an optional first argument PATH=dir followed by a port. For example "PATH=/opt/b 2050"
 * gives path /opt/b and port 2050, while "2050" alone gives only the port. An argument that is not
 * a number prints a message and exits with status 1.
 */
public static void
main(
	String				args[])
    { 
    int start = 0;
    String path = null;
    int port = 0;
    if (args.length > 0)
	{
	String comp = args[0].toUpperCase();
	// The check ignores case and needs at least one character after PATH=, so a bare "PATH=" is
	// read as the port and rejected.
	if ( args[0].length() > 5 && 
	    comp.substring(0, 5).compareTo("PATH=") == 0 )
	    {
	    path = args[0].substring(5, args[0].length());
	    start = 1;
	    }
	if (args.length > start)
	    {
	    try
		{
		port = Integer.parseInt(args[start]);
		}
	    catch (NumberFormatException e)
		{
		System.out.println("Not a valid port number");
		System.out.println("Enter an integer value greater than 1024");
		System.out.println(e);
		System.exit(1);
		}
	    }
	}

    // When no port is given, port stays 0 and the default 2001 is used.
    if (port == 0)
	port = m_defaultPort;
    final ObBuildManager cylaRio = new ObBuildManager(port, path, m_defaultOptions);
    cylaRio.startService();
    // The job number is loaded only after the service has started.
    cylaRio.initJobNumber();
    // the job number is saved when the service stops, and it stops with the program
    Runtime.getRuntime().addShutdownHook(new Thread()
	{
	public void run()
	    {
	    cylaRio.stopService();
	    }
	});
    try
	{
	// Polls every 100 ms until m_keepWaiting turns false; a null server socket afterwards means
	// the service did not come up.
	while (cylaRio.m_keepWaiting)
	    {
	    Thread.sleep(100);
	    }
	}
    catch (Exception ee) {}
    if (cylaRio.m_serverSocket == null)
	{
	System.out.println(cylaRio.getResourceString("ServiceNotRunning"));
	return;
	}
    System.out.println(cylaRio.getResourceString("BuildManagerStarted"));

    // block the main thread while the service runs
    synchronized ( Thread.currentThread() )
	{
	try
	    {
	    // wait needs the monitor of the object it is called on, hence the synchronized block on
	    // the same thread.
	    Thread.currentThread().wait();
	    }
	catch(Exception ee)
	    {
	    ee.printStackTrace();
	    Runtime.getRuntime().exit(0);
	    }
	}
    }// main

public void
logServiceStart()
    {
    Object [] msgArgs = new Object [] {m_port.toString()};
    log(MessageFormat.format(getResourceString("StartBuildPort"), msgArgs), 
	2);
    return;
    }// logServiceStart

public void
createNewClient(
	Socket				client,
	boolean				toomanyClients,
	Integer				maxClients)
    {
    ObBuildClient connect = 
	new ObBuildClient(this, client, m_threadGroup, toomanyClients, maxClients);
    addClient(connect);
    return;
    }// createNewClient

/**
 * Reads the first line of the job number file in the options directory, trims it and sets the job
 * id from it. Any failure, such as a missing file, an empty file or a line that is not a number,
 * is caught and only reported, and setJobId is then not called.
 */
protected void
initJobNumber()
    {
    String fileName = m_optionsFilePath + System.getProperty("file.separator") +
	m_jobNumberFile;
    try 
	{
	BufferedReader jobNumberFile = new BufferedReader(new FileReader(fileName));
    	String jobNumber = jobNumberFile.readLine();
	jobNumber = jobNumber.trim();
	ObBuildStatusInfo.setJobId(new Integer(jobNumber));
	Object [] msgArgs = new Object [] {new Integer(jobNumber).toString()};
	System.out.println(MessageFormat.format(getResourceString("StartingJob"), msgArgs));
	}
    catch (Exception e) 
	{
	Object [] msgArgs = new Object [] {fileName};
	System.out.println(
	    MessageFormat.format(getResourceString("NoJobNumber"), msgArgs));
	}

    return;
    }// initJobNumber
    
/**
 * Overwrites the file with the current job id and a newline, the form initJobNumber reads back.
 */
protected void
saveJobNumber()
    {
    String fileName = m_optionsFilePath + System.getProperty("file.separator") +
	m_jobNumberFile;
    try 
	{
	BufferedWriter jobNumberFile = new BufferedWriter(new FileWriter(fileName));
	int jobNumber = ObBuildStatusInfo.getJobId();
    	String jobNumberString = new Integer(jobNumber).toString();
	jobNumberFile.write(jobNumberString, 0, jobNumberString.length());
	jobNumberFile.newLine(); 
	jobNumberFile.close();
	}
    catch (Exception e) 
	{
	Object [] msgArgs = new Object [] {fileName};
	System.out.println(
	    MessageFormat.format(getResourceString("NoJobNumberWrite"), msgArgs));
	}

    return;
    }// saveJobNumber

/**
 * Reads the settings in two passes: the Default.Build.* keys first, then keys prefixed with this
 * service's port, which override them. For example, with port 2001 a value for 2001.Build.Compiler
 * replaces Default.Build.Compiler. Keys that are absent leave the current value in place.
 */
protected void
setServiceParms()
    {
    String option;

    option = m_runOptions.getProperty("Default.Build.SourceDirectory");
    if (option != null)
	m_sourceDirectory = new String(option);
    option = m_runOptions.getProperty("Default.Build.Compiler");
    if (option != null)
	m_compiler = new String(option);
    option = m_runOptions.getProperty("Default.Build.ClientEncoding");
    if (option != null)
	m_encoding = new String(option);
    option = m_runOptions.getProperty("Default.Build.ClassPath");
    if (option != null)
	m_classPath = new String(option);
    option = m_runOptions.getProperty("Default.Build.MaxCompiles");
    if (option != null)
	m_maxConcurrentCompiles = new Integer(option);
    option = m_runOptions.getProperty("Default.Build.MaxBuilds");
    if (option != null)
	m_maxConcurrentBuilds = new Integer(option);
    option = m_runOptions.getProperty("Default.Build.Driver");
    if (option != null)
	m_databaseDriver = new String(option);
    option = m_runOptions.getProperty("Default.Build.DataSource");
    if (option != null)
	m_statusDataSource = new String(option);
    option = m_runOptions.getProperty("Default.Build.User");
    if (option != null)
	m_dataSourceUser = new String(option);
    option = m_runOptions.getProperty("Default.Build.Password");
    if (option != null)
	m_dataSourcePassword = new String(option);
    option = m_runOptions.getProperty("Default.Build.TimeOut");
    if (option != null)
	{
	// A timeout that is not a number is ignored and the earlier value kept.
	try { m_timeout = new Integer(option); }
	catch (NumberFormatException e) {}
	}

    option = m_runOptions.getProperty(getPort().toString() + ".Build.SourceDirectory");
    if (option != null)
	m_sourceDirectory = new String(option);
    option = m_runOptions.getProperty(getPort().toString() + ".Build.Compiler");
    if (option != null)
	m_compiler = new String(option);
    option = m_runOptions.getProperty(getPort().toString() + ".Build.ClientEncoding");
    if (option != null)
	m_encoding = new String(option);
    option = m_runOptions.getProperty(getPort().toString() + ".Build.ClassPath");
    if (option != null)
	m_classPath = new String(option);
    option = m_runOptions.getProperty(getPort().toString() + ".Build.MaxCompiles");
    if (option != null)
	m_maxConcurrentCompiles = new Integer(option);
    option = m_runOptions.getProperty(getPort().toString() + ".Build.MaxBuilds");
    if (option != null)
	m_maxConcurrentBuilds = new Integer(option);
    option = m_runOptions.getProperty(getPort().toString() + ".Build.Driver");
    if (option != null)
	m_databaseDriver = new String(option);
    option = m_runOptions.getProperty(getPort().toString() + ".Build.DataSource");
    if (option != null)
	m_statusDataSource = new String(option);
    option = m_runOptions.getProperty(getPort().toString() + ".Build.User");
    if (option != null)
	m_dataSourceUser = new String(option);
    option = m_runOptions.getProperty(getPort().toString() + ".Build.Password");
    if (option != null)
	m_dataSourcePassword = new String(option);
    option = m_runOptions.getProperty(getPort().toString() + ".Build.TimeOut");
    if (option != null)
	{
	try { m_timeout = new Integer(option); }
	catch (NumberFormatException e) {}
	}

    return;
    } // setServiceParms

public void
stopService()
    {
    super.stopService();
    // The job number is saved after the base service stops; the shutdown hook in main makes this
    // happen when the program exits.
    saveJobNumber();
    }// stopService

public String
getSourceDirectory()
    {
    return new String(m_sourceDirectory);
    }// getSourceDirectory

public String
getCompiler()
    {
    return new String(m_compiler);
    } // getCompiler

public String getClientEncoding()
    {
    return new String(m_encoding);
    } // getClientEncoding

public String
getClassPath()
    {
    return new String(m_classPath);
    } // getClassPath

public String
getDatabaseDriver()
    {
    return new String(m_databaseDriver);
    }// getDatabaseDriver

public String
getDataSource()
    {
    return new String(m_statusDataSource);
    }// getDataSource

public String
getDataSourceUser()
    {
    return new String(m_dataSourceUser);
    }// getDataSourceUser

public String
getDataSourcePassword()
    {
    return new String(m_dataSourcePassword);
    }// getDataSourcePassword

public int
getTimeout()
    {
    return m_timeout.intValue();
    }// getTimeout

/**
 * True only if no compile is waiting and fewer than the maximum are running, so a new request
 * never overtakes queued ones. With a maximum of 2, one compile running and an empty queue, it
 * returns true.
 */
public synchronized boolean
allowCompile()
    {
    return m_compileQueue.size() == 0 && 
	m_runningCompiles.size() < m_maxConcurrentCompiles.intValue();
    }// allowCompile

public synchronized boolean
allowBuild()
    {
    return m_buildQueue.size() == 0 && 
	m_runningBuilds.size() < m_maxConcurrentBuilds.intValue();
    }// allowBuild

public synchronized void
addToCompileQueue(
	ObCompileRequest		request)
    {
    m_compileQueue.addElement(request);
    }// addToCompileQueue

public synchronized void
compileStarted(
	ObCompileRequest		request)
    {
    m_runningCompiles.addElement(request);
    }// compileStarted

/**
 * Locks the queue itself rather than the manager, then pops a request and notifies it. notify
 * needs the request's monitor, so it is called inside synchronized(request). Because ObBuildQueue
 * is a Stack and requests are added with addElement, pop takes the one added most recently.
 */
public void 
startNextCompile()
    {
    synchronized (m_compileQueue)
	{
	if (m_compileQueue.size() == 0)
	    return;
	try
	    {
	    ObCompileRequest request = (ObCompileRequest)m_compileQueue.pop();
	    synchronized (request)
		{
		try { request.notify(); } catch (Exception ee) {}
		}
	    }
	catch (EmptyStackException e) {} // just ignore, 
	catch (Exception eee)
	    {
	    log(eee.getMessage(), 0);
	    }
	return;
	}
    }// startNextCompile

/**
 * Removes the finished request from the running list, then wakes the next queued one.
 */
public void
finishCompile(
	ObCompileRequest		request)
    {
    synchronized (m_runningCompiles)
	{
	m_runningCompiles.removeElement(request);
	}
    startNextCompile();
    }// finishCompile

/**
 * Interrupts every running compile; queued ones stay in the queue.
 */
public synchronized void
endAllCompiles()
    {
    Enumeration e = m_runningCompiles.elements();
    while (e.hasMoreElements())
	{
	ObCompileRequest request = (ObCompileRequest)e.nextElement();
	request.interrupt();
	}
    }// endAllCompiles

public synchronized void
addToBuildQueue(
	ObBuildRequest		request)
    {
    m_buildQueue.addElement(request);
    }// addToBuildQueue

/**
 * The popped build is added to the running list before it is woken, so allowBuild counts it at
 * once.
 */
public synchronized void 
startNextBuild()
    {
    if (m_buildQueue.size() == 0)
	return;
    try
	{
	ObBuildRequest request = (ObBuildRequest)m_buildQueue.pop();
	m_runningBuilds.addElement(request);
	synchronized (request)
	    {
	    try { request.notify(); } catch (Exception ee) {}
	    }
	}
    catch (EmptyStackException e) {} // just ignore, 
    catch (Exception eee)
	{
	log(eee.getMessage(), 0);
	}
    }// startNextBuild

/**
 * Removes the finished build from the running list, then wakes the next queued build, in the same
 * way as finishCompile.
 */
public void
finishBuild(
	ObBuildRequest		request)
    {
    synchronized (m_runningBuilds)
	{
	m_runningBuilds.removeElement(request);
	}
    startNextBuild();
    }// finishBuild

public synchronized void
endAllBuilds()
    {
    Enumeration e = m_runningBuilds.elements();
    while (e.hasMoreElements())
	{
	ObBuildRequest request = (ObBuildRequest)e.nextElement();
	request.interrupt();
	}
    }// endAllBuilds

public String
getServerVersion()
    {
    return new String (m_serverVersion);
    }// getServerVersion

// End of Class ObBuildManager
}
