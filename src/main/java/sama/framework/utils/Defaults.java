/*
 * Holds the asset file names used for the map page's background and centre marker, in one lazily
 * created shared instance.
 */
package sama.framework.utils;

/**
 * Asset names the map page draws from.
 */
public class Defaults {

	private static Defaults instance;

	/**
	 * Public and mutable, so setting one here changes the asset used by every later reader of the
	 * shared instance.
	 */
	public String advanceMapBackgroundImage = "map_background.png";
	public String advanceMapMarkerCenter = "map_marker_center.png";

	public static Defaults getInstance() {
		if (instance == null)
			instance = new Defaults();
		return instance;
	}
}
