/*
 * Builds a Swing toolbar from child controls: each added child gets this toolbar's panel and
 * becomes a separator or a button on the bar. reBuild empties the bar and re-adds the children
 * held in m_children in order, which brings back buttons removed when hidden.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;

import java.util.Enumeration;

public final class ObToolbarGui extends ObCtrlGui
{
	public ObToolbarGui(ObClientApp obapp)
	{
    	super(obapp);
    	m_ctrl = new javax.swing.JToolBar();
	}

	public void addChild(ObCtrlGui child)
	{
		super.addChild(child);
		child.setPanel(getPanel());
		// Any child that is not a separator must be a JButton component.
		if(child instanceof ObSeparatorGui)
		{
			((javax.swing.JToolBar)m_ctrl).addSeparator();
		}
		else
		{
			((javax.swing.JToolBar)m_ctrl).add((javax.swing.JButton)child.getComponent());
		}
	}

	public void reBuild()
	{
		((javax.swing.JToolBar)m_ctrl).removeAll();
		Enumeration e = m_children.elements();
		while(e.hasMoreElements())
		{
			ObCtrlGui child = (ObCtrlGui)e.nextElement();
			child.setPanel(getPanel());
			if(child instanceof ObSeparatorGui)
				((javax.swing.JToolBar)m_ctrl).addSeparator();
			else
				((javax.swing.JToolBar)m_ctrl).add((javax.swing.JButton)child.getComponent());
		}
		((javax.swing.JToolBar)m_ctrl).validate();
	}
}
