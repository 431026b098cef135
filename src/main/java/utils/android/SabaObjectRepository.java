/*
 * Hands objects to activities through int keys: `addObject` stores an object under a new key that
 * can travel in an intent, and `getObject` finds it again on the other side.
 */
package utils.android;

import java.util.Hashtable;

/**
 * Hands objects to activities: an intent carries the int key of an object kept here.
 */
public class SabaObjectRepository {

	public static SabaObjectRepository instance;

	private final Hashtable<Integer, Object> objects = new Hashtable<Integer, Object>();
	/**
	 * Keys start at 1 and only go up, so every stored object gets its own key.
	 */
	private int nextKey = 1;

	public static SabaObjectRepository getInstance() {
		if (instance == null)
			instance = new SabaObjectRepository();
		return instance;
	}

	/**
	 * Synchronized so that two threads adding at once never get the same key; the key returned is
	 * the one the object was stored under.
	 */
	public synchronized int addObject(Object object) {
		objects.put(nextKey, object);
		// Post-increment returns the key just used, then moves on. Nothing in this class removes
		// an entry, so stored objects stay for the life of the instance.
		return nextKey++;
	}

	public Object getObject(int key) {
		// Autoboxes the key; a key that was never handed out gives null.
		return objects.get(key);
	}
}
