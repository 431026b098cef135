package com.renvinor.utils;

/**
 * Stand-in for the map SDK's Log (the SDK is a native renderer that cannot be had): the SDK's log, to Android's.
 */
public class Log {

  private static final String TAG = "renvinor";

  public static void info(String text) {
    android.util.Log.i(TAG, String.valueOf(text));
  }

  public static void debug(String text) {
    android.util.Log.d(TAG, String.valueOf(text));
  }

  public static void error(String text) {
    android.util.Log.e(TAG, String.valueOf(text));
  }
}
