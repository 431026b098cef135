/*
 * Wraps seconds for display: toString truncates to whole minutes, so 150 s reads "2 min".
 */
package com.ralvivik.samaMap.common;

/**
 * A duration of a route, in seconds.
 */
public class DurationTime {

	private final long seconds;

	public DurationTime(long seconds) {
		this.seconds = seconds;
	}

	public long getSeconds() {
		return seconds;
	}

	@Override
	public String toString() {
		return seconds / 60 + " min";
	}
}
