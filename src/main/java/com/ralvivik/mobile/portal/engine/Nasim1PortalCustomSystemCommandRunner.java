package com.ralvivik.mobile.portal.engine;

import exir.systemCommand.ExirFinishModuleInterface;

/**
 * The portal's system commands for modules of kernel 1: those of kernel 0.
 */
public class Nasim1PortalCustomSystemCommandRunner extends Nasim0CustomSystemCommandRunner {

	/**
	 * Told when a module that was opened on its own ends.
	 */
	public static ExirFinishModuleInterface _ModuleFinished;

	@Override
	public void moduleFinished() {
		if (_ModuleFinished != null)
			_ModuleFinished.finishModulePress();
	}
}
