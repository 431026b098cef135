/*
 * Represents a form's file path box, holding the path it was built with.
 */
package utils.controls.form;

import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.cotainer.TransparentForm;

/**
 * A file path box of a J2ME form page.
 */
public class SabaFilePathSelector extends TransparentComponent {

	private final String selectedPath;

	public SabaFilePathSelector(TransparentForm form, String iconPath, short[] caption, String selectedPath) {
		super(form, iconPath, caption);
		// Kept as given, possibly null; `getSelectedPath` returns it unchanged.
		this.selectedPath = selectedPath;
	}

	public String getSelectedPath() {
		return selectedPath;
	}
}
