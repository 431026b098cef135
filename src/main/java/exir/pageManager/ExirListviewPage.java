package exir.pageManager;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.saba.R;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

/**
 * The activity of a list view page: the rows of a data source; a tap runs the default command,
 * a long press opens the commands as a context menu.
 */
public class ExirListviewPage extends TransparentPortlet implements AdapterView.OnItemClickListener, ExirPageInteface {

	private ExirListviewPageHolder holder;
	private int menuCommandSelectedValue;
	private int selectedIndex = -1;

	public ExirListviewPage() {
	}

	public ExirListviewPage(ExirListviewPageHolder holder) {
		this.holder = holder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		holder = (ExirListviewPageHolder) SabaObjectRepository.getInstance().getObject(getIntent().getIntExtra("holder", 0));
		if (holder == null) {
			exitApplicationOnInit(savedInstanceState);
			return;
		}
		if (holder.androidMasterPageController != null)
			setMasterPage(holder.androidMasterPageController);
		createBase(savedInstanceState);
		setContentView(R.layout.menu_page);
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
		menuCommandSelectedValue = position;
		holder.androidOnItemClick((ListView) parent, position);
	}

	/**
	 * The position of the row tapped or selected last, or -1.
	 */
	public int getSelectedIndex() {
		return selectedIndex >= 0 ? selectedIndex : list().getSelectedItemPosition();
	}

	private ListViewItem selectedItem() {
		int i = getSelectedIndex();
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		holder.androidCreateOptionsMenu(menu, false);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		holder.androidPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		holder.doCommand(item.getItemId());
		return true;
	}

	@Override
	public void onBackPressed() {
		if (!holder.androidHandleOnBackPressed())
			super.onBackPressed();
	}

	@Override
	public void commandAction(Command cmd) {
		holder.doCommand(cmd.getID());
	}

	public int getMenuCommandSelectedValue() {
		return menuCommandSelectedValue;
	}

	public void setMenuCommandSelectedValue(int value) {
		menuCommandSelectedValue = value;
	}

	public ExirPageHolder getPageHolder() {
		return holder;
	}

	public void reset() {
		holder.androidInitListviewItems();
	}
}
