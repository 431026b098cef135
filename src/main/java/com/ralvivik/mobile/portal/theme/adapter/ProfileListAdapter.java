/*
 * Binds a data source to a list. The row count comes straight from the data source, and each row
 * view is built fresh from a layout looked up by name. remove deletes through the data source and
 * then refreshes, so the list follows the data source rather than the adapter's own array.
 */
package com.ralvivik.mobile.portal.theme.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.variableManager.ExirLocalVariableProvidor;

/**
 * Shows the rows of a data source, each through a profile: a layout named by the page whose
 * views tagged with a field name show that field's value. Odd rows use the alternate profile
 * when there is one.
 */
public class ProfileListAdapter<T> extends ArrayAdapter<T> {

	private final Activity context;
	private final String profile;
	private final String altProfile;
	private final ExirDataSource dataSource;
	private final ExirLocalVariableProvidor variables;

	public ProfileListAdapter(ListView listView, Activity context, String profile, String altProfile,
			ExirDataSource dataSource, ExirLocalVariableProvidor variables) {
		super(context, 0);
		this.context = context;
		this.profile = profile;
		this.altProfile = altProfile;
		this.dataSource = dataSource;
		this.variables = variables;
	}

	@Override
	public int getCount() {
		// The count comes from the data source rather than ArrayAdapter's own item list.
		return dataSource.getRowsCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Odd positions use the alternate profile only when it is non-empty. With altProfile
		// "row_alt", position 3 uses "row_alt" and position 4 uses profile. A null or empty
		// altProfile gives profile for every row.
		String name = position % 2 == 1 && altProfile != null && altProfile.length() > 0 ? altProfile : profile;
		// getIdentifier returns 0 when the package has no layout of that name.
		int layout = context.getResources().getIdentifier(name, "layout", context.getPackageName());
		View row = context.getLayoutInflater().inflate(layout, parent, false);
		ExirDataSourceRow dataRow = dataSource.getRowByIndex(position);
		// Fields are matched to views by tag, so a field with no tagged view is skipped. Only
		// TextViews and their subclasses receive the value.
		for (int i = 0; i < dataSource.getFieldCount(); i++) {
			View v = row.findViewWithTag(dataSource.getField(i).name);
			if (v instanceof TextView)
				((TextView) v).setText(dataRow.getFieldValue(i));
		}
		return row;
	}

	/**
	 * Deletes the row at this position from the data source.
	 */
	public void remove(int position) {
		// deleteRowById needs the row's id, so the row is first looked up by index.
		// notifyDataSetChanged then makes the list read getCount again and redraw.
		dataSource.deleteRowById(dataSource.getRowByIndex(position).getRowId());
		notifyDataSetChanged();
	}
}
