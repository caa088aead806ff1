package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObComms.ObAS400Conversation;
import GarriLia.ObComms.ObAS400SocketStream;
import GarriLia.ObDatabase.ObDatabaseMgr;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallMgr;
import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObPanel.ObCtrlGui.ObBeanGui;
import GarriLia.ObPanel.ObCtrlGui.ObCtrlGui;
import GarriLia.ObPanel.ObCtrlGui.ObGridGui;
import GarriLia.ObPanel.ObCtrlGui.ObMDIParentGui;
import GarriLia.ObPanel.ObCtrlGui.ObWindowGui;
import GarriLia.ObRTTypes.ObByteFld;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObDateFld;
import GarriLia.ObRTTypes.ObDblFld;
import GarriLia.ObRTTypes.ObField;
import GarriLia.ObRTTypes.ObFixedDecFld;
import GarriLia.ObRTTypes.ObIntFld;
import GarriLia.ObRTTypes.ObLongDblFld;
import GarriLia.ObRTTypes.ObLongFld;
import GarriLia.ObRTTypes.ObSglFld;
import GarriLia.ObRTTypes.ObTimeFld;
import GarriLia.ObRTTypes.ObTimeStampFld;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JToolBar;

/**
 * Every member is static, so the class works as a function library. The non-final protected date
 * and time fields below are shared by all callers in the JVM and are overwritten whenever a
 * formatter or checker finds a matching run option.
 */
public final class ObUserAPI { 
	/******************************* PUBLIC TOKENS *******************************/
	// Tokens for function name
	public static final String m_Main="*Main";
	/**
	 * *Current and *Active are handled identically by getFunctionPanel and getFunction: both
	 * resolve to currfunc when it is given, otherwise to the application's current function.
	 */
	public static final String m_Current="*Current";
	public static final String m_Active="*Active";
	public static final String m_Caller="*Caller";
	/**
	 * *Parent is a synonym for *Caller. Both resolve to the immediate caller, or to the current
	 * function itself when it has no caller, while *Main walks the caller chain up to its root.
	 */
	public static final String m_Parent="*Parent";
	/**
	 * *FirstFunctionWithPanel starts at the current function and walks up the caller chain until
	 * it finds a function whose panel data can be read.
	 */
	public static final String m_FirstFunctionWithPanel = "*FirstFunctionWithPanel";
	
	// Other Tokens
	public static final String m_Zero="0";
	/**
	 * Numeric flags passed as fields are compared by their string form. Most setters treat only
	 * "1" as true, while the enable and in-memory-update flags treat only "0" as false.
	 */
	public static final String m_One="1";
	public static final String m_Yes="Yes";
	public static final String m_No="No";
	/**
	 * createArrayOfParameters treats an argument whose string form is "null" or empty as the end
	 * of the argument list, so these two literals act as terminators.
	 */
	public static final String m_null="null";
	/**
	 * These prefixes are joined to a property name to build the accessor that setProperty and
	 * getProperty look up by reflection; for example, property "Text" becomes "setText" or
	 * "getText".
	 */
	public static final String m_set="set";
	public static final String m_get="get";
	public static final String m_empty="";

	// Java Primitive types
	public static final String m_boolean="boolean";
	/**
	 * These match Class.toString() for the primitive classes, which prints the bare type name.
	 * Reference types print "class " plus their name and so never match. They choose the wrapper
	 * built when a reflective call needs a primitive argument.
	 */
	public static final String m_byte="byte";
	public static final String m_char="char";
	public static final String m_short="short";
	public static final String m_int="int";
	public static final String m_long="long";
	public static final String m_float="float";
	public static final String m_double="double";

	// Other tokens
	public static final String m_Minus="-";
	/**
	 * Used by convertScientificNotationToString and adjustDesignDecimals; only an upper-case E is
	 * recognised as the exponent marker.
	 */
	public static final String m_Dot=".";
	public static final String m_Exponent="E";

	// Result returned when a function, panel, control or value is not found
	private static final String m_Not_Found="*Not Found";
	
	// Default values for dates and times
	protected static String m_DateEmptyValue="0001-01-01";
	/**
	 * These defaults are mutable: checkIfInvalidDate, checkIfInvalidTime and
	 * checkIfInvalidTimeStamp replace them with the matching run option when one is set, and the
	 * new value stays in force for every later caller. The checkers read fixed character
	 * positions, so a replacement must keep the same layout.
	 */
	protected static String m_DateInvalidValue="0001-01-02";
	protected static String m_TimeEmptyValue="00:00:00";
	protected static String m_TimeInvalidValue="00:00:01";
	protected static String m_TimeStampEmptyValue="0001-01-01 00:00:00";
	protected static String m_TimeStampInvalidValue="0001-01-02 00:00:01";
	// Find dates and times values
	protected static String m_Environment="Environment.";
	/**
	 * These suffixes are appended to "Environment." plus the application's environment name to
	 * form run-option keys; for an environment named Prod, the empty-date key is
	 * "Environment.Prod.DateEmptyValue".
	 */
	protected static String m_DateEmptyValueStr=".DateEmptyValue";
	protected static String m_DateInvalidValueStr=".DateInvalidValue";
	protected static String m_TimeEmptyValueStr=".TimeEmptyValue";
	protected static String m_TimeInvalidValueStr=".TimeInvalidValue";
	protected static String m_TimeStampEmptyValueStr=".TimestampEmptyValue";
	protected static String m_TimeStampInvalidValueStr=".TimestampInvalidValue";
	
	/**
	 * Returns the panel data of currfunc, or of the application's current function when currfunc
	 * is null. Any exception in the getPanel().getPanelData() chain, such as a function whose
	 * panel is hidden or gone, is reported on the console and becomes a null result instead of
	 * propagating.
	 */
	private static ObWindowData getCurrentPanel(ObFunction currfunc) {
	    try {
			if (currfunc != null) {
			    return currfunc.getPanel().getPanelData();
			}
			else
			    return getCurrentPanel();
	    }
	    catch (Exception e) {
	        // Panel might be hidden or not existing anymore
	        System.out.println("getCurrentPanel(): Error getting current panel. Panel might not exist.\nReturning panel = null"); 
	        return null;
	    }
	}
	 
	/**
	 * Works like the overload above but is always anchored on
	 * ObApplication.findApp().getCurrentFunction(); the entry points that take no function
	 * argument use it.
	 */
	private static ObWindowData getCurrentPanel() {
	    try {
			return ObApplication.findApp().getCurrentFunction().getPanel().getPanelData();
	    }
	    catch (Exception e) {
	        // Panel might be hidden or not existing anymore
	        System.out.println("getCurrentPanel(): Error getting current panel. Panel might not exist.\nReturning panel = null"); 
	        return null;
	    }
	}
	
	/**
	 * Maps a function argument to the panels it names. Tokens resolve through the current function
	 * and its caller chain and yield exactly one element. Any other text is searched among the
	 * call manager's children and yields one element per matching function, or only the first
	 * match when multiple instances are not allowed. Every return path adds at least one element,
	 * which is null when nothing was found, so callers must test each element for null.
	 */
	private static Vector getFunctionPanel(ObCharFld func) {
	    
		Vector returnVector = new Vector(20);
		ObWindowData panel=null;
	    
		// A null or empty argument skips every branch and falls to the end, where the current
		// panel is used, so omitting the function name means *Current.
		if (func != null && func.toString().compareTo(m_empty) != 0) {
			if (func.toString().equals(m_Active) ||
				func.toString().equals(m_Current)) {   
			    
				panel=getCurrentPanel();
				returnVector.addElement(panel);
				return returnVector;
			}
			else
				if (func.toString().equals(m_Main)) {
					// This overload always starts from the application's current function. If that
					// function has no caller, it is itself the root and its own panel is returned.
					ObFunction caller=ObApplication.findApp().getCurrentFunction().getCaller();
					if (caller==null) {
						panel=getCurrentPanel();
					}
					else {
						// Climbs until it reaches a function with no caller; that root is the
						// *Main function. For a chain current -> A -> B, caller starts at A and
						// stops at B.
						while (caller!=null && caller.getCaller()!=null){
							caller=caller.getCaller();
						}
						try {
						    panel=caller.getPanel().getPanelData();
						}
						catch (Exception e) {
					        // Panel might be hidden or not existing anymore
							System.out.println("getCurrentPanel(): Error getting *Main panel. *Main Panel might not exist.\nReturning panel = null"); 
						    panel=null;
						}
					}    
					returnVector.addElement(panel);
					return returnVector;
				}
				else
					if (func.toString().equals(m_Caller) ||
						func.toString().equals(m_Parent)) {   
						// Goes only one level up: this is the immediate caller's panel, not the
						// root's.
						ObFunction caller=ObApplication.findApp().getCurrentFunction().getCaller();
						if (caller==null) {
							panel=getCurrentPanel();
						}
						else {
						    try {
						        panel=caller.getPanel().getPanelData();	
						    }
						    catch (Exception e) {
						        // Panel might be hidden or not existing anymore
								System.out.println("getCurrentPanel(): Error getting *Caller or *Parent panel. Panel might not exist.\nReturning panel = null"); 
							    panel=null;
						    }
						}
						returnVector.addElement(panel);
						return returnVector;
					}
					
					else
						if (func.toString().equals(m_FirstFunctionWithPanel)) {
						    //try to get the panel of the currently executing function
						    try {
						        // The current function is tried first. If its panel data can be
						        // read it is returned as is, even when null; only an exception
						        // moves the search on to the callers.
						        panel=ObApplication.findApp().getCurrentFunction().getPanel().getPanelData();
								returnVector.addElement(panel);
								return returnVector;
						    }
						    catch(Exception e2) {
						    	//check to another function
							    try {
									ObFunction caller=ObApplication.findApp().getCurrentFunction().getCaller();
									if (caller == null) {
										System.out.println("getFunctionPanel() with *FirstFunctionWithPanel: \nNo Panel was found in the graph of calling functions...");
										returnVector.addElement(panel);				        	
										return returnVector;							    		
									}
									// Walks up one caller at a time. Exceptions from functions
									// without a readable panel are swallowed so the walk
									// continues, and the first non-null panel data is returned.
									while (caller != null) {
										try {
											if (caller.getPanel().getPanelData() != null) {
												panel=caller.getPanel().getPanelData();
												returnVector.addElement(panel);
												return returnVector;				        	
											}
										} catch (Exception e3) {				        	
										}
										if (caller.getCaller() == null) break;
										caller=caller.getCaller();
									}
						    		// The loop only leaves through the break, so caller is the
						    		// root here. Its panel data is read once more, and an
						    		// exception sends control to the catch below, which returns a
						    		// null element.
						    		panel=caller.getPanel().getPanelData();
									returnVector.addElement(panel);
									return returnVector;				        	
								}
						        // Panel might be hidden or not existing anymore
					    		catch (Exception e4) {
									System.out.println("getFunctionPanel() with *FirstFunctionWithPanel:\nNo Panel was found in the graph of calling functions...");
									panel=null;
									returnVector.addElement(panel);
									return returnVector;						    		
							    }
						    }
						}

		
						else { // Must find panel by searching the function name
							// The name search compares the argument exactly, case included, with
							// each child's getFunctionName().
							ObCallMgr CallMgr = ObApplication.findCallMgr();
						    boolean MultipleInstancesOfTheSameFunctionAllowed =
						    	CallMgr.getMultipleInstancesOfTheSameFunctionAllowed();
						    Enumeration e;
						    boolean notfound=true;
						    
							// The call manager keeps its children in a Vector when several
							// instances of one function may run and in a Hashtable otherwise, so
							// getChildren() is cast to match. The flag must agree with the actual
							// collection type or the cast fails.
							if (MultipleInstancesOfTheSameFunctionAllowed) {
                                // Get all instances with same function name
							    e=((Vector)CallMgr.getChildren()).elements();
							}
							else {
							    e=((Hashtable)CallMgr.getChildren()).elements();
							}
							
							/* Get all children that have the same function name. Note
							 * that the difference net between multiple and not multiple (hashtables) is mainly because whenever we
							 * use hashtables we cannot deal with multiple instances of the
							 * same functions.
							 */
							while (e.hasMoreElements()) {
								ObFunction foundfunc = (ObFunction) e.nextElement();
								if (foundfunc!=null && foundfunc.getFunctionName() != null) {
								    /* Get the panel and continue searching if it's not found and
								     * it's not the last instance,... that is it!.
								     */
									if (foundfunc.getFunctionName().equals(func.toString())) {
										notfound=false;
										panel = foundfunc.getPanel().getPanelData();
										returnVector.addElement(panel);
						                // If we do not allow multiple instances... break out
										if (!MultipleInstancesOfTheSameFunctionAllowed) break;
									}
								}
							}
							
							// Return a vector with a null panel not found
							if (notfound) {
								// When no child matched, a single null element is added so the
								// returned vector is still not empty.
								panel=null;	
								returnVector.addElement(panel);
							}
							return returnVector;
						}					
		}	
		// Reached only for a null or empty argument.
		panel=getCurrentPanel();
		returnVector.addElement(panel);		
		return returnVector;	
	}

	/**
	 * Resolves the argument the same way as getFunctionPanel(ObCharFld), but every lookup is
	 * anchored on currfunc when it is non-null, and the name search uses currfunc's own call
	 * manager. Passing null for currfunc gives the same result as the single-argument overload.
	 */
	private static Vector getFunctionPanel(ObFunction currfunc, ObCharFld func) {
	    
		Vector returnVector = new Vector(20);
		ObWindowData panel=null;
	    
		if (func != null && func.toString().compareTo(m_empty) != 0) {
			if (func.toString().equals(m_Active) ||
				func.toString().equals(m_Current)) {   
			    
				panel=getCurrentPanel(currfunc);
				returnVector.addElement(panel);
				return returnVector;
			}
			else
				if (func.toString().equals(m_Main)) {
					ObFunction caller;
					// currfunc's caller is used directly, so *Main is measured from the function
					// that issued the call rather than from whichever function the application
					// considers current.
					if (currfunc != null) {
					    caller = currfunc.getCaller();
					}
					else {
						caller=ObApplication.findApp().getCurrentFunction().getCaller();
					}
					if (caller==null) {
						panel=getCurrentPanel(currfunc);
					}
					else {
						while (caller!=null && caller.getCaller()!=null){
							caller=caller.getCaller();
						}
						try {
						    panel=caller.getPanel().getPanelData();
						}
						catch (Exception e) {
					        // Panel might be hidden or not existing anymore
							System.out.println("getCurrentPanel(): Error getting *Main panel. *Main Panel might not exist.\nReturning panel = null"); 
						    panel=null;
						}
					}    
					returnVector.addElement(panel);
					return returnVector;
				}
				else
					if (func.toString().equals(m_Caller) ||
						func.toString().equals(m_Parent)) {   
						ObFunction caller;
						if (currfunc != null) {
						    caller = currfunc.getCaller();
						}
						else {
							caller=ObApplication.findApp().getCurrentFunction().getCaller();
						}
						if (caller==null) {
							panel=getCurrentPanel(currfunc);
						}
						else {
						    try {
						        panel=caller.getPanel().getPanelData();	
						    }
						    catch (Exception e) {
						        // Panel might be hidden or not existing anymore
								System.out.println("getCurrentPanel(): Error getting *Caller or *Parent panel. Panel might not exist.\nReturning panel = null"); 
							    panel=null;
						    }
						}
						returnVector.addElement(panel);
						return returnVector;
					}
					
					else
						if (func.toString().equals(m_FirstFunctionWithPanel)) {
						    //try to get the panel of the currently executing function
						    try {
						    	if (currfunc != null) {
						    		panel=currfunc.getPanel().getPanelData();
						    	}
						    	else {
						    		panel=ObApplication.findApp().getCurrentFunction().getPanel().getPanelData();
						    	}
								returnVector.addElement(panel);
								return returnVector;
						    }
						    catch(Exception e2) {
						    	//check to another function
							    try {
							    	ObFunction caller;
							    	if (currfunc != null) {
							    		caller=currfunc.getCaller();
							    	}
							    	else {
							    		caller=ObApplication.findApp().getCurrentFunction().getCaller();
							    	}
									if (caller == null) {
										System.out.println("getFunctionPanel() with *FirstFunctionWithPanel: \nNo Panel was found in the graph of calling functions...");
										returnVector.addElement(panel);				        	
										return returnVector;							    		
									}
									while (caller != null) {
										try {
											if (caller.getPanel().getPanelData() != null) {
												panel=caller.getPanel().getPanelData();
												returnVector.addElement(panel);
												return returnVector;				        	
											}
										} catch (Exception e3) {				        	
										}
										if (caller.getCaller() == null) break;
										caller=caller.getCaller();
									}
						    		panel=caller.getPanel().getPanelData();
									returnVector.addElement(panel);
									return returnVector;				        	
								}
						        // Panel might be hidden or not existing anymore
					    		catch (Exception e4) {
									System.out.println("getFunctionPanel() with *FirstFunctionWithPanel:\nNo Panel was found in the graph of calling functions...");
									panel=null;
									returnVector.addElement(panel);
									return returnVector;						    		
							    }
						    }
						}

		
						else { // Must find panel by searching the function name
							// With a calling function, only that function's call manager is
							// searched, which matters when several call managers exist side by
							// side.
							ObCallMgr callMgr = (currfunc != null) ? currfunc.getCallMgr() : ObApplication.findCallMgr();
						    boolean MultipleInstancesOfTheSameFunctionAllowed =
						    	callMgr.getMultipleInstancesOfTheSameFunctionAllowed();
						    Enumeration e;
						    boolean notfound=true;
						    
							if (MultipleInstancesOfTheSameFunctionAllowed) {
                                // Get all instances with same function name
							    e=((Vector)callMgr.getChildren()).elements();
							}
							else {
							    e=((Hashtable)callMgr.getChildren()).elements();
							}
							
							/* Get all children that have the same function name. Note
							 * that the difference net between multiple and not multiple (hashtables) is mainly because whenever we
							 * use hashtables we cannot deal with multiple instances of the
							 * same functions.
							 */
							while (e.hasMoreElements()) {
								ObFunction foundfunc = (ObFunction) e.nextElement();
								if (foundfunc!=null && foundfunc.getFunctionName() != null) {
								    /* Get the panel and continue searching if it's not found and
								     * it's not the last instance,... that is it!.
								     */
									if (foundfunc.getFunctionName().equals(func.toString())) {
										notfound=false;
										panel = foundfunc.getPanel().getPanelData();
										returnVector.addElement(panel);
						                // If we do not allow multiple instances... break out
										if (!MultipleInstancesOfTheSameFunctionAllowed) break;
									}
								}
							}
							
							// Return a vector with a null panel not found
							if (notfound) {
								panel=null;	
								returnVector.addElement(panel);
							}
							return returnVector;
						}					
		}	
		panel=getCurrentPanel(currfunc);
		returnVector.addElement(panel);		
		return returnVector;	
	}
	
	/**
	 * Function-level counterpart of getFunctionPanel: it takes the same tokens and does the same
	 * name search, but the Vector holds ObFunction objects, so callers reach a function's panel
	 * state themselves. Each returning path adds at least one element, which is null when nothing
	 * was found.
	 */
	private static Vector getFunction(ObFunction currfunc, ObCharFld func) {
	    
		Vector returnVector = new Vector(20);
	    
		if (func != null && func.toString().compareTo(m_empty) != 0) {
			if (func.toString().equals(m_Active) || func.toString().equals(m_Current)) {
				if (currfunc != null) {
					returnVector.addElement(currfunc);
				}
				else {
					returnVector.addElement(ObApplication.findApp().getCurrentFunction());
				}
			}
			else
				if (func.toString().equals(m_Main)) {
					ObFunction caller;
					if (currfunc != null) {
					    caller = currfunc.getCaller();
					}
					else {
						caller=ObApplication.findApp().getCurrentFunction().getCaller();
					}
					// No caller means the starting function is the root, so *Main returns that
					// function.
					if (caller==null) {
						if (currfunc != null) {
							returnVector.addElement(currfunc);							
						} else {
							returnVector.addElement(ObApplication.findApp().getCurrentFunction());
						}
					}
					else {
						while (caller!=null && caller.getCaller()!=null){
							caller=caller.getCaller();
						}
						if (caller != null) {
						returnVector.addElement(caller);
						} else {
							System.out.println("getCurrentFunction(): Error getting *Main Function. *Main Function might not exist.\nReturning null function"); 
							returnVector.addElement(null);						
						}
					}    
				}
				else
					if (func.toString().equals(m_Caller) || func.toString().equals(m_Parent)) {
						ObFunction caller;
						if (currfunc != null) {
						    caller = currfunc.getCaller();
						}
						else {
							caller=ObApplication.findApp().getCurrentFunction().getCaller();
						}
						if (caller==null) {
							if (currfunc != null) {
								returnVector.addElement(currfunc);							
							} else {
								returnVector.addElement(ObApplication.findApp().getCurrentFunction());
							}
						}
						else {
								returnVector.addElement(caller);
						}
					}
					
					else
						if (func.toString().equals(m_FirstFunctionWithPanel)) {
						    //try to get the panel of the currently executing function
						    try {
						    	if (currfunc != null) {
						    		// The instanceof test has an empty body; what matters is
						    		// evaluating getPanel().getPanelData(). An exception there
						    		// jumps to the caller walk, while a readable panel keeps this
						    		// function as the result.
						    		if (currfunc.getPanel().getPanelData() instanceof ObWindowData) {
						    		}
						    		returnVector.addElement(currfunc);
						    	}
						    	else {								
						    		if (ObApplication.findApp().getCurrentFunction().getPanel().getPanelData() instanceof ObWindowData) {
						    		}
						    		returnVector.addElement(ObApplication.findApp().getCurrentFunction());
						    	}
						    }
						    catch(Exception e2) {
						    	//check to another function
							    try {
							    	ObFunction caller;
							    	if (currfunc != null) {
							    		caller=currfunc.getCaller();
							    	}
							    	else {
							    		caller=ObApplication.findApp().getCurrentFunction().getCaller();
							    	}
									if (caller == null) {
										System.out.println("getFunctionPanel() with *FirstFunctionWithPanel: \nNo function was found in the graph of calling functions...");
										returnVector.addElement(null);				        	
										return returnVector;
									}
									while (caller != null) {
										try {
											// Unlike the first attempt, a function is chosen here
											// only when its panel data is non-null.
											if (caller.getPanel().getPanelData() != null) {
												returnVector.addElement(caller);
												return returnVector;
											}
										} catch (Exception e3) {				        	
										}
										if (caller.getCaller() == null) break;
										caller=caller.getCaller();
									}
						    		// caller is the root here, and the empty instanceof test again
						    		// only forces the panel read. The root is returned unless that
						    		// read throws, in which case the catch returns a null element.
						    		if (caller.getPanel().getPanelData() instanceof ObWindowData) {
						    		}
						    		returnVector.addElement(caller);
									return returnVector;				        	
								}
						        // Panel might be hidden or not existing anymore
					    		catch (Exception e4) {
									System.out.println("getFunctionPanel() with *FirstFunctionWithPanel:\nNo function was found in the graph of calling functions...");
									returnVector.addElement(null);
									return returnVector;						    		
							    }
						    }
						}

		
						else { // Must find function by searching the function name
							// Unlike the token branches in this method, the name search always
							// uses the application's call manager, even when currfunc is given.
							ObCallMgr callMgr = ObApplication.findCallMgr();
						    boolean MultipleInstancesOfTheSameFunctionAllowed =
						    	callMgr.getMultipleInstancesOfTheSameFunctionAllowed();
						    Enumeration e;
						    boolean notfound=true;
						    
							if (MultipleInstancesOfTheSameFunctionAllowed) {
                                // Get all instances with same function name
							    e=((Vector)callMgr.getChildren()).elements();
							}
							else {
							    e=((Hashtable)callMgr.getChildren()).elements();
							}
							
							/* Get all children that have the same function name. Note
							 * that the difference net between multiple and not multiple (hashtables) is mainly because whenever we
							 * use hashtables we cannot deal with multiple instances of the
							 * same functions.
							 */
							while (e.hasMoreElements()) {
								ObFunction foundfunc = (ObFunction) e.nextElement();
								if (foundfunc!=null && foundfunc.getFunctionName() != null) {
									if (foundfunc.getFunctionName().equals(func.toString())) {
										notfound=false;
										returnVector.addElement(foundfunc);
						                // If we do not allow multiple instances... break out
										if (!MultipleInstancesOfTheSameFunctionAllowed) break;
									}
								}
							}
							
							// Return a vector with a null function if not found
							if (notfound) {
								returnVector.addElement(null);
							}
							return returnVector;
						}					
		} else {
			// A null or empty argument yields the starting function itself.
			if (currfunc != null) {
				returnVector.addElement(currfunc);
			} else {
				returnVector.addElement(ObApplication.findApp().getCurrentFunction());
			}
		}
		return returnVector;	
	}

	/*********************************************************************************
	 *
	 * Function running check
	 *
	 *********************************************************************************/  
	
    /**
      Check whether a function is running
      @param functionName Fully scoped function name
      @return An empty string if the function was found, "*Not Found" otherwise.
     */
	public static ObCharFld functionRunning(ObCharFld functionName) {
		// Delegates with a null calling function, so the application's call manager is searched.
		return functionRunning(null, functionName);
	}
    /**
      Check whether a function is running
      @param thisFunction Function executing this JAVAAPI (Hidden Parameter)
      @param functionName Fully scoped function name
      @return An empty string if the function was found, "*Not Found" otherwise.
     */
	public static ObCharFld functionRunning(ObFunction thisFunction, ObCharFld functionName) {
		/*
		 * A name that is not fully scoped is not rejected here. If it is found
		 * it is assumed to be fully scoped, although it may match a different
		 * function in another call manager.
		 */
		if ( functionName == null ||
			functionName.toString().equals(m_empty) ||
			functionName.toString().equals(m_Main) ||
			functionName.toString().equals(m_Current) ||
			functionName.toString().equals(m_Active) ||
			functionName.toString().equals(m_Parent) ||
			functionName.toString().equals(m_Caller) ||
			functionName.toString().equals(m_FirstFunctionWithPanel ) ) {
			// Tokens such as *Current or *Main name no concrete function, so they and empty input
			// are rejected with the not-found result before any lookup.
			System.out.println("functionRunning(): Please provide fully scoped function name.");
			return new ObCharFld(m_Not_Found);
		}
		
		ObCallMgr obcallmgr;
		// The call manager searched is the calling function's when one is given, otherwise the
		// application's.
		if (thisFunction == null) {
			obcallmgr = ObApplication.findCallMgr();		
		}
		else {
			obcallmgr = thisFunction.getCallMgr();		
		}
		
		// findFunction on the chosen call manager decides the answer: a non-null function means
		// the function is running and gives an empty result.
		ObFunction function = obcallmgr.findFunction(functionName.toString());
		
		if (function != null) {
			return new ObCharFld("");
		}

		return new ObCharFld(m_Not_Found);
	}	

	/*********************************************************************************
	 *
	 * Enable Events
	 *
	 *********************************************************************************/  

	public static void enableLogicalEvent(ObWindowData panel, ObCharFld logicalName, ObLongFld enable) {
		// Acts on one panel given directly, with a null panel meaning the current panel. Only "0"
		// disables; any other value of enable, such as 2 or -1, enables. Nothing happens when no
		// current panel can be found.
		boolean enableEvent = true;
		if (panel == null) {
			panel = getCurrentPanel();
		}
		if (enable.toString().equals("0")) enableEvent = false;
		if (panel != null) {
			panel.enableLogicalEvent(new String(logicalName.toString()), enableEvent);
		}
		return;
	}
	
	/**
	 * Resolves func to panels and applies the switch to each, keeping the result of the last panel
	 * processed. The loop stops at the first panel that returns "*Not Found". The caller therefore
	 * sees not-found if a panel or the event name is missing, and otherwise whatever the final
	 * panel's enableLogicalEvent returned.
	 */
	public static ObCharFld enableLogicalEvent(ObFunction currfunc, ObCharFld func, ObLongFld enable, ObCharFld logicalName) {
		// Return value...
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
	    ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
	    boolean enableEvent=true; // By default to enable
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();
			// Does function and panel exist?
			if (panel==null || logicalName==null || logicalName.toString().compareTo(m_empty)==0) {
				System.out.println("enableLogicalEvent(): Function, panel or event not found ... re-check parameters passed to this JAVAAPI");
				returnvalue=new ObCharFld("*Not Found");
			}
			else {
				if (enable.toString().equals(m_Zero)) enableEvent=false;
				returnvalue=panel.enableLogicalEvent(logicalName.toString(),enableEvent);
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;
	}
	/*********************************************************************************
	 *
	 * Test and process Logical events
	 *
	 *********************************************************************************/    
	public static ObCharFld processLogicalEvent(ObFunction currfunc, ObCharFld func, ObCharFld logicalName) { // Return value...
		// Tests a named logical event on each panel that func resolves to. An ID of 0 skips
		// testLogicalEvent and keeps the previous result; for the first panel that is the initial
		// "*Not Found", so the loop stops there.
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);

		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();
			// Does function and panel exist?
			if (panel==null || logicalName==null || logicalName.toString().compareTo(m_empty)==0) {
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
				int id=panel.getLogicalEventID(logicalName.toString());
				if (id!=0) {
					returnvalue=panel.testLogicalEvent(id);
				}
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;
	}

	/**
	 * Same as the overload above, except that func is resolved from the application's current
	 * function rather than from a calling function.
	 */
	public static ObCharFld processLogicalEvent(ObCharFld func, ObCharFld logicalName) { // Return value...
		Vector windowpanels = getFunctionPanel(func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);

		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();
			// Does function and panel exist?
			if (panel==null || logicalName==null || logicalName.toString().compareTo(m_empty)==0) {
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
				int id=panel.getLogicalEventID(logicalName.toString());
				if (id!=0) {
					returnvalue=panel.testLogicalEvent(id);
				}
			}
				if (returnvalue.toString().compareTo("*Not Found")==0) {
			    	break;
				}
		}			
		return returnvalue;
	}
	
	/**
	* Get the name of the logical event currently being processed
	*/

	public static ObCharFld getCurrentLogicalEvent(ObFunction currfunc, ObCharFld func) { // Return value...
		
		// Searches the functions that func resolves to and returns the logical event name of the
		// first one whose panel reports a non-zero current action. Null entries are skipped. If no
		// function has an action in progress, the not-found value is returned.
		Vector functions = getFunction(currfunc, func);
		ObFunction function = null;
		String returnvalue=null;
		
		Enumeration e = functions.elements();
		while (e.hasMoreElements()) {			
			function = (ObFunction)e.nextElement();
			if (function != null) {
				// A current action of 0 means this function is not processing anything, so the
				// search moves on.
				int id=function.getPanel().getCurrentAction();
				if (id!=0) {
					returnvalue = function.getPanel().getPanelData().getLogicalEventName(id);
					return new ObCharFld(returnvalue);
				}			
			}
		}
		if (returnvalue==null)
			return new ObCharFld(m_Not_Found);
		else
			return new ObCharFld(returnvalue);
	}
	
	/*********************************************************************************
	 *
	 * Control Set Property
	 *
	 *********************************************************************************/ 
	private static Object[] createArrayOfParameters(Object param1, Object param2, Object param3, Object param4, Object param5) {
		// Builds the reflective argument list from up to five optional values. Only the leading
		// run of usable values counts: the first null, "null" or empty value ends the list, even
		// when later values are set. Each counted value is unwrapped through getPlexBasicType.
		int number_of_parameters = 0;
		boolean nullfound = false;
		Object[] setValue = null;

		// Once nullfound is set, every later test fails on its first term, so counting never
		// resumes; for (x, "", 3) the count stays at 1.
		if (!nullfound && param1!=null && !param1.toString().equals(m_null) && !param1.toString().equals(m_empty)) {
			number_of_parameters++;			
		} else {
			nullfound = true;
		}		
		if (!nullfound && param2!=null && !param2.toString().equals(m_null) && !param2.toString().equals(m_empty)) {
			number_of_parameters++;			
		} else {
			nullfound = true;
		}		
		if (!nullfound && param3!=null && !param3.toString().equals(m_null) && !param3.toString().equals(m_empty)) {
			number_of_parameters++;			
		} else {
			nullfound = true;
		}		
		if (!nullfound && param4!=null && !param4.toString().equals(m_null) && !param4.toString().equals(m_empty)) {
			number_of_parameters++;			
		} else {
			nullfound = true;
		}		
		if (!nullfound && param5!=null && !param5.toString().equals(m_null) && !param5.toString().equals(m_empty)) {
			number_of_parameters++;			
		}		
		// With no usable value, setValue stays null, which Method.invoke accepts for a method
		// without parameters.
		if (number_of_parameters == 1) {
			setValue = new Object[1];
			setValue[0] = getPlexBasicType(param1);
		} else if (number_of_parameters == 2) {
			setValue = new Object[2];
			setValue[0] = getPlexBasicType(param1);
			setValue[1] = getPlexBasicType(param2);
		} else if (number_of_parameters == 3) {
			setValue = new Object[3];
			setValue[0] = getPlexBasicType(param1);
			setValue[1] = getPlexBasicType(param2);
			setValue[2] = getPlexBasicType(param3);
		} else if (number_of_parameters == 4) {
			setValue = new Object[4];
			setValue[0] = getPlexBasicType(param1);
			setValue[1] = getPlexBasicType(param2);
			setValue[2] = getPlexBasicType(param3);
			setValue[3] = getPlexBasicType(param4);
		} else if (number_of_parameters == 5) {
			setValue = new Object[5];
			setValue[0] = getPlexBasicType(param1);
			setValue[1] = getPlexBasicType(param2);
			setValue[2] = getPlexBasicType(param3);
			setValue[3] = getPlexBasicType(param4);
			setValue[4] = getPlexBasicType(param5);
		}
		
		return setValue;
	}

//   control setProperty - Behaviour of the parameter types:
//   If the application has only one parameter, ie: (xyz), then send (xyz) to
//  the function
//   If the application has a second parameter (xyz,abc), then send (xyz, abc),
//  and so on.
//   A null or empty parameter, e.g. (xyz,null,3), causes it and all following
//  parameters to be ignored.
	public static Object setProperty(ObFunction currfunc, ObCharFld func,
			                         ObCharFld ctrlName,
			                         ObCharFld property, 
			                         Object param1, Object param2, Object param3, 
			                         Object param4, Object param5) { // Return value...
		
		// Calls the setter named "set" plus property on a control found by name in each resolved
		// panel. Arguments pass through createArrayOfParameters, so trailing nulls or empty values
		// simply select a shorter overload. The loop stops at the first panel where the panel, the
		// control or the setter cannot be used.
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		Object returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();
			// Does function, panel or ctrlName exist?
			if (panel==null || 
				ctrlName==null || property==null) {
				System.out.println("setProperty(): Function, panel, ctrlName, property or value not found ... re-check parameters passed to this JAVAAPI");
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
				// Does control exist?				
				ObCtrlData ctrl = panel.getCompByName(ctrlName.toString());
				if (ctrl==null) { 
					System.out.print("setProperty(): ctrlName "+ ctrlName.toString());
					System.out.println(" not found ... re-check parameters passed to this JAVAAPI");
					returnvalue=new ObCharFld(m_Not_Found);
				}
				else { 
					// Get methods
				    Object[] setValue = createArrayOfParameters(param1, param2, param3, param4, param5);
					String methodName = m_set + property.toString();
					// An empty String as the result holder is not one of the field types
					// executeMethod copies into. A non-null setter result therefore comes back as
					// the raw object, and a void setter yields an empty ObCharFld.
					returnvalue = executeMethod(ctrl, methodName, setValue, m_empty);	
				}
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;
	}

	/*********************************************************************************
	 *
	 * Control Get Property
	 *
	 *********************************************************************************/    
	public static Object getProperty(ObFunction currfunc, ObCharFld func,
			                     ObCharFld ctrlName, ObCharFld property, 
			                     Object param1, Object param2, Object param3, 
			                     Object param4, Object param5,
			                     Object retValue) { // Return value...

		// Calls "get" plus property on the named control in each resolved panel. When retValue is
		// one of the field types handled by executeMethod, the getter's result is written into it
		// in place and retValue itself is returned. For other holder types the raw result is
		// returned, and a null holder or a null result gives an empty ObCharFld.
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		Object returnvalue=new ObCharFld(m_Not_Found);
		    	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();
			// Does function, panel or ctrlName exist?
			if (panel==null || ctrlName==null || property==null) {
				System.out.println("getProperty(): Function, panel, ctrlName or property not found ... re-check parameters passed to this JAVAAPI");
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
				// Does control exist?				
				ObCtrlData ctrl = panel.getCompByName(ctrlName.toString());
				if (ctrl==null) {  
					System.out.print("getProperty(): ctrlName "+ ctrlName.toString());
					System.out.println(" not found ... re-check parameters passed to this JAVAAPI");
					returnvalue=new ObCharFld(m_Not_Found);
				}
				else { // everything OK
					// Get methods
				    Object[] setValue = createArrayOfParameters(param1, param2, param3, param4, param5);
					String methodName = m_get + property.toString();
					returnvalue = executeMethod(ctrl, methodName, setValue, retValue);	
				}			
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;
	}

	/*********************************************************************************
	 *
	 * Control Call Method
	 *
	 *********************************************************************************/ 

	public static Object callMethod(ObFunction currfunc, ObCharFld func,
		                     ObCharFld ctrlName, ObCharFld methodName) { // Return value...
		// Invokes a public no-argument method, found by exact name, on the control in each
		// resolved panel. The target is the bean itself for bean controls and the GUI wrapper
		// otherwise. NoSuchMethodException and any other failure, including an exception thrown by
		// the method, gives "*Not Found" and stops the loop.
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		Object returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();
			// Does function, panel or ctrlName exist?
			if (panel==null || ctrlName==null || methodName==null) {
				System.out.println("callMethod(): Function, panel, ctrlName or methodName not found ... re-check parameters passed to this JAVAAPI");
				returnvalue = new ObCharFld(m_Not_Found);
			}
			else {
				// Does control exist?				
				ObCtrlData ctrl = panel.getCompByName(ctrlName.toString());
				if (ctrl==null) { 
					System.out.println("callMethod(): ctrlName " + ctrlName.toString());
					System.out.println(" not found ... re-check parameters passed to this JAVAAPI");
					returnvalue = new ObCharFld(m_Not_Found);
				}
				else {
					// Get methods
					try {
					    Object target = getTarget(ctrl);
					    // Passing null as the parameter types asks reflection for the overload
					    // without parameters only.
					    Method method = target.getClass().getMethod(methodName.toString(), (java.lang.Class[])null);
						returnvalue = method.invoke(target, (Object [])null);	
						// A method without a result counts as success
						if (returnvalue == null) returnvalue = new ObCharFld(m_empty);
					    
					} catch (NoSuchMethodException e9) {
						System.out.print("callMethod(): " + methodName.toString());
						System.out.print("() not supported for control " + ctrlName.toString());
						System.out.print(" in " + ctrl.getGuiCtrl().getClass());
						System.out.println("... Please re-check parameters passed to this JAVAAPI");
						returnvalue = new ObCharFld(m_Not_Found);
					} catch (Exception e10) {
						System.out.println("callMethod(): Error found ...");
						e10.printStackTrace();
						returnvalue = new ObCharFld(m_Not_Found);
					}
				}
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			

		return returnvalue;
	}

	/**
	 * Invokes methodName with up to five arguments through executeMethod, which picks among
	 * overloads of that name and converts arguments when needed; results follow the same rules as
	 * getProperty.
	 */
	public static Object callMethod(ObFunction currfunc, ObCharFld func,
			                     ObCharFld ctrlName, ObCharFld methodName, 
			                     Object param1, Object param2, Object param3, 
			                     Object param4, Object param5,
			                     Object retValue) { // Return value...
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		Object returnvalue=new ObCharFld(m_Not_Found);
		    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();
			// Does function, panel or ctrlName exist?
			if (panel==null || ctrlName==null || methodName==null) {
				System.out.println("callMethod(): Function, panel, ctrlName or methodName not found ... re-check parameters passed to this JAVAAPI");
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
				// Does control exist?				
				ObCtrlData ctrl = panel.getCompByName(ctrlName.toString());
				if (ctrl==null) { 
					System.out.println(new String("callMethod(): ctrlName " + ctrlName.toString())
							+ " not found ... re-check parameters passed to this JAVAAPI");
					returnvalue=new ObCharFld(m_Not_Found);
				}
				else	{ // everything OK		
					// Get methods
				    Object[] setValue = createArrayOfParameters(param1, param2, param3, param4, param5);
									
					returnvalue = executeMethod(ctrl, methodName.toString(), setValue, retValue);
				}			
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;
	}

	// The object whose methods the calls above reach: a bean itself (as render sets its
	// properties), else the control's GUI class
	private static Object getTarget(ObCtrlData ctrl) {
		return (ctrl.getGuiCtrl() instanceof ObBeanGui) ? ctrl.getGuiCtrl().getComponent() : ctrl.getGuiCtrl();
	}

	/**
	 * Calls methodName on the control's target by scanning every public method of that name,
	 * inherited ones included, in the order getMethods() returns them. The first overload that
	 * accepts params wins. The result is "*Not Found" for a null control or name, for any failure
	 * other than an argument mismatch, for a mismatch whose retry fails on the last method of the
	 * array, or when no method matches.
	 */
	private static Object executeMethod(ObCtrlData ctrl, String methodName, Object[] params, Object retValue) {

		boolean foundmethod=false;
		Object valueReturned = null;
		if (ctrl==null || methodName==null) {
			System.out.println("executeMethod(): ctrl or methodName not found...");
			return new ObCharFld(m_Not_Found);
		}
		Object target = getTarget(ctrl);
		try {
		    Method[] methods = target.getClass().getMethods();
		    for(int i=0;i<methods.length;i++)
		    {
		    	if (methods[i].getName().compareTo(methodName) == 0) {		
					try {
						// invoke throws IllegalArgumentException when the number or types of the
						// arguments do not fit this overload. That case is handled by the
						// conversion below; other failures end the call.
						valueReturned = methods[i].invoke(target, params);
						foundmethod=true;
						break;
					} catch (IllegalArgumentException ie) {
						// Convert the parameters to the primitive types the method expects and retry
						if (params != null) {
							// Each argument that the declared parameter type cannot accept is
							// replaced by a wrapper parsed from its string form. For example, "42"
							// for an int parameter becomes Integer 42, a boolean parameter is true
							// only for "true" in any case, and a char parameter takes the first
							// character. params is changed in place, so overloads tried later
							// receive the converted values. Unparseable text such as "abc" for an
							// int throws out to the outer handler and ends the call with
							// not-found.
							Class[] parameters = methods[i].getParameterTypes();
							for (int arraycount=0;(arraycount<parameters.length)&&(arraycount<params.length);arraycount++) {
								// A primitive parameter class is never assignable from a wrapper
								// class, so an Integer passed for an int parameter is also
								// re-created from its string form, which leaves its value
								// unchanged.
								if (!parameters[arraycount].isAssignableFrom(params[arraycount].getClass())) {
									if (parameters[arraycount].toString().equals(m_boolean)) {
										params[arraycount] = new Boolean(params[arraycount].toString());
									}
									else
										if (parameters[arraycount].toString().equals(m_byte)) {
											params[arraycount] = new Byte(params[arraycount].toString());
										}
										else
											if (parameters[arraycount].toString().equals(m_char)) {
												params[arraycount] = new Character(params[arraycount].toString().charAt(0));
											}
											else
												if (parameters[arraycount].toString().equals(m_short)) {
													params[arraycount] = new Short(params[arraycount].toString());
												}
												else
													if (parameters[arraycount].toString().equals(m_int)) {
														params[arraycount] = new Integer(params[arraycount].toString());
													}
													else
														if (parameters[arraycount].toString().equals(m_long)) {
															params[arraycount] = new Long(params[arraycount].toString());
														}													
														else
															if (parameters[arraycount].toString().equals(m_float)) {
																params[arraycount] = new Float(params[arraycount].toString());
															}
															else
																if (parameters[arraycount].toString().equals(m_double)) {
																	params[arraycount] = new Double(params[arraycount].toString());
																}
								}
							}
							try {
								valueReturned = methods[i].invoke(target, params);
								foundmethod=true;
								break;
							} catch (Exception ie2) {
								// A failed retry ends the call only when this overload is the last
								// entry of the method array; otherwise the scan continues with
								// later methods of the same name.
								if (i == methods.length-1) {
									System.out.println("executeMethod(): Error found...");
									ie2.printStackTrace();
									return new ObCharFld(m_Not_Found);	
								}						
							}
						}
					}  catch (Exception e2) {
						// Any other invoke failure, such as an exception thrown inside the target
						// method, ends the call at once without trying further overloads.
						System.out.println("executeMethod(): Error found...");
						e2.printStackTrace();
						return new ObCharFld(m_Not_Found);	
					}
		    	}
			}
		}
		catch (Exception e) {
			System.out.println("executeMethod(): Error found...");
			e.printStackTrace();
			return new ObCharFld(m_Not_Found);	
		}
		// The result is copied into retValue according to its field type, using fromString on the
		// result's text. For date, time and timestamp holders, a java.util.Date result goes
		// through the field's Date constructor instead.
		if (foundmethod) {
			if (valueReturned != null && retValue != null) {
				if (retValue instanceof ObByteFld) {
					((ObByteFld)retValue).fromString(valueReturned.toString());
				}
				else
					if (retValue instanceof ObCharFld) {
						((ObCharFld)retValue).fromString(valueReturned.toString());						
					}
					else
						if (retValue instanceof ObDateFld) {
							if (valueReturned instanceof Date) {
								((ObDateFld)retValue).set(new ObDateFld((Date)valueReturned));
							}
							else {
								((ObDateFld)retValue).fromString(valueReturned.toString());
							}
						}
						else
							if (retValue instanceof ObDblFld) {
								((ObDblFld)retValue).fromString(valueReturned.toString());									
							}
							else 
								if (retValue instanceof ObFixedDecFld) {
									((ObFixedDecFld)retValue).fromString(valueReturned.toString());								
								}
								else
									if (retValue instanceof ObIntFld) {
										((ObIntFld)retValue).fromString(valueReturned.toString());											
									}
									else
										if (retValue instanceof ObLongDblFld) {
											((ObLongDblFld)retValue).fromString(valueReturned.toString());											
										}
										else
											if (retValue instanceof ObLongFld) {
												((ObLongFld)retValue).fromString(valueReturned.toString());											
											}
											else
												if (retValue instanceof ObSglFld) {
													((ObSglFld)retValue).fromString(valueReturned.toString());											
												}
												else
													if (retValue instanceof ObTimeFld) {
														if (valueReturned instanceof Date) {
															((ObTimeFld)retValue).set(new ObTimeFld((Date)valueReturned));
														}
														else {
															((ObTimeFld)retValue).fromString(valueReturned.toString());
														}
													}
													else
														if (retValue instanceof ObTimeStampFld) {
															if (valueReturned instanceof Date) {
																((ObTimeStampFld)retValue).set(new ObTimeStampFld((Date)valueReturned));
															}
															else {
																((ObTimeStampFld)retValue).fromString(valueReturned.toString());
															}
														} else {
															// For any other holder, including a String, the raw
															// result replaces the local reference and is
															// returned; the caller's object is left unchanged.
															retValue = valueReturned;
														}
				return retValue;
			}	
			else			
				return new ObCharFld(m_empty);
		}
		else {
			// No method with that name accepted the call: the attempted signature is printed with
			// the argument values before not-found is returned.
			System.out.print(new String("executeMethod(): " + methodName) + "(");
			for (int i=0; params != null && i<params.length; i++)
			{
				System.out.print(params[i].toString());
				if (i<params.length-1) System.out.print(", ");
			}
			System.out.print(") not supported for control ID " + ctrl.getID());
			System.out.print(" in " + ctrl.getGuiCtrl().getClass());
			System.out.println("... Please re-check parameters passed to this JAVAAPI");
			return new ObCharFld(m_Not_Found);	
		}
	}

	/**
	 * Parses value's string form into the wrapper for a primitive type; for example, (int.class,
	 * "7") gives Integer 7. A non-primitive class yields null. This is the same mapping
	 * executeMethod applies inline.
	 */
	private static Object convertDataType(Class primitiveType, Object value) {
		Object retValue = null;
		
		if (primitiveType.toString().equals(m_boolean)) {
			retValue = new Boolean(value.toString());
		}
		else
			if (primitiveType.toString().equals(m_byte)) {
				retValue = new Byte(value.toString());
			}
			else
				if (primitiveType.toString().equals(m_char)) {
					retValue = new Character(value.toString().charAt(0));
				}
				else
					if (primitiveType.toString().equals(m_short)) {
						retValue = new Short(value.toString());
					}
					else
						if (primitiveType.toString().equals(m_int)) {
							retValue = new Integer(value.toString());
						}
						else
							if (primitiveType.toString().equals(m_long)) {
								retValue = new Long(value.toString());
							}													
							else
								if (primitiveType.toString().equals(m_float)) {
									retValue = new Float(value.toString());
								}
								else
									if (primitiveType.toString().equals(m_double)) {
										retValue = new Double(value.toString());
									}
		
		return retValue;
	}
    
	/**
	 * Unwraps any of the listed field types to the value its getData() returns, so reflective
	 * calls receive plain data. Every other object, including null, is returned unchanged.
	 */
	public static Object getPlexBasicType(Object value) {
		if (value instanceof ObByteFld ||	
			value instanceof ObCharFld ||
			value instanceof ObDateFld ||
			value instanceof ObDblFld ||
			value instanceof ObFixedDecFld ||
			value instanceof ObIntFld ||
			value instanceof ObLongDblFld ||
			value instanceof ObLongFld ||
			value instanceof ObSglFld ||
			value instanceof ObTimeFld ||
			value instanceof ObTimeStampFld) {
			return ((ObField)value).getData();
		}
		return value;
	}
	
	/*********************************************************************************
	 *
	 * Format string to N characters
	 *
	 *********************************************************************************/     
	public static String padString(String in, int length) {
		return ObAS400SocketStream.createFixLengthString(in, length);
	}
	
	/*********************************************************************************
	 *
	 * Set Window Title
	 *
	 *********************************************************************************/    
	public static void setWindowTitle(String newTitle) {
		((ObWindowGui)getCurrentPanel().getGuiCtrl()).setTitle(newTitle);	
	}
	
	/**
	 * Sets the title through the calling function's panel, or through the current panel when
	 * currfunc is null. The panel GUI must be an ObWindowGui, and a null panel throws.
	 */
	public static void setWindowTitle(ObFunction currfunc, String newTitle) {
		((ObWindowGui)getCurrentPanel(currfunc).getGuiCtrl()).setTitle(newTitle);	
	}

	/**
	 * Titles every panel that func resolves to; a null panel or a null title ends the loop with
	 * not-found.
	 */
	public static ObCharFld setWindowTitle(ObFunction currfunc, ObCharFld func, ObCharFld newTitle) {
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null || newTitle==null) {			
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
			    ((ObWindowGui)panel.getGuiCtrl()).setTitle(newTitle.toString());	
			    returnvalue = new ObCharFld(m_empty);
			}			
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;
	}
	
	/*********************************************************************************
	 *
	 * Direct Control Manipulation
	 *
	 *********************************************************************************/   
	public static ActionEvent getCurrentBeanEvent(String ctrlName) {
		// The control named ctrlName on the current panel must be an ObBeanGui; the ActionEvent it
		// holds is returned.
		return ((ObBeanGui)getControlByName(ctrlName)).getActionEvent();	
	}
	
	/**
	 * Same as above, except that the control is located through getControlByName(currfunc, func,
	 * ctrlName).
	 */
	public static ActionEvent getCurrentBeanEvent(ObFunction currfunc, ObCharFld func, String ctrlName) {
		return ((ObBeanGui)getControlByName(currfunc, func, ctrlName)).getActionEvent();	
	}

	/**
	 * Looks the control up on the current panel. The name "*Focus", in any letter case, selects
	 * the control whose ID equals panel.whoHasFocus() instead of matching a name.
	 */
	public static ObCtrlGui getControlByName(String ctrlName) {
		ObWindowData panel=getCurrentPanel();
		if (ctrlName.compareToIgnoreCase("*Focus")==0)
			return panel.getCompByID(new Integer(panel.whoHasFocus())).getGuiCtrl();
		else
			return panel.getCompByName(ctrlName).getGuiCtrl();
	}
	
	/**
	 * Only the first panel that func resolves to is searched, so with several running instances
	 * the control comes from the first match. A null panel, an unknown control name or any other
	 * failure is caught and yields null rather than an exception.
	 */
	public static ObCtrlGui getControlByName(ObFunction currfunc, ObCharFld func, String ctrlName) {
		
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCtrlGui returnvalue = null;
		
		// Only the first panel found is used
		Enumeration e = windowpanels.elements();
		if (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();
		    try {
				if (ctrlName.compareToIgnoreCase("*Focus")==0)				
					returnvalue = panel.getCompByID(new Integer(panel.whoHasFocus())).getGuiCtrl();
				else
					returnvalue = panel.getCompByName(ctrlName).getGuiCtrl();
		    }
		    catch (Exception e11) {
		    	System.out.println("getControlByName(): Error found...");
		    	returnvalue = null;
		    }
		}
		if (returnvalue==null) {
			System.out.println("getControlByName(): Error found... ctrl not found and returning ctrl=null");
		}	
		return returnvalue;
	}


	public static Component getComponentFromName(String ctrlName) {
		return (getControlByName(ctrlName)).getComponent();
	}
	
	public static Component getComponentFromName(ObFunction currfunc, ObCharFld func, String ctrlName) {
		return (getControlByName(currfunc, func, ctrlName)).getComponent();
	}
	
	public static void setControlText(String ctrlName, String newText) {
		// A control name that is not on the current panel is silently ignored.
		ObCtrlData ctrl = getCurrentPanel().getCompByName(ctrlName);	
		if (ctrl != null) ctrl.getGuiCtrl().setText(newText);
	}
	
	/**
	 * Sets the text of the named control on each resolved panel, then repaints the window's
	 * content pane so the change shows at once. The panel GUI must be an ObWindowGui or the cast
	 * throws.
	 */
	public static ObCharFld setControlText(ObFunction currfunc, ObCharFld func, ObCharFld ctrlName, ObCharFld newText) {
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null || ctrlName==null || newText==null) {			
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
				ObCtrlData ctrl = panel.getCompByName(ctrlName.toString());
				if (ctrl != null) {
					ctrl.getGuiCtrl().setText(newText.toString());
					((ObWindowGui)panel.getGuiCtrl()).getContentPane().repaint();
					returnvalue = new ObCharFld(m_empty);
				}
				else
					returnvalue = new ObCharFld(m_Not_Found);
			}			
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;
	}

	/*********************************************************************************
	 *
	 * Windows Special methods
	 *
	 *********************************************************************************/	
	
	public static ObCharFld bringWindowToBack(ObFunction currfunc, ObCharFld func) {
		
		// Sends each resolved panel's window behind the others. An internal frame is moved to the
		// back of its desktop, and then the calling function's own internal frame is selected, so
		// on that path currfunc must be non-null and its panel must be an internal frame.
		// Top-level panels use Window.toBack. Any failure, such as a component that is neither
		// kind, is caught and reported as not-found.
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
			    try {
			    	//if window is internal frame
			    	if (panel.getGuiCtrl().getComponent() instanceof JInternalFrame) {
			    		((JInternalFrame)panel.getGuiCtrl().getComponent()).moveToBack();
			    		((JInternalFrame)currfunc.getPanel().getPanelData().getGuiCtrl().getComponent()).setSelected(true);
			    	} else {
			    		((Window)panel.getGuiCtrl().getComponent()).toBack();
			    	}
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("bringWindowToBack(): not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}			
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;
	}
	/**
	 * Brings each resolved panel forward: an internal frame is moved to the front and selected,
	 * and a top-level window uses toFront. setSelected can be vetoed, and that is caught like any
	 * other failure.
	 */
	public static ObCharFld bringWindowToFront(ObFunction currfunc, ObCharFld func) {
		
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
			    try {
			    	if (panel.getGuiCtrl().getComponent() instanceof JInternalFrame) {
			    		((JInternalFrame)panel.getGuiCtrl().getComponent()).moveToFront();
			    		((JInternalFrame)panel.getGuiCtrl().getComponent()).setSelected(true);
			    	} else {
					    ((Window)(Window)panel.getGuiCtrl().getComponent()).toFront();
			    	}
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("bringWindowToFront(): not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}			
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;
	}

	/**
	 * Minimises each resolved panel. Internal frames are iconified within their desktop. An
	 * ObMDIParentGui whose component is a JDesktopPane has its enclosing frame's extended state
	 * set to ICONIFIED. Any other component is cast to Frame, so a dialog or other window type
	 * throws and gives not-found.
	 */
	public static ObCharFld iconifyFrame(ObFunction currfunc, ObCharFld func) {
		
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else 
			    try {
			        Component comp = panel.getGuiCtrl().getComponent();
			        
			        if (comp instanceof JInternalFrame) {
						((JInternalFrame)comp).setIcon(true);
			        }
			        else
	                    if (comp instanceof JDesktopPane && panel.getGuiCtrl() instanceof ObMDIParentGui) {
                            // Ok if we are iconifying an MDI Parent
						    ((Frame)(Frame)(((ObMDIParentGui)panel.getGuiCtrl()).getFrame())).setExtendedState(Frame.ICONIFIED);
                        }
                        else
                            // Ok, if window passed is not an internal frame
			    			((Frame)comp).setState(Frame.ICONIFIED);
                        
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("iconifyFrame(): not available...check window type");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}
	

	/**
	 * Reverses iconifyFrame using the same three cases, restoring the NORMAL state.
	 */
	public static ObCharFld deIconifyFrame(ObFunction currfunc, ObCharFld func) {
		
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
			    try {
			        Component comp = panel.getGuiCtrl().getComponent();
			        
			        if (comp instanceof JInternalFrame) {
						((JInternalFrame)comp).setIcon(false);
			        }
			        else
	                    if (comp instanceof JDesktopPane && panel.getGuiCtrl() instanceof ObMDIParentGui) {
                            // Ok if we are de- iconifying an MDI Parent
						    ((Frame)(Frame)(((ObMDIParentGui)panel.getGuiCtrl()).getFrame())).setExtendedState(Frame.NORMAL);
                        }
                        else
                            // Ok, if window passed is not an internal frame
						    ((Frame)comp).setState(Frame.NORMAL);
                    
					returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("deIconifyFrame(): not available...check window type");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}			
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;		
	}
	/**
	 * Maximises each resolved panel: internal frames through setMaximum, and the MDI parent's
	 * frame or a plain frame through MAXIMIZED_BOTH.
	 */
	public static ObCharFld maximizeFrame(ObFunction currfunc, ObCharFld func) {

		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
			    try {
			        Component comp = panel.getGuiCtrl().getComponent();
			        
			        if (comp instanceof JInternalFrame) {
						((JInternalFrame)comp).setMaximum(true);
			        }
			        else
	                    if (comp instanceof JDesktopPane && panel.getGuiCtrl() instanceof ObMDIParentGui) {
                            // Ok if we are maximizing an MDI Parent
						    ((Frame)(Frame)(((ObMDIParentGui)panel.getGuiCtrl()).getFrame())).setExtendedState(Frame.MAXIMIZED_BOTH);
                        }
                        else
                            // Ok, if window passed is not an internal frame
							((Frame)comp).setExtendedState(Frame.MAXIMIZED_BOTH);
                        
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("Maximize not available...Check window type");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}			
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;		

	}

	/**
	 * Turns on the busy cursor for each resolved panel. Unlike the window methods above, a null
	 * panel returns not-found immediately instead of ending the loop.
	 */
	public static ObCharFld setBusyCursor(ObFunction currfunc, ObCharFld func) {

		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				return new ObCharFld(m_Not_Found);
			}
			else {
			    try {
		        	panel.getGuiCtrl().getPanel().setBusyCursor();
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("setBusyCursor(): not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}			
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}
	
	/**
	 * Counterpart of setBusyCursor that restores the normal cursor, with the same immediate return
	 * on a null panel.
	 */
	public static ObCharFld setNotBusyCursor(ObFunction currfunc, ObCharFld func) {

		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				return new ObCharFld(m_Not_Found);
			}
			else {
			    try {
		        	panel.getGuiCtrl().getPanel().setNotBusyCursor();
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("setNotBusyCursor(): not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}			
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}
	
	/**
	 * Shows each resolved panel through its GUI wrapper; a null panel returns at once.
	 */
	public static ObCharFld setPanelVisible(ObFunction currfunc, ObCharFld func) {

		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				return new ObCharFld(m_Not_Found);
			}
			else {
			    try {
		        	panel.getGuiCtrl().setVisible(true);
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("setPanelVisible(): not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}			
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;		
	}

	/**
	 * Mirror of setPanelVisible; setPanelState code 3 leads here.
	 */
	public static ObCharFld setPanelHidden(ObFunction currfunc, ObCharFld func) {

		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
	    
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				return new ObCharFld(m_Not_Found);
			}
			else {
			    try {
		        	panel.getGuiCtrl().setVisible(false);
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("setPanelHidden(): not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}			
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}			
		return returnvalue;		
	}
	
	/**
	 * Only the first panel matching func is used, through getControlByName. singleSelect 1 passes
	 * "Yes" to the grid and any other value passes "No". The control must be an ObGridGui; any
	 * other control type throws a ClassCastException that this method does not catch.
	 */
	public static ObCharFld setSingleRowSelect(ObFunction currfunc, ObCharFld func, ObCharFld ctrlName, ObLongFld singleSelect) {
		
		if (ctrlName == null || singleSelect == null || func==null || ctrlName.toString() == null) {
			return new ObCharFld(m_Not_Found);
		} else {
			String strSingleSelect = m_No;
			if (singleSelect.toString().compareTo(m_One)==0) {
				strSingleSelect = m_Yes;
			}
		    ObCtrlGui ctrl = getControlByName(currfunc, func, ctrlName.toString());
			if (ctrl==null) {
				return new ObCharFld(m_Not_Found);				
			} else {
				((ObGridGui)ctrl).setSingleRowSelect(strSingleSelect);
			    return new ObCharFld(m_empty);
			}		    
		}
	}
	
	/**
	 * Same pattern as setSingleRowSelect, applied to the whole-row selection setting.
	 */
	public static ObCharFld setWholeRowSelection(ObFunction currfunc, ObCharFld func, ObCharFld ctrlName, ObLongFld propValue) {
		if (ctrlName == null || propValue == null || func==null || ctrlName.toString() == null) {
			return new ObCharFld(m_Not_Found);
		} else {
			String strpropValue = m_No;
			if (propValue.toString().compareTo(m_One)==0) {
				strpropValue = m_Yes;
			}
		    ObCtrlGui ctrl = getControlByName(currfunc, func, ctrlName.toString());
			if (ctrl==null) {
				return new ObCharFld(m_Not_Found);				
			} else {
				((ObGridGui)ctrl).setWholeRowSelection(strpropValue);
			    return new ObCharFld(m_empty);
			}		    
		}
	}

	/*********************************************************************************
	 *
	 * Execute sub-process from JavaAPI
	 *
	 *********************************************************************************/    
	public static boolean execProcess(String exeName, String params, boolean showTrace) {
		// Appends params after a space and runs the joined string through Runtime.exec(String),
		// which splits it on whitespace, so a path or argument containing spaces becomes separate
		// tokens. The process is started without waiting for it, so true means only that it
		// launched.
		exeName+=" ";
		exeName+=params;
		try {
			Runtime.getRuntime().exec(exeName);
			return true;
		} catch (Exception e) {
			if (showTrace) {
				System.out.println("Error executing " + exeName);
				e.printStackTrace();
			}
			return false;
		}		
	}
	/**
	 * Launches the same way as above, returning an empty field once the process starts and "*Not
	 * Found" on failure. showTrace is read only when the launch fails, and only "1" prints the
	 * trace.
	 */
	public static ObCharFld execProcess(String exeName, String params, ObLongFld showTrace) {
		exeName+=" ";
		exeName+=params;
		try {
			Runtime.getRuntime().exec(exeName);

		} catch (Exception e) {
			boolean st = false;
			if (showTrace.toString().equals(m_One)) st = true;
			
			if (st) {
				System.out.println("Error executing " + exeName);
				e.printStackTrace();
			}
			return new ObCharFld(m_Not_Found);	
		}
		return new ObCharFld(m_empty);		
	}

	/*********************************************************************************
	 *
	 * Show URL from JavaAPI
	 * This method is only for applets
	 *
	 *********************************************************************************/
	public static boolean showURL(String strURL, String strFrame, boolean showTrace) {
		// Works only when the application runs inside an applet; otherwise it returns false
		// without touching strURL.
		JApplet applet = ObApplication.findApp().getApplet();
		if (applet == null) {
			if (showTrace) {
				System.out.println("Not running as applet, can't show HTML");
			}
			return false;
		}
		try {
		    // The platform file separator is turned into '/', so on Windows dir\page.html becomes
		    // dir/page.html before the URL is built. A malformed URL is caught and gives false.
		    URL url = new URL(strURL.replace(System.getProperty("file.separator").charAt(0), '/'));
		    if (strFrame == null)
		    	strFrame = "_blank";		    
			applet.getAppletContext().showDocument(url, strFrame );
			return true;
		} catch (Exception e) {
			if (showTrace) {
				System.out.println("Unable to display URL");
				e.printStackTrace();
			}
			return false;
		}
	}		
	/**
	 * Delegates with no function, so the application returned by ObApplication.findApp() is used.
	 */
	public static ObCharFld showURL(ObCharFld URLadd, ObCharFld Frame, ObLongFld showTrace, ObCharFld URLType) {
		return showURL(null, URLadd, Frame, showTrace, URLType);
	}
	/**
	 * Builds and shows a URL from inside the applet. URLType "R" treats URLadd as relative and
	 * prefixes it with the applet's document base; any other value uses URLadd as is. Returns an
	 * empty field once showDocument has been called, and not-found when not running as an applet
	 * or when the URL cannot be built.
	 */
	public static ObCharFld showURL(ObFunction fnc, ObCharFld URLadd, ObCharFld Frame, ObLongFld showTrace, ObCharFld URLType) {
		ObApplication app;
		if (fnc == null) {
			app = ObApplication.findApp();
		}
		else {
			app = fnc.getApp();
		}
		// Clear references when a specific target frame is given
		String strFrame = Frame.toString();
		// Any target frame other than "_blank" first makes the application call clearReferences.
		if ( !(strFrame.equals("_blank")) && (strFrame!=null)){
			app.clearReferences();
		}


		JApplet applet = app.getApplet();
		boolean fTrace = false;
		if (showTrace.toString().compareTo(m_One)==0) fTrace = true;
		if (applet != null) {
			String strURL = null;
			if (URLType.toString().compareTo("R")==0)
				strURL = applet.getDocumentBase().toString() + URLadd.toString();
			else
				strURL = URLadd.toString();
			String strFrame2 = Frame.toString();
			try {
			    URL url = new URL(strURL.replace(System.getProperty("file.separator").charAt(0), '/'));
			    if (strFrame == null)
			    	strFrame2 = "_blank";		    
				applet.getAppletContext().showDocument(url, strFrame2 );
				return new ObCharFld(m_empty);
			} catch (Exception e) {
				if (fTrace) {
					System.out.println("Unable to display URL");
					e.printStackTrace();
				}
				return new ObCharFld(m_Not_Found);
			}
		}
		if (fTrace) {
			System.out.println("Not running as applet, can't show HTML");
		}
		return new ObCharFld(m_Not_Found);
	}

	/*********************************************************************************
	 *
	 * Set & Get VALUE pseudo-function
	 *
	 *********************************************************************************/	
    /**
      Give value to a property inside the server passed in Value. This method must
     be used with the GetValue method.
     @param Value   Value to set to the property
     @param PropertyName Property name for Value. No two properties can have the same name.
     */
	public static void setValue(ObCharFld Value, ObCharFld PropertyName) {
		// The scalar form stores under PropertyName plus "0:0". The indexed forms build the same
		// key for index 0 (and 0,0), so setValue(v, "Total") and setValue(v, "Total", 0) write the
		// same entry.
		ObStaticInfo.setCharacterValue(PropertyName.toString()+"0:0",Value.toString());
	}
    /**
      Give value to a property inside the server passed in Value as a persistent
     array
     @param Value   Value to set to the persistent array property
     @param PropertyName Property name for Value. No two properties can have the same name.
     @param i1 Array index number 1.
     */
    public static void setValue(ObCharFld Value, ObCharFld PropertyName, ObIntFld i1) {
        // The key is PropertyName, then i1, then ":0"; for example, "Total" with i1 = 3 gives
        // "Total3:0".
        ObStaticInfo.setCharacterValue(new String(PropertyName.toString() + i1.toString()) + ":0",Value.toString());
    }
    /**
      Give value to a property inside the server passed in Value as a persistent
     array
     @param Value   Value to set to the persistent array property
     @param PropertyName Property name for Value. No two properties can have the same name.
     @param i1 Array index number 1.
     @param i2 Array index number 2.
     */
    public static void setValue(ObCharFld Value, ObCharFld PropertyName, ObIntFld i1, ObIntFld i2) {
        
        // The key is PropertyName, i1, a colon and i2; for example, "Total" with 3 and 7 gives
        // "Total3:7".
        ObStaticInfo.setCharacterValue(new String(PropertyName.toString() + i1.toString()) +
                    new String(":" + i2.toString()),Value.toString());
    }
    /**
      Get a value from a property inside the server, which must have been
     preset with the SetValue method. For example, if Value was 'MyValue' and
     PropertyName was 'MyPropertyName', use GetValue("MyPropertyName") to get
     'MyValue'.
     
    @param PropertyName Property name for Value. No two properties can have the same name.
    @return The value with previous property name specified
     */
	public static ObCharFld getValue(ObCharFld PropertyName) {
		// Returns whatever getCharacterValue gives for the "0:0" key, without the null-to-empty
		// mapping that the indexed getters apply.
		return new ObCharFld(ObStaticInfo.getCharacterValue(PropertyName.toString() + "0:0"));
	}
    /**
      Get a value from a property inside the server, which must have been
     preset with the SetValue method. For example, if Value was 'MyValue' and
     PropertyName was 'MyPropertyName', use GetValue("MyPropertyName") to get
     'MyValue'.
     
    @param PropertyName Property name for Value. No two properties can have the same name.
     @param i1 Array index number 1.
    @return The value previously set with the specified property name
     */
    public static ObCharFld getValue(ObCharFld PropertyName, ObIntFld i1) {
        // An entry that was never set reads back as an empty string.
        String rtn = ObStaticInfo.getCharacterValue(new String(PropertyName.toString() + i1.toString())+":0");
        if (rtn==null) rtn="";
        return new ObCharFld(rtn);
    }
    /**
      Get a value from a property inside the server, which must have been
     preset with the SetValue method. For example, if Value was 'MyValue' and
     PropertyName was 'MyPropertyName', use GetValue("MyPropertyName") to get
     'MyValue'.
     
    @param PropertyName Property name for Value. No two properties can have the same name.
     @param i1 Array index number 1.
     @param i2 Array index number 2.
    @return The value previously set with the specified property name
     */
    public static ObCharFld getValue(ObCharFld PropertyName, ObIntFld i1, ObIntFld i2) {
        
        // Reads the two-index key, built the same way as in setValue; an entry that was never set
        // reads back as empty.
        String rtn = ObStaticInfo.getCharacterValue(new String(PropertyName.toString() + i1.toString()) +
                    new String(":" + i2.toString()));
        if (rtn==null) rtn="";
        return new ObCharFld(rtn);
    }
	
	/*********************************************************************************
	 *
	 * setPanelState pseudo-function
	 *
	 *********************************************************************************/
	public static ObCharFld setPanelState(ObFunction currfunc, ObCharFld func, ObIntFld state) {
		// Maps a numeric state to a window operation: 2 visible, 3 hidden, 4 and 7 iconified, 5
		// maximised, 6 restored. Any other value, or an exception while reading state, yields
		// "*Not Found".
		try {
			if (state.getValue() == 2) // Visible
				return setPanelVisible(currfunc, func);		
			else
				if (state.getValue() == 3) // Hidden
					return setPanelHidden(currfunc, func);
				else
					if (state.getValue() == 4) // Iconified
						return iconifyFrame(currfunc, func);	
					else
						if (state.getValue() == 5) // Maximized
							return maximizeFrame(currfunc, func);	
						else
							if (state.getValue() == 6) // De-iconified
								return deIconifyFrame(currfunc, func);
							else
								if (state.getValue() == 7)
									return iconifyFrame(currfunc, func);
		} catch (Exception e) {
			System.out.println("setPanelState(): Error found...");
		} 
		return new ObCharFld(m_Not_Found);
	}

	
	/*********************************************************************************
	 *
	 * Formatting messages
	 *
	 *********************************************************************************/
	
	private static boolean isDigit(char c){
	    // Accepts only the ASCII digits '0' to '9' (codes 48 to 57), unlike Character.isDigit,
	    // which also accepts other Unicode digits.
	    if (c >= 48 && c <= 57) {
	        return true;
	    }
	    return false;
	}

	
	/**
	 * Formats a plain decimal string (digits, '.', optional leading '-') under an edit mask of
	 * '#', '0', '.', ',' and literal characters. The integer part is built right to left from the
	 * mask's point and the decimal part left to right; extra decimals are cut, not rounded. For
	 * example, "1234.5" with "#,##0.00" and separators '.' and ',' gives "1,234." and then "50",
	 * so "1,234.50". A '#' prints a digit only when one is there, while a '0' prints a digit or
	 * pads with 0.
	 */
	private static String formatNumericManuallyForDisplay(String str, String mask, char DecimalSeparator, char GroupingSeparator) {
		// Local variables
		boolean negative=false;
		BigDecimal zerobigdecimal = new BigDecimal("0");
		// str must use '.' or the given separator. A non-numeric string throws
		// NumberFormatException, which formatNumericForDisplay catches by returning the
		// unformatted value.
		BigDecimal bdvaluestr = new BigDecimal(str.replace(DecimalSeparator,'.'));
		boolean bstrIsZero = false;
		boolean bintegerIsZero = false;
		boolean bdecimalsIsZero = false;
		// True when the mask forces at least one decimal digit after the point. In that case the
		// decimal separator is printed even for a whole number, so 5 gives "5.00" under "#.00" but
		// "5" under "#.##".
		boolean bdecimal0maskexist = mask.indexOf(".0")!=-1;
		// Classifies the value once as zero, integer part zero, or decimal part zero; these flags
		// later decide whether '#' positions and the separator print.
		if (bdvaluestr.compareTo(zerobigdecimal) == 0){
			bstrIsZero=true;
			bintegerIsZero = true;
			bdecimalsIsZero = true;
			// value is zero
		} else if (bdvaluestr.setScale(0,BigDecimal.ROUND_DOWN).compareTo(zerobigdecimal) == 0){
			bintegerIsZero = true;
			// value is only decimal
		} else if (bdvaluestr.subtract(bdvaluestr.setScale(0,BigDecimal.ROUND_DOWN)).compareTo(zerobigdecimal) == 0){
			bdecimalsIsZero = true;
			// value is only Integer
		}
		// If number is negative, then ignore the "-"
		if (str.charAt(0) == '-') {	
			BigDecimal z = new BigDecimal(str);
			if (z != null && z.compareTo(zerobigdecimal) != 0)
				negative=true;

			//take out minus sign
			try {
				str=str.substring(1);
			} catch (Exception e) {
				str="0";
			}
		}
		
		// If mask is Positive format;NegativeFormat, get the format required by the sign of the number
		int differentPosNegMask = mask.indexOf(";");
		// For a negative value the '-' is still prefixed at the end whichever section is chosen,
		// so the negative section's literals appear after the sign.
		if (differentPosNegMask!=-1) {
			if (!negative)
				mask=mask.substring(0,differentPosNegMask);
			else
				mask=mask.substring(differentPosNegMask+1);
		}

		// Count the number of # or 0 between the begginning of the mask and decimal separator
		int numberofintegersinmask=0;
		for (int i = 0 ; i<mask.length(); i++) {
			if (mask.charAt(i) == '#' ||
				mask.charAt(i) == '0') {
				numberofintegersinmask++;
			}
			if (mask.charAt(i) == '.' ) {
				break;
			}
		}

		// Find out if mask and number has a decimal separator and its position.
		int MaskDecimalSeparatorIndex = mask.lastIndexOf('.');
		int MaskDecimalLength = 0;
		// From here on str always contains a point; for example, "5" becomes "5.0", so the
		// decimal-length arithmetic below has a separator to measure from.
		if (str.lastIndexOf('.')==-1)  {
			str=str+".0"; // if number does not have decimal separator add one
		}
		int StrDecimalSeparatorIndex = str.lastIndexOf('.');
		int StrDecimalLength = 0;

		if (MaskDecimalSeparatorIndex != -1) {
			MaskDecimalLength = mask.length()-MaskDecimalSeparatorIndex-1;
		}
		if (StrDecimalSeparatorIndex != -1) {
			StrDecimalLength = str.length()-StrDecimalSeparatorIndex-1;
		}	

		// If number has greater number of decimals than mask, cut the extra decimals
		if (MaskDecimalLength <= StrDecimalLength) {						
			if (MaskDecimalLength < StrDecimalLength) {
				// Cuts extra decimals without rounding: StrDigitToRound is the last character
				// kept, and the tail after it is dropped. "1.239" under "#.##" becomes "1.23".
				// With "12.5" under "##", the character before the cut is the point itself, so it
				// is not re-appended and "12" is left without a point.
				String StrDigitToRound = str.substring(str.length()-(StrDecimalLength-MaskDecimalLength)-1,str.length()-(StrDecimalLength-MaskDecimalLength));
				str.substring(str.length()-(StrDecimalLength-MaskDecimalLength), str.length()-(StrDecimalLength-MaskDecimalLength)+1);
				str=str.substring(0,str.length()-(StrDecimalLength-MaskDecimalLength)-1);
				StrDecimalLength=MaskDecimalLength;
				// When the mask has no decimals the string loses its point too, so its separator
				// index takes the mask's -1.
				if (MaskDecimalLength == 0) {
					StrDecimalSeparatorIndex=MaskDecimalSeparatorIndex;
				}
				if (StrDigitToRound.compareTo(".") !=0) {
					str=str+StrDigitToRound;	
				}
			}
		}

		// Begin formatting!
		String finalstr="";
		// index walks str right to left, starting at its point (or at its last digit when there is
		// none), while the mask is walked from its own point.
		int index = StrDecimalSeparatorIndex;
		boolean strwithoutdecimals = false;
		if (index < 0) {
			index = str.length()-1;
			strwithoutdecimals = true;
		}	
		boolean maskwithoutdecimals = false;
		// A mask without a point is walked from its last character.
		if (MaskDecimalSeparatorIndex < 0) {
			MaskDecimalSeparatorIndex = mask.length()-1;
			maskwithoutdecimals=true;
		}
		// strDecimalaux is the exclusive end of str's integer digits; a substring(0,
		// strDecimalaux) equal to "0" marks a bare zero integer part for Cases 1 and 2.
		int strDecimalaux = index;
		if (maskwithoutdecimals) {
			strDecimalaux++;
		}
		// For the integer portions 
		for (int i=MaskDecimalSeparatorIndex ; i >= 0 && index >= -1 ; i--){
			// Example with "1234.5" under "#,##0.00": '.' emits the separator, then '0', '#' and
			// '#' take 4, 3 and 2, the ',' is emitted because a digit remains, and the first '#'
			// takes 1, giving "1,234.".
			if (mask.charAt(i) == '#' || mask.charAt(i) == '0') {
				//
				// Case 1: Mask without decimals is # and string without decimals is 0 
				//
				if (maskwithoutdecimals && 
					MaskDecimalSeparatorIndex>0 &&
					mask.charAt(MaskDecimalSeparatorIndex)!='0' &&
					index>=0 &&
					str.substring(0, strDecimalaux).compareTo("0")==0) {
					// A zero integer part is suppressed when the mask's last position is '#': 0
					// under "##" prints an empty string, while "#0" prints "0".
					index--;
				} 
				//
				// Case 2: Mask with decimals is # and string with decimals is 0
				//
				else {
					if (!maskwithoutdecimals &&
					    MaskDecimalSeparatorIndex>0 &&
						mask.charAt(MaskDecimalSeparatorIndex-1)!='0' &&
						index>=0 &&
						str.substring(0, strDecimalaux).compareTo("0")==0) {
						// The same suppression applies when the mask has decimals and the position
						// before its point is '#': 0.5 under "#.##" gives ".5".
						index--;
					} else {
						//
						// Case 3: In mask there are # and in str there are digits.
						//
						if (index >= 0 && str.length()>index  && isDigit(str.charAt(index))) {
							// Each digit position of the mask consumes one digit of str. Once str
							// runs out, a '0' position pads with a zero, so 5 under "000" gives
							// "005".
							finalstr= str.charAt(index)+finalstr;
							index--;
						} else if (mask.charAt(i) == '0'){
							//
							// Case 4: Leading 0s in the mask are copied
							//
							finalstr= mask.charAt(i) + finalstr ;
						}
					}
				}
			} else
			if (mask.charAt(i) ==  '.') { 
				//
				// Case 5: In the mask is a DecimalSeparator
				//
				if (index >= 0 && str.length()>index && str.charAt(index) == '.') {
					// The separator prints only when the value has a non-zero decimal part or the
					// mask forces decimals.
					if (!bdecimalsIsZero || bdecimal0maskexist) {
						finalstr= DecimalSeparator + finalstr;
					}
					index--;
				}
			} else {
				//
				// Case 6: In the mask is a comma, only valid on integer number portion 
				//						
				if (mask.charAt(i) == ',') { 
					// A grouping mark prints only while digits of str remain, or when the mask
					// position before it is a padding '0'; 12 under "#,###" therefore has no
					// leading comma.
					if (index >= 0 || (i>0 && mask.charAt(i-1) == '0')) {
						finalstr= GroupingSeparator + finalstr;				
					}
				} else
					//
					// Case 7: Anything else from the mask
					//
					if (mask.charAt(i) !=  ',') { 
						finalstr= mask.charAt(i)+finalstr;
					}	
			}
		}

		// Just in case beginning of mask is different and numeric string passed still is larger than mask format.
		for(;index>=0 ; index--) {
			// Digits left over when the mask has fewer integer positions than the value are
			// prepended unformatted, so 12345 under "##" still prints "12345".
			if (str.length()>index) {
				finalstr = str.charAt(index)+finalstr;
			}
		}

		// For the decimal portions 
		if (StrDecimalSeparatorIndex != -1) {
			// Decimal digits are read left to right from just after str's point, while the mask is
			// read from just after its own point.
			index = StrDecimalSeparatorIndex+1;
			for (int i=MaskDecimalSeparatorIndex + 1 ; i < mask.length(); i++) {			
				if (mask.charAt(i) == '#' || mask.charAt(i) == '0') {
					//
					// Case 1: In mask there are # and in str there are digits .
					//					
					if (str.length()>index  && isDigit(str.charAt(index))) {						
						// A '#' prints the digit only when the value has a non-zero decimal part;
						// a '0' always prints it.
						if ((mask.charAt(i) == '#' && !bdecimalsIsZero) || 
							mask.charAt(i) == '0') {
							finalstr+= str.charAt(index);
						}
						index++;
					} else 
						if (mask.charAt(i) == '0') {
							//
							// Case 2: There are 0s in the mask that should be rounded(added 0 to str decimal array)
							//
							finalstr+= mask.charAt(i);
						} else
							//								    
							// Case 3: Mask length is longer than str length with digits and
							//         the rest of the mask does not contain any 0s. 
							if (str.length() <= index) {					    	
								// break do nothing!
								break;
							} else						
								// Continue with the loop and do nothing!
								if (!isDigit(str.charAt(index)))
									i=MaskDecimalSeparatorIndex-1;
				} else if (mask.charAt(i) == '.') { 
					//
					// Case 4: In the mask is a DecimalSeparator
					//
					if (str.length()>index && str.charAt(index) == '.') {
						if (!bdecimalsIsZero || bdecimal0maskexist)  {
							finalstr+= DecimalSeparator;
						}
						index++;
					} else {			
						if (!bdecimalsIsZero || bdecimal0maskexist)  {
							finalstr+= DecimalSeparator;
						}
					}
				} else if (mask.charAt(i) == ',') {				
					//
					// Case 5: In mask there are grouping separators(commas) only for integer number portion..
					// 
					if ((str.length()>index && str.charAt(index) == ',') ) {
						finalstr+= GroupingSeparator;
						index++;
					} else
						if (finalstr.lastIndexOf(DecimalSeparator) == -1 &&
							str.length()>index && str.charAt(index) != '.') {
							finalstr+= GroupingSeparator;
						} 
				} else if (mask.charAt(i) != ',') { 
					finalstr+= mask.charAt(i);				
				}	
			}
		}

		// The sign goes in front of everything, including any literal prefix taken from the mask.
		if (negative)
			finalstr="-"+finalstr;

		return finalstr;
	}
	
	/**
	 * Normalises a numeric string and formats it under mask using the default locale's separators.
	 * Empty input counts as zero and scientific notation is expanded. Every character other than a
	 * digit, the point or a leading minus is dropped, and leading and trailing zeros are stripped.
	 * The value then passes through ObFixedDecFld and formatNumericManuallyForDisplay.
	 */
	public static String formatNumericForDisplay(String str, String mask) {
		// Local variables
		
		if (str.length()==0) str="0";

		// Expands forms such as "1.5E3" to "1500" before the character filter below, which would
		// otherwise drop the E.
		str=convertScientificNotationToString(str);
		
        DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        
		char DecimalSeparator = dfs.getDecimalSeparator();
		// When the decimal separator is ',' the grouping separator is forced to '.'
		char GroupingSeparator;
			GroupingSeparator = dfs.getGroupingSeparator();
			if (DecimalSeparator==',' && GroupingSeparator != '.') 			
				GroupingSeparator = '.';

		int DecimalSeparatorIndex=str.lastIndexOf(DecimalSeparator);
		int GroupingSeparatorIndex=str.lastIndexOf(GroupingSeparator);
		if (GroupingSeparatorIndex>DecimalSeparatorIndex) {
			DecimalSeparatorIndex=GroupingSeparatorIndex;
		} else if (GroupingSeparatorIndex==DecimalSeparatorIndex) {
			DecimalSeparatorIndex=-1;
		}
		
		String newvalue = "";
		// convert numeric string to a valid string for our
		// ObFixedDecFld -eliminates all but numbers and decimal separator
		str=str.replace(DecimalSeparator,'.');
		// Only ASCII digits, '.' and a minus in the first position survive, so grouping marks and
		// currency symbols vanish; in a locale with '.' as decimal separator, "1,234.50" becomes
		// "1234.50".
		for(int index=0;index<str.length();index++) {
			if (isDigit(str.charAt(index))
				|| str.charAt(index) == '.'
				|| (index==0 && str.charAt(index)=='-')) {
				
				newvalue=newvalue+str.charAt(index);
			}
		}
		str=   newvalue.replace(DecimalSeparator,'.');        
                
		// Normalise the number through ObFixedDecFld
		try {                      
			// Strips leading and trailing zeros by turning zeros into spaces, trimming, and
			// restoring the inner ones. "007.500" becomes "7.5", "100" (given a temporary point)
			// stays "100", and an all-zero value becomes "0".
			String newstr = str;
			if (newstr.lastIndexOf('.')==-1)  {
				newstr=newstr+'.';
			}
            newstr=newstr.replace('0',' ');
            newstr=newstr.trim();
            if (newstr.equals("") || newstr.equals(".")) newstr="0";
            newstr=newstr.replace(' ','0');
			if (newstr.endsWith(".")) 
				newstr=newstr.substring(0,newstr.length()-1); 
			// ObFixedDecFld's toString supplies the string passed to the manual formatter. If
			// construction fails, the trace is printed and the filtered string is used instead.
			ObFixedDecFld z = new ObFixedDecFld(newstr);				
			str=z.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Now format manually							
		try {
			// Any failure in the manual formatter falls back to the normalised string, with no
			// mask applied.
			return formatNumericManuallyForDisplay(str, mask, DecimalSeparator, GroupingSeparator);	
		} catch (Exception e) {
			e.printStackTrace();
			return str;
		}	
	}
	
	public static String formatDateForDisplay(String str, String mask) {
		return formatDateForDisplay(null, str, mask);
	}

	/**
	 * Formats a date string, read as year/month/day with '-' or '/' between the parts, under a
	 * SimpleDateFormat mask. The application's empty-date value is first refreshed from run
	 * options, and an input equal to it prints as zeros and dashes instead of a real date. Returns
	 * null when the input cannot be parsed.
	 */
	public static String formatDateForDisplay(ObFunction fnc, String str, String mask) {
		ObApplication app;
		if (fnc == null) {
			app = ObApplication.findApp();
		}
		else {
			app = fnc.getApp();
		}
    	
		// Take the empty date value from the environment run options
		if (app != null) {
			// The key is "Environment." plus the environment name plus ".DateEmptyValue". A hit
			// replaces the shared static default for every later call, and any failure keeps the
			// old value.
			try {
				String env = app.getEnvironment2();
				String key = m_Environment + env;
				key += m_DateEmptyValueStr;
				String tmpvalue = app.getRunOptionValue2(key);
				if (tmpvalue != null) m_DateEmptyValue = tmpvalue;// No default value. No error!!
			} catch (Exception e) {				
			}
		} 
		
		// Empty input is treated as the empty-date value, so it ends up in the zero-and-dash form
		// below.
		if(str.equals(m_empty)) {
			str=m_DateEmptyValue.replace('-', '/');			
		}
		SimpleDateFormat df = new SimpleDateFormat();
		try{
			// An invalid mask is only reported; df then keeps the default pattern it was
			// constructed with.
			df.applyPattern(mask);
		} catch (IllegalArgumentException iae) {				
			System.out.println( "EditMaskInvalid");
		}
		SimpleDateFormat ObDate = new SimpleDateFormat("yyyy/MM/dd");
		try {
			// Pad the year to four digits
			str=str.replace('-', '/');
			// Pads the year to four digits by locating the first '/': a year written with one, two
			// or three digits gets three, two or one leading zeros. Very short input makes charAt
			// throw, which is caught and yields null.
			if (str.charAt(1)==('/'))
				str="000"+str;
			else
				if (str.charAt(2)==('/'))
					str="00"+str;
				else
					if (str.charAt(3)==('/'))	
						str="0"+str;
			boolean null_date=false;
			String DateEmptyValueResult = m_DateEmptyValue.replace('-', '/');	
			// The comparison is made after padding, so the configured empty value must have a
			// four-digit year to be recognised.
			if (str.compareTo(DateEmptyValueResult) ==0) {
				null_date=true;
				// Parsing a fixed early date lets df lay out the mask; the zeroing step below then
				// overwrites its 1s.
				str="0001/01/01";			
			}
			// parse with a ParsePosition returns null instead of throwing when the text does not
			// match.
			Date y = ObDate.parse(str, new java.text.ParsePosition(0));
			if (y == null)
				return null;
			String dateMasked = df.format(y);
			// Show the empty date as zeros and dashes
			if (null_date) {
				// Every '1' becomes '0', and every letter or other character outside digits and -
				// / . , space : + becomes '-'. A numeric mask therefore prints all zeros with its
				// separators, and month or day names turn into dashes.
				int dateMaskedLength=dateMasked.length();
				dateMasked=dateMasked.replace('1', '0');
				for(int loop=0; loop<dateMaskedLength; loop++){
					char aux=dateMasked.charAt(loop);
					if (aux != '-' && 
						!isDigit(aux) && 
						aux != '/' && 
						aux != '.' && 
						aux != ',' &&
						aux != ' ' &&
						aux != ':' &&
						aux != '+')
						dateMasked=dateMasked.replace(aux, '-');
				}				
			}
			return new String(dateMasked);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}            	
	}
	

	public static String formatTimeForDisplay(String str, String mask) {
			return formatTimeForDisplay(null, str, mask);
	}
	
	/**
	 * Follows the same steps as formatDateForDisplay for times read as HH:mm:ss, but with no year
	 * padding and no special empty form; empty input formats the empty-time value like any other
	 * time.
	 */
	public static String formatTimeForDisplay(ObFunction fnc, String str, String mask) {
	    
		ObApplication app;
		if (fnc == null) {
			app = ObApplication.findApp();
		}
		else {
			app = fnc.getApp();
		}
    	
		// Take the empty time value from the environment run options
		if (app != null) {
			try {
				String env = app.getEnvironment2();
				String key = m_Environment + env;
				key += m_TimeEmptyValueStr;
				String tmpvalue = app.getRunOptionValue2(key);
				if (tmpvalue != null) m_TimeEmptyValue = tmpvalue; //// No default value. No error!!
			} catch (Exception e) {				
			}
		} 
		
		if(str.equals(m_empty)) {
			str=m_TimeEmptyValue;			
		}
		SimpleDateFormat df = new SimpleDateFormat();
		try{
			df.applyPattern(mask);
		} catch (IllegalArgumentException iae) {				
			System.out.println( "EditMaskInvalid");
		}
		SimpleDateFormat ObTime = new SimpleDateFormat("HH:mm:ss");
		try {
			// Returns null when the input does not start with a parseable HH:mm:ss time.
			Date y = ObTime.parse(str, new java.text.ParsePosition(0));			
			if (y == null) {
				return null;
			}			
			return new String(df.format(y));
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}            	
	}
	
	
	public static String formatTimeStampForDisplay(String str, String mask) {
	    
			return formatTimeStampForDisplay(null, str, mask);
    }
    
	/**
	 * Timestamp version of formatDateForDisplay: after '-' becomes '/', the input is read as
	 * yyyy/MM/dd HH:mm:ss, the year is padded the same way, and an input equal to the
	 * empty-timestamp value prints with its digits zeroed.
	 */
	public static String formatTimeStampForDisplay(ObFunction fnc, String str, String mask) {
		ObApplication app;
		if (fnc == null) {
			app = ObApplication.findApp();
		}
		else {
			app = fnc.getApp();
		}
    	
		// Take the empty timestamp value from the environment run options
		if (app != null) {
			try {
				String env = app.getEnvironment2();
				String key = m_Environment + env;
				key += m_TimeStampEmptyValueStr;
				String tmpvalue = app.getRunOptionValue2(key);
				if (tmpvalue != null) m_TimeStampEmptyValue = tmpvalue; //// No default value. No error!!
			} catch (Exception e) {				
			}
		} 
		
		if(str.equals(m_empty)) {
			str=m_TimeStampEmptyValue.replace('-', '/');			
		}
		SimpleDateFormat df = new SimpleDateFormat();
		try{
			df.applyPattern(mask);
		} catch (IllegalArgumentException iae) {				
			System.out.println( "EditMaskInvalid");
		}
		SimpleDateFormat ObTimeStamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		
		try{
			// Pad the year to four digits
			str=str.replace('-', '/');
			if (str.charAt(1)==('/'))
				str="000"+str;
			else
				if (str.charAt(2)==('/'))
					str="00"+str;
				else
					if (str.charAt(3)==('/'))	
						str="0"+str;
			boolean null_date=false;
			String TimeStampEmptyValueResult = m_TimeStampEmptyValue.replace('-', '/');
			if (str.compareTo(TimeStampEmptyValueResult) ==0) {
				null_date=true;
				str="0001/01/01 00:00:00";
			}
			Date y = ObTimeStamp.parse(str, new java.text.ParsePosition(0));
			if (y == null) {
				return null;
			}			
			String TimeStampMasked = df.format(y);
			
			// Show the empty timestamp as zeros and dashes
			if (null_date) {
					int TimeStampMaskedLength=TimeStampMasked.length();
					
					for(int loop=0; loop<TimeStampMaskedLength; loop++){
						char aux=TimeStampMasked.charAt(loop);
						// Check if last value is '1' then substitute by 0
						if (loop==TimeStampMaskedLength-1) {
							if (aux=='1') {
								TimeStampMasked=TimeStampMasked.substring(0,loop)+"0";
							}
						} else {
							// A '1' becomes '0' unless the next character is '2', which keeps the
							// "12" that an hh mask prints for the midnight hour; a final '1'
							// always becomes '0'.
							if (aux=='1' && TimeStampMasked.charAt(loop+1)!='2')
								TimeStampMasked= new String(TimeStampMasked.substring(0,loop)+"0")+TimeStampMasked.substring(loop+1);
						}	
							
						// Letters and other characters outside the kept set, such as AM/PM
						// markers, are replaced with '-' throughout the string.
						if (aux != '-' && 
							!isDigit(aux) && 
							aux != '/' && 
							aux != '.' && 
							aux != ',' &&
							aux != ' ' &&
							aux != ':' &&
							aux != '+')
							TimeStampMasked=TimeStampMasked.replace(aux, '-');
					}				
			}
			return new String(TimeStampMasked);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Formats free text under a character mask: '#' takes a digit, '@' a letter or space, '!' a
	 * punctuation mark and '*' any character, while any other mask character is copied as a
	 * literal. Input characters that do not fit a position are skipped. Formatting stops when
	 * either the mask or the input runs out, so literals after the last input character are not
	 * added; for example, "12" under "##-" gives "12".
	 */
	public static String formatCharacterForDisplay(String str, String editMask) {
		if (editMask.length() < 1) {
			return str;
		}
		
		StringBuffer strVal = new StringBuffer(str);
		StringBuffer mask = new StringBuffer(editMask);

		StringBuffer value = new StringBuffer();

		if (strVal.length() > 0) {
			// Loop through each char of the incoming string analyzing each 
			// format char and each input char as a pair to build the formatted string
			// Eg: strVal.length = 1 2 , mask = # # .

			for (int i=0,j=0; i<mask.length() && j<strVal.length(); j++,i++) {
				// Example: "12ab" under "#-#" gives "1-2". '1' fills the first '#', '-' is copied
				// without consuming input, and '2' fills the second '#'.
				if (mask.charAt(i)=='#') { // Numeric mask
					if (Character.isDigit(strVal.charAt(j))) {
						value.append(strVal.substring(j, j+1));
					} else {  // Not a digit: skip it and try the same mask character with the next input character
						// Stepping i back while j advances retries the same mask position with the
						// next input character, so "a1" under "#" gives "1".
						i--;
					}
				} else 
				if (mask.charAt(i)=='@') { // Character mask
					if (Character.isLetter(strVal.charAt(j)) ||
						Character.isSpaceChar(strVal.charAt(j))
						) {		
						value.append(strVal.substring(j, j+1));
					} else {
						i--;
					}
				} else 
				if (mask.charAt(i)=='!') { // Punctuation
					// Punctuation is judged by Unicode category: connector, dash, open, close and
					// other punctuation, plus enclosing marks.
					int charType = Character.getType(strVal.charAt(j));
					if ((charType==Character.CONNECTOR_PUNCTUATION) ||
						(charType==Character.DASH_PUNCTUATION) || 
						(charType==Character.END_PUNCTUATION) ||
						(charType==Character.OTHER_PUNCTUATION) || 
						(charType==Character.START_PUNCTUATION) ||
						(charType==Character.ENCLOSING_MARK)) {		
						value.append(strVal.substring(j, j+1));
					} else {
						i--;
					}
				} else 
				if (mask.charAt(i)=='*') { // Any valid character
						value.append(strVal.substring(j, j+1));
				} else {
					// Literal mask character: copy it and keep the input character
					value.append(mask.substring(i, i+1));
					// Stepping j back keeps the current input character for the next mask
					// position.
					j--;
				}
			}
		}
		return value.toString();
	}
	
	/*********************************************************************************
	 *
	 * Formatting messages JavaAPI to use in scripts
	 *
	 *********************************************************************************/
	public static ObCharFld formatDateForDisplay(ObCharFld strdate, ObCharFld mask) {
		return formatDateForDisplay(null, strdate, mask);
	}

	/**
	 * Field wrapper that turns a null result, meaning unparseable input, into "*Not Found".
	 */
	public static ObCharFld formatDateForDisplay(ObFunction fnc, ObCharFld strdate, ObCharFld mask) {
		String result = formatDateForDisplay(fnc, strdate.toString(), mask.toString());		
		if (result!=null) 
			return new ObCharFld(result);
		else
			return new ObCharFld("*Not Found");
	}
	
	public static ObCharFld formatTimeForDisplay(ObCharFld strtime, ObCharFld mask) {
		return formatTimeForDisplay(null, strtime, mask);

	}
	
	public static ObCharFld formatTimeForDisplay(ObFunction fnc, ObCharFld strtime, ObCharFld mask) {
		String result = formatTimeForDisplay(fnc, strtime.toString(), mask.toString());		
		if (result!=null) 
			return new ObCharFld(result);
		else
			return new ObCharFld("*Not Found");
	}

	public static ObCharFld formatTimeStampForDisplay(ObCharFld strtimestamp, ObCharFld mask) {
		
		return formatTimeStampForDisplay(null, strtimestamp, mask);

    }

	public static ObCharFld formatTimeStampForDisplay(ObFunction fnc, ObCharFld strtimestamp, ObCharFld mask) {
		String result = formatTimeStampForDisplay(fnc, strtimestamp.toString(), mask.toString());		
		if (result!=null) 
			return new ObCharFld(result);
		else
			return new ObCharFld("*Not Found");
	}
	
	/**
	 * formatCharacterForDisplay never returns null, so this wrapper only converts types.
	 */
	public static ObCharFld formatCharacterForDisplay(ObCharFld str, ObCharFld mask) {
		String result = formatCharacterForDisplay(str.toString(), mask.toString());		
		if (result!=null) 
			return new ObCharFld(result);
		else
			return new ObCharFld("*Not Found");
	}
	
	/**
	 * The String formatter returns the normalised value on failure and never null, so this wrapper
	 * never produces "*Not Found".
	 */
	public static ObCharFld formatNumericForDisplay(ObCharFld str, ObCharFld mask) {
		String result = formatNumericForDisplay(str.toString(), mask.toString());		
		if (result!=null) 
			return new ObCharFld(result);
		else
			return new ObCharFld("*Not Found");
	}
	
	/**
	 * Reads a run option through the static application lookup; a null result becomes "*Not
	 * Found".
	 */
	public static ObCharFld getRunOptionValue(ObCharFld key) {
		String result = ObApplication.getRunOptionValue(key.toString());		
		if (result!=null) 
			return new ObCharFld(result);
		else
			return new ObCharFld("*Not Found");
	}

	/**
	 * Reads from the calling function's application, so fnc must not be null.
	 */
	public static ObCharFld getRunOptionValue(ObFunction fnc, ObCharFld key) {
		String result = fnc.getApp().getRunOptionValue2(key.toString());		
		if (result!=null) 
			return new ObCharFld(result);
		else
			return new ObCharFld("*Not Found");
	}

	/**
	 * Returns whatever ObApplication.setRunOptionValue reports.
	 */
	public static ObCharFld setRunOptionValue(ObCharFld key, ObCharFld value) {
		return ObApplication.setRunOptionValue(key.toString(), value.toString());
	}

	/**
	 * A null fnc is rejected. Otherwise the value is written to the function's application and an
	 * empty field is returned.
	 */
	public static ObCharFld setRunOptionValue(ObFunction fnc, ObCharFld key, ObCharFld value) {
		if (fnc == null) return new ObCharFld("*Not Found");	
		fnc.getApp().setRunOptionValue2(key.toString(), value.toString());		
		return new ObCharFld("");
	}

	public static ObCharFld replaceQuotes(ObCharFld selectValue) {

		// Doubles each single quote so the text can sit inside a quoted literal; for example, a'b
		// becomes a''b.
		String value = selectValue.toString();
		int ix;
		String strResult = "";
		// Each pass copies up to and including the next quote, adds a second quote and continues
		// after it; the text after the last quote is appended at the end.
		while ((ix = value.indexOf('\'')) >= 0) {
			strResult = strResult + value.substring(0, ix + 1) + "\'";
			value = value.substring(ix + 1);
		}
		return new ObCharFld(strResult + value);		
	}
	
	/**
	 * Selects a named site region on the current panel and, when that region exists, sets whether
	 * child frames show there: showChild 1 shows them and any other value hides them.
	 */
	public static void setChildFrameSite(ObCharFld siteRegion, ObLongFld showChild) {
				
		ObWindowData panel=getCurrentPanel();
		if (!panel.setSite(siteRegion.toString())) {
			System.out.println(new String("Error: When trying to set Site " + siteRegion.toString()) + ", site was not found...");
		} else {
			if (showChild.getValue() == 1L){
				panel.setShowChild(true);	
			}else {
				panel.setShowChild(false);
			}
		}
	}
	
	/**
	 * Applies the same operation to every panel that func resolves to. An unknown region, or a
	 * null panel, which throws inside the try, gives "*Not Found" and ends the loop.
	 */
	public static ObCharFld setSite(ObFunction currfunc, ObCharFld func, ObCharFld siteRegion, ObLongFld showChild) {
		
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
		
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			try {
				if (!panel.setSite(siteRegion.toString())) {
					System.out.println(new String("Error: When trying to set Site " + siteRegion.toString()) + ", site was not found...");
					returnvalue=new ObCharFld(m_Not_Found);
				} else {
				if (showChild.getValue() == 1L){
					panel.setShowChild(true);	
				}else {
					panel.setShowChild(false);
				}
				returnvalue=new ObCharFld(m_empty);
				}
			}
			catch (Exception e12) {
				System.out.println(new String("Error: When trying to set Site " + siteRegion.toString()) + ", site was not found...");
				returnvalue=new ObCharFld(m_Not_Found);
			}
			if (returnvalue.toString().compareTo(m_Not_Found)==0) {
		    	break;
			}
		}			
		return returnvalue;
	}

	public static void startCommitControl() {
		ObDatabaseMgr.startCommitControl();
	}
	
	public static void endCommitControl() {
		ObDatabaseMgr.endCommitControl();
	}
	
	/*********************************************************************************
	 *
	 * Set & Get MultipleInstancesOfTheSameFunctionAllowed utility methods
	 *
	 *********************************************************************************/
    /**
      Set the attribute: Multiple Instances of the Same Function Allowed
      @param multipleInstancesOfSameFunctionAllowed  True(1) or false(0)?
      @return Nothing if successful, 
      "*Not Found" if the call manager attribute cannot be set.
     */
	public static ObCharFld setMultipleInstancesOfTheSameFunctionAllowed(ObLongFld multipleInstancesOfSameFunctionAllowed) {
		// Delegates with a null function, so the application's call manager is used.
		return setMultipleInstancesOfTheSameFunctionAllowed(null, multipleInstancesOfSameFunctionAllowed);
	}
	public static ObCharFld setMultipleInstancesOfTheSameFunctionAllowed(ObFunction fnc, ObLongFld multipleInstancesOfSameFunctionAllowed) {
		ObCallMgr callMgr;
		if (fnc == null) {
			callMgr = ObApplication.findCallMgr();	
		}
		else {
			callMgr = fnc.getCallMgr();	
		}
		// The setting lives on the application, and only an ObClientApp takes it; any other
		// application gets "*Not Found".
		if (callMgr.getApp() == null || !(callMgr.getApp() instanceof ObClientApp))
			return new ObCharFld(m_Not_Found);
		
		// Only 1 enables multiple instances; any other value disables them.
		if (multipleInstancesOfSameFunctionAllowed.getValue() == 1L)
			((ObClientApp)callMgr.getApp()).setMultipleInstancesOfTheSameFunctionAllowed(true);
		else
			((ObClientApp)callMgr.getApp()).setMultipleInstancesOfTheSameFunctionAllowed(false);
		
		return new ObCharFld(m_empty);
	}
    /**
      Get the attribute: Multiple Instances of the Same Function Allowed
      @return 1 if multiple instances of the same function are allowed, 0 otherwise
     */
	public static ObLongFld getMultipleInstancesOfTheSameFunctionAllowed() {
		return getMultipleInstancesOfTheSameFunctionAllowed(null);
	}
	/**
	 * Reads the flag from the calling function's call manager, or from the application's when fnc
	 * is null; a missing call manager counts as 0.
	 */
	public static ObLongFld getMultipleInstancesOfTheSameFunctionAllowed(ObFunction fnc) {
		ObCallMgr callMgr;
		if (fnc == null) {
			callMgr = ObApplication.findCallMgr();	
		}
		else {
			callMgr = fnc.getCallMgr();	
		}
		if (callMgr == null)
			return new ObLongFld(0L);
		if (callMgr.getMultipleInstancesOfTheSameFunctionAllowed())
			return new ObLongFld(1L);
		else
			return new ObLongFld(0L);
	}

	/*********************************************************************************
	 *
	 *	Utility methods to convert scientific notation values to regular numbers
	 *
	 *********************************************************************************/
	public static String convertScientificNotationToString(String number) {
		// check if there is scientific notatition in the string value
		int ePosition = number.indexOf(m_Exponent);
		
		// check if there is an E in number
		if (ePosition==-1) return number;
		
		// there is an E in number, so we'll deal with scientific notation
		int dotPosition = number.indexOf(m_Dot);
		// Turns a value split at its first E into plain notation by moving the point. "1.5E3"
		// gives "1500", "12.5E-1" gives "1.25" and "1.5E-3" gives "0.0015". Input without an E is
		// returned unchanged.
		String beforeDot = "";
		String afterDotbeforeE = "";
		String afterE = number.substring(ePosition + 1, number.length());
		// Integer.valueOf accepts the sign, so "-3" parses as -3; the sign is tracked separately
		// through negativeExponent.
		int afterEInt = Integer.valueOf(afterE).intValue();
		String result = "";
		boolean negativeNumber = false;
		boolean negativeExponent = false;
		
		if (dotPosition==-1) {
			beforeDot = number.substring(0,ePosition);
			afterDotbeforeE = "";
		} else {
			beforeDot = number.substring(0,dotPosition);
			afterDotbeforeE = number.substring(dotPosition + 1, ePosition);
		}
		if (beforeDot.indexOf(m_Minus)!=-1) {
			negativeNumber = true;
			beforeDot = beforeDot.substring(1,beforeDot.length());
		}
		if (afterE.indexOf(m_Minus)!=-1) {
			negativeExponent = true;
			afterE = afterE.substring(1,afterE.length());
		}

		if (negativeExponent==true) {
			
			// afterEInt still carries the parsed sign, so it is made positive to serve as the
			// shift width.
			if (afterEInt<0) afterEInt*=-1;
			
			// For "1.5E-3", beforeDot "1" is shorter than the shift of 3, so "0." plus two zeros
			// plus "15" gives "0.0015".
			if (afterEInt>=beforeDot.length()) {
			
				result = "0.";
				for (int index=afterEInt-beforeDot.length(); index>0; index--) {
					result+="0";
				}
				
				result+=beforeDot+afterDotbeforeE;
			
			} else {
				// Otherwise the point lands inside the integer digits: for "12.5E-1", "12" splits
				// into "1" and "2", giving "1.25".
				result = new String(beforeDot.substring(0,beforeDot.length()-afterEInt)+ ".") +
						new String(beforeDot.substring(beforeDot.length()-afterEInt,beforeDot.length())+
								   afterDotbeforeE);
			}
			
		} else {

			// When the positive shift is at least as long as the fraction, the digits are joined
			// and padded with zeros; "1.5E3" becomes "15" plus "00".
			if (afterEInt>=afterDotbeforeE.length()) {
				result=beforeDot+afterDotbeforeE;
				for (int index=0; index<afterEInt-afterDotbeforeE.length(); index++) {
					result+="0";
				}
				
			} else {
				// A shorter shift moves the point into the fraction; "1.2345E2" gives "123.45".
				result = new String(beforeDot+afterDotbeforeE.substring(0,afterEInt))+ 
						 new String(m_Dot +afterDotbeforeE.substring(afterEInt,afterDotbeforeE.length()));
			}
		
		}
		
		// The leading minus removed from beforeDot is restored here.
		if (negativeNumber == true) {
			result = m_Minus+result;
		}
		
		return result;
	}

	/**
	 * Brings a number to exactly designDecimals decimals, truncating or zero-padding after
	 * expanding scientific notation. ("3.14159", 2) gives "3.14", ("7", 3) gives "7.000" and
	 * ("2.5", 0) gives "2".
	 */
	public static String adjustDesignDecimals(String number, int designDecimals) {
		number=convertScientificNotationToString(number);
		int dotPosition = number.indexOf(m_Dot);
		String beforeDot = "";
		String afterDot = "";
		if (dotPosition==-1) {
			if (designDecimals > 0) {	
				number += m_Dot;
				for (int index=0; index<designDecimals; index++) {
					number+="0";
				}
			}
			return number;
		} 
		beforeDot = number.substring(0,dotPosition);
		afterDot = number.substring(dotPosition + 1);
		// Zero or negative design decimals drop the point and all decimals, without rounding.
		if (designDecimals<=0) {
			return beforeDot;
		} 
		number = beforeDot + m_Dot;
		int index = 0;
		for (; index<designDecimals && index<afterDot.length(); index++) {
			number+=afterDot.charAt(index);
		}
		for (; index<designDecimals; index++) {
			number+="0";
		}
		return number;
	}

	/*********************************************************************************
	 *
	 *	File Options utility methods
	 *
	 *********************************************************************************/
	public static synchronized ObCharFld setOption(ObCharFld FileName, ObCharFld PropertyKey, 
									ObCharFld PropertyValue, 									
									ObIntFld UpdatePropertyInMemory) {
		// Casting null to ObApplication selects the overload that takes an application, which then
		// falls back to ObApplication.findApp().
		return setOption((ObApplication) null, FileName, PropertyKey, PropertyValue, 
						 UpdatePropertyInMemory);
	}
	/**
	 * Uses the calling function's application, or the static one when fnc is null, and delegates.
	 */
	public static synchronized ObCharFld setOption(ObFunction fnc, ObCharFld FileName, ObCharFld PropertyKey, 
									ObCharFld PropertyValue, 									
									ObIntFld UpdatePropertyInMemory) {
		ObApplication app;
		if (fnc == null) {
			app = ObApplication.findApp();	
		}
		else {
			app = fnc.getApp();	
		}
		return setOption(app, FileName, PropertyKey, PropertyValue, 
							UpdatePropertyInMemory);
	}

    /**
      Update a property passed as a parameter to any .properties or .ini file
     @param FileName String with the file relative path, absolute path or the property file name if it is
     		loaded using the JavaEnvironment tool. Parameter allows a blank to denote default 
     		environment properties file.
     @param PropertyKey String that corresponds to the property that should look for
     @param PropertyValue string with the new value of the key.
     @param UpdatePropertyInMemory int that indicates whether the value in memory should be updated.
     @return String - empty if successful. *Not Found if property was not found
     */
	public static synchronized ObCharFld setOption(ObApplication app, ObCharFld FileName, ObCharFld PropertyKey, 
									ObCharFld PropertyValue, 									
									ObIntFld UpdatePropertyInMemory) {
		// Being static synchronized, it shares the class lock with getOption and createFile, so no
		// two of them run at once. A null file name or a null or empty key gives "*Not Found", and
		// a null value is written as an empty string.
		if (FileName == null || PropertyKey == null || PropertyKey.toString().equals(m_empty)) return new ObCharFld(m_Not_Found);

		String filename = FileName.toString();
		String key = PropertyKey.toString();
		String value = "";
		if (PropertyValue != null) value = PropertyValue.toString();
		boolean updatePropertyInMemory = true;
		// Only "0" turns off the in-memory update; UpdatePropertyInMemory must not be null.
		if (UpdatePropertyInMemory.toString().equals(m_Zero)) updatePropertyInMemory=false;
		
		if (app == null) {
			app = ObApplication.findApp();
		}
		
		// Take Default properties file
		// FileName = blank, default environment properties
		// FileName = relative, or absolute path
		// FileName = the file is part of the environment properties
		if (filename.equals(m_empty)) {
			// A blank file name means the application's own run-options file, with '/' turned into
			// the platform separator.
			if (app != null && app.getRunOptions2() != null)
				filename = app.getRunOptions2().getFileName();
			filename = filename.replace('/', System.getProperty("file.separator").charAt(0));
		}

		// A "file:" prefix is stripped so a URL-style name is passed on as a plain path.
		if (filename.startsWith("file:"))
			filename = filename.substring(5);

		// updateFileInfo decides success; a false return, or no application at all, gives "*Not
		// Found".
		if (app != null && app.getRunOptions2().updateFileInfo(filename, key, value, updatePropertyInMemory))
			return new ObCharFld(m_empty);
		else
			return new ObCharFld(m_Not_Found);
	}	
	
	/**
	 * Delegates with no function, so the static application is used.
	 */
	public static synchronized ObCharFld getOption(ObCharFld FileName, ObCharFld Key, ObIntFld UpdatePropertyInMemory) {
		return getOption(null, FileName, Key, UpdatePropertyInMemory);
	}

    /**
      Retrieve a value from the current properties file
     @param FileName String with the file relative path, absolute path or the property file name if it is
     		loaded using the JavaEnvironment tool. Parameter allows a blank to denote default 
     		environment properties file.
     @param Key String that corresponds to the property that should look for
     @return String with the value of the key corresponding to the parameter.
     */
	public static synchronized ObCharFld getOption(ObFunction fnc, ObCharFld FileName, ObCharFld Key, ObIntFld UpdatePropertyInMemory) {
		// Reads one key from a properties-style file without a properties parser: the first line
		// that begins with key immediately followed by '=' supplies everything after the first
		// '='. When the key is found and the update flag is not "0", the value is also written
		// through setRunOptionValue(fnc, ...), which does nothing when fnc is null.
		if (FileName == null || Key == null || Key.toString().equals(m_empty)) return new ObCharFld(m_Not_Found);

		String filename = FileName.toString();
		String key = Key.toString();
		boolean found = false;
		String value = "";
		
		// Used when the file is read over http
		URL url = null;
		URLConnection urlConn = null;
		InputStreamReader isr = null;
		
		if (key == null || key.equals("")) return new ObCharFld(m_Not_Found);

		ObApplication app;
		if (fnc == null) {
			app = ObApplication.findApp();
		}
		else {
			app = fnc.getApp();
		}
		// Take Default properties file
		// FileName = blank, default environment properties
		// FileName = relative, or absolute path
		// FileName = the file is part of the environment properties
		if (filename.equals(m_empty)) {
			if (app != null && app.getRunOptions2() != null)
				filename = app.getRunOptions2().getFileName();
			filename = filename.replace('/', System.getProperty("file.separator").charAt(0));
		}

		boolean updatePropertyInMemory = true;
		if (UpdatePropertyInMemory.toString().equals(m_Zero)) updatePropertyInMemory = false;
		
		BufferedReader fin;
		try {
			// If there is a path separator in filename it is an absolute path.
			if (filename.indexOf(System.getProperty("file.separator")) != -1) {
				// A name that contains the platform separator is opened directly as a file path.
				fin = new BufferedReader(new FileReader(filename));			
			} else {
				// A bare name is looked up in the directory given by the
				// Environment.<env>.Resources run option; without that option it is opened
				// relative to the working directory.
				String pathkey = new String(m_Environment + app.getEnvironment2()) + ".Resources";
				String path = app.getRunOptionValue2(pathkey);
				if (path==null || path.length()==0) {
					fin = new BufferedReader(new FileReader(filename));			
				} else {
					// The resources path may end with either kind of slash; the platform separator
					// is inserted only when it ends with neither.
					if (path.endsWith("/") || path.endsWith("\\")) {
						filename = path + filename;
					} else {
						filename = new String(path + System.getProperty("file.separator")) + filename;
					}

					if (filename.startsWith("file:"))
						filename = filename.substring(5);

					// A resources path starting with http turns the whole name into a URL, and the
					// file is read over a URLConnection instead of from disk.
					if (filename.startsWith("http")) {
						url = new URL(filename);
						urlConn = url.openConnection();
						isr = new InputStreamReader(urlConn.getInputStream());
						fin = new BufferedReader(isr);
					} else {
						fin = new BufferedReader(new FileReader(filename));			
					}
				}											
			}						
		} catch(Exception e) {
			ObApplication.logException(e);
			fin = null;
		} 		
		// Any failure to open the source has already been logged through
		// ObApplication.logException and ends here as not-found.
		if (fin == null) return new ObCharFld(m_Not_Found);

		try {
			while (!found) {
				String line = fin.readLine();
				if (line == null) break;
				// A match needs the key immediately followed by '=': with key "Port", "Port=8080"
				// gives "8080" and "Portal=1" is skipped.
				if (line.startsWith(key+"=")) {
					int index= line.indexOf("=");
					value = line.substring(index+1);
					fin.close();
					url = null;
					urlConn = null;
					if (isr != null) {
						isr.close();
						isr = null;
					}
					found = true; 
				}
			}
			fin.close();
			if (found) {
				// The original key field is passed on, so the run option is stored under the same
				// name that was read.
				if (updatePropertyInMemory) setRunOptionValue(fnc, Key, new ObCharFld(value));
				return new ObCharFld(value);
			} else {
				return new ObCharFld(m_Not_Found);
			}
		} catch (Exception e) {
			ObApplication.logException(e);
			return new ObCharFld(m_Not_Found);
		}	
	}	

	/**
	 * Arranges the minimised children of each resolved panel. The panel GUI must be an
	 * ObMDIParentGui; otherwise the cast fails and the result is "*Not Found".
	 */
	public static ObCharFld MDIIconArrange(ObFunction currfunc, ObCharFld func) {

		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
		
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else 
			    try {
			        ObWindowGui guiCtrl = (ObWindowGui)panel.getGuiCtrl();
                    ((ObMDIParentGui)guiCtrl).arrangeAllMDIIcons();
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("MDIIconArrange(): not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}
	
	/**
	 * Cascades the child windows of each resolved MDI parent, with the same cast rule as
	 * MDIIconArrange.
	 */
	public static ObCharFld MDICascade(ObFunction currfunc, ObCharFld func) {

		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
		
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else 
			    try {
			        ObWindowGui guiCtrl = (ObWindowGui)panel.getGuiCtrl();
                    ((ObMDIParentGui)guiCtrl).cascadeMDIChildren();
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("MDICascade(): not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}
	
	/**
	 * Closes every child window of each resolved MDI parent, with the same cast rule as
	 * MDIIconArrange.
	 */
	public static ObCharFld MDICloseAll(ObFunction currfunc, ObCharFld func) {

		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
		
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else 
			    try {
			        ObWindowGui guiCtrl = (ObWindowGui)panel.getGuiCtrl();
                    ((ObMDIParentGui)guiCtrl).closeAllMDIChildren();
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("MDICloseAll: not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}

	/**
	 * Tiles the children of each resolved MDI parent horizontally; a panel whose GUI is not an MDI
	 * parent gives "*Not Found".
	 */
	public static ObCharFld MDITileHorizontally(ObFunction currfunc, ObCharFld func) {

		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
		
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
			    try {
			        ObWindowGui guiCtrl = (ObWindowGui)panel.getGuiCtrl();
                    ((ObMDIParentGui)guiCtrl).tileMDIChildrenHorizontally();
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("MDITileHorizontally(): not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}

	/**
	 * Tiles the children of each resolved MDI parent vertically; a panel whose GUI is not an MDI
	 * parent gives "*Not Found".
	 */
	public static ObCharFld MDITileVertically(ObFunction currfunc, ObCharFld func) {

		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
		
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
			    try {
			        ObWindowGui guiCtrl = (ObWindowGui)panel.getGuiCtrl();
                    ((ObMDIParentGui)guiCtrl).tileMDIChildrenVertically();
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("MDITileVertically(): not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}

	public static ObCharFld Index(ObFunction currfunc, ObCharFld func) {
		System.out.println("Plex: This does not do anything yet. Not implemented yet ...");
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
		return returnvalue;		
	}
	
	/**
	 * Only "1" shows the status bar, and a null flag or func is rejected before any lookup. A
	 * window GUI without a status bar throws inside the try and gives "*Not Found".
	 */
	public static ObCharFld setStatusBarVisible(ObFunction currfunc, ObCharFld func, ObIntFld visible) {
		
		if (visible==null || func==null)
			return new ObCharFld(m_Not_Found);
		
		boolean bVisible = false;
		if (visible.toString().compareTo(m_One)==0)
			bVisible = true;
		
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
		
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
			    try {
			        ObWindowGui guiCtrl = (ObWindowGui)panel.getGuiCtrl();
                    guiCtrl.getStatusBar().setVisible(bVisible);
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("setStatusBarVisible: not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}

	public static ObCharFld setToolBarVisible(ObFunction currfunc, ObCharFld func, ObIntFld visible) {
		
		if (visible==null || func==null)
			return new ObCharFld(m_Not_Found);
		
		boolean bVisible = false;
		if (visible.toString().compareTo(m_One)==0)
			bVisible = true;
		
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
		
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
			    try {
			        ObWindowGui guiCtrl = (ObWindowGui)panel.getGuiCtrl();
			        
			        // Every toolbar in the window's list is switched; a window with no toolbars
			        // still reports success.
			        Enumeration f = guiCtrl.getToolbarList().elements();
					while (f.hasMoreElements())
				    {

					    Component childctrl = (JToolBar)f.nextElement();
				    	childctrl.setVisible(bVisible);
				    	// settoolbarVisible is called once per toolbar with the same flag, so
				    	// whenever at least one toolbar exists the window's own setting ends equal
				    	// to bVisible.
				    	guiCtrl.settoolbarVisible(bVisible);
						childctrl.invalidate();
				    }					

					returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("setToolBarVisible: not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}
	
	/**
	 * Places the text in status bar section 1 of every resolved panel; a null text or func is
	 * rejected before any lookup.
	 */
	public static ObCharFld setStatusBarText(ObFunction currfunc, ObCharFld func, ObCharFld text) {
		
		if (text==null || func==null)
			return new ObCharFld(m_Not_Found);
				
		Vector windowpanels = getFunctionPanel(currfunc, func);
		ObWindowData panel=null;
		ObCharFld returnvalue=new ObCharFld(m_Not_Found);
		
		// Enumerate panels
		Enumeration e = windowpanels.elements();
		while (e.hasMoreElements()) {
		    
			//Get the panel
		    panel = (ObWindowData)e.nextElement();					
			if (panel==null) {		
				returnvalue=new ObCharFld(m_Not_Found);
			}
			else {
			    try {
			        ObWindowGui guiCtrl = (ObWindowGui)panel.getGuiCtrl();
                    guiCtrl.setStatusbar(1,text.toString());
				    returnvalue = new ObCharFld(m_empty);
			    }
			    catch (Exception ex) {
			    	System.out.println("setStatusBarText: not available...");
				    returnvalue = new ObCharFld(m_Not_Found);
			    }
			}
			if (returnvalue.toString().compareTo("*Not Found")==0) {
		    	break;
			}
		}
		return returnvalue;		
	}
        
        // Checks whether the string starts with a number in the current locale
        public static ObCharFld checkIfNumeric(ObCharFld sourcestring) {
            
            // Answers "Y" when the text starts with a number in the default locale and "N"
            // otherwise. parse with a ParsePosition reads the longest numeric prefix, so "12abc"
            // gives "Y" and "abc" gives "N".
            ParsePosition pos = new ParsePosition(0);
            
            Number num = NumberFormat.getInstance().parse(sourcestring.toString(), pos);	
            if (num == null || num.toString().length()<=0)
	            return new ObCharFld("N");
            
            
            return new ObCharFld("Y");
        }
        
        public static ObCharFld makeAllUpper(ObCharFld sourcestring) {
            return new ObCharFld(sourcestring.toString().toUpperCase());
        }
        
        public static ObCharFld makeAllLower(ObCharFld sourcestring) {
            return new ObCharFld(sourcestring.toString().toLowerCase());
        }
                
        public static ObIntFld getStringLength(ObCharFld sourcestring) {
        	return new ObIntFld(sourcestring.toString().length());            
        }
        
        public static ObIntFld getPositionInString(ObCharFld sourcestring, ObCharFld searchstring) {
        	// indexOf returns -1 when searchstring does not occur, and 0 for an empty
        	// searchstring.
        	return new ObIntFld(sourcestring.toString().indexOf(searchstring.toString()));            
        }
        public static ObCharFld getSubString(ObCharFld sourcestring, ObIntFld startPos, ObIntFld endPos) {
            try {
                // Both positions are zero-based and endPos is exclusive, so ("abcdef", 1, 3) gives
                // "bc"; positions out of range give "*Not Found".
                return new ObCharFld(sourcestring.toString().substring(startPos.getValue(), endPos.getValue()));
            }
            catch(Exception e) {
                return new ObCharFld(m_Not_Found);
            }
        }
        
        public static ObCharFld getStartsWithString(ObCharFld sourcestring, ObCharFld searchstring) {
        	if (sourcestring.toString().startsWith(searchstring.toString()))
        		return new ObCharFld("Y");        		
        	else
        		return new ObCharFld("N");            
        }	
        
        /**
         * Succeeds only when it creates a new file: an existing file, or an IOException such as
         * one caused by a missing parent directory, gives "*Not Found".
         */
        public static synchronized ObCharFld createFile(ObCharFld filename){
            File fileToCreate = new File(filename.toString());
            ObCharFld returnvalue = new ObCharFld(m_empty);
            
            if (!fileToCreate.exists()) {
                try {
                	fileToCreate.createNewFile();
                }
                catch(IOException e) {
                    returnvalue = new ObCharFld(m_Not_Found);
	            }
            }
            else{
                    returnvalue = new ObCharFld(m_Not_Found);
            }
            return returnvalue;
        }		
        
        public static ObIntFld compareStrings(ObCharFld sourcestring, ObCharFld targetstring, ObLongFld ignorecase) {
            try {
            	// With ignorecase 1 the comparison ignores case. The result is String.compareTo's
            	// value, which is negative, zero or positive and can be larger in magnitude than
            	// 1.
            	if (ignorecase.getValue() == 1L)
            		return new ObIntFld(sourcestring.toString().compareToIgnoreCase(targetstring.toString()));
            	else
            		return new ObIntFld(sourcestring.toString().compareTo(targetstring.toString()));
            	
            }
            catch (Exception e) {
            	
            }
            // Reached only when an exception, such as one caused by a null argument, interrupts
            // the comparison.
            return new ObIntFld(2);
        }

        /**
         * Returns 1 when the field's year, month and day equal the configured invalid date and 0
         * otherwise; the invalid value is first refreshed from run options.
         */
        public static ObIntFld checkIfInvalidDate(ObDateFld datefld) {        	
        	// Take the invalid date value from the environment run options
        	ObApplication app = datefld.getObApp();
        	if (app != null) {
        		try {
        			String env = app.getEnvironment2();
        			String key = m_Environment + env;
        			key += m_DateInvalidValueStr;
        			String tmpvalue = app.getRunOptionValue2(key);
        			if (tmpvalue != null) m_DateInvalidValue = tmpvalue;// No default value. No error!!
        		} catch (Exception e) {				
        		}
        	} 
        	
            int year = datefld.getDateYear().getValue();
            int month = datefld.getDateMonth().getValue();
            int day = datefld.getDateDay().getValue();
            
            String invaliddate = m_DateInvalidValue;// DateInvalidValue
            // The invalid value is read at fixed positions, with yyyy at 0-3, MM at 5-6 and dd at
            // 8-9, so any separator works but the layout must be exact.
            int invalidyear = new ObIntFld(invaliddate.substring(0, 4)).getValue();
            int invalidmonth = new ObIntFld(invaliddate.substring(5, 7)).getValue();
            int invalidday = new ObIntFld(invaliddate.substring(8, 10)).getValue();
            
            if (year==invalidyear && month==invalidmonth && day==invalidday)
            	return new ObIntFld(1);
            
            return new ObIntFld(0);
        }
        
        /**
         * Returns 1 when the time field matches the configured invalid time and 0 otherwise; the
         * value is first refreshed from run options.
         */
        public static ObIntFld checkIfInvalidTime(ObTimeFld timefld) {        	
        	// Take the invalid time value from the environment run options
        	ObApplication app = timefld.getObApp();
        	if (app != null) {
        		try {
        			String env = app.getEnvironment2();
        			String key = m_Environment + env;
        			key += m_TimeInvalidValueStr;
        			String tmpvalue = app.getRunOptionValue2(key);
        			if (tmpvalue != null) m_TimeInvalidValue = tmpvalue;// No default value. No error!!
        		} catch (Exception e) {				
        		}
        	} 
        	
            int hour = timefld.getTimeHour().getValue();
            int minute = timefld.getTimeMinute().getValue();
            int second = timefld.getTimeSecond().getValue();
            
            String invalidtime = m_TimeInvalidValue;// TimeInvalidValue
            // HH, mm and ss are read from positions 0-1, 3-4 and 6-7 of the invalid-time value.
            int invalidhour = new ObIntFld(invalidtime.substring(0, 2)).getValue();
            int invalidminute = new ObIntFld(invalidtime.substring(3, 5)).getValue();
            int invalidsecond = new ObIntFld(invalidtime.substring(6, 8)).getValue();
            
            if (hour==invalidhour && minute==invalidminute && second==invalidsecond)
            	return new ObIntFld(1);
            
            return new ObIntFld(0);
        }
                
        /**
         * Returns 1 when all six timestamp parts match the configured invalid timestamp and 0
         * otherwise; the value is first refreshed from run options.
         */
        public static ObIntFld checkIfInvalidTimeStamp(ObTimeStampFld timestampfld) {        	
        	// Take the invalid timestamp value from the environment run options
        	ObApplication app = timestampfld.getObApp();
        	if (app != null) {
        		try {
        			String env = app.getEnvironment2();
        			String key = m_Environment + env;
        			key += m_TimeStampInvalidValueStr;
        			String tmpvalue = app.getRunOptionValue2(key);
        			if (tmpvalue != null) m_TimeStampInvalidValue = tmpvalue;// No default value. No error!!
        		} catch (Exception e) {				
        		}
        	} 
        				
            int year = timestampfld.getTimeStampYear().getValue();
            int month = timestampfld.getTimeStampMonth().getValue();
            int day = timestampfld.getTimeStampDay().getValue();
            int hour = timestampfld.getTimeStampHour().getValue();
            int minute = timestampfld.getTimeStampMinute().getValue();
            int second = timestampfld.getTimeStampSecond().getValue();
            
            String invalidtimestamp = m_TimeStampInvalidValue;// TimeStampInvalidValue
            // The parts sit at positions 0-3, 5-6, 8-9, 11-12, 14-15 and 17-18, the layout of a
            // yyyy-MM-dd HH:mm:ss value.
            int invalidyear = new ObIntFld(invalidtimestamp.substring(0, 4)).getValue();
            int invalidmonth = new ObIntFld(invalidtimestamp.substring(5, 7)).getValue();
            int invalidday = new ObIntFld(invalidtimestamp.substring(8, 10)).getValue();
            int invalidhour = new ObIntFld(invalidtimestamp.substring(11, 13)).getValue();
            int invalidminute = new ObIntFld(invalidtimestamp.substring(14, 16)).getValue();
            int invalidsecond = new ObIntFld(invalidtimestamp.substring(17, 19)).getValue();
            			
            if (year==invalidyear && month==invalidmonth && day==invalidday
            	&& hour==invalidhour && minute==invalidminute && second==invalidsecond)
            	return new ObIntFld(1);
            
            return new ObIntFld(0);
        }

        /*
         * This method _recursively_ monitors all the thread groups in a system
         */
        public static void monitorRunningThreads(ThreadGroup group, int level) {
        	
            // Prints every live thread of group, then recurses into each subgroup with level
            // raised by one, so the whole tree under the starting group is dumped along with its
            // depth.
            int numThreads = group.activeCount( );
            
            // Enumerate each thread in 'group'
            Thread[] threads = new Thread[ numThreads*2 ];
            // activeCount is only an estimate, so the array is made twice as large and the loop is
            // bounded by enumerate's return value, the number of threads actually copied.
            // Recursion is off here because subgroups are handled separately below.
            numThreads = group.enumerate( threads, false );
      
            // Print each running thread of the group
	        System.out.println("******************************************************************************");
    	    System.out.print("Dump of all threads running on " + new Date(System.currentTimeMillis()).toString());    
    	    System.out.println(". Level="+level);
    	    System.out.println("******************************************************************************");
    	    
            for ( int i = 0; i < numThreads; i++ ) {
                // Get thread
                Thread thread = threads[ i ];
                
                System.out.print("Thread="+ thread);
                System.out.println(" " + thread.getClass());
            }
            System.out.println();
            
            // Look at all other threadgroups contained by 'group'
            int numGroups = group.activeGroupCount( );
            
            // Enumerate each group in 'group'
            ThreadGroup[] groups = new ThreadGroup[ numGroups*2 ];
            numGroups = group.enumerate( groups, false );
            
            // Recursively process each group
            for ( int i = 0; i < numGroups; i++ ) {
		        monitorRunningThreads( groups[i], level + 1);
            }
            
            System.out.println("------------------------------------------------------------------------------");
            
        }
        /**
         * Returns the default locale's decimal separator, as formatNumericForDisplay uses it.
         */
        public static char getDecimalSeparator() {
            DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
	        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();                
            char DecimalSeparator = dfs.getDecimalSeparator();
            return DecimalSeparator;
        }
        	
        /*********************************************************************************
        *
        *
        * Grid processing
        *
        *
        *********************************************************************************/
        
        public static ObCharFld selectGridRow(ObFunction currfunc, ObCharFld func, ObCharFld ctrlName, ObIntFld gridRowNumber) {
        	// Adds one row to the grid's current selection and keeps the rows already selected.
        	// Only the first panel matching func is searched. Rows are numbered from 0, so with 5
        	// rows, 4 is accepted while 5 or -1 gives "*Not Found".
        	int igridRowNumber = gridRowNumber.getValue();	
    		if (ctrlName == null || gridRowNumber == null || func==null || ctrlName.toString() == null) {
    			return new ObCharFld(m_Not_Found);
    		} else {    			
    		    ObCtrlGui ctrl = getControlByName(currfunc, func, ctrlName.toString());
    			if (ctrl==null || igridRowNumber > ((ObGridGui)ctrl).getGrid().getRowCount()-1 || igridRowNumber<0) {
    				return new ObCharFld(m_Not_Found);				
    			} else {
    				((ObGridGui)ctrl).getGrid().addRowSelectionInterval(igridRowNumber, igridRowNumber);
    			    return new ObCharFld(m_empty);
    			}		    
    		}
        	
        }
        /**
         * Removes one row from the selection, with the same lookup and range rules as
         * selectGridRow.
         */
        public static ObCharFld deSelectGridRow(ObFunction currfunc, ObCharFld func, ObCharFld ctrlName, ObIntFld gridRowNumber) {
        	int igridRowNumber = gridRowNumber.getValue();	
    		if (ctrlName == null || gridRowNumber == null || func==null || ctrlName.toString() == null) {
    			return new ObCharFld(m_Not_Found);
    		} else {    			
    		    ObCtrlGui ctrl = getControlByName(currfunc, func, ctrlName.toString());
    			if (ctrl==null || igridRowNumber > ((ObGridGui)ctrl).getGrid().getRowCount()-1 || igridRowNumber<0) {
    				return new ObCharFld(m_Not_Found);				
    			} else {
    				((ObGridGui)ctrl).getGrid().removeRowSelectionInterval(igridRowNumber, igridRowNumber);
    			    return new ObCharFld(m_empty);
    			}		    
    		}
        	
        }
        
        
        /* Set password to the AS400 if it has changed
		 * returns 1 if successful and 0 if not
		*/
        public static ObIntFld SetAS400Password(ObFunction fnc, ObCharFld strPassword, ObCharFld strLocation, ObCharFld strUserName) {
        	// Stores a user name and password for strLocation in the application's own run-options
        	// file, and in memory, under "<location>.User" and "<location>.Password". A password
        	// shorter than 11 characters that is not the ten-asterisk value is first passed
        	// through setAS400Passw, and the returned text is what gets stored. Returns 1 when
        	// both writes succeed and 0 on any failure.
        	try {
        		String password = strPassword.toString();
        		String location = strLocation.toString();
        		ObAS400Conversation oa400conv = new ObAS400Conversation(strLocation.toString(), fnc.getApp());
        		if (password.length() < 11 &&  !(password.equals("**********"))) {
        			password = oa400conv.setAS400Passw(password);
        		}
				// Save password/password username in the runoptions file
				ObCharFld userResult = setOption(fnc, new ObCharFld(""), new ObCharFld(location+".User"), strUserName, new ObIntFld(1));
				ObCharFld passResult = setOption(fnc, new ObCharFld(""), new ObCharFld(location+".Password"), new ObCharFld(password), new ObIntFld(1));
				if (userResult.toString().equals(m_Not_Found) || passResult.toString().equals(m_Not_Found)) {
					return new ObIntFld(0);
				}
        	} catch (Exception e) {
        		return new ObIntFld(0);
        	}
        	return new ObIntFld(1);
        }
        
        /* Set password to the AS400 if it has changed
		 * returns the encrypted password or *Not Found
		*/
        public static ObCharFld ProcessAS400Password(ObFunction fnc, ObCharFld strPassword, ObCharFld strLocation) {
        	// Handles the password the same way as SetAS400Password, but takes the length limit
        	// from ObAS400Conversation.m_passwordlengthlimit and only returns the processed or
        	// unchanged text; any exception gives "*Not Found".
        	try {
        		String password = strPassword.toString();
        		ObAS400Conversation oa400conv = new ObAS400Conversation(strLocation.toString(), fnc.getApp());
        		if (password.length() < ObAS400Conversation.m_passwordlengthlimit &&  !(password.equals("**********"))) {
        			password = oa400conv.setAS400Passw(password);
        		}
        		return new ObCharFld(password);
        	} catch (Exception e) {
        		return new ObCharFld(m_Not_Found);
        	}
        	
        }

        //Get the function where MDI is
        public static ObFunction getMDIParent(ObFunction tempCaller) {
        	// Walks from tempCaller itself up the caller chain and returns the first function
        	// whose panel data is an ObMDIParentData, or null when no function in the chain has
        	// one.
        	while (tempCaller!=null) {
        		if (tempCaller.getPanel()!=null && tempCaller.getPanel().getPanelData() instanceof ObMDIParentData) {
        			return tempCaller;
        		}
					tempCaller=tempCaller.getCaller();
			}
			return null;
        }
}
