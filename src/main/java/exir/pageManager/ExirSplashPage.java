/*
 * Android splash screen that gets its page holder from an object repository, using the integer
 * "holder" intent extra as the key. The holder installs its default commands, and then every
 * queued splash item is shown. On Android each item's image becomes the background of the same
 * ImageView, so with several items the last one stays visible; on other platforms the parent class
 * draws them. When the splash ends, the workflow engine runs the first item's next state and the
 * activity finishes. Items are queued through addSplashImg.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.saba.R;

import exir.utils.ExirDebugger;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.transparentPortlet.TransparentSplashPortlet;
import sama.framework.controls.utils.SplashItem;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

public class ExirSplashPage extends TransparentSplashPortlet implements ExirPageInteface {
	private ExirSplashPageHolder holder;
	/**
	 * Read and written through the menu-command getter and setter below.
	 */
	public int menuCommandSelectedValue;
	
	public ExirSplashPage() {
		super();
		this.splashItems = new Vector<SplashItem>();
	}
	
	
	public ExirSplashPage(ExirSplashPageHolder holder) {
		this.holder = holder;
		this.splashItems = new Vector<SplashItem>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With no repository singleton the holder cannot be looked up, so the activity exits
		// instead of building its view.
		if(SabaObjectRepository.instance == null)
			exitApplicationOnInit(savedInstanceState);
		else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.splashpage);
			Intent intent = getIntent();
			// A missing "holder" extra falls back to key 0.
			holder = (ExirSplashPageHolder) SabaObjectRepository.getInstance().getObject(intent.getIntExtra("holder", 0));
			// Binds this page to the holder before commands and items are set up, so anything the
			// holder queues here is shown by addSplashItems.
			androidAfterOnCreate();
			this.holder.androidInitDefaultCommands();
			addSplashItems();
			super.renderSplash();
		}
	}
	
	protected void androidAfterOnCreate() {
		this.holder.androidAfterPageCreate(this);
	}
	
	public void addSplashImg(SplashItem splashItem) {
		this.splashItems.addElement(splashItem);
	}
	
	@Override
	public void render() {
		// Shows the whole queued list again.
		addSplashItems();
	}
	protected void addSplashItems() {
		// With an empty or null list nothing is shown and only a debug line is logged.
		if (this.splashItems != null  &&  this.splashItems.size() > 0) {
			int count = this.splashItems.size();
			for (int i = 0; i < count; i++) {
				SplashItem splash = splashItems.elementAt(i);
				showSplashItem(splash);
			}
		} else {
			ExirDebugger.println("---------- Splash Items count == 0");
		}
	}
	
	private int getEnteranceType(SplashItem splash) {
		String et = splash.enteranceType;
		
		// Maps the direction name to a code from 1 to 8, for example "up_left" gives 5; null or
		// any other string gives 0.
		return "down".equals(et)? 2
				: "up".equals(et)? 1
				: "left".equals(et)? 3
				: "right".equals(et)? 4
				: "up_left".equals(et)? 5
				: "up_right".equals(et)? 6
				: "down_left".equals(et)? 7
				: "down_right".equals(et)? 8
				: 0;
	}
	
	@Override
	protected void showSplashItem(SplashItem splash) {
		if(Application.isAndroid) {
			Image img = splash.splashImage;
			android.widget.ImageView imageView = (ImageView) findViewById(R.id.splashImageView);
			// Each call replaces the background of one shared view instead of adding a new view.
			imageView.setBackgroundDrawable(img);
		} else {
			super.showSplashItem(splash);
		}
	}
	
	@Override
	public void commandAction(sama.framework.menu.Command command) {
		
	}
	@Override
	protected void runAfterSplash() {
		// Only the first item's nextState is used. With no items, nothing runs and the activity
		// stays open.
		if (this.splashItems != null  &&  this.splashItems.size() > 0) {
			holder._Module.getWorkflowEngine().runState(
					splashItems.elementAt(0).nextState,null, null);
			this.finish();
		} else {
			ExirDebugger.println("---------- Splash Items count == 0");
		}
	}

	@Override
	public int getMenuCommandSelectedValue() {
		return menuCommandSelectedValue;
	}

	@Override
	public void setMenuCommandSelectedValue(int menuCommandSelectedValue) {
		this.menuCommandSelectedValue = menuCommandSelectedValue;
	}

	@Override
	public void reset() {
		
	}

	@Override
	public ExirPageHolder getPageHolder() {
		return this.holder;
	}
}
