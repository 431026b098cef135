package com.renvinor.ui;

import com.renvinor.utils.Log;

/**
 * Callback interface for receiving map events.
 * 
 * This callback is for receiving map movement events (completion of panning/zooming/rotating) and map
 * clicks/taps events.
 */
public class MapEventListener {
  /**
   * Native listener address. Zero after delete.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native listener.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native listener without connecting Java callbacks.
   */
  public MapEventListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MapEventListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * Frees the native listener only if owned. It always drops the address, and repeated calls are
   * harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MapEventListenerModuleJNI.delete_MapEventListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared first, so delete only drops the address and never frees.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Hands the lifetime to the native side. Afterward delete no longer frees the native object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    MapEventListenerModuleJNI.MapEventListener_change_ownership(this, swigCPtr, false);
  }

  /**
   * Makes this wrapper responsible for freeing the native listener again.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    MapEventListenerModuleJNI.MapEventListener_change_ownership(this, swigCPtr, true);
  }

  public static MapEventListener swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      Object target = MapEventListenerModuleJNI.MapEventListener_swigGetDirectorObject(cPtr, null);
      if (target != null) {
        return (MapEventListener)target;
      } else {
        String swigClassWrapper = MapEventListenerModuleJNI.MapEventListener_swigGetClassName(cPtr, null);
        try {
            Class<?> swigValClass = Class.forName("com.renvinor.ui" + "." + swigClassWrapper);
            java.lang.reflect.Constructor<?> constructor = swigValClass.getDeclaredConstructor(new Class[] {long.class, boolean.class});
            return (MapEventListener)constructor.newInstance(new Object[] { cPtr, cMemoryOwn } );
        } catch (Exception e) {
            Log.error("Renvinor SDK: Could not instantiate class: "+ swigClassWrapper + " error: " + e.getMessage());
            return null;
        }
      }
    }
  }

/**
 * Called when map control completes map animation of zoom/panning/rotation.
 */
  public void onMapMoved() {
    // Subclasses override these to receive events. The base versions just call the native
    // implementation.
    MapEventListenerModuleJNI.MapEventListener_onMapMoved(swigCPtr, this);
  }

/**
 * Called when map click occurs on an empty map surface (no vector element clicks occured).
 *
 * @param mapClickInfo The click information.
 */
  public void onMapClicked(MapClickInfo mapClickInfo) {
    MapEventListenerModuleJNI.MapEventListener_onMapClicked(swigCPtr, this, MapClickInfo.getCPtr(mapClickInfo), mapClickInfo);
  }

/**
 * Called when user clicks on vector elements on map.
 * @param clickInfo The vector element click information (including clicked positions and actual vector elements).
 */
  public void onVectorElementClicked(VectorElementsClickInfo clickInfo) {
    MapEventListenerModuleJNI.MapEventListener_onVectorElementClicked(swigCPtr, this, VectorElementsClickInfo.getCPtr(clickInfo), clickInfo);
  }

  public String swigGetClassName() {
    return MapEventListenerModuleJNI.MapEventListener_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return MapEventListenerModuleJNI.MapEventListener_swigGetDirectorObject(swigCPtr, this);
  }

  /**
   * Connecting must follow this(...), because it needs swigCPtr set. Once connected, native events
   * reach this object's overrides.
   */
  public MapEventListener() {
    this(MapEventListenerModuleJNI.new_MapEventListener(), true);
    MapEventListenerModuleJNI.MapEventListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
