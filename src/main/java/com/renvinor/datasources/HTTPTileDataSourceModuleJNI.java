/*
 * Declares the native entry points behind HTTPTileDataSource and the static callbacks through
 * which native code reaches Java overrides. Wrapper calls go one way, passing the object's raw
 * pointer together with the Java object. The SwigDirector_ methods go the other way: they receive
 * a raw pointer and wrap it in a Java object before calling the overridable method. The static
 * block initialises the native module once, when this class is first loaded, so this runs before
 * any of these methods can be used.
 */
package com.renvinor.datasources;

import com.renvinor.core.MapTile;
import com.renvinor.core.TileData;
import com.renvinor.wrappedcommons.StringMap;

public class HTTPTileDataSourceModuleJNI {
  public final static native long new_HTTPTileDataSource(int jarg1, int jarg2, String jarg3);
  public final static native String HTTPTileDataSource_buildTileUrl(long jCPtr, HTTPTileDataSource jself, long jarg1, MapTile jarg1_);
  public final static native String HTTPTileDataSource_buildTileUrlSwigExplicitHTTPTileDataSource(long jCPtr, HTTPTileDataSource jself, long jarg1, MapTile jarg1_);
  public final static native long HTTPTileDataSource_loadTile(long jCPtr, HTTPTileDataSource jself, long jarg1, MapTile jarg1_);
  public final static native long HTTPTileDataSource_loadTileSwigExplicitHTTPTileDataSource(long jCPtr, HTTPTileDataSource jself, long jarg1, MapTile jarg1_);
  public final static native long HTTPTileDataSource_getHTTPHeaders(long jCPtr, HTTPTileDataSource jself);
  public final static native void HTTPTileDataSource_setHTTPHeaders(long jCPtr, HTTPTileDataSource jself, long jarg1, StringMap jarg1_);
  public final static native void delete_HTTPTileDataSource(long jarg1);
  public final static native String HTTPTileDataSource_swigGetClassName(long jCPtr, HTTPTileDataSource jself);
  public final static native Object HTTPTileDataSource_swigGetDirectorObject(long jCPtr, HTTPTileDataSource jself);
  public final static native void HTTPTileDataSource_director_connect(HTTPTileDataSource obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void HTTPTileDataSource_change_ownership(HTTPTileDataSource obj, long cptr, boolean take_or_release);
  public final static native long HTTPTileDataSource_SWIGSmartPtrUpcast(long cPtr);
  private final static native void swig_module_init();

  static {
    swig_module_init();
  }

  /**
   * Wraps the tile pointer in a MapTile with true as its second argument, lets the Java loadTile
   * (possibly a subclass override) produce the result, and returns that TileData's raw pointer.
   */
  public static long SwigDirector_HTTPTileDataSource_loadTile(HTTPTileDataSource self, long jarg1) {
    return TileData.getCPtr(self.loadTile(new MapTile(jarg1, true)));
  }

  public static void SwigDirector_HTTPTileDataSource_notifyTilesChanged(HTTPTileDataSource self, boolean jarg1) {
    self.notifyTilesChanged(jarg1);
  }

  public static String SwigDirector_HTTPTileDataSource_buildTileUrl(HTTPTileDataSource self, long jarg1) {
    return self.buildTileUrl(new MapTile(jarg1, true));
  }

}
