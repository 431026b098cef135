package com.renvinor.graphics;

/**
 * Stand-in for the map SDK's Bitmap (the SDK is a native renderer that cannot be had): a bitmap that styles draw.
 */
public class Bitmap {

  private final android.graphics.Bitmap bitmap;

  public Bitmap(android.graphics.Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public android.graphics.Bitmap getAndroidBitmap() {
    return bitmap;
  }
}
