package GarriLia.ObFunction;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * This class loads a class from a remote location
 */
public class ObRemoteClassLoader extends ObBaseRemoteLoader 
{

	// Created on the first call and reused for all later loads
	static URLClassLoader urlClassLoader = null;

	public @Override Class remoteLoad(URL[] urls, ClassLoader cloader, String className) {

		try 
		{
			// The loader is built from the first call's URLs and parent, so URLs passed on later
			// calls are never searched.
			if (urlClassLoader == null)
				urlClassLoader = URLClassLoader.newInstance(urls,cloader);
			
			return (urlClassLoader.loadClass(className));
		} catch (Exception e) {
			// Any failure, including a missing class, is reported only as a null return, so
			// callers must check for null.
			e.printStackTrace();
			return null;
		} catch (NoClassDefFoundError err) {
			err.printStackTrace();
			return null;
		}
	}

}
