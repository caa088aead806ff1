/*
 * Implements a toolbar button that forwards clicks to a linked menu item and shows hint text in
 * the panel's status bar while the pointer is over it. setMenuItem links the button by ID, copies
 * that item's fly-over and hint texts and, when the item has no bitmap, gives it this button's
 * bitmap, so the bitmap is best set first. actionPerformed fires event 1020 on the linked item,
 * deferring it when a grid cell editor is active. Hiding removes the button from the parent
 * toolbar; showing it again asks the parent to rebuild.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObCtrlData;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public final class ObToolbarbuttonGui extends ObCtrlGui implements java.awt.event.ActionListener
{
	//Variables
	private String m_hintText = "";
	/**
	 * Status bar text saved on mouse entry and restored on exit.
	 */
	private String m_currentStatusBarContents = "";
	/**
	 * ID of the linked menu item; while it is null, clicks do nothing.
	 */
	private Integer m_menuItem;
	/**
	 * Last bitmap file name, handed on by setMenuItem.
	 */
	private String m_bitmap = "";

	//Constructor
	public ObToolbarbuttonGui(ObClientApp obapp)
	{
		super(obapp);
		m_ctrl = new javax.swing.JButton();
		((javax.swing.JButton)m_ctrl).setMargin(new java.awt.Insets(2,2,2,2));
		// These ids equal AWT's mouse moved, entered and exited event ids, the events handled
		// below.
		registerEvent(503);
		registerEvent(504);
		registerEvent(505);
		((javax.swing.JButton)m_ctrl).setFocusPainted(false);
		((javax.swing.JButton)m_ctrl).setFocusable(false);

		// m_actionListener guards against adding this listener twice.
		if(!m_actionListener)
		{
			((javax.swing.JButton)m_ctrl).addActionListener(this);
			m_actionListener = true;
		}
	}

	public void clearReferences()
	{
		m_hintText = null;
		m_menuItem = null;
		super.clearReferences();
	}

	public void addChild(ObCtrlGui child)
	{
		super.addChild(child);
		child.setPanel(getPanel());
		((javax.swing.JButton)m_ctrl).add(child.getComponent());
	}

	public void setBitmapFile(String propValue)
	{
		m_bitmap = propValue;
		ImageIcon i = loadBitmapFile(propValue, m_clientApp);
		// No image found, or a size of -1 (an image that failed to load): a bundled default image
		// is used instead.
		if(i == null || i.getIconHeight()==-1 || i.getIconWidth()==-1)
		{
			try
			{
				i = new ImageIcon(this.getClass().getResource("Images/ButtonDefault.gif"));
			}
			catch(Exception e){}
		}
		if (i != null)
		{
			((javax.swing.JButton)m_ctrl).setIcon(i);
		}
	}

	public void setDisabled(String propValue)
	{
		propValue = propValue.toUpperCase();
		if(propValue.compareTo("YES")==0)
		{
			((javax.swing.JButton)m_ctrl).setEnabled(false);
		}
		else
		{
			((javax.swing.JButton)m_ctrl).setEnabled(true);
		}
	}

	public void setFlyOverHint(String propValue)
	{
		((javax.swing.JButton)m_ctrl).setToolTipText(propValue);
	}

	public void setHintText(String propValue)
	{
		m_hintText = propValue;
	}

	public void setMenuItem(String propValue)
	{
		m_menuItem = new Integer(propValue);
		// Property keys are the ID followed by the property name, for example '12.HintText'.
		ObCtrlData menuItem = getData().getPanel().getCompByID(new Integer(propValue));
		String flyOver = menuItem.getProperty(propValue+".FlyOverHint", true);
		setFlyOverHint(flyOver);
		String hint = menuItem.getProperty(propValue+".HintText", true);
		setHintText(hint);
		if(((ObMenuitemGui)menuItem.getGuiCtrl()).getBitmap().compareTo("")==0)
		{
			((ObMenuitemGui)menuItem.getGuiCtrl()).setBitmapFile(m_bitmap);
		}
	}

	public void setVisible(String propValue)
	{
		propValue = propValue.toUpperCase();
		if(propValue.compareTo("YES")==0)
		{
			// Only a hidden button was removed from the toolbar, so only then is the toolbar
			// rebuilt to put it back in order.
			boolean reBuild = ((javax.swing.JButton)m_ctrl).isVisible();
			((javax.swing.JButton)m_ctrl).setVisible(true);
			if(!reBuild)
			{
				((ObToolbarGui)getParent()).reBuild();
			}
		}
		else
		{
			((javax.swing.JButton)m_ctrl).setVisible(false);
			((javax.swing.JToolBar)getParent().getComponent()).remove(m_ctrl);
			((javax.swing.JToolBar)getParent().getComponent()).validate();
		}
	}

	public void mouseEntered(java.awt.event.MouseEvent evt)
	{
    	if(m_hintText!=null && m_hintText.length()!=0)
    	{
    		if(m_panel.m_statusbar != null)
    		{
				// The current status text is saved before the hint replaces it, so mouseExited can
				// restore it.
				m_currentStatusBarContents = m_panel.getStatusbar(1).getText();
	    		m_panel.setStatusbar(1,m_hintText);
			}
		}
		super.mouseEntered(evt);
	}

	public void mouseExited(java.awt.event.MouseEvent evt)
	{
    	if(m_panel.m_statusbar != null)
    	{
			m_panel.setStatusbar(1,m_currentStatusBarContents);
		}
		super.mouseExited(evt);
	}

	/**
	 * Left empty; button clicks arrive through actionPerformed instead.
	 */
	public void mouseClicked(java.awt.event.MouseEvent evt)
	{

	}

	public void mouseMoved(java.awt.event.MouseEvent evt)
	{
    	if(m_hintText!=null && m_hintText.length()!=0)
    	{
    		if(m_panel.m_statusbar != null)
    		{
				m_panel.setStatusbar(1,m_hintText);
			}
    	}
    	// Passes the event id on to the control data's event test.
    	getData().testEvent(evt.getID());
	}

	public void actionPerformed(java.awt.event.ActionEvent evt)
	{
		if(m_menuItem != null)
		{
			javax.swing.table.TableCellEditor cellEditor = getTableEditor();
			if(cellEditor != null)
			{
				//A table editor is active: commit its data first
				//and fire the menu item event afterwards
				m_panel.commitTableData();
				// The event is queued with invokeLater so it runs after the events already
				// waiting, once the table data has been committed.
				Runnable focusRunnable = new Runnable()
				{
					public void run()
					{
						ObCtrlData menuItem = ObToolbarbuttonGui.this.getData().getPanel().getCompByID(m_menuItem);
						if(menuItem != null)
						{
							menuItem.testEvent(1020);
						}
					}
				};
				SwingUtilities.invokeLater(focusRunnable);
			}
			else
			{
				ObCtrlData menuItem = getData().getPanel().getCompByID(m_menuItem);
				if(menuItem != null)
				{
					menuItem.testEvent(1020);
				}
			}
		}
	}

	private javax.swing.table.TableCellEditor getTableEditor()
	{
		// Returns the editor of the first grid child that is editing, or null if none is.
		int size = m_panel.getChildren().size();
		for(int i=0; i < size; i++)
		{
			Object child = m_panel.getChildren().elementAt(i);
			if(child instanceof ObGridGui)
			{
				if(((ObGridGui)child).getGrid().getCellEditor() != null)
				{
					return ((ObGridGui)child).getGrid().getCellEditor();
				}
			}
		}
		return null;
	}
}
