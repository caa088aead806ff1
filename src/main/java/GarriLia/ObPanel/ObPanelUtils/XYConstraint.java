package GarriLia.ObPanel.ObPanelUtils;

/**
 * Position and size of one component under ObXYLayoutManager.
 */
public final class XYConstraint {
	/**
	 * The fields are public and not final, so any holder can change them.
	 */
	public int m_x;
	public int m_y;
	public int m_w;
	public int m_h;

	public XYConstraint(int x, int y, int w, int h) {
		m_x = x;
		m_y = y;
		m_w = w;
		m_h = h;
	}
}
