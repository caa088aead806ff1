package SolriRel;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Flattens its declared fields, each an ObParmVar or an array of them, into one Vector and back.
 * fromVector must walk the fields in the same order as toVector, since each variable consumes its
 * values from the front of the shared vector.
 */
public class ObParmGroup extends Object implements Serializable {

  // Cached flag telling whether fields read by reflection come in reverse order
  static private Boolean m_DeclaredFieldsSequence = null;

  // returns the number of declared fields
  public int countVars() {
    // getDeclaredFields also counts static fields.
    return this.getClass().getDeclaredFields().length;
  }

  // generic methods to work on Object Fields
  public Object getObj(Field field) {
    Object obj;
    try {
      // A field that cannot be read is printed and yields null instead of throwing.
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

      Field[] varArray = this.getClass().getDeclaredFields();

      // walk the fields backwards if the JVM reports them in reverse order
      boolean ibm = isDeclaredFieldsSequenceReverse();

      // Walking forward, y follows i up to z = length. Walking backward, z follows i down to y =
      // -1. Each field is visited once; for example, 3 fields in reverse give 2, 1, 0, and with no
      // fields the loop does not run.
      int x = 0;
      int s = 1;
      int y = x;
      int z = varArray.length;

      if (ibm) {
        x = varArray.length - 1;
        s = -1;
        y = -1;
        z = x;
      }

      for (int i = x; y < z; ) {
        if (varArray[i].getType().isArray()) {
          ObParmVar[] var = (ObParmVar[]) getArrayObj(varArray[i]);
          for (int j = 0; j < var.length; j++) {
            vct.addAll(var[j].toVector());
          }
        } else {
          ObParmVar var = (ObParmVar) getObj(varArray[i]);
          vct.addAll(var.toVector());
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
      // A failure stops the walk, but the values gathered so far are still returned.
      System.out.println("Exception in ObParmGroup toVector()");
      e.printStackTrace();
    }

     return vct;
  }

  public void fromVector(Vector vct_in) {
    Vector vct = vct_in;

    Field[] varArray = this.getClass().getDeclaredFields();

    // walk the fields backwards if the JVM reports them in reverse order
    boolean ibm = isDeclaredFieldsSequenceReverse();

    // This walk must stay identical to the one in toVector, or values land in the wrong fields.
    int x = 0;
    int s = 1;
    int y = x;
    int z = varArray.length;

    if (ibm) {
      x = varArray.length - 1;
      s = -1;
      y = -1;
      z = x;
    }

    for (int i = x; y < z; ) {
      if (varArray[i].getType().isArray()) {
        ObParmVar[] var = (ObParmVar[]) getArrayObj(varArray[i]);
        for (int j = 0; j < var.length; j++) {
          var[j].fromVector(vct);
        }
      } else {
        ObParmVar var = (ObParmVar) getObj(varArray[i]);
        var.fromVector(vct);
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

  // ==========================================================
  // isDeclaredFieldsSequenceReverse()
  // ==========================================================
  // Purpose:
  // --------
  // isDeclaredFieldsSequenceReverse() returns a boolean to represent if
  // getDeclaredFields() should return the sequence in reversed order,
  // by checking against the java vendor, java version & O/S
  // ==========================================================
  public static boolean isDeclaredFieldsSequenceReverse() {
    // Computed once and cached, so later calls ignore property changes.
    if (m_DeclaredFieldsSequence == null) {
      boolean reverse = false;
      // Only IBM JVMs outside OS/400 can report reverse order.
      if (System.getProperty("java.vendor").startsWith("IBM")) {
        if (!System.getProperty("os.name").startsWith("OS/400")) {
          // start with true; JDKs below 1.2 fall back to false
          reverse = true;
          // Compares the first three characters as text. For example, "1.4.2" gives "1.4", which
          // sorts below "1.5".
          if ("1.2".compareTo(System.getProperty("java.version").substring(0, 3)) > 0)
            reverse = false;

          // falls back to false, if OS is Win/AIX/Linux and JDK >= 1.5
          if ((System.getProperty("os.name").startsWith("Win")
              || System.getProperty("os.name").startsWith("AIX")
              || System.getProperty("os.name").startsWith("Linux"))
              && "1.5".compareTo(System.getProperty("java.version").substring(0, 3)) <= 0) {
            // On Windows, AIX or Linux, version "1.5" or later turns reverse order off again.
            reverse = false;
          }
        }
      }

      // cache the result - isDeclaredFieldsSequenceReverse is invoked many times
      m_DeclaredFieldsSequence = new Boolean(reverse);
    }

    return m_DeclaredFieldsSequence.booleanValue();
  }

}
