package sama.framework.app;

import android.app.Activity;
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

	public static int getVersion() {
		return ANDROID_VERSION;
	}

	public Activity getActiveActivity() {
		return activeActivity;
	}

	public void setActiveActivity(Activity activity) {
		activeActivity = activity;
	}
}
