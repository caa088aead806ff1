package CylaRio;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class creates an environment for parsing the SQL statements.  
 * To retrieve an input stream from a file for the passed sourcefile
 *
 */
public class ObParseGeneratedSQL 
{
	/**
	 * Must name a file that exists and is readable, or openFile returns false.
	 */
	private String          m_sourceFile;     //holds source file name path
	private BufferedReader 	m_inputFile;	  //holds SQL statement input buffer
	private ObBuildQueue	m_generatedSQL;   //holds the generated SQL statements
	private Stack			m_buildOptions;   //holds the current build options expression
	private ObBuildQueue    m_subStatements;  //holds the sub-statements used in building the SQL statement
	private ObBuildQueue    m_sqlStatements;  //holds the completed SQL statements
	private ObBuildConnection m_connection;
	private String			m_lastStatement;
	private String			m_enabledOptions;
	private String          m_databaseName;
	private boolean 		m_ignoreStatements;
	/**
	 * When set, statements are queued exactly as read; convertDataTypes is never applied to them.
	 */
	private boolean			m_sorceForStoredProcedure = false;

	/**
	 * Tested with startsWith against upper-cased, trimmed lines, so the match is case-insensitive
	 * and must begin the line.
	 */
	public static final String COND_IF = "IF (NOT_SQL_SERVER)".intern();
	public static final String COND_ELSE = "ELSE (NOT_SQL_SERVER)".intern();
	public static final String COND_ENDIF = "ENDIF (NOT_SQL_SERVER)".intern();
	/**
	 * Compared exactly against the JDBC product name; any other product name selects the IF
	 * branch.
	 */
	public static final String SQL_SERVER_NAME = "Microsoft SQL Server".intern();

	/**
	 * Constructor for ObParseGeneratedSQL.
	 */
	public ObParseGeneratedSQL(ObBuildConnection connection, String sourceFile, String enabledOptions)
	{
		//initialize class internal variables
		m_connection = connection;
		// The file is not opened here; openFile and readFile must be called before parseStatement
		// or createDropStatement.
		m_sourceFile = new String(sourceFile);
		m_sqlStatements = new ObBuildQueue();
		m_generatedSQL = new ObBuildQueue();
		m_buildOptions = new Stack();
		m_subStatements = new ObBuildQueue();
		m_lastStatement = new String();
		m_enabledOptions = new String(enabledOptions);
		m_databaseName = new String();

		// a source file ending with ".DBO" holds a stored procedure or a
		// trigger; the data types of such a source are not converted.
		if (sourceFile.endsWith(".DBO"))
		{
			// Only an upper-case ".DBO" suffix counts; a lower-case suffix is still converted.
			m_sorceForStoredProcedure = true;
		}
	}

	/**
	 * open the file for reading
	 */
	public boolean openFile()
	{
		try
		{
			//open the file for reading SQL statements
			m_inputFile = new BufferedReader(new FileReader(m_sourceFile));
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * read the file into the queue
	 */			
	public boolean readFile()
	{
		String inText;

		//remove the previous contents
		m_generatedSQL.removeAllElements();
		
		try
		{
			//read all of the file buffer into queue
			while (m_inputFile.ready())
			{
				// Lines that are empty after trimming are skipped, but kept lines are stored
				// untrimmed so their indentation reaches the statement text.
				inText = m_inputFile.readLine();
				String wrkStr = new String(inText).trim();

				//now insert all strings that do not contain empty strings into the queue
				if (wrkStr.length() != 0)
				{
					m_generatedSQL.addItem(inText);
				}
			}
			//every line is saved in the m_generatedSQL queue, so the file can be closed
			m_inputFile.close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Method createDropStatement.
	 * @return Vector the drop statements
	 */
	public Vector createDropStatement()
	{
		// Drains the queue, so parseStatement finds nothing afterwards unless readFile is called
		// again.
		Vector statements = new Vector(); //vector for holding drop objects
		String statement = null;
		
		//get elements from the generated sql input queue
		try
		{
			//get a element from the generate sql queue
			while (!m_generatedSQL.empty())
			{
				statement = (String) m_generatedSQL.pop();
				statement = statement.trim().toUpperCase();
				// "#BEGIN" is six characters, so substring(6) keeps the object text, e.g. "#BEGIN
				// TABLE T1" becomes "DROP TABLE T1". A bare "#BEGIN" yields no drop, and trigger
				// blocks are never dropped.
				if (statement.startsWith(ObSQLBuildOption.BEGIN) &&
					!statement.startsWith(ObSQLBuildOption.BEGIN_TRIGGER) &&
					statement.substring(6).length() > 0)
				{
					//add statement to be dropped to the vector
					statements.addElement("DROP" + statement.substring(6));
				}
			}
		}
		catch(java.util.EmptyStackException e)
		{
		}
		
		return statements;
	}

	/**
	 * Method parseStatement.
	 * @return ObBuildQueue the parsed object queue
	 */
	public ObBuildQueue parseStatement()
	{
		// Returns null when the file held nothing from the first #BEGIN on; otherwise returns the
		// shared statement queue, which keeps growing across calls.
		String statement = null;
		
		//we first need to remove our header in order to figure out
		//what our build options are going to be
		removeHeader();
		
		//check to see if we have anything in the generated SQL queue
		if (m_generatedSQL.empty() == true)
		{
			//nothing left to process get outta here
			return null;
		}
		
		try
		{
			//build our statements
			m_ignoreStatements = false;
			while (!m_generatedSQL.empty())
			{
				//pull the statement from the queue
				statement = (String)m_generatedSQL.pop();
				
				//check for new sub-statements
				if (builtStatement(statement) == true)
				{
					//assemble a statement
					assembleStatement();
				}
			}
		}
		catch (java.util.EmptyStackException e)
		{
			//we got an empty exception do final sub-statement check
			assembleStatement();
		}

		return m_sqlStatements;
	}

	/**
	 * Method removeHeader.
	 * removes the lines before the first #BEGIN and adds that #BEGIN as the default build option
	 */
	public void removeHeader()
	{
		//strip off the None sql build option
		String statement = null;
		
		//acquire the statement from the queue
		try
		{
			// Every line before the first #BEGIN is discarded; with no #BEGIN the queue ends up
			// empty.
			do
			{
				if (m_generatedSQL.empty() == true)
				{
					//no more elements in the queue
					return;
				}
				
				//retrieve an element from the queue
				statement = ((String)m_generatedSQL.pop()).toUpperCase();
				
			} while (!statement.startsWith(ObSQLBuildOption.BEGIN));
			
			//add our header to the build options -- this is the default build option
			addOption(statement, true);
			return;
		}
		catch(java.util.EmptyStackException e)
		{
			//no more elements in the queue
			return;
		}
	}

	/**
	 * processes SQL Statements in the queue checks for nested build options
	 * @param statement made up of build options
	 * @return boolean true if end of option sub-statement
	 */
	public boolean builtStatement(String statement)
	{				
		//when first starting we will not have any build options
		if (m_buildOptions.empty() == true && statement.toUpperCase().startsWith("#BEGIN") == false)
		{
			//in order for us to process a statement there has to be a build option
			return false;
		}
		else if (m_buildOptions.empty() == false && newOption(statement) == false)
		{
			try
			{
				// Both #END and #END_OPTION match here, since END is a prefix of END_OPTION.
				if (endOption(statement) == true)
				{
					//remove the old option from the stack
					removeOption();
					
					//now check for empty option
					ObSQLBuildOption option = (ObSQLBuildOption)m_buildOptions.peek();
					addOption(option.getOption(), false);
					return false;
				}
			}
			catch (java.util.EmptyStackException e)
			{
				//opps the option stack is empty
				return true;
			}
			
			//check for IF NOT SQL_SERVER conditions
			statement = checkForCondSyntax(statement);
			
			//add text to current option end of option reached
			//add the statement to the sub statement list
			if (m_ignoreStatements == false)
			{
				// The text always goes to the newest sub-statement entry, whether it was pushed as
				// an option or re-added after an #END.
				ObSQLBuildOption option = (ObSQLBuildOption)m_subStatements.peekTop();
				option.add(statement);
			}

			return false;
		}
		else            // new option
		{
			// A #BEGIN or #OPTION inside a block nests a new option on top of the current one.
			addOption(statement, true);
			return false;
		}
	}

	/**
	 * assembles the substatements into a statement
	 * @return void
	 */
	public void assembleStatement()
	{
		String statement = null;
		
		// Sub-statements come out in insertion order. A run of entries whose option repeats the
		// previous one marks the start of the next statement, since newStatement reports equality.
		try
		{
			//nested sub-statements
			while (!m_subStatements.empty())
			{
				//retrieve the sub-statement at the end of the list
				ObSQLBuildOption option = (ObSQLBuildOption)m_subStatements.pop();
			
				//done with the current statement
				if (newStatement(option.getOption()) == true && statement != null)
				{
					if (m_sorceForStoredProcedure)
					{
						m_sqlStatements.addItem(statement);
					}
					else
					{
						//add the statement holding all of the sub-statement entries for given build option
						//we need to call the datatype conversion here as it will only get done once to
						//the complete statement and NOT each enabled sub-statement.
						m_sqlStatements.addItem(convertDataTypes(statement));
					}
					statement = null;
				}
				
				//if the statement is empty then initialize it
				if (statement == null)
				{
					//start with our beginning statement text
					statement = option.getEnabledText();
				}
				else
				{
					//need to remove #BEGIN or #OPTION from option name and
					//remove spaces from left and right of option name also
					//there are only 2 characters in option name for lookup
					String currentOption = option.getOption().trim();
					// Drops the "#BEGIN " or "#OPTION " keyword, leaving the two-letter code, e.g.
					// "#OPTION CN" gives "CN".
					currentOption = currentOption.substring(currentOption.indexOf(" ") + 1);
					if (currentOption.compareTo(ObSQLBuildOption.NAMED_CONSTRAINTS) == 0)
					{
						// a named constraint is only added when the option
						// following it is enabled as well
						ObSQLBuildOption nextOption = (ObSQLBuildOption)m_subStatements.peek();
						if (nextOption.enabled())
						{
							//add to the sub-statement already there
							statement += option.getEnabledText();		
						}
					}
					else
					{
						//add to the sub-statement already there
						statement += option.getEnabledText();
					}
				}
			}		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		//add the statement holding all of the sub-statement entries for given build option
		if (m_sorceForStoredProcedure)
		{
			//we must NOT convert data types if the source is for a stored procedure
			m_sqlStatements.addItem(statement);
		}
		else
		{
			//add the statement holding all of the sub-statement entries for given build option
			//we need to call the datatype conversion here as it will only get done once to
			//the complete statement and NOT each enabled sub-statement.
			m_sqlStatements.addItem(convertDataTypes(statement));
		}
	}

	/**
	 * Method newStatement.
	 * @param option
	 * @return boolean true if the option equals the previous one
	 */
	public boolean newStatement(String option)
	{
		// Returns true when the option equals the previous one, not when it differs; the rest of
		// assembleStatement depends on this inverted meaning.
		boolean isNew = m_lastStatement.equalsIgnoreCase(option);
		// Remembered across calls, so the first option of a later assemble compares with the last
		// option of the one before.
		m_lastStatement = new String(option);
		return isNew;
	}

	/**
	 * Method newOption.
	 * @param statement SQL environment #BEGIN || #OPTION
	 * @return boolean true if new Option
	 */
	public boolean newOption(String statement)
	{
		//strip off blank spaces from the right and left
		String text = statement.trim().toUpperCase();
		
		if (text.startsWith(ObSQLBuildOption.BEGIN) || text.startsWith(ObSQLBuildOption.OPTION))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * looks for #END or #END_OPTION
	 * @param statement SQL environment
	 * @return boolean true if end of Option
	 */
	public boolean endOption(String statement)
	{
		//strip off blank spaces from the right and left
		String text = statement.trim().toUpperCase();
		
		if (text.startsWith(ObSQLBuildOption.END))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * adds the Option to the stack and the sub-statement list
	 * @param statement #BEGIN build characteristic
	 * @param newOption add to build option stack
	 * @return void
	 */
	public void addOption(String statement, boolean newOption)
	{
		ObSQLBuildOption option = new ObSQLBuildOption(this, statement);
		if (newOption)
		{
			// Options re-added after an #END only go into the sub-statement list, so the stack
			// depth stays equal to the nesting depth.
			m_buildOptions.push(option);
		}
		m_subStatements.addItem(option);
	}

	/**
	 * removes the old option from the stack
	 * @return void
	 */
	public void removeOption()
	{
		m_buildOptions.pop();
	}

	/**
	 * convertDataTypes converts the data types for inputed table information
	 * to the current machines matching data types.
	 */
	public String convertDataTypes(String strStatement)
	{
		String				strDataType = null;
		boolean				dropPrecision = false;
		String				strNextToken = new String();
		String				strConverted = new String();
	
		//data types in the statement are delimited by "%"
		StringTokenizer tokenizer = new StringTokenizer(strStatement, "%");
		
		try
		{
			//text and data types alternate between the delimiters
			while (tokenizer.hasMoreTokens() == true)
			{
				//get the next text token, which may start with a "(...)" length
				strNextToken = tokenizer.nextToken();
	
				//drop the "(...)" length of the previous data type if the
				//converted data type takes no precision
				if (dropPrecision == true && strNextToken.startsWith("("))
				{
					// With "(10))" and a type that takes no precision, "(10)" is cut and only ")"
					// is kept.
					strNextToken = strNextToken.substring(strNextToken.indexOf(")") + 1);
				}
	
				//attach the current token to the end of the next token
				strConverted += strNextToken;
				
				//get the next data type information
				strDataType = tokenizer.nextToken();
				
				//convert the data type for the connection
				strDataType = m_connection.convertType(strDataType);
	
				// See if we should drop precision for the converted data type
				dropPrecision = m_connection.dropPrecision(strDataType);
				
				strConverted += strDataType;
			}
		}
		catch (Exception e)
		{
			//no more tokens; return what has been converted so far
		}
	
		return strConverted;
	}

	/**
	 * Method isOptionEnabled.
	 * @param option
	 * @return boolean
	 */
	public boolean isOptionEnabled(String option)
	{
		// triggers are only enabled when the triggers option is enabled
		if (option.startsWith(ObSQLBuildOption.BEGIN_TRIGGER) &&
            m_enabledOptions.indexOf(ObSQLBuildOption.TRIGGERS) == -1)
		{
			return false;
		}
		else if (option.toUpperCase().startsWith(ObSQLBuildOption.BEGIN))
		{
			// all other #BEGIN… statements are always enabled
			return true;
		}
		
		String buildOption = option.trim();
		// Example: "#OPTION FK" gives "FK". The lookup is a substring match, so a code also
		// matches when it appears inside another option in m_enabledOptions.
		buildOption = buildOption.substring(buildOption.indexOf(" ") + 1);
		buildOption = buildOption.trim();
		return (m_enabledOptions.indexOf(buildOption) != -1);
	}

	/**
	 * Method checkForCondSyntax.
	 * sets whether the following lines are ignored
	 * @param statement
	 * @return String the statement without the condition keywords
	 */
	public String checkForCondSyntax(String statement)
	{
		int sizeKeywords = 0;
		int posKeywords = 0;
		//strip off blank spaces from the right and left
		String text = statement.trim().toUpperCase();
		
		//check for IF condition
		if (text.startsWith(ObParseGeneratedSQL.COND_IF))
		{
			sizeKeywords = ObParseGeneratedSQL.COND_IF.length();
			// The position is found in the original text, not the upper-cased text. A lower-case
			// keyword gives -1, so the cut lands a little before the keyword's end; the IF, ELSE
			// and ENDIF keywords are each more than one character long, so the index stays valid.
			posKeywords = statement.indexOf(ObParseGeneratedSQL.COND_IF);
			if (getDatabaseName().compareTo(ObParseGeneratedSQL.SQL_SERVER_NAME) == 0)
			{
				m_ignoreStatements = true;
			}
			else
			{
				m_ignoreStatements = false;
			}
		}
		//check for ELSE condition
		else if (text.startsWith(ObParseGeneratedSQL.COND_ELSE))
		{
			sizeKeywords = ObParseGeneratedSQL.COND_ELSE.length();
			posKeywords = statement.indexOf(ObParseGeneratedSQL.COND_ELSE);
			if (getDatabaseName().compareTo(ObParseGeneratedSQL.SQL_SERVER_NAME) == 0)
			{
				m_ignoreStatements = false;
			}
			else
			{
				m_ignoreStatements = true;
			}
		}
		//check for ENDIF condition
		else if (text.startsWith(ObParseGeneratedSQL.COND_ENDIF))
		{
			sizeKeywords = ObParseGeneratedSQL.COND_ENDIF.length();
			posKeywords = statement.indexOf(ObParseGeneratedSQL.COND_ENDIF);
			m_ignoreStatements = false;
		}
		
		// Lines without a keyword come back unchanged, since both offsets are zero.
		return statement.substring(posKeywords + sizeKeywords);
	}

	public String getDatabaseName()
	{
		//check for our initial databaseName
		if (m_databaseName.length() == 0)
		{
			try
			{
				DatabaseMetaData metaData = m_connection.getConnection().getMetaData();
				m_databaseName =  metaData.getDatabaseProductName();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		return m_databaseName;
	}

	public void printStatements()
	{
		// Drains the statement queue, so the statements can no longer be retrieved afterwards.
		while (m_sqlStatements.isEmpty() == false)
		{
			String statement = (String)m_sqlStatements.pop();
			System.out.println(statement);
		}
	}
}
