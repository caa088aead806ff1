/*
 * Works out the configured version from run options and caches it in static fields shared by every
 * caller in the process. getVersionString builds the handshake string once, from whichever
 * application or service asks first, and confirmVersion compares a client string with it.
 * initVersion parses the numeric version and service-pack level, and the isPre checks run it
 * lazily before comparing against fixed thresholds.
 */
package GarriLia.ObFunction;

import GarriLia.ObComms.ObService;
import GarriLia.ObEnvironment.ObCommonValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class ObVersionInfo implements Serializable {
	static final String Version = "Version";
	static final String SPVersion = "SPVersion";
	static final String v2 = "v2";
	static final String _000 = "000";
	/**
	 * Used when no Version option is set; with an option such as 710, the string becomes v2710000.
	 */
	static final String m_default_version_info =
		new String(v2 + ObCommonValue.PlexVersion) + _000;
	static String m_version_info = null;
	static String m_version = null;
	static int m_version_int = -1;
	static int m_SPversion = -1;

	/**
	 * Default serialization does not write static fields, so the cached version state is not
	 * carried in the stream.
	 */
	private final void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private final void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

	static final public String getVersionString(ObApplication obapp) {
		if (m_version_info == null) {
			String version = obapp.getRunOptionValue2(Version);
			if (version == null || version.trim().length() == 0)
				m_version_info = m_default_version_info;
			else {
				m_version_info = v2 + version;
				m_version_info = m_version_info + _000;
			}
		}

		return m_version_info;
	}

	static final public String getVersionString(ObService srv) {
		if (m_version_info == null) {
			String version = srv.getRunOption().getProperty(Version);
			if (version == null || version.trim().length() == 0)
				m_version_info = m_default_version_info;
			else {
				m_version_info = v2 + version;
				m_version_info = m_version_info + _000;
			}
		}

		return m_version_info;
	}

	/**
	 * This is an exact string match; a null clientVer throws NullPointerException.
	 */
	static final public boolean confirmVersion(String clientVer, ObService srv) {
		if (clientVer.compareTo(getVersionString(srv)) == 0)
			return true;
		else
			return false;
	}

	static final public void initVersion(ObApplication obapp) {

		String version = obapp.getRunOptionValue2(Version);

		// A missing or non-numeric option falls back to 721 with the default version string; for
		// example, 600abc fails parseInt and ends up there.
		if (version == null || version.trim().length() == 0) {
			m_version = ObCommonValue.PlexVersion;
			m_version_int = 721;
		} else {
			try {
				m_version_int = Integer.parseInt(version);
				m_version = version;
			} catch (Exception e) {
				m_version_int = 721;
				m_version = ObCommonValue.PlexVersion;
			}
		}

		String spversion = obapp.getRunOptionValue2(SPVersion);
		if (spversion == null || spversion.trim().length() == 0) {
			m_SPversion = 0;
		} else {
			try {
				m_SPversion = Integer.parseInt(spversion);
			} catch (Exception e) {
				m_SPversion = 0;
			}
		}
	}

	static final public boolean isPre550SP1(ObApplication obapp) {
		// true when the configured version is below 550 SP1
		if (m_version == null)
			initVersion(obapp);

		// Examples: 550 with SP 0 gives true, 550 with SP 1 gives false, and 549 gives true
		// whatever the SP level.
		if (m_version_int < 550 || (m_version_int == 550 && m_SPversion < 1))
			return true;
		else
			return false;
	}

	static final public boolean isPre600(ObApplication obapp) {
		// true when the configured version is below 600
		if (m_version == null)
			initVersion(obapp);

		if (m_version_int < 600)
			return true;
		else
			return false;
	}
	static final public boolean isPre610(ObApplication obapp) {
		// true when the configured version is below 610
		if (m_version == null)
			initVersion(obapp);

		// Example: 609 gives true and 610 gives false.
		if (m_version_int < 610)
			return true;
		else
			return false;
	}
}
