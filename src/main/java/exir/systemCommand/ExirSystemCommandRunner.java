package exir.systemCommand;

import android.content.Context;
import android.content.SharedPreferences;

import com.saba.DefaultApp;

/**
 * Runs the engine's system commands.
 */
public class ExirSystemCommandRunner {

	private static final String SETTINGS = "exirSettings";

	private static SharedPreferences settings() {
		return DefaultApp.myContext.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
	}

	/**
	 * Keeps a named setting across runs of the application.
	 */
	public static void androidSaveSetting(Object commandRunner, String name, String value) {
		settings().edit().putString(name, value).commit();
	}

	/**
	 * The saved value of a setting, or null when it was never saved.
	 */
	public static String androidGetSetting(Object commandRunner, String name) {
		return settings().getString(name, null);
	}
}
