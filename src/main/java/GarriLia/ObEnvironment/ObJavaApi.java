package GarriLia.ObEnvironment;

import GarriLia.ObFunction.ObApplication;

public final class ObJavaApi
{
	/**
	 * getClientName - retrieve client name from Plex runtime environment
	 */
	public static final String getClientName()
	{
		ObApplication	clientApp;

		// Return the client name of the current application, if any.

		clientApp = ObApplication.findApp();
		if (clientApp == null)
			return null;

		return clientApp.clientName();
	}
}
