/*
 * Reads the stored value types from a DataInputStream in big-endian order: booleans as one byte,
 * ints and colours as four bytes, and strings as a two-byte length followed by modified UTF-8.
 */
package sama.framework.utils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the framework's stored values: strings as modified UTF-8, ints and colors big-endian.
 */
public class IO {

	public static boolean readBoolean(DataInputStream dis) throws IOException {
		return dis.readBoolean();
	}

	public static int readInt(DataInputStream dis) throws IOException {
		return dis.readInt();
	}

	public static StringBuffer readString(DataInputStream dis) throws IOException {
		// `readUTF` reads the two-byte length prefix and then the bytes; the string comes back
		// wrapped in a new StringBuffer.
		return new StringBuffer(dis.readUTF());
	}

	/**
	 * A color is stored as its 0xAARRGGBB int.
	 */
	public static int readColor(DataInputStream dis) throws IOException {
		// A colour is read exactly like an int, so the 0xAARRGGBB value is returned unchanged.
		return dis.readInt();
	}
}
