/*
 * The pointer constructor copies a registered position, or zeros when none is.
 */
package com.renvinor.core;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's ScreenPos (the SDK is a native renderer that cannot be had): a point on the map view, in pixels.
 */
public class ScreenPos {

  private final float x, y;

  public ScreenPos(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public ScreenPos(long cPtr, boolean cMemoryOwn) {
    ScreenPos p = (ScreenPos) NativeObjects.get(cPtr);
    x = p == null ? 0 : p.x;
    y = p == null ? 0 : p.y;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }
}
