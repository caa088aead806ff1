/*
 * Connects a Swing window menu to MDI desktop arrangement commands and to a list of open internal
 * frames that is rebuilt each time the menu opens. The constructor records the menu's starting
 * item count as a baseline. It then pairs each child of the menu description with the menu item at
 * the same position, using the menu ID, and attaches listeners that call the desktop. When the
 * menu is selected, buildChildMenus enables the fixed commands only if frames exist and appends a
 * separator plus one check item per frame. When it is deselected, clearWindowMenu removes
 * everything past the baseline, so the frame entries exist only while the menu is open.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObPanel.ObCtrlData.ObCtrlData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class ChildWindowMenu 
{
	//the whole reason for this class is just to track JMenuItem object
	//and have the list of menu items for clearing stuff
	
	private ObMDIParentGui desktop;
	private JMenu windowMenu;
	private JMenuItem cascade = null;
	private JMenuItem tileHorizontally = null;
	private JMenuItem tileVertically = null;
	private JMenuItem arrangeIcons = null;
	private JMenuItem closeAll = null;
    private int lwindowMenuSize = 0;
	
	public ChildWindowMenu(ObMDIParentGui desktop, JMenu windowMenu, ObMenuGui windowObMenuGui)
	{
		this.desktop = desktop;
		this.windowMenu = windowMenu;
		int index = 0;
		
        // Items at or above this index are treated as temporary frame entries. Anything added to
        // the menu after construction is removed on the next deselect.
        lwindowMenuSize = windowMenu.getItemCount();
		if (windowObMenuGui.getChildren() != null)
		{
			Enumeration f = windowObMenuGui.getChildren().elements();
			while (f.hasMoreElements())
			{
				Object lMenuItem = f.nextElement();
				if (lMenuItem instanceof ObMenuitemGui)
				{
					int lmenuitemID = ((ObMenuitemGui)lMenuItem).getData().getMenuID();
					
					// menu ids of the MDI window menu items
					switch (lmenuitemID)
					{
						case ObCtrlData.CASCADE_MENUID: // cascade
						{
							cascade = windowMenu.getItem(index);
							break;
                        }
						case ObCtrlData.TILE_HORIZONTALLY_MENUID: // tile horizontally
						{
							tileHorizontally = windowMenu.getItem(index);
							break;
                        }
						case ObCtrlData.TILE_VERTICALLY_MENUID: // tile vertically
						{
							tileVertically = windowMenu.getItem(index);
							break;
                        }
						case ObCtrlData.ARRANGE_ICONS_MENUID: // arrange icons
						{
							arrangeIcons = windowMenu.getItem(index);
							break;
                        }
						case ObCtrlData.CLOSE_ALL_MENUID: // close all
						{
							closeAll = windowMenu.getItem(index);
							break;
                        }
                    }
                 }
				// The position advances for every child, not just ObMenuitemGui ones, so the child
				// list and the menu's items must line up position by position.
				index++;
            }
        }
		if (cascade != null)
        {
			cascade.addActionListener(new ActionListener()
    		{		public void actionPerformed(ActionEvent ae)
	    			{		ChildWindowMenu.this.desktop.cascadeMDIChildren();	} });
        }
		if (tileHorizontally != null)
        {
			tileHorizontally.addActionListener(new ActionListener()
    		{		public void actionPerformed(ActionEvent ae)
	    			{		ChildWindowMenu.this.desktop.tileMDIChildrenHorizontally();	} });
        }
		if (tileVertically != null)
        {
			tileVertically.addActionListener(new ActionListener()
    		{		public void actionPerformed(ActionEvent ae)
	    			{		ChildWindowMenu.this.desktop.tileMDIChildrenVertically();	} });
        }
		if (arrangeIcons != null)
        {
			arrangeIcons.addActionListener(new ActionListener()
    		{		public void actionPerformed(ActionEvent ae)
	    			{		ChildWindowMenu.this.desktop.arrangeAllMDIIcons();	} });
        }
		if (closeAll != null)
        {
			closeAll.addActionListener(new ActionListener()
    		{		public void actionPerformed(ActionEvent ae)
	    			{		ChildWindowMenu.this.desktop.closeAllMDIChildren();	} });
        }
		
		//begin handling of menuListener
		windowMenu.addMenuListener(new MenuListener()
		{
			public void menuCanceled(MenuEvent e)
            {
            }
			
			public void menuDeselected(MenuEvent e)
            {
				clearWindowMenu();
            }
			
			public void menuSelected(MenuEvent e)
            {
				buildChildMenus();
            }
		});	
    }
	
	public void clearWindowMenu()
	{
		if( windowMenu != null)
		{
			// Removes items from the end down to the baseline so the remaining indices stay valid.
			// For example, with a baseline of 5 and 8 items, this removes indices 7, 6 and 5.
			for (int index = windowMenu.getItemCount(); index > lwindowMenuSize; index--)
		    {
			    windowMenu.remove(index-1);
		    }
        }
    }

    /**
     * Strips the temporary frame entries the same way clearWindowMenu does, then drops every held
     * reference.
     */
    public void clearReferences()
    {
	    if( windowMenu != null)
		{
			for (int index = windowMenu.getItemCount(); index > lwindowMenuSize; index--)
		    {
			    windowMenu.remove(index-1);
		    }
	    }
        desktop = null;
        windowMenu = null;
	    cascade = null;
	    tileHorizontally = null;
	    tileVertically = null;
	    arrangeIcons = null;
	    closeAll = null;
    }

	private void buildChildMenus()
	{
		// The desktop's component must be a JDesktopPane. getAllFrames also returns iconified
		// frames, so they get entries and count toward enabling the commands.
		JInternalFrame[] array = ((JDesktopPane)desktop.getComponent()).getAllFrames();
		
		if (cascade != null)
			cascade.setEnabled(array.length > 0);
		if (tileHorizontally != null)
			tileHorizontally.setEnabled(array.length > 0);
		if (tileVertically != null)
			tileVertically.setEnabled(array.length > 0);
		if (arrangeIcons != null)
		arrangeIcons.setEnabled(array.length > 0);
		if (closeAll != null)
			closeAll.setEnabled(array.length > 0);
		// With no frames nothing is appended, so the menu stays at its baseline.
		if (array.length > 0)
			windowMenu.addSeparator();
		
		for (int i = 0; i < array.length; i++) 
        {
			ChildMenuItem menu = new ChildMenuItem(array[i]);
			// Only the first entry in the array is checked; the check does not follow which frame
			// is actually selected.
			menu.setState(i == 0);
			menu.addActionListener(new ActionListener() 
				{		public void actionPerformed(ActionEvent ae)
					{
						// The frame is read from the event source, so the same listener code
						// serves every entry.
						JInternalFrame frame = ((ChildMenuItem)ae.getSource()).getFrame();
						frame.moveToFront();
						try 
                        {
							// Selection can be vetoed; the veto is only printed, leaving the frame
							// in front but unselected.
							frame.setSelected(true);
						}
						catch (PropertyVetoException e) 
                        {
							e.printStackTrace();
						}
					} });
			menu.setIcon(array[i].getFrameIcon());
			windowMenu.add(menu);
		}
	}
	
	/**
	 * Keeps a reference to its frame for the click handler; the label is the frame's title at the
	 * moment the menu was built.
	 */
	class ChildMenuItem extends JCheckBoxMenuItem 
	{
		private JInternalFrame frame;
		
		public ChildMenuItem(JInternalFrame frame) 
		{
			super(frame.getTitle());
			this.frame = frame;
		}
		public JInternalFrame getFrame() 
		{
			return frame;
		}		
	}
}
