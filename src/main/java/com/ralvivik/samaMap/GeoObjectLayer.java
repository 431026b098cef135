/*
 * An immutable value for one layer, built from the server's layer element and read back by
 * GeoLayers.
 */
package com.ralvivik.samaMap;

/**
 * A layer of geo objects (a kind of place), in three languages, with its icon (base64); layers
 * with parent 0 are headings of the layers list.
 */
public class GeoObjectLayer {

	private final String persianName, englishName, arabicName, icon;
	private final int layerId, parentLayer;

	public GeoObjectLayer(String persianName, String englishName, String arabicName, int layerId, int parentLayer, String icon) {
		this.persianName = persianName;
		this.englishName = englishName;
		this.arabicName = arabicName;
		this.layerId = layerId;
		this.parentLayer = parentLayer;
		this.icon = icon;
	}

	public String getPersianName() {
		return persianName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public String getArabicName() {
		return arabicName;
	}

	/**
	 * Returned boxed as Integer, so callers can pass it straight to GeoLayers' show-list methods,
	 * which take Integer and remove by value.
	 */
	public Integer getLayerId() {
		return layerId;
	}

	public int getParentLayer() {
		return parentLayer;
	}

	public String getIcon() {
		return icon;
	}
}
