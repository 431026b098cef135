/*
 * Gives tree view pages a holder type of their own while adding no behaviour: the constructor
 * passes every argument unchanged to ExirListviewPageHolder, so each level is built, shown and
 * driven exactly as a list view page.
 */
package exir.pageManager;

import android.AndroidMasterPageController;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

/**
 * The holder of a tree view page (treeview): the rows of a data source, one level a page, as a list view page shows them.
 */
public class ExirTreeviewPageHolder extends ExirListviewPageHolder {

	public ExirTreeviewPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}
}
