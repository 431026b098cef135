package exir.pageManager;

import android.AndroidMasterPageController;

import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

/**
 * The holder of a map page (mapPage).
 */
public class ExirMapPageHolder extends ExirPageHolder {

	public ExirMapPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}

	@Override
	public boolean isValidPage() {
		return true;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {
	}

	@Override
	protected void createPageObject() {
	}

	@Override
	protected void androidCreatePageObject() {
		ExirDebugger.println(">>> this build has no Map page yet");
	}
}
