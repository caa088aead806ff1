/*
 * Wraps a Swing JInternalFrame as a child window inside an MDI desktop, attaching it at
 * construction to the desktop of the calling function's panel (or, if the caller has no panel, the
 * caller's caller) when that panel's data is ObMDIParentData. Internal frame events swap bars
 * between parent and child: activation installs the child's menubar, and closing removes the
 * child's toolbars from the parent and restores the menubar of the parent or of the first
 * remaining child. String-valued setters turn property text into frame size, position, placement
 * and icon. closeWindow can save the current geometry to the panel resource file, disposes
 * toolbars and the frame, then notifies the owning function. m_parent is set to null once the
 * child detaches, so later close handlers skip the parent work.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObPanel.ObCtrlData.ObMDIParentData;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;
import GarriLia.ObPanel.ObPanelUtils.ObPanelResource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public final class ObMDIChildGui extends ObWindowGui implements InternalFrameListener, ActionListener
{
	/**
	 * MDI parent this child was added to. It stays null when no MDI parent was found and is reset
	 * to null by the close handlers.
	 */
	private ObMDIParentGui m_parent = null;
	/**
	 * Built at most once, in internalFrameOpened, when a top-level menu holds a window-list item;
	 * released in clearReferences.
	 */
	private ChildWindowMenu childwindowmenu = null;
	/**
	 * Raw text of the last setPosition call, reused by setWindowPlacement("Explicit"); while it is
	 * empty, explicit placement is skipped.
	 */
	private String m_position="";

	public ObMDIChildGui(ObClientApp obapp)
	{
		super(obapp);
	
		// Empty title; resizable, closable, maximizable and iconifiable are all true.
		m_ctrl = new JInternalFrame("", true, true, true, true);
		// In an applet the frame disposes itself when closed. Elsewhere the default close does
		// nothing and internalFrameClosing decides whether to detach and close.
		if (m_inApplet)
			((JInternalFrame) m_ctrl).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		else
			((JInternalFrame) m_ctrl).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Goes through getContentPane, so m_ctrl must already be created.
		setLayoutManager(m_layoutMgr);
	
		setPanel(this);
	
		// The flags stop the same listener from being registered twice on this frame.
		if (!m_componentListener)
		{
			((JInternalFrame)m_ctrl).addComponentListener(this);
			m_componentListener = true;
		}
		if (!m_keyListener)
		{
			((JInternalFrame)m_ctrl).addKeyListener(this);
			m_keyListener = true;
		}
		if (!m_windowListener)
		{
			((JInternalFrame)m_ctrl).addInternalFrameListener(this);
			m_windowListener = true;
		}
		try
		{
			// The parent panel is the caller's panel, or the caller's caller's panel when the
			// caller has none. Only ObMDIParentData attaches the frame. Any exception, such as a
			// missing current function, is printed, and the child is left with m_parent null.
			ObFunction mycallerfunc = getObClientApp().getCurrentFunction().getCaller();
			if (mycallerfunc!=null)
			{
				if (mycallerfunc.getPanel() != null)
				{
					ObWindowData parentWindow = mycallerfunc.getPanel().getPanelData();
					if (parentWindow != null && parentWindow instanceof ObMDIParentData)
					{
						((JDesktopPane) (JDesktopPane) ((ObMDIParentData) parentWindow).getWindowGui().getComponent()).add((JInternalFrame) m_ctrl);
						// m_parent is set only after the frame is in the desktop pane; addChild
						// and layout then let the parent track and redraw it.
						m_parent = ((ObMDIParentData) parentWindow).getWindowGui();
						m_parent.addChild(this);
						m_parent.layout();
					} 
				}
				else
				{
					if ((mycallerfunc.getCaller().getPanel() != null) )
					{
						ObWindowData parentWindow =mycallerfunc.getCaller().getPanel().getPanelData();
						if (parentWindow!=null && parentWindow instanceof ObMDIParentData)
						{
							((JDesktopPane) (JDesktopPane) ((ObMDIParentData) parentWindow).getWindowGui().getComponent()).add((JInternalFrame) m_ctrl);
							m_parent = ((ObMDIParentData) parentWindow).getWindowGui();
							m_parent.addChild(this);
							m_parent.layout();
						}  
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public ObMDIParentGui getMDIParentGui()
	{
		return m_parent;
	}
	
	public void internalFrameClosing(javax.swing.event.InternalFrameEvent e)
	{
		// The query-close flag is raised only while close event 201 is tested. If the event is set
		// and the owning function has not returned, the method returns early and the frame stays
		// attached.
		setInQueryClose (true);
		boolean windowcloseeventset = getData().testEvent(201);
		setInQueryClose (false);
		if ((windowcloseeventset) && (!getData().getPanel().getOwner().getFunction().hasReturned()))
			return;

		// With no parent, nothing happens here.
		if (m_parent != null)
		{
			if (m_parent.getToolbarList() != null && getToolbarList() != null)
			{
				// The child's toolbars were shown in the parent's content pane, so each one is
				// removed from both the parent's toolbar list and its content pane.
				Enumeration f = getToolbarList().elements();
		        while (f.hasMoreElements())
		        {                            
		        	JToolBar childctrl = (JToolBar)f.nextElement();
					m_parent.getToolbarList().remove(childctrl);
					m_parent.getPanel().getContentPane().remove(childctrl);
				}
			}
		
			// Example: with one child left, the parent's own menubar is restored before removal.
			// With three children, that step is skipped; after removal two remain and the first
			// one's menubar is shown.
			if (m_parent.getMDIChildren().size() == 1)
				m_parent.changeBars(m_parent.getMenubar(),  m_parent);
			
			m_parent.removeChild(this);
			
			if (m_parent.getMDIChildren().size() != 0)
				m_parent.changeBars(m_parent.getFirstChild().getMenubar(), m_parent); 

			m_parent.selectActiveFrame(1);
			// Cleared before closeWindow, so an internalFrameClosed that follows skips the parent
			// work.
			m_parent = null;
			closeWindow();
		}
	}

	public void internalFrameClosed(InternalFrameEvent e)
	{
		// Repeats the detach from internalFrameClosing, with null checks on the child list. It
		// runs only while m_parent is still set, for example after internalFrameClosing returned
		// early.
		if (m_parent != null)
		{
			if (m_parent.getToolbarList() != null && getToolbarList() != null)
			{
				Enumeration f = getToolbarList().elements();
		        while (f.hasMoreElements())
		        {                            
		        	JToolBar childctrl = (JToolBar)f.nextElement(); 
					m_parent.getToolbarList().remove(childctrl);
					m_parent.getPanel().getContentPane().remove(childctrl);
				}
			}
			
			if (m_parent.getMDIChildren() != null && m_parent.getMDIChildren().size() == 1)
				m_parent.changeBars(m_parent.getMenubar(),  m_parent);
			m_parent.removeChild(this);
		
			if (m_parent.getMDIChildren()!=null && m_parent.getMDIChildren().size() != 0)
				m_parent.changeBars(m_parent.getFirstChild().getMenubar(), m_parent);

			// Brings the frame of the owning function's original caller to the front and selects
			// it. Any failure, such as that panel not being an MDI child, is ignored.
			try 
		      {
				((JInternalFrame) (JInternalFrame) ((ObMDIChildGui) (ObMDIChildGui) ((ObWindowData) getData()).getOwner().getFunction().getOriginalCaller().getPanel().getPanelData().getGuiCtrl()).getFrame()).moveToFront();
				((JInternalFrame) (JInternalFrame) ((ObMDIChildGui) (ObMDIChildGui) ((ObWindowData) getData()).getOwner().getFunction().getOriginalCaller().getPanel().getPanelData().getGuiCtrl()).getFrame()).setSelected(true);
		      } 
			catch (Exception e1)
		      {
		      }
		
			m_parent = null;
			closeWindow();
		}
	}

	public void internalFrameOpened(InternalFrameEvent e)
	{
		if (m_menuBar!= null && childwindowmenu==null)
		{
			 // windowMenuIndex counts every menubar child, menus or not, and is used as the JMenu
			 // index in the Swing menubar, so both lists must keep the same order.
			 int windowMenuIndex = 0;
			 boolean success=false;
			 Object lMenu=null,lMenuItem=null;
			 if (m_menuBar.getChildren() != null)
				{
				Enumeration en = m_menuBar.getChildren().elements();
	            while (en.hasMoreElements())
	            {                            
	            	lMenu = en.nextElement();
	               if ( (lMenu!=null) &&  (lMenu instanceof ObMenuGui) )
		   			{
		   			  if (((ObCtrlGui) lMenu).getChildren()  != null )
		   				{
		   				 Enumeration f = ((ObCtrlGui) lMenu).getChildren().elements();
		   		            while (f.hasMoreElements())
		   		            {                            
		   		            	lMenuItem = f.nextElement();
		   		               if ( (lMenuItem!=null) &&  (lMenuItem instanceof ObMenuitemGui) )
		   		               {
		   		            	int lmenuitemID=((ObMenuitemGui) lMenuItem).getData().getMenuID();
		   		            	// a menu holding one of these items becomes the child window menu
		   		            	if ((lmenuitemID==301) || (lmenuitemID==302) || (lmenuitemID==303) || (lmenuitemID==304) || (lmenuitemID==305))
		   		            		success=true;
		   		               }
		   		            }
		   				}
		   			}
	               // Every matching menu builds a new ChildWindowMenu, so when several match, the
	               // last one is kept.
	               if (success)
	               {
	            	   childwindowmenu=new ChildWindowMenu(m_parent,((JMenuBar)m_menuBar.getComponent()).getMenu(windowMenuIndex),(ObMenuGui)lMenu);
	            	   success=false;
	               }
	               windowMenuIndex++;
	            }
				}
		}
	}

	public void internalFrameIconified(InternalFrameEvent e)
	{


	}

	public void internalFrameDeiconified(InternalFrameEvent e)
	{

	}

	public void internalFrameActivated(InternalFrameEvent evt)
	{
		// Resets to the parent's menubar first, then installs this child's, so the bars always
		// come from the active child.
		m_parent.changeBars(m_parent.getMenubar(), m_parent);
    	m_parent.changeBars(getMenubar(), this);
	    // A non-zero whoHasFocus means a control had focus before, so focus is restored to it;
	    // otherwise the first control gets focus.
	    if (getData().getPanel().whoHasFocus() != 0)
	       setFocusToCurrent();
	    else
	       setFocusOnFirst();
	}

	public void internalFrameDeactivated(InternalFrameEvent evt)
	{

	}
	
    public void actionPerformed(ActionEvent e)
    {
    	
    }
    ////////////////////////////////////////////////////////////////
	// clearReferences()
	/////////////////////////////////////////////////////////////
	public void clearReferences()
	{
		// After this, m_ctrl is null, so getContentPane returns null and the other frame accessors
		// cannot be used.
		super.clearReferences();
		m_ctrl =null;
		m_parent = null;
		if (childwindowmenu!=null)
		{
			childwindowmenu.clearReferences();
			childwindowmenu=null;
		}

	}
	
	public java.awt.Component getFrame()
	{
		return (JInternalFrame) m_ctrl;
	}
	
	public java.awt.Container getContentPane()
	{
		// Null only after clearReferences.
		if (m_ctrl != null)
			return ((JInternalFrame) m_ctrl).getContentPane();
		else
			return null;
	}
	
	public java.awt.Component getGlassPane()
	{
		return ((JInternalFrame) m_ctrl).getGlassPane();
	}
	
	public void setLayoutManager(java.awt.LayoutManager layoutMgr)
	{
		getContentPane().setLayout(layoutMgr);
	}
	
	public void setTitle(String title)
	{
		((JInternalFrame) m_ctrl).setTitle(title);
	}
	
	public String getTitle()
	{
		return ((JInternalFrame) m_ctrl).getTitle();
	}
	public void setResize(boolean resizable)
	{
		((JInternalFrame) m_ctrl).setResizable(resizable);
	}
	public void setResizable(String propValue)
	{
		propValue = propValue.toUpperCase();
		// intern returns the canonical string, so == matches when m_strYES is the interned form of
		// the same uppercased text, e.g. "yes" becomes "YES".
		if (propValue.intern() == m_strYES)
			((JInternalFrame) m_ctrl).setResizable(true);
		else
			((JInternalFrame) m_ctrl).setResizable(false);
	}
	
	public boolean isResizable()
	{
		return ((JInternalFrame) m_ctrl).isResizable();
	}
	
	public void setVisible(boolean visible)
	{
		getFrame().setVisible(visible);
	}
	
	public boolean isVisible()
	{
		return getFrame().isVisible();
	}
	
	public void setEnabled(boolean enabled)
	{
		getFrame().setEnabled(enabled);
	}
	
	public boolean isEnabled()
	{
		return getFrame().isEnabled();
	}
	
	/**
	 * value holds width then height.
	 */
	public void setSize(String value)
	{
		Integer[] vals = getIntegers(value);
		int val0 = vals[0].intValue();
		int val1 = vals[1].intValue();
    	// When child bars are not allowed, 69 is taken off the height, and closeWindow adds it
    	// back when saving. Example: "400 300" gives a 400x231 frame and data size.
    	if(!(getMDIChildBarsAllowed()))
    	{
    		getFrame().setSize(val0, val1 - 69);
			((ObWindowData)getData()).setSize(val0, val1 - 69);
    
    	}
    	else
    	{
    		getFrame().setSize(val0, val1);
			((ObWindowData)getData()).setSize(val0, val1);
    	}
		// Drops the boxed values once the frame is sized.
		for (int pos=0; pos<vals.length; pos++)
			vals[pos] = null;
		vals = null;
	}
	
	public void setPosition(String value)
	{
		m_position=value;
		Integer[] vals = getIntegers(value);
		int val0 = vals[0].intValue();
		int val1 = vals[1].intValue();
		java.awt.Point p = null; 

		
		// getAllFrames can include this frame, so more than one frame means at least one other
		// exists. With no parent the array is empty and the cascade starts at the origin.
		JInternalFrame[] array = (m_parent != null) ? ((JDesktopPane)m_parent.getComponent()).getAllFrames() : new JInternalFrame[0];
		java.awt.Dimension d = ((JInternalFrame)m_ctrl).getSize();
		
		// The value "10 10" asks for a cascade rather than that exact point. Example: array[0] at
		// (40,40) gives (60,60); with a 300-wide frame on a 320-wide desktop, 60+300 > 320, so x
		// wraps to 0.
		if (val0 == 10 && val1 == 10)
		{
			if (array.length > 1)
			{
				p = array[0].getLocation();
				p.x += 20;
				p.y += 20;
			}
			else
			{
				p = new java.awt.Point(0, 0);
			}
			if (m_parent != null && p.x + d.width > (int)((JDesktopPane)m_parent.getComponent()).getWidth())
			{
				p.x = 0;
			}
			if (m_parent != null && p.y + d.height > ((JDesktopPane)m_parent.getComponent()).getHeight())
			p.y = 0;
		}
		else
		{
			p = new java.awt.Point(0, 0);
			p.x = val0;
			p.y = val1;
		}
		
		if (m_scrollPane!=null)
		{
			// With a scroll pane, the design panel's preferred size is the frame size less 30 wide
			// and 37 high.
			java.awt.Dimension d1=new Dimension(d.width-30,d.height-37);
			m_panelDesign.setPreferredSize(d1);
		}
		((JInternalFrame)m_ctrl).setBounds(p.x, p.y, d.width, d.height);
		if (m_parent != null)
			((JDesktopPane)m_parent.getComponent()).moveToFront((JInternalFrame)m_ctrl);
		// If selection is vetoed, the frame is sent to the back.
		try
		{
			((JInternalFrame)m_ctrl).setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			((JInternalFrame)m_ctrl).toBack();
		}
		// Lets the parent adjust its desktop to the new bounds.
		if (m_parent != null)
			m_parent.checkDesktopSize();
	}
	
	public void setWindowPlacement(String propValue)
	{
		ObWindowData parentWindow = null;

		// In an applet, finding a caller panel turns m_inApplet off for this object, which also
		// affects later closeWindow calls.
		if (m_inApplet)
		{
			try 
			{
				if (getObClientApp().getCurrentFunction().getCaller() != null)
				{
					if (getObClientApp().getCurrentFunction().getCaller().getPanel() != null)
						parentWindow = getObClientApp().getCurrentFunction().getCaller().getPanel().getPanelData();						 
				}
				if (m_inApplet && parentWindow != null)
					m_inApplet = false;
			} 
			catch (Exception e) 
			{
			}
		}
		// Outside an applet, or with useAppletFrame2, the caller's panel data is looked up again
		// to center against it.
		if (! m_inApplet || (m_inApplet && getObClientApp().useAppletFrame2()))
		{
			try 
			{
				if (getObClientApp().getCurrentFunction().getCaller() != null)
				{
					if (getObClientApp().getCurrentFunction().getCaller().getPanel() != null)
						parentWindow = getObClientApp().getCurrentFunction().getCaller().getPanel().getPanelData();						 
				}
			} 
			catch (Exception e) { }
		}
		// Example: a 1280x1024 screen and a 400x300 frame with no parent window place the frame at
		// (440,362). With a parent window it is centered on that component's bounds. Under an
		// applet the frame goes to (0,0).
		if (propValue.compareToIgnoreCase("Centered") == 0) 
		{
			java.awt.Dimension d = m_ctrl.getSize();
			
			int xpos = 0, ypos = 0;
			JApplet applet = getObClientApp().getApplet();
			if (applet == null) 
			{
				if (parentWindow == null) 
				{
					java.awt.Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
					xpos = (screen.width - d.width) / 2;
					ypos = (screen.height - d.height) / 2;
				} 
				else 
				{
					xpos = parentWindow.getGuiCtrl().getComponent().getX() + (parentWindow.getGuiCtrl().getComponent().getWidth() - d.width) / 2;
					ypos = parentWindow.getGuiCtrl().getComponent().getY() + (parentWindow.getGuiCtrl().getComponent().getHeight() - d.height) / 2;
				}
			}
			m_ctrl.setBounds(xpos, ypos, d.width, d.height);
			if (m_parent != null)
				((JDesktopPane)m_parent.getComponent()).moveToFront((JInternalFrame)m_ctrl);
			try
			{
				((JInternalFrame)m_ctrl).setSelected(true);
			}
			catch (PropertyVetoException e)
			{
				((JInternalFrame)m_ctrl).toBack();
			}
			if (m_parent != null)
				m_parent.checkDesktopSize();
		} 
		else if (propValue.compareToIgnoreCase("Explicit") == 0 && m_position.compareTo("") != 0) 
		{
			
			Integer[] vals = getIntegers(m_position);
			int val0 = vals[0].intValue();
			int val1 = vals[1].intValue();
			java.awt.Dimension d = ((JInternalFrame) m_ctrl).getSize();
			java.awt.Point p = null;
			p = new java.awt.Point(0, 0);
			p.x = val0;
			p.y = val1;
			((JInternalFrame) m_ctrl).setBounds(p.x, p.y, d.width, d.height);
			if (m_parent != null)
				((JDesktopPane) m_parent.getComponent()).moveToFront((JInternalFrame) m_ctrl);
			try 
			{
				((JInternalFrame) m_ctrl).setSelected(true);
			} 
			catch (PropertyVetoException e) 
			{
				((JInternalFrame) m_ctrl).toBack();
			}
			if (m_parent != null)
				m_parent.checkDesktopSize();
		}
	}
	
	public void setBackgroundColor(String propValue)
	{
		super.setBackgroundColor(propValue);
	}

	public void setIconFile(String propValue)
	{
		java.net.URL u;
		// The whole value is uppercased, and an .ICO name becomes .GIF: "app.ico" becomes
		// "APP.GIF".
		propValue = propValue.toUpperCase();
		try
		{
			int position = propValue.indexOf(".ICO");
			
			if (position != -1)
				propValue = propValue.substring(0, position).concat(".GIF");
			// A value containing the platform file separator is a file path. It becomes a file:
			// URL with '/' separators, and no image-path search is done.
			if (propValue.indexOf(System.getProperty("file.separator")) != -1) 
			{
				u = new java.net.URL(new String("file:" + propValue).replace(System.getProperty("file.separator").charAt(0), '/'));
				if (u != null)
				{
					Icon ic = new javax.swing.ImageIcon(u);
					((JInternalFrame)getFrame()).setFrameIcon(ic);
				}
				return; 

			}
			// Otherwise the value is resolved against the whitespace-separated ImagePath run
			// option for the current environment.
			String key = m_EnvironmentStr + getObClientApp().getEnvironment2() + ".ImagePath";
			String	list = getObClientApp().getRunOptionValue2(key);
			if ((list == null) || (list.length() == 0))
			{
				getObClientApp().logx(1, getObClientApp().getResString2("NoImagePath"));
				return;
			}
			StringTokenizer st = new StringTokenizer(list);
			String path = null;
			// The icon is set once per path entry, so the last entry's image wins. Any exception,
			// such as a malformed URL, leaves the current icon.
			while ((st.hasMoreTokens())) 
			{
				path = st.nextToken();
				u = new java.net.URL(new String(path + "/" + propValue).replace(System.getProperty("file.separator").charAt(0), '/'));
				if (u != null)
				{
					Icon ic = new javax.swing.ImageIcon(u);
					((JInternalFrame)getFrame()).setFrameIcon(ic);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public void show()
	{
		getFrame().setVisible(true);
		getFrame().doLayout();
		
		if (getData().getPanel().whoHasFocus() != 0)
		    setFocusToCurrent();
		else
		    setFocusOnFirst();
		 // Marks the window as fully shown.
		 m_complete = true;
	}
	
	public void layout()
	{
		getContentPane().doLayout();
		getContentPane().repaint();
	}
	
	public void closeWindow()
	{
		try {
				   //Does automatic placementis active?
			  		ObPanelResource panelresource = getData().getPanel().getOwner().getFunction().getPanel().getPanelResource();
			  		  // Geometry is saved only when automatic placement is active and a resource
			  		  // file name exists.
			  		  if(panelresource.getPanelPlacement())
			  		  {
				   			String resourceFileName = getData().getPanel().getOwner().getFunction().getPanel().getPanelResourceFileName("");
				   			if ( (resourceFileName != null) )
			   				{
			   					 try {
			   						 if(!(getMDIChildBarsAllowed()))
			   					     {
			   						   // 69 is added back to the height, mirroring setSize, so a
			   						   // saved size restores the same frame on reopen.
			   						   panelresource.setPropertyWindowSize(new String(getComponent().getSize().width+" ")+(getComponent().getSize().height+69));
			   					     }
			   						 else
			   						 	panelresource.setPropertyWindowSize(new String(getComponent().getSize().width+" ")+(getComponent().getSize().height));
			   					   	  panelresource.setPropertyWindowPosition(new String(getComponent().getLocation().x+" ")+(getComponent().getLocation().y));
			   					  panelresource.updatePanelResourceFile(resourceFileName);
			   					  // Keeps the resource file cache in step with the file just
			   					  // written.
			   					  updatePanelResourceCahche();//Cache System:It updates entry in resource file cache system
			 					} catch (Exception e)
			   					{
			 				      System.out.println (new String("EXCEPTION " + e) + " found on method ClearReferences() from ObWindowGui.java");
			 					  e.printStackTrace();
			   					}
			   				}
			  		  }
		  		  }catch (Exception j)
		   			{
						 j.printStackTrace();
			  		}
   		
		// A floating toolbar has its own window, which is disposed here. Under an applet, the
		// window is disposed only if it differs from the frame's window. Otherwise it is disposed
		// unless it is a JFrame or the toolbar's own parent.
		if (getToolbarList() != null)
		{
			Enumeration e = getToolbarList().elements();
		    while (e.hasMoreElements())
		    {                            
		       Component childctrl = (JToolBar)e.nextElement(); 
		       if (childctrl != null && childctrl instanceof JToolBar)
		       {
		       		try
		       		{
		       			java.awt.Window tbw = SwingUtilities.windowForComponent(childctrl);
		       			if (isApplet())
		       			{
		       				java.awt.Window tbw2 = SwingUtilities.windowForComponent(getFrame());
		       				if (tbw != tbw2)
		       					tbw.dispose();
		       			}
		       			else
		       			{
		       				if (!(tbw instanceof JFrame) && tbw != childctrl.getParent())
		       					tbw.dispose();
		       			}
		       		} 
		       		catch (NoSuchMethodError err)
		       		{
		       		} 
		       		catch (Exception err)
		       		{
		       		}           	   
		       }
		    }
		}
		
		try
		{
			// In a plain applet the frame is not disposed here; DISPOSE_ON_CLOSE, set in the
			// constructor, does that.
			if (! m_inApplet || (m_inApplet && getObClientApp().useAppletFrame2())) 
		   	{
			  	if (m_ctrl instanceof JInternalFrame)
					((JInternalFrame) getFrame()).dispose();
		   	}
		 
			((ObWindowData) getPanel().getData()).getOwner().notifyFunction(false);
			getData().clearReferences();
		}
		catch (Exception e)
		{
			e.printStackTrace();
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
	
	public void setBackgroundImage(String fileName)
	{
		super.setBackgroundImage(fileName);
	}
}
