package com.renvinor.ui;

import com.renvinor.NativeObjects;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's VectorElementsClickInfo (the SDK is a native renderer that cannot be had): a tap on vector elements, the topmost first.
 */
public class VectorElementsClickInfo {

  private final ClickType clickType;
  private final List<VectorElementClickInfo> infos;

  public VectorElementsClickInfo(ClickType clickType, List<VectorElementClickInfo> infos) {
    this.clickType = clickType;
    this.infos = infos;
  }

  public VectorElementsClickInfo(long cPtr, boolean cMemoryOwn) {
    VectorElementsClickInfo i = (VectorElementsClickInfo) NativeObjects.get(cPtr);
    clickType = i == null ? ClickType.CLICK_TYPE_SINGLE : i.clickType;
    infos = i == null ? new ArrayList<VectorElementClickInfo>() : i.infos;
  }

  public static long getCPtr(VectorElementsClickInfo obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj);
  }

  public ClickType getClickType() {
    return clickType;
  }

  public List<VectorElementClickInfo> getVectorElementClickInfos() {
    return infos;
  }
}
