/*
 * Walks a Hashtable keyed by Integer ids from 0 up to `nextId - 1`, skipping ids with no entry.
 * One element is always read ahead, so `hasMoreElements` just checks whether that look-ahead
 * exists.
 */
package sama.framework.db;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * The objects of a table keyed by int id, in ascending id order below nextId.
 */
public class ObjectManagerEnumerator implements Enumeration {

	private final Hashtable table;
	private final int nextId;
	/**
	 * Starts at -1 so that the first `++id` in `advance` tries id 0.
	 */
	private int id = -1;
	private Object next;

	public ObjectManagerEnumerator(Hashtable table, int nextId) {
		this.table = table;
		this.nextId = nextId;
		advance();
	}

	private void advance() {
		next = null;
		// Keeps stepping until it finds an entry or reaches `nextId`. For ids {0, 2} and `nextId`
		// 3 it yields 0, then 2, then stops; ids at or above `nextId` are never returned.
		while (next == null && ++id < nextId)
			next = table.get(Integer.valueOf(id));
	}

	public boolean hasMoreElements() {
		return next != null;
	}

	public Object nextElement() {
		if (next == null)
			throw new NoSuchElementException();
		Object result = next;
		// Reads ahead before returning, so the look-ahead always holds the element after the one
		// handed out.
		advance();
		return result;
	}
}
