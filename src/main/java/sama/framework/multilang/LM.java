/*
 * Gives the fonts for the current language as two fixed font instances, and encodes text with the
 * medium one.
 */
package sama.framework.multilang;

import sama.framework.font.GenericFarsiFont;
import sama.framework.font.GenericFont;

/**
 * The fonts of the current language.
 */
public class LM {

	/**
	 * Both fonts are created once when the class loads and shared by every caller.
	 */
	private static final GenericFarsiFont VERY_SMALL = new GenericFarsiFont();
	private static final GenericFarsiFont MEDIUM = new GenericFarsiFont();

	public static GenericFont getVerySmallFont() {
		return VERY_SMALL;
	}

	public static GenericFont getMediumFont() {
		return MEDIUM;
	}

	public static short[] encodeString(String text) {
		// Encoding always goes through the medium font, so its glyph codes are one UTF-16 value
		// per character, as in `GenericFont`.
		return MEDIUM.encodeString(text);
	}
}
