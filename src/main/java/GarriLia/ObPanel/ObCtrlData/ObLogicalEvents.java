package GarriLia.ObPanel.ObCtrlData;

/**
 * This is an internal class that describes logical events
 */
final class ObLogicalEvents {
    /**
     * Logical event with an ID and a name, enabled from the start.
     */
    public int m_ID;
    public String m_name = null;
    public boolean m_enabled = true;

    public ObLogicalEvents(int logicalID, String eventName) {
        this.m_ID = logicalID;
        this.m_name = eventName;
    }
}
