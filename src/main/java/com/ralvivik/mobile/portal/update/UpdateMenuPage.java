/*
 * Shows a fixed update menu of three entries and opens the page that matches the tapped row.
 * Position 0 opens AvailableListServicesPage. Positions 1 and 2 open NewOrUpdatedServicesPage with
 * select 1 (new and updated) or 2 (new only), but only when SabaInternetConnectionProvidor reports
 * a connection.
 */
package com.ralvivik.mobile.portal.update;

import android.SabaInternetConnectionProvidor;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterMenu;
import com.ralvivik.mobile.portal.utils.adapter.ServicesListAdapter;

import exir.language.LanguageManager;

import java.util.Vector;

import sama.framework.app.Portlet;

public class UpdateMenuPage extends Portlet implements AdapterView.OnItemClickListener
{
	/**
	 * Also read by NewOrUpdatedServicesPage as its page title.
	 */
	public static String _UpdateString = "\u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u064a";
	protected ServicesListAdapter<MobileServiceItem> adapter;
	protected ListView lst_main_menu;
	
	LinearLayout header;
	TextView headerTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setMasterPage(new MobilePortalMasterMenu());
		
		super.onCreate(savedInstanceState);
		
		setPageTitle(_UpdateString);
		
		setContentView(R.layout.main_menu_list);
		
		init();
	}

	private void init()
	{
		header = (LinearLayout)findViewById(R.id.headerView);
        int androidElementIdLayout = getResources().getIdentifier("sama_hamrahrazavi_main_header", "layout", getPackageName());
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(androidElementIdLayout, header, true);
		headerTitle = (TextView)header.findViewWithTag("SamaTemp");
		headerTitle.setText(LanguageManager.getInstance().getKeyValue("@Updates"));
		Typeface font = Typeface.createFromAsset(getAssets(), "BYekan.ttf"); 
		headerTitle.setTypeface(font);
		
		lst_main_menu = (ListView)findViewById(R.id.lst_main_menu);
		
		setListAdapter();
		
		lst_main_menu.setAdapter(adapter);
		lst_main_menu.setOnItemClickListener(this);
	}

	/**
	 * Rows are added in the order onItemClick expects: it switches on list position, not on the
	 * MobileServiceItem ids 1 to 3, so reordering these entries changes which page each row opens.
	 */
	private void setListAdapter()
	{
		Vector<MobileServiceItem> items = new Vector<MobileServiceItem>();
			
		MobileServiceItem item = new MobileServiceItem(1);
		item.description = "\u0644\u064a\u0633\u062a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u0645\u0648\u062c\u0648\u062f";
		items.addElement(item);
		
		MobileServiceItem item1 = new MobileServiceItem(2);
		item1.description = "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u0646\u0635\u0628 \u0634\u062f\u0647";
		items.addElement(item1);
		
		MobileServiceItem item2 = new MobileServiceItem(3);
		item2.description = "\u062f\u0631\u064a\u0627\u0641\u062a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u062c\u062f\u064a\u062f";
		items.addElement(item2);
		
		adapter = new ServicesListAdapter<MobileServiceItem>(this, items);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions outside 0 to 2 are ignored.
		switch (position)
		{
			case 0:
				showAvailableListServices();
				break;
			case 1:
				showUpdatedServices(1);
				break;
			case 2:
				showNewServices(2);
				break;
		}
	}

	/**
	 * Identical to showUpdatedServices; only the select value decides what
	 * NewOrUpdatedServicesPage requests. Without a connection nothing is started here.
	 */
	private void showNewServices(int select) 
	{
		if (SabaInternetConnectionProvidor.checkInternetConnection())
		{
			Intent intent = new Intent(this, NewOrUpdatedServicesPage.class);
			intent.putExtra("select", select);
			startActivity(intent);
		}
	}

	private void showUpdatedServices(int select) 
	{
		if (SabaInternetConnectionProvidor.checkInternetConnection())
		{
			Intent intent = new Intent(this, NewOrUpdatedServicesPage.class);
			intent.putExtra("select", select);
			startActivity(intent);
		}
	}

	/**
	 * Opens without the connection check the other two entries make.
	 */
	private void showAvailableListServices() 
	{
		Intent intent = new Intent(this, AvailableListServicesPage.class);
		startActivity(intent);
	}
}
