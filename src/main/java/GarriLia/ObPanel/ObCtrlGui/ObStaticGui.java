/*
 * Implements a static panel control on a Swing label that can show text, a group caption, a frame,
 * a picture, or a horizontal or vertical line. The property setters parse string values and record
 * the type, size, alignment and indent flags. setText turns the stored text into m_textLines by
 * removing an '&' mnemonic marker, splitting at '^', or word-wrapping to the recorded width. The
 * inner ObStatic paints those lines itself whenever m_textLines is non-null, and otherwise falls
 * back to normal label painting. Size, alignment and border are best set before the text, because
 * wrapping and indentation read them when setText runs; setStaticType reapplies the stored text.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public final class ObStaticGui extends ObCtrlGui
{
	//Constants
	public static final byte TEXT = 0;
	public static final byte GROUP = 1;
	public static final byte FRAME = 2;
	public static final byte PICTURE = 3;
	public static final byte HORZLINE = 4;
	public static final byte VERTLINE = 5;

    //Variables
	private byte m_staticType = TEXT;
	/**
	 * Last width and height passed to setSize; setText wraps against the width, and the line types
	 * keep the other dimension.
	 */
	private int m_sizeWidth = 0;
	private int m_sizeHeight = 0;
	/**
	 * Set only by an Indented border and read by adjustIndent together with the alignment flags.
	 */
	private boolean m_indented = false;
	private boolean m_alignRight = false;
	private boolean m_alignLeft = false;
	/**
	 * Lines painted by ObStatic; null means the label paints itself normally.
	 */
	private String[] m_textLines = null;
	/**
	 * Full text as last given, kept so setStaticType and getValue can reuse it.
	 */
	private String m_text = "";
	
	public ObStaticGui(ObClientApp obapp)
	{
		super(obapp);
		m_ctrl = new ObStatic();
		m_ctrl.setBackground(SystemColor.window);
		((javax.swing.JLabel)m_ctrl).setVerticalAlignment(javax.swing.JLabel.TOP);
	}

	public void clearReferences()
	{
		if (m_textLines != null)
		{
			for (int i = 0; i < m_textLines.length; i++)
			{
				m_textLines[i] = null;
			}
			m_textLines = null;
		}
		super.clearReferences();
	}

	public void setBackgroundColor(String propValue)
	{
		// An empty value selects the system caption-border color; the sub-static color stays as it
		// was, because setSubStaticBackgroundColor ignores blank input.
		if(propValue.length()==0)
		{
			m_ctrl.setBackground(SystemColor.activeCaptionBorder);
			((ObStatic)m_ctrl).setSubStaticBackgroundColor(propValue);
		}
		else
		{
			super.setBackgroundColor(propValue);
			((ObStatic)m_ctrl).setSubStaticBackgroundColor(propValue);
		}
	}

	public void setBitmapFile(String propValue)
	{
		// Only a Picture static shows an icon, so setStaticType must come first; for other types
		// the file is not loaded.
		if (m_staticType == PICTURE)
		{
			ImageIcon i = loadBitmapFile(propValue, m_clientApp);
			((javax.swing.JLabel)m_ctrl).setIcon(i);
		}
	}

	public void setDisabled(String propValue)
	{
		propValue = propValue.toUpperCase();
		// The value is upper-cased first so yes matches in any case; any other value enables the
		// label.
		if (propValue.intern() == ObCtrlGui.m_strYES)
		{
			((ObStatic)m_ctrl).disable();
		}
		else
		{
			((ObStatic)m_ctrl).enable();
		}
	}

	public void setBorder(String propValue)
	{
		// The current insets are kept so that None leaves the same spacing as an empty border.
		Insets i = ((javax.swing.JLabel)m_ctrl).getInsets();
		// An unrecognised value leaves this null, which removes any border from the label.
		javax.swing.border.Border border = null;
		if (propValue.compareTo("None") == 0)
		{
			border = new EmptyBorder(i);
		}
		else if (propValue.compareTo("Standard") == 0)
		{
			border = new LineBorder(Color.black, 1);
		}
		else if (propValue.compareTo("Indented") == 0)
		{
			border = new BevelBorder(BevelBorder.LOWERED,
									 Color.white, new Color(128, 128, 128));
			// adjustIndent then pads text set later by one space on the aligned side.
			m_indented = true;
		}
		else if (propValue.compareTo("Extruded") == 0)
		{
			border = new BevelBorder(BevelBorder.RAISED,
									 Color.white, new Color(128, 128, 128));
		}
		else if (propValue.compareTo("Bump") == 0)
		{
			border = new EtchedBorder(Color.white, new Color(128, 128, 128));
		}
	
		((javax.swing.JLabel)m_ctrl).setBorder(border);
	}

	public void setControlName(String propValue)
	{
		super.setControlName(propValue);
	}

	public void setFixLeft(String propValue)
	{
		super.setFixLeft(propValue);
	}

	public void setFixRight(String propValue)
	{
		super.setFixRight(propValue);
	}

	public void setFixTop(String propValue)
	{
		super.setFixTop(propValue);
	}

	public void setFixBottom(String propValue)
	{
		super.setFixBottom(propValue);
	}

	public void setFont(String propValue)
	{
		super.setFont(propValue);
	}

	public void setLabelFor(String propValue)
	{
		// The value is a control ID; composite controls hand over their inner edit or list
		// component, so the label's mnemonic moves focus to the part that can take it.
		ObCtrlGui guiCtrl = getData().getPanel().getCompByID(
								new Integer(propValue)).getGuiCtrl();
		if (guiCtrl instanceof GarriLia.ObPanel.ObCtrlGui.ObMultilineEditGui)
		{
			((javax.swing.JLabel)m_ctrl).setLabelFor(
				((GarriLia.ObPanel.ObCtrlGui.ObMultilineEditGui)guiCtrl).getEditControl());
		}
		else if (guiCtrl instanceof GarriLia.ObPanel.ObCtrlGui.ObSpinGui)
		{
			((javax.swing.JLabel)m_ctrl).setLabelFor(
				((GarriLia.ObPanel.ObCtrlGui.ObSpinGui)guiCtrl).getEditControl());
		}
		else if (guiCtrl instanceof GarriLia.ObPanel.ObCtrlGui.ObListGui)
		{
			((javax.swing.JLabel)m_ctrl).setLabelFor(
				((GarriLia.ObPanel.ObCtrlGui.ObListGui)guiCtrl).getListControl());
		}
		else
		{
			((javax.swing.JLabel)m_ctrl).setLabelFor(guiCtrl.getComponent());
		}
	}

	public void setLeftContextMenu(String propValue)
	{
		super.setLeftContextMenu(propValue);
	}

	public void setRightContextMenu(String propValue)
	{
		super.setRightContextMenu(propValue);
	}

	public void setPosition(String propValue)
	{
		super.setPosition(propValue);
	}

	public void setSize(String propValue)
	{
		// Expects at least two integers, width then height, for example '120 20'.
		Integer[] vals = getIntegers(propValue);
		int val0 = vals[0].intValue();
		int val1 = vals[1].intValue();
	
		getPanel().setChildSize(this, val0, val1);
		// Recorded after the panel resize, so later wrapping and the line types use the new size.
		m_sizeWidth = val0;
		m_sizeHeight = val1;
		for (int pos = 0; pos < vals.length; pos++)
		{
			vals[pos] = null;
		}
		vals = null;
	}

	public void setStaticType(String propValue)
	{
		if (propValue.compareTo("Text") == 0)
		{
			m_staticType = TEXT;
			((ObStatic)m_ctrl).setSubStaticType(TEXT);
		}
		else if (propValue.compareTo("Group") == 0)
		{
			m_staticType = GROUP;
			((ObStatic)m_ctrl).setSubStaticType(GROUP);
		}
		else if (propValue.compareTo("Frame") == 0)
		{
			m_staticType = FRAME;
			((ObStatic)m_ctrl).setSubStaticType(FRAME);
		}
		else if (propValue.compareTo("Picture") == 0)
		{
			m_staticType = PICTURE;
			((ObStatic)m_ctrl).setSubStaticType(PICTURE);
		}
		else if (propValue.compareTo("HorzLine") == 0)
		{
			m_staticType = HORZLINE;
			((ObStatic)m_ctrl).setSubStaticType(HORZLINE);
			// A horizontal line keeps its width and is made 2 pixels high; a width of 150 gives
			// '150 2'.
			String newSize = String.valueOf(m_sizeWidth) + " 2";
			setSize(newSize);
			// Only an EmptyBorder, as set by None, is replaced with the etched Bump style; any
			// other chosen border is kept.
			if (((javax.swing.JLabel)m_ctrl).getBorder() instanceof EmptyBorder)
			{
				setBorder("Bump");
			}
		}
		else if (propValue.compareTo("VertLine") == 0)
		{
			m_staticType = VERTLINE;
			((ObStatic)m_ctrl).setSubStaticType(VERTLINE);
			String newSize = "2 " + String.valueOf(m_sizeHeight);
			setSize(newSize);
			if (((javax.swing.JLabel)m_ctrl).getBorder() instanceof EmptyBorder)
			{
				setBorder("Bump");
			}
		}
		// Re-runs the text layout, because only Text and Group keep text lines and the other types
		// clear them.
		setText(m_text);
	}

	public void setText(String propValue)
	{
		m_text = propValue;
		if ((m_staticType == TEXT) || (m_staticType == GROUP))
		{
			String newString = propValue;
			// Only the first '&' is removed, and the character after it becomes the mnemonic:
			// 'Na&me' gives 'Name' with mnemonic m.
			int found = propValue.indexOf((int)'&');
			if (found != -1)
			{
				String left = propValue.substring(0, found);
				String right = propValue.substring(found + 1);
				newString = left + right;
				String temp = propValue.substring(found + 1, found + 2);
				char[] accel = temp.toCharArray();
				((javax.swing.JLabel)m_ctrl).setDisplayedMnemonic(accel[0]);
			}
	
			// Default is a single line, replaced below when the text is split or wrapped.
			m_textLines = new String[1];
			m_textLines[0] = adjustIndent(newString);
	
			// '^' forces line breaks: 'One^Two' paints two lines, and empty segments are dropped
			// by the tokenizer.
			found = propValue.indexOf((int)'^');
			if (found != -1)
			{
				StringTokenizer t = new StringTokenizer(propValue, "^");
				int num = t.countTokens();
				m_textLines = new String[num];
				for (int i = 0; i < num; i++)
				{
					m_textLines[i] = adjustIndent(t.nextToken());
				}
				((javax.swing.JLabel)m_ctrl).setText("");
			}
	
			else
			{
				Font font = m_ctrl.getFont();
				FontMetrics fm = m_ctrl.getToolkit().getFontMetrics(font);
				// Wrapping happens only when the one-line text is wider than the recorded width;
				// otherwise the single line stays.
				if (m_sizeWidth < fm.stringWidth(newString))
				{
					m_textLines = new String[0];
					StringTokenizer t = new StringTokenizer(newString, " ");
					int num = t.countTokens();
					String workString = null;
					String lastString = null;
					for (int i = 0; i < num; i++)
					{
						lastString = workString;
						String next = t.nextToken();
						if (workString == null)
						{
							workString = new String(next);
						}
						else
						{
							workString = workString + " ";
							workString = workString + next;
						}
						// A word closes the current line only when adding it overflows and the
						// line already holds a word, so an over-wide single word stays on its own
						// line. With width 60, 20-pixel words and 5-pixel spaces, 'aa bb cc'
						// becomes 'aa bb' and 'cc'.
						if (lastString != null && m_sizeWidth < fm.stringWidth(workString))
						{
							if (m_textLines == null)
							{
								m_textLines = new String[0];
							}
							// The array grows by one for each completed line, copying the earlier
							// entries.
							String[] newLines = new String[m_textLines.length + 1];
							for (int j = 0; j < m_textLines.length; j++)
							{
								newLines[j] = m_textLines[j];
							}
							newLines[m_textLines.length] = adjustIndent(lastString);
							m_textLines = newLines;
							workString = next;
						}
					}
					// Adds the words left after the last break as the final line.
					if (workString != null)
					{
						String[] newLines = new String[m_textLines.length + 1];
						for (int j = 0; j < m_textLines.length; j++)
						{
							newLines[j] = m_textLines[j];
						}
						newLines[m_textLines.length] = adjustIndent(workString);
						m_textLines = newLines;
					}
					((javax.swing.JLabel)m_ctrl).setText("");
				}
			}
		}
		else
		{
			// Non-text types paint no lines, so the label's normal painting shows the icon or
			// border.
			m_textLines = null;
			((javax.swing.JLabel)m_ctrl).setText("");
		}
	}

	public void setTextAlignment(String propValue)
	{
		// Any value other than Left or Right centres the text.
		int horz = javax.swing.SwingConstants.CENTER;
	
		if (propValue.compareTo("Left") == 0)
		{
			horz = javax.swing.SwingConstants.LEFT;
			// The Left and Right flags are read by adjustIndent the next time text is set.
			m_alignLeft = true;
		}
		else if (propValue.compareTo("Center") == 0)
		{
			horz = javax.swing.SwingConstants.CENTER;
		}
		else if (propValue.compareTo("Right") == 0)
		{
			horz = javax.swing.SwingConstants.RIGHT;
			m_alignRight = true;
		}
	
		((javax.swing.JLabel)m_ctrl).setHorizontalAlignment(horz);
	}

	public void setTextColor(String propValue)
	{
		super.setTextColor(propValue);
	}

	public void setTransparent(String propValue)
	{
		propValue = propValue.toUpperCase();
		// YES makes the label non-opaque and clears ObStatic's m_opaque, which is the case in
		// which paintComponent fills the text area with the chosen background color.
		if (propValue.intern() == ObCtrlGui.m_strYES)
		{
			((javax.swing.JLabel)m_ctrl).setOpaque(false);
			((ObStatic)m_ctrl).setSubStaticTransparent(false);
		}
		else
		{
			((javax.swing.JLabel)m_ctrl).setOpaque(true);
			((ObStatic)m_ctrl).setSubStaticTransparent(true);
		}
	}

	public void setVisible(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == ObCtrlGui.m_strYES)
		{
			((javax.swing.JLabel)m_ctrl).setVisible(true);
		}
		else
		{
			((javax.swing.JLabel)m_ctrl).setVisible(false);
		}
	}

	public String getValue()
	{
		// The label paints its lines itself, so the text is kept here, not in the JLabel
		return m_text;
	}

	public void setValue(String propValue)
	{
		setText(propValue);
	}

	/**
	 * Label that draws the outer control's m_textLines itself, one per line, and keeps its own
	 * type, opacity flag and background color for that painting.
	 */
	class ObStatic extends javax.swing.JLabel
	{
		//Variables
		private boolean m_opaque = false;
		private byte m_staticType = TEXT;
		private Color m_backColor = null;

		public void setSubStaticTransparent(boolean b)
		{
			m_opaque = b;
		}

		public void setSubStaticType(byte type)
		{
			m_staticType = type;
		}

		public void setSubStaticBackgroundColor(String val)
		{
			if(val.trim().length()==0) return;
			Integer[] vals = getIntegers(val);
			// Several integers without '(' are read as red, green and blue, so '255 0 0' gives
			// red; otherwise the first integer indexes the m_javaCol palette, and any failure
			// keeps the previous color.
			if (val.indexOf('(') == -1 && vals.length != 1)
			{
				int val0 = vals[0].intValue();
				int val1 = vals[1].intValue();
				int val2 = vals[2].intValue();
				Color nc = new Color(val0, val1, val2);
				m_backColor = nc;
				nc = null;
	 		}
			else
			{
				try
				{
					int val0 = vals[0].intValue();
	 				m_backColor = ObCtrlGui.m_javaCol[val0];
	 			}
	 			catch(Exception e){}
			}
			for (int pos = 0; pos < vals.length; pos++)
			{
				vals[pos] = null;
			}
			vals = null;
		}

		public void paintComponent(Graphics g)
		{
			if (m_textLines == null)
			{
				super.paintComponent(g);
			}
			else
			{
				int x = 0;
				Dimension size = getSize();
				FontMetrics fm =
					getToolkit().getFontMetrics(getFont());
				int lineHeight = fm.getHeight();
				int lineAscent = fm.getAscent();
				int y = 0;
				// The first baseline sits one ascent below the top, and each following line one
				// font height lower: height 16 and ascent 12 give baselines 12, 28 and 44.
				y = lineAscent;
				((javax.swing.JLabel)m_ctrl).getUI().update(g,
					(javax.swing.JLabel)m_ctrl);
				// The color in effect after the UI update is saved and reapplied before each line,
				// so the background fill does not change the text color.
				Color oldc = g.getColor();
				if (!m_opaque && (m_backColor != null))
				{
					// The fill covers the full width but only the height of the painted lines.
					int rectHeight = lineHeight*m_textLines.length;
					g.setColor(m_backColor);
					g.fillRect(0,0,size.width,rectHeight);
				}


				for (int i = 0; i < m_textLines.length; i++, y += lineHeight)
				{
					Insets inset =
						((javax.swing.JLabel)m_ctrl).getInsets();
					switch(((javax.swing.JLabel)m_ctrl).getHorizontalAlignment())
					{
					// Centred x is (width minus text width)/2 and ignores the insets, so
					// (100-40)/2 = 30; right alignment subtracts the right inset, and other
					// alignments start at the left inset.
					case javax.swing.SwingConstants.CENTER:
						x = (size.width -
							fm.stringWidth(m_textLines[i]))/2;
						break;
					case javax.swing.SwingConstants.RIGHT:
						x = size.width -
							inset.right -
							fm.stringWidth(m_textLines[i]);
						break;
					default:
						x = inset.left;
					}
					g.setColor(oldc);
					if (m_textLines[i] != null)
					{
						g.drawString(m_textLines[i], x, y);
					}
				}
				this.invalidate();
			}
		}
	}

	/**
	 * Pads a line with one space on its aligned side when the border is Indented: right alignment
	 * appends the space and left alignment prepends it, while centred or non-indented text is
	 * unchanged.
	 */
	private String adjustIndent(String line)
	{
		String indentedString = null;
		if(m_alignRight && m_indented)
		{
			indentedString = line + " ";
		}
		else if(m_alignLeft && m_indented)
		{
			indentedString = " " + line;
		}
		else
		{
			indentedString = line;
		}
		return indentedString;
	}
}
