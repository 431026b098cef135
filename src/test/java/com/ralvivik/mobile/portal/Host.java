/*
 * Plays the device under Robolectric: it keeps its own stack of activity controllers, starts what
 * the program starts, and moves the main looper forward alongside real time. It also sends the
 * program taps, typing, Back, location fixes, data SMS, pushes and other apps' answers. Every
 * input ends in settle, which runs the looper, launches explicitly started activities, pops
 * finished ones and draws frames. Lookups for taps and typing search the showing dialog if there
 * is one, else the front activity, walking visible views depth-first. Static helpers install
 * services and start servers without a Host instance.
 */
package com.ralvivik.mobile.portal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.pages.SplashPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.routeserver.RouteServer;
import stubs.serviceserver.ServiceServer;

/**
 * The host's part of a run, as a device does it: starts activities, lets time pass, taps views
 * and presses Back. The program's own classes do the rest.
 */
public class Host {

	/**
	 * Controllers of the activities this host started, the front one last; launch pushes or
	 * reorders them, and settle pops those that finish.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/**
	 * Registers the scanner activity with a filter for its SCAN action so the program's implicit
	 * scan intent resolves, and puts MediaStoreHost under the media store authority so camera Uris
	 * can be opened.
	 */
	public Host() {
		// the device has a barcode scanner app, which the "result=" tap answers for
		ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		android.content.IntentFilter scan = new android.content.IntentFilter("com.google.zxing.client.android.SCAN");
		scan.addCategory(Intent.CATEGORY_DEFAULT);
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(scanner);
		pm.addIntentFilterForActivity(scanner, scan);
		Robolectric.setupContentProvider(MediaStoreHost.class, android.provider.MediaStore.AUTHORITY);
	}

	/**
	 * The device's media store, as far as a camera's file Uri needs it: Android hands the camera
	 * app a content Uri that it makes for the file (scan_file), and the camera app writes it.
	 */
	public static class MediaStoreHost extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, new android.net.Uri.Builder().scheme("content")
					.authority(android.provider.MediaStore.AUTHORITY).path(path).build());
			return out;
		}

		@Override
		public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
			// Takes the Uri's path as a file path as it stands; a missing file throws
			// FileNotFoundException.
			return android.os.ParcelFileDescriptor.open(new File(uri.getPath()), android.os.ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public boolean onCreate() {
			// Returns true so the provider counts as loaded; the remaining operations do nothing
			// and answer null or zero.
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Starts the stand-in service server where the program's settings point (a loopback port).
	 */
	public static ServiceServer startServiceServer() throws IOException {
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.service_server_url));
		return new ServiceServer(url.getPort(), url.getPath(), new File("stubs/service-server/data"));
	}

	/**
	 * Starts the stand-in routing and reverse-geocoding server where the map's settings point.
	 */
	public static RouteServer startRouteServer() throws Exception {
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.route_server_url));
		return new RouteServer(url.getPort(), new File("src/main/osm/city.osm"));
	}

	/**
	 * Installs a service of the stand-in server's data straight into the portal's database, as
	 * the update page does, and opens it directly (the "defaultModule" launch).
	 */
	public Activity openInstalled(int serviceId, int showPlace) throws IOException {
		// Installs first so the launch finds the service; the tap settles 1000 ms, and whatever
		// activity is then in front is returned, which may already be a later page.
		install(serviceId, showPlace);
		tap("defaultModule=" + serviceId);
		return current();
	}

	public static void install(int serviceId, int showPlace) throws IOException {
		// The helper is set up before DBAdapterPortal is made; the service is stored under the
		// name "s" plus its id, e.g. s102.
		DataBaseHelper.databaseHelper(RuntimeEnvironment.getApplication());
		File dir = new File("stubs/service-server/data/services/" + serviceId);
		new DBAdapterPortal().saveNewServices(serviceId, showPlace, 1, "s" + serviceId, 2, "", "!" + read(dir, "data.xml"),
				read(dir, "pages.xml"), read(dir, "workflow.xml"), "1", null, 0, false, "");
	}

	private static String read(File dir, String name) throws IOException {
		// Decodes the whole file as UTF-8; a missing file throws NoSuchFileException.
		return new String(java.nio.file.Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
	}

	public Activity current() {
		// Null before any launch, or after the last activity has been popped.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public Activity launch(Intent intent) {
		// The front activity is paused and stopped first, even when it is the one the reorder
		// below brings back.
		if (!stack.isEmpty())
			stack.get(stack.size() - 1).pause().stop();
		// as the activity manager does: an activity of that class already running comes to the front
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0)
			for (int i = 0; i < stack.size(); i++)
				if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
					// Moved to the end of the stack, handed the new intent and brought back
					// through restart and resume without being created again.
					ActivityController<? extends Activity> c = stack.remove(i);
					stack.add(c);
					c.newIntent(intent).restart().resume();
					return c.get();
				}
		try {
			// Otherwise a new activity of the named class is built, taken by setup through create,
			// start and resume, and pushed; an unknown class ends the run with
			// IllegalStateException.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			stack.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity launch(Class<? extends Activity> cls) {
		return launch(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls)));
	}

	/**
	 * Lets at least minMillis pass (the main looper's clock and real time for the program's
	 * threads), starting the activities that the program starts and dropping those it finishes.
	 */
	public void settle(long minMillis) {
		// A device draws a frame now and then; drawables that animate (transitions) need it.
		Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
		// A real-time deadline, while each pass also moves the looper clock by 50 ms: with passes
		// of about 20 ms, settle(700) makes some 35 passes and moves the looper about 1750 ms. The
		// do-while makes at least one pass even for zero.
		long end = System.currentTimeMillis() + minMillis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Every started intent is taken off the queue, but only those with a component are
			// launched; continue skips the sleep so several queued starts are handled in a row.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				// another app's activity (gallery, camera, scanner) is answered by the "result=" tap
				if (next.getComponent() != null)
					launch(next);
				continue;
			}
			Activity top = current();
			// A finishing front activity is destroyed and popped, and the one below it, stopped
			// when it was covered, is restarted and resumed.
			if (top != null && top.isFinishing()) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				if (!stack.isEmpty())
					stack.get(stack.size() - 1).restart().resume();
				// Starting over lets the next pass check the new front activity; lower ones that
				// finish are dropped just below, where i-- rechecks the entry that slides into a
				// removed index.
				continue;
			}
			// one that finished after another came in front of it
			for (int i = 0; i < stack.size() - 1; i++)
				if (stack.get(i).get().isFinishing())
					stack.remove(i--).destroy();
			// A frame is drawn only once the front window has been laid out with a width.
			if (top != null && top.getWindow().getDecorView().getWidth() > 0)
				top.getWindow().getDecorView().draw(frame);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the settle early and skips the final idle.
				return;
			}
		} while (System.currentTimeMillis() < end);
		// Runs whatever is due at the looper's present time once the deadline has passed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public Dialog dialog() {
		// Only the latest dialog counts, and only while it shows; an older dialog still showing
		// behind a dismissed one is not seen.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private View root() {
		Dialog d = dialog();
		// Every lookup starts here, so while a dialog shows, views of the activity behind it
		// cannot be tapped or typed into.
		return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
	}

	/**
	 * Taps the visible view with this text (or this id name) in the dialog in front, else in the
	 * activity in front; "@n" taps the n-th image button (a clickable view with no text), "back"
	 * presses Back, "wait" lets 2.5 seconds pass, "recreate" rotates the activity in front, "map=lon,lat" taps the map there ("longtap=lon,lat" long), "gps=lon,lat" gives the device a GPS fix, "sms=number:text" receives a data SMS, "push=JSON" receives a push, "result=text" answers the other app that the page started (scanner, gallery, camera; "cancel" cancels), "longtap=name" long-taps a view, "notification" taps the latest notification, and "defaultModule=N" launches the app again with that extra (as a shortcut
	 * to a service does).
	 */
	public void tap(String what) {
		// The prefixed commands are checked before plain names, so a view whose text starts with
		// one of these prefixes cannot be tapped by name; a non-number after defaultModule= throws
		// NumberFormatException.
		if (what.startsWith("defaultModule=")) {
			launch(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashPage.class))
					.putExtra("defaultModule", Integer.parseInt(what.substring("defaultModule=".length()))));
			settle(1000);
			return;
		}
		if (what.startsWith("result=")) {
			answer(what.substring("result=".length()));
			settle(700);
			return;
		}
		// Only a lon,lat pair of digits, signs and dots counts as a map position: longtap=@0
		// long-taps the first image button, while longtap=51.4,35.7 long-taps the map.
		if (what.startsWith("longtap=") && !what.matches("longtap=[-\\d.]+,[-\\d.]+")) {
			// a long tap on a view, named as a tap names it
			String name = what.substring("longtap=".length());
			View v = view(name);
			if (v == null)
				throw new IllegalArgumentException("nothing to tap named '" + name + "'");
			v.performLongClick();
			settle(700);
			return;
		}
		if (what.startsWith("map=") || what.startsWith("longtap=")) {
			// a tap (or a long one) on the map at lon,lat; the map is dragged there first when it is off the screen
			String[] ll = what.substring(what.indexOf('=') + 1).split(",");
			com.renvinor.ui.MapView map = (com.renvinor.ui.MapView) find(root(), "mapView");
			com.renvinor.core.MapPos at = map.getOptions().getBaseProjection()
					.fromWgs84(new com.renvinor.core.MapPos(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
			// When the point falls outside the map view's bounds, the map is centred on it at once
			// and its screen position is read again.
			com.renvinor.core.ScreenPos p = map.mapToScreen(at);
			if (p.getX() < 0 || p.getY() < 0 || p.getX() > map.getWidth() || p.getY() > map.getHeight()) {
				map.setFocusPos(at, 0);
				p = map.mapToScreen(at);
			}
			long t = android.os.SystemClock.uptimeMillis();
			map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.getX(), p.getY(), 0));
			// The up comes 50 ms after the down for a tap and 1500 ms after it for a long tap,
			// with the longer settle to match.
			map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (what.startsWith("map=") ? 50 : 1500),
					android.view.MotionEvent.ACTION_UP, p.getX(), p.getY(), 0));
			settle(what.startsWith("map=") ? 300 : 2500);
			return;
		}
		if (what.startsWith("gps=")) {
			// a location fix from the device's GPS, at lon,lat
			String[] ll = what.substring("gps=".length()).split(",");
			android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication()
					.getSystemService(android.content.Context.LOCATION_SERVICE);
			// The provider is enabled first, and the fix carries the current wall and elapsed
			// times.
			shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
			android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
			fix.setLongitude(Double.parseDouble(ll[0]));
			fix.setLatitude(Double.parseDouble(ll[1]));
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(fix);
			settle(1500);
			return;
		}
		if (what.startsWith("sms=")) {
			// a data SMS from the number before ':' with the text after it arrives on the map's port
			receiveSms(what.substring(4, what.indexOf(':')), what.substring(what.indexOf(':') + 1));
			settle(700);
			return;
		}
		if (what.startsWith("push=")) {
			// a push as the push server's client delivers it: the JSON under com.parse.Data
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.parse.push.intent.RECEIVE")
					.setPackage(RuntimeEnvironment.getApplication().getPackageName())
					.putExtra("com.parse.Data", what.substring("push=".length())));
			settle(700);
			return;
		}
		if (what.equals("notification")) {
			List<android.app.Notification> all = notifications();
			if (all.isEmpty())
				throw new IllegalArgumentException("no notification to tap");
			try {
				// The latest notification by post time is opened through its content intent; all
				// are then cleared, so a later tap cannot open the same one again.
				all.get(all.size() - 1).contentIntent.send();
			} catch (android.app.PendingIntent.CanceledException e) {
				throw new IllegalStateException(e);
			}
			((android.app.NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancelAll();
			settle(2500);
			return;
		}
		if (what.equalsIgnoreCase("recreate")) {
			// as a rotation does: the activity in front is saved, destroyed and made again
			stack.get(stack.size() - 1).recreate();
			settle(700);
			return;
		}
		if (what.equalsIgnoreCase("wait")) {
			settle(2500);
			return;
		}
		if (what.equalsIgnoreCase("back")) {
			// Back cancels a showing dialog, so its cancel listener runs and the activity's
			// onBackPressed does not.
			Dialog d = dialog();
			if (d != null)
				d.cancel();
			else
				current().onBackPressed();
		} else {
			View v = view(what);
			if (v == null) {
				// With no view of that name, the options menu is tried, and the item goes straight
				// to onOptionsItemSelected.
				android.view.MenuItem item = menuItem(what);
				if (item == null)
					throw new IllegalArgumentException("nothing to tap named '" + what + "'");
				current().onOptionsItemSelected(item);
				settle(700);
				return;
			}
			// Climbs from a text or image to its nearest clickable ancestor, stopping at a list
			// row; a label inside a ListView row climbs to the row, which is clicked through the
			// list at its position so the item listener runs.
			while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView))
				v = (View) v.getParent();
			if (v.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
			} else
				touch(v);
		}
		settle(700);
	}

	/**
	 * The view that a tap names: "@n" the n-th image button, else a text or an id name.
	 */
	private View view(String name) {
		// Only @ followed by digits is an index; a name such as @help is looked up as a text or an
		// id.
		return name.matches("@\\d+") ? imageButton(root(), Integer.parseInt(name.substring(1)), new int[1]) : find(root(), name);
	}

	/**
	 * The notifications posted, the latest last.
	 */
	public static List<android.app.Notification> notifications() {
		List<android.app.Notification> all = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// the shadow's map keeps its keys' hash order, not the order of posting
		all.sort(java.util.Comparator.comparingLong(n -> n.when));
		// List.sort is stable, so notifications with the same time keep the shadow's order.
		return all;
	}

	/**
	 * Answers the other app's activity that the activity in front started, as that app does:
	 * "cancel" cancels it; the scanner hands the text as its SCAN_RESULT; the gallery hands the Uri
	 * of a picture file that the host makes, and the camera writes that picture into the file that
	 * its intent names.
	 */
	private void answer(String result) {
		// Taken from the front activity's shadow, so the activity that asked must still be in
		// front; nothing queued throws.
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(current()).getNextStartedActivityForResult();
		if (asked == null)
			throw new IllegalArgumentException("no other app's activity to answer");
		Intent data = null;
		int code = Activity.RESULT_OK;
		String action = asked.intent.getAction();
		// cancel is checked first, so it cancels any app's request and sends no data.
		if (result.equals("cancel"))
			code = Activity.RESULT_CANCELED;
		else if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(action))
			photo((android.net.Uri) asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
		else if (Intent.ACTION_GET_CONTENT.equals(action)) {
			// The gallery's answer is a PNG in the cache directory named after the text:
			// result=picture makes picture.png there, and photo fills it before the Uri goes back.
			data = new Intent().setData(android.net.Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), result + ".png")));
			photo(data.getData());
		} else
			data = new Intent().putExtra("SCAN_RESULT", result).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
		// Delivers the code and data to onActivityResult with the request code of the asking call.
		shadowOf(current()).receiveResult(asked.intent, code, data);
	}

	/**
	 * A picture such as a camera takes (a plain coloured field), written where the Uri names.
	 */
	private static void photo(android.net.Uri to) {
		// Always 320 by 240, so a page showing it reveals its scaling by the width: 80 at a
		// quarter, 320 whole.
		Bitmap bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff2e7d32);
		try {
			// The resolver opens both the gallery's file Uris and the camera's media content Uris
			// that MediaStoreHost serves.
			java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(to);
			try {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Equal texts, whichever of the Arabic or Persian forms of yeh and kaf each is typed with.
	 */
	private static boolean same(String a, String b) {
		// Both sides are turned to the Persian letters before comparing; every other character
		// must agree exactly.
		return a.replace('\u064a', '\u06cc').replace('\u0643', '\u06a9')
				.equals(b.replace('\u064a', '\u06cc').replace('\u0643', '\u06a9'));
	}

	/**
	 * A finger down and up on the view's centre, as a device delivers it.
	 */
	private static void touch(View v) {
		long t = android.os.SystemClock.uptimeMillis();
		// Coordinates are in the view's own space; when neither event is handled, performClick
		// runs the click listener directly.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
		android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
		boolean handled = v.dispatchTouchEvent(down);
		handled |= v.dispatchTouchEvent(up);
		if (!handled)
			v.performClick();
	}

	/**
	 * The n-th visible clickable view with no text of its own (an image button), in layout order.
	 */
	private View imageButton(View v, int n, int[] seen) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// seen is one counter shared by the whole walk and compared before it grows, so n counts
		// from 0. Text views, buttons among them, and view groups never count, and a hidden view's
		// whole subtree is skipped.
		if (v.isClickable() && !(v instanceof TextView) && !(v instanceof ViewGroup) && seen[0]++ == n)
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = imageButton(((ViewGroup) v).getChildAt(i), n, seen);
				if (found != null)
					return found;
			}
		return null;
	}

	private View find(View v, String what) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// A view's own text is checked before its id name, and a parent before its children; the
		// first match in layout order wins.
		if (v instanceof TextView && same(what, String.valueOf(((TextView) v).getText())))
			return v;
		if (v.getId() > 0) {
			try {
				// Ids with no resource entry make getResourceEntryName throw; that is ignored so
				// the search goes on.
				if (what.equals(v.getResources().getResourceEntryName(v.getId())))
					return v;
			} catch (RuntimeException ignored) {
			}
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), what);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Types into the text field with this id name, else under the caption that starts with this
	 * text, or with this hint.
	 */
	public void type(String caption, String text) {
		// A field found directly, by its id name or its own text, wins; otherwise the walk below
		// pairs captions with fields in layout order.
		View named = find(root(), caption);
		if (named instanceof android.widget.EditText) {
			((TextView) named).setText(text);
			settle(100);
			return;
		}
		List<View> views = new ArrayList<View>();
		flatten(root(), views);
		boolean armed = false;
		for (View v : views) {
			// After the first text view whose text starts with the caption, the next edit field in
			// layout order gets the text; an edit field whose hint equals the caption is taken at
			// once. With caption Age, a label "Age (years)" arms the walk and the field after it
			// is filled.
			if (v instanceof android.widget.EditText && (armed || caption.equals(String.valueOf(((TextView) v).getHint())))) {
				((TextView) v).setText(text);
				settle(100);
				return;
			}
			if (v instanceof TextView && !(v instanceof android.widget.EditText)
					&& ((TextView) v).getText().toString().startsWith(caption))
				armed = true;
		}
		throw new IllegalArgumentException("no field under '" + caption + "'");
	}

	private static void flatten(View v, List<View> views) {
		// Pre-order and visible views only, the same order that find and imageButton search in.
		if (v.getVisibility() != View.VISIBLE)
			return;
		views.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				flatten(((ViewGroup) v).getChildAt(i), views);
	}

	/**
	 * The options menu's item with this title, or null.
	 */
	private android.view.Menu optionsMenu() {
		// A fresh menu on each call, filled by the activity's onCreateOptionsMenu; its items are
		// not those of any menu the activity shows itself.
		android.view.Menu menu = new android.widget.PopupMenu(current(), current().getWindow().getDecorView()).getMenu();
		current().onCreateOptionsMenu(menu);
		return menu;
	}

	private android.view.MenuItem menuItem(String title) {
		android.view.Menu menu = optionsMenu();
		for (int i = 0; menu != null && i < menu.size(); i++)
			if (menu.getItem(i).getTitle() != null && same(title, menu.getItem(i).getTitle().toString()))
				return menu.getItem(i);
		return null;
	}

	/**
	 * The titles of the options menu's items.
	 */
	public List<String> menu() {
		List<String> titles = new ArrayList<String>();
		// without an action bar the options menu is only made when the Menu key is pressed
		android.view.Menu menu = current() instanceof android.support.v7.app.AppCompatActivity
				&& ((android.support.v7.app.AppCompatActivity) current()).getSupportActionBar() == null ? null : optionsMenu();
		// Hidden items are left out.
		for (int i = 0; menu != null && i < menu.size(); i++)
			if (menu.getItem(i).isVisible())
				titles.add(String.valueOf(menu.getItem(i).getTitle()));
		return titles;
	}

	/**
	 * The texts of the visible views in front, in layout order.
	 */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		// The activity's texts come first and the dialog's after them, each in layout order; empty
		// texts are left out.
		collect(current().getWindow().getDecorView(), texts);
		Dialog d = dialog();
		if (d != null)
			collect(d.getWindow().getDecorView(), texts);
		return texts;
	}

	private void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * A field of the map page's portlet: its data sources and markers, which it shows only on the map.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T mapField(Activity page, String name) throws ReflectiveOperationException {
		// Reads a declared field of TransparentMapAdvancePortlet from the page; a page of another
		// class makes Field.get throw IllegalArgumentException, and a wrong T shows up only where
		// the caller uses the value.
		java.lang.reflect.Field f = com.ralvivik.samaMap.TransparentMapAdvancePortlet.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(page);
	}

	/**
	 * The map's centre as longitude (x) and latitude (y).
	 */
	public static com.renvinor.core.MapPos mapCentre(com.renvinor.ui.MapView map) {
		return map.getOptions().getBaseProjection().toWgs84(map.getFocusPos());
	}

	/**
	 * Moves the map's centre to this longitude and latitude at once.
	 */
	public static void moveMap(com.renvinor.ui.MapView map, double lon, double lat) {
		map.setFocusPos(map.getOptions().getBaseProjection().fromWgs84(new com.renvinor.core.MapPos(lon, lat)), 0);
	}

	/**
	 * A data SMS to the map's port as the radio broadcasts it: a GSM SMS-DELIVER PDU with 8-bit
	 * data and a port-addressing header. The radio's intent also has the data sms://<host>:8998;
	 * Robolectric keeps only the actions of a manifest receiver's filter, so here it goes without.
	 */
	private static void receiveSms(String from, String text) {
		// Characters outside ASCII become '?' in the data.
		byte[] data = text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		pdu.write(0); // no SMSC
		pdu.write(0x44); // SMS-DELIVER, user data header present, no more messages
		// The address length counts digits, not bytes.
		pdu.write(from.length());
		pdu.write(0x81); // unknown type, ISDN numbering
		// Digits are packed two to a byte, low digit first, with an odd count padded by F: 12345
		// becomes 12345F and the bytes 0x21, 0x43, 0xF5. A character that is not a hex digit
		// throws NumberFormatException.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		pdu.write(0); // protocol
		pdu.write(0x04); // 8-bit data
		for (int i = 0; i < 7; i++)
			pdu.write(0x11); // time stamp
		// User data length: the seven header bytes plus the data; write keeps only the low 8 bits,
		// so totals above 255 wrap.
		pdu.write(7 + data.length);
		pdu.write(new byte[] { 6, 5, 4, (byte) (8998 >> 8), (byte) (8998 & 0xff), 0, 0 }, 0, 7);
		pdu.write(data, 0, data.length);
		Intent sms = new Intent("android.intent.action.DATA_SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
		sms.putExtra("format", "3gpp");
		// the radio's broadcast carries the permission that the receiver asks of its sender
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BROADCAST_SMS");
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
	}

	/**
	 * Writes what the screen shows (the dialog in front drawn over its activity) as a PNG.
	 */
	public void picture(File file) throws IOException {
		View decor = current().getWindow().getDecorView();
		// At least 1 by 1, because a window not yet laid out has a size of zero, which
		// createBitmap refuses.
		Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			// Centres the dialog over the activity before drawing it.
			canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
			canvas.drawARGB(0, 0, 0, 0);
			dv.draw(canvas);
		}
		// A bare file name has no parent directory, and fails here.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
