/*
 * Opens installed service 106 on its splash page and lets it pass to the menu. It then goes
 * through the multi-language list page to a second menu, opens each page type from there by
 * caption, and returns with Back.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import exir.pageManager.ExirMenuPage;
import exir.pageManager.ExirMultiLanguageListPage;
import exir.pageManager.ExirSplashPage;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A service with a splash page and one page of each other type: each opens with its caption
 * and content and moves on through the workflow.
 */
@RunWith(PortalTestRunner.class)
public class PageTypesTest {

	/**
	 * Menu captions, one per page type; each is also the title of the page it opens, which the
	 * loop asserts.
	 */
	private static final String[] TYPES = { "\u0645\u062a\u0646", "\u062a\u0635\u0648\u06cc\u0631",
			"\u06af\u0627\u0644\u0631\u06cc", "\u062c\u062f\u0648\u0644", "\u062f\u0631\u062e\u062a",
			"\u062c\u0633\u062a\u062c\u0648" };

	@Test
	public void eachPageTypeOpensAndMovesOn() throws Exception {
		Host host = new Host();
		assertTrue(host.openInstalled(106, 11) instanceof ExirSplashPage);
		host.tap("wait");
		assertTrue(host.current() instanceof ExirMenuPage);

		host.tap("\u0641\u0647\u0631\u0633\u062a \u0686\u0646\u062f \u0632\u0628\u0627\u0646\u0647");
		assertTrue(host.current() instanceof ExirMultiLanguageListPage);
		assertTrue(host.texts().contains("\u062f\u0648"));
		// Choosing an item of the multi-language list leads to the menu that holds the page-type
		// items used by the loop.
		host.tap("\u062f\u0648");
		assertTrue(host.current() instanceof ExirMenuPage);

		for (String type : TYPES) {
			host.tap(type);
			assertEquals(type, host.current().getTitle().toString());
			host.tap("back");
			// The caption is the assertion message, so a failure names the page type whose Back
			// did not return to the menu.
			assertTrue(type, host.current() instanceof ExirMenuPage);
		}
	}
}
