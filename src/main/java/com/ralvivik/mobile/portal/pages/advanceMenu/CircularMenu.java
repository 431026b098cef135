/*
 * Builds a ring-shaped group menu on the activity's screen from group records in the portal
 * database, falling back to the group list held in the settings. init loads the layout, fills the
 * circle with the root groups and sets up the two bottom buttons. Tapping a ring button either
 * rebuilds the circle with that group's children through loadChildItemsCircular, or opens its
 * services through runGroupItem and showSevicePage. Shared fields track navigation: innerGroup
 * counts levels below the root, isShowServices marks a service list replacing the circle, and
 * lastChilds and lastGroupItem let onResume rebuild after a language change. canBack steps back
 * one level and returns true only at the root.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.services.ServicesListPage;
import com.ralvivik.mobile.portal.theme.GroupItem;

import exir.language.LanguageManager;
import exir.systemCommand.ExirSystemCommandRunner;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.string.StringUtils;

public class CircularMenu {

	Runnable temp_runnable = null;
	private FirstPage page;
	private RelativeLayout master_list_back;
	private ViewGroup buttonsContainer;
	/**
	 * The circle currently in mainCircularContainer; every rebuild replaces it with a new
	 * instance.
	 */
	private CircleLayout	menuItem;
	private LinearLayout			mainCircularContainer;

	LinearLayout header;
	TextView headerTitle;
	TextView subHeaderTitle;

	private int _defaultFontSize = 18;
	/**
	 * Stays -1 until the first load; after that it holds the _ParentId of the items last put in
	 * the circle, which makeHeader and canBack use.
	 */
	private int currentCatagoryId = -1;

	private boolean anim = true;
	private ViewGroup activeButton = null;
	/**
	 * The button whose title was last shown; hideTitleRunnable acts on whatever this holds when it
	 * runs.
	 */
	private CircularButton currentBtn = null;

	int lastLanguage = 0;

	private MobileSettings settings;

	public void init(FirstPage mobileManagerActivity) {

		settings = MobileSettings.getInstance();

		page = mobileManagerActivity;
		page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		page.setContentView(R.layout.main_circular);

		mainCircularContainer = (LinearLayout) page.findViewById(R.id.circular_container);
		header = (LinearLayout) page.findViewById(R.id.circular_header);
		// Read before the first load because the root icon choice parses it as a number; onResume
		// compares against this value to detect a change.
		language = ExirSystemCommandRunner.androidGetSetting(
				null, "language");

		initial(currentCatagoryId);
		if ( currentCatagoryId != -1){
			Vector<GroupItem> child = GetGroups(currentCatagoryId);
			anim  = false;
			loadChildItemsCircular(child);
		}

		loadItemsCircular();
		
		loadSettingItems();

		// Zero because the root level is what is now showing.
		innerGroup = 0;
    }

	private void loadItemsCircular() {
		Vector<GroupItem> groups = GetGroups(0);
		loadChildItemsCircular(groups);
	}

	private void initial(int currentCatagoryId) {

	}

	private void loadSettingItems() {
		LinearLayout sett = (LinearLayout) page.findViewById(
				R.id.setting_menu);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sett.getLayoutParams();
		int h = page.getHeight();
		int w = page.getWidth();
		// Bar is 12% of page height and half the width, and each button is a square at 90% of the
		// bar height, e.g. a 1000 px page gives a 120 px bar and 108 px buttons.
		lp.height = (int) (h * 0.12);
		lp.width = (int) (w * 0.5);

		sett.setLayoutParams(lp);

		CircularButton update = (CircularButton) page.findViewById(R.id.update_btn);
		update.setIcon(ImageUtils.getBitmapFromAsset("update_main.png", page.getAssets()));
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				updateClick(view);
			}
		});

		CircularButton setting = (CircularButton) page.findViewById(R.id.setting_btn);
		setting.setIcon(ImageUtils.getBitmapFromAsset("setting_main.png", page.getAssets()));
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Opens the first service of category 47 directly, without going through the list
				// page.
				MobileServiceItem service = new DBAdapterPortal().fetchServicesListItems(47).elementAt(0);
				service.showService();

			}
		});

		LinearLayout.LayoutParams updateLp = (LinearLayout.LayoutParams) update.getLayoutParams();
		updateLp.height = (int) (lp.height * 0.9);
		updateLp.width = updateLp.height;

		LinearLayout.LayoutParams settingLp = (LinearLayout.LayoutParams) setting.getLayoutParams();
		settingLp.height = (int) (lp.height * 0.9);
		settingLp.width = settingLp.height;
	}

	String language ;
	public void onResume() {
		// Only a changed language setting rebuilds the current view, so titles and icons are
		// reloaded in the new language.
		if (!language.equals(ExirSystemCommandRunner.androidGetSetting(
				null, "language"))){
			language = ExirSystemCommandRunner.androidGetSetting(
					null, "language");
			
			if (isShowServices == false){
				mainCircularContainer.removeView(menuItem);
				menuItem = null;
				if (lastChilds != null)
					loadChildItemsCircular(lastChilds);
				else
					loadItemsCircular();

			}else{
				// Offsets the increment showSevicePage makes when runGroupItem re-adds the list.
				innerGroup--;
				mainCircularContainer.removeView(servicesViewGroup);
				servicesViewGroup = null;
				String title = StringUtils.removeChar( lastGroupItem._Title, '^');
				title = LanguageManager.getInstance().getKeyValue(title);
				int categoryId = lastGroupItem._GroupId;

				runGroupItem(categoryId, title);
				makeHeader();
			}

		}
		if (isShowServices == true){
			if (servicesViewGroup != null)
			{
			}
		}
		else if (isShowServices == false && menuItem != null)
		{
			// Replays the show animation when coming back to the circle.
			menuItem.show(1000);
		}
	}

	private boolean grpColumn;
	private TextView tvChildTitle;
	private int innerGroup;
	ViewGroup servicesViewGroup;
	boolean isShowServices = false;

	
	/**
	 * A category with one service opens it directly and leaves the navigation state as it is; any
	 * other count appends the list below the circle, adds a level and sets isShowServices so
	 * canBack and onResume treat the list as the current level.
	 */
	public void showSevicePage(int categoryId, String subTitle) {
		Vector<MobileServiceItem> items = new DBAdapterPortal().fetchServicesListItems( categoryId );

		if ( items.size() == 1 ) { // Show directly

			MobileServiceItem service = items.elementAt(0);

			service.showService();
		}
		else{
			innerGroup++;
			ServicesListPage slp = new ServicesListPage(page, categoryId);
			servicesViewGroup = slp.getListView();
			mainCircularContainer.addView(servicesViewGroup);
			isShowServices = true;
			// Shows the subtitle row that makeHeader hides.
			View v = header.findViewWithTag("sama_title");
			if (v != null) v.setVisibility(View.VISIBLE);
			if (subHeaderTitle != null) subHeaderTitle.setText(subTitle);
		}
	}

	GroupItem lastGroupItem;
	Vector<GroupItem> lastChilds;
	int lastCategoryId;
	/**
	 * If the circle is already gone the list opens at once; otherwise it opens only after the hide
	 * animation ends, so the list never appears beside the circle.
	 */
	private void runGroupItem(final int categoryId,final String subTitle){
		lastCategoryId = categoryId;
		if (menuItem.getVisibility() == View.GONE){
			showSevicePage( categoryId, subTitle );			
		}
		else {
			menuItem.hide(1000);
			menuItem.setAnimationListener(new myAnimation() {

				@Override
				public void showFinished() {
				}

				@Override
				public void hideFinished() {
					showSevicePage( categoryId, subTitle );
				}
			});
		}
	}

	private void makeHeader() {
		GroupItem groupItem = GetGroupItem( currentCatagoryId );
		header.removeAllViews();
		String title = "@hamrahRazavi";
		String headerSamaFile = "sama_hamrahrazavi_main_header";
		if (groupItem._Title != null && groupItem._Title.length() > 2)
		{
			title = StringUtils.removeChar(groupItem._Title,'^');
			headerSamaFile = "sama_hamrahrazavi_"+ title.substring(1) + "_header_with_title" ;
		}
		title = LanguageManager.getInstance().getKeyValue(title);

		int androidElementIdLayout = page.getResources().getIdentifier(
				headerSamaFile.toLowerCase(), "layout",page.getPackageName());
		LayoutInflater inflater = (LayoutInflater) page.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(androidElementIdLayout, header, true);
		// The inflated layout must hold views tagged "SamaTemp" and "sama", since both are used
		// below without a null check.
		headerTitle = (TextView)header.findViewWithTag("SamaTemp");
		subHeaderTitle = (TextView) header.findViewWithTag("sama");
		View v = header.findViewWithTag("sama_title");
		if (v != null) v.setVisibility(View.GONE);

		Typeface font = Typeface.createFromAsset(page.getAssets(), "BYekan.ttf");
		
		headerTitle.setTypeface(font);
		headerTitle.setText(LanguageManager.getInstance().getKeyValue(title));
		
		subHeaderTitle.setTypeface(font);
		subHeaderTitle.setTextColor(Color.GRAY);
	}

	/**
	 * Stores the list for onResume, then builds a fresh circle; the start angle depends on the
	 * count (3 gives -90, 4 and 6 give 0, 8 gives 22.5, which is half of 360/8) and other counts
	 * keep the layout's own default.
	 */
	private void loadChildItemsCircular( Vector<GroupItem> childs) {
		lastChilds = childs;
		menuItem = new CircleLayout(page);

		switch (childs.size()) {
		case 3:
			menuItem.startDeg = -90;
			break;
		case 4:
			menuItem.startDeg = 0;
			break;
		case 6:
			menuItem.startDeg = 0;
			break;
		case 8:
			menuItem.startDeg = 22.5f;
			break;
		}


		for (final GroupItem groupItem : childs) {
			// Overwritten for every item, skipped ones included, so after the loop it holds the
			// last item's parent id.
			currentCatagoryId = groupItem._ParentId;
			// Root items in section 1 get no button.
			if (currentCatagoryId == 0 && groupItem._SectionId ==1)
				continue;
			// Root items use a 0.12 margin and deeper levels 0.3.
			if (currentCatagoryId == 0)
				menuItem.setMargin(0.12f);
			else
				menuItem.setMargin(0.3f);


			CircularButton circularButton = new CircularButton(page);				
			// For example group 12 on root level with language 1 loads "mba/i12En.png".
			final String iconId = "i" + String.valueOf(groupItem._GroupId);
			menuItem.addView(circularButton);

			Bitmap bmp;

			// Icon bytes stored with the group take precedence over asset files.
			if (groupItem._Icon == null) {
				if (groupItem._ParentId == 0) {
							// Root icons are picked by language: 1 English, 2 default, otherwise Arabic
							if (Integer.valueOf(language) == 1) {
								bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + "En.png",ImageUtils._AssetManager);
							} else if(Integer.valueOf(language) == 2) {
								bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + ".png",ImageUtils._AssetManager);
							}else {
								bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + "Ar.png",ImageUtils._AssetManager);
							}
				} else
					bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + ".png", ImageUtils._AssetManager);
			} else 
				bmp = BitmapFactory.decodeByteArray(groupItem._Icon, 0,
						groupItem._Icon.length);
			// The button was added at 295, so a missing bitmap leaves it in the circle with no
			// icon and no click handler.
			if (bmp != null)
			{
				circularButton.setIcon(bmp);
				circularButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final int categoryId = groupItem._GroupId;
						// Cancels the pending auto-hide and, when a different button is tapped,
						// hides the previous title.
						if (currentBtn !=null)
						{
							currentBtn.removeCallbacks(hideTitleRunnable);
							if (v != currentBtn){
								currentBtn.hideTitle();
							}
						}
						currentBtn = (CircularButton) v;

						String title = StringUtils.removeChar( groupItem._Title, '^');
						title = LanguageManager.getInstance().getKeyValue(title);

						// Root buttons act on the first tap; deeper buttons act only once their
						// title is showing.
						if (currentBtn.isShowingTilte  || groupItem._ParentId ==0 ){
							currentBtn.hideTitle();
							final Vector<GroupItem> child = GetGroups(categoryId);
							
							// A group with children fades the header to 0.2 and hides the circle;
							// only after hiding ends is a level added and the circle rebuilt, and
							// the rebuild brings the header back to full alpha.
							if (child.size() > 0){
								ObjectAnimator obj = ObjectAnimator.ofFloat(header, "alpha", 0.2f);
								obj.setDuration(1000);
								obj.start();
								
								menuItem.hide(1000);
								menuItem.setAnimationListener(new myAnimation() {

									@Override
									public void showFinished() {

									}

									@Override
									public void hideFinished() {
										innerGroup ++;
										mainCircularContainer.removeView(menuItem);
										loadChildItemsCircular(child);
									}
								});					
							}
							else if (categoryId == GroupItem._UpdateId)
							{
								page.showUpdatePage();
							}
							else if ( categoryId ==	GroupItem._ExitId	)
							{
								page.getExitAlert().show();
							}
							else{
								// Kept so onResume can reopen this group's list after a language
								// change.
								lastGroupItem = groupItem;
								runGroupItem(categoryId, title);
							}
						}
						else {
							// First tap on a sub item only shows its title for a while
							currentBtn.showTitle(ImageUtils.getBitmapFromAsset("shadow.png",page.getAssets()), title);
							// Posted on the tapped view, which is currentBtn, so the
							// removeCallbacks above cancels it on the next tap.
							v.postDelayed(hideTitleRunnable, 5000);
						}
					}
				});

			}
		}

		// Added before makeHeader so the new circle is in place while the header for its level is
		// built.
		mainCircularContainer.addView(menuItem);
		
		makeHeader();
		ObjectAnimator obj = ObjectAnimator.ofFloat(header, "alpha",1f);
		obj.setDuration(1000);
		obj.start();

		BitmapDrawable background = ImageUtils.getBitmapDrawableFromAsset("circular_background.png",page.getAssets());
		setMenuItemBackGround(background);
		menuItem.show(1000);
	}

	private void setMenuItemBackGround(BitmapDrawable background) {
		int width = background.getBitmap().getWidth();
		int height = background.getBitmap().getHeight();
		double ratio = height*1.0/width;
		int screenWidth = page.getWidth();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT	, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Scale the height so the background keeps its aspect ratio at full screen width
		lp.height = (int) (1.0 * screenWidth   /  width * height);
		menuItem.setLayoutParams(lp);
		menuItem.setBackground(background);
	}

	Runnable hideTitleRunnable = new Runnable() {

		@Override
		public void run() {
			currentBtn.hideTitle();
		}
	};

	private void addText(String title) {

	}

	private void changeLanguage() {
		GetGroups(0);
	}

	private void addImage(LinearLayout menu, String iconId, GroupItem item, boolean firstZeroGroup, double percent) {

	}

	private void addTextViewGroupTitle(GroupItem item, LinearLayout menuItem) {

	}

	private View.OnClickListener getMenuClickListener(boolean firstZeroGroup, GroupItem groupItem) {
		return null;
	}

	// Falls back to the groups kept in the settings when the database has none
	protected Vector<GroupItem> GetGroups(int pid) {
		// The database result is used alone when it has any items; otherwise matching settings
		// entries are added to it, and an empty vector is returned rather than null.
		Vector<GroupItem> child;
		child = new DBAdapterPortal().fetchGroupsListItems(pid);
		if (child == null || child.size() == 0){
			if (child == null)
				child = new Vector<GroupItem>();
			for (GroupItem gi : settings.groupItems){
				if (gi._ParentId == pid)
				{
					child.add(gi);
				}
			}
		}
		return child;
	}

	/**
	 * A record with _GroupId 0 counts as not found; the last settings entry with that id wins, and
	 * without a match the database result is returned as is, possibly null.
	 */
	protected GroupItem GetGroupItem(int id) {
		GroupItem gi= new DBAdapterPortal().fetchGroupItem(id);
		if (gi ==null || gi._GroupId == 0){
			for (GroupItem _gi : settings.groupItems){
				if (_gi._GroupId == id)
				{
					gi = _gi;
				}
			}
		}
		return gi;
	}

	private void appImageLinear(String iconId, ImageView img, byte[] iconData, double percent) {

	}

	private View.OnClickListener backPress() {
		return null;
	}

	/**
	 * Returns the shorter side, e.g. 1280 by 720 gives 720.
	 */
	private int getOrientationWidth() {
		int h= AppViewer.getPortletFullHeight() ;
		int w = AppViewer.getPortletWidth();
		return w > h ? h : w;

	}

	/**
	 * Returns false after handling the step back itself and true at the root, leaving the back
	 * action to the caller.
	 */
	public boolean canBack() {

		boolean result = false;
		if (innerGroup !=0 ){
			if ( !isShowServices){
				
				// Reloads the siblings of the current level's parent, e.g. children of group 5
				// whose parent is 0 lead back to the root circle.
				GroupItem parent = GetGroupItem( currentCatagoryId);

				resetChildGroupList( parent);
				// The old circle must be removed first, since loadChildItemsCircular adds a new
				// one.
				mainCircularContainer.removeView(menuItem);
				menuItem = null;
				loadChildItemsCircular(GetGroups(parent._ParentId));
				
				innerGroup--;

			}
			else if (isShowServices ){
				GroupItem parent = GetGroupItem( currentCatagoryId);
				resetChildGroupList( parent);
				mainCircularContainer.removeView(servicesViewGroup);
				servicesViewGroup = null;
				// Leaving a list reloads the level that was showing before it, in place of its
				// hidden circle.
				mainCircularContainer.removeView(menuItem);
				loadChildItemsCircular(GetGroups(currentCatagoryId));
				innerGroup--;
				isShowServices = false;
			}
		}
		else{
			result = true;

		}
		return result;
	}

	private void resetChildGroupList( GroupItem parent) {
	
	}

	private String getLanguageText(String text) {
		return "";
	}

	public void updateClick(View v) {
		// Same as the update button's handler.
		page.showUpdatePage();
	}

}
