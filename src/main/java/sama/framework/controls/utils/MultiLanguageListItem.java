/*
 * Pairs a numeric id with the text a multi-language list shows for it.
 */
package sama.framework.controls.utils;

/**
 * A row of a multi-language list: its id and its text.
 */
public class MultiLanguageListItem {

	public int id;
	public String textMain;

	public MultiLanguageListItem(int id, String textMain) {
		this.id = id;
		this.textMain = textMain;
	}

	/**
	 * Returns only `textMain`, so a list or adapter that displays items through `toString` shows
	 * the text and never the id.
	 */
	@Override
	public String toString() {
		return textMain;
	}
}
