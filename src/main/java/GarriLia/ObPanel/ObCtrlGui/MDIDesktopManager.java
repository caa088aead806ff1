package GarriLia.ObPanel.ObCtrlGui;

import java.awt.Component;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 * Desktop manager of the MDI parent. After a child frame has been moved or resized, and whenever
 * the parent calls resizeDesktop, the desktop's size is set to cover every child frame and icon,
 * so the parent's scroll pane shows scroll bars for frames outside the visible area. Where there
 * are none, the scroll pane's viewport still stretches the desktop over the visible area.
 */
class MDIDesktopManager extends DefaultDesktopManager {
	private ObMDIParentGui m_parent = null;

	public MDIDesktopManager(ObMDIParentGui parent) {
		super();
		m_parent = parent;
	}

	/**
	 * Clear up references so that the class can be disposed of by the garbage collector; after
	 * this resizeDesktop does nothing.
	 */
	public void clearReferences() {
		m_parent = null;
	}

	public void endResizingFrame(JComponent f) {
		// The base class applies the frame's final bounds first, so the desktop size is worked out
		// from them.
		super.endResizingFrame(f);
		resizeDesktop();
	}

	public void endDraggingFrame(JComponent f) {
		super.endDraggingFrame(f);
		resizeDesktop();
	}

	/**
	 * Sets the desktop to the smallest size that holds the right and bottom edges of all visible
	 * frames and icons. Maximized frames are left out because they follow the desktop's size. The
	 * size goes through ObMDIParentGui.setAllSize, which leaves the preferred size alone when the
	 * MDIParentScrollBars run option is "No". Nothing happens when the parent has no scroll pane.
	 */
	public void resizeDesktop() {
		// Null after clearReferences, so calls that still arrive from the desktop return at once.
		if (m_parent == null)
			return;
		JScrollPane scrollPane = m_parent.getScrollPane();
		Component ctrl = m_parent.getComponent();
		if (scrollPane == null || !(ctrl instanceof JDesktopPane))
			return;
		JDesktopPane desktop = (JDesktopPane)ctrl;

		int width = 0;
		int height = 0;
		Component[] children = desktop.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component child = children[i];
			// Hidden frames take no room, so hiding the frame furthest out lets the desktop
			// shrink.
			if (!child.isVisible())
				continue;
			// A maximized frame is as large as the desktop; counting it would keep the desktop
			// from shrinking.
			if (child instanceof JInternalFrame && ((JInternalFrame)child).isMaximum())
				continue;
			// Example: frames at x 500 (width 300) and x 100 (width 200) give a width of 800.
			width = Math.max(width, child.getX() + child.getWidth());
			height = Math.max(height, child.getY() + child.getHeight());
		}

		// With no visible frame both values are 0.
		m_parent.setAllSize(width, height);
		// revalidate makes the scroll pane lay out again, so its scroll bars follow the new size.
		scrollPane.revalidate();
		scrollPane.repaint();
	}
}
