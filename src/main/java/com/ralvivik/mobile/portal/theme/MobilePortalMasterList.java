/*
 * Theme for list pages. It picks the list adapter as the form theme does, but remembers the
 * ListView so that removeViewAt can delete rows from its ProfileListAdapter. setSpecificTheme runs
 * the parent theming first, then recursively applies the app font to text views under the
 * container's first child. Any exception during theming is printed and swallowed.
 */
package com.ralvivik.mobile.portal.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.adapter.MobilePortalListAdapter;
import com.ralvivik.mobile.portal.theme.adapter.ProfileListAdapter;

import exir.datasourceManager.ExirDataSource;
import exir.language.LanguageManager;
import exir.variableManager.ExirLocalVariableProvidor;

import java.util.Vector;

import sama.framework.controls.transparent.cotainer.SelectableTextView;
import sama.framework.graphics.ImageUtils;

import utils.Settings;

public class MobilePortalMasterList extends MobilePortalMasterPage {

	/**
	 * The last list passed to androidCreateListAdapter; removeViewAt does nothing until it is set.
	 */
	private ListView listView;

	@Override
	public ArrayAdapter<String> androidCreateListAdapter(ListView listView, Vector items, String listDataProfile, String listDataProfileColor, 
				Object scrollListData, Object scrollListVar, int startIndex, int inputItemCount, int selectedIndex, int selectedItemScale) {
		this.listView = listView;
		if( listDataProfile == null || listDataProfile.length() == 0 || scrollListData == null ) {
			return new MobilePortalListAdapter<String>(page, items, startIndex, inputItemCount, selectedIndex, selectedItemScale);
		}
		else {
			return new ProfileListAdapter<String>(listView, page, listDataProfile, listDataProfileColor, (ExirDataSource)scrollListData, (ExirLocalVariableProvidor)scrollListVar);
		}
	}

	@Override
	public void setSpecificTheme(){
		try {
			// An absent or empty container skips both the parent theming and this class's theming.
			if (container == null || container.getChildCount() <= 0)
				return;
			super.setSpecificTheme();
			ViewGroup layout = (ViewGroup)container.getChildAt(0);
			
			setThemeForView(layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setThemeForView(ViewGroup layout){
		int count = layout.getChildCount();
		LanguageManager.getInstance().langIsRightToleft();
		for(int i=0; i<count; i++) {
			View v = layout.getChildAt(i);
			// Every view group, list views included, is descended into.
			if (ViewGroup.class.isAssignableFrom(v.getClass())) {
				setThemeForView((ViewGroup)v);
			}else if (v instanceof TextView) {
				TextView tv = (TextView)v;
				// Untagged text views and those whose tag text contains "sama" get the app font;
				// other tagged ones are left alone.
				if (v.getTag() == null) {
					tv.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
				}else if (v.getTag() != null && v.getTag().toString().contains("sama")) {
					tv.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
				}
			}else if (v instanceof RadioButton) {
				RadioButton rb = (RadioButton)v;
				rb.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
			}else if (v instanceof Button) {
				Button button = (Button)v;
				button.setTypeface(Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager));
			}else if(v.getClass().equals(SelectableTextView.class)) {
				ListView listview = (ListView) layout.getChildAt(i);
				listview.setDivider(null);
				listview.setSelector(R.drawable.menu_item_selected);
			}
		}
	}
	
	@Override
	public void removeViewAt(int index){
		if(listView != null){
			ListAdapter adapter = listView.getAdapter();
			ProfileListAdapter adt;
			// Only an adapter whose class is exactly ProfileListAdapter matches here. A
			// DragSortListView returns a wrapping adapter, so its input adapter is unwrapped and
			// must be a ProfileListAdapter. In any other case nothing is removed.
			if(adapter.getClass() == ProfileListAdapter.class){
				adt = (ProfileListAdapter)adapter;
				adt.remove(index);
			}else if(DragSortListView.class.isAssignableFrom(listView.getClass())){
				adt = (ProfileListAdapter)((DragSortListView)listView).getInputAdapter();
				adt.remove(index);
			}
		}
	}

}
