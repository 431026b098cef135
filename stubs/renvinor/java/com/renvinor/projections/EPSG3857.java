package com.renvinor.projections;

import com.renvinor.core.MapPos;

/**
 * Stand-in for the map SDK's EPSG3857 (the SDK is a native renderer that cannot be had): the spherical Mercator projection (EPSG:3857), in metres.
 */
public class EPSG3857 extends Projection {

  private static final double R = 6378137.0;

  public MapPos fromWgs84(MapPos lonLat) {
    double x = Math.toRadians(lonLat.getX()) * R;
    double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lonLat.getY()) / 2)) * R;
    return new MapPos(x, y, lonLat.getZ());
  }

  public MapPos toWgs84(MapPos pos) {
    double lon = Math.toDegrees(pos.getX() / R);
    double lat = Math.toDegrees(2 * Math.atan(Math.exp(pos.getY() / R)) - Math.PI / 2);
    return new MapPos(lon, lat, pos.getZ());
  }
}
