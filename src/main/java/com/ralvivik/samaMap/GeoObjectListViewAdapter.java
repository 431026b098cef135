/*
 * Shows the name list through the stock one-line list item and keeps a point list beside it for
 * callers to read. Only the names affect what is drawn.
 */
package com.ralvivik.samaMap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import exir.language.LanguageItem;

import java.util.ArrayList;

/**
 * The object list of the map page: the names of the points shown, in the page's language.
 */
public class GeoObjectListViewAdapter extends ArrayAdapter<String> {

	private final ArrayList<String> names;
	private final ArrayList<GeoObjectPoint> points;

	public GeoObjectListViewAdapter(Context context, ArrayList<String> names, ArrayList<GeoObjectPoint> points,
			GeoLayers geoLayers, LanguageItem language) {
		// ArrayAdapter keeps this list itself, so changes made through getNames show after
		// notifyDataSetChanged.
		super(context, android.R.layout.simple_list_item_1, names);
		this.names = names;
		this.points = points;
	}

	public ArrayList<GeoObjectPoint> getGeoObjectPoints() {
		return points;
	}

	public ArrayList<String> getNames() {
		return names;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getView(position, convertView, parent);
		// Opaque black, forcing dark text whatever the theme's colour.
		tv.setTextColor(0xFF000000);
		return tv;
	}
}
