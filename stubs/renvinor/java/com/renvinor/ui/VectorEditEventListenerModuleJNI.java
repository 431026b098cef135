/*
 * Only declares native entry points and loads no library itself, so each call throws
 * UnsatisfiedLinkError unless a loaded native library defines it.
 */
package com.renvinor.ui;

/**
 * Stand-in for the map SDK's VectorEditEventListenerModuleJNI (the SDK is a native renderer that cannot be had): native calls of VectorEditEventListener.
 */
public class VectorEditEventListenerModuleJNI {

  public final static native void delete_VectorEditEventListener(long arg0);
  public final static native void VectorEditEventListener_change_ownership(com.renvinor.ui.VectorEditEventListener arg0, long arg1, boolean arg2);
  public final static native long VectorEditEventListener_onDragStart(long arg0, com.renvinor.ui.VectorEditEventListener arg1, long arg2, com.renvinor.ui.VectorElementDragInfo arg3);
  public final static native long VectorEditEventListener_onDragMove(long arg0, com.renvinor.ui.VectorEditEventListener arg1, long arg2, com.renvinor.ui.VectorElementDragInfo arg3);
  public final static native long VectorEditEventListener_onDragEnd(long arg0, com.renvinor.ui.VectorEditEventListener arg1, long arg2, com.renvinor.ui.VectorElementDragInfo arg3);
  public final static native String VectorEditEventListener_swigGetClassName(long arg0, Object arg1);
  public final static native Object VectorEditEventListener_swigGetDirectorObject(long arg0, Object arg1);
  public final static native long new_VectorEditEventListener();
  public final static native void VectorEditEventListener_director_connect(com.renvinor.ui.VectorEditEventListener arg0, long arg1, boolean arg2, boolean arg3);
  public final static native boolean VectorEditEventListener_onElementSelect(long arg0, com.renvinor.ui.VectorEditEventListener arg1, long arg2, com.renvinor.vectorelements.VectorElement arg3);
  public final static native void VectorEditEventListener_onElementDeselected(long arg0, com.renvinor.ui.VectorEditEventListener arg1, long arg2, com.renvinor.vectorelements.VectorElement arg3);
  public final static native void VectorEditEventListener_onElementDelete(long arg0, com.renvinor.ui.VectorEditEventListener arg1, long arg2, com.renvinor.vectorelements.VectorElement arg3);
  public final static native long VectorEditEventListener_onSelectDragPointStyle(long arg0, com.renvinor.ui.VectorEditEventListener arg1, long arg2, com.renvinor.vectorelements.VectorElement arg3, Object arg4);
  public final static native void VectorEditEventListener_onElementModify(long arg0, com.renvinor.ui.VectorEditEventListener arg1, long arg2, com.renvinor.vectorelements.VectorElement arg3, long arg4, com.renvinor.geometry.Geometry arg5);
}
