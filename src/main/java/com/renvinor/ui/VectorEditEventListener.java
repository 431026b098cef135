package com.renvinor.ui;

import com.renvinor.geometry.Geometry;
import com.renvinor.styles.PointStyle;
import com.renvinor.utils.Log;
import com.renvinor.vectorelements.VectorElement;

/**
 * Callback interface for receiving vector element editing events (selection, modification, deletion).
 * 
 * @see com.renvinor.geometry.Geometry
 * @see com.renvinor.vectorelements.VectorElement
 */
public class VectorEditEventListener {
  /**
   * Native listener address. Zero after delete.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native listener.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native listener. Java overrides are not connected by this constructor.
   */
  public VectorEditEventListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VectorEditEventListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned. The address is always zeroed, so repeated calls or finalization after
   * an explicit delete do nothing further.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VectorEditEventListenerModuleJNI.delete_VectorEditEventListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership before delete, so the native object is not freed from here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * The native side takes over the lifetime, and delete stops freeing it.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    VectorEditEventListenerModuleJNI.VectorEditEventListener_change_ownership(this, swigCPtr, false);
  }

  /**
   * This wrapper becomes responsible for freeing the native listener.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    VectorEditEventListenerModuleJNI.VectorEditEventListener_change_ownership(this, swigCPtr, true);
  }

  /**
   * Returns null for address zero. It prefers the Java object already bound to the native
   * listener. Otherwise it instantiates a wrapper by class name from this package through its
   * (long, boolean) constructor, logging and returning null on any failure.
   */
  public static VectorEditEventListener swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      Object target = VectorEditEventListenerModuleJNI.VectorEditEventListener_swigGetDirectorObject(cPtr, null);
      if (target != null) {
        return (VectorEditEventListener)target;
      } else {
        String swigClassWrapper = VectorEditEventListenerModuleJNI.VectorEditEventListener_swigGetClassName(cPtr, null);
        try {
            Class<?> swigValClass = Class.forName("com.renvinor.ui" + "." + swigClassWrapper);
            java.lang.reflect.Constructor<?> constructor = swigValClass.getDeclaredConstructor(new Class[] {long.class, boolean.class});
            return (VectorEditEventListener)constructor.newInstance(new Object[] { cPtr, cMemoryOwn } );
        } catch (Exception e) {
            Log.error("Renvinor SDK: Could not instantiate class: "+ swigClassWrapper + " error: " + e.getMessage());
            return null;
        }
      }
    }
  }

/**
 * Called when user has interacted with vector element.
 * 
 * @param element selected element (element user clicked on).
 * @return true if vector should be selected as editable element, false otherwise.
 */
  public boolean onElementSelect(VectorElement element) {
    // Override to decide selection. A null element is passed to native code as address 0.
    return VectorEditEventListenerModuleJNI.VectorEditEventListener_onElementSelect(swigCPtr, this, VectorElement.getCPtr(element), element);
  }

/**
 * Called when user has released editable vector element.
 * @param element released element.
 */
  public void onElementDeselected(VectorElement element) {
    VectorEditEventListenerModuleJNI.VectorEditEventListener_onElementDeselected(swigCPtr, this, VectorElement.getCPtr(element), element);
  }

/**
 * Called when user has modified vector element (by dragging its points).
 * @param element dragged element.
 * @param newGeometry the new geometry of the element.
 */
  public void onElementModify(VectorElement element, Geometry newGeometry) {
    VectorEditEventListenerModuleJNI.VectorEditEventListener_onElementModify(swigCPtr, this, VectorElement.getCPtr(element), element, Geometry.getCPtr(newGeometry), newGeometry);
  }

/**
 * Called when user has deleted vector element.
 * @param element deleted element
 */
  public void onElementDelete(VectorElement element) {
    VectorEditEventListenerModuleJNI.VectorEditEventListener_onElementDelete(swigCPtr, this, VectorElement.getCPtr(element), element);
  }

/**
 * Called when user starts dragging vector element.
 * 
 * @param dragInfo The drag information.
 * @return Result flag indicating if the event should be further processed.
 */
  public VectorElementDragResult onDragStart(VectorElementDragInfo dragInfo) {
    // The native result is mapped through swigToEnum, which throws IllegalArgumentException for an
    // int with no matching constant.
    return VectorElementDragResult.swigToEnum(VectorEditEventListenerModuleJNI.VectorEditEventListener_onDragStart(swigCPtr, this, VectorElementDragInfo.getCPtr(dragInfo), dragInfo));
  }

/**
 * Called when user drags already selected vector element.
 * 
 * @param dragInfo The drag information.
 * @return Result flag indicating if the event should be further processed.
 */
  public VectorElementDragResult onDragMove(VectorElementDragInfo dragInfo) {
    return VectorElementDragResult.swigToEnum(VectorEditEventListenerModuleJNI.VectorEditEventListener_onDragMove(swigCPtr, this, VectorElementDragInfo.getCPtr(dragInfo), dragInfo));
  }

/**
 * Called when user finishes dragging vector element.
 * 
 * @param dragInfo The drag information.
 * @return Result flag indicating if the event should be further processed.
 */
  public VectorElementDragResult onDragEnd(VectorElementDragInfo dragInfo) {
    return VectorElementDragResult.swigToEnum(VectorEditEventListenerModuleJNI.VectorEditEventListener_onDragEnd(swigCPtr, this, VectorElementDragInfo.getCPtr(dragInfo), dragInfo));
  }

/**
 * Returns the point style used when editing a given vector element.
 * 
 * @param vectorElement The vector element which style is being requested.
 * @param dragPointStyle The desired style of vector element.
 * @return The point style to use, or null.
 */
  public PointStyle onSelectDragPointStyle(VectorElement vectorElement, VectorElementDragPointStyle dragPointStyle) {
    // dragPointStyle must not be null, because swigValue is called on it. A zero result gives
    // null. Otherwise the returned style wrapper owns the native style.
    long cPtr = VectorEditEventListenerModuleJNI.VectorEditEventListener_onSelectDragPointStyle(swigCPtr, this, VectorElement.getCPtr(vectorElement), vectorElement, dragPointStyle.swigValue());
    return (cPtr == 0) ? null : PointStyle.swigCreatePolymorphicInstance(cPtr, true);
  }

  public String swigGetClassName() {
    return VectorEditEventListenerModuleJNI.VectorEditEventListener_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return VectorEditEventListenerModuleJNI.VectorEditEventListener_swigGetDirectorObject(swigCPtr, this);
  }

  /**
   * Creates and owns a native listener, then connects it so native events call this object's
   * overrides. The connect step needs swigCPtr, which this(...) has just set.
   */
  public VectorEditEventListener() {
    this(VectorEditEventListenerModuleJNI.new_VectorEditEventListener(), true);
    VectorEditEventListenerModuleJNI.VectorEditEventListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
