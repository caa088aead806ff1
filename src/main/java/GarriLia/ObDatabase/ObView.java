/*
 * Runs SQL through JDBC prepared statements for an ObDatabaseConnection, copying values between
 * ObField objects and statement parameters or result columns, and reports each outcome as a VIO_
 * code in m_status instead of throwing. position and fetch open a keyed query and read its first
 * row at once, after which fetchNext walks the remaining rows and stops with VIO_INF once the key
 * values no longer match; execSQL and execSQLWithBinding choose the update or query path from the
 * statement's leading keyword. One query statement with its result set and one separate update
 * statement are held, and each is reused when the same SQL text comes again and the connection
 * allows reuse. Every caught SQLException is kept, newest first, for the diagnostics getters.
 * modifySQLStringforNullSupport must run just before the bindParameters call for the SQL it
 * rewrote, because the flag it sets is consumed by that one call.
 */
package GarriLia.ObDatabase;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariable;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObField;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public final class ObView  
{
    private ResultSet m_resultSet;
    /**
     * True when opening the query already moved the cursor onto the first row, so the next
     * fetchNext must use that row instead of calling next() again.
     */
    private boolean   m_CursorAtFirstRowInResultSet = false;
    private ObDatabaseConnection m_connect;
    private PreparedStatement m_stmt;
    private PreparedStatement m_stmt_upd;

    /**
     * SQL text of m_stmt and m_stmt_upd, compared on the next create call to decide whether the
     * prepared statement can be reused; cleared whenever a statement is closed or could not be
     * made.
     */
    private String m_prev_sql = null;
    private String m_prev_sql_upd = null;
    /**
     * Outcome of the last operation as one of the ObDatabaseMgr VIO_ codes (VIO_OK, VIO_INF,
     * VIO_EOV or VIO_ERR); callers read it after each call.
     */
    public  String m_status;

    /**
     * Set when fetchNext's extra next() past the end throws, so a later exception in fetchNext is
     * reported as VIO_INF instead of VIO_ERR; reset by createQueryStatement and close.
     */
    private boolean m_resultSetINF = false;

    /**
     * Output target registered by registerOutputVariable: either this field list, or a variable
     * type plus names resolved later by getoutputVariable.
     */
    private Vector m_execSQLFields = null;
    private boolean m_execSQL = false;
    private byte m_execSQL_output_VarType = -1;
    private String m_execSQL_output_VarName, m_execSQL_output_VarGroupName;

	/**
	 * Caught SQLExceptions, newest at index 0; it only grows until clearStatementDiagnostics is
	 * called.
	 */
	private ArrayList m_sqlexeptions = new ArrayList(3);
	/**
	 * False once a query is known to have no rows, which makes fetchNext answer VIO_INF without
	 * touching the result set.
	 */
	private boolean m_hasResultSetData = true;

    public final static String ObView_DELETE = "DELETE";
    public final static String ObView_UPDATE = "UPDATE";
    public final static String ObView_INSERT = "INSERT";
    public final static String ObView_SELECT = "SELECT";
    public final static String ObView_SET = "SET";
    public final static String ObView_DROP = "DROP";
    public final static String ObView_GRANT = "GRANT";
    public final static String ObView_CREATE = "CREATE";
    public final static String ObView_COMMENT = "COMMENT";
    public final static String ObView_LABEL = "LABEL";
    public final static String ObTable_MERGE = "MERGE";
    /**
     * Set by modifySQLStringforNullSupport and cleared by the next bindParameters call, which then
     * leaves null fields unbound.
     */
    private boolean m_fieldWithNulls = false;
    /**
     * Placeholder count of the SQL before the null rewrite, used by bindParameters because the
     * rewritten text has fewer '?' marks.
     */
    private int m_originalParms;

    public ObView(ObDatabaseConnection connect) {
        super();
        m_resultSet = null;
        m_stmt = null;
        m_stmt_upd = null;
        m_connect = connect;
    }

    public final void clearReferences()
    {
        close();
    }

    /**
     * Any output registration from execSQL is cleared and the old result set closed before
     * position runs the query, so the result is always bound into view. On VIO_OK the first row,
     * already read by position, is copied into view's fields; a VIO_INF or VIO_ERR from position
     * is passed on unchanged.
     */
    public final void fetch(String sqlString, Vector keyFields, ObVariable view, int keys, int maxrows)
    {
        resetExecSQL();
        try {
            if(m_resultSet != null){
                m_resultSet.close();
                m_resultSet=null;
            }
        }catch (Exception ignoredException){}
        position(sqlString, keyFields, keys, maxrows);
        if (m_status.equals(ObDatabaseMgr.VIO_OK))
        {
            try
            {
                if (m_CursorAtFirstRowInResultSet)
                {
                    m_CursorAtFirstRowInResultSet = false;
                    if (!bindColumns(view)) m_status = new String(ObDatabaseMgr.VIO_ERR);
                }
                else {m_status = new String(ObDatabaseMgr.VIO_ERR);}
            }
            catch (Exception e)
            {
                e.printStackTrace();
                getObAPP().logx(e.getMessage());
                m_status = new String(ObDatabaseMgr.VIO_ERR);
            }
        }
        return;
    }

    /**
     * Statements starting with a data-changing or DDL keyword run through executeUpdate and leave
     * no result set; all others are run as queries. The leading-keyword test uses an upper-cased,
     * trimmed copy, so " insert into ..." counts as an update.
     */
    protected final void execSQL(String sqlString, int maxrows)
    {
        m_CursorAtFirstRowInResultSet = false;
        String temp = sqlString.toUpperCase();
        temp = temp.trim();
        boolean updateFlag = false;
        if (temp.startsWith(ObView_UPDATE)||temp.startsWith(ObView_INSERT)||temp.startsWith(ObView_DELETE)||
            temp.startsWith(ObView_SET)||temp.startsWith(ObView_DROP)||temp.startsWith(ObView_GRANT)||
            temp.startsWith(ObView_CREATE)||temp.startsWith(ObView_COMMENT)||temp.startsWith(ObView_LABEL)||temp.startsWith(ObTable_MERGE)) {updateFlag = true;}
        m_status = new String(ObDatabaseMgr.VIO_OK);
        boolean execSQLcommand = false;

        if (updateFlag)
        {
            // On Ingres a SET statement is run through a plain java.sql.Statement instead of the
            // prepared update statement.
            if (m_connect.isIngres()&&temp.startsWith(ObView_SET)) {execSQLcommand=true;}
            else if (!createUpdateStatement(sqlString))
            {
                m_status = new String(ObDatabaseMgr.VIO_ERR);
                return;
            }
        }
        else
        {
            // The output registration made by registerOutputVariable is kept here, so the
            // following fetchNext calls bind rows into that target through getoutputVariable.
            m_execSQL = true;
            if (!createQueryStatement(sqlString, maxrows))
            {
                m_status = new String(ObDatabaseMgr.VIO_ERR);
                return;
            }
        }

        try
        {
            if (updateFlag)
            {
                if (!execSQLcommand) m_stmt_upd.executeUpdate();
                else {Statement stmt = m_connect.m_connection.createStatement(); stmt.execute(sqlString);}
                return;
            }
            else
            {
                boolean readflag = true;
                m_hasResultSetData = true;
                m_resultSet = m_stmt.executeQuery();

                // Only when the text contains SELECT is the first row read at once; for other
                // queries the cursor stays before the first row and fetchNext's own next() call
                // reaches it.
                if (temp.indexOf(ObView_SELECT)!=-1)
                {
                try
                {
                    readflag = m_resultSet.next();
                }
                catch (Exception e)
                {
                    handleSQLException(e, sqlString);
                    e.printStackTrace();
                    m_status = new String(ObDatabaseMgr.VIO_ERR);
                    getObAPP().logx(e.getMessage());
                    return;
                }

                if (readflag)
                {
                    m_CursorAtFirstRowInResultSet = true;
                    m_status = new String(ObDatabaseMgr.VIO_OK);
                    return;
                }
                else
                {
                    m_hasResultSetData = false;
                    // An empty result gives VIO_INF, and m_hasResultSetData makes later fetchNext
                    // calls return VIO_INF at once.
                    m_status = new String(ObDatabaseMgr.VIO_INF);
                }
                }
            }
        }
        catch (SQLException sqlEx){
            handleSQLException(sqlEx, sqlString);
            String sqlException = sqlEx.getMessage()+" SP=";
            sqlException = sqlException + sqlString;
            getObAPP().logx(sqlException);
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            getObAPP().logx(e.getMessage());
            // Besides the driver's message, a hint read from the application's resources is
            // logged.
            getObAPP().logx(getObAPP().getResString2("CheckEmptyValueInPropertiesFiles"));
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }
    }


    /**
     * Same flow as execSQL, but values from bindingfields are bound to the '?' marks of whichever
     * statement was prepared; a null bindingfields runs the statement with nothing bound.
     */
    protected final void execSQLWithBinding(String sqlString, Vector bindingfields, int maxrows)
    {
        m_CursorAtFirstRowInResultSet = false;
        String temp = sqlString.toUpperCase();
        temp = temp.trim();
        boolean updateFlag = false;
        // Unlike execSQL, COMMENT and LABEL are not in this list, so statements starting with them
        // take the query path here.
        if (temp.startsWith(ObView_UPDATE)||temp.startsWith(ObView_INSERT)||temp.startsWith(ObView_DELETE)||
            temp.startsWith(ObView_SET)||temp.startsWith(ObView_DROP)||temp.startsWith(ObView_GRANT)||
            temp.startsWith(ObView_CREATE)||temp.startsWith(ObTable_MERGE)) {updateFlag = true;}
        m_status = new String(ObDatabaseMgr.VIO_OK);
        boolean execSQLcommand = false;

        if (updateFlag)
        {
            if (m_connect.isIngres()&&temp.startsWith(ObView_SET)) {execSQLcommand=true;}
            else
            {
                if (!createUpdateStatement(sqlString))
                {
                    m_status = new String(ObDatabaseMgr.VIO_ERR);
                    return;
                }
                // Binding follows the rules of bindParameters with keys 0, so every non-derived
                // field is bound in vector order.
                if (bindingfields!=null&&bindParameters(sqlString, bindingfields, 0, m_stmt_upd)==false)
                {
                    m_status = new String(ObDatabaseMgr.VIO_ERR);
                    return;
                }
            }
        }
        else
        {
            m_execSQL = true;
            if (!createQueryStatement(sqlString, maxrows))
            {
                m_status = new String(ObDatabaseMgr.VIO_ERR);
                return;
            }
            if (bindingfields!=null&&bindParameters(sqlString, bindingfields, 0, m_stmt)==false)
            {
                m_status = new String(ObDatabaseMgr.VIO_ERR);
                return;
            }
        }

        try
        {
            if (updateFlag)
            {
                if (!execSQLcommand) m_stmt_upd.executeUpdate();
                else {Statement stmt = m_connect.m_connection.createStatement(); stmt.execute(sqlString);}
                return;
            }
            else
            {
                boolean readflag = true;
                m_hasResultSetData = true;
                m_resultSet = m_stmt.executeQuery();
                if (temp.indexOf(ObView_SELECT)!=-1)
                {
                try
                {
                    readflag = m_resultSet.next();
                }
                catch (Exception e)
                {
                    handleSQLException(e, sqlString);
                    e.printStackTrace();
                    m_status = new String(ObDatabaseMgr.VIO_ERR);
                    getObAPP().logx(e.getMessage());
                    return;
                }

                if (readflag)
                {
                    m_CursorAtFirstRowInResultSet = true;
                    m_status = new String(ObDatabaseMgr.VIO_OK);
                    return;
                }
                else
                {
                    m_hasResultSetData = false;
                    m_status = new String(ObDatabaseMgr.VIO_INF);
                }
                }
            }
        }
        catch (SQLException sqlEx){
            handleSQLException(sqlEx, sqlString);
            String sqlException = sqlEx.getMessage()+" SP=";
            sqlException = sqlException + sqlString;
            getObAPP().logx(sqlException);
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            getObAPP().logx(e.getMessage());
            getObAPP().logx(getObAPP().getResString2("CheckEmptyValueInPropertiesFiles"));
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }
    }


    /**
     * Registers a list of fields to receive the columns of following fetchNext rows; an empty or
     * null list removes the registration, so rows go to the view passed to fetchNext.
     */
    protected final void registerOutputVariable(Vector resultfields)
    {
        m_execSQL_output_VarType = -1;
        m_execSQL_output_VarName = null;
        m_execSQL_output_VarGroupName = null;
        if (resultfields!=null&&resultfields.size()>0) m_execSQLFields = resultfields;
        else m_execSQLFields = null;
    }
    /**
     * Registers an output variable by type and names: name[0] is the variable name and name[1] the
     * group name, which getoutputVariable only uses for type 3.
     */
    protected final void registerOutputVariable(byte vartype, String[] name)
    {
        m_execSQL_output_VarType = vartype;
        m_execSQL_output_VarName = new String(name[0]);
        m_execSQL_output_VarGroupName = new String(name[1]);
        m_execSQLFields = null;
    }

    /**
     * Steps the open result set without any key check, reusing a row read in advance when one is
     * pending, and binds it into the output variable.
     */
    protected final void fetchNext_UNUSEDANYMORE(ObVariable view, ObFunction fnc)
    {
        if (m_hasResultSetData==false) {m_status = new String(ObDatabaseMgr.VIO_INF); return;}

        if (m_resultSet!=null)
        {
            boolean readflag = true;
            if (!m_CursorAtFirstRowInResultSet)
            {
                try
                {
                    readflag = m_resultSet.next();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    getObAPP().logx(e.getMessage());
                    m_status = new String(ObDatabaseMgr.VIO_ERR);
                    return;
                }
            }
            else {m_CursorAtFirstRowInResultSet = false;}
            if (readflag)
            {
                m_status = new String(ObDatabaseMgr.VIO_OK);
                ObVariable outvar = getoutputVariable(view, fnc);
                if (!bindColumns(outvar)) {m_status = new String(ObDatabaseMgr.VIO_ERR);}
                return;
            }
            else {m_status = new String(ObDatabaseMgr.VIO_INF);return;}
        }
        else {m_status = new String(ObDatabaseMgr.VIO_ERR);return;}
    }

    /**
     * Same as fetchNext_UNUSEDANYMORE but without the early VIO_INF when the query was known to be
     * empty.
     */
    public final void fetchNextAfterExecSQL_UNUSEDANYMORE(ObVariable view, ObFunction function)
    {
        if (m_resultSet!=null)
        {
            boolean readflag = true;
            if (!m_CursorAtFirstRowInResultSet)
            {
                try
                {
                    readflag = m_resultSet.next();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    getObAPP().logx(e.getMessage());
                    m_status = new String(ObDatabaseMgr.VIO_ERR);
                    return;
                }
            }
            else {m_CursorAtFirstRowInResultSet = false;}
            if (readflag)
            {
                m_status = new String(ObDatabaseMgr.VIO_OK);
                ObVariable outvar = getoutputVariable(view, function);
                if (!bindColumns(outvar)) {m_status = new String(ObDatabaseMgr.VIO_ERR);}
                return;
            }
            else {m_status = new String(ObDatabaseMgr.VIO_INF);return;}
        }
        else {m_status = new String(ObDatabaseMgr.VIO_ERR);return;}
    }

    /**
     * Moves to the next row, unless position or execSQL already read one, and binds it into the
     * registered target or view. With key fields the row must still match them, so the rows with
     * one key value can be read in sequence and the end of that group gives VIO_INF.
     */
    protected final void fetchNext(ObVariable view, Vector keyFields, ObFunction function)
    {
        if (m_hasResultSetData==false) {m_status = new String(ObDatabaseMgr.VIO_INF); return;}
        if (m_resultSet==null) {m_status = new String(ObDatabaseMgr.VIO_INF); return;}
        if (m_resultSet==null) {m_status = new String(ObDatabaseMgr.VIO_ERR); return;}

        try
        {
            if (!m_CursorAtFirstRowInResultSet)
            {
                if (!m_resultSet.next())
                {
                    // Reaching the end gives VIO_EOV for an unkeyed read and VIO_INF for a keyed
                    // one.
                    if (keyFields == null||(keyFields != null && keyFields.size() == 0)) {m_status = new String(ObDatabaseMgr.VIO_EOV);}
                    else {m_status = new String(ObDatabaseMgr.VIO_INF);}
                    try
                    {
                        // One more next() past the end; if the driver throws here, m_resultSetINF
                        // makes a later failure in this method read as VIO_INF.
                        m_resultSet.next();
                    }
                    catch (Exception e) {m_resultSetINF = true;}
                    return;
                }
            }
            else
            {
                m_CursorAtFirstRowInResultSet = false;
            }

            m_status = new String(ObDatabaseMgr.VIO_OK);
            ObVariable outvar = getoutputVariable(view, function);
            if (!bindColumns(outvar)) {m_status = new String(ObDatabaseMgr.VIO_ERR);}

            if (keyFields != null && keyFields.size() > 0)
            {
                // getObFields of the bound variable are read back, so the values compared are
                // those just copied from the row.
                ObField[] unsorted = outvar.getObFields();
                // Aim: order output fields in order of keyfields.
                ObField[] fields = orderFields(unsorted, keyFields);
                // ikey advances only when a key field is compared, because && skips isEqual for
                // non-key fields; key fields are therefore matched in the order of keyFields.
                int ikey = 0;
                for(int i=0; i < fields.length; i++)
                {
                    ObField fld = null;
                    try
                    {
                        if (ikey >= keyFields.size())
                        {
                            //should not happen
                            return;
                        }
                        fld = fields[i];
                        if (fld.isKey()&&!fld.isEqual((ObField)keyFields.elementAt(ikey++))) {
                        	// This is not the results we expected and the database doesn't have more results
                            m_status = new String(ObDatabaseMgr.VIO_INF);
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        getObAPP().logx(e.getMessage());
                        m_status = new String(ObDatabaseMgr.VIO_ERR);
                        return;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (!m_resultSetINF)
            {
                handleSQLException(e, "");
                e.printStackTrace();
                getObAPP().logx(e.getMessage());
                m_status = new String(ObDatabaseMgr.VIO_ERR);
            }
            else m_status = new String(ObDatabaseMgr.VIO_INF);
            return;
        }

    }

    /**
     * The same path serves INSERT and DELETE: every non-derived field in keyFields is bound to the
     * '?' marks in vector order before executeUpdate. Affected row counts are not checked, so zero
     * rows still gives VIO_OK.
     */
    public final void insertOrDelete(String sqlString, Vector keyFields)
    {
        m_status = new String(ObDatabaseMgr.VIO_OK);
        if (!createUpdateStatement(sqlString))
        {
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }
        if (!bindParameters(sqlString, keyFields, 0, m_stmt_upd))
        {
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }

        try
        {
            m_stmt_upd.executeUpdate();
        }
        catch (Exception e)
        {
            handleSQLException(e, sqlString);
            e.printStackTrace();
            getObAPP().logx(e.getMessage());
            getObAPP().logx(getObAPP().getResString2("CheckEmptyValueInPropertiesFiles"));
            m_status = new String(ObDatabaseMgr.VIO_ERR);
        }
    }

    /**
     * The SQL must list the SET placeholders for all non-key fields first and the WHERE
     * placeholders for the key fields after them, because bindNonKeys and bindKeys number the
     * columns that way. Example: fields A(key), B, C give B at 1, C at 2 and A at 3.
     */
    public final void update(String sqlString, Vector keyFields)
    {
        m_status = new String(ObDatabaseMgr.VIO_OK);
        if (!createUpdateStatement(sqlString))
        {
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }
        if (!bindNonKeys(keyFields, 0,  m_stmt_upd))
        {
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }

        if (!bindKeys(keyFields, 0, m_stmt_upd))
        {
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }
        try
        {
            m_stmt_upd.executeUpdate();
        }
        catch (Exception e)
        {
            handleSQLException(e, sqlString);
            e.printStackTrace();
            getObAPP().logx(e.getMessage());
            getObAPP().logx(getObAPP().getResString2("CheckEmptyValueInPropertiesFiles"));
            m_status = new String(ObDatabaseMgr.VIO_ERR);
        }
    }

    /**
     * Prepares the query (reusing the statement when the SQL is unchanged), binds key values with
     * the position flag set, runs it and reads the first row at once. VIO_OK leaves that row
     * waiting for fetch or fetchNext, VIO_INF means no rows and VIO_ERR any failure. maxrows below
     * 0 leaves the statement's row limit unchanged.
     */
    public final void position(String sqlString, Vector keyFields, int keys, int maxrows)
    {
        m_CursorAtFirstRowInResultSet = false;
        resetExecSQL();
        try {
            if(m_resultSet != null){
                m_resultSet.close();
                m_resultSet=null;
            }
        }catch (Exception ignoredException){}

        m_status = new String(ObDatabaseMgr.VIO_OK);
        if (!createQueryStatement(sqlString, maxrows))
        {
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }


        // The true argument is passed through to each field's bindStatement as its position flag.
        if (!bindParameters(sqlString, keyFields,  keys, true, m_stmt))
        {
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            return;
        }

        boolean readflag = true;
        try
        {
            m_hasResultSetData = true;
            m_resultSet = m_stmt.executeQuery();
        }
        catch (Exception e)
        {
            handleSQLException(e, sqlString);
            e.printStackTrace();
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            getObAPP().logx(e.getMessage());
            getObAPP().logx(getObAPP().getResString2("CheckEmptyValueInPropertiesFiles"));
            return;
        }

        try
        {
            readflag = m_resultSet.next();
        }
        catch (Exception e)
        {
            handleSQLException(e, sqlString);
            e.printStackTrace();
            m_status = new String(ObDatabaseMgr.VIO_ERR);
            getObAPP().logx(e.getMessage());
            return;
        }

        if (readflag)
        {
            m_CursorAtFirstRowInResultSet = true;
            m_status = new String(ObDatabaseMgr.VIO_OK);
            return;
        }
        else
        {
            m_hasResultSetData = false;
            m_status = new String(ObDatabaseMgr.VIO_INF);
        }
    }

    private final boolean bindParameters(String sqlString, Vector keyFields, int keys, PreparedStatement stmt)
    {
        return bindParameters(sqlString, keyFields, keys, false, stmt);
    }

    /**
     * keys is the number of fields to bind, counted from the non-derived fields when it is 0. If
     * the SQL has exactly that many '?' marks, the fields are bound once in vector order.
     * Otherwise the first keys fields are bound as a growing prefix, which suits SQL built as a
     * chain of OR terms for a multi-column key. Example: keys 3 binds f0; f0,f1; f0,f1,f2, filling
     * 1+2+3 = 6 placeholders.
     */
    private final boolean bindParameters(String sqlString, Vector keyFields, int keys, boolean position, PreparedStatement stmt)
    {
        int parms = getParmCount(sqlString);
        // The flag holds for the statement that was just rewritten only
        boolean fieldWithNulls = m_fieldWithNulls;
        m_fieldWithNulls = false;
        if (keys == 0)
        {
            Enumeration e = keyFields.elements();
            while (e.hasMoreElements())
            {
                ObField fld = (ObField)e.nextElement();
                if (!fld.isDerived()) keys++;
            }
        }
        try
        {
	        if (fieldWithNulls == false) {
    	        if (parms == keys)
        	    {
                    int col = 1;
                    Enumeration e = keyFields.elements();
                    while (e.hasMoreElements())
                    {
                        ObField fld = (ObField)e.nextElement();
                        if (!fld.isDerived())
                        {
                            fld.bindStatement(stmt, col, position, m_connect, this);
                            col++;
                        }
                    }
                }
                else
                {
                    int col = 1;
                    ObField[] fields = new ObField[keys];
                    int count = 0;
                    Enumeration e = keyFields.elements();
                    while (e.hasMoreElements())
                    {
                        ObField fld = (ObField)e.nextElement();
                        // Fields past the first keys non-derived ones are left out of the prefix
                        // array.
                        if (fld.isDerived() || count >= keys) continue;
                        fields[count] = fld;
                        count++;
                    }
                    for(int i=1; i <= keys; i++)
                    {
                        for(int j = 0; j < i; j++)
                        {
                            ObField fld = fields[j];
                            fld.bindStatement(stmt, col, position, m_connect, this);
                            col++;
                        }
                    }
                }
            }
            else {   // Nulls in the query: fields holding null are not bound.
                // The rewritten SQL has fewer '?' marks than the original, so the choice between
                // the two binding layouts uses the count taken before the rewrite.
                if (m_originalParms == keys)
                {
                    int col = 1;
                    Enumeration e = keyFields.elements();
                    while (e.hasMoreElements())
                    {
                        ObField fld = (ObField)e.nextElement();
                        if ((!fld.isDerived())&&(!fld.isNull()))
                        {
                            fld.bindStatement(stmt, col, position, m_connect, this);
                            col++;
                        }

                    }
                }
                else
                {
                    int col = 1;
                    ObField[] fields = new ObField[keys];
                    int count = 0;
                    Enumeration e = keyFields.elements();
                    while (e.hasMoreElements())
                    {
                        ObField fld = (ObField)e.nextElement();
                        if (fld.isDerived() || count >= keys) continue;
                        fields[count] = fld;
                        count++;
                    }
                    for(int i=1; i <= keys; i++)
                    {
                        for(int j = 0; j < i; j++)
                        {
                            ObField fld = fields[j];
                            // A null field had its comparison turned into IS NULL or IS NOT NULL,
                            // so it has no placeholder and col does not advance for it.
                            if (!fld.isNull()) {
                                fld.bindStatement(stmt, col, position, m_connect, this);
                                col++;
                            }
                        }
                    }
                }
            }
                return true;
        }
        catch (Exception e)
        {
            handleSQLException(e, sqlString);
            e.printStackTrace();
            getObAPP().logx(e.getMessage());
            return false;
        }
    }

    /**
     * Counts every '?' character anywhere in the text; for example "A = ? AND B = ?" gives 2.
     */
    private final int getParmCount(String sqlString)
    {
        int count = 0;
        for(int i=0; i < sqlString.length(); i++)
        {
            char c = sqlString.charAt(i);
            if (c == '?') count++;
        }
        return count;
    }

    /**
     * Binds the non-key, non-derived fields from column 1 in vector order; these fill the SET part
     * of an UPDATE.
     */
    private final boolean bindNonKeys(Vector keyFields, int keys, PreparedStatement stmt)
    {
        try
        {
            int col = 1;
            Enumeration e = keyFields.elements();
            while (e.hasMoreElements())
            {
                ObField fld = (ObField)e.nextElement();
                if ((!fld.isKey())&&(!fld.isDerived()))
                {
                    fld.bindStatement(stmt, col, m_connect, this);
                    col++;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            getObAPP().logx(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * For an UPDATE, the non-key SET values come first and the WHERE keys follow. col therefore
     * starts after the count of non-key fields. Like bindNonKeys, the count skips derived
     * non-keys.
     */
    private final boolean bindKeys(Vector keyFields, int keys, PreparedStatement stmt)
    {
        int col = 1;
        Enumeration e = keyFields.elements();
        while (e.hasMoreElements())
        {
            ObField fld = (ObField)e.nextElement();
            if ((!fld.isKey())&&(!fld.isDerived())) col++;
        }
        try
        {
            Enumeration enu = keyFields.elements();
            while (enu.hasMoreElements())
            {
                ObField fld = (ObField)enu.nextElement();
                if (fld.isKey())
                {
                    fld.bindStatement(stmt, col, m_connect, this);
                    col++;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            getObAPP().logx(ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Copies the current row into the fields of view, or into the fields registered by
     * registerOutputVariable when view is null. Result columns are numbered from 1 and advance
     * only for non-null, non-derived fields, so the field order must match the select list.
     * Example: fields A, derived D, B read columns 1 and 2.
     */
    private final boolean bindColumns(ObVariable view)
    {
        int count;
        ObField[] fields = null;
        if (view==null)
        {
            fields = new ObField[m_execSQLFields.size()];
            count = 0;
            Enumeration e = m_execSQLFields.elements();
            while (e.hasMoreElements())
            {
                fields[count] = (ObField)e.nextElement();
                count++;
            }
        }
        else
        {
            fields = view.getObFields();
        }
        count = 1;
        for(int i=0; i < fields.length; i++)
        {
            ObField fld = null;
            try
            {
                fld = fields[i];
                if ((fld!=null)&&(!fld.isDerived())) {fld.fromResultSet(m_resultSet, count); count++;}
            }
            catch (Exception e)
            {
                e.printStackTrace();
                getObAPP().logExceptionx(e);
                return false;
            }
        }
        return true;
    }

    /**
     * With statement reuse switched on and the same SQL text as the open statement, only the row
     * limit is adjusted and the statement is kept. Otherwise the old statement is closed and a new
     * one prepared. It returns false when no statement could be made, and a failing close also
     * returns false while reuse is on. Resetting m_resultSetINF here starts every query with a
     * fresh end-of-data state.
     */
    private final boolean createQueryStatement(String sql, int maxrows)
    {
        m_resultSetINF = false;
        if (m_connect.isReUsingPreparedStatement())
        {
            if ((m_stmt!=null)&&(m_prev_sql!=null)&&(m_prev_sql.compareTo(sql)==0))
            {
                try
                {
                    if (maxrows>=0)
                    {
                        // setMaxRows is only called when the limit actually changes; a negative
                        // maxrows keeps the current limit.
                        if (m_stmt.getMaxRows()!=maxrows) m_stmt.setMaxRows(maxrows);
                    }
                }
                catch (Exception e){e.printStackTrace(); getObAPP().logExceptionx(e);}
                return true;
            }
        }
        if (m_stmt!=null)
        {
            try
            {
                m_stmt.close();
            }
            catch (Exception e)
            {
                e.printStackTrace(); getObAPP().logExceptionx(e);
                m_prev_sql = null;
                if (m_connect.isReUsingPreparedStatement()) return false;
            }
        }
        try
        {
            m_stmt = null;
            m_stmt = m_connect.createStatement(sql);
            if (maxrows>=0) m_stmt.setMaxRows(maxrows);
        }
        catch (SQLException sqlEx)
        {
            handleSQLException(sqlEx, sql);
            String sqlException = sqlEx.getMessage()+" SP=";
            sqlException = sqlException + sql;
            getObAPP().logx(sqlException);
            m_status = new String(ObDatabaseMgr.VIO_ERR);

        }
        catch (Exception e){e.printStackTrace(); getObAPP().logExceptionx(e);}
        // m_prev_sql stays in step with m_stmt, so a failed prepare can never be mistaken for a
        // reusable statement.
        if (m_stmt==null) {m_prev_sql = null; return false;}
        else {m_prev_sql = new String(sql); return true;}
    }

    /**
     * Same reuse rule as createQueryStatement, applied to the separate update statement, so
     * queries and updates can be prepared side by side without closing each other.
     */
    private final boolean createUpdateStatement(String sql)
    {
        if (m_connect.isReUsingPreparedStatement())
        {
            if ((m_stmt_upd!=null)&&(m_prev_sql_upd!=null)&&(m_prev_sql_upd.compareTo(sql)==0)) return true;
        }
        if (m_stmt_upd!=null)
        {
            try
            {
                m_stmt_upd.close();
            }
            catch (Exception e)
            {
                e.printStackTrace(); getObAPP().logExceptionx(e);
                m_prev_sql_upd = null;
                if (m_connect.isReUsingPreparedStatement()) return false;
            }
        }
        m_stmt_upd = null;
        m_stmt_upd = m_connect.createStatement(sql);
        if (m_stmt_upd==null) {m_prev_sql_upd = null; return false;}
        else {m_prev_sql_upd = new String(sql); return true;}
    }

    /**
     * Releases the result set and both statements and clears every cached SQL text, so the next
     * call prepares fresh statements. Each close is guarded on its own, so one failure does not
     * stop the others.
     */
    public final void close()
    {
        resetExecSQL();
        m_resultSetINF = false;
        m_prev_sql = null;
        m_prev_sql_upd = null;

        try
        {
            if (m_resultSet != null) {try{m_resultSet.close();}catch (Exception e){}}
            if (m_stmt != null) {try{m_stmt.close();}catch (Exception e){}}
            if (m_stmt_upd != null) {try{m_stmt_upd.close();}catch (Exception e){}}
        }
        catch (Exception e)
        {
            e.printStackTrace();
            getObAPP().logx(e.getMessage());
        }
        m_resultSet = null;
        m_stmt = null;
        m_stmt_upd = null;
    }

    // Order the fields in the order of the key fields.
    private ObField[] orderFields(ObField[] fields, Vector keyFields)
    {
        ObField[] fldArr = new ObField[fields.length];
        int count = 0;
        Enumeration key = keyFields.elements();
        while (key.hasMoreElements()) 
        {
            String implName = ((ObField)key.nextElement()).m_implName;
            for(int i=0; i < fields.length; i++)
            {
                ObField found = fields[i];
                if ((found==null)||(implName==null)||(found.m_implName==null)) continue;
                if (found.m_implName.compareTo(implName)==0)
                {
                    fldArr[count] = found;
                    count++;
                    break;
                }
            }
        }
        return fldArr;
    }

    /**
     * Calls the stored procedure with in input and out output placeholders and reports only VIO_OK
     * or VIO_ERR through function's returned status. Inputs take positions 1 to in and outputs
     * positions in+1 onward. Dual input fields are also registered as output parameters and read
     * back after the call.
     */
    public final void callStoredProcedure(String spname, ObVariableGroup input, ObVariableGroup output, int in, int out, ObFunction function)
    {
        function.setReturnedStatus(new ObCharFld(ObDatabaseMgr.VIO_OK));
        CallableStatement cs = null;
        ObField[] fields_in=null, fields_out=null;
        ObField fld;
        int i, j, cvi, cvo, count;
        boolean anyError=false, anyDualParm=false;
        if (m_connect!=null)
        {
            try
            {
                // For example spname P with in 2 and out 1 prepares "{call P(?,?,?)}".
                cs = m_connect.createCallableStatement(createSPCallsql(spname, in+out));
                if (cs!=null)
                {
                    fields_in = null;
                    anyDualParm = false;
                    cvi = input.countVariables(false);
                    // Each pass replaces fields_in, so only the fields of the group's last
                    // variable are bound; with no variables nothing is bound.
                    for(i=0; i<=cvi-1; i++)
                {
                        fields_in = input.getObFieldsFromVar(i);
                    }
                    count = 1;   // start at 1 because of setObject
                    for(j=0; j<(fields_in!=null ?fields_in.length:0); j++)
                    {
                        fld = null;
                        fld = fields_in[j];
                        if ((fld!=null)&&(!fld.isDerived()))
                        {
                            fld.bindStatement(cs, count, m_connect, this);
                            // A dual field keeps the same position for its input value and its
                            // output value.
                            if (fld.isDual())
                            {
                                fld.registerOutParameterCallableStatement(cs, count, m_connect);
                                anyDualParm = true;
                            }
                            count++;
                        }
                    }
                    fields_out = null;
                    cvo = output.countVariables(false);
                    for(i=0; i<=cvo-1; i++)
                    {
                        fields_out = output.getObFieldsFromVar(i);
                    }
                    // count advances for every output slot, including null and derived ones, so
                    // each field keeps its position in+1+i.
                    count = 1;
                    for(i=0; i < (fields_out!=null ?fields_out.length:0); i++)
                    {
                        fld = null;
                        fld = fields_out[i];
                        if ((fld!=null)&&(!fld.isDerived()))
                        {
                            fld.registerOutParameterCallableStatement(cs, count+in, m_connect);
                        }
                        count++;
                    }
                    cs.executeUpdate();
                    if (anyDualParm)
                    {
                        // The input positions are recounted the same way as when binding, so each
                        // dual field reads back the position it was bound to.
                        count = 1;
                        for(j=0; j<(fields_in!=null ?fields_in.length:0); j++)
                        {
                            fld = null;
                            fld = fields_in[j];
                            if ((fld!=null)&&(!fld.isDerived()))
                            {
                                if (fld.isDual()) fld.fromCallableStatement(cs, count);
                                count++;
                            }
                        }
                    }
                    count = 1;
                    for(i=0; i < (fields_out!=null ?fields_out.length:0); i++)
                    {
                        fld = null;
                        fld = fields_out[i];
                        if ((fld!=null)&& (!fld.isDerived()))
                        {
                            fld.fromCallableStatement(cs, count+in);
                        }
                        count++;
                    }
                }
                else anyError = true;
            }
            catch (Exception e)
            {
                handleSQLException(e, spname);
                e.printStackTrace();
                getObAPP().logExceptionx(e);
                anyError = true;
            }
            finally
            {
                // Closed whether the call succeeded or not.
                try{cs.close();}catch(Exception e){}
            }
        }
        else anyError = true;
        if (anyError) function.setReturnedStatus(new ObCharFld(ObDatabaseMgr.VIO_ERR));
    }

    /**
     * Builds JDBC call escape syntax with total placeholders, for example "P" with 3 gives "{call
     * P(?,?,?)}" and with 0 gives "{call P}".
     */
    private final String createSPCallsql(String spname, int total)
    {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append("{call "+spname);
        for(int i=0; i < total; i++)
        {
            if (i==0) buffer.append("(?");
            else      buffer.append(",?");
        }
        if (total>0) buffer.append(")");
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * Rewrites each comparison on a null key field in the WHERE part into IS NULL or IS NOT NULL,
     * because "col = ?" never matches a null. It only looks between WHERE and ORDER BY. It expects
     * the form "name op ?": one space, a two-character operator (a single-character one followed
     * by a space), then a space and '?'. It records the original placeholder count and sets
     * m_fieldWithNulls so the next bindParameters skips the null fields.
     */
    public final String modifySQLStringforNullSupport(String sqlString, Vector keyFields, int keys)
    {
        StringBuffer modifiedSqlString = new StringBuffer(sqlString);
        String isNullString = new String (" IS NULL ");
        String isNotNullString = new String (" IS NOT NULL ");

        String comparisonOperator = null;
        int charsToDelete = 0;
        // Taken before any rewrite, so bindParameters can still tell which binding layout the
        // original SQL used.
        m_originalParms = getParmCount(sqlString);
        Enumeration key  = keyFields.elements();
        while (key.hasMoreElements()) {
            ObField found = (ObField)key.nextElement();
            if (found.isNull()) {
                String correlatedname = found.getCorrelatedName();
                m_fieldWithNulls = true;
                // A separate scan per null key field, starting at WHERE, with the end bound
                // recomputed on each pass because replacements shift the ORDER BY position.
                int pos = modifiedSqlString.indexOf("WHERE");
                int pos2 = modifiedSqlString.length();
                while (pos < pos2)  //loop through the string
                {
                    pos2 = modifiedSqlString.indexOf("ORDER BY");
                    if (pos2 == -1)
                    pos2 = modifiedSqlString.length();
                    
                    pos = modifiedSqlString.indexOf(correlatedname, pos);
                    if (pos == -1) break;    // Exits the loop
                    if (pos > pos2) break;   // Exits the loop
                                                                                 //get the comparison operator
                    comparisonOperator = modifiedSqlString.substring(pos+(correlatedname.length() )+1,
                        pos+(correlatedname.length() + 3));
                    // pos now points at the space after the name. Example "COL = ?": operator "= "
                    // is taken from two characters, and the text after pos is " = ? ...".
                    pos = pos + correlatedname.length(); // start point of where clause argument +1
                                                                                 
                    // For a two-character operator such as "<= ?" the '?' sits at pos+4, so 5 is
                    // used and replace removes "<= ?"; for "= ?" it removes 3 characters and keeps
                    // the following space.
                    if (modifiedSqlString.charAt(pos+4) == '?') {
                        charsToDelete = 5;
                    }
                    else {
                        charsToDelete = 4;
                    }
                    
                    if ((comparisonOperator.equals("= ")) || (comparisonOperator.equals("<="))) {
                        // Example: "WHERE COL = ? ORDER BY COL" becomes "WHERE COL  IS NULL  ORDER
                        // BY COL"; the search then continues past the inserted text.
                        modifiedSqlString.replace(pos+1, pos+charsToDelete, isNullString);//remove '= ?' and add 'is null'
                        pos = pos + correlatedname.length() +charsToDelete + isNullString.length();
                    }   
                    else if (comparisonOperator.equals(">=")) {
                        String aux = isNullString + " OR ";
                        aux  = aux +correlatedname+ " ";
                        aux  = aux + isNotNullString;
                        // Example: "COL >= ?" becomes " ( COL IS NULL  OR COL  IS NOT NULL )", a
                        // term that always holds; the " (" goes in before the space in front of
                        // the name.
                        modifiedSqlString.replace(pos+1, pos+charsToDelete, aux + ")");
                        modifiedSqlString.insert(pos-correlatedname.length()-1, " (");
                        pos = pos + correlatedname.length() + 27;
                    }
                    else if ( (comparisonOperator.equals("<>")) || (comparisonOperator.equals("< ")) ||
                            (comparisonOperator.equals("> ")) ) {
                        // Strict and unequal comparisons against a null key become IS NOT NULL.
                        modifiedSqlString.replace(pos+1, pos+charsToDelete, isNotNullString);//remove traditional, add 'is not null'
                        pos = pos + (correlatedname.length()) + charsToDelete + isNotNullString.length();
                    }
                    
                }
            }
        }
        return modifiedSqlString.toString();
    }

    /**
     * Returns the live list, newest exception first.
     */
    protected final ArrayList getStatementDiagnosticsList()
    {
        return m_sqlexeptions;
    }

    /**
     * Most recent recorded SQLException, or null when none were kept since the last clear.
     */
    protected final SQLException getStatementDiagnostics()
    {
        if (m_sqlexeptions.size()>0) return (SQLException)m_sqlexeptions.get(0);
        else return null;
    }

    protected final void clearStatementDiagnostics()
    {
        m_sqlexeptions.clear();
    }

    /**
     * Only SQLExceptions are kept, each inserted at index 0; sql is not stored.
     */
    protected final void handleSQLException(Exception e, String sql)
    {
        if (e instanceof SQLException)
        {
            m_sqlexeptions.add(0, e);
        }
    }

    protected final ObApplication getObAPP()
    {
        return m_connect.getObAPP();
    }

    /**
     * Removes any output registration so the following rows bind into the view passed by the
     * caller.
     */
    private final void resetExecSQL()
    {
        m_execSQLFields = null;
        m_execSQL = false;
        m_execSQL_output_VarType = -1;
        m_execSQL_output_VarName = null;
        m_execSQL_output_VarGroupName = null;
    }

    /**
     * Chooses where fetched columns go: type 3 looks up a variable in the named group, 2, 1 and 0
     * look in function's out, in and dat variables, and -1 uses view. For -1 with registered
     * fields it returns null, which makes bindColumns fill those fields. Any other type also falls
     * back to view.
     */
    private final ObVariable getoutputVariable(ObVariable view, ObFunction function)
    {
        ObVariable outvar;
        switch (m_execSQL_output_VarType)
        {
            case   3:
                outvar = function.getObVariableGroupX(m_execSQL_output_VarGroupName).getVariable(m_execSQL_output_VarName);
                break;
            case   2:
                outvar = ((ObVariableGroupX)function.getOutVariable()).getVariable(m_execSQL_output_VarName);
                break;
            case   1:
                outvar = ((ObVariableGroupX)function.getInVariable()).getVariable(m_execSQL_output_VarName);
                break;
            case   0:
                outvar = ((ObVariableGroupX)function.getDatVariable()).getVariable(m_execSQL_output_VarName);
                break;
            case  -1:
                if (m_execSQLFields!=null&&m_execSQLFields.size()>0) outvar = null;
                else outvar = view;
                break;
            default:
                outvar = view;
        }
        return outvar;
    }

	public PreparedStatement getStatementForUpdate() {
		return m_stmt_upd;
	}
	public PreparedStatement getStatementForFetch() {
		return m_stmt;
	}

	/**
	 * Reads the Oracle flag of the connection this view was built with.
	 */
	public boolean isVendorOracle() {
		if (m_connect.m_Oracle) {
			return true;
		}
		return false;
	}

}
