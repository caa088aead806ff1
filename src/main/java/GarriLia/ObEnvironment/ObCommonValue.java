package GarriLia.ObEnvironment;

/**
 * Class containing instantiated static global values.
 */
public final class ObCommonValue
{

	/** The version string for Plex. */
	public static final String PlexVersion = "721".intern();
	/** The version integer for Plex. */
	public static final int	   PlexVersion_int = 721;
	/** The Plex service pack version integer. */
	public static final int	   PlexSPVersion = 0;

}
