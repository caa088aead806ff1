package GarriLia.ObEnvironment;

import GarriLia.ObFunction.ObApplication;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * An ObOptionsElement is a class that maintains a database option and its value.
 **/
public class ObOptionsElement
{
	/**member variable containing the ODBC option label*/
	protected String m_option;
	/**member variable containing the label value*/
	protected String m_value;

	/**
	 * This constructor creates an <code>ObOptionsElement</code> object with an initial
	 * option label <code>option</code>
	 * @param option - the option label
	 **/
	public ObOptionsElement
	(
		String	option
	)
	{
		m_option = option;
	}

	/**
	 * This constructor creates an <code>ObOptionsElement</code> object with an initial
	 * option label <code>option</code> and option value <code>value</code>
	 * @param option - the option label
	 * @param value - the label value
	 **/
	public ObOptionsElement
	(
		String	option,
		String	value
	)
	{
		m_option = option;
		m_value = value;
	}

	/**
	 * Retrieves the option label
	 * @return the option label
	 **/
	public final String getName()
	{
		return m_option;
	}

	/**
	 * Retrieves the option value
	 * @return the option value
	 **/
	public final String getOption()
	{
		return m_value;
	}

	/**
	 * Sets the node option to the <code>option</code>
	 * @param option - the value to set the field to
	 * @return void
	 **/
	public final void setOption
	(
		String	option
	)
	{
		m_value = option;
	}

	/**
	 * Writes out the option label and value in the form "label=value" using a valid <code>BufferedWriter</code>
	 * The caller must provide a valid buffered output stream to write to.
	 * @param dataOutput Output stream to write to.
	 * @return Returns True if text is successfully written to the output stream
	 **/
	public final boolean writeLine
	(
		BufferedWriter dataOutput
	)
	{
		// A null value is written as the text "null".
		StringBuffer line = new StringBuffer(m_option);
		line.append("=");
		line.append(m_value);
		line.append(ObApplication.getNewLine());

		try
		{
			// An IOException is logged, and false is returned instead of rethrowing it.
			dataOutput.write(line.toString(), 0, line.toString().length());
			return true;
		}
		catch (IOException e)
		{
			ObApplication.log(e.getMessage());
			return false;
		}
	}

}
