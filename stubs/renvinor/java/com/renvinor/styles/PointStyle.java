package com.renvinor.styles;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's PointStyle (the SDK is a native renderer that cannot be had): how a point looks.
 */
public class PointStyle {

  public static PointStyle swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    return (PointStyle) NativeObjects.get(cPtr);
  }
}
