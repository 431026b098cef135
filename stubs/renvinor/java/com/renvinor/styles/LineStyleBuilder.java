package com.renvinor.styles;

import com.renvinor.graphics.Color;

/**
 * Stand-in for the map SDK's LineStyleBuilder (the SDK is a native renderer that cannot be had): builds a line style.
 */
public class LineStyleBuilder {

  Color color = new Color(0xFF000000);
  float width = 1;
  LineJointType jointType = LineJointType.LINE_JOINT_TYPE_BEVEL;
  float stretchFactor = 1;

  public void setColor(Color color) {
    this.color = color;
  }

  public void setWidth(float width) {
    this.width = width;
  }

  public void setLineJointType(LineJointType type) {
    jointType = type;
  }

  public void setStretchFactor(float factor) {
    stretchFactor = factor;
  }

  public LineStyle buildStyle() {
    return new LineStyle(this);
  }
}
