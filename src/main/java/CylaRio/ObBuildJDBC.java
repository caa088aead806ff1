/*
 * Runs the generated SQL for one source file against a build database over JDBC. The
 * three-argument compile parses the file into statements, executes each one through submit, and
 * records success or failure as the job status. dropTable parses the same file into DROP
 * statements and runs them before a build. Both methods keep the status, info and schema they are
 * given as fields, so each call works on the objects of the current request.
 */
package CylaRio;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class ObBuildJDBC extends ObCompileSource
{
private ObBuildSchema m_buildSchema = null;
private String m_sqlOptions;

public
ObBuildJDBC(
	ObBuildManager			buildMgr,
	String				sourceFile,
	String				designName,
	String				className,
	String				sqlOptions)
    {
    super(buildMgr, sourceFile, designName, className);
    m_sqlOptions = sqlOptions;
    return;
    }

/**
 * Returns false only when an exception escapes parsing or status handling; failed statements still
 * return true, with the failure shown by status 1.
 */
public boolean
compile(
	ObBuildStatus			buildStatus,
	ObBuildInfo			buildInfo,
	ObBuildSchema			buildSchema)
    {
    boolean allGoodStatements;

    m_buildStatus = buildStatus;
    m_buildInfo = buildInfo;
    m_buildSchema = buildSchema;
    setBuildInfo();

    // Writes this file's SQL options into the shared info, so the last file compiled leaves its
    // options there.
    m_buildInfo.m_sqlOptions = m_sqlOptions;

    try
	{
	ObParseGeneratedSQL parse =
	    new ObParseGeneratedSQL(
		m_buildSchema,
		m_sourceFile,
		m_buildInfo.m_sqlOptions);
	parse.openFile();
	parse.readFile();
	ObBuildQueue statements = parse.parseStatement();

	allGoodStatements = true;
	// A null result from the parser counts as a failed job, while an empty queue leaves the job
	// successful with nothing run.
	if (statements == null)
	    allGoodStatements = false;
	else
	    {
	    while (!statements.empty())
		{
		String sqlStmt = (String)statements.pop();
		// Empty strings are skipped and do not count as failures.
		if ((sqlStmt.length() > 0) &&
		    !submit(sqlStmt))
		    allGoodStatements = false;
		}
	    }

	// the job succeeded only if every statement of the file did
	updateStatus(allGoodStatements ? 0 : 1);
	closeLstFile();
	// The listing is kept only on failure, so the error messages that submit wrote stay available.
	if (allGoodStatements)
	    deleteLstFile();
	return true;
	}
    catch(Exception ee)
	{
	ee.printStackTrace();
	return false;
	}
    }// compile

public boolean
compile(
	ObBuildStatus			buildStatus,
	ObBuildInfo			buildInfo)
    {
    return true;
    }// compile

/**
 * Executes one statement on the schema's connection; on any error it logs the message, appends it
 * to the listing and returns false so compile marks the job failed.
 */
public boolean
submit(
	String				sqlStmt)
    {
    try
	{
	Statement tableDef = m_buildSchema.getConnection().createStatement();
	tableDef.execute(sqlStmt);
	tableDef.close();
	}
    catch (Exception ee)
	{
	m_buildManager.log(ee.getMessage(), 0);
	updateLstFile(ee.getMessage());
	return false;
	}
    return true;
    }// submit

public void
endCompile()
    {
    return;
    }// endCompile

/****************************************************************************/

public boolean
dropTable(
	ObBuildStatus			buildStatus,
	ObBuildSchema			buildSchema,
	ObBuildInfo			buildInfo)
    {
    m_buildStatus = buildStatus;
    m_buildSchema = buildSchema;
    m_buildInfo = buildInfo;
    setBuildInfo();
    ObParseGeneratedSQL parse =
	new ObParseGeneratedSQL(
	    m_buildSchema, 
	    m_sourceFile,
	    "");
    parse.openFile();
    parse.readFile();
    Vector statements = parse.createDropStatement();
    Connection connection = null;

    try
	{
	// No drop statements means there is nothing to drop; the status is still created and the
	// NoGennedSource message written, and true is returned so the build goes on.
	if (statements.size() == 0)
	    {
	    // this was success, just didn't drop anything
	    m_buildStatus.createStatus(
		ObBuildStatusInfo.buildStartFailed(m_buildInfo));
	    String errString = m_buildManager.getResourceString("NoGennedSource");
	    updateLstFile(errString);
	    return true;
	    }

	m_buildStatus.createStatus(ObBuildStatusInfo.compileStarted(m_buildInfo));

	connection = m_buildSchema.getConnection();
	if (connection == null)
	    {
	    // Without a connection the status becomes 2 and false is returned, which makes
	    // ObBuildRequest stop the build.
	    updateStatus(2);
	    closeLstFile();
	    return false;
	    }
	}
    catch (Exception ee)
	{
	m_buildManager.log(ee.getMessage(), 1);
	}

    Statement dropStatement = null;
    try
	{
	Enumeration enumStatements = statements.elements();
	while (enumStatements.hasMoreElements())
	    {
	    String statementStr = (String)enumStatements.nextElement();
	    try
		{
		dropStatement = connection.createStatement();
		dropStatement.executeUpdate(statementStr);
		}
	    catch (Exception ee)
		{
		// a table that isn't there yet can't be dropped; the others still are
		m_buildManager.log(ee.getMessage(), 1);
		}
	    }
	}
    catch (Exception ee)
	{
	m_buildManager.log(ee.getMessage(), 1);
	}

    try
	{
	dropStatement.close();
	}
    catch (Exception ee)
	{
	m_buildManager.log(ee.getMessage(), 1);
	}

    return true;
    }// dropTable

// end of ObBuildJDBC
}
