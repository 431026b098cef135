/*
 * Reports whether the active network, read through DefaultApp.myContext, is connected.
 */
package android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.saba.DefaultApp;

/**
 * Tells whether the device has a network connection.
 */
public class SabaInternetConnectionProvidor {

	public static boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) DefaultApp.myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
