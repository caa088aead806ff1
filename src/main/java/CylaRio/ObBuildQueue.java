package CylaRio;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Stack subclass. addItem inserts at the front, so pop, which takes from the end, returns items in
 * the order they were added; addElement appends at the end, so that item pops first.
 */
public class ObBuildQueue extends Stack
{
public int
addItem(
	Object				item)
    {
    // push to end of list
    insertElementAt(item, 0);
    return size();
    }// addItem

public Object
peekTop()
    {
    return elementAt(0);
    }// peektop

public void
copy(
	ObBuildQueue			toQueue)
    {
    try
	{
	// Drains this queue into toQueue in pop order.
	while (size() > 0)
	    {
	    toQueue.addElement(pop());
	    }
	}
    catch(EmptyStackException ee) {}
    }// copy

//  End of Class ObBuildQueue
}
