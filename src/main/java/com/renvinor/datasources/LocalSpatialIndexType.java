/*
 * Names the spatial index kinds a LocalVectorDataSource can be built with; its constructor passes
 * the chosen constant's swigValue() code to native code.
 */
package com.renvinor.datasources;

public enum LocalSpatialIndexType {
  /**
 * dummy index, linear scan
 */
LOCAL_SPATIAL_INDEX_TYPE_NULL,
  /**
 * KD-tree spatial index
 */
LOCAL_SPATIAL_INDEX_TYPE_KDTREE;

  @Deprecated
public final static LocalSpatialIndexType KDTREE_SPATIAL_INDEX = LOCAL_SPATIAL_INDEX_TYPE_KDTREE;

  @Deprecated
public final static LocalSpatialIndexType NULL_SPATIAL_INDEX = LOCAL_SPATIAL_INDEX_TYPE_NULL;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an array index first, which hits when codes follow declaration order (NULL
   * is 0, KDTREE is 1); otherwise it scans every constant and throws IllegalArgumentException for
   * an unknown code such as 5.
   */
  public static LocalSpatialIndexType swigToEnum(int swigValue) {
    LocalSpatialIndexType[] swigValues = LocalSpatialIndexType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (LocalSpatialIndexType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + LocalSpatialIndexType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private LocalSpatialIndexType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private LocalSpatialIndexType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private LocalSpatialIndexType(LocalSpatialIndexType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the counter outside the enum because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
