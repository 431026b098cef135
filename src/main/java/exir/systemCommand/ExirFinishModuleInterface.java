/*
 * One callback, finishModulePress, through which the owner of a module reacts when the module
 * ends.
 */
package exir.systemCommand;

/**
 * Told when a module that was opened on its own ends.
 */
public interface ExirFinishModuleInterface {

	void finishModulePress();
}
