/*
 * Runs a list page whose rows come from a data source variable. On the J2ME path, createPageObject
 * makes the page object and initListviewItems fills a TransparentListview. On Android,
 * androidCreatePageObject opens ExirMultiLanguageListPage with the holder's repository id, and
 * androidAfterPageCreate takes the activity that attaches. Both paths build their rows through
 * items(), which reads the data source again on every call.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;
import android.widget.ListView;

import com.saba.DefaultApp;
import com.saba.R;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Vector;

import sama.framework.controls.transparent.cotainer.TransMultiLanguageAdapter;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.controls.utils.MultiLanguageListItem;
import sama.framework.multilang.LM;

import utils.android.SabaObjectRepository;

/**
 * The holder of a multi-language list page: the rows of a data source (datasource,
 * displayField, valueField as in a list view page); a tap runs the default command.
 */
public class ExirMultiLanguageListPageHolder extends ExirPageHolder {

	private ExirMultiLanguageListPage page;

	public ExirMultiLanguageListPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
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
		page = new ExirMultiLanguageListPage(this);
		genericPage = page;
	}

	@Override
	protected void androidCreatePageObject() {
		Intent intent = new Intent(DefaultApp.myContext, ExirMultiLanguageListPage.class);
		intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
		androidShowPageWithTransition(intent);
	}

	void androidAfterPageCreate(ExirMultiLanguageListPage page) {
		this.page = page;
		genericPage = page;
		initPage();
		setPageCommands();
	}

	private Vector<MultiLanguageListItem> items() {
		Vector<MultiLanguageListItem> items = new Vector<MultiLanguageListItem>();
		// The datasource attribute names a variable whose value must be a data source; the display
		// and value field names are read with this holder passed to getAttribute.
		ExirDataSource ds = localVariableProvidor.getValueByXMLName(xmlPage.getAttribute(null, "datasource")).getDataSourceValue();
		String display = xmlPage.getAttribute(this, "displayField");
		String value = xmlPage.getAttribute(this, "valueField");
		for (int i = 0; i < ds.getRowsCount(); i++) {
			ExirDataSourceRow row = ds.getRowByIndex(i);
			// Without valueField, the row's "id" field becomes the item id, and the value must
			// parse as an int or NumberFormatException is thrown. For example, a row with id "7"
			// and title "News", with displayField title, gives item 7 "News".
			items.add(new MultiLanguageListItem(Integer.parseInt(ds.getRowFieldValue(row, value == null ? "id" : value)),
					ds.getRowFieldValue(row, display)));
		}
		return items;
	}

	public void androidInitListviewItems() {
		ListView list = (ListView) page.findViewById(R.id.listView1);
		// Each call sets a fresh adapter, so calling this again reloads the list. Taps go to the
		// page as listener, and long presses open the context menu registered on the page.
		list.setAdapter(new TransMultiLanguageAdapter(page, items(), page.isSelectable(), page.getAnnotaionListener()));
		list.setOnItemClickListener(page);
		page.registerForContextMenu(list);
	}

	/**
	 * The J2ME list's rows.
	 */
	public void initListviewItems(TransparentListview list) {
		for (MultiLanguageListItem item : items())
			list.addElement(new ListViewItem(item.id, null, LM.encodeString(item.textMain), item.textMain));
	}

	public void androidOnItemClick(ListView list, int index) {
		// The index is ignored; every tap runs the command that the page gives as its submit
		// command.
		doCommand(page.androidGetSubmitCommand());
	}
}
