/*
 * Declares the native entry points behind TextStyle: one constructor that takes every style
 * setting at once, read-only getters, class-name and director lookups, upcasting and deletion.
 */
package com.renvinor.styles;

import com.renvinor.graphics.Color;

public class TextStyleModuleJNI {
  /**
   * The two enum settings arrive as ints from swigValue(), and each Color is passed as both its
   * pointer and its object.
   */
  public final static native long new_TextStyle(long jarg1, Color jarg1_, float jarg2, float jarg3, boolean jarg4, boolean jarg5, float jarg6, float jarg7, int jarg8, boolean jarg9, float jarg10, float jarg11, boolean jarg12, int jarg13, int jarg14, String jarg15, int jarg16, long jarg17, Color jarg17_, float jarg18);
  /**
   * Returns a raw pointer that TextStyle.getFontColor wraps in a new Color marked as owning it.
   */
  public final static native long TextStyle_getFontColor(long jarg1, TextStyle jarg1_);
  public final static native String TextStyle_getFontName(long jarg1, TextStyle jarg1_);
  public final static native int TextStyle_getFontSize(long jarg1, TextStyle jarg1_);
  public final static native long TextStyle_getStrokeColor(long jarg1, TextStyle jarg1_);
  public final static native float TextStyle_getStrokeWidth(long jarg1, TextStyle jarg1_);
  public final static native String TextStyle_swigGetClassName(long jarg1, TextStyle jarg1_);
  public final static native Object TextStyle_swigGetDirectorObject(long jarg1, TextStyle jarg1_);
  public final static native long TextStyle_SWIGSmartPtrUpcast(long jarg1);
  public final static native void delete_TextStyle(long jarg1);
}
