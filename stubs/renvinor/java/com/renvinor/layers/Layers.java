package com.renvinor.layers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's Layers (the SDK is a native renderer that cannot be had): the layers of a map view, bottom first.
 */
public class Layers {

  private final List<Layer> layers = new ArrayList<Layer>();

  public synchronized void add(Layer layer) {
    layers.add(layer);
  }

  public synchronized void insert(int index, Layer layer) {
    layers.add(Math.min(Math.max(index, 0), layers.size()), layer);
  }

  public synchronized int count() {
    return layers.size();
  }

  public synchronized Layer get(int index) {
    return layers.get(index);
  }
}
