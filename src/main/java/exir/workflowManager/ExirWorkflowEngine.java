/*
 * Interprets a module's workflow XML. The constructor declares the module variables once, start
 * enters the start state, and each state shows its page through the page provider. Pages report
 * commands and signals to ExirShowPageAction, which calls runTransition; a transition runs its
 * set, pageCommand and systemCommand steps against the shared variable scope, then enters the next
 * state or finishes. shownPages maps page ids to holders so that a still-open page is reused, and
 * finish closes every visited page and clears that map.
 */
package exir.workflowManager;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.module.ModuleItem;
import exir.pageManager.ExirPageHolder;
import exir.pageProvider.ExirPageProvider;
import exir.systemCommand.ExirSystemCommandRunner;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.xml.XmlNode;

import java.util.Hashtable;

import sama.framework.graphics.ImageUtils;
import java.util.Vector;

/**
 * Runs a module's workflow:
 * <pre>
 * &lt;workflow startState="home"&gt;
 *   &lt;variable name="v" value="..."/&gt;       (or dataSource="name", or image="base64")
 *   &lt;state id="home" page="homePage"&gt;
 *     &lt;command id="1" state="next"&gt;          (a command of the page)
 *       &lt;set variable="v" value="... or $other"/&gt;
 *       &lt;pageCommand name="showMessage"&gt;&lt;param name="msg" value="..."/&gt;&lt;/pageCommand&gt;
 *       &lt;systemCommand name="zekrCounter"&gt;&lt;param .../&gt;&lt;/systemCommand&gt;
 *     &lt;/command&gt;
 *     &lt;command id="9" finish="true"/&gt;          (ends the module)
 *     &lt;signal name="saved" state="home"/&gt;        (a signal of the page or of a system command)
 *   &lt;/state&gt;
 * &lt;/workflow&gt;
 * </pre>
 * A transition runs its children in order, then moves to its state, or ends the module. A
 * param whose value is "$name" stands for the module's variable of that name.
 */
public class ExirWorkflowEngine {

	private final ModuleItem module;
	private final XmlNode workflow;
	/**
	 * Root scope of the module variables; it has no parent and is shared by every state, page and
	 * command runner of this engine.
	 */
	private final ExirLocalVariableProvidor variables = new ExirLocalVariableProvidor(null);
	private final ExirSystemCommandRunner systemCommandRunner;
	/**
	 * The last holder made for each page id; an entry stays until finish even after its page
	 * closes, so runState checks that it is still live before reusing it.
	 */
	private final Hashtable<String, ExirPageHolder> shownPages = new Hashtable<String, ExirPageHolder>();

	public ExirWorkflowEngine(ModuleItem module, XmlNode workflow, ExirSystemCommandRunner systemCommandRunner) {
		this.module = module;
		this.workflow = workflow;
		this.systemCommandRunner = systemCommandRunner;
		// Variables are declared before any state runs, so every page and transition sees them.
		for (XmlNode v : workflow.children)
			if ("variable".equals(v.nodeName))
				declare(v);
	}

	/**
	 * A variable of the module: a text (value), a data source of the module (dataSource), read
	 * from the module's database when the module gives it no rows, or a base64 image (image).
	 */
	private void declare(XmlNode v) {
		// Each variable starts as text holding its value attribute (null becomes ""); the
		// dataSource and image attributes then switch its type.
		ExirVariableValue value = variables.addVariable(v.getAttribute("name"), ExirVariableValue.TYPE_STRING);
		value.setStringValue(v.getAttribute("value"));
		if (v.getAttribute("dataSource") != null) {
			// The data source is looked up by name among the module's data sources; a null result
			// still becomes the variable's data source value.
			ExirDataSource ds = module.getDataSourceManager().selectDataSourceByName(null, v.getAttribute("dataSource"), "");
			if (ds != null && ds.getRowsCount() == 0)
				ds.androidLoadDataSqlite(module);
			value.setDataSourceValue(ds);
		}
		if (v.getAttribute("image") != null)
			value.setImageValue(ImageUtils.base64ToImage(v.getAttribute("image")));
	}

	public ExirLocalVariableProvidor getVariables() {
		return variables;
	}

	public void start() {
		// A missing startState attribute gives the text "null", which normally matches no state
		// id, so nothing is shown and only a debug line is written.
		runState(workflow.getAttribute("startState"), null, null);
	}

	/**
	 * Enters a state: shows its page again while that page is still open (the user came back to
	 * it); a page that was closed is made anew, with the variables' current values.
	 */
	public void runState(Object stateId, Object commandRunner, Object params) {
		// stateId arrives as an Object, and String.valueOf turns it into the id text that is
		// compared with each state's id attribute.
		XmlNode state = workflow.findInChild("id", String.valueOf(stateId));
		if (state == null) {
			ExirDebugger.println(">>> workflow state not found: " + stateId);
			return;
		}
		// A new action is made on every entry, even when the page is reused, so the page's
		// commands run against this state's transitions.
		ExirShowPageAction action = new ExirShowPageAction(this, state);
		String pageId = state.getAttribute("page");
		ExirPageProvider provider = module.getPageProvider();
		ExirPageHolder shown = shownPages.get(pageId);
		// Reuse needs a holder made earlier for this page, a live activity that is not finishing,
		// and the holder still listed as visited; failing any of these, the page is built anew.
		if (shown != null && shown.androidGetPage() != null && !shown.androidGetPage().isFinishing()
				&& provider.androidGetVisitedPages().contains(shown)) {
			action.holder = shown;
			shown.setAction(action);
			shown.showPage();
			return;
		}
		// Removes the stale holder from the visited list before a new one is made, so a closed
		// page is not listed twice.
		provider.androidGetVisitedPages().remove(shown);
		// Builds the holder inside the module's master page for the page node, with the module
		// variable scope, and records it for later reuse.
		action.holder = provider.getHolder(pageId, action, variables, module.createMasterPage(provider.getPage(pageId)));
		shownPages.put(pageId, action.holder);
	}

	/**
	 * The value of a transition's value attribute: "$name" is the variable's value.
	 */
	private String value(String text) {
		// Only values starting with $ are resolved, and an unknown variable gives ""; any other
		// text, including null, is returned unchanged, so "$count" with count "3" gives "3" while
		// "abc" gives "abc".
		if (text != null && text.startsWith("$")) {
			ExirVariableValue v = variables.getValueByXMLName(text);
			return v == null ? "" : v.getStringValue();
		}
		return text;
	}

	private ExirLocalVariableProvidor params(XmlNode node) {
		// Parentless, so a step sees only its own params and never other module variables by their
		// bare names.
		ExirLocalVariableProvidor params = new ExirLocalVariableProvidor(null);
		for (XmlNode p : node.children) {
			String name = p.getAttribute("name"), value = p.getAttribute("value");
			// A "$name" param that names an existing variable is bound to it, so a command that
			// writes the param changes the module variable; any other param gets a private copy of
			// its literal text, so "$y" with no y stays the text "$y".
			if (value != null && value.startsWith("$") && variables.getValueByXMLName(value) != null)
				params.bind(name, variables.getValueByXMLName(value));
			else
				params.addVariable(name, ExirVariableValue.TYPE_STRING).setStringValue(value);
		}
		return params;
	}

	void runTransition(XmlNode t, ExirShowPageAction action) {
		for (XmlNode step : t.children) {
			if ("set".equals(step.nodeName)) {
				// The target may be written with or without $; a missing variable is created in
				// the module scope under the attribute's text exactly as written.
				ExirVariableValue v = variables.getValueByXMLName(step.getAttribute("variable"));
				if (v == null)
					v = variables.addVariable(step.getAttribute("variable"), ExirVariableValue.TYPE_STRING);
				// The value is resolved when the step runs, so a set sees the effect of earlier
				// sets in the same transition.
				v.setStringValue(value(step.getAttribute("value")));
			} else if ("pageCommand".equals(step.nodeName)) {
				ExirLocalVariableProvidor params = params(step);
				// Page commands go to the holder of the action that raised the transition, with a
				// runner over the module variables and the step's params.
				action.holder.runPageCommand(new ExirCommandRunner(action, variables, params), step.getAttribute("name"), params);
			} else if ("systemCommand".equals(step.nodeName)) {
				ExirLocalVariableProvidor params = params(step);
				// A false return is only logged; the remaining steps and the state change still
				// run.
				if (!systemCommandRunner.runSystemCommand(new ExirCommandRunner(action, variables, params),
						step.getAttribute("name"), params))
					ExirDebugger.println(">>> unknown system command: " + step.getAttribute("name"));
			}
		}
		// finish takes precedence over state when both are given; with neither, the current page
		// stays.
		if ("true".equals(t.getAttribute("finish")))
			finish();
		else if (t.getAttribute("state") != null)
			runState(t.getAttribute("state"), null, null);
	}

	/**
	 * Ends the module: its pages close and the system command runner is told.
	 */
	public void finish() {
		// Walks the visited list from the end, so removing by index does not shift the entries
		// still to be visited.
		Vector visited = module.getPageProvider().androidGetVisitedPages();
		for (int i = visited.size() - 1; i >= 0; i--) {
			ExirPageHolder holder = (ExirPageHolder) visited.elementAt(i);
			// A holder whose activity was never created is only removed from the list.
			if (holder.androidGetPage() != null)
				holder.androidGetPage().finish();
			module.getPageProvider().androidRemovePage(i);
		}
		// With the map cleared, a later runState builds every page anew.
		shownPages.clear();
		// The runner is told only after all pages are closed and forgotten.
		systemCommandRunner.moduleFinished();
	}
}
