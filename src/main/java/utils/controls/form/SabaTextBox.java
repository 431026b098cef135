/*
 * Represents a form's text box around a caller-owned StringBuffer, with length bounds, a language
 * code and a password display character.
 */
package utils.controls.form;

import javax.microedition.lcdui.Image;

import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.cotainer.TransparentForm;

/**
 * A text box of a J2ME form page.
 */
public class SabaTextBox extends TransparentComponent {

	public int minLength;
	/**
	 * The defaults, 0 and Integer.MAX_VALUE, mean no length limit until the setters are called.
	 */
	public int maxLength = Integer.MAX_VALUE;
	protected final StringBuffer text;
	/**
	 * The five-argument constructor sets this to 0.
	 */
	protected final int language;
	private char passwordChar;

	public SabaTextBox(TransparentForm form, String iconPath, short[] caption, StringBuffer text, Image backImg) {
		this(form, iconPath, caption, text, backImg, 0);
	}

	public SabaTextBox(TransparentForm form, String iconPath, short[] caption, StringBuffer text, Image backImg, int language) {
		super(form, iconPath, caption);
		// The buffer is kept, not copied, so the caller and the box see the same text.
		this.text = text;
		this.language = language;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	/**
	 * Shows each character as this one.
	 */
	public void showAsPassword(char c) {
		// Stores the character shown in place of each typed one; until this is called it stays
		// '\0'.
		passwordChar = c;
	}

	public StringBuffer getText() {
		// Returns the same buffer the box holds, so edits through it change the box's text.
		return text;
	}
}
