package com.renvinor.utils;

import com.renvinor.graphics.Bitmap;

/**
 * Stand-in for the map SDK's BitmapUtils (the SDK is a native renderer that cannot be had): bitmap conversions.
 */
public class BitmapUtils {

  public static Bitmap createBitmapFromAndroidBitmap(android.graphics.Bitmap bitmap) {
    return new Bitmap(bitmap);
  }
}
