/*
 * Runs one build against a build database. It makes a schema from the database settings in the
 * build info, drops the tables that the queued SQL files define, then runs each file's SQL through
 * ObBuildJDBC. Queueing and thread handling come from ObRmtBuildRequest; this class supplies the
 * build-specific limits, queue and completion steps, and disconnects the schema when the run ends.
 */
package CylaRio;

import java.util.Enumeration;

public class ObBuildRequest extends ObRmtBuildRequest
{
private ObBuildSchema m_buildSchema;
private String m_databaseDriver = "";
private String m_buildDataSource = "";
private String m_buildDataSourceUser = "";
private String m_buildDataSourcePassword = "";

public
ObBuildRequest(
	ObBuildClient			buildClient,
        ObBuildQueue			queue,
        ObBuildInfo			buildInfo)
    {
    super(buildClient, queue, buildInfo);
    init();
    }

private void
init()
    {
    // The settings are copied from the info, where ObBuildInfo.init starts them as empty strings,
    // so they are not null unless a caller set them so.
    m_databaseDriver = new String(m_buildInfo.m_builddbDriver);
    m_buildDataSource = new String(m_buildInfo.m_builddbName);
    m_buildDataSourceUser = new String(m_buildInfo.m_builddbUserid);
    m_buildDataSourcePassword = new String(m_buildInfo.m_builddbPassword);
    m_buildSchema = new ObBuildSchema(
	m_databaseDriver, 
	m_buildDataSource, 
	m_buildDataSourceUser, 
	m_buildDataSourcePassword, 
	m_buildStatus, 
	m_buildClient);
    return;
    }// init
    
public void
run()
    {
    super.run();
    m_buildSchema.disconnect();
    return;
    }// run

public void
clearReferences()
    {
    m_buildSchema.disconnect();
    super.clearReferences();
    }// clearReferences

protected boolean 
canRun()
    {
    return m_buildClient.getBuildManager().allowBuild();
    }// canRun

protected ObRmtBuildRequest
getLastRequest()
    {
    return m_buildClient.getLastBuildRequest(this);
    }// getLastRequest

protected void
addToQueue()
    {
    m_buildClient.getBuildManager().addToBuildQueue(this);
    return;
    }// addToQueue

/**
 * Runs every drop without removing entries from the queue, so compile still finds them. Any drop
 * that returns false sets m_interrupted, which stops compile from running the SQL.
 */
public boolean
dropTables()
    {
    boolean stopThread = false;

    Enumeration enumTables = m_compileQueue.elements();
    while (enumTables.hasMoreElements())
	{
	ObBuildJDBC buildJDBC = (ObBuildJDBC)enumTables.nextElement();

	if (!buildJDBC.dropTable(m_buildStatus, m_buildSchema, m_buildInfo))
	    stopThread = true;
	}
    if (stopThread)
	m_interrupted = true;
    return true;
    }// dropTables

public boolean
compile()
    {
    dropTables();	// drop existing tables before running the generated SQL

    if (!m_interrupted)
	{
	// Each file is popped as it is compiled, so the queue is empty afterwards.
	while (!m_compileQueue.empty())
	    {
	    ObBuildJDBC buildJDBC = (ObBuildJDBC)m_compileQueue.pop();
	    buildJDBC.compile(m_buildStatus, m_buildInfo, m_buildSchema);
	    }
	}

    return true;
    }// compile
    
protected void
finished()
    {
    m_buildClient.removeBuildRequest(this);
    // finishBuild removes this request from the running builds and wakes the next queued build.
    m_buildClient.getBuildManager().finishBuild(this);
    return;
    }// finished

// end of class ObBuildRequest
}
