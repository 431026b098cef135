package com.renvinor.ui;

/**
 * Stand-in for the map SDK's VectorElementDragInfoModuleJNI (the SDK is a native renderer that cannot be had): native calls of VectorElementDragInfo.
 */
public class VectorElementDragInfoModuleJNI {

  public final static native void delete_VectorElementDragInfo(long arg0);
  public final static native int VectorElementDragInfo_getDragMode(long arg0, com.renvinor.ui.VectorElementDragInfo arg1);
  public final static native long VectorElementDragInfo_getScreenPos(long arg0, com.renvinor.ui.VectorElementDragInfo arg1);
  public final static native long VectorElementDragInfo_getMapPos(long arg0, com.renvinor.ui.VectorElementDragInfo arg1);
  public final static native long VectorElementDragInfo_getVectorElement(long arg0, com.renvinor.ui.VectorElementDragInfo arg1);
}
