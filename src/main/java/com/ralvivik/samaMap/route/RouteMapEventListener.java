/*
 * Handles taps on the map and on vector elements. Each tap first removes the popups left by the
 * previous tap. A tapped polygon is highlighted and may get a balloon, a tapped label popup goes
 * to markerLabelClicked, and another element with ClickText gets a custom popup. When the shared
 * map state is ROUTE, short taps drive the PathFinding states: in two-point mode READY goes to
 * ONE_POINT (start) and then to DONE (stop, route shown); in other modes READY goes to POINTS and
 * each tap adds a middle point. Long taps go to the subclass's showLongClick and never add route
 * points.
 */
package com.ralvivik.samaMap.route;

import android.graphics.Typeface;
import android.util.Log;

import com.renvinor.core.MapPos;
import com.renvinor.datasources.LocalVectorDataSource;
import com.renvinor.graphics.Color;
import com.renvinor.projections.EPSG3857;
import com.renvinor.styles.BalloonPopupMargins;
import com.renvinor.styles.BalloonPopupStyle;
import com.renvinor.styles.BalloonPopupStyleBuilder;
import com.renvinor.styles.LineStyle;
import com.renvinor.styles.LineStyleBuilder;
import com.renvinor.styles.PolygonStyle;
import com.renvinor.styles.PolygonStyleBuilder;
import com.renvinor.ui.ClickType;
import com.renvinor.ui.MapClickInfo;
import com.renvinor.ui.MapEventListener;
import com.renvinor.ui.MapView;
import com.renvinor.ui.VectorElementClickInfo;
import com.renvinor.ui.VectorElementsClickInfo;
import com.renvinor.vectorelements.BalloonPopup;
import com.renvinor.vectorelements.Billboard;
import com.renvinor.vectorelements.Polygon;
import com.renvinor.vectorelements.VectorElement;
import com.ralvivik.samaMap.PathFinding;
import com.ralvivik.samaMap.PathFinding.PathFindMode;
import com.ralvivik.samaMap.PathFinding.PathFindState;
import com.ralvivik.samaMap.TransparentMapAdvancePortlet;
import com.ralvivik.samaMap.common.CustomPopup;

import exir.utils.ExirDebugger;

public abstract class RouteMapEventListener extends MapEventListener{
	public boolean canRoute = false;
	private RouteActivity activity;
	private PathFinding pathFinding;
	private LocalVectorDataSource vectorDataSource;
	/**
	 * Popups shown by the last tap, kept so the next element or map tap can remove them from the
	 * data source before showing new ones.
	 */
	private CustomPopup oldCustomClickLabel;
	private BalloonPopup oldClickLabel;
	private BalloonPopup ballonOldClickLabel;
	/**
	 * Polygon last highlighted by onParcelClickHandle. The next polygon tap resets it to a red
	 * outline; map taps leave it highlighted.
	 */
	private VectorElement oldVectorElement = null;
	/**
	 * Route points are stored in (latitude, longitude) order, with the WGS84 y value in the x
	 * slot, matching what is passed to PathFinding.
	 */
	public MapPos startPos;
	private MapPos stopPos;
	private MapPos middlePos;
	/**
	 * Reset to true at the start of each element tap and set to false when the tap hit a label
	 * popup or an element without ClickText; it stays true after a polygon tap.
	 */
	protected boolean shouldEffect =true;
	private MapView mapView;
	public abstract void toastZoomLevel();
	/**
	 * Popups are added to and removed from iVectorDataSource, and iMapView supplies the context
	 * used to load the popup font asset.
	 */
	public RouteMapEventListener(RouteActivity iActivity ,PathFinding iPathFinding,LocalVectorDataSource iVectorDataSource,MapView iMapView){
		this.pathFinding = iPathFinding;
		this.activity = iActivity;
		this.vectorDataSource = iVectorDataSource;
		this.mapView = iMapView;
	}
	@Override
	public void onMapMoved() {
	}
	@Override
	public void onVectorElementClicked(VectorElementsClickInfo vectorElementsClickInfo){
		shouldEffect=true;
		if(oldCustomClickLabel!=null){
			vectorDataSource.remove(oldCustomClickLabel);
			oldCustomClickLabel = null;
		}
		if(ballonOldClickLabel!=null){
			vectorDataSource.remove(ballonOldClickLabel);
			ballonOldClickLabel = null;
		}
		if(oldClickLabel!=null){
			vectorDataSource.remove(oldClickLabel);
			oldClickLabel = null;
		}
		Log.d("","Vector element click!");
		// Only the first clicked element is handled, so the click info list must not be empty.
		VectorElementClickInfo clickInfo = vectorElementsClickInfo.getVectorElementClickInfos().get(0);
		MapPos clickPos = clickInfo.getClickPos();
		BalloonPopupStyleBuilder styleBuilder = new BalloonPopupStyleBuilder();
		styleBuilder.setLeftMargins(new BalloonPopupMargins(0, 0, 0, 0));
		styleBuilder.setTitleMargins(new BalloonPopupMargins(6, 3, 6, 3));
		styleBuilder.setTitleColor(new Color(0xff0000ff));
		styleBuilder.setPlacementPriority(10);
		// A polygon with ClickText is fully handled by onParcelClickHandle. Any other element, or
		// a polygon without ClickText, goes on to the label and popup path below.
		if(!onParcelClickHandle(clickInfo)){
			BalloonPopupStyle balloonStyle = styleBuilder.buildStyle();
			String fontName = balloonStyle.getTitleFontName();
			ExirDebugger.println("fontName :"+fontName);
			VectorElement vectorElement = clickInfo.getVectorElement();
			String pointId = vectorElement.getMetaDataElement("PointId");
			String labelPointId = vectorElement.getMetaDataElement("LabelPointId");
			// A LabelPointId marks a tapped label popup. Its id goes to markerLabelClicked and the
			// tap ends here with no routing; a non-numeric value is caught and only printed.
			if(labelPointId!=null && labelPointId.length()>0){
				try{ 
					int tmpPointId = Integer.valueOf(labelPointId);
					markerLabelClicked(tmpPointId);
				}
				catch(Exception ex){ex.printStackTrace();}
				shouldEffect =false;
				return;
			}
			String clickText = vectorElement.getMetaDataElement("ClickText");
			// Elements without ClickText show nothing and take no part in routing.
			if(clickText == null || clickText.length() == 0){
				shouldEffect =false;
				return;
			}
			Typeface typefaceZar =  Typeface.createFromAsset(mapView.getContext().getAssets(),"fonts/ZAR_0.TTF");
			CustomPopup clickLabel;
			// A billboard anchors the popup to itself; other elements use the position on the
			// element where it was tapped.
			if(vectorElement instanceof Billboard){
				Billboard billboard = (Billboard)vectorElement;
				clickLabel = new CustomPopup(billboard, clickText, typefaceZar);
			}
			else
				clickLabel = new CustomPopup(clickInfo.getElementClickPos(), clickText, typefaceZar);
			// Tagging the popup with the element's PointId sends a later tap on this popup into
			// the LabelPointId branch above.
			clickLabel.setMetaDataElement("LabelPointId", pointId);
			vectorDataSource.add(clickLabel);
			oldCustomClickLabel = clickLabel;
			// A long tap runs the long-click action. In ROUTE state a short tap on an element also
			// counts as a route point, passed on in projected coordinates with the long flag
			// false.
			if(vectorElementsClickInfo.getClickType() == ClickType.CLICK_TYPE_LONG){
				showLongClick(clickPos.getX(),clickPos.getY());
			}
			
			else if((TransparentMapAdvancePortlet.mapState)== TransparentMapAdvancePortlet.MapState.ROUTE){
				onMapClicked(clickPos.getX(),clickPos.getY(),vectorElementsClickInfo.getClickType() == ClickType.CLICK_TYPE_LONG);
			}
		}
		
	}
	@Override
	public void onMapClicked(MapClickInfo mapClickInfo) {
		if(oldCustomClickLabel!=null){
			vectorDataSource.remove(oldCustomClickLabel);
			oldCustomClickLabel = null;
		}
		if(ballonOldClickLabel!=null){
			vectorDataSource.remove(ballonOldClickLabel);
			ballonOldClickLabel = null;
		}
		if(oldClickLabel!=null){
			vectorDataSource.remove(oldClickLabel);
			oldClickLabel = null;
		}
		MapPos clickPos = mapClickInfo.getClickPos();
		boolean longClick = mapClickInfo.getClickType() == ClickType.CLICK_TYPE_LONG;
		onMapClicked(clickPos.getX(),clickPos.getY(), longClick);
		
	}
	/**
	 * x and y are projected EPSG:3857 map coordinates. Routing runs only in ROUTE state while
	 * PathFinding is not DONE; once it is DONE, short taps do nothing here.
	 */
	public void onMapClicked(double x,double y,boolean longClick){
		if(longClick){
			showLongClick(x, y);
		}
		else if(TransparentMapAdvancePortlet.mapState == TransparentMapAdvancePortlet.MapState.ROUTE &&
				pathFinding.getState() != PathFindState.DONE){

			// After conversion x is longitude and y latitude, and they are stored swapped. For
			// example, a tap at lon 51.4, lat 35.7 becomes MapPos(35.7, 51.4), while the marker
			// gets the projected x, y.
			MapPos pos = new EPSG3857().toWgs84(new MapPos(x,y));
			double fLong = pos.getX();
			double fLat = pos.getY();
			
			// What the first tap does depends on the mode: two-point mode makes it the source and
			// waits for one more tap, and any other mode starts the middle-point list with it.
			if(pathFinding.getState() == PathFindState.READY){
				startPos=new MapPos(fLat,fLong);
				if(pathFinding.pathFindMode == PathFindMode.TWO_POINT){
					pathFinding.setState(PathFindState.ONE_POINT);
					pathFinding.setSource(startPos);
					activity.setStartRouteMarker(new MapPos(x,y));
					activity.addRoutePos(startPos);
				}
				else{
					pathFinding.setState(PathFindState.POINTS);
					pathFinding.addMiddlePos(new MapPos(fLat,fLong));
					activity.addMiddleRouteMarker(new MapPos(x,y));
					activity.addRoutePos(startPos);
				}
			}
			else if(pathFinding.getState() == PathFindState.ONE_POINT){
				stopPos = new MapPos(fLat,fLong);
				pathFinding.setDestination(new MapPos(fLat,fLong));
				activity.setStopRouteMarker(new MapPos(x,y));		
				activity.addRoutePos(stopPos);
				activity.showMultiPointRoute();
				pathFinding.setState(PathFindState.DONE);
				
			}
			else if(pathFinding.getState() == PathFindState.POINTS){
				// In multi-point mode each further tap appends another middle point; nothing in
				// this method ends the list.
				middlePos = new MapPos(fLat,fLong);
				pathFinding.addMiddlePos(new MapPos(fLat,fLong));	
				activity.addMiddleRouteMarker(new MapPos(x,y));
				activity.addRoutePos(middlePos);
			}
		}
		
	}
	/**
	 * Returns true only when the element is a polygon with ClickText and a balloon was shown.
	 * Every tapped polygon is filled red and remembered, and the one remembered before is reset,
	 * even when this call then returns false for missing ClickText.
	 */
	private boolean onParcelClickHandle(VectorElementClickInfo clickInfo){
		VectorElement vectorElement = clickInfo.getVectorElement();
		if(!(vectorElement instanceof Polygon))
			return false;
		BalloonPopupStyleBuilder styleBuilder = new BalloonPopupStyleBuilder();
		styleBuilder.setLeftMargins(new BalloonPopupMargins(0, 0, 0, 0));
		styleBuilder.setTitleMargins(new BalloonPopupMargins(6, 3, 6, 3));
		styleBuilder.setPlacementPriority(10);
		PolygonStyleBuilder polygonStyleBuilder = new PolygonStyleBuilder();
		if(oldVectorElement!=null){
			LineStyleBuilder linePolygonStyleBuilder = new LineStyleBuilder();
			linePolygonStyleBuilder.setColor(new Color(0xffff0000));
			linePolygonStyleBuilder.setWidth(0.7f);
			LineStyle lineStyle = linePolygonStyleBuilder.buildStyle();
			// A fully transparent fill leaves only the 0.7-wide red line visible on the previous
			// polygon.
			polygonStyleBuilder.setColor(new Color(0x00000000));
			polygonStyleBuilder.setLineStyle(lineStyle);
			PolygonStyle polygonStyle = polygonStyleBuilder.buildStyle(); 
			((Polygon)oldVectorElement).setStyle(polygonStyle);
			oldVectorElement = null;
		}
		// The same builder is reused, so the line style set above, when there was a previous
		// polygon, also goes into the new red highlight.
		polygonStyleBuilder.setColor(new Color(0xffff0000));
		PolygonStyle polygonStyle = polygonStyleBuilder.buildStyle(); 
		((Polygon)vectorElement).setStyle(polygonStyle);
		this.oldVectorElement = vectorElement;
		String clickText = vectorElement.getMetaDataElement("ClickText");
		String id = vectorElement.getMetaDataElement("Id");
		String properties = vectorElement.getMetaDataElement("properties");
		if(clickText == null || clickText.length() == 0)
			return false;
		BalloonPopup clickLabel;
		if(vectorElement instanceof Billboard){
			Billboard billboard = (Billboard)vectorElement;
			clickLabel = new BalloonPopup(billboard, styleBuilder.buildStyle(), clickText,
					"ID :"+id);
		}
		else
			clickLabel = new BalloonPopup(clickInfo.getElementClickPos(), styleBuilder.buildStyle(), clickText,
				"ID :"+id+"\nProperties : "+properties);

		vectorDataSource.add(clickLabel);
		// Kept so the next element or map tap removes this balloon.
		oldClickLabel = clickLabel;
		return true;
	}	
	/**
	 * Receives the numeric LabelPointId of a tapped label popup.
	 */
	public abstract void markerLabelClicked(int id);
	/**
	 * Receives projected coordinates of every long tap, whether on the map or on an element with
	 * ClickText.
	 */
	public abstract void showLongClick(double x,double y);

}
