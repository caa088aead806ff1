package GarriLia.ObEnvironment;

import GarriLia.ObFunction.ObApplication;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ObOptionList is a class that contains a name label and a collection of option elements that have unique label names.
 **/
public final class ObOptionsList
{
	/**the name of this option list*/
	protected String m_listName;
	/**a vector of ObOptionElements*/
	protected java.util.Vector m_optionElements;

	/**
	 * Creates an ObOptionList object with the name <code>name</code>
	 * @param name - the name of the list
	 **/
	public ObOptionsList
	(
		String	name
	)
	{
		m_listName = new String(name);
		m_optionElements = new Vector(10, 10);
	}

	/**
	 * Removes all elements from the list.
	 * @return void
	 **/
	public final void clearReferences()
	{
		m_optionElements.removeAllElements();
	}

	/**
	 * Adds a new ObOptionsElement to the list with the label <code>element</code>
	 * @param element - ObOptionsElement to be added
	 * @return void
	 **/
	public final void addElement
	(
		ObOptionsElement	element
	)
	{
		m_optionElements.addElement(element);
	}

	/**
	 * Returns the label assigned to this option list
	 * @return the label
	 **/
	public final String getName()
	{
		return new String(m_listName);
	}

	/**
	 * Returns the value associated with the option <code>key</code>
	 * @param key - the label of the ObOptionsElement
	 * @return the value of this option element or <code>null</code>
	 *			if no element of the sought label name is found
	 **/
	public final String getOption
	(
		String	key
	)
	{
		ObOptionsElement	element;
		int			i, len;

		// Retrieve the ObOptionsElement key label
		len = m_optionElements.size();
		for(i = 0; i < len; i++)
		{
			element = (ObOptionsElement) (m_optionElements.elementAt(i));
			// Cannot tell a missing key from an element whose value is null, since both return
			// null.
			if(element.getName().equalsIgnoreCase(key)) return element.getOption();
		}

	   return null;
	}

	/**
	 * Sets the value of the option labeled <code>key</code>
	 * @param key - the label of the ObOptionsElement
	 * @param option - the option value
	 * @return void
	 **/
	public final void setOption
	(
		String	key,
		String	option
	)
	{
		ObOptionsElement	element = findElement(key);

		// An unknown key is ignored silently, and no element is created for it.
		if(element == null) return;

		element.setOption(option);
	}

	/**
	 * Finds an ObOptionsElement object that has a name that matches <code>key</code>
	 * @param key - the element list key name for the ObOptionsElement
	 * @return the found element or <code>null</code> if not found
	 **/
	public final ObOptionsElement findElement
	(
		String	key
	)
	{
		ObOptionsElement	element;
		int					i, len;

		// Retrieve the ObOptionsElement key label
		len = m_optionElements.size();
		for(i = 0; i < len; i++)
		{
			element = (ObOptionsElement) (m_optionElements.elementAt(i));
			if(element.getName().equalsIgnoreCase(key)) return element;
		}

	   return null;
	}

	/**
	 * Writes out to a buffered stream the formatted option names and values
	 * @param dataOutput - the buffered output stream that is ready to be written to
	 * @return true if the write operation is successful, otherwise false
	 **/
	public final boolean writeLine
	(
		BufferedWriter	dataOutput
	)
	{
		ObOptionsElement	element;
		String				line;
		int					i, len;

		// Write out the fully formatted list name [listname] to the BufferedWriter output stream.
		line = "[";
		line += m_listName;
		line += "]";
		line += ObApplication.getNewLine();

		try
		{
			// Writes only the first character of the newline string before the section header. If
			// that string is "\r\n", only "\r" is written.
			dataOutput.write(ObApplication.getNewLine(), 0, 1);
			dataOutput.write(line, 0, line.length());
		}
		catch (IOException e)
		{
			ObApplication.log(e.getMessage());
			return false;
		}


		// Write out all the elements in the list.
		len = m_optionElements.size();
		for(i = 0; i < len; i++)
		{
			element = (ObOptionsElement) (m_optionElements.elementAt(i));
			// Stops at the first element that fails, so the output may be left partly written.
			if(element.writeLine(dataOutput) == false) return false;
		}

	   return true;
	}

	/**
	 * Returns the enumeration of ObOptionsElement objects in the list
	 * @return enumeration of ObOptionsElement objects
	 **/
	public final Enumeration elements()
	{
		return m_optionElements.elements();
	}

}
