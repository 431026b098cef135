/*
 * Names a file on the device by its path and wraps a `java.io.File`.
 */
package sama.framework.io;

/**
 * A file of the device's file system, named by its path.
 */
public class File {

	/**
	 * Package-private so that `FileInputStream` in this package can open the wrapped file.
	 */
	final java.io.File file;

	public File(String path) {
		file = new java.io.File(path);
	}
}
