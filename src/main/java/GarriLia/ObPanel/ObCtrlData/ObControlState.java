/*
 * Keeps two tables keyed by Integer control id. One maps each property name to its last seen
 * String value, so isChangedPropertyValue can report whether a value differs from the stored one.
 * The other holds each control's list of distinct state strings. clearReferences empties every
 * inner table and list, then nulls both outer tables, after which the other methods must not be
 * called.
 */
package GarriLia.ObPanel.ObCtrlData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ObControlState
{
    /**
     * Control id to a Hashtable of property name to last value.
     */
    private Hashtable m_controlTable = null;
    /**
     * Control id to a Vector of that control's state strings.
     */
    private Hashtable m_controlVectorOfStates = null;

    public ObControlState()
    {
        m_controlTable = new Hashtable();
        m_controlVectorOfStates = new Hashtable();
    }

    /**
     * Returns the live table rather than a copy, so changes made through it affect this object.
     */
    public Hashtable getControlTableOfStates()
    {
        return this.m_controlVectorOfStates;
    }

    public void clearReferences()
    {
        if (m_controlTable != null)
        {
            Enumeration e = m_controlTable.keys();

            Integer keyInt = null;

            while (e.hasMoreElements())
            {
                keyInt = (Integer) e.nextElement();

                // Each cast is guarded so that a value of an unexpected type does not stop the
                // remaining entries from being cleared.
                try
                {
                    Hashtable temp = (Hashtable) m_controlTable.get(keyInt);

                    if (temp != null)
                        temp.clear();

                    temp = null;
                }
                catch (Exception e1)
                {}
            }

            try
            {
                m_controlTable.clear();
            }
            catch (Exception e1)
            {}

            m_controlTable = null;
        }

        if (m_controlVectorOfStates != null)
        {
            Enumeration e = m_controlVectorOfStates.keys();

            Integer keyInt = null;

            while (e.hasMoreElements())
            {
                keyInt = (Integer) e.nextElement();

                try
                {
                    Vector temp = (Vector) m_controlVectorOfStates.get(keyInt);

                    if (temp != null)
                        temp.clear();

                    temp = null;
                }
                catch (Exception e1)
                {}
            }

            try
            {
                m_controlVectorOfStates.clear();
            }
            catch (Exception e1)
            {}

            m_controlVectorOfStates = null;
        }
    }

    private void addPropertyValue(int id, String name, String value)
    {
        Integer keyInt = new Integer(id);

        // The inner table is created on the first property recorded for an id.
        if (!m_controlTable.containsKey(keyInt))
            m_controlTable.put(new Integer(id), new Hashtable());

        Hashtable propertyStateTable = (Hashtable) m_controlTable.get(keyInt);

        propertyStateTable.put(name, value);
    }

    public void addStateToControlId(int id, String state)
    {
        Integer keyInt = new Integer(id);

        if (!m_controlVectorOfStates.containsKey(keyInt))
            m_controlVectorOfStates.put(new Integer(id), new Vector());

        Vector StatesOfThisControlId = (Vector) m_controlVectorOfStates.get(keyInt);

        // Duplicate states are skipped, so each state appears once, in the order first added.
        if (!StatesOfThisControlId.contains(state))
            StatesOfThisControlId.add(state);
    }

    public Vector getControlIdVectorOfStates(int id)
    {
        Integer keyInt = new Integer(id);

        // An id with no states gives null, not an empty Vector.
        if (m_controlVectorOfStates.containsKey(keyInt))
            return (Vector)m_controlVectorOfStates.get(keyInt);
        else
            return null;
    }

    // Store the control id, the name of the property, and the value of the property.
    public boolean isChangedPropertyValue(int id, String name, String value)
    {
        // The first sight of an id or a property counts as a change and records the value; for
        // example, (5, "color", "red") returns true, repeating it returns false, and (5, "color",
        // "blue") then returns true and stores "blue".
        Integer keyInt = new Integer(id);

        if (!m_controlTable.containsKey(keyInt))
        {
            addPropertyValue(id, name, value);
            return true;
        }

        Hashtable propertyStateTable = (Hashtable) m_controlTable.get(keyInt);

        if (!propertyStateTable.containsKey(name))
        {
            addPropertyValue(id, name, value);
            return true;
        }

        String propertyValue = (String) propertyStateTable.get(name);

        // Comparison is exact String equality, so a difference in case counts as a change.
        if (propertyValue.equals(value))
            return false;
        else
        {
            propertyStateTable.remove(name);
            propertyStateTable.put(name, value);
            return true;
        }
    }

    void dump()
    {
        System.out.println(m_controlTable.toString());
    }
}
