package CylaRio;

import GarriLia.ObComms.ObRemoteException;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.Date;

/**
 *  This class processes requests from a client session.  Runtime builds, source file transfers, compile requests
 *  and database table builds are handled as a single thread.  For each compile request, a separate thread is
 *  spawned that does the actual compile operation.  For each database table build (or rebuild) request, a 
 *  separate thread is spawned to perform the database operation.
 */
public class ObBuildClient extends Thread {

	// must have a unique name for each instance of this class
	private static int m_clientId = 0;
	//  reference to the owning object
	private ObBuildManager					m_bldManager;
	//  the socket accepted from a connect request
	private Socket							m_socket;
	//  the thread group that this thread belongs to
	private ThreadGroup						m_threadGroup;
	// object that is used to send and receive messages over the socket connection.
	private ObBuildSocketStream 			m_socketStream;
	//  time this object was created
	private Date							m_startTime;
	// count of all source file transfers performed
	private int								m_transfers;
	// count of all compile requests executed
	private int								m_compiles;
	// count of all database builds executed
	private int								m_tblBuilds;
	// information for processing requests for this session
	private ObBuildInfo						m_buildInfo;
	// the java compile queue
	private ObBuildQueue					m_compileQueue;
	// the table build queue
	private ObBuildQueue					m_buildQueue;
	// the list of compile requests
	private ObBuildQueue					m_compileRequests;
	// the list of database build requests
	private ObBuildQueue					m_buildRequests;
	// object for file manipulation on the local system
	private ObSourceFile					m_sourceFile;
	// object for accessing the ObBuildStatus table
	private ObBuildStatus					m_buildStatus;
	// true if denied access because too many clients in process
	private boolean							m_toomanyClients;
	// maximum number of clients.  Not used if m_toomanyClients is false
	private Integer							m_maxClients;
	// the version string passed in by the client
	private String							m_clientVersion;
	// the name of the client passed in by the client	
	private String							m_clientName;
	// object for retrieving a remote file by reading it from the local system
	private ObRetrieveLstFile				m_lstFile;

	/**
	 *	Constructor.
	 *  @param service  reference to owning service object.
	 *  @param socket  active socket connection.
	 *  @param group  thread group object.
	 */
	public ObBuildClient(	ObBuildManager service,	
							Socket socket,
							ThreadGroup group,
							boolean toomanyClients,
							Integer maxClients) {

		// clients are given a unique identifier
		super(group, "Client #" + ++m_clientId);
		// initialize member variables
		m_bldManager = service;
		m_socket = socket;
		m_threadGroup = group;
		m_startTime = new Date();
		m_compileQueue = new ObBuildQueue();
		m_buildQueue = new ObBuildQueue();
		m_compileRequests = new ObBuildQueue();
		m_buildRequests = new ObBuildQueue();
		// create a database access object for this client
		m_buildStatus = new ObBuildStatus(	m_bldManager,
											m_bldManager.getDataSource(),
											m_bldManager.getDataSourceUser(),
											m_bldManager.getDataSourcePassword());
		// make connection to the database
		if (m_buildStatus.connect())
			// create all objects needed for logging job status
			m_buildStatus.createDatabase();
		m_transfers = 0;
		m_compiles = 0;
		m_tblBuilds = 0;
		m_buildInfo = null;
		// if cannot process more clients, we still need the client to 'open' us so
		// that we can write the error message to the error log file.
		m_toomanyClients = toomanyClients;
		m_maxClients = maxClients;
		// start() is called right after this, so every field that run() reads must already be
		// assigned here.
		m_lstFile = null;

		// start my specific process in a new thread
		start();
	} // ObBuildClient


	/**
	 *  This is the heart of this class.  It takes requests from a connection and passes them on to the
	 *  appropriate handlers.
	 */
	@Override
	public final void run() {

		// create a serial channel for incoming and outgoing messages
		m_socketStream = new ObBuildSocketStream();
		// we are agreeing to talk over this connection, so 
		// it is our responsibility to shut the connection down.
		m_socketStream.connectListener(m_socket, m_bldManager.getClientEncoding());

		// if cannot instantiate a database access object, then no jobs will be processed
		if (m_buildStatus.getConnection() == null)
			m_socketStream.writeErrorMessage(m_bldManager.getResourceString("NoJobStatus"));

		// make sure the version numbers match - otherwise, send out an error message
		if (!validateClient()) {
			// A failed check only writes an error to the client; the request loop below still
			// runs.
			String strErr  = null;

			// the leading character of the version tells whether the client is a known tool
			String clientType = m_clientVersion.substring(0,1).toUpperCase();

			// Only the first character is tested, ignoring case, so 'v2' and 'V2' both count as a
			// known tool.
			if (clientType.compareTo("V") == 0) {
				Object [] msgArgs = {m_bldManager.getServerVersion(), m_clientVersion};

				strErr = MessageFormat.format(
						m_bldManager.getResourceString("PlexClientVersionUnableToConnect"),
						msgArgs);
			}
			else {
				strErr =  m_bldManager.getResourceString("NotPlexTool");
			}

			m_socketStream.writeErrorMessage(strErr);
		}

		try {
			while (true) {

				// An interrupt during the sleep or the wait ends the thread only when the manager
				// has requested a stop; otherwise the next request is read.
				try {
					// suspend briefly so that we do not grab the CPU
					Thread.sleep(10);

					// wait here while the build manager has suspended its threads
					synchronized (this) {
						// Waits on this object's monitor and rechecks the flag after each wake-up.
						while (m_bldManager.m_threadSuspended) {
							wait();
						} // while
					}
				}
				catch (InterruptedException e) {
					// if requested, stop - otherwise, start collecting data
					if (m_bldManager.m_stopRequest == true)
						return;
				}

				// wait for a request then process it
				m_buildInfo = (ObBuildInfo) m_socketStream.read();

				// check to see if there was an error.  While in the server, if an error has occurred then
				// the error message has already been logged.  We will just quit the runtime.
				if (m_buildInfo == null) // just quit - return value not used for runtime builds
					return;

				// place the network name in a temporary location for reporting
				m_clientName = m_buildInfo.m_netId;

				//
				// the following are valid requests received from the client
				//
				// request to 'open'.  a 'level 4' message is logged at this time.
				if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_OPEN)) {
					// When over the client limit, the OPEN is still read so the error can be
					// logged and sent to the client before the session ends.
					if (!m_toomanyClients)
						openClient();
					else {
						m_buildInfo.m_rmtExcept = null;
						try {
							Object [] msgArgs = {m_maxClients};
							String errString = MessageFormat.format(m_bldManager.getResourceString("TooManyBuildRequests"), msgArgs);
							raiseError(errString);
							m_socketStream.writeErrorMessage(errString);
							// Returning here still runs endClient through the finally block.
							return;
						}
						catch (Exception e) {
							m_bldManager.log(0, e.getMessage());
							return;
						}
					}
				}
				// request to 'close' this session.  
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_CLOSE)) {
					// closeClient disconnects the status database and endClient disconnects again;
					// disconnect returns at once when no connection is held.
					closeClient();
					return;  // no need to loop any more .. the runtime won't send any more messages
				}
				// the request is to initiate a source file transfer.  A ObSourceFile object is
				// created for transferring data to a local file.
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_TRANSFER_START)) 
					startTransferSource();
				// request to transfer the source data to a local file
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_TRANSFER)) 
					transferSource();
				// request to end a source file transfer.  The local file is closed
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_TRANSFER_END)) 
					endTransferSource();
				// request to start compiling a set of java files.  The queue of compile requests
				// is reset to an empty state.
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_JAVA_START)) 
					startCompileRequest();
				// request to add a file to the queue of files to compile when a batch is started
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_JAVA)) 
					addCompile();
				// request to start compiling the queued set of java files and building the
				// queued database tables.
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_JAVA_END)) 
					createCompileRequest();
				// request to add a database table build to the build queue
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_JDBC)) {
					// the file comes with the same information as a compile request
					m_buildInfo = m_socketStream.readCompileInfo();
					// A table build sent this way is counted in m_tblBuilds only, not in
					// m_compiles.
					addJDBC();
				}
				// request to initiate a SELECT operation on the status table.
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_STATUS_START)) 
					startJobStatus();
				// send data for a row in the status table.
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_STATUS)) 
					jobStatus();
				// request saying no more rows are coming.
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_STATUS_END)) 
					endJobStatus();
				// request to delete status information for an individual job
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_STATUS_DELETE)) 
					deleteJobStatus();
				// request to delete all successfully completed jobs
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_STATUS_DELETE_ALL)) 
					deleteSuccessfulJobs();
				// request to retrieve the contents of a local file passed over the network.
				else if (m_buildInfo.m_operation.equals(ObBuildInfo.OBBUILD_RETRIEVE_FILE))
					retrieveFile();
				// unknown request passed into server.  That is not expected ... so log it.
				else 
					raiseError(m_bldManager.getResourceString("InvalidOperation"));
	
			} // while

		}
		catch (Exception e) {
			m_bldManager.log(e.getMessage(), 0);
		}

		finally {
			// disconnect from the status database then remove the client
			// from the vector of clients
			endClient();
		}
	} // run



	/**
	 *	Read the version of the client and compare it with the version of the server.
	 *  If the versions match, the client is permitted to continue.
	 *  @return  true if client is valid, false otherwise.
	 */
	protected final boolean validateClient() {

		// read from the connection the version number of the client.
		m_clientVersion = m_socketStream.readVersion();
		// Versions must match exactly, including case.
		if (m_clientVersion.compareTo(m_bldManager.getServerVersion()) == 0)
			return true;

		// return failed connection
		return false;
	} // validateClient


	/**
	 *	This just shows that there was a request to 'open' a connection.
	 */
	protected final void openClient() {

		// return the build object to the calling thread
		m_buildInfo.m_rmtExcept = null;
		// A failed acknowledgement is only logged; the start message is still written.
		try {
			m_socketStream.write(m_buildInfo);
		}
		catch (Exception e) {
			m_bldManager.log(0, e.getMessage());
		}

		// write "start" message
		m_bldManager.log(4, m_bldManager.getResourceString("StartClient"), getClientAddress());
	} // openClient



	/**
	 *	This just acknowledges that we received a close request and disconnects from the status database.
	 */
	protected final void closeClient() {

		// return the build object to the calling thread
		try {
			m_socketStream.write(m_buildInfo);
		}
		catch (Exception e) {
			m_bldManager.log(0, e.getMessage());
		}

		// disconnect from the current status database
		m_buildStatus.disconnect();
	} // closeClient



	/**
	 *	Form the full path for the file that is being compiled or built.
	 */
	protected final String getFullFileName() {

		String separator = System.getProperty("file.separator");
		String baseDirectory = m_bldManager.getSourceDirectory() + separator;
		String fullFileName = baseDirectory + m_buildInfo.m_sourceDirectory + separator + m_buildInfo.m_fileName;

		// the file must stay within the source directory of the build manager
		try {
			// Both paths are made canonical so '..' segments and links are resolved before
			// comparing. For example, base /b/src with file name ../x resolves to /b/x and is
			// rejected.
			String basePath = new File(baseDirectory).getCanonicalPath();
			// The trailing separator stops a sibling such as /b/src2 from passing the prefix test
			// for /b/src.
			if (!basePath.endsWith(separator))
				basePath = basePath + separator;
			String filePath = new File(fullFileName).getCanonicalPath();
			if (!filePath.startsWith(basePath))
				throw new IllegalArgumentException(fullFileName);
		}
		catch (IOException e) {
			// A path that cannot be resolved is rejected the same way. The request handlers do not
			// catch this exception, so it ends the session through the outer catch in run.
			throw new IllegalArgumentException(fullFileName);
		}

	  	// The joined name is returned as built, not in its canonical form.
	  	return fullFileName;
	} // getFullFileName



	/**
	 *	The "start file" transfer operation is used to create the output file.
	 *  @return  true if operation succeeds, false otherwise.
	 */
	protected final boolean startTransferSource() {

		// increment the transfer count
		m_transfers++;

		// read the file data sent from the client
		m_buildInfo = m_socketStream.readFileInfo();

		// form the full path for the incoming file
		String sourceFileName = getFullFileName();

		// create the source file stream handler
	 	m_sourceFile = new ObSourceFile(sourceFileName, m_socketStream.getInputStream2(), m_socketStream.getOutputStream2());

		return m_sourceFile.openFile();
	} // startTransferSource


	/**
	 *	The "file" (transfer part) operation is used to send across the file contents of a source file.
	 *  No additional information besides the file contents is transmitted.
	 *  @return  true if operation succeeds, false otherwise.
	 */	
	protected final boolean transferSource() {

		// Requires a preceding TRANSFER_START, which is what sets m_sourceFile.
		m_sourceFile.writeFromStream();

		return true;
	} // transferSource


	/**
	 *	The "end transfer" operation is used to close the output file.
	 *  @return  true if operation succeeds, false otherwise.
	 */	
	protected final boolean endTransferSource() {

		// The client ends a transfer with an 8-character marker, and echoing the same 8 characters
		// back acknowledges the end. readFully blocks until all 8 have arrived.
		char [] finished = new char [8];

		try {
 		 	// read string used to signify the end of file transfer.
			ObRetrieveLstFile.readFully(m_socketStream.getInputStream(), finished, 8);

			// send response to client that transfer is done
			m_socketStream.getOutputStream().write(finished, 0, 8);
			m_socketStream.getOutputStream().flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// The file is closed even when the marker exchange failed.
		m_sourceFile.closeFile();
		
		// NULL the source file
		m_sourceFile = null;

		return true;
	} // endTransferSource


	/**
	 *	Place a java file in the compile queue.  The file will
	 *  be compiled when the "end" compile operation is received.
	 */
	protected final void addCompile() {

		// increment the compile request count
		m_compiles++;

		// read the compile information sent from the client
		m_buildInfo = m_socketStream.readCompileInfo();

		Boolean debug = new Boolean(m_buildInfo.m_debug);

		// if receive .tbl or .viw (in lower case), then redirect the compile to the JDBC build queue.
		// VC++ assigns filenames in upper case, so it is redirected seamlessly.  .dbo is used by the
		// gui so it needs to be taken into account.
		if (	m_buildInfo.m_fileName.toLowerCase().endsWith("tbl") ||
				m_buildInfo.m_fileName.toLowerCase().endsWith("viw") ||
				m_buildInfo.m_fileName.toLowerCase().endsWith("dbo")) {

			// The suffix match ignores case, so 'ORDERS.TBL' is also routed here. Such a file is
			// counted in both m_compiles and m_tblBuilds.
			addJDBC();
		}

		else {
			ObCompileJava compile = new ObCompileJava(	m_bldManager, 
														getFullFileName(), 
														m_buildInfo.m_sourceDirectory, 
														m_buildInfo.m_designName,
														m_buildInfo.m_fileName,
														debug);

			// place the compile thread in the compile queue
			m_compileQueue.addElement(compile);
		}
	} // addCompile


	/**
	 *	Start a new compile request.  The compile and table build queues are emptied and
	 *  the start marker sent by the client is echoed back.
	 */
	protected final void startCompileRequest() {
 
		// flush out any old data from the queue
		m_compileQueue.removeAllElements();

		// set up to process any table build requests in the same manner as the compiles
		startBuildRequest();

		try {
		 	// read string used to signify a start of input.
			char [] start = new char [5];
			// Same handshake as the end of a transfer, but with a 5-character start marker.
			ObRetrieveLstFile.readFully(m_socketStream.getInputStream(), start, 5);

			// echo the start marker back to the client
			m_socketStream.getOutputStream().write(start, 0, 5);
			m_socketStream.getOutputStream().flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	} // startCompileRequest


	/**
	 *	Build the command line and spawn a thread for compilation of the java files.
	 */
	protected final void createCompileRequest() {

		try {
			// read the build information for this request
			m_buildInfo = m_socketStream.readBuildInfo();

			ObBuildQueue compileQueue = new ObBuildQueue();
			// The request thread gets its own copy, so files queued for the next batch never reach
			// a compile that is already running. The copy must come before the clear.
			m_compileQueue.copy(compileQueue);
			// flush out any old data from the queue
			m_compileQueue.removeAllElements();

			// start the compilation and keep track of its execution
			ObCompileRequest compileRequest = new ObCompileRequest(	this,
																	compileQueue, 
																	m_buildInfo);

			// Registered before start() so the request is in the list before its thread can run.
			addCompileRequest(compileRequest);

			// start the compile thread
			compileRequest.start();

			// create a DB request for these tables (if the list is empty, then nothing is built)
			createBuildRequest(m_buildInfo);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	} // createCompileRequest


	/**
	 *	Find the first pending compile request after the given element.
	 *  @return The compile request following the given one, or the given one if there is none.
	 */
	public final ObCompileRequest getLastCompileRequest(ObCompileRequest startRequest) {

		int index;

		// Returns the request queued after startRequest. When startRequest is last or not in the
		// list, startRequest itself comes back.
		index = m_compileRequests.indexOf(startRequest);
		// if the list contains the object and the start request is not the last
		if (index != -1 && startRequest != m_compileRequests.lastElement())
			return (ObCompileRequest) m_compileRequests.elementAt(index + 1);
		else
			return (startRequest);
	} // getLastCompileRequest



	/**
	 *	Find the first pending build request after the given element.
	 *  @return The build request following the given one, or the given one if there is none.
	 */
	public final ObBuildRequest getLastBuildRequest(ObBuildRequest startRequest) {

		int index;

		index = m_buildRequests.indexOf(startRequest);
		// if the list contains the object and the start request is not the last
		if (index != -1 && startRequest != m_buildRequests.lastElement())
			return (ObBuildRequest) m_buildRequests.elementAt(index + 1);
		else
			return (startRequest);
	} // getLastBuildRequest


			
	/**
	 *	Stores the compile request in the list of pending compile requests.
	 */
	protected final synchronized void addCompileRequest(ObCompileRequest compileRequest) {

		// Synchronized on this client, so additions and removals made from other threads do not
		// interleave.
		m_compileRequests.addItem(compileRequest);
	} // addCompileRequest
	
	/**
	 *	After the compile is complete, the object is removed from the queue of pending compile requests.
	 */
	public final synchronized void removeCompileRequest(ObCompileRequest compileRequest) {

		// remove the object from the queue
		m_compileRequests.removeElement(compileRequest);
	} // removeCompileRequest


	/** 
	 *	Place a table build for the current file in the build queue.
	 */
	protected final void addJDBC() {

		// increment the database build count
		m_tblBuilds++;

		ObBuildJDBC buildTable = new ObBuildJDBC(m_bldManager, 
												getFullFileName(), 
												m_buildInfo.m_designName,
												m_buildInfo.m_fileName,
												m_buildInfo.m_sqlOptions);
		// place the build thread in the queue to wait for processing
		m_buildQueue.addElement(buildTable);
	} // addJDBC


	/**
	 *	Start a new table build request by emptying the build queue.
	 */
	protected final void startBuildRequest() {

		// flush out any old data from the queue
		m_buildQueue.removeAllElements();
	} // startBuildRequest
	
		
	/**
	 *	Stores the build request in the list of pending build requests.
	 */
	protected final synchronized void addBuildRequest(ObBuildRequest buildRequest) {

		m_buildRequests.addItem(buildRequest);
	} // addBuildRequest
	
	/**
	 *	After the build is complete, the object is removed from the queue of pending build requests.
	 */
	public final synchronized void removeBuildRequest(ObBuildRequest buildRequest) {

		// remove the object from the queue
		m_buildRequests.removeElement(buildRequest);
	} // removeBuildRequest

	
	/**
	 *	Start the database build of the queued tables in a new thread.
	 */
	protected final void createBuildRequest(ObBuildInfo buildInfo) {

		// take a copy of the queued table builds
		ObBuildQueue buildQueue = new ObBuildQueue();
		// Same copy-then-clear as for compiles. An empty copy still starts a build thread.
		m_buildQueue.copy(buildQueue);
		// queue is now empty
		m_buildQueue.removeAllElements();


		// create the request for the queued table builds
		ObBuildRequest buildRequest = new ObBuildRequest(	this,
															buildQueue, 
															buildInfo);
		// add to the list of build requests
		addBuildRequest(buildRequest);
		
			
		// start the build thread
		buildRequest.start();
	} // createBuildRequest


	/**
	 *	Query the status table based upon the parameters sent in.
	 */
	protected final void startJobStatus() {

		//  get the data from the stream
		m_buildInfo = m_socketStream.readStatusInfo();

		// perform the select
		m_buildStatus.queryJobStatus(m_buildInfo);
	} // startJobStatus


	/**
	 *  Send an individual row matching the select criteria.  The client will
	 *  continue to read data until the last row is sent.
	 */
	protected final void jobStatus() {

		// get the ObFormattedData sent by the runtime - this data is ignored
		// since there are no parameters to the select.
		m_socketStream.readJobStatus();

		// One row is sent per STATUS request, in the client's encoding; the client keeps asking
		// until the last row.
		m_buildStatus.writeStatusToStream(m_socketStream.getOutputStream2(), m_socketStream.getClientEncoding());
	} // jobStatus


	/**
	 *  No more rows will be sent after this point.  Return - there is no
	 *  cleanup to perform.
	 */
	protected final void endJobStatus() {
	} // endJobStatus


	/**
	 *	Delete the status information for the given jobname.
	 */
	protected final void deleteJobStatus() {

		// get the data from the stream
		m_buildInfo = m_socketStream.readDeleteJob();

		m_buildStatus.deleteJobStatus(m_buildInfo);
	} // deleteJobStatus


	/**
	 *	Delete the successfully completed jobs using the data sent by the client.
	 */
	protected final void deleteSuccessfulJobs() {

		// get the data from the stream
		m_buildInfo = m_socketStream.readDeleteJob();

		m_buildStatus.deleteSuccessfulJobs(m_buildInfo);
	} // deleteSuccessfulJobs


	/**
	 *	Performs a file transfer from a local file to the client.
	 *  @return  Returns false if the file could not be opened, true otherwise.
	 */
	protected final boolean retrieveFile() {

		try {
			// The first RETRIEVE_FILE opens the file and sends the first part. Each later one
			// reads the client's request before sending the next part.
			if (m_lstFile == null) {
				// create the source file stream handler
				m_lstFile = new ObRetrieveLstFile(	m_socketStream.getInputStream(), 
													m_socketStream.getOutputStream2(), 
													m_socketStream.getClientEncoding());
		
				// When the file cannot be opened, the stream is still ended and the state is
				// reset, so the next request starts a new retrieval.
				if (m_lstFile.openFile(m_bldManager.getSourceDirectory()) == false) {
					m_lstFile.endWriteToStream();
					m_lstFile = null;
					return false;
				}
			}
			
			else
				m_lstFile.readFromStream();
	
			m_lstFile.readFromFile();

			// Only after the last part has been written is the file closed and m_lstFile reset for
			// the next retrieval.
			if (m_lstFile.endWriteToStream()) {
				m_lstFile.closeFile();
				m_lstFile = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Stream and file errors are printed, but true is still returned.
		return true;
	} // retrieveFile

																		

	/**
	 *	Disconnect from the status database then remove this thread from the list of open clients.
	 *  Report statistics for this connection.
	 */
	protected final void endClient() {

		// disconnect from the database used to store job status
		m_buildStatus.disconnect();

		// remove the clients from the vector of clients
		m_bldManager.removeClient(this);

		// write "end" message
		m_bldManager.log(4, m_bldManager.getResourceString("EndClient"), getClientAddress());

		// log statistics
		reportStatistics();

		// close the connection to the client
		try {
			// The socket is closed last, after the client has been removed and the statistics
			// logged.
			m_socket.close();
		}
		catch (IOException e) {
			m_bldManager.log(0, e.getMessage());
		}
	} // endClient


	/**
	 *	All errors are put into this common subroutine.  It will log the error locally
	 *  and also store the error in the build information for the client.
	 */
	protected final void raiseError(String message) {

		// create a remote exception using the message
		m_buildInfo.m_rmtExcept = new ObRemoteException(message);

		// log the message
		m_bldManager.log(message, 0);
	} // raiseError


	/**
	 *	Report statistics for the handling of this client.
	 */
	protected final void reportStatistics() {
		String message;
		// Logs the start time and the three counters at level 2 when the session ends.
		Object [] msgArgs = {m_startTime};

		message = MessageFormat.format(m_bldManager.getResourceString("ClientStart"), msgArgs);
		m_bldManager.log(2, message);
		Object [] msgArgs1 = {new Integer(m_transfers)};
		message = MessageFormat.format(m_bldManager.getResourceString("TransfersMade"), msgArgs1);
		m_bldManager.log(2, message);
		Object [] msgArgs2 = {new Integer(m_compiles)};
		message = MessageFormat.format(m_bldManager.getResourceString("CompilesRequested"), msgArgs2);
		m_bldManager.log(2, message);
		Object [] msgArgs3 = {new Integer(m_tblBuilds)};
		message = MessageFormat.format(m_bldManager.getResourceString("DatabaseBuildsRequested"), msgArgs3);
		m_bldManager.log(2, message);
	} // reportStatistics


	/**
	 *	Return the address of the connected client.
	 */
	public final String getClientAddress() {

		return m_socket.getInetAddress().toString();
	} // getClientAddress

	public final ObBuildManager getBuildManager() {
		return (m_bldManager);
	} // getBuildManager

	// return the network name sent by the client
	public final String getClientName() {
		// Null until the first request has been read.
		return (m_clientName);
	} // getClientName
} // ObBuildClient
