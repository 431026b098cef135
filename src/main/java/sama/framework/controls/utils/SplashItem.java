/*
 * Bundles what a splash page needs: the image it shows, how that image enters the page, and the
 * workflow state to move to once the splash ends.
 */
package sama.framework.controls.utils;

import javax.microedition.lcdui.Image;

/**
 * An image of a splash page, how it enters, and the workflow state that follows the splash.
 */
public class SplashItem {

	public Image splashImage;
	public String enteranceType;
	/**
	 * Held as a plain Object; this class never reads it, so whoever shows the splash must know its
	 * real type.
	 */
	public Object nextState;

	public SplashItem(Image splashImage, String enteranceType, Object nextState) {
		this.splashImage = splashImage;
		this.enteranceType = enteranceType;
		this.nextState = nextState;
	}
}
