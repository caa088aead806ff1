package GarriLia.ObFunction;

import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObStructuredFld;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;

/**
 *
 * This class implements a variable whose fields are found through reflection.
 */

public class ObVariable implements Serializable {

	protected transient ObVariableGroup m_parent;
	/**
	 * -1 means the count has not been worked out yet.
	 */
	protected int m_fieldCount=-1;
	protected transient  ObField [] m_fields=null;     // cache for speed 
	
	/**
	 * Transient caches are rebuilt on first use after deserialization.
	 */
	private transient Field [] m_declaredFields = null;
	
	public static final String GarriLia_ObRTTypes_ObField="GarriLia.ObRTTypes.ObField";
	public static final String GarriLia_ObRTTypes_ObStructuredFld="GarriLia.ObRTTypes.ObStructuredFld";

	/**
	 * Constructor
	 */
	public ObVariable () {
		m_parent = null;
	}

	/**
	 * Constructor 2
	 */
	public ObVariable(ObVariableGroup owner) {
		setOwner(owner);
	}

	/**
	 * Delete myself from memory
	 */
	public void clearReferences() {
		// Delete myself from my owner's list
		if (m_parent != null) {
			m_parent.removeChild(this);
			m_parent = null;
		}

		m_fields = null;
		m_declaredFields = null;
	}

    /**
     * Handles serializer before serializing itself  
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
    }

    /**
     * Handles serializer after  serializing itself
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	in.defaultReadObject();
    }

	
	/**
	 * Get the field's owner
	 */
	public ObVariableGroup getOwner() {
		return m_parent;
	}

	/**
	 * Set the field's owner
	 */
	public void setOwner(ObVariableGroup owner) {
		m_parent = owner;
		// The owner must not be null; the variable also adds itself to the owner's children.
		m_parent.addChild(this);
	}

	private final Field[] getDeclaredFields() {
		if (m_declaredFields == null)
			m_declaredFields = getClass().getDeclaredFields();
		return m_declaredFields;
	}

	/**
	 * Get the number of (ungrouped) fields in this variable
	 */	

	public int getFieldCount() {
		int fldCount = 0;
		try {
			// The count is cached, including -1 after a failure, which makes every later call
			// retry.
			if (m_fieldCount > -1)
				return m_fieldCount;
			
			Field fields [] = getDeclaredFields();
			

			// Declared field order is not fixed by reflection, so the application setting decides
			// whether to walk backwards.
			boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse(); 

			// In reverse, "to" is moved down to the current index instead of "from" up, e.g. 3
			// fields visit indexes 2, 1, 0 and stop once to becomes -1.
			int start = 0, inc = 1, from = start, to = fields.length;
			if (reverseOrder) {
				start = fields.length-1; inc = -1; from = -1;
				to = start;
			}

			int i = start;
			while (from < to) {

				if(fields[i].getType().isArray())
				//Checking For Structured Type With Array				
				{
					Object[] test=getArrayObj(fields[i]);
					// The first element decides whether the whole array is treated as structured.
					if(test[0] instanceof ObStructuredFld){
						//For Structured Type With Array
						if(fields[i].getModifiers()==1){
							Object[] flds=getArrayObj(fields[i]);

							//Calling Method getFieldCount In ObStructuredFld
							ObStructuredFld structured = (ObStructuredFld)(flds[0]);
							int count=structured.getFieldCount();
							// Every element is assumed to have as many fields as the first, e.g. 4
							// elements of 3 fields count 12.
							fldCount=fldCount + (count * flds.length);
						}

					}
					else{
						//For Unstructured Type With Array
						if(fields[i].getModifiers()==1){
							Object[] flds=getArrayObj(fields[i]);
							fldCount=fldCount + flds.length;
						}
						
					}
				}
					
				else if (fields[i].getType().getSuperclass() != null && fields[i].getType().getSuperclass().getName().equals(GarriLia_ObRTTypes_ObField))
					fldCount ++;
				//Checking For Structured Type Without Array
				else if (fields[i].getType().getSuperclass() != null && fields[i].getType().getSuperclass().getName().equals(GarriLia_ObRTTypes_ObStructuredFld)) {
					if (fields[i].getModifiers()==1) {
						ObStructuredFld structured = (ObStructuredFld)getObj(fields[i]);
		
						// Get the flds of the structured variable
						fldCount += structured.getFieldCount();
					}
				}

				i += inc;
				if (!reverseOrder)
					from = i;
				else
					to = i;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure makes the count -1, which is cached and makes getObFields fail when
			// sizing its array.
			fldCount =-1;
		}
		m_fieldCount = fldCount;
		return fldCount;
	}

	/**
	 * Return an array of references to the variable's ungrouped fields
	 */
	public ObField[] getObFields() {

 		if (m_fields != null)
			return m_fields;

		int fldCount=getFieldCount();
		// The array is sized from getFieldCount, so both methods must count fields the same way or
		// writes overflow.
		ObField [] fldArray =  new ObField[fldCount]; 
		
		Field fields [] = getDeclaredFields(); 
		fldCount=0;

		boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse(); 

		int start = 0, inc = 1, from = start, to = fields.length;
		if (reverseOrder) {
			start = fields.length-1; inc = -1;  from = -1;
			to = start;
		}

		int i = start;
		while (from < to) {

			//Checking For Structured Type With Array
			if(fields[i].getType().isArray())
			{

				Object[] test=getArrayObj(fields[i]);
							
				if(test[0] instanceof ObStructuredFld){

					//For Structured Type With Array
					if(fields[i].getModifiers()==1){
						Object[] flds=getArrayObj(fields[i]);
						for(int j=0;j<flds.length;j++){

							//Calling Method ObStructuredFld.getObFields
							ObStructuredFld structured = (ObStructuredFld)((ObStructuredFld)flds[j]);
							// Each structured element writes its fields from the given index and
							// returns the next free index.
							fldCount = structured.getObFields(fldArray,fldCount);
						}
					}
				}
				else{
					//For Unstructured Type With Array
					Object[] flds=getArrayObj(fields[i]);
					for(int j=0;j<flds.length;j++)
					{
						if(fields[i].getModifiers()==1)
						{
 							fldArray[fldCount] = (ObField)(flds[j]);
							fldCount ++ ;
						}
					}
				}
			}
			else if (fields[i].getType().getSuperclass() != null && fields[i].getType().getSuperclass().getName().equals(GarriLia_ObRTTypes_ObField))
			{
					// Plain ObField fields are taken regardless of modifiers, matching how
					// getFieldCount counts them.
					fldArray[fldCount] = (ObField)getObj(fields[i]);
					fldCount ++;
				}
				//Checking For Structured Type Without Array
			else if (fields[i].getType().getSuperclass() != null && fields[i].getType().getSuperclass().getName().equals(GarriLia_ObRTTypes_ObStructuredFld)) {
				if (fields[i].getModifiers()==1) {
					ObStructuredFld structured = (ObStructuredFld)getObj(fields[i]);

					// Get the flds collection of the structured variable
					fldCount = structured.getObFields(fldArray,fldCount);
				}
			}

			i += inc;
			if (!reverseOrder)
				from = i;
			else
				to = i;
		 }

		m_fields = fldArray;
		return fldArray;
	}

	/* Returns the array value of the given field; null in this base class */
    public Object[] getArrayObj(Field fn){

		return null;
	}

		
    public Object getObj(Field fn){
    
    	return null;
    }   
}
