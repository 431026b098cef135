/*
 * Adds nothing to the multi-content page holder: an image page is built, shown and commanded by
 * that code, with the same constructor arguments.
 */
package exir.pageManager;

import android.AndroidMasterPageController;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

/**
 * The holder of an image page (imagePage): its images (and text parts), as a multi-content page shows them.
 */
public class ExirImagePageHolder extends ExirMultiContentPageHolder {

	public ExirImagePageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}
}
