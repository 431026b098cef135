/*
 * Lists new and updated services found by a server check and installs the one the user picks.
 * onCreate builds the header and the list, then initLogic reads the "select" extra and asks
 * CheckUpdatedServices for both lists (1) or for new services only (2). afterReceiveDataUpdate or
 * afterReceiveDataNew turn the returned XML nodes into ListViewItem rows through addItems, or
 * close the page when nothing came back. Tapping a row asks for confirmation in a dialog and hands
 * the id to ServiceUpdater. afterRecieveServiceData then stores the service through
 * DBAdapterPortal and either refreshes the groups or closes the page.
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
import android.widget.Toast;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;
import com.ralvivik.mobile.portal.update.utils.CheckUpdatedServices;
import com.ralvivik.mobile.portal.update.utils.ServiceUpdater;
import com.ralvivik.mobile.portal.utils.SamaNotificationManager;
import com.ralvivik.mobile.portal.utils.calendar.IslamicYearMonthManager;

import exir.language.LanguageManager;
import exir.xml.XmlNode;

import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Pattern;

import sama.framework.app.AppViewer;
import sama.framework.app.Config;
import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.utils.SamaUtils;

public class NewOrUpdatedServicesPage extends Portlet  implements AdapterView.OnItemClickListener
{
	/**
	 * Filled from checkUpdatedServices by both result callbacks and read only through addItems.
	 */
	private LinkedList<XmlNode> newServices;
	protected ArrayAdapter<String> adapter;
	LinearLayout header;
	TextView headerTitle;
	protected ListView lst_main_menu; 
	/**
	 * When true, sendDataRequest asks only for groups and builds no service list.
	 */
	public boolean groupsCheck = false;
	/**
	 * Rows in display order; onItemClick indexes this vector by list position, so it must be the
	 * same vector the adapter was built from.
	 */
	private Vector items;
	private CheckUpdatedServices checkUpdatedServices;
	private ServiceUpdater serviceUpdater;
	protected DBAdapterPortal dbPortal;
	protected int color = Color.BLACK;
	/**
	 * Chooses visible mode (connect, toasts, the list) over hidden mode (connectHidden, no list, a
	 * notification instead); initUI sets it true, so pages opened through onCreate always run in
	 * visible mode.
	 */
	private boolean isToastVisible = false;
	/**
	 * Static, so it is shared by every instance of this page, and each afterReceiveDataUpdate
	 * overwrites it.
	 */
	private static LinkedList<XmlNode> updatedServices; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setMasterPage(new MobilePortalMasterList());
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_menu_list);
		
		initUI();
		
		// select defaults to 0 when the extra is missing, which matches no case in
		// sendDataRequest, so no request is made.
		int select = getIntent().getIntExtra("select", 0);
		
		initLogic(select);
	}
	
	private void initUI()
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
		
		setPageTitle(UpdateMenuPage._UpdateString);
		
		isToastVisible = true;
	}
	
	/**
	 * Public; when it is reached without initUI having run, isToastVisible is still false and the
	 * hidden path is taken.
	 */
	public void initLogic(int select)
	{
		checkUpdatedServices = new CheckUpdatedServices();
		serviceUpdater = new ServiceUpdater();
		dbPortal = new DBAdapterPortal();
		
		sendDataRequest(select);
	}
	
	private void sendDataRequest(int select)
	{
		if(groupsCheck)
		{
			checkUpdatedServices.connectForGroups();
		}
		else
		{
			// Any select value other than 1 or 2 sends nothing.
			switch (select)
			{
				//new or updated
				case 1:
					showUpdatedAndNewServices();
					break;
				//new	
				case 2:
					showNewServices();
					break;
			}
		}
	}
	
	/**
	 * Differs from showNewServices only in passing true rather than false as the second argument.
	 */
	private void showUpdatedAndNewServices() 
	{
		if(isToastVisible)
		{
			checkUpdatedServices.connect(this, true);
		}
		else
		{
			checkUpdatedServices.connectHidden(this, true);
		}
		
	}

	/**
	 * Reads both result lists from checkUpdatedServices and posts all UI work through
	 * runOnUiThread, so it can be called off the UI thread. New rows (tag2 1) are added before
	 * updated rows (tag2 0).
	 */
	public void afterReceiveDataUpdate(final NewOrUpdatedServicesPage context)
	{
		newServices = checkUpdatedServices.getNewServices();
		updatedServices = checkUpdatedServices.getUpdatedServices();
		
		final int newServicesCount = newServices.size();
		final int updatedServicesCount = updatedServices.size();
				
		
		if (newServicesCount == 0 && updatedServicesCount == 0)
		{
			if(isToastVisible)
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						Toast.makeText(context, "\u0633\u0631\u0648\u064a\u0633\u064a \u062c\u0647\u062a \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_LONG).show();
					}
				});
			// finish runs at once while the posted toast is still pending; the toast uses the
			// passed context, not the list.
			finish();
			return;
		}
		
		items = new Vector();
					
		addItems(newServicesCount, newServices, " (\u062c\u062f\u064a\u062f)",1);
		addItems(updatedServicesCount, updatedServices, " (\u0628\u0647 \u0631\u0648\u0632 \u0634\u062f\u0647)", 0);
		
		initListData();
		
		// In hidden mode no list is shown, so the user is told through a notification built from
		// the same counts and rows.
		if(!isToastVisible)
		{
			final Vector items = this.items;
			createNotification(newServicesCount, updatedServicesCount, items);
		}
	}

	/**
	 * Builds one row per service node from its description, version and the given suffix. Rows get
	 * a "--" prefix when the service needs a newer kernel than Config._RunningKernel. tag keeps
	 * that kernel number and tag2 the new/updated flag, and onItemClick reads both. The
	 * description, version and id nodes must each exist with a first child, otherwise the lookup
	 * throws.
	 */
	private void addItems(int servicesCount, LinkedList<XmlNode> services,
			String newOrUpdateText, int tag2)
	{
		for (int i = 0 ; i < servicesCount ; i++)
		{
			XmlNode nodeDescription = services.get(i).getChildNodeByTag("description");
			XmlNode nodeDescriptionValue = nodeDescription.children.elementAt(0);
			
			XmlNode nodeVersion = services.get(i).getChildNodeByTag("version");
			XmlNode nodeVersionValue = nodeVersion.children.elementAt(0);
			
			XmlNode nodeSupportedAndroid = services.get(i).getChildNodeByTag("SupportAndroid");
			XmlNode nodeSupportedAndroidValue = null;
			if (nodeSupportedAndroid != null)
			{
				nodeSupportedAndroidValue = nodeSupportedAndroid.children.elementAt(0);
			}
			// services explicitly marked as not supporting Android are skipped
			if (nodeSupportedAndroidValue == null)
			{
			}
			else if(nodeSupportedAndroidValue.nodeValue.compareTo("False") == 0)
			{
				continue;
			}
			
			XmlNode nodeRunningKernel = services.get(i).getChildNodeByTag("runningKernel");
			XmlNode nodeRunningKernelValue = null;
			if (nodeRunningKernel != null)
			{
				nodeRunningKernelValue = nodeRunningKernel.children.elementAt(0);
			}
			
			XmlNode nodeID = services.get(i).getChildNodeByTag("id");
			XmlNode nodeIDValue = nodeID.children.elementAt(0);
			
			// A service with no runningKernel node counts as needing exactly the running kernel,
			// so it gets no prefix. Example: a value of 5 with a running kernel of 4 gives the
			// prefix "--" and tag 5, and onItemClick later refuses to install it.
			int kernelVersion = Config._RunningKernel;
			if (nodeRunningKernelValue != null)
			{
				kernelVersion = SamaUtils.toInt32(nodeRunningKernelValue.nodeValue);
			}
			
			String prefix = kernelVersion > Config._RunningKernel ? "--" : "";
			
			String des = nodeDescriptionValue.nodeValue;
			// A description starting with "@" is a language key, resolved the same way as the
			// "@Updates" header.
			if(des.startsWith("@"))
			{
				des = LanguageManager.getInstance().getKeyValue(des);
			}
			
			String itemTitle = prefix + des + " - " + nodeVersionValue.nodeValue + newOrUpdateText;
			
			// A non-numeric id makes parseInt throw NumberFormatException, which leaves both this
			// method and its caller.
			int itemId = Integer.parseInt(nodeIDValue.nodeValue);
			ListViewItem itemToAdd = new ListViewItem(itemId, itemTitle);
			itemToAdd.tag = kernelVersion;
			itemToAdd.tag2 = tag2;
			items.addElement(itemToAdd);
		}
	}

	/**
	 * Builds the notification text on the UI thread. When exactly one service was reported and one
	 * row was built, the text names that module. Otherwise it gives the counts of new and updated
	 * modules, converted with SamaUtils.toHindiNumbers and joined by a connector when both counts
	 * are non-zero.
	 */
	public void createNotification(final int newServicesCount, final int updatedServicesCount, final Vector items) 
	{
		runOnUiThread
		(
				new Runnable()
				{
					@Override
					public void run()
					{
						SamaNotificationManager sn = new SamaNotificationManager();
						
						String message = "";
						// The two counts come from the server lists, not from items, which may
						// hold fewer entries after unsupported services are skipped; then the
						// counts are told.
						if ((newServicesCount + updatedServicesCount) == 1 && items.size() == 1)
						{
							String nameOfModule = items.elementAt(0).toString();
							String regex = "[^" + Pattern.quote("-") + "]*$";
							// The regex deletes everything after the last dash, and two more
							// characters are dropped for " -". Example: "Prayer - 3 (x)" becomes
							// "Prayer -" after replaceAll, length 8, so the substring taken is
							// "Prayer".
							int lastOfDash = nameOfModule.replaceAll(regex, "").length() - 2;
							nameOfModule =  nameOfModule.substring(0, lastOfDash);
							
							if (newServicesCount == 1)
							{
								message = "\u0645\u0627\u0698\u0648\u0644 \u062c\u062f\u06cc\u062f: ";
							}
							else
							{
								message = "\u0645\u0627\u0698\u0648\u0644 \u062c\u0647\u062a \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc: ";
							}
							message += nameOfModule;
						}
						else if ((newServicesCount + updatedServicesCount) > 0)
						{
							if (newServicesCount > 0)
							{
								message = SamaUtils.toHindiNumbers(String.valueOf(newServicesCount)) + " \u0645\u0627\u0698\u0648\u0644 \u062c\u062f\u06cc\u062f  ";
							}
							
							if (newServicesCount > 0 && updatedServicesCount > 0)
							{
								message = message + " \u0648 ";
							}
							
							if (updatedServicesCount > 0)
							{
								message += SamaUtils.toHindiNumbers(String.valueOf(updatedServicesCount)) + " \u0645\u0627\u0698\u0648\u0644 \u0642\u0627\u0628\u0644 \u0628\u0647\u200c\u0631\u0648\u0632 \u0634\u062f\u0646.";
							}
							message += " \u0645\u0648\u062c\u0648\u062f \u0645\u06cc\u200c\u0628\u0627\u0634\u062f";
						}
						
						// When both counts are zero the message stays empty but is still passed
						// on.
						sn.createUpdateNotification(message);
					}
				}
		);
	}
	
	private void showNewServices()
	{
		if(isToastVisible)
		{
			checkUpdatedServices.connect(this, false);
		}
		else
		{
			checkUpdatedServices.connectHidden(this, false);
		}
	}
	
	/**
	 * Same flow as afterReceiveDataUpdate for new services only. It never creates a notification,
	 * so in hidden mode its result is neither shown nor announced.
	 */
	public void afterReceiveDataNew(final NewOrUpdatedServicesPage context)
	{
		newServices = checkUpdatedServices.getNewServices();
		
		final int newServicesCount = newServices.size();
		
		if (newServicesCount == 0)
		{
			if(isToastVisible)
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						Toast.makeText(context, "\u0633\u0631\u0648\u064a\u0633 \u062c\u062f\u064a\u062f\u064a \u062c\u0647\u062a \u0646\u0635\u0628 \u0645\u0648\u062c\u0648\u062f \u0646\u0645\u064a \u0628\u0627\u0634\u062f", Toast.LENGTH_LONG).show();
					}
				});
			finish();
			return;
		}
		
		items = new Vector();
		
		addItems(newServicesCount, newServices, " (\u062c\u062f\u064a\u062f)", 1);
		
		initListData();
		
	}
	
	/**
	 * The adapter is attached on the UI thread because the result callbacks that call this may run
	 * elsewhere; hidden mode attaches nothing.
	 */
	private void initListData()
	{
		if (isToastVisible)
		{
			runOnUiThread(
					new Runnable()
					{
						@Override
						public void run()
						{
							adapter = androidCreateListAdapter(items, "" , "", -1, -1 , -1, -1);
							lst_main_menu.setAdapter(adapter);
							lst_main_menu.setOnItemClickListener(NewOrUpdatedServicesPage.this);
						}
					}
			);
		}
	}
	
	/**
	 * A row whose kernel exceeds Config._RunningKernel only gets the blocking dialog from
	 * confrimDialogForce and nothing is downloaded. Otherwise tag2 1 installs the service as new
	 * (isUpdate false) and tag2 0 installs it as an update (isUpdate true).
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
	{
		ListViewItem item= (ListViewItem) items.elementAt(position);
		final int serviceId = item.id;
		if (item.tag > Config._RunningKernel)
		{
			confrimDialogForce("\u0646\u0633\u062e\u0647 \u0646\u0635\u0628 \u0634\u062f\u0647 \u0628\u0631 \u0631\u0648\u06cc \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0642\u0627\u0628\u0644\u06cc\u062a \u0627\u062c\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0646\u0633\u062e\u0647 \u0631\u0627 \u0646\u062f\u0627\u0631\u062f. \u0644\u0637\u0641\u0627 \u062c\u062f\u06cc\u062f\u062a\u0631\u06cc\u0646 \u0646\u0633\u062e\u0647 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0646\u06cc\u062f." , "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc", null);
		}
		else if (item.tag2 == 1)
		{
			updateServiceByMessage(serviceId,"\u0622\u064a\u0627 \u0645\u0627\u064a\u0644 \u0628\u0647 \u0646\u0635\u0628 \u0633\u0631\u0648\u064a\u0633 \u062c\u062f\u064a\u062f \u0647\u0633\u062a\u064a\u062f\u061f\u200c\u0670" , false);
		}
		else
		{
			updateServiceByMessage(serviceId,"\u0622\u064a\u0627 \u0645\u0627\u064a\u0644 \u0628\u0647 \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0633\u0631\u0648\u064a\u0633 \u062c\u062f\u064a\u062f \u0647\u0633\u062a\u064a\u062f\u061f\u200c\u0670" , true);
		}
	}
	
	/**
	 * The dialog can't be dismissed by Back or by tapping outside it. Only the positive button
	 * starts the download; the negative one just closes the dialog.
	 */
	private void updateServiceByMessage(final int serviceId, String string, final boolean isUpdate)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(NewOrUpdatedServicesPage.this);
		dialog.setTitle(string);
		dialog.setPositiveButton("\u062a\u0627\u064a\u064a\u062f", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				downloadNewService(serviceId, isUpdate);
			}
		});
		dialog.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void downloadNewService(int serviceId, boolean isUpdate)
	{
		serviceUpdater.getServiceData(this, serviceId, isUpdate);
	}
	
	/**
	 * Closes this page with the success message, then reloads the menu on FirstPage's own UI
	 * thread.
	 */
	public void afterRecieveGroups()
	{
    	afterRecive();
	
    	FirstPage.getInstance().runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				FirstPage.getInstance().loadMenu();
			}
		});
	}
	
	private void afterRecive()
	{
		showMessageForce("\u0633\u0631\u0648\u064a\u0633 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0627 \u0645\u0648\u0641\u0642\u064a\u062a \u0646\u0635\u0628 \u0634\u062f");
		finish();
	}
	
	/**
	 * Stores a downloaded service by reading ServiceUpdater's base node, workflow, page and data
	 * path, parsing the fields of the base node's first child, then saving or replacing the
	 * database row. A missing base node or empty data content shows a message and returns before
	 * anything is written.
	 */
	public void afterRecieveServiceData(final NewOrUpdatedServicesPage context, final boolean isUpdate) 
	{
		XmlNode node = serviceUpdater.getBaseNode();
		if(node == null)
		{
			showMessageForce("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
			return;
		}
		
		String workflowContent = serviceUpdater.getWorkflow();
		String page = serviceUpdater.getPageContent();
		
		int j = 0;
		
		byte[] dataContent = null;
		int contentType = 1;
		if (serviceUpdater.getDataContent().length() <= 0)
		{
			showMessageForce("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u0646\u0627\u0628\u0639 \u062f\u0627\u062f\u0647");
			return;
		}
		String dataPath = "!" + serviceUpdater.getDataContent();
		
		XmlNode nodeBase = node.children.elementAt(0);
		
		XmlNode nodeVersion = nodeBase.getChildNodeByTag("version");
		XmlNode nodeVersionValue = nodeVersion.children.elementAt(0);
		
		// Icon is optional and falls back to an empty string, and info may have no children, which
		// stores an empty string; version, id, description and showPlace are required.
		XmlNode nodeIcon = nodeBase.getChildNodeByTag("Icon");
		XmlNode nodeIconValue = null;
		if(nodeIcon != null && nodeIcon.children!=null && nodeIcon.children.size() > 0)
			nodeIconValue = nodeIcon.children.elementAt(0);
		
		XmlNode nodeServerId = nodeBase.getChildNodeByTag("id");
		XmlNode nodeServerIdValue = nodeServerId.children.elementAt(0);
		
		XmlNode nodeInfo = nodeBase.getChildNodeByTag("info");
		String nodeInfoStringValue = "";
		if (nodeInfo.children.size() != 0)
		{
			XmlNode nodeInfoValue = nodeInfo.children.elementAt(0);
			nodeInfoStringValue = nodeInfoValue.nodeValue;
		}
		
		XmlNode nodeDescription = nodeBase.getChildNodeByTag("description");
		XmlNode nodeDescriptionValue = nodeDescription.children.elementAt(0);
		
		XmlNode nodeShowPlace = nodeBase.getChildNodeByTag("showPlace");
		XmlNode nodeShowPlaceValue = nodeShowPlace.children.elementAt(0);
		
		String icon = "";
		if (nodeIconValue != null)
			icon = nodeIconValue.nodeValue;
		
		String version = nodeVersionValue.nodeValue;
		// id and showPlace must be numeric; otherwise parseInt throws before anything is saved.
		int serverId = Integer.parseInt(nodeServerIdValue.nodeValue);	
		String description = nodeDescriptionValue.nodeValue;
		int showPlace = Integer.parseInt(nodeShowPlaceValue.nodeValue);
		
		int dataLen = 0;
		
		if (j != 0)
			dataLen = dataContent.length;
	
		try
		{
			// An existing row with a positive serverId is replaced: its tables are dropped before
			// updateNewServices writes the new content; otherwise a new row is saved. Any
			// exception here shows an error toast and returns, skipping the calendar and group
			// steps.
			MobileServiceItem temp = dbPortal.getServiceItem(serverId);
	
			if (temp == null || temp.serverId <= 0)
				dbPortal.saveNewServices(serverId, showPlace, contentType, description, 2, nodeInfoStringValue, dataPath, page, workflowContent, version, dataContent , dataLen, false, icon);
			else
			{
				MobileServiceItem.dropTables(serverId);
				dbPortal.updateNewServices(serverId, showPlace, contentType, description, 2, nodeInfoStringValue, dataPath, page, workflowContent, version, dataContent , dataLen, false, icon);
			}
		}
		catch (Exception e)
		{
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run()
				{
					Toast.makeText(context, "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u064a\u0627\u0641\u062a \u0633\u0631\u0648\u064a\u0633", Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
		
		try
		{
			// A workflow that mentions "showCalendar" makes this service the calendar: the Islamic
			// month cache is cleared, the id is saved in MobileSettings and FirstPage reloads its
			// date. Errors in this block are only printed, so the install still finishes.
			if(workflowContent.indexOf("\"showCalendar\"") > 0)
			{
				IslamicYearMonthManager.getInstance().clearAll();
                
				MobileSettings.getInstance().calandarId = serverId;
				MobileSettings.getInstance().saveSettings(MobileSettings.getInstance());
				
				FirstPage firstPage = (FirstPage) AppViewer.firstActivity;
				firstPage.reloadIslamicDate();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// A showPlace not yet in the database makes the page fetch groups first; otherwise it
		// closes with the success message.
		if (!dbPortal.existsShowPlace(showPlace))
			checkUpdatedServices.connectForGroups();
		else
			afterRecive();
	}
}
