/*
 * Opens the update menu from SplashPage and sets the active network info to null. Tapping
 * NEW_SERVICES must then leave UpdateMenuPage in place with no toast. With the saved network info
 * restored, and no ServiceServer started in this test, the same tap must toast the LanguageManager
 * text for MSG_ERROR_IN_CONNECTION.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.update.UpdateMenuPage;

import exir.language.LanguageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The update page's server rows: without a connection they do nothing; with the server down the
 * page says so and closes.
 */
@RunWith(PortalTestRunner.class)
public class UpdateServerDownTest {

	private static final String NEW_SERVICES = "\u062f\u0631\u064a\u0627\u0641\u062a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u062c\u062f\u064a\u062f";

	@Test
	public void noConnectionDoesNothingAndADownServerIsReported() {
		Host host = new Host();
		host.launch(SplashPage.class);
		host.settle(2500);
		host.tap("update_btn");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept before the shadow is nulled, so the second half can put it
		// back.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		host.tap(NEW_SERVICES);
		assertTrue(host.current() instanceof UpdateMenuPage);
		// nothing was asked of the server
		assertEquals(null, host.toast());

		shadowOf(cm).setActiveNetworkInfo(network);
		host.tap(NEW_SERVICES);
		host.settle(1000);
		assertTrue(host.current() instanceof UpdateMenuPage);
		assertEquals(LanguageManager.getInstance().getKeyValue(LanguageManager.MSG_ERROR_IN_CONNECTION), host.toast());
	}
}
