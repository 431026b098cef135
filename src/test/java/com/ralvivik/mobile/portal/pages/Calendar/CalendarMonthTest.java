/*
 * Checks CalendarPage.monthCells. A month's list holds blank cells for the weekdays before its
 * first day, then one text cell per day, and the last day of Esfand depends on the leap year.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class CalendarMonthTest {

	@Test
	public void aMonthStartsUnderItsWeekdayAndHasItsDays() {
		// 1 Azar 1405 is a Sunday: one blank for Saturday, then 30 days
		List<String> azar = CalendarPage.monthCells(1405, 9);
		assertEquals("", azar.get(0));
		assertEquals("1", azar.get(1));
		// One blank plus 30 days gives 31 cells.
		assertEquals(31, azar.size());
		// Esfand has 30 days in a leap year, 29 otherwise
		assertTrue(CalendarPage.monthCells(1403, 12).contains("30"));
		assertEquals("29", CalendarPage.monthCells(1404, 12).get(CalendarPage.monthCells(1404, 12).size() - 1));
	}
}
