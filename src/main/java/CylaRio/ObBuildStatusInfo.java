/*
 * Carries one JobList row's values from a build request to ObBuildStatus and hands out job numbers
 * shared across the process. createStatusInfo makes an instance with placeholder defaults and the
 * current date and time, copies the build fields over the defaults, then sets the status code; the
 * named factories differ only in the code they pass.
 */
package CylaRio;

import java.sql.Date;
import java.sql.Time;

public class ObBuildStatusInfo 
{
	/**
	 * Shared by all threads; it is read and written only through the synchronized methods below,
	 * which keep increments from being lost.
	 */
	private static int m_jobNumber = 0;
	/**
	 * Status codes stored in the JobSts column; ObBuildStatus deletes rows with code 5 as
	 * successful jobs.
	 */
	private static final int ON_QUEUE = 0;
	private static final int START_FAILED = 1;
	private static final int ACTIVE = 2;
	private static final int ABNORMAL_END = 3;
	private static final int COMPLETED_ERROR = 4;
	private static final int COMPLETED_SUCCESS = 5;
	private static final int ENDED_BY_USER = 6;
	private static final int COMPLETED_WARNING = 7;

	public String	m_user;
	public String	m_groupModel;
	public Integer	m_version;
	public Integer	m_level;
	public Integer	m_variant;
	public Integer	m_language;
	public String	m_jobId;
	public Integer 	m_jobStatus;
	public Date		m_date;
	public Time		m_time;
	public String	m_designName;
	public String	m_className;
	
	public ObBuildStatusInfo()
	{
		init();
	}
	
	private void init()
	{
		m_user = "user";
		m_groupModel = "groupmodel";
		m_version = new Integer( 1);
		m_level = new Integer( 1);
		m_variant = new Integer( 1);
		m_language = new Integer( 1);
		m_jobId = "1";
		m_jobStatus = new Integer( 1);
		// Date and time are not copied from the build, so they record when this status info was
		// created.
		m_date = new java.sql.Date( System.currentTimeMillis());
		m_time = new java.sql.Time( System.currentTimeMillis());
		m_designName = "designname";
		m_className	= "classname";
	}
	
	static public ObBuildStatusInfo onQueue( ObBuildInfo buildInfo)
	{
		return createStatusInfo( buildInfo, ON_QUEUE);
	}

	static public ObBuildStatusInfo compileStarted( ObBuildInfo buildInfo)
	{
		return createStatusInfo( buildInfo, ACTIVE);
	}

    static public ObBuildStatusInfo buildSucceeded( ObBuildInfo buildInfo)
    {
    	return createStatusInfo( buildInfo, COMPLETED_SUCCESS);
	}
	
	static public ObBuildStatusInfo buildFailed( ObBuildInfo buildInfo)
	{
		return createStatusInfo( buildInfo, COMPLETED_ERROR);
	}

	static public ObBuildStatusInfo buildStartFailed( ObBuildInfo buildInfo)
	{
		return createStatusInfo( buildInfo, START_FAILED);
	}

	static public ObBuildStatusInfo createStatusInfo( ObBuildInfo buildInfo, int jobStatus)
	{
		ObBuildStatusInfo statusInfo = new ObBuildStatusInfo();
		statusInfo.copyBuildInfo( buildInfo);
		statusInfo.m_jobStatus = new Integer( jobStatus);
		return statusInfo;
	}
	
	protected void copyBuildInfo( ObBuildInfo buildInfo)
	{
		m_user			= new String( buildInfo.m_userId);
		m_groupModel	= new String( buildInfo.m_groupModel);
		m_version		= new Integer( buildInfo.m_version);
		m_level			= new Integer( buildInfo.m_level);
		m_variant		= new Integer( buildInfo.m_variant);
		m_language		= new Integer( buildInfo.m_language);
		m_jobId			= new String( buildInfo.m_jobId);
		m_designName	= new String( buildInfo.m_designName);
		// The build's file name becomes the class name, which ObBuildStatus matches against
		// ImplNme.
		m_className		= new String( buildInfo.m_fileName);
	}

	static synchronized public int getNextJobId()
	{
		// Increments before returning, so starting from 0 the first id is 1, and after setJobId(n)
		// the next id is n + 1.
		m_jobNumber++;
		return m_jobNumber;
	}

	static synchronized public int getJobId()
	{
		return m_jobNumber;
	}

	static synchronized public void setJobId( int jobNumber)
	{
		m_jobNumber = jobNumber;
	}
}
