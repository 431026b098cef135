/*
 * Walks one user path against a ServiceServer. It goes from SplashPage to the update menu and into
 * NEW_SERVICES, where a service for a newer kernel is refused and another is installed with OK. It
 * then enters INSTALLED to delete that service, and backs out to FirstPage. Each step checks both
 * the page shown and the database, using a fresh DBAdapterPortal each time, so the assertions see
 * what was stored rather than what a page holds.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.update.AvailableListServicesPage;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.ralvivik.mobile.portal.update.UpdateMenuPage;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.serviceserver.ServiceServer;

/**
 * Services from the service server, through the update pages as a user reaches them.
 */
@RunWith(PortalTestRunner.class)
public class UpdateServicesTest {

	private static final String NEW_SERVICES = "\u062f\u0631\u064a\u0627\u0641\u062a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u062c\u062f\u064a\u062f";
	private static final String INSTALLED = "\u0644\u064a\u0633\u062a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u0645\u0648\u062c\u0648\u062f";
	private static final String OK = "\u062a\u0627\u064a\u064a\u062f";

	@Test
	public void newServicesAreListedInstalledWithTheirGroupsAndDeleted() throws Exception {
		ServiceServer server = Host.startServiceServer();
		try {
			Host host = new Host();
			host.launch(SplashPage.class);
			host.settle(2500);
			host.tap("update_btn");
			assertTrue(host.current() instanceof UpdateMenuPage);
			host.tap(NEW_SERVICES);
			host.settle(1000);
			assertTrue(host.current() instanceof NewOrUpdatedServicesPage);
			// 105 does not support Android; 104 needs a newer kernel and is marked
			assertEquals(8, ((ListView) host.current().findViewById(R.id.lst_main_menu)).getCount());
			assertTrue(host.texts().contains("--\u0642\u0628\u0644\u0647 \u0646\u0645\u0627 - 1 (\u062c\u062f\u06cc\u062f)"));

			// a service for a newer kernel is refused and not downloaded
			host.tap("--\u0642\u0628\u0644\u0647 \u0646\u0645\u0627 - 1 (\u062c\u062f\u06cc\u062f)");
			// Tapping the marked row opens a dialog instead of installing. After going back, the
			// absence of service 104 in the database shows nothing was stored.
			assertNotNull(host.dialog());
			host.tap("back");
			assertNull(new DBAdapterPortal().getServiceItem(104));

			host.tap("\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc - 2 (\u062c\u062f\u06cc\u062f)");
			host.tap(OK);
			host.settle(1500);
			// The version is compared as the text "2", so the stored version of 101 must read back
			// as that string.
			assertEquals("2", new DBAdapterPortal().getServiceItem(101).version);
			// its group was not known: the group tree was fetched and the menu reloaded from it
			assertTrue(new DBAdapterPortal().existsShowPlace(10));
			assertEquals(1, new DBAdapterPortal().fetchServicesListItems(10).size());
			assertTrue(host.current() instanceof UpdateMenuPage);

			host.tap(INSTALLED);
			assertTrue(host.current() instanceof AvailableListServicesPage);
			host.tap("\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc");
			// The positive button's text is read from the dialog rather than written here. Tapping
			// it must remove 101 from the database and leave the installed list with 0 rows.
			AlertDialog confirm = (AlertDialog) host.dialog();
			host.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			assertNull(new DBAdapterPortal().getServiceItem(101));
			assertEquals(0, ((ListView) host.current().findViewById(R.id.lst_main_menu)).getCount());

			// Two backs leave the installed list and then the update menu, landing on FirstPage.
			host.tap("back");
			host.tap("back");
			assertTrue(host.current() instanceof FirstPage);
		} finally {
			server.stop();
		}
	}
}
