/*
 * Declares the native entry points behind TextStyleBuilder: creating a native builder, reading and
 * setting font and stroke settings, building a style, and freeing it. Each instance call takes the
 * wrapper's raw pointer plus the wrapper object itself. buildStyle returns a raw pointer, which
 * TextStyleBuilder maps to null on zero or wraps through TextStyle.swigCreatePolymorphicInstance.
 */
package com.renvinor.styles;

import com.renvinor.graphics.Color;

public class TextStyleBuilderModuleJNI {
  public final static native long new_TextStyleBuilder();
  public final static native void TextStyleBuilder_setFontName(long jarg1, TextStyleBuilder jarg1_, String jarg2);
  public final static native String TextStyleBuilder_getFontName(long jarg1, TextStyleBuilder jarg1_);
  public final static native void TextStyleBuilder_setFontSize(long jarg1, TextStyleBuilder jarg1_, int jarg2);
  public final static native int TextStyleBuilder_getFontSize(long jarg1, TextStyleBuilder jarg1_);
  /**
   * The color goes in twice, as the pointer from Color.getCPtr and as the Color object; a null
   * color gives pointer 0.
   */
  public final static native void TextStyleBuilder_setStrokeColor(long jarg1, TextStyleBuilder jarg1_, long jarg2, Color jarg2_);
  public final static native long TextStyleBuilder_getStrokeColor(long jarg1, TextStyleBuilder jarg1_);
  public final static native void TextStyleBuilder_setStrokeWidth(long jarg1, TextStyleBuilder jarg1_, float jarg2);
  public final static native float TextStyleBuilder_getStrokeWidth(long jarg1, TextStyleBuilder jarg1_);
  public final static native long TextStyleBuilder_buildStyle(long jarg1, TextStyleBuilder jarg1_);
  public final static native String TextStyleBuilder_swigGetClassName(long jarg1, TextStyleBuilder jarg1_);
  public final static native Object TextStyleBuilder_swigGetDirectorObject(long jarg1, TextStyleBuilder jarg1_);
  /**
   * Its result is the pointer handed to the LabelStyleBuilder constructor, while the unconverted
   * pointer stays in TextStyleBuilder.swigCPtr.
   */
  public final static native long TextStyleBuilder_SWIGSmartPtrUpcast(long jarg1);
  /**
   * Called only from TextStyleBuilder.delete, and only while that wrapper still owns the native
   * memory.
   */
  public final static native void delete_TextStyleBuilder(long jarg1);
}
