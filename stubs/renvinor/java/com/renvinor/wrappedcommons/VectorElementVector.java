package com.renvinor.wrappedcommons;

import com.renvinor.NativeObjects;
import com.renvinor.vectorelements.VectorElement;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's VectorElementVector (the SDK is a native renderer that cannot be had): a list of vector elements; a data source's native calls hand it over by pointer.
 */
public class VectorElementVector {

  private final List<VectorElement> elements;

  public VectorElementVector() {
    elements = new ArrayList<VectorElement>();
  }

  @SuppressWarnings("unchecked")
  public VectorElementVector(long cPtr, boolean cMemoryOwn) {
    Object list = NativeObjects.get(cPtr);
    elements = list == null ? new ArrayList<VectorElement>() : (List<VectorElement>) list;
  }

  public static long getCPtr(VectorElementVector obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj.elements);
  }

  public long size() {
    return elements.size();
  }

  public VectorElement get(int i) {
    return elements.get(i);
  }

  public void add(VectorElement element) {
    elements.add(element);
  }
}
