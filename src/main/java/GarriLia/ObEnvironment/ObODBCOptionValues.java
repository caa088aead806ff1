package GarriLia.ObEnvironment;

import java.util.Vector;

/**
 * Maintain the ODBC SQL Options and the valid values associated with each option.
 **/
public final class ObODBCOptionValues
{
	private ObOptionsList		m_connectList;
	private ObOptionsList		m_stmtList;

	/**
	 * Constructor.  Loads connection and statement option lists with valid values.
	 **/
	public ObODBCOptionValues()
	{
		m_connectList = new ObOptionsList("SQLConnection");
		m_stmtList = new ObOptionsList("SQLStatement");
		loadConnectOptions();
		loadStmtOptions();
	}

	/**
	 * Add the valid SQLConnection options to the list
	 **/
	private void loadConnectOptions()
	{
		// The order of addElement calls sets the order that elements() and writeLine produce.
		// Options added without values get an empty list of valid values.
		ObValidElement opElement;

// SQL_ACCESS_MODE
		opElement = new ObValidElement("SQL_ACCESS_MODE");
		opElement.addElement("SQL_MODE_READ_WRITE");
		opElement.addElement("SQL_MODE_READ_ONLY");
		opElement.addElement("SQL_MODE_DEFAULT");
		m_connectList.addElement(opElement);

// SQL_AUTOCOMMIT
		opElement = new ObValidElement("SQL_AUTOCOMMIT");
		opElement.addElement("SQL_AUTOCOMMIT_OFF");
		opElement.addElement("SQL_AUTOCOMMIT_ON");
		opElement.addElement("SQL_AUTOCOMMIT_DEFAULT");
		m_connectList.addElement(opElement);

// SQL_LOGIN_TIMEOUT
		opElement = new ObValidElement("SQL_LOGIN_TIMEOUT");
		opElement.addElement("SQL_LOGIN_TIMEOUT_DEFAULT");
		m_connectList.addElement(opElement);

// SQL_OPT_TRACE
		opElement = new ObValidElement("SQL_OPT_TRACE");
		opElement.addElement("SQL_OPT_TRACE_OFF");
		opElement.addElement("SQL_OPT_TRACE_ON");
		opElement.addElement("SQL_OPT_TRACE_DEFAULT");
		opElement.addElement("SQL_OPT_TRACE_FILE_DEFAULT");
		m_connectList.addElement(opElement);

// SQL_ODBC_CURSORS
		opElement = new ObValidElement("SQL_ODBC_CURSORS");
		opElement.addElement("SQL_CUR_USE_IF_NEEDED");
		opElement.addElement("SQL_CUR_USE_ODBC");
		opElement.addElement("SQL_CUR_USE_DRIVER");
		opElement.addElement("SQL_CUR_DEFAULT");
		m_connectList.addElement(opElement);

// SQL_OPT_TRACEFILE;
		opElement = new ObValidElement("SQL_OPT_TRACEFILE");
		m_connectList.addElement(opElement);

// SQL_TRANSLATE_DLL;
		opElement = new ObValidElement("SQL_TRANSLATE_DLL");
		m_connectList.addElement(opElement);

// SQL_TRANSLATE_OPTION;
		opElement = new ObValidElement("SQL_TRANSLATE_OPTION");
		m_connectList.addElement(opElement);

// SQL_TXN_ISOLATION;
		opElement = new ObValidElement("SQL_TXN_ISOLATION");
		m_connectList.addElement(opElement);

// SQL_CURRENT_QUALIFIER;
		opElement = new ObValidElement("SQL_CURRENT_QUALIFIER");
		m_connectList.addElement(opElement);

// SQL_QUIET_MODE;
		opElement = new ObValidElement("SQL_QUIET_MODE");
		m_connectList.addElement(opElement);

// SQL_PACKET_SIZE
		opElement = new ObValidElement("SQL_PACKET_SIZE");
		m_connectList.addElement(opElement);
	}

	/**
	 * Add the valid SQLStatement options to the list
	 **/
	private void loadStmtOptions()
	{
		ObValidElement opElement;

// SQL_QUERY_TIMEOUT
		opElement = new ObValidElement("SQL_QUERY_TIMEOUT");
		opElement.addElement("SQL_QUERY_TIMEOUT_DEFAULT");
		m_stmtList.addElement(opElement);

// SQL_MAX_ROWS
		opElement = new ObValidElement("SQL_MAX_ROWS");
		opElement.addElement("SQL_MAX_ROWS_DEFAULT");
		m_stmtList.addElement(opElement);

// SQL_NOSCAN
		opElement = new ObValidElement("SQL_NOSCAN");
		opElement.addElement("SQL_NOSCAN_OFF");
		opElement.addElement("SQL_NOSCAN_ON");
		opElement.addElement("SQL_NOSCAN_DEFAULT");
		m_stmtList.addElement(opElement);

// SQL_MAX_LENGTH
		opElement = new ObValidElement("SQL_MAX_LENGTH");
		opElement.addElement("SQL_MAX_LENGTH_DEFAULT");
		m_stmtList.addElement(opElement);

// SQL_ASYNC_ENABLE
		opElement = new ObValidElement("SQL_ASYNC_ENABLE");
		opElement.addElement("SQL_ASYNC_ENABLE_OFF");
		opElement.addElement("SQL_ASYNC_ENABLE_ON");
		opElement.addElement("SQL_ASYNC_ENABLE_DEFAULT");
		m_stmtList.addElement(opElement);

// SQL_CURSOR_TYPE
		opElement = new ObValidElement("SQL_CURSOR_TYPE");
		opElement.addElement("SQL_CURSOR_FORWARD_ONLY");
		opElement.addElement("SQL_CURSOR_KEYSET_DRIVEN");
		opElement.addElement("SQL_CURSOR_DYNAMIC");
		opElement.addElement("SQL_CURSOR_STATIC");
		opElement.addElement("SQL_CURSOR_TYPE_DEFAULT");
		m_stmtList.addElement(opElement);

// SQL_CONCURRENCY;
		opElement = new ObValidElement("SQL_CONCURRENCY");
		opElement.addElement("SQL_CONCUR_READ_ONLY");
		opElement.addElement("SQL_CONCUR_LOCK");
		opElement.addElement("SQL_CONCUR_ROWVER");
		opElement.addElement("SQL_CONCUR_VALUES");
		m_stmtList.addElement(opElement);

// SQL_KEYSET_SIZE;
		opElement = new ObValidElement("SQL_KEYSET_SIZE");
		opElement.addElement("SQL_KEYSET_SIZE_DEFAULT");
		m_stmtList.addElement(opElement);

// SQL_ROWSET_SIZE;
		opElement = new ObValidElement("SQL_ROWSET_SIZE");
		opElement.addElement("SQL_ROWSET_SIZE_DEFAULT");
		m_stmtList.addElement(opElement);

// SQL_SIMULATE_CURSOR;
		opElement = new ObValidElement("SQL_SIMULATE_CURSOR");
		opElement.addElement("SQL_SC_NON_UNIQUE");
		opElement.addElement("SQL_SC_TRY_UNIQUE");
		opElement.addElement("SQL_SC_UNIQUE");
		m_stmtList.addElement(opElement);

// SQL_RETRIEVE_DATA
		opElement = new ObValidElement("SQL_RETRIEVE_DATA");
		opElement.addElement("SQL_RD_OFF");
		opElement.addElement("SQL_RD_ON");
		opElement.addElement("SQL_RD_DEFAULT");
		m_stmtList.addElement(opElement);

// SQL_USE_BOOKMARKS
		opElement = new ObValidElement("SQL_USE_BOOKMARKS");
		opElement.addElement("SQL_UB_OFF");
		opElement.addElement("SQL_UB_ON");
		opElement.addElement("SQL_UB_DEFAULT");
		m_stmtList.addElement(opElement);

// SQL_GET_BOOKMARK;
		opElement = new ObValidElement("SQL_GET_BOOKMARK");
		m_stmtList.addElement(opElement);
	}

	/**
	 * Returns the list of values contained in a Vector that is valid for
	 * the ODBC option provided.  The option name will either be found in
	 * the Connect option list or the Statement option list.  The found
	 * list element is then returned.  Iterate over the enumeration of
	 * values in the Vector to retrieve each value.
	 *
	 * @param option Name of the ODBC option.
	 * @return Vector containing values valid for the given option.  The
	 * contents are of type String.
	 */
	public Vector GetValuesList(String option)
	{
		ObValidElement element;

		element = (ObValidElement)m_connectList.findElement(option);
		if (element == null)
			element = (ObValidElement)m_stmtList.findElement(option);

		if (element != null)
			return element.getValues();

		// Option not found in the list.  Return a null reference.
		return null;
	}

	/**
	 * Accesses the list containing all the valid ODBC connection options and
	 * their associated values.
	 *
	 * @return The ObOptionsList that describes each connection option.
	 */
	public ObOptionsList getConnectOptions()
	{
		return m_connectList;
	}

	/**
	 * Accesses the list containing all the valid ODBC statement options and
	 * their associated values.
	 *
	 * @return The ObOptionsList that describes each statement option.
	 */
	public ObOptionsList getStmtOptions()
	{
		return m_stmtList;
	}
}
