/*
 * Adds nothing to the form page holder: a search page is built, shown and commanded entirely by
 * the form page code, with the same constructor arguments.
 */
package exir.pageManager;

import android.AndroidMasterPageController;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

/**
 * The holder of a search page (search): the fields to search by and its commands, as a form page shows them.
 */
public class ExirSearchPageHolder extends ExirFormPageHolder {

	public ExirSearchPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}
}
