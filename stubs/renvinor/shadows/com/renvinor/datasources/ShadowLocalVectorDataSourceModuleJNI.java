package com.renvinor.datasources;

import com.renvinor.NativeObjects;
import com.renvinor.projections.Projection;
import com.renvinor.vectorelements.VectorElement;
import com.renvinor.wrappedcommons.VectorElementVector;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the map SDK's native local vector data source (the SDK is a native renderer that
 * cannot be had): under Robolectric it serves the natives of src/main's
 * LocalVectorDataSourceModuleJNI with a list of elements per data source. The natives that no
 * job reads keep Robolectric's default.
 */
@Implements(LocalVectorDataSourceModuleJNI.class)
public class ShadowLocalVectorDataSourceModuleJNI {

  @SuppressWarnings("unchecked")
  private static List<VectorElement> elements(long cPtr) {
    return (List<VectorElement>) NativeObjects.get(cPtr);
  }

  @Implementation
  protected static long new_LocalVectorDataSource__SWIG_0(long jarg1, Projection jarg1_) {
    // Both constructors ignore the projection, and the second also ignores its int argument. The
    // data source is only an empty list, registered so that the other natives find it by the
    // returned pointer.
    return NativeObjects.register(new ArrayList<VectorElement>());
  }

  @Implementation
  protected static long new_LocalVectorDataSource__SWIG_1(long jarg1, Projection jarg1_, int jarg2) {
    return NativeObjects.register(new ArrayList<VectorElement>());
  }

  @Implementation
  protected static long LocalVectorDataSource_SWIGSmartPtrUpcast(long cPtr) {
    return cPtr;
  }

  @Implementation
  protected static long LocalVectorDataSource_getAll(long jCPtr, LocalVectorDataSource jself) {
    return NativeObjects.register(new ArrayList<VectorElement>(elements(jCPtr)));
  }

  @Implementation
  protected static void LocalVectorDataSource_add(long jCPtr, LocalVectorDataSource jself, long jarg1, VectorElement jarg1_) {
    elements(jCPtr).add(jarg1_);
  }

  @Implementation
  protected static void LocalVectorDataSource_addAll(long jCPtr, LocalVectorDataSource jself, long jarg1, VectorElementVector jarg1_) {
    for (int i = 0; i < jarg1_.size(); i++)
      elements(jCPtr).add(jarg1_.get(i));
  }

  @Implementation
  protected static boolean LocalVectorDataSource_remove(long jCPtr, LocalVectorDataSource jself, long jarg1, VectorElement jarg1_) {
    return elements(jCPtr).remove(jarg1_);
  }

  @Implementation
  protected static long LocalVectorDataSource_removeAll(long jCPtr, LocalVectorDataSource jself) {
    long removed = LocalVectorDataSource_getAll(jCPtr, jself);
    elements(jCPtr).clear();
    return removed;
  }
}
