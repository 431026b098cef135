package com.renvinor.vectorelements;

import com.renvinor.core.MapPos;

/**
 * Stand-in for the map SDK's Billboard (the SDK is a native renderer that cannot be had): an element drawn facing the viewer at a point, or above another billboard.
 */
public class Billboard extends VectorElement {

  private final Billboard base;

  protected Billboard(MapPos pos) {
    super(pos);
    base = null;
  }

  protected Billboard(Billboard base) {
    super(base.pos);
    this.base = base;
  }

  public Billboard getBaseBillboard() {
    return base;
  }

  public void setPos(MapPos pos) {
    this.pos = pos;
  }
}
