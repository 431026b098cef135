/*
 * Lists geometry kinds for OGR layers; OGRVectorDataBase.createLayer passes the chosen constant's
 * swigValue() to native code. All eight constants take no arguments, so codes run 0 to 7 in order.
 */
package com.renvinor.datasources;

public enum OGRGeometryType {
  OGR_GEOMETRY_TYPE_UNKNOWN,
  OGR_GEOMETRY_TYPE_POINT,
  OGR_GEOMETRY_TYPE_LINE,
  OGR_GEOMETRY_TYPE_POLYGON,
  OGR_GEOMETRY_TYPE_MULTIPOINT,
  OGR_GEOMETRY_TYPE_MULTILINE,
  OGR_GEOMETRY_TYPE_MULTIPOLYGON,
  OGR_GEOMETRY_TYPE_GEOMETRYCOLLECTION;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Example: 3 indexes straight to OGR_GEOMETRY_TYPE_POLYGON; 8 fails the bounds check, matches
   * nothing in the scan and throws IllegalArgumentException.
   */
  public static OGRGeometryType swigToEnum(int swigValue) {
    OGRGeometryType[] swigValues = OGRGeometryType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (OGRGeometryType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + OGRGeometryType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private OGRGeometryType() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * An explicit code also resets the counter to one past it, so a following no-argument constant
   * would continue from there.
   */
  @SuppressWarnings("unused")
  private OGRGeometryType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private OGRGeometryType(OGRGeometryType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
