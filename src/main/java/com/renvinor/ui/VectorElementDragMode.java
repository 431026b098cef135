/*
 * Maps the two drag modes to the ints used by native code. Both constants use the no-argument
 * constructor, so the SwigNext counter gives VERTEX 0 and ELEMENT 1 in declaration order.
 */
package com.renvinor.ui;

/**
 * Represents element edit drag mode.
 */
public enum VectorElementDragMode {
  VECTOR_ELEMENT_DRAG_MODE_VERTEX,
  VECTOR_ELEMENT_DRAG_MODE_ELEMENT;

  public final int swigValue() {
    return swigValue;
  }

  public static VectorElementDragMode swigToEnum(int swigValue) {
    VectorElementDragMode[] swigValues = VectorElementDragMode.class.getEnumConstants();
    // Fast path: when values match positions, swigToEnum(1) returns swigValues[1], ELEMENT.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VectorElementDragMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached when neither path matches; for example 5 fails the length check and the scan, so
    // this throws.
    throw new IllegalArgumentException("No enum " + VectorElementDragMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VectorElementDragMode() {
    // The counter lives in a nested class because Java forbids enum constructors from reading the
    // enum's own non-constant static fields.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VectorElementDragMode(int swigValue) {
    this.swigValue = swigValue;
    // Resets the counter so any later no-argument constants continue numbering from this value.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VectorElementDragMode(VectorElementDragMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
