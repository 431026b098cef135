/*
 * delete only clears the ownership flag; nothing is freed.
 */
package com.renvinor.core;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's MapBounds (the SDK is a native renderer that cannot be had): the bounds of a data source.
 */
public class MapBounds {

  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public MapBounds(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
    swigCMemOwn = cMemoryOwn;
  }

  protected MapBounds() {
    this(0, true);
    swigCPtr = NativeObjects.register(this);
  }

  public static long getCPtr(MapBounds obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    swigCMemOwn = false;
  }

}
