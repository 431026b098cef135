/*
 * Opens map service 108 with the route server running and builds routes through the route helper,
 * turning internet off and on through the shadow ConnectivityManager. One Host and page carry
 * state across the steps. Each route is cleared by a further press of the route button before the
 * next one. The network info saved at the start is put back for the online part. Stopping the
 * server last makes only the final route fail.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.renvinor.core.MapPos;
import com.renvinor.datasources.LocalVectorDataSource;
import com.renvinor.vectorelements.Marker;
import com.saba.R;

import exir.language.LanguageManager;
import exir.pageManager.ExirMapAdvancePage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.routeserver.RouteServer;

/**
 * Routing on the map page (service 108): taps in route mode give a route over the offline graph
 * unpacked from the assets when there is no internet, and through the routing server (the
 * stand-in, over the same streets) when there is: two points with the alternates, three points
 * with their addresses; a routing server that does not answer ends the route with "خطا".
 */
@RunWith(PortalTestRunner.class)
public class RouteTest {

	/**
	 * Points as longitude, latitude, the order the map tap strings use; A and C share a longitude,
	 * and C and B share a latitude.
	 */
	private static final double[] A = { 59.6001, 36.2801 }, B = { 59.6239, 36.2959 }, C = { 59.6001, 36.2959 };

	@Test
	public void routesOfflineAndOnline() throws Exception {
		RouteServer server = Host.startRouteServer();
		Host host = new Host();
		assertTrue(host.openInstalled(108, 11) instanceof ExirMapAdvancePage);
		ExirMapAdvancePage page = (ExirMapAdvancePage) host.current();
		host.tap("wait");
		// The offline graph has loaded once the wait tap passes; its toast is matched against the
		// app's string resource.
		assertTrue(ShadowToast.showedToast(page.getString(R.string.offline_route_loaded)));
		page.mapView.setZoom(14, 0);
		Host.moveMap(page.mapView, 59.612, 36.288);
		String total = LanguageManager.getInstance().getKeyValue("@total_distance");
		String km = LanguageManager.getInstance().getKeyValue("@km");
		TextView desc = (TextView) page.findViewById(R.id.tvRouteDesc);

		// no internet: the offline graph
		ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the online part below can restore it after it is cleared.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		route(host, A, B);
		assertEquals(1, elements(page, "routeLayerDataSource").size());
		// The route element's ClickText metadata is matched by a fixed Persian substring, not in
		// full.
		assertTrue(elements(page, "routeLayerDataSource").get(0).getMetaDataElement("ClickText").contains("\u06a9\u06cc\u0644\u0648\u0645\u062a\u0631"));
		// The panel text joins the total label, a space, the distance to one decimal and the km
		// label with no space between them: total + " 3.9" + km.
		assertEquals(total + " 3.9" + km, desc.getText().toString());
		// the panel's destination row centres the map on the route's end
		host.tap("llayRouteTo");
		MapPos focus = Host.mapCentre(page.mapView);
		assertEquals(B[1], focus.getY(), 1e-3);
		// The centre is put back where it was before the destination row moved it.
		Host.moveMap(page.mapView, 59.612, 36.288);
		// the route button's next press clears the route
		host.tap("btnRoute");
		assertEquals(0, elements(page, "routeLayerDataSource").size());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.llayRoute).getVisibility());

		// three points offline: leg by leg, and the panel shows the whole distance
		route(host, A, C, B);
		// Two elements for three points, one per leg (A to C, then C to B), while the panel still
		// shows 3.9 for the whole route.
		assertEquals(2, elements(page, "routeLayerDataSource").size());
		assertEquals(total + " 3.9" + km, desc.getText().toString());
		host.tap("btnRoute");

		// online, on a phone in Persian: the route and its alternate; the panel shows the route's own distance
		java.util.Locale.setDefault(new java.util.Locale("fa"));
		shadowOf(cm).setActiveNetworkInfo(network);
		route(host, A, B);
		assertEquals(2, elements(page, "routeLayerDataSource").size());
		assertEquals(total + String.format(" %.1f", 3.9) + km, desc.getText().toString());
		host.tap("btnRoute");

		// three points: the route through them, the direct one, and each pin's address
		route(host, A, C, B);
		assertEquals(2, elements(page, "routeLayerDataSource").size());
		assertTrue(desc.getText().toString().startsWith(total + String.format(" %.1f", 3.9)));
		List<Marker> pins = Host.mapField(page, "routeMarkers");
		// The first pin's ClickText is its number, a colon, a space and the address given for that
		// point.
		assertEquals("1: \u062e\u0631\u0627\u0633\u0627\u0646 \u0631\u0636\u0648\u06cc, \u0645\u0634\u0647\u062f, \u062e\u06cc\u0627\u0628\u0627\u0646 \u0627\u0645\u0627\u0645", pins.get(0).getMetaDataElement("ClickText"));
		host.tap("btnRoute");

		// the routing server does not answer
		server.stop();
		route(host, A, B);
		assertEquals("\u062e\u0637\u0627", ShadowToast.getTextOfLatestToast());
		assertEquals(0, elements(page, "routeLayerDataSource").size());
	}

	/**
	 * The route button, a tap on the map at each point, the route button again.
	 */
	private static void route(Host host, double[]... points) {
		host.tap("btnRoute");
		for (double[] p : points)
			host.tap("map=" + p[0] + "," + p[1]);
		host.tap("btnRoute");
		host.tap("wait");
	}

	/**
	 * Copies the data source's elements into a list so callers can use size and get; getAll is
	 * called again on every pass of the loop.
	 */
	private static List<com.renvinor.vectorelements.VectorElement> elements(ExirMapAdvancePage page, String dataSource) throws Exception {
		LocalVectorDataSource source = Host.mapField(page, dataSource);
		List<com.renvinor.vectorelements.VectorElement> all = new java.util.ArrayList<com.renvinor.vectorelements.VectorElement>();
		for (int i = 0; i < source.getAll().size(); i++)
			all.add(source.getAll().get(i));
		return all;
	}

}
