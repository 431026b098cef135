/*
 * Represents a form's time box, holding the Time it was built with and showing it as text.
 */
package utils.controls.form;

import javax.microedition.lcdui.Image;

import sama.framework.calendar.Time;
import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.cotainer.TransparentForm;

/**
 * A time box of a J2ME form page.
 */
public class SabaTimeBox extends TransparentComponent {

	private final Time time;

	public SabaTimeBox(TransparentForm form, String iconPath, short[] caption, Time time, Image backImg) {
		super(form, iconPath, caption);
		this.time = time;
	}

	public String getText() {
		// The text is whatever the Time's `toString` gives.
		return time.toString();
	}
}
