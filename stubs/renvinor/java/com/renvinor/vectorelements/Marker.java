package com.renvinor.vectorelements;

import com.renvinor.core.MapPos;
import com.renvinor.styles.MarkerStyle;

/**
 * Stand-in for the map SDK's Marker (the SDK is a native renderer that cannot be had): a marker at a point.
 */
public class Marker extends Billboard {

  private final MarkerStyle style;

  public Marker(MapPos pos, MarkerStyle style) {
    super(pos);
    this.style = style;
  }

  public MarkerStyle getStyle() {
    return style;
  }
}
