/*
 * Builds the Window menu of an MDI desktop. At construction it finds the cascade, tile, arrange
 * and close-all entries among the menu's existing items by their menu IDs and wires each one to
 * the matching desktop action. Each time the menu opens, it appends a separator and one check item
 * for every internal frame on the desktop. When the menu closes, those items are removed again.
 * The item count recorded at construction divides the fixed entries from the temporary per-frame
 * entries, and both clearing methods remove only the items beyond it.
 */
package GarriLia.ObPanel.ObCtrlGui;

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

class ParentWindowMenu // this class is our implementation of the window menu for the MDI parent desktop
{
    private ObMDIParentGui desktop;
    private JMenu windowMenu;
    private JMenuItem cascade = null;
    private JMenuItem tileHorizontally = null;
    private JMenuItem tileVertically = null;
    private JMenuItem arrangeIcons = null;
    private JMenuItem closeAll = null;
    /**
     * Item count of windowMenu when this object was built; positions from this count upward hold
     * the temporary per-frame entries.
     */
    private int lwindowMenuSize = 0;

    // constructor
    public ParentWindowMenu(ObMDIParentGui desktop,JMenu windowMenu,ObMenuGui windowObMenuGui)
    {
        this.desktop = desktop;
        this.windowMenu = windowMenu;
        
        // Position in windowMenu that is matched to each child of the menu definition, so the
        // children's order must follow the menu's item order.
        int index = 0;
        
        lwindowMenuSize = windowMenu.getItemCount();

        if (windowObMenuGui.getChildren() != null)
        {
            Enumeration elements = windowObMenuGui.getChildren().elements();
            while (elements.hasMoreElements())
            {
                Object lMenuItem = elements.nextElement();
                if (lMenuItem instanceof ObMenuitemGui)
                {
                    int lmenuitemID = ((ObMenuitemGui) lMenuItem).getData().getMenuID();
                    // IDs 301 to 305 select the cascade, tile horizontally, tile vertically,
                    // arrange icons and close-all items; any other ID leaves the item unwired.
                    switch (lmenuitemID)
                    {
                    case 301:
                        cascade = windowMenu.getItem(index);
                        break;
                    case 302:
                        tileHorizontally = windowMenu.getItem(index);
                        break;
                    case 303:
                        tileVertically = windowMenu.getItem(index);
                        break;
                    case 304:
                        arrangeIcons = windowMenu.getItem(index);
                        break;
                    case 305:
                        closeAll = windowMenu.getItem(index);
                        break;
                    default:
                        break;
                    }
                }
                // Advances for every child, including one that is not an ObMenuitemGui, so such a
                // child still takes up a position in the menu.
                index++;
            }
        }
    
        // Each desktop action is attached only when its item was found; a menu without a given ID
        // simply lacks that action.
        if (cascade != null)
        {
            cascade.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    ParentWindowMenu.this.desktop.cascadeMDIChildren();
                }
            });
        }

        if (tileHorizontally != null)
        {
            tileHorizontally.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    ParentWindowMenu.this.desktop.tileMDIChildrenHorizontally();
                }
            });
        }

        if (tileVertically != null)
        {
            tileVertically.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    ParentWindowMenu.this.desktop.tileMDIChildrenVertically();
                }
            });
        }

        if (arrangeIcons != null)
        {
            arrangeIcons.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    ParentWindowMenu.this.desktop.arrangeAllMDIIcons();
                }
            });
        }
        
        if (closeAll != null)
        {
            closeAll.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    ParentWindowMenu.this.desktop.closeAllMDIChildren();
                }
            });
        }
        
        // rebuild the list of child windows each time the menu opens
        windowMenu.addMenuListener(new MenuListener()
        {
            public void menuCanceled(MenuEvent e)
            {

            }

            // Removing the per-frame entries on deselection undoes what menuSelected added, so
            // opening the menu repeatedly does not pile up duplicate entries.
            public void menuDeselected(MenuEvent e)
            {
                ParentWindowMenu.this.clearWindowMenu();
            }

            public void menuSelected(MenuEvent e)
            {
                ParentWindowMenu.this.buildChildMenus();
            }
        });
    }


// =========================== implementation =======================
    
    public void clearWindowMenu()
    {
        if (windowMenu != null)
        {
            // Counts down from the current size and removes the last item each time; with 5 fixed
            // items and 8 present, it removes positions 7, 6 and 5.
            for (int index = windowMenu.getItemCount();index > lwindowMenuSize; index--) // keep the original menu items
                windowMenu.remove(index-1);
        }
    }
    
    /**
     * Strips the per-frame entries first while windowMenu is still set, then drops every reference
     * this object holds.
     */
    public void clearReferences()
    {
        // remove the added window menu items
        if (windowMenu != null)
        {
            for (int index = windowMenu.getItemCount();index > lwindowMenuSize; index--) // keep the original menu items
                windowMenu.remove(index-1);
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
        // The desktop component is treated as a JDesktopPane; its frame count decides both which
        // actions are enabled and whether a separator and child entries are added.
        JInternalFrame[] array = ((JDesktopPane) desktop.getComponent()).getAllFrames();

        // adjust the window menu options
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

        // now add the current window children
        if (array.length > 0)
            windowMenu.addSeparator();

        // Only the first frame in the array is shown as checked; the others start unchecked.
        for (int i = 0; i < array.length; i++)
        {
            ChildMenuItem menu = new ChildMenuItem(array[i]);
            menu.setState(i == 0);
            menu.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    // The frame is read from the clicked item itself, so one listener body works
                    // for every entry without capturing the loop index.
                    JInternalFrame frame = ((ChildMenuItem) ae.getSource()).getFrame();
                    frame.moveToFront();
                    try
                    {
                        // Selection can be vetoed by a listener on the frame; in that case the
                        // frame is still in front, and the veto is only printed.
                        frame.setSelected(true);
                    }
                    catch (PropertyVetoException e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Each entry shows the frame's own icon next to the frame's title.
            menu.setIcon(array[i].getFrameIcon());
            windowMenu.add(menu);
        }
    }


// ================================================================    

    class ChildMenuItem extends JCheckBoxMenuItem // menu item used by ParentWindowMenu to store a child frame
    {
        /**
         * Kept so a click on the entry knows which internal frame to bring forward and select.
         */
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
        
        public void clearReferences()
        {
            frame = null;
        }
    }
}
