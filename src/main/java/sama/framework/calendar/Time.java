/*
 * Parses and prints a time through TimeUtils.correctTimeFormat, so both sides always use the
 * two-digit "hh:mm" form.
 */
package sama.framework.calendar;

/**
 * A time of day, written "hh:mm".
 */
public class Time {

	public int hour;
	public int minute;

	/**
	 * Reads a time as TimeUtils.correctTimeFormat puts it.
	 */
	public Time(String text) {
		// correctTimeFormat always gives two numeric parts, so parseInt here can't fail.
		String[] parts = TimeUtils.correctTimeFormat(text).split(":");
		hour = Integer.parseInt(parts[0]);
		minute = Integer.parseInt(parts[1]);
	}

	@Override
	public String toString() {
		return TimeUtils.correctTimeFormat(hour + ":" + minute);
	}
}
