/*
 * Asks the camera app to save a picture to a file of the given name in the page's external files
 * folder; once the page's result for REQUEST arrives, getCameraBitmap decodes that file.
 */
package sama.framework.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a picture with the device's camera app into a file; the page gets the answer as
 * request 2500.
 */
public class Camera {

	public static final int REQUEST = 2500;

	private final Activity page;
	private File file;

	public Camera(Activity page) {
		this.page = page;
	}

	public void start(String fileName) {
		file = new File(page.getExternalFilesDir(null), fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		page.startActivityForResult(intent, REQUEST);
	}

	/**
	 * Valid only after start has set the file; decodeFile gives null when the file is missing or
	 * is not an image.
	 */
	public Bitmap getCameraBitmap() {
		return BitmapFactory.decodeFile(file.getPath());
	}
}
