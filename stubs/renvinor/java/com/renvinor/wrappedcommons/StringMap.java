package com.renvinor.wrappedcommons;

import java.util.HashMap;

/**
 * Stand-in for the map SDK's StringMap (the SDK is a native renderer that cannot be had): a map of texts (HTTP headers).
 */
public class StringMap extends HashMap<String, String> {
}
