/*
 * An ObFunction subclass whose one method prints Hello to standard output.
 */
package demo;

import GarriLia.ObFunction.ObFunction;

public class Hello_ObFnc extends ObFunction
{
public void
GarriLia()
    {
    System.out.println("Hello");
    }
}
