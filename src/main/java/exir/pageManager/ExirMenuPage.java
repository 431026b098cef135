package exir.pageManager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.saba.R;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

/**
 * The activity of a menu page: its options as a list; a tap runs the option's command.
 */
public class ExirMenuPage extends TransparentPortlet implements AdapterView.OnItemClickListener, ExirPageInteface {

	private ExirMenuPageHolder holder;
	private int menuCommandSelectedValue;

	public ExirMenuPage() {
	}

	public ExirMenuPage(ExirMenuPageHolder holder) {
		this.holder = holder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		holder = (ExirMenuPageHolder) SabaObjectRepository.getInstance().getObject(getIntent().getIntExtra("holder", 0));
		if (holder == null) {
			exitApplicationOnInit(savedInstanceState);
			return;
		}
		if (holder.androidMasterPageController != null)
			setMasterPage(holder.androidMasterPageController);
		createBase(savedInstanceState);
		setContentView(R.layout.menu_page);
		holder.androidAfterPageCreate(this);
		holder.androidCreateMenuOptions();
		holder.androidInitDefaultCommands();
	}

	/**
	 * The J2ME menu's right soft key: nothing to clear on Android, where commands show in the
	 * options menu.
	 */
	public void clearRightMenuItems() {
		getMenu().rightMenu.removeAllElements();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		menuCommandSelectedValue = position;
		holder.androidOnItemClick(position);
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
		holder.androidCreateMenuOptions();
	}
}
