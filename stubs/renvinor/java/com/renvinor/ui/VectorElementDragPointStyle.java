package com.renvinor.ui;

/**
 * Stand-in for the map SDK's VectorElementDragPointStyle (the SDK is a native renderer that cannot be had): how the drag points of an edited element look.
 */
public enum VectorElementDragPointStyle {
  VECTOR_ELEMENT_DRAG_POINT_STYLE_NORMAL, VECTOR_ELEMENT_DRAG_POINT_STYLE_VIRTUAL, VECTOR_ELEMENT_DRAG_POINT_STYLE_SELECTED;

  public int swigValue() {
    return ordinal();
  }
}
