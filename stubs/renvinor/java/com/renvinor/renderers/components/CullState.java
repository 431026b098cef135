package com.renvinor.renderers.components;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's CullState (the SDK is a native renderer that cannot be had): what the view shows when it asks a data source for elements.
 */
public class CullState {

  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public CullState(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
    swigCMemOwn = cMemoryOwn;
  }

  protected CullState() {
    this(0, true);
    swigCPtr = NativeObjects.register(this);
  }

  public static long getCPtr(CullState obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    swigCMemOwn = false;
  }

}
