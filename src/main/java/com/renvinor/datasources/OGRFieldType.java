/*
 * Lists the attribute field types of OGR data, each carrying an int code for native calls; since
 * every constant is declared without arguments, codes run 0 to 6 in declaration order.
 */
package com.renvinor.datasources;

public enum OGRFieldType {
  OGR_FIELD_TYPE_UNKNOWN,
  OGR_FIELD_TYPE_INTEGER,
  OGR_FIELD_TYPE_REAL,
  OGR_FIELD_TYPE_STRING,
  OGR_FIELD_TYPE_DATE,
  OGR_FIELD_TYPE_TIME,
  OGR_FIELD_TYPE_DATETIME;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Example: 4 indexes straight to OGR_FIELD_TYPE_DATE; 7 or -1 falls through the scan and throws
   * IllegalArgumentException.
   */
  public static OGRFieldType swigToEnum(int swigValue) {
    OGRFieldType[] swigValues = OGRFieldType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (OGRFieldType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + OGRFieldType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private OGRFieldType() {
    // Each no-argument constant takes the counter's value and advances it.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private OGRFieldType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private OGRFieldType(OGRFieldType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
