package com.renvinor.vectorelements;

import com.renvinor.styles.LineStyle;
import com.renvinor.wrappedcommons.MapPosVector;

/**
 * Stand-in for the map SDK's Line (the SDK is a native renderer that cannot be had): a line through points.
 */
public class Line extends VectorElement {

  private final MapPosVector poses;
  private final LineStyle style;

  public Line(MapPosVector poses, LineStyle style) {
    super(poses.size() > 0 ? poses.get(0) : null);
    this.poses = poses;
    this.style = style;
  }

  public MapPosVector getPoses() {
    return poses;
  }

  public LineStyle getStyle() {
    return style;
  }
}
