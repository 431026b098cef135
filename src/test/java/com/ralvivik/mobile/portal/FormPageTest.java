/*
 * Drives one installed service's form page the way a user would: it opens service 103 through a
 * launch, checks the defaults, then taps SEND with bad input and reads each refusal from the alert
 * dialog. Each refusal is read and dismissed by refusal before the next tap, because Host looks up
 * taps and typing in the dialog in front while one shows. Once the input passes, the form moves on
 * to a menu page. The same run then visits two more pages, reached by tapping their titles: a list
 * of cards and a tabbed page.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.saba.R;

import exir.pageManager.ExirFormPage;
import exir.pageManager.ExirMenuPage;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A form page: its controls with their defaults, the checks before its submit command, and the
 * values that reach the workflow.
 */
@RunWith(PortalTestRunner.class)
public class FormPageTest {

	private static final String SEND = "\u0627\u0631\u0633\u0627\u0644";
	private static final String NAME = "\u0646\u0627\u0645";
	private static final String AGE = "\u0633\u0646";
	private static final String CARD_1 = "\u06a9\u0627\u0631\u062a \u06cc\u06a9";
	private static final String CARD_2 = "\u06a9\u0627\u0631\u062a \u062f\u0648";

	/**
	 * Reads the message of the dialog in front, then dismisses it with Back, which Host turns into
	 * a cancel while a dialog shows; without that, the next tap or typing would search the dialog
	 * rather than the form.
	 */
	private static String refusal(Host host) {
		AlertDialog d = (AlertDialog) host.dialog();
		String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
		host.tap("back");
		return message;
	}

	@Test
	public void aFormChecksItsFieldsAndHandsTheirValuesOn() throws Exception {
		Host host = new Host();
		assertTrue(host.openInstalled(103, 11) instanceof ExirFormPage);
		// the date box, combo box and radio group show their defaults
		assertTrue(host.texts().contains("1405/01/01"));
		assertTrue(host.texts().contains("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc"));

		host.tap(SEND);
		assertTrue(refusal(host).contains("\u0627\u0644\u0632\u0627\u0645\u06cc"));
		host.type(NAME, "Ali");
		host.tap(SEND);
		assertTrue(refusal(host).contains("\u0641\u0627\u0631\u0633\u06cc"));
		host.type(NAME, "\u0639\u0644\u06cc");
		host.type(AGE, "200");
		host.tap(SEND);
		// With the name changed, the refusal that follows mentions 120 while 200 was typed, and
		// the form page stays in front.
		assertTrue(refusal(host).contains("120"));
		assertTrue(host.current() instanceof ExirFormPage);

		host.type(AGE, "30");
		host.tap(SEND);
		assertTrue(host.current() instanceof ExirMenuPage);
		// The value typed under NAME reaches the next page as its title.
		assertEquals("\u0639\u0644\u06cc", host.current().getTitle().toString());
		host.tap("back");

		// a sama layout: one copy of the card layout for each section of its data source
		host.tap("\u06a9\u0627\u0631\u062a \u0647\u0627");
		assertTrue(host.texts().containsAll(Arrays.asList(CARD_1, CARD_2)));
		host.tap("back");

		// an action-bar form: tabs titled from its data source, in right-to-left order
		host.tap("\u062f\u0631\u0628\u0627\u0631\u0647");
		ViewPager pager = (ViewPager) host.current().findViewById(R.id.tab_content_view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("\u06cc\u06a9", pager.getAdapter().getPageTitle(1));
		assertEquals(1, pager.getCurrentItem());
	}
}
