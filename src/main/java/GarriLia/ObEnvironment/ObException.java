package GarriLia.ObEnvironment;

/**
 * Class that stores exception details about Plex internal Java objects.
 */
public class ObException extends Exception
{
	/**
	 * the default message used if no message is supplied
	 */
	private static final String m_defaultMessage = "An error has occurred in the AllFusion Plex runtime system";

	/**
	 * Description of the exception
	 */
	protected String m_message;

	/**
	 * Creates an exception with the specified description
	 */
	public ObException
	(
		String message
	)
	{
		// Copies the message, so a null message throws NullPointerException here.
		super(message);
		m_message = new String(message);
	}

	/**
	 * Creates an exception with default description
	 */
	public ObException()
	{
		super(m_defaultMessage);
		m_message = new String(m_defaultMessage);
	}

	/**
	 * Retrieve the exception description
	 */
	@Override
	public String toString()
	{
		// Returns only the message, without the class-name prefix that Throwable.toString adds.
		return m_message;
	}
}
