/*
 * Plain mutable record of an item's id, parent id, title and icon, all set by its one constructor.
 */
package com.ralvivik.samaMap.mapfflineutils;

public class MapDataItemSimple {
	public MapDataItemSimple(int id,int parentId,String title ,String icon){
		this.id = id;
		this.parentId = parentId;
		this.title = title;
		this.icon = icon;
	}
	public int id;
	public int parentId;
	public String title;
	public String icon;
}
