package com.ralvivik.mobile.portal.services;

import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.saba.DefaultApp;

import exir.module.ModuleItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import sama.framework.db.StorableObject;
import sama.framework.graphics.ImageUtils;

/**
 * An installed service (a module) of the portal.
 */
public class MobileServiceItem extends ModuleItem {

	public int showPlace;
	public int contentType;
	public String description;
	public String info;
	public String version;
	public String base64Icon;
	public boolean hasIcon;

	public MobileServiceItem(int serverId) {
		super(serverId);
	}

	/**
	 * The installed service with this server id, or null.
	 */
	@Override
	public ModuleItem createModule(int serverId) {
		return new DBAdapterPortal().getServiceItem(serverId);
	}

	@Override
	public ModuleItem createModule(int serverId, String packageName) {
		return createModule(serverId);
	}

	@Override
	public String getDataCPath() {
		return "/s/s" + serverId + "/d" + serverId + ".x";
	}

	/**
	 * Opens the service's first page.
	 */
	public void showService() {
	}

	public Image getImage() {
		return hasIcon ? ImageUtils.base64ToImage(base64Icon) : null;
	}

	/**
	 * Drops the tables of a service's own database.
	 */
	public static void dropTables(int serverId) {
		DefaultApp.myContext.deleteDatabase("Database" + serverId + ".x.s");
	}

	@Override
	public StorableObject loadObject(DataInputStream dis) throws IOException {
		MobileServiceItem item = new MobileServiceItem(dis.readInt());
		item.showPlace = dis.readInt();
		item.description = dis.readUTF();
		item.version = dis.readUTF();
		return item;
	}

	@Override
	public void saveObject(DataOutputStream dos) throws IOException {
		dos.writeInt(serverId);
		dos.writeInt(showPlace);
		dos.writeUTF(description == null ? "" : description);
		dos.writeUTF(version == null ? "" : version);
	}
}
