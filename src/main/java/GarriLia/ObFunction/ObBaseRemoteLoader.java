package GarriLia.ObFunction;

import java.net.URL;

/**
 * ObBaseRemoteLoader:<br/>
 * Loads a class by name from the given codebases.
 */
public abstract class ObBaseRemoteLoader
{
	/**
	 * Implementations load the named class from these codebases using the given parent loader.
	 */
	public abstract Class remoteLoad(URL codebase[], ClassLoader parent, String name);
}
