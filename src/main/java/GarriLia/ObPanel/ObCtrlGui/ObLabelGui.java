/*
 * Wraps a Swing label (the inner ObLabel) as a static control whose appearance is set through
 * string property setters. setText removes the first '&' to set a mnemonic, then splits the text
 * on '^' or word-wraps it to the stored width into m_textLines, leaving the JLabel's own text
 * empty. ObLabel.paintComponent then draws those lines itself. setSize, setBorder and
 * setTextAlignment record the width, indent and alignment that setText and adjustIndent read, so
 * they only affect text set after them; setStaticType re-applies the stored text itself.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public final class ObLabelGui extends ObCtrlGui
{
public static final byte TEXT 		= 0;
public static final byte GROUP 		= 1;
public static final byte FRAME 		= 2;
public static final byte PICTURE 	= 3;
public static final byte HORZLINE 	= 4;
public static final byte VERTLINE 	= 5;
/**
 * Shares the value 5 with VERTLINE, so setText's GRIDHEADING test also admits VertLine labels to
 * the text branch.
 */
public static final byte GRIDHEADING= 5;

private byte m_staticType 				= 0;

private int m_sizeWidth 				= 0;
private int m_sizeHeight				= 0;
private boolean m_indented 				= false;
private boolean m_alignRight 			= false;
private boolean m_alignLeft 			= false;
/**
 * Lines painted by ObLabel.paintComponent; null makes it fall back to normal JLabel painting.
 */
private String[] m_textLines 			= null;
private String m_text = "";

public ObLabelGui( ObClientApp obapp )
{
	super( obapp );
	m_ctrl = new ObLabel ();
    // Top alignment matches paintComponent, which draws the first baseline one font ascent below
    // the top edge.
    m_ctrl.setBackground( SystemColor.window );
    ((JLabel)m_ctrl).setVerticalAlignment( SwingConstants.TOP );
}

	public void	clearReferences()
	{
	// Drops the painted lines so the label holds no text after teardown; the superclass then
	// clears its own references.
	if ( m_textLines != null )
		{
		for ( int i = 0; i < m_textLines.length; i++ )
			{
			m_textLines[i] = null;
			}
		m_textLines = null;
		}
	super.clearReferences();
	}

public void setBackgroundColor( String propValue )
{
// An empty value chooses a fixed system colour here, and ObLabel tries to pick up the parent's
// background for the painted line area.
if ( propValue.length() == 0 )
	{
    m_ctrl.setBackground( SystemColor.activeCaptionBorder );
    ((ObLabel)m_ctrl).setSubStaticBackgroundColor( propValue );
	}
else
	{
	super.setBackgroundColor( propValue );
	((ObLabel)m_ctrl).setSubStaticBackgroundColor( propValue );
	}
}

public void setDisabled( String propValue )
{
// Label Disabling
propValue = propValue.toUpperCase ();
// Compares by reference after intern(), so it matches only when m_strYES is the interned string
// with the same characters.
if ( propValue.intern() == ObCtrlGui.m_strYES )
	((ObLabel)m_ctrl).disable ();
else
	((ObLabel)m_ctrl).enable ();
}
public void setBitmapFile( String propValue )
{
// Label Bitmap
ImageIcon icon = this.loadBitmapFile( propValue, m_clientApp );
((JLabel)m_ctrl).setIcon( icon );
}

public void setBorder( String propValue )
{
// Label Border

// Get border's current spacing around contained widget
Insets insets = ((JLabel)m_ctrl).getInsets();
// Any value not listed below leaves this null, and setBorder(null) removes the border.
Border border = null;

if( propValue.compareTo( "None" ) == 0 )
	{
	// Set border to empty (or root) border, maintaining current sizing info
	border = new EmptyBorder( insets );
	}
else if( propValue.compareTo( "Standard" ) == 0 )
	{
	// Create simple black border 1 pixel thick
	border = new LineBorder( Color.black, 1 );
	}
else if( propValue.compareTo( "Indented" ) == 0 )
	{
	// Create an unfilled bevloped border which appears "indented"
	// into main panel.
	border = new BevelBorder( BevelBorder.LOWERED, Color.white, new Color(128,128,128) );
	// Read by adjustIndent, which pads text against the lowered bevel; the flag is not cleared by
	// the other border styles.
	m_indented = true;
	}
else if( propValue.compareTo( "Extruded" ) == 0 )
	{
	// Create an unfilled bevloped border which appears "extruded"
	// from main panel.
	border = new BevelBorder( BevelBorder.RAISED, Color.white, new Color(128,128,128) );
	}
else if( propValue.compareTo( "Bump" ) == 0 )
	{
	// Create an unfilled border which appears 3-dimentional
	border = new EtchedBorder( Color.white, new Color(128,128,128) );
	}
((JLabel)m_ctrl).setBorder( border );
}

public void setControlName( String propValue )
{
// Control Name
super.setControlName( propValue );
}

public void setFixLeft( String propValue )
{
// Left Fixing
super.setFixLeft( propValue );
}

public void setFixRight( String propValue )
{
// Right Fixing
super.setFixRight( propValue );
}

public void setFixTop( String propValue )
{
// Top Fixing
super.setFixTop( propValue );
}

public void setFixBottom( String propValue )
{
// Bottom Fixing
super.setFixBottom( propValue );
}

public void setFont( String propValue )
{
// Label Font
super.setFont( propValue );
}

public void setPosition( String propValue )
{
// Label Position
super.setPosition( propValue );
}

public void setLabelFor( String propValue )
{
// Label For
ObCtrlGui guiCtrl = getData().getPanel().getCompByID( new Integer( propValue ) ).getGuiCtrl();
// Composite controls supply their inner editor or list, so the mnemonic focuses the part that
// takes input.
if ( guiCtrl instanceof ObMultilineEditGui )
	{
	((JLabel)m_ctrl).setLabelFor ( ((ObMultilineEditGui)guiCtrl).getEditControl () );
	}
else if ( guiCtrl instanceof ObSpinGui )
	{
	((JLabel)m_ctrl).setLabelFor ( ((ObSpinGui)guiCtrl).getEditControl () );
	}
else if ( guiCtrl instanceof ObListGui )
	{
	((JLabel)m_ctrl).setLabelFor ( ((ObListGui)guiCtrl).getListControl () );
	}
else
	{
	((JLabel)m_ctrl).setLabelFor ( guiCtrl.getComponent () );
	}
}

public void setLeftContextMenu( String propValue )
{
// Left Context Menu
super.setLeftContextMenu( propValue );
}

public void setRightContextMenu( String propValue )
{
// Right Context Menu
super.setRightContextMenu( propValue );
}

public void setSize( String propValue )
{
// Label Size
Integer[] vals = getIntegers( propValue );
int val0 = vals[0].intValue();
int val1 = vals[1].intValue();

getPanel().setChildSize( this, val0, val1 );

// The width is kept because setText word-wraps against it, and the height because
// setStaticType("VertLine") reuses it.
m_sizeWidth = val0;
m_sizeHeight = val1;

for ( int pos = 0; pos < vals.length; pos++ )
	vals[pos] = null;

vals = null;
}

public void setStaticType( String propValue )
{
// Label Type


if( propValue.compareTo( "Text" ) == 0 )
    {
    m_staticType = 0;
    ((ObLabel)m_ctrl).setSubStaticType ( (byte)0 );
	}
else if( propValue.compareTo( "Group" ) == 0 )
    {
    m_staticType = 1;
    ((ObLabel)m_ctrl).setSubStaticType ( (byte)1 );
	}
else if( propValue.compareTo( "Frame" ) == 0 )
    {
    m_staticType = 2;
    ((ObLabel)m_ctrl).setSubStaticType ( (byte)2 );
	}
else if( propValue.compareTo( "Picture" ) == 0 )
    {
    m_staticType = 3;
    ((ObLabel)m_ctrl).setSubStaticType ( (byte)3 );
	}
else if( propValue.compareTo( "HorzLine" ) == 0 )
	{
	m_staticType = 4;
	((ObLabel)m_ctrl).setSubStaticType ( (byte)4 );
	
	// A horizontal line keeps the current width and becomes 2 pixels high; with width 120 this
	// passes "120 2".
	String newSize = String.valueOf( m_sizeWidth ) + " 2";
	this.setSize( newSize );
		
	// Only a border set to "None" is swapped for the etched look; a label whose border was never
	// set has a null border and keeps it.
	if( ((JLabel)m_ctrl).getBorder() instanceof javax.swing.border.EmptyBorder )
		this.setBorder( "Bump" );
	}
else if( propValue.compareTo( "VertLine" ) == 0 )
	{
	m_staticType = 5;
	((ObLabel)m_ctrl).setSubStaticType ( (byte)5 );
	
	String newSize = "2 " + String.valueOf( m_sizeHeight );
	this.setSize( newSize );
		
	if( ((JLabel)m_ctrl).getBorder() instanceof javax.swing.border.EmptyBorder )
		this.setBorder( "Bump" );
	}
else if( propValue.compareTo( "GridHeading" ) == 0 )
	{
	m_staticType = 5;
	((ObLabel)m_ctrl).setSubStaticType ( (byte)5 );
	}
// Re-runs the text layout because setText keeps lines only for text-type labels and clears them
// otherwise.
this.setText( m_text );
}

// Item labels and displayed labels
public void setText( String propValue )
{
m_text = propValue;
// Only these types draw text; every other type gets no lines and an empty JLabel text.
if( m_staticType == TEXT || m_staticType == GROUP || m_staticType == GRIDHEADING )
    {
	String newString = propValue;

	// Get '&' control (acceleration character)
	int found = propValue.indexOf('&');

	if( found != -1 )
		{
		String left = propValue.substring(0,found);
		String right = propValue.substring(found+1);
		newString = left + right;

		// The character after '&' becomes the mnemonic, so "&File" shows "File" with mnemonic 'F';
		// a trailing '&' makes this substring throw.
		char[] accel = propValue.substring(found+1, found+2).toCharArray();
		((JLabel)m_ctrl).setDisplayedMnemonic( accel[0] );
		}

	// data
	m_textLines = new String[1];
	// The single line is stored even when it fits, so paintComponent draws it rather than JLabel.
	m_textLines[0] = this.adjustIndent( newString );

	// Check for multiple lines
	found = propValue.indexOf('^');

	// Splits the original propValue, so an '&' stays in the painted lines; StringTokenizer skips
	// empty pieces between adjacent '^'.
	if( found != -1 )
		{
		// multiline widget
		StringTokenizer t = new StringTokenizer( propValue, "^" );

		int num = t.countTokens();
		m_textLines = new String[num];

		for( int i=0; i < num; i++ )
			{
			m_textLines[i] = this.adjustIndent( t.nextToken() );
			}

		((JLabel)m_ctrl).setText("");
		}
	else
		{
		FontMetrics fm = m_ctrl.getToolkit().getFontMetrics( m_ctrl.getFont() );
		// Word-wrap only when the whole line is wider than the stored width, which is 0 until
		// setSize runs.
		if( m_sizeWidth < fm.stringWidth( newString ) )
			{
			m_textLines = null;
			StringTokenizer t = new StringTokenizer( newString, " " );

			int num = t.countTokens();

			String workString = null;
			String lastString = null;
			for( int i=0; i < num; i++ )
				{
				lastString = workString;
				String next = t.nextToken();

				if( workString == null )
					{
					workString = new String( next );
					}
				else
					{
					workString += " ";
					workString += next;
					}
				// When adding a word overflows, the line before it is emitted and the word starts
				// a new line. With width 50 and words measuring 20 each plus a 5-pixel space, "aa
				// bb cc" gives "aa bb" (45) and then "cc".
				if( m_sizeWidth < fm.stringWidth( workString ) )
					{
					if( m_textLines == null )
						m_textLines = new String[0];

					String[] newLines = new String[ m_textLines.length + 1 ];

					for( int j=0; j < m_textLines.length; j++ )
						newLines[j] = m_textLines[j];

					// If the first word alone is too wide, lastString is still null at this point.
					newLines[ m_textLines.length ] = this.adjustIndent( lastString );
					m_textLines = newLines;
					workString = next;
					}
				}

			// The final partial line is appended here. When no word overflowed, m_textLines is still
			// null and starts empty.
			if( workString != null )
				{
				if( m_textLines == null )
					m_textLines = new String[0];

				String[] newLines = new String[ m_textLines.length + 1 ];

				for( int j=0; j < m_textLines.length; j++ )
					newLines[j] = m_textLines[j];

				newLines[ m_textLines.length ] = this.adjustIndent( workString );
				m_textLines = newLines;
				}

			((JLabel)m_ctrl).setText("");
			}
		}
	}
else
	{
	// Non-text types paint through JLabel, which then shows only an icon, if one is set.
	m_textLines = null;
	((JLabel)m_ctrl).setText("");
	}
}

public void setTextAlignment( String propValue )
{
// Label Alignment
int horz = SwingConstants.CENTER;
// Unknown values fall through to CENTER; the left and right flags are only ever set true here.
if( propValue.compareTo( "Left" ) == 0 )
    {
    horz = SwingConstants.LEFT;
	m_alignLeft = true;
	}
else if( propValue.compareTo( "Center" ) == 0 )
    horz = SwingConstants.CENTER;
else if( propValue.compareTo( "Right" ) == 0 )
    {
    horz = SwingConstants.RIGHT;
	m_alignRight = true;
	}
((JLabel)m_ctrl).setHorizontalAlignment( horz );
}

public void setTextColor( String propValue )
{
// Label Color
super.setTextColor( propValue );
}

private String adjustIndent( String line )
{
String indentedString = null;

// Adds one space on the aligned side so indented text clears the lowered bevel; centred or
// non-indented text is unchanged.
if( m_alignRight && m_indented )
	indentedString = line + ' '; // add a trailing space if right aligned
else if( m_alignLeft && m_indented )
	indentedString = ' ' + line; // add a leading  space if left aligned
else
	indentedString = line;

return( indentedString );
}

public void setTransparent( String propValue )
{
// Label Transparency
propValue = propValue.toUpperCase ();
// YES makes the JLabel non-opaque and sets ObLabel's m_opaque false, which makes paintComponent
// fill the line area with m_backColor when one is set.
if ( propValue.intern() == ObCtrlGui.m_strYES )
	{
    ((JLabel)m_ctrl).setOpaque( false );
	((ObLabel)m_ctrl).setSubStaticTransparent( false );
	}
else
	{
    ((JLabel)m_ctrl).setOpaque( true );
	((ObLabel)m_ctrl).setSubStaticTransparent( true );
	}
}

public void setVisible( String propValue)
{
// Label Visibility
propValue = propValue.toUpperCase ();
if ( propValue.intern() == ObCtrlGui.m_strYES )
    ((JLabel)m_ctrl).setVisible( true );
else
    ((JLabel)m_ctrl).setVisible( false );
}

public String getValue()
{
// The label paints its lines itself, so the text is kept here, not in the JLabel
return ( m_text );
}

public void setValue( String propValue )
{
setText( propValue );
}
public String toString()
{
// Gives the stored text for any non-null control, even when the text is painted as several lines.
if ( m_ctrl != null )
	return ( m_text );
else
	return ( "" );
}
/**
 * Inner class, so it reads the outer m_textLines and m_ctrl while painting.
 */
class ObLabel extends JLabel
{

private boolean m_opaque 				= false;
private byte m_staticType				= 0;

private Color m_backColor 				= null;

public void setSubStaticTransparent( boolean b )
{
m_opaque = b;
}

public void setSubStaticType ( byte bt )
{
m_staticType = bt;
}

public void setSubStaticBackgroundColor( String val )
{
if( val.trim().length() == 0 )
	{
	try
		{
		// Without a parent, getParent() is null and the resulting exception selects the system
		// colour instead.
		m_backColor = this.getParent().getBackground();
		}
	catch( Exception e )
		{
		m_backColor = SystemColor.activeCaptionBorder;
		}

	return;
	}

Integer[] vals = getIntegers( val );


// Values without '(' and with more than one integer are read as red, green and blue; the rest
// index the m_javaCol palette.
if( val.indexOf('(') == -1 && vals.length != 1 )
	{
	int val0 = vals[0].intValue();
	int val1 = vals[1].intValue();
	int val2 = vals[2].intValue();

	Color nc = new Color( val0, val1, val2 );
	m_backColor = nc;
	nc = null;
	}
else
	{
	try
		{
		int val0 = vals[0].intValue();
		// An invalid index is swallowed and the previous colour stays.
		m_backColor = m_javaCol[ val0 ];
		}
	catch( Exception e )
		{
		}
	}

for ( int pos = 0; pos < vals.length; pos++ )
	vals[pos] = null;

vals = null;
}

public void paintComponent ( Graphics g )
{
if ( m_textLines == null )
	super.paintComponent ( g );
else
	{
	int x = 0;
	Dimension size = getSize ();
	FontMetrics fm = getToolkit ().getFontMetrics ( getFont() );
	
	int lineHeight = fm.getHeight ();
	int lineAscent = fm.getAscent ();
	
	int y = 0;

	y = lineAscent;

	((JLabel)m_ctrl).getUI ().update ( g, (JLabel)m_ctrl );

	Color oldc = g.getColor ();

	if ( m_opaque == false && (m_backColor != null) )
		{
		// Only the rows holding lines are filled, not the whole label height.
		int rectHeight = lineHeight * m_textLines.length;
		
		g.setColor( m_backColor );
		g.fillRect(0, 0, size.width, rectHeight);
		}
	
	for ( int i = 0; i < m_textLines.length; y += lineHeight, i++ )
		{
		if ( m_textLines[i] != null )
			{
			Insets inset = ((JLabel)m_ctrl).getInsets();

			switch ( ((JLabel)m_ctrl).getHorizontalAlignment() )
				{
				case SwingConstants.CENTER :
					// Centring ignores insets: width 100 and a 40-pixel line give x = 30.
					x = ( size.width - fm.stringWidth ( m_textLines[i] ) ) / 2;
				break;
				
				case SwingConstants.RIGHT :
					// Right alignment stops at the right inset: width 100, inset 2 and a 40-pixel
					// line give x = 58.
					x = size.width - inset.right - fm.stringWidth ( m_textLines[i] );
				break;
				
				default:
				case SwingConstants.LEFT :
					x = inset.left;
				break;
				}
			g.setColor( oldc );
			// Each baseline is lineHeight below the previous one, starting at the ascent so the
			// first line's tops touch the top edge.
			g.drawString( m_textLines[i], x, y );
			}
		}
    invalidate();
	}
}
}

}
