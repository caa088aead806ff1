/*
 * Paints multiple lines of text on a push button owned by an ObPushbuttonGui. After normal JButton
 * painting, if the parent supplies text lines, it finds the first baseline from the vertical text
 * position and each line's x from the horizontal text position and insets. It then draws the lines
 * top to bottom, using a two-pass etched look when disabled. Alignment, insets, mnemonic and
 * enabled state are all read from the parent's m_ctrl rather than from this button.
 */
package GarriLia.ObPanel.ObCtrlGui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicGraphicsUtils;

class ObButton extends JButton
{
	private ObPushbuttonGui m_parent = null;

    public ObButton(ObPushbuttonGui parent)
    {
		m_parent = parent;
    }

    public void clearReferences()
    {
		m_parent = null;
    }
    
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

	    // A null array means only the standard JButton painting happens.
	    if( m_parent.getTextLines() !=  null )
		{
		    int x = 0;
            Dimension size = getSize();
            // Only the height used for vertical placement is reduced by 2 pixels; widths are
            // unchanged.
            size.height = size.height - 2;

            FontMetrics fm = getToolkit().getFontMetrics(getFont());
            int lineHeight = fm.getHeight();
            int lineAscent = fm.getAscent();
            int y = 0;
            JButton ctrl = (JButton) m_parent.m_ctrl; //this is set equal to a subclass but all real functions of ctrl are thru *NOT* m_ctrl
			
			// Compute Y coordinate of first line of text.
            // ===========================================
            switch( ctrl.getVerticalTextPosition() )
            {
			case SwingConstants.CENTER:
			    // For example, a height of 40 becomes 38; with 2 lines, a line height of 14 and an
			    // ascent of 11, y = 11 + (38 - 28) / 2 = 16.
			    y = lineAscent + (size.height - m_parent.getTextLines().length * lineHeight) / 2;
                break;
            case SwingConstants.BOTTOM:
                // With the same numbers, y = 11 + 10 = 21, so the last line's baseline lands at
                // 35.
                y = lineAscent + (size.height - m_parent.getTextLines().length * lineHeight);
                break;
			case SwingConstants.TOP:
			default:
			    y = lineAscent;
                break;
            }
			
			// Draw the text.
            // ==============
            for( int i=0; i < m_parent.getTextLines().length; i++ )
			{
				Insets inset = ctrl.getInsets();
				switch( ctrl.getHorizontalTextPosition() )
				{
				case SwingConstants.CENTER:
					// Centering uses the full width and ignores the insets.
					x = (size.width - fm.stringWidth(m_parent.getTextLines()[i])) / 2;
					break;
				case SwingConstants.RIGHT:
					x = size.width - inset.right - fm.stringWidth(m_parent.getTextLines()[i]);
					break;
				case SwingConstants.LEFT:
				default:
					x = inset.left;
					break;
				}
				
				if( ctrl.isEnabled() )
				{
					// The mnemonic is underlined separately in each line, so it can be underlined
					// in more than one line.
					BasicGraphicsUtils.drawString(g, m_parent.getTextLines()[i], ctrl.getMnemonic(), x, y);
                }
                else
				{
					// When disabled, a lighter copy is drawn at (x, y) and a darker copy one pixel
					// up and left, which gives an etched effect.
					g.setColor(ctrl.getBackground().brighter());
					BasicGraphicsUtils.drawString(g, m_parent.getTextLines()[i], ctrl.getMnemonic(), x, y);
                        
		            g.setColor(ctrl.getBackground().darker());
			        BasicGraphicsUtils.drawString(g, m_parent.getTextLines()[i], ctrl.getMnemonic(), x - 1, y - 1);
                }
				y += lineHeight;
			}
        	invalidate();
	   }
	}
}
