package com.renvinor.ui;

import com.renvinor.core.MapPos;
import com.renvinor.core.ScreenPos;
import com.renvinor.vectorelements.VectorElement;

/**
 * Represents vector element drag event information.
 * 
 * It is the argument for onDragStart, onDragMove, onDragEnd callback functions.
 *  
 * @see VectorEditEventListener#onDragStart
 * @see VectorEditEventListener#onDragMove
 * @see VectorEditEventListener#onDragEnd
 */
public class VectorElementDragInfo {
  /**
   * Native address of the drag info. Zero after delete.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native drag info. When cMemoryOwn is true, delete frees it.
   */
  public VectorElementDragInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VectorElementDragInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned. The address is always zeroed, so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VectorElementDragInfoModuleJNI.delete_VectorElementDragInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equality means wrapping the same native address, so two wrappers around one object are equal.
   * Deleted wrappers all hold 0 and compare equal to each other.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof VectorElementDragInfo)
      equal = (((VectorElementDragInfo)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  /**
   * Uses the low 32 bits of the address, which keeps it consistent with equals.
   */
  public int hashCode() {
    return (int)swigCPtr;
  }

/**
 * Returns the drag event mode.
 * @return the drag event mode (vertex/element).
 */
  public VectorElementDragMode getDragMode() {
    return VectorElementDragMode.swigToEnum(VectorElementDragInfoModuleJNI.VectorElementDragInfo_getDragMode(swigCPtr, this));
  }

/**
 * Returns the dragged (dropped) position on screen.
 * @return The dragged (dropped) position on screen.
 */
  public ScreenPos getScreenPos() {
    // Each call returns a new owning ScreenPos wrapper. The same applies to getMapPos.
    return new ScreenPos(VectorElementDragInfoModuleJNI.VectorElementDragInfo_getScreenPos(swigCPtr, this), true);
  }

/**
 * Returns the dragged (dropped) position on map.
 * @return The dragged (dropped) position on map.
 */
  public MapPos getMapPos() {
    return new MapPos(VectorElementDragInfoModuleJNI.VectorElementDragInfo_getMapPos(swigCPtr, this), true);
  }

/**
 * Returns the dragged vector element.
 * @return The dragged vector element.
 */
  public VectorElement getVectorElement() {
    // A zero address gives null. Otherwise the wrapper matches the element's native dynamic class
    // and owns its handle.
    long cPtr = VectorElementDragInfoModuleJNI.VectorElementDragInfo_getVectorElement(swigCPtr, this);
    return (cPtr == 0) ? null : VectorElement.swigCreatePolymorphicInstance(cPtr, true);
  }

}
