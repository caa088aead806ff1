package GarriLia.ObComms;

import GarriLia.ObEnvironment.ObException;

/**
* The ObRemoteException class reports an error or exception
* encountered with a remote system.  This class:
*
* - Allows a user to construct a remote exception with a message
* - Provides a method to return the exception in text format.
*/
public final class ObRemoteException extends ObException {

protected String    m_systemName = "";  //$NON-NLS-1$

/**
*  Initializes the exception.
*
*  @param  message - The message string
*/
public ObRemoteException(String message) {

        // Only the message is set; m_systemName stays empty.
        super(message);

}

/**
* Returns a string representaion of this Exception
*
*  @return String - The string representation
*/
public String toString()
{
        // Adds nothing to the superclass text.
        return super.toString();
}
}
