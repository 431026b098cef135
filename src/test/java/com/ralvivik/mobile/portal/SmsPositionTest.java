/*
 * Starts the app from SplashPage with the service server running, opens map service 108 and works
 * the data SMS path both ways through one page. Sending goes through the long-tap menu's dialog
 * and is checked against the shadow SmsManager's last data message. Receiving is driven by
 * sms=number:lon,lat taps, each followed by a notification tap and a tap on the AlertMessage's
 * Persian confirm button. The rotation and bad-payload checks rely on the page and friend marker
 * left by the earlier steps.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import com.ralvivik.mobile.portal.pages.SplashPage;
import com.renvinor.core.MapPos;
import com.renvinor.vectorelements.Marker;

import exir.language.LanguageManager;
import exir.pageManager.ExirMapAdvancePage;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubs.serviceserver.ServiceServer;

/**
 * The map page, opened from the first page (whose start posts the update notification): its
 * long-tap menu sends the map's position as a data SMS; a friend's position that arrives as a
 * data SMS on the map's port leads through its notification and AlertMessage to the friend's
 * marker on the map (kept over a rotation), and a bad payload is dropped, the next good one shown.
 */
@RunWith(PortalTestRunner.class)
public class SmsPositionTest {

	@Test
	public void positionIsSentAndAFriendsPositionIsShown() throws Exception {
		ServiceServer server = Host.startServiceServer();
		Host host = new Host();
		host.launch(SplashPage.class);
		// The splash is given 3000 ms, so FirstPage is in front before the service is opened.
		host.settle(3000);
		assertTrue(host.openInstalled(108, 11) instanceof ExirMapAdvancePage);
		ExirMapAdvancePage page = (ExirMapAdvancePage) host.current();
		host.tap("wait");
		host.tap("longtap=59.61,36.28");
		host.tap(LanguageManager.getInstance().getKeyValue("@sending_position"));
		// The destination field is found by its language-key label and filled with the number the
		// checks below expect.
		host.type(LanguageManager.getInstance().getKeyValue("@Destination_Number"), "09121234567");
		host.tap(LanguageManager.getInstance().getKeyValue("@ok"));

		ShadowSmsManager.DataMessageParams sms = shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
		assertEquals("09121234567", sms.getDestinationAddress());
		// The payload must be the map centre as x,y text, built here from mapCentre the same way.
		assertEquals(8998, sms.getDestinationPort());
		MapPos focus = Host.mapCentre(page.mapView);
		assertEquals(focus.getX() + "," + focus.getY(), new String(sms.getData()));
		// the radio reports the message sent
		sms.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		host.tap("wait");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("09121234567"));

		// a friend's position arrives: notification, its tap, yes
		host.tap("sms=09351112233:59.6012,36.2901");
		host.tap("notification");
		// The AlertMessage's confirm button is tapped by its Persian caption.
		host.tap("\u0628\u0644\u0647");
		assertTrue(host.current() == page);
		// The marker is read from the page's private field; its ClickText is the sender's number.
		Marker friend = Host.mapField(page, "friendMarker");
		assertTrue(friend.isVisible());
		assertEquals("09351112233", friend.getMetaDataElement("ClickText"));
		// the map centres on the friend
		MapPos at = Host.mapCentre(page.mapView);
		assertEquals(59.6012, at.getX(), 1e-6);
		assertEquals(36.2901, at.getY(), 1e-6);

		// a rotation keeps the friend's marker
		host.tap("recreate");
		page = (ExirMapAdvancePage) host.current();
		assertTrue(Host.<Marker> mapField(page, "friendMarker").isVisible());

		// a payload that is no position is dropped: the map stays
		Host.moveMap(page.mapView, 59.5, 36.2);
		// "north" is not a number, so this payload has no readable latitude.
		host.tap("sms=09351112233:59.7,north");
		host.tap("notification");
		host.tap("\u0628\u0644\u0647");
		at = Host.mapCentre(page.mapView);
		assertEquals(59.5, at.getX(), 1e-6);
		assertTrue(host.current() == page);
		assertFalse(page.isFinishing());
		// the next friend's position after it is shown again
		host.tap("sms=09350000000:59.6180,36.2950");
		host.tap("notification");
		host.tap("\u0628\u0644\u0647");
		at = Host.mapCentre(page.mapView);
		assertEquals(59.6180, at.getX(), 1e-6);
		assertEquals(36.2950, at.getY(), 1e-6);
		server.stop();
	}
}
