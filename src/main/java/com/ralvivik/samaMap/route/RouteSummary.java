/*
 * Holds a route's total time, distance and bounding box in final fields that are set once in the
 * constructor and read through getters.
 */
package com.ralvivik.samaMap.route;

import com.renvinor.core.MapEnvelope;
import com.ralvivik.samaMap.common.Distance;
import com.ralvivik.samaMap.common.DurationTime;

public class RouteSummary {
	private final DurationTime totalTime;
	private final Distance distance;
	private final MapEnvelope boundingBox;

	public RouteSummary(DurationTime totalTime, Distance distance,
						MapEnvelope boundingBox) {
		this.totalTime = totalTime;
		this.distance = distance;
		this.boundingBox = boundingBox;
	}

	public DurationTime getTotalTime() {
		return totalTime;
	}

	public Distance getDistance() {
		return distance;
	}

	public MapEnvelope getBoundingBox() {
		return boundingBox;
	}

	@Override
	public String toString() {
		// The bounding box is left out; the text relies on the toString of Distance and
		// DurationTime.
		return "Distance: " + distance + " Time: " + totalTime;
	}
}
