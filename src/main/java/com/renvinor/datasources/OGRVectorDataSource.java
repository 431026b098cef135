/*
 * Wraps a native OGR-backed vector data source, forwarding every call through
 * OGRVectorDataSourceModuleJNI with the native pointer swigCPtr and this object. An instance
 * either adopts an existing native pointer or creates a native object and then connects itself as
 * a director so native code can call back into Java. The inherited swigCMemOwn flag decides
 * whether delete frees the native object; delete zeroes this class's pointer and then runs the
 * base class cleanup. loadElements picks a different native entry point when the runtime class is
 * a Java subclass.
 */
package com.renvinor.datasources;

import com.renvinor.core.MapBounds;
import com.renvinor.geometry.GeometrySimplifier;
import com.renvinor.projections.Projection;
import com.renvinor.renderers.components.CullState;
import com.renvinor.styles.StyleSelector;
import com.renvinor.utils.Log;
import com.renvinor.vectorelements.VectorElement;
import com.renvinor.wrappedcommons.StringVector;
import com.renvinor.wrappedcommons.VectorElementVector;

public class OGRVectorDataSource extends VectorDataSource {
  /**
   * Native address used by every instance call here; set by the constructor and reset to 0 by
   * delete, after which instance calls pass 0.
   */
  private long swigCPtr;
  
  public OGRVectorDataSource(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer returned by OGRVectorDataSource_SWIGSmartPtrUpcast, while
    // this class keeps the unconverted cPtr for its own native calls, so the two classes hold
    // separate copies.
    super(OGRVectorDataSourceModuleJNI.OGRVectorDataSource_SWIGSmartPtrUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
public static long getCPtr(OGRVectorDataSource obj) {
    // A null wrapper maps to 0, so callers can pass an optional argument without a null check.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

/**
 * Runs delete when the garbage collector reclaims the object; after an explicit delete the zero
 * check turns this into a no-op for this class.
 */
protected void finalize() {
    delete();
  }

  
  /**
   * Synchronized so an explicit delete and a finalizer cannot both free the same native object;
   * the ownership flag is cleared before the native delete, and the pointer is zeroed even when
   * not owned, so a second call does nothing here before super.delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        OGRVectorDataSourceModuleJNI.delete_OGRVectorDataSource(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Clears ownership first so the following delete only drops the Java pointers and leaves the
   * native object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete and finalize no longer free the native object; the native side is told
   * through change_ownership with false.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    OGRVectorDataSourceModuleJNI.OGRVectorDataSource_change_ownership(this, swigCPtr, false);
  }

  /**
   * Makes this wrapper responsible for freeing the native object on delete, and tells the native
   * side through change_ownership with true.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    OGRVectorDataSourceModuleJNI.OGRVectorDataSource_change_ownership(this, swigCPtr, true);
  }

  /**
   * Pointer 0 gives null. If the native object already belongs to a Java instance, that same
   * instance is returned so identity is kept. Otherwise the class is looked up by native class
   * name in this package, e.g. "OGRVectorDataSource" becomes
   * "com.renvinor.datasources.OGRVectorDataSource". It must have a (long, boolean) constructor. Any
   * failure is logged and yields null.
   */
  public static OGRVectorDataSource swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }else{
      // Only the pointer is known here, so null is passed as the Java object; a non-null result is
      // the Java instance already connected to this native object.
      Object director = OGRVectorDataSourceModuleJNI.OGRVectorDataSource_swigGetDirectorObject(cPtr, null);
      if (director != null) {
        return (OGRVectorDataSource)director;
      }
  
      String name = OGRVectorDataSourceModuleJNI.OGRVectorDataSource_swigGetClassName(cPtr, null);
      try {
        Class<?> swigClass = Class.forName("com.renvinor.datasources." + name);
        Class<?>[] paramTypes = new Class<?>[] {long.class, boolean.class};
        Object[] params = new Object[] {cPtr, cMemoryOwn};
        java.lang.reflect.Constructor<?> constructor = swigClass.getDeclaredConstructor(paramTypes);
      
        // If the named class is not a subclass of OGRVectorDataSource, the cast throws and the
        // catch below logs it and returns null.
        return (OGRVectorDataSource)constructor.newInstance(params);
      } catch (Exception e) {
        Log.error("Renvinor SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
        return null;
      }
    }
  }

  /**
   * The new native object is owned by this wrapper (true), and director_connect with weak_global
   * true registers this instance so native virtual calls reach Java overrides.
   */
  public OGRVectorDataSource(Projection proj, StyleSelector styleSel, String downloadPath) {
    this(OGRVectorDataSourceModuleJNI.new_OGRVectorDataSource__SWIG_0(Projection.getCPtr(proj), proj, StyleSelector.getCPtr(styleSel), styleSel, downloadPath), true);
    OGRVectorDataSourceModuleJNI.OGRVectorDataSource_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Same setup as the other constructor, but built from an OGRVectorDataBase and a limit
   * maxTilesToLoad, both passed through unchanged.
   */
  public OGRVectorDataSource(Projection proj, StyleSelector styleSel, OGRVectorDataBase vbase, int maxTilesToLoad) {
    this(OGRVectorDataSourceModuleJNI.new_OGRVectorDataSource__SWIG_1(Projection.getCPtr(proj), proj, StyleSelector.getCPtr(styleSel), styleSel, OGRVectorDataBase.getCPtr(vbase), vbase, maxTilesToLoad), true);
    OGRVectorDataSourceModuleJNI.OGRVectorDataSource_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public String getCodePage() {
    return OGRVectorDataSourceModuleJNI.OGRVectorDataSource_getCodePage(swigCPtr, this);
  }

  public void setCodePage(String encoding) {
    OGRVectorDataSourceModuleJNI.OGRVectorDataSource_setCodePage(swigCPtr, this, encoding);
  }

  public GeometrySimplifier getGeometrySimplifier() {
    long cPtr = OGRVectorDataSourceModuleJNI.OGRVectorDataSource_getGeometrySimplifier(swigCPtr, this);
    // A 0 pointer gives null; otherwise the result owns its native object and may be an existing
    // director instance rather than a new wrapper.
    return (cPtr == 0) ? null : GeometrySimplifier.swigCreatePolymorphicInstance(cPtr, true);
  }

  public void setGeometrySimplifier(GeometrySimplifier geometrySimplifier) {
    OGRVectorDataSourceModuleJNI.OGRVectorDataSource_setGeometrySimplifier(swigCPtr, this, GeometrySimplifier.getCPtr(geometrySimplifier), geometrySimplifier);
  }

  public MapBounds getDataExtent() {
    // Each call wraps the returned native bounds in a new MapBounds that owns and later frees it.
    return new MapBounds(OGRVectorDataSourceModuleJNI.OGRVectorDataSource_getDataExtent(swigCPtr, this), true);
  }

  public int getFeatureCount() {
    return OGRVectorDataSourceModuleJNI.OGRVectorDataSource_getFeatureCount(swigCPtr, this);
  }

  public OGRGeometryType getGeometryType() {
    // The native integer is mapped back to the Java enum by swigToEnum.
    return OGRGeometryType.swigToEnum(OGRVectorDataSourceModuleJNI.OGRVectorDataSource_getGeometryType(swigCPtr, this));
  }

  public void add(VectorElement element) {
    OGRVectorDataSourceModuleJNI.OGRVectorDataSource_add(swigCPtr, this, VectorElement.getCPtr(element), element);
  }

  public boolean remove(VectorElement element) {
    return OGRVectorDataSourceModuleJNI.OGRVectorDataSource_remove(swigCPtr, this, VectorElement.getCPtr(element), element);
  }

  public boolean isCommitted() {
    return OGRVectorDataSourceModuleJNI.OGRVectorDataSource_isCommitted(swigCPtr, this);
  }

  public VectorElementVector commit() {
    // The returned vector owns its native storage, so each call gives an independent Java wrapper.
    return new VectorElementVector(OGRVectorDataSourceModuleJNI.OGRVectorDataSource_commit(swigCPtr, this), true);
  }

  public VectorElementVector rollback() {
    return new VectorElementVector(OGRVectorDataSourceModuleJNI.OGRVectorDataSource_rollback(swigCPtr, this), true);
  }

  public StringVector getFieldNames() {
    return new StringVector(OGRVectorDataSourceModuleJNI.OGRVectorDataSource_getFieldNames(swigCPtr, this), true);
  }

  public boolean createField(String name, OGRFieldType fieldType, int fieldWidth) {
    // The enum is passed as its native integer through swigValue, so a null fieldType throws
    // NullPointerException before the native call.
    return OGRVectorDataSourceModuleJNI.OGRVectorDataSource_createField(swigCPtr, this, name, fieldType.swigValue(), fieldWidth);
  }

  public boolean deleteField(int index) {
    return OGRVectorDataSourceModuleJNI.OGRVectorDataSource_deleteField(swigCPtr, this, index);
  }

  public VectorElementVector loadElements(CullState mapTile) {
    // For a plain OGRVectorDataSource the normal native call is used; for a Java subclass the
    // explicit variant runs the native base implementation, so a subclass calling
    // super.loadElements does not loop back into its own override through the director.
    return new VectorElementVector((getClass() == OGRVectorDataSource.class) ? OGRVectorDataSourceModuleJNI.OGRVectorDataSource_loadElements(swigCPtr, this, CullState.getCPtr(mapTile), mapTile) : OGRVectorDataSourceModuleJNI.OGRVectorDataSource_loadElementsSwigExplicitOGRVectorDataSource(swigCPtr, this, CullState.getCPtr(mapTile), mapTile), true);
  }

  public boolean testCapability(String type) {
    return OGRVectorDataSourceModuleJNI.OGRVectorDataSource_testCapability(swigCPtr, this, type);
  }

  /**
   * Static, so the option is set without any data source instance.
   */
  public static void setConfigOption(String key, String value) {
    OGRVectorDataSourceModuleJNI.OGRVectorDataSource_setConfigOption(key, value);
  }

  public static String getConfigOption(String key) {
    return OGRVectorDataSourceModuleJNI.OGRVectorDataSource_getConfigOption(key);
  }

  public String swigGetClassName() {
    return OGRVectorDataSourceModuleJNI.OGRVectorDataSource_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return OGRVectorDataSourceModuleJNI.OGRVectorDataSource_swigGetDirectorObject(swigCPtr, this);
  }

}
