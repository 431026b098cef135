/*
 * Drop-down form field that the engine finds by its view tag. Its value is the id of the chosen
 * ListViewItem, and setValue searches the adapter's items for that id, so the items must be loaded
 * before a value is set.
 */
package exir.pageManager;

import android.content.Context;
import android.widget.Spinner;

import sama.framework.controls.utils.ListViewItem;

/**
 * A combo box of a form.
 */
public class ViewChildSpinner extends Spinner implements ViewChild {

	public boolean isCombobox;
	private String caption = "";
	private boolean required;

	public ViewChildSpinner(Context context) {
		super(context, Spinner.MODE_DROPDOWN);
	}

	public String getName() {
		return getTag() == null ? null : getTag().toString();
	}

	/**
	 * The id of the chosen item.
	 */
	public String getValue() {
		Object item = getSelectedItem();
		// An item that is not a ListViewItem gives its own text, and with nothing selected
		// String.valueOf gives "null".
		return item instanceof ListViewItem ? String.valueOf(((ListViewItem) item).id) : String.valueOf(item);
	}

	public void setValue(Object value) {
		for (int i = 0; i < getCount(); i++) {
			Object item = getItemAtPosition(i);
			// Ids are compared as text, so 5 and "5" match; the loop does not stop, so when ids
			// repeat the last match is selected, and with no match the selection is left as it
			// was.
			if (item instanceof ListViewItem && String.valueOf(((ListViewItem) item).id).equals(String.valueOf(value)))
				setSelection(i);
		}
	}

	public void setCaption(String caption) {
		this.caption = caption == null ? "" : caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean getRequired() {
		return required;
	}
}
