/*
 * Pairs a key with its translations, one per language column; getKeyValue indexes the array
 * directly, so an index outside it throws.
 */
package exir.language;

/**
 * A key of the language file with its value in each language.
 */
public class LanguageKey {

	private final String key;
	private final String[] values;

	public LanguageKey(String key, String[] values) {
		this.key = key;
		this.values = values;
	}

	public String getKey() {
		return key;
	}

	public String getKeyValue(int languageIndex) {
		return values[languageIndex];
	}
}
