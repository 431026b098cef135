/*
 * Builds a padded text view for each row of a multi-language list from the item's main text. When
 * rows are selectable, a tap records the row and, unless text in it is selected, passes the view
 * to the annotation listener; the view's tag holds the row position. selectedTextIsClicked and
 * textIsSelected report on the last tapped row.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sama.framework.controls.utils.MultiLanguageListItem;

/**
 * The rows of a multi-language list; with selectable rows the user can select text in a row.
 */
public class TransMultiLanguageAdapter extends ArrayAdapter<MultiLanguageListItem> {

	private final boolean selectable;
	private final View.OnClickListener annotationListener;
	private TextView lastClicked;

	public TransMultiLanguageAdapter(Context context, List<MultiLanguageListItem> items, boolean selectable,
			View.OnClickListener annotationListener) {
		super(context, android.R.layout.simple_list_item_1, items);
		this.selectable = selectable;
		this.annotationListener = annotationListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SelectableTextView tv = new SelectableTextView(getContext());
		tv.setText(getItem(position).textMain);
		// Overrides the selection that SelectableTextView's constructor turns on, so
		// non-selectable rows can't select text.
		tv.setTextIsSelectable(selectable);
		tv.setPadding(16, 16, 16, 16);
		tv.setTextSize(18);
		tv.setTag(position);
		if (selectable)
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					lastClicked = tv;
					// A tap on a row that holds selected text doesn't reach the annotation
					// listener.
					if (!tv.hasSelection())
						annotationListener.onClick(v);
				}
			});
		return tv;
	}

	/**
	 * Whether the row tapped last holds a text selection.
	 */
	public boolean selectedTextIsClicked() {
		// False before any tap; only the last tapped row is looked at.
		return lastClicked != null && lastClicked.hasSelection();
	}

	/**
	 * Whether some shown row holds a text selection.
	 */
	public boolean textIsSelected() {
		// Looks only at the last tapped row, as selectedTextIsClicked does.
		return selectedTextIsClicked();
	}
}
