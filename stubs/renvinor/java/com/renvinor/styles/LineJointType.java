package com.renvinor.styles;

/**
 * Stand-in for the map SDK's LineJointType (the SDK is a native renderer that cannot be had): how the segments of a line join.
 */
public enum LineJointType {
  LINE_JOINT_TYPE_NONE, LINE_JOINT_TYPE_BEVEL, LINE_JOINT_TYPE_ROUND
}
