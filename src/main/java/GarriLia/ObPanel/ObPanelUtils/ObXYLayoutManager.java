package GarriLia.ObPanel.ObPanelUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * XY Layout Manager. A class which can be used to implement the XYLayout
 * mechanism.
 */
public final class ObXYLayoutManager implements LayoutManager {
	/**
	 * The two vectors are parallel. Index i of m_constraints holds the constraint for component i,
	 * or null if it has none.
	 */
	private Vector m_components = new Vector(10, 10);
	private Vector m_constraints = new Vector(10, 10);

	public void clearReferences() {
		if (m_components != null) {
			m_components.clear();
			m_components = null;
		}

		if (m_constraints != null) {
			Enumeration e = m_constraints.elements();

			while(e.hasMoreElements()) {
				try {
					XYConstraint child = (XYConstraint) e.nextElement();
					child = null;
				} catch (Exception f) {
				}
			}

			try {
				m_constraints.clear();
			} catch (Exception f) {
			}
			
			m_constraints = null;
		}
	}
	
	/**
	 * Adds the specified component to the layout.
	 * @param details the x, y, width and height of the component, separated by blanks
	 * @param ctrl the component to be added
	 */
	public void addLayoutComponent(String details, Component ctrl) {
		// The placeholder null keeps the two vectors aligned before any constraint is set.
		m_components.addElement(ctrl);
		m_constraints.addElement(null);

		if (details != null && details.length() != 0) {
			// The details string must have four numbers. More than four overflow the array, and
			// fewer leave nulls that throw. A token that is not a number becomes 0.
			Integer[] value = new Integer[4];
			StringTokenizer st = new StringTokenizer(details);
			int count = 0;
			while (st.hasMoreTokens()) {
				try {
					value[count] = new Integer(st.nextToken());
				}
				catch (Exception e) {
					value[count] = new Integer(0);
				}
				count++;
			}

			int value0 = value[0].intValue();
			int value1 = value[1].intValue();
			int value2 = value[2].intValue();
			int value3 = value[3].intValue();

			setPositionConstraint(ctrl, value0, value1);
			setSizeConstraint(ctrl, value2, value3);

			value = null;
		}
	}

	/**
	 * Removes the specified component from the layout.
	 * @param ctrl the component to remove
	 * @see java.awt.Container#remove
	 * @see java.awt.Container#removeAll
	 */
	public void removeLayoutComponent(Component ctrl) {
		int i = m_components.indexOf(ctrl);
		if (i != -1) {
			m_components.removeElementAt(i);
			m_constraints.removeElementAt(i);
		}
	}

	/**
	 * Returns a fixed minimum size.
	 * @param target the component which needs to be laid out
	 * @see Container
	 * @see #preferredLayoutSize
	 */
	public Dimension minimumLayoutSize(Container target) {
		// The size is fixed and does not depend on the children, so the parent must size the
		// container itself.
		return new Dimension(10, 10);
	}

	/**
	 * Returns a fixed preferred size.
	 * @param target the component which needs to be laid out
	 * @see		#minimumLayoutSize
	 */
	public Dimension preferredLayoutSize(Container target) {
		return new Dimension(10, 10);
	}

	public void setPositionConstraint(Component ctrl, int x, int y) {
		int i = m_components.indexOf(ctrl);
		
		if (i != -1) {
			XYConstraint constraint = (XYConstraint)m_constraints.elementAt(i);
			if (constraint == null) {
				constraint = new XYConstraint(x, y, 0, 0);
				m_constraints.setElementAt(constraint, i);
			}
			else {
				// -1 means keep the current value. For a new constraint, -1 is stored as given.
				if (x != -1)
					constraint.m_x = x;
				if (y != -1)
					constraint.m_y = y;
			}
		}
	}

	public void setSizeConstraint(Component ctrl, int w, int h) {
		int i = m_components.indexOf(ctrl);

		if (i != -1) {
			XYConstraint constraint = (XYConstraint)m_constraints.elementAt(i);
			if (constraint == null) {
				// A size set before any position places the component at 0,0.
				constraint = new XYConstraint(0, 0, w, h);
				m_constraints.setElementAt(constraint, i);
			}
			else {
				if (w != -1)
					constraint.m_w = w;
				if (h != -1)
					constraint.m_h = h;
			}
		}
	}

	public Rectangle getConstraints(Component ctrl) {
		int i = m_components.indexOf(ctrl);

		if (i != -1) {
			XYConstraint constr = (XYConstraint)(m_constraints.elementAt(i));

			if (constr == null)
				return null;
			return (new Rectangle(constr.m_x, constr.m_y, constr.m_w, constr.m_h));
		 }

		return null;
	}

	/**
	 * Lays out the specified panel.
	 * @param target the component which needs to be laid out
	 * @see Container
	 */
	public void layoutContainer(Container target) {
		XYConstraint constr;
		Enumeration e = m_components.elements();
		int i=-1;
		while(e.hasMoreElements()) {
			i++;
			constr = (XYConstraint)(m_constraints.elementAt(i));
			Component c = (Component) e.nextElement();
			// Components with no constraint keep their current bounds.
			if ((c != null) && (constr != null)) {
				c.setBounds(constr.m_x, constr.m_y, constr.m_w, constr.m_h);
			}
		}
		
	}
}
