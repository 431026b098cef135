package com.renvinor.styles;

import com.renvinor.graphics.Color;
import com.renvinor.utils.Log;

/**
 * Builder class for Text style objects.
*/
public class TextStyleBuilder extends LabelStyleBuilder {
  /**
   * Native address as a TextStyleBuilder. It is zero after delete, and the superclass holds the
   * upcast address.
   */
  private long swigCPtr;

  /**
   * Passes the base-type address up so the inherited label settings act on the same native
   * builder.
   */
  public TextStyleBuilder(long cPtr, boolean cMemoryOwn) {
    super(TextStyleBuilderModuleJNI.TextStyleBuilder_SWIGSmartPtrUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(TextStyleBuilder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * Safe to call twice: ownership is cleared before freeing and the pointer is zeroed. The
   * superclass is released even if this level was already cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TextStyleBuilderModuleJNI.delete_TextStyleBuilder(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Zero gives null. An existing bound Java object is returned as is. Otherwise a wrapper is built
   * by class name from this package, and any failure is logged and yields null.
   */
  public static TextStyleBuilder swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      Object target = TextStyleBuilderModuleJNI.TextStyleBuilder_swigGetDirectorObject(cPtr, null);
      if (target != null) {
        return (TextStyleBuilder)target;
      } else {
        String swigClassWrapper = TextStyleBuilderModuleJNI.TextStyleBuilder_swigGetClassName(cPtr, null);
        try {
            Class<?> swigValClass = Class.forName("com.renvinor.styles" + "." + swigClassWrapper);
            java.lang.reflect.Constructor<?> constructor = swigValClass.getDeclaredConstructor(new Class[] {long.class, boolean.class});
            return (TextStyleBuilder)constructor.newInstance(new Object[] { cPtr, cMemoryOwn } );
        } catch (Exception e) {
            Log.error("Renvinor SDK: Could not instantiate class: "+ swigClassWrapper + " error: " + e.getMessage());
            return null;
        }
      }
    }
  }

/**
 * Constructs a builder with default settings.
 */
  public TextStyleBuilder() {
    // Creates and owns a fresh native builder with default settings.
    this(TextStyleBuilderModuleJNI.new_TextStyleBuilder(), true);
  }

/**
 * Returns the font name.
 * @return The font name.
 */
  public String getFontName() {
    return TextStyleBuilderModuleJNI.TextStyleBuilder_getFontName(swigCPtr, this);
  }

/**
 * Defines the font name.
 * @param fontName The font name.
 */
  public void setFontName(String fontName) {
    TextStyleBuilderModuleJNI.TextStyleBuilder_setFontName(swigCPtr, this, fontName);
  }

/**
 * Returns the font size.
 * @return The font size.
 */
  public int getFontSize() {
    return TextStyleBuilderModuleJNI.TextStyleBuilder_getFontSize(swigCPtr, this);
  }

/**
 * Defines the font size.
 * @param fontSize The font size.
 */
  public void setFontSize(int fontSize) {
    TextStyleBuilderModuleJNI.TextStyleBuilder_setFontSize(swigCPtr, this, fontSize);
  }

/**
 * Returns the stroke color.
 * @return The stroke color used for label.
 */
  public Color getStrokeColor() {
    // Returns a new owning Color wrapper on each call.
    return new Color(TextStyleBuilderModuleJNI.TextStyleBuilder_getStrokeColor(swigCPtr, this), true);
  }

/**
 * Defines the stroke color.
 * @param strokeColor The stroke color for the label.
 */
  public void setStrokeColor(Color strokeColor) {
    // A null color is passed as address 0.
    TextStyleBuilderModuleJNI.TextStyleBuilder_setStrokeColor(swigCPtr, this, Color.getCPtr(strokeColor), strokeColor);
  }

/**
 * Returns the stroke width.
 * @return The stroke width used for label.
 */
  public float getStrokeWidth() {
    return TextStyleBuilderModuleJNI.TextStyleBuilder_getStrokeWidth(swigCPtr, this);
  }

/**
 * Defines the stroke width.
 * @param strokeWidth The stroke width for the label.
 */
  public void setStrokeWidth(float strokeWidth) {
    TextStyleBuilderModuleJNI.TextStyleBuilder_setStrokeWidth(swigCPtr, this, strokeWidth);
  }

/**
 * Constructs a valid style object based on current settings.
 * @return A new text style instance with current settings.
 */
  public TextStyle buildStyle() {
    // A zero result means no style was built and gives null. A built style is owned by the
    // returned wrapper.
    long cPtr = TextStyleBuilderModuleJNI.TextStyleBuilder_buildStyle(swigCPtr, this);
    return (cPtr == 0) ? null : TextStyle.swigCreatePolymorphicInstance(cPtr, true);
  }

  public String swigGetClassName() {
    return TextStyleBuilderModuleJNI.TextStyleBuilder_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return TextStyleBuilderModuleJNI.TextStyleBuilder_swigGetDirectorObject(swigCPtr, this);
  }

}
