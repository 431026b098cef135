package com.renvinor.vectorelements;

import com.renvinor.NativeObjects;
import com.renvinor.core.MapPos;
import com.renvinor.geometry.Geometry;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the map SDK's VectorElement (the SDK is a native renderer that cannot be had): an element of a vector layer: its position, visibility and metadata.
 */
public class VectorElement {

  private final Map<String, String> metaData = new HashMap<String, String>();
  protected MapPos pos;
  private boolean visible = true;

  protected VectorElement(MapPos pos) {
    this.pos = pos;
  }

  public static long getCPtr(VectorElement obj) {
    return obj == null ? 0 : NativeObjects.pointer(obj);
  }

  public static VectorElement swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    return (VectorElement) NativeObjects.get(cPtr);
  }

  public String getMetaDataElement(String key) {
    String v = metaData.get(key);
    return v == null ? "" : v;
  }

  public void setMetaDataElement(String key, String value) {
    metaData.put(key, value);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public Geometry getGeometry() {
    // Every element gives a geometry built from its single position here, lines and polygons
    // included, unlike the SDK's shaped geometries.
    return new Geometry(pos);
  }
}
