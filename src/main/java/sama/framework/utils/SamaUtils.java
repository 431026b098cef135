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
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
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
			sb.append(c >= '0' && c <= '9' ? (char) ('\u06f0' + c - '0') : c);
		}
		return sb.toString();
	}
}
