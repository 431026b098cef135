package com.renvinor.ui;

import com.renvinor.core.MapPos;
import com.renvinor.vectorelements.VectorElement;

/**
 * Stand-in for the map SDK's VectorElementClickInfo (the SDK is a native renderer that cannot be had): a tap on one vector element.
 */
public class VectorElementClickInfo {

  private final ClickType clickType;
  private final MapPos clickPos, elementClickPos;
  private final VectorElement element;

  public VectorElementClickInfo(ClickType clickType, MapPos clickPos, MapPos elementClickPos, VectorElement element) {
    this.clickType = clickType;
    this.clickPos = clickPos;
    this.elementClickPos = elementClickPos;
    this.element = element;
  }

  public ClickType getClickType() {
    return clickType;
  }

  public MapPos getClickPos() {
    return clickPos;
  }

  public MapPos getElementClickPos() {
    return elementClickPos;
  }

  public VectorElement getVectorElement() {
    return element;
  }
}
