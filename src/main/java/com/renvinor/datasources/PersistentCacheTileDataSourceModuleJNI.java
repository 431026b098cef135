/*
 * Declares the native entry points behind PersistentCacheTileDataSource and the static callbacks
 * native code uses to reach Java. Each instance method takes the native pointer followed by its
 * Java object, and the SwigExplicit variants serve Java subclasses. The SwigDirector methods
 * convert native arguments into Java wrappers, call the Java method on self, and turn the result
 * back into a native value.
 */
package com.renvinor.datasources;

import com.renvinor.core.MapTile;
import com.renvinor.core.TileData;

public class PersistentCacheTileDataSourceModuleJNI {
  public static final native long PersistentCacheTileDataSource_SWIGSmartPtrUpcast(long jarg1);

static {
    // Java runs this static block once, when the class is loaded and before any of its native
    // methods can be called, so module setup always comes first.
    swig_module_init();
  } 
  private static final native void swig_module_init();

  /**
   * Each object argument is passed twice, as its native pointer and as its Java object, as in
   * jarg1 and jarg1_.
   */
  public static final native long new_PersistentCacheTileDataSource(long jarg1, TileDataSource jarg1_, String jarg2);
  public static final native void PersistentCacheTileDataSource_director_connect(PersistentCacheTileDataSource obj, long cptr, boolean mem_owner, boolean weak_global);
  public static final native void PersistentCacheTileDataSource_change_ownership(PersistentCacheTileDataSource obj, long cptr, boolean take_or_release);
  public static final native long PersistentCacheTileDataSource_loadTile(long jarg1, PersistentCacheTileDataSource jarg1_, long jarg2, MapTile jarg2_);
  public static final native void PersistentCacheTileDataSource_clear(long jarg1, PersistentCacheTileDataSource jarg1_);
  public static final native long PersistentCacheTileDataSource_getCapacity(long jarg1, PersistentCacheTileDataSource jarg1_);
  public static final native void PersistentCacheTileDataSource_setCapacity(long jarg1, PersistentCacheTileDataSource jarg1_, long jarg2);
  public static final native String PersistentCacheTileDataSource_swigGetClassName(long jarg1, PersistentCacheTileDataSource jarg1_);
  public static final native Object PersistentCacheTileDataSource_swigGetDirectorObject(long jarg1, PersistentCacheTileDataSource jarg1_);
  public static final native long PersistentCacheTileDataSource_loadTileSwigExplicitPersistentCacheTileDataSource(long jarg1, PersistentCacheTileDataSource jarg1_, long jarg2, MapTile jarg2_);
  public static final native void PersistentCacheTileDataSource_clearSwigExplicitPersistentCacheTileDataSource(long jarg1, PersistentCacheTileDataSource jarg1_);
  public static final native long PersistentCacheTileDataSource_getCapacitySwigExplicitPersistentCacheTileDataSource(long jarg1, PersistentCacheTileDataSource jarg1_);
  public static final native void PersistentCacheTileDataSource_setCapacitySwigExplicitPersistentCacheTileDataSource(long jarg1, PersistentCacheTileDataSource jarg1_, long jarg2);
  public static final native void delete_PersistentCacheTileDataSource(long jarg1);

  /**
   * The tile pointer is wrapped in a MapTile that owns it (true), and the Java result is passed
   * back as its native pointer through TileData.getCPtr.
   */
  public static long SwigDirector_PersistentCacheTileDataSource_loadTile(PersistentCacheTileDataSource self, long mapTile) {
    return TileData.getCPtr(self.loadTile(new MapTile(mapTile, true)));
  }
  /**
   * Forwards to notifyTilesChanged inherited by self, since PersistentCacheTileDataSource does not
   * declare it.
   */
  public static void SwigDirector_PersistentCacheTileDataSource_notifyTilesChanged(PersistentCacheTileDataSource self, boolean removeTiles) {
    self.notifyTilesChanged(removeTiles);
  }
  public static void SwigDirector_PersistentCacheTileDataSource_clear(PersistentCacheTileDataSource self) {
    self.clear();
  }
  /**
   * The Java override's long result is returned to native code unchanged.
   */
  public static long SwigDirector_PersistentCacheTileDataSource_getCapacity(PersistentCacheTileDataSource self) {
    return self.getCapacity();
  }
  public static void SwigDirector_PersistentCacheTileDataSource_setCapacity(PersistentCacheTileDataSource self, long capacity) {
    self.setCapacity(capacity);
  }
}
