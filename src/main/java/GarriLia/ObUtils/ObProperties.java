package GarriLia.ObUtils;

import GarriLia.ObFunction.ObApplication;

import java.util.Properties;

/**
 * Properties that are read through a chosen encoding instead of ISO 8859-1. Subclasses read
 * their lines themselves and use continueLine and loadConvert for the escapes of the standard
 * properties format.
 */
public class ObProperties extends Properties {
	protected String m_encoding = null;

	public ObProperties() {
		super();
	}

	/**
	 * No option names a resource encoding, so the files are read in the platform's default
	 * encoding, with or without an application.
	 */
	public void setEncoding(ObApplication obapp) {
		m_encoding = System.getProperty("file.encoding");
		// An unset or blank platform property falls back to ISO 8859-1, the standard encoding of
		// properties files.
		if (m_encoding == null || m_encoding.trim().equals(""))
			m_encoding = "ISO8859_1";
	}

	/**
	 * True when the line ends in an odd number of backslashes, so that it goes on in the next line.
	 */
	protected boolean continueLine(String line) {
		int slashCount = 0;
		int index = line.length() - 1;
		// Only trailing backslashes count. "a\" continues, while "a\\" ends in an escaped
		// backslash and does not.
		while ((index >= 0) && (line.charAt(index--) == '\\'))
			slashCount++;
		return (slashCount % 2 == 1);
	}

	/**
	 * Turns the escapes \\uXXXX, \\t, \\n, \\r, \\f and \\x (any other character) into the
	 * characters they stand for.
	 */
	protected String loadConvert(String theString) {
		int len = theString.length();
		StringBuffer outBuffer = new StringBuffer(len);

		for (int x = 0; x < len; ) {
			char aChar = theString.charAt(x++);
			// A backslash as the last character is kept as it is.
			if (aChar == '\\' && x < len) {
				aChar = theString.charAt(x++);
				if (aChar == 'u' && x + 4 <= len) {
					outBuffer.append((char) Integer.parseInt(theString.substring(x, x + 4), 16));
					x += 4;
				} else if (aChar == 't')
					outBuffer.append('\t');
				else if (aChar == 'r')
					outBuffer.append('\r');
				else if (aChar == 'n')
					outBuffer.append('\n');
				else if (aChar == 'f')
					outBuffer.append('\f');
				else
					outBuffer.append(aChar);
			} else
				outBuffer.append(aChar);
		}
		return outBuffer.toString();
	}

	public void clearReferences() {
		clear();
	}
}
