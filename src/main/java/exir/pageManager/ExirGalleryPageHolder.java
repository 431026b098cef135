/*
 * Reuses the list view page's filling of the list, then swaps its adapter for a gallery adapter
 * over the same items. After the parent class has loaded the data source rows, the UI-thread task
 * copies each adapter item into a vector and sets a GalleryArrayAdapter. Ids and titles therefore
 * come from the same source and fields as in a plain list view page.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.saba.R;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Vector;

import sama.framework.controls.transparent.cotainer.GalleryArrayAdapter;
import sama.framework.controls.utils.ListViewItem;

/**
 * The holder of a gallery page (gallery): the rows of a data source as a list view page reads
 * them (datasource, displayField, valueField, base64IconField, genericIcon), shown as large
 * pictures with their titles.
 */
public class ExirGalleryPageHolder extends ExirListviewPageHolder {

	public ExirGalleryPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}

	@Override
	public void androidInitListviewItems() {
		super.androidInitListviewItems();
		final ExirListviewPage page = (ExirListviewPage) genericPage;
		// Views may only be touched on the UI thread; runOnUiThread runs the task at once when
		// already on it and otherwise queues it.
		page.runOnUiThread(new Runnable() {
			public void run() {
				ListView list = (ListView) page.findViewById(R.id.listView1);
				ListAdapter rows = list.getAdapter();
				Vector<ListViewItem> items = new Vector<ListViewItem>();
				for (int i = 0; i < rows.getCount(); i++)
					items.add((ListViewItem) rows.getItem(i));
				list.setAdapter(new GalleryArrayAdapter(page, items));
			}
		});
	}
}
