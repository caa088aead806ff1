/*
 * Holds a named group's fields in insertion order and flattens them into one ObField array for
 * callers that need the fields in sequence. Each add method stores one value under a name in
 * m_variable_fields and appends a matching Byte tag to m_variable_fields_type, so both collections
 * grow together. Typed getters look a value up by name. Where the stored object has another field
 * type, they convert it, or each element of an array, with the matching conversion method.
 * getFieldCount and getObFields walk values and tags in step to count and lay out every leaf
 * field, caching their results in the inherited m_fieldCount and m_fields.
 */
package GarriLia.ObFunction;

import GarriLia.ObRTTypes.ObBlobFld;
import GarriLia.ObRTTypes.ObByteFld;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObDateFld;
import GarriLia.ObRTTypes.ObDblFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObFixedDecFld;
import GarriLia.ObRTTypes.ObIntFld;
import GarriLia.ObRTTypes.ObLLongFld;
import GarriLia.ObRTTypes.ObLongDblFld;
import GarriLia.ObRTTypes.ObLongFld;
import GarriLia.ObRTTypes.ObObjFld;
import GarriLia.ObRTTypes.ObSglFld;
import GarriLia.ObRTTypes.ObStructuredFld;
import GarriLia.ObRTTypes.ObStructuredFldX;
import GarriLia.ObRTTypes.ObTimeFld;
import GarriLia.ObRTTypes.ObTimeStampFld;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ObVariableX extends ObVariable implements Serializable {

	// for subgroups
	public LinkedHashMap m_variable_fields;
	// type of each entry in m_variable_fields, in insertion order
	public LinkedList m_variable_fields_type;
	// group/record name
	public String m_var_name;

	// define some obvious strings
	public static final String str_OBJECTS_Input = "_Input";
	/**
	 * These are the suffixes tested by setObject_input_or_output; a group name ending with either
	 * one marks the group as an input or output object.
	 */
	public static final String str_OBJECTS_Output = "_Output";

	// (m_isobject_input_or_output == false) by default
	private boolean m_isobject_input_or_output = false;

	// Field types
	public static final byte type_field = 0;
	/**
	 * Tag values switched on by getFieldCount and getObFields, each saying how to read the
	 * matching map value: a single ObField, an ObField array, a single structured field or a
	 * structured field array.
	 */
	public static final byte type_field_array = 1;
	public static final byte type_str_field = 2;
	public static final byte type_str_field_array = 3;

	/**
	 * Boxed forms of the tags are what the type list actually holds; addFields stores these shared
	 * instances and the walkers unbox them with byteValue.
	 */
	public static final Byte field = new Byte(type_field);
	public static final Byte field_array = new Byte(type_field_array);
	public static final Byte str_field = new Byte(type_str_field);
	public static final Byte str_field_array = new Byte(type_str_field_array);

	/**
	 * Leaves the name and both collections null, so the add and get methods need an instance built
	 * by the two-argument constructor.
	 */
	public ObVariableX() {
	}

	/**
	 * The name must be assigned before setObject_input_or_output, which calls endsWith on it; a
	 * null name throws NullPointerException there.
	 */
	public ObVariableX(ObVariableGroup owner, String name) {
		setOwner(owner);
		m_var_name = name;
		// to determine object type once and for all.
		setObject_input_or_output();
		initHashMaps();
	}

	/**
	 * Only creates collections that are still null, leaving any existing entries in place.
	 */
	private void initHashMaps() {
		if (m_variable_fields_type == null) m_variable_fields_type =
			new LinkedList();
		if (m_variable_fields == null) m_variable_fields =
			new LinkedHashMap();
	}

	/**
	 * Detaches this group from its parent and drops the cached flat array, so the next getObFields
	 * call rebuilds it while reusing the cached count.
	 */
	public void clearReferences() {
		if (m_parent != null) {
			m_parent.removeChild(this);
			m_parent = null;
		}
		m_fields = null;
	}

	/**
	 * Examples: "Order_Input" and "_Output" set the flag, while "Input" without the underscore
	 * leaves it false.
	 */
	private void setObject_input_or_output() {
		if (m_var_name.endsWith(ObVariableX.str_OBJECTS_Input)
				|| m_var_name.endsWith(ObVariableX.str_OBJECTS_Output)) {
			m_isobject_input_or_output = true;
		}
	}

	/**
	 * The add methods differ only in the tag they pass. The tag must match the value's real shape,
	 * because getFieldCount and getObFields cast by tag and a mismatch throws ClassCastException
	 * there.
	 */
	public void addField(String fldname, ObField fld) {
		addFields(fldname, fld, field);
	}

	public void addFieldArray(String fldname, ObField[] fld) {
		addFields(fldname, fld, field_array);
	}

	public void addStructureField(String fldname, ObStructuredFldX fld) {
		addFields(fldname, fld, str_field);
	}

	public void addStructureFieldArray(String fldname, ObStructuredFldX[] fld) {
		addFields(fldname, fld, str_field_array);
	}

	/**
	 * The map value and the type entry must be added together. getFieldCount and getObFields walk
	 * both in step and rely on insertion order matching. Adding the same name twice keeps one map
	 * entry at its first position, so its type entry is replaced there.
	 */
	private void addFields(String fldname, Object fld, Byte type) {
		if (m_variable_fields.containsKey(fldname)) {
			// Example: with keys a, b, c, re-adding b finds index 1 and overwrites type slot 1,
			// keeping both lists aligned.
			int idx = new ArrayList(m_variable_fields.keySet()).indexOf(fldname);
			m_variable_fields.put(fldname, fld);
			m_variable_fields_type.set(idx, type);
			return;
		}
		m_variable_fields.put(fldname, fld);
		m_variable_fields_type.add(type);
	}

	/**
	 * Returns null for an unknown name; a name that holds an array or a structured value throws
	 * ClassCastException.
	 */
	public ObField getField(String fldname) {
		return (ObField) m_variable_fields.get(fldname);
	}

	/**
	 * A plain cast with no conversion fallback, so a stored field of another type throws
	 * ClassCastException.
	 */
	public ObBlobFld getAsObBlobFldField(String fldname) {
		return (ObBlobFld) getField(fldname);
	}

	/**
	 * The cast succeeds for an ObByteFld or a null lookup. Only a stored field of another type
	 * reaches the catch, which looks the name up again and returns the result of toObByteFld
	 * rather than the stored object. Each scalar getter below repeats this pattern.
	 */
	public ObByteFld getAsObByteFldField(String fldname) {
		try {
			return (ObByteFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObByteFld();
		}
	}

	public ObCharFld getAsObCharFldField(String fldname) {
		try {
			return (ObCharFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObCharFld();
		}
	}

	public ObDateFld getAsObDateFldField(String fldname) {
		try {
			return (ObDateFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObDateFld();
		}
	}

	public ObDblFld getAsObDblFldField(String fldname) {
		try {
			return (ObDblFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObDblFld();
		}
	}

	public ObFixedDecFld getAsObFixedDecFldField(String fldname) {
		try {
			return (ObFixedDecFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObFixedDecFld();
		}
	}

	public ObIntFld getAsObIntFldField(String fldname) {
		try {
			return (ObIntFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObIntFld();
		}
	}

	public ObLLongFld getAsObLLongFldField(String fldname) {
		try {
			return (ObLLongFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObLLongFld();
		}
	}

	public ObLongDblFld getAsObLongDblFldField(String fldname) {
		try {
			return (ObLongDblFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObLongDblFld();
		}
	}

	public ObLongFld getAsObLongFldField(String fldname) {
		try {
			return (ObLongFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObLongFld();
		}
	}

	public ObSglFld getAsObSglFldField(String fldname) {
		try {
			return (ObSglFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObSglFld();
		}
	}

	public ObTimeFld getAsObTimeFldField(String fldname) {
		try {
			return (ObTimeFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObTimeFld();
		}
	}

	public ObTimeStampFld getAsObTimeStampFldField(String fldname) {
		try {
			return (ObTimeStampFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObTimeStampFld();
		}
	}

	/**
	 * This uses the same cast-then-convert pattern for the object field type; a name holding an
	 * array throws both from the cast and from the repeated lookup in the catch.
	 */
	public ObObjFld getAsObObjFldField(String fldname) {
		try {
			return (ObObjFld) getField(fldname);
		} catch (java.lang.ClassCastException e) {
			return getField(fldname).toObObjFld();
		}
	}

	/**
	 * Returns null for unknown names; the cast accepts any array whose runtime component type is
	 * ObField or a subtype.
	 */
	public ObField[] getFieldArray(String fldname) {
		return (ObField[]) m_variable_fields.get(fldname);
	}

	/**
	 * There is no conversion fallback here, and the cast depends on the array's runtime component
	 * type, not on its elements.
	 */
	public ObBlobFld[] getAsObBlobFldFieldArray(String fldname) {
		return (ObBlobFld[]) getFieldArray(fldname);
	}

	/**
	 * The array cast succeeds only when the stored array was created as ObByteFld[]. An ObField[]
	 * holding only byte fields still fails it. The catch then builds a new array of the same
	 * length by converting each element: a stored ObField[] of two int fields yields a fresh
	 * two-element ObByteFld[], and the stored array is left as it was. A null element throws
	 * NullPointerException in the loop.
	 */
	public ObByteFld[] getAsObByteFldFieldArray(String fldname) {
		try {
			return (ObByteFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObByteFld[] fldAsArray = new ObByteFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObByteFld();
			}
			return fldAsArray;
		}
	}

	public ObCharFld[] getAsObCharFldFieldArray(String fldname) {
		try {
			return (ObCharFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObCharFld[] fldAsArray = new ObCharFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObCharFld();
			}
			return fldAsArray;
		}
	}

	public ObDateFld[] getAsObDateFldFieldArray(String fldname) {
		try {
			return (ObDateFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObDateFld[] fldAsArray = new ObDateFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObDateFld();
			}
			return fldAsArray;
		}
	}

	public ObDblFld[] getAsObDblFldFieldArray(String fldname) {
		try {
			return (ObDblFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObDblFld[] fldAsArray = new ObDblFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObDblFld();
			}
			return fldAsArray;
		}
	}

	public ObFixedDecFld[] getAsObFixedDecFldFieldArray(String fldname) {
		try {
			return (ObFixedDecFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObFixedDecFld[] fldAsArray = new ObFixedDecFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObFixedDecFld();
			}
			return fldAsArray;
		}
	}

	public ObIntFld[] getAsObIntFldFieldArray(String fldname) {
		try {
			return (ObIntFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObIntFld[] fldAsArray = new ObIntFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObIntFld();
			}
			return fldAsArray;
		}
	}

	public ObLLongFld[] getAsObLLongFldFieldArray(String fldname) {
		try {
			return (ObLLongFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObLLongFld[] fldAsArray = new ObLLongFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObLLongFld();
			}
			return fldAsArray;
		}
	}

	public ObLongDblFld[] getAsObLongDblFldFieldArray(String fldname) {
		try {
			return (ObLongDblFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObLongDblFld[] fldAsArray = new ObLongDblFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObLongDblFld();
			}
			return fldAsArray;
		}
	}

	public ObLongFld[] getAsObLongFldFieldArray(String fldname) {
		try {
			return (ObLongFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObLongFld[] fldAsArray = new ObLongFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObLongFld();
			}
			return fldAsArray;
		}
	}

	public ObSglFld[] getAsObSglFldFieldArray(String fldname) {
		try {
			return (ObSglFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObSglFld[] fldAsArray = new ObSglFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObSglFld();
			}
			return fldAsArray;
		}
	}

	public ObTimeFld[] getAsObTimeFldFieldArray(String fldname) {
		try {
			return (ObTimeFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObTimeFld[] fldAsArray = new ObTimeFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObTimeFld();
			}
			return fldAsArray;
		}
	}

	public ObTimeStampFld[] getAsObTimeStampFldFieldArray(String fldname) {
		try {
			return (ObTimeStampFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObTimeStampFld[] fldAsArray = new ObTimeStampFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObTimeStampFld();
			}
			return fldAsArray;
		}
	}

	/**
	 * This follows the same pattern as the other array getters; the converted array is built anew
	 * on each call, so replacing its slots does not change the stored array.
	 */
	public ObObjFld[] getAsObObjFldFieldArray(String fldname) {
		try {
			return (ObObjFld[]) getFieldArray(fldname);
		} catch (java.lang.ClassCastException e) {
			ObField[] fldArray = getFieldArray(fldname);
			ObObjFld[] fldAsArray = new ObObjFld[fldArray.length];
			for (int i = 0; i < fldArray.length; i++) {
				fldAsArray[i] = fldArray[i].toObObjFld();
			}
			return fldAsArray;
		}
	}

	/**
	 * Returns the stored structured field; a name added with another tag throws ClassCastException
	 * and an unknown name gives null.
	 */
	public ObStructuredFldX getStructuredFld(String fldname) {
		return (ObStructuredFldX) m_variable_fields.get(fldname);
	}

	public ObStructuredFldX[] getStructuredFldArray(String fldname) {
		return (ObStructuredFldX[]) m_variable_fields.get(fldname);
	}

	public String getVarName() {
		return m_var_name;
	}

	/**
	 * Fixed at construction from the name suffix; an instance from the no-argument constructor
	 * stays false.
	 */
	public boolean isOBJECTS_Input_Or_Output() {
		return m_isobject_input_or_output;
	}

	public int getFieldCount() {
		// Once a count of zero or more has been stored it is returned directly, so fields added
		// afterwards are not counted; getObFields caches its array the same way.
		if (m_fieldCount > -1) return m_fieldCount;

		int fldCount = 0;
		Iterator valueIterator = m_variable_fields.values().iterator();
		Iterator typeIterator = m_variable_fields_type.iterator();

		while (typeIterator.hasNext()) {
			// The type list drives the loop. addFields only ever stores the four tags, so each
			// pass consumes exactly one value and keeps the two iterators aligned.
			byte type = ((Byte) typeIterator.next()).byteValue();
			switch (type) {
				case ObVariableX.type_field :
					{
						valueIterator.next();
						fldCount++;
						break;
					}
				case ObVariableX.type_field_array :
					{
						ObField[] fieldarray =
							(ObField[]) valueIterator.next();
						// Example: one field, an array of three and a structure of four leaf
						// fields give 1 + 3 + 4 = 8.
						fldCount += fieldarray.length;
						break;
					}
				case ObVariableX.type_str_field :
					{
						ObStructuredFld strfld =
							(ObStructuredFld) valueIterator.next();
						// A structured field contributes its own leaf count rather than one.
						fldCount += strfld.getFieldCount();
						break;
					}
				case ObVariableX.type_str_field_array :
					{
						ObStructuredFld[] strfldarray =
							(ObStructuredFld[]) valueIterator.next();
						// Every element is counted by its own field count, as getObFields writes them.
						for (int i = 0; i < strfldarray.length; i++)
							fldCount += strfldarray[i].getFieldCount();
						break;
					}
			}
		}

		m_fieldCount = fldCount;
		return fldCount;
	}

	/**
	 * Lays out leaf fields in map insertion order, with arrays and structures expanded in place,
	 * into an array sized by getFieldCount.
	 */
	public ObField[] getObFields() {
		if (m_fields != null) return m_fields;

		int fldCount = getFieldCount();
		ObField[] fldArray = new ObField[fldCount];
		// From here on, fldCount is reused as the write cursor into fldArray.
		fldCount = 0;

		Iterator valueIterator = m_variable_fields.values().iterator();
		Iterator typeIterator = m_variable_fields_type.iterator();

		while (typeIterator.hasNext()) {
			byte type = ((Byte) typeIterator.next()).byteValue();
			switch (type) {
				case ObVariableX.type_field :
					{
						fldArray[fldCount] = (ObField) valueIterator.next();
						fldCount++;
						break;
					}
				case ObVariableX.type_field_array :
					{
						ObField[] fieldarray =
							(ObField[]) valueIterator.next();
						for (int i = 0; i < fieldarray.length; i++) {
							fldArray[fldCount] = fieldarray[i];
							fldCount++;
						}
						break;
					}
				case ObVariableX.type_str_field :
					{
						ObStructuredFld strfld =
							(ObStructuredFld) valueIterator.next();
						// The structured field fills slots starting at the cursor, and its return
						// value becomes the new cursor. For example, cursor 1 and a four-field
						// structure leave the cursor at 5.
						fldCount = strfld.getObFields(fldArray, fldCount);
						break;
					}
				case ObVariableX.type_str_field_array :
					{
						ObStructuredFld[] strfldarray =
							(ObStructuredFld[]) valueIterator.next();
						for (int i = 0; i < strfldarray.length; i++) {
							fldCount =
								strfldarray[i].getObFields(
									fldArray,
									fldCount);
						}
						break;
					}
			}
		}
		// Callers share this cached instance until clearReferences resets it to null.
		m_fields = fldArray;
		return fldArray;
	}
}
