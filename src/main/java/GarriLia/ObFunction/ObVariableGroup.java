package GarriLia.ObFunction;

import GarriLia.ObComms.ObAS400SocketStream;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObDateFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObTimeFld;
import GarriLia.ObRTTypes.ObTimeStampFld;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A container for fields that are passed to and from functions.
 */
public class ObVariableGroup
    implements Serializable, Cloneable {

    /** Group type for input variables. */
    public static transient String VT_INPUT = "VT_INPUT".intern();

    /** Group type for output variables. */
    public static transient String VT_OUTPUT = "VT_OUTPUT".intern();

    /** Group type for local variables. */
    public static transient String VT_LOCAL = "VT_LOCAL".intern();

    /** Group type for call variables. */
    public static transient String VT_CALLS = "VT_CALLS".intern();

    /** Group type for environment variables. */
    public static transient String VT_ENVIRONMENT = "VT_ENVIRONMENT".intern();

    /** The ObFunction that owns this variable group. */
    protected transient ObFunction m_parent;

    /** The application information and current state. */
    protected transient ObApplication m_obapp;

    /** The group type. Examples: VT_INPUT or VT_OUTPUT. */
    public transient String m_groupType;

    /** Child variable repository. */
    public transient Vector m_children = new Vector();

    /** No argument constructor.
     */
    public ObVariableGroup() {
    }

    /**
     * Creates a variable group of the given type and registers it with its owning function.
     *
     * @param groupType the type of variable group.
     * @param owner a handle to the function that owns this set of variables (can be null).
     **/
    public ObVariableGroup(final String groupType, final ObFunction owner) {
        // m_parent is set below through setOwnerFncData, so the group registers itself with its
        // owner there.
        m_parent = null;
        m_groupType = groupType;
        if (owner != null) {
            // The application handle is taken only when the owner has a call manager. Otherwise
            // m_obapp stays null.
            if (owner.getCallMgr() != null) {
                m_obapp = owner.getApp();
            }
        }
        setOwnerFncData(owner);
    }

    /**
     * Release the references held by this group and its children.
     */
    public void clearReferences() {
        // This needs a parent, because a group with no owner throws here. The group is
        // deregistered before its own references are dropped.
        m_parent.removeChild(this);
        m_parent = null;
        m_groupType = null;
        if (m_children != null) {
            // Each child releases its own references before the list is emptied and released.
            for (Enumeration e = m_children.elements(); e.hasMoreElements();) {
                ((ObVariable) e.nextElement()).clearReferences();
            }
            m_children.clear();
            m_children = null;
        }
    }

    /**
     * Default serialization.
     * @param out the output stream .
     * @throws IOException .
     */
    private void writeObject(final ObjectOutputStream out)  throws IOException {
        out.defaultWriteObject();
    }

    /**
     * Default deserialization.
     * @param in the input stream .
     * @throws IOException .
     * @throws ClassNotFoundException .
     */
    private void readObject(final ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

    /**
     * Get the parent function for this group.
     * @return a handle to the parent function, or null if no parent.
     */
    public ObFunction getOwnerFncData() {
        return m_parent;
    }

    /**
     * Sets the parent function for this group and registers the group with it.
     * @param ownerFncData a reference to the parent function.
     */
    public void setOwnerFncData(final ObFunction ownerFncData) {
        m_parent = ownerFncData;
        if (m_parent != null) {
            // Registration happens on every call, so calling this twice with the same owner adds
            // the group twice.
            m_parent.addChild(this);
        }
    }

    /**
     * Copies all of the variables from the given variable list into this one.
     * @param group a group of variables to copy from.
     */
    public void copy(final ObVariableGroup group) {
        // Fields are paired by position in the two getFields arrays, so this check that both
        // objects are of the same class is what makes index i name the same field on both sides.
        if (group.getClass().getName().equals(this.getClass().getName())) {
            Class vclass = group.getClass();
            Field[] fields = vclass.getFields();
            Field[] myFields = this.getClass().getFields();
            for (int i = 0; i < fields.length; ++i) {
                Object obj = null;
                try {
                    obj = fields[i].get(group);
                    // A null source value is not copied, so the target keeps its own value for
                    // that field.
                    if (obj != null) {
                        myFields[i].set(this, obj);
                    }
                } catch (IllegalAccessException e) {
                } catch (Exception e) {
                    ObApplication.log(e.getMessage());
                    return;
                }
            }
        }
    }

    /**
     * Register a child object.
     * @param child an object to register as a child.
     */
    public void addChild(final ObVariable child) {
        // Duplicates are kept, and removeChild removes only the first match.
        m_children.addElement(child);
    }

    /**
     * Remove a child object.
     * @param child an object to deregister as a child.
     */
    public void removeChild(final ObVariable child) {
        m_children.removeElement(child);
    }

    /**
     * Read variables in character form from inbound stream.
     * @param data inbound parameter buffer.
     * @param start current offset into the data below.
     * @param encoding current encoding type.
     */
    public void readVariables(final byte[] data, int start, final String encoding) {
        int i;
        int j;
        Field[] vars;
        ObField[] fields;
        String strVal;
        byte specialValue;
        ObField fld;

        try {
            vars = getClass().getDeclaredFields();
            boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
            int first = 0;
            int step = 1;
            int lo = first;
            int hi = vars.length;
            if (reverseOrder) {
                first = vars.length - 1;
                step = -1;
                lo = -1;
                hi = first;
            }
            // The loop runs while lo < hi, and one bound moves after each variable. Forward: lo
            // becomes i + 1, so the loop ends after the last index. Reverse: hi becomes i - 1, so
            // with 3 fields it visits 2, 1, 0, and it stops once hi reaches -1. With no declared
            // fields the loop does not run in either direction.
            for (i = first; lo < hi; i += step) {
                fields = getObFieldsFromVar(i);
                for (j = 0; j < fields.length; ++j) {
                    fld = fields[j];

                    // Each field on the stream starts with a 2-byte header whose first byte is the
                    // state. A non-zero state wins over the text value that follows it.
                    specialValue = specialValueFromStream(data, start);
                    start += 2;
                    strVal = fieldValueFromStream(data, start, encoding);
                    if (specialValue != 0) {
                        fld.setState(specialValue);
                    } else {
                        fld.fromString(strVal);
                    }

                    // The value is zero-terminated, but the field always takes getCLength bytes.
                    // Stepping by that length keeps the next field aligned whatever the text
                    // length.
                    start += fld.getCLength();
                }
                if (!reverseOrder) {
                    lo = i + step;
                } else {
                    hi = i + step;
                }

            }
        } catch (final Exception e) {
            ObApplication.logException(e);
        }
    }

    /**
     * Read variables in character form from inbound array.
     * @param strArray parameter array.
     */
    public void readVariables(final String[] strArray) {
        int i;
        int j;
        Field[] vars;
        int index = 0;
        ObField[] fields;

        try {
            vars = getClass().getDeclaredFields();
            boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
            int first = 0;
            int step = 1;
            int lo = first;
            int hi = vars.length;
            if (reverseOrder) {
                first = vars.length - 1;
                step = -1;
                lo = -1;
                hi = first;
            }
            for (i = first; lo < hi; i += step) {
                fields = getObFieldsFromVar(i);
                for (j = 0; j < fields.length; ++j) {
                    ObField fld = fields[j];
                    // Fields take array entries in visit order, one each. A short array throws,
                    // and the exception is logged, so later fields are left unread.
                    fld.fromString(strArray[index]);
                    ++index;
                }
                if (!reverseOrder) {
                    lo = i + step;
                } else {
                    hi = i + step;
                }

            }
        } catch (final Exception e) {
            ObApplication.logException(e);
        }
    }

    /**
     * Write  variable in character form to outbound stream.
     * @param buffer outbound stream.
     * @param encoding  the encoding type.
     */
    public void writeVariables(final ByteArrayOutputStream buffer, final String encoding) {
        int i;
        int j;
        int k;
        Field[] vars;
        ObField[] fields;
        String strVal;
        byte[] byteVal;

        try {
            vars = getClass().getDeclaredFields();
            boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
            int first = 0;
            int step = 1;
            int lo = first;
            int hi = vars.length;
            if (reverseOrder) {
                first = vars.length - 1;
                step = -1;
                lo = -1;
                hi = first;
            }
            for (i = first; lo < hi; i += step) {
                fields = getObFieldsFromVar(i);
                for (j = 0; j < fields.length; ++j) {
                    ObField fld = fields[j];
                    // The header written here is the state byte plus a zero byte. It matches the 2
                    // bytes skipped by readVariables(byte[], ...).
                    buffer.write(fld.getState());

                    buffer.write(0);
                    strVal = fld.toString();
                    if (fld.isEmpty()) {
                        // An empty date goes out as the zero-date constant rather than its own
                        // string form.
                        if (fld instanceof ObDateFld) {
                            strVal = ObDateFld.ObDateFld_0000_00_00_hyphen;
                        }
                    }

                    try {
                        byteVal = strVal.getBytes(encoding);
                    } catch (final UnsupportedEncodingException e) {
                        // An unknown encoding falls back to the platform default charset instead
                        // of failing the write.
                        byteVal = strVal.getBytes();
                    }

                    // The value is cut to getCLength - 1 bytes so at least one zero terminator
                    // always follows. For example, with getCLength 5, "ABCDEFG" is sent as "ABCD"
                    // plus one zero.
                    if (byteVal.length > fld.getCLength() - 1) {
                        int max = fld.getCLength() - 1;

                        byte[] trimmed = new byte[max];
                        for (int l = 0; max > l; l++) {
                            trimmed[l] = byteVal[l];
                        }

                        byteVal = trimmed;
                    }

                    buffer.write(byteVal, 0, byteVal.length);

                    // Zero padding brings every field to exactly getCLength bytes, matching the
                    // fixed step the reader uses.
                    int diff = fld.getCLength() - byteVal.length;
                    for (k = 0; k < diff; ++k) {
                        buffer.write(0);
                    }

                }
                if (!reverseOrder) {
                    lo = i + step;
                } else {
                    hi = i + step;
                }

            }
        } catch (final Exception e) {
            ObApplication.logException(e);
        }
    }

    /**
     * Write  variable in character form to outbound string list.
     * @param ctrString receives the field values as strings.
     */
    public void writeVariables(final Vector ctrString) {
        int i;
        int j;
        Field[] vars;
        ObField[] fields;
        String strVal;

       try {
            vars = getClass().getDeclaredFields();
            boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
            int first = 0;
            int step = 1;
            int lo = first;
            int hi = vars.length;
            if (reverseOrder) {
                first = vars.length - 1;
                step = -1;
                lo = -1;
                hi = first;
            }
            for (i = first; lo < hi; i += step) {
                fields = getObFieldsFromVar(i);
                for (j = 0; j < fields.length; ++j) {
                    ObField fld = fields[j];
                    strVal = fld.toString();
                    ctrString.addElement(strVal);
                }
                if (!reverseOrder) {
                    lo = i + step;
                } else {
                    hi = i + step;
                }

            }
        } catch (final Exception e) {
            ObApplication.logException(e);
        }
    }

    /**
     * Write  variable in RPG array form to outbound buffer.
     * @param array write buffer.
     * @param startPos position in the array to start writing to.
     * @param encoding encoding type.
     * @param apiFunction true if this function is product of API object.
     */
    public void writeRPGVariables(final byte[] array, int startPos, final String encoding, final boolean apiFunction) {
        int i;
        int j;
        int k;
        int l;
        Field[] vars;
        ObField[] fields;
        String str;
        char[] zoned;

        try {
            byte [] fieldBytes = null;
            vars = getClass().getDeclaredFields();
            boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
            int first = 0;
            int step = 1;
            int lo = first;
            int hi = vars.length;
            if (reverseOrder) {
                first = vars.length - 1;
                step = -1;
                lo = -1;
                hi = first;
            }
            for (i = first; lo < hi; i += step) {
                fields = getObFieldsFromVar(i);
                for (j = 0; j < fields.length; ++j) {
                    ObField fld = fields[j];
                    str = null;
                    // When the field holds a state, its AS/400 content is written as is, in place
                    // of the value.
                    if (fld.hasState()) {
                        fieldBytes = fld.getAS400Content();
                    }
                    if (fld instanceof ObCharFld) {
                        if (fieldBytes == null) {
                            str = ObAS400SocketStream.createFixLengthString(fld.toString(), fld.getDesignLength(), encoding);
                            fieldBytes = ObAS400SocketStream.encode(str, encoding);
                        }

                        for (l = 0, k = startPos; l < fieldBytes.length; ++l, ++k) {
                            array[k] = fieldBytes[l];
                        }
                        startPos += fld.getDesignLength();
                        // fieldBytes lives outside the loop, so it is reset here. Otherwise the
                        // next field would reuse these bytes instead of converting its own value.
                        fieldBytes = null;
                    } else if (fld instanceof ObDateFld || fld instanceof ObTimeFld || fld instanceof ObTimeStampFld) {
                        int length = fld.getDesignLength();
                        if (apiFunction) {
                            // API functions carry date and time fields 2 bytes longer, and
                            // timestamps 4 more on top. For example, a design length of 8
                            // becomes 10.
                            length += 2;
                            if (fld instanceof ObTimeStampFld) {
                                length += 4;
                            }
                            if (fieldBytes == null) {
                                str = ObAS400SocketStream.createFixLengthString(fld.toString(), length);
                                fieldBytes = ObAS400SocketStream.encode(str, encoding);
                            }

                            for (l = 0, k = startPos; l < fieldBytes.length; ++l, ++k) {
                                array[k] = fieldBytes[l];
                            }

                            startPos += length;
                            fieldBytes = null;
                        } else {
                            zoned = null;
                            if (fieldBytes == null) {
                                str = fld.toStringWithoutSeparators();
                                zoned = ObAS400SocketStream.convertAsciiToZoned(str, length, fld.getDesignDecimals());
                                if (fld.getAS400DataType() == 'p') {
                                    zoned = ObAS400SocketStream.convertZonedToPacked(zoned, length, fld.getDesignDecimals());
                                }
                            } else {
                                zoned = new char[fieldBytes.length];
                                for (k = 0; k < fieldBytes.length; ++k) {
                                    zoned[k] = (char) fieldBytes[k];
                                }
                            }
                            for (l = 0, k = startPos; l < zoned.length; ++l, ++k) {
                                array[k] = (byte) zoned[l];
                            }
                            if (fld.getAS400DataType() == 'p') {
                                // A packed field holds two digits per byte plus a sign half-byte.
                                // For example, 7 digits take 7 / 2 + 1 = 4 bytes and 8 digits take
                                // 5.
                                startPos += fld.getDesignLength() / 2 + 1;
                            } else {
                                startPos += fld.getDesignLength();
                            }
                            fieldBytes = null;
                        }
                    } else {
                        zoned = null;
                        if (fieldBytes == null) {
                            str = fld.toString();
                            zoned = ObAS400SocketStream.convertAsciiToZoned(str, fld.getDesignLength(), fld.getDesignDecimals());
                            if (fld.getAS400DataType() == 'p') {
                                zoned = ObAS400SocketStream.convertZonedToPacked(zoned, fld.getDesignLength(), fld.getDesignDecimals());
                            }
                        } else {
                            zoned = new char[fieldBytes.length];
                            for (k = 0; k < fieldBytes.length; ++k) {
                                zoned[k] = (char) fieldBytes[k];
                            }
                        }
                        for (l = 0, k = startPos; l < zoned.length; ++l, ++k) {
                            array[k] = (byte) zoned[l];
                        }
                        if (fld.getAS400DataType() == 'p') {
                            startPos += fld.getDesignLength() / 2 + 1;
                        } else {
                            startPos += fld.getDesignLength();
                        }
                        fieldBytes = null;
                    }
                }
                if (!reverseOrder) {
                    lo = i + step;
                } else {
                    hi = i + step;
                }

            }
        } catch (final Exception e) {
            ObApplication.logException(e);
        }
    }

    /**
     * Read  variable in RPG array form from inbound buffer.
     * @param array read buffer.
     * @param startPos position in the array to start reading from.
     * @param encoding encoding type.
     * @param apiFunction true if this function is product of API object.
     * @return new position in array buffer where stopped reading RPG data.
     */
    public int readRPGVariables(final byte[] array, int startPos, final String encoding, final boolean apiFunction) {
        int i;
        int j;
        int k;
        int k1;
        int l;
        Field[] vars;
        ObField[] fields;
        String str;
        byte[] fieldBytes;
        char[] zoned;
        int i_len;

        try {
            fieldBytes = null;
            vars = getClass().getDeclaredFields();
            boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
            int first = 0;
            int step = 1;
            int lo = first;
            int hi = vars.length;
            if (reverseOrder) {
                first = vars.length - 1;
                step = -1;
                lo = -1;
                hi = first;
            }
            for (i = first; lo < hi; i += step) {
                fields = getObFieldsFromVar(i);
                for (j = 0; j < fields.length; ++j) {
                    ObField fld = fields[j];
                    str = null;
                    // This buffer is sized from the design length. Date and time fields in API
                    // mode replace it with a longer one below.
                    fieldBytes = new byte[fld.getDesignLength()];

                    if (fld instanceof ObCharFld) {
                        for (l = 0, k = startPos; l < fieldBytes.length; ++l, ++k) {
                            fieldBytes[l] = array[k];
                        }
                        startPos += fld.getDesignLength();
                        if (fld.hasSpecialValues()) {
                            // When getAS400State recognises the raw bytes, the field keeps that
                            // state and no text value is decoded.
                            str = fld.getAS400State(new String(fieldBytes));
                        }
                        if (str == null) {
                            str = ObAS400SocketStream.decode(fieldBytes, encoding);
                            // strip trailing blanks
                            for (i_len = str.length(); i_len > 0 && str.charAt(i_len - 1) == ' '; --i_len) {
                            }
                            str = str.substring(0, i_len);
                            fld.fromString(str);
                        }
                        str = null;
                    } else if (fld instanceof ObDateFld || fld instanceof ObTimeFld || fld instanceof ObTimeStampFld) {
                        int length = fld.getDesignLength();
                        if (apiFunction) {
                            length += 2;
                            if (fld instanceof ObTimeStampFld) {
                                length += 4;
                            }

                            fieldBytes = new byte[length];

                            for (l = 0, k = startPos; l < fieldBytes.length; ++l, ++k) {
                                fieldBytes[l] = array[k];
                            }
                            startPos += length;

                            if (fld.hasSpecialValues()) {
                                str = fld.getAS400State(new String(fieldBytes));
                            }
                            if (str == null) {
                                str = ObAS400SocketStream.decode(fieldBytes, encoding);
                                fld.fromString(str.trim());

                            }
                            str = null;
                        } else {
                            if (fld.getAS400DataType() == 'p') {
                                // Packed width is the same as on the write side: getDesignLength /
                                // 2 + 1 bytes.
                                zoned = new char[fld.getDesignLength() / 2 + 1];
                            } else {
                                zoned = new char[fld.getDesignLength()];
                            }
                            for (l = 0, k = startPos; l < zoned.length; ++l, ++k) {
                                zoned[l] = (char) array[k];
                            }
                            if (fld.getAS400DataType() == 'p') {
                                startPos += fld.getDesignLength() / 2 + 1;
                            } else {
                                startPos += fld.getDesignLength();
                            }
                            if (fld.hasSpecialValues()) {
                                fieldBytes = new byte[zoned.length];
                                for (k1 = 0; k1 < zoned.length; ++k1) {
                                    fieldBytes[k1] = (byte) zoned[k1];
                                }
                                str = fld.getAS400State(new String(fieldBytes));
                            }
                            if (str == null) {
                                if (fld.getAS400DataType() == 'p') {
                                    zoned = ObAS400SocketStream.convertPackedToZoned(zoned, fld.getDesignLength(), fld.getDesignDecimals());
                                }
                                str = ObAS400SocketStream.convertZonedToAscii(zoned, fld.getDesignLength(), fld.getDesignDecimals());
                                fld.fromStringWithoutSeparators(str.trim());
                            }
                            str = null;
                        }
                    } else {
                        if (fld.getAS400DataType() == 'p') {
                            zoned = new char[fld.getDesignLength() / 2 + 1];
                        } else {
                            zoned = new char[fld.getDesignLength()];
                        }
                        for (l = 0, k = startPos; l < zoned.length; ++l, ++k) {
                            zoned[l] = (char) array[k];
                        }
                        if (fld.getAS400DataType() == 'p') {
                            startPos += fld.getDesignLength() / 2 + 1;
                        } else {
                            startPos += fld.getDesignLength();
                        }
                        if (fld.getAS400DataType() == 'p') {
                            zoned = ObAS400SocketStream.convertPackedToZoned(zoned, fld.getDesignLength(), fld.getDesignDecimals());
                        }
                        if (fld.hasSpecialValues()) {
                            int rawLength = fld.getAS400DataType() == 'p' ? fld.getDesignLength() / 2 + 1 : fld.getDesignLength();
                            fieldBytes = new byte[rawLength];
                            System.arraycopy(array, startPos - rawLength, fieldBytes, 0, rawLength);
                            str = fld.getAS400State(new String(fieldBytes));
                        }
                        if (str == null) {
                            str = ObAS400SocketStream.convertZonedToAscii(zoned, fld.getDesignLength(), fld.getDesignDecimals());
                            fld.fromString(str.trim());
                        }
                        str = null;
                    }
                }
                if (!reverseOrder) {
                    lo = i + step;
                } else {
                    hi = i + step;
                }

            }
        } catch (final Exception e) {
            ObApplication.logException(e);
        }

        // This returns the offset just past the last field read. On an exception it is the offset
        // reached before the failure.
        return startPos;
    }

    /**
     * Compute the total RPG length of all fields in the group.
     * @param apiFunction true if this function is product of API object.
     * @return the total length, or 0 on error.
     */
    public int getLength(final boolean apiFunction) {
        int k = 0;
        int j;
        Field[] vars;
        ObField[] fields;
        int i;

        try {
            vars = getClass().getDeclaredFields();
            boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
            int first = 0;
            int step = 1;
            int lo = first;
            int hi = vars.length;
            if (reverseOrder) {
                first = vars.length - 1;
                step = -1;
                lo = -1;
                hi = first;
            }

            for (i = first; lo < hi; i += step) {
                fields = getObFieldsFromVar(i);
                for (j = 0; j < fields.length; ++j) {
                    ObField fld = fields[j];
                    if (fld.getAS400DataType() != 'p') {
                        k += fld.getDesignLength();
                    } else {
                        // These length rules must match writeRPGVariables and readRPGVariables:
                        // packed uses getDesignLength / 2 + 1, and API date, time and timestamp
                        // fields get the extra 2 or 6 bytes.
                        k += fld.getDesignLength() / 2 + 1;
                    }
                    if (apiFunction && (fld instanceof ObDateFld || fld instanceof ObTimeFld || fld instanceof ObTimeStampFld)) {
                        k += 2;
                        if (fld instanceof ObTimeStampFld) {
                            k += 4;
                        }
                    }
                }
                if (!reverseOrder) {
                    lo = i + step;
                } else {
                    hi = i + step;
                }

            }
        } catch (final Exception e) {
            ObApplication.logException(e);
            // 0 signals failure here and is not a real length.
            return 0; 
        }
        return k;
    }

    /**
     * Count all fields.
     * @return total number of fields.
     */
    public int countFields() {
        int k = 0;
        Field[] vars;
        ObField [] fields;
        int i;

        vars = getClass().getDeclaredFields();
        boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
        int first = 0;
        int step = 1;
        int lo = first;
        int hi = vars.length;
        if (reverseOrder) {
            first = vars.length - 1;
            step = -1;
            lo = -1;
            hi = first;
        }

        for (i = first; lo < hi; i += step) {
            fields = getObFieldsFromVar(i);
            k += fields.length;
            if (!reverseOrder) {
                lo = i + step;
            } else {
                hi = i + step;
            }
        }
        return k;
    }

    /**
     * Return number of parms.
     * @param apiFunction true if this function is product of API object.
     * @return value.
     */
    public int countVariables(boolean apiFunction) {
        int i;
        int k = 0;
        Field[] vars;
        ObField [] fields;

        vars = getClass().getDeclaredFields();
        boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
        int first = 0;
        int step = 1;
        int lo = first;
        int hi = vars.length;
        if (reverseOrder) {
            first = vars.length - 1;
            step = -1;
            lo = -1;
            hi = first;
        }

        for (i = first; lo < hi; i += step) {
            fields = getObFieldsFromVar(i);
            // In API mode, variables whose names end in OBJECTS_Input or OBJECTS_Output count one
            // parameter per field. Every other variable counts as one parameter, or none if it has
            // no fields.
            if (apiFunction && (vars[i].getName().endsWith("OBJECTS_Input") || vars[i].getName().endsWith("OBJECTS_Output"))) {
                k += fields.length;
            } else {
                if (fields.length > 0) {
                    ++k;
                }
            }
            if (!reverseOrder) {
                lo = i + step;
            } else {
                hi = i + step;
            }
        }
        return k;
    }

    /**
     * Add length and offset to header, and return offset for next parm in group.
     * @param head the header into which to add the length and offset of each parm.
     * @param pos pointer index to save offset value as an entry in the head table.
     * @param offset the absolute offset (running sum). Doubles as return value.
     * @param apiFunction true if this function is product of API object.
     * @return new offset.
     */
    public int addToHeader(final int [] head, int pos, int offset, final boolean apiFunction) {
        int i;
        int j;
        int k;
        Field[] vars;
        pos = pos--;

        vars = getClass().getDeclaredFields();
        boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
        int first = 0;
        int step = 1;
        int lo = first;
        int hi = vars.length;
        if (reverseOrder) {
            first = vars.length - 1;
            step = -1;
            lo = -1;
            hi = first;
        }

        boolean singleParms;
        ObField[] fields;
        for (i = first; lo < hi; i += step) {
            singleParms = false;
            // For these API variables each field gets its own header entry. Other variables get a
            // single entry covering all of their fields.
            if (apiFunction && (vars[i].getName().endsWith("OBJECTS_Input") || vars[i].getName().endsWith("OBJECTS_Output"))) {
                singleParms = true;
            }
            k = 0;
            fields = getObFieldsFromVar(i);
            // Variables without fields add no header entry. The bound is still advanced, because
            // continue skips the update at the end of the loop.
            if (fields.length < 1) {
                if (!reverseOrder) {
                    lo = i + step;
                } else {
                    hi = i + step;
                }

                continue;
            }
            for (j = 0; j < fields.length; ++j) {
                ObField fld = fields[j];
                if (fld.getAS400DataType() != 'p') {
                    k += fld.getDesignLength();
                } else {
                    k += fld.getDesignLength() / 2 + 1;
                }

                if (apiFunction && (fld instanceof ObDateFld || fld instanceof ObTimeFld || fld instanceof ObTimeStampFld)) {
                    k += 2;
                    if (fld instanceof ObTimeStampFld) {
                        k += 4;
                    }
                }

                if (singleParms) {
                    // Each entry takes two slots: the length, then the running offset. For
                    // example, fields of 10 and 4 bytes starting at offset 0 write (10, 0), (4,
                    // 10) and return 14.
                    head[pos++] = k;
                    head[pos++] = offset;
                    offset += k;
                    k = 0;
                }
            }

            if (!singleParms) {
                head[pos++] = k;
                head[pos++] = offset;
                offset += k;
            }

            if (!reverseOrder) {
                lo = i + step;
            } else {
                hi = i + step;
            }

        }

        return offset;

    }

    /**
     * Return value of field.
     * @param field the field from which to obtain the return value.
     * @return array object.
     */
    public Object[] getArrayObj(final Field field) {
        return null;
    }

    /**
     * Return object that holds field.
     * @param field the field from which to obtain the return value.
     * @return object.
     */
    public Object getObj(final Field field) {
        return null;
    }

    /**
     * Read a zero-terminated field value from the stream.
     * @param data incoming data.
     * @param pos initial position.
     * @param encoding encoding type.
     * @return value of variable held in the byte array.
     */
    public String fieldValueFromStream(final byte[] data, int pos, final String encoding) {
        byte current;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();

        try {
            current = data[pos];
            // Reading stops at the first zero byte or at the end of data. A zero at pos gives an
            // empty string, and pos past the end is logged and also gives an empty string.
            while (current != 0 && pos < data.length) {
                current = data[pos];
                if (current == 0) {
                    break;
                }
                buf.write(current);
                ++pos;
            }
        } catch (final Exception e) {
            ObApplication.logException(e);
        }
        String retString;
        try {
            retString = buf.toString(encoding);
        } catch (final UnsupportedEncodingException e) {
            retString = buf.toString();
        }
        return retString;
    }

    /**
     * Read the special value byte at the given position.
     * @param data incoming data.
     * @param pos initial position.
     * @return specialValue.
     */
    public byte specialValueFromStream(final byte[] data, int pos) {
        byte specialValue = 0;
        try {
            // A position outside the data is logged and read as 0, which callers treat as no
            // special state.
            specialValue = data[pos];
        } catch (final Exception e) {
            ObApplication.logException(e);
        }
        return specialValue;
    }

    /**
     * Does nothing here; subclasses may override.
     * @param sts the returned status field.
     */
    public void setReturnedStatus(final ObCharFld sts) {
    }

    /**
     * Getter for the fields of a declared variable. For array variables
     * the fields of all elements are returned in sequence.
     * @param varNumber the variable index.
     * @return an array of fields.
     */
    public ObField[] getObFieldsFromVar(final int varNumber) {
        try {
            Field[] varArray = getClass().getDeclaredFields();
            ObVariable var;
            // The field values come from getObj and getArrayObj. In this class both return null,
            // so the call below throws and the method logs it and returns null.
            if (!varArray[varNumber].getType().isArray()) {
                var = (ObVariable) (getObj(varArray[varNumber]));
                return var.getObFields();
            } else {
                ObVariable[] elements;
                int fldCount;
                elements = (ObVariable[]) (getArrayObj(varArray[varNumber]));
                // Every element is assumed to have the same field count as element 0. An empty
                // array throws, which is logged and gives null.
                fldCount = elements[0].getFieldCount();
                fldCount *= elements.length;
                ObField[] totFields = new ObField[fldCount];
                for (int i = 0; i < elements.length; i++) {
                    ObField[] fields = elements[i].getObFields();
                    for (int j = 0; j < fields.length; j++) {
                        // Fields are laid out element by element. For example, with 3 fields per
                        // element, element 1's field 2 goes to slot 5.
                        totFields[i * fields.length + j] = fields[j];
                    }
                }
                return totFields;
            }
        } catch (final Exception e) {
            ObApplication.logException(e);
            return null;
        }
    }

    /**
     * Clone a variable group.
     * @return the new object which is a copy of the group.
     * @throws CloneNotSupportedException never.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the field references, and copy then assigns the public fields from
        // this object onto the clone.
        ObVariableGroup clone = (ObVariableGroup) super.clone();
        clone.copy(this);
        return clone;
    }

    /**
     * Write  dual variable in character form to outbound list.
     * @param ctrContainer receives the dual field values as strings.
     */
    public void writeDualVariables(final Vector ctrContainer) {
        int i;
        int j;
        Field[] vars;
        ObField[] fields;
        String strVal;

       try {
            vars = getClass().getDeclaredFields();
            boolean reverseOrder = ObApplication.isDeclaredFieldsSequenceReverse();
            int first = 0;
            int step = 1;
            int lo = first;
            int hi = vars.length;
            if (reverseOrder) {
                first = vars.length - 1;
                step = -1;
                lo = -1;
                hi = first;
            }
            for (i = first; lo < hi; i += step) {

                fields = getObFieldsFromVar(i);

                for (j = 0; j < fields.length; ++j) {

                    ObField fld = fields[j];

                    // Only fields marked dual are added, so the list can be shorter than
                    // countFields.
                    if (fld.isDual()) { //Only write dual fields
                        strVal = fld.toString();
                        ctrContainer.addElement(strVal);
                    }

                }

                if (!reverseOrder) {
                    lo = i + step;
                } else {
                    hi = i + step;
                }
            }
        } catch (final Exception e) {
            ObApplication.logException(e);
        }
    }

    /**
     * Write  variable in character form to stream. Does nothing here.
     * @param buffer the stream to which the fields would be written.
     */
    public void writeToCSStream(final DataOutputStream buffer) {
    }

    /**
     * Read  variable in character form from stream. Does nothing here.
     * @param buffer the stream from which the fields would be read.
     */
    public void readVariablesFromCSStream(final DataInputStream buffer) {
    }

}
