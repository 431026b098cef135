/*
 * Process-wide settings object. getInstance builds it once, reading the stored values from private
 * shared preferences through DefaultApp.myContext, so that context must be set first. Fields are
 * changed in place and written back only by saveSettings; the build and debug fields are never
 * stored.
 */
package com.ralvivik.mobile.portal.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.ralvivik.mobile.portal.theme.GroupItem;
import com.saba.DefaultApp;

import exir.systemCommand.ExirSystemCommandRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal's settings. The stored ones are read when the instance is made and written by
 * saveSettings.
 */
public class MobileSettings {

	private static final String PREFERENCES = "mobileSettings";

	/**
	 * The menu language when none was chosen: 1 English, 2 Persian, other values Arabic.
	 */
	public static final String DEFAULT_LANGUAGE = "2";

	private static MobileSettings _Instance;

	public CharSequence buildDate = "1405/09/24";
	public int defaultModule = 0;
	public boolean consoleDebug = false;
	public int splashDilayTime = 2000;
	public boolean doDebug = false;

	/**
	 * Stored fields: read in the constructor and written by saveSettings under the same keys.
	 */
	public boolean hasMem;
	public String mobileNo;
	public boolean activate;
	public int calandarId;

	/**
	 * The colours of the portal's pages.
	 */
	public static class Theme {
		public int _TextColor = Color.BLACK;
		public int _ListBackColor = 0xFFE3F2FD;
	}

	public Theme defaultTheme = new Theme();

	/**
	 * The groups that the menu shows while the database has none.
	 */
	public List<GroupItem> groupItems = new ArrayList<GroupItem>();

	private MobileSettings() {
		SharedPreferences p = preferences();
		hasMem = p.getBoolean("hasMem", false);
		mobileNo = p.getString("mobileNo", "");
		activate = p.getBoolean("activate", false);
		calandarId = p.getInt("calandarId", 0);
		// The updates and exit groups are added each time the instance is made.
		groupItems.add(new GroupItem(GroupItem._UpdateId, 0, 0, "@Updates", null));
		groupItems.add(new GroupItem(GroupItem._ExitId, 0, 0, "@Exit", null));
	}

	public static MobileSettings getInstance() {
		if (_Instance == null)
			_Instance = new MobileSettings();
		return _Instance;
	}

	private static SharedPreferences preferences() {
		return DefaultApp.myContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Gives the settings that the pages read a value when they have none.
	 */
	public void setDefaults(Activity activity) {
		// Only a missing language is written, so a stored choice is never replaced here.
		if (ExirSystemCommandRunner.androidGetSetting(null, "language") == null)
			ExirSystemCommandRunner.androidSaveSetting(null, "language", DEFAULT_LANGUAGE);
	}

	public void saveSettings(MobileSettings settings) {
		// Writes the given settings' fields, not this instance's, with commit, which stores them
		// before returning.
		preferences().edit()
				.putBoolean("hasMem", settings.hasMem)
				.putString("mobileNo", settings.mobileNo)
				.putBoolean("activate", settings.activate)
				.putInt("calandarId", settings.calandarId)
				.commit();
	}
}
