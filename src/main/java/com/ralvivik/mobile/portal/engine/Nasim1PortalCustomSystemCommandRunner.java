package com.ralvivik.mobile.portal.engine;

import exir.systemCommand.ExirFinishModuleInterface;

/**
 * The portal's system commands for modules of kernel 1.
 */
public class Nasim1PortalCustomSystemCommandRunner {

	/**
	 * Told when a module that was opened on its own ends.
	 */
	public static ExirFinishModuleInterface _ModuleFinished;
}
