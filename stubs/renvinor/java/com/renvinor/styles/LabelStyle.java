package com.renvinor.styles;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's LabelStyle (the SDK is a native renderer that cannot be had): the base of a text label's style.
 */
public class LabelStyle {

  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public LabelStyle(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
    swigCMemOwn = cMemoryOwn;
  }

  public static long getCPtr(LabelStyle obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    swigCMemOwn = false;
  }

}
