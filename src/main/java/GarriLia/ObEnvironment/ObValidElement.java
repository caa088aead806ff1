package GarriLia.ObEnvironment;

import java.util.Vector;

/**
 * Eredita da <i>ObOptionsElement</i> ed ha un suo vettore di stringhe corrispondenti ai
 * valori validi per l'opzione.
 */
public final class ObValidElement extends ObOptionsElement
{
	/**
	 * Starts with room for 10 values and grows by 10 at a time.
	 */
	protected Vector m_optionValues=new Vector(10,10);
	
	/**
	 * Richiama la classe base <i>ObOptionsElement</i>.
	 */
	public ObValidElement(String option)
	{
		super(option);
	}
	
	/**
	 * Cancella tutte le referenze ad oggetto al fine di renderle raccoglibili.
	 */
	public final void clearReferences()
	{
		m_optionValues.removeAllElements();
	}
	
	public final void addElement(String value)
	{
		m_optionValues.addElement(value);
	}
	public Vector getValues()
	{
		// This returns the live vector, so callers' changes affect this element.
		return m_optionValues;
	}
}
