/*
 * Tests a form's scan command end to end. The test opens an installed module, taps the scan
 * caption, and answers as the scanner app with a result. It checks that the result reaches the
 * workflow as the title of a menu page, then checks that a cancelled scan leaves the form page
 * showing.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import exir.pageManager.ExirFormPage;
import exir.pageManager.ExirMenuPage;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A form's scan command: the scanner app's answer (the host's) reaches the workflow's variable
 * through the QRCodeScanResult signal.
 */
@RunWith(PortalTestRunner.class)
public class BarcodeScanTest {

	/**
	 * The scan command's caption, written as Unicode escapes and matched exactly by `tap`.
	 */
	private static final String SCAN = "\u0627\u0633\u06a9\u0646 \u0628\u0627\u0631\u06a9\u062f";

	@Test
	public void aScannedBarcodeReachesTheWorkflow() throws Exception {
		Host host = new Host();
		host.openInstalled(103, 11);
		host.tap(SCAN);
		// Answers as the scanner app; the digits after "result=" are what the workflow should
		// receive.
		host.tap("result=6260001234567");
		assertTrue(host.current() instanceof ExirMenuPage);
		// The workflow puts the scanned value into the title of the page it opens, so the title
		// must equal the digits sent.
		assertEquals("6260001234567", host.current().getTitle().toString());
		host.tap("back");
		// a cancelled scan leaves the form as it was
		host.tap(SCAN);
		host.tap("result=cancel");
		// A "cancel" answer must not move on to another page.
		assertTrue(host.current() instanceof ExirFormPage);
	}
}
