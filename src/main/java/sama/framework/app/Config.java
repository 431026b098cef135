/*
 * Keeps named binary records as files named "config_" plus the name in the app's files folder.
 * Reading opens the file directly. Writing goes to an in-memory buffer from openStoreConfig that
 * closeStoreConfig writes out whole, so those two calls must come as a pair. Strings go through
 * DataOutputStream's modified UTF-8 form.
 */
package sama.framework.app;

import com.saba.DefaultApp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The framework's configuration: the kernel that this build runs and the named records that it
 * keeps (one file each, in the app's files folder).
 */
public class Config {

	/**
	 * The version of the module kernel that this build runs; a module needing a newer one is
	 * refused.
	 */
	public static int _RunningKernel = 1;

	private static File record(String name) {
		return new File(DefaultApp.myContext.getFilesDir(), "config_" + name);
	}

	/**
	 * Fails with a FileNotFoundException when the record was never stored or has been dropped.
	 */
	public static DataInputStream openLoadConfig(String name) throws IOException {
		return new DataInputStream(new FileInputStream(record(name)));
	}

	public static void closeLoadConfig(DataInputStream dis) throws IOException {
		dis.close();
	}

	/**
	 * A stream whose bytes closeStoreConfig writes to a record.
	 */
	public static DataOutputStream openStoreConfig() {
		// Nothing reaches the file until closeStoreConfig, so a stream that is never closed leaves
		// the record as it was.
		return new RecordStream(new ByteArrayOutputStream());
	}

	private static class RecordStream extends DataOutputStream {
		final ByteArrayOutputStream bytes;

		RecordStream(ByteArrayOutputStream bytes) {
			super(bytes);
			this.bytes = bytes;
		}
	}

	/**
	 * dos must come from openStoreConfig or the cast fails. The file is opened only after
	 * flushing, is replaced by the whole buffer, and is closed even when the write fails.
	 */
	public static void closeStoreConfig(String name, DataOutputStream dos) throws IOException {
		dos.flush();
		ByteArrayOutputStream bytes = ((RecordStream) dos).bytes;
		FileOutputStream out = new FileOutputStream(record(name));
		try {
			bytes.writeTo(out);
		} finally {
			out.close();
		}
	}

	public static Object readStringConfig(DataInputStream dis) throws IOException {
		return dis.readUTF();
	}

	/**
	 * A null value is written as "".
	 */
	public static void writeStringConfig(DataOutputStream dos, String value) throws IOException {
		// readStringConfig then gives "" back, so a stored null can't be told from an empty
		// string.
		dos.writeUTF(value == null ? "" : value);
	}

	public static void dropAsName(String name) {
		record(name).delete();
	}

	/**
	 * 0 for a small screen (under 480 pixels wide), 1 for a medium one (under 720), 2 for a large one.
	 */
	public static int getPhoneScale() {
		int w = AppViewer.getPortletWidth();
		// E.g. 479 gives 0, 480 gives 1 and 720 gives 2; it reads AppViewer's width, which is 0
		// before AppViewer.init.
		return w < 480 ? 0 : w < 720 ? 1 : 2;
	}
}
