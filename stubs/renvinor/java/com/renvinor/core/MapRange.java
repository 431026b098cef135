/*
 * Keeps both bounds as given, unchecked.
 */
package com.renvinor.core;

/**
 * Stand-in for the map SDK's MapRange (the SDK is a native renderer that cannot be had): a range of zoom levels.
 */
public class MapRange {

  private final float min, max;

  public MapRange(float min, float max) {
    this.min = min;
    this.max = max;
  }

  public float getMin() {
    return min;
  }

  public float getMax() {
    return max;
  }
}
