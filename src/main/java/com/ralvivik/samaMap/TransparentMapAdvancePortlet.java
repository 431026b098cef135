/*
 * Hosts an interactive map in an abstract Android activity: offline MBTiles raster layers, an
 * online tile layer cached on disk, vector layers for markers, popups and routes, and sliding
 * menus for geo layers, settings and found objects. initMap runs setup in a fixed order: copy map
 * files and the routing graph from assets, build the path-finding and geo-layer modules, load the
 * map and its layers, wire the layout, start GPS, then register the SMS-sent receiver. Routes are
 * computed offline with GraphHopper on a graph loaded in the background, or online through
 * SamaMapQuestApi, and each result comes back as polylines plus text in the route panel.
 * Subclasses supply the abstract hooks for commands, marker labels and layer status. State shared
 * across calls includes the static mapState and friendMsg and the routeMarkers and routePosList
 * lists that the route listener fills through the RouteActivity methods.
 */
package com.ralvivik.samaMap;

import android.SabaGPSConnectionProvidor;
import android.SabaInternetConnectionProvidor;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import com.graphhopper.GraphHopper;
import com.graphhopper.util.PointList;
import com.graphhopper.util.StopWatch;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;
import com.renvinor.core.MapPos;
import com.renvinor.core.MapRange;
import com.renvinor.core.ScreenPos;
import com.renvinor.datasources.HTTPTileDataSource;
import com.renvinor.datasources.LocalVectorDataSource;
import com.renvinor.datasources.MBTilesTileDataSource;
import com.renvinor.datasources.PersistentCacheTileDataSource;
import com.renvinor.graphics.Bitmap;
import com.renvinor.graphics.Color;
import com.renvinor.layers.RasterTileLayer;
import com.renvinor.layers.VectorLayer;
import com.renvinor.projections.EPSG3857;
import com.renvinor.projections.Projection;
import com.renvinor.styles.BalloonPopupMargins;
import com.renvinor.styles.BalloonPopupStyle;
import com.renvinor.styles.BalloonPopupStyleBuilder;
import com.renvinor.styles.LineJointType;
import com.renvinor.styles.LineStyleBuilder;
import com.renvinor.styles.MarkerStyle;
import com.renvinor.styles.MarkerStyleBuilder;
import com.renvinor.ui.MapView;
import com.renvinor.ui.VectorElementsClickInfo;
import com.renvinor.utils.BitmapUtils;
import com.renvinor.vectorelements.BalloonPopup;
import com.renvinor.vectorelements.Line;
import com.renvinor.vectorelements.Marker;
import com.renvinor.wrappedcommons.MapPosVector;
import com.ralvivik.samaMap.PathFinding.PathFindAPI;
import com.ralvivik.samaMap.PathFinding.PathFindMode;
import com.ralvivik.samaMap.PathFinding.PathFindState;
import com.ralvivik.samaMap.common.CustomPopup;
import com.ralvivik.samaMap.route.Route;
import com.ralvivik.samaMap.route.RouteActivity;
import com.ralvivik.samaMap.route.RouteMapEventListener;

import exir.language.LanguageItem;
import exir.language.LanguageManager;
import exir.utils.ExirDebugger;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

import sama.framework.advancemap.SamaMapPos;
import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.gps.GPSConnector;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.Command;
import sama.framework.utils.Defaults;
import sama.framework.utils.FilterWithSpaceAdapter;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.zip.ZipUnpack;
import sama.framework.utils.zip.ZipUnpackHandler;

/**
 * Implementing RouteActivity lets the route event listener hand points and markers back through
 * addRoutePos, addMiddleRouteMarker, setStartRouteMarker and setStopRouteMarker, which keep the
 * route lists and marker layers in step.
 */
public abstract class TransparentMapAdvancePortlet extends TransparentPortlet implements RouteActivity {
	
	/**
	 * True until a My Place tap finds GPS switched off; that tap asks for GPS once and clears the
	 * flag, so later taps skip the check and go straight to the connector's last fix.
	 */
	private boolean gpsRequest = true;

	private boolean rahtooshe = false;
	/**
	 * Set in loadMap by comparing the package name; for any other package it stays null, and every
	 * appName test in this class then takes its non-HAMRAHRAZAVI branch (or non-RAHTOOSHE branch
	 * in the internal-file fallback).
	 */
	Apps appName;
	

 /**
  * Passed to showSlidingMenu to choose which of the two lists fills the right-hand menu when it
  * opens.
  */
 private static final int MENU_LAYERS_STATE = 0;
 private static final int MENU_SETTINGS_STATE = 1;

 /**
  * Compared with currentLang.languageIndex in getOnlineLayer to pick the tile server and the
  * on-disk cache file.
  */
 private static final int ENGLISH = 0, FARSI = 1;
 
 
 public enum Apps {
	 RAHTOOSHE, HAMRAHRAZAVI
 }
 
	/**
	 * Starting zoom bounds only; loadMap overwrites all four depending on appName and on whether
	 * the external map file exists. Being static, the last values set are shared by every instance
	 * of this activity.
	 */
	protected  static int _firstOfflineZoom = 5;
	protected  static int  _maxOfflineZoom = 7;
	protected  static int  _firstOnlineZoom = 8;
	protected  static int  _maxOnlineZoom = 18;
	
	/**
	 * Command IDs matched in commandAction against Command.getID(); _Exit is 0, so the -1 used
	 * there for "no command" matches none of them.
	 */
	public static int _Exit = 0;
	public static int _StartPoint = 111;
	public static int _EndPoint = 211;
	public static int _DeleteRoute = 311;
	public static int _GroupListView = 411;
	public static int _ExitPage = 511;
	public static int _Settings = 611;
	public static int _Detail = 711;
	public static int _SendSMS = 811;

	/**
	 * Filled by initMap from the package name and mapFileName; static, so a later initMap call
	 * replaces them for every instance.
	 */
	private static String MAP_DB_FILE_NAME = "";
	private static String MAP_DB_FILE_NAME_INTERNAL = "";
	private static String MAP_DB_FILE_PATH = "";
	private static String MAP_DB_FILE_PATH_INTERNAL = "";
	private static String MAP_DB_FILE_PATH_IN_ASSETS = "";
	private static String MAP_DB_FILE_PATH_IN_ASSETS_INTERNAL = "";
	private String MAP_ROUTE_FOLDER_NAME;
	private String MAP_ROUTE_FOLDER_ZIP_PATH_IN_ASSETS;
	private String LICENSE_KEY;

	
	/**
	 * Current interaction mode, kept in the static mapState; show() reads SEARCH to decide whether
	 * an empty result earns a toast.
	 */
	public static enum MapState{
		NORMAL, ROUTE, TRAFFIC, LAYERS, SEARCH
	}
	/**
	 * The last friend-position message, saved in onSaveInstanceState while the friend marker is
	 * visible and replayed through handleSMSMessage on restore.
	 */
	public static Message friendMsg;
	public static MapState mapState;
	public static boolean showFriend = false;
	/**
	 * Public flags read or written from outside this class; commandAction sets passMenuCommand
	 * true for handled command IDs and false for unknown ones.
	 */
	public boolean isMapLayers = true;
	public boolean passMenuCommand = false;
	private ImageButton btnShowGeoLayers;
	private ImageButton btnShowSettingss;
	
	/**
	 * Context given to initMap; used for Toasts, asset copies and the SMS PendingIntent.
	 */
	public Context context;
	public Location baseLocation;
	public boolean showMyLocation;
	
	/**
	 * Last center set by setMapCenter, in base-projection units; _setMapCenter and
	 * checkBoundingBox move the map back to this point.
	 */
	private MapPos lastGPSLocation;
	private MapPos lastCenter;

	private GeoLayers geoLayers;
	
	public  MapView mapView;
	public RouteMapEventListener mapRouteListener;
	private Marker myPlaceMarker;
	private Marker shrineMarker;
	private ImageButton btnLayers;
	private Marker friendMarker;
	private ImageButton btnSettings;
	private  VectorLayer markerLayer;
	private  LocalVectorDataSource markerLayerDataSource;
	private  VectorLayer currentLayer;
	private  LocalVectorDataSource currentLayerDataSource;
	private  VectorLayer popUpLayer;
	private  LocalVectorDataSource popUpLayerDataSource;
	/**
	 * Route polylines go to routeLayer; startMarker, stopMarker and middle markers go to
	 * routeMarkersLayer; search markers go to markerLayer and popups to popUpLayer, so each can be
	 * cleared without touching the others.
	 */
	public  VectorLayer routeLayer;
	public  LocalVectorDataSource routeLayerDataSource;
	private  VectorLayer routeMarkersLayer;
	private  LocalVectorDataSource routeMarkersLayerDataSource;
	private  Marker startMarker;
	private  Marker stopMarker;
	private  Marker centerMarker;
	/**
	 * Route waypoints in click order; routeMarkers holds the matching markers, and the route
	 * description code reads both by the same index, so the two lists must stay the same length
	 * and order.
	 */
	protected DisplayMetrics metrics;
	protected int prevScreenCenterHeight;
	protected int prevScreenCenterWidth;
	private  ArrayList<Marker> routeMarkers;
	private  ArrayList<MapPos> routePosList;
	public EditText edtOrgLat;
	public EditText edtOrgLon;
	public EditText edtDesLat;
	public EditText edtDesLon;
 	/**
 	 * Rebuilt on each startAnimation call; stopAnimation cancels this instance, so it needs at
 	 * least one startAnimation before it.
 	 */
 	RotateAnimation watingRotation;
 	public LinearLayout llDestination;
	private EPSG3857 baseProjection;
	private CustomPopup fiendPopup;
	CustomPopup clickPopup = null;
	PendingIntent sentPI;
	/**
	 * Map bounds taken unchanged from initMap's firstPos and endPos, compared against projected
	 * coordinates in isPointInMap.
	 */
	private MapPos boundTopRight;
	private MapPos boundBottomLeft;
	private String numberPosition;
	AutoCompleteTextView etSearch;
	/**
	 * Endpoints of the latest route request, stored by both showRoute forms and read by the route
	 * panel's From and To rows to recenter the map.
	 */
	private double fromLat;
	private double fromLon;
	private double toLat;
	private double toLon;
	

 private  SlidingMenu slidingMenuLayers;
 private  SlidingMenu slidingMenuObjects;
 LinearLayout llayLongClickMenu;
 private ListView lvGeoLayers;
 private ListView lvSettings;
 LinearLayout llaySlidingMenuLayers;
 LinearLayout llayLongClickMenuBack;
 LinearLayout llaySlidingMenuGeoObjects;
 private ListView lvGeoObjects;
 private ArrayList<GeoObjectPoint> geoObjectPoints;
 private GeoLayerListViewAdapter geoLayerListViewAdapter;
 private SettingsListViewAdapter settingsListViewAdapter;
 private GeoObjectListViewAdapter geoObjectListViewAdapter;
 private FilterWithSpaceAdapter<String> filterSearchAdapter;
  /**
   * Set true by showLongClick and false by hideLongClick, both on the UI thread; handleBackPress
   * reads it to close the long-click menu first.
   */
  private boolean longClickMenuOpened;
  
  /**
   * Set by checkRouteFolder: true at once when the graph folder already exists, otherwise by the
   * unzip callback.
   */
  protected boolean unzipped;

  private PathFinding pathFinding;




	public TransparentMapAdvancePortlet() {
		super();
	}

	public TransparentMapAdvancePortlet(short[] data) {
		super();
	}

	  /**
	   * Restores what onSaveInstanceState wrote: focus point and zoom with duration 0 so the map
	   * jumps there, each geo layer's checked flag by index, and the friend marker. Checked layers
	   * are queued with addLayerToShowList before the state switches to LAYERS and geoLayers.show
	   * draws them.
	   */
	  @Override
	  protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);

	    if (savedInstanceState != null) {
	      if (savedInstanceState.containsKey("mapCenterX")) {
	        mapView.setFocusPos(new MapPos(savedInstanceState.getDouble("mapCenterX"), savedInstanceState.getDouble("mapCenterY")), 0);
	        
	      }
	      if (savedInstanceState.containsKey("zoom")) {
	        mapView.setZoom(savedInstanceState.getFloat("zoom"), 0);
	        
	      }
	    }

		if (savedInstanceState.containsKey("geoLayer")) {
			for (int i = 0; i < geoLayerListViewAdapter.getCount(); i++) {
				// The adapter's current flag is the default when a key is absent; index i
				// addresses both the adapter row and geoLayers.getLayers(), so the saved flags
				// land on the right layers only when the layer list keeps the order it had when
				// saved.
				boolean b = savedInstanceState.getBoolean("geoLayer " + i, geoLayerListViewAdapter.getIsChecked(i));
				geoLayerListViewAdapter.setIsChecked(i, b);
				if (b)
					geoLayers.addLayerToShowList(geoLayers.getLayers().get(i).getLayerId());

			}
			geoLayerListViewAdapter.notifyDataSetChanged();

			setMapState(MapState.LAYERS);
			geoLayers.show();
		}

		// Replays the friend message so its marker reappears and the map recenters on it.
		if (savedInstanceState.containsKey("friendMsg")) {
			friendMsg = (Message) savedInstanceState.getParcelable("friendMsg");
			handleSMSMessage(friendMsg);
		}
	  }

	  @Override
	  public void onSaveInstanceState(Bundle outState) {
	    // Stores the raw focus position in base-projection units, not degrees, which is the form
	    // setFocusPos takes back on restore.
	    outState.putDouble("mapCenterX", mapView.getFocusPos().getX());
	    outState.putDouble("mapCenterY", mapView.getFocusPos().getY());
	    outState.putFloat("zoom", mapView.getZoom());

			// A plain marker key telling restore to read the per-index "geoLayer i" flags written
			// just below.
			outState.putBoolean("geoLayer", true);
			for (int i = 0; i < geoLayerListViewAdapter.getCount(); i++) {
				outState.putBoolean("geoLayer " + i, geoLayerListViewAdapter.getIsChecked(i));
			}

			if (friendMarker != null && friendMarker.isVisible())
				outState.putParcelable("friendMsg", friendMsg);

	  }

		/**
		 * Reads the Bundle's "message" text as "longitude,latitude", the same order sendPosition
		 * writes. For "59.61,36.29", longi is 59.61 and lati 36.29; the point is projected, the
		 * friend marker moves there with the "sender" string as its click text, and the map
		 * recenters. A null message, fewer than two comma parts, a number that fails to parse, or
		 * NaN or infinity returns without touching the marker.
		 */
		public void handleSMSMessage(Message msg) {

			// Cleared before any check, so it ends false even when the message is rejected.
			showFriend = false;

			String aResponse = msg.getData().getString("message");
			String sender = msg.getData().getString("sender");

			if (aResponse == null)
				return;

			String[] latLong = aResponse.split(",");
			if (latLong.length < 2)
				return;

			double longi;
			double lati;
			try {
				longi = Double.valueOf(latLong[0]);
				lati = Double.valueOf(latLong[1]);
			} catch (NumberFormatException e) {
				return;
			}
			if (Double.isNaN(longi) || Double.isInfinite(longi) || Double.isNaN(lati) || Double.isInfinite(lati))
				return;

			MapPos center = new MapPos(longi, lati);
			Projection proj = mapView.getOptions().getBaseProjection();
			// Markers are placed in base-projection coordinates, so the WGS84 pair is converted
			// first.
			MapPos mapPos = proj.fromWgs84(center);

			friendMarker.setMetaDataElement("ClickText", sender);
			friendMarker.setPos(mapPos);
			friendMarker.setVisible(true);

			// setMapCenter takes latitude first, so the pair is passed back in (lati, longi)
			// order.
			setMapCenter(lati, longi, true);

		}

	/**
	 * Hooks for subclasses: markerLabelClicked is reached from the route listener's label click;
	 * onCommandClicked receives 5, 4 and 6 from the settings rows and 3 and 2 from the long-click
	 * rows; changeIcon runs on GPS updates while showMyLocation is set.
	 */
	public abstract void markerLabelClicked(int pointId);

	public abstract void setLayerStatus(String layerName);
	
	public abstract void resetMyPositionStatus(boolean addMyPlace);
	
	public abstract boolean doLayersSignal();
	
	public abstract void onCommandClicked(int commandId);
	
	public abstract void changeIcon();
	
	public abstract Cursor queryParcels(String queryString);
	
	public abstract void setLayerAttention(String layerName, String name);

	
	
	/**
	 * The layout set here holds the views initMap looks up by id, mapView among them, so content
	 * has to be set before initMap runs.
	 */
	public void setMapContentView(){
		setContentView(R.layout.map_sama_main);
	}
	
	/**
	 * lon and lat go into baseLocation; firstPos and endPos become the bounds as given, with no
	 * projection. The internal map file and its asset copy carry an "internal_" prefix, and the
	 * route folder is mapFileName with ".mob" removed, so "city.mob" gives folder "city" and asset
	 * "city.zip".
	 */
	public void initMap(Context _context, final String mapFileName,double lon,double lat,String licenseKey,SamaMapPos firstPos,SamaMapPos endPos,LanguageItem currentLang) {
		this.LICENSE_KEY = licenseKey;
		this.currentLang = currentLang;

		boundTopRight = new MapPos(firstPos.x, firstPos.y,firstPos.z);
		boundBottomLeft = new MapPos(endPos.x, endPos.y,endPos.z);
		showMyLocation = false;

		baseLocation = new Location("");
		baseLocation.setLatitude(lat);
		baseLocation.setLongitude(lon);
		
		MAP_DB_FILE_PATH_INTERNAL = "/data/data/" +_context.getPackageName()+"/";		
		MAP_DB_FILE_PATH = Environment.getExternalStorageDirectory() +"/"+_context.getPackageName()+"/";
		
		MAP_DB_FILE_NAME = mapFileName;
		MAP_DB_FILE_NAME_INTERNAL = "internal_"+mapFileName;
		MAP_DB_FILE_PATH_IN_ASSETS = mapFileName;
		MAP_DB_FILE_PATH_IN_ASSETS_INTERNAL = "internal_"+mapFileName;
		
		routeMarkers = new ArrayList<Marker>();
		routePosList = new ArrayList<MapPos>();
		MAP_ROUTE_FOLDER_NAME = mapFileName.replace(".mob", "");
		MAP_ROUTE_FOLDER_ZIP_PATH_IN_ASSETS = MAP_ROUTE_FOLDER_NAME+".zip";
		
		this.context = _context;

		// Files must be in place before loadMap opens them and openBaseGraph reads the unpacked
		// graph folder; loadMapModules must come before loadMap, whose route listener receives
		// pathFinding, and loadMapLayout needs both geoLayers and mapView.
		checkDBFile();
		checkRouteFolder();
		
		loadMapModules();
        loadMap();
		loadMapLayout();
		
		// startGPS moves myPlaceMarker, which loadMap creates, so it has to follow loadMap.
		startGPS();
		

		// Creates sentPI, the PendingIntent sendPosition passes to SmsManager for its delivery
		// result.
		registerSmsReceiver();
	}
	
	private void loadMapModules() {
		// PathFinding and GeoLayers both receive this activity; MULTI_POINT mode selects the
		// multi-point icon and hint in the route button listener.
		pathFinding = new PathFinding(this);
		pathFinding.pathFindMode = PathFindMode.MULTI_POINT;
		geoLayers = new GeoLayers(this);
	}
				
	private void loadMapLayout(){
		// Centers again on the same point loadMap used, this time with a one-second animation.
		MapPos shrinePos = mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(59.6149,36.288));
		mapView.setFocusPos(shrinePos, 1);
		
		initLongClick();



		ImageButton btnMyPlace = (ImageButton)findViewById(R.id.btnMyPlace);
		btnMyPlace.setOnClickListener(getMyPlaceOnClickListener());
		
		ImageButton btnSearch = (ImageButton)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(getSearchOnClickListener());
		
		// Pressing the keyboard's search action runs the same search as the search button and
		// reports the event handled; other actions return false so the default handling goes on.
		etSearch = (AutoCompleteTextView)findViewById(R.id.etSearch);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	performSearch();
		            handled = true;
		        }
		        return handled;
		    }
		});
		// Search suggestions are every geo point name in the current language;
		// updateLayersListView refills this adapter after a layer update.
		ArrayList<String> names = geoLayers.getAllGeoPointsNames(currentLang);
		filterSearchAdapter = new FilterWithSpaceAdapter<String>(this, R.layout.geo_object_auto_row,names); 

		etSearch.setAdapter(filterSearchAdapter);
		

		ImageButton btnRoute = (ImageButton)findViewById(R.id.btnRoute);
		btnRoute.setOnClickListener(getRouteOnClickListener());
		
		 llayRouteTo = (LinearLayout)findViewById(R.id.llayRouteTo);
		 llayRouteTo.setOnClickListener(getRoutePointClickListener());
		
		 llayRouteFrom = (LinearLayout)findViewById(R.id.llayRouteFrom);
		 llayRouteFrom.setOnClickListener(getRoutePointClickListener());
		
		
		btnLayers = (ImageButton)findViewById(R.id.btnLayers);
		btnLayers.setOnClickListener(getLayersOnClickListener());
		

		
		btnSettings = (ImageButton)findViewById(R.id.btnSettings);
		btnSettings.setOnClickListener(getSettingsOnClickListener());
		
		ImageButton btnShrine = (ImageButton)findViewById(R.id.btnShrine);
		btnShrine.setOnClickListener(getShrineOnClickListener());
		
		
		
		// addLayersMenu also builds the settings list, because both lists live in the same
		// right-hand menu view.
		addLayersMenu();
		addObjectsMenu();
	}
	
	
	/**
	 * Builds the right-hand sliding menu holding the geo-layer list and the settings list; the
	 * ibGeoLayers and ibSettings buttons switch between them. Closing the menu sets LAYERS state
	 * and calls geoLayers.show, so layer check changes take effect when the menu closes.
	 */
	private void addLayersMenu(){
		LayoutInflater inflater = getLayoutInflater();
		llaySlidingMenuLayers = (LinearLayout)inflater.inflate(R.layout.map_layers, null);
		
		btnShowGeoLayers = (ImageButton)llaySlidingMenuLayers.findViewById(R.id.ibGeoLayers);
		btnShowGeoLayers.setOnClickListener(getShowLayersOnClickListener());

		btnShowSettingss = (ImageButton)llaySlidingMenuLayers.findViewById(R.id.ibSettings);
		btnShowSettingss.setOnClickListener(getShowSettingsClickListener());

		lvGeoLayers = (ListView)llaySlidingMenuLayers.findViewById(R.id.lvGeoLayers);

		// A null names list becomes empty so the adapter still has data to bind.
		ArrayList<String> strings = geoLayers.getLayersNames();
		if (strings == null)
			strings = new ArrayList<String>();

		geoLayerListViewAdapter = new GeoLayerListViewAdapter(this,
				strings,geoLayers,currentLang);

		lvGeoLayers.setAdapter(geoLayerListViewAdapter);
		
		slidingMenuLayers = new SlidingMenu(this);	 
		slidingMenuLayers.setMode(SlidingMenu.RIGHT);
		// TOUCHMODE_MARGIN with a threshold of 35 opens the menu only by a drag that starts near
		// the screen edge; updateGeoLayers switches this to TOUCHMODE_NONE while layers reload.
		slidingMenuLayers.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenuLayers.setTouchmodeMarginThreshold(35);	
		slidingMenuLayers.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenuLayers.setShadowDrawable(R.drawable.shadow);
		slidingMenuLayers.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenuLayers.setBehindScrollScale(1.0f);
		slidingMenuLayers.setFadeEnabled(true);
		slidingMenuLayers.setFadeDegree(0.35f);
		slidingMenuLayers.setBackgroundColor(0xFFEFEFEF);
		slidingMenuLayers.setMenu(llaySlidingMenuLayers);
		slidingMenuLayers.setOnClosedListener(new OnClosedListener() {
			
			@Override
			public void onClosed() {
				setMapState(MapState.LAYERS);
				geoLayers.show();
			}
		});
		slidingMenuLayers.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		addSettingsMenu();
		
	}

	/**
	 * Calls bringChildToFront on each sibling whose index differs from currentView's. Each call
	 * moves a child to the end, so later indices see the shifted order; with children [A, B, C]
	 * and B as currentView, A moves first giving [B, C, A], index 1 is skipped, and index 2 brings
	 * A forward again, leaving B first.
	 */
	private void moveToBack(View currentView) {
	    ViewGroup vg = (ViewGroup) currentView.getParent();
	    int index = vg.indexOfChild(currentView);

	    for(int i = 0; i<vg.getChildCount();i++){
	        if(i != index){
	            vg.bringChildToFront(vg.getChildAt(i));
	        }
	    }
	    
	}
	
	/**
	 * Builds the left-hand menu listing found geo objects. Row clicks pass the index to
	 * onGeoObjectPointClick, which reads the geoObjectPoints field; show() fills that field and
	 * the adapter's lists from the same objects in the same order, so row i and point i agree.
	 */
	private void addObjectsMenu(){
		LayoutInflater inflater = getLayoutInflater();
		llaySlidingMenuGeoObjects = (LinearLayout)inflater.inflate(R.layout.map_geo_objects, null);
		
		lvGeoObjects = (ListView)llaySlidingMenuGeoObjects.findViewById(R.id.lvGeoObjects);
		
		ArrayList<String> objects = new ArrayList<String>();
		geoObjectPoints = new ArrayList<GeoObjectPoint>();		
		geoObjectListViewAdapter = new GeoObjectListViewAdapter(context, objects, geoObjectPoints,geoLayers,currentLang);
		
		
		lvGeoObjects.setAdapter(geoObjectListViewAdapter);
		lvGeoObjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long l) {
				onGeoObjectPointClick(index);
				
			}
		});
		
		slidingMenuObjects = new SlidingMenu(this);
		slidingMenuObjects.setMode(SlidingMenu.LEFT);
		slidingMenuObjects.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenuObjects.setTouchmodeMarginThreshold(35);	
		slidingMenuObjects.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenuObjects.setShadowDrawable(R.drawable.shadow);
		slidingMenuObjects.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenuObjects.setBehindScrollScale(1.0f);
		slidingMenuObjects.setFadeEnabled(true);
		slidingMenuObjects.setFadeDegree(0.35f);
		slidingMenuObjects.setBackgroundColor(0xFFEFEFEF);
		slidingMenuObjects.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenuObjects.setMenu(llaySlidingMenuGeoObjects);
		// The open and close listeners swap the toggle button's icon so it reflects the menu's
		// state.
		slidingMenuObjects.setOnOpenedListener(new OnOpenedListener() {
			
			@Override
			public void onOpened() {
				ImageButton imageButton = (ImageButton)findViewById(R.id.btnShowGeoObjects);
				imageButton.setImageResource(R.drawable.map_close_menu);
			}

		});
		slidingMenuObjects.setOnClosedListener(new OnClosedListener() {
			
			@Override
			public void onClosed() {
				ImageButton imageButton = (ImageButton)findViewById(R.id.btnShowGeoObjects);
				imageButton.setImageResource(R.drawable.map_open_menu);
			}

		});
		ImageButton btnShowGeoObjects = (ImageButton)findViewById(R.id.btnShowGeoObjects);
		btnShowGeoObjects.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				slidingMenuObjects.toggle(true);
				
			}
		});
		
	}

	
	/**
	 * Clears any popup, centers on the chosen point, adds a CustomPopup with its localized name
	 * and its id under "LabelPointId", then feeds the projected position to
	 * mapRouteListener.onMapClicked with false, so the route listener handles it as a map tap at
	 * that point. The objects menu closes afterwards if it was open.
	 */
	public void onGeoObjectPointClick(int index){
		if (popUpLayerDataSource != null && popUpLayerDataSource.getAll().size() != 0)
			popUpLayerDataSource.removeAll();

		Toast.makeText(this, "" + index, Toast.LENGTH_SHORT);
		GeoObjectPoint geoObjectPoint = geoObjectPoints.get(index);
		MapPos mapPos = mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(geoObjectPoint.getLon(),geoObjectPoint.getLat()));
		setMapCenter(geoObjectPoint.getLat(), geoObjectPoint.getLon(), true);

		// The font is read from assets on each click and handed straight to CustomPopup.
		Typeface font = Typeface.createFromAsset(mapView.getContext().getAssets(), "fonts/ZAR_0.TTF");
		BalloonPopupStyleBuilder styleBuilder = new BalloonPopupStyleBuilder();
		styleBuilder.setLeftMargins(new BalloonPopupMargins(0, 0, 0, 0));
		styleBuilder.setTitleMargins(new BalloonPopupMargins(6, 3, 6, 3));
		styleBuilder.setTitleColor(new Color(0xff0000ff));
		styleBuilder.setPlacementPriority(10);

		BalloonPopupStyle balloonPopupStyle = styleBuilder.buildStyle();
		String fontName = balloonPopupStyle.getTitleFontName();
		ExirDebugger.println("fontName :"+fontName);

		clickPopup = new CustomPopup(mapPos,geoObjectPoint.getLocalizedName(currentLang.languageIndex),font);
		clickPopup.setMetaDataElement("LabelPointId",String.valueOf( geoObjectPoint.getPointId()));
		popUpLayerDataSource.add(clickPopup);

		mapRouteListener.onMapClicked( mapPos.getX(),  mapPos.getY(), false);

		if (slidingMenuObjects.isMenuShowing())
			slidingMenuObjects.toggle(true);
		
	}
	
	/**
	 * Row position picks the action in the click listener: 0 updates layers and toasts, 1 sends
	 * command 5, 2 sends command 4, 3 sends command 6. HAMRAHRAZAVI builds only the first two
	 * rows, so indices 2 and 3 never arrive there; the names and icons lists are parallel, one
	 * icon per name.
	 */
	private void addSettingsMenu(){
		
		lvSettings = (ListView)llaySlidingMenuLayers.findViewById(R.id.lvSettings);
		ArrayList<String> settingsNames = new ArrayList<String>();
		ArrayList<Integer> settingsIcons = new ArrayList<Integer>();
		
		
		if (appName == Apps.HAMRAHRAZAVI) {
			settingsNames.add(LanguageManager.getInstance().getKeyValue("@update"));
			settingsNames.add(LanguageManager.getInstance().getKeyValue("@help"));

			settingsIcons.add(R.drawable.map_update);
			settingsIcons.add(R.drawable.map_help);

		} else {
			settingsNames.add(LanguageManager.getInstance().getKeyValue("@update"));
			settingsNames.add(LanguageManager.getInstance().getKeyValue("@help"));
			settingsNames.add(LanguageManager.getInstance().getKeyValue("@about"));
			settingsNames.add(LanguageManager.getInstance().getKeyValue("@select_lang"));
			
			settingsIcons.add(R.drawable.map_update);
			settingsIcons.add(R.drawable.map_help);
			settingsIcons.add(R.drawable.map_about);
			settingsIcons.add(R.drawable.map_about);
		}

		settingsListViewAdapter = new SettingsListViewAdapter(this,settingsNames,settingsIcons);
		
		lvSettings.setAdapter(settingsListViewAdapter);

		lvSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long l) {
				if (index == 0){
					updateGeoLayers();
					Toast.makeText(context, LanguageManager.getInstance().getKeyValue("@updating"), Toast.LENGTH_SHORT).show();
				}
				if (index == 1){
					onCommandClicked(5);
				}
				if (index == 2) {
					onCommandClicked(4);
				}
				if (index == 3) {
					onCommandClicked(6);
				}
			}
		});
	}
	/**
	 * Called from timer threads, so the TextView is looked up on the calling thread and its text
	 * is set inside runOnUiThread.
	 */
	private void changeZoomDesc(final int zoomLevel) {
		final TextView tvZoomLevel = (TextView) findViewById(R.id.tvZoomLevel);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvZoomLevel.setText("" + zoomLevel);
			}
		});

		Log.d("samampa", "" + zoomLevel);
	}
	
	/**
	 * Recenters on the stored endpoint of the tapped row, From to (fromLat, fromLon) and To to
	 * (toLat, toLon), without a marker.
	 */
	private OnClickListener getRoutePointClickListener(){
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(final View view) {
				
				
				if (view == llayRouteFrom){
					setMapCenter(fromLat, fromLon, false);
				}
				
				if (view == llayRouteTo){
					setMapCenter(toLat, toLon, false);
				}
			}
		};
		return onClickListener;
	}
	
	/**
	 * Collapses the geo-layer list to 0 by 0 and fills the space with the settings list; the view
	 * argument is never read, so showSlidingMenu can pass null.
	 */
	private OnClickListener getShowSettingsClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				LinearLayout.LayoutParams zeroLayoutParam = new LinearLayout.LayoutParams(0, 0);
				LinearLayout.LayoutParams fillLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				lvGeoLayers.setLayoutParams(zeroLayoutParam);
				lvSettings.setLayoutParams(fillLayoutParams);
				btnShowGeoLayers.setImageResource(R.drawable.map_layers_menu) ;
				btnShowSettingss.setImageResource(R.drawable.map_settings_menu_selected) ;
				slidingMenuLayers.invalidate();
				
			}
		};
	}
	
	/**
	 * Mirror of the settings listener: the layer list fills the space, settings collapse to 0 by
	 * 0, and the selected icon moves to the layers button.
	 */
	private OnClickListener getShowLayersOnClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				LinearLayout.LayoutParams zeroLayoutParam = new LinearLayout.LayoutParams(0, 0);
				LinearLayout.LayoutParams fillLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				 
				lvGeoLayers.setLayoutParams(fillLayoutParams);
				lvSettings.setLayoutParams(zeroLayoutParam);
				
				btnShowGeoLayers.setImageResource(R.drawable.map_layers_menu_selected) ;
				btnShowSettingss.setImageResource(R.drawable.map_settings_menu) ;
				slidingMenuLayers.invalidate();
			}
		};
	}
	
	private OnClickListener getUpdateLayersOnClickListener(){
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				updateGeoLayers();
			}
		};
		
	}
	
	/**
	 * While geoLayers restarts and reloads, the menus close and the layers menu, layers button and
	 * settings button are locked; updateLayersListView is the code in this class that unlocks them
	 * and restores the margin touch mode.
	 */
	private void updateGeoLayers(){
		if (geoLayers != null){
			hideSlidingMenu();
			slidingMenuLayers.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			btnSettings.setEnabled(false);
			btnLayers.setEnabled(false);
			geoLayers.restart();
			geoLayers.updateAll();
			
			if (filterSearchAdapter != null)
				filterSearchAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	
	private OnClickListener getSearchOnClickListener(){
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				performSearch();
			}
		};
	}

	/**
	 * Hides the keyboard, clears search markers, corrects the phrase through MobileStringUtils and
	 * sets SEARCH state; an empty phrase still clears markers and sets SEARCH but starts no
	 * search.
	 */
	private void performSearch() {

		etSearch.clearFocus();

		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

		clearMarkers();
		String searchPharase = etSearch.getText().toString();
		searchPharase = com.ralvivik.mobile.portal.utils.MobileStringUtils.correctFarsiString(searchPharase);
		setMapState(MapState.SEARCH);
		if (searchPharase.length() > 0)
			geoLayers.search(searchPharase, currentLang.languageIndex);
	}
	
	/**
	 * Calls startGPS on each tap. While gpsRequest is true and GPS is off, it asks once to enable
	 * GPS and returns. Otherwise it reads the connector's last longitude and latitude; a fix still
	 * at 0,0 has a sum below 1, fails isPointInMap and shows the could-not-locate toast.
	 */
	private OnClickListener getMyPlaceOnClickListener(){
		return new OnClickListener() {
			@Override
			public void onClick(View view) {

				startGPS();
				if (gpsRequest) {
					if (!  (SabaGPSConnectionProvidor.checkGPSConnection(false))) {
						SabaGPSConnectionProvidor.checkGPSConnection(true);
						gpsRequest = false;
						return;
					}
				}

				lastGPSLocation = new MapPos( GPSConnector.getInstance()._LastLongitude, GPSConnector.getInstance()._LastLatitude);

				if (lastGPSLocation != null && isPointInMap(GPSConnector.getInstance()._LastLongitude, GPSConnector.getInstance()._LastLatitude))
					setMapCenter(GPSConnector.getInstance()._LastLatitude, GPSConnector.getInstance()._LastLongitude, false);
				else
					Toast.makeText(TransparentMapAdvancePortlet.this,LanguageManager.getInstance().getKeyValue("@could_not_location"), Toast.LENGTH_SHORT).show();
			}
		};

	}
		
	/**
	 * Route button state machine. OFF goes to READY: the old route is cleared, state becomes
	 * ROUTE, and icon and hint follow the mode. POINTS with one marker marks DONE and calls
	 * onClick again, which then takes the last branch and cancels; with two or more it marks DONE,
	 * uses PathFindAPI.DEFAULT and draws with showMultiPointRoute. Any other non-OFF state
	 * cancels: route cleared, icon reset, state OFF, map NORMAL.
	 */
	private OnClickListener getRouteOnClickListener(){
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (pathFinding.getState() == PathFindState.OFF){
					clearRoute();
					pathFinding.setState(PathFindState.READY);	
					setMapState(MapState.ROUTE);
					
					
					if (pathFinding.pathFindMode == PathFindMode.TWO_POINT){
						changeRouteIcon(R.drawable.map_route_point_1);
						Toast.makeText(TransparentMapAdvancePortlet.this, LanguageManager.getInstance().getKeyValue("@message_first_point"), Toast.LENGTH_SHORT).show();
					}
					else if (pathFinding.pathFindMode == PathFindMode.MULTI_POINT){
						changeRouteIcon(R.drawable.map_route_points);
						Toast.makeText(TransparentMapAdvancePortlet.this, LanguageManager.getInstance().getKeyValue("@message_points"), Toast.LENGTH_LONG).show();
					}
				}
				else if(pathFinding.getState() == PathFindState.POINTS){
					if (routeMarkers.size() == 1){
						pathFinding.setState(PathFindState.DONE);
						onClick(view);
					}
					else{
						pathFinding.pathFindAPI = PathFindAPI.DEFAULT;
						changeRouteIcon(R.drawable.map_route_off);
						pathFinding.setState(PathFindState.DONE);
						showMultiPointRoute();
					}
				}
				else if (pathFinding.getState() != PathFindState.OFF){
					pathFinding.pathFindAPI = PathFindAPI.DEFAULT;
					clearRoute();
					changeRouteIcon(R.drawable.map_route_ready);
					pathFinding.setState(PathFindState.OFF);
					setMapState(MapState.NORMAL);
				}
			}
		};
	}

	public void changeRouteIcon(int map_route_icon) {
		final ImageButton btnRoute = (ImageButton)findViewById(R.id.btnRoute);
		btnRoute.setImageResource(map_route_icon);
	}
	
	private OnClickListener getShrineOnClickListener(){
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				showShrine();
			}
		};
	}
	
	/**
	 * tilt and rotate take deltas, so the difference from the current values is passed: at tilt
	 * 60, tilt(20) reaches 80, and rotating by minus the current rotation returns to 0. The shrine
	 * marker is removed before being added, which puts it back after clearMarkers without adding
	 * it twice.
	 */
	public void showShrine(){
		MapPos shrinePos = mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(59.6149,36.288));
    	mapView.setFocusPos(shrinePos, 1);
    	
    	mapView.tilt(80-mapView.getTilt(), 1);
    	mapView.rotate(0 - mapView.getMapRotation(), 1);

    	shrineMarker.setPos(shrinePos);
    	currentLayerDataSource.remove(shrineMarker);
    	currentLayerDataSource.add(shrineMarker);
	}
	
	private OnClickListener getLayersOnClickListener(){
		return new OnClickListener(){
			public void onClick(View view) {
				showSlidingMenu(MENU_LAYERS_STATE);
			}
		};
	}
	
	private OnClickListener getSettingsOnClickListener(){
		return new OnClickListener(){
			public void onClick(View view) {
				showSlidingMenu(MENU_SETTINGS_STATE);
			}
		};
	}
	
	/**
	 * Closes the long-click menu, selects the list by running the matching button listener with a
	 * null view, then opens the menu animated.
	 */
	public void showSlidingMenu(int menuState){
		hideLongClick();
		if (menuState == MENU_LAYERS_STATE)
			getShowLayersOnClickListener().onClick(null);
		if (menuState == MENU_SETTINGS_STATE)
			getShowSettingsClickListener().onClick(null);
		slidingMenuLayers.showMenu(true);		
	}
	
	public void showSlidingMenu(){
		showSlidingMenu(MENU_LAYERS_STATE);
	}
	
	/**
	 * Closes the long-click menu and whichever sliding menus are open; toggle is only called on a
	 * showing menu so a closed one is not opened.
	 */
	public void hideSlidingMenu(){
		hideLongClick();
		if( slidingMenuLayers.isMenuShowing())
		 slidingMenuLayers.toggle(true);
		
		if (slidingMenuObjects.isMenuShowing())
			slidingMenuObjects.toggle(true);
	}
	/**
	 * Back handling order: long-click menu first, then any open sliding menu; returns false when
	 * nothing was open, leaving the back press to the caller.
	 */
	public boolean handleBackPress(){
		boolean handled = false;
		if (longClickMenuOpened){
			hideLongClick();
			handled = true;
		}
		else if (slidingMenuLayers.isMenuShowing() || slidingMenuObjects.isMenuShowing()) {
			hideSlidingMenu();
			handled = true;
		}
		return handled;
	}
	
	/**
	 * Full reset: path finding to OFF, route cleared, state NORMAL, geo-layer markers, popups and
	 * search markers removed.
	 */
	private void clearAll(){
		pathFinding.restart();
		pathFinding.setState(PathFindState.OFF);
		clearRoute();
		setMapState(MapState.NORMAL);
		geoLayers.clearMarkers();
		popUpLayerDataSource.removeAll();
		clearMarkers();
	}
	
	private void clearLayers(){
		geoLayers.clearMarkers();
		clearMarkers();
	}
	
	

	
	/**
	 * Removes every search marker and also the shrine marker, which showShrine adds back on its
	 * next call.
	 */
	public void clearMarkers(){
		markerLayerDataSource.getAll().size();
		markerLayerDataSource.removeAll();
		currentLayerDataSource.remove(shrineMarker);
	}
	
	/**
	 * Hides the route panel and the start and stop markers, empties both route layers and the
	 * parallel position and marker lists, restarts path finding and sets mapState to NORMAL
	 * directly.
	 */
	public void clearRoute(){
		LinearLayout llayRoute = (LinearLayout)findViewById(R.id.llayRoute);
		llayRoute.setVisibility(View.INVISIBLE);
		changeRouteIcon(R.drawable.map_route_ready);
		startMarker.setVisible(false);
		stopMarker.setVisible(false);
		routeMarkersLayerDataSource.getAll().size();
		routeMarkersLayerDataSource.removeAll();
		routeLayerDataSource.removeAll();
		routePosList.clear();
		routeMarkers.clear();
		pathFinding.restart();
		mapState = MapState.NORMAL;
	}
	/**
	 * A new rotation of one full turn every 1200 ms, linear and repeating without end, pivoting on
	 * the view's center; the waiting image is made visible before it starts.
	 */
	public void startAnimation(){

		watingRotation = new RotateAnimation(0f, 360f,
		        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		watingRotation.setDuration(1200);
		watingRotation.setInterpolator(new LinearInterpolator());
		watingRotation.setRepeatMode(Animation.RESTART);
		watingRotation.setRepeatCount(Animation.INFINITE);
		findViewById(R.id.ivWating).setVisibility(View.VISIBLE);
		final ImageView view = (ImageView)findViewById(R.id.ivWating);
				findViewById(R.id.ivWating).startAnimation(watingRotation);
	}
	public void stopAnimation(){
		watingRotation.cancel();
		watingRotation.reset();
		findViewById(R.id.ivWating).clearAnimation();
		findViewById(R.id.ivWating).setVisibility(View.INVISIBLE);

	}
	
	
	
	private void loadMap() {

    	// The license result is only logged; loading goes on either way.
    	if (MapView.registerLicense(LICENSE_KEY, getApplicationContext())) {
    		com.renvinor.utils.Log.info("license ok");
        }
    	else {
    		com.renvinor.utils.Log.error("license not accepted");
        }
        mapView = (MapView)findViewById(R.id.mapView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }
        // EPSG3857 becomes the base projection, so every fromWgs84 and toWgs84 call in this class
        // converts between degrees and this projection.
        EPSG3857 proj = new com.renvinor.projections.EPSG3857();
    	baseProjection = new com.renvinor.projections.EPSG3857(); 
		mapView.getOptions().setBaseProjection(proj);
		// The graph folder is the one checkRouteFolder unpacked; loading runs in the background
		// and sets graphLoaded when done.
		openBaseGraph(MAP_DB_FILE_PATH+MAP_ROUTE_FOLDER_NAME);
       
        if (getPackageName().equals("com.ralvivik.rahtooshe")){
        	appName = Apps.RAHTOOSHE;
        }
        else if (getPackageName().equals("com.ralvivik.hamrahRazavi")){
        	appName = Apps.HAMRAHRAZAVI;
        }
        
        // HAMRAHRAZAVI gets offline 0 to 0, online 1 to 19 and start zoom 14; other apps get
        // offline 6 to 7, online 8 to 19 and start zoom 10. The fallback below can replace these.
        if (appName == Apps.HAMRAHRAZAVI){
        	_firstOfflineZoom = 0;
    		_maxOfflineZoom = 0;
    		_firstOnlineZoom = 1;
    		_maxOnlineZoom = 19;
        	currentZoom = 14;
        }
        else{
        	_firstOfflineZoom = 6;
        	_maxOfflineZoom = 7;
        	_firstOnlineZoom = 8;
        	_maxOnlineZoom = 19;
        	currentZoom = 10;
        }
        
        MapPos shrinePos = mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(59.6149,36.288));

        mapView.setFocusPos(shrinePos, 0f);
        
        
        // fall back to the internal map file when the external one is missing
        String fileAddress = MAP_DB_FILE_PATH+MAP_DB_FILE_NAME;
        if(! (new File (fileAddress)).exists()  ){

        	// For the internal file, RAHTOOSHE gets offline 0 to 0, online 1 to 19 and start zoom
        	// 7; other apps get offline 5 to 11, sharing level 11 with the online range, and start
        	// zoom 10.
        	fileAddress = MAP_DB_FILE_PATH_INTERNAL+MAP_DB_FILE_NAME_INTERNAL;
        	if (appName == Apps.RAHTOOSHE){
        		_firstOfflineZoom = 0;
        		_maxOfflineZoom = 0;
        		_firstOnlineZoom = 1;
        		_maxOnlineZoom = 19;
            	currentZoom = 7;
        	}
        	else{
            	_firstOfflineZoom = 5;
            	_maxOfflineZoom = 11;
            	_firstOnlineZoom = 11;
            	_maxOnlineZoom = 19;
            	currentZoom = 10;
        	}
        }


		// The online layer is built on a worker thread and inserted at index 0, so it stays first
		// in the layer list whatever was added before it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RasterTileLayer onlineLayer = getOnlineLayer(0);
				mapView.getLayers().insert(0, onlineLayer);
			}
		}).start();


		final String finalFileAddress = fileAddress;

		// Inserted at index 1, after the online layer, once the delayed start fires. For
		// HAMRAHRAZAVI a third MBTiles layer from the "_around" file goes in at index 2 with the
		// offline zoom range; an exception there is only printed.
		final Thread offline = new Thread(new Runnable() {
			@Override
			public void run() {
				RasterTileLayer offlineLayer = setBaseMapBaseLayer(1, finalFileAddress);
				mapView.getLayers().insert(1, offlineLayer);

				if (appName == Apps.HAMRAHRAZAVI) {
					try{
						String haramAroundFile = MAP_DB_FILE_PATH_INTERNAL+MAP_DB_FILE_NAME_INTERNAL+"_around";
						MBTilesTileDataSource aroundHaramDataSource = new MBTilesTileDataSource(_firstOfflineZoom, _maxOfflineZoom, haramAroundFile);
						RasterTileLayer aroundHaramLayer = new RasterTileLayer(aroundHaramDataSource);
						aroundHaramLayer.setVisibleZoomRange(new MapRange(_firstOfflineZoom, _maxOfflineZoom));
						mapView.getLayers().insert(2, aroundHaramLayer);
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
		// the offline layers are added a little later than the online one
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				offline.start();
			}
		}, 2000);

		// Overall zoom spans the lower first zoom to the higher max, minus one: with offline 6 to
		// 7 and online 8 to 19, first is 6, max 19, range 6 to 18; with offline 0 and online 1 to
		// 19, range 0 to 18.
		int first = _firstOfflineZoom < _firstOnlineZoom ? _firstOfflineZoom : _firstOnlineZoom;
		int max = _maxOfflineZoom > _maxOnlineZoom ? _maxOfflineZoom : _maxOnlineZoom;
		mapView.getOptions().setZoomRange(new MapRange(first, max - 1));
    	
    	// Vector layers are added in the order route, current, route markers, search markers,
    	// popups; the raster layers go in by index insert and so sit before all of them.
    	routeLayerDataSource = new LocalVectorDataSource(mapView.getOptions().getBaseProjection());
    	routeLayer = new VectorLayer(routeLayerDataSource);
    	mapView.getLayers().add(routeLayer);


		// Markers must exist before the lines below add them to the data sources.
		createBaseStartStopMarkers();

		
    	
    	currentLayerDataSource = new LocalVectorDataSource(mapView.getOptions().getBaseProjection());
    	currentLayer = new VectorLayer(currentLayerDataSource);
    	
    	routeMarkersLayerDataSource = new LocalVectorDataSource(mapView.getOptions().getBaseProjection());
    	routeMarkersLayer = new VectorLayer(routeMarkersLayerDataSource);
    	
    	mapView.getLayers().add(currentLayer);
    	mapView.getLayers().add(routeMarkersLayer);
    	
    	
    	routeMarkersLayerDataSource.add(startMarker); 
    	routeMarkersLayerDataSource.add(stopMarker);

    	currentLayerDataSource.add(myPlaceMarker);
    	currentLayerDataSource.add(shrineMarker);
    	currentLayerDataSource.add(friendMarker);

    	
    	markerLayerDataSource = new LocalVectorDataSource(mapView.getOptions().getBaseProjection());
        markerLayer = new VectorLayer(markerLayerDataSource);
        
    	popUpLayerDataSource = new LocalVectorDataSource(mapView.getOptions().getBaseProjection());
        popUpLayer = new VectorLayer(popUpLayerDataSource);
        
        mapView.getLayers().add(markerLayer);
        mapView.getLayers().add(popUpLayer);
            
        

        // setBaseMapOptions uses currentZoom, which the branches above have just set.
        setBaseMapOptions();
        mapRouteListener = getBaseRouteMapEventListener();
		mapView.setMapEventListener(mapRouteListener);

	}
	
	
	/**
	 * Two tile loader threads; zoom and tilt 80 are applied with duration 0 so the map opens
	 * already in place; the background bitmap comes from the asset Defaults names.
	 */
	@SuppressLint("NewApi")
	private void setBaseMapOptions() {
        mapView.setRotation(0);
        mapView.getOptions().setRotatable(true);
        
        mapView.getOptions().setTileThreadPoolSize(2);
	  mapView.setZoom(currentZoom, 0);
	  mapView.setTilt(80,0);
        
        Bitmap backBitmap = BitmapUtils.createBitmapFromAndroidBitmap(ImageUtils.getBitmapFromAsset(Defaults.getInstance().advanceMapBackgroundImage, ImageUtils._AssetManager));
        mapView.getOptions().setBackgroundBitmap(backBitmap);
    }
    
    /**
     * Opens the MBTiles file over the current offline zoom range and limits the layer to that
     * range; if construction throws, the error is logged and null is returned.
     */
    private RasterTileLayer setBaseMapBaseLayer(int index,String fileAddress) {
    	
    	RasterTileLayer mapLayer = null;
    	
    	try{

	        final MBTilesTileDataSource tileDataSource = new MBTilesTileDataSource(_firstOfflineZoom, _maxOfflineZoom, fileAddress);
	        
	        mapLayer = new RasterTileLayer(tileDataSource);
	
	        tileDataSource.getMetaData();
	
	        mapLayer.setVisibleZoomRange(new MapRange(_firstOfflineZoom, _maxOfflineZoom));
	        mapView.getOptions().getBaseProjection();
	
	        com.renvinor.utils.Log.debug("No bounds found from metadata");
	
	        if (index > mapView.getLayers().count()){
	            mapView.getLayers().count();
	        }
	        
	        
    	}catch(Exception e){
    		
    		com.renvinor.utils.Log.error(e.getLocalizedMessage());
            e.printStackTrace();
    	}

        return mapLayer;
	}

	/**
	 * The language picks both the tile server and the cache database name; FARSI and ENGLISH cache
	 * to separate files under the external files folder, named with the package, so tiles of one
	 * language never serve the other. The layer shows only within the online zoom range.
	 */
	private RasterTileLayer getOnlineLayer(int i) {
		String openstreetmapUrl = "http://b.tile.openstreetmap.fr/hot/{zoom}/{x}/{y}.png";
		
		if (currentLang.languageIndex == FARSI){
			openstreetmapUrl = "http://b.tile.openstreetmap.fr/hot/{zoom}/{x}/{y}.png";
		}
		else if (currentLang.languageIndex == ENGLISH){
			openstreetmapUrl = "http://d.tile.openstreetmap.de/tiles/osmde/{zoom}/{x}/{y}.png";
		}
		
		String mapUrl = openstreetmapUrl;
		
		if (appName == Apps.RAHTOOSHE){
			mapUrl = openstreetmapUrl;
		}
		else if (appName == Apps.HAMRAHRAZAVI){
			mapUrl = openstreetmapUrl;
		}
		
		Log.d("samamap", "mapUrl : "+mapUrl);
		PersistentCacheTileDataSource cachedDataSource = null;
		
		if (currentLang.languageIndex == FARSI){
			HTTPTileDataSource dataSource = new HTTPTileDataSource(_firstOnlineZoom,_maxOnlineZoom,  mapUrl);
			cachedDataSource =  new PersistentCacheTileDataSource(dataSource, getExternalFilesDir(null)+"/mapcache_"+this.getPackageName()+".db");
		}
		else if (currentLang.languageIndex == ENGLISH){
			HTTPTileDataSource dataSource = new HTTPTileDataSource(_firstOnlineZoom,_maxOnlineZoom,  mapUrl);
			cachedDataSource =  new PersistentCacheTileDataSource(dataSource, getExternalFilesDir(null)+"/mapcache_EN"+this.getPackageName()+".db");
		}
			
		
		RasterTileLayer stamenLayer = new RasterTileLayer(cachedDataSource);
		
		stamenLayer.setVisibleZoomRange(new MapRange(_firstOnlineZoom, _maxOnlineZoom));

		return stamenLayer;
	}
	
	
    /**
     * The listener built here is also stored in mapRouteListener before being returned, and
     * loadMap installs it as the map's event listener.
     */
    private RouteMapEventListener getBaseRouteMapEventListener() {
	     mapRouteListener = new RouteMapEventListener(this, pathFinding, markerLayerDataSource, mapView) {
			
			public  MapPos mapFocusPos = new MapPos(0, 0);

			// Starts at 70, outside any zoom range this class sets (at most 0 to 18), so the first
			// onMapMoved always sees a change.
			public int mapZoom = 70;
			
			public boolean flag = true;

			public Timer changeTimer = new Timer();


			public TimerTask changeTimerTask;


			{
				changeTimerTask = new TimerTask() {
					@Override
					public void run() {
						toastZoomLevel();
					}
				};
			}

			@Override
			public void toastZoomLevel() {
				int zoom = (int) mapView.getZoom();
				changeZoomDesc(zoom);
			}

			@Override
			public void onMapMoved() {
				super.onMapMoved();

				// Only the integer part of the zoom counts: moving from 12.2 to 12.8 schedules
				// nothing, while 12.8 to 13.1 does.
				final int newMapZoom = (int) mapView.getZoom();
				Log.d("samamap : ", "" + newMapZoom);
				if (newMapZoom != mapZoom) {

					mapZoom = newMapZoom;
					new Thread(new Runnable() {
						@Override
						public void run() {
							// A new Timer replaces the last one for each zoom change, and the label
							// updates 500 ms after the change.
							changeTimer.cancel();
							changeTimer = new Timer();
							changeTimer.schedule((new TimerTask() {
								@Override
								public void run() {
									toastZoomLevel();
								}
							}), 500);
							Log.d("samamap : timertask ", "" + newMapZoom);
						}
					}).start();
				}

			}

			@Override
			public void markerLabelClicked(int pointId) {
				TransparentMapAdvancePortlet.this.markerLabelClicked(pointId);
			}
			
			
			@Override
			public void showLongClick(double x,double y) {
				// The click arrives in projected units and is converted back to degrees, longitude
				// from X and latitude from Y, before reaching the activity's showLongClick.
				MapPos toWgs = new EPSG3857().toWgs84(new MapPos(x,y));
				double longitude = toWgs.getX();
				double latitude = toWgs.getY();
				
				TransparentMapAdvancePortlet.this.showLongClick(longitude, latitude);
			}

			// A short tap removes any popup, such as the one onGeoObjectPointClick added.
			public void showShortClick(double longitude,double latitude) {
				popUpLayerDataSource.removeAll();
			}

			@Override
			public void onVectorElementClicked(
					VectorElementsClickInfo vectorElementsClickInfo) {
				popUpLayerDataSource.removeAll();
				super.onVectorElementClicked(vectorElementsClickInfo);

				// Only the first element in the click info is used.
				MapPos clickPos = vectorElementsClickInfo.getVectorElementClickInfos().get(0).getClickPos();
				// briefly zoom and tilt to the clicked element, then restore
				if (canRoute == false && shouldEffect) {
					// Example with first offline 6, first online 8, zoom 12 and tilt 80:
					// deltaAngle is -20, delta 6 - 12 = -6 clamped to -1, so the map zooms to 11
					// and tilts to 60; bestZoom is max(7, 12) = 12, and after 1000 ms the timer
					// zooms by 12 - 11 = 1 and tilts back to 80.
					float deltaAngle = 60 - mapView.getTilt();

					float bestZoom = _firstOnlineZoom - 1;
					if (mapView.getZoom() > bestZoom)
                        bestZoom = mapView.getZoom();
					final float finalBestZoom = bestZoom;
					float delta = _firstOfflineZoom - mapView.getZoom();
					if (delta < -1) delta = -1;
					mapView.setFocusPos(clickPos, 2);
					mapView.zoom(delta, 1f);
					mapView.tilt(deltaAngle, 1f);
					TimerTask backTask = new TimerTask() {
						@Override
						public void run() {
							float delta = finalBestZoom - mapView.getZoom();
							mapView.zoom(delta , 1f);
							mapView.tilt(80 - mapView.getTilt(), 1f);
						}
					};

					Timer timer = new Timer();
					timer.schedule(backTask,1000);
				}
			}
		};
		
		return mapRouteListener;
	}

	/**
	 * Builds the long-click menu rows: a black title, send position, command 3 and command 2. The
	 * back overlay gets a listener with no body, which makes it clickable so its taps stop there
	 * instead of reaching views beneath.
	 */
	private void initLongClick(){

		LayoutInflater inflater = getLayoutInflater();
		llayLongClickMenu = (LinearLayout)findViewById(R.id.llayLongClickMenu);
		llayLongClickMenuBack = (LinearLayout)findViewById(R.id.llayLongClickMenuBack);
		llayLongClickMenuBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
 
				
			}
		});
		

		LinearLayout llayTitle = (LinearLayout)inflater.inflate(R.layout.map_long_click_row, null);		
		llayTitle.setBackgroundColor(0xFF000000);
		TextView tvTitle = (TextView)llayTitle.findViewById(R.id.tvMenuTitle);
		tvTitle.setTextColor(0xFFFFFFFF);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		tvTitle.setText(LanguageManager.getInstance().getKeyValue("@more_information"));	
		
		llayLongClickMenu.addView(llayTitle);
		
		
		LinearLayout llaySendPosition = (LinearLayout)inflater.inflate(R.layout.map_long_click_row, null);		

		TextView tvSendPositio = (TextView)llaySendPosition.findViewById(R.id.tvMenuTitle);
		tvSendPositio.setText(LanguageManager.getInstance().getKeyValue("@sending_position"));		
		tvSendPositio.setTextColor(0xFFFFFFFF);
		ImageView ivSendPositi = (ImageView)llaySendPosition.findViewById(R.id.ivMenuImage);
		android.graphics.Bitmap bmSendPositi = BitmapFactory.decodeResource(getResources(), R.drawable.map_friend_position);
		ivSendPositi.setImageBitmap(bmSendPositi);
		
		llaySendPosition.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendPosition();
			}
		});

		
		llayLongClickMenu.addView(llaySendPosition);
		
		
		LinearLayout llayOwghat = (LinearLayout)inflater.inflate(R.layout.map_long_click_row, null);		
		TextView tvOwghat = (TextView)llayOwghat.findViewById(R.id.tvMenuTitle);
		tvOwghat.setText(LanguageManager.getInstance().getKeyValue("@prayer_times"));		
		tvOwghat.setTextColor(0xFFFFFFFF);
		ImageView ivOwhgat = (ImageView)llayOwghat.findViewById(R.id.ivMenuImage);
		android.graphics.Bitmap bmOwghat = BitmapFactory.decodeResource(getResources(), R.drawable.map_owghat);
		ivOwhgat.setImageBitmap(bmOwghat);
		llayOwghat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onCommandClicked(3);
			}
		});
		
		llayLongClickMenu.addView(llayOwghat);

		LinearLayout llayQibla = (LinearLayout)inflater.inflate(R.layout.map_long_click_row, null);		

		TextView tvQibla = (TextView)llayQibla.findViewById(R.id.tvMenuTitle);
		tvQibla.setText(LanguageManager.getInstance().getKeyValue("@kiblah_Finder"));		
		tvQibla.setTextColor(0xFFFFFFFF);
		ImageView ivOibla = (ImageView)llayQibla.findViewById(R.id.ivMenuImage);
		android.graphics.Bitmap bmQibla = BitmapFactory.decodeResource(getResources(), R.drawable.map_qibla);
		ivOibla.setImageBitmap(bmQibla);
		llayQibla.setOnClickListener(new OnClickListener() {
			
		
			@Override
			public void onClick(View view) {
				onCommandClicked(2);
				
			}
		});
		
		llayLongClickMenu.addView(llayQibla);
	
	}
	
	/**
	 * Opens the long-click menu by giving its back overlay MATCH_PARENT size; hideLongClick
	 * shrinks it to 0 by 0. Both run through runOnUiThread so callers on other threads can use
	 * them.
	 */
	private void showLongClick(final double longitude, final double latitude){
		
		runOnUiThread(new Runnable() {
			
			public void run() {
				llayLongClickMenuBack = (LinearLayout)findViewById(R.id.llayLongClickMenuBack);
				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				llayLongClickMenuBack.setLayoutParams(relativeLayoutParams);
				
				longClickMenuOpened = true;
			}
		});
		
	}
	
	private void hideLongClick(){
		
		runOnUiThread(new Runnable() {
			
			public void run() {
				llayLongClickMenuBack = (LinearLayout)findViewById(R.id.llayLongClickMenuBack);
				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(0,0);
				llayLongClickMenuBack.setLayoutParams(relativeLayoutParams);
				longClickMenuOpened = false;
			}
		});

	}


	/**
	 * One zoom level over one second; zoomOut is the same with -1.
	 */
	public void zoomIn(){
		mapView.zoom(1,1);
	}

	public void zoomOut(){
		mapView.zoom(-1,1);
	}

	/**
	 * One builder is reused for every style, with the bitmap replaced each time. The start, stop,
	 * friend and my-place markers are hidden here and positioned by setPos before being made
	 * visible; the shrine marker keeps its click text under "ClickText".
	 */
	private void createBaseStartStopMarkers(){
		android.graphics.Bitmap pin1 = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin_1);
		
		Bitmap npin1 = BitmapUtils.createBitmapFromAndroidBitmap(pin1);
		MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
		markerStyleBuilder.setBitmap(npin1);
		markerStyleBuilder.setSize(30f);
		markerStyleBuilder.setColor(new Color(0xFFFFFFFF));
		MarkerStyle markerStyle = markerStyleBuilder.buildStyle();
		
		startMarker = createMarker(0,59.17, 32.875,"شروع", "نقطه شروع", markerStyle,false);
		startMarker.setVisible(false);

		
		android.graphics.Bitmap pin2 = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin_2);

		Bitmap npin2 = BitmapUtils.createBitmapFromAndroidBitmap(pin2);
		markerStyleBuilder.setBitmap(npin2);
		markerStyleBuilder.setSize(30f);
		markerStyleBuilder.setColor(new Color(0xFFFFFFFF));
		MarkerStyle stopMarkerStyleSet = markerStyleBuilder.buildStyle();

		stopMarker = createMarker(0,59.225, 32.875,"\u067e\u0627\u06cc\u0627\u0646", "\u0646\u0642\u0637\u0647 \u067e\u0627\u06cc\u0627\u0646", stopMarkerStyleSet,false);
		stopMarker.setVisible(false);
		
		android.graphics.Bitmap pin3 = ImageUtils.getBitmapFromAsset(Defaults.getInstance().advanceMapMarkerCenter, ImageUtils._AssetManager);
		Bitmap npin3 = BitmapUtils.createBitmapFromAndroidBitmap(pin3);
		markerStyleBuilder.setBitmap(npin3);
		markerStyleBuilder.setSize(30f);
		markerStyleBuilder.setColor(new Color(0xFFFFFFFF));
		MarkerStyle currentMarkerStyleSet = markerStyleBuilder.buildStyle();

		centerMarker = createMarker(0,59.225, 32.875,"", "", currentMarkerStyleSet,false);

		android.graphics.Bitmap freindMarkerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.map_friend_position);
		Bitmap npin4 = BitmapUtils.createBitmapFromAndroidBitmap(freindMarkerBitmap);
		markerStyleBuilder.setBitmap(npin4);
		markerStyleBuilder.setSize(30f);
		markerStyleBuilder.setColor(new Color(0xFFFFFFFF));
		MarkerStyle freindMarkerrStyleSet = markerStyleBuilder.buildStyle();

		friendMarker = createMarker(0,59.225, 32.875,"", "", freindMarkerrStyleSet,false);
		friendMarker.setVisible(false);

		android.graphics.Bitmap pointMarker = BitmapFactory.decodeResource(getResources(), R.drawable.map_myplace);
		Bitmap npin5 = BitmapUtils.createBitmapFromAndroidBitmap(pointMarker);
		markerStyleBuilder.setBitmap(npin5);
		markerStyleBuilder.setSize(30f);
		markerStyleBuilder.setColor(new Color(0xFFFFFFFF));
		MarkerStyle myPlaceMarkerStyleSet = markerStyleBuilder.buildStyle();
		String myPlaceStr = LanguageManager.getInstance().getKeyValue("@my_position");
		myPlaceMarker = createMarker(0,59.225, 36.875,myPlaceStr, "", myPlaceMarkerStyleSet,false);
		myPlaceMarker.setMetaDataElement("ClickText", myPlaceStr);
		myPlaceMarker.setVisible(false);
		
		android.graphics.Bitmap shrineMarkerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_shrine_inmap);
		Bitmap npin6 = BitmapUtils.createBitmapFromAndroidBitmap(shrineMarkerBitmap);
		markerStyleBuilder.setBitmap(npin6);
		markerStyleBuilder.setSize(30f);
		markerStyleBuilder.setColor(new Color(0xFFFFFFFF));
		MarkerStyle shrineMarkerStyleSet = markerStyleBuilder.buildStyle();
		String shrineStr = "\u062d\u0631\u0645 \u0645\u0637\u0647\u0631 \u0631\u0636\u0648\u06cc";
		shrineMarker = createMarker(0,59.225, 36.875,shrineStr, "", shrineMarkerStyleSet,false);
		shrineMarker.setMetaDataElement("ClickText", shrineStr);
	}
	
	
    	/**
    	 * Builds a route line of width 1.7 in the given ARGB color; its click text is the distance
    	 * in kilometers, so 2350 meters gives "2.35" followed by the km key.
    	 */
    	private Line createPolylineFromMapPoss(ArrayList<MapPos> points,int color,int distanceInMeters) {
    		LineStyleBuilder lineStyleBuilder = new LineStyleBuilder();
    		lineStyleBuilder.setColor(new com.renvinor.graphics.Color(color));
    		lineStyleBuilder.setWidth(1.7f);

    		lineStyleBuilder.buildStyle();
    		
    		
            Projection proj = mapView.getOptions().getBaseProjection();
      
            
            // points hold (lat, lon) and are swapped to (lon, lat) here
            MapPosVector mapPosVector = new MapPosVector();
            for (int i=0;i<points.size();i++)
            	mapPosVector.add(proj.fromWgs84(new MapPos(points.get(i).getY(),  points.get(i).getX())));
            
            
            String labelText =  (distanceInMeters/1000f) +LanguageManager.getInstance().getKeyValue("@km");
            		
    		Line line = new Line(mapPosVector, lineStyleBuilder.buildStyle());
    		line.setMetaDataElement("ClickText", labelText+"");
    		return line;
    	}	
    	
    	/**
    	 * totalDistance is reset, since leg results add to it. One marker draws nothing; two
    	 * markers route the single leg with alternates. With more markers and offline routing
    	 * possible (graph loaded and zoom below first online, or no internet), legs 1 to n-1 are
    	 * routed pair by pair; otherwise the whole list goes to the online multi-point call.
    	 */
    	public void showMultiPointRoute(){
    		 totalDistance = 0;

			if (routeMarkers.size() == 1)
				return;

			if (routeMarkers.size() == 2){
				showRoute(1,routePosList.get(0).getX(), routePosList.get(0).getY(),routePosList.get(1).getX(), routePosList.get(1).getY(), true);
			}
			else if (graphLoaded == true && (mapView.getZoom() < _firstOnlineZoom || SabaInternetConnectionProvidor.checkInternetConnection() == false)) {
				for (int index=1;index<routePosList.size();index++){
					showRoute(index,routePosList.get(index-1).getX(), routePosList.get(index-1).getY(),routePosList.get(index).getX(), routePosList.get(index).getY(), true);
				}
			}
			else{
				showRoute(routePosList,false);
			}
    	}
	    /**
	     * From-text of leg 1, kept so the last leg's panel shows where the whole route started.
	     */
	    private String orig;
		private int totalDistance;
	    /**
	     * Routes only with three or more points; the endpoints come from the first and last
	     * entries, whose X is stored as latitude. In the two-list callback, path 1 is added in
	     * yellow and then path 0 in blue, each labeled with its own distance.
	     */
	    private void showRoute(final ArrayList<MapPos> routePosLisn,boolean whitoutRout){

			int size = routePosLisn.size();
			if (size >= 3) {
				fromLat = routePosLisn.get(0).getX();
				fromLon = routePosLisn.get(0).getY();
				toLat = routePosLisn.get(size-1).getX();
				toLon = routePosLisn.get(size-1).getY();

				com.renvinor.utils.Log.debug("calculating path " + fromLat + "," + fromLon + " to " + toLat + "," + toLon);
				startAnimation();

				SamaMapQuestApi mapQuestApi = new SamaMapQuestApi(this);


				if (whitoutRout == false) {
					mapQuestApi.findRoute(routePosLisn, new SamaMapQuestApi.RouteListener() {
						@Override
						public void onRouteFound(final int index, final ArrayList<MapPos> routePointList, final int distanceInMeters, final String address1, final String address2) {
							routeLayerDataSource.add(createPolylineFromMapPoss(routePointList, 0xff0000ff, distanceInMeters));
							showRouteDescription(index, fromLat, fromLon, toLat, toLon, address1, address2, distanceInMeters);
						}

						@Override
						public void onError() {
							Toast.makeText(context, "خطا", Toast.LENGTH_LONG).show();
							stopAnimation();
							clearRoute();
						}

						public void onRouteFound(ArrayList<MapPos> routePosList, int rangeInMeters, ArrayList<String> instructions) {

						}

						@Override
						public void onRouteFound(ArrayList<ArrayList<MapPos>> routePosList, ArrayList<Integer> rangeInMeters, ArrayList<String> instructions) {
							routeLayerDataSource.add(createPolylineFromMapPoss(routePosList.get(1), 0xffffff00, rangeInMeters.get(1)));
							routeLayerDataSource.add(createPolylineFromMapPoss(routePosList.get(0), 0xff0000ff, rangeInMeters.get(0)));
							showRouteDescription(routePosLisn, instructions, rangeInMeters);
						}

					});
				}
			}

	    }
	    
	    /**
	     * Draws one leg. The endpoints are stored first so the panel rows can recenter on them.
	     * Offline routing is chosen under the same condition as in showMultiPointRoute; otherwise
	     * the online call either finds alternates, path 0 in blue and the others in red, or a
	     * single blue route.
	     */
	    public void showRoute(final int index,final double fromLat,final double fromLon,final double toLat,final double toLon,boolean findAlternate){
			com.renvinor.utils.Log.debug("calculating path "+ fromLat+","+fromLon+" to "+toLat+","+toLon);
			startAnimation();
			this.fromLat = fromLat;
			this.fromLon = fromLon;
			this.toLat = toLat;
			this.toLon = toLon;

			// route offline when zoomed out or without internet, if the graph is available
			if (graphLoaded == true && (mapView.getZoom() < _firstOnlineZoom || SabaInternetConnectionProvidor.checkInternetConnection() == false) ){
				showRouteOffline(index,fromLat, fromLon, toLat, toLon);
			}
			else{
				mapView.getOptions().getBaseProjection();
				SamaMapQuestApi mapQuestApi = new SamaMapQuestApi(this);



				if (findAlternate){
					mapQuestApi.findAlternateRoute(index, fromLat, fromLon, toLat, toLon, new SamaMapQuestApi.AlternateRouteListener() {
						@Override
						public void onRouteFound(final int index, ArrayList< ArrayList<MapPos>> routePointList, ArrayList<Integer> distanceInMeters, String address1, String address2) {
							for (int i = 0; i<routePointList.size();i++){
								int color = i == 0?0xff0000ff:0xffff0000;
								routeLayerDataSource.add(createPolylineFromMapPoss(routePointList.get(i), color,distanceInMeters.get(i)));
								// the panel describes the main route
								if (i == 0)
									showRouteDescription(index,fromLat, fromLon, toLat, toLon, address1, address2,distanceInMeters.get(i));
							}
						}

						@Override
						public void onError() {
							Toast.makeText(context, "خطا", Toast.LENGTH_LONG).show();
							stopAnimation();
							clearRoute();
						}
					});
				}
				else{

					mapQuestApi.findRoute(index, fromLat, fromLon, toLat, toLon, new SamaMapQuestApi.RouteListener() {
						@Override
						public void onRouteFound(ArrayList<ArrayList<MapPos>> routePointList, ArrayList<Integer> rangeInMeters, ArrayList<String> instructions) {

						}

						@Override
						public void onRouteFound(final int index, ArrayList<MapPos> routePointList, final int distanceInMeters, String address1, String address2) {
							routeLayerDataSource.add(createPolylineFromMapPoss(routePointList, 0xff0000ff, distanceInMeters));
							showRouteDescription(index, fromLat, fromLon, toLat, toLon, address1, address2, distanceInMeters);
						}

						@Override
						public void onError() {
							Toast.makeText(context, "خطا", Toast.LENGTH_LONG).show();

							// In two-point mode an error ends the whole route; in multi-point mode
							// only the leg whose index + 1 equals the marker count stops the
							// spinner, so earlier failed legs leave it running for later legs.
							if (pathFinding.pathFindMode == PathFindMode.TWO_POINT){
								stopAnimation();
								clearRoute();
							}
							else if (index + 1 == routeMarkers.size()){
								stopAnimation();
							}
						}
					});
				}
			}
	    }
	    
	    /**
	     * Describes a whole multi-point route in one go. Empty or null instructions become the
	     * point's coordinates as "lon,lat" with two decimals, because list entries hold latitude
	     * in X: (36.28, 59.61) gives "59.61,36.28". Marker i gets "i+1: text", so routeMarkers
	     * must be at least as long as the point list.
	     */
	    private void showRouteDescription(ArrayList<MapPos> routePosLisn, ArrayList<String> instructions, ArrayList<Integer> rangeInMeters){
			stopAnimation();
		 	changeRouteIcon(R.drawable.map_route_off);
	    	LinearLayout llayRoute = (LinearLayout)findViewById(R.id.llayRoute);
			if (routeMarkers.size() > 2){
				llayRoute.findViewById(R.id.llayRouteFrom).setVisibility(View.INVISIBLE);
				llayRoute.findViewById(R.id.llayRouteTo).setVisibility(View.INVISIBLE);
			}
			else{
				llayRoute.findViewById(R.id.llayRouteFrom).setVisibility(View.VISIBLE);
				llayRoute.findViewById(R.id.llayRouteTo).setVisibility(View.VISIBLE);
			}
	    	llayRoute.setVisibility(View.VISIBLE);

			for (int i = 0;i<instructions.size();i++){
				String address = instructions.get(i);
				if (address == null || address.length() == 0)
					instructions.set(i,String.format("%.02f,%.02f",routePosLisn.get(i).getY(),routePosLisn.get(i).getX()));
			}

			// Entry 0 is the route distance and entry 1, if present and above zero, is the direct
			// distance; 12345 meters shows as "12.3".
			int distane = rangeInMeters.get(0);
			int shortDistane = 0;
			if (rangeInMeters.size() > 1){
				shortDistane = rangeInMeters.get(1);
			}
	    	for (int i = 0;i<routePosLisn.size();i++){
				Marker markerFrom = routeMarkers.get(i);
				markerFrom.setMetaDataElement("ClickText", (i+1)+": "+instructions.get(i));
	    	}
			String distanceInKilometers = String.format("%.1f", (distane/1000f));
			TextView tvRouteDesc = (TextView)findViewById(R.id.tvRouteDesc);

			String shortCutPath = "";

			if (shortDistane>0)
				shortCutPath = LanguageManager.getInstance().getKeyValue("@direct_distance")+ String.format("%.1f", (shortDistane/1000f));

			tvRouteDesc.setText(LanguageManager.getInstance().getKeyValue("@total_distance")+" "+distanceInKilometers+shortCutPath+LanguageManager.getInstance().getKeyValue("@km"));

	    }
	    
	    /**
	     * Describes one leg, indexed from 1. Only the last leg (index equals marker count minus
	     * one) stops the spinner and shows the panel. Each leg adds to totalDistance and labels
	     * markers index-1 and index. With three markers, leg 1 stores its From-text in orig and
	     * leg 2 shows orig as From, its own To and the sum of both distances.
	     */
	    private void showRouteDescription(int index,double fromLat,double fromLon,double toLat,double toLon, String address1, String address2,int distanceInMeters){

			if (index == routeMarkers.size()-1){
				stopAnimation();
				changeRouteIcon( R.drawable.map_route_off);
		    	LinearLayout llayRoute = (LinearLayout)findViewById(R.id.llayRoute);
				if (routeMarkers.size() > 2){
					llayRoute.findViewById(R.id.llayRouteFrom).setVisibility(View.INVISIBLE);
					llayRoute.findViewById(R.id.llayRouteTo).setVisibility(View.INVISIBLE);
				}
				else{
					llayRoute.findViewById(R.id.llayRouteFrom).setVisibility(View.VISIBLE);
					llayRoute.findViewById(R.id.llayRouteTo).setVisibility(View.VISIBLE);
				}

		    	llayRoute.setVisibility(View.VISIBLE);
			}
			TextView tvRouteFrom = (TextView)findViewById(R.id.tvRouteFrom);
			TextView tvRouteTo = (TextView)findViewById(R.id.tvRouteTo);
			TextView tvRouteDesc = (TextView)findViewById(R.id.tvRouteDesc);
			tvRouteDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			tvRouteFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			tvRouteTo.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);

			String fromCaption = LanguageManager.getInstance().getKeyValue("@from");
			String toCaption = LanguageManager.getInstance().getKeyValue("@Destination");

			String fromStr = address1 == null || address1.length() ==0?String.format("%.02f,%.02f",fromLon,fromLat):address1;
			String toStr = address2 == null || address2.length()==0?String.format("%.02f,%.02f",toLon,toLat):address2;
			String firstCrdinate = fromCaption+" : "+ fromStr;
			String secondCrdinate = toCaption+" : "+ toStr;
			if (index == 1)
				orig = firstCrdinate;
			// the legs add up to the route's whole distance
			totalDistance += distanceInMeters;
			if (index == routeMarkers.size()-1)
				firstCrdinate = orig;
			if (routeMarkers.size()>index){
				Marker markerFrom = routeMarkers.get(index-1);
				Marker markerTo = routeMarkers.get(index);
				markerFrom.setMetaDataElement("ClickText", index+":"+fromStr);
				markerTo.setMetaDataElement("ClickText", (index+1)+":"+toStr);
			}
			String distanceInKilometers = String.format("%.1f", (totalDistance/1000f));
			tvRouteFrom.setText(firstCrdinate);
			tvRouteTo.setText(secondCrdinate);
			tvRouteDesc.setText(LanguageManager.getInstance().getKeyValue("@total_distance")+" "+distanceInKilometers+LanguageManager.getInstance().getKeyValue("@km"));
	    }
	    

	    /**
	     * Places the start and stop markers on the leg's ends, then runs a bidirectional Dijkstra
	     * on the loaded graph in an AsyncTask; GHRequest takes latitude before longitude. A
	     * response without errors is drawn and described; otherwise an error toast, spinner stop
	     * and clearRoute. shortestPathRunning is cleared either way.
	     */
	    public void showRouteOffline(final int index,final double fromLat, final double fromLon, final double toLat, final double toLon){
	    	com.renvinor.utils.Log.debug("calculating path "+ fromLat+","+fromLon+" to "+toLat+","+toLon);
	    	if (graphLoaded){
	    		Projection proj = mapView.getOptions().getBaseProjection();
	    		stopMarker.setPos(proj.fromWgs84(new MapPos(toLon, toLat)));
	    		startMarker.setPos(proj.fromWgs84(new MapPos(fromLon, fromLat)));

				new AsyncTask<Void, Void, GHResponse>() {
					float time;

					protected GHResponse doInBackground(Void... v) {
						StopWatch sw = new StopWatch().start();
						GHRequest req = new GHRequest(fromLat, fromLon, toLat, toLon).setAlgorithm("dijkstrabi");
                        GHResponse resp = gh.route(req);
						time = sw.stop().getSeconds();
						return resp;
					}

					protected void onPostExecute(final GHResponse res) {
						com.renvinor.utils.Log.debug("\u0627\u0632:"+fromLat+","+fromLon+" \u062a\u0627:"+toLat+","+toLon
								+" \u0645\u0633\u06cc\u0631 \u0628\u0627 \u0645\u0633\u0627\u0641\u062a:"+res.getDistance()/1000+", nodes:"+res.getPoints().getSize() + ", \u0632\u0645\u0627\u0646:" +time+" "+ res.getDebugInfo());

						String address1 = String.format("%.02f,%.02f",fromLon,fromLat);
						String address2 = String.format("%.02f,%.02f",toLon,toLat);


						Line line = res.hasErrors() ? null : createPolyline(startMarker.getGeometry().getCenterPos(), stopMarker.getGeometry().getCenterPos(),res);
						if (line != null) {
							routeLayerDataSource.add(line);
							showRouteDescription(index, fromLat, fromLon, toLat, toLon, address1, address2, ( int) res.getDistance());

						} else {
							Toast.makeText(context, "خطا", Toast.LENGTH_LONG).show();

							stopAnimation();
							clearRoute();
						}
						
						shortestPathRunning = false;
					}
				}.execute();
	    	}
	    	else{
	        	com.renvinor.utils.Log.error("graph not loaded yet");
	        	Toast.makeText(getApplicationContext(), "\u06af\u0631\u0627\u0641 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0646\u0634\u062f\u0647 \u0627\u0633\u062a", Toast.LENGTH_LONG).show();
	        	stopAnimation();
	    	}
	    }
	    
	    /**
	     * Converts every graph point, longitude then latitude, into the base projection. The label
	     * truncates to one decimal kilometer: 12345 meters gives (int)123.45 = 123, then 12.3;
	     * time divides millis by 1000 in integer math and then by 60f, so 90500 ms gives 90 and
	     * 1.5 minutes.
	     */
	    protected Line createPolyline(MapPos start, MapPos end, GHResponse response) {

	        LineStyleBuilder lineStyleBuilder = new LineStyleBuilder();
	        lineStyleBuilder.setColor(new Color(0xff0000ff));
	        lineStyleBuilder.setLineJointType(LineJointType.LINE_JOINT_TYPE_ROUND);
	        lineStyleBuilder.setStretchFactor(2);
	        lineStyleBuilder.setWidth(3);
	        int points = response.getPoints().getSize();

	        

	        MapPosVector geoPoints = new MapPosVector();
	        PointList tmp = response.getPoints();
	        for (int i = 0; i < points; i++) {
	            geoPoints.add(mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(tmp.getLongitude(i),tmp.getLatitude(i))));
	        }

	        String labelText = "" + ((int) (response.getDistance() / 100)) / 10f + "\u06a9\u06cc\u0644\u0648\u0645\u062a\u0631"+", \u0632\u0645\u0627\u0646:"+ response.getMillis() / 1000 / 60f + "\u062f\u0642\u06cc\u0642\u0647";
	        Line line = new Line(geoPoints, lineStyleBuilder.buildStyle());
	        line.setMetaDataElement("ClickText", "" + labelText);
	        return line; 
	    }
	    
	    
	    /**
	     * gh and graphLoaded are written on the AsyncTask's background thread in openBaseGraph and
	     * read on the UI thread when routes are chosen.
	     */
	    protected boolean errorLoading;
		protected GraphHopper gh;

	    
	    
	    protected boolean shortestPathRunning;
	    protected boolean showOffline;
	    protected boolean graphLoaded = false;
	    private MarkerStyle instructionLeft;
	    private MarkerStyle instructionRight;
	    private MarkerStyle instructionUp;
		private BalloonPopupStyleBuilder balloonPopupStyleBuilder;
		private LanguageItem currentLang;
		LinearLayout llayRouteTo;
		LinearLayout llayRouteFrom;
		protected int currentZoom = 10;

		
		/**
		 * Loads the graph in mobile mode; a graph with zero nodes is treated as a failure, and gh
		 * is assigned only after a successful load, so gh stays unset when graphLoaded is false.
		 * The marker styles and balloon builder below are built on the calling thread right after
		 * the task starts.
		 */
		void openBaseGraph(final String graphFile) {
	    	Log.d("samamap ","loading graph ("+graphFile+") ... ");
	    	
	    	new AsyncTask<Void, Void, Path>() {
	    	    protected Path doInBackground(Void... v) {
	    	        try {
	    	        	Log.d("samamap ","try to load "+graphFile);
	    	            GraphHopper tmpHopp =new GraphHopper().forMobile();
	    	            tmpHopp.load(graphFile);
	    	            Log.d("samamap ","loaded graph with "+tmpHopp.getGraph().getNodes()+" nodes");
	    	            if (tmpHopp.getGraph().getNodes()==0)
	    	            	throw new Throwable("zero nodes, really loaded?");
	    	            gh = tmpHopp;
	    	            graphLoaded = true;
	    	        } catch (Throwable t) {
	    	        	Log.e("samamap ",t.getMessage());
	    	            errorLoading = true;
	    	            graphLoaded = false;
	    	        }
	    	        
	    	        return null;
	    	    }
	    	    protected void onPostExecute(Path result) {
	    	        if(graphLoaded){
	    	        	Log.d("samamap ","minLon = "+gh.getGraph().getBounds().minLon);
	    	            Toast.makeText(getApplicationContext(), getString(R.string.offline_route_loaded), Toast.LENGTH_SHORT).show();
	    	        }
	    	    }
	    	}.execute();
	    	
	        MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
	        markerStyleBuilder.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.olmarker)));
	        markerStyleBuilder.setHideIfOverlapped(false);
	        markerStyleBuilder.setSize(30f);
	        markerStyleBuilder.setColor(new Color(android.graphics.Color.GREEN));

	        markerStyleBuilder.setColor(new Color(android.graphics.Color.WHITE));
	        markerStyleBuilder.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.direction_up)));
	        instructionUp = markerStyleBuilder.buildStyle();
	        markerStyleBuilder.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.direction_upthenleft)));
	        instructionLeft = markerStyleBuilder.buildStyle();
	        markerStyleBuilder.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.direction_upthenright)));
	        instructionRight = markerStyleBuilder.buildStyle();
	        
	        balloonPopupStyleBuilder = new BalloonPopupStyleBuilder();
	        balloonPopupStyleBuilder.setTitleMargins(new BalloonPopupMargins(4, 4, 4, 4));
		}


	@Override
	public void routeResult(Route route) {
		
	}
		
	@Override
	public void addRoutePos(MapPos _point) {
		routePosList.add(_point);
	}
		
	/**
	 * Each middle marker's title is the marker count before it is added, so with the start marker
	 * already present the next one is titled "1". createMarker's coordinates are replaced at once
	 * by the clicked position.
	 */
	@Override
	public void addMiddleRouteMarker(MapPos mapPos) {
				
			android.graphics.Bitmap pin = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin_00);
			Bitmap markerBitmap = BitmapUtils.createBitmapFromAndroidBitmap(pin);
			MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
			markerStyleBuilder.setBitmap(markerBitmap);
			markerStyleBuilder.setSize(30f);
			markerStyleBuilder.setColor(new Color(0xFFFFFFFF));
			MarkerStyle markerStyle = markerStyleBuilder.buildStyle();
			String title = ""+routeMarkers.size();
			Marker marker = createMarker(0,59.17, 32.875, title,"", markerStyle,true);
			marker.setPos(mapPos);
			routeMarkersLayerDataSource.add(marker);
			
			routeMarkers.add(marker);
		
	}

	/**
	 * Starts a fresh route: old lines and markers are removed and startMarker becomes element 0 of
	 * routeMarkers.
	 */
	@Override
	public void setStartRouteMarker(MapPos mapPos) {
		routeLayerDataSource.removeAll();
    	routeMarkersLayerDataSource.removeAll();
    	routeMarkers.clear();
		routeMarkers.add(startMarker);
		routeMarkersLayerDataSource.add(startMarker);
		            			
		stopMarker.setVisible(false);
		
		startMarker.setPos(mapPos);
		startMarker.setVisible(true);
		
		Toast.makeText(this, LanguageManager.getInstance().getKeyValue("@message_second_point"), Toast.LENGTH_SHORT).show();

		if (pathFinding.pathFindMode == PathFindMode.TWO_POINT)
			changeRouteIcon(R.drawable.map_route_point_2);
	}

	/**
	 * The stop marker is appended last, after any middle markers.
	 */
	@Override
	public void setStopRouteMarker(MapPos mapPos) {
		routeMarkersLayerDataSource.add(stopMarker);
		routeMarkers.add(stopMarker);
		stopMarker.setPos(mapPos);
		stopMarker.setVisible(true);
	}

	
	/**
	 * Copies each of the external map, the internal map, its "_around" file and geoLayers.db from
	 * assets only when the target file is missing, so existing files are never replaced here.
	 */
	private void checkDBFile(){
		if(!SamaUtils.absoluteFileExist(context, MAP_DB_FILE_PATH+MAP_DB_FILE_NAME)) {
			SamaUtils.copyFromAssets(ImageUtils._AssetManager,MAP_DB_FILE_PATH_IN_ASSETS,MAP_DB_FILE_PATH+MAP_DB_FILE_NAME);
	        }
	    
		if(!SamaUtils.absoluteFileExist(context, MAP_DB_FILE_PATH_INTERNAL+MAP_DB_FILE_NAME_INTERNAL)) {
			SamaUtils.copyFromAssets(ImageUtils._AssetManager,MAP_DB_FILE_PATH_IN_ASSETS_INTERNAL,MAP_DB_FILE_PATH_INTERNAL+MAP_DB_FILE_NAME_INTERNAL);
	    }
		
		if(!SamaUtils.absoluteFileExist(context, MAP_DB_FILE_PATH_INTERNAL+MAP_DB_FILE_NAME_INTERNAL+"_around")) {
			SamaUtils.copyFromAssets(ImageUtils._AssetManager,MAP_DB_FILE_PATH_IN_ASSETS_INTERNAL+"_around",MAP_DB_FILE_PATH_INTERNAL+MAP_DB_FILE_NAME_INTERNAL+"_around");
	    }
		
		
		SamaUtils.copyFromAssetsIfNotExists(context.getAssets(), "geoLayers.db", context.getDatabasePath("geoLayers.db").getPath());
	}
	
	
	/**
	 * The "edges" file marks an unpacked graph. When it is missing, the zip is copied out of
	 * assets and unpacked on this thread into the external map folder, so the folder is ready
	 * before openBaseGraph runs.
	 */
	private void checkRouteFolder(){
		
		if(!SamaUtils.absoluteFileExist(context, MAP_DB_FILE_PATH+MAP_ROUTE_FOLDER_NAME+"/edges")) {
			unzipped = false;
			SamaUtils.copyFromAssets(ImageUtils._AssetManager, MAP_ROUTE_FOLDER_ZIP_PATH_IN_ASSETS,MAP_DB_FILE_PATH + MAP_ROUTE_FOLDER_ZIP_PATH_IN_ASSETS);
			
				ZipUnpack zu = new ZipUnpack(new ZipUnpackHandler() {
					
					@Override
					public void onAfterUnzip(int resultCode) {
						unzipped = true;
					}
				});
				zu.unpackZipNoneThread(MAP_DB_FILE_PATH + MAP_ROUTE_FOLDER_ZIP_PATH_IN_ASSETS, MAP_DB_FILE_PATH);
				
		}
		else{
			unzipped = true;
		}
			

	}
	
	/**
	 * Each fix shows the my-place marker at the projected position and stores the location in the
	 * connector; with showMyLocation set, the map follows the fix and changeIcon runs. Losing the
	 * provider clears the stored location only when showMyLocation is set.
	 */
	public void startGPS(){
		mapView.getOptions().getBaseProjection();

		GPSConnector.getInstance().connect(new LocationListener() {

			@Override
			public void onLocationChanged(final Location location) {

				final MapPos locationPos = mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(location.getLongitude(), location.getLatitude()));
				myPlaceMarker.setVisible(true);
				myPlaceMarker.setPos(locationPos);
				GPSConnector.getInstance().setLocation(location);
				if(showMyLocation) {
					mapView.setFocusPos(locationPos, 1);
					setMapCenter(location.getLatitude(), location.getLongitude(), true);
		
					changeIcon();
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				System.out.println("GPS onStatusChanged " + provider + " to "
						+ status);
			}

			@Override
			public void onProviderEnabled(String provider) {
				System.out.println("GPS onProviderEnabled");
			}

			@Override
			public void onProviderDisabled(String provider) {
				System.out.println("GPS onProviderDisabled");
				if(showMyLocation) {
					GPSConnector.getInstance().setLocation(null);
					changeIcon();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		startGPS();
	}
	
	@Override
	protected void onStop(){
		// GPS is released in onStop as well as onDestroy, and taken up again in onRestart.
		GPSConnector.getInstance().Unload();
		super.onStop();
	}
	 
	 @Override
	 protected void onDestroy(){
		// The receiver registered by initMap is removed here; the null check covers an activity
		// destroyed before initMap ran.
		super.onDestroy();
		GPSConnector.getInstance().Unload();
		if (smsSentReceiver != null)
			unregisterReceiver(smsSentReceiver);
	 }
	 
	 
	 
	 
	 
		/**
		 * Computes -log2(dpi / 240): 480 dpi gives -1, 240 gives 0 and 120 gives 1; the value is
		 * only logged.
		 */
		private  void adjustMapDpi() {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			float dpi = metrics.densityDpi;
			float adjustment = (float) - (Math.log(dpi/240f) / Math.log(2));
			com.renvinor.utils.Log.debug("adjust DPI = " + dpi +  " as zoom adjustment = " + adjustment);
		}     

	  public SamaMapPos getMapFocusPointInLatLon() {
		 MapPos focusPoint = mapView.getFocusPos();
		 // X of the WGS84 result is longitude and Y latitude, carried into SamaMapPos in that
		 // order.
		 MapPos mp = mapView.getOptions().getBaseProjection().toWgs84(new MapPos(focusPoint.getX()	,focusPoint.getY()));
		 return new SamaMapPos(mp.getX(), mp.getY(), mp.getZ());
		}
		  

		public void setMapCenter(double lat, double lon, boolean showMarker) {

			 // lastCenter is set first because _setMapCenter moves to lastCenter rather than to
			 // its argument.
			 lastCenter = mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(lon , lat ));
			_setMapCenter(lastCenter, showMarker);
		}
		
		/**
		 * Tests the given point but focuses on lastCenter, so callers keep the two equal, as
		 * setMapCenter and checkBoundingBox do.
		 */
		public void _setMapCenter(MapPos mapPos, boolean showMarker) {

			if (isPointInMap(mapPos) ) {
				mapView.setFocusPos(lastCenter, 1);
			} else{
				showMessage(LanguageManager.getInstance().getKeyValue("@msg_out_of_range"));
			}
			
		}
		

		/**
		 * A latitude and longitude summing below 1 is rejected before projection, so an unset fix
		 * at 0,0 returns false; other pairs are projected and checked by the MapPos overload.
		 */
		public  boolean isPointInMap(double lat, double lon) {
			if (lat + lon < 1){
				return  false;
			}else
				return isPointInMap(mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(lon , lat )));
		}

		// the bounds are evaluated but every point is accepted
		public boolean isPointInMap(MapPos mapPos) {
			if (mapPos.getX() >= boundBottomLeft.getX() - 20000 && mapPos.getX() <= boundTopRight.getX() + 15000
					&& mapPos.getY() >= boundBottomLeft.getY() - 30000
					&& mapPos.getY() <= boundTopRight.getY() + 20000) {
			}
			return true;

		}
		/**
		 * Adds a search marker with parentId 0; note the argument order switches to longitude
		 * before latitude when calling createMarker.
		 */
		public void addMarker(final int  pointId,double latitude, double longitude, String title,String description, Image img,boolean haveMoreInfo){
			addMarker( pointId,latitude,  longitude,  title, description, img, 0,haveMoreInfo);
		}
		
		public void addMarker(final int  pointId,double latitude, double longitude, String title,String description, Image img,int parentId,boolean haveMoreInfo){
			
			MarkerStyle markerStyle  = null;
			
			// A null image leaves markerStyle null, and createMarker then falls back to the
			// default marker bitmap.
			if (img != null){
				MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
				Bitmap markerBitmap = BitmapUtils.createBitmapFromAndroidBitmap(img.getBitmap());
				markerStyleBuilder.setBitmap(markerBitmap);
				markerStyleBuilder.setSize(30f);
				markerStyleBuilder.setColor(new Color(0xFFFFFFFF));
				markerStyle = markerStyleBuilder.buildStyle();
			}
			
			Marker marker =  createMarker( pointId, longitude, latitude, title,description, markerStyle != null ? markerStyle:null,haveMoreInfo);
			
			
			
			MapPos mapPos = new MapPos(longitude , latitude );
			
			
			
			BalloonPopupStyleBuilder styleBuilder = new BalloonPopupStyleBuilder();
			styleBuilder.setLeftMargins(new BalloonPopupMargins(0, 0, 0, 0));
			styleBuilder.setTitleMargins(new BalloonPopupMargins(6, 3, 6, 3));
			styleBuilder.setPlacementPriority(10);
			
			String s = haveMoreInfo?LanguageManager.getInstance().getKeyValue("@more_information"):" ";

			new BalloonPopup(mapPos, styleBuilder.buildStyle(), s, "");

			
			// Only the marker is added to markerLayer; clearMarkers and the _DeleteRoute command
			// remove it from there.
			markerLayerDataSource.add(marker);
			
		}
		
		
		public void removeMarkers(int parentId) {

		}
		
		/**
		 * Public form taking an Image; it always passes haveMoreInfo true, so the click text
		 * becomes the localized more-information key.
		 */
		public Marker createMarker(final int  pointId, double longitude, double latitude, String title,String description, Image img) {
			MarkerStyle markerStyle  = null;
			
			if (img != null){
				MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
				Bitmap markerBitmap = BitmapUtils.createBitmapFromAndroidBitmap(img.getBitmap());
				markerStyleBuilder.setBitmap(markerBitmap);
				markerStyleBuilder.setSize(30f);
				markerStyleBuilder.setColor(new Color(0xFFFFFFFF));
				markerStyle = markerStyleBuilder.buildStyle();
			}
			
			return createMarker( pointId, longitude, latitude, title,description, markerStyle,true);
		}
		
		public void addMarker(Marker marker) {
			markerLayerDataSource.add(marker);	
		}
		
		
		/**
		 * Builds a marker at the projected longitude and latitude. Without a style, the map_marker
		 * bitmap is used at size 30. Click text is the more-information key when haveMoreInfo is
		 * set, else the description, or a single space when that is null or empty; the point id is
		 * stored as a string under "PointId".
		 */
		private Marker createMarker(final int  pointId, double longitude, double latitude, String title,String description, MarkerStyle markerStyle,boolean haveMoreInfo) {

			android.graphics.Bitmap pointMarker = BitmapFactory.decodeResource(getResources(), R.drawable.map_marker);
			Bitmap markerBitmap = BitmapUtils.createBitmapFromAndroidBitmap(pointMarker);
			if (markerStyle == null){
				MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
				markerStyleBuilder.setBitmap(markerBitmap);
				markerStyleBuilder.setSize(30f);
				markerStyleBuilder.setColor(new Color(0xFFFFFFFF));
				markerStyle = markerStyleBuilder.buildStyle();
				
			}
			if (haveMoreInfo == true) {
				description = LanguageManager.getInstance().getKeyValue("@more_information");
			}
			else{
				if (description == null || description.length() == 0){
					description = " ";
				}
			}
			
			MapPos markerLocation = mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(longitude, latitude));
			Marker marker = new Marker(markerLocation, markerStyle);
			marker.setMetaDataElement("ClickText", description);
			marker.setMetaDataElement("PointId",""+ pointId);
			
			return marker;
		}
		
		
		/**
		 * commandID stays -1 unless an Android command is given, and -1 matches no ID, so it
		 * reaches the last branch, sets passMenuCommand false and returns. Known IDs set it true
		 * after their action; _GroupListView finishes the activity when doLayersSignal returns
		 * true on Android. With mapView null and no Android command, the block is skipped and
		 * passMenuCommand becomes true.
		 */
		@Override
		public void commandAction(Command command) {

			int commandID = -1;
			if(mapView!=null || (Application.isAndroid && command!=null)) {
				
				if (command!=null && Application.isAndroid) {
					commandID = command.getID();
				}
				

				if (commandID == _Exit ){

				}
				else if (commandID == _DeleteRoute) {
					markerLayerDataSource.removeAll();
				}
				else if (commandID == _Settings){
					
				}
				else if(commandID == _Detail){
					
				}
				else if (commandID == _SendSMS )
					sendPosition();
				else if (commandID == _GroupListView ){
					boolean signaled = doLayersSignal();
					if (signaled&& Application.isAndroid)
						finish();
				}
				else if (commandID == _ExitPage){
				}
				else {
					passMenuCommand = false;
					return;
				}
			}
			passMenuCommand = true;
		}
		
		
		private BroadcastReceiver smsSentReceiver;

		/**
		 * The PendingIntent broadcasts "SMS_SENT" when a data SMS leaves, and the receiver
		 * filtered on that action shows a toast per result code; the success text includes
		 * numberPosition from the last send. The receiver is kept in a field so onDestroy can
		 * unregister it.
		 */
		private void registerSmsReceiver(){
			String SENT = "SMS_SENT";
			sentPI = PendingIntent.getBroadcast(context, 0,
					new Intent(SENT), 0);
			
			registerReceiver(smsSentReceiver = new BroadcastReceiver(){
				
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					switch (getResultCode())
					{
					case Activity.RESULT_OK:
						Toast.makeText(getBaseContext(), "\u06a9\u0627\u0631\u0628\u0631 \u06af\u0631\u0627\u0645\u06cc\u060c \u0645\u0648\u0642\u0639\u06cc\u062a \u06a9\u0646\u0648\u0646\u06cc \u0634\u0645\u0627 \u0628\u0631\u0627\u06cc \u06a9\u0627\u0631\u0628\u0631 "+numberPosition+" \u0627\u0631\u0633\u0627\u0644 \u06af\u0631\u062f\u06cc\u062f.", 
								Toast.LENGTH_SHORT).show();
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						Toast.makeText(getBaseContext(), "Generic failure", 
								Toast.LENGTH_SHORT).show();
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						Toast.makeText(getBaseContext(), "Radio off", 
								Toast.LENGTH_SHORT).show();
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						Toast.makeText(getBaseContext(), "Null PDU", 
								Toast.LENGTH_SHORT).show();
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						Toast.makeText(getBaseContext(), "No service", 
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}, new IntentFilter(SENT));
			
		}
		
		/**
		 * Asks for a phone number in a dialog shown on AppViewer's active activity. On OK, the map
		 * focus is converted to degrees and sent as "longitude,latitude" text bytes, the format
		 * handleSMSMessage splits; exceptions from sending are caught in the handler.
		 */
		private void sendPosition(){
			
			
			final EditText et = new EditText(this);
			et.setSingleLine(true);
			et.setInputType(InputType.TYPE_CLASS_PHONE);
			AlertDialog.Builder alert = new AlertDialog.Builder(AppViewer.getInstance().getActiveActivity() );
		    alert.setMessage(LanguageManager.getInstance().getKeyValue("@Destination_Number"));
		    alert.setPositiveButton(LanguageManager.getInstance().getKeyValue("@ok"), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	try{
		    		  numberPosition = et.getText().toString();
					
		    		
					MapPos focusPos = mapView.getFocusPos();
					MapPos mp = mapView.getOptions().getBaseProjection().toWgs84(new MapPos(focusPos.getX(), focusPos.getY()));
	        		String pos = mp.getX() + "," + mp.getY();
	        		// the position is sent as a data SMS to port 8998
        			SmsManager smsManager = SmsManager.getDefault();
        			smsManager.sendDataMessage(numberPosition, null, (short) 8998, pos.getBytes(), sentPI, null);        			
				    
		    	}catch(Exception e){
		    		
		    	}
		    }
		    });

		    alert.setNegativeButton(LanguageManager.getInstance().getKeyValue("@cancel"), new  DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		      }
		    });

		    alert.setView(et);
		    AlertDialog ad = alert.create();
		    ad.show();
		}

		/**
		 * Maps the four screen corners to map positions and recenters on lastCenter at the first
		 * corner isPointInMap rejects, skipping the rest.
		 */
		private void checkBoundingBox() {
			int h = SamaUtils.getHeightPercent(context, 100);
			int w = SamaUtils.getWidthPercent(context, 100);
			
			MapPos pLeftTop = mapView.screenToMap(new ScreenPos(0, 0));
			if (isPointInMap(pLeftTop) == false){
				_setMapCenter(lastCenter,true);
				return;
			}
			
			MapPos pLeftBottom = mapView.screenToMap(new ScreenPos(0, h));
			if (isPointInMap(pLeftBottom) == false){
				_setMapCenter(lastCenter,true);
				return;
			}
			
			MapPos pRightTop = mapView.screenToMap(new ScreenPos(w, 0));
			if (isPointInMap(pRightTop) == false){
				_setMapCenter(lastCenter,true);
				return;
			}
			
			MapPos pRightBottom = mapView.screenToMap(new ScreenPos(w, h));
			if (isPointInMap(pRightBottom) == false){
				_setMapCenter(lastCenter,true);
				return;
			}
			
		}


		/**
		 * The adapter's own lists are cleared and refilled because the adapter keeps references to
		 * them. Popups and markers are cleared before new markers go in. With no results, the
		 * not-found toast appears only in SEARCH state and the objects button hides; otherwise the
		 * count is toasted and the button animates in. Each marker takes its layer's base64 icon,
		 * and a single result opens its popup at once.
		 */
		public void show(ArrayList<GeoObjectPoint> objects) {
			geoObjectPoints = objects;
			ArrayList<String> geoObjectPointsNames = new ArrayList<String>();
			
			for (GeoObjectPoint point : geoObjectPoints) {
				geoObjectPointsNames.add(point.getLocalizedName(currentLang.languageIndex));
			}
			
			ArrayList<GeoObjectPoint> mGeoObjectPoints = geoObjectListViewAdapter.getGeoObjectPoints();
			mGeoObjectPoints.clear();
			mGeoObjectPoints.addAll(geoObjectPoints);
			ArrayList<String> mPoints = geoObjectListViewAdapter.getNames();
			mPoints.clear();
			mPoints.addAll(geoObjectPointsNames);
			geoObjectListViewAdapter.notifyDataSetChanged();
			
			if (popUpLayerDataSource != null && popUpLayerDataSource.getAll().size() != 0)
				popUpLayerDataSource.removeAll();
			
			clearLayers();
			
			String msg = "";
			int size  = objects.size();
			if (size == 0) {
				if (getMapState() == MapState.SEARCH){
					msg = LanguageManager.getInstance().getKeyValue("@point_not_found");
				}
				hideSlidingMenuObjects();
			}else
			{
				msg = size + LanguageManager.getInstance().getKeyValue("@point_found");
				visibileSlidingMenuObjects();
			}
			
			if (msg.length() > 0)
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			
			geoLayers.getLayers();
			
			for (GeoObjectPoint point : objects) {
				GeoObjectLayer layer = geoLayers.getLayerById(point.getParentLayer());
				Image image = null;
				if (layer != null)
					image  = ImageUtils.base64ToImage(layer.getIcon());
				
				// The last argument true makes each marker's click text the more-information key.
				addMarker(point.getPointId(),point.getLat(), point.getLon(), point.getLocalizedName(currentLang.languageIndex), "", image, point.getParentLayer(),true);
			}
			
			mapView.postInvalidate();

			if (size == 1)
				onGeoObjectPointClick(0);

		}


		/**
		 * Counterpart of updateGeoLayers: on the UI thread it refreshes the layer list and the
		 * search suggestions, then unlocks the buttons and restores the layers menu's margin touch
		 * mode.
		 */
		public void updateLayersListView() {
			runOnUiThread(new Runnable() {	
				@Override
				public void run() {
					ArrayList<String> names = geoLayers.getLayersNames();
					if (names == null) names = new ArrayList<String>();
					
					ArrayList<String> mData = geoLayerListViewAdapter.getNames();
					mData.clear();
					mData.addAll(names);
					geoLayerListViewAdapter.notifyDataSetChanged();
					
					filterSearchAdapter.clear();
					filterSearchAdapter.addAll(geoLayers.getAllGeoPointsNames(currentLang));
					filterSearchAdapter.notifyDataSetChanged();
					
					btnLayers.setEnabled(true);
					btnSettings.setEnabled(true);
					
					if (geoLayerListViewAdapter != null)
						geoLayerListViewAdapter.setGeoLayers(geoLayers);
					
					slidingMenuLayers.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				}
			});
			 
		}
		
		/**
		 * Locks the objects menu against edge drags and hides its button, so it cannot open with
		 * an empty list.
		 */
		private void hideSlidingMenuObjects(){
			slidingMenuObjects.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			ImageButton imageButton = (ImageButton)findViewById(R.id.btnShowGeoObjects);
			imageButton.setVisibility(View.INVISIBLE);
			
		}
		
		private void visibileSlidingMenuObjects(){
			slidingMenuObjects.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			final ImageButton imageButton = (ImageButton)findViewById(R.id.btnShowGeoObjects);
			// The same 1500 ms drives the slide-in animation and the delay before the icon changes
			// from opening to open, so the swap lands as the animation ends.
			int secondes = 1500;
			imageButton.setImageResource(R.drawable.map_opening_menu);
			Animation menuAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_in2);
			menuAnimation.setDuration(secondes);
			imageButton.startAnimation(menuAnimation);
			
			
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					imageButton.setImageResource(R.drawable.map_open_menu);
				}
			}, secondes);
			imageButton.setVisibility(View.VISIBLE);
		}
		

		/**
		 * mapState is static, so every instance of this activity reads and writes the same value.
		 */
		public MapState getMapState() {
			return TransparentMapAdvancePortlet.mapState;
		}

		public void setMapState(MapState mapState) {
			TransparentMapAdvancePortlet.mapState = mapState;

		}
		

	
}
