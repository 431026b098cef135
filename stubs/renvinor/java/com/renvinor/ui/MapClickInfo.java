package com.renvinor.ui;

import com.renvinor.NativeObjects;
import com.renvinor.core.MapPos;

/**
 * Stand-in for the map SDK's MapClickInfo (the SDK is a native renderer that cannot be had): a tap on the map: how, and where (in the base projection).
 */
public class MapClickInfo {

  private final ClickType clickType;
  private final MapPos clickPos;

  public MapClickInfo(ClickType clickType, MapPos clickPos) {
    this.clickType = clickType;
    this.clickPos = clickPos;
  }

  public MapClickInfo(long cPtr, boolean cMemoryOwn) {
    MapClickInfo i = (MapClickInfo) NativeObjects.get(cPtr);
    clickType = i == null ? ClickType.CLICK_TYPE_SINGLE : i.clickType;
    clickPos = i == null ? null : i.clickPos;
  }

  public static long getCPtr(MapClickInfo obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj);
  }

  public ClickType getClickType() {
    return clickType;
  }

  public MapPos getClickPos() {
    return clickPos;
  }
}
