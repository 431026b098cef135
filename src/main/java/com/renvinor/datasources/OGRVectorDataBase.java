/*
 * Wraps a native OGR vector database and forwards layer queries, layer creation and deletion, and
 * capability tests to native code through the object's raw pointer. An instance either owns the
 * native object, as when opened by path, or merely refers to it; delete() frees only an owned
 * object and then zeroes the pointer. Configuration options are static and need no open database.
 */
package com.renvinor.datasources;

import com.renvinor.utils.Log;
import com.renvinor.wrappedcommons.StringVector;

public class OGRVectorDataBase {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public OGRVectorDataBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(OGRVectorDataBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable: the first call frees an owned native object, clears ownership so
   * it is never freed twice, and zeroes the pointer; later calls, including the one from finalize,
   * do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        OGRVectorDataBaseModuleJNI.delete_OGRVectorDataBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns the Java object already bound to the native one if there is one; otherwise builds the
   * class that native code names, from this package, through its (long, boolean) constructor,
   * logging and returning null when that fails.
   */
  public static OGRVectorDataBase swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }

    Object director = OGRVectorDataBaseModuleJNI.OGRVectorDataBase_swigGetDirectorObject(cPtr, null);
    if (director != null) {
      return (OGRVectorDataBase)director;
    }
    String className = OGRVectorDataBaseModuleJNI.OGRVectorDataBase_swigGetClassName(cPtr, null);
    Class<?> clazz;
    try {
      clazz = Class.forName("com.renvinor.datasources." + className);
      java.lang.reflect.Constructor<?> ctor = clazz.getDeclaredConstructor(new Class<?>[] { long.class, boolean.class });
      return (OGRVectorDataBase)ctor.newInstance(new Object[] { cPtr, cMemoryOwn });
    } catch(Exception e) { 
      Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + e.getMessage());
      return null; 
    }
  }

  /**
   * Opening or creating by path gives the wrapper ownership, so delete() or finalization frees the
   * native database.
   */
  public OGRVectorDataBase(String path, boolean createNew) {
    this(OGRVectorDataBaseModuleJNI.new_OGRVectorDataBase(path, createNew), true);
  }

  public int getLayerCount() {
    return OGRVectorDataBaseModuleJNI.OGRVectorDataBase_getLayerCount(swigCPtr, this);
  }

  public StringVector getLayerNames() {
    return new StringVector(OGRVectorDataBaseModuleJNI.OGRVectorDataBase_getLayerNames(swigCPtr, this), true);
  }

  public boolean createLayer(String layerName, int srsId, OGRGeometryType type) {
    return OGRVectorDataBaseModuleJNI.OGRVectorDataBase_createLayer(swigCPtr, this, layerName, srsId, type.swigValue());
  }

  public boolean deleteLayer(int index) {
    return OGRVectorDataBaseModuleJNI.OGRVectorDataBase_deleteLayer(swigCPtr, this, index);
  }

  public boolean testCapability(String capability) {
    return OGRVectorDataBaseModuleJNI.OGRVectorDataBase_testCapability(swigCPtr, this, capability);
  }

  public static void setConfigOption(String key, String value) {
    OGRVectorDataBaseModuleJNI.OGRVectorDataBase_setConfigOption(key, value);
  }

  public static String getConfigOption(String key) {
    return OGRVectorDataBaseModuleJNI.OGRVectorDataBase_getConfigOption(key);
  }

  public String swigGetClassName() {
    return OGRVectorDataBaseModuleJNI.OGRVectorDataBase_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return OGRVectorDataBaseModuleJNI.OGRVectorDataBase_swigGetDirectorObject(swigCPtr, this);
  }

}
