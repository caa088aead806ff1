package GarriLia.ObPanel.ObCtrlGui;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 *  This is only to draw the background image. It draws more than one if necessary to fill up
 *  the screen.
 */
final class ObBackgroundPanel extends JPanel
{
	int m_imageWidth, m_imageHeight;//n.b. image may be smaller than display
	int m_myWidth, m_myHeight;
	
	ObWindowGui m_guiObject; //window that contains the data to be displayed
	
	// Paint the background image
	public void paint(Graphics g)
	{
		if ( m_guiObject != null && m_guiObject.m_backImage != null) 
		{
			//this only really needs to be done on property change, not every paint

			//n.b. this is a slow way to do this unless the image is lightening quick
			m_imageWidth = m_guiObject.m_backImage.getWidth(m_guiObject.m_panelDesign);
			m_imageHeight = m_guiObject.m_backImage.getHeight(m_guiObject.m_panelDesign);
			m_myWidth = m_guiObject.m_panelDesign.getSize().width;
			m_myHeight = m_guiObject.m_panelDesign.getSize().height;
			// Zero-sized images cause division by zero here. The <= bounds draw one extra row and
			// column to cover the remainder, e.g. 250/100 draws 3 tiles.
			int iImageColumnMax = m_myWidth/m_imageWidth;
			int iImageRowMax = m_myHeight/m_imageHeight;
			int iCoordX = 0; //y coordinate of the row
			int iImageRow = 0;

			for (iImageRow = 0; iImageRow<=  iImageRowMax; iImageRow++)
			{
				int iImageColumn = 0;
				int iCoordY = 0;//x coordinate of the column
				for (iImageColumn = 0; iImageColumn<=  iImageColumnMax; iImageColumn++)
				{
					g.drawImage(m_guiObject.m_backImage, iCoordY, iCoordX, this);
					iCoordY += m_imageWidth;
				}
				iCoordX += m_imageHeight;
			}
        }
	   	// Children are painted after the tiles, so they show on top of the image.
	   	super.paint(g);
	}
 
	public ObBackgroundPanel(ObWindowGui gui)
	{
		m_guiObject = gui;
    }

    public void clearReferences()
    {
		m_guiObject = null;
    }
}
