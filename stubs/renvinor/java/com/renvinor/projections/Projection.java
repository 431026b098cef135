package com.renvinor.projections;

import com.renvinor.NativeObjects;
import com.renvinor.core.MapPos;

/**
 * Stand-in for the map SDK's Projection (the SDK is a native renderer that cannot be had): a map projection, converting to and from WGS84 longitude/latitude.
 */
public abstract class Projection {

  public static long getCPtr(Projection obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj);
  }

  public abstract MapPos fromWgs84(MapPos lonLat);

  public abstract MapPos toWgs84(MapPos pos);
}
