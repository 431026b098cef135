/*
 * Drives one long scenario over the map page of installed service 108, with the service server up
 * for its whole length. Each step taps through Host, then reads the page's views, the latest
 * toast, a saved setting or one of the page's private vector data sources. All steps share one
 * page and its state, so their order matters. The layers checked before the rotation are the ones
 * counted after it. The latest fix is the one the my-place button centres on. The update from the
 * layers server removes the points searched for earlier.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.renvinor.core.MapPos;
import com.renvinor.datasources.LocalVectorDataSource;

import com.saba.R;

import exir.language.LanguageManager;
import java.io.File;
import exir.pageManager.ExirMapAdvancePage;
import exir.systemCommand.ExirSystemCommandRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.serviceserver.ServiceServer;

/**
 * The map service (108): its mapPage opens the map page over the map SDK stand-in (map file
 * copied, tile layers), whose zoom buttons move the map and update the zoom label, whose search
 * and layers menu show the points of the layer database, whose popup tap reaches the workflow,
 * which keeps zoom and layers over a rotation, whose GPS button asks when GPS is off and follows
 * the fixes, whose my-place button centres on a fix, whose long tap opens the long-tap menu,
 * whose settings update the layers from the layers server and open the workflow's help, and back
 * leaves it.
 */
@RunWith(PortalTestRunner.class)
public class MapPageTest {

	@Test
	public void mapPageOpensZoomsSearchesAndGoesBack() throws Exception {
		// The server is started before the page opens and stopped in the finally block, so a
		// failed assertion anywhere in run still stops it.
		ServiceServer server = Host.startServiceServer();
		try {
			run(new Host());
		} finally {
			server.stop();
		}
	}

	/**
	 * Holds every step so that the caller's try/finally wraps them all; the page variable is
	 * reassigned after the rotation because recreate builds a new activity instance.
	 */
	private static void run(Host host) throws Exception {
		assertTrue(host.openInstalled(108, 11) instanceof ExirMapAdvancePage);
		ExirMapAdvancePage page = (ExirMapAdvancePage) host.current();
		// The "wait" tap comes before the centre is read, as it does after the zoom, GPS and
		// update steps below.
		host.tap("wait");
		// it opens on the shrine
		assertEquals(59.6149, Host.mapCentre(page.mapView).getX(), 1e-6);
		TextView zoom = (TextView) page.findViewById(R.id.tvZoomLevel);
		// The starting zoom is read from the label rather than fixed, so the checks hold relative
		// to it: from 12, one zoom-in gives 13, then two zoom-outs give 11.
		int before = Integer.parseInt(zoom.getText().toString());

		host.tap("btnZoomIn");
		host.tap("wait");
		assertEquals("" + (before + 1), zoom.getText().toString());
		host.tap("btnZoomOut");
		host.tap("btnZoomOut");
		host.tap("wait");
		assertEquals("" + (before - 1), zoom.getText().toString());
		// the map file is copied out of the assets; its offline layer joins the online one and the five vector layers
		assertTrue(new File(Environment.getExternalStorageDirectory(), page.getPackageName() + "/city.mob").isFile());
		assertEquals(7, page.mapView.getLayers().count());

		// a first search that finds nothing says so
		((TextView) page.findViewById(R.id.etSearch)).setText("nowhere");
		host.tap("btnSearch");
		// Compared with the language manager's value for the key, so the check holds whichever
		// language file is loaded.
		assertEquals(LanguageManager.getInstance().getKeyValue("@point_not_found"), ShadowToast.getTextOfLatestToast());
		// with no language chosen the map searches the English names of the layer database
		((TextView) page.findViewById(R.id.etSearch)).setText("Shrine");
		host.tap("btnSearch");
		// The toast starts with the number of points found: 1 here, and 3 after the layers menu
		// below.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1"));
		// the one point found is opened: its marker and its popup
		assertEquals(1, elements(page, "markerLayerDataSource"));
		assertEquals(1, elements(page, "popUpLayerDataSource"));
		// a tap on the popup reaches the holder: the point's id is saved and the detail signal runs
		host.tap("mapView");
		assertEquals("1", ExirSystemCommandRunner.androidGetSetting(null, "mapPointId"));
		// The expected toast is a fixed Persian caption shown by the detail signal, not a language
		// key.
		assertEquals("\u062c\u0632\u0626\u06cc\u0627\u062a \u0646\u0642\u0637\u0647", ShadowToast.getTextOfLatestToast());
		((TextView) page.findViewById(R.id.etSearch)).setText("nowhere");
		host.tap("btnSearch");
		assertEquals(LanguageManager.getInstance().getKeyValue("@point_not_found"), ShadowToast.getTextOfLatestToast());
		// with no points the objects button hides
		assertEquals(View.INVISIBLE, page.findViewById(R.id.btnShowGeoObjects).getVisibility());

		// layers checked in the layers menu show their points when the menu closes
		host.tap("btnLayers");
		// Layers are tapped by their English names; together the two give the three markers
		// counted after Back.
		host.tap("Shrine");
		host.tap("Library");
		host.tap("back");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("3"));
		assertEquals(3, elements(page, "markerLayerDataSource"));
		// Closing the menu replaces the earlier search result, so the search's popup is gone.
		assertEquals(0, elements(page, "popUpLayerDataSource"));
		// a point tapped in the object list shows its popup
		host.tap("btnShowGeoObjects");
		host.tap("Central Library");
		assertEquals(1, elements(page, "popUpLayerDataSource"));

		// a rotation keeps the zoom and the checked layers
		float zoomBefore = page.mapView.getZoom();
		host.tap("recreate");
		// The recreated activity is a new instance, so the old reference is dropped before its
		// data sources are read.
		page = (ExirMapAdvancePage) host.current();
		assertEquals(3, elements(page, "markerLayerDataSource"));
		assertEquals(zoomBefore, page.mapView.getZoom(), 0.01);
		// a tap on a point's marker: the camera's short effect returns to the map's tilt
		host.tap("map=59.614,36.289");
		host.tap("wait");
		assertEquals(80, page.mapView.getTilt(), 0.01);

		// GPS off: the GPS button asks; "network" turns follow mode on, waiting for a fix
		LocationManager lm = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
		// With only the network provider enabled, the GPS button shows its prompt, and the network
		// choice there is usable.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		host.tap("btnMyPossition");
		assertTrue(host.texts().contains("\u062c\u06cc.\u067e\u06cc.\u0627\u0633 \u062e\u0627\u0645\u0648\u0634 \u0645\u06cc\u0628\u0627\u0634\u062f"));
		// The prompt's network button is tapped by its Persian caption.
		host.tap("\u0634\u0628\u06a9\u0647");
		View gps = page.findViewById(R.id.btnMyPossition);
		// The button's state is read from the drawable resource its background was created from:
		// connecting before a fix, receiving after one, disconnected once follow mode is off.
		assertEquals(R.drawable.gps_connecting, shadowOf(gps.getBackground()).getCreatedFromResId());
		// a fix in follow mode centres the map on it
		host.tap("gps=59.6012,36.2901");
		host.tap("wait");
		assertEquals(R.drawable.gps_receiving, shadowOf(gps.getBackground()).getCreatedFromResId());
		MapPos centre = Host.mapCentre(page.mapView);
		assertEquals(59.6012, centre.getX(), 1e-6);
		assertEquals(36.2901, centre.getY(), 1e-6);
		// A second press leaves follow mode.
		host.tap("btnMyPossition");
		assertEquals(R.drawable.gps_disconnected, shadowOf(gps.getBackground()).getCreatedFromResId());
		// out of follow mode the map stays, and the my-place button centres on the last fix
		Host.moveMap(page.mapView, 59.5, 36.2);
		host.tap("wait");
		// This fix differs from the earlier one only in latitude (36.2902 against 36.2901), so the
		// Y check after my-place shows that the latest fix was used.
		host.tap("gps=59.6012,36.2902");
		host.tap("wait");
		centre = Host.mapCentre(page.mapView);
		assertEquals(59.5, centre.getX(), 1e-6);
		host.tap("btnMyPlace");
		centre = Host.mapCentre(page.mapView);
		assertEquals(36.2902, centre.getY(), 1e-6);
		// a tap on the my-place marker shows its popup, in the user's language
		page.mapView.setZoom(15, 0);
		host.tap("map=59.6012,36.2902");
		// The popup title is found through popupTitle, which looks in the marker data source.
		assertEquals(LanguageManager.getInstance().getKeyValue("@my_position"), popupTitle(page));

		// the shrine button centres on the shrine
		host.tap("btnShrine");
		centre = Host.mapCentre(page.mapView);
		assertEquals(59.6149, centre.getX(), 1e-6);

		// a long tap on the map opens the long-tap menu; Back closes it
		host.tap("longtap=59.58,36.3");
		View longTapMenu = page.findViewById(R.id.llayLongClickMenuBack);
		// Width tells whether the menu is open: above zero while shown, and zero after Back and
		// the wait tap.
		assertTrue(longTapMenu.getWidth() > 0);
		assertTrue(host.texts().contains(LanguageManager.getInstance().getKeyValue("@sending_position")));
		host.tap("back");
		host.tap("wait");
		assertEquals(0, longTapMenu.getWidth());
		// This Back closes only the menu; the page keeps running.
		assertFalse(page.isFinishing());
		// its prayer-times row: the workflow's page for command 3, and back to the map
		host.tap("longtap=59.58,36.3");
		host.tap(LanguageManager.getInstance().getKeyValue("@prayer_times"));
		// The same caption string that ModuleEngineTest expects as the title of service 101's
		// opening menu page.
		assertEquals("\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc", host.current().getTitle().toString());
		host.tap("back");
		host.tap("wait");
		// Identity comparison: the very same map page instance is back in front.
		assertTrue(host.current() == page);

		// settings, update: the layers server's layers and points replace the database's
		host.tap("btnSettings");
		host.tap(LanguageManager.getInstance().getKeyValue("@update"));
		host.tap("wait");
		// The layers button being enabled is taken as the sign that the update has finished.
		assertTrue(page.findViewById(R.id.btnLayers).isEnabled());
		// the checked Shrine and Library layers are not on the server, so none of its layers is checked
		assertFalse(Host.<com.ralvivik.samaMap.GeoLayerListViewAdapter> mapField(page, "geoLayerListViewAdapter").getIsChecked(1));
		((TextView) page.findViewById(R.id.etSearch)).setText("Bazaar");
		host.tap("btnSearch");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1"));
		((TextView) page.findViewById(R.id.etSearch)).setText("Shrine");
		host.tap("btnSearch");
		assertEquals(LanguageManager.getInstance().getKeyValue("@point_not_found"), ShadowToast.getTextOfLatestToast());

		// settings, help: the workflow's help page, and back to the map
		host.tap("btnSettings");
		host.tap(LanguageManager.getInstance().getKeyValue("@help"));
		host.tap("wait");
		// The help page is recognised by a fixed Persian text among the visible texts.
		assertTrue(host.texts().contains("\u0631\u0627\u0647\u0646\u0645\u0627"));
		host.tap("back");
		host.tap("wait");
		assertTrue(host.current() == page);
		// the settings menu is still open: Back closes it, then leaves the map
		host.tap("back");
		assertFalse(page.isFinishing());
		host.tap("back");
		host.tap("wait");
		assertTrue(page.isFinishing());
	}

	/**
	 * Scans the marker data source, not the popup one, for the first BalloonPopup and returns its
	 * title, or null when there is none.
	 */
	private static String popupTitle(ExirMapAdvancePage page) throws Exception {
		com.renvinor.wrappedcommons.VectorElementVector all = Host.<LocalVectorDataSource> mapField(page, "markerLayerDataSource").getAll();
		for (int i = 0; i < all.size(); i++)
			if (all.get(i) instanceof com.renvinor.vectorelements.BalloonPopup)
				return ((com.renvinor.vectorelements.BalloonPopup) all.get(i)).getTitle();
		return null;
	}

	/**
	 * Counts every element in the page's private data source with the given field name, read
	 * through Host.mapField.
	 */
	private static long elements(ExirMapAdvancePage page, String dataSource) throws Exception {
		return Host.<LocalVectorDataSource> mapField(page, dataSource).getAll().size();
	}
}
