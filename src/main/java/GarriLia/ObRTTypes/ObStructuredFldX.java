package GarriLia.ObRTTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 *  A class for encapsulating ObField and/or ObStructuredFldX objects, including ObField and/or ObStructuredFldX arrays. This allows building complex data structures from finer ...Fld objects.
 *
 */

public class ObStructuredFldX extends ObStructuredFld implements Serializable {


  /*We need to define specific array types for storing children.
   *Therefore use  this 'extra'  storage:*/
  public LinkedHashMap  m_structured_fields;
  /* 
   * Child-Objects may be of different type of fields (Fld, str_Fld  and arrays of both... ->m_structured_fields_type-> 
  */
  public LinkedList  m_structured_fields_type;

  /**
   * The byte codes are what getFieldCount and getObFields switch on; the Byte constants below wrap
   * the same values for storage in the type list.
   */
  public final static byte type_field          =   0;  //a field, we can cast it to a ObField
  public final static byte type_field_array    =   1;  //a field array, we can cast it to a ObField[]
  public final static byte type_str_field      =   2;  //a structured field, we can cast it to a ObStructuredFldX
  public final static byte type_str_field_array=   3;  //a strucured field array, we can cast it to a ObStructuredFldX[]

  public final static Byte field           = new Byte(type_field);  //a field, we can cast it to a ObField
  public final static Byte field_array     = new Byte(type_field_array);  //a field array, we can cast it to a ObField[]
  public final static Byte str_field       = new Byte(type_str_field);  //a structured field, we can cast it to a ObStructuredFldX
  public final static Byte str_field_array = new Byte(type_str_field_array);  //a strucured field array, we can cast it to a ObStructuredFldX[]
 
 
  /*Construtor*/
  public ObStructuredFldX() {
     super();
     initHashMaps();
  }

  private void initHashMaps(){
     // The null checks keep existing containers; the constructor is the only caller shown.
     if (m_structured_fields_type==null) m_structured_fields_type=new LinkedList();
     if (m_structured_fields==null)      m_structured_fields=new LinkedHashMap();
  }

 
  /*Methods for adding different type of fields, field-arrays, structured fields and structured-fields-arrays*/
  public void addField(String fldname, ObField fld) {
    addFields(fldname, fld , field);
  }
  
  public void addFieldArray(String fldname, ObField[] fld) {
    addFields(fldname, fld , field_array);
  }

  public void addStructureField(String fldname, ObStructuredFldX fld) {
    addFields(fldname, fld , str_field);
  }

  public void addStructureFieldArray(String fldname, ObStructuredFldX[] fld) {
    addFields(fldname, fld, str_field_array);
  }

  
  private void addFields(String fldname, Object fld , Byte type) {        
    // Put and add must stay together: the type list is never looked up by name, only read in
    // parallel with the map's insertion order.
    if (m_structured_fields.containsKey(fldname)) {
      int idx = new ArrayList(m_structured_fields.keySet()).indexOf(fldname);
      m_structured_fields.put(fldname, fld);
      m_structured_fields_type.set(idx, type);
      return;
    }
    m_structured_fields.put(fldname, fld); 
    m_structured_fields_type.add(type);
  }


  /*Methods for getting parts of the child-data structure:
     - first, per fieldname simply get the child (as its "standard/leagcy" ObFld-type)
     - second, try get the child as its own datatype - if we catch an Exception by casting to the special datatype,
              we try to get the child-oject as "standard/leagcy"-ObFld and convert it using helper-methods... */

  public ObField getField(String fldname) {
    // Returns null for an unknown name, and the getAs... wrappers then pass it on unconverted. A
    // name stored as an array or a structured field makes this cast throw ClassCastException,
    // which the getAs... wrappers catch and then retry this same cast inside their handler, so it
    // escapes from there.
    return (ObField)(ObField) m_structured_fields.get(fldname);
  }

  public ObByteFld getAsObByteFldField(String fldname){
    try {
      return (ObByteFld)                getField(fldname);
    } catch (ClassCastException x){
      // Reached only when the stored field is an ObField of another subtype; the result comes from
      // toObByteFld, and it may not be the stored instance.
      return                            getField(fldname).toObByteFld();
    }
  }

  public ObBlobFld getAsObBlobFldField(String fldname){
      // Unlike the other getters there is no fallback, so a non-blob field throws
      // ClassCastException.
      return (ObBlobFld)                getField(fldname); // <- this does not convert any data but only casts the 'class'
  }

  public ObCharFld getAsObCharFldField(String fldname){
    try {
       return (ObCharFld)               getField(fldname);
    } catch (ClassCastException x) {
       return                           getField(fldname).toObCharFld();
    }
  }

  public ObDateFld getAsObDateFldField(String fldname){ 
    try {
      return (ObDateFld)                getField(fldname);
    } catch (ClassCastException x){
      return                            getField(fldname).toObDateFld();
    }
  }

  public ObDblFld getAsObDblFldField(String fldname){
    try {
      return (ObDblFld)                 getField(fldname);
    } catch (ClassCastException x){
      return                            getField(fldname).toObDblFld();
    }
  }

  public ObFixedDecFld getAsObFixedDecFldField(String fldname){
    try {
      return (ObFixedDecFld)            getField(fldname);
    } catch (ClassCastException x){
      return                            getField(fldname).toObFixedDecFld();
    }
  }

  public ObIntFld getAsObIntFldField(String fldname){
    try {
      return (ObIntFld)                 getField(fldname);
    } catch (ClassCastException x){
      return                            getField(fldname).toObIntFld();
    }
  }

  public ObLLongFld getAsObLLongFldField(String fldname){
    try {
        return (ObLLongFld)             getField(fldname);
    } catch (ClassCastException x){
        return                          getField(fldname).toObLLongFld();
    }
  }

  public ObLongDblFld getAsObLongDblFldField(String fldname){
    try {
        return (ObLongDblFld)           getField(fldname);
    } catch (ClassCastException x){
        return                          getField(fldname).toObLongDblFld();
    }
  }

  public ObLongFld getAsObLongFldField(String fldname){
    try {
        return (ObLongFld)              getField(fldname);
    } catch (ClassCastException x) {
        return                          getField(fldname).toObLongFld();
    }
  }

  public ObSglFld getAsObSglFldField(String fldname){
    try {
        return (ObSglFld)               getField(fldname);
    } catch (ClassCastException x){
        return                          getField(fldname).toObSglFld();
    }
  }

  public ObTimeFld getAsObTimeFldField(String fldname){
    try {
        return (ObTimeFld)              getField(fldname);
    } catch (ClassCastException x){
        return                          getField(fldname).toObTimeFld();
    }
  }

  public ObTimeStampFld getAsObTimeStampFldField(String fldname){
    try {
        return (ObTimeStampFld)         getField(fldname);
    } catch (ClassCastException x){
        return                          getField(fldname).toObTimeStampFld();
    }
  }

  public ObObjFld getAsObObjFldField(String fldname){
    try {
        return (ObObjFld)               getField(fldname);
    } catch (ClassCastException x){
        return                          getField(fldname).toObObjFld();
    }
  }
 
  
  public ObField[] getFieldArray(String fldname) {
    // An array cast succeeds only if the array object was created with that element type; an
    // ObField[] holding only ObIntFld elements still fails the cast to ObIntFld[].
    return (ObField[])(ObField[]) m_structured_fields.get(fldname);
  }

  public ObBlobFld[] getAsObBlobFldFieldArray(String fldname){
	// There is no per-element fallback here, so the array must have been created as ObBlobFld[].
	return (ObBlobFld[])getFieldArray(fldname); //<- this does not convert any data but only casts the 'class'
  }

  public ObByteFld[] getAsObByteFldFieldArray(String fldname){
    try {
        return (ObByteFld[])            getFieldArray(fldname);
    } catch (ClassCastException x){
        // The fallback converts each element into a new array of the target type, so writes to
        // that array do not reach the stored one. A null element throws NullPointerException.
        ObField[] fldArray =            getFieldArray(fldname);
        ObByteFld[] fldAsArray =        new ObByteFld[fldArray.length];
        for (int i=0; i<fldArray.length; i++){
             fldAsArray[i]  =           fldArray[i].toObByteFld();
        }
        return fldAsArray;
    }
  }

  public ObCharFld[] getAsObCharFldFieldArray(String fldname){
     try {
         return (ObCharFld[])           getFieldArray(fldname);
     } catch (ClassCastException x){
         ObField[] fldArray =           getFieldArray(fldname);
         ObCharFld[] fldAsArray =       new ObCharFld[fldArray.length];
         for (int i=0; i<fldArray.length; i++){
             fldAsArray[i]  =           fldArray[i].toObCharFld();
         }
         return fldAsArray;
     }
  }

  public ObDateFld[] getAsObDateFldFieldArray(String fldname){
      try {
          return (ObDateFld[])          getFieldArray(fldname);
      } catch (ClassCastException x){
          ObField[] fldArray =          getFieldArray(fldname);
          ObDateFld[] fldAsArray =      new ObDateFld[fldArray.length];
          for (int i=0; i<fldArray.length; i++){
              fldAsArray[i]  =          fldArray[i].toObDateFld();
          }
          return fldAsArray;
      }
  }

  public ObDblFld[] getAsObDblFldFieldArray(String fldname){
      try {
          return (ObDblFld[])          getFieldArray(fldname);
      } catch (ClassCastException x){
          ObField[] fldArray =         getFieldArray(fldname);
          ObDblFld[] fldAsArray =      new ObDblFld[fldArray.length];
          for (int i=0; i<fldArray.length; i++){
              fldAsArray[i]  =         fldArray[i].toObDblFld();
          }
          return fldAsArray;
      }
  }

  public ObFixedDecFld[] getAsObFixedDecFldFieldArray(String fldname){
       try {
          return (ObFixedDecFld[])        getFieldArray(fldname);
       } catch (ClassCastException x){
          ObField[] fldArray =            getFieldArray(fldname);
          ObFixedDecFld[] fldAsArray =    new ObFixedDecFld[fldArray.length];
          for (int i=0; i<fldArray.length; i++){
              fldAsArray[i]  =            fldArray[i].toObFixedDecFld();
          }
          return fldAsArray;
       }
  }

  public ObIntFld[] getAsObIntFldFieldArray(String fldname){
        try {
          return (ObIntFld[])           getFieldArray(fldname);

        } catch (ClassCastException x){
          ObField[] fldArray =          getFieldArray(fldname);
          ObIntFld[] fldAsArray =       new ObIntFld[fldArray.length];
          for (int i=0; i<fldArray.length; i++){
              fldAsArray[i]  =          fldArray[i].toObIntFld();
          }
          return fldAsArray;
        }
  }

  public ObLLongFld[] getAsObLLongFldFieldArray(String fldname){
          try {
              return (ObLLongFld[])        getFieldArray(fldname);
          } catch (ClassCastException x){
              ObField[] fldArray =         getFieldArray(fldname);
              ObLLongFld[] fldAsArray =    new ObLLongFld[fldArray.length];
              for (int i=0; i<fldArray.length; i++){
                  fldAsArray[i]  =         fldArray[i].toObLLongFld();
              }
              return fldAsArray;
          }
  }

  public ObLongDblFld[] getAsObLongDblFldFieldArray(String fldname){
          try {
              return (ObLongDblFld[])      getFieldArray(fldname);
          } catch (ClassCastException x){
              ObField[] fldArray =         getFieldArray(fldname);
              ObLongDblFld[] fldAsArray =  new ObLongDblFld[fldArray.length];
              for (int i=0; i<fldArray.length; i++){
                  fldAsArray[i]  =         fldArray[i].toObLongDblFld();
              }
              return fldAsArray;
          }
  }

  public ObLongFld[] getAsObLongFldFieldArray(String fldname){
           try {
              return (ObLongFld[])        getFieldArray(fldname);
           } catch (ClassCastException x){
              ObField[] fldArray =        getFieldArray(fldname);
              ObLongFld[] fldAsArray =    new ObLongFld[fldArray.length];
              for (int i=0; i<fldArray.length; i++){
                  fldAsArray[i]  =        fldArray[i].toObLongFld();
              }
              return fldAsArray;
           }
  }

  public ObSglFld[] getAsObSglFldFieldArray(String fldname){
          try {
              return (ObSglFld[])         getFieldArray(fldname);
          } catch (ClassCastException x){
              ObField[] fldArray =        getFieldArray(fldname);
              ObSglFld[] fldAsArray =     new ObSglFld[fldArray.length];
              for (int i=0; i<fldArray.length; i++){
                  fldAsArray[i]  =        fldArray[i].toObSglFld();
              }
              return fldAsArray;
          }
  }

  public ObTimeFld[] getAsObTimeFldFieldArray(String fldname){
        try {
            return (ObTimeFld[])         getFieldArray(fldname);   
        } catch (ClassCastException x){
            ObField[] fldArray =         getFieldArray(fldname);
            ObTimeFld[] fldAsArray =     new ObTimeFld[fldArray.length];
            for (int i=0; i<fldArray.length; i++){
                fldAsArray[i]  =         fldArray[i].toObTimeFld();
            }
            return fldAsArray;
        }
  }

  public ObTimeStampFld[] getAsObTimeStampFldFieldArray(String fldname){
         try {
             return (ObTimeStampFld[])   getFieldArray(fldname);
         } catch (ClassCastException x){
             ObField[] fldArray =        getFieldArray(fldname);
             ObTimeStampFld[] fldAsArray = new ObTimeStampFld[fldArray.length];
             for (int i=0; i<fldArray.length; i++){
                 fldAsArray[i]  =        fldArray[i].toObTimeStampFld();
             }
             return fldAsArray;
         }
  }

  public ObObjFld[] getAsObObjFldFieldArray(String fldname){
    try {
        return (ObObjFld[])             getFieldArray(fldname);
    } catch (ClassCastException x){
        ObField[] fldArray =            getFieldArray(fldname);
        ObObjFld[] fldAsArray =         new ObObjFld[fldArray.length];
        for (int i=0; i<fldArray.length; i++){
            fldAsArray[i]  =            fldArray[i].toObObjFld();
        }
        return fldAsArray;
    }
  }

  public ObStructuredFldX getStructuredFld(String fldname) {
    /*Note: the child must have been stored as ObStructuredFldX - otherwise a ClassCastException is thrown here*/
   return (ObStructuredFldX)(ObStructuredFldX) m_structured_fields.get(fldname);
  }

  public ObStructuredFldX[] getStructuredFldArray(String fldname) {
    // Returns the stored array itself, not a copy, so changes to its elements affect this
    // structure.
    return (ObStructuredFldX[])(ObStructuredFldX[]) m_structured_fields.get(fldname);
  }


  public int getFieldCount() {
  	int fldCount=0;
  	// Both iterators advance together once per child; each case must call valueIterator.next()
  	// exactly once to stay aligned.
  	Iterator valueIterator = m_structured_fields.values().iterator();   // helper iterartor which allows 'one-shot' iteration in both containers (m_structured_fields_type and  m_structured_fields)
  	Iterator typeIterator  = m_structured_fields_type.iterator();
  	while (typeIterator.hasNext()) {
  		// The type list and the map's values are walked in step, so both must hold one entry per
  		// add, in the same order. Since the map is a LinkedHashMap, re-adding an existing name
  		// keeps its first position and replaces its value, and addFields replaces the type entry
  		// at that same position.
  		switch (   ((Byte)typeIterator.next()).byteValue()   ) {
  		   case type_field          : {  valueIterator.next();fldCount++;        break;}
  		   case type_field_array    : {ObField[] fieldarray     = (ObField[])(ObField[])valueIterator.next();fldCount+= fieldarray.length;          break;}
  		   // Nested structures are counted recursively, so deep nesting costs one full walk per
  		   // level each time this is called.
  		   case type_str_field      : {ObStructuredFld strfld   = (ObStructuredFld)valueIterator.next();fldCount+= strfld.getFieldCount();           break;}
  		   // Every element is counted by its own field count, matching what getObFields writes.
  		   case type_str_field_array: {ObStructuredFld[] strfldarray = (ObStructuredFld[])(ObStructuredFld[])valueIterator.next();for (int i=0;i<strfldarray.length;i++) fldCount+= strfldarray[i].getFieldCount(); break;}
  		}
  	}
  	return fldCount;
  }
	
  /**
   * Writes the leaf fields depth-first in insertion order into fldArray, starting at fldCount, and
   * returns the next free index. The array needs room for at least fldCount plus getFieldCount()
   * entries. For example, a field, a 3-element field array and a child with 2 fields, started at
   * 0, fill slots 0 to 5 and return 6.
   */
  public int getObFields(ObField[] fldArray, int fldCount){
  	Iterator valueIterator = m_structured_fields.values().iterator();   // helper iterartor which allows 'one-shot' iteration in both containers (m_structured_fields_type and  m_structured_fields)
  	Iterator typeIterator  = m_structured_fields_type.iterator();
  	while (typeIterator.hasNext()) {
  		switch (   ((Byte)typeIterator.next()).byteValue()   ) {
  		   case type_field          : {fldArray[fldCount]= (ObField)valueIterator.next();fldCount++;break;}
  		   case type_field_array    : {ObField[] fieldarray = (ObField[])(ObField[])valueIterator.next(); 
  		                                 for (int i=0;i<fieldarray.length;i++)  {fldArray[fldCount] = fieldarray[i];fldCount++;}
  		                                 break;}
  		   case type_str_field      : {ObStructuredFld strfld = (ObStructuredFld)valueIterator.next();fldCount  = strfld.getObFields(fldArray, fldCount);break;}
  		   case type_str_field_array: {ObStructuredFld[] strfldarray = (ObStructuredFld[])(ObStructuredFld[])valueIterator.next(); 
		                                 // Each element adds its own actual fields here, as
		                                 // getFieldCount counts them.
		                                 for (int i=0;i<strfldarray.length;i++) fldCount  = strfldarray[i].getObFields(fldArray, fldCount);
                                       break;}
  		}
  	}
  	return fldCount;
  }
	
  public void setEmpty() {
    
	  // Sizing and filling use the same two walks; if they disagree, getObFields throws
	  // ArrayIndexOutOfBoundsException or leaves null slots that fail on setEmpty.
	  int fldCount        = getFieldCount();
	  ObField[] fldArray  = new ObField[fldCount];
	            getObFields(fldArray, 0);
	  for (int i=0; i<fldArray.length; i++){
	       fldArray[i].setEmpty();
	  }
  }
	
  
  public void clearReferences(){
	  int fldCount        = getFieldCount();
	  ObField[] fldArray  = new ObField[fldCount];
	            getObFields(fldArray, 0);
	  // This only clears the local snapshot array; the child fields themselves stay reachable
	  // until the map is cleared below.
	  for (int i=0; i<fldArray.length; i++){
			fldArray[i]=null;
	  }

	  if (m_structured_fields_type!=null) {
			m_structured_fields_type.clear();
			// After this the object cannot be used again: every add, get and count dereferences
			// these fields, and initHashMaps runs only in the constructor.
			m_structured_fields_type=null;
	  }
	  if (m_structured_fields!=null) {
			m_structured_fields.clear();
			m_structured_fields=null;
		}
  }

}
