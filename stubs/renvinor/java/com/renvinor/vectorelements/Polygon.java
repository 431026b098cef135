package com.renvinor.vectorelements;

import com.renvinor.core.MapPos;
import com.renvinor.styles.PolygonStyle;

/**
 * Stand-in for the map SDK's Polygon (the SDK is a native renderer that cannot be had): a polygon, with a style that can change.
 */
public class Polygon extends VectorElement {

  private PolygonStyle style;

  public Polygon(MapPos center, PolygonStyle style) {
    super(center);
    this.style = style;
  }

  public void setStyle(PolygonStyle style) {
    this.style = style;
  }

  public PolygonStyle getStyle() {
    return style;
  }
}
