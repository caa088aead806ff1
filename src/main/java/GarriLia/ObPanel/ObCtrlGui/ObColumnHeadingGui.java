/*
 * Holds the settings of one grid column heading: display text, id, field id, width, column index
 * and visibility. Text that contains '^' is turned into HTML, with each '^' becoming a break
 * between centered blocks, so Swing draws a multi-line centered heading. setValue and toString
 * both go through that text. A change in visibility is reported to the owning grid's GUI control
 * through changeStateComplete.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;

public final class ObColumnHeadingGui extends ObCtrlGui
{
	private String m_value = null;
	private int m_id = -1, m_fieldId = -1, m_width = -1, m_column = -1;
	private boolean m_visible = true;

	public ObColumnHeadingGui(ObClientApp obapp)
	{
		super(obapp);
		m_ctrl = null;
	}

	public void clearReferences()
	{
		m_value = null;
		super.clearReferences();
	}

	/**
	 * Example: "Net^Sales" becomes "<html><center>Net</center><center>Sales</center></html>". The
	 * loop reads the buffer length again after each insert and searches onward from the spot just
	 * replaced. Text without '^' is stored unchanged.
	 */
	public synchronized void setText(String propValue)
	{
		int pos = propValue.indexOf('^');
		if (pos != -1)
		{
			pos = 0;
			String htmlStartText = "<html><center>";
			String htmlBetweenText = "</center><center>";
			String htmlEndText = "</center></html>";
			StringBuffer modifiedString = new StringBuffer(propValue);
			modifiedString.insert(0, htmlStartText);
			for (int pos2 = modifiedString.length(); pos < pos2; pos2 = modifiedString.length())
			{
				pos = modifiedString.indexOf("^", pos);
				if (pos == -1 || pos > pos2)
					break;
				modifiedString.deleteCharAt(pos);
				modifiedString.insert(pos, htmlBetweenText);
			}
			modifiedString.append(htmlEndText);
			m_value = new String(modifiedString);
		}
		else m_value = propValue;
	}

	public synchronized void setID(int id)
	{
		m_id = id;
	}

	public synchronized void setFieldID(int id)
	{
		m_fieldId = id;
	}

	public int getFieldID()
	{
		return m_fieldId;
	}

	public synchronized void setWidth(String propValue)
	{
		// Integer.valueOf throws NumberFormatException on text that is not a whole number.
		m_width = Integer.valueOf(propValue).intValue();
	}

	public synchronized void setVisible(String propValue)
	{
		propValue = propValue.toUpperCase();
		// The match is by reference after intern(), so it depends on m_strYES being an interned
		// constant. Any other text hides the column. The cast that follows assumes the parent's
		// GUI control is an ObGridGui.
		if (propValue.intern() == m_strYES)
			m_visible = true;
		else
			m_visible = false;

		((ObGridGui) getData().getParent().getGuiCtrl()).changeStateComplete();
	}

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String propValue)
	{
		setText(propValue);
	}

	public String toString()
	{
		return m_value;
	}

	public int getID()
	{
		return m_id;
	}

	public int getWidth()
	{
		return m_width;
	}

	public int getColumn()
	{
		return m_column;
	}

	public synchronized void setColumn(int column)
	{
		m_column = column;
	}

	public boolean isVisible()
	{
		return m_visible;
	}
}
