/*
 * Gives text pages a holder type of their own while adding no behaviour: the constructor passes
 * every argument unchanged to ExirMultiContentPageHolder, so a text page is built, shown and
 * driven exactly as a multi-content page.
 */
package exir.pageManager;

import android.AndroidMasterPageController;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

/**
 * The holder of a text page (textPage): its text parts and images, as a multi-content page shows them.
 */
public class ExirTextContentPageHolder extends ExirMultiContentPageHolder {

	public ExirTextContentPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}
}
