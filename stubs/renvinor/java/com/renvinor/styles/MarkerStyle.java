package com.renvinor.styles;

/**
 * Stand-in for the map SDK's MarkerStyle (the SDK is a native renderer that cannot be had): how a marker looks.
 */
public class MarkerStyle {

  public final com.renvinor.graphics.Bitmap bitmap;
  public final float size;
  public final com.renvinor.graphics.Color color;
  public final boolean hideIfOverlapped;

  MarkerStyle(MarkerStyleBuilder b) {
    bitmap = b.bitmap;
    size = b.size;
    color = b.color;
    hideIfOverlapped = b.hideIfOverlapped;
  }
}
