/*
 * Holds a day as three public fields with no range checks; equality and hashing both go through
 * toString, so dates with the same fields are equal.
 */
package sama.framework.calendar;

/**
 * A day of a calendar (Jalali unless a conversion says otherwise), written "yyyy/mm/dd".
 */
public class Date {

	public int year;
	public int month;
	public int day;

	public Date(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Reads what toString writes; an empty or unreadable text gives today's Jalali date.
	 */
	public Date(String text) {
		// Only a text that isn't three numbers falls back to today; out-of-range numbers such as
		// "1403/13/40" are kept as they are.
		Date d = DateUtils.parse(text);
		if (d == null)
			d = DateUtils.today();
		year = d.year;
		month = d.month;
		day = d.day;
	}

	@Override
	public String toString() {
		// Month and day get a leading zero and the year none, so 1403, 5, 9 gives "1403/05/09".
		return year + "/" + (month < 10 ? "0" : "") + month + "/" + (day < 10 ? "0" : "") + day;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Date && o.toString().equals(toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
