/*
 * Holds one page described by an XML node, reads its caption and the commands under its
 * "generic/commands" child, and turns those commands into page command-bar entries (non-Android
 * path) or an Android options menu with back, next and previous handlers. The constructor runs
 * setAttributes and then either createPageObject, initPage and setPageCommands, or
 * androidCreatePageObject, so subclass hooks run before the subclass's own constructor body.
 * Chosen commands go through doCommand to the ExirShowPageAction, and signals go through doSignal
 * or sendSignal. androidCreateOptionsMenu fills two parallel lists that androidPrepareOptionsMenu
 * reads by menu index, so the first must run before the second.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.inputmethod.EditorInfo;

import com.saba.R;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.generic.ExirGeneric;
import exir.module.ModuleItem;
import exir.systemCommand.ExirMenuCommand;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirShowPageAction;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.ArrayList;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.font.GenericFarsiFont;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.ActionBar;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

public abstract class ExirPageHolder extends ExirGeneric{
	protected final XmlNode xmlPage;	
	private String caption;
	/**
	 * -1 means no command is bound; the androidHandleOn...Pressed methods return false while their
	 * id is -1.
	 */
	public int nextCommandId=-1;
	public int previousCommandId=-1;
	protected int defaultCommandId=-1;
	protected int androidBackCommandId=-1;
	/**
	 * Kept as a field rather than a loop local, so a command without an orderInCategory attribute
	 * reuses the last value parsed, even from an earlier call.
	 */
	private int menuOrderInCategory=0;
	/**
	 * Parallel to menuActionViewClass: entry i belongs to the i-th top-level item added to the
	 * options menu.
	 */
	private ArrayList<Integer> menuShowAsAction = new ArrayList<Integer>(); 
	private ArrayList<String> menuActionViewClass = new ArrayList<String>(); 
	protected SearchView actionbarSearchView;
	/**
	 * Handed to the SearchView only when androidPrepareOptionsMenu creates one, so it must be set
	 * before that call to take effect.
	 */
	private SearchView.OnQueryTextListener onActionbarQueryTextListener = null;
	
	protected ExirShowPageAction action;	
	protected Portlet genericPage;
	/**
	 * Null when the holder is built from a module and portlet, which leaves the default transition
	 * and makes reRenderProfiles unusable.
	 */
	public final AndroidMasterPageController androidMasterPageController;
	
	
	public abstract boolean isValidPage();
	
	public void setgGnericPage(Portlet genericPage) {
		this.genericPage = genericPage;		
	}

	/**
	 * Registers the intent as the active portlet, then chooses the pending transition. With a
	 * controller, "none" keeps the platform default, known ids map to their enter animation with
	 * fade_out as exit, and unknown ids fall back to slide_in_left. With no controller or no
	 * animationId, slide_in_left is used. No transition is set when there is no active activity.
	 */
	protected void androidShowPageWithTransition(Intent intentShow) {
		AppViewer app = AppViewer.getInstance();
		Activity activeActivity = app.getActiveActivity();
		String package_name = activeActivity != null ? activeActivity.getPackageName() : null;
		app.setActivePortlet(intentShow);		
		if (activeActivity != null) {
			// For this one application package the zoom transition wins over any animationId.
			if (package_name.equals("com.ralvivik.hamrahRazavi")) {
				activeActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit); 
			} else if (androidMasterPageController != null && androidMasterPageController.animationId != null) {
				if (androidMasterPageController.animationId.compareTo("none") != 0) {
					if (androidMasterPageController.animationId.compareTo("fade_in") == 0) {
						activeActivity.overridePendingTransition(android.R.anim.fade_in,R.anim.fade_out);
					} else if (androidMasterPageController.animationId.compareTo("alpha") == 0) {
						activeActivity.overridePendingTransition(R.anim.alpha,R.anim.fade_out);
					} else if (androidMasterPageController.animationId.compareTo("fly_in") == 0) {
						activeActivity.overridePendingTransition(R.anim.fly_in,R.anim.fade_out);
					} else if (androidMasterPageController.animationId.compareTo("bounce_up") == 0) {
						activeActivity.overridePendingTransition(R.anim.bounce_up,R.anim.fade_out);
					} else if (androidMasterPageController.animationId.compareTo("slide_in_left") == 0) {
						activeActivity.overridePendingTransition(android.R.anim.slide_in_left,R.anim.fade_out);
					} else if (androidMasterPageController.animationId.compareTo("slide_in_right") == 0) {
						activeActivity.overridePendingTransition(R.anim.slide_in_right,R.anim.fade_out);
					} else {
						activeActivity.overridePendingTransition(android.R.anim.slide_in_left,R.anim.fade_out);
					}
				}
			} else {
				activeActivity.overridePendingTransition(android.R.anim.slide_in_left,R.anim.fade_out);
			}
		}
	}
	
	/**
	 * Wraps an existing portlet without an XML page, controller or action. No attribute parsing,
	 * page creation or visit registration runs.
	 */
	public ExirPageHolder(ModuleItem module, Portlet genericPage) {
		super(module);
		this.xmlPage=null;
		this.androidMasterPageController=null;
		this.genericPage = genericPage;		
	}
	
	/**
	 * The fields are assigned before setAttributes and page creation because those steps call
	 * subclass hooks that run on this object. The cast throws ClassCastException for any action
	 * that is not an ExirShowPageAction.
	 */
	public ExirPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor, AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(module);
		
		this.xmlPage=xmlPage;		
		this.androidMasterPageController = androidMasterPageController;
		this.action = (ExirShowPageAction) action;		
		this.localVariableProvidor=localVariableProvidor;
		setAttributes();
		
		if (!Application.isAndroid){
			
			createPageObject();
			initPage();
			setPageCommands();
		}else{
			androidCreatePageObject();
		}		
		// Runs on both platforms, after the page object exists.
		_Module.getPageProvider().androidSetPageVisited(this);
	}
	
	/**
	 * add a command to the page
	 * @param commandId
	 * @param caption
	 * @param isHidden
	 * @param rightSide
	 */	
	public void addCommand(int commandId, String caption, boolean isHidden, int rightSide){
		short[] cmd;
		
		// A null caption becomes empty so that encodeString always gets a string; the very small
		// font turns it into the short[] form that Command stores.
		if (caption==null) caption="";
		cmd = LM.getVerySmallFont().encodeString(caption);		
		genericPage.addCommand(new Command(commandId, cmd), rightSide);		
	}
	
	

	/**
	 * create page object
	 */
	protected abstract void createPageObject();
	
	/**
	 * init page
	 *
	 */
	protected void initPage() {		
		// A missing or empty caption leaves the page's existing title in place.
		if (caption!=null && caption.length()>0) genericPage.setPageTitle(caption);
		
	}
		
	/**
	 * set Default Command
	 * @param defaultCommandId - Command Id of the Default command
	 */
	public void setDefaultCommand(int defaultCommandId){

	}
	
	/**
	 * show Page
	 */
	public void showPage(){
		
		// Outside Android the previous portlet is closed before the new one becomes active, so
		// only one stays open.
		if (!Application.isAndroid){
			Portlet lastActivePage = AppViewer.getInstance().getActivePortlet();
			if (lastActivePage!=null) lastActivePage.close();
			AppViewer.getInstance().setActivePortlet(genericPage);
		}else{
			
			if (genericPage != null){
				Portlet tempActivePage = AppViewer.getInstance().getActivePortlet();
				Intent intentShow = genericPage.getSamaIntent().intent;
				// REORDER_TO_FRONT brings an already running activity for this page forward
				// instead of starting a second instance.
				intentShow.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// When this page is already active it cannot launch or finish itself, so the
				// previous portlet takes its place and is cleared from the viewer.
				if (tempActivePage == genericPage) {
					tempActivePage = AppViewer.getInstance().getPrePortlet();
					AppViewer.getInstance().setPrePortlet(null);
				}
				if (tempActivePage != null)
					tempActivePage.startActivity(intentShow);
				else
					genericPage.startActivity(intentShow);
				
				// The launching page is finished unless it is this page. A failing finish only
				// prints a stack trace, and the page still becomes the active activity.
				if (tempActivePage != null && tempActivePage != genericPage) {
					try {
						tempActivePage.finish();							
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				AppViewer.getInstance().setActiveActivity(genericPage);
			}
			
		}
	}
	
	

	/**
	 * send Load signal
	 */
	public void sendLoadSignal(){
		
	}
	
	/**
	 * send BeforeInit signal
	 */
	public void sendBeforeInitSignal(){
		
	}
	
	/**
	 * send AfterInit signal
	 */
	public void sendAfterInitSignal(){
		
	}
	
	/**
	 * send BeforeActivate signal
	 */
	public void sendBeforeActivateSignal(){
		
	}
	
	/**
	 * send AfterActivate signal
	 */
	public void sendAfterActivateSignal(){
		
	}
	
	/**
	 * send AfterRender signal
	 */
	public void sendAfterRenderSignal(){
		
	}
	
	/**
	 * send AfterRenderHeader signal
	 */
	public void sendAfterRenderHeaderSignal(){
		
	}
	
	/**
	 * send custom signal
	 */
	public void sendSignal(String signalName){
		// A null action or a failing signal only prints a stack trace, unlike doSignal, which
		// checks its inputs first.
		try {
			action.doSignal(signalName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * parse attributes nodes
	 */
	private void setAttributes(){
		// Common attributes come first, then the subclass's own, so subclasses can read caption.
		setPageAttributes(xmlPage);
		setPageCustomAttributes(xmlPage);
	}

	/**
	 * parse attributes nodes
	 */
	public void setPageAttributes(XmlNode xmlPage){
		caption=xmlPage.getAttribute(this, "caption");
	}
	
	/**
	 * parse custom attribute nodes
	 * this method should be override in child classes
	 */
	protected abstract void setPageCustomAttributes(XmlNode xmlPage);
	
	/**
	 * Returns the "commands" node under "generic", or null when either node is missing.
	 */
	public XmlNode getCommandXml(){
		XmlNode result = null;
		XmlNode xmlGeneric=xmlPage.getChildNodeByTag("generic");
		if (xmlGeneric==null) {
			return result;
		}		
		XmlNode xmlCommands=xmlGeneric.getChildNodeByTag("commands");
		if (xmlCommands==null) {
			return result;
		}else{
			result = xmlCommands;
		}
		return result;
	}
	
	/**
	 * Create main menu method - Android Version
	 * @param menu
	 */
	public void androidCreateOptionsMenu(final Menu menu, boolean onlyRightMenu){
		// For each command child, the id must parse as an int, or parsing throws
		// NumberFormatException. Commands whose position ends in "bottom" or "right" become menu
		// items or submenus, and the rest go to addOtherMenu. The return, next and previous ids
		// are read from the commands node on every pass, so they hold the same values after the
		// loop.
		final XmlNode xmlCommands=getCommandXml();
		if(xmlCommands == null)
			return;
		
		// only right-side commands are placed in the options menu
		final boolean onlyRightScreen=true;
				
		final int commandCount=xmlCommands.children.size();
		int rightMenuCount=0;
		int commandId=0;
		int defaultCommandId=-1;
		boolean commandIsHidden=true;
		
		String defaultCommandIdStr=xmlCommands.getAttribute(this, "defaultCommandId");
		// An empty attribute keeps -1, which means no default command.
		if (defaultCommandIdStr!=null && defaultCommandIdStr.length()>0) defaultCommandId=Integer.parseInt(defaultCommandIdStr);
		
		for(int i=0;i<commandCount;i++){
			
			XmlNode xmlCommand=xmlCommands.children.elementAt(i);
			
			commandId=Integer.parseInt(xmlCommand.getAttribute(this, "id"));
			String caption=xmlCommand.getAttribute(this, "caption");
			final String iconPath = xmlCommand.getAttribute(this, "iconPath");
			
			if (caption == null)
				caption="";
			
			 // This runs once per command but always sets the same submit command.
			 if(defaultCommandId > -1){
				 genericPage.androidSetSubmitCommand(Integer.parseInt(defaultCommandIdStr));
			 }
			
			String returnCommandIdStr=null;
			returnCommandIdStr = xmlCommands.getAttribute(this, "returnCommandId");
			if(returnCommandIdStr != null)
				this.androidBackCommandId = Integer.valueOf(returnCommandIdStr);
			
			String nextCommandIdStr = xmlCommands.getAttribute(this, "nextCommandId");
			if(nextCommandIdStr != null)
				this.nextCommandId = Integer.valueOf(nextCommandIdStr);
			
			String previousCommandIdStr = xmlCommands.getAttribute(this, "previousCommandId");
			if(previousCommandIdStr != null)
				this.previousCommandId = Integer.valueOf(previousCommandIdStr);
			
			// 0 means MenuItem.SHOW_AS_ACTION_NEVER; androidPrepareOptionsMenu applies the value
			// later.
			String showAsActionStr = xmlCommand.getAttribute(this, "showAsAction");
			int showAsAction = 0;
			if (!TextUtils.isEmpty(showAsActionStr))
				showAsAction = Integer.parseInt(showAsActionStr);
			String actionViewClass = xmlCommand.getAttribute(this, "actionViewClass");
			if (TextUtils.isEmpty(actionViewClass)) {
				actionViewClass = null;
			}
			String orderInCategoryStr = xmlCommand.getAttribute(this, "orderInCategory");
			if (!TextUtils.isEmpty(orderInCategoryStr)) {
				menuOrderInCategory = Integer.parseInt(orderInCategoryStr);
			}
			
			String strPos = xmlCommand.getAttribute(this, "position");			
			// A command without a position counts as a right one, as elsewhere in this class.
			if (strPos == null)
				strPos = "right";
			// Only positions ending in "bottom" or "right" go into the options menu, and every
			// other position goes to addOtherMenu. Inside this branch strPos never equals "left",
			// so isLeft is always false here.
			if (strPos.endsWith("bottom") || strPos.endsWith("right")) {
				boolean isLeft = "left".equals(strPos);			
				commandIsHidden= "true".equals(xmlCommand.getAttribute(this, "hidden"));
	
				// On a list-view page the default command is left out of the menu. For example,
				// with defaultCommandId 5, command 5 stays out while command 6 is added.
				boolean enableMenu=!commandIsHidden &&
									(onlyRightScreen==false ||
									(onlyRightScreen==true && !isLeft)) /* check left
																		or Right */ &&
									(ExirListviewPage.class.isInstance(genericPage)==false ||  // check if it is a list view
												(ExirListviewPage.class.isInstance(genericPage) && defaultCommandId!=commandId)); //             with certain commId
				
				if (enableMenu){
					
					// A command with child nodes becomes a submenu that holds its children.
					if (xmlCommand != null && xmlCommand.children != null && xmlCommand.children.size() > 0)
					{
						// disable extra spaces for null caption
						if (caption != null && caption.length() == 0)
							caption = null;
						
						// A null submenu skips the list entries too, which keeps the lists aligned
						// with the menu.
						SubMenu sm = menu.addSubMenu(0, commandId, 0, caption);
						if(sm == null)
							continue ;						
						// The submenu is an item of the menu too, so it takes its entries.
						menuShowAsAction.add(showAsAction);
						menuActionViewClass.add(actionViewClass);
						setIcon(sm, iconPath, caption);
						androidCreateSubMenu(sm,xmlCommand, onlyRightScreen, defaultCommandId, i);	
							
					}else
					{
						// Plain items take menuOrderInCategory, while submenus always use order 0.
						MenuItem mnu = menu.add(0, commandId, menuOrderInCategory, caption) ;
						menuShowAsAction.add(showAsAction);
						menuActionViewClass.add(actionViewClass);
						setIcon(mnu, iconPath);
						
						
					}
					
				}	
				
				if(isLeft== false)
					rightMenuCount+=1;
			} else {
				// Left and other positions go to the master page's menu instead of the options
				// menu.
				addOtherMenu(xmlCommand);
			}
		}
	}
	
	/**
	 * Relies on the i-th entries of menuShowAsAction and menuActionViewClass belonging to the i-th
	 * item of the menu. Both lists grow for the plain items and submenus added in
	 * androidCreateOptionsMenu, and nothing in this class clears them.
	 */
	public void androidPrepareOptionsMenu(Menu menu) {
		// Menu.size() counts only top-level items, so nested submenu entries need no list entries.
		// Each call builds a fresh SearchView for a "SearchView" item and replaces the one kept in
		// actionbarSearchView.
		for (int i=0; i<menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setShowAsAction(menuShowAsAction.get(i));
			if(menuActionViewClass.get(i) != null)
				if("SearchView".equals(menuActionViewClass.get(i))) {
					actionbarSearchView = new SearchView(androidGetPage());
					setupSearchView();
					item.setActionView(actionbarSearchView);
				}
		}
	}
	
	/**
	 * The query hint is a fixed string, and the IME action key reads as search.
	 */
	private void setupSearchView() {
		actionbarSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		actionbarSearchView.setGravity(Gravity.END);
		actionbarSearchView.setQueryHint("جستجو...");
		actionbarSearchView.setLayoutParams(new Toolbar.LayoutParams(Gravity.END));
		actionbarSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				// Returning true tells SearchView the close was handled, so its default clearing
				// and collapsing is skipped.
				return true;
			}
		});
		// May be null when no listener was set beforehand.
		actionbarSearchView.setOnQueryTextListener(onActionbarQueryTextListener);
	}
	
	public void setOnActionbarQueryTextListener(final SearchView.OnQueryTextListener onQueryTextListener) {
		this.onActionbarQueryTextListener = onQueryTextListener;
	}
	
	/**
	 * Without a master page the command is not shown anywhere.
	 */
	private void addOtherMenu(XmlNode xmlCommand) {
		if (genericPage.masterPage != null) {
			genericPage.masterPage.addMenuCommand(new ExirMenuCommand(xmlCommand, this));
		}
	}
	
	/**
	 * Scales the asset so its width becomes a tenth of the viewer width. For example, a 216 px
	 * wide icon on a 1080 px viewer gives t = 108 / 216 = 0.5. A missing or unreadable asset
	 * leaves the item without an icon.
	 */
	private void setIcon( MenuItem item, final String iconPath){
		if (iconPath != null && iconPath.length()>0) {
			final Bitmap img = ImageUtils.getBitmapFromAsset(iconPath, ImageUtils._AssetManager);
			if (img != null) {
				float width = img.getWidth();
				float w = AppViewer.getInstance().getWidth();
				final double size = 0.1;
				float t = (float) ((w * size) / width);
				BitmapDrawable bitmapDrawable = ImageUtils.resizeBitmap(img, t);
				item.setIcon( bitmapDrawable );
			}
		}
	}
	
	/**
	 * Same scaling as for menu items, and the same drawable is also used as the submenu header
	 * icon. The header title is set whenever iconPath is non-empty, even if the bitmap fails to
	 * load.
	 */
	private void setIcon(SubMenu sMenu, final String iconPath, final String caption){
		if (iconPath != null && iconPath.length()>0) {
			final Bitmap img = ImageUtils.getBitmapFromAsset(iconPath, ImageUtils._AssetManager);
			if (img != null) {
				float width = img.getWidth();
				float w = AppViewer.getInstance().getWidth();
				final double size = 0.1;
				float t = (float) ((w * size) / width);
				BitmapDrawable bitmapDrawable = ImageUtils.resizeBitmap(img, t);
				sMenu.setIcon( bitmapDrawable );
				sMenu.setHeaderIcon(bitmapDrawable);
			}
			sMenu.setHeaderTitle(caption);
		}
	}
	
	/**
	 * Recurses into commands that have children. Unlike the top level, the raw position is tested
	 * only for "left", so a missing position counts as right. Nested items get order 0 and no
	 * showAsAction or action-view entries.
	 */
	private void androidCreateSubMenu(SubMenu mnu, XmlNode commands, boolean onlyRightMenu, int defaultCommandId, final int groupId){
		if (commands != null && commands.children != null)
		{
			if (mnu != null)
			{
				int commandCount = commands.children.size();
				if (commandCount > 0)
				{
					XmlNode xmlCommand;
					int commandId;
					String caption;
					for (int i=0; i<commandCount; i++) {
						xmlCommand = commands.children.elementAt(i);
						// Throws NumberFormatException when the id is missing or not numeric, as
						// at the top level.
						commandId = Integer.parseInt(xmlCommand.getAttribute(this, "id"));
						caption = xmlCommand.getAttribute(this, "caption");
						String iconPath = xmlCommand.getAttribute(this, "iconPath");
						if (caption == null)
							caption="";
						boolean isLeft= "left".equals(xmlCommand.getAttribute(this, "position"));
						boolean commandIsHidden= "true".equals(xmlCommand.getAttribute(this, "hidden"));
						boolean enableMenu=!commandIsHidden &&
										(onlyRightMenu==false ||
										(onlyRightMenu==true && !isLeft)) &&
										(ExirListviewPage.class.isInstance(genericPage)==false ||  // check if it is a list view
												(ExirListviewPage.class.isInstance(genericPage) && defaultCommandId!=commandId));										
						if (enableMenu)
						{
							if (xmlCommand.children != null && xmlCommand.children.size() > 0) {
								SubMenu subMnu = mnu.addSubMenu(0, commandId, 0, caption);															
								setIcon(subMnu, iconPath, caption);
								androidCreateSubMenu(subMnu, xmlCommand,onlyRightMenu, defaultCommandId, groupId);	
							}
							else
							{
								MenuItem mnuItem = mnu.add(0, commandId, 0, caption) ;
								setIcon(mnuItem, iconPath);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads the default, return, next and previous ids without building a menu. Unlike
	 * androidCreateOptionsMenu, it stores defaultCommandId in the field. Missing "generic" or
	 * "commands" nodes leave every id unchanged.
	 */
	public void androidInitDefaultCommands() {
		
		XmlNode xmlGeneric=xmlPage.getChildNodeByTag("generic");
		if (xmlGeneric==null) {
			return;
		}
		
		XmlNode xmlCommands=xmlGeneric.getChildNodeByTag("commands");
		if (xmlCommands==null) {
			return;
		}
		
		String defaultCommandIdStr=xmlCommands.getAttribute(this, "defaultCommandId");
		if (defaultCommandIdStr!=null && defaultCommandIdStr.length()>0){
			defaultCommandId=Integer.parseInt(defaultCommandIdStr);
			genericPage.androidSetSubmitCommand(defaultCommandId);
		}
		
		String returnCommandIdStr=xmlCommands.getAttribute(this, "returnCommandId");
		if(returnCommandIdStr != null)
			this.androidBackCommandId = Integer.valueOf(returnCommandIdStr);
		
		String nextCommandIdStr = xmlCommands.getAttribute(this, "nextCommandId");
		if(nextCommandIdStr != null)
			this.nextCommandId = Integer.valueOf(nextCommandIdStr);
		
		String previousCommandIdStr = xmlCommands.getAttribute(this, "previousCommandId");
		if(previousCommandIdStr != null)
			this.previousCommandId = Integer.valueOf(previousCommandIdStr);
	}
	
	/**
	 * Handles back pressed.
	 * @return True if back is defined and handled; false otherwise.
	 */
	public boolean androidHandleOnBackPressed() {

		// An expanded search view is collapsed first, so one back press closes the search and a
		// later one runs the back command. Either way the press counts as handled.
		if(androidBackCommandId == -1){
			return false;
		} else {
			if (actionbarSearchView != null && !actionbarSearchView.isIconified()) {
				actionbarSearchView.onActionViewCollapsed();
			} else {
				doBackCommand();
			}
			return true;
		}
	}
	
	public void doBackCommand(){
		doCommand(androidBackCommandId);
	}
	
	public void androidResume(){
		
	}
	
	/**
	 * Returns false so the caller can fall back when no next command is configured.
	 */
	public boolean androidHandleOnNextPressed() {
		
		if(nextCommandId == -1){
			return false;
		} else {
			doNextCommand();
			return true;
		}
	}
	
	public void doNextCommand(){
		ExirDebugger.println("DO next command : "+nextCommandId);
		doCommand(nextCommandId );
	}
	
	/**
	 * Same rule as next: -1 means unhandled.
	 */
	public boolean androidHandleOnPreviousPressed() {
		if(previousCommandId == -1){
			return false;
		} else {
			doPreviousCommand();
			return true;
		}
	}
	
	public void doPreviousCommand(){
		ExirDebugger.println("DO previous command : "+previousCommandId);
		doCommand(previousCommandId );
	}

	/**
	 * set PageCommands
	 */
	protected void setPageCommands(){
		
		// Outside Android, visible commands go into the page's command bar as side 0 for "left"
		// and side 1 for anything else, including a missing position. Hidden commands are skipped
		// but still count toward rightMenuCount when they are not left.
		XmlNode xmlGeneric=xmlPage.getChildNodeByTag("generic");
		if (xmlGeneric==null) {
			return;
		}		
		
		XmlNode xmlCommands=xmlGeneric.getChildNodeByTag("commands");
		if (xmlCommands==null) {
			return;
		}	
				
		int commandCount=xmlCommands.children.size();
		String l_caption;
		String l_position;
		int commandId=0;
		boolean isLeftSide=true;
		boolean commandIsHidden=true;
		int rightMenuCount=0;
		
		for(int i=0;i<commandCount;i++){
			
			XmlNode xmlCommand=xmlCommands.children.elementAt(i);
			
			commandId=Integer.parseInt(xmlCommand.getAttribute(this, "id"));
			l_caption=xmlCommand.getAttribute(this, "caption");
			l_position= xmlCommand.getAttribute(this, "position");
	
			isLeftSide= "left".equals(l_position);
			commandIsHidden= "true".equals(xmlCommand.getAttribute(this, "hidden"));
					

			
			// really adding the command to page
			if(!commandIsHidden)
				addCommand(commandId, l_caption, commandIsHidden, (isLeftSide?0:1));
			
			if(!isLeftSide){
				rightMenuCount+=1;
			}			
		}
		
		//default command
		String defaultCommandIdStr=xmlCommands.getAttribute(this, "defaultCommandId");
		if (defaultCommandIdStr!=null && defaultCommandIdStr.length()>0){
			// The submit command carries only an id; its caption is null.
			genericPage.setSubmitCommand(new Command(Integer.parseInt(defaultCommandIdStr), (short[]) null));
		}	
		
		//default return command
		String returnCommandIdStr=xmlCommands.getAttribute(this, "returnCommandId");
		if (returnCommandIdStr!=null ){
			androidBackCommandId = Integer.valueOf(returnCommandIdStr);
		}		
		
		String nextCommandIdStr = xmlCommands.getAttribute(this, "nextCommandId");
		if(nextCommandIdStr != null)
			this.nextCommandId = Integer.valueOf(nextCommandIdStr);
		
		String previousCommandIdStr = xmlCommands.getAttribute(this, "previousCommandId");
		if(previousCommandIdStr != null)
			this.previousCommandId = Integer.valueOf(previousCommandIdStr);
		
		ActionBar rightMenu = genericPage.getMenu();
		// An options entry is added only when more than one command is not left and the action bar
		// already has right-menu entries. For example, two right commands with a non-empty right
		// menu add it, while one right command never does.
		if(rightMenuCount>1 && rightMenu != null && rightMenu.rightMenu.size()>0)
			genericPage.addOptionsMenuItem();
	}

	/**
	 * get page caption
	 * @return
	 */
	public short[] getPageCaption(){
		// The medium font is cast to GenericFarsiFont, which throws ClassCastException for any
		// other font type.
		GenericFarsiFont farsiFont = (GenericFarsiFont) LM.getMediumFont();
		return farsiFont.encodeString(caption);
	}
	
	/**
	 * Delegates to the page action, which must have been set through the constructor or setAction.
	 */
	public void doCommand(int commandId){		
		action.doCommand(commandId);
	}
	
	/**
	 * Returns true only for the three names handled here, so the caller can try other handlers
	 * when it gets false. getMenuCommandSelectedValue needs genericPage to implement
	 * ExirPageInteface. It looks up the name of the provider's "menuCommandSelectedValue" variable
	 * and writes the selected value into the parameter of that name.
	 */
	public boolean runPageCommand(ExirCommandRunner actionRunner, String commandName, ExirLocalVariableProvidor providor) {
		boolean result=false;
		
		if ("showMessage".equals(commandName)) {
			pageCommandShowMessage(providor);			
			result=true;
		}
		else if("reRenderProfiles".equals(commandName)){
			androidMasterPageController.reRenderProfiles();
			result=true;
		}else if ("getMenuCommandSelectedValue".equals(commandName))
		{
			int value = ((ExirPageInteface)genericPage).getMenuCommandSelectedValue();
			String name = providor.getVariable("menuCommandSelectedValue").getVariableName();
			getParamValue(name).setIntValue(value);
			result=true;
		}
			
		return result;
	}
	
	/**
	 * implementation of showMessage page command
	 * @param providor
	 */
	private void pageCommandShowMessage(ExirLocalVariableProvidor providor) {
		
		// Android shows the message with showMessageForce, and other platforms open a dialog.
		String message = providor.getVariable("msg").getStringValue();
		if(Application.isAndroid){			
				genericPage.showMessageForce(message);
		}else
			genericPage.showMessageDialog(message);
	}
	
	public Portlet androidGetPage ()
	{
		return genericPage;
	}
	
	public Command getSubmitCommand()
	{
		return genericPage.getSubmitCommand();
	}
	
	public void doSignal(String signalName) {
		
		// Null or empty names and a missing action are logged and ignored instead of throwing.
		if (signalName==null || signalName.length()<=0 || action==null) { 
			ExirDebugger.println(">>>>>> Can not do signal!");
			return;
		}
		
		action.doSignal(signalName);
	}

	/**
	 * Resolves the name through the local variable provider. A null or empty name, or an unknown
	 * variable, gives null.
	 */
	ExirDataSource getDataSourceByName(String dsName){
		ExirDataSource result=null;
				
		if (dsName!=null && dsName.length()>0){		
			ExirVariableValue variableValue=localVariableProvidor.getValueByXMLName(dsName);
			if (variableValue!=null) {
				result=variableValue.getDataSourceValue();
			}
 		}
		return result;
	}

	/** Creates the corresponding AndroidPage object for this ExirPageHolder-Derived Class
	 */
	protected abstract void androidCreatePageObject();

	/**
	 * Replaces the action that doCommand and the signal methods delegate to.
	 */
	public void setAction(ExirShowPageAction action) {
		this.action = action;
	}

}
