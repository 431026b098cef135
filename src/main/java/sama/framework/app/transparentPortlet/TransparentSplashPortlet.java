/*
 * Splash pages implement render to draw their items and runAfterSplash for what comes next;
 * renderSplash draws at once and schedules the follow-up on the main thread.
 */
package sama.framework.app.transparentPortlet;

import android.os.Handler;
import android.os.Looper;

import java.util.Vector;

import sama.framework.controls.utils.SplashItem;

/**
 * A page that shows its splash images for a while, then runs what follows the splash.
 */
public abstract class TransparentSplashPortlet extends TransparentPortlet {

	/**
	 * How long the splash shows, in milliseconds.
	 */
	public static final int SPLASH_TIME = 2000;

	protected Vector<SplashItem> splashItems;

	/**
	 * Shows the splash images, then after SPLASH_TIME runs runAfterSplash.
	 */
	public void renderSplash() {
		render();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				// A page closed during the two seconds never runs its follow-up; the handler on
				// the main looper puts the follow-up on the UI thread, whatever thread called
				// renderSplash.
				if (!isFinishing())
					runAfterSplash();
			}
		}, SPLASH_TIME);
	}

	/**
	 * Shows one splash image; the pages of a platform say how.
	 */
	protected void showSplashItem(SplashItem splash) {
	}

	public abstract void render();

	protected abstract void runAfterSplash();
}
