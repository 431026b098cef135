/*
 * Holds a page action and two variable providers. getParamValue looks names up in the module's
 * variables by XML name, while getParams returns the separate parameter provider unchanged.
 */
package exir.commandRunner;

import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirShowPageAction;

/**
 * Runs one command of the workflow for a page; its parameters bind names to values or to the
 * module's variables.
 */
public class ExirCommandRunner {

	private final ExirShowPageAction action;
	private final ExirLocalVariableProvidor variables;
	private final ExirLocalVariableProvidor params;

	public ExirCommandRunner(ExirShowPageAction action, ExirLocalVariableProvidor variables,
			ExirLocalVariableProvidor params) {
		this.action = action;
		this.variables = variables;
		this.params = params;
	}

	/**
	 * The module's variable of this name.
	 */
	public ExirVariableValue getParamValue(String variableName) {
		// The lookup uses the variables provider; params is not consulted.
		return variables.getValueByXMLName(variableName);
	}

	public ExirLocalVariableProvidor getParams() {
		return params;
	}

	public ExirShowPageAction getAction() {
		return action;
	}
}
