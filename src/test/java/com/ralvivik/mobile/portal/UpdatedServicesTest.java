/*
 * Stores service 101 directly through DBAdapterPortal, then opens the update menu's entry for
 * installed services against a ServiceServer. It expects 101 listed as updated, with the new
 * services beside it. After tapping 101 and confirming, it expects version "2" stored for 101.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.pages.SplashPage;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.serviceserver.ServiceServer;

/**
 * An installed service in an older version than the server's is listed as updated and updated
 * in place.
 */
@RunWith(PortalTestRunner.class)
public class UpdatedServicesTest {

	@Test
	public void anOlderInstalledServiceIsListedAndUpdated() throws Exception {
		ServiceServer server = Host.startServiceServer();
		try {
			Host host = new Host();
			host.launch(SplashPage.class);
			host.settle(2500);
			// Saved straight into the database after the splash has settled, so that 101 is
			// already installed in an older version before the update menu is opened.
			new DBAdapterPortal().saveNewServices(101, 10, 1, "\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc", 2,
					"", "!<dataSources/>", "<pages/>", "<workflow/>", "1", null, 0, false, "");
			host.tap("update_btn");
			host.tap("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u0646\u0635\u0628 \u0634\u062f\u0647");
			host.settle(1000);
			String updated = "\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc - 2 (\u0628\u0647 \u0631\u0648\u0632 \u0634\u062f\u0647)";
			// The screen texts are passed as the failure message, so a mismatch shows what was
			// actually listed.
			assertTrue(host.texts().toString(), host.texts().contains(updated));
			// the new ones are listed beside it, the installed 101 not as new
			assertTrue(host.texts().contains("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0631\u0646\u0627\u0645\u0647 - 2 (\u062c\u062f\u06cc\u062f)"));
			host.tap(updated);
			host.tap("\u062a\u0627\u064a\u064a\u062f");
			host.settle(1500);
			assertEquals("2", new DBAdapterPortal().getServiceItem(101).version);
		} finally {
			server.stop();
		}
	}
}
