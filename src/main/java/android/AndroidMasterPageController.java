package android;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.view.ViewGroup;

import java.util.Vector;

import sama.framework.app.Portlet;

/**
 * The master page of a portlet: the frame and theme around the page's own content.
 */
public class AndroidMasterPageController {

	public Portlet page;
	public ViewGroup container;

	/**
	 * Styles the views of container; the base theme leaves them as they are.
	 */
	public void setSpecificTheme() {
	}

	/**
	 * The adapter that shows a list's items; the base one shows each item's text.
	 */
	public ArrayAdapter<String> androidCreateListAdapter(ListView listView, Vector items, String listDataProfile,
			String listDataProfileColor, Object scrollListData, Object scrollListVar, int startIndex,
			int inputItemCount, int selectedIndex, int selectedItemScale) {
		return new ArrayAdapter<String>(page, android.R.layout.simple_list_item_1, items);
	}

	/**
	 * Removes a row of the list that this master page made an adapter for.
	 */
	public void removeViewAt(int index) {
	}
}
