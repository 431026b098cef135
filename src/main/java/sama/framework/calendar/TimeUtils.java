/*
 * Normalizes typed times. The text is split into hour and minute at a colon, or else before its
 * last two characters; each part keeps only its digits, is capped at its maximum and is padded to
 * two places.
 */
package sama.framework.calendar;

public class TimeUtils {

	/**
	 * A typed time as "hh:mm": "9:5" gives "09:05", "930" gives "09:30", "7" gives "07:00";
	 * hours past 23 and minutes past 59 are cut to those, and a text with no digits gives "00:00".
	 */
	public static String correctTimeFormat(String text) {
		String t = text == null ? "" : text.trim();
		String h, m;
		int colon = t.indexOf(':');
		if (colon >= 0) {
			h = t.substring(0, colon);
			m = t.substring(colon + 1);
		} else if (t.length() <= 2) {
			h = t;
			m = "";
		} else {
			h = t.substring(0, t.length() - 2);
			m = t.substring(t.length() - 2);
		}
		return pad(Math.min(number(h), 23)) + ":" + pad(Math.min(number(m), 59));
	}

	private static int number(String text) {
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
			if (Character.isDigit(text.charAt(i)))
				digits.append(Character.forDigit(Character.digit(text.charAt(i), 10), 10));
		// Any Unicode decimal digit, e.g. an Arabic-Indic one, is turned into its ASCII form. Only
		// the first four digits count, so a long run can't overflow parseInt; the caller then caps
		// the value anyway.
		return digits.length() == 0 ? 0 : Integer.parseInt(digits.length() > 4 ? digits.substring(0, 4) : digits.toString());
	}

	private static String pad(int n) {
		return (n < 10 ? "0" : "") + n;
	}
}
