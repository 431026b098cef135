package com.renvinor.layers;

import com.renvinor.datasources.TileDataSource;

/**
 * Stand-in for the map SDK's RasterTileLayer (the SDK is a native renderer that cannot be had): a layer of map tiles.
 */
public class RasterTileLayer extends Layer {

  private final TileDataSource dataSource;

  public RasterTileLayer(TileDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public TileDataSource getDataSource() {
    return dataSource;
  }
}
