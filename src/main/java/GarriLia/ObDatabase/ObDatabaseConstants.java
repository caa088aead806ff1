package GarriLia.ObDatabase;

/**
 * 
 * This class represents constants used for the Data base based 
 * implementations
 *
 */
public class ObDatabaseConstants {

	/**Microsoft SQL Server constant*/
	public static final String MS_SQL_SERVER = "Microsoft SQL Server";
	/**
	 * This constant matches version strings that begin with "10.".
	 */
	public static final String MS_SQL_SERVER_2008 = "10.";
	/**Microsoft SQL native client*/
	public static final String SQL_NATIVE_CLIENT = "sqlncli";
	/**dot constant*/
	public static final String DOT = ".";
	/** Oracle constant */
	public static final String ORACLE = "Oracle";
}
