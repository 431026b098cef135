/*
 * Keeps the latest GPS latitude and longitude, a connected flag, and at most one registered
 * location listener. `connect` unregisters any previous listener before registering the new one,
 * and `setLocation` is where fixes are recorded. `reset` and `Unload` clear the flag and the
 * registration.
 */
package sama.framework.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.saba.DefaultApp;

/**
 * Holds the last GPS fix and the one location listener the map page registers.
 */
public class GPSConnector {

	private static GPSConnector instance;

	/**
	 * Holds the last received fix. These keep their values when the fix is lost or reset, so read
	 * them only while `_Connected` is true.
	 */
	public double _LastLatitude;
	public double _LastLongitude;
	/** True once a fix has been received, false after it is lost or reset. */
	public boolean _Connected;

	/**
	 * The one listener currently registered with the location manager, or null.
	 */
	private LocationListener listener;

	public static GPSConnector getInstance() {
		if (instance == null)
			instance = new GPSConnector();
		return instance;
	}

	private LocationManager getLocationManager() {
		return (LocationManager) DefaultApp.myContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Registers the listener for GPS fixes, replacing the one registered before.
	 */
	public void connect(LocationListener locationListener) {
		// Unregistering first ensures that connecting twice never leaves two listeners receiving
		// updates.
		Unload();
		listener = locationListener;
		try {
			// Asks for GPS fixes at most every 1000 ms with no minimum movement, so each new fix
			// is delivered even when standing still.
			getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
		} catch (SecurityException e) {
			// Without location permission, registration throws SecurityException; it is printed
			// rather than passed on, and no fixes will arrive.
			e.printStackTrace();
		}
	}

	/**
	 * Stores a fix; null marks the fix as lost.
	 */
	public void setLocation(Location location) {
		// Null clears the flag but leaves the last coordinates in place; a real location sets both
		// coordinates and the flag.
		_Connected = location != null;
		if (location != null) {
			_LastLatitude = location.getLatitude();
			_LastLongitude = location.getLongitude();
		}
	}

	public void reset() {
		// Drops only the connected flag; the listener stays registered, so the next fix sets the
		// flag again.
		_Connected = false;
	}

	public void Unload() {
		if (listener != null)
			getLocationManager().removeUpdates(listener);
		listener = null;
	}
}
