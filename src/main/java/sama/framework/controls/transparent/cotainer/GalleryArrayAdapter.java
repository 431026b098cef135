package sama.framework.controls.transparent.cotainer;

/**
 * The adapter of gallery pages.
 */
public class GalleryArrayAdapter {

	/**
	 * The share of the screen that each element of a gallery takes.
	 */
	public static double _EachItemPercent = 1;
}
