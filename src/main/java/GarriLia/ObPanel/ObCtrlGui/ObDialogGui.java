/*
 * Wraps a JDialog as a window panel and picks its Swing owner from the owning window's GUI
 * control, so the dialog is tied to the right frame or dialog. After construction it installs the
 * inherited layout manager and registers itself once as component, window and key listener. It
 * then takes string properties for size, position, placement and resizability. "Centered"
 * placement centers the dialog over the calling function's panel when one is found, otherwise over
 * the screen; inside an applet it is placed at the origin. show() lays out the dialog, marks the
 * window complete, sets focus and then makes the dialog visible.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public final class ObDialogGui extends ObWindowGui
{
	/**
	 * Only stored and reported here; it is set from outside through setInternalFrame.
	 */
	protected boolean m_internalFrame = false;
	/**
	 * Guards a single registration of the component listener.
	 */
	boolean m_componentListener = false;

	public ObDialogGui(ObWindowData owner, boolean modal, ObClientApp obapp)
	{
		super(obapp);
		if(owner!=null)
		{
			if(getObClientApp().isApplet2())
			{
				// In an applet the dialog is owned by a new JFrame that is never shown.
				m_ctrl = new JDialog(new JFrame(), modal);
			}
			else if(owner.getGuiCtrl() instanceof ObMDIParentGui)
			{
				// For an MDI parent the dialog uses its frame. For an MDI child it uses the
				// parent's frame, so dialogs opened from child windows are owned by the top-level
				// MDI frame.
				m_ctrl = new JDialog ((JFrame)((ObMDIParentGui)owner.getGuiCtrl()).getFrame(), modal);
			}
			else if(owner.getGuiCtrl() instanceof ObMDIChildGui)
			{
				m_ctrl = new JDialog ((JFrame)((ObMDIChildGui)owner.getGuiCtrl()).getMDIParentGui().getFrame(), modal);
			}
			else if(owner.getGuiCtrl().getComponent() instanceof JFrame)
			{
				m_ctrl = new JDialog ((JFrame)owner.getGuiCtrl().getComponent(), modal);
			}
			else if( owner.getGuiCtrl().getComponent() instanceof JDesktopPane )
			{
				// Find the nearest enclosing frame, dialog or internal frame
				ObCtrlGui myWndGui = owner.getGuiCtrl();
				// Walks up the parent GUI controls until it finds a frame, dialog or internal
				// frame. Reaching a null parent ends the walk.
				while (( myWndGui != null ) && (!( myWndGui.getComponent() instanceof JFrame )) &&
					(!( myWndGui.getComponent() instanceof JDialog )) &&
					(!( myWndGui.getComponent() instanceof JInternalFrame )) )
				{
					// step to the parent's GUI control (and cycle again)
					myWndGui = myWndGui.getParent();
				}
				if( myWndGui != null )
				{
					if( myWndGui.getComponent() instanceof JFrame )
					{
						m_ctrl = new JDialog((JFrame)myWndGui.getComponent(), modal);
					}
					else if( myWndGui.getComponent() instanceof JDialog )
					{
						m_ctrl = new JDialog((Dialog)myWndGui.getComponent(), modal);
					}
					else if( myWndGui.getComponent() instanceof JInternalFrame )
					{
						// JOptionPane.getFrameForComponent returns the internal frame's enclosing
						// Frame, or Swing's shared root frame if there is none.
						m_ctrl = new JDialog(JOptionPane.getFrameForComponent( myWndGui.getComponent() ), modal );
					}
				}
				else
				{
					// With no enclosing window found, the dialog has no owner and is not modal,
					// whatever the modal argument says.
					m_ctrl = new JDialog();
					((JDialog)m_ctrl).setModal(false);
				}
			}
			else if(owner.getGuiCtrl().getComponent() instanceof JDialog)
			{
				m_ctrl = new JDialog ((Dialog)owner.getGuiCtrl().getComponent(), modal);
			}
			else
			{
				// Any other owner component also gives an unowned, non-modal dialog.
				m_ctrl = new JDialog();
				((JDialog)m_ctrl).setModal(false);
			}
		}
		else
		{
			// Without an owner the dialog is never modal
			m_ctrl = new JDialog();
			((JDialog)m_ctrl).setModal(false);
		}

		setLayoutManager(m_layoutMgr);
		setPanel(this);
		if(!m_componentListener)
		{
			m_ctrl.addComponentListener(this);
			m_componentListener = true;
		}

		if(!m_windowListener)
		{
			((JDialog)m_ctrl).addWindowListener(this);
			m_windowListener = true;
		}

		if(!m_keyListener)
		{
			m_ctrl.addKeyListener(this);
			m_keyListener = true;
		}
	}

	public JDialog getFrame()
	{
		return (JDialog)m_ctrl;
	}

	public Container getContentPane()
	{
		return getFrame().getContentPane();
	}

	public Component getGlassPane()
	{
		return getFrame().getGlassPane();
	}

	public void setLayoutManager(LayoutManager layoutMgr)
	{
		getFrame().getContentPane().setLayout(layoutMgr);
	}

	public void setTitle(String title)
	{
		getFrame().setTitle(title);
	}

	public String getTitle()
	{
		return getFrame().getTitle();
	}

	public void setResize(boolean resizable)
	{
		getFrame().setResizable(resizable);
	}

	public void setResizable(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
		{
			((JDialog) m_ctrl).setResizable(true);
		}
		else
		{
			((JDialog) m_ctrl).setResizable(false);
		}
	}

	public boolean isResizable()
	{
		return getFrame().isResizable();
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

	public void setSize(String value)
	{
		// Fewer than two parsed values throws ArrayIndexOutOfBoundsException, and a null entry
		// fails on unboxing.
		Integer[]vals = getIntegers(value);
		int val0 = vals[0];
		int val1 = vals[1];

		// The value of the run option ending in ".HeightAdjustment" for the current environment is
		// added to the height; a missing or non-numeric value adds 0. Example: "400 300" with an
		// adjustment of 20 gives 400x320, and that size is also written to the window data.
		String strHeightAdjust = getObClientApp().getRunOptionValue2(m_EnvironmentStr+getObClientApp().getEnvironment2() + ".HeightAdjustment");
		int iHeight = 0;

		try
		{
			if(strHeightAdjust != null)
				iHeight = new Integer(strHeightAdjust).intValue();
		}
		catch(Exception e)
		{
			iHeight = 0;
		}

		getFrame().setSize(val0, val1 + iHeight);
		((ObWindowData)getData()).setSize( val0, val1 + iHeight);

		for(int pos=0; pos<vals.length; pos++)
		{
			vals[pos]=null;
		}
		vals=null;
	}

	public void setPosition(String value)
	{
		// Inside an applet the dialog is always placed at the origin
		JApplet applet = getObClientApp().getApplet();
		if(applet!=null) {value = "0 0";}

		Integer[] vals = getIntegers(value);
		int val0 = vals[0];
		int val1 = vals[1];

		// Only the location changes; the current size is kept.
		Dimension d = m_ctrl.getSize();
		m_ctrl.setBounds( val0, val1, d.width, d.height );

		for(int pos=0; pos<vals.length; pos++)
		{
			vals[pos]=null;
		}
		vals=null;
	}

	public void setWindowPlacement(String propValue)
	{
		ObWindowData parentWindow = null;
		// In an applet, finding a caller panel switches m_inApplet off for good, so later
		// placement treats the dialog as standalone. Errors in the lookup chain are swallowed and
		// leave parentWindow null.
		if(m_inApplet)
		{
			try
			{
				if(getObClientApp().getCurrentFunction().getCaller() != null && 
					getObClientApp().getCurrentFunction().getCaller().getPanel() != null)
				{
					parentWindow = getObClientApp().getCurrentFunction().getCaller().getPanel().getPanelData();
				}
				if(m_inApplet && parentWindow != null)
				{
					m_inApplet=false;
				}
			}
			catch(Exception e)
			{
			}
		}

		// The caller's panel becomes the centering parent unless the dialog is in an applet that
		// does not use its own frame.
		if(m_inApplet == false || (m_inApplet == true && getObClientApp().useAppletFrame2()))
		{
			try
			{
				if(getObClientApp().getCurrentFunction().getCaller() != null &&
					getObClientApp().getCurrentFunction().getCaller().getPanel() != null)
				{
					parentWindow = getObClientApp().getCurrentFunction().getCaller().getPanel().getPanelData();
				}
			}
			catch(Exception e)
			{
			}
		}

		// Only "Centered", in any case, moves the dialog; other values are ignored.
		if(propValue.compareToIgnoreCase("Centered")==0)
		{
			Dimension d = m_ctrl.getSize();
			int xpos = 0;
			int ypos = 0;

			JApplet applet = getObClientApp().getApplet();
			// In an applet, centering leaves the dialog at 0,0.
			if(applet==null)
			{
				// See if a parent was passed
				if(parentWindow == null)
				{
					// Center on the screen
					Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
					// Example: a 1920x1080 screen and a 400x300 dialog give position 760,390.
					xpos = (screen.width - d.width) / 2;
					ypos = (screen.height - d.height) / 2;
				}
				else
				{
					// Centers over the parent's bounds: a parent at x=100 with width 800 and a
					// 400-wide dialog gives x = 100 + 200 = 300.
					xpos = ((parentWindow.getGuiCtrl().getComponent().getX()) + (parentWindow.getGuiCtrl().getComponent().getWidth()-d.width)/2);
					ypos = ((parentWindow.getGuiCtrl().getComponent().getY()) + (parentWindow.getGuiCtrl().getComponent().getHeight()-d.height)/2);
				}
			}
			m_ctrl.setBounds(xpos, ypos, d.width, d.height);
		}
	}

	public void setBackgroundColor(String propValue)
	{
		super.setBackgroundColor(propValue);
	}

	public void show()
	{
		getFrame().doLayout();
		m_complete = true;

		// A value of 0 from whoHasFocus means no control holds focus, so the first control is
		// focused. Focus is chosen before setVisible because, for a modal dialog, setVisible(true)
		// blocks until the dialog closes.
		if(getData().getPanel().whoHasFocus() != 0)
		{
			setFocusToCurrent();
		}
		else
		{
			// There is no focus set
			setFocusOnFirst();
		}
		getFrame().setVisible(true);
	}

	public void layout()
	{
		getFrame().getContentPane().doLayout();
		getFrame().getContentPane().repaint();
	}

	public void closeWindow()
	{
		getFrame().dispose();
	}

	public boolean hasInternalFrame()
	{
		return m_internalFrame;
	}

	public void setInternalFrame(boolean hasOne)
	{
		m_internalFrame = hasOne;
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

	/**
	 * When the window opens, focus is moved to the current control again; any error is ignored.
	 */
	public void windowOpened(WindowEvent W)
	{
		try
		{
			setFocusToCurrent();
		}
		catch (Exception e)
		{
		}
	}
}
