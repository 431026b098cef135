/*
 * Wraps an Intent so that objects which extras cannot carry travel by key. putObjectExtra stores
 * the object in SabaObjectRepository and puts its key, and getObjectExtra looks the object up
 * again, giving null when the extra is absent.
 */
package android;

import android.content.Intent;

import utils.android.SabaObjectRepository;

/**
 * An intent that can carry objects: each object extra is kept in the object repository and the
 * intent carries its key.
 */
public class SamaIntent {

	public Intent intent;

	public SamaIntent(Intent intent) {
		this.intent = intent;
	}

	public SamaIntent putObjectExtra(String name, Object value) {
		intent.putExtra(name, SabaObjectRepository.getInstance().addObject(value));
		return this;
	}

	public Object getObjectExtra(String name) {
		return intent.hasExtra(name) ? SabaObjectRepository.getInstance().getObject(intent.getIntExtra(name, 0)) : null;
	}
}
