package sama.framework.app;

import android.AndroidMasterPageController;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.Vector;

/**
 * A page of the framework. Its master page, when set, styles the content that the page shows.
 */
public class Portlet extends AppCompatActivity {

	public AndroidMasterPageController masterPage;

	public void setMasterPage(Object masterPage) {
		this.masterPage = (AndroidMasterPageController) masterPage;
		this.masterPage.page = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		if (masterPage != null) {
			masterPage.container = (ViewGroup) findViewById(android.R.id.content);
			masterPage.setSpecificTheme();
		}
	}

	public void setPageTitle(String title) {
		setTitle(title);
	}

	public int getWidth() {
		return AppViewer.getPortletWidth();
	}

	public int getHeight() {
		return AppViewer.getPortletFullHeight();
	}

	/**
	 * The adapter that this page's master page gives a list of items.
	 */
	public ArrayAdapter<String> androidCreateListAdapter(Vector items, String listDataProfile,
			String listDataProfileColor, int startIndex, int inputItemCount, int selectedIndex, int selectedItemScale) {
		return masterPage.androidCreateListAdapter(null, items, listDataProfile, listDataProfileColor, null, null,
				startIndex, inputItemCount, selectedIndex, selectedItemScale);
	}

	/**
	 * Shows a message, even from another thread and after the page closes.
	 */
	public void showMessageForce(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Shows a message with a title that the user closes, even from another thread.
	 */
	public void confrimDialogForce(final String message, final String title, Object listener) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(Portlet.this).setTitle(title).setMessage(message)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
