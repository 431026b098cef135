/*
 * Fetches XML from the service server and checks it against the local database. get reads and
 * parses a document, text pulls out element values, and check sorts the services list. connect
 * runs check on a new thread and then calls the page back. connectForGroups replaces the stored
 * groups in the same way, and notifies only the page kept by an earlier connect or connectHidden
 * call.
 */
package com.ralvivik.mobile.portal.update.utils;

import android.util.Base64;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.GroupItem;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.saba.DefaultApp;

import exir.language.LanguageManager;
import exir.xml.XmlNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Asks the service server which services it offers, and sorts them into those not installed
 * (new) and those installed in an older version (updated). Answers come back to the page on a
 * background thread.
 * <p>
 * The server's documents: {@code services} is a {@code <services>} list of {@code <service>}
 * elements (id, description, version, optional SupportAndroid and runningKernel);
 * {@code groups} is a {@code <groups>} list of {@code <group>} elements (id, parentId,
 * sectionId, title, optional base64 icon).
 */
public class CheckUpdatedServices {

	/**
	 * check fills both lists on the background thread, and the getters return them live, so read
	 * them from the page's callback.
	 */
	private final LinkedList<XmlNode> newServices = new LinkedList<XmlNode>();
	private final LinkedList<XmlNode> updatedServices = new LinkedList<XmlNode>();
	private NewOrUpdatedServicesPage page;
	/**
	 * Once connectHidden sets this, it stays set for this instance, so later connect calls also
	 * skip the error message.
	 */
	private boolean hidden;

	/**
	 * The server's XML document at this path (below the service server's address).
	 */
	static XmlNode get(String path) throws IOException {
		URL url = new URL(DefaultApp.myContext.getString(R.string.service_server_url) + path);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		// Up to 10 s to connect and 30 s per read; a timeout arrives as an IOException.
		c.setConnectTimeout(10000);
		c.setReadTimeout(30000);
		try {
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("service server: " + c.getResponseCode());
			InputStream in = c.getInputStream();
			try {
				return XmlNode.parse(in);
			} finally {
				// The stream is closed in the inner finally and the connection disconnected in the
				// outer one, so both happen even if parsing throws.
				in.close();
			}
		} finally {
			c.disconnect();
		}
	}

	/**
	 * The text of a child element, or null when there is none.
	 */
	static String text(XmlNode node, String tag) {
		XmlNode child = node.getChildNodeByTag(tag);
		// An empty element yields null, just like a missing one. Otherwise this returns the first
		// child's value, normally its text.
		return child == null || child.children.isEmpty() ? null : child.children.elementAt(0).nodeValue;
	}

	/**
	 * Whether version a is newer than b, comparing their dot-separated numbers.
	 */
	static boolean isNewer(String a, String b) {
		// A null b counts as empty, and missing parts count as 0. So "1.0" equals "1", and "1" is
		// newer than null.
		String[] x = a.trim().split("\\."), y = (b == null ? "" : b).trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Parts compare as numbers: "1.10" against "1.9" compares 10 with 9, so it is newer. A
			// non-numeric part such as "beta" counts as 0.
			long p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q)
				return p > q;
		}
		return false;
	}

	private static long parse(String part) {
		try {
			return Long.parseLong(part);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void connect(final NewOrUpdatedServicesPage page, final boolean withUpdates) {
		this.page = page;
		new Thread() {
			@Override
			public void run() {
				try {
					check();
				} catch (IOException e) {
					e.printStackTrace();
					// On failure the page is finished and neither data callback runs.
					if (!hidden)
						page.showMessageForce(LanguageManager.getInstance().getKeyValue(LanguageManager.MSG_ERROR_IN_CONNECTION));
					page.finish();
					return;
				}
				if (withUpdates)
					page.afterReceiveDataUpdate(page);
				else
					page.afterReceiveDataNew(page);
			}
		}.start();
	}

	/**
	 * As connect, for a page that is not showing: a failed connection is not told.
	 */
	public void connectHidden(NewOrUpdatedServicesPage page, boolean withUpdates) {
		hidden = true;
		connect(page, withUpdates);
	}

	private void check() throws IOException {
		XmlNode services = get("services");
		DBAdapterPortal db = new DBAdapterPortal();
		newServices.clear();
		updatedServices.clear();
		for (XmlNode service : services.children) {
			// A service not installed locally is new. One installed at the same or a newer version
			// goes in neither list.
			MobileServiceItem installed = db.getServiceItem(Integer.parseInt(text(service, "id")));
			if (installed == null)
				newServices.add(service);
			else if (isNewer(text(service, "version"), installed.version))
				updatedServices.add(service);
		}
	}

	/**
	 * Fetches the group tree and stores it in place of the local one, then tells the page.
	 */
	public void connectForGroups() {
		new Thread() {
			@Override
			public void run() {
				try {
					Vector<GroupItem> groups = new Vector<GroupItem>();
					for (XmlNode g : get("groups").children) {
						String icon = text(g, "icon");
						groups.add(new GroupItem(Integer.parseInt(text(g, "id")), Integer.parseInt(text(g, "parentId")),
								Integer.parseInt(text(g, "sectionId")), text(g, "title"),
								icon == null ? null : Base64.decode(icon, Base64.DEFAULT)));
					}
					new DBAdapterPortal().saveGroups(groups);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (page != null)
					page.afterRecieveGroups();
			}
		}.start();
	}

	public LinkedList<XmlNode> getNewServices() {
		return newServices;
	}

	public LinkedList<XmlNode> getUpdatedServices() {
		return updatedServices;
	}
}
