package com.renvinor.ui;

import com.renvinor.graphics.Bitmap;
import com.renvinor.core.MapRange;
import com.renvinor.projections.EPSG3857;
import com.renvinor.projections.Projection;

/**
 * Stand-in for the map SDK's Options (the SDK is a native renderer that cannot be had): the options of a map view.
 */
public class Options {

  private Projection baseProjection = new EPSG3857();
  private MapRange zoomRange = new MapRange(0, 24);
  private boolean rotatable = true;
  private int tileThreadPoolSize = 1;
  private Bitmap backgroundBitmap;

  public Projection getBaseProjection() {
    return baseProjection;
  }

  public void setBaseProjection(Projection projection) {
    baseProjection = projection;
  }

  public MapRange getZoomRange() {
    return zoomRange;
  }

  public void setZoomRange(MapRange range) {
    zoomRange = range;
  }

  public void setRotatable(boolean rotatable) {
    this.rotatable = rotatable;
  }

  public void setTileThreadPoolSize(int size) {
    tileThreadPoolSize = size;
  }

  public void setBackgroundBitmap(Bitmap bitmap) {
    backgroundBitmap = bitmap;
  }

  public Bitmap getBackgroundBitmap() {
    return backgroundBitmap;
  }
}
