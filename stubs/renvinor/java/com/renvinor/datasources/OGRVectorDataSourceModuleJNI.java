/*
 * Declarations only: nothing in this class loads a native library or gives these methods bodies,
 * so their results rest wholly on whatever native code is bound to them.
 */
package com.renvinor.datasources;

/**
 * Stand-in for the map SDK's OGRVectorDataSourceModuleJNI (the SDK is a native renderer that cannot be had): native calls of OGRVectorDataSource.
 */
public class OGRVectorDataSourceModuleJNI {

  public final static native long OGRVectorDataSource_SWIGSmartPtrUpcast(long arg0);
  public final static native void delete_OGRVectorDataSource(long arg0);
  public final static native void OGRVectorDataSource_change_ownership(com.renvinor.datasources.OGRVectorDataSource arg0, long arg1, boolean arg2);
  public final static native String OGRVectorDataSource_getCodePage(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1);
  public final static native void OGRVectorDataSource_setCodePage(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1, String arg2);
  public final static native long OGRVectorDataSource_getGeometrySimplifier(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1);
  public final static native long OGRVectorDataSource_getDataExtent(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1);
  public final static native int OGRVectorDataSource_getFeatureCount(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1);
  public final static native int OGRVectorDataSource_getGeometryType(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1);
  public final static native boolean OGRVectorDataSource_isCommitted(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1);
  public final static native long OGRVectorDataSource_commit(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1);
  public final static native long OGRVectorDataSource_rollback(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1);
  public final static native long OGRVectorDataSource_getFieldNames(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1);
  public final static native boolean OGRVectorDataSource_createField(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1, String arg2, int arg3, int arg4);
  public final static native boolean OGRVectorDataSource_deleteField(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1, int arg2);
  public final static native boolean OGRVectorDataSource_testCapability(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1, String arg2);
  public final static native void OGRVectorDataSource_setConfigOption(String arg0, String arg1);
  public final static native String OGRVectorDataSource_getConfigOption(String arg0);
  public final static native String OGRVectorDataSource_swigGetClassName(long arg0, Object arg1);
  public final static native Object OGRVectorDataSource_swigGetDirectorObject(long arg0, Object arg1);
  public final static native void OGRVectorDataSource_director_connect(com.renvinor.datasources.OGRVectorDataSource arg0, long arg1, boolean arg2, boolean arg3);
  public final static native void OGRVectorDataSource_setGeometrySimplifier(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1, long arg2, com.renvinor.geometry.GeometrySimplifier arg3);
  public final static native void OGRVectorDataSource_add(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1, long arg2, com.renvinor.vectorelements.VectorElement arg3);
  public final static native boolean OGRVectorDataSource_remove(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1, long arg2, com.renvinor.vectorelements.VectorElement arg3);
  public final static native long OGRVectorDataSource_loadElements(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1, long arg2, com.renvinor.renderers.components.CullState arg3);
  public final static native long OGRVectorDataSource_loadElementsSwigExplicitOGRVectorDataSource(long arg0, com.renvinor.datasources.OGRVectorDataSource arg1, long arg2, com.renvinor.renderers.components.CullState arg3);
  public final static native long new_OGRVectorDataSource__SWIG_0(long arg0, com.renvinor.projections.Projection arg1, long arg2, com.renvinor.styles.StyleSelector arg3, String arg4);
  public final static native long new_OGRVectorDataSource__SWIG_1(long arg0, com.renvinor.projections.Projection arg1, long arg2, com.renvinor.styles.StyleSelector arg3, long arg4, com.renvinor.datasources.OGRVectorDataBase arg5, int arg6);
}
