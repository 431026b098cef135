/*
 * Backs a combo box with a Vector of list items whose ids are exposed through the adapter. The
 * same Vector is kept in `objects`, so `setItems` replaces the displayed rows in place and
 * `getItemId` and `getIndex` map between positions and item ids.
 */
package sama.framework.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Vector;

import sama.framework.controls.utils.ListViewItem;

/**
 * The items of a combo box.
 */
public class ComboboxAdapter extends ArrayAdapter<ListViewItem> {

	public Vector<ListViewItem> objects;

	public ComboboxAdapter(Context context, int resource, Vector items) {
		super(context, resource, items);
		// Keeps the Vector given to the `ArrayAdapter`, so changes made through `objects` change
		// the rows shown.
		objects = items;
	}

	/**
	 * Shows these items instead.
	 */
	public void setItems(Vector items) {
		objects.clear();
		// Clears and refills the same Vector instead of replacing it, then notifies so the combo
		// box redraws with the new rows.
		objects.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * The id of the item at this position.
	 */
	@Override
	public long getItemId(int position) {
		// Uses the item's own id rather than its position, so the id stays the same when rows are
		// reordered.
		return objects.elementAt(position).id;
	}

	/**
	 * The position of the item with this id, or 0.
	 */
	public int getIndex(int id) {
		for (int i = 0; i < objects.size(); i++)
			if (objects.elementAt(i).id == id)
				return i;
		// An id that is not present gives 0, the same as the first row, so callers cannot tell a
		// miss from a match at position 0.
		return 0;
	}
}
