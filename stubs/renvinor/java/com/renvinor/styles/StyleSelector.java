package com.renvinor.styles;

import com.renvinor.NativeObjects;

/**
 * Stand-in for the map SDK's StyleSelector (the SDK is a native renderer that cannot be had): chooses the styles of an OGR data source's features.
 */
public class StyleSelector {

  public static long getCPtr(StyleSelector obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj);
  }
}
