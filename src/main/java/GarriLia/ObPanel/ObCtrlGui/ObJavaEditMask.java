package GarriLia.ObPanel.ObCtrlGui;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.StyleConstants;

/**
 * Text field for an edit with InputValidation=Yes: once a mask is set, the mask's literal
 * characters are always shown and cannot be edited, and typed characters go only into the free
 * positions that accept them, overwriting what was there.
 *
 * Mask rule, the same as ObUserAPI.formatCharacterForDisplay: '#' takes a digit, '@' a letter or
 * a space, '!' a punctuation character and '*' any character; every other mask character is a
 * literal. A free position that has not been filled holds a space. For example the mask
 * "(###) ###-####" shows "(   )    -    " when empty and "(123) 456-7890" once filled, and its
 * editable part is then "1234567890".
 *
 * The mask is kept by a filter on the field's document, and the filter is moved to any document
 * set later, so the character, numeric, date and time documents the edit installs keep working.
 */
public class ObJavaEditMask extends JTextField {
	/**
	 * Shown in a free position that has not been filled.
	 */
	private static final char m_blank = ' ';

	/**
	 * The current mask; null when no mask is set, and the field is then a plain text field.
	 */
	private String       m_mask   = null;
	private ObMaskFilter m_filter = null;

	/**
	 * While true the filter passes changes through unchanged, so that the field can write text
	 * that is already laid out on the mask.
	 */
	private boolean      m_rawUpdate = false;

	public ObJavaEditMask() {
		super();
		m_filter = new ObMaskFilter();
		installFilter(getDocument());
	}

	/**
	 * Draws a one pixel line border in the given colour.
	 */
	public void setBorderColor(Color color) {
		setBorder(new LineBorder(color, 1));
	}

	/**
	 * Sets the mask and lays the current text out on it; an empty or null mask removes the mask.
	 */
	public void setMask(String mask) {
		if (mask != null && mask.length() == 0)
			mask = null;
		// The text is read before the mask changes, so characters already entered are laid out
		// again on the new mask; ones the new mask does not accept are dropped.
		String text = getText();
		m_mask = mask;
		if (m_mask != null) {
			char[] buf = blankMask();
			int end = place(buf, 0, text, true);
			// writeRaw is needed because the filter would treat the laid-out literals as typed
			// characters.
			writeRaw(new String(buf), nextFree(end));
		}
	}

	/**
	 * Returns the characters in the free positions of the mask, without the literals and without
	 * the unfilled positions at the end. With no mask this is the whole text.
	 */
	public String getEditablePartOfText() {
		String text = getText();
		if (m_mask == null)
			return text;
		StringBuffer value = new StringBuffer();
		int n = Math.min(text.length(), m_mask.length());
		for (int i = 0; i < n; i++) {
			if (isFree(i))
				value.append(text.charAt(i));
		}
		// Only trailing blanks are removed; unfilled positions inside stay as spaces, so "(1 3)"
		// gives "1 3".
		int len = value.length();
		while (len > 0 && value.charAt(len - 1) == m_blank)
			len--;
		value.setLength(len);
		return value.toString();
	}

	/**
	 * Fills the free positions of the mask, in order, with the characters of text; the literals
	 * stay as they are. A character that the next free position does not accept is dropped, and
	 * a space leaves the position unfilled. With no mask this sets the whole text.
	 */
	public void setEditablePartOfText(String text) {
		if (m_mask == null) {
			setText(text);
			return;
		}
		char[] buf = blankMask();
		// Without matchLiterals, a character equal to a literal goes into a free position, since
		// the editable part holds no literals.
		int end = place(buf, 0, (text == null) ? "" : text, false);
		writeRaw(new String(buf), nextFree(end));
	}

	/**
	 * The mask filter is moved from the old document to the new one, and the new document's text
	 * is laid out on the mask.
	 */
	public void setDocument(Document doc) {
		Document old = getDocument();
		// The JTextField constructor sets the first document before m_filter exists.
		if (m_filter != null && old instanceof AbstractDocument
			&& ((AbstractDocument)old).getDocumentFilter() == m_filter)
			((AbstractDocument)old).setDocumentFilter(null);
		super.setDocument(doc);
		if (m_filter != null) {
			installFilter(doc);
			// The new document's text is laid out on the mask again.
			if (m_mask != null)
				setMask(m_mask);
		}
	}

	private void installFilter(Document doc) {
		if (doc instanceof AbstractDocument)
			((AbstractDocument)doc).setDocumentFilter(m_filter);
	}

	/**
	 * Replaces the whole text without the mask rules and puts the caret at caretPos.
	 */
	private void writeRaw(String text, int caretPos) {
		// The finally block resets the flag even if setText throws; otherwise the filter would
		// keep passing changes through.
		m_rawUpdate = true;
		try {
			setText(text);
		} finally {
			m_rawUpdate = false;
		}
		// setCaretPosition throws IllegalArgumentException past the end of the document.
		setCaretPosition(Math.min(caretPos, getDocument().getLength()));
	}

	private boolean isFree(int pos) {
		char c = m_mask.charAt(pos);
		return c == '#' || c == '@' || c == '!' || c == '*';
	}

	/**
	 * Whether the placeholder maskChar accepts c, as in ObUserAPI.formatCharacterForDisplay.
	 */
	private static boolean accepts(char maskChar, char c) {
		switch (maskChar) {
		case '#':
			return Character.isDigit(c);
		case '@':
			return Character.isLetter(c) || Character.isSpaceChar(c);
		case '!':
			int charType = Character.getType(c);
			return charType == Character.CONNECTOR_PUNCTUATION
				|| charType == Character.DASH_PUNCTUATION
				|| charType == Character.END_PUNCTUATION
				|| charType == Character.OTHER_PUNCTUATION
				|| charType == Character.START_PUNCTUATION
				|| charType == Character.ENCLOSING_MARK;
		case '*':
			return true;
		default:
			return false;
		}
	}

	/**
	 * The mask with every free position unfilled.
	 */
	private char[] blankMask() {
		char[] buf = m_mask.toCharArray();
		for (int i = 0; i < buf.length; i++) {
			if (isFree(i))
				buf[i] = m_blank;
		}
		return buf;
	}

	/**
	 * Returns the current text laid out on the mask. Text that does not have the mask's length is
	 * laid out again from its characters.
	 */
	private char[] currentText(Document doc) throws BadLocationException {
		String text = doc.getText(0, doc.getLength());
		// Text of the mask's length is taken as already laid out and is not checked again.
		if (text.length() == m_mask.length())
			return text.toCharArray();
		char[] buf = blankMask();
		place(buf, 0, text, true);
		return buf;
	}

	/**
	 * Unfills the free positions from offset for length characters.
	 */
	private void clear(char[] buf, int offset, int length) {
		// The range is clamped to the buffer, so a span that reaches past the mask is ignored.
		int end = Math.min(offset + length, buf.length);
		for (int i = Math.max(offset, 0); i < end; i++) {
			if (isFree(i))
				buf[i] = m_blank;
		}
	}

	/**
	 * Writes the characters of str into buf from position pos onwards, each into the next free
	 * position that accepts it; a space unfills the position and a character that is not accepted
	 * is dropped. With matchLiterals a character equal to a literal met before the next free
	 * position steps over that literal, so a full formatted text such as "(123) 456-7890" can be
	 * laid out too. Returns the position after the last character used.
	 */
	private int place(char[] buf, int pos, String str, boolean matchLiterals) {
		int n = buf.length;
		for (int i = 0; i < str.length() && pos < n; i++) {
			char c = str.charAt(i);
			int p = pos;
			while (p < n && !isFree(p)) {
				if (matchLiterals && m_mask.charAt(p) == c)
					break;
				p++;
			}
			// Characters beyond the last free position are dropped.
			if (p >= n)
				break;
			if (!isFree(p)) {
				// c was the literal itself
				pos = p + 1;
			}
			else if (c == m_blank || accepts(m_mask.charAt(p), c)) {
				buf[p] = c;
				pos = p + 1;
			}
		}
		return pos;
	}

	/**
	 * The caret goes to the next free position at or after pos, or to the end.
	 */
	private int nextFree(int pos) {
		while (pos < m_mask.length() && !isFree(pos))
			pos++;
		return pos;
	}

	/**
	 * Writes buf over the document, replacing only the span that changed.
	 */
	private void write(DocumentFilter.FilterBypass fb, char[] buf, AttributeSet attr) throws BadLocationException {
		Document doc = fb.getDocument();
		String old = doc.getText(0, doc.getLength());
		// A document of another length, such as after composed text, is replaced whole.
		if (old.length() != buf.length) {
			fb.replace(0, old.length(), new String(buf), attr);
			return;
		}
		// Only the changed span is replaced, and text that is equal fires no document event at
		// all.
		int first = 0;
		while (first < buf.length && buf[first] == old.charAt(first))
			first++;
		if (first == buf.length)
			return;
		int last = buf.length - 1;
		while (last > first && buf[last] == old.charAt(last))
			last--;
		fb.replace(first, last - first + 1, new String(buf, first, last - first + 1), attr);
	}

	/**
	 * Turns inserts, removals and replacements of the document into changes of the free
	 * positions, so the document always holds the whole mask.
	 */
	private class ObMaskFilter extends DocumentFilter {
		/**
		 * Changes pass through unchanged without a mask, while the field writes laid-out text,
		 * and for input method text that is still being composed.
		 */
		private boolean passThrough(AttributeSet attr) {
			// Composed input method text is inserted as it is and can make the document longer
			// than the mask, which remove and getEditablePartOfText allow for.
			return m_mask == null || m_rawUpdate
				|| (attr != null && attr.isDefined(StyleConstants.ComposedTextAttribute));
		}

		public void insertString(FilterBypass fb, int offset, String str, AttributeSet attr) throws BadLocationException {
			// An insert is a replacement of zero characters, so nothing is cleared and typed
			// characters overwrite free positions instead of shifting the text.
			replace(fb, offset, 0, str, attr);
		}

		public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
			// A document longer than the mask holds composed input method text, which is removed
			// as it is.
			if (passThrough(null) || fb.getDocument().getLength() > m_mask.length()) {
				fb.remove(offset, length);
				return;
			}
			char[] buf = currentText(fb.getDocument());
			clear(buf, offset, length);
			write(fb, buf, null);
			// Setting the caret after the write puts it on the cleared position, so Backspace
			// keeps moving left even when the span held only literals.
			setCaretPosition(Math.min(offset, fb.getDocument().getLength()));
		}

		public void replace(FilterBypass fb, int offset, int length, String str, AttributeSet attr) throws BadLocationException {
			if (passThrough(attr)) {
				fb.replace(offset, length, str, attr);
				return;
			}
			char[] buf = currentText(fb.getDocument());
			clear(buf, offset, length);
			int end = place(buf, offset, (str == null) ? "" : str, true);
			write(fb, buf, attr);
			// For example, selecting "123" in "(123) 456-7890" and typing "9" gives "(9  )
			// 456-7890" with the caret at position 2.
			setCaretPosition(Math.min(nextFree(end), fb.getDocument().getLength()));
		}
	}
}
