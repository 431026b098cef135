/*
 * Pairs a route's point vector with its summary. Both are set once in the constructor and returned
 * as they are.
 */
package com.ralvivik.samaMap.route;

import com.renvinor.wrappedcommons.MapPosVector;

/**
 * A route that a routing service gave: its points and its summary.
 */
public class Route {

	private final MapPosVector points;
	private final RouteSummary summary;

	public Route(MapPosVector points, RouteSummary summary) {
		this.points = points;
		this.summary = summary;
	}

	public MapPosVector getPoints() {
		return points;
	}

	public RouteSummary getSummary() {
		return summary;
	}
}
