/*
 * Maps a control's physical event ids to logical ids, held as Integer pairs in a hashtable.
 * getLogicalID returns 0 for an unknown id and remembers the last logical id found.
 */
package GarriLia.ObPanel.ObCtrlData;

import java.util.Hashtable;

final class ObEventMap
{
	private ObCtrlData m_ctrl;
	private int m_lastpID;
	private int m_lastlID;
	private Hashtable m_eventPairs = null;

	/**
	 * The pID and lID arguments are not recorded; pairs enter only through addEvent.
	 */
	public ObEventMap(ObCtrlData ctrl,
		int pID,
		int lID)
	{
		m_ctrl = ctrl;

		m_eventPairs = new Hashtable(30);
	}

	public synchronized void clearReferences()
	{
		m_ctrl = null;

		if (m_eventPairs != null)
		{
			m_eventPairs.clear();
			m_eventPairs = null;
		}
	}

	public void addEvent(int pID, int lID)
	{
		// A later pair with the same pID replaces the earlier one.
		m_eventPairs.put(new Integer(pID), new Integer(lID));
	}

	public synchronized int getLogicalID(int pID)
	{
		if (pID == m_lastpID)
		{
			return m_lastlID;
		}
		else
		{
			Integer lID = (Integer) m_eventPairs.get(new Integer(pID));
			if (lID != null)
			{
				m_lastlID = lID.intValue();
				return m_lastlID;
			}
		}

		return 0;
	}

	public Hashtable getEventPairs()
	{
		return m_eventPairs;
	}
}
