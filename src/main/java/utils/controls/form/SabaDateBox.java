/*
 * Represents a form's date box, holding the Date it was built with.
 */
package utils.controls.form;

import javax.microedition.lcdui.Image;

import sama.framework.calendar.Date;
import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.cotainer.TransparentForm;

/**
 * A date box of a J2ME form page.
 */
public class SabaDateBox extends TransparentComponent {

	private final Date date;

	public SabaDateBox(TransparentForm form, String iconPath, short[] caption, Date date, Image backImg) {
		super(form, iconPath, caption);
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * The text is whatever the Date's `toString` gives; a null date would throw here.
	 */
	public String getText() {
		return date.toString();
	}
}
