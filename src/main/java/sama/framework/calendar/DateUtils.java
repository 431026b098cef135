/*
 * Every conversion goes through a Julian day number: jalaliToJdn and islamicToJdn turn a date into
 * a day count, and jdnToGregorian, jdnToJalali and jdnToIslamic turn a day count back into a date.
 * jalCal places a Jalali year against the Gregorian one, giving the March day of its first day and
 * its leap state, and both Jalali directions rely on it. parse and isValidDate read the
 * "yyyy/mm/dd" text that Date writes.
 */
package sama.framework.calendar;

import java.util.Calendar;

/**
 * Converts days between the Jalali (solar Hijri), Gregorian and Islamic (tabular lunar Hijri)
 * calendars through their Julian day numbers.
 */
public class DateUtils {

	/** Years of the Jalali calendar at which its 33-year leap pattern restarts. */
	private static final int[] BREAKS = { -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060,
			2097, 2192, 2262, 2324, 2394, 2456, 3178 };

	/** The Julian day number of 1 Muharram of year 1. */
	private static final int ISLAMIC_EPOCH = 1948440;

	/**
	 * "yyyy/mm/dd" as a date, or null when the text is not three numbers.
	 */
	static Date parse(String text) {
		if (text == null)
			return null;
		// Spaces around the text and around each part are allowed, so " 1403 / 5 / 9 " parses;
		// parseInt also accepts a sign, so ranges are checked only by isValidDate.
		String[] parts = text.trim().split("/");
		if (parts.length != 3)
			return null;
		try {
			return new Date(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
					Integer.parseInt(parts[2].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Whether the text is a Jalali date that exists.
	 */
	public static boolean isValidDate(String text) {
		Date d = parse(text);
		if (d == null || d.year < 1 || d.month < 1 || d.month > 12 || d.day < 1)
			return false;
		// Months 1 to 6 have 31 days, 7 to 11 have 30, and 12 has 30 in a leap year and 29
		// otherwise, so "yyyy/12/30" passes only when isJalaliLeap holds.
		return d.day <= (d.month <= 6 ? 31 : d.month <= 11 ? 30 : isJalaliLeap(d.year) ? 30 : 29);
	}

	public static boolean isJalaliLeap(int year) {
		return jalCal(year)[0] == 0;
	}

	/**
	 * {leap (0 in a leap year), Gregorian year of its start, March day of its first day}.
	 */
	private static int[] jalCal(int jy) {
		int gy = jy + 621, leapJ = -14, jp = BREAKS[0], jump = 0;
		// Walks the break years up to the first one past jy, adding 8 leap days for each full 33
		// years between breaks plus one for each further 4 years; jp ends as the last break at or
		// before jy.
		for (int i = 1; i < BREAKS.length; i++) {
			int jm = BREAKS[i];
			jump = jm - jp;
			if (jy < jm)
				break;
			leapJ += jump / 33 * 8 + jump % 33 / 4;
			jp = jm;
		}
		int n = jy - jp;
		leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
		if (jump % 33 == 4 && jump - n == 4)
			leapJ++;
		int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
		int march = 20 + leapJ - leapG;
		if (jump - n < 6)
			n = n - jump + (jump + 4) / 33 * 33;
		// leap is 0 in a leap year and grows by one each following year; the -1 that a (n + 1) %
		// 33 of 0 gives becomes 4.
		int leap = ((n + 1) % 33 - 1) % 4;
		if (leap == -1)
			leap = 4;
		return new int[] { leap, gy, march };
	}

	private static int gregorianToJdn(int gy, int gm, int gd) {
		int d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408;
		return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
	}

	private static Date jdnToGregorian(int jdn) {
		int j = 4 * jdn + 139361631;
		j = j + (4 * jdn + 183187720) / 146097 * 3 / 4 * 4 - 3908;
		int i = j % 1461 / 4 * 5 + 308;
		int gd = i % 153 / 5 + 1;
		int gm = i / 153 % 12 + 1;
		int gy = j / 1461 - 100100 + (8 - gm) / 6;
		return new Date(gy, gm, gd);
	}

	private static int jalaliToJdn(Date d) {
		int[] r = jalCal(d.year);
		// The month offset is (m - 1) * 31 up to month 6, then 30 per month after the first 186
		// days: month 8 gives 217 - 1 = 216, so day 5 of month 8 lies 220 days after the first
		// day.
		return gregorianToJdn(r[1], 3, r[2]) + (d.month - 1) * 31 - d.month / 7 * (d.month - 7) + d.day - 1;
	}

	private static Date jdnToJalali(int jdn) {
		int gy = jdnToGregorian(jdn).year;
		// This is the Jalali year that starts in March of gy; an earlier day falls in the year
		// before and is handled below.
		int jy = gy - 621;
		int[] r = jalCal(jy);
		int k = jdn - gregorianToJdn(gy, 3, r[2]);
		if (k >= 0) {
			// The first 186 days are six 31-day months, so k = 40 gives month 2, day 10.
			if (k <= 185)
				return new Date(jy, 1 + k / 31, k % 31 + 1);
			k -= 186;
		} else {
			jy--;
			// A day before the first day belongs to the year before and is counted from month 7 of
			// that year: k = -1 becomes 178, which is month 12 day 29, or 179, which is month 12
			// day 30, when r[0] is 1.
			k += 179;
			if (r[0] == 1)
				k++;
		}
		// k = 200 leaves 14 after the first 186 days, which is month 7 day 15.
		return new Date(jy, 7 + k / 30, k % 30 + 1);
	}

	private static int islamicToJdn(int y, int m, int d) {
		// ceil(29.5 * (m - 1)) makes the months alternate between 30 and 29 days, so month 3
		// starts 59 days in.
		return d + (int) Math.ceil(29.5 * (m - 1)) + (y - 1) * 354 + (3 + 11 * y) / 30 + ISLAMIC_EPOCH - 1;
	}

	private static Date jdnToIslamic(int jdn) {
		int y = (int) Math.floor((30.0 * (jdn - ISLAMIC_EPOCH) + 10646) / 10631);
		// The year is estimated from the day count, then the month from the days past that year's
		// start, capped at 12; the day is what remains within that month.
		int m = (int) Math.min(12, Math.ceil((jdn - (29 + islamicToJdn(y, 1, 1))) / 29.5) + 1);
		return new Date(y, m, jdn - islamicToJdn(y, m, 1) + 1);
	}

	public static Date jalali2Gregorian(Date jalali) {
		return jdnToGregorian(jalaliToJdn(jalali));
	}

	public static Date gregorian2Jalali(Date gregorian) {
		return jdnToJalali(gregorianToJdn(gregorian.year, gregorian.month, gregorian.day));
	}

	public static Date jalaliToIslamic(Date jalali) {
		return jdnToIslamic(jalaliToJdn(jalali));
	}

	public static Date islamicToJalali(Date islamic) {
		return jdnToJalali(islamicToJdn(islamic.year, islamic.month, islamic.day));
	}

	/**
	 * Today's Jalali date on this device.
	 */
	public static Date today() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the + 1.
		return gregorian2Jalali(new Date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
	}
}
