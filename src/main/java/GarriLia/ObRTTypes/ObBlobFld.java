/*
 * Holds a binary large object as a field value, kept in m_data as a byte array or as text set
 * through fromString, and moves it between JDBC statements, result sets, local files and an
 * external program. Database reads replace m_data with the column's bytes, and bindStatement sends
 * getValue back. On a read failure the error is logged and the field reset to the one-byte NUL
 * marker that setEmpty builds. Loading from a file records its path and extension, and later calls
 * use that path to delete the file or open it. Ordering comparisons always return false, and
 * arithmetic returns this field unchanged.
 */
package GarriLia.ObRTTypes;

import GarriLia.ObDatabase.ObDatabaseConnection;
import GarriLia.ObDatabase.ObView;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObPanel.ObCtrlData.ObUserAPI;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public final class ObBlobFld extends ObField
{
	/**
	 * Class-wide cache shared by every instance, with -1 meaning the default SQL type has not yet
	 * been looked up.
	 */
	private static transient int m_DEFAULTTYPE = -1;
	private static transient int[] m_ALTERNATESQLTYPES = null;

	private String _blobfilepath;
	static final String DefaultFileExtension = "TMP";

	public ObBlobFld ()
	{
		super();
		setEmpty();
	}
	public ObBlobFld (byte fldUsage)
	{
		m_fldUsage = fldUsage;
		setEmpty();
	}
	public ObBlobFld (byte fldUsage, int len, int dec, char as4type, String ifsname, String corrname)
	{
		this(fldUsage, len, dec, as4type, ifsname, corrname, (ObApplication)null);
	}
	/**
	 * Keeps len as given in m_designLength, while m_cLength becomes len+1 only for positive len,
	 * so 20 gives 21 and 0 leaves the inherited value; this overload does not store dec.
	 */
	public ObBlobFld (byte fldUsage, int len, int dec, char as4type, String ifsname, String corrname, ObApplication obapp)
	{
		super();
		m_fldUsage = fldUsage;
		if (len>0)
		{
			// extra byte for trailing null char
			m_cLength = len+1;
		}
		m_designLength = len;
		m_AS400DataType = as4type;
		m_implName = ifsname;
		m_correlName = corrname;
		m_obapp = obapp;
		setEmpty();
	}
	/**
	 * Takes obj as the value without calling setEmpty, so m_data may be null here and isEmpty then
	 * reports true.
	 */
	public ObBlobFld (Object obj)
	{
		super();
		m_data = obj;
	}
	public ObBlobFld (Object obj, byte fldUsage)
	{
		super();
		m_fldUsage = fldUsage;
		m_data = obj;
	}
	public ObBlobFld (Object obj, byte fldUsage, int len, int dec)
	{
		super();
		m_fldUsage = fldUsage;
		m_data = obj;
		if (len>0)
		{
			// extra byte for trailing null char
			m_cLength = len+1;
		}
		m_designDecimals = dec;
	}
	public ObBlobFld (Object obj, int state, int len, int decimals)
	{
		super();
		m_data = obj;
		if (len>0)
		{
			// extra byte for trailing null char
			m_cLength = len+1;
		}
		m_designDecimals = decimals;
		setState(state);
	}
	public ObBlobFld (byte fldUsage, int len, int dec, char as4type, String ifsname, int qgpnum, String as4name, String filename, String specval, String grpname, int seqnum, String corrname)
	{
		this(fldUsage, len, dec, as4type, ifsname, qgpnum, as4name, filename, specval, grpname, seqnum, corrname, (ObApplication)null);
	}
	public ObBlobFld (byte fldUsage, int len, int dec, char as4type, String ifsname, int qgpnum, String as4name, String filename, String specval, String grpname, int seqnum, String corrname, ObApplication obapp)
	{
		super();
		m_fldUsage = fldUsage;
		if (len>0)
		{
			// extra byte for trailing null char
			m_cLength = len+1;
		}
		m_designLength = len;
		m_designDecimals = dec;
		m_AS400DataType = as4type;
		m_implName = ifsname;
		m_correlName = corrname;
		m_obapp = obapp;
		setEmpty();
	}
	public void fromString (String value)
	{
		m_data = value;
	}
	/**
	 * Text stored by fromString is given as its bytes; m_data must otherwise hold a byte array or
	 * null here, and any other object makes this cast throw ClassCastException.
	 */
	public byte[] getValue()
	{
		if (m_data instanceof String)
			return ((String)m_data).getBytes();
		return (byte[])m_data;
	}
	public void setValue(Object value)
	{
		m_data = value;
	}
	public void set (ObField value)
	{
		m_data = value.getData();
	}
	public boolean isEmpty()
	{
		return m_data == null;
	}
	/**
	 * Compares object references, so two fields holding equal bytes in separate arrays are not
	 * equal unless they share one array.
	 */
	public boolean isEqual (ObField value)
	{
		return value.getData() == getData();
	}
	public boolean isNotEqual (ObField value)
	{
		return !isEqual(value);
	}
	public boolean isGreaterThan (ObField value)
	{
		return false;
	}
	public boolean isLessThan (ObField value)
	{
		return false;
	}
	public boolean isGreaterThanOrEqual (ObField value)
	{
		return false;
	}
	public boolean isLessThanOrEqual (ObField value)
	{
		return false;
	}
	public String toString ()
	{
		return getData().toString();
	}
	public void assign (ObField value)
	{
		m_data = value.getData();
	}
	public void castFrom (ObField value)
	{
		m_data = value.getData();
	}
	/**
	 * The empty marker is a one-byte array holding NUL rather than null, so isEmpty returns false
	 * afterwards. The write on the next line works because getValue returns the same array object.
	 */
	public void setEmpty()
	{
		m_data = new byte[1];
		getValue()[0] = '\0';
	}
	public ObBlobFld toObBlobFld()
	{
		return this;
	}
	public void bindStatement (PreparedStatement ps, int num, int sqlType, ObDatabaseConnection conn, ObView view)
	{
		try
		{
			// A failure here is logged through the application and not rethrown, so the statement
			// keeps whatever was bound at this index before.
			ps.setBytes(num, getValue());
		}
		catch (Exception e)
		{
			getObApp().logx(e.getMessage());
		}
	}
	protected void bindAsEmpty (PreparedStatement ps, int num, ObDatabaseConnection con, ObView view)
	{
		// A freshly built field holds the one-byte NUL marker, which the four-argument
		// bindStatement overload then binds in place of this field's value.
		ObBlobFld emptyFld = new ObBlobFld();
		emptyFld.bindStatement(ps, num, con, view);
	}
	public void fromResultSet (ResultSet rs, int num)
	{
		try
		{
			m_data = rs.getBytes(num);
		}
		catch (Exception e)
		{
			getObApp().logx(e.getMessage());
			// Resetting keeps m_data non-null after a failed read, so later getValue calls return
			// the marker instead of stale bytes.
			setEmpty();
		}
	}
	public int getDefaultType()
	{
		// The lookup runs once, for whichever instance asks first, and the result is reused by all
		// later instances.
		if ( m_DEFAULTTYPE == -1 )
		{
			m_DEFAULTTYPE = ObFieldSQLTypes.getDefault(this);
		}
		return m_DEFAULTTYPE;
	}
	public int[] getAlternateSQLTypes()
	{
		if (m_ALTERNATESQLTYPES == null)
		{
			m_ALTERNATESQLTYPES = ObFieldSQLTypes.getAlternates(this);
		}
		return m_ALTERNATESQLTYPES;
	}
	public ObField add (ObField value)
	{
		return this;
	}
	protected void setReadState()
	{
	
	}
	public ObField modulus (ObField value)
	{
		return this;
	}
	public ObField modulus (ObField value, int len, int dec)
	{
		return this;
	}
	public void fromCallableStatement(CallableStatement cstmt, int num)
	{
		try
		{
			m_data = cstmt.getBytes(num);
		}
		catch (Exception e)
		{
			getObApp().logx(e.getMessage());
			setEmpty();
		}
	}
	/*
	 * Obtain the value for the given field.
	 */
	public Object getSpecialFieldValue(int intState, ObApplication obapp, String environmentid)
	{
		return null;
	}
	public byte[] getAS400ContentDefault()
	{
		return null;
	}

	public boolean isAS400StateDefault(String cont, int intState)
	{
		return false;
	}
	public String getBlobFilePath() {
		return _blobfilepath;
	}
	public void setBlobFilePath(String _filepath) {
		this._blobfilepath = _filepath;
	}
	private String _blobfileextension = DefaultFileExtension;
	public String getBlobFileExtension() {
		return _blobfileextension;
	}
	public void setBlobFileExtension(String _filepath) {
		this._blobfileextension = _filepath;
	}
	/**
	 * Static, so one block size is shared by all blob fields.
	 */
	private static long _blobblocksize;

	public static long getBlobBlockSize() {
		return _blobblocksize;
	}
	public static void setBlobBlockSize(long _blocksize) {
		ObBlobFld._blobblocksize = _blocksize;
	}
	//copy from file into the field
	public void CopyBlobFromFile(String filepath) {
		FileInputStream fis = null;
	    try { 
	      File file = new File(filepath);
	      // The buffer is sized from the file length, cast to int, and the bytes come from a
	      // single read call.
	      byte fileBArray[] = new byte[(int)file.length()];
	      fis = new FileInputStream(file);
	      fis.read(fileBArray);
	      m_data = fileBArray;
	      _blobfilepath = filepath;
	      // Takes the text after the last dot in the whole path, so a path ending in report.pdf
	      // gives pdf; a path with no dot leaves the previous extension, "TMP" by default.
	      if(_blobfilepath.lastIndexOf('.')>-1)
				_blobfileextension = _blobfilepath.substring(_blobfilepath.lastIndexOf('.')+1);
	      
	    } catch (Exception e) {
	      // Errors are printed, not thrown, so on failure m_data and the stored path keep their
	      // earlier values.
	      e.printStackTrace();
	    } finally {
	    	if ( null != fis) 
				try { fis.close(); } catch (Exception e) {};
		}
	}
	//copy the field contents to file
	public void CopyBlobToFile(String filepath) {
	    FileOutputStream fos = null;
	    try { 
	      // Creates or overwrites the file; the stored blob path is not changed by writing here.
	      fos = new FileOutputStream(filepath);
	      // Text stored through fromString is written as its bytes in the platform default
	      // charset.
	      fos.write(getValue());
	      
	    } catch (Exception e) {
	      e.printStackTrace();
	    } finally {
	    	if ( null != fos) 
				try { fos.close(); } catch (Exception e) {};
		}
	}

	//delete the file from disk
	public void DeletelBlobFile() {
		try { 
			// Deletes whatever path CopyBlobFromFile or setBlobFilePath last stored; with no path
			// set, File's constructor throws NullPointerException, which the catch below prints.
			File file = new File(_blobfilepath);
		  
			if(null != file)
				file.delete();
		    
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}
	/**
	 * Calls ObUserAPI.execProcess to launch external programm for handling file represented by blob;
	 * without a program name the file is opened through the desktop
	 * 
	 * @param application
	 *            &lt;String&gt; name of the program to handle blob inside file
	 */
	public void OpenBlobApplication(String application) {
		// A non-empty program name is passed the stored blob path; a null or empty name falls
		// through to the desktop handler.
		if(null != application && application.length()>0) {
			ObUserAPI.execProcess(application, _blobfilepath, new ObLongFld(1L));
		} else {
			Desktop desktop = null;
			// When the platform offers no desktop support, neither a program nor the desktop is
			// asked to open the file, and no error is reported.
			if (Desktop.isDesktopSupported()) {
				try {
					File myFile = new File(_blobfilepath);
					desktop = Desktop.getDesktop();
					desktop.open(myFile);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

}
