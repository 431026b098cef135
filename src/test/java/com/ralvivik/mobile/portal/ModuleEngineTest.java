/*
 * Opens installed service 101 at its menu page and walks its workflow with one Host. Menu items
 * lead to detail pages, the counter page's save shows the count in a toast and stores it, and a
 * list page reads the stored entries. Back from the menu returns to FirstPage, and reopening the
 * module with the defaultModule tap checks that the stored entry survived. Each check depends on
 * the ones before it, so the steps must stay in this order.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.ZekrCounter;

import android.widget.ListView;

import com.saba.R;

import exir.pageManager.ExirMenuPage;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A service opened directly ("defaultModule"): its menu pages move through its workflow, the
 * dhikr counter saves into its variable, and its end returns to FirstPage.
 */
@RunWith(PortalTestRunner.class)
public class ModuleEngineTest {

	/**
	 * Caption of the menu item that opens the list page; it is tapped both before and after the
	 * module is reopened.
	 */
	private static final String HISTORY = "\u0633\u0627\u0628\u0642\u0647 \u0630\u06a9\u0631";

	@Test
	public void aModuleRunsItsWorkflowAndEndsOnFirstPage() throws Exception {
		Host host = new Host();
		assertTrue(host.openInstalled(101, 10) instanceof ExirMenuPage);
		assertEquals("\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc", host.current().getTitle().toString());

		// command 1 sets $selected and shows the detail page, whose caption is that variable
		host.tap("\u0627\u0630\u0627\u0646 \u0635\u0628\u062d \u06f0\u06f5:\u06f1\u06f2");
		assertEquals("\u0627\u0630\u0627\u0646 \u0635\u0628\u062d", host.current().getTitle().toString());
		// its option caption "@ok" comes from the language file
		assertTrue(host.texts().contains("\u062a\u0627\u06cc\u06cc\u062f"));
		host.tap("back");
		assertEquals("\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc", host.current().getTitle().toString());
		// the detail page entered again: shown anew, with the variable's current value
		host.tap("\u0627\u0630\u0627\u0646 \u0645\u063a\u0631\u0628 \u06f1\u06f7:\u06f2\u06f1");
		assertEquals("\u0627\u0630\u0627\u0646 \u0645\u063a\u0631\u0628", host.current().getTitle().toString());
		host.tap("back");
		assertEquals("\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc", host.current().getTitle().toString());

		host.tap("\u0630\u06a9\u0631\u0634\u0645\u0627\u0631");
		assertTrue(host.current() instanceof ZekrCounter);
		// Two taps on plus make the count 2, which is the toast's text after saving.
		host.tap("zekr_btn_plus");
		host.tap("zekr_btn_plus");
		host.tap("zekr_save_count");
		// the count reached the module's variable, and the signal's page command showed it
		assertEquals("2", host.toast());
		host.tap("back");
		// the saved count went into the module's stored data source, which its list page shows
		host.tap(HISTORY);
		// One row, from the single save above.
		assertEquals(1, ((ListView) host.current().findViewById(R.id.listView1)).getCount());
		host.tap("back");

		host.tap("back");
		assertTrue(host.current() instanceof FirstPage);

		// opened again, the module reads its stored data source back
		host.tap("defaultModule=101");
		host.tap(HISTORY);
		// Still one row after reopening, so the entry was read back rather than saved again.
		assertEquals(1, ((ListView) host.current().findViewById(R.id.listView1)).getCount());
		assertTrue(host.texts().contains("2"));
	}
}
