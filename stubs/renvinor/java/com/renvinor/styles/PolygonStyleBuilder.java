package com.renvinor.styles;

import com.renvinor.graphics.Color;

/**
 * Stand-in for the map SDK's PolygonStyleBuilder (the SDK is a native renderer that cannot be had): builds a polygon style.
 */
public class PolygonStyleBuilder {

  Color color = new Color(0xFFFFFFFF);
  LineStyle lineStyle;

  public void setColor(Color color) {
    this.color = color;
  }

  public void setLineStyle(LineStyle lineStyle) {
    this.lineStyle = lineStyle;
  }

  public PolygonStyle buildStyle() {
    return new PolygonStyle(this);
  }
}
