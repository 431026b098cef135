/*
 * Fetches one service document with CheckUpdatedServices' shared reader and keeps its workflow,
 * pages and data texts. It then hands control back through the page's afterRecieveServiceData.
 * Read the getters from that callback, after the background thread has set the fields.
 */
package com.ralvivik.mobile.portal.update.utils;

import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;

import exir.xml.XmlNode;

import java.io.IOException;

/**
 * Downloads a service from the service server: {@code service?id=N} answers a
 * {@code <serviceData>} document whose first child is the service's {@code <service>} element
 * (version, Icon, id, info, description, showPlace), followed by its {@code <workflow>},
 * {@code <pages>} and {@code <data>} texts.
 */
public class ServiceUpdater {

	private XmlNode baseNode;
	private String workflow = "";
	private String pageContent = "";
	private String dataContent = "";

	/**
	 * Fetches the service on a background thread, then hands it to the page; getBaseNode() is
	 * null when it could not be had.
	 */
	public void getServiceData(final NewOrUpdatedServicesPage page, final int serverId, final boolean isUpdate) {
		new Thread() {
			@Override
			public void run() {
				try {
					XmlNode node = CheckUpdatedServices.get("service?id=" + serverId);
					// Each text is looked up directly under the root element, and a missing
					// element gives an empty string.
					workflow = value(CheckUpdatedServices.text(node, "workflow"));
					pageContent = value(CheckUpdatedServices.text(node, "pages"));
					dataContent = value(CheckUpdatedServices.text(node, "data"));
					baseNode = node;
				} catch (IOException e) {
					e.printStackTrace();
					// On failure only baseNode is reset. The three texts keep whatever an earlier
					// fetch by this instance left, which is empty at first.
					baseNode = null;
				}
				page.afterRecieveServiceData(page, isUpdate);
			}
		}.start();
	}

	private static String value(String text) {
		return text == null ? "" : text;
	}

	public XmlNode getBaseNode() {
		return baseNode;
	}

	public String getWorkflow() {
		return workflow;
	}

	public String getPageContent() {
		return pageContent;
	}

	public String getDataContent() {
		return dataContent;
	}
}
