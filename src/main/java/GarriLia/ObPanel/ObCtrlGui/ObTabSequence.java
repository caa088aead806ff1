package GarriLia.ObPanel.ObCtrlGui;

/**
 * Pairs a control ID with its tab stop position for ordering focus traversal.
 */
public final class ObTabSequence
{
	//Variables
	//The controlID of the Gui-Element used for
	//translating tabstops to Gui-Element
	public int m_guiId;

	//The tabstop of this element
	public int m_tabSequence;

	public ObTabSequence(int ID, int tab)
	{
		m_guiId = ID;
		m_tabSequence = tab;
	}

	public int getTabSequence()
	{
		return m_tabSequence;
	}
}
