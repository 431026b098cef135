/*
 * Loads Android bitmaps by name, trying the asset manager first and then the file system, where a
 * ".base64" file is decoded from text. It builds drawables, nine-patches, scaled copies,
 * wallpapers, base64 strings and compressed bytes from them. getBitmapFromAsset is the hub: it
 * keeps a static Hashtable of decoded bitmaps, which base64ToBitmap also fills and which
 * disposeImage(String) and disposeImages recycle. The one-argument loaders rely on _AssetManager
 * having been set first. URL images load either through Universal Image Loader, configured once by
 * initImageLoader, or through DownloadImageTask, which also stores the result on the ListViewItem.
 */
package sama.framework.graphics;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.controls.utils.ListViewItem;
import sama.framework.utils.SamaUtils;

public class ImageUtils {

	/**
	 * Must be assigned before createImage(String), getBitmapFromAsset(String), getImage or
	 * getBitmapFromBase64OrAssets is called; a null manager throws NullPointerException in
	 * getInputStream, which catches only IOException.
	 */
	public static AssetManager _AssetManager;
	/**
	 * Keyed by asset or file name; recycled entries are evicted on the next lookup of the same
	 * name.
	 */
	private static Hashtable<String, Bitmap> imgTable = new Hashtable<String, Bitmap>();

	public static int progressFillColor;
	public static int progressBorderColor;

	public static Image createImageEncoded(Object object) {
		return null;
	}

	public static Image createImage(String path) {
		// "/img/a.png" is looked up as "img/a.png", matching how setIconPath stores names.
		Bitmap bitmap = getBitmapFromAsset(path.startsWith("/") ? path.substring(1)
				: path, _AssetManager);

		if (bitmap == null)
		{
			return null;
		}
		return new Image(bitmap);
	}

	public static Image createScaledImage(String string) {
		return null;
	}

	public static BitmapDrawable getBitmapDrawableFromAsset(String strName,
			AssetManager assetManager) {
		Bitmap bmp = getBitmapFromAsset(strName, assetManager);
		return bmp == null ? null : new BitmapDrawable(bmp);
	}

	public static Drawable getDrawable(String strName, String ninePachData,
			AssetManager assetManager) {
		Drawable retDrawable;

		// A nine-patch is built only when chunk text is present; either branch yields null when
		// the bitmap cannot be loaded.
		if (ninePachData != null && ninePachData.length() > 0) {
			retDrawable = getNinePatchDrawable(strName, assetManager,
					ninePachData);
		} else {
			retDrawable = getBitmapDrawableFromAsset(strName, assetManager);
		}

		return retDrawable;
	}

	public static Bitmap getBitmapFromAsset(String strName)
	{
		return getBitmapFromAsset(strName, _AssetManager);
	}

	/**
	 * A null or blank name returns null. A cached, unrecycled bitmap is returned as the same
	 * shared instance, so a caller that recycles it breaks it for every other holder. A base64
	 * entry is decoded again and its cached bitmap left to the callers that hold it.
	 */
	public static Bitmap getBitmapFromAsset(String strName, AssetManager assetManager) {
		Bitmap bitmap = null;

		if (strName == null) {
			return null;
		}

		if (strName.trim().length() <= 0) {
			return null;
		}

		bitmap = imgTable.get(strName);

		if (bitmap != null) {
			// base64 entries are never reused from the cache
			if (!bitmap.isRecycled() && !strName.endsWith(".base64")) {
				return bitmap;
			} else {
				// Dropping the stale entry lets the fresh decode below take its place.
				imgTable.remove(strName);
			}
		}

		InputStream istr = getInputStream(strName, assetManager);

		if (istr != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at full size without dithering.
			options.inSampleSize = 1;
			options.inDither = false;

			options.inPurgeable = true;
			options.inInputShareable = true;

			bitmap = BitmapFactory.decodeStream(istr, null, options);

			if (istr != null) {
				try {
					istr.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			// Only successful decodes are cached, so an unreadable name is read again on every
			// call.
			if (bitmap != null && strName != null) {
				imgTable.put(strName, bitmap);
			}
		}

		return bitmap;
	}

	private static InputStream getInputStream(String strName,
			AssetManager assetManager) {
		InputStream istr = null;

		try {
			// On IOException the name is retried as a file path after
			// SamaUtils.removeFileStartWith; the result is null if that file is missing too.
			istr = assetManager.open(strName);
		} catch (IOException e1) {

			e1.printStackTrace();

			// try to get file
			String fileName = SamaUtils.removeFileStartWith(strName);

			if (fileName.endsWith(".base64")) {
				// The file holds base64 text, so it is decoded to raw image bytes before
				// BitmapFactory reads them.
				istr = new ByteArrayInputStream(Base64.decode(SamaUtils
						.readAllText(fileName), Base64.DEFAULT));
			} else {
				try {
					istr = new FileInputStream(new File(fileName));
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}
			}
		}

		return istr;
	}

	public static NinePatchDrawable getNinePatchDrawable(String strName,
			AssetManager assetManager, String ninePachData) {
		NinePatchDrawable ninePatchDrawable = null;

		if (ninePachData != null && ninePachData.length() > 0) {
			byte[] chunk = getChunk(ninePachData);

			ninePatchDrawable = getNinePatchDrawable(strName, assetManager,
					chunk);
		}

		return ninePatchDrawable;
	}

	public static NinePatchDrawable getNinePatchDrawable(String strName,
			AssetManager assetManager, byte[] chunk) {
		NinePatchDrawable ninePatchDrawable = null;

		if (chunk != null) {
			// try to load bitmap
			Bitmap bitmap = getBitmapFromAsset(strName, assetManager);

			if (bitmap != null) {
				// chunk is the nine-patch chunk data; the padding Rect is left empty.
				ninePatchDrawable = new NinePatchDrawable(bitmap, chunk,
						new Rect(), null);
			}
		}

		return ninePatchDrawable;
	}

	// Parses a comma separated byte list; the Arabic comma is accepted as separator too
	private static byte[] getChunk(String ninePachData) {
		byte[] chunk;
		// Example: "1, 0, 2" splits to "1", " 0", " 2", trims, and gives {1, 0, 2}; a value such
		// as 200 wraps to -56 through the byte cast.
		String localInput = ninePachData.replace((char) 1548, ',');

		if (localInput != null && localInput.length() > 0) {
			String[] splitArr = localInput.split(",");

			chunk = new byte[splitArr.length];

			String item;

			for (int i = 0; i < chunk.length; i++) {
				item = splitArr[i].trim();

				chunk[i] = (byte) SamaUtils.toInt32(item);
			}
		} else {
			chunk = null;
		}

		return chunk;
	}

	public static Drawable getDrawableFromAsset(String strName,
			AssetManager assetManager) throws IOException {
		Drawable drawable = null;

		if (assetManager != null) {
			// getInputStream applies the same file and base64 fallbacks as bitmap loading.
			InputStream inputStream = getInputStream(strName, assetManager);

			if (inputStream != null) {
				drawable = Drawable.createFromStream(inputStream, null);
				inputStream.close();
			}
		}

		return drawable;
	}

	public static Image createImage(Image image) {
		return null;
	}

	public static Image scaleImageWithRelation(Image image, int i, int j) {

		return null;
	}

	public static void showProgress(int i, int j) {

	}

	public static Image resizeBitmap(Image image, float prop) {

		// The result is a new Bitmap; the original is left as it is.
		BitmapDrawable bmd = resizeBitmap(image.getBitmap(), prop);

		return new Image(bmd.getBitmap());
	}

	public static BitmapDrawable resizeBitmap(Bitmap bmp, float prop) {
		BitmapDrawable drawable = new BitmapDrawable(bmp);
		Bitmap bitmapOrg = drawable.getBitmap();

		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		float scaleWidth = prop;
		float scaleHeight = prop;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// Scales both axes by prop with filtering, e.g. a 200x100 bitmap with prop 0.5 becomes
		// 100x50.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);

		drawable = new BitmapDrawable(resizedBitmap);
		return drawable;
	}

	public static Image createImage(int w, int h, int color) {
		return Image.createImage(w, h, color);
	}

	public static Image resizeImage(Image image, int w, int h) {
		return null;
	}

	public static void disposeImage(Image image) {
		// Recycling a cached bitmap affects every holder; getBitmapFromAsset reloads it the next
		// time that name is asked for.
		disposeBitmap((image).getBitmap());
	}

	public static void disposeBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public static boolean isBase64(String stringBase64) {
		// Base64.DEFAULT output wraps lines, so newlines are stripped first. The pattern accepts
		// whole 4-character groups with an optional padded tail, so "QUJD" and "QUI=" match, and
		// so does an empty string.
		String base64WithoutEndline = stringBase64.replaceAll("\n", "");
		String regex = "(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$";

		if (base64WithoutEndline.matches(regex)) {
			return true;
		}

		return false;
	}
	
	public static boolean isUniversallImageLoadingConfiged = false;
	public static DisplayImageOptions options;
	public static void initImageLoader(Context context)
	{
		// Only the first call configures the loader: 10 MiB memory cache, 50 MiB disk cache with
		// MD5 file names, and LIFO order so the newest request loads first.
		if(!isUniversallImageLoadingConfiged)
		{
			isUniversallImageLoadingConfiged = true;
			
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.memoryCacheSize(10* 1048576);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1048576); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
        
        options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		}
	}
	
	/**
	 * Loader setup happens lazily here, so callers need no separate initImageLoader call.
	 */
	public static void asyncUrlImagetoImageView(Context context, ImageView imageView, String url){
		initImageLoader(context);
		ImageLoader.getInstance().displayImage(url, imageView);
	}
	
	public static void asyncUrlImagetoImageView(Context context, ImageView imageView, String url, ImageLoadingListener imageLoadingListener){
		initImageLoader(context);
		ImageLoader.getInstance().displayImage(url, imageView, imageLoadingListener);
	}
	
	public static void asyncUrlImagetoImageView(ImageView imageView, ListViewItem listViewItem){
		new DownloadImageTask(imageView).execute(listViewItem);
	}
	
	/**
	 * Only the first ListViewItem passed is used. Its urlIcon is fetched off the UI thread, stored
	 * in bmpIcon, then set on the ImageView in onPostExecute; after a failure both receive null.
	 */
	static class DownloadImageTask extends AsyncTask<ListViewItem, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(ListViewItem... listViewItems) {
			ListViewItem listViewItem = listViewItems[0];
			String urldisplay = listViewItem.urlIcon;
			Bitmap icon = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				icon = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", "" + e.getMessage());
				e.printStackTrace();
			}
			
			listViewItem.bmpIcon = icon;
			
			return icon;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

	public static void setImageAsWallpaper(Context context, Bitmap image) throws IOException {
		
	    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
	    myWallpaperManager.setBitmap(image);
	}
	
	public static void setImageAsWallpaper(Context context, ImageView imageView) throws IOException {		
		
		Drawable drawable = imageView.getDrawable();
		setImageAsWallpaper(context, drawable);
	}
	
	public static void setImageAsWallpaper(Context context, Drawable drawable) throws IOException {	
		// The drawable must be a BitmapDrawable; any other type throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		setImageAsWallpaper(context, bitmap);
	}
	
	public static Drawable getCurrentWallpaper(Context context)
	{
	    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
	    return myWallpaperManager.getDrawable();
	}

	public static String bitmapToBase64(Bitmap bitmap,
			Bitmap.CompressFormat compressFormat) {
		Bitmap.CompressFormat _CompressFormat = compressFormat;

		// A null format falls back to JPEG; quality is always 100.
		if (_CompressFormat == null) {
			_CompressFormat = Bitmap.CompressFormat.JPEG;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(_CompressFormat, 100, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	public static void disposeImage(String src) {
		// The entry stays in the table as recycled; getBitmapFromAsset evicts and reloads it on
		// the next request.
		Bitmap bmp = imgTable.get(src);

		if (bmp != null) {
			bmp.recycle();
		}
	}

	public static void disposeImages() {
		System.out.print(">>>> dispose All Images " + imgTable.size() + " : ");
		int i = 1;

		for (Enumeration<Bitmap> en = imgTable.elements(); en
				.hasMoreElements();) {
			Bitmap elem = en.nextElement();

			if (elem != null) {
				System.out.print("-" + i);
				elem.recycle();
			}

			++i;
		}

		System.out.println();

		imgTable.clear();

		// Later calls keep using the same static cache, now empty.
		imgTable = new Hashtable<String, Bitmap>();
	}

	public static Bitmap base64ToBitmap(String base64Str) {
		Bitmap bitmap = null;

		if ((base64Str != null) && (base64Str.length() > 0)) {
			try {
				byte[] b = Base64.decode(base64Str, Base64.DEFAULT);
				// decodeByteArray returns null for non-image data, and Hashtable rejects null
				// values, so such input ends in the catch and returns null.
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

				// The key comes from the current size, e.g. "3.base64" with three entries cached;
				// these bitmaps are released only by disposeImage or disposeImages.
				String key = imgTable.size() + ".base64";
				imgTable.put(key, bitmap);
			} catch (Exception e) {
				bitmap = null;
			}
		}

		return bitmap;
	}

	public static byte[] getBytes(Bitmap bm) {
		return getBytes(bm, Bitmap.CompressFormat.PNG);
	}

	public static byte[] getBytes(Bitmap bm, String fileName) {
		// The extension check ignores case: "Photo.PNG" gives PNG and every other name JPEG.
		Bitmap.CompressFormat compressFormat = fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;

		return getBytes(bm, compressFormat);
	}

	public static byte[] getBytes(Bitmap bm, Bitmap.CompressFormat compressFormat) {
		byte[] bytes;

		if (bm == null) {
			bytes = null;
		} else {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			bm.compress(compressFormat, 100, stream);
			bytes = stream.toByteArray();
		}

		return bytes;
	}

	public static Image base64ToImage(String base64Str) {
		return new Image(base64ToBitmap(base64Str));
	}

	public static Image getImage(String path) {
		Image image = null;

		try {
			// Depends on _AssetManager being set.
			image = Image.createImage(getBitmapFromAsset(path, _AssetManager));
		} catch (IOException e) {

			e.printStackTrace();
		}

		return image;
	}

	public static Image createImage(InputStream is) {
		Bitmap bitmap = BitmapFactory.decodeStream(is);

		return new Image(bitmap);
	}

	// Strings starting with "iV" are treated as base64 encoded PNG data
	public static Bitmap getBitmapFromBase64OrAssets(String base64IconStr) {
		Bitmap bitmap;

		if (base64IconStr.startsWith("iV")) {
			bitmap = ImageUtils.base64ToBitmap(base64IconStr);
		} else if (!base64IconStr.equals("")) {
			// Any non-empty other string, e.g. "icons/a.png", is loaded as an asset name through
			// the cache.
			bitmap = ImageUtils.getBitmapFromAsset(base64IconStr);
		} else {
			bitmap = null;
		}

		return bitmap;
	}

	public static Bitmap getBitmapWithDensityEffect(Context context, String inputStreamName) {
		Drawable drawable = getDrawableWithDensityEffect(context, inputStreamName);

		// For a BitmapDrawable the minimum size is its intrinsic size, so the bitmap keeps the
		// decoded dimensions.
		int minWidth = drawable.getMinimumWidth();
		int minHeight = drawable.getMinimumHeight();

		return convertDrawableToBitmap(drawable, minWidth, minHeight);
	}

	public static Drawable getDrawableWithDensityEffect(Context context, String inputStreamName) {

		Resources resources = context.getResources();

		// Return the desired density of the drawable as represented by the
		// options.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With the source density equal to the display dpi, source and target densities match, so
		// the image is not rescaled for density.
		opts.inDensity = resources.getDisplayMetrics().densityDpi;

		InputStream is = getInputStream(inputStreamName, context.getAssets());
		Drawable icon = Drawable.createFromResourceStream(resources, null, is,
				inputStreamName, opts);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return icon;
	}

	public static Bitmap convertDrawableToBitmap(Drawable drawable, int minWidth, int minHeight) {
		// ARGB_8888 keeps transparency, and setBounds makes the drawable fill the whole canvas
		// when drawn.
		Bitmap bitmapDrawable = Bitmap.createBitmap(minWidth, minHeight, Bitmap.Config.ARGB_8888);

		Canvas cvs = new Canvas(bitmapDrawable);
		drawable.setBounds(0, 0, minWidth, minHeight);
		drawable.draw(cvs);

		return bitmapDrawable;
	}
}
