package com.renvinor.styles;

import com.renvinor.graphics.Color;

/**
 * Stand-in for the map SDK's BalloonPopupStyleBuilder (the SDK is a native renderer that cannot be had): builds a balloon popup style.
 */
public class BalloonPopupStyleBuilder {

  BalloonPopupMargins leftMargins = new BalloonPopupMargins(0, 0, 0, 0);
  BalloonPopupMargins titleMargins = new BalloonPopupMargins(0, 0, 0, 0);
  Color titleColor = new Color(0xFF000000);
  int placementPriority;

  public void setLeftMargins(BalloonPopupMargins margins) {
    leftMargins = margins;
  }

  public void setTitleMargins(BalloonPopupMargins margins) {
    titleMargins = margins;
  }

  public void setTitleColor(Color color) {
    titleColor = color;
  }

  public void setPlacementPriority(int priority) {
    placementPriority = priority;
  }

  public BalloonPopupStyle buildStyle() {
    return new BalloonPopupStyle(this);
  }
}
