package CylaRio;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public abstract class ObCompileSource
{
    protected ObBuildManager	m_buildManager;     // The Build Manager that controls the compile
    protected String			m_sourceFile;       // The name of the source file (with extension)
	protected String			m_designName;		// The name of the design object that was modified
													// to generate the compileSource object
	protected String			m_className;		// The name of the generated class.
    protected ObBuildStatus		m_buildStatus;       // The build status associated with this request
	protected ObBuildInfo		m_buildInfo;		// The build information associated with this request
	protected int				m_jobId;			// The unique id associated with this request

    protected String            m_sourceLstFile;    // The filename for the compile listing file
    protected BufferedWriter    m_errorFileStream;  // The file handle for the error message list file
    /**
     * ObCompileSource constructor.  This abstract class is used as a guide to create a
     * compile class.
     *
     * @param buildMgr 	The associated Build Manager
     * @param sourceFile 	The filename of the source file.
     */
    public ObCompileSource( ObBuildManager buildMgr, String sourceFile,
							String designName, String className)
    {
        m_buildManager = buildMgr;
        m_buildInfo = null;
        m_sourceFile = new String( sourceFile);
		m_designName = designName;
		m_className = className;
        m_sourceLstFile = addLstExtension( sourceFile);
		// Each source object gets its job id at construction; setBuildInfo writes it into the
		// shared build info before status is reported.
		m_jobId = ObBuildStatusInfo.getNextJobId();
    }
    /**
     * Compile the file.  This method must be defined by classes extending
	 * this class.
	 *
     * @param buildStatus The status class used to report compilation data.
     * @param buildInfo The build request information
	 *
     * @return returns true on success and false on error.
     */
    public abstract boolean compile( ObBuildStatus buildStatus, ObBuildInfo buildInfo);
    /**
     * Submits an action request to the operating system.  This method must be
	 * defined by classes extending this class.
     * 
     * @param command The command to execute.
	 *
     * @return	true if the command was successfully submitted.
     */
    public abstract boolean submit( String command);
    /**
     * Kill the running compilation process.  This method must be defined
	 * by the extended class that controls the compiler used to 
	 * create a process to control a compilation.
     */
    public abstract void endCompile();

	/**
	 * Points the shared build info at this source file so status rows are keyed by this job and
	 * class.
	 */
	protected void setBuildInfo()
	{
		if( m_buildInfo == null)
			return;
		m_buildInfo.m_designName	= m_designName;
		m_buildInfo.m_fileName		= m_className;
		m_buildInfo.m_jobId    		= new Integer( m_jobId).toString();
	}

    /**
     * Updates the build status based on the return value (exit code).
     *
     * @param returnCode The exit code returned by the operating system.
     */
    protected void updateStatus( int returnCode)
    {
        try {
            if( returnCode == 0)
          		m_buildStatus.updateStatus( ObBuildStatusInfo.buildSucceeded( m_buildInfo));
			else if( returnCode == 2)
            	m_buildStatus.updateStatus( ObBuildStatusInfo.buildStartFailed( m_buildInfo));
        	else
            	m_buildStatus.updateStatus( ObBuildStatusInfo.buildFailed( m_buildInfo));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an ".lst" extension to the input file name
     *
     * @param sourceFile The name of the compilation source file.
     *
     * @return String containing the new name for the lst file.
     */
    protected String addLstExtension( String sourceFile)
    {
        // A file name with no dot makes substring throw.
        int posDot = sourceFile.lastIndexOf('.');
        String newFile = sourceFile.substring( 0, posDot);
        newFile = newFile + ".lst";
        return newFile;
    }

    /**
     * Opens a file to log compile errors
     *
     * @return  true on success and false for an error opening or
     *          creating the listing file.
     */
    protected boolean openLstFile()
    {
        try {
	        m_errorFileStream = new BufferedWriter( new FileWriter( m_sourceLstFile));
        } catch( Exception e) {
			return false;
        }
        return true;
    }

    /**
     * Closes the listing file.
     *
     * @return true on success and false (ignores exceptions) on error.
     */
    protected boolean closeLstFile()
    {
        try {
	        if( m_errorFileStream != null)
    	    {
				m_errorFileStream.close();
				m_errorFileStream = null;
			}
        } catch( Exception e) {
			return false;
	    }
		return true;
    }

    /**
     * Write the inMessages to the list file.
     *
     * @return true if the error message is written to the error list file and false if
     *          an error is raised.
     */
    protected boolean updateLstFile( String errMessage)
    {
        try {
	        if( m_errorFileStream == null)
			{
	        	// Opens the listing lazily on the first error line.
	        	openLstFile();
			}
	        // If opening failed, the message is dropped but true is still returned.
	        if( m_errorFileStream != null)
    	    {
				m_errorFileStream.write( errMessage, 0, errMessage.length());
				m_errorFileStream.newLine();
				m_errorFileStream.flush();
			}
		} catch( Exception e) {
			return false;
	    }
		return true;
    }

    /**
     * Deletes the entire list file.
     *
     * @return	true upon file deletion and false upon error.
     */
    protected boolean deleteLstFile()
    {
    	try {
        	if( m_sourceLstFile != null)
        	{
            	File fileHandle = new File( m_sourceLstFile);
            	fileHandle.delete();
        	}
    	} catch (Exception e) {
			return false;
    	}
		return true;        
    }
}
