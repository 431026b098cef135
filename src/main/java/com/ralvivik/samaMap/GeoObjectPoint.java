/*
 * An immutable value for one place, built from the server's point element. lat and lon are stored
 * as given, and parentLayer holds its layer's id.
 */
package com.ralvivik.samaMap;

/**
 * A place of a geo layer: its names in three languages and its position.
 */
public class GeoObjectPoint {

	private final String persianName, englishName, arabicName;
	private final double lat, lon;
	private final int pointId, parentLayer;

	public GeoObjectPoint(String persianName, String englishName, String arabicName, double lat, double lon, int pointId,
			int parentLayer) {
		this.persianName = persianName;
		this.englishName = englishName;
		this.arabicName = arabicName;
		this.lat = lat;
		this.lon = lon;
		this.pointId = pointId;
		this.parentLayer = parentLayer;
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

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getPointId() {
		return pointId;
	}

	public int getParentLayer() {
		return parentLayer;
	}

	/**
	 * The name in a language: 0 English, 2 Arabic, otherwise Persian.
	 */
	public String getLocalizedName(int languageIndex) {
		// Any other index, for example 1 or -1, gives the Persian name. A language with no stored
		// name returns whatever was stored, possibly null.
		return languageIndex == 0 ? englishName : languageIndex == 2 ? arabicName : persianName;
	}
}
