/*
 * Treats a class's declared Java fields as a record of ObField values and nested ObStructuredFld
 * groups, found by reflection. getFieldCount and getObFields walk the fields with the same tests
 * and in the same order, forwards or backwards as ObApplication reports. setEmpty counts first to
 * size an array, fills it, then empties each field. Field values come from getArrayObj and getObj,
 * which return null here, so subclasses must supply them.
 */
package GarriLia.ObRTTypes;

import GarriLia.ObFunction.ObApplication;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class ObStructuredFld implements Serializable {

	/**
	 * The type tests compare a type's direct superclass name with these, so only direct subclasses
	 * match.
	 */
	public static final transient String GarriLia_ObRTTypes_ObStructuredFld = "GarriLia.ObRTTypes.ObStructuredFld".intern();
	public static final transient String GarriLia_ObRTTypes_ObField = "GarriLia.ObRTTypes.ObField".intern();

public Object[] getArrayObj(Field field) {
	return null;
}
public Object getObj(Field field) {
	return null;
}
private static String superclassName(Class<?> type) {
	Class<?> sup = type.getSuperclass();
	// A type with no superclass yields "", which matches neither name.
	return sup == null ? "" : sup.getName();
}

public int getFieldCount() {
	Field fields[] = getClass().getDeclaredFields();
	int fldCount = 0;

	boolean ibm = ObApplication.isDeclaredFieldsSequenceReverse();

	int x=0;
	int s=1;
	int y=x;
	int z=fields.length;

	if (ibm) {
		x = fields.length-1;
		s = -1;
		y = -1;
		z = x;
	}

	// Walks forwards normally, backwards when the declared field order is reversed
	for (int j = x; y < z; j+=s,y=(ibm ? y : j),z=(ibm ? j : z)) {
		if (fields[j].getType().isArray()) {
			Object test[] = getArrayObj(fields[j]);
			// The first element decides how the whole array is treated, so every array must hold
			// at least one element.
			if (test[0].getClass().getSuperclass().getName().equals(GarriLia_ObRTTypes_ObStructuredFld)) {
				// The modifiers must equal PUBLIC alone, so a public static or public final field
				// is skipped.
				if (fields[j].getModifiers() == Modifier.PUBLIC) {
					Object o[] = getArrayObj(fields[j]);
					for (int i=0;i<o.length;i++)
						fldCount += ((ObStructuredFld) o[i]).getFieldCount();
				}
			} else {
				if (fields[j].getModifiers() == Modifier.PUBLIC) {
					Object o[] = getArrayObj(fields[j]);
					fldCount += o.length;
				}
			}
		} else {
			// Scalar ObField fields are counted whatever their modifiers, unlike arrays and nested
			// groups.
			if (superclassName(fields[j].getType()).equals(GarriLia_ObRTTypes_ObField)) {
				fldCount++;
			} else {
				if (superclassName(fields[j].getType()).equals(GarriLia_ObRTTypes_ObStructuredFld) &&
					fields[j].getModifiers() == Modifier.PUBLIC) {
					ObStructuredFld struct = (ObStructuredFld) getObj(fields[j]);
					fldCount += struct.getFieldCount();
				}
			}
		}
	}
	return fldCount;
}
/**
 * Fills fldArray from index fldCount and returns the next free index; it uses the same tests as
 * getFieldCount so a sized array is filled exactly.
 */
public int getObFields(ObField[] fldArray, int fldCount) {
	Field fields[] = getClass().getDeclaredFields();

	boolean ibm = ObApplication.isDeclaredFieldsSequenceReverse();

	int x=0;
	int s=1;
	int y=x;
	int z=fields.length;

	if (ibm) {
		x = fields.length-1;
		s = -1;
		y = -1;
		z = x;
	}

	// Walks forwards normally, backwards when the declared field order is reversed
	for (int j = x; y < z; j+=s,y=(ibm ? y : j),z=(ibm ? j : z)) {
		if (fields[j].getType().isArray()) {
			Object test[] = getArrayObj(fields[j]);
			if (test[0].getClass().getSuperclass().getName().equals(GarriLia_ObRTTypes_ObStructuredFld)) {
				if (fields[j].getModifiers() == Modifier.PUBLIC) {
					Object o[] = getArrayObj(fields[j]);
					for (int i=0;i<o.length;i++) {
						ObStructuredFld struct = (ObStructuredFld) o[i];
						fldCount = struct.getObFields(fldArray, fldCount);
					}
				}
			} else {
				Object o[] = getArrayObj(fields[j]);
				for (int i=0;i<o.length;i++) {
					if (fields[j].getModifiers() == Modifier.PUBLIC) {
						fldArray[fldCount] = (ObField)o[i];
						fldCount++;
					}
				}
			}
		} else {
			if (superclassName(fields[j].getType()).equals(GarriLia_ObRTTypes_ObField)) {
				fldArray[fldCount] = (ObField) getObj(fields[j]);
				fldCount++;
			} else {
				if (superclassName(fields[j].getType()).equals(GarriLia_ObRTTypes_ObStructuredFld) &&
					fields[j].getModifiers() == Modifier.PUBLIC) {
					ObStructuredFld struct = (ObStructuredFld) getObj(fields[j]);
					fldCount = struct.getObFields(fldArray, fldCount);
				}
			}
		}
	}
	return fldCount;
}
public void setEmpty() {
	// Counting must come first because getObFields writes into an array of exactly this size.
	int fldCount = this.getFieldCount();
	ObField[] fldArray = new ObField[fldCount];
	this.getObFields(fldArray, 0);
	for (int i = 0; i < fldArray.length; i++) {
		fldArray[i].setEmpty();
	}
}
private void writeObject(ObjectOutputStream out)
	throws IOException {
	out.defaultWriteObject();
}

private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
	in.defaultReadObject();
}
public void clearReferences() {}
}
