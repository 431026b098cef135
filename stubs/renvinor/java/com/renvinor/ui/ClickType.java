package com.renvinor.ui;

/**
 * Stand-in for the map SDK's ClickType (the SDK is a native renderer that cannot be had): how the map was tapped.
 */
public enum ClickType {
  CLICK_TYPE_SINGLE, CLICK_TYPE_LONG, CLICK_TYPE_DOUBLE, CLICK_TYPE_DUAL
}
