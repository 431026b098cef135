/*
 * Writes engine messages to standard output, which Android routes to logcat.
 */
package exir.utils;

/**
 * The engine's debug log.
 */
public class ExirDebugger {

	public static void println(String text) {
		System.out.println(text);
	}
}
