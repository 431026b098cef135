/*
 * Base of workflow states; it holds the engine and the state's XML node so that subclasses can
 * look up transitions and run them.
 */
package exir.workflowManager;

import exir.xml.XmlNode;

/**
 * A state of a module's workflow.
 */
public class ExirWorkflowAction {

	protected final ExirWorkflowEngine engine;
	protected final XmlNode state;

	public ExirWorkflowAction(ExirWorkflowEngine engine, XmlNode state) {
		this.engine = engine;
		this.state = state;
	}

	public String getStateId() {
		return state.getAttribute("id");
	}
}
