/*
 * Gives table pages a holder type of their own while adding no behaviour: the constructor passes
 * every argument unchanged to ExirListviewPageHolder, so a table page is built, shown and driven
 * exactly as a list view page.
 */
package exir.pageManager;

import android.AndroidMasterPageController;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

/**
 * The holder of a table page (tablePage): the rows of a data source, as a list view page shows them.
 */
public class ExirTablePageHolder extends ExirListviewPageHolder {

	public ExirTablePageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}
}
