/*
 * A portal service as a module: its fields mirror the services table, and createModule rebuilds
 * one from the database. showService sets up the page provider and data source from the stored XML
 * before starting the workflow, which makeWorkFlow builds with the kernel's command runner.
 * createMasterPage picks a theme by the page's XML element name, and loadObject and saveObject
 * store a short summary.
 */
package com.ralvivik.mobile.portal.services;

import android.AndroidMasterPageController;

import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.engine.Nasim0CustomSystemCommandRunner;
import com.ralvivik.mobile.portal.engine.Nasim1PortalCustomSystemCommandRunner;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterForm;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterMultiContent;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterPage;
import com.saba.DefaultApp;

import exir.datasourceManager.ExirDataSourceManager;
import exir.module.ModuleItem;
import exir.pageProvider.ExirPageProvider;
import exir.utils.ExirXMLUtils;
import exir.workflowManager.ExirWorkflowEngine;
import exir.xml.XmlNode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import sama.framework.app.Config;
import sama.framework.db.StorableObject;
import sama.framework.graphics.ImageUtils;

/**
 * An installed service (a module) of the portal: its pages, workflow and data as the service
 * server gave them.
 */
public class MobileServiceItem extends ModuleItem {

	public int showPlace;
	public int contentType;
	public String description;
	public String info;
	public String version;
	public String base64Icon;
	public boolean hasIcon;
	public String dataPath;
	public String pages;
	public String workflow;

	public MobileServiceItem(int serverId) {
		super(serverId);
	}

	/**
	 * The installed service with this server id, or null.
	 */
	@Override
	public ModuleItem createModule(int serverId) {
		// Each call reads the database again; an unknown id gives null.
		return new DBAdapterPortal().getServiceItem(serverId);
	}

	@Override
	public ModuleItem createModule(int serverId, String packageName) {
		// The package name does not affect the result.
		return createModule(serverId);
	}

	@Override
	public String getDataCPath() {
		// Built from the server id; for example, 7 gives /s/s7/d7.x.
		return "/s/s" + serverId + "/d" + serverId + ".x";
	}

	/**
	 * The workflow, with the portal's system commands for the kernel that this build runs.
	 */
	@Override
	public ExirWorkflowEngine makeWorkFlow() {
		// Kernel 0 gets the runner with zekrCounter only; any other kernel value gets the runner
		// that also knows showCalendar.
		return new ExirWorkflowEngine(this, ExirXMLUtils.parseXML("!" + workflow),
				Config._RunningKernel == 0 ? new Nasim0CustomSystemCommandRunner() : new Nasim1PortalCustomSystemCommandRunner());
	}

	/**
	 * The portal's theme for each kind of page.
	 */
	@Override
	public AndroidMasterPageController createMasterPage(XmlNode page) {
		String type = page.nodeName;
		// Chosen by element name: for example, listview gives MobilePortalMasterList, and a name
		// not listed falls back to MobilePortalMasterPage.
		if ("form".equals(type) || "actionbar".equals(type) || "search".equals(type))
			return new MobilePortalMasterForm();
		if ("multiContentPage".equals(type) || "textPage".equals(type) || "imagePage".equals(type))
			return new MobilePortalMasterMultiContent();
		if ("menu".equals(type) || "listview".equals(type) || "gallery".equals(type) || "tablePage".equals(type)
				|| "treeview".equals(type) || "multiLanguageList".equals(type))
			return new MobilePortalMasterList();
		return new MobilePortalMasterPage();
	}

	/**
	 * Opens the service: loads its pages and data, then runs its workflow from the start.
	 */
	public void showService() {
		// The stored page XML gets the same "!" prefix as the workflow; the data source is named
		// "m" plus the server id, so 7 gives m7.
		pageProvider = ExirPageProvider.createInstance("!" + pages, this);
		dataSourceManager = new ExirDataSourceManager(ExirXMLUtils.parseXML(dataPath), "m" + serverId);
		getWorkflowEngine().start();
	}

	public Image getImage() {
		// No icon text gives null rather than an empty image.
		return hasIcon ? ImageUtils.base64ToImage(base64Icon) : null;
	}

	/**
	 * Drops the tables of a service's own database.
	 */
	public static void dropTables(int serverId) {
		// Deletes the whole database file named from the server id, for example Database7.x.s for
		// 7.
		DefaultApp.myContext.deleteDatabase("Database" + serverId + ".x.s");
	}

	@Override
	public StorableObject loadObject(DataInputStream dis) throws IOException {
		// Reads the four fields in the order saveObject writes them; the other fields stay unset.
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
		// null strings are written as "" because writeUTF cannot take null, so they load back as
		// "".
		dos.writeUTF(description == null ? "" : description);
		dos.writeUTF(version == null ? "" : version);
	}
}
