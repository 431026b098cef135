/*
 * Holds one menu group's ids, title and icon bytes, which the constructor sets directly. getTitle
 * asks the portal database adapter for the stored group each time it is called and keeps nothing
 * in memory.
 */
package com.ralvivik.mobile.portal.theme;

import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;

/**
 * A group of services in the menu; groups nest through _ParentId, 0 being the root.
 */
public class GroupItem {

	/**
	 * Group ids of the menu entries that open the update page and the exit alert.
	 */
	public static int _UpdateId = 9998;
	public static int _ExitId = 9999;

	public int _GroupId;
	public int _ParentId;
	public int _SectionId;
	public String _Title;
	public byte[] _Icon;

	public GroupItem() {
	}

	public GroupItem(int groupId, int parentId, int sectionId, String title, byte[] icon) {
		_GroupId = groupId;
		_ParentId = parentId;
		_SectionId = sectionId;
		_Title = title;
		_Icon = icon;
	}

	/**
	 * The title of a stored group, or null when there is none.
	 */
	public static String getTitle(int groupId) {
		return new DBAdapterPortal().fetchGroupItem(groupId)._Title;
	}
}
