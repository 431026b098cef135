package com.renvinor.styles;

import com.renvinor.graphics.Color;

/**
 * Stand-in for the map SDK's LineStyle (the SDK is a native renderer that cannot be had): how a line looks.
 */
public class LineStyle {

  public final Color color;
  public final float width;
  public final LineJointType jointType;
  public final float stretchFactor;

  LineStyle(LineStyleBuilder b) {
    color = b.color;
    width = b.width;
    jointType = b.jointType;
    stretchFactor = b.stretchFactor;
  }
}
