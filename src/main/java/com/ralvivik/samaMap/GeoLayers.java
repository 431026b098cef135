/*
 * Sits between the map page and its layer database. The constructor opens the database and loads
 * the layers, and the show list records the ids of checked layers. show and search query points,
 * pass them to the portlet and remember them in shown. updateAll reloads the database from the
 * server and the layer list from the database, then calls updateLayersListView whether or not the
 * update worked.
 */
package com.ralvivik.samaMap;

import com.ralvivik.mobile.portal.R;

import exir.language.LanguageItem;
import exir.xml.XmlNode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The geo layers of the map page, kept in geoLayers.db: the layers the user checked, their
 * points shown on the map, search by name, and an update of layers and points from the layers
 * server.
 */
public class GeoLayers {

	private final TransparentMapAdvancePortlet portlet;
	private final GeoLayerDatabase db;
	/**
	 * Holds checked layer ids without duplicates, as Integer objects so that removal is by value.
	 */
	private final ArrayList<Integer> showList = new ArrayList<Integer>();
	private ArrayList<GeoObjectLayer> layers;
	private final ArrayList<GeoObjectPoint> shown = new ArrayList<GeoObjectPoint>();

	public GeoLayers(TransparentMapAdvancePortlet portlet) {
		this.portlet = portlet;
		db = new GeoLayerDatabase(portlet);
		db.create();
		layers = db.getGeoLayers();
	}

	public ArrayList<GeoObjectLayer> getLayers() {
		return layers;
	}

	public GeoObjectLayer getLayerById(int layerId) {
		// getLayerId's Integer is unboxed, so ids compare by value; an unknown id gives null.
		for (GeoObjectLayer layer : layers)
			if (layer.getLayerId() == layerId)
				return layer;
		return null;
	}

	public void addLayerToShowList(Integer layerId) {
		if (!showList.contains(layerId))
			showList.add(layerId);
	}

	public boolean isShown(int layerId) {
		return showList.contains(layerId);
	}

	public void removeLayerFromShowList(Integer layerId) {
		// The parameter is an Integer, so ArrayList.remove(Object) runs and removes the id itself.
		// An int argument would select remove(int) and remove by position instead.
		showList.remove(layerId);
	}

	/**
	 * Shows the points of the checked layers.
	 */
	public void show() {
		show(db.getGeoObjects(showList));
	}

	private void show(ArrayList<GeoObjectPoint> points) {
		// shown is replaced, not added to, so it always holds the latest query's points. The
		// portlet gets the query's own list.
		shown.clear();
		shown.addAll(points);
		portlet.show(points);
	}

	/**
	 * Shows the points whose name (in the language) holds the text.
	 */
	public void search(String text, int languageIndex) {
		show(db.search(text, languageIndex));
	}

	public ArrayList<String> getAllGeoPointsNames(LanguageItem language) {
		ArrayList<String> names = new ArrayList<String>();
		for (GeoObjectPoint point : db.getGeoObjects(null, true))
			names.add(point.getLocalizedName(language.languageIndex));
		return names;
	}

	public ArrayList<String> getLayersNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (GeoObjectLayer layer : layers)
			names.add(layer.getPersianName());
		return names;
	}

	/**
	 * Forgets the checked layers.
	 */
	public void restart() {
		showList.clear();
	}

	/**
	 * Forgets the points shown last; the page takes their markers off the map.
	 */
	public void clearMarkers() {
		shown.clear();
	}

	/**
	 * Replaces the layers and points with those of the layers server, on a background thread,
	 * then has the page show them. The server's document: {@code <geoLayers>} with
	 * {@code <layer id parent persian english arabic icon/>} and
	 * {@code <point id layer lat lon persian english arabic/>} elements.
	 */
	public void updateAll() {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(portlet.getString(R.string.geo_layers_url)).openConnection();
					InputStream in = c.getInputStream();
					XmlNode root = XmlNode.parse(in);
					in.close();
					ArrayList<GeoObjectLayer> newLayers = new ArrayList<GeoObjectLayer>();
					ArrayList<GeoObjectPoint> points = new ArrayList<GeoObjectPoint>();
					// Elements other than layer and point are ignored. A missing or non-numeric
					// id, parent, layer, lat or lon throws and ends the whole update.
					for (XmlNode n : root.children)
						if ("layer".equals(n.nodeName))
							newLayers.add(new GeoObjectLayer(n.getAttribute("persian"), n.getAttribute("english"),
									n.getAttribute("arabic"), Integer.parseInt(n.getAttribute("id")),
									Integer.parseInt(n.getAttribute("parent")), n.getAttribute("icon")));
						else if ("point".equals(n.nodeName))
							points.add(new GeoObjectPoint(n.getAttribute("persian"), n.getAttribute("english"),
									n.getAttribute("arabic"), Double.parseDouble(n.getAttribute("lat")),
									Double.parseDouble(n.getAttribute("lon")), Integer.parseInt(n.getAttribute("id")),
									Integer.parseInt(n.getAttribute("layer"))));
					// Layers are written before points, and the in-memory list is reloaded only
					// after both succeed, so an error keeps the old list.
					db.updateLayers(newLayers);
					db.updatePoints(points);
					layers = db.getGeoLayers();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs on the background thread, whether or not the update succeeded.
				portlet.updateLayersListView();
			}
		}.start();
	}
}
