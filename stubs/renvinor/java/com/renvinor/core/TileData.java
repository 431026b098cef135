/*
 * delete only clears the ownership flag; nothing is freed.
 */
package com.renvinor.core;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's TileData (the SDK is a native renderer that cannot be had): the data of a tile.
 */
public class TileData {

  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public TileData(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
    swigCMemOwn = cMemoryOwn;
  }

  protected TileData() {
    this(0, true);
    swigCPtr = NativeObjects.register(this);
  }

  public static long getCPtr(TileData obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    swigCMemOwn = false;
  }

}
