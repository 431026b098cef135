package com.renvinor.ui;

/**
 * Stand-in for the map SDK's VectorElementDragResult (the SDK is a native renderer that cannot be had): what a drag of an edited element does.
 */
public enum VectorElementDragResult {
  VECTOR_ELEMENT_DRAG_RESULT_IGNORE, VECTOR_ELEMENT_DRAG_RESULT_STOP, VECTOR_ELEMENT_DRAG_RESULT_MODIFY, VECTOR_ELEMENT_DRAG_RESULT_DELETE;

  public static VectorElementDragResult swigToEnum(long value) {
    // A value outside the four constants throws ArrayIndexOutOfBoundsException here, not the
    // IllegalArgumentException that SWIG's generated enums throw.
    return values()[(int) value];
  }
}
