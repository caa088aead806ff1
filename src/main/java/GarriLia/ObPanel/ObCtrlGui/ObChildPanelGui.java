/*
 * A window-type control that is a desktop pane holding one inner panel; child controls, the
 * layout, borders and visibility all act on that inner panel. addChild sends radio buttons into a
 * shared button group, swaps the panel's content for a split component, or adds other controls
 * directly. Size and position go to the Swing components and are also reported to the owning panel
 * through setChildSize and setChildPosition. Many methods reach the enclosing top-level window or
 * dialog through getParent().getParent(), and they swallow exceptions when that chain does not
 * hold, returning null or doing nothing.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class ObChildPanelGui extends ObWindowGui {
	/**
	 * Holds every child component; it is null after clearReferences, and later calls would then
	 * fail.
	 */
	private JPanel m_childPanel = null;
	/**
	 * First focusable visible child, fixed by the first qualifying setFirstTabObject call.
	 */
	private ObCtrlGui m_firstTabObject = null;
	
	private boolean m_TabFromParent = false;
	private boolean m_SizeToSite = false;
	
	/**
	 * The first split control added; later splits are nested into it.
	 */
	private ObSplitGui m_splitGui = null;
	
	public ObChildPanelGui(ObClientApp obapp) {
		super(obapp);
		
		m_childPanel = new JPanel();
		m_childPanel.setBackground(SystemColor.control);
		// An empty border built from the current insets keeps the spacing but draws nothing.
		m_childPanel.setBorder(new EmptyBorder(m_childPanel.getInsets()));
		
		// JDesktopPane has no layout manager by default, so the inner panel only gets a size
		// through setSize or maximizeChildPanel.
		m_ctrl = new JDesktopPane();
		((JDesktopPane)m_ctrl).add(m_childPanel);
		setLayoutManager(m_layoutMgr);	
		setPanel(this);
		
		// The flag makes sure the component listener is registered only once.
		if (!(m_componentListener)) {
			m_ctrl.addComponentListener(this);
			m_componentListener = true;
		}
	}

	public void clearReferences() {
		// Children are cleared before the list is dropped, then the panel contents, then the split
		// tree, and the superclass goes last.
		if (m_children != null) {
			Enumeration e = m_children.elements();
			while (e.hasMoreElements()) {
				ObCtrlGui child = (ObCtrlGui) e.nextElement();
				child.clearReferences();
			}
			m_children.clear();
			m_children = null;
		}
		if (m_childPanel != null) {
			m_childPanel.removeAll();
			m_childPanel = null;
		}
		if (m_splitGui != null) {
			m_splitGui.clearReferences();
			m_splitGui = null;
		}
		if (m_firstTabObject != null) {
			m_firstTabObject = null;
		}
		super.clearReferences();
	}

	public void maximizeChildPanel() {
		try {
			// Sizes the inner panel to the bounds the panel computes for this child; if that
			// fails, the size stays as it was.
			Rectangle rect = getPanel().getChildConstraints(this);
			m_childPanel.setSize(rect.width, rect.height);
		} catch (Exception e) {}
	}
	
	public void addChild(ObCtrlGui child) {
		child.setPanel(this);
		m_children.add(child);
		// Consecutive radio buttons share one lazily created group, and any ordinary child resets
		// the group. Radio, radio, label, radio puts the first two together and the last one in a
		// new group.
		if (child instanceof ObRadiobuttonGui) {
			if (getPanel().getButtonGroup() == null) {
				getPanel().setButtonGroup(new ButtonGroup());
			}
			getPanel().getButtonGroup().add((AbstractButton)child.getComponent());
			m_childPanel.add("", child.getComponent());
		}
		else if (child instanceof ObSplitGui) {
			
			if (m_splitGui == null) {
				m_splitGui = (ObSplitGui)child;	
			}
			else {	
				m_splitGui.addChild((ObSplitGui)child);
			}
			// The panel is emptied and refilled with the root split's component, so after the
			// first split only the split tree is shown.
			m_childPanel.removeAll();
			m_childPanel.add("", m_splitGui.getSplitComp());
			try {
				((ObSplitGui)child).setSplitGuiParent((ObWindowGui)this.getParent().getParent());
				// Every split in the shared static list is pointed at the same grandparent window,
				// and a cast failure quietly skips this.
				Enumeration e = ObWindowGui.m_SplitGuichildren.elements();
				while (e.hasMoreElements()) {
					ObSplitGui splitguichild = (ObSplitGui) e.nextElement();
					splitguichild.setSplitGuiParent((ObWindowGui)this.getParent().getParent());
				}
			} catch (Exception e) {}

		}
		else {
			m_childPanel.add("", child.getComponent());
			getPanel().setButtonGroup(null);
		}
	}

	public synchronized void setFirstTabObject(ObCtrlGui child) {
		// The first call that passes the check wins, and later calls are ignored.
		if ((m_firstTabObject == null) && (child.isTabStop()) && (child.getVisible())) {
			m_firstTabObject = child;
		}
	}
	
	public ObCtrlGui getFirstTabObject() {
		if (m_firstTabObject != null) {
			return m_firstTabObject;
		}
		
		// Fallback that scans children in insertion order on each call without caching the result.
		if (m_children != null) {
			Enumeration e = m_children.elements();
			while (e.hasMoreElements()) {
				ObCtrlGui child = (ObCtrlGui)e.nextElement();
				if ((child.isTabStop()) && (child.getVisible())) {
					return child;
				}
			}
		}
		return null;
	}

	public JPanel getChildPanel() {
		return m_childPanel;
	}
	
	public Component getFrame() {
		return m_ctrl;
	}	

	public Container getContentPane() {
		try {
			return (((ObWindowGui)this.getParent().getParent()).getContentPane());
		} catch (Exception e) {
			return null;
		}
	}
	
	public void setLayoutManager(LayoutManager layoutMgr) {
		m_childPanel.setLayout(layoutMgr);
	}
	
	public void setVisible(boolean visible) {
		if (visible) {
			// Shows this control's card in the parent's CardLayout, keyed by the owner's function
			// string, and marks it as the site's current child. A parent component without a
			// CardLayout makes this cast throw.
			CardLayout c1 = (CardLayout)((JPanel)getData().getParent().getGuiCtrl().getComponent()).getLayout();
			c1.show((JPanel)getData().getParent().getGuiCtrl().getComponent(), getData().getPanel().getOwner().getFunction().toString());
			((ObSiteGui)getData().getParent().getGuiCtrl()).setCurrentChild(this); 
			m_childPanel.setVisible(true);
		} else {
			m_childPanel.setVisible(false);	
		}
	}
	
	public void setChildBorder(String propValue) {
	  	Insets i = m_childPanel.getInsets();
	  	Border border = null;
	  	
	  	// No/None gives an empty border that keeps the insets, Yes/Standard gives a 1px black
	  	// line, and Indented/Extruded/Bump give bevelled or etched borders. An unknown value
	  	// leaves the border null, which removes it.
	  	if ((propValue.compareTo(m_No) == 0) || (propValue.compareTo("None") == 0)) {
	  		border = new EmptyBorder(i);	
	  	} 
	  	else if ((propValue.compareTo(m_Yes) == 0) || (propValue.compareTo("Standard") == 0)) {
	  		border = new LineBorder(Color.black, 1);
	  	}
	  	else {
	  		if (propValue.compareTo("Indented") == 0) {
	  			border = new BevelBorder(BevelBorder.LOWERED, Color.white, new Color(128,128,128));
	  		}
	  		else if (propValue.compareTo("Extruded") == 0) {
	  			border = new BevelBorder(BevelBorder.RAISED, Color.white ,new Color(128,128,128));	
	  		}
	  		else if (propValue.compareTo("Bump") == 0) {
	  			border = new EtchedBorder(Color.white,new Color(128,128,128));
	  		}
	  	}
	  	
	  	m_childPanel.setBorder(border);
	  }
	  
	  public synchronized void setTabFromParent(String propValue) {
	    propValue = propValue.toUpperCase();
	    // The uppercased, interned value is compared by reference with the interned YES constant.
	    if (propValue.intern() == ObCtrlGui.m_strYES) {
			m_TabFromParent = true;
	    } else {
			m_TabFromParent = false;
	    }
	  }
	  
	  public boolean getTabFromParent() {
		return m_TabFromParent;
	  }
	  
	  public synchronized void setSizeToSite(String propValue) {
	    propValue = propValue.toUpperCase();
	    if (propValue.intern() == ObCtrlGui.m_strYES) {
			m_SizeToSite = true;
	    } else {
			m_SizeToSite = false;
	    }
	  }
	  
	  public boolean getSizeToSite() {
		return m_SizeToSite;
	  }
	  
	  public void setBorder(String propValue) {
		setChildBorder(propValue);
	  }
	  
	  public boolean isVisible() {
		return this.getFrame().isVisible();
	  }
	  
	  public void setEnabled(boolean enabled) {
		this.getFrame().setEnabled(enabled);
	  }
	  
	  public boolean isEnabled() {
		return this.getFrame().isEnabled();
	  }

		public void setFixLeft(String propValue) {
			super.setFixLeft(propValue);
		}
	
		public void setFixRight(String propValue) {
			super.setFixRight(propValue);
		}
	
		public void setFixTop(String propValue) {
			super.setFixTop(propValue);
		}
		
		public void setFixBottom(String propValue) {
			super.setFixBottom(propValue);
		}	
	 
	  public synchronized void setSize(String value) {
	    // The first two integers are width and height; they go to the data object, the inner
	    // panel, the desktop pane and the owning panel's record.
	    Integer[] vals = getIntegers(value);
	    int val0 = ((Integer)vals[0]).intValue();
	    int val1 = ((Integer)vals[1]).intValue();
	    ((ObWindowData)getData()).setSize(val0, val1);
	    m_childPanel.setSize(val0,val1);
		m_ctrl.setSize(val0,val1);	
		getPanel().setChildSize(this,val0,val1);
	    for (int pos = 0; pos < vals.length; pos++) vals[pos] = null;
	    vals = null;
	  }
	  
	  public synchronized void setPosition(String value) {
	    Integer[] vals = getIntegers(value);
	    // Only moves the control and keeps its current size.
	    Dimension d = m_ctrl.getSize();
	    int val0 = ((Integer)vals[0]).intValue();
	    int val1 = ((Integer)vals[1]).intValue();
	    m_ctrl.setBounds(val0,val1,d.width,d.height);
		getPanel().setChildPosition(this,val0,val1);
	    for (int pos = 0; pos < vals.length; pos++) vals[pos] = null;
	    vals = null;
	  }
	    
	  public void show() {
		  try {
			// Marks the window complete before it is made visible.
			m_complete = true;
			this.getFrame().setVisible(true);
			this.getFrame().doLayout();
		  } catch (Exception e) {}
	  }
	  
	  public void layout() {
		  try {
			  // Lays out and repaints the grandparent's content pane only for a top-level app or a
			  // dialog; any other grandparent is ignored.
			  if (this.getParent().getParent() instanceof ObTopAppGui) {
				  ((ObTopAppGui)this.getParent().getParent()).getContentPane().doLayout();
				  ((ObTopAppGui)this.getParent().getParent()).getContentPane().repaint();
			  }
			  else if (this.getParent().getParent() instanceof ObDialogGui) {
				  ((ObDialogGui)this.getParent().getParent()).getContentPane().doLayout();
				  ((ObDialogGui)this.getParent().getParent()).getContentPane().repaint();
			  }
		  } catch (Exception e) {}
	  }
	  
	  public void layoutWindow() {
		  try {
			  if (this.getParent().getParent() instanceof ObTopAppGui) {
				  ((ObTopAppGui)this.getParent().getParent()).layoutWindow();
			  }
			  else if (this.getParent().getParent() instanceof ObDialogGui) {
				  ((ObDialogGui)this.getParent().getParent()).layoutWindow();
			  }
		  } catch (Exception e) {}  
	  }
	  
	  public void closeWindow() {
	    // Hides only the desktop pane; the inner panel keeps its own visibility.
	    this.getFrame().setVisible(false);
	  }
	  
		public void setLeftContextMenu(String propValue) {
			super.setLeftContextMenu(propValue);
		}
		
		public void setRightContextMenu(String propValue) {
			super.setRightContextMenu(propValue);
		}

	  public void setLastFocusWindow(ObWindowGui panel) {
		  getPanel().setLastFocusWindow(panel);
	  }
	  
	  public ObWindowGui getLastFocusWindow() {
		return getPanel().getLastFocusWindow();
	  }
	  
	  public boolean hasInternalFrame() {
		return getPanel().hasInternalFrame();
	  }

	  public void setBackgroundImage(String fileName) {
	  	super.setBackgroundImage(fileName);
	  }
	  
	  public Component getGlassPane() {
		try {
		  // Uses the glass pane of the grandparent's frame; a grandparent that is neither app nor
		  // dialog gives null.
		  if (getParent().getParent() instanceof ObTopAppGui) {
			return ((JFrame)((ObTopAppGui)getParent().getParent()).getFrame()).getGlassPane();
		  }
		  else if (!(getParent().getParent() instanceof ObDialogGui)) {
			return null;
		  }
		  return ((ObDialogGui)getParent().getParent()).getFrame().getGlassPane();
		} catch (Exception e) {
		  return null;
		}
	  }
	  
}
