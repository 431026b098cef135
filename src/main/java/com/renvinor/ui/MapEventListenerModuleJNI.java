/*
 * Carries calls in both directions for MapEventListener: the native methods let the wrapper
 * create, connect, forward events to and free a native listener, while the static SwigDirector_
 * methods are entry points native code calls to deliver events to the Java object. The static
 * initializer runs swig_module_init when the class loads, before any of these methods can be used.
 */
package com.renvinor.ui;

public class MapEventListenerModuleJNI {
  public final static native long new_MapEventListener();
  /**
   * The no-argument MapEventListener constructor calls this right after new_MapEventListener,
   * passing true for weak_global.
   */
  public final static native void MapEventListener_director_connect(MapEventListener obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * swigReleaseOwnership passes false and swigTakeOwnership passes true, after setting swigCMemOwn
   * to match.
   */
  public final static native void MapEventListener_change_ownership(MapEventListener obj, long cptr, boolean take_or_release);
  public final static native void MapEventListener_onMapMoved(long jarg1, MapEventListener jarg1_);
  public final static native void MapEventListener_onMapClicked(long jarg1, MapEventListener jarg1_, long jarg2, MapClickInfo jarg2_);
  public final static native void MapEventListener_onVectorElementClicked(long jarg1, MapEventListener jarg1_, long jarg2, VectorElementsClickInfo jarg2_);
  public final static native String MapEventListener_swigGetClassName(long jarg1, MapEventListener jarg1_);
  public final static native Object MapEventListener_swigGetDirectorObject(long jarg1, MapEventListener jarg1_);
  public final static native void delete_MapEventListener(long jarg1);
  private static native void swig_module_init();
  static {
    // Runs once at class load, so it precedes every other native call declared here.
    swig_module_init();
  }
  /**
   * Calling through self reaches any onMapMoved override in a subclass.
   */
  public static void SwigDirector_MapEventListener_onMapMoved(MapEventListener self) {
    self.onMapMoved();
  }

  public static void SwigDirector_MapEventListener_onMapClicked(MapEventListener self, long mapClickInfo) {
    // The raw pointer is wrapped in a new MapClickInfo marked as owning its native object.
    self.onMapClicked(new MapClickInfo(mapClickInfo, true));
  }

  public static void SwigDirector_MapEventListener_onVectorElementClicked(MapEventListener self, long clickInfo) {
    self.onVectorElementClicked(new VectorElementsClickInfo(clickInfo, true));
  }

}
