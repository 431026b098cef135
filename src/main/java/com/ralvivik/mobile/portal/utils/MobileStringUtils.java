/*
 * Replaces every Arabic yeh and kaf with the Persian letters; null input returns null.
 */
package com.ralvivik.mobile.portal.utils;

public class MobileStringUtils {

	/**
	 * Writes the Arabic letters yeh and kaf as their Persian forms.
	 */
	public static String correctFarsiString(String text) {
		if (text == null)
			return null;
		return text.replace('\u064a', '\u06cc').replace('\u0643', '\u06a9');
	}
}
