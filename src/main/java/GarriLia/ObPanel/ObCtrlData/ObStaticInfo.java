package GarriLia.ObPanel.ObCtrlData;

import java.util.Hashtable;

/**
 * Named character values kept for the whole run (ObUserAPI SetValue and GetValue). A name that
 * was never set reads as an empty string.
 */
public final class ObStaticInfo {
	/**
	 * Static, so the values last for the whole run and are shared by every window.
	 */
	private static Hashtable m_values = new Hashtable();

	public static void setCharacterValue(String name, String value) {
		// Hashtable refuses a null name or value with a NullPointerException.
		m_values.put(name, value);
	}

	public static String getCharacterValue(String name) {
		String value = (String) m_values.get(name);
		return (value == null) ? "" : value;
	}
}
