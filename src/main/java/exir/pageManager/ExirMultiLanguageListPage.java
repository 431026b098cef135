/*
 * Android activity that shows a list page described by page XML and hands its list clicks, menus,
 * back key, swipes and commands to an ExirMultiLanguageListPageHolder. onCreate finds the holder
 * by the id in the "holder" intent extra and applies the page's container and page styles to the
 * master controller. It then inflates the layout, lets the holder finish setup and fill listView1,
 * and attaches sweep tracking. The selection is the last MultiLanguageListItem read from the
 * adapter. The touch listeners combine the inherited sweep state (showSweepDelta, sweepMoveStart,
 * sweepDownX) with text selection in the list adapter.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.saba.R;

import exir.utils.ExirDebugger;
import exir.xml.XmlNode;

import sama.framework.app.transparentPortlet.TransparentMultiLanguagePortlet;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.controls.transparent.cotainer.TransMultiLanguageAdapter;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.MultiLanguageListItem;
import sama.framework.menu.Command;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class ExirMultiLanguageListPage extends TransparentMultiLanguagePortlet implements AdapterView.OnItemClickListener,ExirPageInteface {

	
	/**
	 * Menu item id set and read only through the ExirPageInteface accessors below.
	 */
	public int menuCommandSelectedValue;
	private MultiLanguageListItem selectedItem;
	private ExirMultiLanguageListPageHolder holder;
	private View.OnLongClickListener onLongClickListener;
	private View.OnTouchListener onTouchListener;
	
	private SelectableListView selectableListView;

	public ExirMultiLanguageListPage() {
		super(null);
	}

	public ExirMultiLanguageListPage(ExirMultiLanguageListPageHolder multiLanguageListPageHolder) {
		super(null);
		this.holder = multiLanguageListPageHolder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Intent intent=getIntent();
		// If the lookup yields null, the app exits through exitApplicationOnInit instead of
		// building the page.
		holder=(ExirMultiLanguageListPageHolder) SabaObjectRepository.getInstance()
				.getObject(intent.getIntExtra("holder", 0));

		if(holder==null)
			exitApplicationOnInit(savedInstanceState);
		else
		{
			if (holder!=null && holder.androidMasterPageController != null) {
				holder.androidMasterPageController.containerStyle = holder.xmlPage.getAttribute(holder, "containerStyle");
				holder.androidMasterPageController.pageStyle = holder.xmlPage.getAttribute(holder, "pageStyle");
				setMasterPage(holder.androidMasterPageController);
			}

			createBase(savedInstanceState);

			// The content view is set before the holder's setup calls and before listView1 is
			// looked up.
			setContentView(R.layout.menu_page);
			androidAfterOnCreate();
			

			holder.androidInitListviewItems();
			holder.androidInitDefaultCommands();

			selectableListView = (SelectableListView) findViewById(R.id.listView1);
			// Feeds every touch to sweep tracking and returns false, so the list still handles the
			// touch itself.
			selectableListView.setOnTouchListener(getListViewTouch());
		}
	}
	
	protected void androidAfterOnCreate()
	{
		if(holder != null)
			holder.androidAfterPageCreate(this);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		ListView listview = setSelected(position);

		holder.androidOnItemClick(listview,position);
	}
	public ListView setSelected(int position) {
		ListView listview = ((ListView) ExirMultiLanguageListPage.this.findViewById(R.id.listView1));
		// Reads the item at position from the adapter attached to listView1 and keeps it as the
		// selection for getSelectedId and getSelectedTitle.
		selectedItem = (MultiLanguageListItem) listview.getAdapter().getItem(position);
		
		ExirDebugger.println("this.selectedItem : "+selectedItem.textMain);
		
		return listview;
	}

	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		holder.androidCreateOptionsMenu(menu,true);
		
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		
		XmlNode cmd = holder.getCommandXml();
		if(cmd != null)
		{
			// The options menu is reused as the context menu only when findInChild returns null
			// for activateOn = pageLongClick.
			XmlNode children = cmd.findInChild("activateOn", "pageLongClick");

			if(children == null)
				holder.androidCreateOptionsMenu(menu,true);

		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu item ids are the holder's command ids, so both menus and Command objects end up in
		// holder.doCommand.
		holder.doCommand(item.getItemId());
		
		return true;
		
	}
	
	
	@Override
	public void onBackPressed() {
		
		// The holder handles back first; the default back action runs only when it returns false.
		if(!holder.androidHandleOnBackPressed())
		{
			super.onBackPressed();
		}
	}
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		
		holder.doCommand(item.getItemId());
		
		return true;
	}

	protected void initListviewItems(TransparentListview listItems) {
		holder.initListviewItems(listItems);
	}

	@Override
	public void commandAction(Command command) {
		holder.doCommand(command.getID());
	}

	public int getSelectedId() {
		// -1 and an empty title mean no row has been selected yet.
		return selectedItem != null ? selectedItem.id : -1;
	}
	
	public String getSelectedTitle() {
		return selectedItem != null ? selectedItem.textMain : "";
	}
	
	public View.OnLongClickListener getOnLongClickListener(){
		return onLongClickListener;
	}
	
	public void setOnLongClickListener(View.OnLongClickListener onLongClickListener){
		this.onLongClickListener = onLongClickListener;
	}

	@Override
	public void reset() {}

	public boolean isSelectable() {
		boolean isSelectable = false;
		// The attribute holds a variable name, not a literal. The result is true only if that
		// variable's value is exactly "true"; a missing or empty attribute gives false.
		String isSelectableAsStr = holder.xmlPage.getAttribute(holder, "selectable");
		if(isSelectableAsStr!=null && isSelectableAsStr.length()>0){
			isSelectableAsStr = holder.getLocalVariableProvidor().getValueByXMLName(isSelectableAsStr).getStringValue();
			if(isSelectableAsStr != null && isSelectableAsStr.compareTo("true") == 0)
				isSelectable = true;
			else
				isSelectable = false;
		}
		return isSelectable;
	}

	public boolean selectedTextIsClicked() {
		ListView listview = ((ListView) ExirMultiLanguageListPage.this.findViewById(R.id.listView1));
		
		TransMultiLanguageAdapter transMultiLanguageAdapter = (TransMultiLanguageAdapter) listview.getAdapter();
		return transMultiLanguageAdapter.selectedTextIsClicked();
	}
	
	public boolean textIsSelected() {
		ListView listview = ((ListView) ExirMultiLanguageListPage.this.findViewById(R.id.listView1));
		
		TransMultiLanguageAdapter transMultiLanguageAdapter = (TransMultiLanguageAdapter) listview.getAdapter();
		return transMultiLanguageAdapter.textIsSelected();
	}
	
	public View.OnClickListener getAnnotaionListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The clicked view's tag must hold the row position as text. That row is selected
				// before the command given by annotationCommandId runs.
				setSelected(SamaUtils.toInt32(v.getTag().toString()));
				int commandId = SamaUtils.toInt32(holder.xmlPage.getAttribute(holder, "annotationCommandId"));
				holder.doCommand(commandId);
			}
		};
	}
	
	@Override
	protected void onLeftSwipe() {
		// A left swipe goes to the holder's next handler and a right swipe to its previous
		// handler.
		holder.androidHandleOnNextPressed();
	}

	@Override
	protected void onRightSwipe() {
		holder.androidHandleOnPreviousPressed();
	}

	public View.OnTouchListener getPreOnTouchListener() {
		return new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int y = (int) event.getRawY();
				int x = (int) event.getRawX();

				boolean consumed = false;
				
				// While text is selected, this listener never consumes. Otherwise it consumes the
				// event once sweep tracking reports a delta or a sweep has started.
				if(!textIsSelected()){
					boolean isdelta = showSweepDelta(x, y, event.getAction());
					if( isdelta || sweepMoveStart){
						consumed = true;
					}
				}
				
				return consumed;
			}
		};
	}
	
	
	
	public View.OnTouchListener getOnTouchListener() {
		return new android.view.View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				boolean handled = true;
				boolean textIsSelected = textIsSelected();
				int y = (int) event.getRawY();
				int x = (int) event.getRawX();
				
				boolean consumed = false;
				
				
				if(!sweepMoveStart)
				{
					// The listener from setOnTouchListener is asked only while no sweep is in
					// progress, so it must be set before touches arrive.
					consumed = onTouchListener.onTouch(v, event);
				}
				
				// move events are reported as handled, all others are passed on
				if (event.getAction() != MotionEvent.ACTION_MOVE) {
					
					// An unconsumed event with no text selected goes to sweep tracking.
					if(!consumed || textIsSelected)
					{
						if(!consumed && !textIsSelected){
							showSweepDelta(x, y, event.getAction());
						}
					}
					
					// text selection
					if(textIsSelected){
						// With text selected, the sweep start moves to the current x, and an
						// ACTION_UP is reported at that same point.
						sweepDownX = x;
						showSweepDelta(x,y, MotionEvent.ACTION_UP);
					}
					
					handled = false;
				}
				
				return handled;
			}
		};
	}

	public void setOnTouchListener(View.OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}
	
	private View.OnTouchListener getListViewTouch() {
		return new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				
				showSweepDelta(x,y,event.getAction());
				
				return false;
			}
		};
	}

	@Override
	public int getMenuCommandSelectedValue() {
		return menuCommandSelectedValue;
	}

	@Override
	public void setMenuCommandSelectedValue(int customMenuItemId) {
		this.menuCommandSelectedValue = customMenuItemId;
	}

	@Override
	public ExirPageHolder getPageHolder() {
		return holder;
	}

}
