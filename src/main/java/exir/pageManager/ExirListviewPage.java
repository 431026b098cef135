/*
 * Activity for a list view page that an ExirListviewPageHolder drives. onCreate attaches the
 * holder, which sets up the page, fills listView1 and sets the default commands. Taps and
 * context-menu picks go back to the holder, and the selection helpers tell it which row is meant.
 * selectedIndex records the last tapped or long-pressed row for those helpers.
 */
package exir.pageManager;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.saba.R;

import sama.framework.controls.utils.ListViewItem;

/**
 * The activity of a list view page: the rows of a data source; a tap runs the default command,
 * a long press opens the commands as a context menu.
 */
public class ExirListviewPage extends ExirHolderPage implements AdapterView.OnItemClickListener {

	private ExirListviewPageHolder holder;
	private int selectedIndex = -1;

	public ExirListviewPage() {
	}

	public ExirListviewPage(ExirListviewPageHolder holder) {
		this.holder = holder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		holder = (ExirListviewPageHolder) attachHolder(savedInstanceState, R.layout.menu_page);
		if (holder == null)
			return;
		holder.androidAfterPageCreate(this);
		holder.androidInitListviewItems();
		holder.androidInitDefaultCommands();
	}

	private ListView list() {
		return (ListView) findViewById(R.id.listView1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		// The tap is also stored as the interface's selected value, so both getSelectedIndex and
		// getMenuCommandSelectedValue give the tapped position.
		menuCommandSelectedValue = position;
		holder.androidOnItemClick((ListView) parent, position);
	}

	/**
	 * The position of the row tapped or selected last, or -1.
	 */
	public int getSelectedIndex() {
		// With no tap or long press yet, this falls back to the ListView's own selected position,
		// which is -1 (ListView.INVALID_POSITION) when nothing is selected.
		return selectedIndex >= 0 ? selectedIndex : list().getSelectedItemPosition();
	}

	private ListViewItem selectedItem() {
		int i = getSelectedIndex();
		// A position outside the current rows, for example after the list was refilled with fewer
		// rows, gives null.
		return i >= 0 && i < list().getCount() ? (ListViewItem) list().getItemAtPosition(i) : null;
	}

	public int getSelectedId() {
		ListViewItem item = selectedItem();
		return item == null ? -1 : item.id;
	}

	public String getSelectedTitle() {
		ListViewItem item = selectedItem();
		return item == null ? "" : item.rawTitle;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo)
			selectedIndex = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		holder.androidCreateOptionsMenu(menu, false);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		holder.doCommand(item.getItemId());
		return true;
	}

	public ExirPageHolder getPageHolder() {
		return holder;
	}

	public void reset() {
		holder.androidInitListviewItems();
	}
}
