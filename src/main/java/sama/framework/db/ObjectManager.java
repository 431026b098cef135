/*
 * Maps a store name to a Vector of objects. The map is static, so every `ObjectManager` built with
 * the same name shares one Vector, and the stores live only in memory until the process ends.
 */
package sama.framework.db;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A named store of objects of one kind (the J2ME record store of the framework), kept for the
 * life of the process.
 */
public class ObjectManager {

	/**
	 * Shared by all instances and keyed by store name. Two managers named "a" read the same
	 * Vector.
	 */
	private static final Hashtable<String, Vector<Object>> _Stores = new Hashtable<String, Vector<Object>>();

	protected final String storeName;
	protected final Object template;

	public ObjectManager(String storeName, Object template, boolean sorted) {
		this.storeName = storeName;
		this.template = template;
		// An existing store is kept, so building a second manager for a name never clears the
		// objects already in it.
		if (!_Stores.containsKey(storeName))
			_Stores.put(storeName, new Vector<Object>());
	}

	/**
	 * Enumerates the shared Vector as it is now; the name must have gone through the constructor
	 * first, because the map has no entry for any other name.
	 */
	public Enumeration getEnumeration() {
		return _Stores.get(storeName).elements();
	}
}
