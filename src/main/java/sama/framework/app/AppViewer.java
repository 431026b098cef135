/*
 * Process-wide registry for the screen size and the page in front. init stores the display size
 * once, and the size getters return 0 until it has run. Portlet calls setActiveActivity from
 * onCreate and onResume, so the singleton tracks the current activity and keeps the last two
 * distinct portlets. setActivePortlet starts a new page from an intent, and uses the application
 * context when no live activity is in front.
 */
package sama.framework.app;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Knows the screen and the activity in front.
 */
public class AppViewer {

	/**
	 * The platform version of the framework's pages; 3 is the iOS one.
	 */
	public static final int ANDROID_VERSION = 2;

	public static Activity firstActivity;

	private static AppViewer _Instance;
	private static int _Width;
	private static int _Height;

	private Activity activeActivity;
	private Portlet activePortlet;
	private Portlet prePortlet;
	private Intent activeIntent;

	/**
	 * Created lazily on first use and shared by all callers.
	 */
	public static AppViewer getInstance() {
		if (_Instance == null)
			_Instance = new AppViewer();
		return _Instance;
	}

	/**
	 * Takes the screen size from the window manager.
	 */
	public static void init(WindowManager windowManager) {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		_Width = dm.widthPixels;
		_Height = dm.heightPixels;
	}

	public static int getPortletWidth() {
		return _Width;
	}

	public static int getPortletFullHeight() {
		return _Height;
	}

	/**
	 * The shorter side of the screen.
	 */
	public static int getMinimumWidth() {
		// E.g. 1080 by 1920 gives 1080 in either orientation.
		return Math.min(_Width, _Height);
	}

	public float getWidth() {
		return _Width;
	}

	public static int getVersion() {
		return ANDROID_VERSION;
	}

	public Activity getActiveActivity() {
		return activeActivity;
	}

	/**
	 * The activity in front; a portlet is also the active portlet, the one before it the
	 * previous portlet.
	 */
	public void setActiveActivity(Activity activity) {
		activeActivity = activity;
		// A portlet seen again, as in onCreate followed by onResume, leaves the pair as it is,
		// while a new one shifts it: A then B gives previous A and active B, and going back to A
		// gives previous B and active A. A non-portlet activity changes only activeActivity.
		if (activity instanceof Portlet && activity != activePortlet) {
			prePortlet = activePortlet;
			activePortlet = (Portlet) activity;
		}
	}

	/**
	 * Starts a page (an intent, from the activity in front) or makes a portlet the active one.
	 */
	public void setActivePortlet(Object portlet) {
		// Anything other than an Intent must be a Portlet or the cast fails; null clears the
		// activity in front without touching the portlet pair.
		if (portlet instanceof Intent) {
			Intent intent = (Intent) portlet;
			setActivePortletWithoutStart(intent);
			// A closing or absent activity is not used to start the page; the application context
			// needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			if (activeActivity != null && !activeActivity.isFinishing())
				activeActivity.startActivity(intent);
			else
				com.saba.DefaultApp.myContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else
			setActiveActivity((Portlet) portlet);
	}

	/**
	 * Records the intent of the page in front, which the page started itself.
	 */
	public void setActivePortletWithoutStart(Intent intent) {
		activeIntent = intent;
	}

	public Intent getActiveIntent() {
		return activeIntent;
	}

	public Portlet getActivePortlet() {
		return activePortlet;
	}

	public Portlet getPrePortlet() {
		return prePortlet;
	}

	public void setPrePortlet(Object portlet) {
		prePortlet = (Portlet) portlet;
	}
}
