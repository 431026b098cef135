/*
 * Holds the route being built: the state and mode, which the map page reads and sets, and the
 * source, destination and middle points. No setter checks the state, so the page decides the order
 * of steps.
 */
package com.ralvivik.samaMap;

import com.renvinor.core.MapPos;

import java.util.ArrayList;
import java.util.List;

/**
 * The route that the user builds on the map page: its state, its mode (two points, or many) and
 * its points.
 */
public class PathFinding {

	public enum PathFindState {
		/**
		 * OFF is the starting state and the one restart returns to.
		 */
		OFF, READY, ONE_POINT, POINTS, DONE
	}

	public enum PathFindMode {
		TWO_POINT, MULTI_POINT
	}

	public enum PathFindAPI {
		DEFAULT
	}

	/**
	 * Defaults to two-point mode with the default routing API.
	 */
	public PathFindMode pathFindMode = PathFindMode.TWO_POINT;
	public PathFindAPI pathFindAPI = PathFindAPI.DEFAULT;

	private final TransparentMapAdvancePortlet portlet;
	private PathFindState state = PathFindState.OFF;
	private MapPos source, destination;
	private final List<MapPos> middle = new ArrayList<MapPos>();

	public PathFinding(TransparentMapAdvancePortlet portlet) {
		this.portlet = portlet;
	}

	public PathFindState getState() {
		return state;
	}

	public void setState(PathFindState state) {
		this.state = state;
	}

	public void setSource(MapPos pos) {
		source = pos;
	}

	public void setDestination(MapPos pos) {
		destination = pos;
	}

	public void addMiddlePos(MapPos pos) {
		// Middle points collect in insertion order until restart.
		middle.add(pos);
	}

	public MapPos getSource() {
		return source;
	}

	public MapPos getDestination() {
		return destination;
	}

	/**
	 * Forgets the route's points and turns routing off.
	 */
	public void restart() {
		source = null;
		destination = null;
		middle.clear();
		state = PathFindState.OFF;
	}
}
