package utils;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Display settings of the pages.
 */
public class Settings {

	/**
	 * Holds display settings in one lazily created shared instance: the app's text font, loaded
	 * once, and the text colour.
	 */
	private static Settings _Instance;
	private Typeface textFont;

	public static Settings getInstance() {
		if (_Instance == null)
			_Instance = new Settings();
		return _Instance;
	}

	/**
	 * The app's text font, read once from the assets.
	 */
	public Typeface getAndroidTextFont(AssetManager assets) {
		if (textFont == null)
			textFont = Typeface.createFromAsset(assets, "BYekan.ttf");
		return textFont;
	}

	/**
	 * The colour of the pages' text.
	 */
	public ColorStateList getTextFontColor() {
		// Builds a new single-colour list on every call, always black in all states.
		return ColorStateList.valueOf(Color.BLACK);
	}
}
