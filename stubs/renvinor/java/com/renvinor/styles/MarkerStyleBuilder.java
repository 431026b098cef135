package com.renvinor.styles;

import com.renvinor.graphics.Bitmap;
import com.renvinor.graphics.Color;

/**
 * Stand-in for the map SDK's MarkerStyleBuilder (the SDK is a native renderer that cannot be had): builds a marker style.
 */
public class MarkerStyleBuilder {

  Bitmap bitmap;
  float size = 20;
  Color color = new Color(0xFFFFFFFF);
  boolean hideIfOverlapped = true;

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public void setSize(float size) {
    this.size = size;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public void setHideIfOverlapped(boolean hide) {
    hideIfOverlapped = hide;
  }

  public MarkerStyle buildStyle() {
    return new MarkerStyle(this);
  }
}
