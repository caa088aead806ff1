package GarriLia.ObEnvironment;

import GarriLia.ObComms.ObSocketService;
import GarriLia.ObFunction.ObApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Lavora su GarriLiaOptions.properties, il file di configurazione di ogni applicazione.
 * Controlla l'accesso a tale file, leggendo e scrivendo le righe in esso
 * contenute.
 */
public final class GarriLiaOptions extends Properties
{
	private URL m_optionsURL;				// Options' file
	private URLConnection m_connectURL;		// Options' file connection
	private InputStream m_optionsStream;	// Options' stream file
	private ObApplication m_obapp = null;
	private ObSocketService m_obsocketsrv = null;
	private static final String GarriLiaOptions_Environment = "Environment.".intern();
private static final String GarriLiaOptions_EnvironmentDefault = "Environment.Default".intern();

	/**
	 * Costruttore vuoto.
	 */
	public GarriLiaOptions()
	{
		//Prepara la gestione del protocollo HTTPS
		ObApplication.prepareForHttps();
	}

	/**
	 * Costruttore che richiama l'oggetto.
	 *
	 * @param obapp	Oggetto <i>ObApplication</i>
	 */
	public GarriLiaOptions(ObApplication obapp)
	{
		this(); // Crea l'oggetto in automatico
		m_obapp = obapp;
	}

	public GarriLiaOptions(ObSocketService obss)
	{
		this(); // Crea l'oggetto in automatico
		m_obsocketsrv = obss;
	}
	
	/**
	 * Legge <i>GarriLiaOptions.properties</i>.
	 *
	 * @return	<i>True</i> in caso di successo, <i>False</i> in caso di fallimento
	 */
	public final boolean load(URL URLfileName)
	{
		// Only the first call that finds no URL set does any loading; later calls return true at
		// once, even when given a different URL.
		if (m_optionsURL != null)
			return true;

		try
		{
			// The URL is stored before opening it, so a failed open still marks this object as
			// loaded and later calls will not retry.
			m_optionsURL = URLfileName;

			try
			{
				m_connectURL 	= m_optionsURL.openConnection();
            	m_optionsStream = m_connectURL.getInputStream();
			}
			catch(IOException ioe)
			{
				// An open failure is only logged here; the stream stays null and the super.load
				// call below then throws, so this method returns false.
				Object[] msgArgs = { URLfileName, ioe.toString()	};
				// With neither an application nor a socket service set, this branch throws a
				// NullPointerException, which the outer catch turns into false.
				if( m_obapp != null )
					m_obapp.logx(MessageFormat.format(m_obapp.getResourceString("FileIOExceptionThrown"), msgArgs));
				else
				m_obsocketsrv.log(1,MessageFormat.format(m_obsocketsrv.getResourceString("FileIOExceptionThrown"), msgArgs));
			}

            super.load(m_optionsStream);

            return true;
		}

		catch (Exception e)
		{
			ObApplication.logException(e);
			return false;
		}
	}

	/**
	 * @param	key	Propriet&agrave; di cui recuperare il valore
	 * @return	Valore della stringa con chiave <i>key</i>
	 */

	public final String getProperty(String key)
	{
		String retOptionstr = super.getProperty(key);
		int locateStrind = -1;
		int locateDftind = -1;
		String locateStr = null;
		String dft_Environmentkey = null;

		//Controllo se non ho recuperato un valore della property richiesta dal file GarriLiaOptions relativa
		//All'environment corrente, in tal caso torno indietro alla ricerca della property relativo al valore DEFAULT
		if( ( retOptionstr != null && retOptionstr.length() == 0 && m_obapp != null ) || ( retOptionstr == null && m_obapp != null ) )
		{
			String env = m_obapp.getEnvironment2();
			locateStr = GarriLiaOptions_Environment;
			locateStr += env;
			// The key must contain "Environment.<current environment>"; keys without it are
			// returned unchanged.
			locateStrind = key.indexOf(locateStr);
			//Controllo se c'e' l'occorrenza dell'environment nella keypassata
			if( locateStrind != -1 )
			{
				dft_Environmentkey = GarriLiaOptions_EnvironmentDefault;
				locateDftind = key.indexOf(dft_Environmentkey);

				//Controllo se c'e' l'occorrenza del default environment nella keypassata
				//Serve per evitare di fare un substring di substring
				if( locateDftind == -1 )
				{
				// This takes everything after the first locateStr.length() characters, which
				// assumes the environment prefix starts the key. For example, with env "Prod",
				// "Environment.Prod.Db" becomes "Environment.Default.Db".
				String save_Rightkeypart = key.substring(locateStr.length());

					//Riscrivo la chiave aggiungendo il riferimento all'environment default seguito dalla parte di
					//chiave rimasta, nella forma :
					//	Environment.Default.<resto della chiave>
					String newkey = dft_Environmentkey + save_Rightkeypart;
					//Setto il valore della property
					retOptionstr = super.getProperty(newkey);
				}
			}
		}

		return retOptionstr;

	}

	/**
	 * Cambia il valore della variabile <i>key</i> ad uno fornito dall'utente.
	 *
	 * @param	key Nome della variabile da cambiare
	 * @param   value Valore della variabile
	 */
	public final void setPropertyValue(String key, String value)
	{
		// Removing first does not change the result of put; the put alone would replace the value.
		remove(key);
		put(key, value);
	}

	/**
	 * Scrive le informazioni sull'ID dell'utente sul file GarriLiaOptions.properties
	 *
	 * @param	location Locazione logica utente
     * @param	system Se scrivere la propriet&agrave; System
     * @param	user Se scrivere la propriet&agrave; User
     * @param	password Se scrivere la propriet&agrave; Password
	 *
	 * @return	<i>True</i> in caso di successo, <i>False</i> in caso di fallimento
	 */
	public final boolean saveLoginInfo(String location, boolean system, boolean user, boolean password)
	{
		// URL paths encode spaces as %20, and File needs them decoded. No other escape is decoded.
		File	file = new File(m_optionsURL.getFile().replaceAll("%20"," "));
		LineNumberReader	in	= null;
		BufferedWriter		out	= null;

		try
		{
			in	= new LineNumberReader(new FileReader(file));
			// The rewritten content goes to a side file named the options path plus "plex". It is
			// copied back afterwards so the original file is replaced only after the full pass.
			out	= new BufferedWriter(new FileWriter(file+"plex"));

			while ( in.ready() )
			{
				String 	line		= in.readLine();

				if ( line == null )
                    continue;

                // Each flag is cleared after its first matching line, so only the first occurrence
                // of each key is rewritten with its value in memory.
                if ( system )
                {
                    // System, User and Password are checked on the same line in this order; a
                    // later match overwrites the line produced by an earlier one.
                    String	pline	= updatePropertyLine(line,location,"System");
                    if ( pline != null )
                    {
                        line = pline;
                        system = false;
                    }
                }

                if ( user )
                {
                    String	pline	= updatePropertyLine(line,location,"User");
                    if ( pline != null )
                    {
                        line = pline;
                        user = false;
                    }
                }

                if ( password )
                {
                    String	pline	= updatePropertyLine(line,location,"Password");
                    if ( pline != null )
                    {
                        line = pline;
                        password = false;
                    }
                }

				out.write(line,0,line.length());
				out.newLine();
			}

            // Keys never found in the file are appended at the end.
            if ( system )
                createPropertyLine(location,"System",out);

            if ( user )
                createPropertyLine(location,"User",out);

            if ( password )
                createPropertyLine(location,"Password",out);

            out.flush();
            // The first writer is flushed and closed before the file is reopened for
            // reading.
            out.close();
            in.close();

		    in	= new LineNumberReader(new FileReader(file+"plex"));
			out	= new BufferedWriter(new FileWriter(file));

			while ( in.ready() )
			{
				String 	line		= in.readLine();
				if ( line == null )
                    continue;

				out.write(line,0,line.length());
				out.newLine();
			}
			out.flush();
			out.close();
			in.close();
		}
		catch (Exception e)
		{
			ObApplication.logException(e);
			return false;
		}
		finally
		{
			try
			{
				if ( in != null )
					in.close();
			}
			catch (IOException ioe)
			{
				ObApplication.logException(ioe);
			}
			try
			{
				if ( out != null )
					out.close();
			}
			catch (IOException ioe)
			{
				ObApplication.logException(ioe);
			}
			File	plex	= new File(file+"plex");
			if ( plex.exists() )
				plex.deleteOnExit();
		}

        return true;
	}

	/**
	 * Scrive o aggiorna la riga <i>key=value</i> nel file indicato
	 *
	 * @param	filename Nome del file; se vuoto si usa il file delle opzioni
	 * @param	key Chiave da scrivere
     * @param	value Valore da scrivere
     * @param	updatePropertyInMemory Se aggiornare anche il valore in memoria
	 *
	 * @return	<i>True</i> in caso di successo, <i>False</i> in caso di fallimento
	 */


	public final boolean updateFileInfo(String filename, String key, String value, boolean updatePropertyInMemory)
	{
		// A null or empty filename means the options file itself. This throws if load has never
		// set the URL.
		if( (filename == null) || (filename.equals("")) )
		{
			filename = m_optionsURL.getFile();
		}

		if (filename != null)
			filename = filename.replaceAll("%20"," ");

		boolean	updated	= false;
			// The opened reader is used only to detect a missing file and is closed at once.
			try
			{
				//checking if the file exist
				BufferedReader testinp = new BufferedReader(new FileReader(filename));
				testinp.close();
			}
			catch(FileNotFoundException ex)
			{
				//the file doesn't exist so create it
				File newfile = new File(filename);
				try
				{
					newfile.createNewFile();
				}
				catch(Exception ex1)
				{
					ObApplication.logException(ex1);
					return false;
				}
			}
			catch(Exception ex)
			{
				ObApplication.logException(ex);
				return false;
			}

		try
		{
			LineNumberReader	in		= new LineNumberReader(new FileReader(filename));
			BufferedWriter		out		= new BufferedWriter(new FileWriter(filename+"plextmp"));

			while ( in.ready() )
			{
				String 	line		= in.readLine();

				// This matches lines starting with "key=" or "key =" after leading spaces. Every
				// matching line is replaced, not only the first.
				if ((line != null) && (line.trim().startsWith(key + "=") || line.trim().startsWith(key + " =")))
				{
    					// trim removes surrounding spaces, so "k=" + " v " is written as "k= v".
    					line = (new String(key+"=")+value).trim();
    					updated = true;
					}					
        		
				out.write(line,0,line.length());
				out.newLine();
			}
			in.close();

			// A missing key is appended after a blank line, with no final newline.
			if (!updated)
			{
				String line = (new String(key+"=")+value).trim();
				out.newLine();
				out.write(line,0,line.length());
			}

    			out.flush();
    			out.close();

			BufferedReader fin	= new BufferedReader(new FileReader(filename+"plextmp"));

			out	= new BufferedWriter(new FileWriter(filename));
			// fin is never null here; a failure to open it throws into the catch instead.
			if (fin != null)
			{
				while(true)
				{
					String line = fin.readLine();

					if (line == null)
					{
						//we finished the read
						fin.close();

						out.flush();
						out.close();

						//deleting the temporary file
						File filein = new File(filename+"plextmp");
						filein.delete();

						break;
					}

					out.write(line,0,line.length());
					out.newLine();
				}
			}
			else
				return false;
		}

		catch (Exception e)
		{
			ObApplication.logException(e);
			return false;
		}
    	// The memory copy is updated only after the file was fully rewritten.
    	if (updatePropertyInMemory)
    		setPropertyValue(key, value);

		return true;
	}

	/**
	 * Returns a replacement line "location.property=value" when the line sets that key, and
	 * null otherwise. The value is looked up through getProperty, so the Default-environment
	 * fallback applies.
	 */
	private final String updatePropertyLine(String line, String location, String property)
	{
    	String	key		= new String(location+".")+property;

		if ( line.trim().startsWith(key + "=") || line.trim().startsWith(key + " =") )
        {
            String	value	= getProperty(key);
            // A key missing from memory is written with the text "null" as its value.
            line = (new String(key+"=")+value).trim();

            return line;
        }

        return null;
	}

	private final void createPropertyLine(String location, String property, BufferedWriter out )
	{
    	String	key		= new String(location+".")+property;
    	String	value	= getProperty(key);
        String	line	= (new String(key+"=")+value).trim();

        try
        {
            // The newline comes first, so every created line starts on a fresh line.
            out.newLine();
            out.write(line,0,line.length());
        }
        catch (Exception e)
        {
            ObApplication.logException(e);
        }
	}

    /**
     * Return the properties filename
     */
    public final String getFileName()
    {
        if ( m_optionsURL != null )
            return (m_optionsURL.getFile());
        else
            return "";
    }

    /**
     * Clears all properties and resets the URL, which lets load read a file again.
     */
    public void clearReferences()
    {
		clear();
		m_connectURL = null;
		m_optionsURL = null;

		if (m_optionsStream != null)
		{
			try
			{
				m_optionsStream.close();
				m_optionsStream = null;
			}
			catch (Exception e)
			{
				ObApplication.logException(e);
			}
		}
    }
}
