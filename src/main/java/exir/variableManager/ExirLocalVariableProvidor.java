/*
 * Keeps variables in a hashtable, with a parallel name list that records the order of declaration,
 * and falls back through the parent chain on lookups. The engine keeps one root scope for module
 * variables and builds a fresh parentless scope for each command step, binding "$name" parameters
 * to module variables so that writes through them reach the module.
 */
package exir.variableManager;

import exir.language.LanguageManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A scope of workflow variables; a name not found here is looked up in the parent scope. A
 * scope of parameters binds each parameter name to a value of its own or to a module variable.
 */
public class ExirLocalVariableProvidor {

	private final ExirLocalVariableProvidor parent;
	private final Hashtable<String, ExirVariableValue> variables = new Hashtable<String, ExirVariableValue>();
	private final Vector<String> names = new Vector<String>();

	public ExirLocalVariableProvidor(ExirLocalVariableProvidor parent) {
		this.parent = parent;
	}

	/**
	 * The variable of this name in this scope or a parent one, or null.
	 */
	public ExirVariableValue getVariable(String name) {
		ExirVariableValue v = variables.get(name);
		// A name present here hides the same name in the parent; a missing name with no parent
		// gives null.
		return v != null || parent == null ? v : parent.getVariable(name);
	}

	/**
	 * The value that an XML value names: "$name" (or the bare name) a variable, "@key" the
	 * language file's text for the key; null for no name.
	 */
	public ExirVariableValue getValueByXMLName(String xmlName) {
		if (xmlName == null)
			return null;
		if (xmlName.startsWith(LanguageManager._RESURCE_START_STRING)) {
			// A language key gives a new value on every call, so writing to the returned object
			// changes nothing that is stored.
			ExirVariableValue text = new ExirVariableValue(xmlName, ExirVariableValue.TYPE_STRING);
			text.setStringValue(LanguageManager.getInstance().getKeyValue(xmlName));
			return text;
		}
		// "$total" and "total" find the same variable.
		return getVariable(xmlName.startsWith("$") ? xmlName.substring(1) : xmlName);
	}

	/**
	 * Declares a variable in this scope.
	 */
	public ExirVariableValue addVariable(String name, int type) {
		ExirVariableValue v = new ExirVariableValue(name, type);
		bind(name, v);
		return v;
	}

	/**
	 * Makes name stand for a variable of another scope.
	 */
	public void bind(String name, ExirVariableValue value) {
		// Rebinding a name replaces its value but keeps its first place in the order, so
		// getParamNames never lists a name twice.
		if (!variables.containsKey(name))
			names.addElement(name);
		variables.put(name, value);
	}

	/**
	 * The names declared or bound in this scope, in order.
	 */
	public String[] getParamNames() {
		return names.toArray(new String[names.size()]);
	}
}
