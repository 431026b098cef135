/*
 * Gives small text helpers that edit a StringBuffer in place or build new strings without a given
 * character.
 */
package sama.framework.utils.string;

public class StringUtils {

	/**
	 * Replaces every occurrence of from with to, in place.
	 */
	public static void replaceString(StringBuffer text, String from, String to) {
		// An empty `from` would be found at every position and the loop would never end, so it
		// returns at once.
		if (from.length() == 0)
			return;
		int i = text.indexOf(from);
		while (i >= 0) {
			text.replace(i, i + from.length(), to);
			// Searching resumes after the inserted text, so a replacement that contains `from` is
			// not matched again. Replacing "a" with "aa" in "aba" gives "aabaa".
			i = text.indexOf(from, i + to.length());
		}
	}

	public static String removeChar(String text, char c) {
		// Null text passes through as null rather than throwing.
		if (text == null)
			return null;
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
			if (text.charAt(i) != c)
				sb.append(text.charAt(i));
		return sb.toString();
	}

	public static String substring(StringBuffer text, int from) {
		// Returns everything from index `from` to the end as a new String; the buffer is not
		// changed.
		return text.substring(from);
	}
}
