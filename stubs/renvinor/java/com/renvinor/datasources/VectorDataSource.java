package com.renvinor.datasources;

/**
 * Stand-in for the map SDK's VectorDataSource (the SDK is a native renderer that cannot be had): the base of vector data sources.
 */
public class VectorDataSource {

  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public VectorDataSource(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
    swigCMemOwn = cMemoryOwn;
  }

  public static long getCPtr(VectorDataSource obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    swigCMemOwn = false;
  }

  protected void swigDirectorDisconnect() {
    delete();
  }

}
