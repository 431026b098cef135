/*
 * Checks that getKeyValue ignores the case and surrounding spaces of a key, that an unknown key
 * comes back lower-cased as "@nokey", and that a given default replaces that echo.
 */
package exir.language;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageManagerTest {

	@Test
	public void keysResolveFromTheLanguageFileAndUnknownOnesComeBackAsThemselves() {
		LanguageManager lm = LanguageManager.getInstance();
		assertEquals(3, lm.getLanguages().size());
		assertEquals("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc", lm.getKeyValue("@Updates"));
		assertEquals("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc", lm.getKeyValue(" @updates "));
		assertEquals("@nokey", lm.getKeyValue("@NoKey"));
		assertEquals("fallback", lm.getKeyValue("@NoKey", "fallback"));
	}
}
