/*
 * Turns text into one short glyph code per character; the code is the character's UTF-16 value.
 */
package sama.framework.font;

/**
 * A bitmap font of the J2ME pages. A text is encoded as one glyph code a character.
 */
public class GenericFont {

	public short[] encodeString(String text) {
		// Null text gives an empty code array instead of failing.
		if (text == null)
			return new short[0];
		short[] codes = new short[text.length()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = (short) text.charAt(i);
		return codes;
	}
}
