/*
 * Gathers static helpers for parsing numbers, colours and booleans, for file and asset copying,
 * for script checks on text, and for screen-size arithmetic. The parsers return a default instead
 * of throwing, and the file helpers report failure through null or false after printing the
 * exception.
 */
package sama.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SamaUtils {

	/**
	 * The int value of a decimal text; a text that is no number gives 0.
	 */
	public static int toInt32(String text) {
		// Uses 0 as the default, so "abc" and "0" both give 0.
		return toInt32(text, 0);
	}

	/**
	 * The int value of a decimal text, or defaultValue when it is no number.
	 */
	public static int toInt32(String text, int defaultValue) {
		try {
			// Trims first, so " 12 " gives 12. Null text throws NullPointerException, which the
			// broad catch turns into the default, as it does "1.5".
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * A path without its "file://" scheme.
	 */
	public static String removeFileStartWith(String path) {
		return path.startsWith("file://") ? path.substring("file://".length()) : path;
	}

	/**
	 * The whole UTF-8 text of a file, or null when it cannot be read.
	 */
	public static String readAllText(String fileName) {
		try {
			InputStream is = new FileInputStream(removeFileStartWith(fileName));
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Copies in 4096-byte chunks until `read` returns -1. The bytes are decoded as
				// UTF-8 only after the whole file is in memory, so multi-byte characters are never
				// split across chunks.
				for (int n; (n = is.read(buf)) > 0;)
					out.write(buf, 0, n);
				return out.toString("UTF-8");
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The text with its digits written as Persian digits.
	 */
	public static String toHindiNumbers(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Shifts each ASCII digit by its offset from '0' onto the run starting at U+06F0, so
			// '5' becomes U+06F5; every other character is copied as it is.
			sb.append(c >= '0' && c <= '9' ? (char) ('\u06f0' + c - '0') : c);
		}
		return sb.toString();
	}

	/**
	 * Works like `toInt32` but for long values, with the default returned for null or unparsable
	 * text.
	 */
	public static long toInt64(String text, long defaultValue) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * A colour written "#RRGGBB", "#AARRGGBB" or as a decimal int; defaultValue when it is none.
	 */
	public static int toColor(String text, int defaultValue) {
		// Null, empty or blank text gives the default before any parsing.
		if (text == null || text.trim().length() == 0)
			return defaultValue;
		try {
			String t = text.trim();
			// Hex is parsed as a long, so eight digits do not overflow, and then cast to int.
			// "#FF0000" has length 7, so it gets alpha 0xFF and gives 0xFFFF0000, while
			// "#80FF0000" keeps its alpha and gives 0x80FF0000. Text without '#' is read as a
			// decimal int.
			return t.startsWith("#") ? (int) Long.parseLong(t.substring(1), 16) | (t.length() <= 7 ? 0xFF000000 : 0)
					: Integer.parseInt(t);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int toColor(String text) {
		return toColor(text, 0);
	}

	public static boolean toBoolean(String text) {
		// Only "true", ignoring case and surrounding spaces, gives true; null and anything else
		// give false.
		return text != null && text.trim().equalsIgnoreCase("true");
	}

	/**
	 * Whether the text has Persian (Arabic script) letters and no Latin ones.
	 */
	public static boolean isJustPersianCharacters(String text) {
		for (int i = 0; i < text.length(); i++)
			if (Character.isLetter(text.charAt(i)) && Character.UnicodeBlock.of(text.charAt(i)) != Character.UnicodeBlock.ARABIC
					&& Character.UnicodeBlock.of(text.charAt(i)) != Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
					&& Character.UnicodeBlock.of(text.charAt(i)) != Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B)
				return false;
		return true;
	}

	/**
	 * Whether the text's letters are all Latin ones.
	 */
	public static boolean isJustEnglishCharacters(String text) {
		for (int i = 0; i < text.length(); i++)
			if (Character.isLetter(text.charAt(i)) && Character.UnicodeBlock.of(text.charAt(i)) != Character.UnicodeBlock.BASIC_LATIN)
				return false;
		return true;
	}

	/**
	 * A share of the screen's height, in pixels.
	 */
	public static int getHeightPercent(android.content.Context context, int percent) {
		// Multiplies before dividing to keep integer precision: a 1920-pixel height at 25 percent
		// gives 480.
		return context.getResources().getDisplayMetrics().heightPixels * percent / 100;
	}

	/**
	 * A share of the screen's width, in pixels.
	 */
	public static int getWidthPercent(android.content.Context context, int percent) {
		return context.getResources().getDisplayMetrics().widthPixels * percent / 100;
	}

	public static int dpToPX(int dp) {
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 is 15.0, plus 0.5, which
		// truncates to 15; at density 1.33 it is 13.3 plus 0.5, which gives 13.
		return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The file path of a picked image, or the uri's path when the provider gives none.
	 */
	public static String getRealPathFromURI(android.content.Context context, android.net.Uri uri) {
		// Asks the content provider for the image's file path column.
		android.database.Cursor c = context.getContentResolver().query(uri,
				new String[] { android.provider.MediaStore.Images.Media.DATA }, null, null, null);
		// Some providers return no cursor; the uri's own path is then the best available answer.
		if (c == null)
			return uri.getPath();
		try {
			// An empty result also falls back to the uri's path, and the `finally` closes the
			// cursor on every path.
			return c.moveToFirst() ? c.getString(0) : uri.getPath();
		} finally {
			c.close();
		}
	}

	public static android.graphics.Typeface getFont(android.content.res.AssetManager assets, String name) {
		return android.graphics.Typeface.createFromAsset(assets, name);
	}

	public static boolean absoluteFileExist(android.content.Context context, String path) {
		return new java.io.File(path).exists();
	}

	/**
	 * Copies an asset to a file path, making its folder; false when the asset cannot be copied.
	 */
	public static boolean copyFromAssets(android.content.res.AssetManager assets, String assetName, String path) {
		try {
			// Creates the target's folders first so that opening the output file does not fail on
			// a missing directory.
			new java.io.File(path).getParentFile().mkdirs();
			InputStream is = assets.open(assetName);
			java.io.OutputStream out = new java.io.FileOutputStream(path);
			try {
				byte[] buf = new byte[8192];
				// Streams in 8192-byte chunks, so a large asset is never held whole in memory.
				// Both streams are closed in the `finally` even if a write fails.
				for (int n; (n = is.read(buf)) > 0;)
					out.write(buf, 0, n);
			} finally {
				is.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean copyFromAssetsIfNotExists(android.content.res.AssetManager assets, String assetName, String path) {
		// Short-circuits: an existing file is left untouched and counts as success, and only a
		// missing one is copied.
		return new java.io.File(path).exists() || copyFromAssets(assets, assetName, path);
	}
}
