/*
 * Map point record that adds float latitude, longitude and a description to the id, parent id,
 * title and icon kept by the base record.
 */
package com.ralvivik.samaMap.mapfflineutils;

public class MapDataItem extends MapDataItemSimple{

	/**
	 * Zero ids and empty title and icon; lat and lon stay 0 and description stays null.
	 */
	public MapDataItem(){
		super(0,0,"","");
	}
	public MapDataItem(int id,int parentId,float lat, float lon, String title){
		super(id,parentId,title,"");
		this.lat = lat;
		this.lon = lon;
	}
	public MapDataItem(int id,int parentId,float lat, float lon, String title,String icon){
		super(id,parentId,title,icon);
		this.lat=lat;
		this.lon=lon;
	}
	public MapDataItem(int id,int parentId, float lat, float lon, String title, String icon, String description){
		super(id,parentId,title,icon);
		this.lat = lat;
		this.lon = lon;
		this.description = description;
	}
	public float lat;
	public float lon;
	public String description;

}
