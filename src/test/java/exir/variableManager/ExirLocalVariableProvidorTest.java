/*
 * Checks how ExirLocalVariableProvidor resolves names. The $ prefix is optional, and an unknown or
 * null name gives null. A bound parameter is the module's own variable object, and the list of
 * parameter names counts both bound and added ones in the order they were added.
 */
package exir.variableManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ExirLocalVariableProvidorTest {

	@Test
	public void namesResolveToVariablesLanguageTextsAndBoundParameters() {
		ExirLocalVariableProvidor module = new ExirLocalVariableProvidor(null);
		// Declared as a string yet written and read as an int: the value converts both ways, so
		// "7" written through the binding reads back as 7.
		ExirVariableValue count = module.addVariable("count", ExirVariableValue.TYPE_STRING);
		count.setIntValue(3);
		assertSame(count, module.getValueByXMLName("$count"));
		assertSame(count, module.getValueByXMLName("count"));
		assertNull(module.getValueByXMLName("$missing"));
		assertNull(module.getValueByXMLName(null));
		// "@key" is the language file's text
		assertEquals("\u062a\u0627\u06cc\u06cc\u062f", module.getValueByXMLName("@ok").getStringValue());

		// a parameter bound to a module variable is that variable: writing it writes the module's
		ExirLocalVariableProvidor params = new ExirLocalVariableProvidor(null);
		params.bind("countVariable", count);
		params.addVariable("title", ExirVariableValue.TYPE_STRING).setStringValue("t");
		assertEquals("count", params.getVariable("countVariable").getVariableName());
		params.getVariable("countVariable").setStringValue("7");
		assertEquals(7, count.getIntValue());
		// bind and addVariable each add a parameter name, kept in order: countVariable first, then
		// title.
		assertEquals(2, params.getParamNames().length);
		assertEquals("countVariable", params.getParamNames()[0]);

		// an inner scope sees its parent's variables
		assertSame(count, new ExirLocalVariableProvidor(module).getVariable("count"));
		// a text that is no number counts as 0
		count.setStringValue("x");
		assertEquals(0, count.getIntValue());
	}
}
