/*
 * Links a workflow state to the page holder that shows it: the page reports commands by id and
 * signals by name, each is matched against the state's child nodes, and the match is handed to the
 * engine's runTransition.
 */
package exir.workflowManager;

import exir.pageManager.ExirPageHolder;
import exir.utils.ExirDebugger;
import exir.xml.XmlNode;

/**
 * A workflow state that shows a page: the page's commands and signals run the transitions that
 * the state gives them.
 */
public class ExirShowPageAction extends ExirWorkflowAction {

	/**
	 * Package-private so the engine can attach a new holder, or an open page's holder, after it
	 * creates the action.
	 */
	ExirPageHolder holder;

	public ExirShowPageAction(ExirWorkflowEngine engine, XmlNode state) {
		super(engine, state);
	}

	public ExirPageHolder getHolder() {
		return holder;
	}

	/**
	 * Runs the command's transition; the page's submit command runs only when the page's values
	 * are valid (the page shows why not).
	 */
	public void doCommand(int commandId) {
		// Only the first child with this id is checked; if it is not a command node, the command
		// is reported missing even when a later command has that id.
		XmlNode t = state.findInChild("id", String.valueOf(commandId));
		if (t == null || !"command".equals(t.nodeName))
			ExirDebugger.println(">>> state '" + getStateId() + "' has no command " + commandId);
		else if (holder != null && holder.getSubmitCommand() != null && holder.getSubmitCommand().getID() == commandId
				&& !holder.isValidPage())
			ExirDebugger.println(">>> page not valid for command " + commandId);
		else
			engine.runTransition(t, this);
	}

	public void doSignal(String signalName) {
		// As with commands, only the first child carrying this name is taken, and it must be a
		// signal node.
		XmlNode t = state.findInChild("name", signalName);
		if (t == null || !"signal".equals(t.nodeName))
			ExirDebugger.println(">>> state '" + getStateId() + "' has no signal " + signalName);
		else
			engine.runTransition(t, this);
	}
}
