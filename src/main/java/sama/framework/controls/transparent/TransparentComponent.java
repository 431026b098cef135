/*
 * Base field of a form page. It keeps the form, an icon path and a caption given as an array of
 * 16-bit values, and getTitleAsString turns that caption into a String.
 */
package sama.framework.controls.transparent;

import sama.framework.controls.transparent.cotainer.TransparentForm;

/**
 * A field of a J2ME form page: its caption (encoded for the page's font) and whether it must
 * be filled.
 */
public class TransparentComponent {

	public boolean required;
	protected final TransparentForm form;
	protected final String iconPath;
	protected final short[] caption;

	public TransparentComponent(TransparentForm form, String iconPath, short[] caption) {
		this.form = form;
		this.iconPath = iconPath;
		this.caption = caption;
	}

	public String getTitleAsString() {
		StringBuffer sb = new StringBuffer();
		// Each value becomes one char as it stands; a null caption gives "".
		if (caption != null)
			for (short c : caption)
				sb.append((char) c);
		return sb.toString();
	}
}
