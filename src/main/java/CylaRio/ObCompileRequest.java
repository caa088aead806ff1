package CylaRio;

import java.util.EmptyStackException;

public class ObCompileRequest extends ObRmtBuildRequest
{
	/**
	 * ObCompileRequest constructor.
	 *
	 * @param	buildClient	The associated build client interface
	 * @param	buildInfo	The build request information to be used to run the compile
	 */
	public ObCompileRequest( ObBuildClient buildClient, ObBuildQueue queue, ObBuildInfo buildInfo)
	{
		super( buildClient, queue, buildInfo);
	}

	/**
	 * @return			whether the build manager allows another compile request to run.
	 */
	protected boolean	canRun()
	{
		return m_buildClient.getBuildManager().allowCompile();
	}

	/**
	 * @return			the last compile request that was received from the client
	 */
	protected ObRmtBuildRequest	getLastRequest()
	{
		return m_buildClient.getLastCompileRequest( this);
	}

	/**
	 * Compile the source code.
	 *
	 * @return always true
	 */
	public boolean	compile()
	{
		ObCompileJava	compileJava;

		m_buildClient.getBuildManager().compileStarted( this);
		try {
			ObBuildQueue copyCompileQueue = new ObBuildQueue();
			m_compileQueue.copy( copyCompileQueue);
       		// First pass writes an on-queue record for every job so all appear before any compile
       		// starts; pops move jobs into the copy and are pushed back.
       		while( copyCompileQueue.size() > 0)
			{
				compileJava = (ObCompileJava)copyCompileQueue.pop();
				compileJava.onQueueStatus( m_buildStatus, m_buildInfo);
				m_compileQueue.push( compileJava);
			}
        } catch( EmptyStackException e) {
		}
		try {
	       	// Second pass pops and compiles each job, emptying the queue.
	       	while (m_compileQueue.size() > 0)
			{
				compileJava = (ObCompileJava)m_compileQueue.pop();
				compileJava.compile( m_buildStatus, m_buildInfo);
			}
		} catch( EmptyStackException e) {
		}
		return true;
	}

	/**
	 * Add the request to the compile queue.
	 */
	protected void	addToQueue()
	{
		m_buildClient.getBuildManager().addToCompileQueue( this);
	}

	/**
	 * Clear references from the associated objects.
	 */
	protected void	finished()
	{
		m_buildClient.removeCompileRequest( this);
		m_buildClient.getBuildManager().finishCompile( this);
	}
}
