/*
 * Filters suggestions by case-insensitive substring match against each item's `toString`. It keeps
 * an untouched copy of every item, so the adapter's visible list can be cleared and refilled on
 * each filter pass without losing items.
 */
package sama.framework.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions whose text holds the typed text anywhere, spaces included (the platform's filter
 * matches word starts only).
 */
public class FilterWithSpaceAdapter<T> extends ArrayAdapter<T> {

	private final List<T> all;

	public FilterWithSpaceAdapter(Context context, int resource, List<T> items) {
		// The adapter shows its own copy, which `publishResults` clears and refills.
		super(context, resource, new ArrayList<T>(items));
		// A separate copy that is never changed, so every search runs over the full set, not over
		// the last result.
		all = new ArrayList<T>(items);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<T> found = new ArrayList<T>();
				// A null constraint becomes "", which every item contains, so clearing the text
				// brings back all items.
				String typed = constraint == null ? "" : constraint.toString().toLowerCase();
				for (T item : all)
					if (String.valueOf(item).toLowerCase().contains(typed))
						found.add(item);
				FilterResults r = new FilterResults();
				r.values = found;
				r.count = found.size();
				return r;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces the visible list with the matches and then notifies, so the dropdown
				// shows exactly the latest result.
				clear();
				addAll((List<T>) results.values);
				notifyDataSetChanged();
			}
		};
	}
}
