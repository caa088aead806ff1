/*
 * Holds an ordered set of named variables and variable arrays, and moves their field values to and
 * from several wire forms: fixed-width text records, a length-prefixed little-endian stream,
 * string vectors, and the fixed-layout byte buffers used for RPG program calls and file I/O. Two
 * LinkedHashMaps keyed by the same name hold each entry's kind and its object. Every reader and
 * writer walks the kind map's key order and flattens each entry into fields through
 * getObFieldsFromVar, so insertion order fixes the layout. getLength and addToHeader use the same
 * per-type widths as writeRPGVariables and readRPGVariables, so the four must change together.
 */
package GarriLia.ObFunction;

import GarriLia.ObComms.ObAS400SocketStream;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;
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
import GarriLia.ObRTTypes.ObSglFld;
import GarriLia.ObRTTypes.ObTimeFld;
import GarriLia.ObRTTypes.ObTimeStampFld;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class ObVariableGroupX extends ObVariableGroup implements Serializable, Cloneable{

	/**
	 * Maps each name to either a single ObVariable or an ObVariable array; insertion order is the
	 * order the fields appear on every wire form.
	 */
	public LinkedHashMap m_variablegroup_valiables;
	/**
	 * Maps the same names to the Byte variable or variable_array, which tells getObFieldsFromVar
	 * how to cast the matching value; both maps must hold the same keys.
	 */
	public LinkedHashMap m_variablegroup_valiables_type;

	// VAriable types
	public final static byte type_var = 0;
	public final static byte type_var_array = 1;

	/**
	 * Boxed forms of type_var and type_var_array, stored in the kind map; readers unbox them with
	 * byteValue and switch on the primitive constants.
	 */
	public final static Byte variable = new Byte((byte) 0);
	public final static Byte variable_array = new Byte((byte) 1);

	/**
	 * Encoding for character fields whose AS/400 data type is 'g'; those fields take two bytes per
	 * design position in the RPG buffers.
	 */
	private static final String UNICODE = "UTF-16BE";	
	/**
	 * Charset name used when decoding text values read from the CS stream.
	 */
	public final static String UTF8 = "UTF8";

	/**
	 * Leaves both maps null, so a caller must assign them, for example through CloneData, before
	 * adding or reading variables.
	 */
	public ObVariableGroupX(){
		// Empty constructor
	}

	public ObVariableGroupX(String groupType, ObFunction owner){
		super(groupType, owner);
		initHashMaps();
	}

	/**
	 * Builds a group with no owning function, tied only to the application and the group type.
	 */
	public ObVariableGroupX(ObApplication obapp, String groupType){
		this.m_parent = null;
		this.m_obapp = obapp;
		this.m_groupType = groupType;
		initHashMaps();
	}

	/**
	 * Creates each map only when it is still null, so maps that are already set are kept.
	 */
	private void initHashMaps(){
		if (m_variablegroup_valiables_type == null){
			m_variablegroup_valiables_type = new LinkedHashMap();
		}
		if (m_variablegroup_valiables == null){
			m_variablegroup_valiables = new LinkedHashMap();
		}
	}

	/**
	 * Remove indication to parent and nullify all references
	 */
	@Override
	public void clearReferences(){
		// Requires m_parent to be set, because the group first unregisters itself from its parent.
		m_parent.removeChild(this);
		m_parent = null;
		m_groupType = null;
		// Children are cleared one by one before the collection is dropped; the name-keyed maps
		// are left as they are.
		if (m_children != null){
			ObVariable v;
			for (Enumeration e = m_children.elements(); e.hasMoreElements();){
				v = (ObVariable) e.nextElement();
				v.clearReferences();
			}
			m_children.clear();
			m_children = null;
		}
	}

	public void addVariable(String fldname, ObVariable var){
		this.addVariables(fldname, var, variable);
	}

	public void addVariableArray(String fldname, ObVariable[] var){
		this.addVariables(fldname, var, variable_array);
	}

	/**
	 * Putting a name that already exists replaces both its kind and its value but keeps its first
	 * position in both maps, because LinkedHashMap keeps the original insertion order on a re-put.
	 */
	private void addVariables(String fldname, Object var, Byte type){
		m_variablegroup_valiables_type.put(fldname, type);
		m_variablegroup_valiables.put(fldname, var);
	}

	/**
	 * Returns null for an unknown name; a name registered as an array throws ClassCastException
	 * here, and getVariableArray throws it for a single variable.
	 */
	public ObVariableX getVariable(String fldname){
		return (ObVariableX) (ObVariableX) m_variablegroup_valiables.get(fldname);
	}

	public ObVariableX[] getVariableArray(String fldname){
		return (ObVariableX[]) (ObVariableX[]) m_variablegroup_valiables.get(fldname);
	}

	@Override
	public void copy(ObVariableGroup group) {

		// Copies only when both objects have exactly the same runtime class. Fields are paired by
		// their index in the two public getFields arrays, and null source values are skipped so
		// they don't overwrite this object's values.
		if (group.getClass().getName().equals(this.getClass().getName())) {
			Class vclass = group.getClass();
			Field fields[] = vclass.getFields();
			Field myFields[] = this.getClass().getFields();

			for (int i = 0; i < fields.length; i++) {
				Object obj = null;
				try {
					obj = fields[i].get(group);
					if (obj != null){
						myFields[i].set(this, obj);
					}
				} catch (IllegalAccessException e) {
				} catch (Exception e) {
					// Any failure other than IllegalAccessException is logged and ends the copy,
					// leaving the fields already set in place; an IllegalAccessException skips
					// only that field.
					ObApplication.log(e.getMessage());
					return;
				}
			}
		}

	}
	//________________________________________________________
	public void CloneData(ObVariableGroupX obg) 
	{
		//clone map
		m_variablegroup_valiables = (LinkedHashMap)obg.m_variablegroup_valiables.clone();
		//clone map
		m_variablegroup_valiables_type = (LinkedHashMap)obg.m_variablegroup_valiables_type.clone();
	} 
	
	/**
	 * Parses a fixed-width record in the layout that writeVariables(ByteArrayOutputStream)
	 * produces: per field, a two-byte header from which specialValueFromStream takes the state,
	 * then getCLength bytes of value. The offset advances by 2 + getCLength for every field; for
	 * example, a field with CLength 11 uses 13 bytes.
	 */
	@Override
	public void readVariables(byte[] c, int start, String encoding){
		byte b;
		int j;
		ObField[] fields;
		ObField fld;
		String strVal;

		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			fields = this.getObFieldsFromVar((String) e.next());
			for (j = 0; j < fields.length; j++){
				fld = fields[j];
				b = this.specialValueFromStream(c, start);
				start += 2;
				strVal = fieldValueFromStream(c, start, encoding);
				// The decoded text is fetched before the state is checked, but it is used only
				// when the state is zero; a nonzero state is applied instead.
				if (b != 0){
					fld.setState(b);
				}else{
					fld.fromString(strVal);
				}
				
				start += fld.getCLength();
			}
		}
	}

	/**
	 * Reads exactly len bytes in chunks of at most 8192, so the buffer grows only as data actually
	 * arrives. For example, len 20000 takes reads of up to 8192, 8192 and 3616 bytes. A negative
	 * length is rejected, zero returns an empty array, and end of stream before len bytes throws
	 * EOFException.
	 */
	private static byte[] readBytes(DataInputStream stream, int len) throws IOException {
		if (len < 0){
			throw new IOException("Invalid data length: " + len);
		}
		int chunkSize = Math.min(len, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = len;
		while (remaining > 0){
			int n = stream.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0){
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Reads the format that writeToCSStream writes: one state byte per field, then, only when that
	 * byte is zero, a value whose layout depends on the field class. Numbers are little-endian, so
	 * each read passes through reverseBytes. Character, decimal, date, time, timestamp and blob
	 * values are an int byte count followed by the bytes, and the text values among them are
	 * UTF-8.
	 */
	@Override
	public void readVariablesFromCSStream(DataInputStream stream){

		try {
			int j,len;
			ObField[] fields;
			ObField fld;
			for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
				fields = this.getObFieldsFromVar((String) e.next());
				for (j = 0; j < fields.length; j++){
					fld = fields[j];
					// A nonzero state replaces the value; no value bytes are read for that field.
					byte b = stream.readByte();
					if (b != 0){
						fld.setState(b);
					}else{
						if(fld instanceof ObCharFld){
							// The length arrives little-endian: the bytes 05 00 00 00 read as
							// 0x05000000 and reverse to 5.
							len = Integer.reverseBytes(stream.readInt());
							// A negative length leaves the character field unchanged; zero empties it.
							if (len >= 0){
								byte[] rv = readBytes(stream, len);
								((ObCharFld) fld).fromString(new String(rv,UTF8));
							}

						}
						else if(fld instanceof ObIntFld){
							((ObIntFld) fld).setValue(new Integer(Integer.reverseBytes(stream.readInt())));
						}
						else if(fld instanceof ObFixedDecFld){
							// Decimal text is parsed as sent, with '.' as separator. A negative
							// length here makes readBytes throw, and the catch below then ends the
							// whole read.
							len = Integer.reverseBytes(stream.readInt());
							byte[] rv = readBytes(stream, len);
							((ObFixedDecFld) fld).fromString(new String(rv,UTF8));
						}
						else if(fld instanceof ObLongFld){
							((ObLongFld) fld).setValue(new Long(Long.reverseBytes(stream.readLong())));
						}
						else if(fld instanceof ObDblFld){
							((ObDblFld) fld).setValue(new Double(Double.longBitsToDouble(Long.reverseBytes(stream.readLong()))));
						}
						else if(fld instanceof ObLLongFld){
							((ObLLongFld) fld).setValue(new Long(Long.reverseBytes(stream.readLong())));
						}
						else if(fld instanceof ObLongDblFld){
							((ObLongDblFld) fld).setValue(new Double(Double.longBitsToDouble(Long.reverseBytes(stream.readLong()))));
						}
						else if(fld instanceof ObDateFld){
							// Date, time and timestamp text are read the same way, with no guard
							// for a negative length.
							len = Integer.reverseBytes(stream.readInt());
							byte[] rv = readBytes(stream, len);
							((ObDateFld) fld).fromString(new String(rv,UTF8));
							
						}
						else if(fld instanceof ObTimeFld){
							len = Integer.reverseBytes(stream.readInt());
							byte[] rv = readBytes(stream, len);
							((ObTimeFld) fld).fromString(new String(rv,UTF8));
						}
						else if(fld instanceof ObTimeStampFld){
							len = Integer.reverseBytes(stream.readInt());
							byte[] rv = readBytes(stream, len);
							((ObTimeStampFld) fld).fromString(new String(rv,UTF8));

						}
						else if(fld instanceof ObSglFld){
							((ObSglFld) fld).setValue(new Float(Float.intBitsToFloat(Integer.reverseBytes(stream.readInt()))));
						}
						else if(fld instanceof ObByteFld){
							((ObByteFld) fld).setValue(new Byte(stream.readByte()));
						}

						else if(fld instanceof ObBlobFld){

							// As with character fields, a negative length leaves the blob
							// unchanged and reads no bytes.
							len = Integer.reverseBytes(stream.readInt());  

							if (len >= 0){
								byte[] rv = readBytes(stream, len);
								((ObBlobFld) fld).setValue(rv);
							}
						}

					}
				}

			}
		} catch (IOException e1) {
			// Fields after the failing one keep their previous values; the exception does not
			// reach the caller.
			ObApplication.logException(e1);
		}
	}

	/**
	 * Assigns buffer entries to fields in flattened order, one string per field, the reverse of
	 * writeVariables(Vector); the buffer must hold at least countFields entries.
	 */
	@Override
	public void readVariables(String[] buffer){
		int j;
		int index = 0;
		ObField[] fields;
		ObField fld;

		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			fields = this.getObFieldsFromVar((String) e.next());
			for (j = 0; j < fields.length; j++){
				fld = fields[j];
				fld.fromString(buffer[index]);
				index++;
			}
		}
	}

	/**
	 * Writes each field as a slot of 2 + getCLength bytes: the state, a zero byte, then the value
	 * in the given charset, cut to getCLength - 1 bytes and zero-filled up to getCLength. For
	 * getCLength 6 and the value "ABCDEFG" in a single-byte charset, "ABCDE" and one zero byte are
	 * written.
	 */
	@Override
	public void writeVariables(ByteArrayOutputStream buffer, String encoding) {
		int j;
		ObField fld;
		int diff, k;
		ObField[] fields;
		String strVal;
		byte[] byteVal;
		byte[] byteVal_temp;
		byte b;
		int max;
		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			fields = this.getObFieldsFromVar((String) e.next());
			// variable type
			for (j = 0; j < fields.length; j++){
				fld = fields[j];
				// Write the state
				// An empty date, time or timestamp field is written with state 4
				if (fld.isEmpty() && (fld instanceof ObDateFld ||
						fld instanceof ObTimeFld || 
						fld instanceof ObTimeStampFld)) {
					buffer.write(4);
				}else{
					buffer.write(fld.getState());
				}

				b = (byte) 0;
				buffer.write(b);
				strVal = fld.toString();
				
				// An empty date, time or timestamp without LP state 4 is sent as the matching
				// zero-value constant of its class instead of its own text.
				if (fld.isEmpty() && !fld.hasLPState(4)){
					if (fld instanceof ObDateFld)
						strVal = ObDateFld.ObDateFld_0000_00_00_hyphen;
					if (fld instanceof ObTimeFld)
						strVal = ObTimeFld.ObTimeFld_00_00_00_colon;
					if (fld instanceof ObTimeStampFld)
						strVal = ObTimeStampFld.ObTimeStampFld_0000_00_00_00_00_00_hyphen;
				}
				
				try {
					// An unknown charset name falls back to the platform default encoding.
					byteVal = strVal.getBytes(encoding);
				} catch (UnsupportedEncodingException ex) {
					byteVal = strVal.getBytes();
				}
				// Write the value
				if (byteVal.length > fld.getCLength() - 1) {
					max = fld.getCLength() - 1;
					byteVal_temp = new byte[max];
					for (int l = 0; l < max; l++) {
						byteVal_temp[l] = byteVal[l];
					}
					byteVal = byteVal_temp;
				}
				buffer.write(byteVal, 0, byteVal.length);

				// Zerofille the rest
				diff = fld.getCLength() - byteVal.length;
				for (k = 0; k < diff; k++){
					buffer.write((byte) 0);
				}
			}
		}
	}
	
	/**
	 * Writes the state byte of every field and, when the field has no state, its value in the
	 * little-endian form that readVariablesFromCSStream expects. DataOutputStream writes
	 * big-endian, so each number is byte-reversed first; for example, int 5 goes out as 05 00 00
	 * 00. An IOException is logged, not thrown, so the caller never learns of a partial write.
	 */
	@Override
	public void writeToCSStream(DataOutputStream stream) {
		try {
			int j;
			ObField fld;
			ObField[] fields;
			char DecimalSeparator;
			for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
				fields = this.getObFieldsFromVar((String) e.next());
				// variable type
				for (j = 0; j < fields.length; j++){
					fld = fields[j];
					stream.write((byte) fld.getState());
					// The value is omitted whenever hasState is true; the reader expects a value
					// exactly when the state byte is zero, so these two must agree.
					if(!fld.hasState()){
						if(fld instanceof ObCharFld){
							byte[] data  = fld.toString().getBytes("UTF8");
							stream.writeInt(Integer.reverseBytes(data.length));
							stream.write(data);
							
						}
						else if(fld instanceof ObIntFld){
							stream.writeInt(Integer.reverseBytes(((ObIntFld)fld).getValue()));
						}
						else if(fld instanceof ObFixedDecFld){
							// Replaces the default locale's decimal separator with '.', so in a
							// locale using ',' the text 12,50 is sent as 12.50.
							DecimalFormat nf = (DecimalFormat) NumberFormat.getInstance();
			                DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
			                DecimalSeparator = dfs.getDecimalSeparator();
			                byte[] data  = ((ObFixedDecFld)fld).getValue().toString().replace(DecimalSeparator,'.').getBytes("UTF8");
							stream.writeInt(Integer.reverseBytes(data.length));
							stream.write(data);
						}
						else if(fld instanceof ObLongFld){
							stream.writeLong(Long.reverseBytes(((ObLongFld)fld).getValue()));
						}
						else if(fld instanceof ObDblFld){
							stream.writeLong(Long.reverseBytes(Double.doubleToLongBits(((ObDblFld)fld).getValue())));
						}
						else if(fld instanceof ObLLongFld){
							stream.writeLong(Long.reverseBytes(((ObLLongFld)fld).getValue()));
						}
						else if(fld instanceof ObLongDblFld){
							stream.writeLong(Long.reverseBytes(Double.doubleToLongBits(((ObLongDblFld)fld).getValue())));
						}
						else if(fld instanceof ObDateFld){
							byte[] data  = ((ObDateFld)fld).toString().getBytes("UTF8");
							stream.writeInt(Integer.reverseBytes(data.length));
							stream.write(data);
						}
						else if(fld instanceof ObTimeFld){
							byte[] data  = ((ObTimeFld)fld).toString().getBytes("UTF8");
							stream.writeInt(Integer.reverseBytes(data.length));
							stream.write(data);
						}
						else if(fld instanceof ObTimeStampFld){
							byte[] data  = ((ObTimeStampFld)fld).toString().getBytes("UTF8");
							stream.writeInt(Integer.reverseBytes(data.length));
							stream.write(data);

						}
						else if(fld instanceof ObSglFld){
							stream.writeInt(Integer.reverseBytes(Float.floatToIntBits(((ObSglFld)fld).getValue())));
						}
						else if(fld instanceof ObByteFld){
							stream.writeByte(((ObByteFld)fld).getValue());
						}
						else if(fld instanceof ObBlobFld){
							byte[] data  = ((ObBlobFld)fld).getValue();
							stream.writeInt(Integer.reverseBytes(data.length));
							stream.write(data);
						}
					}
				}
			}
		} catch (IOException e) {
			ObApplication.logException(e);
		}
		
		
	}

	/**
	 * Flattens every field to its toString text in layout order; readVariables(String[]) consumes
	 * the same order.
	 */
	@Override
	public void writeVariables(Vector ctrString){
		int j;
		ObField[] fields;
		ObField fld;
		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			fields = this.getObFieldsFromVar((String) e.next());
			// variable type
			for (j = 0; j < fields.length; j++){
				fld = fields[j];
				// Write the value
				ctrString.addElement(fld.toString());
			}
		}
	}
	
	/**
	 * Packs field values into array from startPos in AS/400 layouts: character fields as
	 * fixed-length text, numeric fields as binary, packed or zoned, and dates, times and
	 * timestamps as text for API calls or as zoned/packed for file I/O. When a field has a state,
	 * its getAS400Content bytes are copied instead of a converted value. Each field moves the
	 * position by the width getLength counts, so array must hold getLength(apiFunction) bytes past
	 * startPos.
	 */
	@Override
	public void writeRPGVariables(byte[] array, int startPos, String encoding, boolean apiFunction) {
		int j;
		ObField fld;
		ObField[] fields;
		byte[] x = null;
		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			fields = this.getObFieldsFromVar((String) e.next());
			for (j = 0; j < fields.length; j++){
				fld = fields[j];
				char[] zoned = null;

				String str = null;
				// x carries the raw AS/400 bytes of a field that has a state; every branch resets
				// it to null afterward, so the next field starts fresh.
				if (fld.hasState()){
					x = fld.getAS400Content();
				}
				// Depending on the datatype, do string work or not.
				if (fld instanceof ObCharFld){
					if (x == null){
						// A Character type
						if(fields[j].getAS400DataType()=='g') {
							str =
								ObAS400SocketStream.createFixLengthString(fld.toString(), fld.getDesignLength());
							// Create bytes
							x = ObAS400SocketStream.encode(str, UNICODE);
						}else {
							str =
								ObAS400SocketStream.createFixLengthString(
									fld.toString(),
									fld.getDesignLength(),
									encoding);
							// Create bytes
							x = ObAS400SocketStream.encode(str, encoding);
						}		
					}
					// The pointer moves by the design length, not by x.length, so bytes of the
					// slot that x doesn't reach keep whatever array already held there.
					int l = 0;
					for (int k = startPos; l < x.length; k++,l++){
						// Put the bytes into the common array buffer.
						array[k] = (byte) x[l];
					}
					// Update the pointer in the buffer
					startPos += fld.getDesignLength();
					// A 'g' character field takes a second design length of bytes, two per
					// position.
					if(fields[j].getAS400DataType()=='g') {
						startPos += fld.getDesignLength();
					}
					x = null;
				}else if (!(fld instanceof ObDateFld
						|| fld instanceof ObTimeFld
						|| fld instanceof ObTimeStampFld)){
					// Numeric types
					if (x == null){
						// Get the number as plain string
						str = ObUserAPI.convertScientificNotationToString(fld.toString());
						int length = fld.getDesignLength();
						// Binary values skip the zoned step; zoned and packed values first go
						// through zoned text.
						if (fld.getAS400DataType() == 'b'){
							// Convert value to binary
							zoned = ObAS400SocketStream.ConvertASCIIToBinary(str, length, fld.getDesignDecimals());
						}else{
							// Convert value to zoned
							zoned = ObAS400SocketStream.convertAsciiToZoned(str, length, fld.getDesignDecimals());
							// Convert zoned to Packed
							if (fld.getAS400DataType() == 'p'){
								zoned = ObAS400SocketStream.convertZonedToPacked(zoned, length, fld.getDesignDecimals());
							}
						}
					}else{
						// Convert already provided as zoned
						zoned = new char[x.length];
						for (int k=0; k < x.length; k++){
							zoned[k] = (char) x[k];
						}
					}

					for (int k = startPos,l = 0; l < zoned.length; k++,l++){
						// Put the bytes into the common array buffer.
						try {
							array[k] = (byte) zoned[l];
						} catch (ArrayIndexOutOfBoundsException e1) {
							// Bytes beyond the end of the buffer are dropped
						}
					}
					// Update the pointer in the buffer
					if (fld.getAS400DataType() == 'b') {
						if (fld.getDesignLength() > 4) {
							startPos += 4;
						} else {
							startPos += 2;
						}
					} else if (fld.getAS400DataType() == 'p') {
						// Packed width is design length / 2 + 1; for example, 7 digits give 3 + 1
						// = 4 bytes and 8 digits give 5.
						startPos += (fld.getDesignLength() / 2) + 1;
					} else {
						startPos += fld.getDesignLength();
					}
					x = null;
				}else{
					// A date, time or timestamp
					int length = fld.getDesignLength();
					if (apiFunction){
						// Call to API: the value is sent as a fixed length string
						// The length matches getLength: design length + 2, and + 4 more for a
						// timestamp, so the caller's buffer size and the pointer stay in step.
						length += 2;
						if (fld instanceof ObTimeStampFld)
							length += 4;
						if (x == null){
							str = ObAS400SocketStream.createFixLengthString(fld.toString(), length);
							// Create bytes
							x = ObAS400SocketStream.encode(str, encoding);
						}
						int l = 0;
						for (int k = startPos; l < x.length; k++,l++){
							// Put the bytes into the common array buffer.
							array[k] = (byte) x[l];
						}
						// Update the pointer in the buffer
						startPos += length;
						x = null;
					}else{
						// File I/O: the value is sent as zoned or packed
						if (x == null){
							// For file I/O, the text without separators is converted like a
							// number, using the field's design length and decimals.
							str = fld.toStringWithoutSeparators();
							// Convert value to zoned
							zoned = ObAS400SocketStream.convertAsciiToZoned(str, length, fld.getDesignDecimals());
							// Convert zoned to Packed
							if (fld.getAS400DataType() == 'p'){
								zoned = ObAS400SocketStream.convertZonedToPacked(zoned, length, fld.getDesignDecimals());
							}
						}else{
							// Convert already provided as zoned
							zoned = new char[x.length];
							for (int k=0; k < x.length; k++){
								zoned[k] = (char) x[k];
							}
						}

						for (int k = startPos,l = 0; l < zoned.length; k++,l++){
							// Put the bytes into the common array buffer.
							array[k] = (byte) zoned[l];
						}
						// Update the pointer in the buffer
						if (fld.getAS400DataType() == 'p') {
							startPos += (fld.getDesignLength() / 2) + 1;
						} else {
							startPos += fld.getDesignLength();
						}
						x = null;
					}
				}
			}
		}
	}

	/**
	 * Reverses writeRPGVariables: reads each field from array at startPos with the same widths and
	 * returns the position just past the last field, so consecutive groups can be read from one
	 * buffer. Character, date, time and timestamp fields that have special values first offer the
	 * raw bytes to getAS400State, and fromString is called only when that returns null.
	 */
	@Override
	public int readRPGVariables(byte[] array, int startPos, String encoding, boolean apiFunction){
		int j;
		ObField fld;
		ObField[] fields;
		byte[] x = null;
		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			fields = this.getObFieldsFromVar((String) e.next());
			for (j = 0; j < fields.length; j++){
				fld = fields[j];
					
				char[] zoned = null;

				String str = null;
				// x is sized to a character field's slot, two bytes per position for type 'g'; the
				// date API and file I/O branches allocate their own buffers.
				if(fields[j].getAS400DataType()=='g') {
					x = new byte[fld.getDesignLength()*2];
				}else {
					x = new byte[fld.getDesignLength()];
				}
				
				if (fld instanceof ObCharFld){
					int l = 0;
					for (int k = startPos; l < x.length; k++,l++){
						x[l] = (byte) array[k];
					}
					startPos += fld.getDesignLength();
					if(fields[j].getAS400DataType()=='g') {
						startPos += fld.getDesignLength();
					}
					// Check for special values
					if (fld.hasSpecialValues()){
						str = fld.getAS400State(new String(x));
					}
					if (str == null){
						if(fields[j].getAS400DataType()=='g') {
							str = ObAS400SocketStream.decode(x, UNICODE);
						}else {
							str = ObAS400SocketStream.decode(x, encoding);
						}
						// Trailing spaces are stripped before fromString; for example, "AB  "
						// becomes "AB", while leading spaces stay.
						int i_len;
						//remove trailing ' '
						for (i_len = str.length(); i_len > 0; i_len --) {

							  if (str.charAt(i_len - 1) != ' ')
								  break;
						 }
						str = str.substring(0, i_len);
						fld.fromString(str);
					}
					str = null;
				}else if (!(fld instanceof ObDateFld
					|| fld instanceof ObTimeFld
					|| fld instanceof ObTimeStampFld)){
						// Other types;
						if (fld.getAS400DataType() == 'b') {
							// Binary slots are 4 or 2 bytes and packed slots are length / 2 + 1,
							// the same widths used when writing.
							if (fld.getDesignLength() > 4) {
								zoned = new char[4];
							} else {
								zoned = new char[2];
							}
						} else if (fld.getAS400DataType() == 'p') {
							zoned = new char[(fld.getDesignLength() / 2) + 1];
						} else {
							zoned = new char[fld.getDesignLength()];
						}
						int l = 0;
						for (int k = startPos; l < zoned.length; k++,l++){
							zoned[l] = (char) array[k];
						}


						// Update the pointer in the buffer
						if (fld.getAS400DataType() == 'b') {
							if (fld.getDesignLength() > 4) {
								startPos += 4;
							} else {
								startPos += 2;
							}
						} else if (fld.getAS400DataType() == 'p') {
							startPos += (fld.getDesignLength() / 2) + 1;
						} else {
							startPos += fld.getDesignLength();
						}
						
						// Convert from binary to ascii
						if (fld.getAS400DataType() == 'b') {
							// Binary is converted straight to text; packed is first unpacked to
							// zoned, then zoned is turned into text with the design decimals.
							str =
								ObAS400SocketStream.ConvertBinaryToInt(
									zoned,
									fld.getDesignLength(),
									fld.getDesignDecimals());
						} else {

							// Convert from packed to zoned
							if (fld.getAS400DataType() == 'p') {
								zoned =
									ObAS400SocketStream.convertPackedToZoned(zoned, fld.getDesignLength(), fld.getDesignDecimals());
							}
							// Convert from zoned to ascii
							str =
								ObAS400SocketStream.convertZonedToAscii(
									zoned,
									fld.getDesignLength(),
									fld.getDesignDecimals());
						}
						// A string has been received
						// Update the field value and state with the string
						fld.fromString(str.trim());
						str = null;
				}else{
					// Date, Time and Timestamp FIleIO
					if (!apiFunction){
						if (fld.getAS400DataType() == 'p') {
							zoned = new char[(fld.getDesignLength() / 2) + 1];
						} else {
							zoned = new char[fld.getDesignLength()];
						}
						int l = 0;
						for (int k = startPos; l < zoned.length; k++,l++){
							zoned[l] = (char) array[k];
						}
						// Update the pointer in the buffer
						if (fld.getAS400DataType() == 'p') {
							startPos += (fld.getDesignLength() / 2) + 1;
						} else {
							startPos += fld.getDesignLength();
						}
						// Check for special values
						if (fld.hasSpecialValues()){
							// Bytes are rebuilt from the chars so that getAS400State sees the raw
							// slot content before any unpacking.
							x = new byte[zoned.length];
							for (int k1 = 0; k1 < zoned.length; k1++){
								x[k1] = (byte) zoned[k1];
							}
							str = fld.getAS400State(new String(x));
						}
						if (str == null){
							// Convert from packed to zoned
							if (fld.getAS400DataType() == 'p') {
								zoned =
									ObAS400SocketStream.convertPackedToZoned(zoned, fld.getDesignLength(), fld.getDesignDecimals());
							}
							// Convert from zoned to ascii
							str =
								ObAS400SocketStream.convertZonedToAscii(
									zoned,
									fld.getDesignLength(),
									fld.getDesignDecimals());
							fld.fromStringWithoutSeparators(str.trim());
						}
						str = null;
					}else{
						// Date, Time and Timestamp API
						// Check for special values
						int length = fld.getDesignLength();
						// Same API width as getLength: design length + 2, plus 4 more for
						// timestamps; for example, design length 10 reads 12 bytes and a timestamp
						// of design length 20 reads 26.
						length += 2;
						if (fld instanceof ObTimeStampFld)
							length += 4;
						x = new byte[length];
						int l = 0;
						for (int k = startPos; l < x.length; k++,l++){
							x[l] = (byte) array[k];
						}
						startPos += length;
						if (fld.hasSpecialValues()){
							str = fld.getAS400State(new String(x));
						}
						if (str == null){
							str = ObAS400SocketStream.decode(x, encoding);
							fld.fromString(str.trim());
						}
						str = null;
					}
				}

				
			}
		}
		// Callers pass this as the startPos of the next group.
		return startPos;
	}

	/**
	 * Sums the byte width of every field as writeRPGVariables lays it out: binary 2 or 4, packed
	 * length / 2 + 1, type 'g' twice the design length, others the design length. For API calls,
	 * dates, times and timestamps add 2, and timestamps add 4 more. For example, a packed 7-digit
	 * field and a 10-position character field give 4 + 10 = 14.
	 */
	@Override
	public int getLength(boolean apiFunction){
		int length = 0;
		ObField[] fields;
		int j;
		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			fields = this.getObFieldsFromVar((String) e.next());
			for (j = 0; j < fields.length; j++){
				// Depending on the datatype, do string work or not.
				if (fields[j].getAS400DataType() == 'b') {
					if (fields[j].getDesignLength() > 4) {
						length += 4;
					} else {
						length += 2;
					}
				} else if (fields[j].getAS400DataType() == 'p') {
					length += (fields[j].getDesignLength() / 2) + 1;
				} else {
					length += fields[j].getDesignLength();
					if(fields[j].getAS400DataType()=='g') {
						length += fields[j].getDesignLength();
					}
				}
				if (apiFunction && (fields[j] instanceof ObDateFld
					|| fields[j] instanceof ObTimeFld
					|| fields[j] instanceof ObTimeStampFld)){
						length += 2;
						if (fields[j] instanceof ObTimeStampFld)
							length += 4;
					}
				
			}
		}
		return length;
	}

	@Override
	public int countFields(){
		// An array adds its element field count times its length.
		int count = 0;
		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			// Add number of fields in a variable
			count += this.getObFieldsFromVar((String) e.next()).length;
		}
		return count;
	}

	/**
	 * Counts header entries. For an API call, a variable (or an array's first element) that
	 * reports isOBJECTS_Input_Or_Output counts each of its fields; any other variable counts once
	 * if it has fields. This must equal the number of length/offset pairs that addToHeader writes.
	 */
	@Override
	public int countVariables(boolean apiFunction){
		int count = 0;
		String fldname;
		byte type;
		ObVariableX var = null;
		ObField[] fields;
		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			fldname = (String) e.next();
			type = ((Byte) m_variablegroup_valiables_type.get(fldname)).byteValue();
			var = null;
			switch (type){
				case type_var :
					var = (ObVariableX) (ObVariableX) m_variablegroup_valiables.get(fldname);
					break;
				case type_var_array :
					var = ((ObVariableX[]) (ObVariableX[]) m_variablegroup_valiables.get(fldname))[0];
					break;
			}
			fields = this.getObFieldsFromVar(fldname);
			if (apiFunction && var.isOBJECTS_Input_Or_Output()){
				// Add all fields
				count += fields.length;
			}else{
				// Add only the variable
				if (fields.length > 0)
					count++;
			}
		}
		return count;
	}

	/**
	 * Writes length/offset pairs into head from pos and returns the offset just after the group.
	 * Pairs are written one per field for an API call with an input-or-output variable, otherwise
	 * one per variable covering all its fields, with widths as in getLength. Starting at offset 0
	 * with two plain variables of widths 4 and 10, it writes 4,0,10,4 and returns 14.
	 */
	@Override
	public int addToHeader(int[] head, int pos, int offset, boolean apiFunction){
		int length;
		ObField[] fields;
		int j;
		String fldname;
		byte type;
		ObVariableX var = null;
		pos = pos--;
		boolean singleParms = false;
		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			fldname = (String) e.next();
			type = ((Byte) m_variablegroup_valiables_type.get(fldname)).byteValue();
			var = null;
			switch (type){
				case type_var :
					var = (ObVariableX) (ObVariableX) m_variablegroup_valiables.get(fldname);
					break;
				case type_var_array :
					var = ((ObVariableX[]) (ObVariableX[]) m_variablegroup_valiables.get(fldname))[0];
					break;
			}
			
			fields = this.getObFieldsFromVar(fldname);
			length = 0;
			singleParms = false;
			if (apiFunction && var.isOBJECTS_Input_Or_Output()){
				singleParms = true;
			}
			// A variable with no fields writes no pair, which matches countVariables.
			if (!(fields.length > 0))
				continue;
			for (j = 0; j < fields.length; j++){
				// Depending on the datatype, do string work or not.
				if (fields[j].getAS400DataType() == 'b') {
					if (fields[j].getDesignLength() > 4) {
						length += 4;
					} else {
						length += 2;
					}
				} else if (fields[j].getAS400DataType() == 'p') {
					length += (fields[j].getDesignLength() / 2) + 1;
				} else {
					length += fields[j].getDesignLength();
					if(fields[j].getAS400DataType()=='g') {
						length += fields[j].getDesignLength();
					}
				}
				if (apiFunction && (fields[j] instanceof ObDateFld
					|| fields[j] instanceof ObTimeFld
					|| fields[j] instanceof ObTimeStampFld)){
						length += 2;
						if (fields[j] instanceof ObTimeStampFld)
							length += 4;
					}
					
					// In per-field mode the running length is written and reset after each field,
					// so every field gets its own slot at the next offset.
					if (singleParms){
							head[pos++] = length;
							head[pos++] = offset;
							offset += length;
							length = 0;
			}
			}
			if (!singleParms){
						head[pos++] = length;
						head[pos++] = offset;
						offset += length;
				}
		}

		return offset;
	}

	@Override
	public void setReturnedStatus(ObCharFld sts){
		// Nothing will be done to a variable group
	}

	/**
	 * varNumber indexes the kind map's insertion order; each call copies the key set to an array
	 * to find the name.
	 */
	@Override
	public ObField[] getObFieldsFromVar(int varNumber){
		String fldname = (String) m_variablegroup_valiables_type.keySet().toArray()[varNumber];
		return getObFieldsFromVar(fldname);
	}

	/**
	 * For an array, the fields of all elements are joined element by element, and each element
	 * must have element 0's field count. For example, three elements of two fields give six, and
	 * element 1's second field lands at 1 * 2 + 1 = 3. Returns null for a kind other than the two
	 * constants.
	 */
	public ObField[] getObFieldsFromVar(String fldname){
		ObField[] fields;
		Byte type = ((Byte) m_variablegroup_valiables_type.get(fldname)).byteValue();
		switch (type){
			case type_var :
				ObVariable var = (ObVariable) m_variablegroup_valiables.get(fldname);
				return var.getObFields();

			case type_var_array :
				ObVariable[] vararray = (ObVariable[]) (ObVariable[]) m_variablegroup_valiables.get(fldname);
				int fldCount = vararray[0].getFieldCount();
				fldCount = fldCount * vararray.length;
				ObField[] totFields = new ObField[fldCount];
				for (int i = 0; i < vararray.length; i++){
					fields = vararray[i].getObFields();
					for (int j = 0; j < fields.length; j++){
						totFields[i * fields.length + j] = fields[j];
					}
				}
				return totFields;
		}
		return null;
	}
	/**
     *  Write all variables of a group to the string vector passed
     *	The vector is filtered out so that only the dual visual field is added to the vector
	 */
	@Override
	public void writeDualVariables(Vector ctrString){
		int j;
		ObField[] fields;
		for (Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			fields = this.getObFieldsFromVar((String) e.next());
			for (j = 0; j < fields.length; j++){
				// Write the value
				if (fields[j].isDual()) {
					ctrString.addElement(fields[j].toString());
				}
			}
		}
	}

	/**
	 * Points every flattened field, each array element's included, at the given application.
	 */
	public void setObApp(ObApplication obapp)
	{
		for(Iterator e = m_variablegroup_valiables_type.keySet().iterator(); e.hasNext();){
			ObField[] fields = getObFieldsFromVar((String)e.next());
			for(int j=0;j < fields.length;j++){
				ObField fld = fields[j];
				fld.m_obapp = obapp;
	        }
	    }
	}

}
