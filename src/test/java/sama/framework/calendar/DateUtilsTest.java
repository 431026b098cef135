/*
 * Checks the Jalali conversions of DateUtils against Gregorian and Islamic dates, the day and
 * month ranges isValidDate accepts, and how TimeUtils.correctTimeFormat pads and clamps typed
 * times.
 */
package sama.framework.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void jalaliDatesConvertToGregorianAndBack() {
		assertEquals("2025/03/21", DateUtils.jalali2Gregorian(new Date("1404/01/01")).toString());
		assertEquals("2026/12/15", DateUtils.jalali2Gregorian(new Date("1405/09/24")).toString());
		// 1403 is a leap year: its 30th of Esfand is the day before Nowruz 1404
		assertEquals("2025/03/20", DateUtils.jalali2Gregorian(new Date("1403/12/30")).toString());
		// Date's int constructor takes year, month and day, and toString pads to yyyy/MM/dd, which
		// every string comparison here relies on.
		assertEquals("1357/11/22", DateUtils.gregorian2Jalali(new Date(1979, 2, 11)).toString());
	}

	@Test
	public void jalaliDatesConvertToTheIslamicCalendarAndBack() {
		assertEquals("1446/09/01", DateUtils.jalaliToIslamic(new Date("1403/12/11")).toString());
		assertEquals("1403/12/11", DateUtils.islamicToJalali(new Date(1446, 9, 1)).toString());
	}

	@Test
	public void onlyExistingJalaliDatesAreValid() {
		assertTrue(DateUtils.isValidDate("1403/12/30"));
		assertFalse(DateUtils.isValidDate("1404/12/30"));
		// Months 1 to 6 have 31 days and month 7 has 30, so 06/31 passes and 07/31 fails. Month 13
		// and a dash-separated date are refused.
		assertFalse(DateUtils.isValidDate("1404/07/31"));
		assertTrue(DateUtils.isValidDate("1404/06/31"));
		assertFalse(DateUtils.isValidDate("1404/13/01"));
		assertFalse(DateUtils.isValidDate("1404-01-01"));
		// an empty text is today
		assertTrue(DateUtils.isValidDate(new Date("").toString()));
	}

	@Test
	public void typedTimesAreCorrected() {
		assertEquals("09:05", TimeUtils.correctTimeFormat("9:5"));
		// "930" becomes 09:30, "7" becomes 07:00, and 25:70 is clamped to 23:59.
		assertEquals("09:30", TimeUtils.correctTimeFormat("930"));
		assertEquals("07:00", TimeUtils.correctTimeFormat("7"));
		assertEquals("23:59", TimeUtils.correctTimeFormat("25:70"));
		assertEquals("00:00", TimeUtils.correctTimeFormat(""));
	}
}
