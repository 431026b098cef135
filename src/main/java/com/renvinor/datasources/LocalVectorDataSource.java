package com.renvinor.datasources;

import com.renvinor.core.MapBounds;
import com.renvinor.geometry.GeometrySimplifier;
import com.renvinor.projections.Projection;
import com.renvinor.renderers.components.CullState;
import com.renvinor.utils.Log;
import com.renvinor.vectorelements.VectorElement;
import com.renvinor.wrappedcommons.VectorElementVector;

/**
 * Wrapper that owns or borrows a native local vector data source. It keeps its own pointer next to
 * the upcast pointer held by the base class.
 */
public class LocalVectorDataSource extends VectorDataSource {
  private long swigCPtr;

  public LocalVectorDataSource(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer converted to its own type. swigCPtr keeps the derived
    // pointer that every call in this class uses.
    super(LocalVectorDataSourceModuleJNI.LocalVectorDataSource_SWIGSmartPtrUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(LocalVectorDataSource obj) {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LocalVectorDataSourceModuleJNI.delete_LocalVectorDataSource(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  protected void swigDirectorDisconnect() {
    // Ownership is dropped first, so this delete only forgets the pointer and does not free the
    // native object.
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete() no longer frees the native object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    LocalVectorDataSourceModuleJNI.LocalVectorDataSource_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    LocalVectorDataSourceModuleJNI.LocalVectorDataSource_change_ownership(this, swigCPtr, true);
  }

  /**
   * Pointer 0 gives null. If a Java object is already attached to the native object, that object
   * is returned. Otherwise the wrapper class is found by the native class name in this package
   * through its (long, boolean) constructor. Any failure is logged and gives null.
   */
  public static LocalVectorDataSource swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }

    Object director = LocalVectorDataSourceModuleJNI.LocalVectorDataSource_swigGetDirectorObject(cPtr, null);
    if (director != null) {
      return (LocalVectorDataSource)director;
    }
    String className = LocalVectorDataSourceModuleJNI.LocalVectorDataSource_swigGetClassName(cPtr, null);
    Class<?> clazz;
    try {
      clazz = Class.forName("com.renvinor.datasources." + className);
      java.lang.reflect.Constructor<?> ctor = clazz.getDeclaredConstructor(new Class<?>[] { long.class, boolean.class });
      return (LocalVectorDataSource)ctor.newInstance(new Object[] { cPtr, cMemoryOwn });
    } catch(Exception e) { 
      Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + e.getMessage());
      return null; 
    }
  }

  /**
 * Constructor. Initializes from projection.
 * @param projection The used projection.
 */
public LocalVectorDataSource(Projection projection) {
    this(LocalVectorDataSourceModuleJNI.new_LocalVectorDataSource__SWIG_0(Projection.getCPtr(projection), projection), true);
    // Attaches this Java object to the native object so native virtual calls can reach Java
    // overrides. This must follow the this(...) call, which sets swigCPtr and swigCMemOwn.
    LocalVectorDataSourceModuleJNI.LocalVectorDataSource_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
 * Constructor. Initializes from projection.
 * @param projection The used projection.
 * @param index The spatial index used for elements (null, linear scan or kd-tree).
 */
public LocalVectorDataSource(Projection projection, LocalSpatialIndexType index) {
    // A null index throws NullPointerException here, before any native object exists.
    this(LocalVectorDataSourceModuleJNI.new_LocalVectorDataSource__SWIG_1(Projection.getCPtr(projection), projection, index.swigValue()), true);
    LocalVectorDataSourceModuleJNI.LocalVectorDataSource_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public VectorElementVector loadElements(CullState cullState) {
    // An exact LocalVectorDataSource uses the virtual native call. A subclass calls the explicit
    // base version, so super.loadElements from an override does not call back into that override.
    // The result vector is owned by the new wrapper.
    return new VectorElementVector(((getClass() == LocalVectorDataSource.class) ? LocalVectorDataSourceModuleJNI.LocalVectorDataSource_loadElements(swigCPtr, this, CullState.getCPtr(cullState), cullState) : LocalVectorDataSourceModuleJNI.LocalVectorDataSource_loadElementsSwigExplicitLocalVectorDataSource(swigCPtr, this, CullState.getCPtr(cullState), cullState)), true);
  }

  /**
 * Returns all elements from data source.
 * @return All the elements of the data source.
 */
public VectorElementVector getAll() {
    return new VectorElementVector(LocalVectorDataSourceModuleJNI.LocalVectorDataSource_getAll(swigCPtr, this), true);
  }

  /**
 * Adds a single element to the data source.
 * @param element The element to add.
 */
public void add(VectorElement element) {
    LocalVectorDataSourceModuleJNI.LocalVectorDataSource_add(swigCPtr, this, VectorElement.getCPtr(element), element);
  }

  /**
 * Adds a collection of elements to the data source.
 * @param elements The collection of elements to add.
 */
public void addAll(VectorElementVector elements) {
    LocalVectorDataSourceModuleJNI.LocalVectorDataSource_addAll(swigCPtr, this, VectorElementVector.getCPtr(elements), elements);
  }

  /**
 * Removes a single element from the data source.
 * @param element The element to remove.
 * @return True if the element was removed.
 */
public boolean remove(VectorElement element) {
    return LocalVectorDataSourceModuleJNI.LocalVectorDataSource_remove(swigCPtr, this, VectorElement.getCPtr(element), element);
  }

  /**
 * Removes all elements from the data source.
 * @return The collection of all removed elements.
 */
public VectorElementVector removeAll() {
    return new VectorElementVector(LocalVectorDataSourceModuleJNI.LocalVectorDataSource_removeAll(swigCPtr, this), true);
  }

  /**
 * Returns the used geometry simplifier.
 * @return The used geometry simplifier. Null if there is no simplifier.
 */
public GeometrySimplifier getGeometrySimplifier() {
    long cPtr = LocalVectorDataSourceModuleJNI.LocalVectorDataSource_getGeometrySimplifier(swigCPtr, this);
    // Pointer 0 means no simplifier is set.
    return (cPtr == 0) ? null : GeometrySimplifier.swigCreatePolymorphicInstance(cPtr, true);
  }

  /**
 * Sets the geometry simplifier which simplifies / processes element geometries when fetched from data source.
 * @param simplifier The geometry simplifier to use.
 */
public void setGeometrySimplifier(GeometrySimplifier simplifier) {
    LocalVectorDataSourceModuleJNI.LocalVectorDataSource_setGeometrySimplifier(swigCPtr, this, GeometrySimplifier.getCPtr(simplifier), simplifier);
  }

  /**
 * Returns the data extent. The data extent is defined by the bounding box containing
 * all the elements. Currently this method returns the bounding box in map coordinates.
 * @return The data bounding box.
 */
public MapBounds getDataExtent() {
    return new MapBounds(LocalVectorDataSourceModuleJNI.LocalVectorDataSource_getDataExtent(swigCPtr, this), true);
  }

  public String swigGetClassName() {
    return LocalVectorDataSourceModuleJNI.LocalVectorDataSource_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return LocalVectorDataSourceModuleJNI.LocalVectorDataSource_swigGetDirectorObject(swigCPtr, this);
  }

}
