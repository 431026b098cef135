package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.saba.R;

import exir.language.LanguageManager;
import exir.pageManager.ExirMapAdvancePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The map service (108): its mapPage opens the map page over the map SDK stand-in, whose zoom
 * buttons move the map and update the zoom label, whose search and layers menu show the points
 * of the layer database, and back leaves it.
 */
@RunWith(PortalTestRunner.class)
public class MapPageTest {

	@Test
	public void mapPageOpensZoomsSearchesAndGoesBack() throws Exception {
		Host host = new Host();
		assertTrue(host.openInstalled(108, 11) instanceof ExirMapAdvancePage);
		ExirMapAdvancePage page = (ExirMapAdvancePage) host.current();
		host.tap("wait");
		TextView zoom = (TextView) page.findViewById(R.id.tvZoomLevel);
		int before = Integer.parseInt(zoom.getText().toString());

		host.tap("btnZoomIn");
		host.tap("wait");
		assertEquals("" + (before + 1), zoom.getText().toString());
		host.tap("btnZoomOut");
		host.tap("btnZoomOut");
		host.tap("wait");
		assertEquals("" + (before - 1), zoom.getText().toString());

		// with no language chosen the map searches the English names of the layer database
		((TextView) page.findViewById(R.id.etSearch)).setText("Shrine");
		host.tap("btnSearch");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1"));
		((TextView) page.findViewById(R.id.etSearch)).setText("nowhere");
		host.tap("btnSearch");
		assertEquals(LanguageManager.getInstance().getKeyValue("@point_not_found"), ShadowToast.getTextOfLatestToast());

		// a layer checked in the layers menu shows its points when the menu closes
		host.tap("btnLayers");
		host.tap("Shrine");
		host.tap("back");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("2"));

		host.tap("back");
		host.tap("wait");
		assertTrue(page.isFinishing());
	}
}
