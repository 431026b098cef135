/*
 * Callbacks the route click handler uses to place start, stop and middle markers, record picked
 * positions and ask for the route to be shown.
 */
package com.ralvivik.samaMap.route;

import com.renvinor.core.MapPos;

public interface RouteActivity {
	public void setStartRouteMarker(MapPos pos);
	public void setStopRouteMarker(MapPos pos);
	public void addMiddleRouteMarker(MapPos pos);
	public void addRoutePos(MapPos pos);
	public void showRoute(int mode, double startX ,double startY ,double stopX ,double stopY,boolean result);
	public void routeResult(Route route);
	public void showMultiPointRoute();
}
