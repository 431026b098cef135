/*
 * Keeps the URL pattern; for tile (3, 5, 4), the pattern {zoom}/{x}/{y} becomes 4/3/5.
 */
package com.renvinor.datasources;

import com.renvinor.core.MapTile;
import com.renvinor.core.TileData;

/**
 * Stand-in for the map SDK's HTTPTileDataSource (the SDK is a native renderer that cannot be had): tiles from a tile server's URL pattern; the stand-in keeps the URL and contacts no server.
 */
public class HTTPTileDataSource extends TileDataSource {

  private final String baseURL;

  public HTTPTileDataSource(int minZoom, int maxZoom, String baseURL) {
    super(minZoom, maxZoom);
    this.baseURL = baseURL;
  }

  public String getBaseURL() {
    return baseURL;
  }

  /**
   * The URL of a tile: {zoom}, {x} and {y} replaced.
   */
  public String buildTileUrl(MapTile tile) {
    return baseURL.replace("{zoom}", String.valueOf(tile.getZoom())).replace("{x}", String.valueOf(tile.getX()))
        .replace("{y}", String.valueOf(tile.getY()));
  }

  /**
   * No tile: the stand-in renderer draws none.
   */
  public TileData loadTile(MapTile tile) {
    return null;
  }
}
