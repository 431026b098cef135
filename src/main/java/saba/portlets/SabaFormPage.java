/*
 * Base for form pages that fill a TransparentForm through initFormElements; createBase drops the
 * window's title bar when the master page's style is an action-bar one, then runs the usual page
 * setup.
 */
package saba.portlets;

import android.os.Bundle;
import android.view.Window;

import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.TransparentForm;

/**
 * A form page of the framework: the fields that a page puts in its form.
 */
public abstract class SabaFormPage extends TransparentPortlet {

	/**
	 * How a J2ME form looks: its background image.
	 */
	public static class FormLook {
		public Image backImg;
	}

	protected FormLook formLook;

	/**
	 * The action-bar page styles bring their own toolbar, so the window has none.
	 */
	@Override
	public void createBase(Bundle savedInstanceState) {
		// The feature must be requested before any content exists, so this comes before
		// super.createBase; a page with no master page or no style keeps its title bar.
		if (masterPage != null && masterPage.pageStyle != null && masterPage.pageStyle.startsWith("samaLayoutActionBar"))
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.createBase(savedInstanceState);
	}

	/**
	 * Puts the page's fields in a J2ME form.
	 */
	protected abstract void initFormElements(TransparentForm form);

	/**
	 * Calls Portlet's setContentView, which also styles the content through the master page, and
	 * skips any override of setContentView in a subclass.
	 */
	public void superSetContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
}
