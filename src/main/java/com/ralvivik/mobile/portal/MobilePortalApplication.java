/*
 * Sets the shared context DefaultApp.myContext before anything else runs, then starts Parse with
 * the application id and server URL from string resources.
 */
package com.ralvivik.mobile.portal;

import com.parse.Parse;
import com.saba.DefaultApp;

/**
 * The application: connects Parse (analytics and push) to the server that the settings name.
 */
public class MobilePortalApplication extends android.app.Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DefaultApp.myContext = this;
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_application_id))
				.server(getString(R.string.parse_server_url))
				.build());
	}
}
