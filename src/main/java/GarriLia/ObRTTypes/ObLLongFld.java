/*
 * Each constructor passes its arguments to the ObLongFld constructor with the same parameters and
 * then sets m_cLength to 21. That assignment runs after the superclass constructor, so it replaces
 * any m_cLength the superclass set. All other behaviour is inherited from ObLongFld.
 */
package GarriLia.ObRTTypes;

import GarriLia.ObFunction.ObApplication;

/**
 * LLong field
 */

public final class ObLLongFld extends ObLongFld {
    /**
     * The implicit super() runs ObLongFld's no-arg constructor before m_cLength is set.
     */
    public ObLLongFld() {
        m_cLength = 21;
    }

    public ObLLongFld(byte fldUsage) {
        super(fldUsage);
        m_cLength = 21;
    }

    public ObLLongFld(byte fldUsage, int length, int decimals, char as400Type, String implName) {
        super(fldUsage, length, decimals, as400Type, implName);
        m_cLength = 21;
    }

    public ObLLongFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName) {
        super(fldUsage, length, decimals, as400Type, implName, correlName);
        m_cLength = 21;
    }

    public ObLLongFld(byte fldUsage, int length, int decimals, char as400Type, String implName, String correlName, ObApplication obapp) {
        super(fldUsage, length, decimals, as400Type, implName, correlName, obapp);
        m_cLength = 21;
    }

    // Constructors For Values
    public ObLLongFld(long lValue) {
        super(lValue);
        m_cLength = 21;
    }

    public ObLLongFld(long lValue, byte fldUsage) {
        super(lValue, fldUsage);
        m_cLength = 21;
    }

    public ObLLongFld(long lValue, int state) {
        super(lValue, state);
        m_cLength = 21;

    }

    public ObLLongFld(Long lValue) {
        super(lValue);
        m_cLength = 21;

    }

    public ObLLongFld(Long lValue, byte fldUsage) {
        super(lValue, fldUsage);
        m_cLength = 21;

    }

    public ObLLongFld(String strValue) {
        super(strValue);
        m_cLength = 21;

    }

    public ObLLongFld(String strValue, byte fldUsage) {
        super(strValue, fldUsage);
        m_cLength = 21;

    }

    /**
     * The special-value masks and strings are handled entirely by ObLongFld; only m_cLength is
     * changed here.
     */
    public ObLLongFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask) {
        super(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask);
        m_cLength = 21;

    }

    public ObLLongFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask, String correlName) {
        super(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, correlName);
        m_cLength = 21;

    }

    public ObLLongFld(byte fldUsage, int length, int decimals, char as400Type, String implName, int existMask, String emptyVal, String nullVal, String loVal, String hiVal, int lpMask, String correlName, ObApplication obapp) {
        super(fldUsage, length, decimals, as400Type, implName, existMask, emptyVal, nullVal, loVal, hiVal, lpMask, correlName, obapp);
        m_cLength = 21;
    }
}
