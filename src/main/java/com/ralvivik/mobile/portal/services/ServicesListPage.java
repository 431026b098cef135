/*
 * Shows the services of one category as a list and opens a service when its row is tapped. It is
 * built either as an embedded view, through the constructor with a host Activity, or as its own
 * screen, through onCreate, which reads the "categoryId" intent extra. Both paths fetch items from
 * DBAdapterPortal, wrap them in a ServicesListAdapter, attach that to the list and register this
 * page as the click listener. When a category holds exactly one service, that service is opened at
 * once and the page finishes.
 */
package com.ralvivik.mobile.portal.services;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.theme.GroupItem;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterMenu;
import com.ralvivik.mobile.portal.utils.adapter.ServicesListAdapter;

import exir.language.LanguageManager;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.graphics.ImageUtils;

public class ServicesListPage extends Portlet implements AdapterView.OnItemClickListener {

	/**
	 * Root of the layout inflated by the constructor and returned by getListView; the onCreate
	 * path never sets it.
	 */
	ViewGroup viewGroup;
	protected ListView lst_main_menu;
	
	protected ServicesListAdapter<MobileServiceItem> adapter;
	/**
	 * The same Vector is handed to the adapter, so a list position is also an index into it.
	 */
	protected Vector<MobileServiceItem> items;
	/**
	 * Comes from the constructor argument or, on the onCreate path, from the intent extra.
	 */
	private int categoryId;

	protected DBAdapterPortal dbPortal;
	
	public ServicesListPage(Activity activity, int categoryId){
		this.categoryId = categoryId;
		dbPortal = new DBAdapterPortal();
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The ListView's layout params are cast to RelativeLayout.LayoutParams below, so its
		// parent in this layout must be a RelativeLayout.
		viewGroup = (ViewGroup) inflater.inflate(R.layout.main_menu_list, null);

		lst_main_menu = (ListView) viewGroup.findViewById(R.id.lst_main_menu);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lst_main_menu.getLayoutParams();
		lp.setMargins(50, 0, 50, 0); //left, top, right, bottom
		// The adapter must exist before the next line attaches it, or the list gets a null
		// adapter.
		setListAdapter(activity);
        lst_main_menu.setAdapter(adapter);
        lst_main_menu.setOnItemClickListener(this);
	}
	
	public ViewGroup getListView(){
		return viewGroup;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.setMasterPage(new MobilePortalMasterMenu());
	    // Static asset manager shared with the theme classes, which read it to load the app font.
	    ImageUtils._AssetManager = getAssets();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_menu_list);
        init();
	}

	private void init() {
		dbPortal = new DBAdapterPortal();
		// The launching intent must carry extras; Bundle.getInt returns 0 when the key is absent.
		categoryId = getIntent().getExtras().getInt("categoryId");
		lst_main_menu     = (ListView)findViewById(R.id.lst_main_menu);
		
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lst_main_menu.getLayoutParams();
		lp.setMargins(50, 0, 50, 0); //left, top, right, bottom
		
		setListAdapter();
		
        lst_main_menu.setAdapter(adapter);
        lst_main_menu.setOnItemClickListener(this);
        
        // Titles starting with "@" are language keys: the text is trimmed, any "^" characters are
        // removed, and the result is looked up in LanguageManager; other titles are used as they
        // are.
        String pageTitle = GroupItem.getTitle(categoryId);
        if (pageTitle != null && pageTitle.startsWith("@")) {
			setPageTitle(LanguageManager.getInstance().getKeyValue(pageTitle.trim().replace("^", "")));
		}else
			setPageTitle(pageTitle);

	}
	
	
	/**
	 * Returns the on-screen row when pos is visible, otherwise a fresh, unattached row from the
	 * adapter; e.g. with first visible 3 and 5 children the visible range is 3..7, so pos 5 gives
	 * child 2 and pos 9 calls getView.
	 */
	public View getViewByPosition(int pos, ListView listView) {
	    final int firstListItemPosition = listView.getFirstVisiblePosition();
	    final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
	    View childAt;
	    if (pos < firstListItemPosition || pos > lastListItemPosition ) {
	        return listView.getAdapter().getView(pos, null, listView);
	    } else {
	        final int childIndex = pos - firstListItemPosition;
	        childAt = listView.getChildAt(childIndex);
	        return childAt;
	    }
	}

	/**
	 * On a single item, element 0 is shown and finish() is called, yet init still attaches the
	 * adapter afterwards; an empty or null result opens nothing.
	 */
	protected void setListAdapter() {
		items = dbPortal.fetchServicesListItems(categoryId);
		adapter = new ServicesListAdapter<MobileServiceItem>(this, items);
		// a single service is opened directly instead of listing it
		if (items != null && items.size() == 1) {
			onItemClick(null, null, 0, 0);
			finish();
		}
	}
	
	/**
	 * Same as the no-argument version, but the adapter is created with the caller's activity as
	 * its context.
	 */
	protected void setListAdapter(Activity activity) {
		items = dbPortal.fetchServicesListItems(categoryId);
		adapter = new ServicesListAdapter<MobileServiceItem>(activity, items);
		if (items != null && items.size() == 1) {
			onItemClick(null, null, 0, 0);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobileServiceItem service = items.elementAt(position);
		service.showService();
	}
	
}
