package com.renvinor.styles;

import com.renvinor.graphics.Color;

/**
 * Stand-in for the map SDK's BalloonPopupStyle (the SDK is a native renderer that cannot be had): how a balloon popup looks.
 */
public class BalloonPopupStyle {

  public final BalloonPopupMargins leftMargins, titleMargins;
  public final Color titleColor;
  public final int placementPriority;

  BalloonPopupStyle(BalloonPopupStyleBuilder b) {
    leftMargins = b.leftMargins;
    titleMargins = b.titleMargins;
    titleColor = b.titleColor;
    placementPriority = b.placementPriority;
  }

  /**
   * The stand-in draws with the platform's default font.
   */
  public String getTitleFontName() {
    return "sans-serif";
  }
}
