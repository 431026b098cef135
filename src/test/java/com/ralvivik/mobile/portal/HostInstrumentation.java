/*
 * A Robolectric shadow of Instrumentation that sends a context's start of several activities at
 * once down the same path that an activity's start of several activities takes, so they are
 * recorded as started like any other.
 */
package com.ralvivik.mobile.portal;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The host's part of starting activities: those that a context starts together (as a push's
 * receiver does through TaskStackBuilder) start as Robolectric starts an activity's, which it
 * does not do for a context's on this SDK.
 */
@Implements(Instrumentation.class)
public class HostInstrumentation extends ShadowInstrumentation {

	/**
	 * userId is ignored, and 0 is returned whatever the call records.
	 */
	@Implementation
	protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
			Intent[] intents, Bundle options, int userId) {
		execStartActivities(who, contextThread, token, target, intents, options);
		return 0;
	}
}
