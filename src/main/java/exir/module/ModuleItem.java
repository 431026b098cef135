package exir.module;

import sama.framework.db.StorableObject;

/**
 * A module: a service of pages, workflow and data that the engine runs.
 */
public abstract class ModuleItem extends StorableObject {

	public int serverId;

	public ModuleItem(int serverId) {
		this.serverId = serverId;
	}

	public abstract ModuleItem createModule(int serverId);

	public abstract ModuleItem createModule(int serverId, String packageName);

	/**
	 * The path of the module's data in the framework's store.
	 */
	public abstract String getDataCPath();
}
