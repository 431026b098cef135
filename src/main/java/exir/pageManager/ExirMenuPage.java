/*
 * Activity for a menu page that an ExirMenuPageHolder drives. onCreate attaches the holder, which
 * builds the options into the list and sets the default commands. A tap stores its position and
 * hands it to the holder, and reset builds the options again.
 */
package exir.pageManager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.saba.R;

/**
 * The activity of a menu page: its options as a list; a tap runs the option's command.
 */
public class ExirMenuPage extends ExirHolderPage implements AdapterView.OnItemClickListener {

	private ExirMenuPageHolder holder;

	public ExirMenuPage() {
	}

	public ExirMenuPage(ExirMenuPageHolder holder) {
		this.holder = holder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		holder = (ExirMenuPageHolder) attachHolder(savedInstanceState, R.layout.menu_page);
		if (holder == null)
			return;
		holder.androidAfterPageCreate(this);
		holder.androidCreateMenuOptions();
		holder.androidInitDefaultCommands();
	}

	/**
	 * Removes the right-side commands (the J2ME menu's right soft key, which the menu page sets
	 * to its select command).
	 */
	public void clearRightMenuItems() {
		getMenu().rightMenu.removeAllElements();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is stored first, so it is already set when the holder acts on the tap.
		menuCommandSelectedValue = position;
		holder.androidOnItemClick(position);
	}

	public ExirPageHolder getPageHolder() {
		return holder;
	}

	public void reset() {
		holder.androidCreateMenuOptions();
	}
}
