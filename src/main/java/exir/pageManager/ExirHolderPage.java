/*
 * Base activity that ties a page to its holder. A subclass's onCreate calls attachHolder with its
 * layout, and from then on menu building, menu preparation, item and command selection and Back
 * all go to the holder that getPageHolder returns. menuCommandSelectedValue is the position
 * subclasses record on a tap, read back through ExirPageInteface.
 */
package exir.pageManager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

/**
 * A page activity that its holder runs: the holder makes its options menu, runs its commands
 * and handles Back.
 */
abstract class ExirHolderPage extends TransparentPortlet implements ExirPageInteface {

	protected int menuCommandSelectedValue;

	/**
	 * The holder that the page's intent names, with the page set up around the layout (its
	 * master page first); null, and the page closing, when the holder is gone.
	 */
	protected ExirPageHolder attachHolder(Bundle savedInstanceState, int layout) {
		// The intent carries only the holder's repository id under "holder", and 0 is used when
		// the extra is missing.
		ExirPageHolder holder = (ExirPageHolder) SabaObjectRepository.getInstance()
				.getObject(getIntent().getIntExtra("holder", 0));
		if (holder == null) {
			// The subclasses shown return at once on null, leaving their holder field unset.
			exitApplicationOnInit(savedInstanceState);
			return null;
		}
		if (holder.androidMasterPageController != null)
			setMasterPage(holder.androidMasterPageController);
		createBase(savedInstanceState);
		setContentView(layout);
		return holder;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getPageHolder().androidCreateOptionsMenu(menu, false);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		getPageHolder().androidPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		getPageHolder().doCommand(item.getItemId());
		return true;
	}

	@Override
	public void onBackPressed() {
		// The holder returns true when it has handled Back; only otherwise does the activity take
		// the usual Back action.
		if (!getPageHolder().androidHandleOnBackPressed())
			super.onBackPressed();
	}

	@Override
	public void commandAction(Command cmd) {
		getPageHolder().doCommand(cmd.getID());
	}

	public int getMenuCommandSelectedValue() {
		return menuCommandSelectedValue;
	}

	public void setMenuCommandSelectedValue(int value) {
		menuCommandSelectedValue = value;
	}
}
