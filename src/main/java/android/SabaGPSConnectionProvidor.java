/*
 * Static checks of the GPS and network location providers through DefaultApp.myContext, plus a
 * shortcut to the system location settings; that context must be set before any call.
 */
package android;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.saba.DefaultApp;

/**
 * Tells whether the device's location providers are on, and opens the location settings.
 */
public class SabaGPSConnectionProvidor {

	private static LocationManager getLocationManager() {
		return (LocationManager) DefaultApp.myContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Whether GPS is on; when it is off and showSettings is true, the location settings open.
	 */
	public static boolean checkGPSConnection(boolean showSettings) {
		boolean on = getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Settings open only when GPS is off and they were asked for; the result is still the
		// state read before they opened.
		if (!on && showSettings)
			showGPSSettings();
		return on;
	}

	public static boolean checkNetworkConnection() {
		return getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static void showGPSSettings() {
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context.
		DefaultApp.myContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
