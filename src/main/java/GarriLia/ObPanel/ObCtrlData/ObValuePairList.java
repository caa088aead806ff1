package GarriLia.ObPanel.ObCtrlData;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  An array of 2 Objects arrays for use in Ob Picker implementation
 *	a is the value in first column and b is the value in second column
 */
final class ObValuePairList
{
    /**
     * Pairs are kept in insertion order until toAArraySortedGetIndex moves the newest one; every
     * lookup scans linearly and returns the first match.
     */
    private Vector m_pairs = new Vector(10);
	
	public ObValuePairList()
    {
    }//constructor	
    
    public void clearReferences()
    {
        if (m_pairs != null)
        {
            //clear the m_ob variables before removing the items not necessarily required but more finite stuff
            Enumeration e = m_pairs.elements();
            while(e.hasMoreElements())
	        {
                ObValuePair obp = (ObValuePair)e.nextElement();
                obp.clearReferences();
                obp = null;
            }
            m_pairs.removeAllElements();    
        } 
        // After this the list is unusable: addPair, clearValues and the to*Array methods would
        // throw NullPointerException.
        m_pairs = null;
    }
	
	public void addPair(Object a, Object b)
	{
		ObValuePair pair = new ObValuePair(a,b);
        m_pairs.addElement(pair);
	}
	
	public Object[] toArrayPairs()
	{
		Object[] array = new Object[m_pairs.size()];
		m_pairs.copyInto(array);
		return array;
	}

	//Return column a as an array - used by the jlist to show first column
	public Object[] toAArray()
	{
		Object[] array = new Object[m_pairs.size()];
		int count = 0;
		Enumeration e = m_pairs.elements();
		while(e.hasMoreElements())
		{
			// Elements are copied as they are, so the returned array's order matches toBArray
			// index for index.
			array[count] = ((ObValuePair)e.nextElement()).m_a;
			count++;
		}
		return array;
	}
	
	/**
	 * Returns a sorted copy of column a by each element's toString(); the internal order is left
	 * unchanged.
	 */
	public Object[] toAArraySorted()
	{
		//bubble sort algorithm
		Object[] array = new Object[m_pairs.size()];
		int count = 0;
		Enumeration e = m_pairs.elements();
		while(e.hasMoreElements())
		{
            array[count] = ((ObValuePair)e.nextElement()).m_a;
			count++;
		}
		try
		{
			int N = m_pairs.size();
			for (int i=0; i < N - 1; i++)  //i is the line or entry that is unordered
			{        
		    	for( int j=N-1; j>= i + 1; j--)  //j is the length of the ordered part of the array
				{ 
                    String first = array[j].toString();
                    String second = array[j-1].toString();
		    		if (first.compareTo(second) < 0)
					{
						// Moved elements are replaced by their toString(), so the result can hold
						// Strings in place of the original objects.
						String temp = array[j].toString(); 
    	        		array[j] = array[j-1];
						array[j-1] = temp;
		    		}
		    	}
			}
		} catch (Exception e1){;}
		return array;
	}

	//this actually sorts the internal array
	public int toAArraySortedGetIndex()
	{
		//moves the last added entry to its sorted place
        int x = 0;
		Object[] array = new Object[m_pairs.size()];
		int count = 0;
		Enumeration e = m_pairs.elements();
		while(e.hasMoreElements())
		{
            array[count] = ((ObValuePair)e.nextElement()).m_a;
			count++;
		}
		try
		{
            //x will contain the index of the number added to list
			int N = m_pairs.size();
            // This assumes every entry before the last is already in order. Only the newest pair
            // is bubbled down, e.g. with [b, c, a] the result is 0.
            x = N-1;
		    for( int j=N-1; j>= 1; j--)  //j is the length of the ordered part of the array
			{ 
                		String first = array[j].toString();
                		String second = array[j-1].toString();
		    		if (first.compareTo(second) < 0)
				{
					String temp = array[j].toString(); 
            			array[j] = array[j-1];
				array[j-1] = temp;
		    		x = j-1;
				}
            }
			//actually perform the sort
			if( N-1 != x )
			{
				// The pair itself is moved so that column b stays aligned with the sorted column
				// a.
				Object temp_obj = m_pairs.get(N-1);
				m_pairs.removeElementAt(N-1);
				m_pairs.insertElementAt(temp_obj,x);
			}
		} catch (Exception e1){;}
		// With an empty list this returns -1.
		return x;
	}
	
	//return column b as an array - used by the jlist to show 2nd entry (often with internal codes)
	public Object[] toBArray()
	{
		Object[] array = new Object[m_pairs.size()];
		int count = 0;
		Enumeration e = m_pairs.elements();
		while(e.hasMoreElements())
		{
			array[count] = ((ObValuePair)e.nextElement()).m_b;
			count++;
		}
		
        return array;
	}

	
	public void clearValues()
	{
		m_pairs.removeAllElements();
	}
	
	public void removeValue(Object a)
    {
        Enumeration e = m_pairs.elements();
        while(e.hasMoreElements())
	    {
			ObValuePair next = (ObValuePair)e.nextElement(); 
            // The match is on column b, not a, by toString text; only the first match is removed.
            if (next.m_b.toString().compareTo(a.toString()) == 0)
			{	
				m_pairs.removeElement(next);
				break;
			}
		}
	}
	
	//do we care about column a? unlikely but could check here
	public Object getAValue(Object b)
    {
        Enumeration e = m_pairs.elements();
        while(e.hasMoreElements())
	    {
            ObValuePair next = (ObValuePair)e.nextElement();
            // A null b or a null m_b throws here; getBValue guards its argument but this method
            // does not.
            if (next.m_b.toString().equals(b.toString()))
                return next.m_a;
        }
        return null;
    }
	
	public Object getBValue(Object a)
    {
        if (a == null)
            return null; 

        Enumeration e = m_pairs.elements();
        while(e.hasMoreElements())
	    {
            ObValuePair next = (ObValuePair)e.nextElement();
            if (next.m_a.toString().equals(a.toString()))
                return next.m_b;
        }
        return null;
    }
	
	final class ObValuePair
	{
		public Object m_a;
		public Object m_b;
		
		public ObValuePair(Object a, Object b)
		{
			m_a = a;
			m_b = b;
        }

        public void clearReferences()
        {
            m_a = null;
            m_b = null;
        }
	}
	
}
