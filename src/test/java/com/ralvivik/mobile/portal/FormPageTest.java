package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import exir.pageManager.ExirFormPage;
import exir.pageManager.ExirMenuPage;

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
		assertTrue(refusal(host).contains("120"));
		assertTrue(host.current() instanceof ExirFormPage);

		host.type(AGE, "30");
		host.tap(SEND);
		assertTrue(host.current() instanceof ExirMenuPage);
		assertEquals("\u0639\u0644\u06cc", host.current().getTitle().toString());
	}
}
