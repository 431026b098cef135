/*
 * Base activity of the framework's pages. It registers itself with AppViewer on create and on
 * resume, and it links a master page that styles its content once setContentView runs. It keeps
 * its commands in an ActionBar of left and right lists plus one default command. Its message
 * helpers post to the UI thread, so other threads may call them.
 */
package sama.framework.app;

import android.AndroidMasterPageController;
import android.SamaIntent;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import exir.language.LanguageManager;

import java.util.Vector;

import sama.framework.menu.ActionBar;
import sama.framework.menu.Command;

/**
 * A page of the framework. Its master page, when set, styles the content that the page shows.
 */
public class Portlet extends AppCompatActivity {

	public AndroidMasterPageController masterPage;

	private SamaIntent samaIntent;
	private final ActionBar menu = new ActionBar();
	private Command submitCommand;

	/**
	 * Links both ways, so the controller's page points back here; the argument must be an
	 * AndroidMasterPageController or the cast fails.
	 */
	public void setMasterPage(Object masterPage) {
		this.masterPage = (AndroidMasterPageController) masterPage;
		this.masterPage.page = this;
	}

	/**
	 * Tells exitApplicationOnInit whether the activity's own onCreate has already run.
	 */
	private boolean created;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
		// Registering here and again in onResume keeps AppViewer's active page right both after a
		// new start and after a return to this page.
		AppViewer.getInstance().setActiveActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppViewer.getInstance().setActiveActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The container is the activity's content root, found after the layout is set so that the
		// styling sees the new views.
		if (masterPage != null) {
			masterPage.container = (ViewGroup) findViewById(android.R.id.content);
			masterPage.setSpecificTheme();
		}
	}

	public SamaIntent getSamaIntent() {
		// The wrapper is rebuilt only when getIntent returns a different Intent object, e.g. after
		// setIntent.
		if (samaIntent == null || samaIntent.intent != getIntent())
			samaIntent = new SamaIntent(getIntent());
		return samaIntent;
	}

	/**
	 * Closes a page that cannot start, e.g. when what it should show is gone.
	 */
	public void exitApplicationOnInit(Bundle savedInstanceState) {
		// The platform's onCreate must have run before the activity finishes, and the flag keeps
		// it from running twice. This path calls AppCompatActivity's onCreate directly, so the
		// page is not registered with AppViewer.
		if (!created) {
			super.onCreate(savedInstanceState);
			created = true;
		}
		finish();
	}

	public void close() {
		finish();
	}

	/**
	 * Shows the page's title; an "@key" title is the language file's text for the key.
	 */
	public void setPageTitle(String title) {
		// A null title passes through to setTitle unchanged.
		setTitle(title != null && title.startsWith(LanguageManager._RESURCE_START_STRING)
				? LanguageManager.getInstance().getKeyValue(title) : title);
	}

	public int getWidth() {
		return AppViewer.getPortletWidth();
	}

	public int getHeight() {
		return AppViewer.getPortletFullHeight();
	}

	/**
	 * Adds a command on the left (0) or right (1) side.
	 */
	public void addCommand(Command command, int side) {
		(side == 0 ? menu.leftMenu : menu.rightMenu).addElement(command);
	}

	public ActionBar getMenu() {
		return menu;
	}

	/**
	 * The right-side commands show in the options menu.
	 */
	public void addOptionsMenuItem() {
		supportInvalidateOptionsMenu();
	}

	public void setSubmitCommand(Command command) {
		submitCommand = command;
	}

	public Command getSubmitCommand() {
		return submitCommand;
	}

	public void androidSetSubmitCommand(int commandId) {
		// Builds a Command from the id alone and replaces any earlier default command.
		submitCommand = new Command(commandId, null);
	}

	/**
	 * The id of the page's default command, or -1.
	 */
	public int androidGetSubmitCommand() {
		return submitCommand == null ? -1 : submitCommand.getID();
	}

	/**
	 * The adapter that this page's master page gives a list of items.
	 */
	public ArrayAdapter<String> androidCreateListAdapter(Vector items, String listDataProfile,
			String listDataProfileColor, int startIndex, int inputItemCount, int selectedIndex, int selectedItemScale) {
		// Needs a master page; null is passed for three of the controller's arguments.
		return masterPage.androidCreateListAdapter(null, items, listDataProfile, listDataProfileColor, null, null,
				startIndex, inputItemCount, selectedIndex, selectedItemScale);
	}

	/**
	 * Shows a message, even from another thread and after the page closes.
	 */
	public void showMessageForce(final String message) {
		// runOnUiThread runs the code at once when called on the UI thread and posts it otherwise;
		// the application context lets the toast outlive this page.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Shows a message that the user closes.
	 */
	public void showMessageDialog(String message) {
		confrimDialogForce(message, null, null);
	}

	/**
	 * Shows a message with a title that the user closes, even from another thread.
	 */
	public void confrimDialogForce(final String message, final String title, Object listener) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog belongs to this page and has only an OK button, which closes it; a
				// null title shows no title.
				new AlertDialog.Builder(Portlet.this).setTitle(title).setMessage(message)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
