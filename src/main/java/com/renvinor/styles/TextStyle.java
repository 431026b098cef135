package com.renvinor.styles;

import com.renvinor.graphics.Color;
import com.renvinor.utils.Log;

/**
 * Style for text labels.
*/
public class TextStyle extends LabelStyle {
  /**
   * Native address of this object as a TextStyle. The superclass keeps its own upcast address.
   * Zero after delete.
   */
  private long swigCPtr;

  /**
   * Wraps an existing native style. If cMemoryOwn is true, this wrapper frees it. The superclass
   * gets the address converted to the base type, so each level holds a typed handle to the same
   * native object.
   */
  public TextStyle(long cPtr, boolean cMemoryOwn) {
    super(TextStyleModuleJNI.TextStyle_SWIGSmartPtrUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a missing style can be passed straight to native code.
   */
  public static long getCPtr(TextStyle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs when the collector reclaims the wrapper. After an explicit delete this does nothing here.
   */
  @Override protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing and then zeroes the pointer, so a second call or the finalizer
   * never frees twice. The superclass always releases its own handle, even when this level was
   * already cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TextStyleModuleJNI.delete_TextStyle(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Returns null for a zero address. Otherwise it reuses the Java object already bound to the
   * native one. Failing that, it builds a wrapper for the native dynamic class, looked up by name
   * in this package, which needs a (long, boolean) constructor. Any reflection failure is logged
   * and yields null instead of throwing.
   */
  public static TextStyle swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      Object target = TextStyleModuleJNI.TextStyle_swigGetDirectorObject(cPtr, null);
      if (target != null) {
        return (TextStyle)target;
      } else {
        String swigClassWrapper = TextStyleModuleJNI.TextStyle_swigGetClassName(cPtr, null);
        try {
            Class<?> swigValClass = Class.forName("com.renvinor.styles" + "." + swigClassWrapper);
            java.lang.reflect.Constructor<?> constructor = swigValClass.getDeclaredConstructor(new Class[] {long.class, boolean.class});
            return (TextStyle)constructor.newInstance(new Object[] { cPtr, cMemoryOwn } );
        } catch (Exception e) {
            Log.error("Renvinor SDK: Could not instantiate class: "+ swigClassWrapper + " error: " + e.getMessage());
            return null;
        }
      }
    }
  }

/**
 * Constructs a separate text style instance with given parameters.
 * @param fontColor The color for font.
 * @param anchorPointX The horisontal anchor point.
 * @param anchorPointY The vertical anchor point.
 * @param horizontalCentering If true, then the text is horisontally centered on given position.
 * @param verticalCentering If true, then the text is vertically centered on given position.
 * @param minTextScaleDistance The minimum camera distance from which text will be scaled by camera distance.
 * @param maxTextScaleDistance The maximum camera distance from which text will be scaled by camera distance.
 * @param drawOrder Draw order value.
 * @param clickable Whether or not the object should be clickable.
 * @param offsetX The horisontal offset of the text from position.
 * @param offsetY The vertical offset of the text from position.
 * @param keepUpright Whether the text is kept upright.
 * @param orientationMode The orientation mode.
 * @param scalingMode The scaling mode.
 * @param fontName The name of the font.
 * @param fontSize The size of font.
 * @param strokeColor The color of font stroke.
 * @param strokeWidth The width of font stroke.
 */
  public TextStyle(Color fontColor, float anchorPointX, float anchorPointY, boolean horizontalCentering, boolean verticalCentering, float minTextScaleDistance, float maxTextScaleDistance, int drawOrder, boolean clickable, float offsetX, float offsetY, boolean keepUpright, BillboardOrientation orientationMode, BillboardScaling scalingMode, String fontName, int fontSize, Color strokeColor, float strokeWidth) {
    // The new native style is owned by this wrapper. orientationMode and scalingMode must not be
    // null, because swigValue is called on them.
    this(TextStyleModuleJNI.new_TextStyle(Color.getCPtr(fontColor), fontColor, anchorPointX, anchorPointY, horizontalCentering, verticalCentering, minTextScaleDistance, maxTextScaleDistance, drawOrder, clickable, offsetX, offsetY, keepUpright, orientationMode.swigValue(), scalingMode.swigValue(), fontName, fontSize, Color.getCPtr(strokeColor), strokeColor, strokeWidth), true);
  }

/**
 * Returns the font color.
 * @return The font color used for text.
 */
  public Color getFontColor() {
    // Each call returns a separate owning Color wrapper.
    return new Color(TextStyleModuleJNI.TextStyle_getFontColor(swigCPtr, this), true);
  }

/**
 * Returns the font name.
 * @return The font name.
 */
  public String getFontName() {
    return TextStyleModuleJNI.TextStyle_getFontName(swigCPtr, this);
  }

/**
 * Returns the font size.
 * @return The font size.
 */
  public int getFontSize() {
    return TextStyleModuleJNI.TextStyle_getFontSize(swigCPtr, this);
  }

/**
 * Returns the stroke color.
 * @return The stroke color used for text.
 */
  public Color getStrokeColor() {
    return new Color(TextStyleModuleJNI.TextStyle_getStrokeColor(swigCPtr, this), true);
  }

/**
 * Returns the stroke width.
 * @return The stroke width.
 */
  public float getStrokeWidth() {
    return TextStyleModuleJNI.TextStyle_getStrokeWidth(swigCPtr, this);
  }

  public String swigGetClassName() {
    return TextStyleModuleJNI.TextStyle_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return TextStyleModuleJNI.TextStyle_swigGetDirectorObject(swigCPtr, this);
  }

}
