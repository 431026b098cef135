/*
 * The pointer constructor copies the coordinates registered under that pointer, or zeros when none
 * are.
 */
package com.renvinor.core;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's MapPos (the SDK is a native renderer that cannot be had): a point (x, y, z), in a projection's units or as longitude/latitude.
 */
public class MapPos {

  private final double x, y, z;

  public MapPos(double x, double y) {
    this(x, y, 0);
  }

  public MapPos(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public MapPos(long cPtr, boolean cMemoryOwn) {
    MapPos p = (MapPos) NativeObjects.get(cPtr);
    x = p == null ? 0 : p.x;
    y = p == null ? 0 : p.y;
    z = p == null ? 0 : p.z;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  @Override
  public String toString() {
    return "MapPos [x=" + x + ", y=" + y + ", z=" + z + "]";
  }
}
