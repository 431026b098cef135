/*
 * Base of engine-built pages. createBase takes the place of the usual onCreate path: it runs
 * Portlet's onCreate first and only then reads the intent. The other methods route theming, menus
 * and messages to Portlet and the master page.
 */
package sama.framework.app.transparentPortlet;

import android.SamaIntent;
import android.os.Bundle;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.menu.Command;

/**
 * A portlet whose content the engine builds (the framework's "transparent" pages).
 */
public class TransparentPortlet extends Portlet {

	protected AppViewer appViewer = AppViewer.getInstance();
	/**
	 * Set once in createBase; unlike getSamaIntent, it is not rebuilt when the intent changes.
	 */
	protected SamaIntent samaIntent;

	/**
	 * Sets up the page before its content: the activity itself and its intent.
	 */
	public void createBase(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		samaIntent = getSamaIntent();
	}

	/**
	 * Styles the page's content through its master page.
	 */
	public void setSpecificTheme() {
		if (masterPage != null)
			masterPage.setSpecificTheme();
	}

	/**
	 * Builds the page's options menu again.
	 */
	public void initMenus() {
		// Invalidates the options menu so that the platform asks for it again.
		addOptionsMenuItem();
	}

	public void showMessage(String message) {
		showMessageDialog(message);
	}

	/**
	 * Runs a command of the page; the page classes say what their commands do.
	 */
	public void commandAction(Command command) {
	}
}
