package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;

import com.ralvivik.mobile.portal.utils.AlertMessage;
import com.renvinor.core.MapPos;
import com.renvinor.vectorelements.Marker;

import exir.language.LanguageManager;
import exir.pageManager.ExirMapAdvancePage;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The map page's long-tap menu sends the map's position as a data SMS; a friend's position that
 * arrives as a data SMS on the map's port leads through the notification and AlertMessage to the
 * friend's marker on the map (kept over a rotation), and a bad payload is dropped.
 */
@RunWith(PortalTestRunner.class)
public class SmsPositionTest {

	@Test
	public void positionIsSentAndAFriendsPositionIsShown() throws Exception {
		Host host = new Host();
		assertTrue(host.openInstalled(108, 11) instanceof ExirMapAdvancePage);
		ExirMapAdvancePage page = (ExirMapAdvancePage) host.current();
		host.tap("wait");
		View mapView = page.findViewById(com.saba.R.id.mapView);
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 5, 5, 0));
		host.tap("wait");
		host.tap(LanguageManager.getInstance().getKeyValue("@sending_position"));
		host.type(LanguageManager.getInstance().getKeyValue("@Destination_Number"), "09121234567");
		host.tap(LanguageManager.getInstance().getKeyValue("@ok"));

		ShadowSmsManager.DataMessageParams sms = shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
		assertEquals("09121234567", sms.getDestinationAddress());
		assertEquals(8998, sms.getDestinationPort());
		MapPos focus = page.mapView.getOptions().getBaseProjection().toWgs84(page.mapView.getFocusPos());
		assertEquals(focus.getX() + "," + focus.getY(), new String(sms.getData()));
		// the radio reports the message sent
		sms.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		host.tap("wait");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("09121234567"));

		// a friend's position arrives: notification, its tap, yes
		receive(host, "59.6012,36.2901");
		host.tap("\u0628\u0644\u0647");
		assertTrue(host.current() == page);
		Marker friend = friendMarker(page);
		assertTrue(friend.isVisible());
		assertEquals("09351112233", friend.getMetaDataElement("ClickText"));
		// the map centres on the friend
		MapPos at = page.mapView.getOptions().getBaseProjection().toWgs84(page.mapView.getFocusPos());
		assertEquals(59.6012, at.getX(), 1e-6);
		assertEquals(36.2901, at.getY(), 1e-6);

		// a rotation keeps the friend's marker
		host.tap("recreate");
		page = (ExirMapAdvancePage) host.current();
		assertTrue(friendMarker(page).isVisible());

		// a payload that is no position is dropped: the map stays
		page.mapView.setFocusPos(page.mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(59.5, 36.2)), 0);
		receive(host, "59.7,north");
		host.tap("\u0628\u0644\u0647");
		at = page.mapView.getOptions().getBaseProjection().toWgs84(page.mapView.getFocusPos());
		assertEquals(59.5, at.getX(), 1e-6);
		assertTrue(host.current() == page);
		assertFalse(page.isFinishing());
	}

	/**
	 * A data SMS from 09351112233 to the map's port, as the radio broadcasts it, then a tap on the
	 * notification that the receiver posts.
	 */
	private static void receive(Host host, String payload) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		// the radio's intent also has the data sms://<host>:8998; Robolectric keeps only the
		// actions of a manifest receiver's filter, so here it goes without
		Intent sms = new Intent("android.intent.action.DATA_SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu("09351112233", payload.getBytes("US-ASCII")) });
		sms.putExtra("format", "3gpp");
		// the radio's broadcast carries the permission that the receiver asks of its sender
		shadowOf((android.app.Application) app).grantPermissions("android.permission.BROADCAST_SMS");
		app.sendBroadcast(sms);
		host.tap("wait");
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AlertMessage.class.getName(), open.getComponent().getClassName());
		host.launch(open);
		host.tap("wait");
	}

	/**
	 * A GSM SMS-DELIVER PDU carrying 8-bit data with a port-addressing header (16-bit ports).
	 */
	private static byte[] pdu(String from, byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // no SMSC
		out.write(0x44); // SMS-DELIVER, user data header present, no more messages
		out.write(from.length());
		out.write(0x81); // unknown type, ISDN numbering
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2)
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		out.write(0); // protocol
		out.write(0x04); // 8-bit data
		for (int i = 0; i < 7; i++)
			out.write(0x11); // time stamp
		out.write(7 + data.length);
		out.write(new byte[] { 6, 5, 4, (byte) (8998 >> 8), (byte) (8998 & 0xff), 0, 0 }, 0, 7);
		out.write(data, 0, data.length);
		return out.toByteArray();
	}

	private static Marker friendMarker(ExirMapAdvancePage page) throws Exception {
		Field f = com.ralvivik.samaMap.TransparentMapAdvancePortlet.class.getDeclaredField("friendMarker");
		f.setAccessible(true);
		return (Marker) f.get(page);
	}
}
