/*
 * Represents a form's combo box as its item list and the chosen index, both fixed when it is
 * built.
 */
package utils.controls.form;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.cotainer.TransparentForm;

/**
 * A combo box of a J2ME form page; its state is the chosen item's index.
 */
public class SabaComboBox extends TransparentComponent {

	private final Vector items;
	/**
	 * Set only by the constructor, so `getState` always returns the index passed in.
	 */
	private final int state;

	public SabaComboBox(TransparentForm form, String iconPath, short[] caption, Vector items, int selected, Image backImg) {
		// The form, icon and caption go to the superclass; the back image is accepted but not
		// kept.
		super(form, iconPath, caption);
		this.items = items;
		this.state = selected;
	}

	public int getState() {
		return state;
	}
}
