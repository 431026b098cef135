package com.renvinor.styles;

/**
 * Stand-in for the map SDK's BalloonPopupMargins (the SDK is a native renderer that cannot be had): the margins of a balloon popup's parts.
 */
public class BalloonPopupMargins {

  public final int left, top, right, bottom;

  public BalloonPopupMargins(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
}
