/*
 * Runs the launcher activity SplashPage under Robolectric with both servers up and reports each
 * screen through show. After each step, show prints the front activity, its texts, the map centre
 * and the menu items. It also prints whatever toast, pushAlert setting, notification or sent SMS
 * is new since the last call, then saves a numbered picture. The taps property drives the steps:
 * each entry either types into a field or taps a target.
 */
package com.ralvivik.mobile.portal;

import android.app.Activity;

import com.ralvivik.mobile.portal.pages.SplashPage;

import java.io.File;

import org.junit.Test;

import stubs.routeserver.RouteServer;
import stubs.serviceserver.ServiceServer;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: runs the launcher activity SplashPage under Robolectric, lets the splash
 * pass, then for the activity in front prints its title and visible texts and writes a picture
 * of its screen to target/screens. The system property "taps" names texts (or view id names, or
 * "back") to tap in order, separated by "|"; after each tap the same is printed and pictured.
 */
@RunWith(PortalTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Numbers the pictures in the order they are taken, starting at 0.
	 */
	private int step;
	/**
	 * Values from the previous show call, so each of them is printed only when it has changed
	 * since then.
	 */
	private String lastToast;
	private String lastPushAlert;
	/**
	 * Starts empty, so every notification present on the first call is printed.
	 */
	private java.util.List<android.app.Notification> lastNotifications = java.util.Collections.emptyList();
	/**
	 * Held as Object and compared by identity: the same DataMessageParams instance means no new
	 * SMS has been sent.
	 */
	private Object lastSms;

	private void show(Host host, String after) throws Exception {
		Activity a = host.current();
		System.out.println("== " + after + ": " + (a == null ? "(no activity)" : a.getClass().getSimpleName()
				+ "  title: " + a.getTitle()));
		if (a == null)
			return;
		for (String text : host.texts())
			System.out.println("   " + text);
		android.view.View map = a.findViewById(R.id.mapView);
		if (map instanceof com.renvinor.ui.MapView) {
			com.renvinor.ui.MapView m = (com.renvinor.ui.MapView) map;
			com.renvinor.core.MapPos c = Host.mapCentre(m);
			// Locale.ROOT keeps a dot as the decimal point whatever the default locale is.
			System.out.println(String.format(java.util.Locale.ROOT, "   map centre: %.4f,%.4f", c.getX(), c.getY()));
		}
		for (String item : host.menu())
			System.out.println("   [menu] " + item);
		if (host.toast() != null && !host.toast().equals(lastToast))
			System.out.println("   toast: " + host.toast());
		// Updated even when null, so a toast that goes away and comes back with the same text is
		// printed again.
		lastToast = host.toast();
		String pushAlert = exir.systemCommand.ExirSystemCommandRunner.androidGetSetting(null, "pushAlert");
		if (pushAlert != null && !pushAlert.equals(lastPushAlert))
			System.out.println("   setting pushAlert: " + pushAlert);
		lastPushAlert = pushAlert;
		java.util.List<android.app.Notification> all = Host.notifications();
		for (android.app.Notification n : all)
			if (!lastNotifications.contains(n))
				System.out.println("   notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
		lastNotifications = all;
		org.robolectric.shadows.ShadowSmsManager.DataMessageParams sms = org.robolectric.Shadows
				.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentDataMessageParams();
		if (sms != null && sms != lastSms)
			System.out.println("   data SMS sent to " + sms.getDestinationAddress() + ", port " + sms.getDestinationPort()
					+ ": " + new String(sms.getData(), "US-ASCII"));
		lastSms = sms;
		// step is incremented after use, so the first picture gets 0.
		File png = new File("target/screens/" + (step++) + "-" + a.getClass().getSimpleName() + ".png");
		host.picture(png);
		System.out.println("   picture: " + png.getPath());
	}

	@Test
	public void start() throws Exception {
		ServiceServer server = Host.startServiceServer();
		RouteServer routeServer = Host.startRouteServer();
		Host host = new Host();
		host.launch(SplashPage.class);
		show(host, "start");
		host.settle(4000);
		show(host, "after the splash");
		String taps = System.getProperty("taps", "");
		// Splitting the empty default gives one empty entry, which the blank check skips, so with
		// no property only the two starting screens are shown. An entry with ":=" types instead of
		// tapping: "Number:=0912" types "0912", untrimmed, into the field found by "Number".
		for (String tap : taps.split("\\|")) {
			if (tap.trim().length() == 0)
				continue;
			if (tap.contains(":=")) {
				host.type(tap.substring(0, tap.indexOf(":=")).trim(), tap.substring(tap.indexOf(":=") + 2));
				show(host, "type '" + tap.trim() + "'");
				continue;
			}
			host.tap(tap.trim());
			show(host, "tap '" + tap.trim() + "'");
		}
		server.stop();
		routeServer.stop();
	}
}
