package exir.variableManager;

import java.util.Hashtable;

/**
 * A scope of workflow variables; a name not found here is looked up in the parent scope.
 */
public class ExirLocalVariableProvidor {

	private final ExirLocalVariableProvidor parent;
	private final Hashtable<String, ExirVariableValue> variables = new Hashtable<String, ExirVariableValue>();

	public ExirLocalVariableProvidor(ExirLocalVariableProvidor parent) {
		this.parent = parent;
	}

	/**
	 * The variable of this name in this scope or a parent one, or null.
	 */
	public ExirVariableValue getVariable(String name) {
		ExirVariableValue v = variables.get(name);
		return v != null || parent == null ? v : parent.getVariable(name);
	}

	/**
	 * The variable that an XML value names: "$name" (or "@name"), or the bare name.
	 */
	public ExirVariableValue getValueByXMLName(String xmlName) {
		if (xmlName.startsWith("$") || xmlName.startsWith("@"))
			xmlName = xmlName.substring(1);
		return getVariable(xmlName);
	}

	/**
	 * Declares a variable in this scope.
	 */
	public ExirVariableValue addVariable(String name, int type) {
		ExirVariableValue v = new ExirVariableValue(name, type);
		variables.put(name, v);
		return v;
	}
}
