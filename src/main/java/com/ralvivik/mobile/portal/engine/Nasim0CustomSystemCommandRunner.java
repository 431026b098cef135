/*
 * Handles the zekrCounter command by opening the ZekrCounter page with the command's parameters as
 * intent extras, and passes every other command to ExirSystemCommandRunner. Returning true tells
 * the caller the command was taken.
 */
package com.ralvivik.mobile.portal.engine;

import android.SamaIntent;
import android.content.Intent;

import com.ralvivik.mobile.portal.pages.ZekrCounter;
import com.saba.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.systemCommand.ExirFinishModuleInterface;
import exir.systemCommand.ExirSystemCommandRunner;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;

import sama.framework.app.AppViewer;

/**
 * The portal's system commands for modules of kernel 0:
 * <ul>
 * <li>zekrCounter (countVariable, signal, title, description): the dhikr counter, which saves
 * its count into the variable and then raises the signal.</li>
 * </ul>
 */
public class Nasim0CustomSystemCommandRunner extends ExirSystemCommandRunner {

	/**
	 * Told when a module that was opened on its own ends.
	 */
	public static ExirFinishModuleInterface _ModuleFinished;

	/**
	 * Missing parameters read as "", so of these parameters only countVariable has to be present.
	 */
	private static String text(ExirLocalVariableProvidor params, String name) {
		ExirVariableValue v = params.getVariable(name);
		return v == null ? "" : v.getStringValue();
	}

	@Override
	public boolean runSystemCommand(ExirCommandRunner commandRunner, String name, ExirLocalVariableProvidor params) {
		if ("zekrCounter".equals(name)) {
			SamaIntent intent = new SamaIntent(new Intent(DefaultApp.myContext, ZekrCounter.class));
			// The variable's name is passed rather than its value, so the page can write back into
			// the variable itself.
			intent.intent.putExtra("countVariableName", params.getVariable("countVariable").getVariableName());
			intent.intent.putExtra("singal", text(params, "signal"));
			intent.intent.putExtra("title", text(params, "title"));
			intent.intent.putExtra("description", text(params, "description"));
			// The command runner cannot be a plain extra, so it goes through the object repository
			// and the page fetches it by key.
			intent.putObjectExtra("commandRunner", commandRunner);
			AppViewer.getInstance().setActivePortlet(intent.intent);
			return true;
		}
		return super.runSystemCommand(commandRunner, name, params);
	}

	@Override
	public void moduleFinished() {
		// Nothing happens while no listener is set.
		if (_ModuleFinished != null)
			_ModuleFinished.finishModulePress();
	}
}
