/*
 * register hands out ids from 1, matching objects by identity, and get returns the object
 * registered under an id.
 */
package com.renvinor;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the map SDK's native heap (the SDK is a native renderer that cannot be had):
 * objects that the wrappers hand to native calls as pointers, and back.
 */
public class NativeObjects {

  private static final Map<Long, Object> objects = new ConcurrentHashMap<Long, Object>();
  private static final Map<Object, Long> pointers = new IdentityHashMap<Object, Long>();
  private static long next = 1;

  /**
   * The pointer of an object, given it the first time.
   */
  public static synchronized long register(Object o) {
    Long p = pointers.get(o);
    if (p == null) {
      p = next++;
      pointers.put(o, p);
      objects.put(p, o);
    }
    return p;
  }

  public static synchronized long pointer(Object o) {
    Long p = pointers.get(o);
    return p == null ? register(o) : p;
  }

  public static Object get(long pointer) {
    return objects.get(pointer);
  }
}
