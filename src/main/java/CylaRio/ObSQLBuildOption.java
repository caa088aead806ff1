package CylaRio;

/**
 * This class is a container class for saving off
 * #BEGIN ... #END information for the triggers and create table sql statements
 * in the generated sql text files.
 *
 */
class ObSQLBuildOption
{
    public static final String PRIMARY_KEY = "PK".intern();
	public static final String FOREIGN_KEY = "FK".intern();
	public static final String DEFAULT_VALUES = "DF".intern();
	public static final String CHECK_CONSTRAINTS = "CK".intern();
	public static final String LONG_NAMES = "LN".intern();
	public static final String NAMED_CONSTRAINTS = "CN".intern();
	public static final String DATA_SOURCE = "DS".intern();
	public static final String TRIGGERS = "TR".intern();
    // n. B. BEGIN and END trigger will match on #BEGIN* and #END* and that is just fine.
	public static final String BEGIN = "#BEGIN".intern();
	public static final String BEGIN_TRIGGER = "#BEGIN TRIGGER".intern();
	public static final String END = "#END".intern();
	public static final String OPTION = "#OPTION".intern();
	public static final String END_OPTION = "#END_OPTION".intern();

	private ObParseGeneratedSQL m_parser;
	private String 			    m_statement;
	private String 			    m_option;
	
	public ObSQLBuildOption(ObParseGeneratedSQL parser, String statement)
	{
		m_parser = parser;
		m_option = new String(statement);
		m_statement = new String();
	}

	public void add(String statement)
	{
		// Every line ends with a newline, so the statements assembled from sub-statements keep
		// their line structure.
		m_statement += statement;
		m_statement += "\n";
	}
	
	public String getText()
	{
		return new String(m_statement);
	}
	
	public String getOption()
	{
		return new String(m_option);
	}

	public boolean isBegin()
	{
		return m_option.toUpperCase().startsWith(ObSQLBuildOption.BEGIN);
	}
	
	public String getEnabledText()
	{
		if (enabled())
		{
			return new String(m_statement);
		}
		else
		{
			return new String();
		}
	}
	
	public boolean enabled()
	{
		// Depends on the parser's enabled-option string, so the result can change if the same
		// option is checked for another parser.
		return m_parser.isOptionEnabled(m_option);
	}
}
