/*
 * Base of a module that the engine runs. Subclasses create module instances, build the workflow
 * and name where the module's data is stored. This class keeps the server id, hands out the page
 * provider and data source manager, and builds the workflow only once.
 */
package exir.module;

import android.AndroidMasterPageController;

import exir.datasourceManager.ExirDataSourceManager;
import exir.pageProvider.ExirPageProvider;
import exir.workflowManager.ExirWorkflowEngine;
import exir.xml.XmlNode;

import sama.framework.db.StorableObject;

/**
 * A module: a service of pages, workflow and data that the engine runs.
 */
public abstract class ModuleItem extends StorableObject {

	public int serverId;

	/**
	 * Nothing in this class assigns these two, so their getters give null until a subclass sets
	 * them.
	 */
	protected ExirPageProvider pageProvider;
	protected ExirDataSourceManager dataSourceManager;
	private ExirWorkflowEngine workflowEngine;

	public ModuleItem(int serverId) {
		this.serverId = serverId;
	}

	public abstract ModuleItem createModule(int serverId);

	public abstract ModuleItem createModule(int serverId, String packageName);

	public abstract ExirWorkflowEngine makeWorkFlow();

	/**
	 * The path of the module's data in the framework's store.
	 */
	public abstract String getDataCPath();

	/**
	 * The master page (frame and theme) of one of the module's pages; none by default.
	 */
	public AndroidMasterPageController createMasterPage(XmlNode page) {
		return null;
	}

	public ExirPageProvider getPageProvider() {
		return pageProvider;
	}

	public ExirDataSourceManager getDataSourceManager() {
		return dataSourceManager;
	}

	/**
	 * The module's workflow, made on first use.
	 */
	public ExirWorkflowEngine getWorkflowEngine() {
		// The first call builds the workflow through makeWorkFlow, and later calls return that
		// same object.
		if (workflowEngine == null)
			workflowEngine = makeWorkFlow();
		return workflowEngine;
	}
}
