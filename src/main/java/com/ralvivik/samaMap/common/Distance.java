/*
 * Wraps metres for display: toString shows kilometres to one decimal, so 1234 m reads "1.2 km".
 */
package com.ralvivik.samaMap.common;

/**
 * A distance of a route, in metres.
 */
public class Distance {

	private final double metres;

	public Distance(double metres) {
		this.metres = metres;
	}

	public double getMetres() {
		return metres;
	}

	@Override
	public String toString() {
		return String.format("%.1f km", metres / 1000);
	}
}
