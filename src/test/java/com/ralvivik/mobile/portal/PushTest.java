/*
 * Launches the app at SplashPage, sends two pushes through Host and taps each one's notification.
 * The first carries an alert, which ends up in the pushAlert setting; the second has only a title.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;

import exir.systemCommand.ExirSystemCommandRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A push from the push server: its notification opens the app, which keeps the push's alert.
 */
@RunWith(PortalTestRunner.class)
public class PushTest {

	private static final String ALERT = "\u062c\u0644\u0633\u0647 \u0627\u0645\u0634\u0628";

	@Test
	public void aPushsNotificationOpensTheAppWithItsAlertSaved() {
		Host host = new Host();
		host.launch(SplashPage.class);
		// 2500 ms gives the splash time to pass, as in StartTest.
		host.settle(2500);
		host.tap("push={\"alert\":\"" + ALERT + "\"}");
		host.tap("notification");
		assertTrue(host.current() instanceof FirstPage);
		assertEquals(ALERT, ExirSystemCommandRunner.androidGetSetting(null, "pushAlert"));

		// one with no alert opens the app too, and is skipped
		host.tap("push={\"title\":\"x\"}");
		host.tap("notification");
		assertTrue(host.current() instanceof FirstPage);
		// Still the first alert: a push without one leaves the saved setting as it was.
		assertEquals(ALERT, ExirSystemCommandRunner.androidGetSetting(null, "pushAlert"));
	}
}
