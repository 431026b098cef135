/*
 * Theme for form pages. It picks the list adapter, styles the views under the container's first
 * child, and finds named views. Theming walks view groups recursively: untagged text views get
 * padding, the theme color, the app font and a size, tagged text views get only the font, and
 * SelectableListView instances lose their divider and get the menu selector. findChildView
 * searches the body, header and footer layouts in that order, with the recursive findInChilds
 * reporting its result through the findObj field.
 */
package com.ralvivik.mobile.portal.theme;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.theme.adapter.MobilePortalListAdapter;
import com.ralvivik.mobile.portal.theme.adapter.ProfileListAdapter;

import exir.datasourceManager.ExirDataSource;
import exir.language.LanguageManager;
import exir.pageManager.ViewChild;
import exir.variableManager.ExirLocalVariableProvidor;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.graphics.ImageUtils;

import utils.Settings;

public class MobilePortalMasterForm extends MobilePortalMasterPage {
	@Override
	public ArrayAdapter<String> androidCreateListAdapter(ListView listView, Vector items, String listDataProfile, String listDataProfileColor,
			Object scrollListData, Object scrollListVar, int startIndex, int inputItemCount, int selectedIndex, int selectedItemScale) {
		// A missing or empty profile, or a null data source, gives the plain adapter; otherwise
		// scrollListData must be an ExirDataSource and scrollListVar an ExirLocalVariableProvidor
		// for the casts.
		if( listDataProfile == null || listDataProfile.length() == 0 || scrollListData == null )
			return new MobilePortalListAdapter<String>(page, items, startIndex, inputItemCount, selectedIndex, selectedItemScale);
		else
		{
			return new ProfileListAdapter<String>(listView, page, listDataProfile, listDataProfileColor, (ExirDataSource)scrollListData, (ExirLocalVariableProvidor)scrollListVar);
		}
	}

	@Override
	public void setSpecificTheme(){
		ViewGroup layout = (ViewGroup)container.getChildAt(0);
		// getChildAt returns null when the container has no children, so there is nothing to
		// theme.
		if (layout == null)
			return;
		
		setThemeForView(layout);
	}
	
	private void setThemeForView(ViewGroup layout) {
		boolean isRightToLeft = LanguageManager.getInstance().langIsRightToleft();
		int count = layout.getChildCount();
		for(int i=0; i<count; i++){
			View v = layout.getChildAt(i);
			// SelectableListView is kept out of the recursion so that it reaches the list branch
			// and is styled as a list.
			if (ViewGroup.class.isAssignableFrom(v.getClass()) && !(v instanceof SelectableListView)) {
				setThemeForView((ViewGroup)v);
			}else if (v instanceof TextView) {
				TextView tv = (TextView)v;
				// Untagged text views are fully themed; any tagged one only gets the app font.
				if (v.getTag() == null) {
					setTextViewTheme(tv, isRightToLeft);
				} else if (v.getTag() != null || v.getTag().toString().toLowerCase().contains("sama")) { 
					tv.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
				}
			} else if (v instanceof RadioButton) {
				RadioButton rb = (RadioButton)v;
				rb.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
			} else if (v instanceof Button) {
				Button button = (Button)v;
				button.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
			}else if(SelectableListView.class.isAssignableFrom(v.getClass())) {
				ListView listview = (ListView) v;
				listview.setDivider(null);
				listview.setSelector(R.drawable.menu_item_selected);
			}
		}
	}
	
	private void setTextViewTheme(TextView tv, boolean isRightToLeft) {
		// Padding is in pixels: left 0, top 5, right 10, bottom 5.
		tv.setPadding(0, 5, 10, 5);
		tv.setTextColor(MobileSettings.getInstance().defaultTheme._TextColor);
		tv.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
		// 16 dip by default and 26 when the minimum width exceeds 720; a width of exactly 720
		// stays at 16.
		int fontSize = 16;
		if (AppViewer.getMinimumWidth() > 720) {
			fontSize = 26;
		}
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		
	}

	/**
	 * Result slot shared by findChildView and the recursive findInChilds; it is non-null once a
	 * match is found.
	 */
	private ViewChild findObj;
	@Override
	public ViewChild findChildView(String name){
		// Reset before each layout is searched, because findInChilds returns at once while findObj
		// is set.
		findObj = null;
		// The first match wins, so a name in the body hides the same name in the header or footer;
		// each layout searched must exist on the page, or the null group throws.
		findInChilds(name, (ViewGroup) page.findViewById(R.id.body_form_layout));
		if (findObj != null) {
			return findObj;
		}

		findObj = null;
		findInChilds(name, (ViewGroup) page.findViewById(R.id.master_list_page_header));
		if(findObj!=null)
			return findObj;		
		
		findObj = null;
		findInChilds(name, (ViewGroup) page.findViewById(R.id.master_list_footer));
		return findObj;
	}
	
	private void findInChilds(String name, ViewGroup layout) {
    	if (name == null || findObj != null) {
			return;
		}
		int count = layout.getChildCount();
		for(int i=0; i<count; i++){
			View view = layout.getChildAt(i);
			Class cl = view.getClass();
			// list views are matched themselves, other view groups are searched
			if (!ListView.class.isAssignableFrom(cl) && ViewGroup.class.isAssignableFrom(cl)) {
				ViewGroup vg = (ViewGroup)view;
				findInChilds(name, vg);
				if (findObj != null)
					return;
			} else {
				// Every leaf view and list view in these layouts must implement ViewChild, or this
				// cast throws ClassCastException.
				ViewChild vc = (ViewChild) view;
				if (vc == null || vc.getName() == null)
					continue;
				// Names must match exactly, including case.
				if (vc.getName().compareTo(name) == 0) {
					findObj = vc;
					return;
				}
			}
		}
	}

}
