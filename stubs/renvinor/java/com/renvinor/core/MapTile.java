/*
 * getCPtr registers the tile; the pointer constructor copies a registered tile, or zeros when none
 * is.
 */
package com.renvinor.core;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's MapTile (the SDK is a native renderer that cannot be had): a tile of a tile layer: its column, row and zoom.
 */
public class MapTile {

  private final int x, y, zoom;

  public MapTile(int x, int y, int zoom) {
    this.x = x;
    this.y = y;
    this.zoom = zoom;
  }

  public MapTile(long cPtr, boolean cMemoryOwn) {
    MapTile t = (MapTile) NativeObjects.get(cPtr);
    x = t == null ? 0 : t.x;
    y = t == null ? 0 : t.y;
    zoom = t == null ? 0 : t.zoom;
  }

  public static long getCPtr(MapTile obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj);
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getZoom() {
    return zoom;
  }
}
