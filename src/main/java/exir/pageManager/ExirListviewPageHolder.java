/*
 * Builds and drives a list page described by an XML page node, filling a list from a data source
 * named in that node and handling list-specific page commands. On Android, androidCreatePageObject
 * starts an ExirListviewPage activity with this holder registered in SabaObjectRepository, and the
 * page later calls androidAfterPageCreate to bind itself before initialisation runs.
 * androidInitListviewItems reads the display, value and icon fields plus selection styling from
 * XML attributes, turns each row into a ListViewItem through getItemValues and installs the
 * adapter on the UI thread. runPageCommand dispatches named commands that read the selection, move
 * it, reset or remove items or reload the data, passing results back through command runner
 * parameters. initListviewItems fills a TransparentListview from the same attributes without icons
 * or a default selection.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.saba.DefaultApp;
import com.saba.R;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.graphics.ImageUtils;
import sama.framework.multilang.LM;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class ExirListviewPageHolder extends ExirPageHolder
{
	/**
	 * Command id run by doRemoveCommand; it starts at -1 and this class never assigns it.
	 */
	public int removeCommandId = -1 ;	
	
	public ExirListviewPageHolder(XmlNode xmlPage,ExirWorkflowAction workflowAction,
								ExirLocalVariableProvidor localVariableProvidor, AndroidMasterPageController androidMasterPageController, ModuleItem moduleItem) {
		super(xmlPage,workflowAction, localVariableProvidor, androidMasterPageController, moduleItem);
	}

	/**
	 * Typed view of genericPage; createPageObject and androidSetOwnPage always set both together,
	 * so they refer to the same page object.
	 */
	private ExirListviewPage page;
	private ListView listview;
	/**
	 * Row index of the item whose value field equals defaultId, set by getItemValues and read
	 * later by the adapter and setSelection; stays 0 when no row matches.
	 */
	private int defaultPosition;
	/**
	 * Highlight settings for selected text; each is -1 when its attribute is absent, and start and
	 * length also fall back to -1 when the text does not parse as an integer.
	 */
	private int selectedTextLength;
	private int selectedTextStart;
	private int selectedTextColor;
	/**
	 * Replaced by an empty string when the attribute is missing, so the adapters never receive
	 * null here.
	 */
	private String textProfileAlter;
	
	@Override
	protected void createPageObject() {
		page = new ExirListviewPage(this);
		genericPage = page;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {
	}

	
	//============================= Android Specific Codes =================================
	
	@Override
	protected void androidCreatePageObject() {
		// The holder cannot be put in an Intent directly, so the "holder" extra carries the value
		// addObject returns for this instance.
		Intent intent = new Intent(DefaultApp.myContext, ExirListviewPage.class);
		intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
		androidShowPageWithTransition(intent);
	}

	/**
	 * The page must be bound first, because initPage and setPageCommands run against the page
	 * stored by androidSetOwnPage.
	 */
	public void androidAfterPageCreate(ExirListviewPage page) {
		androidSetOwnPage(page);
		initPage();
		setPageCommands();
	}

	protected void androidSetOwnPage(TransparentPortlet page) {
		genericPage = page;
		this.page = (ExirListviewPage)genericPage;
	}
	public void androidInitListviewItems() {
		String dataSourceName = xmlPage.getAttribute(null, "datasource");
		// The variable named by the "datasource" attribute must exist and hold a data source
		// before the list can be built.
		ExirVariableValue localVariable = localVariableProvidor.getValueByXMLName(dataSourceName);
		ExirDataSource dataSource = localVariable.getDataSourceValue();
		androidInitListviewItems(dataSource);

		// Only samaLayoutView elements produce a view; any other element type is reported with a
		// printed stack trace and then gets no styling.
		XmlNode xmlElements = xmlPage.getChildNodeByTag("elements");
		if (xmlElements != null) {
			int size = xmlElements.children.size();
			for (int i = 0; i < size;i++) {
				XmlNode xmlElement = xmlElements.children.elementAt(i);
				String elementType = xmlElement.nodeName;

				View el = null;
				if ("samaLayoutView".equals(elementType)) {
					LinearLayout header = null;
					// When the layout has no header_form_layout, null is passed for all three
					// container arguments.
					if (page.findViewById(R.id.header_form_layout) != null) {
						header = (LinearLayout)page.findViewById(R.id.header_form_layout);
					}
					el = SamaLayoutManager.androidCreateSamaLayoutView(page, this, header, header, header, null, xmlElement);
					page.setSpecificTheme();
				}
				
				if (el == null) {
					try {
						throw new Exception("component name is invalid: " + elementType);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// A style attribute is applied only to TextView-based elements and only when a
				// master page is present.
				if (el != null && TextView.class.isAssignableFrom(el.getClass()) && page.masterPage!= null) {
					String style = xmlElement.getAttribute(this, "style");
					if (style != null && style.length() > 0) {
						page.masterPage.setItemStyle(el, style);
					}
				}
				
				String elName = xmlElement.getAttribute(this, "name");
				if (elName == null) {
					elName = xmlElement.getAttribute(this, "id");
				}
			}
		}
	}
	
	private void androidInitListviewItems(ExirDataSource dataSource) {
		String displayField = xmlPage.getAttribute(this, "displayField");
		String valueField = xmlPage.getAttribute(this, "valueField");
		String base64IconField = xmlPage.getAttribute(this, "base64IconField");
		String urlIconField = xmlPage.getAttribute(this, "urlIconField");
		final String genericIcon = xmlPage.getAttribute(this, "genericIcon");
		
		final String textProfile = xmlPage.getAttribute(this, "textProfile");
		textProfileAlter = xmlPage.getAttribute(this, "textProfileAlter");
		
		// Example: selectedTextStart="3" gives 3, while "abc" gives the fallback -1 from toInt32.
		String attributeValue = xmlPage.getAttribute(this, "selectedTextStart");
		selectedTextStart = -1;
		if (attributeValue != null) {
			selectedTextStart = SamaUtils.toInt32(attributeValue, -1);
		}

		attributeValue = xmlPage.getAttribute(this, "selectedTextLength");
		selectedTextLength = -1;
		if (attributeValue != null) {
			selectedTextLength = SamaUtils.toInt32(attributeValue, -1);
		}
		attributeValue = xmlPage.getAttribute(this, "selectedTextColor");
		selectedTextColor = -1;
		if (attributeValue != null) {
			selectedTextColor = SamaUtils.toColor(attributeValue);
		}

		
		// Kept in a field so that pageReset can reach the adapter later.
		listview = (ListView)page.findViewById(R.id.listView1);

		if (textProfileAlter == null) {
			textProfileAlter = "";
		}
		// Example: with no defaultId attribute, -1 is passed on, and defaultPosition stays 0
		// unless some row's value is also -1.
		attributeValue = xmlPage.getAttribute(this, "defaultId");
		int defaultId = -1;
		if (attributeValue != null) {
			defaultId = SamaUtils.toInt32(attributeValue, -1);
		}
		
		// Runs on the calling thread and sets defaultPosition before the runnable below reads it.
		final Vector itemValues = getItemValues(dataSource, displayField,valueField , base64IconField, urlIconField, genericIcon, defaultId);
		
		// Adapter, listener and selection changes are posted to the UI thread because this method
		// can be reached from command handling.
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With a text profile and a master page, the master page builds the adapter
				// directly from dataSource and itemValues goes unused; in every other case the
				// page builds it from itemValues.
				if (textProfile != null && textProfile.length() > 0) {
					if (page.masterPage != null) {
						listview.setAdapter(page.masterPage.androidCreateListAdapter(listview, null, textProfile, textProfileAlter, dataSource, localVariableProvidor, selectedTextStart, selectedTextLength, defaultPosition, selectedTextColor));
					} else {
						listview.setAdapter(page.androidCreateListAdapter(itemValues, textProfile, textProfileAlter, selectedTextStart, selectedTextLength, defaultPosition, selectedTextColor));
					}
				} else {
					listview.setAdapter(page.androidCreateListAdapter(itemValues, textProfile, textProfileAlter, selectedTextStart, selectedTextLength, defaultPosition, selectedTextColor));
				}
				// The page receives item clicks and supplies the context menu for the list.
				listview.setOnItemClickListener(page);
				page.registerForContextMenu(listview);
				listview.setItemsCanFocus(true);
				listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listview.setSelection(defaultPosition);
			}
		});
	}

	/**
	 * Produces one ListViewItem per data-source row, in enumeration order, and records
	 * defaultPosition as a side effect.
	 */
	private Vector getItemValues(ExirDataSource dataSource, String displayField, String valueField, String base64IconField, String urlIconField, String genericIcon, int defaultId) {
		int displayFieldIndex = dataSource.getFieldIndex(displayField);
		int valueFieldIndex = dataSource.getFieldIndex(valueField);
		// Icon field indices stay -1 when their attribute is absent, so the per-row reads of those
		// fields are skipped.
		int base64IconFieldIndex = -1;
		if (base64IconField != null) {
			base64IconFieldIndex = dataSource.getFieldIndex(base64IconField);
		}
		int urlIconFieldIndex = -1;
		if (urlIconField != null) {
			urlIconFieldIndex = dataSource.getFieldIndex(urlIconField);
		}

		
		dataSource.getRowsCount();
		
		Vector itemValues = new Vector();
		Enumeration en = dataSource.getEnumerator();
		int i =0;
		// Reset before each scan so that a position from an earlier data source does not carry
		// over.
		defaultPosition = 0;

		while (en.hasMoreElements()) {
			ExirDataSourceRow row = (ExirDataSourceRow)en.nextElement();
			// The value field must hold an integer string, because Integer.valueOf throws
			// NumberFormatException otherwise.
			int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
			if (defaultId == id) {
				// The last matching row wins: with ids 5, 7, 5 and defaultId 5, defaultPosition
				// ends at 2.
				defaultPosition = i; 
			}
			String title = row.getFieldValue(displayFieldIndex);
			String base64IconStr = "";
			if (base64IconFieldIndex >= 0) {
				base64IconStr = row.getFieldValue(base64IconFieldIndex);
			}
			String urlIconStr = "";
			if (urlIconFieldIndex >= 0) {
				urlIconStr = row.getFieldValue(urlIconFieldIndex);
			}

			// Turns escaped ampersands back into plain ones, e.g. "?x=1&amp;y=2" becomes
			// "?x=1&y=2".
			urlIconStr = urlIconStr.replaceAll("&amp;", "&");
			
			Bitmap bmp = null;
			if (base64IconStr != null && base64IconStr.length() > 0) {
				bmp = ImageUtils.getBitmapFromBase64OrAssets(base64IconStr);
			}
			// genericIcon is the fallback when the row has no base64 icon or it yields no bitmap.
			if (bmp == null) {
				if (genericIcon != null && genericIcon.length() > 0 ) {
					bmp = ImageUtils.getBitmapFromBase64OrAssets(genericIcon);
				}
			}
			
			ListViewItem item = new ListViewItem(id, title);
			if (bmp != null) {
				item.bmpIcon = bmp;
			}
			// urlIcon is always assigned, as an empty string when no URL icon field is configured.
			item.urlIcon = urlIconStr;
			itemValues.addElement(item);
			i++;
		}
		return itemValues;
	}
	
	/**
	 * Any item click runs the page's submit command, with -1 meaning none is set; the clicked
	 * index is not used.
	 */
	public void androidOnItemClick(ListView adapterView, int indx) {
		if (page.androidGetSubmitCommand() != -1) {
			doCommand(page.androidGetSubmitCommand());
		}
	}
	//============================= End Of Android Specific Codes =================================

	
	//============================= Ufe Specific Codes =================================
	public void initListviewItems(TransparentListview listview) {
		{ //initListviewItems
			String dataSourceName = xmlPage.getAttribute(null, "datasource");
			String displayField = xmlPage.getAttribute(this, "displayField");
			String valueField = xmlPage.getAttribute(this, "valueField");
			ExirVariableValue localVariable = localVariableProvidor.getValueByXMLName(dataSourceName);
			ExirDataSource dataSource = localVariable.getDataSourceValue();
			int displayFieldIndex = dataSource.getFieldIndex(displayField);
			int valueFieldIndex = dataSource.getFieldIndex(valueField);

			Enumeration en = dataSource.getEnumerator();
			while (en.hasMoreElements()) {
				ExirDataSourceRow row = (ExirDataSourceRow)en.nextElement();
				int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
				String title = row.getFieldValue(displayFieldIndex);
				// The title is stored both as the plain string and as the short array from
				// LM.encodeString.
				short t[] = LM.encodeString(title);
				listview.addElement(new ListViewItem(id, null, t, title));
			}
		}
	}
	
	//============================= End Of Ufe Specific Codes =================================

	
	//========================= Code Of Common Methods ===========================
	
	@Override
	public boolean runPageCommand(ExirCommandRunner commandRunner,String command, ExirLocalVariableProvidor localVariableProvidor) {
		// Returns true only when the base class handled the command; the list commands below still
		// run but leave the result false, e.g. "listviewReset" resets the adapter and returns
		// false.
		boolean result = false;
		if (super.runPageCommand(commandRunner, command, localVariableProvidor)) {
			result = true;
		} else if ("listviewGetSelectedId".equals(command)) {
			pageCommandGetSelectedId(commandRunner, localVariableProvidor);
		} else if ("listviewGetSelectedTitle".equals(command)) {
			pageCommandGetSelectedTitle(commandRunner, localVariableProvidor);
		} else if ("listViewGoToId".equals(command)) {
			pageCommandlistViewGoToId(commandRunner, localVariableProvidor);
		} else if ("changeCommandStyle".equals(command)) {
			pageChangeCommandStyle(commandRunner, localVariableProvidor);
		} else if ("listviewSetDatasource".equals(command)) {
			pageSetDatasource(commandRunner, localVariableProvidor);
		} else if ("listviewReset".equals(command)) {
			pageReset(commandRunner, localVariableProvidor);
		} else if ("listviewGetSelectedIndex".equals(command)) {
			pageCommandGetSelectedIndex(commandRunner, localVariableProvidor);
		} else if ("listviewRemoveIndex".equals(command)) {
			pageCommandRemoveIndex(commandRunner, localVariableProvidor);
		}
		return result;
	}
	
	
	/**
	 * Acts only on BaseAdapter subclasses and needs listview to be set by androidInitListviewItems
	 * first; it fires both the changed and the invalidated notifications.
	 */
	private void pageReset(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		ExirDebugger.println("page command : pageReset");
		if (BaseAdapter.class.isAssignableFrom(listview.getAdapter().getClass())) {
			BaseAdapter ba = (BaseAdapter)listview.getAdapter();
			((BaseAdapter)listview.getAdapter()).notifyDataSetChanged();
			ba.notifyDataSetInvalidated();
		}
	}

	/**
	 * Needs a master page and a "selectedIndex" variable; otherwise nothing is removed and the
	 * adapter is not refreshed.
	 */
	private void pageCommandRemoveIndex(ExirCommandRunner commandRunner,ExirLocalVariableProvidor localVariableProvidor) {
		ExirDebugger.println("page command listviewRemoveIndex");
		if (page.masterPage != null) {
			ExirVariableValue variable = localVariableProvidor.getVariable("selectedIndex");
			if (variable != null) {
				int index = variable.getIntValue();
				ExirDebugger.println("RemoveIndex : " + index);
				page.masterPage.removeViewAt(index);
				pageReset(commandRunner, localVariableProvidor);
			}
		}
	}

	/**
	 * Writes page.getSelectedIndex into the runner parameter named by the "selectedIndex"
	 * variable.
	 */
	private void pageCommandGetSelectedIndex(ExirCommandRunner commandRunner,ExirLocalVariableProvidor localVariableProvidor) {
		ExirDebugger.println("page command listviewGetSelectedIndex");
		String variableName = localVariableProvidor.getVariable("selectedIndex")
				.getVariableName();
		int selectedIndex = page.getSelectedIndex();
		ExirDebugger.println("selectedIndex : " + selectedIndex);
		ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
		paramValue.setIntValue(selectedIndex);
	}

	/**
	 * Rebuilds the list from the "datasource" variable using this page's XML attributes, which
	 * recomputes defaultPosition and installs a new adapter.
	 */
	private void pageSetDatasource(ExirCommandRunner commandRunner,ExirLocalVariableProvidor localVariableProvidor) {
		ExirDebugger.println("page command : pageSetDatasource");
		ExirDataSource dataSource = localVariableProvidor.getVariable("datasource").getDataSourceValue();
		androidInitListviewItems(dataSource);
	}

	/**
	 * The style is applied only when a master page controller is present; the style name and
	 * command id come from the runner parameters named by the "styleName" and "commandId"
	 * variables.
	 */
	private void pageChangeCommandStyle(ExirCommandRunner commandRunner,ExirLocalVariableProvidor localVariableProvidor) {
		String variableName = localVariableProvidor.getVariable("styleName").getVariableName();
		String styleName = commandRunner.getParamValue(variableName).getStringValue();
		
		variableName = localVariableProvidor.getVariable("commandId").getVariableName();
		int commandId = commandRunner.getParamValue(variableName).getIntValue();

		if (androidMasterPageController != null) {
			androidMasterPageController.setCommandStyleAsId(styleName, commandId);
		}
	}

	/**
	 * "selectedIndex" takes precedence over "selectedId"; when neither variable exists, the list
	 * moves to position 0.
	 */
	private void pageCommandlistViewGoToId(ExirCommandRunner commandRunner,ExirLocalVariableProvidor localVariableProvidor) {
		ExirVariableValue variable = localVariableProvidor.getVariable("selectedId");
		ExirVariableValue selectedIndex = localVariableProvidor .getVariable("selectedIndex");
		
		// Local variable that shadows the field, so the stored defaultPosition is not changed by
		// this command.
		int defaultPosition = 0;
		if (selectedIndex != null) {
			defaultPosition = selectedIndex.getIntValue();
		} else if (variable != null) {
			int selectedId = variable.getIntValue();
			defaultPosition = getItemIndex(selectedId);
		}
		ListView listview = (ListView)page.findViewById(R.id.listView1);
		listview.setSelection(defaultPosition);
	}



	/**
	 * Looks up the value field through "rowValueField", not "valueField"; the last matching row
	 * wins, and 0 is returned when nothing matches, the same result as a match on the first row.
	 */
	private int getItemIndex(int intValue) {
		String dataSourceName = xmlPage.getAttribute(null, "datasource");
		ExirVariableValue localVariable = localVariableProvidor.getValueByXMLName(dataSourceName);
		ExirDataSource dataSource = localVariable.getDataSourceValue();
		
		String valueField = xmlPage.getAttribute(this, "rowValueField");

		int valueFieldIndex = dataSource.getFieldIndex(valueField);

		int i =0;
		int defaultPosition = 0;
		Enumeration en = dataSource.getEnumerator();
		while (en.hasMoreElements()) {
			ExirDataSourceRow row = (ExirDataSourceRow)en.nextElement();
			int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
			if (intValue == id) {
				defaultPosition = i; 
			}
			i++;
		}
		return defaultPosition;
	}

	/**
	 * Writes page.getSelectedId into the runner parameter named by the "selectedId" variable.
	 */
	private void pageCommandGetSelectedId(ExirCommandRunner commandRunner,ExirLocalVariableProvidor localVariableProvidor) {
		String variableName = localVariableProvidor.getVariable("selectedId").getVariableName();
		int selectedId = page.getSelectedId();
		ExirDebugger.println("selectedId: " + selectedId);
		commandRunner.getParamValue(variableName).setIntValue(selectedId);
	}

	/**
	 * Writes the page's selected title into the runner parameter named by the "selectedTitle"
	 * variable.
	 */
	private void pageCommandGetSelectedTitle(ExirCommandRunner commandRunner,ExirLocalVariableProvidor localVariableProvidor) {
		String variableName = localVariableProvidor.getVariable("selectedTitle").getVariableName();
		commandRunner.getParamValue(variableName).setStringValue(page.getSelectedTitle());
	}

	@Override
	public boolean isValidPage() {
		// List pages do no input validation, so the page is always reported as valid.
		return true;
	}

	public void doRemoveCommand() {
		ExirDebugger.println("DO remove command : " + removeCommandId);
		// Passes removeCommandId unchanged, so the -1 is passed on if nothing has assigned it.
		doCommand(removeCommandId);
	}

	
}
