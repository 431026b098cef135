package com.renvinor.layers;

import com.renvinor.datasources.VectorDataSource;

/**
 * Stand-in for the map SDK's VectorLayer (the SDK is a native renderer that cannot be had): a layer of vector elements.
 */
public class VectorLayer extends Layer {

  private final VectorDataSource dataSource;

  public VectorLayer(VectorDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public VectorDataSource getDataSource() {
    return dataSource;
  }
}
