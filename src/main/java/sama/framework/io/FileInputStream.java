/*
 * Reads bytes from this package's `File` by forwarding each call to a `java.io.FileInputStream`
 * opened on the wrapped file.
 */
package sama.framework.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileInputStream extends InputStream {

	private final java.io.FileInputStream in;

	/**
	 * Opens the file immediately, throwing FileNotFoundException when the path does not exist or
	 * cannot be opened.
	 */
	public FileInputStream(File file) throws FileNotFoundException {
		in = new java.io.FileInputStream(file.file);
	}

	@Override
	public int read() throws IOException {
		return in.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Forwards bulk reads as well, so they go straight to the file instead of through
		// `InputStream`'s one-byte-at-a-time default.
		return in.read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
