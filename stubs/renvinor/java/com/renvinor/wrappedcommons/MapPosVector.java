package com.renvinor.wrappedcommons;

import com.renvinor.core.MapPos;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's MapPosVector (the SDK is a native renderer that cannot be had): a list of points.
 */
public class MapPosVector {

  private final List<MapPos> poses = new ArrayList<MapPos>();

  public void add(MapPos pos) {
    poses.add(pos);
  }

  public MapPos get(int i) {
    return poses.get(i);
  }

  public long size() {
    return poses.size();
  }
}
