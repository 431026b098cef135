/*
 * Main activity of the portal. onCreate records itself as the shared instance and the first
 * activity, sets up app-wide state through initProject, builds the circular menu and shows today's
 * dates. Once per process, when online, it starts the new-or-updated-services check that nobody
 * sees. Back asks before leaving, through a dialog made once and reused.
 */
package com.ralvivik.mobile.portal.pages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import android.widget.TextView;
import android.SabaInternetConnectionProvidor;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.advanceMenu.CircularMenu;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.ralvivik.mobile.portal.update.UpdateMenuPage;
import com.ralvivik.mobile.portal.utils.TextManager;

import exir.language.LanguageManager;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.graphics.ImageUtils;

/**
 * The portal's main page: the groups of services on the circular menu.
 */
public class FirstPage extends Portlet {

	/**
	 * The last FirstPage created, read by other code through getInstance; null before the first
	 * onCreate.
	 */
	private static FirstPage _Instance;
	/**
	 * Static, so it survives new instances of the page and the check runs at most once per
	 * process.
	 */
	private static boolean updateChecked;

	private CircularMenu menu;
	private AlertDialog exitAlert;

	/**
	 * What every page of the portal needs before it shows: the screen size, the activity in front,
	 * the assets and the language file.
	 */
	public static void initProject(WindowManager windowManager, MobileSettings settings, Activity activity) {
		AppViewer.init(windowManager);
		AppViewer.getInstance().setActiveActivity(activity);
		ImageUtils._AssetManager = activity.getAssets();
		LanguageManager.getInstance();
	}

	public static FirstPage getInstance() {
		return _Instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_Instance = this;
		AppViewer.firstActivity = this;
		initProject(getWindowManager(), MobileSettings.getInstance(), this);
		loadMenu();
		// once a launch, a check that nobody sees tells of new and updated services by a notification
		if (!updateChecked && SabaInternetConnectionProvidor.checkInternetConnection()) {
			updateChecked = true;
			new NewOrUpdatedServicesPage().initLogic(1);
		}
	}

	/**
	 * Builds the menu anew from the stored groups.
	 */
	public void loadMenu() {
		// onResume and onBackPressed use this menu, so loadMenu must run before them; onCreate
		// calls it.
		menu = new CircularMenu();
		menu.init(this);
		reloadIslamicDate();
	}

	/**
	 * Shows today's Jalali and Islamic dates (from any thread).
	 */
	public void reloadIslamicDate() {
		// The date is computed on the calling thread; only the text change runs on the UI thread,
		// as Android requires for views.
		final Date today = DateUtils.today();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((TextView) findViewById(R.id.first_page_date)).setText(TextManager.convertToPersianNumber(
						today + " - " + DateUtils.jalaliToIslamic(today)));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		menu.onResume();
	}

	@Override
	public void onBackPressed() {
		// The exit question shows only when the menu says it can go back; otherwise this press
		// does nothing, and the activity is not finished by default.
		if (menu.canBack())
			getExitAlert().show();
	}

	public void showUpdatePage() {
		startActivity(new Intent(this, UpdateMenuPage.class));
	}

	public AlertDialog getExitAlert() {
		// Built on first use and kept, so repeated back presses reuse one dialog. Its positive
		// button finishes this activity and its negative one only closes the dialog.
		if (exitAlert == null) {
			exitAlert = new AlertDialog.Builder(this)
					.setMessage("\u0622\u064a\u0627 \u0645\u0627\u064a\u0644 \u0628\u0647 \u062e\u0631\u0648\u062c \u0647\u0633\u062a\u064a\u062f\u061f")
					.setPositiveButton("\u0628\u0644\u0647", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.setNegativeButton("\u062e\u064a\u0631", null)
					.create();
		}
		return exitAlert;
	}
}
