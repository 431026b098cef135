/*
 * Extracts every entry of a zip file under a target folder on the calling thread, creating
 * directories as needed. It then reports RESULT_OK or RESULT_ERROR to the handler given at
 * construction.
 */
package sama.framework.utils.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder.
 */
public class ZipUnpack {

	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;

	private final ZipUnpackHandler handler;

	public ZipUnpack(ZipUnpackHandler handler) {
		this.handler = handler;
	}

	/**
	 * Unpacks on the calling thread, then tells the handler how it went.
	 */
	public void unpackZipNoneThread(String zipFile, String folder) {
		// Stays OK unless an IOException interrupts the unpacking.
		int result = RESULT_OK;
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
			try {
				byte[] buf = new byte[8192];
				for (ZipEntry entry; (entry = zis.getNextEntry()) != null;) {
					// Each entry's name is resolved relative to the target folder, so "a/b.txt"
					// lands in folder/a/b.txt.
					File f = new File(folder, entry.getName());
					if (entry.isDirectory()) {
						// Directory entries create their folder and write no file.
						f.mkdirs();
						continue;
					}
					// Creates the parent folders too, because an archive may list a file before,
					// or without, its directory entry.
					f.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(f);
					try {
						// `read` on a ZipInputStream stops at the end of the current entry, so
						// this loop copies exactly one file's bytes.
						for (int n; (n = zis.read(buf)) > 0;)
							out.write(buf, 0, n);
					} finally {
						out.close();
					}
				}
			} finally {
				zis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException part way through leaves the files already extracted in place and only
			// changes the reported code.
			result = RESULT_ERROR;
		}
		// The handler is called once, after the stream is closed, with whichever code the run
		// ended on.
		handler.onAfterUnzip(result);
	}
}
