package SolriRel;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Flattens its declared fields into a Vector in field order. A String adds one element, a String
 * array adds one per slot, and a nested ObParmVar or array of them adds its own values
 * recursively. fromVector reads them back from the front of the same vector in the same order.
 */
public class ObParmVar extends Object implements Serializable {

  // generic methods to work on Object Fields
  public Object getObj(Field field) {
    Object obj;
    try {
      obj = field.get(this);
    } catch (Exception e) {
      System.out.println(e);
      return null;
    }
    return obj;
  }

  public Object[] getArrayObj(Field field) {
    Object[] objArray;
    try {
      objArray = (Object[]) field.get(this);
    } catch (Exception e) {
      System.out.println(e);
      return null;
    }
    return objArray;
  }

  public Vector toVector() {
    Vector vct = new Vector();

    try {

      Field[] fldArray = this.getClass().getDeclaredFields();

      // walk the fields backwards if the JVM reports them in reverse order
      boolean ibm = ObParmGroup.isDeclaredFieldsSequenceReverse();

      // These bounds must stay identical in fromVector so values line up with their fields.
      int x = 0;
      int s = 1;
      int y = x;
      int z = fldArray.length - 1;

      if (ibm) {
        x = fldArray.length - 1;
        s = -1;
        y = 0;
        z = x;
      }

      for (int i = x; y < z; ) {
        if (fldArray[i].getType().isArray()) {
          try {
            // When the cast to String[] fails, the field is tried as ObParmVar[]. Any other array
            // type is printed and adds nothing.
            String[] strVal = (String[]) getArrayObj(fldArray[i]);
            for (int j = 0; j < strVal.length; j++) {
              vct.add(strVal[j]);
            }
          } catch (ClassCastException errNotString) {
            // this must be a class therefore Vector toVector();
            try {
              ObParmVar[] strVal = (ObParmVar[]) getArrayObj(fldArray[i]);
              for (int j = 0; j < strVal.length; j++) {
                vct.addAll(strVal[j].toVector());
              }
            } catch (ClassCastException errNotObParmVar) {
              System.out.println("Unsupported DataType : [" + fldArray[i] + "]");
            }
          }

        } else {
          try {
            String strVal = (String) getObj(fldArray[i]);
            // A null String field adds a null element, which keeps the positions aligned.
            vct.add(strVal);
          } catch (ClassCastException errNotString) {
            // this must be a class therefore Vector toVector();
            try {
              ObParmVar strVal = (ObParmVar) getObj(fldArray[i]);
              vct.addAll(strVal.toVector());
            } catch (ClassCastException errNotObParmVar) {
              System.out.println("Unsupported DataType : [" + fldArray[i] + "]");
            }
          }
        }
        // step forward or backward depending on the field order
        i += s;

        // move the bound that follows the walking direction
        if (!ibm)
          y = i;
        else
          z = i;
      }
    } catch (Exception e) {
      System.out.println("Exception in ObParm toVector()");
      e.printStackTrace();
    }

    return vct;
  }

  public void fromVector(Vector vct_in) {
    Vector vct = vct_in;

    Field[] fldArray = this.getClass().getDeclaredFields();

    // walk the fields backwards if the JVM reports them in reverse order
    boolean ibm = ObParmGroup.isDeclaredFieldsSequenceReverse();

    int x = 0;
    int s = 1;
    int y = x;
    int z = fldArray.length - 1;

    if (ibm) {
      x = fldArray.length - 1;
      s = -1;
      y = 0;
      z = x;
    }

    for (int i = x; y < z; ) {
      if (fldArray[i].getType().isArray()) {
        try {
          String[] strArray = (String[]) getArrayObj(fldArray[i]);
          for (int j = 0; j < strArray.length; j++) {
            // The array's existing length decides how many elements are consumed. For example, a
            // 3-slot array takes elements 0 to 2 and then removes them.
            strArray[j] = (String) vct.get(j);
          }
          vct.subList(0, strArray.length).clear();

        } catch (ClassCastException errNotString) {
          // this must be a class therefore Vector fromVector();
          try {
            ObParmVar[] strArray = (ObParmVar[]) getArrayObj(fldArray[i]);
            for (int j = 0; j < strArray.length; j++) {
              strArray[j].fromVector(vct);
            }
          } catch (ClassCastException errOnCast) {
            System.out.println("Unsupported DataType : [" + fldArray[i] + "]");
          }
        }
      } else {
        try {
          // A field that is not a String makes set throw IllegalArgumentException. The field is
          // then treated as a nested ObParmVar, which consumes its own values.
          fldArray[i].set(this, (String) vct.elementAt(0));
          vct.remove(0);

        } catch (IllegalArgumentException errNotStringArg) {
          ObParmVar strVar = (ObParmVar) getObj(fldArray[i]);
          strVar.fromVector(vct);
        } catch (IllegalAccessException errNoAccess) {
          // A field that cannot be set still consumes its element so that later fields stay
          // aligned.
          System.out.println("No Set Access for Vector element : [" + vct.elementAt(0) + "] - dropping data");
          vct.remove(0);
        }
      }
      // step forward or backward depending on the field order
      i += s;

      // move the bound that follows the walking direction
      if (!ibm)
        y = i;
      else
        z = i;
    }
  }

}
