/*
 * Adds nothing to TileDataSource.
 */
package com.renvinor.datasources;

/**
 * Stand-in for the map SDK's CacheTileDataSource (the SDK is a native renderer that cannot be had): the base of tile sources that cache another one's tiles.
 */
public class CacheTileDataSource extends TileDataSource {

  public CacheTileDataSource(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }
}
