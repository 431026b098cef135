/*
 * Dispatches a workflow's systemCommand steps by name: the two settings commands go to Android
 * shared preferences, and names starting with dataSource act on the data source held by the
 * dataSource parameter. Field values for those commands come from values(), which fills an empty
 * row structure from every parameter except the control ones. Unknown names return false, and the
 * engine then logs them.
 */
package exir.systemCommand;

import android.content.Context;
import android.content.SharedPreferences;

import com.saba.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceNameValue;
import exir.datasourceManager.ExirDataSourceRow;
import exir.variableManager.ExirLocalVariableProvidor;

/**
 * Runs the engine's system commands; a program adds its own in a subclass.
 * <ul>
 * <li>saveSetting (name, value): keeps a setting;</li>
 * <li>getSetting (name, variable): puts a kept setting into a variable ("" when none).</li>
 * <li>dataSourceInsert (dataSource, and a value for each field to set): adds a row;</li>
 * <li>dataSourceUpdate (dataSource, id, values): changes the row with that id;</li>
 * <li>dataSourceDelete (dataSource, id): removes the row;</li>
 * <li>dataSourceSelect (dataSource, result, values with % wildcards): the matching rows become
 * the result variable's data source;</li>
 * <li>dataSourceDrop (dataSource): removes what was stored of it.</li>
 * </ul>
 * A stored (isPermanent) data source is saved after each change.
 */
public class ExirSystemCommandRunner {

	/**
	 * Runs the named command; false when there is no such command.
	 */
	public boolean runSystemCommand(ExirCommandRunner commandRunner, String name, ExirLocalVariableProvidor params) {
		// The name and value parameters must exist, or getVariable returns null and the call
		// throws a NullPointerException.
		if ("saveSetting".equals(name)) {
			androidSaveSetting(commandRunner, params.getVariable("name").getStringValue(),
					params.getVariable("value").getStringValue());
			return true;
		}
		// A dataSource command without a dataSource parameter falls through to the final return
		// false; for example, dataSourceInsert given only field values is reported as unknown.
		if (name.startsWith("dataSource") && params.getVariable("dataSource") != null)
			return runDataSourceCommand(name, params);
		if ("getSetting".equals(name)) {
			String value = androidGetSetting(commandRunner, params.getVariable("name").getStringValue());
			// The write reaches a module variable only when the param was given as "$name",
			// because the engine binds such params to the module's variable; a literal param is a
			// private copy that is then dropped.
			params.getVariable("variable").setStringValue(value == null ? "" : value);
			return true;
		}
		return false;
	}

	/**
	 * Starts from the data source's empty name/value structure and lets prepareRowForStore place
	 * each remaining parameter under its field; for example, with dataSource, id=7 and title=x,
	 * only title is stored, because id, dataSource and result are control params.
	 */
	private static ExirDataSourceNameValue[] values(ExirDataSource ds, ExirLocalVariableProvidor params) {
		ExirDataSourceNameValue[] row = ds.createEmptyNameValueStructure();
		for (String p : params.getParamNames())
			if (!"id".equals(p) && !"dataSource".equals(p) && !"result".equals(p))
				ds.prepareRowForStore(row, p, params.getVariable(p).getStringValue());
		return row;
	}

	private boolean runDataSourceCommand(String name, ExirLocalVariableProvidor params) {
		ExirDataSource ds = params.getVariable("dataSource").getDataSourceValue();
		if ("dataSourceInsert".equals(name))
			ds.insertRow(new ExirDataSourceRow(ds, values(ds, params)));
		else if ("dataSourceUpdate".equals(name)) {
			// Fields the command did not give stay null in the new row and are copied from the
			// stored row with the same id, so an update changes only the named fields; when no row
			// has that id, the nulls are kept.
			ExirDataSourceRow row = new ExirDataSourceRow(ds, values(ds, params));
			// An id that is not a number becomes 0 through getIntValue.
			row.setRowId(params.getVariable("id").getIntValue());
			ExirDataSourceRow old = ds.getRecordByRowId(row.getRowId());
			for (int i = 0; old != null && i < ds.getFieldCount(); i++)
				if (row.getFieldValue(i) == null)
					row.setFieldValue(i, old.getFieldValue(i));
			ds.update(row);
		} else if ("dataSourceDelete".equals(name))
			ds.deleteRowById(params.getVariable("id").getIntValue());
		else if ("dataSourceSelect".equals(name)) {
			// The result param must exist; select returns here, before saveDataSource, because it
			// changes no rows.
			params.getVariable("result").setDataSourceValue(ds.selectRowsBySampleRow(0, values(ds, params)));
			return true;
		} else if ("dataSourceDrop".equals(name)) {
			// Drop also returns before saveDataSource, so nothing is written back after the stored
			// data has been removed.
			ds.drop();
			return true;
		} else
			return false;
		ds.saveDataSource();
		return true;
	}

	/**
	 * Told when the module ends.
	 */
	public void moduleFinished() {
	}

	/**
	 * One preferences file for every module and runner, so all setting names share a single
	 * namespace.
	 */
	private static final String SETTINGS = "exirSettings";

	private static SharedPreferences settings() {
		// Uses the application's static context, so it works without a page, but
		// DefaultApp.myContext must already be set.
		return DefaultApp.myContext.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
	}

	/**
	 * Keeps a named setting across runs of the application.
	 */
	public static void androidSaveSetting(Object commandRunner, String name, String value) {
		// commit writes to storage before it returns; its success result is ignored.
		settings().edit().putString(name, value).commit();
	}

	/**
	 * The saved value of a setting, or null when it was never saved.
	 */
	public static String androidGetSetting(Object commandRunner, String name) {
		return settings().getString(name, null);
	}
}
