/*
 * Wraps a native tile cache built from an upstream TileDataSource and a cache file name, with
 * every call going through PersistentCacheTileDataSourceModuleJNI with swigCPtr and this.
 * Ownership follows the inherited swigCMemOwn flag: delete frees the native object only when it is
 * owned, zeroes this class's pointer and then runs CacheTileDataSource cleanup. loadTile, clear,
 * getCapacity and setCapacity each choose the normal or the explicit native entry by runtime
 * class, while the module's SwigDirector callbacks route native virtual calls back into these Java
 * methods.
 */
package com.renvinor.datasources;

import com.renvinor.core.MapTile;
import com.renvinor.core.TileData;
import com.renvinor.utils.Log;

public class PersistentCacheTileDataSource extends CacheTileDataSource {
  /**
   * Native address for this class's calls; reset to 0 by delete.
   */
  private long swigCPtr;
  
  public PersistentCacheTileDataSource(long cPtr, boolean cMemoryOwn) {
    // The base class receives the pointer from the upcast call, and this class keeps the raw cPtr.
    super(PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_SWIGSmartPtrUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
public static long getCPtr(PersistentCacheTileDataSource obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

protected void finalize() {
    delete();
  }

  
  /**
   * Synchronized against a concurrent finalizer; clearing the flag before the native delete and
   * zeroing the pointer make repeated calls free nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PersistentCacheTileDataSourceModuleJNI.delete_PersistentCacheTileDataSource(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Ownership is dropped first so delete leaves the native object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_change_ownership(this, swigCPtr, true);
  }

  /**
   * Returns null for pointer 0, the already connected Java instance if one exists, or a new
   * instance of the class named by the native side; reflection failures are logged and give null.
   */
  public static PersistentCacheTileDataSource swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }else{
      Object director = PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_swigGetDirectorObject(cPtr, null);
      if (director != null) {
        return (PersistentCacheTileDataSource)director;
      }
  
      String name = PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_swigGetClassName(cPtr, null);
      try {
        Class<?> swigClass = Class.forName("com.renvinor.datasources." + name);
        Class<?>[] paramTypes = new Class<?>[] {long.class, boolean.class};
        Object[] params = new Object[] {cPtr, cMemoryOwn};
        java.lang.reflect.Constructor<?> constructor = swigClass.getDeclaredConstructor(paramTypes);
      
        return (PersistentCacheTileDataSource)constructor.newInstance(params);
      } catch (Exception e) {
        Log.error("Renvinor SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
        return null;
      }
    }
  }

  /**
   * The wrapper owns the new native object, and director_connect lets native code call overrides
   * in Java subclasses.
   */
  public PersistentCacheTileDataSource(TileDataSource dataSource, String cacheFileName) {
    this(PersistentCacheTileDataSourceModuleJNI.new_PersistentCacheTileDataSource(TileDataSource.getCPtr(dataSource), dataSource, cacheFileName), true);
    PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public TileData loadTile(MapTile mapTile) {
    // A Java subclass gets the explicit variant, so calling super.loadTile reaches the native
    // implementation instead of re-entering its own override.
    long cPtr = (getClass() == PersistentCacheTileDataSource.class) ? PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_loadTile(swigCPtr, this, MapTile.getCPtr(mapTile), mapTile) : PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_loadTileSwigExplicitPersistentCacheTileDataSource(swigCPtr, this, MapTile.getCPtr(mapTile), mapTile);
    // A 0 pointer means no tile and yields null; otherwise the TileData owns its native object.
    return (cPtr == 0) ? null : new TileData(cPtr, true);
  }

  public void clear() {
    // Same class test as loadTile, choosing between the normal and explicit native clear.
    if (getClass() == PersistentCacheTileDataSource.class) PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_clear(swigCPtr, this); else PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_clearSwigExplicitPersistentCacheTileDataSource(swigCPtr, this);
  }

  public long getCapacity() {
    // Capacity is passed across as a Java long; the class test picks the entry point as in
    // loadTile.
    return (getClass() == PersistentCacheTileDataSource.class) ? PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_getCapacity(swigCPtr, this) : PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_getCapacitySwigExplicitPersistentCacheTileDataSource(swigCPtr, this);
  }

  public void setCapacity(long capacity) {
    if (getClass() == PersistentCacheTileDataSource.class) PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_setCapacity(swigCPtr, this, capacity); else PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_setCapacitySwigExplicitPersistentCacheTileDataSource(swigCPtr, this, capacity);
  }

  public String swigGetClassName() {
    return PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return PersistentCacheTileDataSourceModuleJNI.PersistentCacheTileDataSource_swigGetDirectorObject(swigCPtr, this);
  }

}
