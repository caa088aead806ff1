package GarriLia.ObPanel.ObCtrlData;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.KeyStroke;

/**
 * This class maps fixed keys to events
 */
final class ObKeyStrokeMap {
    //Map keystroke to the id passed to the event notification and if we're enabled
    private Hashtable m_keyPairs = null;

    /**
     * Maps each KeyStroke to its logical event ID and enabled flag; a KeyStroke appears at most
     * once.
     */
    public ObKeyStrokeMap() {
        m_keyPairs = new Hashtable(10);
    }

    public void clearReferences() {
        m_keyPairs.clear();
    }

    /**
     * Adding a KeyStroke already present replaces its ID and flag.
     */
    public void addKeyStroke(KeyStroke keyComb, int lID, boolean enabled) {
        ObKeyDetails keyInfo = new ObKeyDetails(lID, enabled);
        m_keyPairs.put(keyComb, keyInfo);
    }

    /**
     * An unknown KeyStroke is ignored.
     */
    public void enableKeyStroke(KeyStroke keyComb, boolean enable) {
        ObKeyDetails keyInfo = (ObKeyDetails)m_keyPairs.get(keyComb);
        if (keyInfo != null)
            keyInfo.m_enabled = enable;
    }

    /**
     * Returns 0 for a KeyStroke that is unknown or disabled, so 0 cannot be told apart from a real
     * event ID of 0.
     */
    public int getLogicalID(KeyStroke keyComb) {
        ObKeyDetails keyInfo = (ObKeyDetails)m_keyPairs.get(keyComb);
        if (keyInfo != null && keyInfo.m_enabled)
            return keyInfo.m_logicalEvent;
        return 0;
    }

    /**
     * Linear scan over the keys. If several KeyStrokes share an ID, the one found first in
     * Hashtable order is returned, which is not defined. Returns null when none matches, and
     * disabled entries still match.
     */
    public KeyStroke getKeyStroke(int lID) {
        //We need to search for the keyStroke we want as the map is keyed by keystroke
        KeyStroke keystroke = null;
        ObKeyDetails obkeydetails = null;
        Enumeration e = m_keyPairs.keys();
        while (e.hasMoreElements()) {
            KeyStroke tempKeystroke = (KeyStroke)e.nextElement();
            obkeydetails = (ObKeyDetails)m_keyPairs.get(tempKeystroke);
            if (obkeydetails != null && obkeydetails.m_logicalEvent == lID) {
                keystroke = tempKeystroke;
                break;
            }
        }
        return keystroke;
    }

    final class ObKeyDetails {
        public int m_logicalEvent;
        public boolean m_enabled = true;

        public ObKeyDetails(int lID, boolean enable) {
            m_logicalEvent = lID;
            m_enabled = enable;
        }
    }
}
