package com.renvinor.core;

/**
 * Stand-in for the map SDK's MapEnvelope (the SDK is a native renderer that cannot be had): the envelope of a geometry.
 */
public class MapEnvelope {
}
