/*
 * Record of one language: its id, its column in each LanguageKey's values, its title and whether
 * it reads right to left.
 */
package exir.language;

/**
 * One language of the language file; languageIndex is its column in each key's values.
 */
public class LanguageItem {

	public int id;
	public int languageIndex;
	public String title;
	public boolean isRightToLeft;

	public LanguageItem() {
	}

	public LanguageItem(int id, int languageIndex) {
		this.id = id;
		this.languageIndex = languageIndex;
	}
}
