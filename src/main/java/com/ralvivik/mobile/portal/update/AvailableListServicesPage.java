/*
 * Lists the services stored in the portal database and lets the user delete one by tapping it.
 * onCreate installs the master page and layout, then init loads service names and ids from
 * DBAdapterPortal and wires the list, and setHeader inflates a header layout looked up by name. A
 * tap stores the position and shows a confirmation dialog. Confirming passes that service's id to
 * MobileServiceItem.dropTables and deleteRow, then reloads the list. The tapped position indexes
 * idList, so the id list and the item list must come back in the same order.
 */
package com.ralvivik.mobile.portal.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;

import exir.language.LanguageManager;

import java.util.LinkedList;
import java.util.Vector;

import sama.framework.app.Portlet;

public class AvailableListServicesPage extends Portlet implements AdapterView.OnItemClickListener {

    protected ListView lst_main_menu;
    protected ArrayAdapter<String> adapter;
    protected int color = Color.BLACK;
    private Vector items;
    protected DBAdapterPortal dbPortal;
	private int pos = 0;
    private AlertDialog.Builder dialog;
    private LinkedList<Integer> idList = new LinkedList<Integer>();
    LinearLayout header;
    TextView headerTitle; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMasterPage(new MobilePortalMasterList());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_menu_list);
        // init and setHeader look up views in the layout set just above, so they must run after
        // setContentView.
        init();
        setHeader();
    }
    
    private void init(){
        setPageTitle("\u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u06cc \u0646\u0635\u0628 \u0634\u062f\u0647");
        dbPortal = new DBAdapterPortal();
        lst_main_menu = (ListView)findViewById(R.id.lst_main_menu);
        setListAdapter();
        // Both lists are fetched again on every init, so after a deletion the positions still
        // match the reloaded rows.
        idList = setServiceIdList();
        lst_main_menu.setAdapter(adapter);
        lst_main_menu.setOnItemClickListener(this);
    }
    
    private void setHeader(){
        header = (LinearLayout) findViewById(R.id.headerView);
        
      	// getIdentifier returns 0 when no layout has this name, and the inflate call below would
      	// then fail.
      	int androidElementIdLayout = this.getResources().getIdentifier("sama_hamrahrazavi_main_header", "layout", this.getPackageName());

          LayoutInflater layoutInflater = (LayoutInflater)
      	  getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          layoutInflater.inflate(androidElementIdLayout,header, true);
          // The title view is found by tag rather than id; if the header has no view with this tag
          // the result is null.
          headerTitle = (TextView) header.findViewWithTag("SamaTemp");
          headerTitle.setText(LanguageManager.getInstance().getKeyValue("@Updates"));

          Typeface font = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
         headerTitle.setTypeface(font);
    }

    private LinkedList<Integer> setServiceIdList() {
    	return dbPortal.getServicesIdList();
	}
    
    private void setListAdapter() {
    	items = dbPortal.getServicesList();
        adapter = androidCreateListAdapter(items, "", "",-1, -1, -1, -1);
	}

    public void onItemClick(AdapterView<?> listView, View itemView, int position, long rowObject) {
       // Kept in a field because the dialog's confirm callback reads it later, after this method
       // returns.
       pos = position;
       deletePos();
    }
    
    // asks for confirmation before deleting the selected service
    private void deletePos() {
		dialog = new AlertDialog.Builder(this);
		dialog.setTitle("\u0622\u064a\u0627 \u0628\u0631\u0627\u06cc \u062d\u0630\u0641 \u0633\u0631\u0648\u06cc\u0633 \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u0627\u0637\u0645\u064a\u0646\u0627\u0646 \u062f\u0627\u0631\u064a\u062f\u061f\u200c");
		dialog.setPositiveButton("\u062a\u0627\u064a\u064a\u062f",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The id is looked up when the user confirms, using the position stored at
						// tap time; a position past the end of idList throws.
						int serverId = idList.get(pos);
						deleteService(serverId);
						// Rebuilding the adapter makes the deleted row disappear from the list.
						init();
					}
		});
		dialog.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
		});
		dialog.show();
		// show returns at once, so this reload runs before the user answers the dialog.
		init();
	}

	private void deleteService(int serverId) {
		MobileServiceItem.dropTables(serverId);
		dbPortal.deleteRow(serverId);
	}

}
