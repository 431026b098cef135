/*
 * Declares the native entry points behind LocalVectorDataSource and the callback native code uses
 * to reach a Java loadElements override. Each wrapper method passes its raw pointer plus the Java
 * object itself. The static block initialises the native module once, when this class loads.
 */
package com.renvinor.datasources;

import com.renvinor.geometry.GeometrySimplifier;
import com.renvinor.projections.Projection;
import com.renvinor.renderers.components.CullState;
import com.renvinor.vectorelements.VectorElement;
import com.renvinor.wrappedcommons.VectorElementVector;

public class LocalVectorDataSourceModuleJNI {
  public final static native long new_LocalVectorDataSource__SWIG_0(long jarg1, Projection jarg1_);
  /**
   * The int carries the index type's swigValue() code.
   */
  public final static native long new_LocalVectorDataSource__SWIG_1(long jarg1, Projection jarg1_, int jarg2);
  public final static native long LocalVectorDataSource_loadElements(long jCPtr, LocalVectorDataSource jself, long jarg1, CullState jarg1_);
  /**
   * LocalVectorDataSource.loadElements uses this entry instead of the plain one whenever the
   * object's class is a subclass rather than exactly LocalVectorDataSource.
   */
  public final static native long LocalVectorDataSource_loadElementsSwigExplicitLocalVectorDataSource(long jCPtr, LocalVectorDataSource jself, long jarg1, CullState jarg1_);
  public final static native long LocalVectorDataSource_getAll(long jCPtr, LocalVectorDataSource jself);
  public final static native void LocalVectorDataSource_add(long jCPtr, LocalVectorDataSource jself, long jarg1, VectorElement jarg1_);
  public final static native void LocalVectorDataSource_addAll(long jCPtr, LocalVectorDataSource jself, long jarg1, VectorElementVector jarg1_);
  public final static native boolean LocalVectorDataSource_remove(long jCPtr, LocalVectorDataSource jself, long jarg1, VectorElement jarg1_);
  public final static native long LocalVectorDataSource_removeAll(long jCPtr, LocalVectorDataSource jself);
  public final static native long LocalVectorDataSource_getGeometrySimplifier(long jCPtr, LocalVectorDataSource jself);
  public final static native void LocalVectorDataSource_setGeometrySimplifier(long jCPtr, LocalVectorDataSource jself, long jarg1, GeometrySimplifier jarg1_);
  public final static native long LocalVectorDataSource_getDataExtent(long jCPtr, LocalVectorDataSource jself);
  public final static native void delete_LocalVectorDataSource(long jarg1);
  public final static native String LocalVectorDataSource_swigGetClassName(long jCPtr, LocalVectorDataSource jself);
  public final static native Object LocalVectorDataSource_swigGetDirectorObject(long jCPtr, LocalVectorDataSource jself);
  /**
   * Both LocalVectorDataSource constructors call this right after the native object is created,
   * passing their ownership flag and true.
   */
  public final static native void LocalVectorDataSource_director_connect(LocalVectorDataSource obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void LocalVectorDataSource_change_ownership(LocalVectorDataSource obj, long cptr, boolean take_or_release);
  /**
   * Turns the LocalVectorDataSource pointer into the one handed to the VectorDataSource superclass
   * constructor, while the wrapper keeps the original in its own field.
   */
  public final static native long LocalVectorDataSource_SWIGSmartPtrUpcast(long cPtr);
  private final static native void swig_module_init();

  static {
    swig_module_init();
  }

  /**
   * Wraps the cull-state pointer in a CullState, lets the Java loadElements answer, and returns
   * the raw pointer of the resulting vector.
   */
  public static long SwigDirector_LocalVectorDataSource_loadElements(LocalVectorDataSource self, long jarg1) {
    return VectorElementVector.getCPtr(self.loadElements(new CullState(jarg1, true)));
  }

}
