package com.ralvivik.mobile.portal.services;

import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;

import javax.microedition.lcdui.Image;

import sama.framework.graphics.ImageUtils;

/**
 * An installed service (a module) of the portal.
 */
public class MobileServiceItem {

	public int serverId;
	public int showPlace;
	public int contentType;
	public String description;
	public String info;
	public String version;
	public String base64Icon;
	public boolean hasIcon;

	public MobileServiceItem(int serverId) {
		this.serverId = serverId;
	}

	/**
	 * The installed service with this server id.
	 */
	public MobileServiceItem createModule(int serverId) {
		return new DBAdapterPortal().getServiceItem(serverId);
	}

	/**
	 * Opens the service's first page.
	 */
	public void showService() {
	}

	public Image getImage() {
		return hasIcon ? ImageUtils.base64ToImage(base64Icon) : null;
	}
}
