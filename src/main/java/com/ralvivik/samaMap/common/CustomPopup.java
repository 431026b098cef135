/*
 * Builds a balloon popup with a default style and an empty description. It is placed at a given
 * map position or at the centre of a billboard's geometry.
 */
package com.ralvivik.samaMap.common;

import android.graphics.Typeface;

import com.renvinor.core.MapPos;
import com.renvinor.vectorelements.BalloonPopup;
import com.renvinor.vectorelements.Billboard;
import com.renvinor.styles.BalloonPopupStyleBuilder;

/**
 * The map page's popup: a text in the map's font, at a point or above a marker.
 */
public class CustomPopup extends BalloonPopup {

	private final Typeface font;

	public CustomPopup(Object anchor, String text, Typeface font) {
		this(anchor, text, font, new BalloonPopupStyleBuilder());
	}

	private CustomPopup(Object anchor, String text, Typeface font, BalloonPopupStyleBuilder style) {
		super(position(anchor), style.buildStyle(), text, "");
		this.font = font;
	}

	private static MapPos position(Object anchor) {
		// An anchor that is neither a Billboard nor a MapPos fails the cast.
		return anchor instanceof Billboard ? ((Billboard) anchor).getGeometry().getCenterPos() : (MapPos) anchor;
	}

	public Typeface getFont() {
		return font;
	}
}
