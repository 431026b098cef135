/*
 * Stores the application context in a static field during onCreate, so code reading myContext sees
 * null until this activity's onCreate has run.
 */
package com.saba;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The launcher activity of an application of the framework. myContext is the application's
 * context, through which the engine starts its pages.
 */
public class DefaultApp extends Activity {

	public static Context myContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myContext = getApplicationContext();
	}
}
