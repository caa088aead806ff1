package demo;

import GarriLia.ObPanel.ObLaunch;

/**
 * Calls demo.Add through ObLaunch.callFunction and prints what comes back: the inputs, then the
 * outputs. Arguments: settings folder, first number, second number, environment.
 */
public class AddMain
{
    public static void main(String args[])
    {
        // args[0] is the settings folder, args[1] and args[2] the two numbers, args[3] the
        // environment.
        String[] result = ObLaunch.callFunction("demo.Add", args[0], new String[] { args[1], args[2] }, args[3]);

        for (int i = 0; i < result.length; i++)
            System.out.println(result[i]);
    }
}
