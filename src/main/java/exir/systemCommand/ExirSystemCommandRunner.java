package exir.systemCommand;

import android.content.Context;
import android.content.SharedPreferences;

import com.saba.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.variableManager.ExirLocalVariableProvidor;

/**
 * Runs the engine's system commands; a program adds its own in a subclass.
 * <ul>
 * <li>saveSetting (name, value): keeps a setting;</li>
 * <li>getSetting (name, variable): puts a kept setting into a variable ("" when none).</li>
 * </ul>
 */
public class ExirSystemCommandRunner {

	/**
	 * Runs the named command; false when there is no such command.
	 */
	public boolean runSystemCommand(ExirCommandRunner commandRunner, String name, ExirLocalVariableProvidor params) {
		if ("saveSetting".equals(name)) {
			androidSaveSetting(commandRunner, params.getVariable("name").getStringValue(),
					params.getVariable("value").getStringValue());
			return true;
		}
		if ("getSetting".equals(name)) {
			String value = androidGetSetting(commandRunner, params.getVariable("name").getStringValue());
			params.getVariable("variable").setStringValue(value == null ? "" : value);
			return true;
		}
		return false;
	}

	/**
	 * Told when the module ends.
	 */
	public void moduleFinished() {
	}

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
