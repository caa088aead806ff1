package GarriLia.ObEnvironment;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.PropertyResourceBundle;

/**
 * Converte in un insieme di risorse java la stringa proveniente da un inputStream
 */
public final class ObStringResource extends PropertyResourceBundle
{
	/**
	 * Richiama la classe base
	 * 
	 * @param stream	Stream del file .properties di partenza
	 * 
	 * @exception IOException
	 */
	public ObStringResource(InputStream stream) throws IOException
	{
		// The stream is wrapped in a buffer; closing it remains the caller's job.
		super(new BufferedInputStream(stream));
	}
	
	public ObStringResource() throws IOException
	{
		// This relative file URL is resolved against the process working directory.
		super(new BufferedInputStream(new URL("file:ObStringResource.properties").openStream()));
	}
}
