/*
 * Theme for multi-content pages. It recursively walks the container's first child, giving untagged
 * text views, and any SelectableTextView reaching the last branch, padding, line spacing, the
 * theme text color, the app font and a size. Text views tagged with "sama" only get the font.
 */
package com.ralvivik.mobile.portal.theme;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvivik.mobile.portal.engine.MobileSettings;

import exir.language.LanguageManager;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.cotainer.SelectableTextView;
import sama.framework.graphics.ImageUtils;

import utils.Settings;

public class MobilePortalMasterMultiContent extends MobilePortalMasterPage{

	@Override
	public void setSpecificTheme(){
		// There is no empty check here: a container with no child yields null, and the walk then
		// throws.
		ViewGroup layout = (ViewGroup)container.getChildAt(0);
		setThemeForView(layout);		
	}
	
	private void setThemeForView(ViewGroup layout){
		int count = layout.getChildCount();
		boolean isRightToLeft = LanguageManager.getInstance().langIsRightToleft();
		for(int i=0; i<count; i++){
			View v = layout.getChildAt(i);
			
			if (ViewGroup.class.isAssignableFrom(v.getClass())) {
				setThemeForView((ViewGroup)v);
			}else if (v instanceof TextView) {
				TextView tv = (TextView)v;
				if (v.getTag() == null) {
					setTextViewTheme(tv, isRightToLeft);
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
				SelectableTextView tv = (SelectableTextView)v;
				setTextViewTheme(tv, isRightToLeft);
			}
		}
	}
	
	private void setTextViewTheme(TextView textview, boolean isRightToLeft) {
		// Pixel padding of 10 on the left and right only.
		textview.setPadding(10, 0, 10, 0);
		
		// Adds 7 pixels to each line and scales line height by 1.4.
		textview.setLineSpacing(7, 1.4f);
		
		textview.setTextColor(MobileSettings.getInstance().defaultTheme._TextColor);
		Typeface font = Settings.getInstance().getAndroidTextFont(ImageUtils._AssetManager);
		textview.setTypeface(font);
		// 18 dip by default and 28 when the minimum width exceeds 720.
		int fontSize = 18;
		if (AppViewer.getMinimumWidth() > 720) {
			fontSize = 28;
		}
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		
	}

	
}
