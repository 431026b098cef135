package com.renvinor.geometry;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's GeometrySimplifier (the SDK is a native renderer that cannot be had): a simplifier of geometries that a data source may be given.
 */
public class GeometrySimplifier {

  public static long getCPtr(GeometrySimplifier obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj);
  }

  public static GeometrySimplifier swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    return (GeometrySimplifier) NativeObjects.get(cPtr);
  }
}
