package exir.pageManager;

import android.AndroidMasterPageController;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

/**
 * The holder of a gallery page (gallery): the rows of a data source with their icons, as a list view page shows them.
 */
public class ExirGalleryPageHolder extends ExirListviewPageHolder {

	public ExirGalleryPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}
}
