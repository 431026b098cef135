package com.renvinor.graphics;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's Color (the SDK is a native renderer that cannot be had): an ARGB colour.
 */
public class Color {

  private final int argb;

  public Color(int argb) {
    this.argb = argb;
  }

  public Color(long cPtr, boolean cMemoryOwn) {
    Color c = (Color) NativeObjects.get(cPtr);
    argb = c == null ? 0 : c.argb;
  }

  public static long getCPtr(Color obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj);
  }

  public int getARGB() {
    return argb;
  }
}
