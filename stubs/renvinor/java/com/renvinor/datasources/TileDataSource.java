package com.renvinor.datasources;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's TileDataSource (the SDK is a native renderer that cannot be had): the base of tile data sources: the zoom levels it has tiles for.
 */
public class TileDataSource {

  protected transient boolean swigCMemOwn;
  private final int minZoom, maxZoom;

  public TileDataSource(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    minZoom = 0;
    maxZoom = 24;
  }

  protected TileDataSource(int minZoom, int maxZoom) {
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
  }

  public static long getCPtr(TileDataSource obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj);
  }

  public int getMinZoom() {
    return minZoom;
  }

  public int getMaxZoom() {
    return maxZoom;
  }

  /**
   * The layers showing this source take its tiles again; the stand-in draws none.
   */
  public void notifyTilesChanged(boolean removeTiles) {
  }

  public synchronized void delete() {
    swigCMemOwn = false;
  }
}
