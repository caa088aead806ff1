package CylaRio;

public abstract class ObRmtBuildRequest extends Thread
{
	protected ObBuildClient       m_buildClient;
	protected ObBuildQueue        m_compileQueue;
	protected ObBuildStatus       m_buildStatus;
	protected ObBuildInfo		  m_buildInfo;
	protected boolean			  m_wait = false;
	protected boolean			  m_interrupted = false;	
	protected static final String m_Submit =  "Submitted" ;
	protected static final String m_waiting = "waiting";


	public ObRmtBuildRequest(ObBuildClient buildClient, ObBuildQueue queue, ObBuildInfo buildInfo)
	{
		//initialize our variables; a request does not start compiling
		//until the request before it has finished
		m_buildClient = buildClient;
		m_compileQueue = queue;
		// Cloned so that setBuildInfo can overwrite the fields without touching the caller's copy.
		m_buildInfo = (ObBuildInfo)buildInfo.clone();
		m_buildStatus = new ObBuildStatus(	
							m_buildClient.getBuildManager(),
							m_buildClient.getBuildManager().getDataSource(),
							m_buildClient.getBuildManager().getDataSourceUser(),
							m_buildClient.getBuildManager().getDataSourcePassword());
	}

	@Override
	public void run()
	{
		//check for change in previous thread
		joinRequest();
		
		if (m_interrupted == false)
		{
			if (m_wait == true)
			{
				try
				{
					this.sleep(100);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			// If the resource is busy the request queues itself and waits for notify; a single
			// status record marks it waiting, whether it was made here or in joinRequest. It
			// holds its own lock from the queue to the wait, so a notify cannot come between.
			if (canRun() == false)
			{
				synchronized (this)
				{
					addToQueue();

					if (m_wait == false)
					{
						m_buildStatus.connect();
						setBuildInfo();
						m_buildStatus.createStatus(ObBuildStatusInfo.onQueue(m_buildInfo));
						m_buildStatus.disconnect();
						m_wait = true;
					}

					try
					{
						//wait to be notified
						this.wait();
					}
					
					catch (InterruptedException e)
					{
						//interrupted while waiting
						m_interrupted = true;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			if (m_interrupted == false)
			{
				m_buildStatus.connect();
				
				//check the build status of the job
				int js = m_buildStatus.getJobStatus(m_buildInfo);

				// js is taken as 9 for a request that never waited and 0 for one that waited with
				// a queued status record; any other value skips compiling.
				if (m_wait == true && js == 0)
				{
					//remove the waiting job status
					m_buildStatus.deleteJobStatus(m_buildInfo);
				}
			
				if (m_wait == false && js == 9 ||
					m_wait == true && js == 0)
				{
					//compile the queue
					compile();
				}
				
				//disconnect from status database
				m_buildStatus.disconnect();
			}
		}
		
		//clean-up any information saved into variables
		finished();
	}
    
	/**
	 * Method clearReferences.
	 */
	public void clearReferences()
	{
		//disconnect from database
		m_buildStatus.disconnect();
	}
	
	/**
	 * Method joinRequest.
	 */
	protected void joinRequest()
	{
		ObRmtBuildRequest lastRequest = getLastRequest();

		if (lastRequest != null && lastRequest != this)
		{
			try
			{
				m_buildStatus.connect();
				setBuildInfo();
				m_buildStatus.createStatus(ObBuildStatusInfo.onQueue(m_buildInfo));
				m_buildStatus.disconnect();
				m_wait = true;
				// The status is recorded before the join so that the queued job is visible while
				// this thread is blocked.
				lastRequest.join();
			}
			catch (InterruptedException e)
			{
				m_interrupted = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method setBuildInfo sets the designName, fileName and job id of the
	 * buildInfo information while the request is waiting.
	 */
	protected void setBuildInfo()
	{
		if (m_buildInfo == null)
		{
			return;
		}
		
		// These placeholder names mark the status row as a waiting job.
		m_buildInfo.m_designName = m_Submit;
		m_buildInfo.m_fileName = m_waiting;
		//assign a job id to the status table
		m_buildInfo.m_jobId = new Integer(ObBuildStatusInfo.getNextJobId()).toString();
	} 

	/**
	 * Method canRun.
	 * @return boolean true if ready to compile false if waitting on a resource
	 */
	protected abstract boolean canRun();

	/**
	 * Method getLastRequest.
	 * @return ObRmtBuildRequest
	 */
	protected abstract ObRmtBuildRequest getLastRequest();

	/**
	 * Method addToQueue.
	 */
	protected abstract void addToQueue();

	/**
	 * Method compile.
	 * @return True if successful otherwise false
	 */
	public abstract boolean compile();

	/**
	 * Method finished.
	 * called when the request is done
	 */
	protected abstract void finished();
}
