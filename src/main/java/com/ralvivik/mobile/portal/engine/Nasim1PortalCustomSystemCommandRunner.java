/*
 * Adds showCalendar on top of the kernel 0 commands. It opens CalendarPage with the events
 * variable's name, the signal and the command runner. Any other name goes to
 * Nasim0CustomSystemCommandRunner, so zekrCounter still works.
 */
package com.ralvivik.mobile.portal.engine;

import android.SamaIntent;
import android.content.Intent;

import com.ralvivik.mobile.portal.pages.Calendar.CalendarPage;
import com.saba.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.systemCommand.ExirFinishModuleInterface;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;

import sama.framework.app.AppViewer;

/**
 * The portal's system commands for modules of kernel 1: those of kernel 0, and
 * <ul>
 * <li>showCalendar (eventsVariable, signal): the calendar of the current month, where a day
 * takes an event: its XML is added to the variable and the signal raised.</li>
 * </ul>
 */
public class Nasim1PortalCustomSystemCommandRunner extends Nasim0CustomSystemCommandRunner {

	@Override
	public boolean runSystemCommand(ExirCommandRunner commandRunner, String name, ExirLocalVariableProvidor params) {
		if ("showCalendar".equals(name)) {
			SamaIntent intent = new SamaIntent(new Intent(DefaultApp.myContext, CalendarPage.class));
			ExirVariableValue events = params.getVariable("eventsVariable");
			// A missing parameter is passed as "", which CalendarPage treats as nothing to update
			// or raise.
			intent.intent.putExtra("eventsVariable", events == null ? "" : events.getVariableName());
			ExirVariableValue signal = params.getVariable("signal");
			// The extra is named "signal", the key that CalendarPage reads.
			intent.intent.putExtra("signal", signal == null ? "" : signal.getStringValue());
			intent.putObjectExtra("commandRunner", commandRunner);
			AppViewer.getInstance().setActivePortlet(intent.intent);
			return true;
		}
		return super.runSystemCommand(commandRunner, name, params);
	}

	/**
	 * Told when a module that was opened on its own ends.
	 */
	public static ExirFinishModuleInterface _ModuleFinished;

	@Override
	public void moduleFinished() {
		// Reads this class's own _ModuleFinished, which is set separately from the kernel 0 one.
		if (_ModuleFinished != null)
			_ModuleFinished.finishModulePress();
	}
}
