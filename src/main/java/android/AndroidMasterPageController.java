package android;

import android.view.ViewGroup;

import sama.framework.app.Portlet;

/**
 * The master page of a portlet: the frame and theme around the page's own content.
 */
public class AndroidMasterPageController {

	public Portlet page;
	public ViewGroup container;

	/**
	 * Styles the views of container; the base theme leaves them as they are.
	 */
	public void setSpecificTheme() {
	}
}
