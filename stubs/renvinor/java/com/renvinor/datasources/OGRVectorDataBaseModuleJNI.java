/*
 * Declarations only: nothing in this class loads a native library or gives these methods bodies.
 */
package com.renvinor.datasources;

/**
 * Stand-in for the map SDK's OGRVectorDataBaseModuleJNI (the SDK is a native renderer that cannot be had): native calls of OGRVectorDataBase.
 */
public class OGRVectorDataBaseModuleJNI {

  public final static native void delete_OGRVectorDataBase(long arg0);
  public final static native long new_OGRVectorDataBase(String arg0, boolean arg1);
  public final static native int OGRVectorDataBase_getLayerCount(long arg0, com.renvinor.datasources.OGRVectorDataBase arg1);
  public final static native long OGRVectorDataBase_getLayerNames(long arg0, com.renvinor.datasources.OGRVectorDataBase arg1);
  public final static native boolean OGRVectorDataBase_createLayer(long arg0, com.renvinor.datasources.OGRVectorDataBase arg1, String arg2, int arg3, int arg4);
  public final static native boolean OGRVectorDataBase_deleteLayer(long arg0, com.renvinor.datasources.OGRVectorDataBase arg1, int arg2);
  public final static native boolean OGRVectorDataBase_testCapability(long arg0, com.renvinor.datasources.OGRVectorDataBase arg1, String arg2);
  public final static native void OGRVectorDataBase_setConfigOption(String arg0, String arg1);
  public final static native String OGRVectorDataBase_getConfigOption(String arg0);
  public final static native String OGRVectorDataBase_swigGetClassName(long arg0, Object arg1);
  public final static native Object OGRVectorDataBase_swigGetDirectorObject(long arg0, Object arg1);
}
