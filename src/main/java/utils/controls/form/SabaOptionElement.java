/*
 * Represents one option of a menu page: its command id, its icon path and its encoded caption,
 * together with the page it belongs to.
 */
package utils.controls.form;

import exir.pageManager.ExirMenuPage;

/**
 * An option of a J2ME menu page; choosing it runs the command of its id.
 */
public class SabaOptionElement {

	/**
	 * All fields are final, so an option cannot change after it is built.
	 */
	public final int id;
	public final String iconPath;
	public final short[] caption;
	private final ExirMenuPage page;

	public SabaOptionElement(int id, String iconPath, short[] caption, ExirMenuPage page) {
		this.id = id;
		this.iconPath = iconPath;
		this.caption = caption;
		this.page = page;
	}
}
