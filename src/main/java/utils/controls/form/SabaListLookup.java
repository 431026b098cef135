/*
 * Represents a form's lookup list as its items and the chosen item's id, both fixed when it is
 * built.
 */
package utils.controls.form;

import java.util.Vector;

import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.cotainer.TransparentForm;

/**
 * A lookup list of a J2ME form page; its value is the chosen item's id.
 */
public class SabaListLookup extends TransparentComponent {

	private final Vector items;
	/**
	 * Holds an item id, not a position, so it does not depend on the order of the items.
	 */
	private final int selectedId;

	public SabaListLookup(TransparentForm form, String iconPath, short[] caption, Vector items, int selectedId) {
		super(form, iconPath, caption);
		this.items = items;
		this.selectedId = selectedId;
	}

	public int getSelectedId() {
		return selectedId;
	}
}
