/*
 * A form text box that suggests matching items as the user types and remembers the one picked. The
 * items vector feeds an ArrayAdapter whose dropdown rows pass through initView. A picked row is
 * read back through the adapter view and becomes selectedItem, and setSelectedId does the same
 * from code. Caption and required are only stored here for the form to read.
 */
package exir.pageManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.controls.utils.ListViewItem;

/**
 * A lookup box of a form: typing suggests the items whose titles match; picking one selects
 * it.
 */
public class AutoCompleteLookup extends AutoCompleteTextView {

	/**
	 * Shared sentinel with id -1, which is the selection until an item is picked or set.
	 */
	private static final ListViewItem NONE = new ListViewItem(-1, "");

	private final Vector items;
	private ListViewItem selectedItem = NONE;
	private String caption = "";
	private boolean required;

	public AutoCompleteLookup(ExirFormPage page, Vector items) {
		super(page);
		this.items = items;
		// One typed character is enough to show suggestions.
		setThreshold(1);
		setAdapter(new ArrayAdapter<Object>(page, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				initView(tv);
				return tv;
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AutoCompleteLookup.this.onClick(parent, position);
			}
		});
	}

	/**
	 * Styles a suggestion's view.
	 */
	protected void initView(TextView tv) {
	}

	/**
	 * A suggestion was picked: it becomes the selected item.
	 */
	protected void onClick(AdapterView adapterView, int position) {
		// The position counts rows of the filtered dropdown, so the item comes from the adapter
		// view and not from items, whose order differs once filtering has run.
		selectedItem = (ListViewItem) adapterView.getItemAtPosition(position);
	}

	/**
	 * The selected item; its id is -1 when none is.
	 */
	public ListViewItem get_SelectedItem() {
		return selectedItem;
	}

	public void setSelectedId(int id) {
		// Every item is scanned, so with duplicate ids the last one wins, and an unknown id leaves
		// both selection and text unchanged. setText with false fills the box without filtering or
		// opening the dropdown.
		for (Object o : items)
			if (((ListViewItem) o).id == id) {
				selectedItem = (ListViewItem) o;
				setText(selectedItem.rawTitle, false);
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
