/*
 * Opens installed service 107 in group 10 through Host, reaches CalendarPage and taps day 10 of
 * the current month. It then fills the add-event form and saves it. Besides the toast, it parses
 * the variable named by the page's eventsVariable extra as XML and expects the title back
 * unchanged.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvivik.mobile.portal.Host;
import com.ralvivik.mobile.portal.PortalTestRunner;
import com.ralvivik.mobile.portal.engine.MobileSettings;

import org.junit.Test;
import org.junit.runner.RunWith;

import sama.framework.calendar.DateUtils;

@RunWith(PortalTestRunner.class)
public class CalendarPageTest {

	@Test
	public void theCalendarCommandTakesAnEventOnADay() throws Exception {
		Host host = new Host();
		host.openInstalled(107, 10);
		host.tap("\u0645\u0627\u0647 \u062c\u0627\u0631\u06cc");
		assertTrue(host.current() instanceof CalendarPage);
		// The tap target and the expected heading both go through
		// TextManager.convertToPersianNumber; the heading's date is built from today's year and
		// month, so the test holds in any month.
		host.tap(com.ralvivik.mobile.portal.utils.TextManager.convertToPersianNumber("10"));
		assertTrue(host.texts().toString(), host.texts().contains(
				"\u062b\u0628\u062a  \u0631\u0648\u06cc\u062f\u0627\u062f \u062f\u0631 \u062a\u0627\u0631\u06cc\u062e "
						+ com.ralvivik.mobile.portal.utils.TextManager.convertToPersianNumber(
								new sama.framework.calendar.Date(DateUtils.today().year, DateUtils.today().month, 10).toString())));
		// The title holds & and <, so the XML parse below fails, or yields other text, unless they
		// were escaped when the event was stored.
		host.type("\u0639\u0646\u0648\u0627\u0646", "t & <b>");
		host.type("\u062a\u0648\u0636\u06cc\u062d\u0627\u062a", "d");
		host.tap("\u062b\u0628\u062a");
		// the service's signal ran its page command
		assertEquals("\u0631\u0648\u06cc\u062f\u0627\u062f \u062b\u0628\u062a \u0634\u062f", host.toast());
		// the stored event is XML that keeps its title
		exir.commandRunner.ExirCommandRunner runner = org.robolectric.util.ReflectionHelpers.getField(host.current(), "commandRunner");
		org.w3c.dom.Document events = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
				new org.xml.sax.InputSource(new java.io.StringReader(runner.getParamValue(host.current().getIntent().getStringExtra("eventsVariable")).getStringValue())));
		assertEquals("t & <b>", events.getElementsByTagName("Title").item(0).getTextContent());
	}
}
