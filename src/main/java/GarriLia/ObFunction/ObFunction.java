package GarriLia.ObFunction;

import GarriLia.ObDatabase.ObDatabaseMgr;
import GarriLia.ObPanel.ObCtrlGui.ObChildPanelGui;
import GarriLia.ObPanel.ObCtrlGui.ObMDIChildGui;
import GarriLia.ObPanel.ObCtrlGui.ObMDIParentGui;
import GarriLia.ObPanel.ObLaunch;
import GarriLia.ObPanel.ObPanelUtils.ObPanelResource;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObIntFld;

import java.awt.Window;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * Runtime state of one called function: its input, output and local variable groups, call variable
 * groups, caller link, panel and database connection name, plus the hooks a call object drives
 * (ObPreRun, GarriLia, ObPostRun).
 */
public class ObFunction implements Serializable, ObRunnable {
	
	// Static members.
	public static final int SW_SHOW = 2;
	public static final int SW_HIDE = 3;
	public static final int SW_SHOWMINIMIZED = 4;
	public static final int SW_SHOWMAXIMIZED = 5;
	public static final int SW_RESTORE = 6;
	public static final int SW_MINIMIZE = 7;

	/**
	 * Variable group kinds; -1 marks a kind not yet set.
	 */
	public static final byte ObVG_Undefine = -1;
	public static final byte ObVG_Local = 0;
	public static final byte ObVG_Input = 1;
	public static final byte ObVG_Output = 2;
	public static final byte ObVG_Calls = 3;

	// Private static members.
	private static String m_resource = ".resource";

	public ObFunction m_parentFunctionData;
	public ObVariableGroup m_in;
	public ObVariableGroup m_out;
	public Hashtable m_call_variables; // <ObVariableGroupX>
	public ObVariableGroup m_locVariable;
	public ObFncParameter m_parameter;
	private ObCallMgr m_parent;
	private Vector m_children;
	private boolean m_hasReturned;
	private boolean m_hasTerminated;
	public ObFunctionHandler m_handler;
	public boolean m_isInternal;
	public Vector m_keySequence;
	private String m_DBConnectionName = "";
	protected ObPanel m_panel = null;
	private String m_functionName = null;
	private String m_fullFunctionName = null;
	protected String m_implName = null;
	/**
	 * Starts true; nothing shown here changes it.
	 */
	boolean m_stopped = true;
	private transient boolean m_waitReleased = false;
	private ObPanelResource m_localisationResource = null;

	// user-defined session map
	protected HashMap m_userDefinedMap = null; //<Key, value>

	public HashMap getUserDefinedMap() {
		return m_userDefinedMap;
	}

	public void putUserDefinedMap(HashMap map) {
		m_userDefinedMap = map;
	}

	/**
	 * Default constructor for the ObFunction class.
	 */
	public ObFunction() {
		// Only m_children is built eagerly; the variable groups are created lazily by their
		// getters or taken from the parameter.
		super();
		m_parameter = null;
		m_parentFunctionData = null;
		m_in = null;
		m_out = null;
		m_parent = null;
		m_children = new Vector();
		m_hasReturned = false;
		m_handler = null;
		m_originalParentFunctionData = null;
	}

	/**
	 * Creates the function and registers it with the given call manager.
	 */
	public ObFunction(ObCallMgr callMgr) {
		this();
		setCallMgr(callMgr);
	}

	/*
	 * Set the members of this class to null to eliminate references to other
	 * objects, thus releasing their memory for the garbage collector.
	 */
	public void clearReferences() {
		// The handler only pushes a returning status back to the caller's parameter, so it is
		// cleared only when a panel exists and there is a caller.
		if ((m_panel != null) && (m_handler != null) && (m_parentFunctionData != null)) {
			m_handler.clearReferences();
		}
		m_locVariable = null;

		m_parentFunctionData = null;

		if (m_parameter != null && m_panel != null) {
			m_parameter.clearReferences();
		}
		if (m_panel != null) {
			m_panel.clearReferences();
		}
		m_panel = null;
		m_in = null;
		m_out = null;
		m_parameter = null;
		if (m_children != null) {
			m_children.clear();
			m_children = null;
		}
		// Detach this function from its call manager.
		if (m_parent != null) {
			m_parent.removeChild(this);
		}
		m_parent = null;
		m_handler = null;

		m_functionName = null;
		m_fullFunctionName = null;

		if (m_localisationResource != null) {
			m_localisationResource.clearReferences();
			m_localisationResource = null;
		}

		if (m_call_variables != null) {
			// Each cached call variable group is cleared before the table is dropped, so groups
			// still held elsewhere no longer point back here.
			Enumeration myenum = m_call_variables.elements();
			ObVariableGroupX val = null;
			while (myenum.hasMoreElements()) {
				val = (ObVariableGroupX) myenum.nextElement();

				val.clearReferences();
			}
			m_call_variables.clear();
			m_call_variables = null;
		}

		if (m_userDefinedMap != null) {
			m_userDefinedMap.clear();
			m_userDefinedMap = null;
		}
		if (m_originalParentFunctionData != null) {
			m_originalParentFunctionData = null;
		}
	}

	/** Returns the panel opened by this function, if any. */
	public ObPanel getPanel() {
		return m_panel;
	}

	/** Sets the panel opened by this function. */
	public void setPanel(ObPanel panel) {
		m_panel = panel;
	}

	/**
	 * Sets the local variable group explicitly, e.g. one inherited from a
	 * parent function or the variable group of a listener.
	 */
	public void setLocalVariable(ObVariableGroup local) {
		m_locVariable = local;
	}

	/**
	 * Detaches the function parameter from this function.
	 */
	public void detachParameter() {
		m_parameter = null;
	}

	/**
	 * Checks whether this function is a top function in a call hierarchy, i.e.
	 * it has no calling function.
	 */
	public boolean isRootFunction() {
		return (m_parentFunctionData == null);
	}

	/**
	 * Returns the input variable group, creating it on first use.
	 */
	public ObVariableGroup getInVariable() {
		// Lazy creation means the group passed in through setFunctionParameters is kept as is and
		// not replaced.
		if (m_in == null) {
			m_in = new ObVariableGroup(ObVariableGroup.VT_INPUT, this);
		}
		return m_in;
	}

	/** Same as GetInVariable but here it's the output variables. */
	public ObVariableGroup getOutVariable() {
		if (m_out == null) {
			m_out = new ObVariableGroup(ObVariableGroup.VT_OUTPUT, this);
		}
		return m_out;
	}

	/** Same as GetInVariable but here it's the local variables. */
	public ObVariableGroup getDatVariable() {
		if (m_locVariable == null) {
			m_locVariable = new ObVariableGroup(ObVariableGroup.VT_LOCAL, this);
		}
		return m_locVariable;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

	public void GarriLia() {

	}

	public boolean ObPreRun() {
		return true;
	}

	/**
	 * Delegates post-run handling to the call that started this function.
	 */
	public void ObPostRun() {
		// Throws NullPointerException unless setObCall was called first.
		m_obcall.ObPostRun();
	}

	private ObCall m_obcall;

	public void setObCall(ObCall obcall) {
		m_obcall = obcall;
	}

	/**
	 * Initialises the input and output variable groups. Subclasses may
	 * override this method.
	 */
	public boolean entry() {
		// Assigning the getter results to the fields is redundant but harmless: the getters
		// already store what they create.
		m_in = getInVariable();
		m_out = getOutVariable();
		return true;
	}

	/**
	 * The handler is cleared on every exit, but the function itself is released only after
	 * setTerminate; a returned but not terminated function keeps its state.
	 */
	public boolean exit() {
		if (m_handler != null) {
			m_handler.clearReferences();
		}
		if (m_hasTerminated) {
			clearReferences();
		}
		return true;
	}

	/**
	 * Sets the call manager and registers this function with it.
	 */
	public void setCallMgr(ObCallMgr callMgr) {
		// callMgr must not be null. Calling this twice registers the function twice with the
		// manager.
		m_parent = callMgr;
		m_parent.addChild(this);
	}

	/**
	 * Registers a variable group as a child of this function.
	 */
	public void addChild(ObVariableGroup child) {
		if (m_children != null) {
			m_children.addElement(child);
		}
	}

	/**
	 * Removes a variable group from the children of this function.
	 */
	public void removeChild(ObVariableGroup child) {
		if (m_children != null) {
			m_children.removeElement(child);
		}
	}

	/**
	 * Status hooks; no-ops here, subclasses may override them.
	 */
	public void setReturningStatus(ObCharFld returning) {
	}

	public void setReturnedStatus(ObCharFld returned) {
	}

	public void setCallStatus(ObCharFld status) {
	}

	/**
	 * Returns the returning status; null unless overridden.
	 */
	public ObCharFld getReturningStatus() {
		return null;

	}

	/**
	 * Only a root function (no caller) blocks here; nested calls return at once. Paired with
	 * stopWait, which wakes one waiter.
	 */
	public final synchronized void startWait() {
		if (m_parentFunctionData != null)
			return;
		try {
			while (!m_waitReleased)
				wait();
			m_waitReleased = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized void stopWait() {
		if (m_parentFunctionData != null)
			return;
		try {
			m_waitReleased = true;
			notify();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Creates a new instance of the desired ObFunction class using a dynamic
	 * class loader.
	 */
	public final static ObFunction loadFunction(String className, boolean log, boolean tryRemote, ObApplication obapp) {
		// Returns null when the class cannot be found or instantiated. Failures are logged only if
		// log is true.
		Class calledClass = null;
		ObFunction calledFnc = null;

		if (tryRemote) {
			calledClass = ObApplication.getRemoteClass(className, log, obapp);
		} else {
			calledClass = ObApplication.getClassForName(className, log, obapp);
		}

		if (calledClass == null)
			return null;

		try {
			if (ObVersionInfo.isPre610(obapp))
				calledFnc = (ObFunction) calledClass.newInstance();
			else {
				try {
					// Newer applications prefer a constructor taking the call manager, so the
					// function registers itself; without one, the no-arg constructor is used and
					// setCallMgr must follow.
					Constructor ct = calledClass.getConstructor(new Class[] { ObCallMgr.class });
					calledFnc = (ObFunction) ct.newInstance(new Object[] { obapp.m_callMgr });

				} catch (NoSuchMethodException e) {
					calledFnc = (ObFunction) calledClass.newInstance();
				}
			}
		} catch (InstantiationException e) {
			if (log) {
				Object[] msgArgs = { className };
				obapp.logx(obapp.getResString2("NoInstance"), msgArgs);
				obapp.logExceptionx(e);
			}
		} catch (IllegalAccessException e) {
			if (log) {
				Object[] msgArgs = { className };
				obapp.logx(obapp.getResString2("NoInstanceAccErr"), msgArgs);
				obapp.logExceptionx(e);
			}
		} catch (Exception e) {
			if (log) {
				obapp.logExceptionx(e);
			}
		}

		if (calledFnc != null) {
			// The class name is recorded so that getShortImplName can derive the resource name.
			calledFnc.m_implName = className;
		}
		return calledFnc;
	}

	/**
	 * Marks the function as returned, unregisters it from the call manager and
	 * closes its panel, if any.
	 */
	public final void setReturn() {
		// The flag is set first so hasReturned is true even if closing the panel throws.
		m_hasReturned = true;
		if (m_parent != null) {
			m_parent.removeChild(this);
		}

		if (m_panel != null) {
			// The close request is recorded even when a query-close is in progress; in that case
			// the window is left for that path to dispose.
			m_panel.getPanelData().getGuiCtrl().setRequestClose(true);

			if (!m_panel.getPanelData().getGuiCtrl().getInQueryClose()) {
				try {
					// An applet is destroyed and a window disposed. A component of another type
					// throws on the cast, and the fallback below picks the close method by GUI
					// type.
					if (m_panel.getPanelData().getGuiCtrl().getComponent() instanceof ObLaunch)
						((JApplet) m_panel.getPanelData().getGuiCtrl().getComponent()).destroy();
					else
						((Window) m_panel.getPanelData().getGuiCtrl().getComponent()).dispose();
				} catch (Exception e) {
					try {
						if (m_panel.getPanelData().getGuiCtrl() instanceof ObChildPanelGui)
							m_panel.getPanelData().getGuiCtrl().setVisible(false);
						else if (m_panel.getPanelData().getGuiCtrl() instanceof ObMDIParentGui)
							((JFrame) ((ObMDIParentGui) m_panel.getPanelData().getGuiCtrl()).getFrame()).dispose();
						else if (m_panel.getPanelData().getGuiCtrl() instanceof ObMDIChildGui) {
							((ObMDIChildGui) m_panel.getPanelData().getGuiCtrl()).getMDIParentGui().selectActiveFrame(
									1);
							((JInternalFrame) ((ObMDIChildGui) m_panel.getPanelData().getGuiCtrl()).getFrame())
									.dispose();
						}
					} catch (Exception ex) {
						// ignore exception
					}
				}
			}
		}
	}

	public final boolean hasReturned() {
		return m_hasReturned;
	}

	public final void setTerminate() {
		m_hasTerminated = true;
		setReturn();
	}

	public final void setFunctionParameters(ObFncParameter parameter) {
		m_parameter = parameter;
		// The parameter must not be null. Both the current and the original caller are taken from
		// it; only the current one is reset by clearReferences.
		m_parentFunctionData = parameter.getCallerFncData();
		m_originalParentFunctionData = parameter.getCallerFncData();
		m_parameter.setCalledFncData(this);

		m_in = m_parameter.m_in;
		m_out = m_parameter.m_out;

		// A fresh children list per call, so a reused instance does not keep variable groups from
		// an earlier call.
		if (m_children != null) {
			m_children.clear();
			m_children = null;
		}
		m_children = new Vector();
		m_hasReturned = false;

		// entry() runs after m_in and m_out come from the parameter, so the lazy getters keep the
		// caller's groups.
		entry();

		m_handler = new ObFunctionHandler(this);
	}

	public final boolean isInternal() {
		return m_isInternal;
	}

	public final ObFunction getCaller() {
		return m_parentFunctionData;
	}

	/**
	 * The original caller of this function, as set from the function
	 * parameters.
	 */
	public ObFunction m_originalParentFunctionData;

	public final ObFunction getOriginalCaller() {
		return m_originalParentFunctionData;
	}

	public final void setFunctionName(String modelName) {
		m_functionName = modelName;
	}

	public final String getFunctionName() {
		return m_functionName;
	}

	public final void setFullFunctionName(String fullFunctionName) {
		m_fullFunctionName = fullFunctionName;
	}

	public final String getFullFunctionName() {
		return m_fullFunctionName;
	}

	public final String getPackage() {
		if (m_fullFunctionName != null) {
			int i = m_fullFunctionName.lastIndexOf('.');
			// i > 0 ignores a leading dot: "a.b.Fnc" gives "a.b", while "Fnc" or ".Fnc" give null.
			if (i > 0) {
				return m_fullFunctionName.substring(0, i);
			}
		}
		return null;
	}

	public final String getImplName() {
		return m_implName;
	}

	public final String getShortImplName() {
		try {
			// For "pkg.Order_ObFnc" this gives "Order". Without "_ObFnc" end is -1 and substring
			// throws, so the result is "".
			int start = m_implName.lastIndexOf(".");
			int end = m_implName.lastIndexOf("_ObFnc");
			return m_implName.substring(start + 1, end);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public final void exitPanel() {
		if (m_panel != null) {
			m_panel.exitPanel();
		}
	}

	public final void setDBConnectionName(String dbname, boolean setAsDefault) {
		// dbname must not be null.
		m_DBConnectionName = new String(dbname);
		if (setAsDefault) {
			this.getDBMgr().setDefaultDBConnectionName(dbname);
		}
	}

	public final String getDBConnectionName() {
		// An empty own name means the function uses the manager's default connection, and "" is
		// returned when there is no default.
		if (m_DBConnectionName.length() == 0) {
			String dbname = this.getDBMgr().getDefaultDBConName();
			if (dbname == null) {
				return "";
			}
			return dbname;
		} else {
			return m_DBConnectionName;
		}
	}

	public final ObFunction getFunction() {
		return this;
	}

	private synchronized void initLocalisationResources() {
		// fetching the resource which is in the following format:
		// packageName/objectName
		ObApplication myapp = m_parent.getApp();

		if (myapp == null) {
			return;
		}

		String PackagedResourceName = "";
		if (this.getPackage() != null) {
			// Package dots become path separators: package "a.b" and short name "Order" give
			// "a/b/Order".
			PackagedResourceName = this.getPackage().replace(".", "/") + "/";
		}
		PackagedResourceName = PackagedResourceName + this.getShortImplName();
		m_localisationResource = ObPanelResource.getResourceFromName(PackagedResourceName, this);
	}

	public final String getLocalisationProperty(String key) {
		// If loading fails the resource stays null, and each lookup retries the load and then
		// reports the key as missing.
		if (m_localisationResource == null)
			initLocalisationResources();

		String retVal = "";
		try {
			retVal = m_localisationResource.getProperty(key);
		} catch (Exception e) {
			Object[] msgArgs = { key, getShortImplName() + m_resource };
			System.out.println(MessageFormat.format(getApp().getResourceString("ResourceKeyNotFound"), msgArgs));
		}
		return retVal;
	}

	public final ObCallMgr getCallMgr() {
		return m_parent;
	}

	public final ObApplication getApp() {
		return m_parent.getApp(this);
	}

	public final ObDatabaseMgr getDBMgr() {
		return m_parent.getApp().getObDatabaseMgr();
	}

	public final void setKeySequencex(Vector keyFields) {
		m_keySequence = keyFields;
	}

	public final void endCommitControl() {
		getDBMgr().endCommitControlx(this);
	}

	public final void startCommitControl() {
		getDBMgr().startCommitControlx(this);
	}

	public final String getDatabaseConnectionName() {
		return getDBConnectionName();
	}

	public final void setDatabaseConnectionName(ObCharFld dbname, ObIntFld setAsDefault) {
		// Only the value 1 makes the name the default; any other value just sets it for this
		// function.
		if (setAsDefault.getValue() == 1) {
			setDBConnectionName(dbname.getValue(), true);
		} else {
			setDBConnectionName(dbname.getValue(), false);
		}
	}

	public final void commitAll() {
		getDBMgr().commitAllx();
	}

	public final void rollbackAll() {
		getDBMgr().rollbackAllx();
	}

	/*
	 * Returns the named call variable group, loading, instantiating and
	 * caching it on first use.
	 */
	public ObVariableGroupX getObVariableGroupX(String name) {
		if (m_call_variables == null) {
			// The cache is keyed by class name, so each group class is instantiated once per
			// function.
			m_call_variables = new Hashtable<Object, Object>(7);
		}

		Object val = m_call_variables.get(name);
		if (val == null) {
			Class valtype = ObApplication.getClassForName(name, false/* log */, getApp());
			if (valtype != null) {
				try {
					if (ObVersionInfo.isPre610(this.getApp()))
						val = valtype.newInstance();
					else {
						try {
							// A constructor taking the application is preferred, and the no-arg
							// constructor is the fallback.
							Constructor ct = valtype.getConstructor(new Class[] { ObApplication.class });
							val = ct.newInstance(new Object[] { getApp() });
						} catch (NoSuchMethodException e) {
							val = valtype.newInstance();

						}
					}
					((ObVariableGroupX) val).setOwnerFncData(this);
					m_call_variables.put(name, val);

				} catch (Exception e) {
					e.printStackTrace();
					getApp().logExceptionx(e);
					return null;
				}
			} else {
				Object[] msgArgs = { name };
				getApp().logx(getApp().getResString2("CheckCP1"), msgArgs);
			}
		}
		// An unknown class returns null after logging, and it is not cached, so the lookup repeats
		// on the next call.
		return (ObVariableGroupX) val;
	}

	/*
	 * Removes the named call variable group from this function.
	 */
	public void removeParmVarFromFunction(String name) {
		if (m_call_variables != null && name != null) {
			m_call_variables.remove(name);
		}
	}

	public final String getListenerClientStatus(String nameofstatus) {
		if (getApp() instanceof ObServerApp) {
			return ((ObServerApp) getApp()).m_obclientconnect.getListenerClientStatus(nameofstatus);
		}
		return "";
	}
}
