/*
 * Holds a public, mutable flag that code shared with other platforms checks to know it runs on
 * Android.
 */
package sama.framework.app;

/**
 * The platform the framework runs on; this build is the Android one.
 */
public class Application {

	public static boolean isAndroid = true;
}
