package sama.framework.app;

import android.AndroidMasterPageController;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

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
}
