package com.renvinor.geometry;

import com.renvinor.NativeObjects;
import com.renvinor.core.MapPos;

/**
 * Stand-in for the map SDK's Geometry (the SDK is a native renderer that cannot be had): the geometry of a vector element: here its centre.
 */
public class Geometry {

  private final MapPos center;

  public Geometry(MapPos center) {
    this.center = center;
  }

  public static long getCPtr(Geometry obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj);
  }

  public MapPos getCenterPos() {
    return center;
  }
}
