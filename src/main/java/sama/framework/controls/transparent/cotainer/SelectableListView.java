/*
 * Single-choice list that records the tapped row itself. An internal click listener checks the row
 * and stores its id and text, then calls the listener that a page set through
 * setOnItemClickListener.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose tapped row becomes its selection (_SelectedId, androidSelectedTitle).
 */
public class SelectableListView extends ListView {

	public int _SelectedId = -1;
	public String androidSelectedTitle = "";
	public int lastUpdateIndex;

	public SelectableListView(Context context) {
		super(context);
		init();
	}

	public SelectableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setChoiceMode(CHOICE_MODE_SINGLE);
		// super is used because this class's setOnItemClickListener only stores the page's
		// listener; going through it would make the internal listener the page's listener, and no
		// selection would ever be recorded.
		super.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemSelected(parent, view, position, id);
			}
		});
	}

	/**
	 * A row was tapped; a listener the page sets runs after it.
	 */
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		setItemChecked(position, true);
		// The id comes from the adapter's getItemId; -1 means nothing has been tapped yet.
		_SelectedId = (int) id;
		// String.valueOf turns a null item into "null".
		androidSelectedTitle = String.valueOf(parent.getItemAtPosition(position));
		if (listener != null)
			listener.onItemClick(parent, view, position, id);
	}

	private OnItemClickListener listener;

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
