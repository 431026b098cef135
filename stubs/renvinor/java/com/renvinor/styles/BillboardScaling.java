package com.renvinor.styles;

/**
 * Stand-in for the map SDK's BillboardScaling (the SDK is a native renderer that cannot be had): how a billboard turns or scales with the view.
 */
public enum BillboardScaling {
  FACE_CAMERA, GROUND;

  public int swigValue() {
    return ordinal();
  }
}
