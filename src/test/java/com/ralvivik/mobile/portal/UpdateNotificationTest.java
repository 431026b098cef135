/*
 * Starts a ServiceServer through Host, launches SplashPage and waits. It then expects exactly one
 * notification with the server's count in its text, and expects that tapping the notification
 * shows UpdateMenuPage. The server is stopped in finally, so a failing assertion cannot leave it
 * running into the next test.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.update.UpdateMenuPage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.serviceserver.ServiceServer;

/**
 * The portal's start checks the service server unseen and tells of its services by a
 * notification, which opens the update page.
 */
@RunWith(PortalTestRunner.class)
public class UpdateNotificationTest {

	@Test
	public void theStartsHiddenCheckTellsOfNewServices() throws Exception {
		ServiceServer server = Host.startServiceServer();
		try {
			Host host = new Host();
			host.launch(SplashPage.class);
			// The wait comes before the notifications are read, so the check begun at launch has
			// had time to post its one notification.
			host.settle(3000);
			List<Notification> all = Host.notifications();
			assertEquals(1, all.size());
			// nine services on the server, none installed
			assertEquals("\u06f9 \u0645\u0627\u0698\u0648\u0644 \u062c\u062f\u06cc\u062f   \u0645\u0648\u062c\u0648\u062f \u0645\u06cc\u200c\u0628\u0627\u0634\u062f",
					all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			host.tap("notification");
			assertTrue(host.current() instanceof UpdateMenuPage);
		} finally {
			server.stop();
		}
	}
}
