/*
 * Carries the parameters of one build or compile request, and can be serialized and cloned. The
 * operation string names the step as one of the constants below, while the other fields hold file,
 * design, user, job and build-database settings. The constructors fill in defaults through init.
 * Serialization uses the default field-by-field form, and clone gives a copy whose String fields
 * are new objects while the version info and the remote exception stay shared.
 */
package CylaRio;

import GarriLia.ObComms.ObRemoteException;
import GarriLia.ObFunction.ObVersionInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObBuildInfo implements Serializable, Cloneable
{
/**
 * Each constant is interned, so equal literals elsewhere refer to the same object. The
 * constructors store a new String instead, which is equal but not identical, so equals is the
 * comparison that matches them.
 */
public static final String OBBUILD_OPEN = "Open".intern();
public static final String OBBUILD_CLOSE = "Clse".intern();
public static final String OBBUILD_TRANSFER_START = "TranStart".intern();
public static final String OBBUILD_TRANSFER = "Tran".intern();
public static final String OBBUILD_TRANSFER_END = "TranEnd".intern();
public static final String OBBUILD_JAVA_START = "JavaStart".intern();
public static final String OBBUILD_JAVA = "Java".intern();
public static final String OBBUILD_JAVA_END = "JavaEnd".intern();
public static final String OBBUILD_JDBC_START = "JDBCStart".intern();
public static final String OBBUILD_JDBC = "JDBC".intern();
public static final String OBBUILD_JDBC_END = "JDBCEnd".intern();
public static final String OBBUILD_STATUS_START = "StatusStart".intern();
public static final String OBBUILD_STATUS = "Status".intern();
public static final String OBBUILD_STATUS_END = "StatusEnd".intern();
public static final String OBBUILD_STATUS_DELETE = "DeleteJob".intern();
public static final String OBBUILD_STATUS_DELETE_ALL = "DeleteAll".intern();
public static final String OBBUILD_RETRIEVE_FILE = "RtvFile".intern();

public String m_fileName;
public String m_designName;
public String m_sourceDirectory;
public String m_operation;
public String m_userId;
public String m_dataLength;
public String m_debug;
public String m_groupModel;
public String m_version;
public String m_level;
public String m_variant;
public String m_language;
public String m_jobId;
public String m_sqlOptions;
public String m_netId;
public String m_builddbDriver;
public String m_builddbName;
public String m_builddbUserid;
public String m_builddbPassword;
public ObVersionInfo m_verInfo;
public ObRemoteException m_rmtExcept;

public
ObBuildInfo(
	String				operation)
    {
    super();
    // new String makes m_operation a separate object from the caller's string, with the same text.
    m_operation = new String(operation);
    init();
    return;
    }// constructor

public
ObBuildInfo()
    {
    super();
    // With no argument the operation defaults to the open step.
    m_operation = new String(OBBUILD_OPEN);
    init();
    return;
    }// constructor

/**
 * Descriptive fields start null, while the SQL options, user and build-database fields start as
 * empty strings. That matters because ObBuildRequest wraps the database fields in new String, and
 * that constructor throws on null. m_netId is not set here and keeps its default null.
 */
private void
init()
    {
    m_fileName = null;
    m_designName = null;
    m_dataLength = null;
    m_sourceDirectory = null;
    m_debug = null;
    m_groupModel = null;
    m_version = null;
    m_level = null;
    m_variant = null;
    m_language = null;
    m_jobId = null;
    m_sqlOptions = "";
    m_userId = "";
    m_builddbDriver = "";
    m_builddbName = "";
    m_builddbUserid = "";
    m_builddbPassword = "";
    // Each info gets its own version object; clone later shares it with the copy.
    m_verInfo = new ObVersionInfo();
    m_rmtExcept = null;
    return;
    }// init

private void
writeObject(
	ObjectOutputStream		out)
	throws IOException
    {
    // Only the default form is written, so every non-transient field, including the version info
    // and the remote exception, must itself be serializable.
    out.defaultWriteObject();
    return;
    }// writeObject

private void
readObject(
	ObjectInputStream		in)
	throws IOException,
	    ClassNotFoundException
    {
    in.defaultReadObject();
    return;
    }// readObject

public Object
clone()
    {
    try
	{
	// super.clone copies every field by reference, nulls included; the steps below replace each
	// non-null String with a new object of the same text.
	ObBuildInfo newBuildInfo = (ObBuildInfo)super.clone();

	if (m_fileName != null)
	    newBuildInfo.m_fileName =
		new String(m_fileName);
	if (m_designName != null)
	    newBuildInfo.m_designName =
		new String(m_designName);
	if (m_sourceDirectory != null)
	    newBuildInfo.m_sourceDirectory =
		new String(m_sourceDirectory);
	if (m_operation != null)
	    newBuildInfo.m_operation =
		new String(m_operation);
	if (m_userId != null)
	    newBuildInfo.m_userId =
		new String(m_userId);
	if (m_dataLength != null)
	    newBuildInfo.m_dataLength =
		new String(m_dataLength);
	if (m_debug != null)
	    newBuildInfo.m_debug =
		new String(m_debug);
	if (m_groupModel != null)
	    newBuildInfo.m_groupModel =
		new String(m_groupModel);
	if (m_version != null)
	    newBuildInfo.m_version =
		new String(m_version);
	if (m_level != null)
	    newBuildInfo.m_level =
		new String(m_level);
	if (m_variant != null)
	    newBuildInfo.m_variant =
		new String(m_variant);
	if (m_language != null)
	    newBuildInfo.m_language =
		new String(m_language);
	if (m_jobId != null)
	    newBuildInfo.m_jobId =
		new String(m_jobId);
	if (m_sqlOptions != null)
	    newBuildInfo.m_sqlOptions =
		new String(m_sqlOptions);
	if (m_netId != null)
	    newBuildInfo.m_netId =
		new String(m_netId);
	if (m_builddbDriver != null)
	    newBuildInfo.m_builddbDriver =
		new String(m_builddbDriver);
	if (m_builddbName != null)
	    newBuildInfo.m_builddbName =
		new String(m_builddbName);
	if (m_builddbUserid != null)
	    newBuildInfo.m_builddbUserid =
		new String(m_builddbUserid);
	if (m_builddbPassword != null)
	    newBuildInfo.m_builddbPassword =
		new String(m_builddbPassword);

	// m_verInfo and m_rmtExcept stay shared with the original

	return newBuildInfo;
	}
    catch(CloneNotSupportedException ee)
	{
	// Because the class implements Cloneable this branch is not expected to run; if it did,
	// callers would get null.
	ee.printStackTrace();
	return null;
	}
    }// clone

};// ObBuildInfo
