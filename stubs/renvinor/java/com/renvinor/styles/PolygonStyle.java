package com.renvinor.styles;

import com.renvinor.graphics.Color;

/**
 * Stand-in for the map SDK's PolygonStyle (the SDK is a native renderer that cannot be had): how a polygon looks.
 */
public class PolygonStyle {

  public final Color color;
  public final LineStyle lineStyle;

  PolygonStyle(PolygonStyleBuilder b) {
    color = b.color;
    lineStyle = b.lineStyle;
  }
}
