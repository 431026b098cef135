/*
 * Wraps an Android Bitmap so that code written against the J2ME Image gets its width, height and
 * bitmap, while Android views can draw it as a Drawable stretched to its bounds.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * The J2ME image of the framework, ported to Android: a drawable over one bitmap.
 */
public class Image extends Drawable {

	private final Bitmap bitmap;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * A w x h image filled with one ARGB color.
	 */
	public static Image createImage(int w, int h, int color) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// eraseColor sets every pixel to the ARGB value, so 0x80FFFFFF gives half-transparent
		// white.
		bmp.eraseColor(color);
		return new Image(bmp);
	}

	public static Image createImage(Bitmap bitmap) throws IOException {
		// A failed bitmap decode, passed in as null, becomes an IOException, the kind of error
		// J2ME image callers handle.
		if (bitmap == null)
			throw new IOException("no bitmap");
		return new Image(bitmap);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		// A null source rectangle takes the whole bitmap and scales it to fill getBounds.
		canvas.drawBitmap(bitmap, null, getBounds(), null);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		// Reported as translucent whatever the pixels hold, so views never assume it hides what
		// lies behind it.
		return PixelFormat.TRANSLUCENT;
	}
}
