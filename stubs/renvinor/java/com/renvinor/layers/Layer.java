package com.renvinor.layers;

import com.renvinor.core.MapRange;

/**
 * Stand-in for the map SDK's Layer (the SDK is a native renderer that cannot be had): a layer of the map, visible in a zoom range.
 */
public abstract class Layer {

  private MapRange visibleZoomRange = new MapRange(0, 24);
  private boolean visible = true;

  public void setVisibleZoomRange(MapRange range) {
    visibleZoomRange = range;
  }

  public MapRange getVisibleZoomRange() {
    return visibleZoomRange;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
