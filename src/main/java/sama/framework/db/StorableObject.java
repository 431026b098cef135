/*
 * Declares the pair of methods a storable object provides to write itself to a data stream and to
 * read itself back; the bytes `saveObject` writes must be the same ones, in the same order, that
 * `loadObject` reads.
 */
package sama.framework.db;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object that writes itself to a stream and reads itself back.
 */
public abstract class StorableObject {

	/**
	 * Returns a StorableObject built from the stream's next bytes, which may be a different
	 * instance from the one the method is called on.
	 */
	public abstract StorableObject loadObject(DataInputStream dis) throws IOException;

	public abstract void saveObject(DataOutputStream dos) throws IOException, Exception;
}
