/*
 * Stores and reads build-job status rows in the JobList table through the database connection
 * inherited from ObBuildConnection. The writers turn an ObBuildStatusInfo into a SQL string and
 * run it on a short-lived statement. The readers select rows by the user, group model, version,
 * level, variant and language of an ObBuildInfo. queryJobStatus keeps its statement and result set
 * in fields, and each later writeStatusToStream call consumes one row of that result as a
 * fixed-width, zero-padded record. The operations that touch the database report failure as false,
 * or as 9 from getJobStatus, instead of throwing.
 */
package CylaRio;

import java.io.BufferedOutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ObBuildStatus extends ObBuildConnection 
{
    /**
     * Rows from the last queryJobStatus call; writeStatusToStream advances it one row per call, so
     * a query must run before any write.
     */
    private ResultSet m_resultSet;
    /**
     * Statement that owns m_resultSet; it stays open between calls so the result set stays
     * readable, and it is closed when the next query starts.
     */
    private Statement m_statement;
    private static final String m_statusTable = "JobList";

    public ObBuildStatus( ObBuildManager bldMgr, String dataSource, String user, String password)
    {
        super( bldMgr, dataSource, user, password);
    }
    public ObBuildStatus( String dataSource, String user, String password)
    {
        super( dataSource, user, password);
    }
    /**
     * Clears the cursor fields after the inherited setup so that no result set from an earlier
     * connection is reused.
     */
    protected void init( String dataSource, String user, String password)
    {
        super.init( dataSource, user, password);
        m_resultSet = null;
        m_statement = null;
    }

    /**
     * Doubles single quotes so the value can be embedded in a quoted SQL literal.
     */
    private static String quote( String value)
    {
        return value == null ? null : value.replace( "'", "''");
    }

    /****************************/
    /** Inserting Status Data  **/
    /****************************/
    protected boolean createStatus( ObBuildStatusInfo statusInfo)
    {
    	Statement statement = null;

        try {
        	statement = m_databaseConnection.createStatement();
        	String sqlStatement = createInsertStatement( statusInfo);
        	// Any exception while creating or running the INSERT is printed and turned into false.
        	statement.executeUpdate( sqlStatement);
        	statement.close();
	    } catch( Exception e) {
	        e.printStackTrace();
    	    return false;
    	}
        return true;
    }

    /****************************/
    /** Updating Status Data   **/
    /****************************/
    protected boolean updateStatus( ObBuildStatusInfo statusInfo)
    {
    	Statement statement = null;

        try {
        	statement = m_databaseConnection.createStatement();
        	// Only the JobSts column changes, and the row is found by job id and class name, so
        	// the status info must carry the same two values as the inserted row.
        	String sqlStatement = createUpdateStatement( statusInfo);
        	statement.executeUpdate( sqlStatement);
        	statement.close();
	    } catch( Exception e) {
	        e.printStackTrace();
    	    return false;
    	}
        return true;
    }

    /****************************/
    /**    Insert Statements   **/
    /****************************/
    protected String createInsertStatement( ObBuildStatusInfo statusInfo)
    {
    	String fullDate = statusInfo.m_date.toString();
		// Turns the yyyy-mm-dd text of java.sql.Date into yyyymmdd so it can go unquoted into the
		// int column JobDte.
		String newDate  = fullDate.substring(0, 4) + fullDate.substring(5, 7) + fullDate.substring(8);
		String fullTime = statusInfo.m_time.toString();
		// Does the same for hh:mm:ss, e.g. 09:05:07 becomes 090507; as an unquoted number it is
		// stored as 90507, losing the leading zero.
		String newTime  = fullTime.substring(0, 2) + fullTime.substring(3, 5) + fullTime.substring(6);

		// The values are positional, so their order must match the column order in
		// createTableDefinition; strings are quoted and escaped, numbers are written bare.
		String sqlStatement = "INSERT INTO JobList VALUES(" +
			"\'"	+ quote( statusInfo.m_user)			+ "\', " +
			"\'"	+ quote( statusInfo.m_groupModel)	+ "\', " +
					  statusInfo.m_version.toString() + ", " + 
					  statusInfo.m_level.toString() + ", " +
					  statusInfo.m_variant.toString() + ", " +
					  statusInfo.m_language.toString() + ", " +
			"\'"	+ quote( statusInfo.m_jobId) + "\', " +
					  statusInfo.m_jobStatus.toString() + ", " + 
					  newDate + ", " +
					  newTime + ", " +
			"\'"	+ quote( statusInfo.m_designName) + "\', " +
			"\'"	+ quote( statusInfo.m_className)  + "\')";
		return sqlStatement;
	}

    /****************************/
    /**    Update Statements   **/
    /****************************/
    protected String createUpdateStatement( ObBuildStatusInfo statusInfo)
    {
		String sqlStatement = "UPDATE JobList " +
			"SET JobSts = " + statusInfo.m_jobStatus.toString() + " " +
			"WHERE JobID = " + "\'" + quote( statusInfo.m_jobId)  + "\'" +
			" and ImplNme = " + "\'" + quote( statusInfo.m_className) + "\'";
		return sqlStatement;
	}

    public boolean createDatabase()
    {
		// Connects lazily when no connection exists yet; if connecting fails, no table is created.
		if( m_databaseConnection == null && connect() == false)
			return false;
		try {
            Statement statement = m_databaseConnection.createStatement();
            String sqlStatement = createTableDefinition();
            statement.execute( sqlStatement);
	    }
	    catch( Exception e)
	    {
	        // Failures here return false without printing a trace, unlike the other operations.
	        return false;
    	}
        return true;
	}

    protected String createTableDefinition()
    {
		// These column widths set the field sizes in writeStatusToStream, where each text field is
		// one byte wider than its column.
		String sqlStatement =
			"CREATE TABLE JobList" +
				" (Usr char(30), GrpMdl char(8), VerID int, LvlID int, VarID int, LangID int, JobID char(36)," +
				" JobSts int, JobDte int, JobTme int, ObjNme char(100), ImplNme char(50))";
		return sqlStatement;
	}

    /***************************/
    /**     Query Status      **/
    /***************************/
    public boolean queryJobStatus( ObBuildInfo buildInfo)
    {
        // Closing the previous statement also closes its result set, so only one query's rows are
        // live at a time.
        closeStatement();
        try {
            m_statement = m_databaseConnection.createStatement();
            String sqlStatement = createQueryStatement( buildInfo);
            // The result set is kept, not read here; callers drain it through writeStatusToStream.
            m_resultSet = m_statement.executeQuery( sqlStatement);
        } catch (Exception e) {
			e.printStackTrace();
			return false;
        }
        return true;
    }

    /***************************/
    /**     Delete Status     **/
    /***************************/

    public boolean deleteJobStatus( ObBuildInfo buildInfo)
    {
    	Statement statement = null;

        try {
            statement = m_databaseConnection.createStatement();
            String sqlStatement = createDeleteStatement( buildInfo);
            statement.executeUpdate( sqlStatement);
            statement.close();
	    } catch( Exception e) {
	        e.printStackTrace();
    	    return false;
    	}
        return true;
    }

    public boolean deleteSuccessfulJobs( ObBuildInfo buildInfo)
    {
    	Statement statement = null;

        try {
            statement = m_databaseConnection.createStatement();
            // Removes every successfully finished row for the build, since 5 is the
            // COMPLETED_SUCCESS code in ObBuildStatusInfo.
            String sqlStatement = createDeleteSuccessStatement( buildInfo);
            statement.executeUpdate( sqlStatement);
            statement.close();
	    } catch( Exception e) {
	        e.printStackTrace();
    	    return false;
    	}
        return true;
    }

    /****************************/
    /**    Query Statements    **/
    /****************************/
    protected String createQueryStatement( ObBuildInfo buildInfo)
    {
		// Matches all jobs of one build across every job id and class name; the numeric fields are
		// appended unquoted.
		String sqlStatement = "SELECT * " +
			"FROM JobList WHERE Usr = " + "\'" + quote( buildInfo.m_userId)  + "\'" +
			" and GrpMdl = " + "\'" + quote( buildInfo.m_groupModel) + "\'" +
			" and VerID = " + buildInfo.m_version +
			" and LvlID = " + buildInfo.m_level +
			" and VarID = " + buildInfo.m_variant +
			" and LangID = " + buildInfo.m_language;
		return sqlStatement;
	}

    protected String createDeleteStatement( ObBuildInfo buildInfo)
    {
		// Narrows the same build match to one job id and class name, so only that job's row is
		// removed.
		String sqlStatement = "DELETE " +
			"FROM JobList WHERE Usr = " + "\'" + quote( buildInfo.m_userId)  + "\'" +
			" and GrpMdl = " + "\'" + quote( buildInfo.m_groupModel) + "\'" +
			" and VerID = " + buildInfo.m_version +
			" and LvlID = " + buildInfo.m_level +
			" and VarID = " + buildInfo.m_variant +
			" and LangID = " + buildInfo.m_language +
			" and JobID = " + "\'" + quote( buildInfo.m_jobId)  + "\'" +
			" and ImplNme = " + "\'" + quote( buildInfo.m_fileName) + "\'";
		return sqlStatement;
	}

    protected String createDeleteSuccessStatement( ObBuildInfo buildInfo)
    {
		String sqlStatement = "DELETE " +
			"FROM JobList WHERE Usr = " + "\'" + quote( buildInfo.m_userId)  + "\'" +
			" and GrpMdl = " + "\'" + quote( buildInfo.m_groupModel) + "\'" +
			" and VerID = " + buildInfo.m_version +
			" and LvlID = " + buildInfo.m_level +
			" and VarID = " + buildInfo.m_variant +
			" and LangID = " + buildInfo.m_language +
			" and JobSts = 5";
		return sqlStatement;
	}

    public boolean writeStatusToStream( BufferedOutputStream outputStream, String encoding)
    {
        // Defaults sent once the result set has no more rows: blank texts, status 99, and a date
        // and time of 0, which are written as the text 0.
        String user = " ";
        String jobID = " ";
        String designName = " ";
        String className = " ";
        Integer jobStatus = new Integer( 99);
        Integer date = new Integer( 0);
        Integer time = new Integer( 0);

        try {
        	// Consumes exactly one row per call; callers loop to emit every row, and after the
        	// last row the defaults above are sent.
        	if( m_resultSet.next() == true)
	        {
                user        = m_resultSet.getString( "Usr");
                jobID       = m_resultSet.getString( "JobID");
    	        jobStatus   = new Integer( m_resultSet.getInt( "JobSts"));
        	    date        = new Integer( m_resultSet.getInt( "JobDte"));
            	time        = new Integer( m_resultSet.getInt( "JobTme"));
	            designName  = m_resultSet.getString( "ObjNme");
    	        className   = m_resultSet.getString( "ImplNme");
        	}

	        String fullDate = new String( String.valueOf( date));
    	    String fullTime = new String( String.valueOf( time));
        	if( date.intValue() > 0)
	        {
                String workDate = new String( String.valueOf( date));
				// Restores the dash form, e.g. an int yyyymmdd becomes yyyy-mm-dd.
				fullDate = new String( workDate.substring(0, 4) + "-" + workDate.substring(4, 6) + "-" + workDate.substring(6));
	        }
			
    	    if( time.intValue() > 0)
			{
				String workTime = new String( String.valueOf(time));
				// Restore the leading zeros lost when the time was stored as an integer
				if( workTime.length() < 6)
					{
					int howMany = 6 - workTime.length();
					for( int i = 0;  i < howMany;  i++)
						workTime = "0" + workTime;
					}
				// After padding, 90507 becomes 090507 and then 09:05:07.
				fullTime = new String( workTime.substring(0, 2) + ":" + workTime.substring(2, 4) + ":" + workTime.substring(4));
			}

	        // Fixed-width record of 243 bytes: each field is one byte wider than its column, or
	        // than yyyy-mm-dd and hh:mm:ss, so even a full value ends in a zero byte.
	        writeCharsToStream( outputStream, user,                     31, encoding);
    	    writeCharsToStream( outputStream, jobID,                    37, encoding);
	        writeCharsToStream( outputStream, jobStatus.toString(),      3, encoding);
    	    writeCharsToStream( outputStream, fullDate,                 11, encoding);
        	writeCharsToStream( outputStream, fullTime,                  9, encoding);
	        writeCharsToStream( outputStream, designName,              101, encoding);
    	    writeCharsToStream( outputStream, className,                51, encoding);
        	// Flushed after each record so the reader gets every row as soon as it is written.
        	outputStream.flush();
    	}
        catch (Exception e) {
            e.printStackTrace();
            return false;
    	}
        return true;
	}	

    protected boolean writeCharsToStream( BufferedOutputStream outputStream, String data, int length,
		 									String encoding)
	{
		try {
			byte[] temp;
			try {
				// Falls back to the platform default charset when the named encoding is not
				// supported.
				temp = data.getBytes( encoding);
			} catch ( UnsupportedEncodingException e) {
				temp = data.getBytes();
			}
			
			int tempLength = temp.length;
			// Longer data is cut at the byte limit, e.g. 40 bytes in a 31-byte field keeps the
			// first 31.
			if( tempLength > length)
				tempLength = length;
			outputStream.write( temp, 0, tempLength);

			int dataWritten = tempLength;
			// Pads with zero bytes up to the field width, e.g. a 4-byte user in a 31-byte field is
			// followed by 27 zeros.
			while( dataWritten < length) {
				outputStream.write( 0);
				dataWritten++;
			}
		} catch( Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

    private void closeStatement()
    {
        try {
            // On the first call m_statement is null and the exception is swallowed, so the call
            // does nothing.
            m_statement.close();
            m_statement = null;
        } catch (Exception e) { }
    }

    protected String createSelectOneRecordStatement( ObBuildInfo buildInfo)
    {
		String sqlStatement = "SELECT * " +
			"FROM JobList WHERE Usr = " + "\'" + quote( buildInfo.m_userId)  + "\'" +
			" and GrpMdl = " + "\'" + quote( buildInfo.m_groupModel) + "\'" +
			" and VerID = " + buildInfo.m_version +
			" and LvlID = " + buildInfo.m_level +
			" and VarID = " + buildInfo.m_variant +
			" and LangID = " + buildInfo.m_language +
			" and JobID = " + "\'" + quote( buildInfo.m_jobId)  + "\'" +
			" and ImplNme = " + "\'" + quote( buildInfo.m_fileName) + "\'";
		return sqlStatement;
	}

	public int getJobStatus( ObBuildInfo buildInfo)
	{
		try {
            Statement statement = m_databaseConnection.createStatement();
            String sqlStatement = createSelectOneRecordStatement( buildInfo);
            ResultSet rs = statement.executeQuery( sqlStatement);
			// If no row matches, next returns false and getInt throws, so a missing job yields 9.
			rs.next();
			int js = rs.getInt( "JobSts");
			rs.close();
	        statement.close();
			return js;
		} catch (SQLException e) {
			// 9 is outside the 0 to 7 codes defined in ObBuildStatusInfo, so callers can tell a
			// failed lookup from a real status.
			return 9;
	    } catch( Exception e) {
	        e.printStackTrace();
    	    return 9;
		}
	}
}
