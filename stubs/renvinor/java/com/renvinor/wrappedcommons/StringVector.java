package com.renvinor.wrappedcommons;

import com.renvinor.NativeObjects;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's StringVector (the SDK is a native renderer that cannot be had): a list of texts.
 */
public class StringVector {

  private final List<String> texts;

  @SuppressWarnings("unchecked")
  public StringVector(long cPtr, boolean cMemoryOwn) {
    Object list = NativeObjects.get(cPtr);
    texts = list == null ? new ArrayList<String>() : (List<String>) list;
  }

  public long size() {
    return texts.size();
  }

  public String get(int i) {
    return texts.get(i);
  }
}
